/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not served): it shows a
 * plain game view and keeps the activity that Cocos2dxHelper and getContext() hand out.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Unlike the engine's activity, no native library or GL view: just a black frame.
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(Color.BLACK);
        setContentView(gameView);
    }

    public static Context getContext() {
        return sContext;
    }
}
