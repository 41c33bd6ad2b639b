/*
 * Accepts a response only when its string form is exactly "true", then sends null to onDataBack.
 * Every other value reports DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$44 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$44(CommonDataLoader loader, Context context,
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
	protected boolean isDataHandled() {
		return true;
	}
	
	@Override
	protected void onDataPosted(Object obj)
    {
        // A Boolean true and the text "true" both give "true" here. "TRUE" or " true" do not
        // match, and a null obj throws at toString.
        String datas = obj.toString();
        if (datas!= null && datas.equals("true"))
        {
            toReturn.onDataBack(null);
        } else
        {
            toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
    }



}
