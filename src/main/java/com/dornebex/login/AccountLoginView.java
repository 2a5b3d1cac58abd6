/*
 * Dialog that shows the dornebex_account_login layout and is registered and shown as soon as it is
 * constructed.
 */
package com.dornebex.login;

import android.content.Context;

import com.dornebex.base.BaseDialogView;

public class AccountLoginView extends BaseDialogView {

    public AccountLoginView(Context context) {
        super(context, "dornebex_account_login");
    }
}
