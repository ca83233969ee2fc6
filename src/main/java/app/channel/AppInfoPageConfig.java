package app.channel;

import app.lifecycle.ConstantsReader;

/**
 * Which layout the game's app-info (settings) page uses.
 */
public class AppInfoPageConfig {

    /** True when the game constant AppInfoPageVersion asks for the new page (2). */
    public static boolean isNewPage() {
        return ConstantsReader.getIntConstant("AppInfoPageVersion", 1) == 2;
    }
}
