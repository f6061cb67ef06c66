package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

/**
 * 动态tag标签点击事件
 */
@Data
public class FeelingLablesItemClick {
    private int viewId;//view id
    private int index;//lables内部index
}
