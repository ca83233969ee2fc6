// Stand-in for the Bluetooth device link (a loopback peer) (not rebuilt here).
package app.certification;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for the Bluetooth device link: no radio; a scan finds one loopback peer, and bytes sent
 * to it come back as its messages. Called members only.
 */
public class BluetoothHelper {
    private static final String[][] PEERS = {{"Loopback", "02:00:00:00:00:01"}};
    private static boolean created;
    private static boolean scanned;
    private static int connected = -1;
    private static final ByteArrayOutputStream inbox = new ByteArrayOutputStream();

    public static synchronized void createConnect() {
        created = true;
    }

    /** The found devices as a JSON array of {index, name, address, connected}. */
    public static synchronized String getConnectionDevices() {
        JSONArray list = new JSONArray();
        if (scanned) {
            try {
                for (int i = 0; i < PEERS.length; i++) {
                    list.put(new JSONObject().put("index", i).put("name", PEERS[i][0])
                            .put("address", PEERS[i][1]).put("connected", i == connected));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list.toString();
    }

    public static synchronized void scanDevices() {
        scanned = created;
    }

    public static synchronized void cancelScan() {
    }

    public static synchronized void connect(int index) {
        if (scanned && index >= 0 && index < PEERS.length) {
            connected = index;
        }
    }

    public static synchronized boolean sendMessage(byte[] data) {
        if (connected < 0) {
            return false;
        }
        inbox.write(data, 0, data.length);
        return true;
    }

    /** Takes up to length received bytes (all when length <= 0); empty, never null. */
    public static synchronized byte[] getMessage(int length) {
        byte[] all = inbox.toByteArray();
        int n = length <= 0 ? all.length : Math.min(length, all.length);
        inbox.reset();
        inbox.write(all, n, all.length - n);
        return Arrays.copyOf(all, n);
    }

    public static synchronized void disconnect() {
        connected = -1;
        inbox.reset();
    }

    public static String getBluetoothName() {
        return Build.MODEL;
    }
}
