/*
 * View contract with one method receiving a result code and data string.
 */
package com.dornebex.usercenter;

import com.dornebex.base.BaseView;

public interface UserCenterView extends BaseView {
    void receiveGetUserInfo(int resultCode, String data);
}
