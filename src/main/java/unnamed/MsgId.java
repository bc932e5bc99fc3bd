/*
 * The controller messages outside the connection, discovery and file-transfer groups. Each
 * constant has a group, a message id and the parser factories for its request and response
 * payloads, registered with Message when the enum is initialized. The response group is the
 * request group with the high bit set: system 0x03/0x83, I/O configuration 0x04/0x84, data access
 * 0x05/0x85, module parameters 0x06/0x86 and the scan envelope 0x07/0x87. EVENT is sent by the
 * controller on its own and has no request.
 */
package unnamed;

import java.util.function.Function;

public enum MsgId implements Message.MsgDefinition {

    MODE_SWITCH(MsgId.SYSTEM_GROUP, 0x01, ModeSwitchRequest::new, ModeSwitchResponse::new),
    EVENT(MsgId.SYSTEM_GROUP, 0x02, null, EventMessage::new),
    SYSTEM_INFO(MsgId.SYSTEM_GROUP, 0x03, SystemInfoRequest::new, SystemInfoResponse::new),
    FIRMWARE_VERSION(MsgId.SYSTEM_GROUP, 0x04, FirmwareVersionRequest::new, FirmwareVersionResponse::new),
    MODULE_INFO(MsgId.SYSTEM_GROUP, 0x05, ModuleInfoRequest::new, ModuleInfoResponse::new),
    POWER_STATUS(MsgId.SYSTEM_GROUP, 0x06, PowerStatusRequest::new, PowerStatusResponse::new),
    ROUTE_STATUS(MsgId.SYSTEM_GROUP, 0x07, RouteStatusRequest::new, RouteStatusResponse::new),
    CHECK_STATUS(MsgId.SYSTEM_GROUP, 0x08, CheckStatusRequest::new, CheckStatusResponse::new),
    TIMEOUT_QUERY(MsgId.SYSTEM_GROUP, 0x09, TimeoutQueryRequest::new, TimeoutQueryResponse::new),
    CLEAR(MsgId.SYSTEM_GROUP, 0x0A, ClearRequest::new, ClearResponse::new),
    COMMAND(MsgId.SYSTEM_GROUP, 0x0B, CommandRequest::new, CommandResponse::new),
    DATA_BLOCK(MsgId.SYSTEM_GROUP, 0x0C, DataBlockRequest::new, DataBlockResponse::new),
    KEY(MsgId.SYSTEM_GROUP, 0x0D, KeyRequest::new, KeyResponse::new),
    ENABLED_STATE(MsgId.SYSTEM_GROUP, 0x0E, EnabledStateRequest::new, EnabledStateResponse::new),
    FIRMWARE_CONTROL(MsgId.SYSTEM_GROUP, 0x0F, FirmwareControlRequest::new, FirmwareControlResponse::new),

    CLEAN_BASE_DISCOVER(MsgId.IO_GROUP, 0x01, CleanBaseDiscoverRequest::new, CleanBaseDiscoverResponse::new),
    CLEAN_BASE_CONFIG(MsgId.IO_GROUP, 0x02, CleanBaseConfigRequest::new, CleanBaseConfigResponse::new),
    CLEAN_BASE_ALL(MsgId.IO_GROUP, 0x03, CleanBaseAllRequest::new, CleanBaseAllResponse::new),
    SET_SLOT_CONFIG_MOD_ID(MsgId.IO_GROUP, 0x04, SetSlotConfigModIdRequest::new, SetSlotConfigModIdResponse::new),
    SET_SLOT_IO_BUFFER(MsgId.IO_GROUP, 0x05, SetSlotIoBufferRequest::new, SetSlotIoBufferResponse::new),
    SET_SLOT_USB_ID(MsgId.IO_GROUP, 0x06, SetSlotUsbIdRequest::new, null),
    RAW_DATA(MsgId.IO_GROUP, 0x07, RawDataRequest::new, RawDataResponse::new),
    BASE(MsgId.IO_GROUP, 0x08, BaseRequest::new, BaseResponse::new),
    ITEM(MsgId.IO_GROUP, 0x09, ItemRequest::new, ItemResponse::new),
    CHANNEL_READ(MsgId.IO_GROUP, 0x0A, ChannelReadRequest::new, ChannelReadResponse::new),
    STATUS_READ(MsgId.IO_GROUP, 0x0B, StatusReadRequest::new, StatusReadResponse::new),

