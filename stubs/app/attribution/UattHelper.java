// Stand-in for the install-attribution SDK (not rebuilt here).
package app.attribution;

/**
 * Stand-in for the install-attribution SDK: the install's attribution is the attributes that the app
 * keeps for it (AttributionStore, "{}" while there are none), so the game and the online-config
 * requests see one answer.
 */
public class UattHelper {
    public static String getUatt() {
        return AttributionStore.getAttributesJson();
    }
}
