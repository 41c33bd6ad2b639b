/*
 * Reads the integer "code" from a JSON object response and delivers it, boxed, to toReturn. It
 * names "status" as the status key used by the superclass.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

class CommonDataLoader$38 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$38(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.toReturn = toReturn;
		}

	@Override
	protected Type getDataType()
    {
        return null;
    }
	
	@Override
	protected void onDataPosted(Object obj)
    {
        try
        {
			JSONObject jsonObj = (JSONObject)obj;
	
			// optInt returns 0 when "code" is missing or not numeric, so a missing code is
			// delivered as 0.
			int code = jsonObj.optInt("code");
	
			toReturn.onDataBack(code);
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

	/**
	 * Names "status" as the key the superclass reads the status field from.
	 */
	@Override
	protected String getStatusKey() {
		return "status";
	}

}
