/*
 * Holds the server endpoint URLs and a socket host address as static final strings; nothing here
 * keeps instance state. Every endpoint constant except HTTP_PATH_GET_IP is LOCALHOST joined to a
 * path under Mobile/, so editing that one base string moves all of them to another server. Many
 * paths end in an open secure_tokenid= query parameter, so a caller completes the URL by appending
 * the value. Others, such as the SMS, token and config paths, carry no query string. The only
 * ordering involved is the JVM's static initialization, which SOCKET_HOST relies on.
 */
package com.alnemex.zx.metome.http;

public class HttpPath {

	/**
	 * Every member is static, so this empty constructor only lets the class be instantiated; no
	 * state is set up.
	 */
	public HttpPath() {
	}

	/**
	 * LOCALHOST ends with a slash, which is why each path joined to it starts directly with
	 * Mobile/ and no separator is added. It and each LOCALHOST + literal constant are compile-time
	 * constant expressions, so javac copies their values into the classes that read them. After
	 * changing this string, those classes must be recompiled as well, or they keep the old URLs.
	 */
	public final static String LOCALHOST = "http://server.example/";
	/**
	 * This is not a compile-time constant, because it comes from a method call. It is computed
	 * when the class initializes. LOCALHOST is already usable at that point, since constant fields
	 * get their values before any initializer code runs.
	 */
	public final static String SOCKET_HOST = getSocketHost(LOCALHOST);

	private static String getSocketHost(String localHost) {
        return localHost.equals(LOCALHOST) ? "203.0.113.10" : "192.168.89.104";
    }

	/**
	 * Unlike the constants below it, this is only the shared Mobile/ prefix with no endpoint, so
	 * it serves as a base for further path text.
	 */
	public final static String HTTP_PATH_MAIN = LOCALHOST + "Mobile/";
	/**
	 * Sets the pattern used by most constants below. Take HTTP_PATH_LOGIN: it is the base URL
	 * followed by Mobile/user/loginUser?secure_tokenid=, and whatever string is appended becomes
	 * the secure_tokenid value. Appending an empty string leaves the parameter present but empty.
	 */
	public final static String HTTP_PATH_GETTIMERANGEDEF = LOCALHOST
			+ "Mobile/algorithm/GetTimeRangeDef?secure_tokenid=";
	public final static String HTTP_PATH_NEW_WORD = LOCALHOST
			+ "Mobile/algorithm/getMixStatusWord_WithTimeDef?secure_tokenid=";
	public final static String HTTP_PATH_FAV_MAKE = LOCALHOST
			+ "Mobile/content/makefavContent?secure_tokenid=";
	public final static String HTTP_PATH_FAV_REMOVE = LOCALHOST
			+ "Mobile/content/removefavContent?secure_tokenid=";
	public final static String HTTP_PATH_FAV_MINE = LOCALHOST
			+ "Mobile/content/MyFavList?secure_tokenid=";
	public final static String HTTP_PATH_LIKE_MAKE = LOCALHOST
			+ "Mobile/content/ThumbsUp?secure_tokenid=";
	/**
	 * This has no secure_tokenid parameter, so appending text here would extend the path rather
	 * than supply a query value.
	 */
	public final static String HTTP_PATH_QUOTATIONS = LOCALHOST
			+ "Mobile/config/GetRemindXiaosiyulu";

	public final static String HTTP_PATH_IS_MY_FAV_OR_LIKED = LOCALHOST
			+ "Mobile/content/IsMyFavOrLike?secure_tokenid=";
	/**
	 * Both upload paths here have no query string. HTTP_PATH_IMAGE_UPLOAD points at the same
	 * friend/uploadImage endpoint but ends in ?secure_tokenid=, so the two image constants differ
	 * only in that suffix.
	 */
	public final static String HTTP_PATH_UPLOAD_IMAGE = LOCALHOST
			+ "Mobile/friend/uploadImage";
	public final static String HTTP_PATH_UPLOAD_VOICE = LOCALHOST
			+ "Mobile/content/uploadVoice";

