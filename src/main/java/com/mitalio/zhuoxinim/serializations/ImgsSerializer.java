/*
 * Reads image URL pairs into Imgs objects, taking the "s" key as the small URL and "o" as the big
 * one. Array elements that are not objects are skipped, and absent keys give empty strings.
 */
package com.mitalio.zhuoxinim.serializations;

import com.mitalio.zhuoxinim.activity.dynamic.Imgs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImgsSerializer {

    public static Imgs deserializeUser(JSONObject jsonObject) {
        Imgs imgs = new Imgs();
        imgs.small_url = jsonObject.optString("s");
        imgs.big_url = jsonObject.optString("o");
        return imgs;
    }

    public static ArrayList<Imgs> deserializeUsers(JSONArray jsons) {

        ArrayList<Imgs> list = new ArrayList<Imgs>();

        for (int i = 0; i < jsons.length(); i++) {

            JSONObject jsonObject = jsons.optJSONObject(i);

            if (jsonObject != null) {
                list.add(deserializeUser(jsonObject));
            }
        }
        return list;
    }
}
