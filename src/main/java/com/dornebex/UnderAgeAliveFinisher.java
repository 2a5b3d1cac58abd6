/*
 * Ends the under-age heartbeat in two steps. It first cancels the repeating alarm that delivers
 * ACTION_ALIVE to AlarmBroadcastReceiver, then posts the package code, uid and SDK version to
 * FINISH_PATH. The server's answer is only logged.
 */
package com.dornebex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResponseCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;

import java.util.HashMap;

/*结束防沉迷心跳：取消心跳定时并通知后台*/
public class UnderAgeAliveFinisher {
    public static final String FINISH_PATH = "underage/finish";

    public void finishUnderAgeAlive(Activity activity, String uid) {
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(AlarmBroadcastReceiver.ACTION_ALIVE);
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel matches by PendingIntent, so request code 222, the receiver class
        // and the action must equal those used when the alarm was set; extras are not compared.
        manager.cancel(PendingIntent.getBroadcast(activity, 222, intent, 0));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("package_code", SDKSettings.package_code);
        params.put("uid", uid);
        params.put("sdk_version", SDKSettings.SDK_VERSION);
        // The callback gets no context, and an error is only logged, so the alarm stays cancelled
        // even when this call fails.
        AsyncHttp.doPostAsync(2, FINISH_PATH, params, new ResponseCallback(null, "") {
            @Override
            public void onSuccess(int code, String data) {
                SHLog.i("under age alive finished: " + code);
            }

            @Override
            public void onError(int code, String content) {
                SHLog.e("under age alive not finished: " + code + " " + content);
            }
        });
    }
}
