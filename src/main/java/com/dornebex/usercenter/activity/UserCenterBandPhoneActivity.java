/*
 * Phone-binding screen: both buttons share this activity as click listener and pass the trimmed
 * fields to BandPhonePresenter. A reply code of 0 means success. A sent code shows a string
 * resource, a bound phone is written to SDKSettings and the screen closes, and any failure shows
 * the server message.
 */
package com.dornebex.usercenter.activity;

import android.view.View;
import android.widget.EditText;

import com.dornebex.PhoneBindListener;
import com.dornebex.base.BaseActivity;
import com.dornebex.usercenter.BandPhonePresenter;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.ToastUtil;

/*绑定手机：输入手机号和验证码*/
public class UserCenterBandPhoneActivity extends BaseActivity<PhoneBindListener, BandPhonePresenter>
        implements PhoneBindListener {
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected BandPhonePresenter CreatePresenter() {
        return new BandPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "dornebex_band_phone");
    }

    @Override
    protected void init() {
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "dornebex_phone"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(this, "dornebex_code"));
        findViewById(ResourceUtil.getId(this, "dornebex_get_code")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this, "dornebex_bind")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first. Ids are looked up by name on every click, and clicks on
        // other views fall through both checks.
        super.onClick(view);
        String phone = phoneEdit.getText().toString().trim();
        if (view.getId() == ResourceUtil.getId(this, "dornebex_get_code")) {
            presenter.requestGetCode(phone);
        } else if (view.getId() == ResourceUtil.getId(this, "dornebex_bind")) {
            presenter.requestBind(phone, codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int result, String msg) {
        ToastUtil.show(this, result == 0 ? getString(ResourceUtil.getStringId(this, "dornebex_code_sent")) : msg);
    }

    @Override
    public void receiveUserBandPhone(int result, String msg) {
        if (result != 0) {
            ToastUtil.show(this, msg);
            return;
        }
        SDKSettings.bPhoneBind = true;
        // The phone is re-read from the field when the reply arrives, so any edit made while the
        // request was pending is what gets stored.
        SDKSettings.phone = phoneEdit.getText().toString().trim();
        ToastUtil.show(this, getString(ResourceUtil.getStringId(this, "dornebex_phone_bound")));
        finish();
    }
}
