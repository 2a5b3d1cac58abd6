/*
 * Dialog that shows the dornebex_phone_register layout and is registered and shown as soon as it
 * is constructed.
 */
package com.dornebex;

import android.content.Context;

import com.dornebex.base.BaseDialogView;

public class PhoneRegisterView extends BaseDialogView {

    public PhoneRegisterView(Context context) {
        super(context, "dornebex_phone_register");
    }
}
