/*
 * Shows the signed-in user's account screen: an id and name line, image buttons for account
 * actions, and a drop-down menu that switches which page URL is loaded. init wires the views,
 * reads the starting page key from the launching intent's extras, fills the five page URLs from
 * the ServerConfig entries, and only then shows the matching page through baseSetContentView. The
 * shared onClick either starts another activity through Utils.startActivity or reloads the shown
 * page. receiveGetUserInfo copies a user-info JSON reply into the static SDKSettings fields, which
 * onClick later reads to choose bind or unbind screens.
 */
package com.dornebex.usercenter.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornebex.base.BaseActivity;
import com.dornebex.ServerConfig;
import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.usercenter.UserCenterPresenter;
import com.dornebex.usercenter.UserCenterView;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.dornebex.util.ParamsCodec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity
        extends BaseActivity<UserCenterView, UserCenterPresenter>
        implements UserCenterView, View.OnClickListener {

    private ImageView iv_modify_pwd;
    private ImageView iv_band_email;
    private ImageView iv_band_phone;
    private ImageView iv_certification;
    private ImageView iv_custody;

    private TextView tv_userId;
    private TextView tv_userName;

    private Button userBtn;
    private Button msgBtn;
    private Button giftBtn;
    private Button prefectureBtn;
    private Button forumBtn;

    /**
     * Stays null until showPopupWindow runs; the menu branches of onClick dismiss it, and those
     * buttons exist only inside the popup.
     */
    private PopupWindow popupWindow = null;

    /**
     * Holds the entry most recently parsed by getUrlData.
     */
    private Map mapData;
    /**
     * These five page URLs stay empty until getUrlData finds an entry of the matching type.
     */
    private String userCenterUrl = "";
    private String giftUrl = "";
    private String gameUrl = "";
    private String serviceUrl = "";
    private String bbsUrl = "";

    /**
     * Last page key passed to showSelectView.
     */
    private String status;


    /**
     * Walks every ServerConfig entry and stores each entry's URL in the field for its type, 0 to
     * 4; other types are skipped. When two entries share a type, the later one wins. For example,
     * entries of types 1 then 0 set giftUrl and then userCenterUrl. A non-numeric type makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void getUrlData (List<String> urlList) {
        for (int i = 0; i < ServerConfig.getURLLIST().size(); i++) {
            mapData = ServerConfig.getJsonData(ServerConfig.getURLLIST().get(i));
            // The entry's type selects which page URL it holds
            int type = Integer.valueOf(mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString());
            if (type == 0) {
                userCenterUrl = mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
            } else if (type == 1) {
                giftUrl = mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
            } else if (type == 2) {
                gameUrl = mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
            } else if (type == 3) {
                serviceUrl = mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
            } else if (type == 4) {
                bbsUrl = mapData.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
            }
        }
    }

    /**
     * Resolves every view id by name at runtime through ResourceUtil, so it relies on the layout
     * from getLayoutResId already being in place.
     */
    private void initView() {
        tv_userId = (TextView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        tv_userName = (TextView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // Each label is a localized prefix followed by the current SDKSettings value;
        // receiveGetUserInfo updates those values but does not rewrite these labels.
        tv_userId.setText(getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) + SDKSettings.uid);
        tv_userName.setText(getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) +
                SDKSettings.uname);

        iv_modify_pwd = (ImageView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_band_email = (ImageView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_band_phone = (ImageView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_certification = (ImageView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_custody = (ImageView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        iv_modify_pwd.setOnClickListener(this);
        iv_band_email.setOnClickListener(this);
        iv_band_phone.setOnClickListener(this);
        iv_certification.setOnClickListener(this);
        iv_custody.setOnClickListener(this);
    }

    /**
     * Hides the button only for an empty status; any other value leaves its visibility as it is,
     * and a null status throws.
     */
    private void isShowButtion(String viewStatus,Button button){
        if(viewStatus.equals("")){
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a fresh menu layout on each call and replaces the popup and the five button fields,
     * routing their clicks to this activity's onClick.
     */
    private void showPopupWindow(View view){

        View layoutView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);

        userBtn=(Button)layoutView.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        msgBtn=(Button)layoutView.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        giftBtn=(Button) layoutView.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        prefectureBtn=(Button) layoutView.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        forumBtn=(Button)layoutView.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        userBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        prefectureBtn.setOnClickListener(this);
        forumBtn.setOnClickListener(this);

        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(layoutView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Outside-touch dismissal together with a non-null background drawable lets a tap outside
        // the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // Anchors the menu below the view that was tapped.
        popupWindow.showAsDropDown(view);
    }

    /**
     * The five keys map in order to the URLs of types 0 to 4 from getUrlData. An unknown key loads
     * nothing and leaves the current page; a null key throws at equals.
     */
    private void showSelectView(String status){
        this.status=status;
        if(status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            baseSetContentView(userCenterUrl);
        }else if(status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ){
            baseSetContentView(giftUrl);
        }else if(status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ){
            baseSetContentView(gameUrl);
        }else if(status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            baseSetContentView(serviceUrl);
        }else if(status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            baseSetContentView(bbsUrl);
        }
    }



    @Override
    protected UserCenterPresenter CreatePresenter() {
        return new UserCenterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // Looks up the layout id by name at runtime instead of through a compiled R constant.
        return ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected void init() {
        // Views are bound first, and getUrlData must run before showSelectView, or the selected
        // page would load an empty URL.
        initView();
        // getExtras returns null when the intent carries no extras, and the getString call would
        // then throw.
        Bundle bundle=this.getIntent().getExtras();
        status=bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        getUrlData(ServerConfig.getURLLIST());
        showSelectView(status);
        getLeftButton().setVisibility(View.INVISIBLE);
        // Tapping the left button drops the menu down below it.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first and can handle its own ids.
        super.onClick(view);
        // The id is compared against each resource id in turn and the first match wins. Opening an
        // activity leaves status null. Switching the page dismisses the popup and sets status.
        // Finishing, a dismiss-only item or an unknown id returns early.
        int id = view.getId();
        Class<?> clazz = null;
        Bundle bundle = null;
        // Set when the click switches the page shown instead of opening an activity
        String status = null;

        if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            clazz = UserCenterModifyPwdActivity.class;
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Opens the unbind screen when the email is already bound, otherwise the bind screen;
            // the flag comes from receiveGetUserInfo.
            clazz = SDKSettings.bMailBind ? UserCenterUnbandEmailActivity.class : UserCenterBandEmailActivity.class;
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            clazz = SDKSettings.bPhoneBind ? UserCenterUnbandPhoneActivity.class : UserCenterBandPhoneActivity.class;
        }else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Returns right after finishing, so no activity is started.
            super.finish();
            return;
        }else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // The popup is dismissed before the page switch at the end of the method.
            popupWindow.dismiss();
            status = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            popupWindow.dismiss();
            return;
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            popupWindow.dismiss();
            status = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            popupWindow.dismiss();
            return;
        } else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            popupWindow.dismiss();
            status = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            bundle = new Bundle();
            // The extra is a fixed prefix followed by the Base64 form of the codec output for game
            // id, channel id and token, in that order.
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.getBase64(ParamsCodec.getDecodeParams(new String[]{SDKSettings.gameId,SDKSettings.channelId,SDKSettings.token})));
            clazz = UserCertificationActivity.class;
        }else if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            bundle = new Bundle();
            // Opens the same activity as the branch above, but with a fixed string in place of the
            // encoded parameters.
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            clazz = UserCertificationActivity.class;
        }else {
            return;
        }

        // A null status means an activity branch ran; bundle is still null for the password, email
        // and phone screens.
        if(status == null){
            Utils.startActivity(this,clazz,bundle);
        }else{
            showSelectView(status);
        }
    }

    @Override
    public void receiveGetUserInfo(int resultCode, String data) {
        if (resultCode == 0) {
            try {
                // Only this constructor can throw JSONException here, because the opt calls never
                // throw, so a malformed reply changes no setting.
                JSONObject jsonObject = new JSONObject(data);
                // uid and uname keep their current values when the key is missing.
                SDKSettings.uid = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uid);
                SDKSettings.uname = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uname);
                // A missing key resets the binding flags to false and sets phone and mail to empty
                // strings.
                SDKSettings.bPhoneBind = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SDKSettings.bMailBind = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SDKSettings.phone = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SDKSettings.mail = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // The icon reflects the freshly read flag, and the same flag decides whether the
                // next tap on this icon opens the bind or the unbind screen.
                iv_band_email.setBackgroundResource(SDKSettings.bMailBind ? ResourceUtil.getDrawableId(getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) : ResourceUtil.getDrawableId(getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                iv_band_phone.setBackgroundResource(SDKSettings.bPhoneBind ? ResourceUtil.getDrawableId(getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) : ResourceUtil.getDrawableId(getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
