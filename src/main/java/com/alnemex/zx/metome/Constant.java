package com.alnemex.zx.metome;

/**
 * 常量
 */
public interface Constant {

	// 提交请求成功  http code
	public static final int RESULTCODE_VALID = 200;
	// 提交请求失败  http code
	public static final int RESULTCODE_INVALID = 404;
	
	// 主界面上 广播 接受个人信息和背景图片
	public static final String BROADCASTRECEIVER_MAINACTIVITY_UP_DATADIAL_ACTION = "up_datadial_action";
	/**
	 * Action of the broadcast that tells the main screen to refresh its background image; senders
	 * and receivers must use this exact string.
	 */
	public static final String BROADCASTRECEIVER_MAINACTIVITY_UP_BG_ACTION = "up_bg_action";
	
	/**
	 * Extra key for the selected week's index.
	 */
	public static final String WEEK_INDEX = "weekIndex";
	/**
	 * Extra key for the selected day's index.
	 */
	public static final String DAY_INDEX = "dayIndex";
	
	// 日历 显示类型（1:周历、2:日历）
	public static final String DISPLAY_TYPE = "displayType";
	/**
	 * Value stored under DISPLAY_TYPE for the week view.
	 */
	public static final int DISPLAY_TYPE_WEEK = 1;
	/**
	 * Value stored under DISPLAY_TYPE for the day view.
	 */
	public static final int DISPLAY_TYPE_DAY = 2;
	
	public static final int CALENDAR_VIEW_PAGER_ITEMS = 1000;
	
	// 点击日历日期 传递的 intent key [日历日程]
	public static final String INTENT_KEY_CALENDAR_SCHEDULE = "schedule";
	// 点击日历日期 传递的 intent key [日历日程:服务器]
	public static final String INTENT_KEY_CALENDAR_SCHEDULE_SERVER = "scheduleServer";
	
	public static final String PREFS_KEY_CAL_SCHEDULE = "calendarSchedule";
	
	/********** 请求码 START **********/
	public static final int REQUEST_CODE_CALENDER = 1;
	
	/**
	 * Request codes only need to be distinct among requests started from the same activity; the
	 * value 1 is reused by several of them.
	 */
	public static final int REQUEST_CODE_PERSONAL_TAGS = 1;
	public static final int REQUEST_CODE_PLOT_WORDS = 1;
	public static final int REQUEST_CODE_QUIT_TEMP_GROUP = 16;
	/********** 请求码 END **********/
	
	// item 背景图-默认背景
	public static final int DEFAULT_ITEM_BG_IMAGE_WIDTH = 150;
	public static final int DEFAULT_ITEM_BG_IMAGE_HEIGHT = 150;
	
	// operator intent broadcast
	public static final String INTENT_ACTION_CAL_DEL_SCHEDULE = "intent.action.calendar.deleteSchedule";
	
	/**
	 * Zero, the same value as Activity.RESULT_CANCELED.
	 */
	public static final int RESULT_CODE_DEFAULT = 0x0000;	// 默认值

	/*** SharedPreferences [START] ***/
	public static final String PREFS_KEY_ANONY_NAME = "anonyName";	// 昵称
	
	/**
	 * The stored key differs from the constant's name; changing the literal leaves data saved
	 * under the old key unreadable.
	 */
	public static final String PREFS_KEY_TEMP_GROUP_INFOS = "meTome_group_list";	// 临时聊天群组信息列表
	
	public static final String PREFS_KEY_ALL_TGS_LATEST_MSG = "allTgsLatestMsg";	// 所有通过服务增加的聊天室内容
	/*** SharedPreferences [END] ***/
	
	public static final String TEMP_GROUP_NONE_CHATTING = "暂无聊天内容！";

	// Handler 延迟操作 时间(s)
	public static final int DELAY_OPERATION = 1;
	
	// 性别：0-未知;10-男;20-女
	public static final int GENDER_UNKNOWN = 0;
	/**
	 * Genders are spaced by 10: unknown 0, male 10, female 20.
	 */
	public static final int GENDER_MALE = 10;
	public static final int GENDER_FEMALE = 20;
	
