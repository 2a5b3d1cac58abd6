/*
 * Dialog that shows the dornebex_new_login layout and is registered and shown as soon as it is
 * constructed.
 */
package com.dornebex;

import android.content.Context;

import com.dornebex.base.BaseDialogView;

public class NewLoginView extends BaseDialogView {

    public NewLoginView(Context context) {
        super(context, "dornebex_new_login");
    }
}
