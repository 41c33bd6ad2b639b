/*
 * Holds one course record parsed from JSON: fromJson reads all eleven fields with the strict
 * org.json getters, so malformed text or any missing or mistyped key discards the object and
 * returns null instead of a partly filled Course.
 */
package com.zaltenex.edusdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Course {
	public long courseId = 0;
	public long classId = 0;
	public long lessonId = 0;
	public int lessonIdx = 0;
	public String courseName;
	public boolean appraised = false;
	public long startTime = 0;
	public long serverTimeMillis = 0;
	public long endTime = 0;
	public long schoolId = 0;
	public String type;

	public static Course fromJson(String jsonText) {
		Course model = new Course();
		try {
			JSONObject json = new JSONObject(jsonText);
			model.courseId = json.getLong("courseId");
			model.classId = json.getLong("classId");
			model.lessonId = json.getLong("lessonId");
			model.lessonIdx = json.getInt("lessonIdx");
			model.courseName = json.getString("courseName");
			model.appraised = json.getBoolean("appraised");
			model.startTime = json.getLong("startTime");
			model.serverTimeMillis = json.getLong("serverTimeMillis");
			model.endTime = json.getLong("endTime");
			model.schoolId = json.getLong("schoolId");
			model.type = json.getString("type");
		} catch (JSONException e) {
			// A null result reaches GrowthService callers and listeners unchanged, so they must
			// check for it.
			model = null;
			e.printStackTrace();
		}
		return model;
	}
}
