/*
 * Builds a GET request that asks for chapter details by knowledge point ids. The caller's id
 * string is sent as the single extra parameter knowledge_ids, added after whatever parameters the
 * base request supplies.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据知识点id获取章节id详情
 */
public class GetChapterListByKnowledgeIdsRequest extends BaseEduRequest {
	/**
	 * This value is passed through unchanged, so the caller must join several ids into one string
	 * before building the request.
	 */
	private String kIds;

	public GetChapterListByKnowledgeIdsRequest(String kIds) {
		this.kIds = kIds;
	}

	@Override
	public String getUrl() {
		return WebUrl.getInstance().getChaptersByKnowledgeIdsUrl();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> ret = super.getParams();
		ret.add(new BasicNameValuePair("knowledge_ids", kIds));
		return ret;
	}
}
