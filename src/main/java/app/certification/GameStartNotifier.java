package app.certification;

import android.content.Context;

import com.common.route.account.AccountLoginProvider;

import app.lifecycle.ModuleRegistry;

/** Tells the SDK modules that the game has reached its first scene. */
public class GameStartNotifier {
    public static void notifyInGame(Context context) {
        for (AccountLoginProvider p : ModuleRegistry.getInstance().getProviders(AccountLoginProvider.class)) {
            p.initInGameFirstSceneLoadEnd(context);
        }
    }
}
