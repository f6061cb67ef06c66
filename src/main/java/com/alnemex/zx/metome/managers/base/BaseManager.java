/*
 * Fetches basic lookup data from the server, decades or hobbies chosen by type, and turns stored
 * copies of that data into display strings, ids and list positions. onEventAsync answers a
 * BaseDataDecadeRequest with a success or error event built from the request. saveDataDecade and
 * saveDataLikes write under separate keys in one shared-preferences file, and the static getters
 * read that file on every call, so they return empty strings, empty lists or 0 until data has been
 * saved.
 */
package com.alnemex.zx.metome.managers.base;

import android.content.Context;
import android.text.TextUtils;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.base.DataDecade;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BaseManager {

	private static BaseManager sInstance;
	/**
	 * Gender codes match positions in getDataGender's list: 0 is its first entry, 1 its second.
	 */
	public static final int GENDER_TYPE_FEMALE=0;
	public static final int GENDER_TYPE_MALE=1;
	/**
	 * Type values sent to the server; the success event echoes the type so receivers can tell
	 * decade data from hobby data.
	 */
	public static final int BASE_DATA_TYPE_YEARS=2;
	public static final int BASE_DATA_TYPE_LIKES=3;

	private static final String KEY_DATA_DECADE="key_data_decade";
	private static final String KEY_DATA_LIKES="key_data_likes";
	/**
	 * Name of the preferences file that both stored lists share.
	 */
	private static final String SAVE_DATA="save_data";

	/**
	 * Builds the singleton on the first call and creates its API proxy from the adapter for the
	 * context passed then; later calls ignore context.
	 */
	public static synchronized BaseManager getInstance(
			Context context
	) {
		if (sInstance == null) {
			sInstance = new BaseManager();

			RestAdapter adapter = RestClient.getInstance().getAdapter(context);
			sInstance.mIBaseApi = adapter.create(IBaseAPI.class);
		}
		return sInstance;
	}

	private IBaseAPI mIBaseApi;

	/**
	 * Calls the blocking API with the request's credentials, a freshly built signature and the
	 * type. A code accepted by HttpCode.verifyCode yields BaseDataDecadeResponse; any other code
	 * yields an error carrying the server message. If anything throws, a null response included,
	 * the error uses the server message when one is known and otherwise a fixed fallback text.
	 */
	public void onEventAsync(BaseDataDecadeRequest request){
		DataResponse<DataDecade> response = null;

		try {
			response = mIBaseApi.getBaseDataDecade(request.getUid(), request.getToken(), request.getVersion(), request.getType(), request.getSign());
			if (HttpCode.verifyCode(response.getCode())) {
				EventBusUtil.sendEvent(new BaseDataDecadeResponse(request,response,request.getType()));

			} else {
				EventBusUtil.sendEvent(new BaseDataDecadeResponseError(response.getMessage(),request));
			}
		} catch (Throwable e) {
			if (response!=null&&response.getMessage()!=null) {
				EventBusUtil.sendEvent(new BaseDataDecadeResponseError(response.getMessage(),request));
			} else {
				EventBusUtil.sendEvent(new BaseDataDecadeResponseError("服务器开小差了，请稍后再试",request));
			}
		}

	}

	/**
	 * Each save opens the SAVE_DATA preferences and replaces any earlier value under its key.
	 */
	public static void saveDataDecade(DataDecade.ResultsEntity resultsEntity){
		SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(),SAVE_DATA);
		sp.setObject(KEY_DATA_DECADE, resultsEntity);
	}

	public static DataDecade.ResultsEntity readDataDecade(){
		SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(),SAVE_DATA);
		DataDecade.ResultsEntity dataDecade = sp.getObject(KEY_DATA_DECADE,DataDecade.ResultsEntity.class);
		return dataDecade;
	}

	public static void saveDataLikes(DataDecade.ResultsEntity resultsEntity){
		SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(),SAVE_DATA);
		sp.setObject(KEY_DATA_LIKES, resultsEntity);
	}

	public static DataDecade.ResultsEntity readDataLikes(){
		SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(),SAVE_DATA);
		DataDecade.ResultsEntity dataDecade = sp.getObject(KEY_DATA_LIKES,DataDecade.ResultsEntity.class);
		return dataDecade;
	}
	/**
	 * 根据兴趣爱好的id获取对应的名称，以逗号分隔
	 */
	public static String getDataLikeValue(List<UserInfo.Hobby> hobbyList){
		// Joins each hobby's getHobby() text with ';' and splits it again into ids, then walks the
		// stored hobby list in its own order and appends, comma-separated, the value of each entry
		// whose id as a string matches. Example: hobbies "3","7" and stored entries
		// (7,"Music"),(3,"Film") give "Music,Film", in stored order, not the user's; a repeated
		// input id appends its value twice.
		String likes="";
		if (hobbyList !=null&& hobbyList.size()!=0){
			for(int i=0;i<hobbyList.size(); i++){
				likes+=(hobbyList.get(i).getHobby())+";";
			}
			LogUtil.e(BaseManager.class.getName(),"likes  :"+likes);
			// Strips the final ';', which the non-empty list guarantees is there.
			likes=likes.substring(0,likes.length()-1);
			// Empty only when the list holds a single hobby whose text form is empty.
			if (TextUtils.isEmpty(likes)){
				return "";
			}else {
				DataDecade.ResultsEntity resultsEntity =   readDataLikes();
				if (resultsEntity!=null&&resultsEntity.getList().size()!=0){
					LogUtil.e(BaseManager.class.getName(),"likes  :"+likes);
					String[] likesId = likes.split(";");
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < resultsEntity.getList().size(); i++) {
						for (int j = 0;j<likesId.length;j++){
							if (likesId[j].equals(String.valueOf(resultsEntity.getList().get(i).getId()))){
								sb.append(  resultsEntity.getList().get(i).getValue()+",");
							}
						}
					}
					LogUtil.e(BaseManager.class.getName(),"sb  :"+sb.toString());
					// No id matched, so there is no trailing comma to strip.
					if (sb.length()==0){
						return "";
					}
					return sb.substring(0,sb.length()-1);
				}else {
					return "";
				}

			}
		}else {
			return "";
		}
	}

	/**
	 * 获取年代的value列表
	 */
	public static List<String> getDataDecadeValueList(){
		// Returns each stored decade entry's value in stored order, or an empty list when nothing
		// is stored.
		List<String> list = new ArrayList<>();
		DataDecade.ResultsEntity dataDecade = readDataDecade();
		if (readDataDecade()!=null){
			for (DataDecade.ResultsEntity.ListEntity resultsEntity : dataDecade.getList()){
				list.add(resultsEntity.getValue());
			}
		}

		return list;
	}

	/**
	 * 获取年代的Key列表
	 */
	public static List<Integer> getDataDecadeKeyList(){
		// Ids come in the same order as getDataDecadeValueList, so index i names the same entry in
		// both lists.
		List<Integer> list = new ArrayList<>();
		DataDecade.ResultsEntity dataDecade = readDataDecade();
		if (readDataDecade()!=null){
			for (DataDecade.ResultsEntity.ListEntity resultsEntity : dataDecade.getList()){
				list.add(resultsEntity.getId());
			}
		}

		return list;
	}

	/**
	 * 根据获取到的value获取key
	 * @param value
	 * @return
	 */
	public static int getDataDecadeKey(String value){
		// Maps a display value to its id through its position: the index found in the value list
		// picks the id at that index in the key list. Example: values ["70s","80s"] with ids [5,6]
		// give 6 for "80s". An unknown value falls back to index 0, the first entry's id; an empty
		// value or an empty store gives 0.
		int index = 0;
		if (!TextUtils.isEmpty(value)){
			index = getDataDecadeIndex(value);
			List<Integer> listKey = getDataDecadeKeyList();
			if (listKey.size()<=index){
				index = 0;
			}else{
				index = listKey.get(index);
			}
			return index;
		}else {
			return index;
		}
	}

	/**
	 * 根据获取到的value获取item位置
	 * @param value
	 * @return
	 */
	public static int getDataDecadeIndex(String value){
		// Returns the first position whose value equals value; a missing or empty value also gives
		// 0, so callers can't tell it from the first entry.
		int index = 0;
		if (!TextUtils.isEmpty(value)){
			List<String> list = getDataDecadeValueList();
			for(int i=0; i<list.size();i++){
				if (list.get(i).equals(value)){
					index = i;
					return index;
				}
			}
			return index;
		}else {
			return index;
		}
	}

	/**
	 * 根据获取到的key获取item位置
	 * @param key
	 * @return
	 */
	public static int getDataDecadeIndex(int key){
		// Returns the first position holding key, or 0 when the key is absent, the same result as
		// the first entry.
		int index = 0;
		List<Integer> list = getDataDecadeKeyList();
			for(int i=0; i<list.size();i++){
				if (list.get(i)==key){
					index = i;
					return index;
				}
			}
			return index;

	}
	/**
	 * 根据获取到的key获取对应的value
	 * @param key
	 * @return
	 */
	public static String getDataDecadeValue(int key){
		// An unknown key maps to position 0 and so to the first value; only an empty store gives
		// "".
		int index = getDataDecadeIndex(key);
		List<String> list = getDataDecadeValueList();
		if (index>=list.size()){
			return "";
		}else {
			return list.get(index);
		}

	}
	/**
	 * 获取性别列表
	 * @return
	 */
	public static List<String> getDataGender(){
		// Positions match the GENDER_TYPE constants: index 0 is female, index 1 male.
		List<String> arrayList = new ArrayList<>();
		arrayList.add("女");
		arrayList.add("男");
		return arrayList;
	}

	/**
	 * Request handled by onEventAsync; type selects the data set the server returns, such as
	 * BASE_DATA_TYPE_YEARS or BASE_DATA_TYPE_LIKES, while the credentials come from the
	 * BaseRequest constructor.
	 */
	public static class BaseDataDecadeRequest extends BaseRequest {
		private int type;

		public int getType() {
			return type;
		}

		public BaseDataDecadeRequest(int type){
			this.type = type;
		}
	}

		/**
		 * Success event holding the raw server response and the requested type.
		 */
		public static class BaseDataDecadeResponse extends BaseResponse {
			private int type;
			private DataResponse<DataDecade> response;

			public int getType() {
				return type;
			}

			public DataResponse<DataDecade> getResponse() {
				return response;
			}

			public BaseDataDecadeResponse(BaseDataDecadeRequest request, DataResponse<DataDecade> response, int type) {
				super(request);
				this.response = response;
				this.type = type;
			}
		}

	/**
	 * Error event carrying the message to show and the request that caused it.
	 */
	public static class BaseDataDecadeResponseError extends BaseResponseError {

		public BaseDataDecadeResponseError(String error, BaseDataDecadeRequest request) {
			super(error, request);

		}
	}


}
