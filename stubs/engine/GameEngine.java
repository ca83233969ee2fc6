// Stand-in for the game engine, the host program that calls the SDK's bridges and receives its
// callbacks (not rebuilt here): it records each callback it receives, with its id and data.
package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameEngine {

    /** One callback as the engine received it. */
    public static final class Callback {
        public final String id;
        public final String data;

        Callback(String id, String data) {
            this.id = id;
            this.data = data;
        }

        @Override
        public String toString() {
            return id + ":" + data;
        }
    }

    private static final List<Callback> received = new ArrayList<>();
    /** The calls the game's activity template (com.common.common.GameAct) received, in order. */
    public static final List<String> activityCalls = Collections.synchronizedList(new ArrayList<String>());

    private GameEngine() {
    }

    public static synchronized void onCallback(String id, String data) {
        received.add(new Callback(id, data));
    }

    public static synchronized List<Callback> received() {
        return new ArrayList<>(received);
    }

    /** The last callback with this id, or null. */
    public static synchronized Callback last(String id) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).id.equals(id)) {
                return received.get(i);
            }
        }
        return null;
    }

    public static synchronized void clear() {
        received.clear();
        activityCalls.clear();
    }
}