	/*** 好友关系 [START]***/
	// 好友关系 中间值
	public static final int FRIEND_RELATION_MEDIAN = 5;
	// 非好友
	public static final int FRIEND_RELATION_IS_STRANGER = -1;
	// 是好友
	public static final int FRIEND_RELATION_IS_FRIEND = 5;
	// 已是亲密好友：好友中值+ 好友中值
	public static final int FRIEND_RELATION_IS_INTIMATE = 10;
	/*** 好友关系 [END]***/
	
	/*** 检查TOKEN 对应的动作类型 ***/
	// 拖圈圈分享操作
	public static final int CHECK_TOKENID_TYPE_DRAG_SHARED = 0x10;
	// 读取分享
	public static final int CHECK_TOKENID_TYPE_READ_SHARED = 0x09;
	// 验证临时组
	public static final int CHECK_TOKENID_TYPE_VERIFY_TEMP_GROUPS = 0x08;
	// 转固定组
	public static final int CHECK_TOKENID_TYPE_TRANSFER_FOREVER_GROUP = 0x07;
	// 退出临时组
	public static final int CHECK_TOKENID_TYPE_QUIT_TEMP_GROUP = 0x06;
	// 创建临时组
	public static final int CHECK_TOKENID_TYPE_CREATE_TEMP_GROUP = 0x05;
	// 获取筛选之外朋友
	public static final int CHECK_TOKENID_TYPE_GET_FILTER_CLASS = 0x04;
	
	// 添加临时好友
	public static final int CHECK_TOKENID_TYPE_ADD_TEMP_FRIEND = 0x03;
	// 收藏
	public static final int CHECK_TOKENID_TYPE_FAVORITE = 0x03;
	// 获取 更多分类 界面信息
	public static final int CHECK_TOKENID_TYPE_GET_MORE_CLASS = 0x02;
	// 设置 喜欢的分类
	public static final int CHECK_TOKENID_TYPE_LIKED = 0x02;
	// 获取 荣格维度 结果
	public static final int CHECK_TOKENID_TYPE_GET_JUNG_RESULT = 0x02;
	// 获取 基本分类 界面信息
	public static final int CHECK_TOKENID_TYPE_GET_BASE_CLASS = 0x01;
	// 是否已收藏或喜欢
	public static final int CHECK_TOKENID_TYPE_IS_MY_FAC_OR_LIKED = 0x01;
	// 获取 荣格维度 信息
	public static final int CHECK_TOKENID_TYPE_GET_JUNG_LIST = 0x01;
	
	/** 分类筛选参数 START **/
	public static final String CLASSIFICATION_FILTER_ALL = "";
	/**
	 * Filter codes are sent as strings, not ints.
	 */
	public static final String CLASSIFICATION_FILTER_ARTICLE = "10";
	public static final String CLASSIFICATION_FILTER_MUSIC = "20";
	public static final String CLASSIFICATION_FILTER_ADVISE = "30";
	/** 分类筛选参数 END **/
	
	/** 更多分类列表项 - 最大标签数 **/
	public static final int CLASS_LIST_ITEM_TAGS_MAX = 4;
	/**
	 * Tags are joined with this separator, and at most CLASS_LIST_ITEM_TAGS_MAX of them are shown.
	 */
	public static final String CLASS_LIST_ITEM_TAGS_SPLIT = ",";
	
	/**
	 * Receivers match on the literal action string, not on the constant's name.
	 */
	public static final String INTENT_ACTION_RECE_ENTRY_TALK_GROUP = "intent.action.receive.create.group";
	
	// 数字 百
	public static final int HUNDRED_BIT_NUM = 100;
	// 数字 十
	public static final int TEN_BIT_NUM = 10;
	
	/**
	 * These are MIME type strings, not file extensions.
	 */
	public static final String EXTENSION_JPEG = "image/jpeg";
	public static final String EXTENSION_GIF = "image/gif";
	public static final String EXTENSION_JPG = "image/jpg";
	
	// 临时聊天 消息 延迟时间（历史记录中）
	public static final int DELAY_REPORT = 4;
	
