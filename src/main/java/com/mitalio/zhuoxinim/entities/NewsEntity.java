/*
 * Plain public-field holder for a news item's id, title, page address and header picture.
 */
package com.mitalio.zhuoxinim.entities;

public class NewsEntity {
    public String id;
    public String title;
    /** 新闻页的地址*/
    public String url;
    /** 新闻头图 */
    public String picture;
}
