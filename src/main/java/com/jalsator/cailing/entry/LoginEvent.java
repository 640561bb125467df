/*
 * Holds one username and password pair with getters only; both values are kept exactly as passed,
 * null included.
 */
package com.jalsator.cailing.entry;

/**
 * 注册或找回密码成功后发出，LoginFragment 收到后用这组账号密码自动登录。
 */
public class LoginEvent {
    private String username;
    private String password;

    public LoginEvent(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
