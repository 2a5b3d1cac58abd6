/*
 * Each test records callback events in seen and asserts on their order or content. known registers
 * a permission with the shadow package manager so that PermissionHelper.getPermissionInfo can find
 * it. The HTTP test points serverUrl at a closed port and waits for both asynchronous callbacks.
 * The alarm test checks that new receiver objects reach the listener set on the shared instance.
 */
package com.dornebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PermissionInfo;

import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResponseCallback;
import com.dornebex.util.SDKSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/*Permissions, refused connections and the alarm receiver.*/
public class PlumbingTest extends SdkTestCase {
    private final List<String> seen = new ArrayList<String>();

    private void known(String name) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        shadowOf(activity.getPackageManager()).addPermissionInfo(info);
    }

    private List<String> permissionNames() {
        List<String> names = new ArrayList<String>();
        for (PermissionInfo info : PermissionHelper.getPermissionInfo(activity)) names.add(info.name);
        return names;
    }

    @Test
    public void permissionsAreCheckedAndRequested() {
        // 0 and -1 are Android's granted and denied codes, so one denial makes the whole result
        // false.
        assertTrue(PermissionHelper.hasAllPermissionsGranted(new int[]{0, 0}));
        assertFalse(PermissionHelper.hasAllPermissionsGranted(new int[]{0, -1}));

        known("android.permission.INTERNET");
        assertEquals(List.of("android.permission.INTERNET"), permissionNames());
        known("android.permission.ACCESS_NETWORK_STATE");
        // The registration order is the order asserted, so getPermissionInfo is expected to keep
        // it.
        assertEquals(List.of("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"), permissionNames());

        String[] wanted = {"android.permission.READ_PHONE_STATE"};
        PermissionHelper.requestPermission(activity, wanted);
        // The shadow activity records the last permission request, which must carry exactly the
        // array passed in.
        assertArrayEquals(wanted, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refusedConnectionsReachTheFailurePaths() throws Exception {
        // Port 0 picks a free port; closing the socket leaves nothing listening there, so every
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            SDKSettings.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        HttpManager.send(new HttpRequest("probe", "probe"), new HttpManager.ResponseCallback() {
            public void onFailure(int httpCode, String error, String response) { seen.add("failure " + httpCode); }
            public void onResponse(int httpCode, String response, String url) { seen.add("response"); }
        });
        // Two tries, an empty form and a toast message of "offline". The activity is passed so
        // that fail shows that toast.
        AsyncHttp.doPostAsync(2, "probe", new HashMap<String, String>(), new ResponseCallback(activity, "offline") {
            public void onSuccess(int code, String data) { seen.add("success"); }
            public void onError(int code, String content) { seen.add("error " + code); }
        });
        // Both requests answer asynchronously, so the test polls until two events arrive before
        // asserting.
        waitFor(() -> seen.size() == 2);
        // A refused connection surfaces as httpCode -1 on both the raw callback and the wrapped
        // one.
        assertTrue(seen.toString(), seen.contains("failure -1") && seen.contains("error -1"));
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreshReceiverHandsTheAlarmToTheSharedListener() {
        AlarmBroadcastReceiver.gerInstance().setIAlarmBroadcastReceiver(new AlarmBroadcastReceiver.IAlarmBroadcastReceiver() {
            public void sendAlive() { seen.add("alive"); }
            public void showUnderAgeDialog() { seen.add("underAge"); }
            public void showSleepDialog() { seen.add("sleep"); }
        });
        new AlarmBroadcastReceiver().onReceive(activity, new Intent(AlarmBroadcastReceiver.ACTION_SLEEP));
        new AlarmBroadcastReceiver().onReceive(activity, new Intent(AlarmBroadcastReceiver.ACTION_ALIVE));
        assertEquals(List.of("sleep", "alive"), seen);
    }
}
