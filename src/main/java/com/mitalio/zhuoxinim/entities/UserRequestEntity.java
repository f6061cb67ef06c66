/*
 * Public-field request record. _id and from_cust_id start at 0, and status, type and time are free
 * text with no checks.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 请求实体Entity
 * 
 */
public class UserRequestEntity {

    public int _id = 0;
    public String content;
    public String image_path;
    public String request_status;
    public String request_time;
    public String request_type;
    public long from_cust_id = 0;
    public String from_cust_name;
    public long notice_id;
    public String from_school_name;

}
