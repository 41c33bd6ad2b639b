package com.zaltenex.edusdk;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public long uid;
    public String nickname;
    public String avatar;

    /**
     * Returns null on any parse failure. uid is read with getLong, matching the long field.
     */
    public static User fromJson(String json)
    {
        User user = new User();
        try {
            JSONObject jsonObject = new JSONObject(json);
            user.uid = jsonObject.getLong("uid");
            user.nickname = jsonObject.getString("nickname");
            user.avatar = jsonObject.getString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }
        return  user;
    }
}
