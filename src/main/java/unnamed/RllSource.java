/*
 * Adds nothing to ResultHandler; it has the same node list and layout under its own type.
 */
package unnamed;

public class RllSource extends ResultHandler {
}
