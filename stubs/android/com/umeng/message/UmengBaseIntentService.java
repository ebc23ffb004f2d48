/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengBaseIntentService), which is not served here.
 * The SDK starts the app's push service with the message JSON in the extra "body"; this base hands each start
 * to onMessage and stops.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class UmengBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onMessage(Context context, Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
