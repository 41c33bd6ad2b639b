/*
 * Turns a JSON object that maps paper ids to paper objects into a PaperInfo list, but only for the
 * ids that were requested. The ids go in through paperIds and are looked up one by one. Each match
 * is parsed with the inherited mGson. Results and failures are reported on toReturn, not on the
 * handler passed to the superclass.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$31 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;
    /**
     * Comma-separated paper ids, e.g. "12,34". Each piece is used as a key in the response object.
     */
    private final String paperIds;
    private final IBaseLoadHandler toReturn;
	  
	  CommonDataLoader$31(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler, String paperIds, IBaseLoadHandler toReturn)
		{
			super(context, handler);
	        this.loader = loader;
	        this.paperIds = paperIds;
	        this.toReturn = toReturn;
		}

	@Override
	protected Type getDataType()
    {
        // Type of a single PaperInfo; onDataPosted parses each paper entry as PaperInfo.
        return new CommonDataLoader$31$1(this).getType();
    }
	
	@Override
	protected void onDataPosted(Object obj)
    {
        try
        {
        	if(obj != null && obj instanceof JSONObject){
        	JSONObject jsonObj = (JSONObject)obj;
 
        	// split(",") keeps spaces, so "12, 34" looks up " 34" and misses it. The result list
        	// follows the order of the ids given here.
        	String[] ids = paperIds.split(",");
        	List<PaperInfo> listPaperInfo = new ArrayList<PaperInfo>();
        	PaperInfo paperInfo;
        	for(String id:ids){
        		// optJSONObject returns null for a key that is absent or not an object, so such
        		// ids are skipped without any error.
        		JSONObject tempJson = jsonObj.optJSONObject(id);
        		if(tempJson!=null){
        			paperInfo = mGson.fromJson(tempJson.toString(), PaperInfo.class);
        			listPaperInfo.add(paperInfo);
        		}
        		
        	}
        	
        	// When no id matched, DATA_EMPTY is passed through onDataBack rather than onDataFail,
        	// so the receiver gets a DataFailType where it may expect a list.
        	if(listPaperInfo.size()==0){
        		toReturn.onDataBack(DataFailType.DATA_EMPTY);
        	}else{
        		toReturn.onDataBack(listPaperInfo);
        	}
        }
        }catch(Exception e){
        	e.printStackTrace();
        	// Only exceptions thrown inside the loop, such as a Gson parse error, end here. A null
        	// or non-JSONObject obj calls neither toReturn method.
        	toReturn.onDataFail(DataFailType.DATA_FAIL);
        }
        return;
    }

	@Override
	protected boolean isDataHandled() {
		return true;
	}


}
