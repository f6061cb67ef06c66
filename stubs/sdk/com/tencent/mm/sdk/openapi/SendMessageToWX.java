/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the
 * send-message request and its scene constants (compile-time constants: the app uses them as
 * case labels).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        public Req() {
        }

        @Override
        boolean checkArgs() {
            return message != null && message.mediaObject != null;
        }
    }
}
