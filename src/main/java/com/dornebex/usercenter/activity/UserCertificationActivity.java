package com.dornebex.usercenter.activity;

import com.dornebex.HttpManager;
import com.dornebex.base.BaseActivity;
import com.dornebex.base.BasePresenter;
import com.dornebex.base.BaseView;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.widget.WithWebViewActivity;

/*实名认证、监护等网页，地址由启动时的 Bundle 给出*/
public class UserCertificationActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> implements BaseView {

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
        baseSetContentView(HttpManager.resolveUrl(getIntent().getStringExtra(WithWebViewActivity.EXTRA_URL)));
    }
}
