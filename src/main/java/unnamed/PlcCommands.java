/*
 * The controller command set under the name the PLC mode and user-account commands use. Command
 * names the command types those callers send directly, as Command.SET_CPU_MODE.
 */
package unnamed;

public interface PlcCommands extends CommProtocol {

    interface Command extends CommProtocol {
        CommandType SET_CPU_MODE = CommandType.SET_CPU_MODE;
        CommandType RETRIEVE_USERS = CommandType.RETRIEVE_USERS;
    }
}
