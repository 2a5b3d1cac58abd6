/*
 * Dialog that shows the dornebex_copy_login layout and is registered and shown as soon as it is
 * constructed.
 */
package com.dornebex.login;

import android.content.Context;

import com.dornebex.base.BaseDialogView;

public class CopyLoginView extends BaseDialogView {

    public CopyLoginView(Context context) {
        super(context, "dornebex_copy_login");
    }
}
