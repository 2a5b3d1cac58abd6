/*
 * A full-screen, top-aligned, slightly translucent dialog that shows a title and a body text taken
 * from SDKSettings. Each regex match in the body becomes an underlined, clickable span that starts
 * an Intent with the matched text as its URI. The window is configured in the constructor, while
 * views are bound in onCreate after the layout is inflated, so bindViews depends on setContentView
 * having run first. Back-key and outside-touch cancelling are turned off, leaving the close button
 * to dismiss it.
 */
package com.dornebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button closeButton;
    private Activity activity;

    public LinkTextDialog(Activity activity) {
        // The theme is resolved at runtime by name through ResourceUtil rather than through a
        // compile-time resource constant.
        super(activity, ResourceUtil.getStyleId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity = activity;
        // Window attributes are set here, before the dialog is shown, so they apply on first
        // display.
        setLayout();
    }

    private void setLayout() {
        final Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = -1;
        // The vertical offset is a fifth of the display height; on a 1920-pixel-tall screen this
        // is 384.
        lp.y = (int)(d.getHeight()*0.2);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
    }

    private void bindViews() {
        // findViewById only finds these views after setContentView in onCreate has inflated the
        // layout, which is why binding happens from onCreate and not the constructor.
        titleView = (TextView) findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        contentView = (TextView) findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton = (Button) findViewById(ResourceUtil.getId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        titleView.setText(SDKSettings.lb_title);
        contentView.setTextIsSelectable(true);
        contentView.setClickable(true);

        /* 处理url List */
        Matcher matcher = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Pattern.CASE_INSENSITIVE).matcher(SDKSettings.lb_content);
        SpannableString sp = new SpannableString(SDKSettings.lb_content);
        int position = 0;
        // find(position) resets the matcher and searches from position, which moves to the end of
        // each match, so every match gets exactly one span. For example, a match covering
        // characters 4 to 12 is spanned over [4,12), and the search resumes at 12.
        while(matcher.find(position)){
            int end = matcher.end();
            position = end;
            String url = matcher.group();
            LinkSpan span = new LinkSpan(url);
            // end minus the matched length equals the match start; EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either boundary out of the span.
            sp.setSpan(span, end-url.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(sp);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Both calls together stop the back key and outside touches from closing the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        bindViews();
    }

    /**
     * A non-static inner class, so onClick can reach the dialog's getContext() to start the
     * activity.
     */
    class LinkSpan extends ClickableSpan {
        private String url = "";

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Uri uri = Uri.parse(url);
            // The action comes from a decrypted string and the matched text is the data URI;
            // startActivity throws ActivityNotFoundException if no activity resolves the intent.
            Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uri);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Color.parseColor throws IllegalArgumentException if the decrypted text is not a
            // valid color.
            ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            ds.setUnderlineText(true);
        }
    }
}
