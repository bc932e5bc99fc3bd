/*
 * Base checked exception for this model code; it carries only an optional message.
 */
package unnamed;

public class ModelException extends Exception {
	public ModelException() {
		super();
	}

	public ModelException(String message) {
		super(message);
	}
}
