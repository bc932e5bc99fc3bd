/*
 * Runs model changes whose view events must not reach the views one by one, such as rungs inserted
 * during a paste that is still building them: the view event bus holds the events back while the
 * change runs, then either delivers them or drops them. A change that fails is reported as an
 * unchecked exception, which makes an undoable step that runs it refuse.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewEventBus;

public final class ModelEvents {

    /** A model change, which may fail as model operations do. */
    @FunctionalInterface
    public interface Change {
        void run() throws Exception;
    }

    private ModelEvents() {
    }

    /**
     * @param change  the change to run
     * @param deliver whether the events the change posted are delivered afterwards
     */
    public static void runQuietly(Change change, boolean deliver) {
        ViewEventBus.pause();
        try {
            change.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            ViewEventBus.resume(deliver);
        }
    }
}
