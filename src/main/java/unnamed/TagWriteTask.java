/*
 * Sends one write request per tag of its tag list, skipping tags whose data type is 141 or 151.
 * run copies each tag's system ids and edit value into the systemIds and writeValue fields, and
 * buildWriteRequest reads those fields to build the request, so both must be set before each call.
 * Replies come back to this task as reply handler. After the loop, or at once when there is no
 * context, reset drops the list and ids, so an instance writes only once.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

public class TagWriteTask extends BaseTask {

	private AdcTagList tagList;
	private long[] systemIds = null;
	private Object writeValue = null;

	public TagWriteTask() { }

	public TagWriteTask(ClientContext dataClient, Object componentCtx, ListenerBase callback) {
		this(dataClient, componentCtx, null, callback);
	}

	public TagWriteTask(ClientContext dataClient, Object componentCtx, AdcTagList tagList) {
		this(dataClient, componentCtx, tagList, null);
	}

	public TagWriteTask(ClientContext dataClient, Object componentCtx, AdcTagList tagList, ListenerBase watchObj) {
		super(dataClient, componentCtx, watchObj, "Tag Write");
		if (tagList != null) {
			this.tagList = (AdcTagList) tagList.clone();
		}
	}

    public AdcTagList getTagList() {
        return this.tagList;
    }

	@Override
	public void run() {
		if (getContext() == null || tagList == null) {
			reset();
			return;
		}
		Request request = null;
		AdcAbstractTag tag;

		int count = tagList.sizeOfTags();
		for (int i = 0; i < count; i++) {
			tag = tagList.getTag(i);
			int typefil = tag.getDataType();
			if (typefil != 141 && typefil != 151) {
				systemIds = tag.getAllLongSystemIds();
				writeValue = tag.getEditValue().getSimpleValue();
				request = buildWriteRequest();
				getContext().send(request);
				// The online check runs after each send, so one request can still go out before
				// the loop stops and the remaining tags are left unwritten.
				if (!AppStatus.isOnline()) break;
			}
		}
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		tagList = null;
		systemIds = null;
	}

	private Request buildWriteRequest() {
		Request request = new Request();
		Vector params = new Vector();
		// A single id goes as a boxed Long with UPDATE_DATA_INFO, while two or more go as the
		// whole array with UPDATE_IND_DATA_INFO; the value is always the last parameter.
		if (systemIds.length == 1) {
			request.setCommand(Command.CommandType.UPDATE_DATA_INFO);
			params.add(Long.valueOf(systemIds[0]));
		}
		else {
			request.setCommand(Command.CommandType.UPDATE_IND_DATA_INFO);
			params.add(systemIds);
		}
		params.add(writeValue);
		request.setParameters(params);
		request.setTarget(getPayload());
		request.setReplyHandler(this);
		return request;
	}

}
