/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler), which is not served here.
 * PushAgent.deliver hands a message to it: a "custom" message to dealWithCustomMessage, any other one is shown
 * as the notification getNotification builds.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify((int) System.currentTimeMillis(), getNotification(context, msg));
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new NotificationCompat.Builder(context).setContentTitle(msg.title)
                .setContentText(msg.text).setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true).build();
    }

    /** The app's icon, or a plain square when the app has none. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                context.getApplicationInfo().icon);
        if (icon == null) {
            icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.GRAY);
        }
        return icon;
    }
}
