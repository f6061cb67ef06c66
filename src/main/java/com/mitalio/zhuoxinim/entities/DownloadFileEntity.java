/*
 * Pairs two long counters, download_total and total, in a Serializable holder with no logic of its
 * own.
 */
package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 *  附件实体Entity
 * 
 */
public class DownloadFileEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public long download_total;
    public long total;
}
