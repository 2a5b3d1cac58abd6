/*
 * Activity that only inflates the layout named dornebex_band_email, found by name at runtime, and
 * gives its views no behaviour.
 */
package com.dornebex.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dornebex.util.ResourceUtil;

public class UserCenterBandEmailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "dornebex_band_email"));
    }
}
