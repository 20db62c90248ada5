/*
 * Builds the game's screen. After the engine's onCreate, DeviceInfo and ObbHelper get this
 * activity, and a full-screen launch image is laid over the game view. initThirdSdk runs last and
 * is empty here, so a subclass can override it to start its SDKs.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.downloader.ObbHelper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up the Lua-facing helpers, lays the launch image over the game view
 * until Lua removes it, then starts the third-party SDKs.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.init(this);
        ObbHelper.init(this);
        // addContentView appends the image after the game view, so it draws on top and is the
        // content frame's last child.
        addContentView(new SplashView(this).createLaunchImage(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        initThirdSdk();
    }

    /**
     * Where a channel's activity starts its SDKs; this game's own activity has none.
     */
    protected void initThirdSdk() {
    }
}
