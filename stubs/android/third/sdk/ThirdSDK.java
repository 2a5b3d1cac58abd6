/*
 * Plain stand-in for the channel (sign-in) SDK: it has no extra info of its own
 * and hands an uploaded role straight back to the game's callback.
 */
package third.sdk;

import android.app.Activity;

import com.third.base.SdkCallback;

public class ThirdSDK {
    private static final ThirdSDK instance = new ThirdSDK();

    public static ThirdSDK getInstance() {
        return instance;
    }

    public String getSDKextraInfo(Activity activity) {
        return "{}";
    }

    public void SDKUploadInfo(Activity activity, SdkCallback callback, String json) {
        callback.onUploadInfoCallback(true, json);
    }
}
