/*
 * Lists the file-transfer commands, each with a message id and parser factories for request and
 * response payloads. The constructor narrows the code to a short and hands the factories to
 * registerParsers from Message.MsgDefinition. All constants share request group 0x0F and response
 * group 0x8F. The static block registers readable names for those groups when the enum is
 * initialized.
 */
package unnamed;

import java.util.function.Function;

public enum FtpCommand implements Message.MsgDefinition {

    GET_SET_WORKING_DIRECTORY(0x01, SetWorkingDirectoryRequest::new, SetWorkingDirectoryResponse::new),
    CHANGE_WORKING_DIRECTORY(0x02, ChangeWorkingDirectoryRequest::new, ChangeWorkingDirectoryResponse::new),
    DELETE_DATA(0x03, DeleteDataRequest::new, DeleteDataResponse::new),
    CREATE_DIRECTORY(0x04, CreateDirectoryRequest::new, CreateDirectoryResponse::new),
    DELETE_DIRECTORY(0x06, DeleteDirectoryRequest::new, DeleteDirectoryResponse::new),
    GET_FILE(0x0E, GetFileRequest::new, GetFileResponse::new),
    GET_FILE_STATUS(0x0F, GetFileStatusRequest::new, GetFileStatusResponse::new),
    PUT_FILE(0x12, PutFileRequest::new, PutFileResponse::new),
    PUT_FILE_STATUS(0x13, PutFileStatusRequest::new, PutFileStatusResponse::new),
    FIND_FIRST_MATCHING(0x14, FileReadRequest::new, FileReadResponse::new),
    /**
     * This constant registers null factories, so it has no request or response parser here.
     */
    FIND_NEXT_MATCHING(0x16, null, null),
    TRANSFER_FILE(0x19, TransferFileRequest::new, TransferFileResponse::new),


    SEND_A_CHUNK(0x21, SendChunkRequest::new, SendChunkResponse::new),
    RECEIVE_A_CHUNK(0x31, ReceiveChunkRequest::new, ReceiveChunkResponse::new),
    TRANSFER_CHUNK(0x41, TransferChunkRequest::new, TransferChunkResponse::new),
    TRANSFER_STATUS(0x42, TransferStatusRequest::new, TransferStatusResponse::new);



    FtpCommand(int code, Function<byte[], Message.Request> req, Function<byte[], Message.Response> rsp) {
        this.msgId = (short)code;
        registerParsers(req, rsp);
    }

    public final static short reqMsgGroup = 0x0F;
    /**
     * 0x0F + 0x80 = 0x8F, so the response group sets the high bit of the request group.
     */
    public final static short rspMsgGroup = (short)(reqMsgGroup + 0x80);

    @Override
    public short getRequestGroup( ) {
        return reqMsgGroup;
    }

    @Override
    public short getResponseGroup( ) {
        return rspMsgGroup;
    }

    @Override
    public short getMsgId( ) {
        return msgId;
    }

    private short msgId;

    static {
        // Java runs this initializer after all constants are constructed, so every registerParsers
        // call happens before the group names are registered.
        Message.MsgDefinition.registerGroupNames(reqMsgGroup, "FTP_REQ", rspMsgGroup, "FTP_RSP");
    }


}
