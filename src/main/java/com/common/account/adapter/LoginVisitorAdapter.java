package com.common.account.adapter;

import com.common.account.utils.LoginFormat;

import java.util.HashMap;

import loginbase.BaseLoginAdapter;

/**
 * Visitor login: the account server knows the visitor by the device.
 */
public class LoginVisitorAdapter extends BaseLoginAdapter {

    @Override
    public void startLogin(String type, String additionalInfo) {
        super.startLogin(type, additionalInfo);
        beforeLogin();
        loginSuccess(new HashMap<>());
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.VISITOR;
    }
}
