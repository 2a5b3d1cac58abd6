/*
 * Base screen that wraps a subclass layout in a shared title bar and wires up an MVP presenter.
 * onCreate sets the base layout, inflates getLayoutResId() into the content frame, creates the
 * presenter and attaches the activity as its view. Only then does it call init, so init can use
 * both the views and the presenter. The close button finishes the activity, and getLeftButton
 * leaves the left button to subclasses.
 */
package com.dornebex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dornebex.util.ResourceUtil;

/*带标题栏（左侧按钮、关闭）的界面，创建 presenter 后调用 init()*/
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends Activity
        implements View.OnClickListener {
    protected P presenter;
    private Button leftButton;
    private FrameLayout content;

    protected abstract P CreatePresenter();

    protected abstract int getLayoutResId();

    protected abstract void init();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "dornebex_base_activity"));
        leftButton = (Button) findViewById(ResourceUtil.getId(this, "dornebex_title_left"));
        findViewById(ResourceUtil.getId(this, "dornebex_title_close")).setOnClickListener(this);
        content = (FrameLayout) findViewById(ResourceUtil.getId(this, "dornebex_content"));
        // Inflated with content as the parent, so the subclass layout is attached to the frame at
        // once.
        getLayoutInflater().inflate(getLayoutResId(), content);
        presenter = CreatePresenter();
        // The cast is unchecked, so the subclass must itself implement V for the presenter's view
        // to be usable as V.
        presenter.attachView((V) this);
        init();
    }

    public Button getLeftButton() {
        return leftButton;
    }

    /*用网页替换内容区*/
    public void baseSetContentView(String url) {
        // This also removes the inflated subclass layout, so views found in it earlier are no
        // longer on screen.
        content.removeAllViews();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // A subclass that overrides onClick must call super to keep the close button working.
        if (view.getId() == ResourceUtil.getId(this, "dornebex_title_close")) {
            finish();
        }
    }
}
