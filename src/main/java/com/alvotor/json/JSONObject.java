package com.alvotor.json;

import org.json.JSONException;

/**
 * A parsed JSON object read with opt getters, which give a default instead of throwing when a
 * name is missing or has another type. Parsing is done by org.json.
 */
public class JSONObject {

	private final org.json.JSONObject mJson;

	public JSONObject(String json) throws JSONException {
		mJson = new org.json.JSONObject(json);
	}

	/**
	 * Wraps a nested object without parsing it again.
	 */
	private JSONObject(org.json.JSONObject json) {
		mJson = json;
	}

	public int optInt(String name) {
		// Gives 0 when the name is missing or not a number; org.json also converts numeric
		// strings.
		return mJson.optInt(name);
	}

	public long optLong(String name) {
		return mJson.optLong(name);
	}

	public String optString(String name) {
		// Gives "" when the name is missing.
		return mJson.optString(name);
	}

	/**
	 * Null when the name is missing or not an object.
	 */
	public JSONObject optJSONObject(String name) {
		org.json.JSONObject json = mJson.optJSONObject(name);
		return json == null ? null : new JSONObject(json);
	}
}
