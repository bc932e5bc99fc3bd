/*
 * The name some dialogs use for ErrorLogger; it adds nothing to it.
 */
package unnamed;

public class ErrorLog extends ErrorLogger {
}
