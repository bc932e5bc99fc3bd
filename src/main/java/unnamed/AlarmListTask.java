/*
 * Asks the device for alarm entries in an address range and gathers them into one AlarmList reply.
 * The first request covers addrStart to addrEnd. While the latest response says more entries
 * follow and its alarm id is not -1, the end address is raised by one, the range is requested
 * again and each response is appended. The reply's error code is SUCCESS, FAILURE or CPU_BUSY,
 * depending on where the exchange stopped.
 */
package unnamed;

import com.renlalio.comm.data.AlarmList;

import java.util.Vector;

public class AlarmListTask extends BaseCommand {

    private final static int SUCCESS = 0;

    private final static int FAILURE = 1;

    private final static int CPU_BUSY = 8;

    /**
     * The parameter must be a Vector whose first two entries are Integers; they are narrowed to
     * short, so values outside -32768..32767 wrap.
     */
    public  void run() {
        Reply reply = new Reply();

        Vector param =  (Vector)connection.getParameter();

        short addrStart = (short) ((Integer) param.get(0)).intValue();
        short addrEnd = (short)((Integer) param.get(1)).intValue();

        // A null response is reported as CPU_BUSY and a response of any other type as FAILURE.
        Message responseMsg = processor.sendRequest(new AlarmRequest(addrStart, addrEnd));

        if (responseMsg != null) {

            if (responseMsg instanceof AlarmResponse) {

                AlarmResponse response = (AlarmResponse) responseMsg;

                if (response.hasAlarms()) {
                    AlarmList list = new AlarmList();
                    // The header is taken from the first response only; later responses add
                    // entries through addAlarm alone.
                    list.setHeader((AlarmResponse) responseMsg);
                    list.addAlarm((AlarmResponse) responseMsg);

                    // keep requesting the following entries while the PLC reports more
                    int errorCode = SUCCESS;
                    // Example: the first response has hasMore true and addrEnd is 5, so the range
                    // 5..6 is requested. If that response has hasMore false, the loop ends with
                    // two responses in the list.
                    while (response.hasMore() && (response.getAlarmId() != -1)) {
                        addrEnd++;
                        Message responseMsg2 = processor.sendRequest(new AlarmRequest(addrStart, addrEnd));
                        if (!(responseMsg2 instanceof AlarmResponse)) {
                            // A failure part-way through keeps the alarms already gathered: the
                            // list is still attached below, and the error code says why collection
                            // stopped.
                            errorCode = (responseMsg2 == null) ? CPU_BUSY : FAILURE;
                            break;
                        }
                        response = (AlarmResponse) responseMsg2;

                        list.addAlarm((AlarmResponse) responseMsg2);
                    }

                    reply.setData(list);
                    reply.setErrorCode(errorCode);
                } else {
                    // No alarms means success with no data attached.
                    reply.setErrorCode(SUCCESS);
                }

            } else {
                reply.setErrorCode(FAILURE);
            }
        } else {
            reply.setErrorCode(CPU_BUSY);
        }

        reply(reply);

    }

}
