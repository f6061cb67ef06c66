/*
 * Data holder for one notification: ids, title and content text, an activity class and an int
 * action type, with Lombok accessors and both constructors.
 */
package com.alnemex.zx.metome.bean.notification;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NotificationInfo {

    private Integer id;
    private Long msg_id;
    private String title;
    private String content;
    private Class<?> activity;
    private int notificationActionType;
    /**
     * 更新时间
     */
    private String update_time;

}
