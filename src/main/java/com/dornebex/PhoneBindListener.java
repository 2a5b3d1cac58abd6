/*
 * Callbacks that report the result code and message of requesting a phone-binding verification
 * code and of binding the phone.
 */
package com.dornebex;

import com.dornebex.base.BaseListener;

public interface PhoneBindListener extends BaseListener {
    void receiveUserBandPhoneGetCode(int result, String msg);//获取验证码返回数据
    void receiveUserBandPhone(int result, String msg);//绑定手机号返回数据
}
