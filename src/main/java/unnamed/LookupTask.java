/*
 * Asks for the working directory and replies with its name. With no parameter, the request is
 * built from 0 alone. Otherwise it uses the route of a module location plus a user id and
 * password. Status 0 gives data [name length, name] and code 0; anything else gives 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;

import java.util.List;
import java.util.Vector;

public class LookupTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply();

        SetWorkingDirectoryRequest requestMsg = null;
        // A null parameter selects the single-argument request form; a non-null one must be a
        // Vector of location, Integer and String, in that order.
        if (connection.getParameter()== null) {
            requestMsg = new SetWorkingDirectoryRequest(0);
        } else {
            Vector param    =  (Vector)connection.getParameter();
            ModuleLocation devId = (ModuleLocation) param.get(0);
            int userId      = ((Integer) param.get(1)).intValue();
            String password = (String)param.get(2);
            requestMsg = new SetWorkingDirectoryRequest(routeOf(devId), userId, password);
        }

        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg != null) && (responseMsg instanceof SetWorkingDirectoryResponse)) {
            SetWorkingDirectoryResponse response = (SetWorkingDirectoryResponse) responseMsg;

            if (response.getStatus() == 0) {
                // The length is taken from the response as reported, not computed from the
                // returned string.
                int dirNameLength = response.getDirNameLength();
                String dirName = response.getDirName();

                List data = new Vector();
                data.add(Integer.valueOf(dirNameLength));
                data.add(dirName);

                reply.setData(data);
                reply.setErrorCode(0);
            } else {
                reply.setErrorCode(1);
            }

            reply(reply);
            return;
        }

        // Reached when the response is null or of another type.
        reply.setErrorCode(1);
        reply(reply);
    }
}
