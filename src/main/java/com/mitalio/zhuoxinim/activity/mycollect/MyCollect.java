package com.mitalio.zhuoxinim.activity.mycollect;

import java.io.Serializable;

/**
 * One saved item. It is passed between screens as a Serializable intent extra, so its fields must
 * stay serializable.
 */
public class MyCollect implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int module_id=0;//收藏来源模块ID
    public int target_id=0 ;//目标对象ID
    public String title="";//收藏标题 摘要 
    public String from_cust_id="";//收藏来源者  cust_id
    public String from_cust_name="";//收藏来源者  cust_name 
    public int type_id=0;//收藏分类
    /**
     * Unix seconds stored as a string, parsed where it is shown.
     */
    public String collect_time="";//收藏时间
    public String pic_url="";    //图片链接
    public String url="";
    /**
     * The server-side key used for deletion.
     */
    public int favorite_id;
    /**
     * Unlike the other strings, this starts as null.
     */
    public String content;
}
