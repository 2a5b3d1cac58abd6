/*
 * A lazily created controller asks a server for a user's anti-addiction limits, then drives limit
 * dialogs and alarms from the reply. requestShowUnderAgeView posts the request, and
 * UnderAgeViewCallback parses the JSON, writing authCode, isMinor and both messages back into the
 * controller. It then either posts code 0 or 1 to MessageHandler to show the limit dialog, or
 * reports no login limit, clears old alarms and schedules heartbeat and health-reminder alarms.
 * AlarmBroadcastReceiver calls back through alarmCallback, which posts codes 2 to 4 to the same
 * handler. The handler, dialog and alarm helper are created through runOnUiThread, so when the
 * controller is built off the UI thread they stay null until that runnable runs.
 */
package com.dornebex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.certification.ILoginUnderAge;
import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.timeBroadcast.AlarmBroadcastReceiver.IAlarmBroadcastReceiver;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/*防沉迷控制器*/
public class UnderAgeController {
    private static UnderAgeController instance = null;
    Activity activity;
    MessageHandler handler;
    /**
     * Starts as a decrypted constant and is overwritten by each successful response. showDialog
     * and cancelAlarms compare it with a constant to decide whether the heartbeat timer and the
     * request-code-222 alarm are cancelled.
     */
    String authCode = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    boolean isMinor; /*是否未成年*/

    private LoginLimitListener listener;
    String sleepMessage;    /*健康提醒文本内容*/
    String underAgeMessage; /*未成年游戏时长限制文本内容*/
    private ConfirmDialog confirmDialog;
    private AliveAlarmHelper aliveRequester; /*防沉迷轮询*/
    private UnderAgeAliveFinisher aliveFinisher; /*玩家主动结束轮询*/

    /*未成年防沉迷发送防沉迷请求广播接收器*/
    IAlarmBroadcastReceiver alarmCallback = new IAlarmBroadcastReceiver() {
        @Override
        public void sendAlive() {
            aliveRequester.requestUderAgeAlive(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uid);
        }
        @Override
        public void showUnderAgeDialog() {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // A minor gets code 2, which re-lays out the dialog; anyone else gets code 3, which
            // keeps the current layout.
            handler.sendEmptyMessage(isMinor? 2:3);
        }
        @Override
        public void showSleepDialog() {
            handler.sendEmptyMessage(4);
        }
    };

    /**
     * Later calls ignore their activity argument and return the controller built with the first
     * activity.
     */
    public static UnderAgeController getInstance(Activity activity) {
        if (null == instance) {
            synchronized (UnderAgeController.class) {
                if (null == instance) {
                    instance = new UnderAgeController(activity);
                }
            }
        }
        return instance;
    }

