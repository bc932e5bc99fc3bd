/*
 * Reads the current values of a tag list once, by system id, and lets a caller block until the
 * reply has been handled. startAndAwait starts the thread and waits on the signal. run sends one
 * GET_SYSTEM_ID_DATA request, and idleWait suspends the task so the loop stops after it.
 * handleReply decodes the values into the tags, notifies the callback, then signals the waiter and
 * resets.
 */
package unnamed;

import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

/**
 * TagMonitor that reads the current values of a tag list once with a system id data request.
 */
public class SystemIdReadTask extends TagMonitor {

	public SystemIdReadTask() { }

	/**
	 * Creates a SystemIdReadTask.
	 * @param callback listener that is notified with the reply
	 * @param tagList tags whose values are read
	 */
	public SystemIdReadTask(ListenerBase callback, AdcTagList tagList) {
		super(AppSettings2.getClient(), AppRegistry.getInstance().getTarget(), callback, tagList);
	}

	public void startAndAwait() {
		this.startThread();
		// signalWaiter clears the pending flag, so a reply handled before this wait begins does
		// not leave the caller blocked.
		this.awaitSignal();
	}

	@Override
	public void idleWait() {
		this.setSuspended(true); // stop after the first request
	}

	@Override
	public Request createRequest() {
        Request request = new Request();
        request.setTarget(this.getPayload());
        request.setCommand(Command.CommandType.GET_SYSTEM_ID_DATA);
		Vector<Object> params = new Vector<Object>();
		params.add(this.getCount());
		params.add(this.getTagIds());
        request.setParameters(params);

        request.setReplyHandler(this);
        return request;
	}

	@Override
	public void handleReply(Object componentCtx, Reply reply) {
        super.handleReply(componentCtx, reply);
        this.signalWaiter();
        // Reset runs after signalling, so the released caller may still see the context and
        // payload briefly.
        this.reset();
	}

	@Override
    public void onReply(Reply reply) {
        var cb = this.getCallback();
        if (cb != null && cb instanceof MonitorTagListener) {
        	((MonitorTagListener)cb).notifyTags(this.getPayload(), this.getSelectedTags());
            ((MonitorTagListener)cb).notifyValue(reply.getStatus(), reply.getData());
        }
	}

	@Override
	public boolean processReply(Reply reply) {
        // Data layout: element 0 is the tag count and element 1 the bytes. Each entry is a 2-byte
        // length; a length of 0 means a 4-byte integer follows, otherwise that many bytes follow.
        int numberOfTags = 0;
        byte[] results = null;

        if (reply.getStatus() == 0) {
            Vector<Object> vec = (Vector<Object>)reply.getData();
            if (vec instanceof Vector<?>) {
                numberOfTags = (Integer)vec.get(0);
                if (numberOfTags > 0) {
                    results = (byte[])vec.get(1);
                }
            }
        }
        if (numberOfTags == 0 || results == null) {
        	// On a bad status, a zero count or no bytes, no tag is touched.
        	return false;
        }

        int idx = 0;
        short dataLength;
        AdcTag tag;
        AdcTagList tagList = null;
        byte[] dataValue;
        tagList = this.getSelectedTags();
        // Only as many tags as both the list and the reply hold are updated. Example: 5 tags and a
        // count of 3 leave the last two as they were.
        int limit = Math.min(tagList.sizeOfTags(), numberOfTags);
    	for (int i = 0; i < limit; i++) {
        	tag = (AdcTag)tagList.getTag(i);
            dataLength = ByteUtil.readShort(results, idx);
            idx += 2;
            if (dataLength == 0) {
                // Example: a zero length moves idx 0 to 2 to 6, and a following length of 3 moves
                // it 6 to 8 to 11.
                tag.setCurnValue(ByteUtil.readInt(results, idx), new int[0]);
                idx += 4;
            }
            else {
                dataValue = ByteUtil.copyBytes(results, idx, dataLength);
                tag.setCurnValue(tag.isStringTag() ? this.trimAtNull(dataValue) : dataValue, new int[0]);
                idx += dataLength;
            }
    	}
    	return true;
	}

}
