/*
 * Picks a playable stream for a knowledge-point video. filterM3U8 keeps the trans_datas entries of
 * type m3u8 and parses each one's transData JSON into an InnerTransData. It then sorts them by bit
 * rate and returns the first, and that entry's buildUrl forms the stream address.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.utils.LogUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 知识点视频
 */
public class QrKnowledgeVideo {
	public String name;
	public String filename;
	public String url;
	public String trans_data;
	public  List<TransData> trans_datas = null ;
	public static String URL_PREFIX = "http://video.cdn.example";
	public class TransData {
		public Integer id;
		public Integer resId;
		public Integer status;
		public String delFlag;
		public Boolean isNewRecord;
		public String resClarity;
		public String tBucket;
		public String transData;
		public String resType;
		public Long createDate;
		public Long updateDate;
		public InnerTransData gson(){
			// The underscore naming policy maps JSON keys such as bit_rate and output_file onto
			// bitRate and outputFile.
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			return gson.fromJson(transData,InnerTransData.class);
		}
	}
	public class InnerTransData implements Comparable<InnerTransData>{
		public String height;
		public String container;
		public String bitRate;
		public String width;
		public Long fileSize;
		public String outputFile;
		public Float duration;
		public String buildUrl(){
			// Example: outputFile "a/b" gives URL_PREFIX + "/a/b_100com.m3u8", on the server the
			// tiku.server setting names when it is set.
			String buildUrl =  HttpConfig.serverUrl(URL_PREFIX+"/"+outputFile+"_100com.m3u8");
			LogUtils.debug(this,"buildUrl="+buildUrl);
			return buildUrl;
		}
		@Override
		public int compareTo(InnerTransData another) {
			// Compares the other item's bitRate against this one's; with bit rates 800 and 400,
			// comparing the 400 item to the 800 item yields 800 - 400 = 400, so 800 sorts first.
			int self = Integer.valueOf(another.bitRate);
			//Collections.sort默认是按升序排序，这里更改为降序排序
			return self-Integer.valueOf(this.bitRate);
		}
	}

	public InnerTransData filterM3U8(){
		List<InnerTransData> datas = new ArrayList<InnerTransData>();
		for(TransData trans_data: this.trans_datas){
			if (trans_data.resType.equals("m3u8")){
				datas.add(trans_data.gson());
			}
		}
		LogUtils.debug(this,"QrKnowledgeVodeo filterM3U8 datas.size="+datas.size());
		Collections.sort(datas);
		// After the descending sort, this is the m3u8 rendition with the highest bit rate.
		return datas.get(0);
	}
}
