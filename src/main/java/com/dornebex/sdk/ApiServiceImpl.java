/*
 * Maps each ApiService method to an API name used in logs and a fixed relative path, and joins the
 * path and parameter string with "?". The result keeps HttpRequest's default POST method with no
 * form fields. Unless a caller adds fields, the data travels in the query string and the body is
 * empty. HttpManager later puts serverUrl in front of the path unless it contains "://".
 */
package com.dornebex.sdk;

import com.dornebex.HttpRequest;

/*接口名和路径；路径相对 SDKSettings.serverUrl，参数串作为查询串*/
public class ApiServiceImpl implements ApiService {
    /**
     * Names only label requests in log lines and in handleApiResult; they are never sent to the
     * server.
     */
    public static final String API_INIT = "init";
    public static final String API_UPLOAD_INFO = "uploadInfo";
    public static final String API_RED_PACKAGE_CHECK = "redPackageCheck";
    public static final String API_ACTION_LOG = "actionLog";
    public static final String API_COPY_LOGIN = "copyLogin";
    public static final String API_AD_PARAMS = "adParams";
    public static final String API_ALL_AD = "allAd";
    public static final String API_INIT_PAY = "initPay";
    public static final String API_FLOAT_VIEW = "floatView";
    public static final String API_CREATE_ROLE = "createRole";
    public static final String API_ENTER_GAME = "enterGame";
    public static final String API_ROLE_UPGRADE = "roleUpgrade";
    public static final String API_THIRD_LOGIN = "thirdLogin";
    public static final String API_BAND_PHONE_CODE = "bandPhoneCode";
    public static final String API_BAND_PHONE = "bandPhone";

    /**
     * Params are used as given, with no encoding: "a=1&b=2" gives "sdk/init?a=1&b=2", and empty
     * params leave a trailing "?".
     */
    private static HttpRequest build(String apiName, String path, String params) {
        return new HttpRequest(apiName, path + "?" + params);
    }

    @Override
    public HttpRequest sdkInit(String params) {
        return build(API_INIT, "sdk/init", params);
    }

    @Override
    public HttpRequest requestUploadInfo(String params, String url) {
        // An absolute url passes through resolveUrl unchanged, so this call can reach any host.
        return build(API_UPLOAD_INFO, url, params);
    }

    @Override
    public HttpRequest requestRedPackageCheck(String params) {
        return build(API_RED_PACKAGE_CHECK, "redpacket/check", params);
    }

    @Override
    public HttpRequest requestSetActionLog(String params) {
        return build(API_ACTION_LOG, "log/action", params);
    }

    @Override
    public HttpRequest requestCopyLogin(String params) {
        return build(API_COPY_LOGIN, "user/copyLogin", params);
    }

    @Override
    public HttpRequest requestGetADParams(String params) {
        return build(API_AD_PARAMS, "ad/params", params);
    }

    @Override
    public HttpRequest requestGetAllAd(String params) {
        return build(API_ALL_AD, "ad/all", params);
    }

    @Override
    public HttpRequest requestInitPay(String params) {
        return build(API_INIT_PAY, "pay/init", params);
    }

    @Override
    public HttpRequest requestShowFloatView(String params) {
        return build(API_FLOAT_VIEW, "float/menu", params);
    }

    @Override
    public HttpRequest requestCreaterRole(String params) {
        return build(API_CREATE_ROLE, "role/create", params);
    }

    @Override
    public HttpRequest requestEnterGame(String params) {
        return build(API_ENTER_GAME, "role/enter", params);
    }

    @Override
    public HttpRequest requestRoleUpgrade(String params) {
        return build(API_ROLE_UPGRADE, "role/upgrade", params);
    }

    @Override
    public HttpRequest requestThirdLogin(String params) {
        return build(API_THIRD_LOGIN, "user/thirdLogin", params);
    }

    @Override
    public HttpRequest requestBandPhoneGetCode(String params) {
        return build(API_BAND_PHONE_CODE, "user/phone/code", params);
    }

    @Override
    public HttpRequest requestBandPhone(String params) {
        return build(API_BAND_PHONE, "user/phone/bind", params);
    }
}
