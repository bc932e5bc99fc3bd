/*
 * Checked ModelException subtype that has only the no-message constructor.
 */
package unnamed;

public class ModelLoadException extends ModelException {
}
