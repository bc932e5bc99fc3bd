/*
 * A command for a controller as it travels from the user interface to the task that carries it
 * out: the link of the target device, the command type, the command's data (usually a Vector of
 * parameters, or a processor object), the handler that receives the Reply, and the owner on whose
 * behalf it is sent. Several callers use other names for the same fields: target, handle and
 * project link for the link; command for the command type; parameters and payload for the data;
 * client reply handler and reply target for the handler.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.system.SystemCatalog;

import unnamed.CommProtocol.CommandType;

public class Request {

    private ProjectLink link;
    private CommandType commandType;
    private Object data;
    private ReplyHandler replyHandler;
    private Object owner;
    private SystemCatalog.SystemKind system;
    /** The communication adapter the client context sends this request through. */
    private int adapterId;

    public Request() {
    }

    public Request(ProjectLink link, CommandType commandType, Object data, ReplyHandler replyHandler) {
        this.link = link;
        this.commandType = commandType;
        this.data = data;
        this.replyHandler = replyHandler;
    }

    public ProjectLink getProjectLink() {
        return link;
    }

    public ProjectLink getLink() {
        return link;
    }

    public void setProjectLink(ProjectLink link) {
        this.link = link;
    }

    public void setLink(ProjectLink link) {
        this.link = link;
    }

    public ProjectLink getTarget() {
        return link;
    }

    public void setTarget(ProjectLink link) {
        this.link = link;
    }

    public void setHandle(ProjectLink link) {
        this.link = link;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public CommandType getCommand() {
        return commandType;
    }

    public void setCommand(CommandType commandType) {
        this.commandType = commandType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getParameter() {
        return data;
    }

    public void setParameters(Object data) {
        this.data = data;
    }

    public Object getPayload() {
        return data;
    }

    public void setPayload(Object data) {
        this.data = data;
    }

    public ReplyHandler getReplyHandler() {
        return replyHandler;
    }

    public void setReplyHandler(ReplyHandler replyHandler) {
        this.replyHandler = replyHandler;
    }

    public void setClientReplyHandler(ReplyHandler replyHandler) {
        this.replyHandler = replyHandler;
    }

    public void setReplyTarget(ReplyHandler replyHandler) {
        this.replyHandler = replyHandler;
    }

    /** The reply handler, which also receives the status of long-running commands. */
    public ReplyHandler getStatusListener() {
        return replyHandler;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * The object a reply is reported for: the owner when one was set, otherwise the link.
     */
    public Object getSource() {
        return owner != null ? owner : link;
    }

    public void setSystem(SystemCatalog.SystemKind system) {
        this.system = system;
    }

    /** The id under which replies to this request are reported: its source. */
    public Object getRequestId() {
        return getSource();
    }

    public int getAdapterId() {
        return adapterId;
    }

    public void setAdapterId(int adapterId) {
        this.adapterId = adapterId;
    }

    @Override
    public String toString() {
        return "Request[" + commandType + ", link=" + link + ", data=" + data + "]";
    }
}
