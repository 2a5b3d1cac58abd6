/*
 * Real-name form that collects a name and an ID number and posts them, with the stored uid and
 * token, to CERTIFICATION_PATH. The constructor shows the dialog, and setForceView then hides
 * cancel and blocks the back key. Outcomes reach ILoginUnderAge: onCancelClick after the cancel
 * button, and onSuccess after the server returns code 0. Any other code keeps the dialog open and
 * shows the returned data as a toast.
 */
package com.dornebex.certification;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ResponseCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;

import java.util.HashMap;

/*实名认证：姓名和身份证号提交后台；强制时不能取消*/
public class CertificationDialog extends Dialog {
    public static final String CERTIFICATION_PATH = "user/certification";
    private final Activity activity;
    private final EditText nameEdit;
    private final EditText idCardEdit;
    private final View cancelButton;
    /**
     * Optional; while it is null, outcomes are not reported.
     */
    private ILoginUnderAge iLoginUnderAge;

    public CertificationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(ResourceUtil.getLayoutId(activity, "dornebex_certification"));
        // Outside touches never close it, but the back key still does unless setForceView is
        // called.
        setCanceledOnTouchOutside(false);
        nameEdit = (EditText) findViewById(ResourceUtil.getId(activity, "dornebex_real_name"));
        idCardEdit = (EditText) findViewById(ResourceUtil.getId(activity, "dornebex_id_card"));
        cancelButton = findViewById(ResourceUtil.getId(activity, "dornebex_certification_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iLoginUnderAge != null) {
                    iLoginUnderAge.onCancelClick();
                }
            }
        });
        findViewById(ResourceUtil.getId(activity, "dornebex_certification_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        show();
    }

    /**
     * Call this after construction: the dialog is already showing, so the change applies in place.
     */
    public void setForceView() {
        cancelButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    public void setiLoginUnderAge(ILoginUnderAge iLoginUnderAge) {
        this.iLoginUnderAge = iLoginUnderAge;
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Checked after trimming, so input of spaces only counts as empty and nothing is sent.
        if (name.length() == 0 || idCard.length() == 0) {
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dornebex_certification_empty")));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SDKSettings.uid);
        params.put("token", SDKSettings.token);
        params.put("real_name", name);
        params.put("id_card", idCard);
        AsyncHttp.doPostAsync(1, CERTIFICATION_PATH, params, new ResponseCallback(activity,
                activity.getString(ResourceUtil.getStringId(activity, "dornebex_network_unavailable"))) {
            @Override
            public void onSuccess(int code, String data) {
                // For a nonzero code, data is shown as the message and the form stays open for
                // another try.
                if (code != 0) {
                    ToastUtil.show(activity, data);
                    return;
                }
                dismiss();
                if (iLoginUnderAge != null) {
                    iLoginUnderAge.onSuccess();
                }
            }

            @Override
            public void onError(int code, String content) {
            }
        });
    }
}