	/**
	 * 临时聊天室 可见性 延时设置
	 */
	public static final int TEMP_CHAT_ROOM_VISIBILITY_DELAY_TIME = 800;
	
	/**
	 * Favorite and liked flags are the strings "1" and "0", not booleans.
	 */
	public static final String FAVORITE_TYPE_YES = "1";
	public static final String FAVORITE_TYPE_NO = "0";
	
	/**
	 * 小米
	 */
	public static final String VENDOR_XIAOMI = "XiaoMi";
	
	/**
	 * 临时群组 群组类型
	 * 固定组
	 * 临时组
	 */
	public static final String GROUP_TYPE_FOREVER = "1";
	/**
	 * Here "0" means a temporary group; in GROUP_QUIT_TYPE_* "0" means a voluntary quit, so the
	 * two sets must not be mixed.
	 */
	public static final String GROUP_TYPE_TEMP 	  = "0";
	
	// 群组退出方式：主动退出 / 超时退出
	public static final String GROUP_QUIT_TYPE_INITIATIVE = "0";
	public static final String GROUP_QUIT_TYPE_TIME_OUT = "1";
	
	// 临时组 是否有效
	public static final int TEMP_GROUP_IS_VALID = 1;
	/**
	 * Validity is an int flag, while group type and quit type are strings.
	 */
	public static final int TEMP_GROUP_IS_INVALID = 0;
	
	public static final String FLAG_TEMP_GROUP 	  = "1";	// 临时组标识
	/**
	 * Paired with FLAG_TEMP_GROUP: "1" marks a temporary group message and "0" anything else.
	 */
	public static final String FLAG_OTHERS_SOCKET = "0";
	public static final String LIKED_TYPE_YES = "1";
	public static final String LIKED_TYPE_NO = "0";
	
	
	/**
	 * 默认密码 长度 范围
	 */
	public static final int PWD_LEN_MIN = 6;
	/**
	 * Password length limits: 6 to 16 characters.
	 */
	public static final int PWD_LEN_MAX = 16;
	
	/**
	 * 组群退出状态码
	 */
	public static final int RESULT_CODE_QUIT_TEMP_GROUP = 0x110;
	
	// 时间调度 intent
	public static final String INTENT_ACTION_TIMER_QUIT_TEMP_GROUP = "intent.action.timer.quit.temp_group";	// 定时退出 临时组(联系人管理界面)
	/**
	 * 15 * 60 * 1000 = 900000 ms, which is 15 minutes. The product fits in an int before it is
	 * widened to long.
	 */
	public static final long TEMP_GROUP_EXIST_ALL_MILLIS = 15 * 60 * 1000;	// 临时组 存在的 全部时间(ms)
	
	// 系统消息标签
	public static final String TAG_SYSTEM_MSG_NORMAL = "normal";
	/**
	 * Tag for system messages that concern temporary groups.
	 */
	public static final String TAG_SYSTEM_MSG_TEMP = "temp";
	
	
	//  ------  Handler操作（[APP]->[服务]） START  ------  //
	/** 剧情词测试维度 **/
	public static final int PLOT_WORDS_TEST_ALL = 5;		// 全部（荣格八维）
	/**
	 * The values are dimension counts: 5 means all (the eight Jungian dimensions), 3 means three
	 * and 1 means one.
	 */
	public static final int PLOT_WORDS_TEST_THREE = 3;	// 三维
	public static final int PLOT_WORDS_TEST_ONE = 1;	// 一维
	//  ------  Handler操作（[APP]->[服务]） END  ------  //
	
	//  ------  Handler延时的操作（[服务]->[APP]） START  ------  //
	public static final int DELAY_HIDE_LATEST_MSG_VIEW = 3;
	/**
	 * Hide uses 3 and show uses 2, so the two operations stay distinct values.
	 */
	public static final int DELAY_SHOW_LATEST_MSG_VIEW = 2;
	//  ------  Handler延时的操作（[服务]->[APP]） END  ------  //

	
	//  ------  intent扩展值 START  ------  //
	// 注册 方式（1:普通;2:QQ;3:微信）
	public static final String INTENT_KEY_REGISTER_TYPE = "registerType";
	/**
	 * These values are read under INTENT_KEY_REGISTER_TYPE.
	 */
	public static final int INTENT_VALUE_REGISTER_NORMAL = 1;
	public static final int INTENT_VALUE_REGISTER_QQ = 2;
	public static final int INTENT_VALUE_REGISTER_WECHAT = 3;
	
