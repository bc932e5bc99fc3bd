/*
 * Checked ModelException subtype with an optional message.
 */
package unnamed;

public class ModelParseException extends ModelException {
	public ModelParseException() {
		super();
	}

	public ModelParseException(String message) {
		super(message);
	}
}
