/*
 * Robolectric tests that launch the app through LaunchTest.launch and check the static DeviceInfo
 * methods Lua calls. They cover the machine code, the IMEI under permission rules, the network
 * type code, fixed device and package facts, and the vibrate, clipboard, download and log actions.
 * Device state is set through Robolectric shadows before or after launch. Each assertion reads the
 * result back through DeviceInfo or through the platform service the call should have touched.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LaunchTest.launch;
import static org.cocos2dx.lua.LaunchTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Lua's calls on DeviceInfo in the launched app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * The application Robolectric built from the manifest; settings, the package manager and
     * system services are all reached through it.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void machineCodeComesFromAndroidIdAndStaysAcrossCallsAndRestarts() {
        // ANDROID_ID is set before launch so that the id stored on first use comes from it. The
        // expected code is the name-based UUID of those UTF-8 bytes, the same way
        // DeviceUuidFactory derives it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        launch();
        String code = DeviceInfo.getMachineCode();
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), code);

        // Changing ANDROID_ID afterwards must leave the code unchanged, both in this process and
        // after a fresh launch, because the first id is kept.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        assertEquals(code, DeviceInfo.getMachineCode());
        launch();
        assertEquals(code, DeviceInfo.getMachineCode());
    }

    /**
     * The device id is set after launch. The manifest's requested permissions are then cleared and
     * restored to switch whether the phone-state permission counts as granted.
     */
    @Test
    public void imeiIsEmptyUntilPhoneStateIsGranted() {
        launch();
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // Robolectric grants the app each permission that its manifest requests.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.cq.games");
        String[] requested = info.requestedPermissions;

        // With no requested permissions the phone-state permission is not granted, and getIMEI is
        // expected to give an empty string.
        info.requestedPermissions = new String[0];
        assertEquals("", DeviceInfo.getIMEI());
        info.requestedPermissions = requested;
        assertEquals("356938035643809", DeviceInfo.getIMEI());
        // From Android 10 the platform refuses the device id to apps that aren't privileged.
        shadowOf(app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("", DeviceInfo.getIMEI());
    }

    /**
     * IsNetworkAvailable is expected to return 0 for no active network or a disconnected one, 1
     * for connected mobile and 2 for connected Wi-Fi.
     */
    @Test
    public void networkIsNoneMobileOrWifi() {
        launch();
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, DeviceInfo.IsNetworkAvailable());

        // A network that exists but is disconnected still counts as none, so 0 again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, DeviceInfo.IsNetworkAvailable());

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Both the per-type entries and the active network are set, so the expected code holds
        // whether DeviceInfo reads the active network or looks up each type.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals(1, DeviceInfo.IsNetworkAvailable());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals(2, DeviceInfo.IsNetworkAvailable());
    }

    /**
     * Facts fixed by the build and the test setup: product and model joined by a comma, and
     * release and SDK level joined by a comma. Then the version string, Robolectric's default
     * en_US locale, the package name, a path ending in the app's external data folder, the
     * configured id, and 0 for the top bar height.
     */
    @Test
    public void deviceAndAppFacts() {
        launch();
        assertEquals(Build.PRODUCT + "," + Build.MODEL, DeviceInfo.getPhoneName());
        assertEquals(Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT, DeviceInfo.getPhoneVersion());
        assertEquals("10001", DeviceInfo.getJavaVersion());
        assertEquals("en_US", DeviceInfo.getCurrentLanguage());
        assertEquals("com.cq.games", DeviceInfo.getPackageName());
        assertTrue(DeviceInfo.getSkPath().endsWith("/Android/data/com.cq.games"));
        assertEquals("cqgames-bugly-id", DeviceInfo.getBuglyId());
        assertEquals(0, DeviceInfo.getTopBarHeight());
    }

    /**
     * One launch covers four side effects: a 500 ms vibration, the text on the primary clip, an
     * ACTION_VIEW intent for the given URL, and a log line under its tag.
     */
    @Test
    public void vibrateClipboardDownloadAndLog() {
        NZWActivity activity = launch();

        DeviceInfo.Vibrate();
        assertEquals(500, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());

        DeviceInfo.copyTOClipboard("invite-42");
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The view intent is started from the launched activity, so it is read back from that
        // activity's shadow.
        DeviceInfo.downloadNewVersion("https://example.com/game.apk");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/game.apk"), started.getData());

        DeviceInfo.printLog("from lua");
        assertTrue(logged("yyp ", "from lua"));
    }
}
