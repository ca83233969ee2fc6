package paynet;

import com.common.pay.vNev_2;

/** Log of the pay network calls. */
public class PayLog {

    public static void log(String tag, String msg) {
        vNev_2.rV(tag, msg);
    }

    public static void info(String tag, String msg) {
        vNev_2.rV(tag, msg);
    }
}
