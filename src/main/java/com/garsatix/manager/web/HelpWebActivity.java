/*
 * Hosts a JavaScript-bridge WebView that opens the URL passed in the launching Intent, keeps the
 * title bar in step with the page title, and talks to the page through named bridge handlers.
 * Setup runs in two steps: initToolBar reads the start URL and the cookie-check flag, then
 * initUiAndListener may clear cookies, configures the WebView, loads the page with an extra header
 * and registers the handlers, so it needs initToolBar to have run first. When a page on the start
 * URL's host finishes loading, the stored token is pushed to it. File inputs launch a system
 * content picker, whose result is routed back to whichever callback the WebView left pending.
 */
package com.garsatix.manager.web;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.baselibrary.R;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.jsbridge.BridgeHandler;
import com.android.baselibrary.widget.jsbridge.BridgeWebView;
import com.android.baselibrary.widget.jsbridge.CallBackFunction;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.share.ShareManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.ShareBean;

import java.util.HashMap;

import org.json.JSONObject;

//内嵌web的activity
public class HelpWebActivity extends BaseActivity {

    /**
     * Intent extra key for a boolean that turns on the cookie-token comparison in
     * initUiAndListener before the page loads.
     */
    public static final String CLEAR_CHACHE_KEY = "CLEAR_CHACHE_KEY";
    private BridgeWebView webView;
    /**
     * Start URL from the "KEY_INTENT_ACTIVITY" extra. It is also the host that finished pages are
     * matched against, and the page at which back navigation stops walking history.
     */
    private String detailUrl;
    private boolean isClearCache = false;

    /**
     * Extra request header. It is sent only with the initial loadUrl call, so navigations the page
     * starts on its own do not carry it.
     */
    private HashMap<String, String> header;

