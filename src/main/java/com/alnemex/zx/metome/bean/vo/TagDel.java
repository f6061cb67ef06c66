/*
 * Has the same fields as TagClick: id, index, groupId defaulting to 0, and a TagInfo.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.feelinglables.TagInfo;

import lombok.Data;

@Data
public class TagDel {

    private int id;

    private int index;

    private int groupId = 0;

    private TagInfo cell;

}
