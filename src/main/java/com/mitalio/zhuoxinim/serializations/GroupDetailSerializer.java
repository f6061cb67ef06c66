/*
 * Parses group member JSON into GroupTalkParticipant objects, and reads a plain array of member
 * ids as longs.
 */
package com.mitalio.zhuoxinim.serializations;

import com.way.model.GroupTalkParticipant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailSerializer {

    public static GroupTalkParticipant deserializeUser(JSONObject jsonObject) {
        GroupTalkParticipant p = new GroupTalkParticipant();
        p.name = jsonObject.optString("cust_name");
        // cust_id arrives as text and is converted with Long.valueOf, so an empty or non-numeric
        // value throws NumberFormatException out of both parse methods.
        p.cust_id = Long.valueOf(jsonObject.optString("cust_id"));
        p.cust_class = jsonObject.optInt("cust_class");
        p.school_name = jsonObject.optString("school_name");
        return p;
    }

    public static ArrayList<GroupTalkParticipant> deserializeUsers(JSONArray jsons) {

        ArrayList<GroupTalkParticipant> list = new ArrayList<GroupTalkParticipant>();

        for (int i = 0; i < jsons.length(); i++) {
            list.add(deserializeUser(jsons.optJSONObject(i)));
        }

        return list;
    }

    public static ArrayList<Long> deserializeAllChatCustDelete(JSONArray jsons) {
        ArrayList<Long> delete_cust_id = new ArrayList<Long>();
        for (int i = 0; i < jsons.length(); i++) {
            try {
                // An element that getLong cannot read as a number is logged and skipped, so the
                // result can be shorter than the input: [5, "x", 7] gives [5, 7].
                delete_cust_id.add(jsons.getLong(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return delete_cust_id;
    }
}
