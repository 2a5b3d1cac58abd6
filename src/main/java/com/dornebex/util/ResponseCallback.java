/*
 * Subclasses supply onSuccess and onError. fail is package-private, so only code in this package,
 * such as AsyncHttp, routes failures through the toast.
 */
package com.dornebex.util;

import android.app.Activity;

/*AsyncHttp 的回调：成功时得到应答的 code 和 data，失败时提示错误信息*/
public abstract class ResponseCallback {
    private final Activity activity;
    private final String errorMessage;

    public ResponseCallback(Activity activity, String errorMessage) {
        this.activity = activity;
        this.errorMessage = errorMessage;
    }

    public abstract void onSuccess(int code, String data);

    public abstract void onError(int code, String content);

    /*请求失败：有界面时提示，再交给 onError*/
    void fail(int code, String content) {
        // A null activity skips the toast, but onError still runs.
        if (activity != null) {
            ToastUtil.show(activity, errorMessage);
        }
        onError(code, content);
    }
}
