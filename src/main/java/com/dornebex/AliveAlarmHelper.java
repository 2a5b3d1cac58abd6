package com.dornebex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ResponseCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import java.util.HashMap;

public class AliveAlarmHelper {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    private Activity activity;

    public AliveAlarmHelper(Activity activity) {
        this.activity = activity;
    }

    public void aliveTimer(String interverSec, AlarmBroadcastReceiver.IAlarmBroadcastReceiver mIAlarmBroadcastReceiver) {
        AlarmBroadcastReceiver.gerInstance().setIAlarmBroadcastReceiver(mIAlarmBroadcastReceiver);
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        pendingIntent = PendingIntent.getBroadcast(activity, 222, intent, 0);
        alarmManager = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Integer.parseInt(interverSec) * 1000, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Integer.parseInt(interverSec)*1000, pendingIntent);
        }
    }

    public void cancelAlarm() {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public void requestUderAgeAlive(String interverSec, String result) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.package_code);
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), interverSec);
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.imei);
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        mParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        AsyncHttp.doPostAsync(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mParams, new ResponseCallback(null, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) {
            @Override
            public void onError(int statusCode, String response) {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response);
            }
        });
    }

}
