/*
 * Keeps a device data group in step with a tag list: it first sends the group's contents, then
 * repeatedly asks for the group's values and writes them into the tags. startThread flattens the
 * tags' system IDs and records per-tag string sizes. sendGroupSetup sends them and, once the
 * device answers with status 0, defers to the base class's startThread. run enqueues the info
 * request each cycle until stopped or offline, and handleReply unpacks each reply into the tags.
 * Mode 0 selects the direct commands and per-tag values; any other mode selects the indirect
 * commands and array-element entries.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class DataGroupMonitor extends DelayedTask {
    
    private int monitorMode;
    private int groupNumber;
    private AdcTagList tagList;
    private ReplyHandler replyHandler;
    private long[] systemIds;
    private int[] tagSizes;
    
    public DataGroupMonitor(final ClientContext context, final Object target, final int mode, final int groupNumber, final AdcTagList tagList, ReplyHandler replyHandler) {
        // tagList must be non-null here because the task name includes its size; for example, mode
        // 0, group 3 and five tags give "Direct Monitor 3(5)".
        super(context, target, replyHandler, (mode == 0 ? "Direct" : "Indirect") + " Monitor " + groupNumber + "(" + tagList.sizeOfTags() + ")");
        monitorMode = mode;
        this.groupNumber = groupNumber;
        this.tagList = tagList;
        this.replyHandler = replyHandler;
    }
    
    @Override
    public void startThread() {
        if ((getContext() == null) || (tagList == null) || (tagList.sizeOfTags() <= 0)) {
            reset();
            return;
        }
        systemIds = new long[0];
        // Each tag's system IDs are appended in order, so a tag with one ID followed by a tag with
        // three gives four IDs. A tagSizes entry is 0 for a non-string tag, which is read back as
        // an integer, or the character count of a string default value.
        tagSizes = new int[tagList.sizeOfTags()];
        int indx = 0;
        if (tagList != null) {
            for (AdcAbstractTag aat : tagList.getTags()) {
                long[] sysIds = aat.getAllLongSystemIds();
                long[] oldSysIds = systemIds;
                systemIds = new long[oldSysIds.length + sysIds.length];
                System.arraycopy(oldSysIds, 0, systemIds, 0, oldSysIds.length);
                System.arraycopy(sysIds, 0, systemIds, oldSysIds.length, sysIds.length);
                tagSizes[indx] = 0;
                AdcDataType defVal = aat.getDefaultValue();
                if (defVal instanceof AdcString) {
                    tagSizes[indx] = ((AdcString) defVal).getNumChars();
                }
                indx++;
            }
        }
        sendGroupSetup();
    }
    
    private void sendGroupSetup() {
        if (getContext().isSimulated()) {
            // In simulation no request is sent: a reply with status 903 is handled locally and the
            // task is reset.
            handleReply(getPayload(), new Reply(903));
            reset();
            return;
        }
        if ((systemIds == null) || (systemIds.length <= 0)) {
            return;
        }
        Request c = new Request();
        c.setCommand((monitorMode == 0 ? Command.CommandType.SET_DATA_GROUP_CONTENT : Command.CommandType.SET_IND_DATA_GROUP_CONTENT));
        c.setPayload(getPayload());
        Vector v = new Vector();
        v.add(groupNumber);
        v.add(tagList.sizeOfTags());
        v.add(systemIds);
        c.setData(v);
        c.setReplyHandler(new ReplyHandler() {
            public void handleReply(Object payload, Reply r) {
                if (r.getStatus() != 0) {
                    return;
                }
                // A non-zero status returns before this point, so a rejected setup never reaches
                // the base startThread.
                DataGroupMonitor.super.startThread();
            }
            
        });
        getContext().enqueue(c);
    }
    
    @Override
    public void run() {
        Request r = new Request();
        r.setCommand((monitorMode == 0 ? Command.CommandType.GET_DATA_GROUP_INFO : Command.CommandType.GET_IND_DATA_GROUP_INFO));
        r.setData(groupNumber);
        r.setPayload(getPayload());
        r.setReplyHandler(replyHandler);
        while (!isStopRequested()) {
            // Skips enqueuing while this same request is still queued.
            if (!getContext().isQueued(r)) {
                getContext().enqueue(r);
            }
            try {
                Thread.sleep(getDelayMillis());
            } catch (InterruptedException ex) {
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            if (!AppStatus.isOnline()) {
                break;
            }
        }
        reset();
    }
    
    @Override
    public synchronized void reset() {
        // Clearing tagList makes any late reply return at once in handleReply.
        super.reset();
        tagList = null;
        systemIds = null;
    }
    
    @Override
    public synchronized void handleReply(Object payload, Reply r) {
        if (tagList == null) {
            return;
        }
        // A non-zero status is ignored only for firmware below fwFeatureSecond; for newer firmware
        // the reply data is still parsed. payload must be the AdcProjectLink for this check.
        if ((r.getStatus() != 0) && (((AdcProjectLink) payload).getFirmwareVersion() < AdcVersions.fwFeatureSecond.getIntValue())) {
            return;
        }
        // the reply data is a Vector
        Vector v = (Vector) r.getData();
        if ((v == null) || (v.size() < 4)) {
            return;
        }
        // Index 2 holds the value count and index 3 the packed value bytes.
        int numTags = (Integer) (v.get(2));
        if (numTags > 0) {
            byte[] vals = (byte[]) (v.get(3));
            if (monitorMode == 0) {
                unpackTagValues(numTags, vals);
            } else {
                unpackArrayValues(numTags, vals);
            }
        }
    }
    
    private void unpackTagValues(int numTags, byte[] vals) {
        if ((numTags == 0) || (vals == null)) {
            return;
        }
        int indx = 0;
        // Values are read back to back in tag order: a size of 0 takes a 4-byte integer, otherwise
        // sz string bytes. For tagSizes [0, 8], bytes 0 to 3 hold the first value and bytes 4 to
        // 11 the second. Values beyond the known tags are ignored.
        int maxTags = Math.min(tagSizes.length, numTags);
        for (int t = 0; t < maxTags; t++) {
            AdcAbstractTag aat = tagList.getTag(t);
            int sz = tagSizes[t];
            if (sz == 0) {
                aat.setCurnValue(readInt(vals, indx), new int[0]);
                indx += 4;
            } else {
                aat.setCurnValue(readString(vals, indx, sz), new int[0]);
                indx += sz;
            }
        }
    }
    
    private void unpackArrayValues(int numTags, byte[] vals) {
        if ((numTags == 0) || (vals == null)) {
            return;
        }
        int indx = 0;
        int maxTags = Math.min(tagSizes.length, numTags);
        for (int t = 0; t < maxTags; t++) {
            // Zero bytes before each entry are skipped. Then an 8-byte system ID is read whose
            // high word gives id and low word gives elm, which are passed together as the element
            // indices.
            while ((indx < vals.length) && (vals[indx] == 0)) {
                ++indx;
            }
            long sysId = readLong(vals, indx);
            indx += 8;
            int id = BitFields.extractHighWord(sysId);
            int elm = BitFields.extractLowWord(sysId);
            AdcArrayTag aat = (AdcArrayTag) tagList.getTag(t);
            int[] dims = aat.getBaseTag().getDimensions();
            int sz = tagSizes[t];
            // Bytes are read as a string only for string tags whose indices fall within the base
            // tag's dimensions; otherwise 4 bytes are read as an integer.
            if ((sz == 0) || (elm < 0) || (elm > dims[0]) || (id < 0) || ((dims.length > 1) && (id > dims[1]))) {
                aat.setCurnValue(readInt(vals, indx), new int[]{elm, id});
                indx += 4;
            } else {
                aat.setCurnValue(readString(vals, indx, sz), new int[]{elm, id});
                indx += sz;
            }
        }
    }
    
    private long readLong(byte[] buffer, int offset) {
        long val = 0;
        // Big-endian. If fewer than 8 bytes remain it returns 0, and the caller still advances its
        // index by 8.
        if (offset + 8 <= buffer.length) {
            for (int i = 0; i < 8; i++) {
                val = (val << 8) | (0xFF & buffer[offset++]);
            }
        }
        return val;
    }
    
    private int readInt(byte[] buffer, int offset) {
        int val = 0;
        // Same rule for 4 bytes: 00 00 01 02 gives 258.
        if (offset + 4 <= buffer.length) {
            for (int i = 0; i < 4; i++) {
                val = (val << 8) | (0xFF & buffer[offset++]);
            }
        }
        return val;
    }
    
    private byte[] readString(byte[] buffer, int offset, int sz) {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        // Stops at the first zero byte or at the buffer's end, so the result may be shorter than
        // sz, while callers still advance by the full sz.
        for (int i = offset, end = Math.min(offset + sz, buffer.length); i < end; i++) {
            byte b = buffer[i];
            if (b == 0) {
                break;
            }
            buff.write(b);
        }
        return buff.toByteArray();
    }
    
}
