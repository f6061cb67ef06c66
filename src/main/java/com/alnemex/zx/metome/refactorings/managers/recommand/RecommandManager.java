/*
 * Runs recommended-friend and timeline requests off the main thread through EventBus: a caller
 * posts a request object, the matching onEventAsync calls RecommandAPI with the stored token, and
 * the outcome returns as a posted response or error event. The Retrofit proxy is built once in
 * getInstance, so only that singleton can serve requests, and it must be registered with EventBus.
 * Each flow has its own request, response and error classes so subscribers can tell them apart by
 * event type.
 */
package com.alnemex.zx.metome.refactorings.managers.recommand;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.recommand.vo.RecommandFriend;
import com.alnemex.zx.metome.refactorings.managers.recommand.vo.TimeLineCell;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RestAdapter;

public class RecommandManager {
	private static RecommandManager sInstance;
	/**
	 * Set only inside getInstance; instances made through the public constructors keep it null.
	 */
	private RecommandAPI mIRecommandApi;
	private Context context;

	public RecommandManager() {
	}

	public RecommandManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized lazy init: the first call's context builds the adapter and is kept, while later
	 * calls return the same instance and ignore their argument.
	 */
	public static synchronized RecommandManager getInstance(Context context){
		if (sInstance == null) {
			sInstance = new RecommandManager(context);
			RestAdapter adapter = RestClient.getAdapter(context);
			// Turns off Retrofit request logging on this adapter.
			adapter.setLogLevel(RestAdapter.LogLevel.NONE);
			sInstance.mIRecommandApi = adapter.create(RecommandAPI.class);
		}
		return sInstance;
	}


	/**
	 * Event carrying the form fields for one recommend call; time is sent as the string given,
	 * unparsed.
	 */
	public static class GetRecommandFriendRequest {



		private String uid;
		private String time;

		public String getUid() {
			return uid;
		}

		public String getTime() {
			return time;
		}

		public GetRecommandFriendRequest(String uid, String time) {
			this.uid = uid;
			this.time = time;
		}
	}


	public static class GetMyTimeLineRequest {



		private String uid;
		private String time;

		public String getUid() {
			return uid;
		}

		public String getTime() {
			return time;
		}

		public GetMyTimeLineRequest(String uid, String time) {
			this.uid = uid;
			this.time = time;
		}
	}

	public static class GetRecommandFriendResponse {
		private DataResponse<List<RecommandFriend>> dataResponse;

		public DataResponse<List<RecommandFriend>> getDataResponse() {
			return dataResponse;
		}

		public GetRecommandFriendResponse(DataResponse<List<RecommandFriend>> dataResponse) {
			this.dataResponse = dataResponse;
		}
	}


	public static class GetMyTimeLineResponse {
		private DataResponse<List<TimeLineCell>> dataResponse;

		public DataResponse<List<TimeLineCell>> getDataResponse() {
			return dataResponse;
		}

		public GetMyTimeLineResponse(DataResponse<List<TimeLineCell>> dataResponse) {
			this.dataResponse = dataResponse;
		}
	}


	/**
	 * Posted instead of a response when the call fails; error holds the server message if one was
	 * read, else a fixed network-error text.
	 */
	public static class GetRecommandFriendResponseError {
		private String error;

		public GetRecommandFriendResponseError(String error) {
			this.error = error;
		}

		public String getError() {
			return error;
		}
	}


	public static class GetMyTimeLineResponseError {
		private String error;

		public GetMyTimeLineResponseError(String error) {
			this.error = error;
		}

		public String getError() {
			return error;
		}
	}


	/**
	 * 请求推荐好友数据
	 * @param request 网络请求
	 */
	public void onEventAsync(GetRecommandFriendRequest request) {
		LogUtil.e("", "onEventAsync ??");
		DataResponse<List<RecommandFriend>> response = null;
		try {
			// Blocks on the network; if this throws, response stays null and the catch posts the
			// fixed message.
			response = mIRecommandApi.getMyRecommandFriend(UserUtil.readToken(), request.getUid(), request.getTime());
			EventBus.getDefault().post(new GetRecommandFriendResponse(response));
		} catch (Throwable throwable) {
			if (response != null && response.getMessage() != null) {
				EventBus.getDefault().post(new GetRecommandFriendResponseError(response.getMessage()));
			} else {
				EventBus.getDefault().post(new GetRecommandFriendResponseError("网络错误，请重试"));
			}
		}

	}

	/**
	 *  请求时间线数据
	 * @param request 网络请求
	 */
	public void onEventAsync(GetMyTimeLineRequest request) {
		LogUtil.e("", "onEventAsync ??");
		DataResponse<List<TimeLineCell>> response = null;
		try {
			// Same flow as the recommend handler, posting timeline events instead.
			response = mIRecommandApi.getMyTimeLine(UserUtil.readToken(), request.getUid(), request.getTime());
			EventBus.getDefault().post(new GetMyTimeLineResponse(response));
		} catch (Throwable throwable) {
			if (response != null && response.getMessage() != null) {
				EventBus.getDefault().post(new GetMyTimeLineResponseError(response.getMessage()));
			} else {
				EventBus.getDefault().post(new GetMyTimeLineResponseError("网络错误，请重试"));
			}
		}

	}

}
