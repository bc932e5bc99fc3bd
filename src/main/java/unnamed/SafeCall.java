/*
 * Runs a conversion or a computation that may fail, such as parsing text or creating an object by
 * reflection, and gives a default value instead of the failure; wrap makes such a conversion a
 * stream function that gives null for the values it fails on.
 */
package unnamed;

import java.util.function.Function;

public final class SafeCall {

    /**
     * A conversion that may throw any exception.
     */
    @FunctionalInterface
    public interface Conversion<T, R> {
        R apply(T value) throws Exception;
    }

    /**
     * A computation that may throw any exception.
     */
    @FunctionalInterface
    public interface Computation<R> {
        R get() throws Exception;
    }

    private SafeCall() {
    }

    public static <R> R getOrDefault(Computation<? extends R> computation, R defaultValue) {
        try {
            return computation.get();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static <T, R> Function<T, R> wrap(Conversion<? super T, ? extends R> conversion) {
        return value -> applyOrDefault(conversion, value, null);
    }

    public static <T, R> R applyOrDefault(Conversion<? super T, ? extends R> conversion, T value, R defaultValue) {
        try {
            return conversion.apply(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
