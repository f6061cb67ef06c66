/*
 * Loads and posts comments and reports each outcome as an event, not a return value. Each
 * onEventAsync overload passes its request's fields to a blocking ICommentAPI call. It posts a
 * response wrapping the server reply when HttpCode.verifyCode accepts its code. Otherwise it posts
 * an error that carries a message and the original request.
 */
package com.alnemex.zx.metome.managers.comment;

import android.content.Context;

import com.alnemex.zx.metome.bean.CommentsDataResults;
import com.alnemex.zx.metome.managers.base.BaseApiManager;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class CommentApiManager extends BaseApiManager {

    private static CommentApiManager sIns;

    private CommentApiManager(Context context) {
        super(context, ICommentAPI.class);
    }

    /**
     * The first caller's Context builds the instance through the private constructor; later calls
     * return that instance and ignore their argument.
     */
    public static CommentApiManager getInstance(Context context) {
        if (sIns == null) {
            sIns = new CommentApiManager(context);
        }
        return sIns;
    }

    public void onEventAsync(DataListRequest request) {
        DataResponse<CommentsDataResults> r = null;
        try {
            // Works only if the inherited mApi implements ICommentAPI, the interface handed to the
            // superclass constructor; the thread waits here until a reply or an exception arrives.
            r = ((ICommentAPI) mApi).list(request.getUid(), request.getToken(), request.getVersion(), 
                    request.getCid(), request.getSinceId(), request.getSign());

            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new DataListResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new DataListResponseError(r.getMessage(), request));
            }

        } catch (Throwable e) {
            // Reached when the call or the posting of an event throws: a message from an already
            // received reply is preferred, otherwise the fixed fallback text is used, so this
            // branch never reports a null message.
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new DataListResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new DataListResponseError("服务器开小差了，请稍后再试", request));

            }
        }
    }

    public void onEventAsync(DataSendRequest request) {
        DataResponse<String> r = null;
        try {
            r = ((ICommentAPI) mApi).send(request.getUid(), request.getToken(), request.getVersion(), 
                    request.getText(), request.getCid(), request.getSign());

            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new DataSendResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new DataSendResponseError(r.getMessage(), request));
            }

        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new DataSendResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new DataSendResponseError("服务器开小差了，请稍后再试", request));

            }
        }
    }


}
