/*
 * The controller command set as the user interface names it. A Request carries one CommandType;
 * the client context that receives the request picks the task that carries the command out.
 * Commands, CommandSet, CommandProtocol and PlcCommands are the same set under the names other
 * callers use, so their CommandType is this one.
 */
package unnamed;

public interface CommProtocol {

    enum CommandType {
        CONNECT,
        DISCONNECT,
        RECONNECT,
        RETRIEVE_USERS,
        SET_CPU_MODE,
        RESET,
        SET_MODULE,
        GET_CPU_VARIABLE,
        SET_CPU_VARIABLE,
        GET_PORT_CONFIG,
        GET_MOD_CONFIG_VERSION,
        RETRIEVE_MODULE_INFO,
        GET_IM_FIRMWARE_VERSION,
        START_SYSTEM_DISCOVERY,
        GET_SYSTEM_DISCOVERY_STATUS,
        RETRIEVE_IO_CONFIG,
        GET_GSDRIVE_CONFIG,
        GET_GSDRIVE_DISCOVERY_STATUS,
        GET_SYSTEM_ID_DATA,
        VALIDATE_SYSTEM_ID,
        CLEAR_SYSTEM_ID_DATA,
        TRANSFER_MEMORY_DATA,
        TRANSFER_MEMORY_BLOCKS,
        GET_DATA_GROUP_INFO,
        SET_DATA_GROUP_CONTENT,
        UPDATE_DATA_INFO,
        GET_IND_DATA_GROUP_INFO,
        SET_IND_DATA_GROUP_CONTENT,
        UPDATE_IND_DATA_INFO,
        SCAN_REMOTE_COMMAND,
        FIND_FILE,
        GET_FILE,
        PUT_FILE,
        SEND_A_CHUNK,
        RECEIVE_A_CHUNK,
        CREATE_DIRECTORY,
        DELETE_DATA,
        GET_ALARM_LIST,
        /** Sets or clears the force of one tag: [system id, force flag, value] (TagSubscriber). */
        FORCE_DATA
    }
}
