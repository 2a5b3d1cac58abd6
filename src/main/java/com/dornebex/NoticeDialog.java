/*
 * Shows a fixed layout with cancel and confirm buttons and hands each click, together with the
 * dialog itself, to the listener. The back key and outside touches can't close it, and neither
 * button dismisses it, so the listener decides when it closes; without a listener it stays open.
 * The constructor does not call show, so the caller must.
 */
package com.dornebex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dornebex.util.ResourceUtil;

/*隐私政策提示：取消、同意交给监听者*/
public class NoticeDialog extends Dialog {
    private OnNoticeDialogClickListener listener;

    public NoticeDialog(Activity activity) {
        super(activity);
        setContentView(ResourceUtil.getLayoutId(activity, "dornebex_notice"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        final NoticeDialog dialog = this;
        // The listener is read at click time, so it can be set after construction.
        findViewById(ResourceUtil.getId(activity, "dornebex_notice_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        findViewById(ResourceUtil.getId(activity, "dornebex_notice_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(dialog);
                }
            }
        });
    }

    public void setOnNoticeDialogClickListener(OnNoticeDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeDialogClickListener {
        void onCancelClick(Dialog dialog);

        void onConfirmClick(Dialog dialog);
    }
}
