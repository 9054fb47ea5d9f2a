package com.melrivel.common.event;

/**
 * The server answered code 1800: the session is forced out. Posted with the tag "LoginOutBySexEvent".
 */
public class LoginOutBySexEvent {
}