    SET_VALUE(MsgId.DATA_GROUP, 0x01, SetValueRequest::new, SetValueResponse::new),
    SET_ARRAY_VALUE(MsgId.DATA_GROUP, 0x02, SetArrayValueRequest::new, SetArrayValueResponse::new),
    SET(MsgId.DATA_GROUP, 0x03, SetRequest::new, SetResponse::new),
    READ_DATA(MsgId.DATA_GROUP, 0x04, ReadDataRequest::new, ReadDataResponse::new),
    DATA(MsgId.DATA_GROUP, 0x05, DataRequest::new, DataResponse::new),
    DATA_READ(MsgId.DATA_GROUP, 0x06, DataReadRequest::new, DataReadResponse::new),
    RECORD_READ(MsgId.DATA_GROUP, 0x07, RecordReadRequest::new, RecordReadResponse::new),
    ENTRY_READ(MsgId.DATA_GROUP, 0x08, EntryReadRequest::new, EntryReadResponse::new),
    WRITE_DATA(MsgId.DATA_GROUP, 0x09, WriteDataRequest::new, WriteDataResponse::new),
    GET_DATA(MsgId.DATA_GROUP, 0x0A, GetDataRequest::new, GetDataResponse::new),
    LIST_ENTRIES(MsgId.DATA_GROUP, 0x0B, ListEntriesRequest::new, ListEntriesResponse::new),
    BLOCK_READ(MsgId.DATA_GROUP, 0x0C, BlockReadRequest::new, BlockReadResponse::new),
    ALARM(MsgId.DATA_GROUP, 0x0D, AlarmRequest::new, AlarmResponse::new),

    READ_RANGE(MsgId.PARAM_GROUP, 0x01, ReadRangeRequest::new, ReadRangeResponse::new),
    QUERY_RANGE(MsgId.PARAM_GROUP, 0x02, QueryRangeRequest::new, QueryRangeResponse::new),
    GET_SAMPLE(MsgId.PARAM_GROUP, 0x03, GetSampleRequest::new, GetSampleResponse::new),
    FILE(MsgId.PARAM_GROUP, 0x04, FileRequest::new, FileResponse::new),

    SCAN_ENVELOPE(MsgId.SCAN_GROUP, 0x01, ScanEnvelope::new, EnvelopeResponse::new);

    public final static short SYSTEM_GROUP = 0x03;
    public final static short IO_GROUP = 0x04;
    public final static short DATA_GROUP = 0x05;
    public final static short PARAM_GROUP = 0x06;
    public final static short SCAN_GROUP = 0x07;

    MsgId(short group, int code, Function<byte[], Message.Request> req, Function<byte[], Message.Response> rsp) {
        this.msgGroup = group;
        this.msgId = (short)code;
        registerParsers(req, rsp);
    }

    @Override
    public short getRequestGroup( ) {
        return msgGroup;
    }

    @Override
    public short getResponseGroup( ) {
        return (short)(msgGroup + 0x80);
    }

    @Override
    public short getMsgId( ) {
        return msgId;
    }

    private short msgGroup;
    private short msgId;

    static {
        Message.MsgDefinition.registerGroupNames(SYSTEM_GROUP, "SYS_REQ", (short)(SYSTEM_GROUP + 0x80), "SYS_RSP");
        Message.MsgDefinition.registerGroupNames(IO_GROUP, "IO_REQ", (short)(IO_GROUP + 0x80), "IO_RSP");
        Message.MsgDefinition.registerGroupNames(DATA_GROUP, "DATA_REQ", (short)(DATA_GROUP + 0x80), "DATA_RSP");
        Message.MsgDefinition.registerGroupNames(PARAM_GROUP, "PARAM_REQ", (short)(PARAM_GROUP + 0x80), "PARAM_RSP");
        Message.MsgDefinition.registerGroupNames(SCAN_GROUP, "SCAN_REQ", (short)(SCAN_GROUP + 0x80), "SCAN_RSP");
    }
}
