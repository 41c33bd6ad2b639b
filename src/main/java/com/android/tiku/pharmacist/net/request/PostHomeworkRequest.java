/*
 * Builds a POST request submitting homework answers: the ids and times are stored as longs and
 * turned to decimal text in getParams, while the token is read from UserHepler at that moment.
 */
package com.android.tiku.pharmacist.net.request;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.net.request.base.BaseEduRequest;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostHomeworkRequest extends BaseEduRequest{
	private long 
			box_id,
			tech_id,
			start_time,
			end_time,
			homework_id;
	private String json_answer_list;
		/**
		 * Argument order matches the field order, box, tech, start, end, homework, then the answer
		 * JSON; all five numbers are longs, so a swapped call still compiles.
		 */
		public PostHomeworkRequest(long box_id,
			long tech_id,
			long start_time,
			long end_time,
			long homework_id,String json_answer_list){
			
			this.box_id=box_id;
			this.tech_id=tech_id;
			this.start_time=start_time;
			this.end_time=end_time;
			this.homework_id=homework_id;
			this.json_answer_list=json_answer_list;
	}
	
	@Override
	public String getUrl() {
		return WebUrl.getInstance().postHomeworkUrl();
	}

	@Override
	public String getMethod() {
		return "POST";
	}
	
	@Override
	public List<BasicNameValuePair> getParams(){
		 // A new list is used instead of super.getParams(), so only these seven pairs are sent.
		 List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	        params.add(new BasicNameValuePair("zaltenex_token", UserHepler.getUserToken(BaseApplication.getInstance().getApplicationContext())));
	        params.add(new BasicNameValuePair("box_id", String.valueOf(box_id)));
	        params.add(new BasicNameValuePair("tech_id", String.valueOf(tech_id)));
	        params.add(new BasicNameValuePair("start_time", String.valueOf(start_time)));
	        params.add(new BasicNameValuePair("end_time", String.valueOf(end_time)));
	        params.add(new BasicNameValuePair("homework_id", String.valueOf(homework_id)));
	        // String.valueOf on a null json_answer_list yields the four-letter text "null" rather
	        // than a null value.
	        params.add(new BasicNameValuePair("json_answer_list", String.valueOf(json_answer_list)));
	        return params;
	}

}
