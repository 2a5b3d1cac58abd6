/*
 * Dialog that shows the dornebex_account_register layout and is registered and shown as soon as it
 * is constructed.
 */
package com.dornebex;

import android.content.Context;

import com.dornebex.base.BaseDialogView;

public class AccountRegisterView extends BaseDialogView {

    public AccountRegisterView(Context context) {
        super(context, "dornebex_account_register");
    }
}
