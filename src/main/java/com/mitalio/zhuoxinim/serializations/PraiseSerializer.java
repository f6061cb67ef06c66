/*
 * Reads like records, each with cust_id, cust_name and display_id, into Praise objects.
 * deserializeUsers skips elements that are not objects and keeps the rest in array order, and
 * missing keys give empty strings.
 */
package com.mitalio.zhuoxinim.serializations;

import com.mitalio.zhuoxinim.activity.dynamic.Praise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PraiseSerializer {

    public static Praise deserializeUser(JSONObject jsonObject) {
        Praise praise = new Praise();
        praise.cust_id = jsonObject.optString("cust_id");
        praise.cust_name = jsonObject.optString("cust_name");
        praise.display_id = jsonObject.optString("display_id");
        return praise;
    }

    public static ArrayList<Praise> deserializeUsers(JSONArray jsons) {

        ArrayList<Praise> list = new ArrayList<Praise>();

        for (int i = 0; i < jsons.length(); i++) {

            JSONObject jsonObject = jsons.optJSONObject(i);

            if (jsonObject != null) {
                list.add(deserializeUser(jsonObject));
            }
        }
        return list;
    }
}
