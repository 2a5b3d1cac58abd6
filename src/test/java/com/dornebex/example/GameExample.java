/*
 * Each job goes through step, which prints its name, runs it, prints any RuntimeException instead
 * of failing so later jobs still run, then idles the main looper for 1.5 seconds and reports what
 * appeared: the next started activity, a newly shown dialog and any buttons added to the decor
 * view. lastDialog and buttonsSeen carry over between steps so each thing is reported only once.
 * The backend's path list is printed at the end.
 */
package com.dornebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.dornebex.DialogViewManager;
import com.dornebex.backend.BackendServer;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.SdkController;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.util.SDKSettings;
import com.third.base.SdkCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/*
 * The example: a game's part and no more. It starts the backend stand-in, points the SDK at it,
 * and calls each job in the order a game does, printing what comes back.
 * Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private Activity game;
    private Dialog lastDialog;
    /**
     * Index of the first decor child not yet reported; later steps scan only children added since
     * the last count, and starting at 1 means child 0 is never checked.
     */
    private int buttonsSeen = 1;

    private final SdkCallback callback = new SdkCallback() {
        public void onInitCallback(boolean success, String message) { say("  onInitCallback(" + success + ", \"" + message + "\")"); }
        public void onPayInitCallback(boolean success, String message) { say("  onPayInitCallback(" + success + ", \"" + message + "\")"); }
        public void onUploadInfoCallback(boolean success, String message) { say("  onUploadInfoCallback(" + success + ", " + message + ")"); }
        public void onExiGameCallback(boolean success, String message) { say("  onExiGameCallback(" + success + ")"); }
    };

    private final LoginCallback login = new LoginCallback() {
        public void onLoginSuccess(int code, LoginResult result) { say("  onLoginSuccess(" + code + ", uid " + result.getUid() + ")"); }
        public void onLoginFailed(int code, String message) { say("  onLoginFailed(" + code + ", " + message + ")"); }
    };

    private static void say(String line) {
        System.out.println(line);
    }

    private void step(String name, Runnable job) {
        say(name);
        try {
            job.run();
        } catch (RuntimeException e) {
            say("  stopped: " + e);
        }
        // A fixed wait rather than a condition, since each job ends differently; if the thread is
        // interrupted the step returns without reporting.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Takes one started intent per step; if a job started more, the rest are reported by later
        // steps.
        Intent started = shadowOf(game).getNextStartedActivity();
        if (started != null) say("  screen started: " + started.getComponent().getShortClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reported only when it differs from the previous step's dialog and is still showing, so a
        // dialog left open is not printed twice.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) say("  dialog shown: " + dialog.getClass().getSimpleName());
        lastDialog = dialog;
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = buttonsSeen; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Button) say("  button on the game's screen: " + ((Button) decor.getChildAt(i)).getText());
        }
        buttonsSeen = decor.getChildCount();
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer();
        SDKSettings.serverUrl = backend.url();
        SDKSettings.gameId = "1001";
        SDKSettings.channelId = "1";
        SDKSettings.package_code = "demo";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final SdkController sdk = SdkController.getSdkInstance();
        // Shared by requestInitPay and sdkPay; it holds no Bundle, so sdkPay is expected to start
        // no page, as in SdkControllerTest.
        final HashMap<String, Object> pay = new HashMap<String, Object>();
        pay.put("amount", "6");
        pay.put("product_name", "60 gems");
        pay.put("role_id", "r1");

        // init is expected to stop at its hidden loading text after keeping the callback; step
        // prints that and goes on.
        step("SDKEntry.init", () -> SDKEntry.getSdkInstance().init(game, callback));
        step("sdkLogin", () -> {
            sdk.sdkLogin(game);
            say("  login view on the stack: " + DialogViewManager.getInstance().getLastDialogView().getClass().getSimpleName());
        });
        step("thirdLogin", () -> sdk.thirdLogin("player-1", login));
        step("requestInitPay", () -> sdk.requestInitPay(pay, game));
        step("sdkPay", () -> sdk.sdkPay(game, pay));
        step("uploadUserInfo", () -> sdk.uploadUserInfo(game, "createRole", "r1", "Hero", "10", "s1", "North", "2", "300", "guild", "1700000000", "{}"));
        step("requestShowFloatView", () -> sdk.requestShowFloatView(game));
        step("initAdVideo", () -> sdk.initAdVideo(game));
        step("requestGetADInfo", () -> sdk.requestGetADInfo(game));
        step("requestActionLog", () -> sdk.requestActionLog(game, "start", new JSONObject()));
        step("exitGame", () -> sdk.exitGame(game, null, callback));
        // A step of its own, so exitGame's step has already reported the dialog; pressing the
        // latest dialog's positive button is what calls onExiGameCallback.
        step("player taps Leave", () -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Paths appear in the order the backend received them.
        say("backend received: " + backend.paths);
        backend.stop();
    }
}
