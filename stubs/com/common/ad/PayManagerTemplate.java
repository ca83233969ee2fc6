// Stand-in for the channel store's pay/store plug-in (not rebuilt here).
package com.common.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel store's pay/store plug-in (loaded by the host app in a channel build):
 * this store has no exit dialog of its own, no store comment page, no game center; game data
 * uploads are kept in memory.
 */
public class PayManagerTemplate {
    private static final PayManagerTemplate INSTANCE = new PayManagerTemplate();
    private static final List<String> uploadedGameData = new ArrayList<>();

    public static PayManagerTemplate getInstance() {
        return INSTANCE;
    }

    public static synchronized void uploadGameData(String gameData) {
        uploadedGameData.add(gameData);
    }

    public boolean supportExit() {
        return false;
    }

    public boolean canJumpStoreComment() {
        return false;
    }

    public void jumpStoreComment() {
    }

    public void jumpLeisureSubject() {
    }

    public void jumpGameCenter() {
    }

    public boolean launcherByGameCenter() {
        return false;
    }
}
