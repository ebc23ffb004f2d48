/*
 * Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback), which is not served here.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
