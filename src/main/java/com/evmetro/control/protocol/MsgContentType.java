package com.evmetro.control.protocol;

/**
 * Category codes are strings. 15 and 24 are listed in the comment but have no constant here.
 */
public class MsgContentType {
	/* category */
    // 1：文字，2：图片，3：动画表情，4：语音，5：视频，6：文件'
    // ，7：注册邀请，8：好友邀请，9：同意(确认)邀请，10：通过验证，11：新闻，12：活动，13：商务 14: 修改照片 15：短信
    // 16：表情 17：位置' 18：注册成功 19：进入微信群、 20：退出微信群 21：更改微信群名称 22：申请加入 23：同意加入 24：拒绝加入
	//群聊 25：申请进群 26：群修改照片 27：删除群消息
	
	
	
	//新消息
	public static final int SYSTEM = 1; //系统消息
	
    public static final String TEXT = "1";
    
    public static final String PIC = "2";
    
    public static final String GIF = "3"; //表情
    
    public static final String AUDIO = "4";
    
    public static final String VIDEO = "5";
    
    public static final String FILE = "6";
    
    public static final String REGISTER_INVITE = "7";  //注册邀请
    
    public static final String FRIEND_INVITE = "8";    //好友邀请
    
    public static final String CONFIRM_INVITE = "9";   //同意(确认)邀请
    
    public static final String ACCESS_FRIEND_VERIFY = "10";   //好友验证通过
    
    public static final String NEWS = "11";    //新闻
    
    public static final String ACTIVITY = "12"; //活动
    
    public static final String BUSINESS = "13";  //商务
    
    public static final String PHOTO_UPDATE = "14";  //修改照片
    
    /**
     * Not the same code as GIF (3), although the list above calls both of them an expression.
     */
    public static final String GIF_EXP = "16";
    
    public static final String LOCATION = "17";  //位置
    
    public static final String REGISTER_SUCCESSED = "18";   //注册成功
    
    public static final String ENTRY_GROUP_TALK = "19";   //进入群聊
    
    public static final String QIUT_GROUP_TALK = "20";	//退出群聊
    
    public static final String ALTER_GROUP_TALK_NAME = "21";	//修改群聊名称
    
    public static final String APPLY_JOIN_ORG = "22";	//申请加入组织
    
    public static final String ACCEPT_JOIN_ORG = "23";		//通过加入组织验证
    
    public static final String APPLY_JOIN_GROUP_TALK = "25";	//申请进群
    
    public static final String GROUP_TALK_PHOTO_UPDATE = "26"; //群修改照片
    
    public static final String GROUP_TALK_DELETE = "27"; //删除群消息
    
    public static final String RECOMMEND_FRIENDS = "28";
    
    public static final String RECOMMEND_INFO = "29";
}
