/*
 * Keeps one floating menu button per activity. getSdkInstance returns the held controller for the
 * same activity and replaces it when a different activity asks. init adds the button only once per
 * controller, so calling it again is harmless. Tapping the button starts UserCenterActivity with
 * an empty bundle.
 */
package com.dornebex.floatingView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dornebex.usercenter.activity.UserCenterActivity;
import com.dornebex.util.Utils;

/*悬浮菜单：游戏界面上的悬浮按钮，点击打开用户中心*/
public class FloatViewController {
    private static FloatViewController instance;
    private final Activity activity;
    private Button menuButton;

    private FloatViewController(Activity activity) {
        this.activity = activity;
    }

    public static FloatViewController getSdkInstance(Activity activity) {
        // Activities are compared by identity, so a new Activity object gets a fresh controller,
        // even one of the same class after recreation, and its init adds a new button.
        if (instance == null || instance.activity != activity) {
            instance = new FloatViewController(activity);
        }
        return instance;
    }

    public void init() {
        if (menuButton != null) {
            return;
        }
        menuButton = Utils.addFloatingButton(activity, "dornebex_float_menu", "dornebex_float_menu_bg",
                Gravity.START | Gravity.CENTER_VERTICAL, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.startActivity(activity, UserCenterActivity.class, new Bundle());
                    }
                });
    }
}
