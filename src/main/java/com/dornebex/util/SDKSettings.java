/*
 * Process-wide mutable state shared through static fields that other classes read and write
 * directly. For example, SDKEntry.init fills imei, model and system, BandPhonePresenter sends
 * gameId, uid and token, and the bind screen sets phone and bPhoneBind.
 */
package com.dornebex.util;

/*SDK运行状态*/
public class SDKSettings {
    public static final String SDK_VERSION = "1.0.0";

    /*后台地址，游戏在初始化前设置，例如 http://host:port/ */
    public static String serverUrl = "";

    /**
     * Strings default to empty rather than null, so encoding them into requests before they are
     * set yields empty values.
     */
    public static String package_code = "";
    public static String imei = "";
    public static String uid = "";
    public static String uname = "";
    public static String phone = "";
    public static String mail = "";
    public static String gameId = "";
    public static String channelId = "";
    public static String token = "";
    public static String lb_title = "";
    public static String lb_content = "";
    public static String kf_phone = "";
    public static String kf_qq = "";
    public static String kf_weixin = "";
    public static String kf_time = "";
    public static String kf_qqun = "";
    public static String url = "";
    public static String md5 = "";
    public static String serverId = "";
    public static String roleId = "";
    public static String session_id = "";
    public static String system = "";
    public static String model = "";
    public static String version = "";
    public static String ad_limit_rolelevel = "";
    public static String ad_limit_money = "";
    public static String isCertification = "";
    public static String plat_uid = "";

    /**
     * Flags default to false and the int to 0 until something sets them.
     */
    public static boolean bMailBind;
    public static boolean bPhoneBind;
    public static boolean isThirdLogin;
    public static boolean isThirdPayment;
    public static boolean isPhoneRegister;
    public static boolean isForceUpdate;
    public static boolean isPrivaryPolocy;
    public static boolean useNewUI;

    public static int redPackageId;
}
