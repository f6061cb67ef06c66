package com.alnemex.zx.metome.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A chat message as kept in the me2me_chathistory table: the pushed message plus its id, the
 * receiver, the small image and the send/receive times.
 */
@Getter
@Setter
public class ChatMsgInfo extends MyMessage {
    /**
     * The fields beyond MyMessage are the chat history columns that the pushed message lacks.
     */
    private String uniqueId;
    private String messagetoid;
    private String messageSmallImage;
    private long sendTime;
    private int recTime;
}
