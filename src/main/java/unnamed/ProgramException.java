/*
 * Runtime exception, with or without a message, that callers need not declare.
 */
package unnamed;

/**
 * Unchecked exception with an optional message.
 */
public class ProgramException extends RuntimeException {

	public ProgramException() {
		super();
	}

	public ProgramException(String message) {
		super(message);
	}
}
