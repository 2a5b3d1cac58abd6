/*
 * Turns game-side calls (init, login, payment, role upload, ads, floating view and exit) into
 * signed HTTP requests built by ApiService. It then maps the responses onto SDKSettings,
 * ServerConfig, shared preferences, dialogs and the SDKEntry callback. Many request builders join
 * URL-encoded fields with decrypted separators, hash the joined string plus a decrypted constant
 * with MD5, and append the hash; some also Base64 the result. requestInit has to run first,
 * because it stores the Activity and creates the alive-alarm helper that handleApiResult,
 * thirdLogin and the enter-game upload read later. Requests sent through execute or
 * executeWithLoading carry no callback, and handleApiResult branches on the API name; the other
 * requests carry inline ResponseCallback objects. Shared state lives in static SDKSettings fields
 * such as uid, token and the third-party switches, which later calls read.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.AccountRegisterView;
import com.dornebex.AliveAlarmHelper;
import com.dornebex.DialogViewManager;
import com.dornebex.HttpManager;
import com.dornebex.HttpRequest;
import com.dornebex.KFSwitchController;
import com.dornebex.LoginLimitListener;
import com.dornebex.NewLoginView;
import com.dornebex.NoticeDialog;
import com.dornebex.PhoneRegisterView;
import com.dornebex.RedPacketConfig;
import com.dornebex.ServerConfig;
import com.dornebex.UnderAgeController;
import com.dornebex.base.BasePresenter;
import com.dornebex.base.BaseView;
import com.dornebex.bean.GameRoleBean;
import com.dornebex.certification.ILoginUnderAge;
import com.dornebex.certification.UnderAgeLoginDialog;
import com.dornebex.dialog.ExitDialog;
import com.dornebex.floatingView.FloatViewController;
import com.dornebex.login.AccountLoginView;
import com.dornebex.login.CopyLoginView;
import com.dornebex.login.LoginResult;
import com.dornebex.pushBroadcast.PushBroadcastManager;
import com.dornebex.redPacket.RedPacketController;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.timeBroadcast.AlarmBroadcastReceiver;
import com.dornebex.util.Md5Util;
import com.dornebex.util.ParamsCodec;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;
import com.dornebex.util.widget.WithWebViewActivity;
import com.third.base.SdkCallback;
import com.videoadvertise.AdVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.sdk.ThirdSDK;

/**
 * Singleton presenter that relies on the execute, executeWithCallback, executeWithLoading, isReady
 * and dismissProgressDialog methods it inherits from BasePresenter.
 */
public class SdkController extends BasePresenter<BaseView>
{
    /**
     * Messages handed to onInitCallback on success: the first when neither third-party login nor
     * third-party payment is enabled, the second when either one is.
     */
    public static final String initSuccessMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String initThirdSuccessMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Message sent with onUploadInfoCallback(true, ...) once handleApiResult accepts an upload
     * response.
     */
    public static final String uploadSuccessMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Volatile so that the double-checked locking in getSdkInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SdkController instance;
    /**
     * Set only by requestInit. handleApiResult and thirdLogin dereference it, so requestInit has
     * to run before either of them.
     */
    private Activity activity;
    /**
     * Extra data sent with the init request. Set it through setSdkExtra before requestInit, which
     * reads it through getSdkExtra.
     */
    private String sdkExtra;
    /**
     * Message sent with the successful onPayInitCallback fired by preparePayBundle.
     */
    public final String payInitMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Stays null until requestInit creates it. The enter-game branch of rhUploadUserInfo uses it
     * to start the alive timer, so that branch needs requestInit first.
     */
    private AliveAlarmHelper ageAliveManager = null;
    /**
     * Factory for every HttpRequest this class sends. Each method asks it for a request and then
     * adds form fields before executing it.
     */
    private ApiService apiService = new ApiServiceImpl();

