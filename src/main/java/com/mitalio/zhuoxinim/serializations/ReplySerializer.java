/*
 * Parses reply JSON into Reply objects and filters an array down to the replies that carry both a
 * cust_id and a reply_id.
 */
package com.mitalio.zhuoxinim.serializations;

import android.text.TextUtils;

import com.mitalio.zhuoxinim.activity.dynamic.Reply;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplySerializer {

    public static Reply deserializeUser(JSONObject jsonObject) {
        Reply reply = new Reply();
        reply.cust_id = jsonObject.optString("cust_id");
        reply.cust_name = jsonObject.optString("cust_name");

        reply.display_id = jsonObject.optString("display_id");
        reply.reply_content = jsonObject.optString("reply_content");
        reply.creation_date = jsonObject.optString("creation_date");
        reply.reply_id = jsonObject.optString("reply_id");
        // source_cust_id is read as an int, so a missing value becomes 0, while the other source
        // fields give empty strings.
        reply.source_cust_id = jsonObject.optInt("source_cust_id");
        reply.source_cust_name = jsonObject.optString("source_cust_name");
        reply.source_display_id = jsonObject.optString("source_display_id");
        reply.type_id = jsonObject.optInt("type_id");

        // audioTime is set only when record_time is present; otherwise it keeps the Reply's
        // initial value.
        if (jsonObject.has("record_time")) {
            reply.audioTime = jsonObject.optInt("record_time");
        }
        return reply;
    }

    public static ArrayList<Reply> deserializeUsers(JSONArray jsons) {

        ArrayList<Reply> list = new ArrayList<Reply>();

        for (int i = 0; i < jsons.length(); i++) {

            JSONObject jsonObject = jsons.optJSONObject(i);

            if (jsonObject != null) {
                // The object is parsed once for each check and once more for the entry added.
                // Elements that lack either id, or that are not objects, are left out.
                if (!TextUtils.isEmpty(deserializeUser(jsonObject).cust_id)) {
                    if (!TextUtils.isEmpty(deserializeUser(jsonObject).reply_id)) {
                        list.add(deserializeUser(jsonObject));
                    }
                }
            }
        }
        return list;
    }
}
