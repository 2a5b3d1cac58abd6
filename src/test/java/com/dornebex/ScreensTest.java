/*
 * Robolectric UI tests that drive real views by resource name: type fills an EditText and click
 * performs a click on the view with that id under a root. Results from certification dialogs land
 * in results through recorder, and backend.paths lists the request paths the test backend
 * received, in order.
 */
package com.dornebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.certification.ILoginUnderAge;
import com.dornebex.usercenter.activity.UserCenterBandPhoneActivity;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends SdkTestCase {
    private final List<String> results = new ArrayList<String>();

    private final ILoginUnderAge recorder = new ILoginUnderAge() {
        public void onCancelClick() { results.add("cancel"); }
        public void onSuccess() { results.add("success"); }
    };

    private static void type(View root, String id, String text) {
        ((EditText) root.findViewById(ResourceUtil.getId(root.getContext(), id))).setText(text);
    }

    private static void click(View root, String id) {
        root.findViewById(ResourceUtil.getId(root.getContext(), id)).performClick();
    }

    @Test
    public void bindPhoneGetsACodeThenBinds() throws Exception {
        // setup runs the activity through its lifecycle to resumed, so init has already found the
        // fields and set the listeners.
        UserCenterBandPhoneActivity screen = Robolectric.buildActivity(UserCenterBandPhoneActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, "dornebex_phone", "13800000000");
        click(root, "dornebex_get_code");
        // The toast text is the dornebex_code_sent string resource, shown only on reply code 0.
        // Waiting for it means the reply has been handled.
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("/user/phone/code"), backend.paths);

        type(root, "dornebex_code", "1234");
        click(root, "dornebex_bind");
        // A successful bind calls finish, so isFinishing signals that SDKSettings has been
        // updated.
        waitFor(screen::isFinishing);
        assertTrue(SDKSettings.bPhoneBind);
        assertEquals("13800000000", SDKSettings.phone);
        assertEquals("/user/phone/bind", backend.paths.get(1));
    }

    @Test
    public void certificationRefusesAnEmptyFieldAndSendsAFilledForm() throws Exception {
        CertificationDialog dialog = new CertificationDialog(activity);
        dialog.setiLoginUnderAge(recorder);
        View root = dialog.getWindow().getDecorView();
        type(root, "dornebex_real_name", "Li Lei");
        click(root, "dornebex_certification_submit");
        // With the ID field blank the dialog toasts and sends nothing, which the single path
        // asserted later confirms.
        assertEquals("Please enter your name and ID number", ShadowToast.getTextOfLatestToast());

        type(root, "dornebex_id_card", "110101200001011234");
        click(root, "dornebex_certification_submit");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        assertEquals(List.of("/user/certification"), backend.paths);
    }

    @Test
    public void forcedCertificationHasNoCancelWhileTheOtherCancels() {
        CertificationDialog forced = new CertificationDialog(activity);
        forced.setForceView();
        // After setForceView the cancel view is GONE, while the unforced dialog below keeps a
        // working cancel.
        assertEquals(View.GONE, forced.findViewById(ResourceUtil.getId(activity, "dornebex_certification_cancel")).getVisibility());

        CertificationDialog free = new CertificationDialog(activity);
        free.setiLoginUnderAge(recorder);
        click(free.getWindow().getDecorView(), "dornebex_certification_cancel");
        // Idling the main looper runs the work posted by the cancel click before results and
        // isShowing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), results);
        assertTrue(!free.isShowing());
    }
}
