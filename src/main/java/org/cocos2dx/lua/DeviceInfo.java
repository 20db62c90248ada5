/*
 * Static bridge from the game to Android device services: identifiers, network state, locale,
 * vibration, clipboard, exit and window layout. Methods such as getIMEI, Vibrate,
 * IsNetworkAvailable and getCurrentLanguage dereference the activity stored by the last init call,
 * so they throw NullPointerException if called before init. Constructing an instance records the
 * activity and starts a background thread that requests garbage collection every 200 seconds. On
 * Android P and later it also switches the window to fullscreen and lets it draw into the display
 * cutout. A cutout check posted to the decor view fills statusBarHeight when a cutout exists, and
 * getTopBarHeight then returns that value.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.cq.games.R;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceInfo {
    /**
     * Keeps repeated startAutoGC calls on this instance from starting a second collector thread.
     */
    private boolean bStartAutoGc = false;
    /**
     * Both statics are shared by every static method and overwritten by each new instance, so the
     * most recently constructed activity wins.
     */
    private static DeviceInfo sInstance;
    private static Activity mActivity;
    /**
     * On Android P and later the fullscreen setup touches the activity window, so construct on the
     * thread that owns its views.
     */
    public DeviceInfo(Activity activity) {
        sInstance = this;
        mActivity = activity;
        this.startAutoGC();
        this.setAndroidPFullScreen();
    }

    public static DeviceInfo init(Activity activity) {
        sInstance = new DeviceInfo(activity);
        return sInstance;
    }
     /**
     * 定时GC
     */

    public void startAutoGC(){
        // The thread sleeps 200,000 ms (200 s) between System.gc() requests and loops until
        // interrupted; an interrupt clears runsign, prints the stack trace and lets the thread
        // end.
        if (!bStartAutoGc) {
            new Thread() {
                public void run(){
                    boolean runsign = true;
                    while(runsign){
                        try {
                            Thread.sleep(200000);

                            System.gc();

                            System.out.println("App using GC--");
                        } catch (InterruptedException e) {
                            runsign = false;
                            e.printStackTrace();
                        }

                    }
                }
            }.start();

            bStartAutoGc = true;
        }

    }

    public static DeviceInfo getInstance()
    {
        return sInstance;
    }

    public static String getJavaVersion() {
        return "10001";
    }

    /*
     * 获取设备UUID
     * */
    public static String getMachineCode() {
        // The identifier comes from DeviceUuidFactory built on the stored activity; its UUID is
        // returned in string form and also logged.
        DeviceUuidFactory factory = new DeviceUuidFactory(mActivity);
        String udid = factory.getDeviceUuid().toString();
        Log.e("UDID", "udid: " + udid);
        return udid;
    }
    /*
     * 获取IMEI
     * */
    public static String getIMEI() {
        // Stays empty when READ_PHONE_STATE has not been granted, since the telephony service is
        // then never asked.
        String imei = "";
        PackageManager pm = mActivity.getPackageManager();
        int hasPerm = pm.checkPermission("android.permission.READ_PHONE_STATE", mActivity.getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // From Android 10 the platform refuses it to apps that aren't privileged: it stays empty too.
            }
        }
        Log.e("IMEI", "imei: " + imei);
        return imei;
    }
     /**
     * 网络状态定义  1 其他网络   2 WIFI
     * 判断网络状态
     */

    public static int IsNetworkAvailable(){
        // Returns 0 when the connectivity service, the network list or the active network is
        // missing, or when the active network is unavailable; each check exits before the next one
        // runs.
        Context context = mActivity.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null)
        {
            Log.d("111", "无网络状态0！！！");
            return 0;
        }

        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if(infos == null)
        {
            Log.d("111", "无网络状态1！！！");
            return 0;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info == null)
        {
            Log.d("111", "无网络状态2！！！");
            return 0;
        }

        if(!info.isAvailable())
        {
            Log.d("111", "无网络状态3！！！");
            return 0;
        }

        boolean bResult = false;
        // Any single CONNECTED entry is enough; the loop does not break, so it only logs once more
        // per extra connected entry. Example: mobile CONNECTED and Wi-Fi DISCONNECTED gives 1,
        // while Wi-Fi CONNECTED gives 2 below.
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                Log.d("111", "有网络状态1！！！");
                bResult = true;
            }
        }

        int result = bResult ? 1 : 0;
        if(result == 1)
        {
            // The upgrade to 2 is tried only after some entry is CONNECTED, so a Wi-Fi network
            // that is only connecting counts only when another entry is already connected.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(networkInfo != null && networkInfo.isConnectedOrConnecting())
            {
                Log.d("111", "有网络状态2！！！");
                result = 2;
            }
        }

        return result;
    }

    /*
     * 获取手机型号
     * */
    public static String getPhoneName() {
        return Build.PRODUCT+","+Build.MODEL;
    }

    /*
     * 获取手机系统版本
     * */
    public static String getPhoneVersion() {
        // Release name and SDK level string joined by a comma, e.g. release 13 with API level 33
        // gives 13,33.
        return Build.VERSION.RELEASE+","+Build.VERSION.SDK;
    }

    public static String getSkPath() {
        // Builds the external storage root + /Android/data/ + the package name from the cocos
        // helper; only the string is built, and the directory is neither checked nor created.
        File sdRoot = Environment.getExternalStorageDirectory();
        String dir = sdRoot.getAbsolutePath();
        String packageName = Cocos2dxHelper.getCocos2dxPackageName();
        String path = dir + "/Android/data/" + packageName;
        return path;
    }

     public static void ExitGame()
     {
		// Ends the whole process at once, so no further activity lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
     }

    public static void Vibrate() {
        // 获取系统震动服务//振动
        Vibrator vib = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE); // 震动500毫秒
        vib.vibrate(500);
    }
    public static String getCurrentLanguage() {
        String language;
        // 针对不同的 API 级别做适配
        Locale locale = null;
        // From API 24 (N) the configuration holds a locale list whose first entry is the user's
        // top preference; older releases expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = mActivity.getResources().getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            locale = mActivity.getResources().getConfiguration().locale;
        }
        // Language and country joined by an underscore, e.g. en and US give en_US.
        language = locale.getLanguage() + "_" + locale.getCountry();
        return language;
    }
    public static void printLog(String _log) {
        Log.e("yyp ", _log);
    }
    /**
     * Status bar height in pixels; stays 0 until getTopStatusBarHeight finds the system
     * status_bar_height dimension.
     */
    public  static  int statusBarHeight =0;
    public static String getBuglyId() {
        return mActivity.getString(R.string.bugly_id);
    }

    public static void downloadNewVersion(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it; a failure to start the
        // activity is not caught here, so it reaches the caller.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        mActivity.startActivity(intent);
    }

    public static String getPackageName(){
        // Any exception, including one from a missing context, yields an empty string instead.
        try {
            return Cocos2dxActivity.getContext().getPackageName();
        } catch (Exception e){
            return "";
        }
    }
    public static void copyTOClipboard(String str) {
        try {
            // Any exception, including one from a missing activity, is logged rather than thrown.
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
        } catch (Exception e) {
            Log.e("DeviceInfo", "copyTOClipboard " + e.getMessage());
        }
    }

    public static int getTopBarHeight() {
        return statusBarHeight;
    }

    public static void getTopStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension; statusBarHeight then
        // keeps its previous value.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            Log.d("DeviceInfo","status bar height " + statusBarHeight);
        }
    }

    void setAndroidPFullScreen() {
        // Only Android P (API 28) and later support the cutout mode set below, so older releases
        // leave the window untouched.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("DeviceInfo","is android P");
            Window window = mActivity.getWindow();
            View decorView = window.getDecorView();
            // 隐藏状态栏
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Layout-fullscreen lets content extend under the status bar while the fullscreen flag
            // hides it; the window flag repeats the hiding at window level.
            decorView.setSystemUiVisibility(option);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams windowAttribute = window.getAttributes();
            // 声明可有效使用刘海区的屏幕
            windowAttribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Called before setAttributes, but it only posts work to the decor view, so the cutout
            // check runs later on the UI thread, after these attributes are applied.
            getNotchParams();
            window.setAttributes(windowAttribute);
        }
        else
        {
            Log.d("DeviceInfo","not android P");
        }
    }

    public  void  getNotchParams() {
        View decorView = mActivity.getWindow().getDecorView();
        // Posting defers the read until the view is attached, since getRootWindowInsets returns
        // null for a view that isn't attached; a null result is logged and leaves the height
        // unchanged.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                @SuppressLint("RestrictedApi") WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) {
                    Log.e("DeviceInfo", "rootWindowInsets为空了");
                } else {
                    // Only a screen with a cutout records the status bar height; other screens
                    // keep statusBarHeight as it was.
                    if (windowInsets.getDisplayCutout() == null) { //判断刘海屏
                        Log.e("DeviceInfo", "displayCutout = " + null   + " is not notch screen");
                    } else {
                        //获取状态栏高度
                        getTopStatusBarHeight(mActivity);
                    }
                }
            }
        });
    }
}
