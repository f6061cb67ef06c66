/*
 * Builds the request that fetches the current user's profile and turns the JSON reply into a
 * result holding code, timestamp, message and user. The constructor fixes the URL.
 * DeserializeResult parses the body, and getOutput returns that parsed object by casting what the
 * base class stored.
 */
package com.mitalio.zhuoxinim.invokeitems.person;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.FCUserSerializer;

import org.json.JSONObject;

public class GetPersonInfoInvokeItem extends HttpInvokeItem{
	
	public GetPersonInfoInvokeItem(){
		String pattern = "type=getCustInfo&method=eliteall.customer";
		String url =  ZXIMConfiguration.getApiRootUrl() + pattern;
		this.SetUrl(url);
	}
	
	
	@Override
	protected Object DeserializeResult(String json) throws Exception {
		GetPersonInfoInvokeItemResult result = new GetPersonInfoInvokeItemResult();
		try {
			JSONObject root = new JSONObject(json);
			
			result.code = root.optInt("code");
			result.timeStamp = root.optLong("timestamp");
			JSONObject msg = root.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = msg.optString("str");
			message.dialog = msg.optString("dialog");
			
			result.message = message;
			JSONObject data = root.optJSONObject("data");
			if(null != data && data.has("info")){
				JSONObject info = data.optJSONObject("info");
				result.user = FCUserSerializer.deserializeUser(info);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public class GetPersonInfoInvokeItemResult {
        public int code;
        public long timeStamp;
        public ResultMessage message;
        /**
         * Starts as an empty entity, so it is non-null even when the reply has no data.info to
         * deserialize.
         */
        public FCUserEntity user = new FCUserEntity();
    }

    public GetPersonInfoInvokeItemResult getOutput() {
        return (GetPersonInfoInvokeItemResult) this.GetResultObject();
    }

}