	// 注册结果
	public static final int RESULT_CODE_REIGHSTER_NORMAL = 0x101;
	/**
	 * The results follow the order of the register types: 0x101, 0x102 and 0x103 (257 to 259) for
	 * normal, QQ and WeChat.
	 */
	public static final int RESULT_CODE_REIGHSTER_QQ = 0x102;
	public static final int RESULT_CODE_REIGHSTER_WECHAT = 0x103;

	// 延时消息 扩展名 值
	public static final String INTENT_KEY_DELAY_MSG_BEAN = "delayMsgBean";
	
	// 临时聊天室 扩展名 int值
	public static final String INTENT_KEY_FROM_VIEW = "fromView";
	
	// 分享目标
	public static final int SHARE_WECHAT_FRIEND = 0;
	public static final int SHARE_WECHAT_COMMENT = 1;
	/**
	 * Share targets are 0, 1 and 3; the value 2 is not assigned.
	 */
	public static final int SHARE_QQ = 3;
	
	// 好友 信息
	public static final String INTENT_KEY_FRIEND = "Friend";
	
	public static final String INTENT_KEY_TEMP_FRIEND_LIST = "tempFriendList";
	
	// 好友关系 信息
	public static final String INTENT_KEY_FRIEND_RELATION = "friendRelation";
	
	// 签名信息/动态信息
	public static final String INTENT_KEY_MOOD_INFO = "moodInfo";
	
	// 选择的群组数据
	public static final String INTENT_KEY_TEMP_GROUP_INFO = "tempGroupInfo";
	public static final String INTENT_KEY_TEMP_GROUP_NAME = "tempGroupName";
	public static final String INTENT_KEY_TEMP_GROUP_DESC = "tempGroupDesc";
	/**
	 * Unlike the other keys, this one is snake_case; receivers must use the same literal.
	 */
	public static final String INTENT_KEY_TEMP_GROUP_CHAT_ID = "chat_id";
	// 聊天类型
	public static final String INTENT_KEY_TEMP_GROUP_CHAT_TYPE = "chatType";
	// 选择的群组信息 index
	public static final String INTENT_KEY_TEMP_GROUP_SELECTED_INDEX = "tempGroupSelectedIndex";
	
	// 列表项 index
	public static final String INTENT_KEY_LIST_ITEM_POSITION = "itemPosition";
	// 分类
	public static final String INTENT_KEY_CLASSIFICATION = "classification";
	
	// 荣格维度信息
	public static final String INTENT_KEY_GAME_JUNG = "plotWords";
	
	// 曼荼罗信息
	public static final String INTENT_KEY_GAME_MANDARA = "mandara";
	
	// search 好友结果
	public static final String INTENT_KEY_SEARCH_FRIEND = "searchFriend";
	// search 群组结果
	public static final String INTENT_KEY_SEARCH_GROUP = "searchGroup";

	
	//  ------  intent扩展值 END  ------  //
	
	// Preferences key START //
	public static final String PREFS_KEY_PLOT_WORDS_TIME = "plotWordsHisTime";
	/**
	 * Time and index of the last mandala history entry, stored separately.
	 */
	public static final String PREFS_KEY_MANDARA_HIS_TIME = "mandaraHistoryTime";
	public static final String PREFS_KEY_MANDARA_HIS_INDEX = "mandaraHistoryIndex";
	// 标识是否 已经玩过 剧情词
	public static final String PREFS_KEY_IS_PLAYED_PLOT_WORDS = "isPlayedPlotWords";
	// Preferences key END //
	
	// 默认发送接收好友阅读消息 延时时间
	public static final int SEND_READ_SHARED_DELAY = 8000;
}
