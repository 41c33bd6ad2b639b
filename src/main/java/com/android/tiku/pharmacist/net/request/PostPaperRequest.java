/*
 * Builds a POST request handing in a finished paper: ids, times and type are stored at
 * construction, the token is read from UserHepler when getParams runs, and every value is sent as
 * text.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostPaperRequest extends BaseEduRequest{
	private long  box_id,
			tech_id,
			paper_id,
			start_time,
			end_time;
	private int
		paper_type,
		is_submit;
    private String json_answer_list;
	/**
	 * paper_type is the fourth argument, between paper_id and the two times; for example (1, 2, 3,
	 * 0, 1000, 2000, json) sends paper_type "0", start_time "1000" and end_time "2000".
	 */
	public PostPaperRequest(long box_id,
			long tech_id,
			long paper_id,int paper_type,
			long start_time,
			long end_time,String json_answer_list){
			
			this.box_id=box_id;
			this.tech_id=tech_id;
			this.paper_id=paper_id;
			this.start_time=start_time;
			this.end_time=end_time;
            this.paper_type=paper_type;
            // is_submit is fixed at 1 for every instance; no constructor argument sets it.
            this.is_submit=1;
            this.json_answer_list=json_answer_list;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().postPaperUrl();
	}

	@Override
	public String getMethod() {
		return "POST";
	}
	
	@Override
	public List<BasicNameValuePair> getParams(){
		 // A new list replaces super.getParams(), so only these nine pairs go out, and a null
		 // json_answer_list becomes the text "null".
		 List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	        params.add(new BasicNameValuePair("zaltenex_token", UserHepler.getUserToken(BaseApplication.getInstance())));
	        params.add(new BasicNameValuePair("box_id", String.valueOf(box_id)));
	        params.add(new BasicNameValuePair("tech_id", String.valueOf(tech_id)));
	        params.add(new BasicNameValuePair("paper_id", String.valueOf(paper_id)));
	        params.add(new BasicNameValuePair("paper_type", String.valueOf(paper_type)));
	        params.add(new BasicNameValuePair("start_time", String.valueOf(start_time)));
	        params.add(new BasicNameValuePair("end_time", String.valueOf(end_time)));
	        params.add(new BasicNameValuePair("is_submit", String.valueOf(is_submit)));
	        params.add(new BasicNameValuePair("json_answer_list", String.valueOf(json_answer_list)));
	        return params;
	}

}
