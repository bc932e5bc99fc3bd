/*
 * Builds a GET_SYSTEM_ID_DATA request for one system ID index and forwards the reply to a waiting
 * CpuEventRequest. SystemIdCodecAlt encodes the index into longs, which are sent as the array
 * length followed by the array.
 */
package unnamed;

import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

import unnamed.CommProtocol.CommandType;

public class SystemIdTransferRequest extends AbstractRequest {
    private int systemIdIndex;
    private CpuEventRequest responseSink = null;

    public SystemIdTransferRequest(AdcProjectLink projectLink, int systemIdIndex, CpuEventRequest responseSink) {
        super(AppSettings2.getInstance(), projectLink);
        this.systemIdIndex = systemIdIndex;
        this.responseSink = responseSink;
    }

    @Override
    public Request buildRequest() {
        Request request = new Request();
        request.setLink(getProjectLink());
        request.setCommandType(CommandType.GET_SYSTEM_ID_DATA);

        long[] reqData = SystemIdCodecAlt.encode(systemIdIndex);
        Vector<Object> dataPackage = new Vector<>();
        dataPackage.add(reqData.length);
        dataPackage.add(reqData);

        request.setData(dataPackage);
        request.setClientReplyHandler(this);
        return request;
    }

    @Override
    public void handleReply(Object context, Reply reply) {
        // The code and data are stored in the sink before signalReply so the woken caller sees
        // this reply rather than an earlier one.
        ReplyPayload replyPayload = new ReplyPayload();
        replyPayload.setCode(reply.getReplyCode());
        replyPayload.setData(reply.getReplyData());
        responseSink.setReplyData(replyPayload);
        responseSink.signalReply();
    }
}
