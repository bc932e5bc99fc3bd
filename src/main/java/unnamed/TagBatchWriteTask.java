/*
 * Writes every tag of a list in one pass, without waiting between sends, and gathers the failures
 * from the replies. For each tag, run picks a memory transfer to the tag's address when the tag
 * has no system ids, or a system id update otherwise. handleReply counts replies against tagCount,
 * which run sets. After the last reply it reports either the failed tags or success to the
 * MonitorTagVectorListener callback. Replies are matched to tags only by arrival order, so they
 * must come back in the order the requests were sent.
 */
package unnamed;

import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

public class TagBatchWriteTask extends TagWriteTask {

    /**
     * Created on the first tag that has no system ids, then reused for every later tag of this
     * task.
     */
    private PlcProgramCompiler memoryMap = null;
    private int tagCount = 0;
    /**
     * Position in the tag list of the next expected reply; it is the only link between a reply and
     * its tag.
     */
    private int replyIndex = 0;
    private Vector<AdcAbstractTag> failedTags = new Vector<>();

    public TagBatchWriteTask() { }

    public TagBatchWriteTask(ClientContext dataClient, Object componentCtx, AdcTagList tagList, MonitorTagVectorListener watchObj) {
        super(dataClient, componentCtx, tagList, watchObj);

        // For each constant tag, the name from the caller's list is copied onto the tag at the
        // same index in the list held by the parent.
        var count = tagList.sizeOfTags();
        for(var i=0; i<count; i++) {
            var tag = tagList.getTag(i);
            if (tag instanceof AdcConstTag) {
                var constTag = (AdcConstTag) getTagList().getTag(i);
                var constTag2 = (AdcConstTag) tag;
                constTag.setTagName(constTag2.getTagName());
            }
        }
    }

    @Override
    public void run() {
        if (getContext() == null) {
            reset();
            return;
        }
        tagCount = getTagList().sizeOfTags();
        var sent = 0;
        for (var i = 0; i < tagCount; i++) {
            AdcAbstractTag tag = getTagList().getTag(i);
            if (tag != null) {
                int typefil = tag.getDataType();
                if (typefil != 141 && typefil != 151) {
                    Request request = new Request();
                    Vector params = new Vector();
                    AdcDataType value = tag.getEditValue();

                    // With no system ids the tag is written straight to memory: the parameters are
                    // a literal 0, the address from memoryMap as an int (as every memory transfer
                    // sends it), the value's data size and its basic value.
                    if (tag.getTagLongSystemIds().length == 0) {
                        if (memoryMap == null) {
                            memoryMap = RuntimeFactory.createRuntime(AdcSystem.getCurrent());
                        }
                        request.setCommand(Command.CommandType.TRANSFER_MEMORY_DATA);
                        params.add(0);
                        params.add((int) memoryMap.getTagAddress(tag));
                        params.add(value.dataSize());
                        params.add(value.getBasicValue());
                    }
                    else {
                        // Same id rule as TagWriteTask: one id is sent as a Long with
                        // UPDATE_DATA_INFO, several as the array with UPDATE_IND_DATA_INFO, and
                        // the simple value comes last.
                        long[] systemIds = tag.getAllLongSystemIds();
                        if (systemIds.length == 1) {
                            request.setCommand(Command.CommandType.UPDATE_DATA_INFO);
                            params.add(Long.valueOf(systemIds[0]));
                        }
                        else {
                            request.setCommand(Command.CommandType.UPDATE_IND_DATA_INFO);
                            params.add(systemIds);
                        }
                        params.add(value.getSimpleValue());
                    }
                    request.setParameters(params);
                    request.setTarget(getPayload());
                    request.setReplyHandler(this);
                    sent++;
                    getContext().send(request);

                }
            }
        }
        if (sent == 0 && getCallback() != null) {
            ((MonitorTagVectorListener)getCallback()).notifyTagVector(getPayload(), 0, null);
        }
    }

    private void skipUnsentTags() {
        while (replyIndex < tagCount) {
            AdcAbstractTag t = getTagList().getTag(replyIndex);
            if (t != null && t.getDataType() != 141 && t.getDataType() != 151) {
                return;
            }
            replyIndex++;
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void handleReply(Object componentCtx, Reply reply) {
        int rc = reply.getStatus();
        skipUnsentTags();
        AdcAbstractTag tag = getTagList().getTag(replyIndex);
        replyIndex++;
        skipUnsentTags();
        // Example: with tagCount 3, the first two replies only record a failure when the status is
        // nonzero. The third reply brings replyIndex to 3 and takes the else branch, so it alone
        // notifies the callback. It passes status 1 with the failed tags, or status 0 with null.
        if (replyIndex < tagCount) {
            if (rc != 0) {
                failedTags.add(tag);
            }
        }
        else {
            if (rc != 0) {
                failedTags.add(tag);
            }
            if (getCallback() != null) {
                if (failedTags.size() > 0) {
                    ((MonitorTagVectorListener)getCallback()).notifyTagVector(getPayload(), 1, failedTags);
                }
                else {
                    ((MonitorTagVectorListener)getCallback()).notifyTagVector(getPayload(), 0, null);
                }
            }
        }
    }

}
