/*
 * Exposes static hex-string conversions for byte, short, int and long arrays, each passing its
 * argument straight to the same-named method of UnsignedHexBase.
 */
package app.unsigned;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnsignedHexCodec extends UnsignedHexBase {

    /**
     * The annotations mark these as Kotlin experimental unsigned-type API available from 1.4,
     * accepting a null array and declaring a non-null string result.
     */
    @NotNull
    @SinceKotlin(version = "1.4")
    @ExperimentalUnsignedTypes
    public static String bytesToHex(@Nullable byte[] data) {
        return UnsignedHexBase.bytesToHex(data);
    }

    @NotNull
    @SinceKotlin(version = "1.4")
    @ExperimentalUnsignedTypes
    public static String longsToHex(@Nullable long[] data) {
        return UnsignedHexBase.longsToHex(data);
    }

    @NotNull
    @SinceKotlin(version = "1.4")
    @ExperimentalUnsignedTypes
    public static String shortsToHex(@Nullable short[] data) {
        return UnsignedHexBase.shortsToHex(data);
    }

    @NotNull
    @SinceKotlin(version = "1.4")
    @ExperimentalUnsignedTypes
    public static String intsToHex(@Nullable int[] data) {
        return UnsignedHexBase.intsToHex(data);
    }
}
