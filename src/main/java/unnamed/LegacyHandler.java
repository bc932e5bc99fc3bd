package unnamed;

/**
 * Deprecated subclass of ErrorLogger.
 *
 */
@Deprecated
public class LegacyHandler extends ErrorLogger {

} // LegacyHandler
