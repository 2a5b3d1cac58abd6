/*
 * Gives every test a new BackendServer on its own port with SDKSettings.serverUrl aimed at it, the
 * login and phone-bind flags reset to false, and a fresh Robolectric activity; after each test it
 * dismisses all stacked dialog views and stops the server, so no view or setting carries into the
 * next test.
 */
package com.dornebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dornebex.backend.BackendServer;
import com.dornebex.util.SDKSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/*The game's activity and the backend stand-in, with the SDK's shared state reset.*/
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected BackendServer backend;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        backend = new BackendServer();
        SDKSettings.serverUrl = backend.url();
        SDKSettings.useNewUI = false;
        SDKSettings.isPhoneRegister = false;
        SDKSettings.bPhoneBind = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        DialogViewManager.getInstance().dismissAllDialogView();
        backend.stop();
    }

    /*Runs the main looper until the condition holds (replies come back on it).*/
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 seconds; between checks the sleep lets request threads run and idle runs
        // any reply they posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
