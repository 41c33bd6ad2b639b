/*
 * Builds a Privilege from JSON in which only type is required.
 */
package com.zaltenex.edusdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A privilege of the class (type 1: top students), held by the users listed or by all users.
 */
public class Privilege {
    public int type;
    public boolean allUsers;
    public int[] uids = new int[0];

    public static Privilege fromJson(JSONObject json) throws JSONException {
        Privilege privilege = new Privilege();
        privilege.type = json.getInt("type");
        // allUsers is false when the key is absent.
        privilege.allUsers = json.optBoolean("allUsers", false);
        JSONArray array = json.optJSONArray("uids");
        // A missing or non-array uids value keeps the empty default, so uids is never null after
        // parsing; an element that cannot be read as an int throws JSONException.
        if (array != null) {
            privilege.uids = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                privilege.uids[i] = array.getInt(i);
            }
        }
        return privilege;
    }
}
