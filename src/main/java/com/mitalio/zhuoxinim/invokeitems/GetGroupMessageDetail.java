/*
 * Fetches one chat's detail from the API root and turns the JSON reply into a
 * GetGroupMessageDetailResult. The constructor stores the chat id and source tag in fields, and
 * DeserializeResult copies them into each result, so the result carries them even though the reply
 * is not read for them. GroupDetailSerializer builds the member list and the deleted-member ids,
 * and a loop collects campaign strings. Both member arrays are removed from data before the
 * remaining data is kept as a JSON string in json.
 */
package com.mitalio.zhuoxinim.invokeitems;

import android.text.TextUtils;

import com.alvotor.net.HttpInvokeItem;
import com.way.model.GroupTalkParticipant;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.GroupDetailSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupMessageDetail extends HttpInvokeItem {
	public GetGroupMessageDetail(String group_id,String from) {
		chat_id = group_id;
		// A null or empty from keeps the empty-string default, so a parsed result's _from is never
		// null.
		if (!TextUtils.isEmpty(from)) {
			_from = from;
		}
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "getChatDetail");
		mRequestParams.put("method", "eliteall.chat");
		mRequestParams.put("chat_id", group_id);
		SetRequestParams(mRequestParams);
		String url = null;
		url = ZXIMConfiguration.getApiRootUrl();
		SetUrl(url);

	}
	
	/**
	 * Returns the object DeserializeResult built, with chat_id and _from taken from this item.
	 */
	public GetGroupMessageDetailResult getOutput() {
		return (GetGroupMessageDetailResult) GetResultObject();
	}

	public class GetGroupMessageDetailResult {
		public int code;
		public long timeStamp;
		public ResultMessage message;
		public String chat_id;
		public String name;
		public int name_is_empty;
		public int cust_total_count;
		public int creator_cust_id;
		public String introduce;
		public String creator_cust_name;
		public String creator_cust_school_name;
		public int is_admin;
		public int org_type_id;
		public int org_id;
		public int join_status;
		public ArrayList<GroupTalkParticipant> participants;
		public int max_count;
		public String _from;
		public int display_type_id;
		public List<String> history_campaign;
        public String json;
        /**
         * deleteCustIdArr starts empty, last_update_id at 0 and creator_cust_class at -1, and
         * these stay when their keys are absent. participants and history_campaign stay null when
         * no array is found for them.
         */
        public ArrayList<Long> deleteCustIdArr = new ArrayList<Long>();
		public long last_update_id = 0;
		public int creator_cust_class = -1;
	}

	@Override
	protected Object DeserializeResult(String responseBody) {
		GetGroupMessageDetailResult result = new GetGroupMessageDetailResult();
		JSONObject json;
		// If the body is not valid JSON, the catch below still returns this result with only its
		// defaults. Its chat_id and _from are then null as well, because they are copied only
		// after parsing succeeds.
		try {
			json = new JSONObject(responseBody);
			result.chat_id = chat_id;
			result._from = _from;
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");
			// Always created, so result.message is non-null whenever parsing succeeds.
			ResultMessage message = new ResultMessage();
			// A response without "msg" leaves the message fields unset.
			if (msgJson != null) {
				message.str = msgJson.optString("str");
				message.dialog = msgJson.optString("dialog");
			}
			result.message = message;
			JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                // The has checks keep the -1 and 0 defaults for absent keys, whereas optInt or
                // optLong alone would turn a missing key into 0.
                if(dataJson.has("last_update_id")){
                    result.last_update_id = dataJson.optLong("last_update_id");
                }
                if(dataJson.has("creator_cust_class")){
                    result.creator_cust_class = dataJson.optInt("creator_cust_class");
                }
                result.introduce = dataJson.optString("introduce");
                result.creator_cust_name = dataJson.optString("creator_cust_name");
                result.creator_cust_school_name = dataJson.optString("creator_cust_school_name");
                result.creator_cust_id = dataJson.optInt("creator_cust_id");
                result.name = dataJson.optString("name");
                result.name_is_empty = dataJson.optInt("name_is_empty");
                result.cust_total_count = dataJson.optInt("cust_total_count");
                result.is_admin = dataJson.optInt("is_admin");
                // The JSON keys organization_type_id and organization_id are stored under shorter
                // field names.
                result.org_type_id = dataJson.optInt("organization_type_id");
                result.org_id = dataJson.optInt("organization_id");
                result.join_status = dataJson.optInt("join_status");
                result.max_count = dataJson.optInt("max_cust_count");
                result.display_type_id = dataJson.optInt("display_type_id");
                // cust_list is removed only when it is an array; any other value under that key
                // stays in json.
                if (dataJson.has("cust_list")) {
                    JSONArray joArray = dataJson.optJSONArray("cust_list");
                    if (joArray != null) {
                        result.participants = GroupDetailSerializer.deserializeUsers(joArray);
                        dataJson.remove("cust_list");
                    }
                }
                if (dataJson.has("cust_delete_list")) {
                    JSONArray joArrayDelete = dataJson.optJSONArray("cust_delete_list");
                    if (joArrayDelete != null) {
                        result.deleteCustIdArr = GroupDetailSerializer.deserializeAllChatCustDelete(joArrayDelete);
                    }
                    // cust_delete_list is removed whenever the key exists, whether or not it held
                    // an array.
                    dataJson.remove("cust_delete_list");
                }
                // history_campaign is not removed, so it also appears in json.
                if (dataJson.has("history_campaign")) {
                    JSONArray campaignArray = dataJson.optJSONArray("history_campaign");
                    if (campaignArray != null) {
                        result.history_campaign = new ArrayList<String>();
                        // optString gives each element's string form; for example, ["a",3] becomes
                        // "a" and "3".
                        for (int i = 0; i < campaignArray.length(); i++) {
                            result.history_campaign.add(campaignArray.optString(i));
                        }
                    }
                }
                // Taken after the removals, so json holds every other data field, including
                // history_campaign.
                result.json = dataJson.toString();
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Field initializers run before the constructor body, so these are only defaults. chat_id is
	 * always replaced, and _from is replaced only when from is non-empty.
	 */
	private String chat_id = "0";
	private String _from = "";
}
