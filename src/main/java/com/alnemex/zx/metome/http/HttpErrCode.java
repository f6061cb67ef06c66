/*
 * Interprets the status code in server JSON responses by matching it against a table of known
 * codes, where arrCodes and strCodes are parallel arrays of 30 entries each. Each method reads
 * "code" from the object under "result", parses it as an int and compares it with arrCodes.
 * getIsErr, isCorrect and verifyToken turn the code into a boolean, while getErrInfo and
 * getErrorInfo return the message at the matching index of strCodes. Exceptions are caught, so
 * every method returns a fallback value instead of throwing.
 */
package com.alnemex.zx.metome.http;

import com.alnemex.zx.metome.utils.LogUtil;

import org.json.JSONObject;

public class HttpErrCode {

	private static final String TAG = "HttpErrCode";

	/**
	 * 错误码
	 */
	private static final int[] arrCodes = new int[] {
		10000,
		10101,
		10102,//密码
		10103,
		10105,// 第三方未登录
		10106,//第三方未注册
		10107,
		10111,
		10112,
		10151,
		10152,
		10153,
		10154,
		10201,
		10301,
		10401,
		10402,
		10403,
		10404,
		10501,
		15001,
		15002,
		15003,
		15004,
		15005,
		19998,
		19997,
		15006,
		10155,
		19996,

	};
	
	/**
	 * 错误
	 */
	private static final String[] strCodes = new String[]{
			"操作成功",
					"用户不存在",
			"账号或密码错误",//密码错误
			"个人信息返回错误",
			"找不到第三方登陆数据",//第三方未登录
			"第三方未注册",
			"openid 异常",
			"获取短信验证码失败",
			"手机号或验证码错误",
			"注册错误",
			"用户存在",
			"密码错误",
			"非法注册",
			"获取天气预报id 键失败",
			"头像上传失败",
			"找不到好友ID，无效的操作",
			"添加失败，不能自己加自己",
			"好友已存在",
			"找不到好友",
			"收藏过",
			"授权码错",
			"tokenId已过期", // tokenId 已过期
			"设备号不匹配",
			"未登陆",
			"已在其他设备上登录",
			"未知错误", // 未知错误
			"请求参数错误", // 请求参数错误
			"用户昵称不能为空",
			"发送短信类型为null",
			"消息推送失败",
	};

	/**
	 * @param json
	 * @return 成功或第三方未注册时返回true，否则记录错误信息并返回false
	 */
	public static Boolean getIsErr(JSONObject json) {
		// Here "result" is a string that holds JSON, so it is parsed a second time before "code"
		// is read. A non-numeric code throws NumberFormatException, and the method ends with
		// false.
		try {
			String strCode;
			int nCode;
			String opCode = json
					.getString("opCode");
			String result = json.getString("result");
			JSONObject obj = new JSONObject(result);
			strCode = obj.getString("code");
			nCode = Integer.parseInt(strCode);
			// 成功
			if (nCode == arrCodes[0]) {
				return true;
			}
			// 第三方未注册
			else if (nCode == arrCodes[5]) {
				// Index 5 holds 10106, so that code also counts as success here.
				return true;
			}
			// The loop starts at 1 to skip the success code. An unknown code logs nothing and
			// falls through to false.
			for (int i = 1; i < arrCodes.length; ++i) {
				if (arrCodes[i] == nCode) {
					String strErr = strCodes[i];
					LogUtil.e(TAG, opCode + ":<" + strErr + ">:"
							+ strCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage());
		}
		return false;
	}

	public static Boolean verifyToken(JSONObject json) {
		Boolean isCorrect = true;
		try {
			String strCode;
			int nCode;
			String result = json.getString("result");
			JSONObject obj = new JSONObject(result);
			strCode = obj.getString("code");
			nCode = Integer.parseInt(strCode);
			// Index 20 holds 15001. Any other code, and any parse failure, leaves the result true.
			if (nCode == arrCodes[20]) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCorrect;
	}

	/**
	 * 获取Http错误请求信息
	 * @param json	返回包json
	 * @return		错误信息：返回null标识没有错误产生
	 */
	public static String getErrInfo(JSONObject json) {
		String strErr = null;
		try {
			String strCode;
			int nCode;
			String result = json.getString("result");
			JSONObject obj = new JSONObject(result);
			strCode = obj.getString("code");
			nCode = Integer.parseInt(strCode);
			if(nCode == arrCodes[0]) {
				// null also comes back when the code is not in the table or the response cannot be
				// parsed.
				return null;
			}
			for(int i = 1; i < arrCodes.length; ++i) {
				if(arrCodes[i] == nCode) {
					strErr = strCodes[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage());
		}
		return strErr;
	}
	
	public static boolean isCorrect(JSONObject json) {
		if(null == json) {
			return false;
		}
		boolean isCorrect = false;
		try {
			String strCode;
			int nCode;
			// Unlike the other methods, this one reads "result" as a nested object rather than a
			// JSON string.
			String result = json.getJSONObject("result").getString("code");
			strCode = result;
			nCode = Integer.parseInt(strCode);
			// 成功
			if(nCode == arrCodes[0]) {
				isCorrect = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage());
		}
		return isCorrect;
	}

	public static String getErrorInfo(JSONObject json) {
		if(null == json) {
			return "";
		}
		String strErr = "";
		try {
			String opCode = json.getString("opCode");
			String result = json.getString("result");
			JSONObject obj = new JSONObject(result);
			String strCode = obj.getString("code");
			int nCode = Integer.parseInt(strCode);
			// The loop stops at the first match. For example, code 10403 sets strErr to
			// strCodes[17] and logs it with opCode, while an unmatched code leaves the empty
			// string.
			for(int i = 1; i < arrCodes.length; ++i) {
				if(arrCodes[i] == nCode) {
					strErr = strCodes[i];
					LogUtil.e(TAG, opCode + ":<" + strErr + ">:" + strCode);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage());
		}
		return strErr;
	}
}
