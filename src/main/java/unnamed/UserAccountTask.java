/*
 * Requests one kind of system information chosen by an integer command code: 11, 12 and 13 send 2,
 * 3 and 4, and anything else sends 1. The response must carry status 1. Its data code then picks
 * the payload: user accounts, watchdog timer, or logon data parsed into a UserAccountList. Any
 * other data code succeeds with no data. Every other outcome leaves the reply as constructed with
 * FAILURE.
 */
package unnamed;

import com.renlalio.data.UserAccountList;
import com.renlalio.data.XmlStore;

public class UserAccountTask extends BaseCommand {

    private final static int SUCCESS = 0;

    private final static int FAILURE = 1;

    public void run() {
        Reply reply = new Reply(FAILURE);

        Object param =  connection.getParameter();

        // The parameter must be an Integer; null throws on unboxing.
        int cmdCode = (Integer)param;

        SystemInfoRequest requestMsg = null;

        if (cmdCode == 11) {
            requestMsg = new SystemInfoRequest((short) 2);
        } else if (cmdCode == 12) {
            requestMsg = new SystemInfoRequest((short) 3);
        } else if (cmdCode == 13) {
            requestMsg = new SystemInfoRequest((short) 4);
        } else {
            requestMsg = new SystemInfoRequest((short) 1);
        }

        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg != null) && (responseMsg instanceof SystemInfoResponse)) {
            SystemInfoResponse response = (SystemInfoResponse) responseMsg;
            if (response.getStatusCode() == 1) {

                // The branch follows the data code the response reports, not the code sent.
                // Example: command 12 sends 3, and a response reporting 3 returns the watchdog
                // timer.
                short requestedDataCode = response.getDataCode();

                byte[] dataBytes;
                if (requestedDataCode == 2) {

                    reply.setData(response.getUserAccounts());
                    reply.setErrorCode(SUCCESS);

                } else if (requestedDataCode == 3) {

                    reply.setData(response.getWatchdogTimer());
                    reply.setErrorCode(SUCCESS);

                } else if (requestedDataCode == 4) {

                    dataBytes = response.getLogonData();
                    // The logon bytes are loaded through XmlStore and cast to UserAccountList. If
                    // that yields null, no success code is set and the reply stays at its initial
                    // code.
                    UserAccountList userList = (UserAccountList)XmlStore.getInstance().loadBytes(dataBytes);
                    if (userList != null) {
                        // The list is updated and its current user cleared before it is returned.
                        userList.update();
                        userList.setCurrentUser(null); // reset current user
                        reply.setData(userList);
                        reply.setErrorCode(SUCCESS);
                    }

                } else {
                    reply.setErrorCode(SUCCESS);
                }
            }
        }

        reply(reply);
    }

}
