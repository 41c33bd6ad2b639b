/*
 * Holds a teacher profile read from a JSON object by fromJson.
 */
package com.zaltenex.edusdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Teacher {

    public String name;
    public int flowers;
    public int fansCount;
    public boolean isConcern;
    public String weibo;
    public String wechat;

    /**
     * All six keys are required with matching types; if any is missing or mistyped, or the text is
     * not a JSON object, the exception is printed and null is returned, never a partly filled
     * Teacher.
     */
    public static Teacher fromJson(String json)
    {
        Teacher teacher = new Teacher();
        try {
            JSONObject jsonObject = new JSONObject(json);
            teacher.name = jsonObject.getString("name");
            teacher.fansCount = jsonObject.getInt("fansCount");
            teacher.isConcern = jsonObject.getBoolean("isConcern");
            teacher.weibo = jsonObject.getString("weibo");
            teacher.wechat = jsonObject.getString("wechat");
            teacher.flowers = jsonObject.getInt("flowers");
        } catch (JSONException e) {
            e.printStackTrace();
            teacher = null;
        }
        return  teacher;
    }

}
