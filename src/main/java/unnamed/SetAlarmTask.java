/*
 * Sends a GetFileRequest to a CPU route with file type, size and path. Result 0 gives data
 * [session id] and code 0; anything else, including a missing response, gives 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;

import java.util.List;
import java.util.Vector;

public class SetAlarmTask extends BaseCommand {

    public void run() {

        Reply reply = new Reply();

        Vector param    = (Vector) connection.getParameter();
        ModuleLocation cpu   = (ModuleLocation)param.get(0);
        int fileSize    = ((Integer) param.get(1)).intValue();
        String filepath = (String)param.get(2);
        // The Vector holds size, path, then type, but the request takes type, size, path; the
        // reordering happens here.
        int fileType    = ((Integer) param.get(3)).intValue();

        Message requestMsg = new GetFileRequest(routeOf(cpu),
                fileType, fileSize, filepath);

        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg != null) && (responseMsg instanceof GetFileResponse)) {

            GetFileResponse response = (GetFileResponse) responseMsg;

            if (response.getResultCode() == 0) {
                // The session id from the response is the only data returned.
                int session = response.getSessionId();

                List values = new Vector();
                values.add(Integer.valueOf(session));

                reply.setData(values);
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
