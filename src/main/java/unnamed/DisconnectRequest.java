/*
 * The disconnect message, sent with an empty payload; the controller answers with a
 * DisconnectResponse whose state tells whether the connection was held (1), held by another
 * client (2) or not held. The instance methods are the calls the user interface makes on the
 * client side of the request path: they hand a Request, a file transfer or a serial port read to
 * PlcRequestService.
 */
package unnamed;

import com.renlalio.comm.data.PortSpec;
import com.renlalio.common.model.ftp.FtpTransfer;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

public class DisconnectRequest extends Message implements Message.Request {

    public DisconnectRequest() {
        super(ConnectionCommand.DISCONNECT, 0);
    }

    public DisconnectRequest(byte[] payload) {
        super(ConnectionCommand.DISCONNECT, payload);
    }

    /**
     * Sends the request to the controller; the reply goes to the request's handler.
     */
    public void sendRequest(unnamed.Request request) {
        new PlcRequestService().dispatchRequest(request);
    }

    /**
     * Runs the transfer on the calling thread.
     */
    public void execute(FtpTransfer transfer) {
        new PlcRequestService().runFtpTransfer(transfer);
    }

    /**
     * Reads the settings of one port of a module from the controller.
     *
     * @return the port as the controller reports it, or null on failure
     */
    public Object buildSerialPort(AdcProject project, AdcProjectLink link, PortSpec port, int portIndex, AdcModule module) {
        return new PlcRequestService().requestModulePort(project, link, port, portIndex, module);
    }
}
