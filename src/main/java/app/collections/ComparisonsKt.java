/*
 * Static facade of comparison and min/max helpers with Kotlin-style names, where every method
 * forwards its arguments unchanged to Comparators or MinMax and returns that result. It adds no
 * checks of its own, so null inputs, empty selector arrays and float NaN values behave however
 * those delegates handle them.
 */
package app.collections;

import java.util.Comparator;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComparisonsKt extends ComparisonsBase {

    @NotNull
    public static Comparator naturalOrder() {
        return Comparators.naturalOrder();
    }

    @NotNull
    public static Comparator comparatorOf(@NotNull Function1... selectors) {
        return Comparators.comparatorOf(selectors);
    }

    public static int compareNullable(@Nullable Comparable first, @Nullable Comparable second) {
        return Comparators.compareNullable(first, second);
    }

    @NotNull
    @SinceKotlin(version = "1.1")
    public static Comparable maxOfComparable(@NotNull Comparable first, @NotNull Comparable second) {
        return MinMax.maxOfComparable(first, second);
    }

    @SinceKotlin(version = "1.4")
    public static float maxOfFloats(float first, @NotNull float... others) {
        return MinMax.maxOfFloats(first, others);
    }

    @SinceKotlin(version = "1.4")
    public static float minOfFloats(float first, @NotNull float... others) {
        return MinMax.minOfFloats(first, others);
    }

    @SinceKotlin(version = "1.4")
    public static int maxOfInts(int first, @NotNull int... others) {
        return MinMax.maxOfInts(first, others);
    }
}
