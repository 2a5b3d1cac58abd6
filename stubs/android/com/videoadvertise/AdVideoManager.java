/*
 * Plain stand-in for the video-ad SDK: it keeps and logs the ad data pushed to it.
 */
package com.videoadvertise;

import android.app.Activity;
import android.util.Log;

public class AdVideoManager {
    private static final AdVideoManager instance = new AdVideoManager();
    private String adData = "";

    public static AdVideoManager defaultManager(Activity activity) {
        return instance;
    }

    public void advertisePushData(String data) {
        adData = data;
        Log.i("AdVideoManager", "ad data " + adData);
    }
}
