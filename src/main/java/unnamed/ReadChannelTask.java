/*
 * Sends a firmware control request for a slot through a CPU location. Action 11 maps to 1, 12 to
 * 2, and any other action to 0. Result 0 gives code 0 with the module reset time as data; anything
 * else gives 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;

import java.util.Vector;

public class ReadChannelTask  extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();

        Vector param =  (Vector)connection.getParameter();
        // The Vector order is slot (Integer), CPU location, action (Integer).
        int slot = (Integer)param.get(0);
        ModuleLocation cpu = (ModuleLocation)param.get(1);
        int action = (Integer)param.get(2);

        // Example: action 12 sends 2, while action 5 still sends a request with 0.
        int execAction = 0;
        if (action == 11) {
            execAction = 1;
        } else if (action == 12) {
            execAction = 2;
        }

        Message requestMsg = new FirmwareControlRequest(slot, (byte) cpu.getGroup(),
                (byte) cpu.getBase(), (byte) cpu.getSlot(), (byte)execAction);
        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg != null) && (responseMsg instanceof FirmwareControlResponse)) {
            FirmwareControlResponse response = (FirmwareControlResponse) responseMsg;

            if (response.getActionResult() == 0) {
                reply.setErrorCode(0);
                // The reset time is attached on its own, not wrapped in a list as in the other
                // tasks.
                reply.setData(response.getModuleResetTime());
            } else {
                reply.setErrorCode(1);
            }

            reply(reply);
            return;
        }

        reply.setErrorCode(1);
        reply(reply);
    }
}
