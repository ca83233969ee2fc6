package com.common.common.login;

import android.content.Context;

import app.lifecycle.ConstantsReader;

/**
 * The channel login's transfer type: the game constant "LoginTransType" ("2" opens the separate
 * third-party entrance).
 */
public class LoginTypeUtil {

    public static int getTransType(Context context) {
        return ConstantsReader.getIntConstant("LoginTransType", 0);
    }
}
