/*
 * A functional interface whose static helpers run a consumer and catch any Exception it throws, so
 * the Consumer from asConsumer never passes such exceptions on.
 */
package unnamed;

import java.util.function.Consumer;

@FunctionalInterface
public interface SafeConsumer<T>
{
    void accept (T t) throws Exception;

    public static<T> void acceptQuietly(SafeConsumer<T> consumer, T t)  {
        try {
            consumer.accept(t);
        } catch (Exception ex) {
            new RuntimeException(ex);
        }
    }
    
    public static<T> Consumer<T> asConsumer(SafeConsumer<T> consumer) {
        return (t) -> acceptQuietly(consumer, t);
    }
}
