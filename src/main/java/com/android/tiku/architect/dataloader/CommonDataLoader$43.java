/*
 * Treats a response as success only when its "status" field equals 1, reporting null data through
 * onDataBack. Every other status gives DATA_UNKNOWN. The superclass status check is turned off
 * through shouldCheckStatus.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

class CommonDataLoader$43 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$43(CommonDataLoader loader, Context context,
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
	protected boolean shouldCheckStatus() {
		return false;
	}

	@Override
	protected boolean isDataHandled() {
		return true;
	}
	
	@Override
	protected void onDataPosted(Object obj)
    {
        JSONObject json = (JSONObject)obj;
        // optInt returns 0 when "status" is absent, which leads to DATA_UNKNOWN. A null or
        // non-object obj throws here, since this method catches nothing.
        int status = json.optInt("status");
        if (status == 1)
        {
            toReturn.onDataBack(null);
        } else
        {
            toReturn.onDataFail(DataFailType.DATA_UNKNOWN);
        }
    }


}
