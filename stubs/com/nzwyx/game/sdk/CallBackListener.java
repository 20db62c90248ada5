/*
 * Stand-in for the channel SDK's answer listener (the SDK, a sign-in and billing service, is not
 * served).
 */
package com.nzwyx.game.sdk;

public interface CallBackListener {
    void callBack(int code, String msg);
}