    static
    {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Private, so instances come only from getSdkInstance.
     */
    private SdkController()
    {
    }

    /**
     * Reads a required String parameter. Null and empty both count as missing: that case shows a
     * toast naming the key and returns "" instead of null, so callers can keep going. A value of
     * another type throws ClassCastException from the cast.
     */
    private String getParamOrToast(HashMap<String, Object> paramMap, String param_key, Activity act)
    {
        String value = (String) paramMap.get(param_key);
        if (value != null && !value.equals("")) return value;
        ToastUtil.show(act, param_key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return "";
    }

    /**
     * Creates the red-packet controller for this activity, initialises it and registers it in
     * RedPacketConfig. redPackage calls this only when the server reports ret 0.
     */
    private void initRedPacket(Activity act)
    {
        RedPacketController redPacketController = RedPacketController.getSdkInstance(act);
        redPacketController.init();
        RedPacketConfig.setCONTROLLER(redPacketController);
    }

    /**
     * Sends role data to an optional URL read from the parameter config. When no URL is
     * configured, the upload is skipped after logging.
     */
    private void uploadRoleInfo(String flag, Activity activity, String roleID, String roleName, String roleLevel, String serverID, String serverName, String vipLev, String gold, String gang, String createTS)
    {
        String url = Utils.getParamCnfValuebyKey(activity,
                                                 StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                 StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // A null URL and an empty URL both mean the upload is turned off.
        if (url == null || url.equals(""))
        {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // All eight role fields must pass Utils.judgeStrNull, or nothing is sent and the values
        // are only logged below. gang is checked here even though it is not part of the encoded
        // payload.
        if (!Utils.judgeStrNull(roleID) && !Utils.judgeStrNull(roleName) && !Utils.judgeStrNull(roleLevel)
            && !Utils.judgeStrNull(serverID) && !Utils.judgeStrNull(serverName) && !Utils.judgeStrNull(vipLev)
            && !Utils.judgeStrNull(gold) && !Utils.judgeStrNull(gang))
        {
            // ParamsCodec encodes the values in this order: flag, SDKSettings.uid, role id, role
            // name, role level, server id, server name, VIP level, gold, then createTS.
            String param = ParamsCodec.getURLEncoded(
                new String[] { flag, SDKSettings.uid, roleID, roleName, roleLevel, serverID, serverName, vipLev, gold, createTS });
            // Third-party SDK info goes as a separate URL-encoded form field rather than inside
            // the encoded payload.
            String extraInfo = ThirdSDK.getInstance().getSDKextraInfo(activity);
            HttpRequest request = apiService.requestUploadInfo(param, url);
            request.addRequestFormParam(
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(extraInfo));
            // execute takes no callback here. handleApiResult has the branch that reports upload
            // results by API name.
            execute(request);
            return;
        }
        // Reached only when a role field fails the check; no request is made.
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
              StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleID
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleName
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleLevel
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + serverID
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + serverName
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + vipLev
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + gold
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + gang);
    }

    /**
     * Builds the Bundle that the payment web page is launched with, then reports pay-init success.
     * Each missing required field triggers its own toast, but the method does not stop: the Bundle
     * is still built with empty strings and onPayInitCallback(true) still fires. For example,
     * params without an order id give one toast and an empty order-id entry.
     */
    private void preparePayBundle(HashMap<String, Object> params, Activity act)
    {
        String order_id = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String callback_url = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String product_name = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String g_desc = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String user_id = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String server_id = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        String role_id = getParamOrToast(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), act);
        // This optional field bypasses getParamOrToast, so it can go into the Bundle as null and
        // never triggers a toast.
        String data1 = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), order_id);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), user_id);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), server_id);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), role_id);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), product_name);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), g_desc);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), data1);
        bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), callback_url);
        // Stores the Bundle in the caller's own map, so the params passed in come back carrying
        // it. sdkPay reads a Bundle out of its params map.
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), bundle);
        // Success is reported no matter how many fields were missing above.
        SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(true, payInitMsg);
    }

    /**
     * Lazily creates the singleton with double-checked locking. The first, unsynchronized check
     * keeps later calls lock-free. The second check, inside the lock, stops two threads that both
     * saw null from creating two instances.
     */
    public static SdkController getSdkInstance()
    {
        if (instance == null)  synchronized (SdkController.class)
        {
            if (instance == null) instance = new SdkController();
        }
        return instance;
    }

    /**
     * Handles results of requests sent without an inline callback, branching on the API name. One
     * name carries the init response and two names are role-upload results. A third name carries
     * an under-age check that, with code 0, also ends in the upload-success callback. Any other
     * name is ignored.
     */
    @Override
    protected void handleApiResult(String apiname, int code, String data, String message)
    {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + apiname);
        if (apiname.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
        {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message);
            // Only code 0 counts as success. Any other code reports init failure with an empty
            // message and shows a toast.
            if (code == 0)
            {
                try
                {
                    Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SHLog.d(data);
                    JSONObject res_obj = new JSONObject(data);
                    // Server switches are copied into static settings that sdkLogin, payment and
                    // the callbacks below read. optBoolean and optString turn missing keys into
                    // false and "".
                    SDKSettings.isThirdLogin = res_obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SDKSettings.isThirdPayment = res_obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SDKSettings.isPhoneRegister = res_obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SDKSettings.kf_phone = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.kf_qq = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.kf_weixin = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.kf_time = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.kf_qqun = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.lb_title = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.lb_content = res_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    // Unlike the opt calls, getJSONObject throws if the upgrade object is missing.
                    // The catch below then skips every later field, including the privacy flag and
                    // the KF switch.
                    JSONObject upg_obj = res_obj.getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SDKSettings.url = upg_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    SDKSettings.md5 = upg_obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    // Force update is set only when both upgrade keys are present and non-null. A
                    // JSON null in either one leaves it false.
                    SDKSettings.isForceUpdate = !upg_obj.isNull(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                                && !upg_obj.isNull(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SDKSettings.isPrivaryPolocy = res_obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // getInt throws on a missing or non-numeric value, which sends this block to
                    // the catch.
                    KFSwitchController.ControlKFSwitch(res_obj.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    // A stored first-launch marker decides whether the push broadcast starts here
                    // with true. thirdLogin starts it with false after a login.
                    String fristIn = Utils.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activity);
                    if (fristIn.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || fristIn == null || fristIn.equals(""))
                    {
                        PushBroadcastManager.startBroadcast(true, activity);
                    }
                }
                catch (JSONException e)
                {
                    // The catch only logs and execution continues to the init callback below. A
                    // parse failure therefore still reports init success, with whatever settings
                    // were assigned before the exception.
                    SHLog.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.toString());
                }
                // A stored preference controls the privacy notice. The notice is shown only when
                // the server enables it and the preference is empty or holds the particular value
                // checked here.
                String itype = Utils.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activity);
                if (SDKSettings.isPrivaryPolocy && (itype.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                                    || itype == null || itype.equals("")))
                {
                    NoticeDialog mDialog = new NoticeDialog(activity);
                    mDialog.setOnNoticeDialogClickListener(
                                                           new NoticeDialog.OnNoticeDialogClickListener()
                    {
                        @Override
                        public void onCancelClick(Dialog dialog)
                        {
                            // Declining the notice cancels the dialog and finishes the host
                            // activity, so this path sends no init callback.
                            dialog.cancel();
                            activity.finish();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog)
                        {
                            // Accepting the notice persists a preference with commit, which writes
                            // synchronously, so the value is saved before the init callback runs.
                            SharedPreferences.Editor editor =
                                activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).edit();
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                             StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            editor.commit();
                            // The same split as the no-dialog path below: the message depends on
                            // whether third-party login or third-party payment is enabled.
                            if (!SDKSettings.isThirdLogin && !SDKSettings.isThirdPayment)
                            {
                                SDKEntry.getSdkInstance().getCallBack().onInitCallback(true,
                                                                                       StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            }
                            else
                            {
                                SDKEntry.getSdkInstance().getCallBack().onInitCallback(true,
                                                                                       StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            }
                            dialog.cancel();
                        }
                    }

                    );
                    mDialog.show();
                }
                else
                {
                    // Without the notice, init is reported at once. initThirdSuccessMsg is used
                    // when either third-party switch is on.
                    if (!SDKSettings.isThirdLogin && !SDKSettings.isThirdPayment)
                    {
                        SDKEntry.getSdkInstance().getCallBack().onInitCallback(true,
                                                                               initSuccessMsg);
                    }
                    else
                    {
                        SDKEntry.getSdkInstance().getCallBack().onInitCallback(true,
                                                                               initThirdSuccessMsg);
                    }
                }
            }
            else
            {
                // The failure path sends an empty message, plus a toast from a string resource
                // looked up by name.
                SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, "");
                ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity,
                               StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }
        }
        else
        {
            // Two API names share the upload-result handling in the else below. Any other name is
            // either the under-age check or ignored.
            if (!apiname.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                && !apiname.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
            {
                // A name outside the three handled here returns without any callback.
                if (!apiname.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) return;
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message);
                Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                      StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // A non-zero code ends handling silently, with no upload callback.
                if (code != 0) return;
                try
                {
                    // The under-age payload is parsed only when the raw data contains a marker
                    // substring. Otherwise control falls through to the upload-success callback.
                    if (data.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                    {
                        JSONObject jsonObj = new JSONObject(data);
                        // The info object arrives as a JSON string inside a field, so it is read
                        // with getString and parsed a second time.
                        JSONObject info = new JSONObject(jsonObj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        int flag = info.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String msg = info.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // An empty or missing message shows no toast, because optString returns ""
                        // for a missing key.
                        if (!TextUtils.isEmpty(msg))
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG)
                            .show();
                        UnderAgeLoginDialog dialog_login_underage = new UnderAgeLoginDialog(
                            activity);
                        // Flag 1 switches the dialog to its forced variant; any other value keeps
                        // the default.
                        if (flag == 1) dialog_login_underage.setForceView();
                        dialog_login_underage
                        .setiLoginUnderAge(
                            new ILoginUnderAge()
                        {
                            @Override
                            public void onCancelClick()
                            {}


                            @Override
                            public void onSuccess()
                            {
                                // On success, the shared UnderAgeController re-runs the under-age
                                // check for the current uid, with no limit listener.
                                UnderAgeController.getInstance(activity).requestShowUnderAgeView
                                (SDKSettings.uid, null, false);
                            }
                        }

                        );
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message);
                String tag;
                String content;
                // The two upload API names differ only in the log tag and text chosen here.
                if (apiname.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                {
                    tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                else
                {
                    tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                Log.i(tag, content);
                // Failure passes the raw data as the message. Success falls through to the shared
                // callback below.
                if (code != 0)
                {
                    SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, data);
                    return;
                }
            }
            // Reached after code 0 on either upload name, and also after the under-age branch
            // finishes with code 0.
            SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, uploadSuccessMsg);
        }
    }

    /**
     * Shows the exit confirmation. Only the positive button reports exit through SdkCallback, with
     * true and an empty message. The negative button just dismisses the dialog and sends nothing.
     */
    public void exitGame(Activity activity, ExitCallback callback, final SdkCallback callBack)
    {
        ExitDialog sdkDialog = new ExitDialog(activity);
        sdkDialog.setPositiveButton(
                                    new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                callBack.onExiGameCallback(true, "");
                dialog.dismiss();
            }
        }

        );
        sdkDialog.setnegativeButton(
                                    new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }

        );
        // Both buttons are registered before Create builds the dialog and it is shown.
        sdkDialog.Create().show();
    }

    /**
     * Null until setSdkExtra is called.
     */
    public String getSdkExtra()
    {
        return sdkExtra;
    }

    /**
     * Fetches the advertising-video config and passes it to AdVideoManager. The request string
     * joins the URL-encoded package code, game id, channel id, Android id, system and version with
     * decrypted separators. A separator and the MD5 of that string plus a decrypted constant
     * follow it. Failures and non-zero codes are ignored.
     */
    public void initAdVideo(final Activity act)
    {
        String game_id = SDKSettings.gameId;
        String channel_id = SDKSettings.channelId;
        // The device field here is the Android id from Utils, unlike requestInit, which sends
        // SDKSettings.imei.
        String imei = Utils.getAndroidId(act);
        String system = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String version = SDKSettings.version;
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String keys = Utils.toURLEncoded(SDKSettings.package_code)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(game_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(channel_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(imei)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(system)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(version);
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
              StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + keys);
        // The hash covers the joined fields plus the constant, but only the joined fields and the
        // hash are sent.
        key = Md5Util.getMD5(keys + key);
        String req_params = keys + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key;
        HttpRequest request = apiService.requestGetAllAd(req_params);
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(act)));
        executeWithCallback(request, act, act.getString(ResourceUtil.getStringId(act,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String responseStr)
            {}


            @Override
            public void onResponse(int httpCode, String responseStr, String url)
            {
                // Only HTTP 200 is parsed; any other status is dropped.
                if (httpCode == 200)
                {
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + responseStr);
                    try
                    {
                        JSONObject object = new JSONObject(responseStr);
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object);
                        int code = object.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String data = object
                                      .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // On code 0, the data field (itself a JSON string) is parsed and
                        // re-serialised before it is passed on. Malformed data therefore ends in
                        // the catch and never reaches AdVideoManager.
                        if (code == 0)
                        {
                            JSONObject dataObject = new JSONObject(data);
                            AdVideoManager.defaultManager(act).advertisePushData(
                                dataObject.toString());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks red-packet eligibility for a role. Only gameType, the login token, the role id and
     * the server id are sent, so a login that sets SDKSettings.token has to come first.
     */
    public void redPackage(final Activity act, String roleID, String roleName, String roleLevel, String serverID, String serverName, String vipLev, String gold, String gang, String createTS, String gameType)
    {
        String params = ParamsCodec.getURLEncoded(
            new String[] { gameType, SDKSettings.token, roleID, serverID });
        HttpRequest request = apiService.requestRedPackageCheck(params);
        // The server and role ids are recorded before the request goes out, so they change even
        // when the check fails later.
        SDKSettings.serverId = serverID;
        SDKSettings.roleId = roleID;
        // Passes no context and an empty message to executeWithCallback.
        executeWithCallback(request, null, "", new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String responseStr)
            {}


            @Override
            public void onResponse(int httpCode, String responseStr, String url)
            {
                // A non-200 status is logged and ignored, and onFailure does nothing either.
                if (httpCode != 200)
                {
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode);
                    return;
                }
                try
                {
                    JSONObject result = new JSONObject(responseStr);
                    // optInt returns 0 when the result key is missing, so a response without that
                    // key counts as success.
                    int ret = result.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (ret == 0)
                    {
                        // When the id key is missing, optInt stores 0 as the red-packet id.
                        SDKSettings.redPackageId = result
                                                   .optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        Log.d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                              StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                              + result.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        initRedPacket(act);
                        return;
                    }
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ret);
                }
                catch (JSONException e)
                {
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one action-log entry. The form fields are the URL-encoded session id, device id,
     * system, action name, model and uid, plus the JSON message when one is given. The reply
     * handler only logs the HTTP status.
     */
    public void requestActionLog(final Activity act, String actionName, JSONObject msg)
    {
        // The session id is created lazily from the current time in milliseconds. It is then
        // reused for every later entry while SDKSettings keeps it; for example, a clock reading of
        // 123456789 becomes the id "123456789".
        if (TextUtils.isEmpty(SDKSettings.session_id)) SDKSettings.session_id = String.valueOf(System.currentTimeMillis());
        HttpRequest request = apiService.requestSetActionLog("");
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(SDKSettings.session_id));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(SDKSettings.imei));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(SDKSettings.system));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(actionName));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(SDKSettings.model));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(SDKSettings.uid));
        // A null message just leaves that form field out.
        if (msg != null)
        {
            String params = Utils.toURLEncoded(msg.toString());
            request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params);
        }
        executeWithCallback(request, act, act.getString(ResourceUtil.getStringId(act,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {}


            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                      StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode);
            }
        });
    }

    /**
     * Sends pasted text along with signed device fields. It then decodes the returned account and
     * password and stores them in preferences, together with a boolean flag set to true.
     */
    public void requestCopyGetLoginInfo(final Activity act)
    {
        // Runs before getPasteString is read below to fill a form field.
        Utils.setPasteString(act);
        String game_id = SDKSettings.gameId;
        String channel_id = SDKSettings.channelId;
        String imei = Utils.getAndroidId(act);
        String system = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String version = SDKSettings.version;
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String keys = Utils.toURLEncoded(SDKSettings.package_code)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(game_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(channel_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(imei)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(system)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(version);
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
              StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + keys);
        key = Md5Util.getMD5(keys + key);
        String req_params = keys + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key;
        HttpRequest request = apiService.requestCopyLogin(req_params);
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getPasteString());
        // Overrides the request's HTTP method with a decrypted method name.
        request.setMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        executeWithCallback(request, act, act.getString(ResourceUtil.getStringId(act,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {}


            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                if (httpCode == 200)
                {
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                          StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response);
                    try
                    {
                        JSONObject result = new JSONObject(response);
                        int ret = result
                                  .getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // Non-zero ret values are ignored with no feedback.
                        if (ret == 0)
                        {
                            JSONObject data = result
                                              .getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data);
                            // Both values need at least three characters. A shorter or missing
                            // value makes substring(3) throw StringIndexOutOfBoundsException,
                            // which is not a JSONException and is therefore not caught here.
                            String edit_acc = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                            String edit_pwd = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                            // strip the padding around the Base64 payloads before and after decoding
                            edit_acc = edit_acc.substring(3);
                            edit_pwd = edit_pwd.substring(3);
                            edit_acc = Utils.decoBase64(edit_acc);
                            edit_pwd = Utils.decoBase64(edit_pwd);
                            // After decoding, the account loses 2 leading and 3 trailing
                            // characters, and the password loses 5 and 6. A decoded account of 12
                            // characters keeps indexes 2 to 8, which is 7 characters.
                            edit_acc = edit_acc.substring(2, edit_acc.length() - 3);
                            edit_pwd = edit_pwd.substring(5, edit_pwd.length() - 6);
                            SharedPreferences.Editor editor =
                                act.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).edit();
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), edit_acc);
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), edit_pwd);
                            // The flag is stored as true alongside the two strings, and commit
                            // writes all three synchronously in one step.
                            editor.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
                            editor.commit();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads ad limits using an empty parameter string and stores the role-level and money limits
     * as strings in SDKSettings. Missing keys store "", and any failure leaves the old values in
     * place.
     */
    public void requestGetADInfo(final Activity act)
    {
        String req_params = "";
        HttpRequest request = apiService.requestGetADParams(req_params);
        executeWithCallback(request, act, act.getString(ResourceUtil.getStringId(act,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {}


            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                      StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode);
                // Statuses other than 200 are logged above and then dropped.
                if (httpCode != 200) return;
                Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                      StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response);
                try
                {
                    JSONObject result = new JSONObject(response);
                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result);
                    int ret = result
                              .getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String data = result
                                  .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (ret == 0)
                    {
                        JSONObject dataObject = new JSONObject(data);
                        String limit_rolelevel = dataObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                        String limit_money = dataObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                        SDKSettings.ad_limit_rolelevel = limit_rolelevel;
                        SDKSettings.ad_limit_money = limit_money;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts SDK initialisation and has to come first. It stores the Activity and creates the
     * alive-alarm helper that later calls use. The Context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void requestInit(Context context)
    {
        activity = (Activity) context;
        ageAliveManager = new AliveAlarmHelper(activity);
        String game_id = SDKSettings.gameId;
        String channel_id = SDKSettings.channelId;
        String imei = SDKSettings.imei;
        String system = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String version = SDKSettings.version;
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // When no game id is set, both the game id and the channel id come from the application's
        // manifest meta-data, even if a channel id was already set.
        if (game_id == null || game_id.equals(""))
        {
            game_id = Utils.GetApplicationMetaData(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            channel_id = Utils.GetApplicationMetaData(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SDKSettings.package_code
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + game_id
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + channel_id
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + imei
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + version);
        // A game id that is still empty only triggers a toast; the request is still sent with the
        // empty value.
        if (game_id == null || game_id.equals("")) ToastUtil.show(
                activity, activity.getString(ResourceUtil.getStringId(activity,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        String req_params = Utils.toURLEncoded(game_id)
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(channel_id)
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(imei)
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(system)
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(version);
        // MD5 over the joined fields plus a decrypted constant, appended after a separator. Unlike
        // the package-code variants, this string starts with the game id.
        key = Md5Util.getMD5(req_params + key);
        req_params = req_params + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key;
        HttpRequest request = apiService.sdkInit(req_params);
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(getSdkExtra()));
        // No callback is given here. The init branch of handleApiResult reads the fields of an
        // init response.
        executeWithLoading(request, context, context.getString(ResourceUtil.getStringId(context,
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    /**
     * Creates a payment order and returns at once when isReady fails. On success, the pay URL is
     * merged into params and preparePayBundle reports pay-init success. On failure, the user sees
     * an under-age dialog or a toast.
     */
    public void requestInitPay(final HashMap<String, Object> params, final Activity act)
    {
        if (!isReady(act)) return;
        // The amount is parsed as a float and truncated toward zero, so "9.99" is sent as "9". A
        // missing or non-numeric amount throws before any request is made.
        String amount = "" + (int) Float.parseFloat((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        String game_id = Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        String extra_data = Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        String product_name = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String g_desc = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String game_role_id = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String game_role_name = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String game_role_server_name = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String product_id = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String extra = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Twelve values go into the payload: five device and SDK fields from SDKSettings, then the
        // caller's game id, server name, amount, product id, product name, role id and extra.
        String req_params = ParamsCodec.getURLEncoded(new String[] {
                SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, SDKSettings.system, SDKSettings.version,
                game_id, game_role_server_name, amount, product_id, product_name, game_role_id, extra
            });
        // The MD5 covers the payload plus a decrypted constant. The payload, a separator and the
        // hash are then Base64-encoded together into one request string.
        String key = Utils.getMD5(req_params
                                  + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        req_params = Utils.getBase64(req_params
                                     + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key);
        HttpRequest request = apiService.requestInitPay(req_params);
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(act)));
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extra_data);
        executeWithCallback(request, act,
                            act.getString(ResourceUtil.getStringId(act,
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response);
                // Failure passes the raw response to the pay-init callback before the toast. The
                // null check guards only the toast.
                SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(false, response);
                if (act == null) return;
                ToastUtil.show(act, act.getString(ResourceUtil.getStringId(act,
                               StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }

            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
                // The progress dialog is dismissed before parsing, so it closes whatever the
                // outcome.
                dismissProgressDialog();
                try
                {
                    JSONObject obj = new JSONObject(response);
                    // Because optInt defaults to 0, a missing code is treated as success.
                    int retcode = obj.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                    String data = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    if (retcode == 0)
                    {
                        try
                        {
                            JSONObject inner = new JSONObject(data);
                            String third_url = inner.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            SDKSettings.isThirdPayment = inner
                                                         .optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // third_url is parsed as JSON only when it differs from one particular
                            // string. The parsed pay URL and a second field are then written into
                            // params for the Bundle.
                            if (!third_url.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                            {
                                JSONObject url_json = new JSONObject(third_url);
                                String payUrl = url_json
                                                .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), payUrl);
                                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                           url_json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ""));
                            }
                        }
                        finally
                        {
                            // Being in finally, preparePayBundle runs even if parsing the inner
                            // data throws. The Bundle is built and success reported before the
                            // exception reaches the outer catch, which only logs.
                            preparePayBundle(params, act);
                        }
                    }
                    else
                    {
                        try
                        {
                            Toast toast;
                            // A marker substring in data selects the under-age path, which is
                            // checked before the -12 case.
                            if (data.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                            {
                                String underAgeInfo = new JSONObject(data)
                                                      .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                new UnderAgeLoginDialog(act).setiLoginUnderAge(new ILoginUnderAge()
                                {
                                    @Override
                                    public void onCancelClick()
                                    {}

                                    @Override
                                    public void onSuccess()
                                    {
                                        // On success, a new UnderAgeController for this activity
                                        // re-runs the under-age view for the current uid.
                                        new UnderAgeController(act).requestShowUnderAgeView(SDKSettings.uid, null, false);
                                    }
                                }
                                );
                                // The under-age info is itself a JSON string. An empty tip ends
                                // the method with no toast.
                                String tip = new JSONObject(underAgeInfo)
                                             .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                if (TextUtils.isEmpty(tip)) return;
                                toast = Toast.makeText(act, tip, Toast.LENGTH_LONG);
                            }
                            else if (retcode == -12)
                            {
                                // Code -12 shows data even when it is empty.
                                toast = Toast.makeText(act, data, Toast.LENGTH_LONG);
                            }
                            else
                            {
                                // Other codes show data as a toast only when it is non-empty.
                                if (TextUtils.isEmpty(data)) return;
                                toast = Toast.makeText(act, data, Toast.LENGTH_LONG);
                            }
                            toast.show();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Asks the server whether to show the floating view and publishes the outcome to ServerConfig.
     * Like requestInitPay, it does nothing unless isReady passes.
     */
    public void requestShowFloatView(final Context context)
    {
        if (!isReady(context)) return;
        String params = Utils.toURLEncoded(SDKSettings.gameId)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.channelId)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.imei)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.system)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.version);
        // The signature covers only the five SDK fields plus a decrypted constant.
        String key = Md5Util.getMD5(params
                                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String req_params = params + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key;
        HttpRequest request = apiService.requestShowFloatView(req_params);
        executeWithCallback(request, context, context.getString(ResourceUtil.getStringId(context,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response);
                // The null check covers only the toast; the failure is logged either way.
                if (context != null) ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context,
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }

            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + httpCode
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
                dismissProgressDialog();
                // A non-200 status returns before anything is published, leaving the previous
                // ServerConfig values in place.
                if (httpCode != 200) return;
                // These defaults are published when the code is non-zero or the float switch is
                // off: an empty list, switch 0 and not open.
                List<String> urlList = new ArrayList<String>();
                int isOnFloat = 0;
                boolean isOpenFloat = false;
                try
                {
                    JSONObject obj = new JSONObject(response);
                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + obj);
                    int retcode = obj.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String data = obj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + retcode
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data);
                    if (retcode == 0)
                    {
                        JSONObject inner = new JSONObject(data);
                        isOnFloat = inner.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // With switch 1, a non-empty array adds each element's JSON text and marks
                        // the view open. An empty array instead adds one string from another key
                        // and leaves the view closed. For example, an array of two objects gives
                        // two list entries and isOpenFloat true.
                        if (isOnFloat == 1)
                        {
                            JSONArray array = new JSONArray(inner.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                            int size = array.length();
                            if (size > 0)
                            {
                                for (int i = 0; i < size; ++i)
                                {
                                    urlList.add(array.getJSONObject(i).toString());
                                }
                                isOpenFloat = true;
                            }
                            else urlList.add(inner
                                                 .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        }
                    }
                }
                catch (JSONException e)
                {
                    // Whatever was collected before an exception is still published. If the array
                    // fails to parse after isOnFloat became 1, the controller below is still
                    // created, with an empty list.
                    e.printStackTrace();
                }
                // All three values come from the same response and are set one after another
                // before any controller is created.
                ServerConfig.setURLLIST(urlList);
                ServerConfig.setIsOnFloat(isOnFloat);
                ServerConfig.setIsOpenFloat(isOpenFloat);
                if (isOnFloat == 1)
                {
                    // context is cast to Activity here, so a non-Activity context throws
                    // ClassCastException once the switch is 1.
                    FloatViewController floatViewController = FloatViewController.getSdkInstance(
                            (Activity) context);
                    floatViewController.init();
                    ServerConfig.setCONTROLLER(floatViewController);
                }
            }
        });
    }

    /**
     * First runs the optional config-URL upload and the red-packet check, whatever the input. It
     * then validates the role fields and sends one of three signed role events, chosen by flag.
     */
    public void rhUploadUserInfo(String flag, Activity activity, String roleID, String roleName, String roleLevel, String serverID, String serverName, String vipLev, String gold, String gang, String createTS)
    {
        uploadRoleInfo(flag, activity, roleID, roleName, roleLevel, serverID, serverName, vipLev, gold, gang, createTS);
        redPackage(activity, roleID, roleName, roleLevel, serverID, serverName, vipLev, gold, gang, createTS, SDKSettings.package_code);
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (!Utils.judgeStrNull(roleID) && !Utils.judgeStrNull(roleName) && !Utils.judgeStrNull(roleLevel)
            && !Utils.judgeStrNull(serverID) && !Utils.judgeStrNull(serverName) && !Utils.judgeStrNull(vipLev)
            && !Utils.judgeStrNull(gold) && !Utils.judgeStrNull(gang))
        {
            // Fourteen values are signed: five SDK fields, the uid, then the eight role fields.
            // createTS is not included.
            String keys = ParamsCodec.getURLEncoded(
                                                    new String[] {
                                                        SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, SDKSettings.system, SDKSettings.version,
                                                        SDKSettings.uid, roleID, roleName, roleLevel, serverID, serverName, vipLev, gold, gang
                                                    }
                                                    );
            String key = Utils.getMD5(keys + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // As in requestInitPay, the payload, a separator and the MD5 are Base64-encoded into
            // one string.
            keys = Utils.getBase64(keys + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key);
            String extraInfo = ThirdSDK.getInstance().getSDKextraInfo(activity);
            HttpRequest request;
            // Each of the three flag values selects one endpoint and returns. Any other flag falls
            // through to a toast and sends nothing.
            if (flag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                request = apiService.requestCreaterRole(keys);
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(extraInfo));
                execute(request);
                return;
            }
            if (flag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
            {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                request = apiService.requestEnterGame(keys);
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(extraInfo));
                execute(request);
                // The enter-game event also starts the alive timer. Its sendAlive callback reads
                // SDKSettings.uid when the alarm fires, not when the timer starts, and posts it
                // through the same helper. The sleep and under-age callbacks do nothing here.
                ageAliveManager.aliveTimer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                           new AlarmBroadcastReceiver.IAlarmBroadcastReceiver()
                {
                    @Override
                    public void sendAlive()
                    {
                        ageAliveManager.requestUderAgeAlive(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uid);
                    }

                    @Override
                    public void showSleepDialog()
                    {}

                    @Override
                    public void showUnderAgeDialog()
                    {}
                });
                return;
            }
            if (flag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
            {
                request = apiService.requestRoleUpgrade(keys);
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(extraInfo));
                execute(request);
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            Toast.makeText(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG)
            .show();
            return;
        }
        // Invalid role data is only logged here; the red-packet check started at the top has
        // already been sent.
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
              StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleID
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleName
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleLevel
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + serverID
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + serverName
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + vipLev
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + gold
              + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + gang);
    }

    /**
     * Chooses the first login screen and opens it through DialogViewManager.
     */
    public void sdkLogin(Activity activity)
    {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        Class cls;
        // The new-UI flag takes precedence over every other check.
        if (SDKSettings.useNewUI)
        {
            cls = NewLoginView.class;
        }
        else
        {
            // A set boolean preference opens the copy-login view directly, clears the clipboard
            // and resets the preference. It returns before the common startDialogView call.
            if (Utils.getSharedPreferencesBoolean(activity,
                                                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                  StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
            {
                DialogViewManager.getInstance().startDialogView(activity, CopyLoginView.class);
                Utils.clearClipboard(activity);
                Utils.setSharedPreferencesBoolean(activity,
                                                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // An empty saved string means no account is stored yet, so a register view is chosen:
            // phone or account, depending on the isPhoneRegister switch from init. Otherwise the
            // account login view opens.
            if (Utils.getSharedPreferences(activity,
                                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                           StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(""))
            {
                if (SDKSettings.isPhoneRegister)
                {
                    cls = PhoneRegisterView.class;
                }
                else
                {
                    cls = AccountRegisterView.class;
                }
            }
            else
            {
                cls = AccountLoginView.class;
            }
        }
        // The common exit for every branch except the copy-login one.
        DialogViewManager.getInstance().startDialogView(activity, cls);
    }

    /**
     * Opens the payment web activity with the Bundle found in params. With no Bundle, nothing
     * happens.
     */
    public void sdkPay(Activity activity, HashMap<String, Object> params)
    {
        Bundle data = (Bundle) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        int selectOrientation = activity.getRequestedOrientation();
        if (data != null)
        {
            String key;
            String value;
            // All four portrait orientation constants share one key/value pair. Every other
            // orientation, including unspecified and landscape, takes the default pair.
            switch (selectOrientation)
            {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    value = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                default:
                    key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    value = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            // The entry is written into the same Bundle object that params holds, so the map sees
            // the change.
            data.putString(key, value);
            // Skips the launch while the web activity is already in the foreground, so repeated
            // calls do not stack a second copy. Request code 1 identifies its result.
            if (!Utils.isForeground(activity, WithWebViewActivity.class.getName()))
            {
                Utils.startActivityForResult(activity, data, WithWebViewActivity.class, 1);
            }
        }
    }

    public void setSdkExtra(String extra)
    {
        sdkExtra = extra;
    }

    /**
     * Logs in with a third-party uid and needs requestInit first, since it reads the stored
     * activity. The request signs the package code, game id, channel id, Android id, system,
     * version and uid.
     */
    public void thirdLogin(String uid, final LoginCallback callback)
    {
        final UnderAgeController underAgeController = UnderAgeController.getInstance(
            activity);
        String game_id = SDKSettings.gameId;
        String channel_id = SDKSettings.channelId;
        String imei = Utils.getAndroidId(activity);
        String system = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String version = SDKSettings.version;
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String keys = Utils.toURLEncoded(SDKSettings.package_code)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(game_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(channel_id)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(imei)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(system)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(version)
                      + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(uid);
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
              StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + keys);
        key = Md5Util.getMD5(keys + key);
        String req_params = keys + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key;
        HttpRequest request = apiService.requestThirdLogin(req_params);
        request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(activity)));
        executeWithCallback(request, activity,
                            activity.getString(ResourceUtil.getStringId(activity,
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}))),
                            new HttpManager.ResponseCallback()
        {
            @Override
            public void onFailure(int httpCode, String error, String response)
            {
                // HTTP failures reach the callback with the status and error text. Every callback
                // use here allows a null callback.
                if (callback != null) callback.onLoginFailed(httpCode, error);
            }


            @Override
            public void onResponse(int httpCode, String response, String url)
            {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    final int retcode = obj.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String data = obj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (retcode == 0)
                    {
                        JSONObject jsonObject = new JSONObject(data);
                        String uid = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                        // The token is required, since getString throws when it is absent. The
                        // uid, platform uid and advertising flag fall back to defaults when
                        // missing.
                        String token = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String plat_uid = jsonObject
                                          .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                        boolean isadid = jsonObject
                                         .optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                        // The login state is set before the remaining fields are read. Advertising
                        // registration runs only when the server flag is true.
                        SDKEntry.getSdkInstance().isLoggedIn = true;
                        if (isadid) AdvertiseManager.defaultManager(activity).registration(activity);
                        SDKSettings.isCertification = jsonObject
                                                      .optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        SDKSettings.uid = uid;
                        SDKSettings.token = token;
                        SDKSettings.plat_uid = plat_uid;
                        // getString also throws here when the time value is missing. By then the
                        // login flag, uid, token and platform uid have already been assigned.
                        String timestr = jsonObject
                                         .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // Saves the uid, the time value and a fixed string in preferences with a
                        // synchronous commit.
                        SharedPreferences.Editor editor =
                            activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).edit();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timestr);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                         StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        editor.commit();
                        final LoginResult loginResult = new LoginResult();
                        loginResult.setUid(uid);
                        loginResult.setToken(token);
                        // The full data JSON travels with the result as ext, so fields not parsed
                        // here still reach the caller.
                        loginResult.setExt(data);
                        // Advertising login runs on every successful login, while the registration
                        // above runs only when flagged.
                        AdvertiseManager.defaultManager(activity).login(activity);
                        Utils.setSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                   StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                   StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                   activity);
                        // The push broadcast starts with false here, unlike the true passed on
                        // first launch during init.
                        PushBroadcastManager.startBroadcast(false, activity);
                        // Success is reported only once the under-age check calls back. The
                        // listener then fires onLoginSuccess with the original code, whatever
                        // isLimited is.
                        underAgeController.requestShowUnderAgeView(uid, new LoginLimitListener()
                        {
                            @Override
                            public void isLoginLimit(boolean isLimited)
                            {
                                if (callback != null) callback.onLoginSuccess(retcode, loginResult);
                            }
                        }

                        , true);
                    }
                    else
                    {
                        // Non-zero codes show data as a toast and report it together with the
                        // server code.
                        ToastUtil.show(activity, data);
                        if (callback != null) callback.onLoginFailed(retcode, data);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Malformed JSON is reported as a failure with the HTTP status and the raw
                    // response.
                    if (callback != null) callback.onLoginFailed(httpCode, response);
                }
            }
        });
    }

    public void uploadInfo(GameRoleBean role)
    {}

    /**
     * Sends the role event through rhUploadUserInfo. It then passes the same values plus data, as
     * one JSON string, to the third-party SDK upload with the SDKEntry callback.
     */
    public void uploadUserInfo(Activity activity, String flag, String roleID, String roleName, String roleLevel, String serverID, String serverName, String vipLev, String gold, String gang, String createTS, String data)
    {
        rhUploadUserInfo(flag, activity, roleID, roleName, roleLevel, serverID, serverName, vipLev, gold, gang, createTS);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), flag);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleID);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleName);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleLevel);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), serverID);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), serverName);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), vipLev);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), gold);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), gang);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), createTS);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), data);
            SHLog.i(jsonObject.toString());
        }
        catch (JSONException e)
        {
            // Even after an exception, the partly filled JSON is forwarded below.
            e.printStackTrace();
        }
        ThirdSDK.getInstance().SDKUploadInfo(activity,
                                             SDKEntry.getSdkInstance().getCallBack(), jsonObject.toString());
    }
}
