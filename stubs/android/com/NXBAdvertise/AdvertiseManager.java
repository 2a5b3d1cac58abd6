/*
 * Plain stand-in for the ad-attribution SDK: it logs the events it is given.
 */
package com.NXBAdvertise;

import android.app.Activity;
import android.util.Log;

public class AdvertiseManager {
    private static final String TAG = "AdvertiseManager";
    private static final AdvertiseManager instance = new AdvertiseManager();

    public static AdvertiseManager defaultManager(Activity activity) {
        return instance;
    }

    public void registration(Activity activity) {
        Log.i(TAG, "registration " + activity.getPackageName());
    }

    public void login(Activity activity) {
        Log.i(TAG, "login " + activity.getPackageName());
    }
}
