/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar), which is not served here.
 * The registration state is the one PushAgent keeps in the device's preferences.
 */
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(PushAgent.prefs(context).getString(PushAgent.KEY_REG_ID, null));
    }
}
