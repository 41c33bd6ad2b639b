/*
 * Parses the "list" array of a JSON object response into a List<Knowledge> and delivers it to
 * toReturn. getDataType supplies the List<Knowledge> token, and onDataPosted reuses it for its own
 * parse. That parse uses a Gson built per call that maps lowercase-underscore JSON names to Java
 * fields.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$35 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$35(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.toReturn = toReturn;
		}

	@Override
	protected Type getDataType()
    {

        return new CommonDataLoader$35$1(this).getType();

    }

	@Override
	protected void onDataPosted(Object obj)
    {
        try
        {
				// A null obj passes this cast but then fails at opt, and a non-object response
				// fails right here. Both end in the catch with DATA_FAIL.
				JSONObject jsonObj = (JSONObject)obj;
	
				// With LOWER_CASE_WITH_UNDERSCORES, a Java field userName is filled from the JSON
				// key user_name.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setFieldNamingStrategy((FieldNamingStrategy) FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				// opt returns null when "list" is absent, so toString throws and DATA_FAIL is
				// reported instead of an empty list.
				List<Knowledge> result = gson.fromJson(jsonObj.opt("list").toString(),getDataType());
				toReturn.onDataBack(result);
        }catch(Exception e){
        	e.printStackTrace();
        	toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
        return;
    }

	@Override
	protected boolean isDataHandled() {
		return true;
	}


}
