/*
 * Presenter bound to UserCenterView that adds nothing to BasePresenter's behaviour.
 */
package com.dornebex.usercenter;

import com.dornebex.base.BasePresenter;

public class UserCenterPresenter extends BasePresenter<UserCenterView> {
}