	public final static String HTTP_PATH_MAKE_FUN = LOCALHOST
			+ "Mobile/user/afterMakefun?secure_tokenid=";
	public final static String HTTP_PATH_SHARED_BY_READ = LOCALHOST
			+ "Mobile/content/afterRead?secure_tokenid=";
	public final static String HTTP_PATH_SHARED_BY_DRAG = LOCALHOST
			+ "Mobile/content/afterShared?secure_tokenid=";
	public final static String HTTP_PATH_FEEDBACK = LOCALHOST
			+ "Mobile/user/feedBack?secure_tokenid=";

	public final static String HTTP_PATH_TOPIC_MY = LOCALHOST
			+ "Mobile/topic/listbyinputer?secure_tokenid=";
	/**
	 * HTTP_PATH_TOPIC_LISTCOMMENT and HTTP_PATH_TOPIC_DETAIL hold identical strings. Changing one
	 * does not change the other, so both need editing to keep them in step.
	 */
	public final static String HTTP_PATH_TOPIC_LISTCOMMENT = LOCALHOST
			+ "Mobile/topic/detail?secure_tokenid=";
	public final static String HTTP_PATH_TOPIC_DETAIL = LOCALHOST
			+ "Mobile/topic/detail?secure_tokenid=";
	public final static String HTTP_PATH_TOPIC_MY_PART = LOCALHOST
			+ "Mobile/topic/mylist_comment?secure_tokenid=";
	public final static String HTTP_PATH_TOPIC_ADD = LOCALHOST
			+ "Mobile/topic/addTopic_withimage?secure_tokenid=";
	public final static String HTTP_PATH_TOPIC_COMMENT = LOCALHOST
			+ "Mobile/topic/commentTopic?secure_tokenid=";

	/**
	 * 矩阵
	 */
	public final static String HTTP_PATH_IMAGE_UPLOAD = LOCALHOST
			+ "Mobile/friend/uploadImage?secure_tokenid=";
	public final static String HTTP_PATH_GET_FRIENDS = LOCALHOST
			+ "Mobile/friend/MyList?secure_tokenid=";
	public final static String HTTP_PATH_MATCH_FRIENDS = LOCALHOST
			+ "Mobile/friend/getMyRelatedUser?secure_tokenid=";
	public final static String HTTP_PATH_SEARCH_FRIENDS = LOCALHOST
			+ "Mobile/friend/SearchbyName?secure_tokenid=";
	public final static String HTTP_PATH_REMOVE_FRIENDS = LOCALHOST
			+ "Mobile/friend/Remove?secure_tokenid=";
	public final static String HTTP_PATH_FRIEND_STATUS = LOCALHOST
			+ "Mobile/friend/getMyfriendStatus?secure_tokenid=";
	public final static String HTTP_PATH_GET_USERINFO = LOCALHOST
			+ "Mobile/user/MyInfoDetail?secure_tokenid=";
	public final static String HTTP_PATH_GET_USERINFO_WITH_ENCRYPTED_ID = LOCALHOST
            + "Mobile//friend/getUserInfo_WithEncryptedId?secure_tokenid=";

	public final static String HTTP_PATH_UPLOAD_USERHEAD = LOCALHOST
			+ "Mobile/user/uploadUserheadImg?secure_tokenid=";
	public final static String HTTP_PATH_GET_TEMP_FRIEND = LOCALHOST
			+ "Mobile/friend/GetMyTempFriendList?secure_tokenid=";
	public final static String HTTP_PATH_REMOVE_TEMP_FRIEND = LOCALHOST
			+ "Mobile/friend/RemoveTempFriend?secure_tokenid=";
	public final static String HTTP_PATH_REMOVE_TEMP_FRIEND_BY_TIME = LOCALHOST
			+ "Mobile/friend/removeTempFriend_Up2Time?secure_tokenid=";
	public final static String HTTP_PATH_SAVE_TEMP_FRIEND = LOCALHOST
			+ "Mobile/friend/SaveTempFriend?secure_tokenid=";

