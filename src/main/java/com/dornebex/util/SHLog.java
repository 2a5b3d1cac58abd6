/*
 * Thin wrappers over android.util.Log that tag every info, debug and error message with one fixed
 * tag.
 */
package com.dornebex.util;

import android.util.Log;

/*SDK日志，统一使用一个TAG*/
public class SHLog {
    private static final String TAG = "DornebexSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
