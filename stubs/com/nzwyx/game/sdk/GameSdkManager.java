/*
 * Stand-in for the channel SDK (a sign-in and billing service, not served). Each call is logged
 * under SboRanSdkTag and answered at once through its listener: init checks the app id and key,
 * login signs in a local guest account, billing answers unpaid and exit leaves the dialog to the
 * game. Only a test's own call to answerNext or fireLogout changes those answers, as the SDK's
 * own screens would.
 */
package com.nzwyx.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import com.nzwyx.game.sdk.data.bean.GameRoleInfo;
import com.nzwyx.game.sdk.platform.PayData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameSdkManager {
    public static final String SboRanSdkTag = "SboRanSdk";

    private static final GameSdkManager sInstance = new GameSdkManager();

    private final Map<String, Pair<Integer, String>> nextAnswers = new HashMap<>();
    private CallBackListener logoutListener;

    public static GameSdkManager defaultSDK() {
        return sInstance;
    }

    public static String getChannel() {
        return "local";
    }

    /** For tests: the code and message that the next login, pay or exitGame call answers. */
    public void answerNext(String method, int code, String msg) {
        nextAnswers.put(method, Pair.create(code, msg));
    }

    /** For tests: the SDK's own account screen logging out (215) or switching account (216). */
    public void fireLogout(int code, String msg) {
        logoutListener.callBack(code, msg);
    }

    public void initSDK(Activity activity, GameSdkSetting setting, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        called("initSDK", listener);
        if (TextUtils.isEmpty(setting.getAppid()) || TextUtils.isEmpty(setting.getAppkey())) {
            listener.callBack(103, "appid and appkey are required");
        } else {
            listener.callBack(101, "appid=" + setting.getAppid());
        }
    }

    public void setOnLogoutListener(CallBackListener listener) {
        Log.i(SboRanSdkTag, "setOnLogoutListener");
        logoutListener = listener;
    }

    public void login(Activity activity, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        called("login", listener);
        if (answerAsSet("login", listener)) {
            return;
        }
        SharedPreferences guest = activity.getSharedPreferences("nzw_guest", Context.MODE_PRIVATE);
        String userId = guest.getString("userId", null);
        if (userId == null) {
            userId = "guest-" + UUID.randomUUID();
            guest.edit().putString("userId", userId).apply();
        }
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("token", UUID.randomUUID().toString());
        listener.callBack(210, new JSONObject(account).toString());
    }

    public void showFloatingButton(Activity activity) {
        Log.i(SboRanSdkTag, "showFloatingButton");
    }

    public void reportGameRole(Activity activity, GameRoleInfo roleInfo, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        called("reportGameRole " + roleInfo, listener);
        listener.callBack(231, "reported");
    }

    public void logOut(Activity activity, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        called("logOut", listener);
        listener.callBack(215, "logged out");
    }

    public void pay(Activity activity, PayData payData, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        called("pay " + payData, listener);
        if (!answerAsSet("pay", listener)) {
            listener.callBack(222, "unpaid: this build has no billing");
        }
    }

    public void exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener listener) {
        Log.i(SboRanSdkTag, "exitGame");
        if (!answerAsSet("exitGame", listener)) {
            listener.callBack(243, "the game asks");
        }
    }

    public void onCreate(Activity activity) {
        Log.i(SboRanSdkTag, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(SboRanSdkTag, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(SboRanSdkTag, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(SboRanSdkTag, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(SboRanSdkTag, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(SboRanSdkTag, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(SboRanSdkTag, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(SboRanSdkTag, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(SboRanSdkTag, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static void called(String call, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        Log.i(SboRanSdkTag, call);
        if (listener == null) {
            throw new SDKCallbackListenerNullException(call);
        }
    }

    private boolean answerAsSet(String method, CallBackListener listener) {
        Pair<Integer, String> answer = nextAnswers.remove(method);
        if (answer == null) {
            return false;
        }
        listener.callBack(answer.first, answer.second);
        return true;
    }
}
