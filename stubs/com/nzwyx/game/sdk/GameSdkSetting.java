/*
 * Stand-in for the channel SDK's settings (the SDK is not served).
 */
package com.nzwyx.game.sdk;

public class GameSdkSetting {
    private String appid;
    private String appkey;
    private boolean debug;
    private int orientation;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setDEBUG(boolean debug) {
        this.debug = debug;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
