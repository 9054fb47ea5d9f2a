package com.melrivel.recharge.page;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melrivel.sleep.recharge.R;

import java.util.HashMap;
import java.util.Map;

public class WeiXinWapActivity extends BaseActivity {
    private String webUrl;
    private String refer;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_wei_xin_wap;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("微信wap支付")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
        titleBuilder.setLeftText("我");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initUiAndListener(Bundle bundle) {
        WebView wx_webView = findViewById(R.id.wx_webView);
        // The launching intent must carry an extras bundle; each key falls back to an empty string
        // when it is absent.
        webUrl = getIntent().getExtras().getString("url","");
        refer = getIntent().getExtras().getString("refer","");

        Map<String, String> extraHeaders = new HashMap<>();
        // This header is sent only with the loadUrl call at the end of this method, not with pages
        // the WebView navigates to afterwards.
        extraHeaders.put("Referer",refer);

        WebSettings settings = wx_webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        wx_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wx_webView.setWebChromeClient(new WebChromeClient());
        wx_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the pay link itself; returning
                // false for every other URL lets normal navigation continue.
                if (url.startsWith("weixin://wap/pay?")){
                    IWXAPI api = BaseApplication.getInstance().getWeChatApi();
                    if (api == null){
                        // Used only when the application holds no API instance; this creates one
                        // for the install check.
                        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(),
                                "WECHAT_APP_ID_PLACEHOLDER", true);
                    }
                    if (isWXAppInstalledAndSupported(api)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // Finishing after the hand-off means pressing Back does not return to the
                        // payment page.
                        finish();
                    }else{
                        Intent intent= new Intent();
                        // This opens the original page URL (webUrl), not the weixin link, so the
                        // payment can continue in an external browser.
                        intent.setData(Uri.parse(webUrl));//Url 就是你要打开的网址
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent); //启动浏览器
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded at all.
                handler.cancel();
            }
        });
        wx_webView.loadUrl(webUrl,extraHeaders);
    }

    /**
     * The result rests only on isWXAppInstalled; no version or support check is made here.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        boolean isWXAppInstalled = api.isWXAppInstalled();
        return isWXAppInstalled;
    }
}
