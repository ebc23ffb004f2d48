/*
 * Stand-in for the Umeng push SDK (com.umeng.message.IUmengUnregisterCallback), which is not served here.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
