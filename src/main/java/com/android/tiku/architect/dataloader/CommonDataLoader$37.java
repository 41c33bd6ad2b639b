/*
 * Parses a JSON array of announcements into a List<Announce> using the inherited mGson and the
 * token from getDataType. It then sets the current user's id on every item and passes the list to
 * toReturn. Any exception reports DATA_FAIL instead.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.utils.UserHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

class CommonDataLoader$37 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
	  /**
	   * Context used only to look up the user id. It is kept apart from the context given to the
	   * superclass.
	   */
	  private final Context userContext;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$37(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, android.content.Context userContext,
				IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.userContext = userContext;
	        this.toReturn = toReturn;
		}

	@Override
	protected Type getDataType()
    {

        return new CommonDataLoader$37$1(this).getType();

    }

	@Override
	protected boolean isDataHandled() {
		return true;
	}
	
	@Override
	protected void onDataPosted(Object obj)
    {
        try
        {
			// A non-array obj throws ClassCastException here, and a null obj throws at toString.
			// Both lead to DATA_FAIL.
			JSONArray jsonArray = (JSONArray)obj;

			List<Announce> list = mGson.fromJson(jsonArray.toString(), getDataType());
			
			for(Announce announce : list){
				// The user id is looked up again for every item. If getUserId returns null,
				// longValue throws and the whole list is reported as DATA_FAIL.
				announce.setUid(UserHelper.getUserId(userContext).longValue());
			}
	        toReturn.onDataBack(list);
        }catch(Exception e){
        	e.printStackTrace();
        	toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
        return;        
    }

}
