/*
 * Wraps one OriUgc; it has the same shape as SyncUgcCreate and differs only by class.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import lombok.Data;

@Data
public class SyncUgcUpdate {

    private OriUgc ugc;

}
