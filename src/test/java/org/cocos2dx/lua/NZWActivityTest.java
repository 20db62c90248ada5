/*
 * Tests the launched NZWActivity's key handling. Back either opens an exit dialog or follows
 * GameSdkManager.exitGame's answer, other keys go to the system, and a permission result with
 * empty arrays must not throw. pressBack sends a full down and up pair and drains the main looper,
 * so any posted dialog or finish has happened before the asserts run.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.nzwyx.game.sdk.GameSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The back key's exit flow and permission results in the launched app. */
@RunWith(RobolectricTestRunner.class)
public class NZWActivityTest {

    private static void pressBack(NZWActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogCancelKeepsGameAndConfirmClosesIt() {
        NZWActivity activity = launch();

        pressBack(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
        assertFalse(activity.isFinishing());
        // The negative button dismisses the dialog and leaves the activity running; the positive
        // button on a second dialog finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkClosesGameOn241AndKeepsItOnOtherCodes() {
        NZWActivity activity = launch();

        // answerNext replaces the default 243 answer for the next exitGame only. With 242 no
        // dialog appears and the game stays; with 241 the activity finishes.
        GameSdkManager.defaultSDK().answerNext("exitGame", 242, "");
        pressBack(activity);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        GameSdkManager.defaultSDK().answerNext("exitGame", 241, "");
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeyIsLeftToTheSystem() {
        // dispatchKeyEvent returning false means the activity did not consume the volume key.
        assertFalse(launch().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void cancelledPermissionRequestDoesNotThrow() {
        // Android gives empty permission and result arrays when the request is interrupted, so
        // this shape must be handled.
        launch().onRequestPermissionsResult(1, new String[0], new int[0]);
    }
}
