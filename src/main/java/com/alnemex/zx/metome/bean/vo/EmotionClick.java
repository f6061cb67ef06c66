package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.EmotionInfo;

import lombok.Data;

@Data
public class EmotionClick {
    private int id;// MenuId
    private int index;// index in menuList
    /**
     * 0 is the default, so a sender for a multi list must set groupId itself.
     */
    private int groupId = 0;// only multi list use groupId
    private EmotionInfo cell;// hold current emo cell
}
