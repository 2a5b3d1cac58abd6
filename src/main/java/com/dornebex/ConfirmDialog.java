package com.dornebex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.util.ResourceUtil;

public class ConfirmDialog extends Dialog {
    private Activity activity;

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private OnDialogClickListener listener;


    public ConfirmDialog(Activity context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity = context;
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay(); //获取屏幕尺寸

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度填充父窗口
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //高度填充父窗口
        lp.x = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = (int) (d.getHeight() * 0.2); //到屏幕顶端20%
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        setContentView(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        initViews();
    }

    private void initViews() {
        this.cancelButton = (TextView) this.findViewById(ResourceUtil.getId(this.activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
        );
        this.confirmButton = (TextView) this.findViewById(ResourceUtil.getId(this.activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.messageView = (TextView) this.findViewById(ResourceUtil.getId(this.activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
        );

        final ConfirmDialog dialog = this;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirmClick(dialog);
                }
            }
        });
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    public ConfirmDialog setOnMyDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setRealDialogView(Activity activity) {
        cancelButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        cancelButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        confirmButton.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        confirmButton.setText(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton.setClickable(false);
        confirmButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    public interface OnDialogClickListener {
        public void onCancelClick(Dialog dialog);

        public void onConfirmClick(Dialog dialog);
    }

}
