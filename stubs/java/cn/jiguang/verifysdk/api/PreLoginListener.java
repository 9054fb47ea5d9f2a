// Stand-in for JVerification (cn.jiguang.sdk:jverification, not served by any registry; one-click sign-in by the
// carrier): the answer to preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}
