/*
 * Reads the current values of retentive tags from a controller, as the transfer dialogs keep or
 * copy them: either the tags given, or the retentive tags of a transfer's project, reported to the
 * transfer's status listener. The values are read by system id (GET_SYSTEM_ID_DATA) in batches;
 * after each batch the listener gets status 13 with the count read so far and the total, and at
 * the end status 0 with a Vector of AdcPlcSramData (system id, length, raw bytes), or status 1
 * when a batch fails. run works on the calling thread and returns when all is reported.
 */
package unnamed;

import com.renlalio.common.model.ftp.FtpTransfer;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

public class ProjectSyncRunner implements Runnable, ConnectHost {

    /** Tags read with one request. */
    private static final int BATCH_SIZE = 64;

    private final AdcProjectLink link;
    private final List<AdcTag> tags;
    private final StatusListener listener;

    /**
     * Reads the retentive tags of the transfer's project for the transfer's status listener.
     */
    public ProjectSyncRunner(FtpTransfer transfer) {
        this(transfer.getHost(), retentiveTags(transfer.getProject()),
            transfer.getStatusListener() instanceof StatusListener ? (StatusListener) transfer.getStatusListener() : null);
    }

    public ProjectSyncRunner(AdcProjectLink link, Vector<AdcTag> tags, StatusListener listener) {
        this.link = link;
        this.tags = tags == null ? new Vector<>() : tags;
        this.listener = listener;
    }

    private static Vector<AdcTag> retentiveTags(AdcProject project) {
        return project == null ? new Vector<>()
            : project.getTags().stream().filter(AdcTag::isRetentiveMode).collect(Collectors.toCollection(Vector::new));
    }

    @Override
    public void run() {
        Vector<AdcPlcSramData> values = new Vector<>();
        int total = tags.size();
        for (int start = 0; start < total; start += BATCH_SIZE) {
            List<AdcTag> batch = tags.subList(start, Math.min(total, start + BATCH_SIZE));
            if (!readBatch(batch, values)) {
                report(new StatusEvent(1));
                return;
            }
            StatusEvent progress = new StatusEvent(13);
            progress.setCount(start + batch.size(), total);
            report(progress);
        }
        StatusEvent done = new StatusEvent(0);
        done.setData(values);
        done.setCount(total, total);
        report(done);
    }

    /**
     * Sends one request for the batch and waits for its reply; each value is a 2-byte length and
     * then that many bytes, or a 4-byte integer when the length is 0.
     */
    private boolean readBatch(List<AdcTag> batch, Vector<AdcPlcSramData> values) {
        long[] ids = new long[batch.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = batch.get(i).getTagSystemId().getLongValue();
        }
        Vector<Object> params = new Vector<>();
        params.add(ids.length);
        params.add(ids);
        Reply[] answer = new Reply[1];
        boolean[] latch = new boolean[1];
        armLatch(latch);
        AppSettings2.getInstance().submit(new Request(link, Command.CommandType.GET_SYSTEM_ID_DATA, params, (source, reply) -> {
            answer[0] = reply;
            releaseLatch(latch);
        }));
        if (!waitFor(latch, AppSettings2.getTimeout() * 1000L * AppConfig.getTryCount() + 1000L) || answer[0] == null
            || answer[0].getStatus() != 0 || !(answer[0].getData() instanceof Vector)) {
            return false;
        }
        Vector<?> data = (Vector<?>) answer[0].getData();
        int count = (Integer) data.get(0);
        byte[] bytes = count > 0 ? (byte[]) data.get(1) : new byte[0];
        int index = 0;
        for (int i = 0; i < Math.min(count, ids.length); i++) {
            int length = ByteUtil.readShort(bytes, index);
            index += 2;
            int size = length == 0 ? 4 : length;
            values.add(new AdcPlcSramData(ids[i], size, ByteUtil.copyBytes(bytes, index, size)));
            index += size;
        }
        return true;
    }

    private void report(StatusEvent event) {
        if (listener != null) {
            listener.handleStatus(link, event);
        }
    }
}