	public final static String HTTP_PATH_UPDATE_USERINFO = LOCALHOST
			+ "Mobile/user/UpdateMyInfo?secure_tokenid=";
	public final static String HTTP_PATH_UPDATE_PASSWORD = LOCALHOST
			+ "Mobile/user/UpdatePwd?secure_tokenid=";
	public final static String HTTP_PATH_LOGIN = LOCALHOST
			+ "Mobile/user/loginUser?secure_tokenid=";
	/**
	 * HTTP_PATH_LOGIN_3PARTY and HTTP_PATH_LOGIN_THIRDPARTY resolve to the same loginThrough3Part
	 * URL, so either name reaches the same endpoint.
	 */
	public final static String HTTP_PATH_LOGIN_3PARTY = LOCALHOST
			+ "Mobile/user/loginThrough3Part?secure_tokenid=";
	public final static String HTTP_PATH_LOGIN_THIRDPARTY = LOCALHOST
			+ "Mobile/user/loginThrough3Part?secure_tokenid=";
	public final static String HTTP_PATH_VERIFY_AVAILABILITY_OR_LOGINSTATUS = LOCALHOST
			+ "Mobile/user/Validate?secure_tokenid=";

	public final static String HTTP_PATH_SAVE_AND_GET_JUNG_RESULT = LOCALHOST
			+ "Mobile/algorithm/SaveRonggeTest?secure_tokenid=";
	public final static String HTTP_PATH_GET_JUNG_TEXT = LOCALHOST
			+ "Mobile/algorithm/getRonggeWord?secure_tokenid=";

	public final static String HTTP_PATH_SAVE_MANDARA_RESULT = LOCALHOST
			+ "Mobile/algorithm/SaveMantuoluoTest?secure_tokenid=";
	public final static String HTTP_PATH_GET_MANDARA_TEXT = LOCALHOST
			+ "Mobile/algorithm/getMantuoluoWord?secure_tokenid=";

	/**
	 * Registration takes the secure_tokenid suffix, while the two SMS paths below it end with no
	 * query string at all.
	 */
	public final static String HTTP_PATH_REGISTER = LOCALHOST
			+ "Mobile/user/Register?secure_tokenid=";
	public final static String HTTP_PATH_VERIFY_SMS = LOCALHOST
			+ "Mobile/user/VerifyNameAndSMS";
	public final static String HTTP_PATH_SEND_SMS = LOCALHOST
			+ "Mobile/user/SendVerifyCode";

	/**
	 * 获取公共配置
	 */
	public final static String HTTP_PATH_GET_BASE_INFO = LOCALHOST
			+ "Mobile/config/getCommonConfig";
	/**
	 * 获取省市的对应关系
	 */
	public final static String HTTP_PATH_GET_CITY = LOCALHOST
			+ "Mobile/config/ProvinceCityMap";
	/**
	 * The new-token path ends with no secure_tokenid parameter, unlike most of the user endpoints
	 * above.
	 */
	public final static String HTTP_PATH_GET_TOKENID = LOCALHOST
			+ "Mobile/user/NewToken";

	/**
	 * This is the only endpoint written as a full absolute URL instead of being built from
	 * LOCALHOST. Changing LOCALHOST leaves it untouched.
	 */
	public final static String HTTP_PATH_GET_IP = "http://city.ip138.com/ip2city.asp";

	public final static String HTTP_PATH_GETDATENATURE = LOCALHOST
			+ "Mobile/algorithm/GetDateNature?secure_tokenid=";

