/*
 * A command for a controller as it travels from the user interface to the task that carries it
 * out: the target device (its link), the command type, the command's data (usually a Vector of
 * parameters, or a processor object), the handler that receives the Reply, and the owner on whose
 * behalf it is sent. Several callers use other names for the same fields: link, handle and
 * project link for the target, which the polling tasks also set as their payload; command for the
 * command type; parameters, parameter and payload for the data the tasks read; client reply
 * handler, reply target and status listener for the handler.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.system.SystemCatalog;

import unnamed.CommProtocol.CommandType;

public class Request {

    private Object target;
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
        this.target = link;
        this.commandType = commandType;
        this.data = data;
        this.replyHandler = replyHandler;
    }

    /**
     * @return the target when it is a link, otherwise null
     */
    public ProjectLink getProjectLink() {
        return target instanceof ProjectLink ? (ProjectLink) target : null;
    }

    public void setProjectLink(ProjectLink link) {
        this.target = link;
    }

    public void setLink(ProjectLink link) {
        this.target = link;
    }

    public void setHandle(ProjectLink link) {
        this.target = link;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * Sets the target; the polling tasks hand their target on as their payload.
     */
    public void setPayload(Object target) {
        this.target = target;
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

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * The object a reply is reported for: the owner when one was set, otherwise the target.
     */
    public Object getSource() {
        return owner != null ? owner : target;
    }

    public SystemCatalog.SystemKind getSystem() {
        return system;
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
        return "Request[" + commandType + ", target=" + target + ", data=" + data + "]";
    }
}
