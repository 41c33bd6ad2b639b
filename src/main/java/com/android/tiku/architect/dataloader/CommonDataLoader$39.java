/*
 * Checks the response wrapper itself: shouldCheckStatus returns false. onDataPosted compares
 * "status" with getSuccessStatus and requires a "data" key before parsing data into a
 * List<HomeLive>. Any other outcome sets the server's "message", or a fallback text, on the shared
 * DATA_FAIL constant and reports it to toReturn.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.HomeLive;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$39 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$39(CommonDataLoader loader, Context context,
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
			// A null response is reported as DATA_EMPTY through onDataFail.
			if(obj == null)
				toReturn.onDataFail(DataFailType.DATA_EMPTY);
	        else{
	        	JSONObject jsonObj = (JSONObject)obj;
		        
				// A missing status becomes -1, so it fails the success check unless
				// getSuccessStatus itself is -1.
				int status = jsonObj.has("status") ? jsonObj.optInt("status") : -1;
		
				if(status == getSuccessStatus() && jsonObj.has("data")){
					Gson gson = new Gson();
					java.lang.reflect.Type type = new CommonDataLoader$39$1(this).getType();
					// optString turns the data value back into JSON text for Gson. A fresh Gson is
					// used here rather than the inherited mGson.
					List<HomeLive> result = gson.fromJson(jsonObj.optString("data"), type);
	                toReturn.onDataBack(result);
					
				}else{
					// setMessage changes the shared DATA_FAIL constant, so this message stays
					// attached to it until something sets it again.
					DataFailType.DATA_FAIL.setMessage(jsonObj.has("message") ? jsonObj.optString("message") : "请求失败");
	                toReturn.onDataFail(DataFailType.DATA_FAIL);
				}  
	        }
        }catch(Exception e){
        	e.printStackTrace();
        	toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
        return;
    }

	@Override
	protected boolean shouldCheckStatus() {
		return false;
	}

	@Override
	protected boolean isDataHandled() {
		return true;
	}


}
