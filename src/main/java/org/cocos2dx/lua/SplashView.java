/*
 * Shows a full-screen launch image and later fades it out. The constructor stores the activity and
 * a Handler bound to the constructing thread. createLaunchImage builds the ImageView for the
 * caller to add to its layout, and the static removeLaunchImage posts the fade-out to that
 * Handler's thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cq.games.R;

public class SplashView
{
    private Activity mActivity = null;
    private static ImageView s_img;
    private static SplashView splashView;
    protected static Handler handler;
    public SplashView(Activity activity) {
        mActivity = activity;
        splashView = this;
        // new Handler() binds to the current thread's Looper, so construct on the UI thread so
        // that removeLaunchImage touches the view there.
        handler = new Handler();
    }
    public ImageView createLaunchImage()
    {
        // Uses the activity of the most recently constructed SplashView, and replaces any earlier
        // image reference.
        s_img = new ImageView(splashView.mActivity);
        s_img.setImageResource(R.drawable.splash);
        s_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return s_img;
    }

    public static void removeLaunchImage()
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Use animation to remove launch screen
                    if (s_img != null) {
                        final ImageView f_img = s_img;
                        // Clearing the static reference first makes any later call a no-op.
                        s_img = null;
                        // Fades from fully opaque to transparent over 500 ms; without the GONE
                        // below, the view would return to full opacity when the animation ends.
                        Animation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                // remove launch screen after animation end
                                f_img.setVisibility(View.GONE);
                            }
                        });
                        f_img.startAnimation(animation);
                    }
                }
            });
        }
    }
}
