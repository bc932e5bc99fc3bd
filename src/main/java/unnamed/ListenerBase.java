/*
 * Common type of the listeners that the communication tasks call back with what a controller
 * reported (tag values, rung status, auto-tune status...), so a task can hold any of them and
 * the caller test for the kind it expects.
 */
package unnamed;

import java.util.EventListener;

public interface ListenerBase extends EventListener {
}
