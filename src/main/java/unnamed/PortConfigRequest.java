/*
 * Builds a GET_PORT_CONFIG request for one module port and hands the reply back to the
 * ModuleRequestWaiter blocked in requestPort. It runs on the thread that requestPort starts for
 * it.
 */
package unnamed;

import com.renlalio.comm.data.PortSpec;
import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

import unnamed.CommProtocol.CommandType;

public class PortConfigRequest extends AbstractRequest {
    private PortSpec portConfigData = null;
    private int portIndex;
    private int moduleId;
    private ModuleRequestWaiter waiter = null;

    public PortConfigRequest(AdcProjectLink link, PortSpec portConfigData, int portIndex, int moduleId, ModuleRequestWaiter waiter) {
        super(AppSettings2.getInstance(), link);
        this.portConfigData = portConfigData;
        this.portIndex = portIndex;
        this.moduleId = moduleId;
        this.waiter = waiter;
    }

    @Override
    public Request buildRequest() {
        Request request = new Request();
        request.setLink(this.getProjectLink());
        request.setCommandType(CommandType.GET_PORT_CONFIG);
        // The payload order is port spec, then port index, then module id.
        Vector<Object> request_data = new Vector();
        request_data.add(this.portConfigData);
        request_data.add(this.portIndex);
        request_data.add(this.moduleId);
        request.setData(request_data);
        request.setClientReplyHandler(this);
        return request;
    }

    @Override
    public void handleReply(Object commandType, Reply reply) {
        // The data is set before signalReply because the waiter reads replyData as soon as it
        // wakes.
        ReplyPayload replyPayload = new ReplyPayload();
        replyPayload.setCode(reply.getReplyCode());
        replyPayload.setData(reply.getReplyData());
        this.waiter.setReplyData(replyPayload);
        this.waiter.signalReply();
    }
}
