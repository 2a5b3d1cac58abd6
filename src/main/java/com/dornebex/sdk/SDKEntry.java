/*
 * Game-facing entry point kept as a lazily created singleton. init stores the game's callback so
 * getCallBack can return it later, fills the device fields of SDKSettings, and only then asks
 * SdkController to initialise with the backend.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.os.Build;

import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

/*游戏调用的入口：init 保存回调、设备信息后向后台初始化*/
public class SDKEntry {
    private static volatile SDKEntry instance;
    private SdkCallback callBack;
    public boolean isLoggedIn;

    private SDKEntry() {
    }

    public static SDKEntry getSdkInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, SdkCallback callBack) {
        this.callBack = callBack;
        SDKSettings.imei = Utils.getAndroidId(activity);
        SDKSettings.model = Build.MODEL;
        SDKSettings.system = Build.VERSION.RELEASE;
        SdkController.getSdkInstance().requestInit(activity);
    }

    public SdkCallback getCallBack() {
        return callBack;
    }
}