	/**
	 * HTTP_PATH_GETINTERFACEWORD and HTTP_PATH_ALGRITHM are the same getInterfaceWord URL under
	 * two names.
	 */
	public final static String HTTP_PATH_GETINTERFACEWORD = LOCALHOST
			+ "Mobile/algorithm/getInterfaceWord?secure_tokenid=";
	public final static String HTTP_PATH_ALGRITHM = LOCALHOST
			+ "Mobile/algorithm/getInterfaceWord?secure_tokenid=";

	public final static String HTTP_PATH_GETMOODWORD = LOCALHOST
			+ "Mobile/algorithm/getMoodWord?secure_tokenid=";

    /**
     * 心情记录算法（获取默认提示场景分类--》延迟发送消息功能）
     */
    public final static String HTTP_PATH_GET_DELAY_MSG_SCENE_WORD = LOCALHOST
            + "Mobile/algorithm/getDefaultSceneWord?secure_tokenid=";

	public final static String HTTP_PATH_WITHDATETIME = LOCALHOST
			+ "Mobile/algorithm/getActionWord_WithDateTime?secure_tokenid=";

    /**
     * put算法
     */
    public final static String HTTP_PATH_GET_FILTER_CLASS_LIST = LOCALHOST
            + "Mobile/algorithm/startFilter?secure_tokenid=";
    /**
     * Unlike the neighbouring algorithm paths, this one carries no query string, so nothing is
     * appended after getMakefunMsgStructs.
     */
    public final static String HTTP_PATH_GET_STRUCTS = LOCALHOST
            + "Mobile/algorithm/getMakefunMsgStructs";

	/**
	 * get算法
	 */
	public final static String HTTP_PATH_GET_BASE_CLASS_LIST = LOCALHOST
			+ "Mobile/algorithm/StartRunning?secure_tokenid=";
	/**
	 * Both GetResultBypage and GetLastResult follow the open secure_tokenid= pattern. Any further
	 * request parameters therefore have to come after the appended value.
	 */
	public final static String HTTP_PATH_GET_MORE_CLASS_LIST = LOCALHOST
			+ "Mobile/algorithm/GetResultBypage?secure_tokenid=";

	public final static String HTTP_PATH_GET_LATEST_CLASN_LIST = LOCALHOST
			+ "Mobile/algorithm/GetLastResult?secure_tokenid=";
	/**
	 * 随机获取话题图片url
	 */
	public final static String HTTP_PATH_GET_RAN_COVER_IMG_URL = LOCALHOST
			+ "Mobile/algorithm/randomCoverImgUrl?secure_tokenid=";

	/**
	 * The three friend-request paths share the friend/ prefix and the open token suffix, as do the
	 * chat-group paths further down.
	 */
	public final static String HTTP_PATH_SEND_FRIENDS_REQUEST = LOCALHOST
			+ "Mobile/friend/sendFriendReques?secure_tokenid=";
	public final static String HTTP_PATH_SEND_FRIENDS_OPT = LOCALHOST
			+ "Mobile/friend/mutualAddFriend?secure_tokenid=";
	public final static String HTTP_PATH_FRIENDS_REQUEST = LOCALHOST
			+ "Mobile/friend/getFriendRequest?secure_tokenid=";

	public final static String HTTP_PATH_LOGINOUT = LOCALHOST
			+ "Mobile/user/loginOut?secure_tokenid=";
	public final static String HTTP_PATH_GET_OFFLINE_MESSAGES = LOCALHOST
			+ "Mobile/friend/getMyOfflineMessages?secure_tokenid=";
	public final static String HTTP_PATH_SET_OFFLINE_MESAGE_ACK = LOCALHOST
			+ "Mobile/friend/setOfflineMesageACK?secure_tokenid=";