    /**
     * Pending single-file callback from the openFileChooser overloads. It is set before the picker
     * launches and cleared once its result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;//回调
    /**
     * Pending multi-file callback from onShowFileChooser. It is checked first in onActivityResult
     * and cleared after delivery.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//回调
    /**
     * Request code that ties picker results back to the file-upload flow.
     */
    private int RESULT_CODE = 101;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_help_web;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                if (webView.canGoBack() && !webView.getOriginalUrl().replace("https", "http").equals(detailUrl.replace("https", "http"))) {
                    // While a page under this hard-coded prefix is shown, back closes the activity
                    // instead of walking history.
                    if (webView.getOriginalUrl().startsWith("https://qiyukf.com")) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("").setLeftDrawable(R.mipmap.icon_title_back_black);
        // initUiAndListener reads detailUrl without a null check, so these fields must be filled
        // here first.
        detailUrl = getIntent().getExtras().getString("KEY_INTENT_ACTIVITY", "");
        isClearCache = getIntent().getBooleanExtra(CLEAR_CHACHE_KEY, false);
        // A start URL containing this path forces the cookie check on, even when the extra was
        // false.
        if(detailUrl!=null&&detailUrl.contains("operating/girlwap/toMatchmaker")){
            isClearCache = true;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Creates the legacy cookie sync singleton. Its getInstance throws on platforms where
        // createInstance was never called.
        CookieSyncManager.createInstance(this);
        if (isClearCache) {
            // Cookie string the WebView holds for the start URL. When it is null, both token
            // checks below are skipped.
            String cookie = CookieManager.getInstance().getCookie(detailUrl);
            if (cookie != null && cookie.contains("girltoken")) {
                boolean tokenChanged = false;
                String[] cookieParts = cookie.split("=");
                // This split only confirms the string contains at least one '='. The token itself
                // is extracted by getCookieValue.
                if (cookieParts.length > 1) {
                    String token = getCookieValue(cookie, "girltoken");
                    // Flags a change only when both tokens exist and differ. A missing stored
                    // token or a missing cookie value leaves cookies untouched. Example: stored
                    // "abc" and cookie "girltoken=xyz" lead to clearing.
                    if (!(UserStorage.getInstance().getToken() == null || token == null || UserStorage.getInstance().getToken().equals(token))) {
                        tokenChanged = true;
                    }
                }
                if (tokenChanged) {
                    // Clears every cookie in the WebView, not just the mismatched one.
                    removeCookie(HelpWebActivity.this);
                }
            }
            // Same check for the usertoken cookie. Both blocks can run, and clearing twice ends in
            // the same state as clearing once.
            if (cookie != null && cookie.contains("usertoken")) {
                boolean tokenChanged = false;
                String[] cookieParts = cookie.split("=");
                if (cookieParts.length > 1) {
                    String token = getCookieValue(cookie, "usertoken");
                    if (!(UserStorage.getInstance().getToken() == null || token == null || UserStorage.getInstance().getToken().equals(token))) {
                        tokenChanged = true;
                    }
                }
                if (tokenChanged) {
                    removeCookie(HelpWebActivity.this);
                }
            }
        }

        header = new HashMap<String, String>();
        header.put("client", "lite");

        webView = findViewById(R.id.b_webView);

        // Drops cached resources and disables cache reads, so every load goes to the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pins text zoom at 100 percent so the system font-size setting does not rescale page
        // text.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        //关闭硬件加速;
        if(detailUrl.startsWith("https://www.lanvelor.com/qiyu.html")){
            // Applies only when the start URL has this prefix; every other page keeps the default
            // layer type.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= 26) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, java.lang.String s) {
                super.onReceivedTitle(webView, s);
                // Copies each received document title into the toolbar's middle title.
                mTitleBuilder.setMiddleTitleText(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                super.onProgressChanged(webView, i);
            }

            /**
             * 拦截控制台消息
             * @param consoleMessage
             * @return
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so the default console logging
                // does not run.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Returning false lets the WebView show its default alert dialog.
                return false;
            }

            // For Android > = 5.0
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                AsyncBaseLogs.makeELog("onShowFileChooser");
                // The callback is stored before the picker starts so onActivityResult can answer
                // it. Only the first accept type is used, and an empty first type falls back to
                // images.
                mUploadCallbackAboveL = filePathCallback;
                if(fileChooserParams!=null){
                    if(fileChooserParams.getAcceptTypes()!=null&&fileChooserParams.getAcceptTypes().length>0){
                        if(TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])){
                            pickFile("image/*");
                        }else{
                            pickFile(fileChooserParams.getAcceptTypes()[0]);
                        }
                    }
                }
                return true;
            }

            // These overloads carry no @Override. The capture hint is dropped, and each overload
            // stores its callback in mUploadMessage before calling pickFile.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                AsyncBaseLogs.makeELog("openFileChooser1");
                openFileChooser(valueCallback, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                AsyncBaseLogs.makeELog("openFileChooser2");
                mUploadMessage = valueCallback;
                pickFile(acceptType);
            }

            // With no accept type given, images are requested.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                AsyncBaseLogs.makeELog("openFileChooser3");
                mUploadMessage = valueCallback;
                pickFile("image/*");
            }
        });

        webView.setBridgeWebViewLoadingListener(new BridgeWebView.BridgeWebViewLoadingListener() {
            @Override
            public void jsBridgeOnPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public void jsBridgeOnPageFinished(WebView view, String s) {
                AsyncBaseLogs.makeELog("jsBridgeOnPageFinished--->" + s);
                mTitleBuilder.setMiddleTitleText(view.getTitle());
                String pageHost = s == null ? null : Uri.parse(s).getHost();
                if (pageHost == null || !pageHost.equals(Uri.parse(detailUrl).getHost())) {
                    return;
                }
                // NOMAL_USER sends the stored token through the page's "getUserToken" handler;
                // every other user type uses "getGirlToken". The page's reply is only logged.
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    webView.callHandler("getUserToken", UserStorage.getInstance().getToken(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.e("user================",data);
                        }
                    });
                }else{
                    webView.callHandler("getGirlToken", UserStorage.getInstance().getToken(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.e("girl===============",data);
                        }
                    });
                }
            }

            @Override
            public void jsBridgeOnReceivedError(WebView view, int i, String s, String s1) {
                mTitleBuilder.setMiddleTitleText(view.getTitle());
            }

            @Override
            public boolean jsBridgeOverrideUrlLoading(WebView view, String url) {
                AsyncBaseLogs.makeELog("jsBridgeOverrideUrlLoading：" + url);
                // URLs with this custom scheme go to the system as a view Intent and never load in
                // the WebView. Returning false lets the WebView load every other URL itself.
                if (url.startsWith("huhuspeed://")) {
                    //外部scheme加载
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.requestFocus();
        // Loads only after the chrome client and the loading listener are attached, so callbacks
        // for the first page reach them.
        webView.loadUrl(detailUrl,header);

        webView.registerHandler("downloadNewVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the URL the page sends in an external viewer. Parse or launch failures are
                // only printed, and the page is answered "success" either way.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack("success");
            }
        });
        /*微信分享*/
        webView.registerHandler("shareToWx", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The page's JSON is mapped by Gson onto ShareInfo. share_type 2 selects the
                // circle share and any other value the friend share. Each outcome is reported back
                // to the page as "success" or "error", and errors also show the message as a
                // toast.
                ShareBean.ShareInfo shareInfo = new Gson().fromJson(data, ShareBean.ShareInfo.class);

                if (shareInfo.getShare_type() == 2) {
                    ShareManager.shareWxToCircle(shareInfo, new ShareManager.ISendWxCallBack() {
                        @Override
                        public void onSendSucess() {
                            function.onCallBack("success");
                        }

                        @Override
                        public void onError(String msg) {
                            function.onCallBack("error");
                            ToastUtil.showToast(msg);
                        }
                    });
                } else {
                    ShareManager.shareWxToFriend(shareInfo, new ShareManager.ISendWxCallBack() {
                        @Override
                        public void onSendSucess() {
                            function.onCallBack("success");
                        }

                        @Override
                        public void onError(String msg) {
                            function.onCallBack("error");
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });

        /*****app页面跳转*/
        webView.registerHandler("jumpAction", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    // Expects JSON with an "action" string, which is passed to the router to open
                    // an app screen. A missing key or malformed JSON lands in the empty catch. On
                    // every path, callBackFunction is left uncalled.
                    JSONObject object = new JSONObject(s);
                    AsyncBaseLogs.makeELog("JUMP_ACTION--->" + object.getString("action"));
                    String action = object.getString("action");
                    if(TextUtils.isEmpty(action)){
                        return;
                    }
                    RouterUtil.openActivityByRouter(HelpWebActivity.this,action);
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown. The null check covers an activity
        // closed before initUiAndListener ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Splits the cookie string on ';', trims each pair and splits it at the first '=' only, so
     * values containing '=' stay whole. Example: "a=1; girltoken=x=y" with name "girltoken" gives
     * "x=y". Returns null when no pair with a value has that name.
     */
    private static String getCookieValue(String cookie, String name) {
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length > 1 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    // 清除cookie
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        // Legacy cookie APIs: all cookies are removed, then sync writes the removal to persistent
        // storage.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /* 设置后退键返回上一页面而不是退出页面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the toolbar back button. When it does not apply, the key event falls
        // through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !webView.getOriginalUrl().replace("https", "http").equals(detailUrl.replace("https", "http"))) {
            if (webView.getOriginalUrl().startsWith("https://qiyukf.com")) {
                finish();
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /****************文件选择****************/
    public void pickFile(String acceptType) {
        // Opens a generic content picker for the given MIME type. Its result arrives in
        // onActivityResult under RESULT_CODE.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType(acceptType);
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE) {
            // Ignores picker results when neither callback is pending.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // A cancelled pick or missing data yields null, which tells the single-file callback
            // that nothing was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                // Cleared after delivery so the same callback is never answered twice.
                mUploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        // Stays null on cancel or missing data, which the callback receives as no selection.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries the items when several files are picked. A non-null data string
                // then replaces that array with one URI; for example, three clip items plus a data
                // string deliver just that one URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered on every path, even with null, and then released.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public boolean isRediectToLogin() {
        return false;
    }
}
