/*
 * Describes one login option button through its type, subtype and label text, plus the
 * BaseLoginAdapter attached to it.
 */
package com.common.account.bean;

import loginbase.BaseLoginAdapter;

import androidx.annotation.Keep;

/**
 * 描述：登录支持按钮信息
 */
@Keep
public class LoginSupportItemInfo {
    /**
     * Marked transient, so Java serialisation and Gson with default settings leave the adapter
     * out; it exists only in memory after setAdapter.
     */
    private transient BaseLoginAdapter adapter;
    private String loginType;//登录类型文本
    private int subType;
    private int type;

    public BaseLoginAdapter getAdapter() {
        return adapter;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setAdapter(BaseLoginAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
