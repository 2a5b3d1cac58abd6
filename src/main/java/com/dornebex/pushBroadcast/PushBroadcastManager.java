/*
 * Sends one broadcast limited to the host app's own package. The action is chosen by firstLaunch,
 * and the current game id and uid from SDKSettings go in as extras.
 */
package com.dornebex.pushBroadcast;

import android.app.Activity;
import android.content.Intent;

import com.dornebex.util.SDKSettings;

/*首次启动或登录时发出 SDK 广播*/
public class PushBroadcastManager {
    public static final String ACTION_FIRST_LAUNCH = "com.dornebex.action.FIRST_LAUNCH";
    public static final String ACTION_LOGIN = "com.dornebex.action.LOGIN";

    public static void startBroadcast(boolean firstLaunch, Activity activity) {
        Intent intent = new Intent(firstLaunch ? ACTION_FIRST_LAUNCH : ACTION_LOGIN);
        // setPackage keeps receivers in other apps from getting this broadcast.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("game_id", SDKSettings.gameId);
        intent.putExtra("uid", SDKSettings.uid);
        activity.sendBroadcast(intent);
    }
}
