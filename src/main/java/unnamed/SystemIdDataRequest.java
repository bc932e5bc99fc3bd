/*
 * Builds a GET_SYSTEM_ID_DATA request for one system ID index and forwards the reply to a waiting
 * CpuErrorRequest. SystemIdCodec encodes the index into longs, which are sent as the array length
 * followed by the array.
 */
package unnamed;

import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

import unnamed.CommProtocol.CommandType;

public class SystemIdDataRequest extends AbstractRequest {
    private int systemIdIndex;

    private CpuErrorRequest responseSink = null;

    public SystemIdDataRequest(AdcProjectLink projectLink, int systemIdIndex, CpuErrorRequest responseSink) {
        super(AppSettings2.getInstance(), projectLink);
        this.systemIdIndex = systemIdIndex;
        this.responseSink = responseSink;
    }

    @Override
    public Request buildRequest() {
        Request request = new Request();
        request.setLink(this.getProjectLink());
        request.setCommandType(CommandType.GET_SYSTEM_ID_DATA);
        long[] reqData = SystemIdCodec.encode(this.systemIdIndex);
        Vector<Object> dataPackage = new Vector();
        dataPackage.add(reqData.length);
        dataPackage.add(reqData);
        request.setData(dataPackage);
        request.setClientReplyHandler(this);
        return request;
    }

    @Override
    public void handleReply(Object commandType, Reply reply) {
        // The reply's code and data are copied into a ReplyPayload and stored in the sink before
        // signalReply, so the woken side reads this reply.
        ReplyPayload replyPayload = new ReplyPayload();
        replyPayload.setCode(reply.getReplyCode());
        replyPayload.setData(reply.getReplyData());
        this.responseSink.setReplyData(replyPayload);
        this.responseSink.signalReply();
    }
}
