/*
 * Deprecated static shortcut that resolves a locale id for the given string using the application
 * context.
 */
package app.channel;

import com.common.common.utils.LocaleUtils;

import app.lifecycle.AppConfig;

public class LocaleResolver {

    @Deprecated
    public static int getLocaleId(String before){
        return LocaleUtils.getInstance().getLocaleId(AppConfig.UserAppHelper.getApplication(),before);
    }
}
