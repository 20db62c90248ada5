/*
 * Game activity that wires a game SDK into the Android lifecycle. onCreate, onStart, onResume,
 * onPause, onStop, onRestart, onDestroy, onNewIntent and onActivityResult each run the base
 * activity's version first and then forward the same event to the SDK manager's default instance.
 * onCreate also gives NZWHelper this activity before the SDK's own onCreate runs. The back key is
 * taken over entirely: a press asks the SDK how to exit, and its callback either closes the app at
 * once or shows a confirmation dialog.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.nzwyx.game.common.code.impl.JsonObjectCoder;
import com.nzwyx.game.sdk.CallBackListener;
import com.nzwyx.game.sdk.GameSdkManager;

import org.cocos2dx.sdk.NZWHelper;

public class NZWActivity extends AppActivity {
    static final String TAG = "NZWActivity";

    public static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    public static final Uri ATTRIBUTION_ID_CONTENT_URI =
            Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    private String userToken;
    private boolean isInit = false;
    private JsonObjectCoder mJsonObjectCoder;
    private static SharedPreferences sharedPreferences;

    private boolean isSdkInitialized = false;

    @Override
    protected void initThirdSdk() {
        Log.d(TAG, "initThirdSdk start ");
        // Only wraps the base class setup in start and end log lines.
        super.initThirdSdk();
        Log.d(TAG, "initThirdSdk end ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NZWHelper.init(this);
        GameSdkManager.defaultSDK().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        GameSdkManager.defaultSDK().onActivityResult(this, requestCode, resultCode,
                data);
    }

    public void onDestroy() {
        super.onDestroy();
        GameSdkManager.defaultSDK().onDestroy(this);
    }

    protected void onResume() {
        super.onResume();

        GameSdkManager.defaultSDK().onResume(this);
    }

    protected void onPause() {
        super.onPause();
        GameSdkManager.defaultSDK().onPause(this);
    }

    protected void onStart() {
        super.onStart();
        GameSdkManager.defaultSDK().onStart(this);
    }

    protected void onRestart() {
        super.onRestart();
        GameSdkManager.defaultSDK().onRestart(this);
    }

    protected void onStop() {
        super.onStop();
        GameSdkManager.defaultSDK().onStop(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSdkManager.defaultSDK().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the lifecycle callbacks, permission results go only to the base class and are not
        // passed to the SDK manager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Both the down and the up events of the back key are consumed by returning true, so the
        // base activity never receives them; only the down event asks the SDK to exit, so one
        // press makes one request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出游戏
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The SDK decides how to exit and reports through the callback; codes other than
                // 241 and 243 leave the game running.
                GameSdkManager.defaultSDK().exitGame(this, keyCode, event, new CallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        switch (code) {
                            case 241://游戏直接退出
                                // finish() starts closing the activity and killProcess then ends
                                // the process right away.
                                NZWActivity.this.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                break;
                            case 243://由游戏弹出退出确认框
                                // The negative button only dismisses the dialog; the positive one
                                // closes the activity and kills the process as in case 241.
                                new AlertDialog.Builder(NZWActivity.this).setMessage("是否退出游戏？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        NZWActivity.this.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }).create().show();
                                break;
                        }
                    }
                });
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs and defers to the base class; back key presses never reach it because
        // dispatchKeyEvent consumes them.
        Log.d(TAG, "onKeyDown ");
        return super.onKeyDown(keyCode, event);
    }

}
