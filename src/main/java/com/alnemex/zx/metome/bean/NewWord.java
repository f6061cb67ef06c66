/*
 * Keeps a raw JSON word list in a private SharedPreferences file through saveNewWordJson and
 * readNewWordJson. getNewWord parses that text into three static lists and picks one word group
 * for the given hour. timeRange reads rangeArr and timedefArr, so it works only after getNewWord
 * has filled them, and each getNewWord call replaces all three lists.
 */
package com.alnemex.zx.metome.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnemex.zx.metome.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWord {
	
	/**
	 * Hour boundaries parsed from "range"; the entry at index i pairs with timedefArr entry i.
	 */
	public static ArrayList<Integer>rangeArr;
	public static ArrayList<String>timedefArr;
	public static ArrayList<String>wordArr;
	
	private  static final String METOME_SHARE_WROD = "share_word";
	private static final String METOME_SHARE_JSON = "word_json";
	
	public static void saveNewWordJson(String json)
	{
		SharedPreferences sp = MyApplication
				.getInstance().getSharedPreferences(METOME_SHARE_WROD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(METOME_SHARE_JSON, json);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
	
	public static String readNewWordJson()
	{
		SharedPreferences sp = MyApplication
				.getInstance().getSharedPreferences(METOME_SHARE_WROD, Context.MODE_PRIVATE);
		// Returns null when nothing has been saved under the key.
		String wordJson = sp.getString(METOME_SHARE_JSON, null);
		return wordJson;
	}
	
	public static ArrayList<String> getNewWord(String jsonStr,int nowhour)
	{
	JSONObject json;
	// The lists are replaced before the null check, so even a null input clears the previous
	// call's results.
	rangeArr = new ArrayList<Integer>();
	timedefArr = new ArrayList<String>();
	wordArr = new ArrayList<String>();
	if(jsonStr == null || jsonStr.isEmpty())
	{
		return null;
	}

	try {
		json = new JSONObject(jsonStr);
		json = json.getJSONObject("result");
		String code = json.getString("code");

		// Any other code skips parsing and reaches the final return with an empty wordArr rather
		// than null.
		if(code.equals("10000"))
		{
			JSONArray valueJSONarr =  json.getJSONArray("value");

			// Only the first element of "value" is read.
			JSONObject valueJSON = valueJSONarr.getJSONObject(0);
			JSONObject mixwordsJSON = valueJSON.getJSONObject("mixwords");
			JSONArray rangeJSONarr = valueJSON.getJSONArray("range");
			for(int i=0; i<rangeJSONarr.length(); i++)
			{
				// Each range entry must be an integer string such as "12".
				int rangeInt = Integer.parseInt(rangeJSONarr.getString(i));
				rangeArr.add(rangeInt);
			}

			JSONArray timedefJSONarr = valueJSON.getJSONArray("timedef");
			for(int i=0; i<timedefJSONarr.length(); i++)
			{
				timedefArr.add(timedefJSONarr.getString(i));
			}

			String timeDef;

			timeDef = timeRange(nowhour);
			if(timeDef!=null)
			{
				JSONArray wordArray = mixwordsJSON.getJSONArray(timeDef);

				for(int i=0; i<wordArray.length(); i++)
				{
					String wordString = wordArray.getString(i);

					// 在第一个字后换行
					StringBuffer sb = new StringBuffer(wordString);
					// For example, "abc" becomes "a\nbc".
					sb.insert(1, "\n");
					String insertWord = sb.toString();

					wordArr.add(insertWord);
				}
			}

			return wordArr;
		}


	} catch (JSONException e) {
		// Malformed JSON or a missing key returns null, unlike the empty list returned for any
		// other code.
		e.printStackTrace();
		return null;
	}
	
	return wordArr;

	}

	//根据时间段 选择新词
	public static String timeRange(int time)
	{

		int index=0;

		// Walks from the last boundary down, so the lowest matching i wins. With rangeArr [6, 12,
		// 18, 24] and time 14, only i = 2 matches (18 >= 14 and 14 > 12), so timedefArr.get(2) is
		// returned. At i = 0 both sides use rangeArr[0], so time 3 matches nothing and index 0 is
		// returned.
		for(int i=rangeArr.size()-1;i>=0;i--)
		{

			if(rangeArr.get(i)>=time&&time>rangeArr.get(i-1>=0?i-1:0))
			{
				index = i;
			}
						
		}
		String strR = timedefArr.get(index);

		return strR;
	}
	
	
	
}
