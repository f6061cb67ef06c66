/*
 * Carries a confirmed emotion string with a group id defaulting to 0.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class EmotionConfirm {
    private int groupId = 0;
    private String emotion;
}
