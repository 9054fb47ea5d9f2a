package com.android.baselibrary.widget.jsbridge;

/**
 * Native code run when the page calls WebViewJavascriptBridge.callHandler with its name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
