/*
 * Reports fixed answers about expansion-file use: isUseObb always returns 0 and isExtractCcomplete
 * always returns 1, whatever activity init was given; init only replaces the shared instance and
 * stores the activity.
 */
package org.cocos2dx.downloader;

import android.app.Activity;

public class ObbHelper
{
    static final String TAG = "ObbHelper";
    private static ObbHelper    sInstance;
    private static Activity     mActivity;
    public  boolean             extractCcomplete;

    public ObbHelper(Activity activity)
    {
        sInstance = this;
        extractCcomplete = true;
        ObbHelper.mActivity = activity;
    }

    public static ObbHelper init(Activity activity)
    {
        sInstance = new ObbHelper(activity);
        return sInstance;
    }

    public static int isUseObb()
    {
        return 0;
    }

    public static int isExtractCcomplete()
    {
        return 1;
    }
}
