/*
 * Describes a GET call to the WebUrl papers-by-ids URL that sends only the paper id string, with
 * no token or box id.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPapersByPaperIdsRequest extends BaseEduRequest{

	
	public GetPapersByPaperIdsRequest(String paper_ids){
		this.paper_ids=paper_ids;
		
	}
	
	private String paper_ids;
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().getPapersByPaperIdsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list= super.getParams();
		// The query key and the field share the name paper_ids, and the value is sent unchanged.
		list.add(new BasicNameValuePair("paper_ids",paper_ids));
		return  list;

	}

}
