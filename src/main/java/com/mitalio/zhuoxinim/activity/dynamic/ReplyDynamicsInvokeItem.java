/*
 * Posts a comment, or a reply to one, on a dynamic. It does this entirely through the query string
 * built in the constructor. DeserializeResult turns the reply into a ReplyDynamicsResult, and
 * getOutPut returns it cast from GetResultObject.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import android.net.Uri;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDynamicsInvokeItem extends BaseHttpInvokeItem {
	public ReplyDynamicsResult getOutPut() {
        return (ReplyDynamicsResult) GetResultObject();
    }

    /**
     * source_cust_id is placed in the URL as given. Reply documents a value above 0 as answering
     * another comment and 0 as a direct comment.
     */
    public ReplyDynamicsInvokeItem(int source_cust_id,int info_id, String content) {

        // The values go into the query string; the content is encoded, so any text (spaces,
        // Chinese, '&') arrives as typed.
        String url = ZXIMConfiguration.getApiRootUrl()
                + "type=replyFeedByDynamic&method=eliteall.dynamic&info_id="+info_id+"&source_cust_id="+source_cust_id+"&content="+Uri.encode(content);
        SetUrl(url);
    }
    @Override
    protected Object DeserializeResult(String responseBody) {
    	// Returns null if the body is not JSON or has no msg. The reply fields are filled only
    	// when the code is 2000 and data is an object; in every other case they stay null or 0.
    	ReplyDynamicsResult result = new ReplyDynamicsResult();
        JSONObject json = null;
        try{
            json = new JSONObject(responseBody);
        }catch (JSONException e){
            e.printStackTrace();
        }

        if (json == null){
            result = null;
        }else{
            result.code = json.optInt("code");
            result.timeStamp = json.optLong("timestamp");
            JSONObject msgJson = json.optJSONObject("msg");
            if (msgJson == null) {
                result = null;
            }else{
                result.str = msgJson.optString("str");
                result.dialog = msgJson.optString("dialog");
                if (result.code == 2000) {
					JSONObject jo = null;
					try {
						jo = json.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(jo != null){
						// reply_id arrives as a number and is kept as text to match
						// Reply.reply_id. A missing key becomes "0".
						result.reply_id = jo.optInt("reply_id") +"";
						result.source_cust_id = jo.optInt("source_cust_id");
						result.source_cust_name = jo.optString("source_cust_name");
						result.cust_id = jo.optString("cust_id");
					}
				}
            }
        }
        return result;
    }
    public class ReplyDynamicsResult extends HttpInvokeResult {
    	public String reply_id;
    	public int source_cust_id;
        public String cust_id;
    	public String source_cust_name;
    }

}
