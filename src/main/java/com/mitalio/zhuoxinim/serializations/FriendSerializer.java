/*
 * Maps contact-list JSON onto FriendEntity fields, either one object at a time or a whole array in
 * order.
 */
package com.mitalio.zhuoxinim.serializations;

import com.mitalio.zhuoxinim.entities.FriendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendSerializer {

    public static FriendEntity DeserializeFriend(JSONObject jsonObject) {
        FriendEntity friend = new FriendEntity();
        friend.custId = jsonObject.optString("cust_id");
        friend.displayId = jsonObject.optString("display_id");
        friend.custName = jsonObject.optString("cust_name");
        friend.schoolName = jsonObject.optString("school_name");
        friend.schoolID = jsonObject.optInt("school_id");
        friend.avatar = jsonObject.optString("avatar");
        friend.organizationTypeId = jsonObject.optInt("organization_type_id");
        // start_year is read as a number and turned into text, so a missing or non-numeric value
        // becomes "0".
        friend.startYear = "" + jsonObject.optInt("start_year");
        friend.className = jsonObject.optString("class_name");
        friend.custNameEn = jsonObject.optString("cust_name_en");
        // company_name and cust_class are assigned only when present, and otherwise the entity
        // keeps its initial values.
        if (jsonObject.has("company_name")) {
            friend.companyName = jsonObject.optString("company_name");
        }
        if (jsonObject.has("cust_class")) {
            friend.cust_class = jsonObject.optInt("cust_class");
        }
        return friend;
    }

    public static ArrayList<FriendEntity> DeserializeFriends(JSONArray jsons) {

        ArrayList<FriendEntity> list = new ArrayList<FriendEntity>();

        for (int i = 0; i < jsons.length(); i++) {
            // Every element must be an object, since a null from optJSONObject would be passed on
            // to DeserializeFriend.
            list.add(DeserializeFriend(jsons.optJSONObject(i)));
        }

        return list;
    }
}
