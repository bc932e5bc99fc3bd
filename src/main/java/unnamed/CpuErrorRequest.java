/*
 * Reads or clears one CPU error list. getErrors starts a SystemIdDataRequest on its own thread
 * and waits until the request's reply handler stores the reply through setReplyData and calls
 * signalReply. The reply data is a Vector whose element 1 holds the value: its 2-byte length,
 * a record count short, then per record three zero-terminated texts, the date, the time and the error text.
 * clearErrors sends CLEAR_SYSTEM_ID_DATA for the same system ids.
 */
package unnamed;

import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.List;
import java.util.Vector;

import unnamed.CommProtocol.CommandType;

public class CpuErrorRequest {

    private ReplyPayload replyData = null;
    private final Object lock = new Object();
    /**
     * Stays true until a reply is signalled, so a reply that comes before the wait is not lost.
     */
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
     * @return the errors of the list, oldest first, or null when the list could not be read
     */
    public synchronized Vector<AdcCpuErrorData> getErrors(AdcProjectLink link, int list) {
        new Thread(new SystemIdDataRequest(link, list, this)).start();
        awaitReply();
        List<String[]> records = decodeRecords(replyData, 3);
        if (records == null) {
            return null;
        }
        Vector<AdcCpuErrorData> errors = new Vector<>();
        records.forEach(r -> errors.add(new AdcCpuErrorData(r[2], r[0], r[1])));
        return errors;
    }

    /**
     * @return the number of errors in the list, or -1 when it could not be read
     */
    public int getErrorCount(AdcProjectLink link, int list) {
        Vector<AdcCpuErrorData> errors = getErrors(link, list);
        return errors == null ? -1 : errors.size();
    }

    /**
     * @return the reply code, 0 when the list was cleared
     */
    public synchronized int clearErrors(AdcProjectLink link, int list) {
        long[] ids = SystemIdCodec.encode(list);
        Vector<Object> data = new Vector<>();
        data.add(ids.length);
        data.add(ids);
        Request request = new Request(link, CommandType.CLEAR_SYSTEM_ID_DATA, data, (source, reply) -> {
            ReplyPayload payload = new ReplyPayload();
            payload.setCode(reply.getReplyCode());
            payload.setData(reply.getReplyData());
            setReplyData(payload);
            signalReply();
        });
        new PlcRequestService().dispatchRequest(request);
        awaitReply();
        return replyData.getCode();
    }

    private void awaitReply() {
        synchronized (lock) {
            try {
                while (replyPending) {
                    lock.wait();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                Thread.currentThread().interrupt();
            } finally {
                replyPending = true;
            }
        }
    }

    /**
     * Splits the list bytes of a successful reply into records of the given number of texts.
     *
     * @return the records, or null when the reply failed or holds no list bytes
     */
    static List<String[]> decodeRecords(ReplyPayload reply, int fields) {
        if (reply == null || reply.getCode() != 0 || !(reply.getData() instanceof Vector)
                || ((Vector<?>)reply.getData()).size() < 2 || !(((Vector<?>)reply.getData()).get(1) instanceof byte[])) {
            return null;
        }
        byte[] bytes = (byte[])((Vector<?>)reply.getData()).get(1);
        List<String[]> records = new Vector<>();
        int count = bytes.length < 4 ? 0 : ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        int pos = 4;
        for (int index = 0; index < count && pos < bytes.length; index++) {
            String[] record = new String[fields];
            for (int field = 0; field < fields; field++) {
                int end = pos;
                while (end < bytes.length && bytes[end] != 0) {
                    end++;
                }
                record[field] = new String(bytes, pos, end - pos);
                pos = Math.min(end + 1, bytes.length);
            }
            records.add(record);
        }
        return records;
    }
}
