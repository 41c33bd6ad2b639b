/*
 * Holds one notice that converts to and from JSON; compareTo orders by id alone while equals and
 * hashCode use all five fields, so same-id notices compare as 0 yet may be unequal.
 */
package com.zaltenex.edusdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice implements Comparable {
	public long id = 0;
	public int uid = 0;
	public boolean enable = false;
	public String text = "";
	public String link = "";

	@Override
	public int compareTo(Object o) {
		// Any argument that is not a Notice throws ClassCastException, since the raw Comparable
		// type gives no compile-time check.
		Notice other = (Notice) o;
		return this.compareById(other);
	}

	public int compareById(Notice other) {
		if (this.id < other.id) {
			return -1;
		} else if (this.id > other.id) {
			return 1;
		}
		return 0;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", this.id);
			json.put("uid", this.uid);
			json.put("enable", this.enable);
			json.put("text", this.text);
			json.put("link", this.link);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The first missing or mistyped key stops reading, yet the notice is returned: with id and uid
	 * but no enable, enable stays false and text and link stay empty.
	 */
	public static Notice fromJson(JSONObject json) {
		Notice ret = new Notice();
		try {
			ret.id = json.getLong("id");
			ret.uid = json.getInt("uid");
			ret.enable = json.getBoolean("enable");
			ret.text = json.getString("text");
			ret.link = json.getString("link");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int hashCode() {
		int result = 7;
		result = 47 * result + Long.valueOf(id).hashCode();
		result = 47 * result + Integer.valueOf(uid).hashCode();
		result = 47 * result + Boolean.valueOf(enable).hashCode();
		// text and link must be non-null here and in equals.
		result = 47 * result + text.hashCode();
		result = 47 * result + link.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || getClass() != obj.getClass())return false;
		Notice other = (Notice) obj;
		return (id == other.id) &&
				(uid == other.uid) &&
				(enable == other.enable) &&
				(text.equals(other.text)) &&
				(link.equals(other.link));
	}

	@Override
	public String toString() {
		return "id: " + id + ", uid: " + uid + ", enable: " + enable + ", text: " + text + ", link: " + link;
	}
}
