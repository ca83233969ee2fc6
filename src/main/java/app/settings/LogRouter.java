/*
 * Forwards event and error messages to the Logger2 singleton only while the static loggingEnabled
 * flag is true. It also exposes a set of public static strings that ByteDecoder.decode fills once
 * when the class is loaded.
 */
package app.settings;

import app.channel.Logger2;

import codec.ByteDecoder;

public class LogRouter {
    /**
     * Starts false, so logEvent and logError drop their messages until the flag is set.
     */
    private static boolean loggingEnabled=false;
    private static String encodedValueK;
    static {
        // Static initializers run once, in source order, on first use of the class; each decode
        // result then stays in its field.
        encodedValueK = ByteDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void logEvent(String message) {
        if (loggingEnabled) {
            Logger2.getInstance().logEvent(message);
        }
    }

    public static void logError(String message) {
        if (loggingEnabled) {
            Logger2.getInstance().logError(message);
        }
    }
    /**
     * Public so other classes read the decoded values directly; touching any of these fields first
     * runs every static initializer of the class.
     */
    public static String encodedValueA;
        static {
            encodedValueA = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueB;
        static {
            encodedValueB = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueC;
        static {
            encodedValueC = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueD;
        static {
            encodedValueD = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueE;
        static {
            encodedValueE = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueF;
        public static String encodedValueG;
        static {
            encodedValueF = ByteDecoder.decode(new byte[]{}, new byte[]{});
            encodedValueG = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueH;
        static {
            encodedValueH = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueI;
        static {
            encodedValueI = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
        public static String encodedValueJ;
        static {
            encodedValueJ = ByteDecoder.decode(new byte[]{}, new byte[]{});
        }

}
