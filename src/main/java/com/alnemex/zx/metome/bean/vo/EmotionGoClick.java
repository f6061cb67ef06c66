/*
 * Carries a click's id with a group id defaulting to 0.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class EmotionGoClick {
    private int id;
    private int groupId = 0;
}
