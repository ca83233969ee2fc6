// Stand-in for the install-attribution SDK (not rebuilt here).
package app.attribution;

/** Stand-in for the install-attribution SDK: no attribution data in process. */
public class UattHelper {
    public static String getUatt() {
        return "";
    }
}
