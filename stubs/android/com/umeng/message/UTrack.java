/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UTrack), which is not served here.
 * The real SDK reports message clicks to Umeng's statistics servers; offline there is nothing to report to.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        com.umeng.common.message.Log.e("UTrack", "click " + msg.msg_id);
    }
}
