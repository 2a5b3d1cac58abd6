/*
 * Base for dialogs built from a named layout. The constructor loads the layout, registers the
 * dialog with DialogViewManager and shows it at once, so a subclass constructor body runs while
 * the dialog is already visible. Every dismissal, including one by the back key, passes through
 * the dismiss listener, which pops the dialog from the manager.
 */
package com.dornebex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dornebex.DialogViewManager;
import com.dornebex.util.ResourceUtil;

/*登录等弹出界面：创建即显示并压入 DialogViewManager，关闭时出栈*/
public abstract class BaseDialogView extends Dialog {

    public BaseDialogView(Context context, String layoutName) {
        super(context);
        setContentView(ResourceUtil.getLayoutId(context, layoutName));
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogViewManager.getInstance().popOneDialogView(BaseDialogView.this);
            }
        });
        DialogViewManager.getInstance().pushOneDialogView(this);
        show();
    }

    public void dismissDiglogView() {
        // Pops first and then dismisses, and dismissing fires the listener's pop as well.
        DialogViewManager.getInstance().popOneDialogView(this);
        dismiss();
    }
}
