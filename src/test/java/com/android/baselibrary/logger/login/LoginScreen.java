package com.android.baselibrary.logger.login;

/** Stands for a class of a login package. */
public class LoginScreen {
}
