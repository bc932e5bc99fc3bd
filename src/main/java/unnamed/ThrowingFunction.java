/*
 * A function that may throw a checked exception, with a helper that turns any failure into a
 * default value.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingFunction<T, R> {

    R apply(T argument) throws Exception;

    /**
     * The function's result, or the default when it throws.
     */
    static <T, R> R applyOrDefault(ThrowingFunction<T, R> function, T argument, R defaultValue) {
        try {
            return function.apply(argument);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