    /**
     * From here to the end, each chat-group, calendar and intimate-friend path is LOCALHOST plus a
     * Mobile/friend/ or Mobile/calendar/ endpoint ending in ?secure_tokenid=, so all of them are
     * completed the same way.
     */
    public final static String HTTP_PATH_GET_MY_GROUP_LIST = LOCALHOST
            + "Mobile/friend/getMyChatGroupList?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_DETAILS = LOCALHOST
			+ "Mobile/friend/getChatGroupInfoTotal?secure_tokenid=";
    public final static String HTTP_PATH_ADD_CHAT_GROUP_MEMBERS = LOCALHOST
            + "Mobile/friend/addChatGroupMembers?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_CREATE = LOCALHOST
			+ "Mobile/friend/createChatGroup?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_ALTER = LOCALHOST
			+ "Mobile/friend/modifyChatGroup?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_KICK_MEMBER_OUT = LOCALHOST
			+ "Mobile/friend/kickMemberOut?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_JOIN = LOCALHOST
			+ "Mobile/friend/joinChatGroup?secure_tokenid=";
	public final static String HTTP_PATH_CHAT_GROUP_QUIT = LOCALHOST
			+ "Mobile/friend/quitChatGroup?secure_tokenid=";
	/**
	 * As with every other LOCALHOST-based constant, this value is fixed at compile time and
	 * inlined into the classes that use it.
	 */
	public final static String HTTP_PATH_CHAT_GROUP_DELETE = LOCALHOST
			+ "Mobile/friend/deleteChatGroup?secure_tokenid=";

    /**
     * 添加日程
     */
    public final static String HTTP_PATH_CALENDAR_ADD_SCH = LOCALHOST
            + "Mobile/calendar/addSchedule?secure_tokenid=";
    /**
     * 删除日程
     */
    public final static String HTTP_PATH_CALENDAR_DELETE_SCH = LOCALHOST
            + "Mobile/calendar/delSchedule?secure_tokenid=";
    /**
     * 查看日程详情
     */
    public final static String HTTP_PATH_CALENDAR_VIEW_SCH_DETAILS = LOCALHOST
            + "Mobile/calendar/Detail?secure_tokenid=";
    /**
     * 修改日程
     */
    public final static String HTTP_PATH_CALENDAR_UPDATE_SCH = LOCALHOST
            + "Mobile/calendar/updateSchedule?secure_tokenid=";
    /**
     * 获取日程列表
     */
    public final static String HTTP_PATH_CALENDAR_GET_SCH_LIST = LOCALHOST
            + "Mobile/calendar/CalendarEventsBydateRange?secure_tokenid=";
    /**
     * 转为普通群
     */
    public final static String HTTP_PATH_TRANSFER_FOREVER_GROUP = LOCALHOST
            + "Mobile/friend/transferToNormalGroup?secure_tokenid=";
    /**
     * 请求人主动解除亲友关系
     */
    public final static String HTTP_PATH_CANCEL_INTIMATE_FRIEND = LOCALHOST
            + "Mobile/friend/cancelIntimateFriendRelation?secure_tokenid=";
    /**
     * 被邀请人回应好友请求
     */
    public final static String HTTP_PATH_REPONSE_INTIMATE_FRIEND = LOCALHOST
            + "Mobile/friend/reponseIntimateFriendRequest?secure_tokenid=";
    /**
     * 获取最终 亲友、联系人 合并后的列表
     */
    public final static String HTTP_PATH_NEW_GET_ALL_FRIEND = LOCALHOST
            + "Mobile/friend/getMyFriendListByIntimateAndCapital?secure_tokenid=";
    /**
     * 验证用户是否处于好友关系,可以是亲友临时群
     */
    public final static String HTTP_PATH_VERIFY_TEMP_GROUPS = LOCALHOST
            + "Mobile/friend/verifyTempGroups?secure_tokenid=";

    /**
     * 验证是否是单独群
     */
    public final static String HTTP_PATH_VERIFY_SINGLE_GROUP = LOCALHOST
            + "Mobile/friend/verifySingleGroup?secure_tokenid=";
}
