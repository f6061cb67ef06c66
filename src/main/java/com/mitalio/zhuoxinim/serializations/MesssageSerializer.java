/*
 * Builds MyEliteMsg chat messages from JSON. It keeps the raw content text and, when content is
 * itself an object, pulls media and location fields out of it.
 */
package com.mitalio.zhuoxinim.serializations;

import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MesssageSerializer {

    public static MyEliteMsg deserializeMsg(JSONObject msgJson) {
        MyEliteMsg msg = new MyEliteMsg();
        // These ids and the time arrive as strings. An empty or non-numeric one makes
        // Integer.valueOf or Long.valueOf throw NumberFormatException, which is not caught here.
        msg.chat_type = Integer.valueOf(msgJson.optString("chat_type"));
        msg.from_cust_id = Long.valueOf(msgJson.optString("from_cust_id"));
        msg.to_cust_id = Long.valueOf(msgJson.optString("to_cust_id"));
        msg.chat_id = Long.valueOf(msgJson.optString("chat_id"));
        msg.msg_time = Long.valueOf(msgJson.optString("msg_time"));
        msg.msg_type = msgJson.optString("msg_type");
        // content_json keeps the content value as text whatever its type, while the fields below
        // are read from it only when it is an object.
        msg.content_json = msgJson.optString("content");
        msg.msg_id = msgJson.optString("msg_id");
        if (msgJson.has("msg_no")) {
            msg.msg_no = msgJson.optString("msg_no");
        }
        // js is null when content is not an object. The try block then catches the error, and the
        // two lines after it are skipped.
        JSONObject js = msgJson.optJSONObject("content");

        try {
            if (js.has("second")) {
                // A non-numeric second throws here and skips the remaining keys in this block, but
                // content and category below are still set.
                msg.durationTime = Integer.valueOf(js.optString("second"));
            }
            if (js.has("longitude")) {
                msg.longitude = js.optString("longitude");
            }
            if (js.has("latitude")) {
                msg.latitude = js.optString("latitude");
            }
            if (js.has("video")) {
                msg.video = js.optString("video");
            }
            if (js.has("name")) {
                msg.file_name = js.optString("name");
            }
            if (js.has("size")) {
                msg.file_size = js.optString("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (js != null) {
            msg.content = js.optString("content");
            // category is the type number as text, so a missing type gives "0".
            msg.category = "" + js.optInt("type");
        }
        return msg;
    }

    public static ArrayList<MyEliteMsg> deserializeMsgs(JSONArray jsons) {
        ArrayList<MyEliteMsg> list = new ArrayList<>();

        for (int i = 0; i < jsons.length(); i++) {
            list.add(deserializeMsg(jsons.optJSONObject(i)));
        }

        return list;
    }


}
