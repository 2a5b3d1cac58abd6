/*
 * Drives SdkController's entry points inside a Robolectric activity and checks what they leave
 * behind: the login view on the DialogViewManager stack, started activities, the paths the local
 * BackendServer recorded, toasts, dialogs and the lines the game callback adds to calls. Requests
 * run off the main thread and their replies come back on the main looper, so network tests wait
 * with waitFor, which idles that looper while polling. The hidden field serves as both the pay map
 * key and the first argument of rhUploadUserInfo.
 */
package com.dornebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.SdkController;
import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.widget.WithWebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.third.base.SdkCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkControllerTest extends SdkTestCase {
    private final SdkController controller = SdkController.getSdkInstance();
    /**
     * One line per callback call in arrival order, such as "exit true"; tests compare it whole, so
     * any extra call fails them. The 500 handler below also appends here.
     */
    private final List<String> calls = new ArrayList<String>();
    /*the same hidden key under which the code keeps the pay Bundle and names the create-role flag*/
    private final String hidden = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Only upload keeps the message, so the uploaded text can be searched for the extra argument.
     */
    private final SdkCallback game = new SdkCallback() {
        public void onInitCallback(boolean success, String message) { calls.add("init " + success); }
        public void onPayInitCallback(boolean success, String message) { calls.add("payInit " + success); }
        public void onUploadInfoCallback(boolean success, String message) { calls.add("upload " + success + " " + message); }
        public void onExiGameCallback(boolean success, String message) { calls.add("exit " + success); }
    };

    /**
     * Checks only direct children of the decor view and returns the first Button with this text,
     * or null; contentEquals is needed because getText gives a CharSequence, not necessarily a
     * String.
     */
    private Button floatingButton(String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) return (Button) child;
        }
        return null;
    }

    @Test
    public void sdkLoginOpensTheViewForTheSettings() {
        // useNewUI wins over isPhoneRegister; with both false the account register view is chosen.
        SDKSettings.useNewUI = true;
        controller.sdkLogin(activity);
        assertTrue(DialogViewManager.getInstance().getLastDialogView() instanceof NewLoginView);

        SDKSettings.useNewUI = false;
        SDKSettings.isPhoneRegister = true;
        controller.sdkLogin(activity);
        assertTrue(DialogViewManager.getInstance().getLastDialogView() instanceof PhoneRegisterView);

        SDKSettings.isPhoneRegister = false;
        controller.sdkLogin(activity);
        assertTrue(DialogViewManager.getInstance().getLastDialogView() instanceof AccountRegisterView);
        assertTrue(DialogViewManager.getInstance().getLastDialogView().isShowing());
        // Each call pushes a view without removing the last, so three remain until SdkTestCase
        // dismisses them all.
        assertEquals(3, DialogViewManager.getInstance().getDialogViewStackSize());
    }

    @Test
    public void sdkPayOpensThePayPageWithTheBundle() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no Bundle under the hidden key, nothing is started.
        controller.sdkPay(activity, params);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Bundle bundle = new Bundle();
        bundle.putString("order", "A-1");
        params.put(hidden, bundle);
        controller.sdkPay(activity, params);
        // The Bundle's entries are expected as extras of the intent, here order=A-1, with request
        // code 1.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WithWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals("A-1", started.intent.getStringExtra("order"));

        // Opens the pay page with that same intent; its WebView, the first child of
        // dornebex_content, is expected to load the backend base plus pay/page? with the Bundle's
        // entries as query parameters.
        WithWebViewActivity page = org.robolectric.Robolectric.buildActivity(WithWebViewActivity.class, started.intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(
                com.dornebex.util.ResourceUtil.getId(page, "dornebex_content"))).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "pay/page?") && url.contains("order=A-1"));
        page.findViewById(com.dornebex.util.ResourceUtil.getId(page, "dornebex_title_close")).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void roleUploadSendsRoleAndRedPacketRequests() throws Exception {
        // Both requests are expected; the button is awaited separately because it appears only
        // once the red packet reply has been handled on the main looper.
        controller.rhUploadUserInfo(hidden, activity, "r1", "Hero", "10", "s1", "North", "2", "300", "guild", "1700000000");
        waitFor(() -> backend.paths.contains("/role/create") && backend.paths.contains("/redpacket/check"));
        waitFor(() -> floatingButton("Red packet") != null);

        floatingButton("Red packet").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("redpacket/page", page.getStringExtra(WithWebViewActivity.EXTRA_URL));
        assertEquals("r1", page.getStringExtra("role_id"));
        assertEquals("s1", page.getStringExtra("server_id"));
    }

    @Test
    public void roleUploadWithAFieldMissingSendsNoRoleRequest() throws Exception {
        // With the field that was "guild" left empty, only the red packet check goes out; waiting
        // for the button first means its reply is in before the exact path list is compared.
        controller.rhUploadUserInfo(hidden, activity, "r1", "Hero", "10", "s1", "North", "2", "300", "", "1700000000");
        waitFor(() -> floatingButton("Red packet") != null);
        assertEquals(List.of("/redpacket/check"), backend.paths);
    }

    @Test
    public void uploadUserInfoReachesTheGameThroughTheChannelSdk() {
        try {
            SDKEntry.getSdkInstance().init(activity, game);
        } catch (Resources.NotFoundException hiddenLoadingText) {
            // init keeps the callback, then stops at its hidden loading text (see README)
        }
        // No looper idling follows, so the callback must arrive within this call, exactly once,
        // with success and the last argument in its message.
        controller.uploadUserInfo(activity, "levelUp", "r1", "Hero", "11", "s1", "North", "2", "300", "guild", "1700000000", "extra");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("upload true") && calls.get(0).contains("extra"));
    }

    @Test
    public void redPacketIsNotShownOnAFailedReply() throws Exception {
        // Port 0 gives a free loopback port; "500" is recorded only after the empty 500 reply has
        // been sent.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            calls.add("500");
        });
        failing.start();
        try {
            SDKSettings.serverUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
            controller.redPackage(activity, "r1", "Hero", "10", "s1", "North", "2", "300", "guild", "0", "pc");
            waitFor(() -> calls.contains("500"));
            // The error is handled off the main thread, so the sleep gives it time to post
            // anything and idle runs that before the check.
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(floatingButton("Red packet"));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void exitConfirmCallsTheGameAndCancelDoesNot() {
        controller.exitGame(activity, null, game);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // AlertDialog delivers button clicks and its dismiss as main looper messages, so idle runs
        // them before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isShowing());

        controller.exitGame(activity, null, game);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("exit true"), calls);
    }

    @Test
    public void payInitWithoutNetworkSendsNothing() throws Exception {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline; the sleep gives any request time to
        // reach the backend before paths is checked.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.requestInitPay(new HashMap<String, Object>(), activity);
        assertEquals("No network connection, please try again", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(backend.paths.isEmpty());
    }
}
