/*
 * Shows the Alipay form from the "form" extra in a WebView with JavaScript on. Navigations to
 * alipay-scheme URLs are sent to an external handler, and all other URLs load inside the page. The
 * title bar's left button closes the screen.
 */
package com.melrivel.recharge.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.sleep.recharge.R;

/**
 * 支付宝支付: 显示服务器返回的支付宝表单(extra "form"), 支付宝的跳转交给支付宝客户端
 */
public class AlipayActivity extends BaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_alipay;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        // Only the left button is handled, and other buttons do nothing.
        switch (id) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("支付宝支付")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle bundle) {
        WebView webView = findViewById(R.id.alipay_web_view);
        String form = getIntent().getStringExtra("form");

        WebSettings settings = webView.getSettings();
        // JavaScript is needed to run the loaded form's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "alipay", which includes "alipays:", is opened through
                // ACTION_VIEW. Returning true stops the WebView from trying to load a scheme it
                // cannot handle.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app handles the URL, so the user is told, and the WebView still does
                        // not load it.
                        ToastUtil.showToast("您未安装支付宝");
                    }
                    return true;
                }
                // Returning false lets the WebView load ordinary http and https steps of the
                // payment flow itself.
                return false;
            }
        });
        // A missing extra leaves the WebView blank, with no error shown.
        if (form != null) {
            // The form is loaded as inline HTML with no base URL, so only absolute URLs inside it
            // resolve.
            webView.loadDataWithBaseURL(null, form, "text/html", "UTF-8", null);
        }
    }
}
