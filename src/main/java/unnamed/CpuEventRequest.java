/*
 * Reads one CPU event list. getEvents starts a SystemIdTransferRequest on its own thread and waits
 * until the request's reply handler stores the reply through setReplyData and calls signalReply.
 * The list bytes have the layout of the error lists (see CpuErrorRequest) with five texts a
 * record: the date, the time, the project name, the user name and the event text.
 */
package unnamed;

import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.List;
import java.util.Vector;

public class CpuEventRequest {

    private ReplyPayload replyData = null;
    private final Object lock = new Object();
    private boolean replyPending = true;

    public void setReplyData(ReplyPayload replyData) {
        this.replyData = replyData;
    }

    public void signalReply() {
        synchronized (lock) {
            replyPending = false;
            lock.notifyAll();
        }
    }

    /**
     * @return the events of the list, oldest first, or null when the list could not be read
     */
    public synchronized Vector<AdcCpuEventData> getEvents(AdcProjectLink link, int list) {
        new Thread(new SystemIdTransferRequest(link, list, this)).start();
        synchronized (lock) {
            try {
                while (replyPending) {
                    lock.wait();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                Thread.currentThread().interrupt();
                return null;
            } finally {
                replyPending = true;
            }
        }
        List<String[]> records = CpuErrorRequest.decodeRecords(replyData, 5);
        if (records == null) {
            return null;
        }
        Vector<AdcCpuEventData> events = new Vector<>();
        records.forEach(r -> events.add(new AdcCpuEventData(r[0], r[1], r[2], r[3], r[4])));
        return events;
    }
}
