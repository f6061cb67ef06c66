/*
 * Serializable header entity for a live list, with Lombok accessors and a send status that
 * defaults to SUCCESS.
 */
package com.alnemex.zx.metome.bean.ugc;

import java.io.Serializable;

import lombok.Data;

/**
 * 直播列表首条自定义头部item，本身为实体
 */
@Data
public class LiveTopicHeader implements Serializable{

    private String title;

    private String liveImage;

    /**
     * Starts at -1 until a time is set.
     */
    private long time = -1L;

    private String imageUrls;

    public enum SendStatus{
        SUCCESS, FAULT, SENDING
    }

    private SendStatus sendStatus = SendStatus.SUCCESS;
}
