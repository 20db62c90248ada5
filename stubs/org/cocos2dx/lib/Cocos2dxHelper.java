/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not served). There is no GL
 * thread here, so runOnGLThread queues the task on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static String getCocos2dxPackageName() {
        return getActivity().getPackageName();
    }

    public static void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
