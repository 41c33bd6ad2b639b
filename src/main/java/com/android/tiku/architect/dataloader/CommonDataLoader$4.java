/*
 * Converts a JSON object whose values are course objects into a List<TempCourse>, ignoring the
 * keys, and passes the list to toReturn. Parse errors are printed and swallowed, and whatever was
 * parsed before the error is still delivered as success. onDataFail is never called here.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempCourse;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$4 extends BaseJsonUICallback {

	private final IBaseLoadHandler toReturn;
	private final CommonDataLoader loader;
	  
	  CommonDataLoader$4(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.toReturn = toReturn;
		}

	@Override
	protected Type getDataType()
    {
        return new CommonDataLoader$4$1(this).getType();
    }
	
	@Override
	protected void onDataPosted(Object obj)
    {
        // This cast sits outside the try, so a non-JSONObject response throws out of onDataPosted.
        JSONObject jsonObject = (JSONObject)obj;
        
        List<TempCourse> list = new ArrayList();  
        
        try {
            	for(Iterator<String> it= jsonObject.keys(); it.hasNext();  ){
            		String key = it.next();
            		// getJSONObject throws if a value is not an object. That stops the loop, but
            		// the entries already added are kept.
            		JSONObject jsonTempCourse = jsonObject.getJSONObject(key);
                	TempCourse tempCourse =	mGson.fromJson(jsonTempCourse.toString(), TempCourse.class);
                	list.add(tempCourse);
            	}
            }catch(Exception e){
            	e.printStackTrace();     	
            }       
		// Runs after the catch, so a partial or empty list is delivered as data.
		toReturn.onDataBack(list);
		return;
    }

	@Override
	protected boolean isDataHandled() {
		return true;
	}


}
