/*
 * Wraps one OriUgc object; Lombok @Data generates its getter and setter.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import lombok.Data;

@Data
public class SyncUgcCreate {

    private OriUgc ugc;

}
