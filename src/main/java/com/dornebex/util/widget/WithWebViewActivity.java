/*
 * Web page activity: init turns the launch extras into a backend URL with a query string and hands
 * it to baseSetContentView. Every close reports RESULT_OK.
 */
package com.dornebex.util.widget;

import android.os.Bundle;

import com.dornebex.HttpManager;
import com.dornebex.base.BaseActivity;
import com.dornebex.base.BasePresenter;
import com.dornebex.base.BaseView;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.Utils;

/*后台网页：extra "url" 给出的地址，没有时为支付页，其余 extra 作为查询参数；关闭时返回结果*/
public class WithWebViewActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> implements BaseView {
    public static final String EXTRA_URL = "url";
    public static final String PAY_PAGE = "pay/page";

    @Override
    protected BasePresenter<BaseView> CreatePresenter() {
        return new BasePresenter<BaseView>();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "dornebex_web_page");
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        String url = PAY_PAGE;
        StringBuilder query = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Non-string extras are stringified, so an int 5 becomes "5". Bundle key order is
                // not fixed, so the query order may vary.
                String value = String.valueOf(extras.get(key));
                if (EXTRA_URL.equals(key)) {
                    url = value;
                } else {
                    if (query.length() > 0) query.append('&');
                    query.append(Utils.toURLEncoded(key)).append('=').append(Utils.toURLEncoded(value));
                }
            }
        }
        // Extras {url: "user/page", id: "a b"} give resolveUrl("user/page") + "?id=a+b". With no
        // extras the result is the pay page plus a bare "?".
        baseSetContentView(HttpManager.resolveUrl(url) + "?" + query);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
