/*
 * Holds one comment on a dynamic, either text or voice. is_playing and is_downing are client-side
 * flags that start at 0 and are not read from the reply list.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

public class Reply {
	public String reply_id;
	/** >0 为回复评论，0 为该动态下的评论 */
	public int source_cust_id;
	public String source_cust_name;
	public String source_display_id;
	public String display_id;
	public String cust_id;
	public String cust_name;
	/** 创建日期 */
	public String creation_date;
	/** 类型，1为文字评论，2为语音评论 */
	public int type_id;
	/** 文字评论的内容，例如：赞 */
	public String reply_content;
	/** 语音评论 ：存储播放地址.. */
	public String file_path;
	/** 语音播放时长，单位秒 */
	public int audioTime;
	/** 是否在播放，0否，1是 */
	public int is_playing = 0;
	/** 是否在下载，0否，1是 */
	public int is_downing = 0;
}
