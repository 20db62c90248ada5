/*
 * Launches the app from the launcher intent the manifest declares. It then checks the first
 * screen, the splash fade-out, and that every lifecycle callback reaches GameSdkManager in order.
 * Its static helpers launch, logged and splash are shared with the other test classes. Those
 * classes rely on launch returning an activity that has already finished onCreate.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.cq.games.R;
import com.nzwyx.game.sdk.GameSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app as Android starts it: the manifest's launcher intent, then Lua's first calls. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * setup drives the activity through create, start, resume and visible, so callers get it after
     * the splash is laid and initThirdSdk has run.
     */
    public static NZWActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cq.games");
        return Robolectric.buildActivity(NZWActivity.class, launcher).setup().get();
    }

    /**
     * True when any line under tag has exactly msg. ShadowLog keeps lines until cleared, so lines
     * from earlier launches in the same test also count.
     */
    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The splash is the content frame's last child because addContentView appends it after the
     * game view; the cast fails if another view is added later.
     */
    static ImageView splash(NZWActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ImageView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Expects exactly two children (game view and splash), the splash drawable from
     * R.drawable.splash, both initThirdSdk log lines, and the toast that carries the app id from
     * the SDK init answer.
     */
    @Test
    public void launchShowsSplashOverGameAndInitialisesSdk() {
        NZWActivity activity = launch();

        ImageView splash = splash(activity);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(logged(NZWActivity.TAG, "initThirdSdk start "));
        assertTrue(logged(NZWActivity.TAG, "initThirdSdk end "));
        assertTrue(ShadowToast.showedToast(" 初 始 化 成 功 ：msg=appid=100001"));
    }

    @Test
    public void removeLaunchImageFadesSplashOutThenHidesIt() {
        ImageView splash = splash(launch());

        // removeLaunchImage posts its work, so running one main-looper task starts a 500 ms alpha
        // animation while the view is still visible. Idling the looper lets the animation finish,
        // after which the splash is GONE.
        SplashView.removeLaunchImage();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(splash.getAnimation() instanceof AlphaAnimation);
        assertEquals(500, splash.getAnimation().getDuration());
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void eachLifecycleCallbackReachesSdk() {
        // Built without the launcher intent. The SDK log is compared from the onCreate line
        // onward, so only this activity's sequence counts. It must include onRestart between stop
        // and start, and onActivityResult with request code 0 and RESULT_OK (-1).
        ActivityController<NZWActivity> controller = Robolectric.buildActivity(NZWActivity.class).setup();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        controller.get().onActivityResult(0, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameSdkManager.SboRanSdkTag)) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult 0 -1",
                "onPause", "onStop", "onDestroy"),
                calls.subList(calls.indexOf("onCreate"), calls.size()));
    }
}
