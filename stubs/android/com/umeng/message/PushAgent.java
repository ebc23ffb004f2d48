/*
 * Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent), which is not served here.
 * Enabled state and registration id are kept on the device (preferences "umeng_push"); enable makes a
 * registration id when there is none and calls the callback with it; disable drops it and calls back.
 * Handlers and the push service class are stored; deliver(body) is the SDK's part that hands a message to them.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    static final String KEY_ENABLED = "enabled";
    static final String KEY_REG_ID = "registration_id";

    private static PushAgent sInstance;

    private final Context context;
    private boolean debugMode;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<?> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One agent per application (a new application object, as in each Robolectric test, gets a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public void enable(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs(context).edit().putBoolean(KEY_ENABLED, true).putString(KEY_REG_ID, id).commit();
        if (callback != null) {
            callback.onRegistered(id);
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        String id = getRegistrationId();
        prefs(context).edit().putBoolean(KEY_ENABLED, false).remove(KEY_REG_ID).commit();
        if (callback != null) {
            callback.onUnregistered(id);
        }
    }

    public boolean isEnabled() {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public boolean isRegistered() {
        return UmengRegistrar.isRegistered(context);
    }

    public String getRegistrationId() {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
        pushIntentServiceClass = cls;
    }

    /**
     * Delivers one message as the SDK would: nothing while push is off; to the push service (extra "body") when
     * one is set, else to the message handler. Returns whether the message was handed on.
     */
    public boolean deliver(String body) throws Exception {
        if (!isEnabled()) {
            return false;
        }
        if (debugMode) {
            com.umeng.common.message.Log.e("PushAgent", "deliver " + body);
        }
        if (pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
        } else {
            messageHandler.handleMessage(context, new UMessage(new JSONObject(body)));
        }
        return true;
    }
}
