/*
 * Sends a DeleteDirectoryRequest to a module route with a user id and password from the parameter
 * Vector. The reply is 0 when the response status is 0, otherwise 1. Any response that is not a
 * DeleteDirectoryResponse, including null, also yields 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;

import java.util.Vector;

public class ExecuteIntStringCommandTask extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();

        Vector param = (Vector) connection.getParameter();
        ModuleLocation devId = (ModuleLocation) param.get(0);
        int userId = (Integer) param.get(1);
        String password = (String) param.get(2);

        Message requestMsg = new DeleteDirectoryRequest(routeOf(devId), userId, password);
        Message responseMsg = processor.sendRequest(requestMsg);
        if (responseMsg != null && responseMsg instanceof DeleteDirectoryResponse response) {
            if (response.getStatus() == 0) {
                reply.setErrorCode(0);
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
