package com.evmetro.control.protocol;

/**
 * Reserved account ids for system senders.
 */
public class SysAccount { //系统账户类型
	
	public static final int TEAM = 10000; //团队
	
	public static final int CAMPAIGN = 10001; //活动	
	
	public static final int NEWS = 10002; //新闻
	
	public static final int BUSINESS = 10003; //商务

}
