/*
 * Serializable pairing of a display name with an integer icon id; Lombok supplies accessors,
 * equality and toString.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class EmotionInfo implements Serializable {
    private String name;
    private int iconId;

    public EmotionInfo(){}

    /**
     * Arguments come icon id first, then name, which is the reverse of the field order.
     */
    public EmotionInfo(int iconId,String name){
        this.name = name;
        this.iconId = iconId;
    }
}
