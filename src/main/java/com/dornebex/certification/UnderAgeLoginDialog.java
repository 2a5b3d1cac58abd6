/*
 * Adds nothing to CertificationDialog and behaves exactly like it.
 */
package com.dornebex.certification;

import android.app.Activity;

/*登录、支付时未成年的实名认证*/
public class UnderAgeLoginDialog extends CertificationDialog {

    public UnderAgeLoginDialog(Activity activity) {
        super(activity);
    }
}
