/*
 * Turns feed-item JSON into DynamicEntity objects. Scalar fields are filled directly, and the
 * nested file, like_list and reply_list arrays are handed to ImgsSerializer, PraiseSerializer and
 * ReplySerializer. deserializeUsers walks an array and keeps only items whose cust_id and info_id
 * are non-empty.
 */
package com.mitalio.zhuoxinim.serializations;

import android.text.TextUtils;

import com.mitalio.zhuoxinim.activity.dynamic.DynamicEntity;
import com.mitalio.zhuoxinim.entities.Size;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicSerializer {

    public static DynamicEntity deserializeUser(JSONObject jsonObject) {
        DynamicEntity dynamic = new DynamicEntity();
        dynamic.cust_id = jsonObject.optString("cust_id");
        dynamic.cust_name = jsonObject.optString("cust_name");
        dynamic.info_id = jsonObject.optString("info_id");
        // A missing or non-numeric module_id gives 0, and the string fields below become the empty
        // string when their key is absent.
        dynamic.module_id = jsonObject.optInt("module_id", 0);
        dynamic.content = jsonObject.optString("content");
        dynamic.is_like = jsonObject.optString("is_like");
        dynamic.creation_date = jsonObject.optString("creation_date");
        dynamic.target_id = jsonObject.optString("target_id");
        dynamic.target_module_name = jsonObject.optString("target_module_name");
        dynamic.target_name = jsonObject.optString("target_name");
        dynamic.start_date = jsonObject.optString("start_date");
        dynamic.file_count = jsonObject.optString("file_count");
        dynamic.like_count = jsonObject.optString("like_count");
        dynamic.reply_count = jsonObject.optString("reply_count");
        // Each nested array is parsed only when present, so a missing key leaves the entity's
        // field at its initial value rather than an empty list.
        JSONArray fileArray = jsonObject.optJSONArray("file");
        if (fileArray != null) {
            dynamic.file = ImgsSerializer.deserializeUsers(fileArray);
        }
        JSONObject fileSize = jsonObject.optJSONObject("file_size");
        if (fileSize != null) {
            // Only the "s" entry of file_size is read. For example,
            // {"s":{"width":120,"height":80}} yields Size(120, 80, "s"), and a missing width or
            // height becomes 0.
            JSONObject fileSizeJsonObject = fileSize.optJSONObject("s");
            if (fileSizeJsonObject != null) {
                dynamic.small_file_size = new Size(fileSizeJsonObject.optInt("width"), fileSizeJsonObject.optInt("height"), "s");
            }
        }
        JSONArray praiseArray = jsonObject.optJSONArray("like_list");
        if (praiseArray != null) {
            dynamic.like_list = PraiseSerializer.deserializeUsers(praiseArray);
        }
        JSONArray replyArray = jsonObject.optJSONArray("reply_list");
        if (replyArray != null) {
            dynamic.reply_list = ReplySerializer.deserializeUsers(replyArray);
        }
        return dynamic;
    }

    public static ArrayList<DynamicEntity> deserializeUsers(JSONArray jsons) {

        ArrayList<DynamicEntity> list = new ArrayList<>();

        for (int i = 0; i < jsons.length(); i++) {

            // Elements that are not objects come back as null from optJSONObject and are skipped.
            JSONObject jsonObject = jsons.optJSONObject(i);
            if (jsonObject != null) {
                // Each check parses the object again, and the entry added is a third, separate
                // parse. An item with an empty cust_id or info_id is dropped.
                if (!TextUtils.isEmpty(deserializeUser(jsonObject).cust_id)) {
                    if (!TextUtils.isEmpty(deserializeUser(jsonObject).info_id)) {
                        list.add(deserializeUser(jsonObject));
                    }
                }
            }
        }
        return list;
    }


}
