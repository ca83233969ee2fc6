/*
 * Holds one sync outcome: whether parameters changed and whether they came from the network.
 */
package app.online;

public class SyncResult {
    public boolean changed;
    public boolean fromNetwork;

    public SyncResult(boolean changed, boolean fromNetwork) {
        this.changed = changed;
        this.fromNetwork = fromNetwork;
    }
}
