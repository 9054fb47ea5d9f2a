// Stand-in for JVerification (cn.jiguang.sdk:jverification, not served by any registry; one-click sign-in by the
// carrier): the answer to init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