    /**
     * This constructor is public and is also called directly from onConfirmClick, which creates a
     * controller separate from the singleton.
     */
    public UnderAgeController(Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new MessageHandler();
                confirmDialog = new ConfirmDialog(activity);
                aliveRequester = new AliveAlarmHelper(activity);
            }
        });
    }

    /* 请求防沉迷界面 */
    public void requestShowUnderAgeView(String uid, LoginLimitListener listener, final boolean checkLogin) {
        // Kept in a field so onConfirmClick can pass the same listener to the repeated request
        // after certification.
        this.listener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.package_code);/*包代码*/
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.channelId);/*渠道号*/
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);/*用户id*/
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));/*SDK版本*/
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // The callback receives a null activity and an error text from a string resource, and
        // writes the parsed results back into this controller.
        AsyncHttp.doPostAsync(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params, new UnderAgeViewCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), this.listener, checkLogin));
    }

    /* 弹出防沉迷提示框；limitTag 为 true 时重新设置对话框布局，needFinish 为 true 时结束轮询 */
    public void showDialog(boolean limitTag, Activity activity, boolean checkLogin, boolean needFinish, String message) {
        // The heartbeat timer is stopped before the dialog shows, but only when authCode matches
        // the constant.
        if (aliveRequester != null && authCode.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            aliveRequester.cancelAlarm();
        }/*结束防沉迷定时器*/
        if (limitTag) {
            confirmDialog.setRealDialogView(activity);
        }
        // The click listener is attached after show(), which still works because clicks can only
        // arrive later on the UI thread.
        confirmDialog.setMessage(message);
        if (!activity.isFinishing()) {
            confirmDialog.show();
        }
        confirmDialog.setOnMyDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                // Cancelling finishes the activity and then ends the whole process with
                // System.exit(0).
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onConfirmClick(Dialog dialog) {
                /*打开实名认证界面，认证成功后再次请求防沉迷界面*/
                CertificationDialog certificationDialog = new CertificationDialog(activity);
                certificationDialog.setForceView();
                certificationDialog.setiLoginUnderAge(new ILoginUnderAge() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSuccess() {
                        /*需再次请求防沉迷界面逻辑*/
                        UnderAgeController underAgeController = new UnderAgeController(activity);
                        underAgeController.requestShowUnderAgeView(SDKSettings.uid, listener, checkLogin);
                    }
                });
            }
        });

        /*结束轮询*/
        if (!needFinish) {
            return;
        }
        aliveFinisher = new UnderAgeAliveFinisher();
        aliveFinisher.finishUnderAgeAlive(activity, SDKSettings.uid);
    }

    /**
     * Created inside runOnUiThread, so the default Handler constructor binds it to the main looper
     * and showDialog runs on the UI thread. The flags passed per code are limitTag, checkLogin and
     * needFinish; for example, code 2 passes true, false, true.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:/*未成年防沉迷提示*/
                    showDialog(false, activity, true, true, underAgeMessage);
                    break;
                case 1:/*未成年防沉迷提示（重新设置布局）*/
                    showDialog(true, activity, true, true, underAgeMessage);
                    break;
                case 2:/*未成年时长限制提示（重新设置布局）*/
                    showDialog(true, activity,false, true, underAgeMessage);
                    break;
                case 3:/*未成年时长限制提示*/
                    showDialog(false, activity,false, true, underAgeMessage);
                    break;
                case 4:/*健康提醒*/
                    showDialog(true, activity,false, false, sleepMessage);
                    break;
            }
        }
    }

    /**
     * Static, so it holds the controller explicitly through outer instead of through an implicit
     * outer reference.
     */
    static class UnderAgeViewCallback extends com.dornebex.util.ResponseCallback {
        final  LoginLimitListener callback;
        private UnderAgeController outer;
        final boolean checkLogin;

        UnderAgeViewCallback(UnderAgeController outer, Activity activity, String errorMessage, LoginLimitListener callback, boolean checkLogin) {
            super(activity, errorMessage);
            this.outer = outer;
            this.callback = callback;
            this.checkLogin = checkLogin;
        }
        /*获取防沉迷界面*/
        @Override
        public void onSuccess(int statusCode, String content) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + content);
            // Only status 0 is parsed; other status codes are ignored.
            if (statusCode == 0) {
                try {
                    JSONObject object = new JSONObject(content);
                    String errMsg = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    outer.authCode = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");/*防沉迷授权码*/
                    int limitSeconds = object.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));/*防沉迷限制时长*/
                    int interval = object.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));/*心跳间隔*/
                    String message = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");/*防沉迷文本内容*/
                    /*读取是否未成年*/
                    if (content.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                        JSONObject minorInfo = new JSONObject(object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ""));
                        outer.isMinor = minorInfo.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    /*每次存储未成年防沉迷文案*/
                    outer.underAgeMessage = message;
                    // When errMsg matches the constant, the user is limited and the dialog is
                    // posted; otherwise login proceeds.
                    if(errMsg.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        if (outer.isMinor) {
                            /*防沉迷时长已完，弹出提示框*/
                            outer.handler.sendEmptyMessage(1);
                        } else {
                            outer.handler.sendEmptyMessage(0);
                        }
                    } else {
                        if (callback != null && checkLogin) {
                            callback.isLoginLimit(false);
                        }
                        // Earlier alarms are cleared before new ones are scheduled, so a stale
                        // heartbeat or reminder from a previous response cannot fire.
                        outer.cancelAlarms(outer.activity); /*取消已有定时任务*/
                        // optInt returns 0 for a missing key, so a response without a limit
                        // schedules no heartbeat.
                        if (limitSeconds > 0) {
                            /*未成年防沉迷逻辑开始，启动心跳*/
                            outer.scheduleAliveAlarm(limitSeconds, interval);
                        }
                    }
                    /*健康提示逻辑*/
                    if (content.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                        JSONObject health = new JSONObject(object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ""));
                        long nowTime = System.currentTimeMillis()/1000; /*当前系统时间戳*/
                        // Defaulting to nowTime makes sleepInterval 0 when the key is missing, so
                        // no reminder is scheduled. If sleep is nowTime plus 3600, the reminder
                        // fires an hour from now.
                        long sleep = health.optLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), nowTime);/*健康提醒目标时间戳*/
                        outer.sleepMessage = health.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");/*健康提醒内容*/
                        long sleepInterval = sleep - nowTime; /*健康提醒间隔时间*/
                        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (nowTime - sleep) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sleepInterval + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + nowTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sleep);
                        if (sleepInterval > 0) outer.scheduleAlarm(sleepInterval);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onError(int statusCode, String content) {

        }

    }

    /**
     * 启动定时报活
     *
     * @param delay   时长，秒
     * @param timeout 从时长中扣除的秒数
     */
    final void scheduleAliveAlarm(int delay, int timeout) {
        // The heartbeat timer is started before the limit alarm, and both share alarmCallback.
        aliveRequester.aliveTimer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), alarmCallback);
        // The heartbeat interval is subtracted from the limit, plus 5 seconds of slack below. For
        // example, a limit of 600 and an interval of 60 give 540, so the alarm fires at now +
        // 545000 ms.
        delay = delay - timeout;
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + delay + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        AlarmBroadcastReceiver.gerInstance().setIAlarmBroadcastReceiver(alarmCallback);
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Request code 111 identifies the limit alarm; cancelAlarms rebuilds an Intent with the
        // same code, target and action so AlarmManager treats it as the same PendingIntent.
        PendingIntent operation = PendingIntent.getBroadcast(activity, 111, intent, 0);
        AlarmManager manager = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // From KitKat on, set() may be deferred and batched, so setExact is used to fire on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000 + 5000, operation);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000 + 5000, operation);
        }
    }

    /*健康提醒*/
    private void scheduleAlarm(long interval){
        AlarmBroadcastReceiver.gerInstance().setIAlarmBroadcastReceiver(alarmCallback);
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Request code 333 marks the health reminder. interval is a long in seconds, so interval *
        // 1000 is computed in long arithmetic.
        PendingIntent operation = PendingIntent.getBroadcast(activity, 333, intent, 0);
        AlarmManager manager = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, operation);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, operation);
        }
    }

    /*取消所有定时任务*/
    private void cancelAlarms(Activity activity) {
        // Cancellation matches a scheduled alarm only when the request code and the Intent's
        // target and action equal those used when scheduling.
        AlarmManager manager = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent operation1 = PendingIntent.getBroadcast(activity, 111, new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), 0);/*防沉迷心跳*/
        PendingIntent operation2 = PendingIntent.getBroadcast(activity, 222, new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), 0);
        PendingIntent operation3 = PendingIntent.getBroadcast(activity, 333, new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), 0);/*健康提醒*/
        if (operation1 != null) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            manager.cancel(operation1);
        }
        // The request-code-222 alarm is cancelled only when authCode matches the constant, while
        // 111 and 333 are cancelled whenever their PendingIntent is non-null.
        if (operation2 != null&&authCode.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            manager.cancel(operation2);
        }
        if (operation3 != null) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            manager.cancel(operation3);
        }
    }
}
