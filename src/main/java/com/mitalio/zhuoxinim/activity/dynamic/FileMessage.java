/*
 * Describes one uploaded file to PublishDynamicInvokeItem, which sends these three fields for each
 * picture.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.entities.HttpInvokeResult;

public class FileMessage extends HttpInvokeResult {
    //文件名字
    public String name;
    //文件扩展名
    public String extension;
    // 文件缓存key
    public String cacheKey;
}
