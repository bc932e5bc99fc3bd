/*
 * Records the histograms of the histogram panels from the connected controller, one accessor per
 * client context. uploadHistogramData takes a setup (up to eight channel tags, the sample period
 * in milliseconds, the number of samples kept, what a full buffer does and how recording starts)
 * and gives it an id. Recording reads the channel tags by system id through the client context
 * once per sample period: by hand between startHistogram and stopHistogram, or, with a trigger
 * tag, whenever that tag is on. A full buffer either stops recording (option 1) or drops its
 * oldest sample (option 2). readHistogram hands every kept sample to the listener as a record,
 * or a null record when there is none. The ids of histograms that were reset are not reused.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.ByteUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CommProtocol.CommandType;

public class RemoteDeviceAccessor {

    private static final Map<ClientContext, RemoteDeviceAccessor> instances = new HashMap<>();

    public static synchronized RemoteDeviceAccessor getInstance(ClientContext context) {
        return instances.computeIfAbsent(context, RemoteDeviceAccessor::new);
    }

    private final ClientContext context;
    private final Map<Integer, Histogram> histograms = new HashMap<>();
    private int nextId = 1;

    private RemoteDeviceAccessor(ClientContext context) {
        this.context = context;
    }

    /**
     * @return the id of the new histogram, or -1 when the setup has no channel tag
     */
    public synchronized int uploadHistogramData(AdcProjectLink link, AdcPlcHistogramData data,
            AdcHistogramDataListener listener, boolean uploadAll) {
        List<AdcAbstractTag> tags = new ArrayList<>();
        for (int channel = 0; channel < AdcPlcHistogramData.CHANNEL_COUNT; channel++) {
            if (data.getTag(channel) != null) {
                tags.add(data.getTag(channel));
            }
        }
        if (tags.isEmpty()) {
            return -1;
        }
        Histogram histogram = new Histogram(nextId++, link, data, tags);
        histograms.put(histogram.id, histogram);
        // A histogram started by its trigger tag records from now on.
        if (data.getStartStopOption() == 1 && data.getStartStopTag() != null) {
            histogram.start(true);
        }
        return histogram.id;
    }

    /**
     * Stops the histogram and forgets it.
     *
     * @return 0, or 1 for an unknown id
     */
    public synchronized int resetHistogram(AdcProjectLink link, int id) {
        Histogram histogram = histograms.remove(id);
        if (histogram == null) {
            return 1;
        }
        histogram.stop();
        return 0;
    }

    public synchronized int startHistogram(AdcProjectLink link, int id, AdcHistogramDataListener listener) {
        Histogram histogram = histograms.get(id);
        if (histogram == null) {
            return 1;
        }
        histogram.start(false);
        return 0;
    }

    public synchronized int stopHistogram(AdcProjectLink link, int id, AdcHistogramDataListener listener) {
        Histogram histogram = histograms.get(id);
        if (histogram == null) {
            return 1;
        }
        histogram.stop();
        return 0;
    }

    /**
     * Hands the kept samples to the listener.
     *
     * @return the number of records, or -1 for an unknown id
     */
    public int readHistogram(AdcProjectLink link, int id, AdcHistogramDataListener listener) {
        Histogram histogram;
        synchronized (this) {
            histogram = histograms.get(id);
        }
        if (histogram == null) {
            return -1;
        }
        List<int[]> samples = histogram.samples();
        if (samples.isEmpty()) {
            listener.handleData(this, id, null);
        }
        for (int[] values : samples) {
            listener.handleData(this, id, new AdcHistogramRecord(samples.size(), values));
        }
        return samples.size();
    }

    /**
     * Reads the values of the tags once; a tag without a system id, or one the controller did
     * not answer for, reads 0.
     *
     * @return the values, or null when the controller did not answer
     */
    private int[] readValues(AdcProjectLink link, List<AdcAbstractTag> tags) {
        long[] ids = new long[tags.size()];
        for (int i = 0; i < ids.length; i++) {
            long[] tagIds = tags.get(i).getAllLongSystemIds();
            ids[i] = tagIds.length > 0 ? tagIds[0] : 0;
        }
        Vector<Object> params = new Vector<>();
        params.add(ids.length);
        params.add(ids);
        Reply[] answer = new Reply[1];
        CountDownLatch latch = new CountDownLatch(1);
        Request request = new Request(link, CommandType.GET_SYSTEM_ID_DATA, params, (source, reply) -> {
            answer[0] = reply;
            latch.countDown();
        });
        try {
            if (!context.send(request) || !latch.await(AppSettings2.getTimeout() * AppConfig.getTryCount() + 1L, TimeUnit.SECONDS)
                    || answer[0].getStatus() != 0 || !(answer[0].getData() instanceof Vector)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        // Per tag a 2-byte length, then a 4-byte integer when it is 0, otherwise that many bytes.
        Vector<?> data = (Vector<?>) answer[0].getData();
        int count = Math.min((Integer) data.get(0), ids.length);
        byte[] bytes = count > 0 ? (byte[]) data.get(1) : new byte[0];
        int[] values = new int[ids.length];
        for (int i = 0, index = 0; i < count; i++) {
            int length = ByteUtil.readShort(bytes, index);
            index += 2;
            values[i] = length == 0 ? ByteUtil.readInt(bytes, index) : bytes[index];
            index += length == 0 ? 4 : length;
        }
        return values;
    }

    /**
     * One histogram: its setup, the samples kept and the thread that records them.
     */
    private final class Histogram implements Runnable {
        final int id;
        final AdcProjectLink link;
        final AdcPlcHistogramData data;
        final List<AdcAbstractTag> tags;
        final ArrayDeque<int[]> buffer = new ArrayDeque<>();
        private Thread recorder;
        private boolean triggered;

        Histogram(int id, AdcProjectLink link, AdcPlcHistogramData data, List<AdcAbstractTag> tags) {
            this.id = id;
            this.link = link;
            this.data = data;
            this.tags = new ArrayList<>(tags);
            if (data.getStartStopTag() != null) {
                this.tags.add(data.getStartStopTag());
            }
        }

        synchronized void start(boolean byTrigger) {
            triggered = byTrigger;
            if (recorder == null) {
                recorder = new Thread(this, "Histogram " + id);
                recorder.setDaemon(true);
                recorder.start();
            }
        }

        synchronized void stop() {
            if (recorder != null) {
                recorder.interrupt();
                recorder = null;
            }
        }

        synchronized List<int[]> samples() {
            return new ArrayList<>(buffer);
        }

        @Override
        public void run() {
            int channels = data.getStartStopTag() != null ? tags.size() - 1 : tags.size();
            long period = Math.max(1, data.getSampleRate());
            while (!Thread.currentThread().isInterrupted()) {
                long begin = System.currentTimeMillis();
                int[] values = readValues(link, tags);
                if (values != null && (!triggered || values[tags.size() - 1] != 0)) {
                    int[] sample = new int[channels];
                    for (int i = 0; i < channels; i++) {
                        sample[i] = data.isWordHistogram() ? values[i] : (values[i] != 0 ? 1 : 0);
                    }
                    synchronized (this) {
                        if (buffer.size() >= Math.max(1, data.getNumSamples())) {
                            if (data.getBufferFullOption() == 1) {
                                recorder = null;
                                return;
                            }
                            buffer.removeFirst();
                        }
                        buffer.addLast(sample);
                    }
                }
                try {
                    Thread.sleep(Math.max(0, period - (System.currentTimeMillis() - begin)));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
