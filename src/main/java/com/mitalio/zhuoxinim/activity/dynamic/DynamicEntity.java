package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.entities.Size;

import java.util.ArrayList;

/**
 * One dynamic (feed post). Counts and ids stay strings as delivered, except module_id.
 */
public class DynamicEntity {
    //动态编号
	public String info_id;
    //客户ID
    public String cust_id;
    //客户名称
    public String cust_name;
    //动态创建时间
    public String creation_date;
    // 动态启动时间
    public String start_date;
    //被转发的目标名称
    public String target_name;
    //动态文本内容
    public String content = "";
    //图片数量
    public String file_count;
    //喜欢用户
    public ArrayList<Praise> like_list;// 点赞用户头像列表
    //喜欢数目
    public String like_count;
    // 是否已点赞
    public String is_like;
    //回复内容
    public ArrayList<Reply> reply_list;
    //回复数目
    public String reply_count;
    //被转发的模块id
    public int module_id;
    //被转发的目标id
    public String target_id;
    //被转发的模块名称
    public String target_module_name;
    //上传文件信息
    public ArrayList<Imgs> file;
    //小文件尺寸
    public Size small_file_size;

}
