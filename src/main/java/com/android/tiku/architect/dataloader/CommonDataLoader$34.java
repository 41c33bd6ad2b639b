/*
 * Reads an order response object and passes only its buyOrderId string to toReturn. Since
 * getDataType returns null, obj is taken as a raw JSONObject.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

class CommonDataLoader$34 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$34(CommonDataLoader loader, Context context,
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
        	if(obj != null && obj instanceof JSONObject){
        	JSONObject jsonObj = (JSONObject)obj;
 
        	// optString returns an empty string for a missing key, so a response without
        	// buyOrderId is still delivered as success.
        	String buyOrderId = jsonObj.optString("buyOrderId");
        	jsonObj.optString("buyOrderCode");
        	toReturn.onDataBack(buyOrderId);  //只返回订单
        }
        }catch(Exception e){
        	e.printStackTrace();
        	// A null or non-JSONObject obj skips the block above, and neither onDataBack nor
        	// onDataFail is called.
        	toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
        return;
    }

	@Override
	protected boolean isDataHandled() {
		return true;
	}


}
