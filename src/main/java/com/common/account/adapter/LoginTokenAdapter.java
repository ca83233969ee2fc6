/*
 * Finishes a login at once from a stored token. Nothing is sent here: the token is handed to
 * loginSuccess as the params' "token" entry, and the base class gets an empty string in its place.
 */
package com.common.account.adapter;

import com.common.account.utils.LoginFormat;

import java.util.HashMap;

import loginbase.BaseLoginAdapter;

/**
 * Login with the token stored from the last login.
 */
public class LoginTokenAdapter extends BaseLoginAdapter {

    @Override
    public void startLogin(String type, String token) {
        super.startLogin(type, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        loginSuccess(params);
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.ATM;
    }
}
