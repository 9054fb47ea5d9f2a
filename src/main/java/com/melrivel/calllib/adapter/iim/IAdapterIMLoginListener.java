/*
 * Reports the outcome of restartLogin as a token error code, a login failure code, or success.
 */
package com.melrivel.calllib.adapter.iim;

public interface IAdapterIMLoginListener {

    void onTokenError(int code);
    void onLoginFailed(int code);
    void onLoginSuccess();
}
