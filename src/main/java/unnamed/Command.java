/*
 * The controller command set under the name the tasks, actions and the system catalog use:
 * Command.CommandType is the CommandType that CommProtocol declares. SystemCatalog extends it to
 * name the command types it scans with.
 */
package unnamed;

public abstract class Command implements CommProtocol {
}
