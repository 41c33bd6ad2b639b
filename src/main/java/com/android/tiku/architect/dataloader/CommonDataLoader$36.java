/*
 * Builds a map from each requested id to the number stored under that id in a JSON object
 * response, and delivers the map to toReturn. Any failure reports DATA_FAIL.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class CommonDataLoader$36 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
	  /**
	   * Ids to look up. Each id becomes its decimal string key, e.g. 42L is read from key "42".
	   */
	  private final Long[] ids;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$36(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, Long[] ids, IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.ids = ids;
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
	
				HashMap<Long,Double> map = new HashMap();
				for(Long id:ids){
					// getDouble throws when a key is missing or not numeric, so one bad id drops
					// the whole map and reports DATA_FAIL. Duplicate ids end up as a single entry.
					map.put(id, jsonObj.getDouble(String.valueOf(id)));
				}
	    			
				toReturn.onDataBack(map);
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
