/*
 * Routes timed broadcasts to a listener by action: one action sends a keep-alive, and two others
 * trigger the under-age and sleep dialogs. The listener is registered once on the static instance,
 * and every receiver object reads it from there.
 */
package com.dornebex.timeBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornebex.util.SHLog;

/*防沉迷定时广播：按 action 交给监听者。系统每次广播都新建接收器，监听者保存在 gerInstance() 上*/
public class AlarmBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_ALIVE = "com.dornebex.action.ALIVE";
    public static final String ACTION_UNDER_AGE = "com.dornebex.action.UNDER_AGE";
    public static final String ACTION_SLEEP = "com.dornebex.action.SLEEP";
    private static final AlarmBroadcastReceiver instance = new AlarmBroadcastReceiver();
    private IAlarmBroadcastReceiver listener;

    public interface IAlarmBroadcastReceiver {
        void sendAlive();

        void showUnderAgeDialog();

        void showSleepDialog();
    }

    public static AlarmBroadcastReceiver gerInstance() {
        return instance;
    }

    public void setIAlarmBroadcastReceiver(IAlarmBroadcastReceiver listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This reads the static instance's listener, not this object's, so receivers built per
        // broadcast still reach it. With no listener registered the action is only logged, and
        // unknown actions are ignored.
        IAlarmBroadcastReceiver current = instance.listener;
        String action = intent.getAction();
        SHLog.i("alarm " + action);
        if (current == null) {
            return;
        }
        if (ACTION_ALIVE.equals(action)) {
            current.sendAlive();
        } else if (ACTION_UNDER_AGE.equals(action)) {
            current.showUnderAgeDialog();
        } else if (ACTION_SLEEP.equals(action)) {
            current.showSleepDialog();
        }
    }
}
