/*
 * Carries five string fields (app id, secret key, current time, nonce and sign) with Lombok
 * accessors and no checks on their contents.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SecurityInfo implements Serializable {
    private String appId;
    private String secretKey;
    private String currentTime;
    private String nonce;
    private String sign;

}
