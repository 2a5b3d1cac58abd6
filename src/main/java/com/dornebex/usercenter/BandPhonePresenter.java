/*
 * Sends the two phone-binding requests through ApiService and hands each reply to the
 * PhoneBindListener view by API name. Both requests carry the same identity query built from
 * SDKSettings, so gameId, uid and token must be set first.
 */
package com.dornebex.usercenter;

import com.dornebex.PhoneBindListener;
import com.dornebex.base.BasePresenter;
import com.dornebex.sdk.ApiService;
import com.dornebex.sdk.ApiServiceImpl;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

/*绑定手机：获取验证码和绑定请求，应答交给 PhoneBindListener*/
public class BandPhonePresenter extends BasePresenter<PhoneBindListener> {
    private final ApiService apiService = new ApiServiceImpl();

    /**
     * Each value is URL-encoded and null becomes empty, so phone "138 0" yields "phone=138+0".
     */
    private static String userParams(String phone) {
        return "game_id=" + Utils.toURLEncoded(SDKSettings.gameId) + "&uid=" + Utils.toURLEncoded(SDKSettings.uid)
                + "&token=" + Utils.toURLEncoded(SDKSettings.token) + "&phone=" + Utils.toURLEncoded(phone);
    }

    public void requestGetCode(String phone) {
        execute(apiService.requestBandPhoneGetCode(userParams(phone)));
    }

    public void requestBind(String phone, String code) {
        execute(apiService.requestBandPhone(userParams(phone) + "&code=" + Utils.toURLEncoded(code)));
    }

    @Override
    protected void handleApiResult(String apiName, int code, String data, String message) {
        // Base handling runs first; replies for any other API name are not forwarded to the view.
        super.handleApiResult(apiName, code, data, message);
        if (ApiServiceImpl.API_BAND_PHONE_CODE.equals(apiName)) {
            getView().receiveUserBandPhoneGetCode(code, message);
        } else if (ApiServiceImpl.API_BAND_PHONE.equals(apiName)) {
            getView().receiveUserBandPhone(code, message);
        }
    }
}
