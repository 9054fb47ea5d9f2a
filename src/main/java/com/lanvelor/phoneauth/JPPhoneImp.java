/*
 * Receives the login token result, or the error code on failure.
 */
package com.lanvelor.phoneauth;

//一键鉴权
public interface JPPhoneImp {
    void getTokeSuccess(String loginToken, String operator);
    void getTokenFail(int errorCode);
}
