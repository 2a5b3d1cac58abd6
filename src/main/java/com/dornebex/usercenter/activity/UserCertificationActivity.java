/*
 * Loads only the resolved "url" extra, unlike WithWebViewActivity, whose other extras become query
 * parameters.
 */
package com.dornebex.usercenter.activity;

import com.dornebex.HttpManager;
import com.dornebex.util.widget.WithWebViewActivity;

/*实名认证、监护等网页，地址由启动时的 Bundle 给出*/
public class UserCertificationActivity extends WithWebViewActivity {

    @Override
    protected void init() {
        baseSetContentView(HttpManager.resolveUrl(getIntent().getStringExtra(EXTRA_URL)));
    }
}
