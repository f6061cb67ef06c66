/*
 * Converts group-chat JSON into GroupTalk records and marks whether the current cust id created
 * each group.
 */
package com.mitalio.zhuoxinim.serializations;

import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListSerializer {

    public static GroupTalk deserializeUser(JSONObject jsonObject) {
        GroupTalk groups = new GroupTalk();
        groups.has_count = jsonObject.optInt("cust_total_count");//总成员数
        groups.name = jsonObject.optString("name");
        groups.group_id = jsonObject.optLong("chat_id");//群的id
        groups.org_id = jsonObject.optInt("organization_id");
        // is_admin is 1 only when creator_cust_id, read as an int and turned into text, equals
        // getCustId(). For example, creator 42 with id "42" gives 1, while a missing creator reads
        // as "0".
        if (ZhuoXinImApplication.getCustId().equals("" + jsonObject.optInt("creator_cust_id"))) {
            groups.is_admin = 1;
        } else {
            groups.is_admin = 0;
        }
        groups.max_count = jsonObject.optInt("max_cust_count");//群成员最大数
        return groups;
    }

    public static ArrayList<GroupTalk> deserializeUsers(JSONArray jsons) {
        ArrayList<GroupTalk> list = new ArrayList<>();

        for (int i = 0; i < jsons.length(); i++) {
            // Elements are mapped in order with no null check.
            list.add(deserializeUser(jsons.optJSONObject(i)));
        }

        return list;
    }

}
