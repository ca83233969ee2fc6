package codec;

/**
 * Placeholder for the decoder of the project's hidden strings. The hidden values are not part of
 * this source: every call answers an empty string, as the blanked literals do.
 */
public final class ByteDecoder {

    private ByteDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    public static String getString(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
