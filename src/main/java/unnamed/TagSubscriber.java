/*
 * Live access to the tags of the connected controller, as the data view, the ladder force
 * actions, the constant tuning dialog and the PID tuning panel use it. Monitoring: each listener
 * has at most one subscription, a TagListMonitor that reads its tags by system id every monitor
 * delay through ConnectionManager2's context and passes every reply to the listener (notifyTags,
 * then notifyValue); subscribing again replaces it, and resetMonitor or unsubscribe stops it, as
 * stopAll stops them all when the link is dropped.
 * requestTags reads a list once, which updates the tags' current values. Writing: the tags' edit
 * values go to the controller, with the outcome reported to a MonitorTagVectorListener. Forcing:
 * each force entry of the list sets or clears the force of its tag, and the listener hears 0, or
 * the first refusal (500, 501) or failure with the tags concerned.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import unnamed.CommProtocol.CommandType;

public class TagSubscriber {

    /** The running subscription of each listener. */
    private static final Map<MonitorTagListener, Subscription> subscriptions = new HashMap<>();

    private static final class Subscription {
        final TagListMonitor monitor;
        final String plcId;

        Subscription(TagListMonitor monitor, String plcId) {
            this.monitor = monitor;
            this.plcId = plcId;
        }
    }

    /**
     * Starts monitoring the tags for the listener, in place of what it monitored before.
     */
    public void subscribe(ProjectLink link, AdcTagList tags, MonitorTagListener listener) {
        TagListMonitor monitor = new TagListMonitor(ConnectionManager2.getInstance(), link, tags, null, listener);
        Subscription old;
        synchronized (subscriptions) {
            old = subscriptions.put(listener, new Subscription(monitor, link == null ? null : link.getPlcId()));
        }
        stop(old);
        monitor.startThread();
    }

    public void subscribeTags(ProjectLink link, List<? extends AdcAbstractTag> tags, MonitorTagListener listener) {
        subscribe(link, new AdcTagList(tags), listener);
    }

    public void registerTags(ProjectLink link, AdcTagList tags, MonitorTagListener listener) {
        subscribe(link, tags, listener);
    }

    /**
     * Reads the tags once; their current values are updated when the reply comes.
     */
    public void subscribe(ProjectLink link, List<? extends AdcAbstractTag> tags) {
        requestTags(link, tags);
    }

    public void requestTags(ProjectLink link, List<? extends AdcAbstractTag> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        new TagListMonitor(ConnectionManager2.getInstance(), link, new AdcTagList(tags), null, null) {
            @Override
            public void idleWait() {
                // One request, then the task ends.
                setSuspended(true);
            }
        }.startThread();
    }

    /**
     * Stops the listener's monitoring of the given controller (any controller for a null id).
     *
     * @return true when a subscription was stopped
     */
    public boolean resetMonitor(String plcId, MonitorTagListener listener) {
        Subscription old;
        synchronized (subscriptions) {
            old = subscriptions.get(listener);
            if (old == null || (plcId != null && old.plcId != null && !Objects.equals(plcId, old.plcId))) {
                return false;
            }
            subscriptions.remove(listener);
        }
        stop(old);
        return true;
    }

    public void unsubscribe(String plcId, MonitorTagListener listener) {
        resetMonitor(plcId, listener);
    }

    /**
     * Stops every subscription: the link they read is dropped, and the views subscribe again on
     * the next connect.
     */
    public static void stopAll() {
        List<Subscription> old;
        synchronized (subscriptions) {
            old = new ArrayList<>(subscriptions.values());
            subscriptions.clear();
        }
        old.forEach(TagSubscriber::stop);
    }

    private static void stop(Subscription subscription) {
        if (subscription != null) {
            subscription.monitor.setSuspended(true);
            subscription.monitor.requestStop();
        }
    }

    /**
     * Writes the tags' edit values; the listener hears 0, or 1 with the tags that failed.
     */
    public void writeTags(ProjectLink link, AdcTagList tags, MonitorTagVectorListener listener) {
        new TagBatchWriteTask(ConnectionManager2.getInstance(), link, tags, listener).startThread();
    }

    public void write(ProjectLink link, AdcTagList tags, MonitorTagVectorListener listener) {
        writeTags(link, tags, listener);
    }

    /**
     * Writes the tags' edit values to the target's controller, the current one when the target
     * is not a link.
     */
    public void sendTags(Object target, AdcTagList tags) {
        Object link = target instanceof ProjectLink ? target : DeviceRegistry.getProjectLink();
        new TagWriteTask(ConnectionManager2.getInstance(), link, tags).startThread();
    }

    /**
     * Sends the force flag and force value of every entry whose tag has a system id.
     */
    public void forceTags(ProjectLink link, AdcForceTagList forceList, MonitorTagVectorListener listener) {
        Vector<AdcForceTagEntry> entries = new Vector<>();
        for (AdcForceTagEntry entry : forceList.getTags()) {
            if (entry.getForceTag() != null && entry.getForceTag().getAllLongSystemIds().length > 0) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            if (listener != null) {
                listener.notifyTagVector(link, 0, null);
            }
            return;
        }
        ForceReplies replies = new ForceReplies(link, entries.size(), listener);
        for (AdcForceTagEntry entry : entries) {
            AdcAbstractTag tag = entry.getForceTag();
            Vector<Object> params = new Vector<>();
            params.add(Long.valueOf(tag.getAllLongSystemIds()[0]));
            params.add(isSet(entry.getForceFlag()) ? 1 : 0);
            AdcConstTag value = entry.getForceValue() != null ? entry.getForceValue() : entry.getForceFlag();
            params.add(simpleValue(value));
            Request request = new Request(link, CommandType.FORCE_DATA, params, (source, reply) -> replies.add(tag, reply.getStatus()));
            if (!ConnectionManager2.getInstance().send(request)) {
                replies.add(tag, 903);
            }
        }
    }

    private static boolean isSet(AdcConstTag flag) {
        return flag != null && flag.getIntValue() != 0;
    }

    /**
     * The value as the set command takes it: an Integer, a byte or a byte array.
     */
    private static Object simpleValue(AdcConstTag tag) {
        Object value = tag == null || tag.getConstValue() == null ? null : tag.getConstValue().getSimpleValue();
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Byte || value instanceof Integer || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value instanceof String ? ((String) value).getBytes() : 0;
    }

    /**
     * Gathers the replies to one force list and reports once all have come.
     */
    private static final class ForceReplies {
        private final Object source;
        private final MonitorTagVectorListener listener;
        private int remaining;
        private int status = 0;
        private final Vector<AdcAbstractTag> failed = new Vector<>();

        ForceReplies(Object source, int count, MonitorTagVectorListener listener) {
            this.source = source;
            this.remaining = count;
            this.listener = listener;
        }

        void add(AdcAbstractTag tag, int replyStatus) {
            synchronized (this) {
                if (replyStatus != 0) {
                    failed.add(tag);
                    // A refused force (500, 501) is reported before any other failure.
                    if (status == 0 || (replyStatus == 500 || replyStatus == 501) && status != 500 && status != 501) {
                        status = replyStatus;
                    }
                }
                if (--remaining > 0) {
                    return;
                }
            }
            if (listener != null) {
                listener.notifyTagVector(source, status, status == 0 ? null : failed);
            }
        }
    }
}
