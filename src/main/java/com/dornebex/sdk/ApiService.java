/*
 * Factory for SDK backend requests. Each method only builds an HttpRequest from a parameter string
 * made by the caller and does not send it; callers pass it to HttpManager or BasePresenter to
 * send.
 */
package com.dornebex.sdk;

import com.dornebex.HttpRequest;

/*SDK 后台接口，每个方法生成一个请求*/
public interface ApiService {
    HttpRequest sdkInit(String params);

    /**
     * Unlike the other methods, this one takes its path from the caller.
     */
    HttpRequest requestUploadInfo(String params, String url);

    HttpRequest requestRedPackageCheck(String params);

    HttpRequest requestSetActionLog(String params);

    HttpRequest requestCopyLogin(String params);

    HttpRequest requestGetADParams(String params);

    HttpRequest requestGetAllAd(String params);

    HttpRequest requestInitPay(String params);

    HttpRequest requestShowFloatView(String params);

    HttpRequest requestCreaterRole(String params);

    HttpRequest requestEnterGame(String params);

    HttpRequest requestRoleUpgrade(String params);

    HttpRequest requestThirdLogin(String params);

    HttpRequest requestBandPhoneGetCode(String params);

    HttpRequest requestBandPhone(String params);
}
