package payconfig;

import com.common.pay.vNev_2;

/** Log of the pay requests that read the pay settings. */
public class PayLog {

    public static void info(String tag, String msg) {
        vNev_2.rV(tag, msg);
    }
}
