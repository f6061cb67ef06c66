/*
 * Builds and posts a notification with a custom layout from a NotificationInfo; tapping it opens
 * the activity the info names, or MainActivity when it names none. The static counter is bumped
 * once per call and used as both the PendingIntent request code and the notification id, so each
 * call posts a separate notification instead of replacing the last one. Sound is added only while
 * the app is not in the foreground.
 */
package com.alnemex.zx.metome.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.bean.notification.NotificationInfo;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.utils.LogUtil;

public class XGNotification {

    /**
     * Shared by every call and only ever incremented, so ids run 1, 2, 3… for the life of the
     * process.
     */
    private static int count = 0;

    public static void showCustomView(Context context, NotificationInfo info){
        count ++;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

        // TextUtils.isEmpty is true for both null and "", so a missing title shows the app name
        // instead.
        if(TextUtils.isEmpty(info.getTitle())) {
            views.setTextViewText(R.id.title,context.getResources().getString(R.string.app_name));
        }else {
            views.setTextViewText(R.id.title, info.getTitle());
        }
        views.setTextViewText(R.id.content,info.getContent());
        views.setTextViewText(R.id.when,info.getUpdate_time());
        views.setImageViewResource(R.id.icon, R.mipmap.icon);

        Intent intent = new Intent();
        if(info.getActivity() !=null) {
            intent.setClass(context, info.getActivity());
        }else {
            intent.setClass(context, MainActivity.class);
        }
        // A distinct request code per call keeps each notification's PendingIntent apart;
        // FLAG_CANCEL_CURRENT cancels an existing matching one before making a new one.
        PendingIntent pIntent = PendingIntent.getActivity(context,
                count, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContent(views);
        builder.setContentIntent(pIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.icon);
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder produced, so only FLAG_AUTO_CANCEL
        // remains and a tap clears the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        /*应用不在前台时才播放提示音*/
        if (!ActivityTack.isAppOnForeground(context)) {
            notification.defaults = Notification.DEFAULT_SOUND;
            LogUtil.e(XGNotification.class.getName(),"XGNotification YES SOUND");
        }else{
            LogUtil.e(XGNotification.class.getName(),"XGNotification NO SOUND");
        }

        // Passing count as the id is what lets earlier notifications stay on screen.
        nm.notify(count,notification);
    }

}
