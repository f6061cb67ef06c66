/*
 * Serializable holder for a token string with an int expire time.
 */
package com.alnemex.zx.metome.bean.qiniu;

import java.io.Serializable;

import lombok.Data;

@Data
public class QiNiuToken implements Serializable {

    private int expireTime;
    private String token;
    /**
     * Epoch milliseconds taken at construction; the setter can replace it.
     */
    private long currentTime = System.currentTimeMillis();


}
