/*
 * Keeps one floating red-packet button per activity, on the opposite edge from the floating menu.
 * getSdkInstance swaps the held controller when another activity asks, and init adds the button
 * once per controller. Tapping the button starts WithWebViewActivity with the page path and the
 * red package, role and server ids. Those ids are read from SDKSettings at tap time, so values set
 * after init are used.
 */
package com.dornebex.redPacket;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.dornebex.util.widget.WithWebViewActivity;

/*红包入口：游戏界面上的悬浮按钮，点击打开红包页*/
public class RedPacketController {
    public static final String RED_PACKET_PAGE = "redpacket/page";
    private static RedPacketController instance;
    private final Activity activity;
    private Button entry;

    private RedPacketController(Activity activity) {
        this.activity = activity;
    }

    public static RedPacketController getSdkInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new RedPacketController(activity);
        }
        return instance;
    }

    public void init() {
        if (entry != null) {
            return;
        }
        entry = Utils.addFloatingButton(activity, "dornebex_red_packet", "dornebex_red_packet_bg",
                Gravity.END | Gravity.CENTER_VERTICAL, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString(WithWebViewActivity.EXTRA_URL, RED_PACKET_PAGE);
                        // String.valueOf puts the id in as text whatever type it is stored as.
                        bundle.putString("red_package_id", String.valueOf(SDKSettings.redPackageId));
                        bundle.putString("role_id", SDKSettings.roleId);
                        bundle.putString("server_id", SDKSettings.serverId);
                        Utils.startActivity(activity, WithWebViewActivity.class, bundle);
                    }
                });
    }
}
