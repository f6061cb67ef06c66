/*
 * Keeps the session token and the user's profile in private SharedPreferences and talks to the
 * server to obtain or validate the token. obtainToken posts the device ID and, on result code
 * 10000, puts the first returned token id in the static token field. It then persists that id
 * through saveToken and hands it to the TokenCallBack, and readToken later reloads it from disk
 * into the same field. Profile data lives in two separate preference files: saveUserInfo,
 * updateUserInfo and readUserInfo use the main one, while saveTemporaryInfo and readTemporaryInfo
 * use their own, so the two sets never overwrite each other. Every writer converts a long
 * epoch-millisecond birthdate to yyyy-MM-dd before storing it.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.SystemPush;
import com.alnemex.zx.metome.bean.TokenInfo;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserUtil {
	//token
	private static String token;

	/**
	 * Name of the preference file that holds only the token, separate from both profile files.
	 */
	private static final String METOME_SHARE_TOKEN="metome_share_token";
	private static final String METOME_SHARE_TOKEN_ID="tokenid";

	/**
	 * Writes the token under tokenid with commit(), which writes the file before returning; a null
	 * tokenid removes the stored key, as putString with null does in SharedPreferences.
	 */
	public static void saveToken(String tokenid) {
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(METOME_SHARE_TOKEN,
								Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(METOME_SHARE_TOKEN_ID,tokenid);
		editor.commit();
	}

	public static String readToken(){
		SharedPreferences sp = MyApplication.getInstance()
						.getSharedPreferences(METOME_SHARE_TOKEN,
						Context.MODE_PRIVATE);
		// Also refreshes the static field, so after this call it matches what is on disk,
		// including null when nothing was saved.
		token = sp.getString(METOME_SHARE_TOKEN_ID,null);
		// An empty stored string is reported as null, so callers need only one check for no token.
		if (!TextUtils.isEmpty(token)){
			return token;
		}else {
			return null;
		}
	}

	/**
	 * Requests a new token; the outcome reaches the caller only through tcb, never as a return
	 * value.
	 */
	public static void obtainToken(final  TokenCallBack tcb){
		Map<String, String> mapk = new HashMap<String, String>();
		mapk.put("secure_DeviceId", DeviceInfo.DEVICEID);// 设备ID
		mapk.put("secure_AuthCode", "AUTH_CODE_PLACEHOLDER");// 安全凭证
		// The device ID is sent twice, as both secure_DeviceId and secure_DeviceCode.
		mapk.put("secure_DeviceCode",DeviceInfo.DEVICEID);
		HttpService.post2(MyApplication.getInstance()
				, "http://api.service.example/Mobile/user/NewToken", mapk, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				LogUtil.e("","@@Token received");
				TokenInfo token = new TokenInfo();
				Gson gson = new Gson();
				// Parsing happens outside the try, so only failures in the checks below, such as a
				// missing result or an empty value list, are turned into an empty token.
				token = gson.fromJson(result.toString(), TokenInfo.class);
				try {
					// Code 10000 is the only response treated as success, and the first element of
					// the value list supplies the token id.
					if(token.getResult().getCode().equals("10000")) {
						// The static field is set as well as saved, so code reading it in the same
						// process sees the new token without calling readToken.
						UserUtil.token=token.getResult().getValue().get(0).getSecure_TokenId();
						UserUtil.saveToken(token.getResult().getValue().get(0).getSecure_TokenId());
						tcb.onSuccessful(UserUtil.token);
					}else {
						// Any other code still calls onSuccessful, but with an empty string, so
						// callers must check the value rather than rely on which method fires.
						tcb.onSuccessful("");
					}
				}catch (Exception e){
					// A null result, a null code or an empty value list lands here and is reported
					// the same way, as an empty string.
					tcb.onSuccessful("");
				}
			}

			@Override
			public void onFailure(Object result) {
				// Transport failures pass HttpService's result object through unchanged.
				tcb.onFailure(result);
			}
		});
	}
	/**
	 * onSuccessful carries the token or an empty string, and onFailure carries the raw failure
	 * result from HttpService.
	 */
	public interface TokenCallBack{
		void onSuccessful(Object result);
		void onFailure(Object result);
	}

    /**
     * Posts an empty parameter map and only logs the response; nothing is returned or stored, and
     * failures are ignored.
     */
    public static void getCityInfo(){
        Map<String, String> map = new HashMap<String, String>();
        HttpService.post2(MyApplication.getInstance(),
        "http://api.service.example/Mobile/config/ProvinceCityMap",map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                LogUtil.e("","@@City:>"+result.toString());
            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }

    /**
     * Sends the token with the device ID for validation and leaves all response handling to
     * dataCallback, which is handed to HttpService directly.
     */
    public static void verifyToken(String token,SystemPush lastsp,HttpService.DataCallback dataCallback){
        Map<String, String> map = new HashMap<String, String>();
        map.put("secure_DeviceId", DeviceInfo.DEVICEID);
        map.put("secure_AuthCode","AUTH_CODE_PLACEHOLDER");
        map.put("secure_TokenId", token);
        // msgid is added only when a previous push result is given; it comes from the first value
        // entry, so lastsp must carry a non-empty value list or this line throws.
        if (lastsp!=null)
            map.put("msgid",lastsp.getResult().getValue().get(0).getMessagemaxid());
        HttpService.post2(MyApplication.getInstance(),
                "http://api.service.example/Mobile/user/Validate?secure_tokenid=",map,dataCallback);
    }

	/**
	 * These keys are shared by both profile files, so the temporary and main profiles store each
	 * field under the same name.
	 */
	private static final String USER_ACTUALNAME="user_ActualName";// 真实姓名
	private static final String USER_ANMNAME="user_AnmName";// 代号
	private static final String USER_BIRTHDATE="user_Birthdate";// 出生日期
	private static final String USER_BIRTHPLACEID="user_Birthplaceid";
	private static final String USER_CONSTELLATION="user_Constellation";// 星座
	private static final String USER_CREATEDATE="user_Createdate";// 创建时间
	private static final String USER_GENDER="user_Gender";// 性别
	private static final String USER_HASBABY="user_Hasbaby";// 是否有宝宝
	private static final String USER_INDUSTRYTYPEID="user_Industrytypeid";
	private static final String USER_INTERESTTYPEIDS="user_Interesttypeids";
	private static final String USER_MARRIAGETYPEID="user_Marriagetypeid";
	private static final String USER_NICKNAME="user_Nickname'";// 昵称
	private static final String USER_OPENNO="user_Openno";// 开户序号
	private static final String USER_PERSONALITYTYPEID="user_Personalitytypeid";
	private static final String USER_PUSH="user_Push";
	private static final String USER_RESIDENCEID="user_Residenceid";
	private static final String USER_SOCIALSTATUSTYPEID="user_Socialstatustypeid";
	private static final String USER_UPDATEDATE="user_Updatedate";// 更新时间
	private static final String USER_WORKSTATUSTYPEID="user_Workstatustypeid";
	private static final String USER_ID="user_Id";
	private static final String USER_PWD="user_pwd";
	private static final String USER_AGE="user_age";
	private static final String USER_ACTIVE="user_active";
	private static final String USER_MENTALAGE="user_Mentalage";
	private static final String USER_TINYHEAD_IMG="user_tinyHeadImg";
	private static final String USER_BIGHEAD_IMG="user_bigHeadImg";
	private static final String USER_LASTSTATUS="user_laststatus";
	private static final String USER_LASTMOODLEVEL="user_lastmoodlevel";

	/**
	 * File used by saveUserInfo, updateUserInfo and readUserInfo.
	 */
	private static final String METOME_SHARE_USER="metome_share_user";

	/**
	 * File used only by saveTemporaryInfo and readTemporaryInfo.
	 */
	private static final String TEMPORARY_USER_INFO="temporary_user_info";

	/**
	 * Overwrites every listed profile field in the temporary file, null values included, which
	 * SharedPreferences treats as removing the key; the head image fields are not written here.
	 */
	public static void saveTemporaryInfo(UserInfo userInfo) {
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(TEMPORARY_USER_INFO,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(USER_ACTUALNAME,userInfo.getUser_ActualName());
		editor.putString(USER_ANMNAME,userInfo.getUser_AnmName());
		// A birthdate longer than ten characters is taken as epoch milliseconds and stored as
		// yyyy-MM-dd in the device's default time zone, while a ten-character value such as
		// 1990-05-20 is kept as given. A non-numeric string over ten characters makes
		// Long.parseLong throw NumberFormatException before commit, so nothing is saved.
		if (!TextUtils.isEmpty(userInfo.getUser_Birthdate())&&
				userInfo.getUser_Birthdate().length()>10){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long l=Long.parseLong(userInfo.getUser_Birthdate());
			LogUtil.e("","Save"+String.valueOf(sdf.format(new Date(l))));
			editor.putString(USER_BIRTHDATE,sdf.format(new Date(l)));
		}else {
			editor.putString(USER_BIRTHDATE,userInfo.getUser_Birthdate());
		}
		editor.putString(USER_BIRTHPLACEID,userInfo.getUser_Birthplaceid());
		editor.putString(USER_CONSTELLATION,userInfo.getUser_Constellation());
		editor.putString(USER_CREATEDATE,userInfo.getUser_Createdate());
		editor.putString(USER_GENDER,userInfo.getUser_Gender());
		editor.putString(USER_HASBABY,userInfo.getUser_Hasbaby());
		editor.putString(USER_INDUSTRYTYPEID,userInfo.getUser_Industrytypeid());
		editor.putString(USER_INTERESTTYPEIDS,userInfo.getUser_Interesttypeids());
		editor.putString(USER_MARRIAGETYPEID,userInfo.getUser_Marriagetypeid());
		editor.putString(USER_NICKNAME,userInfo.getUser_Nickname());
		editor.putString(USER_OPENNO,userInfo.getUser_Openno());
		editor.putString(USER_PERSONALITYTYPEID,userInfo.getUser_Personalitytypeid());
		editor.putString(USER_PUSH,userInfo.getUser_Push());
		editor.putString(USER_RESIDENCEID,userInfo.getUser_Residenceid());
		editor.putString(USER_SOCIALSTATUSTYPEID,userInfo.getUser_Socialstatustypeid());
		editor.putString(USER_UPDATEDATE,userInfo.getUser_Updatedate());
		editor.putString(USER_WORKSTATUSTYPEID,userInfo.getUser_Workstatustypeid());
		editor.putString(USER_ID,userInfo.getUser_Id());
		editor.putString(USER_PWD,userInfo.getUser_pwd());
		editor.putString(USER_AGE,userInfo.getUser_Age());
		editor.putString(USER_ACTIVE,userInfo.getUser_Active());
		editor.putString(USER_MENTALAGE,userInfo.getUser_Mentalage());
		editor.putString(USER_LASTSTATUS,userInfo.getLaststatus());
		editor.putString(USER_LASTMOODLEVEL,userInfo.getLastmoodlevel());
		editor.commit();
	}
	/**
	 * Builds a fresh UserInfo from the temporary file; any key never saved comes back as null.
	 */
	public static UserInfo readTemporaryInfo() {
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(TEMPORARY_USER_INFO,
						Context.MODE_PRIVATE);
		userInfo.setUser_ActualName(sp.getString(USER_ACTUALNAME,null));
		userInfo.setUser_AnmName(sp.getString(USER_ANMNAME,null));
		userInfo.setUser_Birthdate(sp.getString(USER_BIRTHDATE,null));
		userInfo.setUser_Constellation(sp.getString(USER_CONSTELLATION,null));
		userInfo.setUser_Createdate(sp.getString(USER_CREATEDATE,null));
		userInfo.setUser_Gender(sp.getString(USER_GENDER,null));
		userInfo.setUser_Hasbaby(sp.getString(USER_HASBABY,null));
		userInfo.setUser_Industrytypeid(sp.getString(USER_INDUSTRYTYPEID,null));
		userInfo.setUser_Interesttypeids(sp.getString(USER_INTERESTTYPEIDS,null));
		userInfo.setUser_Marriagetypeid(sp.getString(USER_MARRIAGETYPEID,null));
		userInfo.setUser_Nickname(sp.getString(USER_NICKNAME,null));
		userInfo.setUser_Openno(sp.getString(USER_OPENNO,null));
		userInfo.setUser_Personalitytypeid(sp.getString(USER_PERSONALITYTYPEID,null));
		userInfo.setUser_Push(sp.getString(USER_PUSH,null));
		userInfo.setUser_Residenceid(sp.getString(USER_RESIDENCEID,null));
		userInfo.setUser_Socialstatustypeid(sp.getString(USER_SOCIALSTATUSTYPEID,null));
		userInfo.setUser_Updatedate(sp.getString(USER_UPDATEDATE,null));
		userInfo.setUser_Workstatustypeid(sp.getString(USER_WORKSTATUSTYPEID,null));
		userInfo.setUser_Birthplaceid(sp.getString(USER_BIRTHPLACEID,null));
		userInfo.setUser_Id(sp.getString(USER_ID,null));
		userInfo.setUser_pwd(sp.getString(USER_PWD,null));
		userInfo.setUser_Age(sp.getString(USER_AGE,null));
		userInfo.setUser_Active(sp.getString(USER_ACTIVE,null));
		userInfo.setUser_Mentalage(sp.getString(USER_MENTALAGE,null));
		return userInfo;
	}

	/**
	 * Works like saveTemporaryInfo but targets the main profile file and also stores the two head
	 * image values.
	 */
	public static void saveUserInfo(UserInfo userInfo) {
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(METOME_SHARE_USER,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(USER_ACTUALNAME,userInfo.getUser_ActualName());
		editor.putString(USER_ANMNAME,userInfo.getUser_AnmName());
		// Same birthdate rule as in saveTemporaryInfo: for example, a 13-digit millisecond value
		// becomes a yyyy-MM-dd string, and a value already in that form is stored unchanged.
		if (!TextUtils.isEmpty(userInfo.getUser_Birthdate())&&
				userInfo.getUser_Birthdate().length()>10){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long l=Long.parseLong(userInfo.getUser_Birthdate());
			LogUtil.e("","Save"+String.valueOf(sdf.format(new Date(l))));
			editor.putString(USER_BIRTHDATE,sdf.format(new Date(l)));
		}else {
			editor.putString(USER_BIRTHDATE,userInfo.getUser_Birthdate());
		}
		editor.putString(USER_BIRTHPLACEID,userInfo.getUser_Birthplaceid());
		editor.putString(USER_CONSTELLATION,userInfo.getUser_Constellation());
		editor.putString(USER_CREATEDATE,userInfo.getUser_Createdate());
		editor.putString(USER_GENDER,userInfo.getUser_Gender());
		editor.putString(USER_HASBABY,userInfo.getUser_Hasbaby());
		editor.putString(USER_INDUSTRYTYPEID,userInfo.getUser_Industrytypeid());
		editor.putString(USER_INTERESTTYPEIDS,userInfo.getUser_Interesttypeids());
		editor.putString(USER_MARRIAGETYPEID,userInfo.getUser_Marriagetypeid());
		editor.putString(USER_NICKNAME,userInfo.getUser_Nickname());
		editor.putString(USER_OPENNO,userInfo.getUser_Openno());
		editor.putString(USER_PERSONALITYTYPEID,userInfo.getUser_Personalitytypeid());
		editor.putString(USER_PUSH,userInfo.getUser_Push());
		editor.putString(USER_RESIDENCEID,userInfo.getUser_Residenceid());
		editor.putString(USER_SOCIALSTATUSTYPEID,userInfo.getUser_Socialstatustypeid());
		editor.putString(USER_UPDATEDATE,userInfo.getUser_Updatedate());
		editor.putString(USER_WORKSTATUSTYPEID,userInfo.getUser_Workstatustypeid());
		editor.putString(USER_ID,userInfo.getUser_Id());
		editor.putString(USER_PWD,userInfo.getUser_pwd());
		editor.putString(USER_AGE,userInfo.getUser_Age());
		editor.putString(USER_ACTIVE,userInfo.getUser_Active());
		editor.putString(USER_MENTALAGE,userInfo.getUser_Mentalage());
		editor.putString(USER_TINYHEAD_IMG,userInfo.getTinyHeadImg());
		editor.putString(USER_BIGHEAD_IMG,userInfo.getBigHeadImg());
		editor.putString(USER_LASTSTATUS,userInfo.getLaststatus());
		editor.putString(USER_LASTMOODLEVEL,userInfo.getLastmoodlevel());
		editor.commit();
	}

	/**
	 * Merges a partial profile into the main file: each field is written only when it is non-null,
	 * so fields left null keep their stored values, and the head images are never touched here.
	 */
	public static void updateUserInfo(UserInfo userInfo) {
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(METOME_SHARE_USER,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (userInfo.getUser_ActualName()!=null)
			editor.putString(USER_ACTUALNAME,userInfo.getUser_ActualName());
		if (userInfo.getUser_AnmName()!=null)
			editor.putString(USER_ANMNAME,userInfo.getUser_AnmName());
		// Unlike the other fields, the birthdate is written even when null, and a null put removes
		// any stored birthdate.
		if (!TextUtils.isEmpty(userInfo.getUser_Birthdate())&&
				userInfo.getUser_Birthdate().length()>10){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long l=Long.parseLong(userInfo.getUser_Birthdate());
			LogUtil.e("","Save"+String.valueOf(sdf.format(new Date(l))));
			editor.putString(USER_BIRTHDATE,sdf.format(new Date(l)));
		}else {
			editor.putString(USER_BIRTHDATE,userInfo.getUser_Birthdate());
		}
		if (userInfo.getUser_Birthplaceid()!=null)
			editor.putString(USER_BIRTHPLACEID,userInfo.getUser_Birthplaceid());
		if (userInfo.getUser_Constellation()!=null)
			editor.putString(USER_CONSTELLATION,userInfo.getUser_Constellation());
		if (userInfo.getUser_Createdate()!=null)
			editor.putString(USER_CREATEDATE,userInfo.getUser_Createdate());
		if (userInfo.getUser_Gender()!=null)
			editor.putString(USER_GENDER,userInfo.getUser_Gender());
		if (userInfo.getUser_Hasbaby()!=null)
			editor.putString(USER_HASBABY,userInfo.getUser_Hasbaby());
		if (userInfo.getUser_Industrytypeid()!=null)
			editor.putString(USER_INDUSTRYTYPEID,userInfo.getUser_Industrytypeid());
		if (userInfo.getUser_Interesttypeids()!=null)
			editor.putString(USER_INTERESTTYPEIDS,userInfo.getUser_Interesttypeids());
		if (userInfo.getUser_Marriagetypeid()!=null)
			editor.putString(USER_MARRIAGETYPEID,userInfo.getUser_Marriagetypeid());
		if (userInfo.getUser_Nickname()!=null)
			editor.putString(USER_NICKNAME,userInfo.getUser_Nickname());
		if (userInfo.getUser_Openno()!=null)
			editor.putString(USER_OPENNO,userInfo.getUser_Openno());
		if (userInfo.getUser_Personalitytypeid()!=null)
			editor.putString(USER_PERSONALITYTYPEID,userInfo.getUser_Personalitytypeid());
		if (userInfo.getUser_Push()!=null)
			editor.putString(USER_PUSH,userInfo.getUser_Push());
		if (userInfo.getUser_Residenceid()!=null)
			editor.putString(USER_RESIDENCEID,userInfo.getUser_Residenceid());
		if (userInfo.getUser_Socialstatustypeid()!=null)
			editor.putString(USER_SOCIALSTATUSTYPEID,userInfo.getUser_Socialstatustypeid());
		if (userInfo.getUser_Updatedate()!=null)
			editor.putString(USER_UPDATEDATE,userInfo.getUser_Updatedate());
		if (userInfo.getUser_Workstatustypeid()!=null)
			editor.putString(USER_WORKSTATUSTYPEID,userInfo.getUser_Workstatustypeid());
		if (userInfo.getUser_Id()!=null)
			editor.putString(USER_ID,userInfo.getUser_Id());
		if (userInfo.getUser_pwd()!=null)
			editor.putString(USER_PWD,userInfo.getUser_pwd());
		if (userInfo.getUser_Age()!=null)
			editor.putString(USER_AGE,userInfo.getUser_Age());
		if (userInfo.getUser_Active()!=null)
			editor.putString(USER_ACTIVE,userInfo.getUser_Active());
		if (userInfo.getUser_Mentalage()!=null)
			editor.putString(USER_MENTALAGE,userInfo.getUser_Mentalage());
		if (userInfo.getLaststatus()!=null)
			editor.putString(USER_LASTSTATUS,userInfo.getLaststatus());
		if (userInfo.getLastmoodlevel()!=null)
			editor.putString(USER_LASTMOODLEVEL,userInfo.getLastmoodlevel());
		// All puts are applied in this one commit, so a NumberFormatException from the birthdate
		// step leaves the file unchanged.
		editor.commit();
	}

	/**
	 * Reads the main profile file, head images and last status and mood level included; a
	 * birthdate converted on save comes back in yyyy-MM-dd form.
	 */
	public static UserInfo readUserInfo() {
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(METOME_SHARE_USER,
						Context.MODE_PRIVATE);
		userInfo.setUser_ActualName(sp.getString(USER_ACTUALNAME,null));
		userInfo.setUser_AnmName(sp.getString(USER_ANMNAME,null));
		userInfo.setUser_Birthdate(sp.getString(USER_BIRTHDATE,null));
		userInfo.setUser_Constellation(sp.getString(USER_CONSTELLATION,null));
		userInfo.setUser_Createdate(sp.getString(USER_CREATEDATE,null));
		userInfo.setUser_Gender(sp.getString(USER_GENDER,null));
		userInfo.setUser_Hasbaby(sp.getString(USER_HASBABY,null));
		userInfo.setUser_Industrytypeid(sp.getString(USER_INDUSTRYTYPEID,null));
		userInfo.setUser_Interesttypeids(sp.getString(USER_INTERESTTYPEIDS,null));
		userInfo.setUser_Marriagetypeid(sp.getString(USER_MARRIAGETYPEID,null));
		userInfo.setUser_Nickname(sp.getString(USER_NICKNAME,null));
		userInfo.setUser_Openno(sp.getString(USER_OPENNO,null));
		userInfo.setUser_Personalitytypeid(sp.getString(USER_PERSONALITYTYPEID,null));
		userInfo.setUser_Push(sp.getString(USER_PUSH,null));
		userInfo.setUser_Residenceid(sp.getString(USER_RESIDENCEID,null));
		userInfo.setUser_Socialstatustypeid(sp.getString(USER_SOCIALSTATUSTYPEID,null));
		userInfo.setUser_Updatedate(sp.getString(USER_UPDATEDATE,null));
		userInfo.setUser_Workstatustypeid(sp.getString(USER_WORKSTATUSTYPEID,null));
		userInfo.setUser_Birthplaceid(sp.getString(USER_BIRTHPLACEID,null));
		userInfo.setUser_Id(sp.getString(USER_ID,null));
		userInfo.setUser_pwd(sp.getString(USER_PWD,null));
		userInfo.setUser_Age(sp.getString(USER_AGE,null));
		userInfo.setUser_Active(sp.getString(USER_ACTIVE,null));
		userInfo.setUser_Mentalage(sp.getString(USER_MENTALAGE,null));
		userInfo.setTinyHeadImg(sp.getString(USER_TINYHEAD_IMG,null));
		userInfo.setBigHeadImg(sp.getString(USER_BIGHEAD_IMG, null));
		userInfo.setLaststatus(sp.getString(USER_LASTSTATUS,null));
		userInfo.setLastmoodlevel(sp.getString(USER_LASTMOODLEVEL,null));
		return userInfo;
	}


}
