/*
 * init enables JavaScript, exposes NativeBridge under NATIVE_NAME and installs
 * BridgeWebViewClient. Native calls become JSON messages that dispatch either evaluates in the
 * page or holds in mPending until injectBridge runs. Page messages come in through
 * NativeBridge.send, move to the main thread, and onMessageFromPage routes them to a registered
 * handler or to a waiting callback. mBridgeReady is cleared at each page start and set after
 * injection. mBridgeHost is fixed by the first loadUrl.
 */
package com.android.baselibrary.widget.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that gives its pages the usual WebViewJavascriptBridge object
 * (registerHandler, callHandler, send, init and the WebViewJavascriptBridgeReady event).
 * The bridge is kept to the pages on the host of the first page the app loads into the view:
 * the bridge script is put into such a page when it finishes loading, and only such a page's
 * messages reach the app. Messages from the page come through a JavaScript interface, messages
 * to the page go through evaluateJavascript.
 * Calls made before the script is in the page wait and go out once it is.
 */
public class BridgeWebView extends WebView {

    /**
     * The bridge script's send calls window.__baseNativeBridge.send, so this name and the script
     * must match.
     */
    private static final String NATIVE_NAME = "__baseNativeBridge";

    /**
     * The early return keeps a second injection into the same page from replacing the handlers
     * already registered there. Page callback ids start with 'cb_', native ones with 'java_cb_'. A
     * message without handlerName goes to the handler passed to init.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function send(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function callHandler(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);}"
            + "function handle(json){var m=typeof json==='string'?JSON.parse(json):json;"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var respond=function(){};if(m.callbackId){var cid=m.callbackId;respond=function(d){send({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}}"
            + "window.WebViewJavascriptBridge={init:function(h){defaultHandler=h;},"
            + "send:function(d,cb){callHandler(null,d,cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},callHandler:callHandler,_handleMessageFromNative:handle};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    public interface BridgeWebViewLoadingListener {
        void jsBridgeOnPageStarted(WebView webView, String url, Bitmap favicon);

        void jsBridgeOnPageFinished(WebView webView, String url);

        void jsBridgeOnReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        boolean jsBridgeOverrideUrlLoading(WebView webView, String url);
    }

    /**
     * Keyed by handler name, so registering a name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    /**
     * An entry leaves only when its answer arrives; if the page never answers, it stays.
     */
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    /**
     * Outgoing JSON waiting for a bridge. It is not cleared on page loads, so queued calls go to
     * the next bridge page.
     */
    private final List<String> mPending = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeWebViewLoadingListener mLoadingListener;
    private boolean mBridgeReady = false;
    /**
     * Counter part of the native callback ids.
     */
    private long mUniqueId = 0;
    /**
     * Null until the first loadUrl, and while it is null no page counts as a bridge page. Only the
     * two loadUrl overloads set it.
     */
    private String mBridgeHost;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // This object is reachable from every page loaded into the view. The host check in
        // NativeBridge.send decides which pages' messages are acted on.
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Only the first URL sets the host; later loads to other hosts leave it unchanged.
        if (mBridgeHost == null) {
            mBridgeHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        if (mBridgeHost == null) {
            mBridgeHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    private boolean isBridgePage(String url) {
        // Hosts must match exactly, so a subdomain does not match, and a URL without a host gives
        // null and fails.
        return url != null && mBridgeHost != null && mBridgeHost.equals(Uri.parse(url).getHost());
    }

    public void setBridgeWebViewLoadingListener(BridgeWebViewLoadingListener listener) {
        this.mLoadingListener = listener;
    }

    /**
     * Lets the page call handler by name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, which leaves any existing registration in place.
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler registered under handlerName with data; its answer goes to
     * callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            // org.json's put drops the key for a null value. A null handlerName therefore reaches
            // the page's init handler, and null data arrives as undefined.
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                // Counter plus time keeps ids from repeating, and the prefix keeps them apart from
                // the page's own ids.
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        dispatch(message.toString());
    }

    private void dispatch(String json) {
        if (!mBridgeReady) {
            mPending.add(json);
            return;
        }
        // JSONObject.quote turns the JSON into a JavaScript string literal, which the page's
        // handler parses back.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /**
     * The flag is set before the queue is replayed so that dispatch sends the messages instead of
     * queueing them again. They go out after the script, so _handleMessageFromNative exists by
     * then.
     */
    private void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        mBridgeReady = true;
        List<String> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (String json : pending) {
            dispatch(json);
        }
    }

    /**
     * A message from the page: either the answer to one of our calls or a call of a registered
     * handler.
     */
    private void onMessageFromPage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                // Removing the entry makes each callback fire at most once; an unknown responseId
                // is ignored.
                CallBackFunction function = mCallbacks.remove(message.getString("responseId"));
                if (function != null) {
                    function.onCallBack(message.optString("responseData", null));
                }
                return;
            }
            // Null when the page passed no callback, in which case the responder below does
            // nothing.
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction responder = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    dispatch(response.toString());
                }
            };
            // A page message without handlerName looks up "", so page calls to send() reach a
            // handler registered under "".
            BridgeHandler handler = mHandlers.get(message.optString("handlerName", ""));
            if (handler != null) {
                // The handler runs on the main thread and may call the responder later. The answer
                // then goes to whatever page is shown, or waits in mPending if no bridge is ready.
                handler.handler(message.optString("data", null), responder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            // JavascriptInterface methods are called on a WebView background thread, while getUrl
            // and this class's fields are used on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check uses the URL shown when the runnable runs, not the page that sent
                    // the message.
                    if (isBridgePage(getUrl())) {
                        onMessageFromPage(json);
                    }
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // From the start of every load, calls are queued until a bridge page has finished
            // loading.
            mBridgeReady = false;
            if (mLoadingListener != null) {
                mLoadingListener.jsBridgeOnPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages on other hosts get no script and leave mBridgeReady false, so calls made while
            // they are shown wait.
            if (isBridgePage(url)) {
                injectBridge();
            }
            if (mLoadingListener != null) {
                mLoadingListener.jsBridgeOnPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mLoadingListener != null) {
                mLoadingListener.jsBridgeOnReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mLoadingListener != null) {
                // Without a listener the WebView loads the URL itself.
                return mLoadingListener.jsBridgeOverrideUrlLoading(view, url);
            }
            return false;
        }
    }
}
