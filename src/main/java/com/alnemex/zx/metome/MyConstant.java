/*
 * Holds the shared constants used across the app: intent extra keys, request and result codes,
 * image ratios, URI prefixes for Fresco, input length limits, display caps and preference file
 * names and keys. The fields are implicitly public, static and final, so classes that implement
 * the interface can use them unqualified.
 */
package com.alnemex.zx.metome;

public interface MyConstant {
    String EMPTY="";
    /**
     * Height over width, e.g. an image 1000 px wide is shown 1000 px high.
     */
    float RAW_IMG_RATIO_H_W=1.0f; //原图显示比例高/宽
    /**
     * The same 1000 px width gives a height of 615 px for a cropped image.
     */
    float CROP_IMG_GOLD_RATIO_H_W=0.615f; //裁剪图加载显示后的最佳比例高/宽
    /**
     * The leading space lets it be appended directly to a column name, e.g. "date" + IMG_SORT_DESC
     * gives "date DESC".
     */
    String IMG_SORT_ASC=" ASC";
    String IMG_SORT_DESC=" DESC";
    String INTENT_KEY_URL="url";
    /**
     * Among the request codes here, no two share a value.
     */
    int REQUEST_CODE_SELECT_IMAGE=0x0021;
    String DEFAULT_SELECT_ALBUM="0";
    String SELECT_ALBUM_CLICK="album_click";
    String DEFAULT_SELECT_IMAGE="1";
    String SELECT_CLICK="select_clck";
    String INTENT_KEY_SELECTED_IMG_PATHS="selectedImgPaths";
    String INTENT_KEY_ALL_IMG_PATH="allImgPath";
    int REQ_CODE_SELECTED_IMG_PATHS=0x0011;
    int REQ_CODE_SELECTED_IMGS=0x0001;
    int SELECT_IMAGE_MODEL_SINGLE=1;
    int SELECT_IMAGE_MODEL_MULTI=2;
    String INTENT_KEY_MODE="mode";
    /**
     * Several result codes equal their request code plus 0x1000: 0x0001 to 0x1001, 0x0011 to
     * 0x1011 and 0x0051 to 0x1051.
     */
    int RESULT_CODE_SELECTED_IMGS=0x1001;
    int RESULT_CODE_SELECTED_IMG_PATHS=0x1011;
    int REQ_CODE_CROP_IMG_PATH=0x0051;
    int REQ_CODE_OPEN_CAMERA=0x0031;
    String INTENT_KEY_CROP_IMG_PATH="cropImgPath";
    String INTENT_KEY_CROP_IMG_HEIGHT="cropImgHeight";
    int REQUEST_CODE_FOR_PERMISSION=0x0041;
    /**
     * A placeholder for String.format.
     */
    String _S_ = "%s";
    String FRESCO_PREFIX_HTTP="http://";
    String FRESCO_PREFIX_HTTPS="https://";
    String FRESCO_PREFIX_FILE="file://";
    String FRESCO_PREFIX_CONTENT="content://";
    String FRESCO_PREFIX_ASSET="asset://";
    /**
     * Three slashes leave the host empty, so the resource id that follows is the path.
     */
    String FRESCO_PREFIX_RES = "res:///";
    String INTENT_KEY_CROP_IMG_PATH_SCALE="cropImgScale";
    String INTENT_KEY_UGC_ID="ugcId";
    int RESULT_CODE_CROP_IMG_PATH=0x1051;
    String NORMAL_CACHE="normal_cache.jpg";
    String HEAD_CACHE="head_cache.jpg";
    String INTENT_KEY_NAME="name";
    String INTENT_KEY_PHONE_NUMBER="pn";
    String INTENT_KEY_UID="uid";
    String INTENT_KEY_TYPE="type";
    String FIRST="first_tag";
    String SECOND="second_tag";
    String INTENT_KEY_TITLE="title";
    String INTENT_KEY_TIME="time";
    int THUMB_SIZE = 150;
    int SHARE_WECHAT_FRIEND=0;
    int SHARE_WECHAT_MOMENT=1;
    int SHARE_QQ=3;
    String INTENT_KEY_LIKE="like";
    String SP_EMOTION="SP Emotion";
    /**
     * "k1" is reused as a key in the separate SP_WELCOME file, which causes no clash because the
     * preference files differ.
     */
    String SP_EMOTION_TEXT="k1";
    String SP_EMOTION_BOOT="k2";
    String INTENT_KEY_HASH_CODE="hashCode";
    String INTENT_KEY_COMMENT_NUMBER="comment number";
    String INTENT_KEY_LIKE_NUMBER="like number";
    String INTENT_KEY_DETAILS_THUMBNAIL="sysDetailsThumbnail";
    String INTENT_KEY_DETAILS_TITLE="sysDetailsTitle";
    String INTENT_KEY_FOLLOW ="follow";
    String INTENT_KEY_AVATAR ="avatar";
    String INTENT_KEY_OPUS = "opus";
    String INTENT_KEY_CUR_PATH="curContent";
    int PASSWORD_LENGTH_MIN=6;
    int PASSWORD_LENGTH_MAX=12;
    int PHONENUMBER_LENGTH=11;
    int NICKNAME_LENGTH_MAX=12;
    int REQUEST_CODE_OPEN_LIVE_DETAIL=0x0064;
    int RESULT_CODE_UPDATE_TOPIC=0x1021;
    String INTENT_KEY_LIVE_TOPIC="liveTopic";
    String INTENT_KEY_CUSTOMER_ID="customerId";
    int MAX_LIKE_COUNT=99;
    int BACK_TO_TOP_VALUE=8;
    /**
     * It matches MAX_DISPLAY_VALUE followed by "+".
     */
    String MAX_DISPLAY_STRING="999+";
    int MAX_DISPLAY_VALUE=999;
    int MAX_HOT_VALUE=999;
    int MAX_EXTRA_IMGS_SELECTED_COUNT=4;
    String SP_WELCOME="SP Welcome";
    String SP_WELCOME_NUMBER="k1";
    /**
     * For example, two uploaded URLs a and b are joined as "a;b".
     */
    String PUB_UGC_URLS_SEPERATOR=";";
    /**
     * MyApplication.resetFaultOriUgc reads and rewrites this key in the "oriUgcs" preferences.
     */
    String PREFS_KEY_TEMP_UGCS="tempUgcs";
    String SELECT_FIRST="select_first";
    String SELECT_MORE="select_more";
    String SP_LIVE_COLLAPSE="Live Collapse";
    String INTENT_KEY_FORWARD_ID="forwardId";
    String INTENT_ACTION_CAL_DEL_SCHEDULE="intent.action.calendar.deleteSchedule";
}
