/*
 * Monitors a plain tag list by system id for a monitor group: every monitor delay it asks the
 * device for the current values of the tags (GET_SYSTEM_ID_DATA) until it is stopped. The replies
 * go to the group's reply handler, which hands them back to handleReply; each good reply is
 * written into the tags (a bit tag's as a boolean), and the listener is told of the tags and the reply's status and data.
 */
package unnamed;

import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

public class TagListMonitor extends TagMonitor {

	private final ReplyHandler callback;

	public TagListMonitor(ClientContext client, Object sendData, AdcTagList tagList, ReplyHandler callback,
			MonitorTagListener listener) {
		super(client, sendData, listener, tagList);
		this.callback = callback;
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
		request.setReplyHandler(callback != null ? callback : this);
		return request;
	}

	@Override
	public void onReply(Reply reply) {
		if (this.getCallback() instanceof MonitorTagListener) {
			MonitorTagListener listener = (MonitorTagListener) this.getCallback();
			listener.notifyTags(this.getPayload(), this.getSelectedTags());
			listener.notifyValue(reply.getStatus(), reply.getData());
		}
	}

	/**
	 * Element 0 of the reply data is the tag count and element 1 the bytes: per tag a 2-byte
	 * length, then a 4-byte integer when it is 0, otherwise that many bytes.
	 */
	@Override
	public boolean processReply(Reply reply) {
		AdcTagList tags = this.getSelectedTags();
		if (!(reply.getData() instanceof Vector) || tags == null) {
			return false;
		}
		Vector<?> data = (Vector<?>) reply.getData();
		int numberOfTags = (Integer) data.get(0);
		byte[] results = numberOfTags > 0 ? (byte[]) data.get(1) : null;
		if (results == null) {
			return false;
		}
		int idx = 0;
		for (int i = 0; i < Math.min(tags.sizeOfTags(), numberOfTags); i++) {
			AdcTag tag = (AdcTag) tags.getTag(i);
			short dataLength = ByteUtil.readShort(results, idx);
			idx += 2;
			if (dataLength == 0) {
				int value = ByteUtil.readInt(results, idx);
				// a bit tag's value is a boolean, which the bit pattern setter leaves alone
				if (TagUtil.isBooleanTag(tag)) {
					tag.setCurnValue(new AdcBoolean(value != 0));
				} else {
					tag.setCurnValue(value, new int[0]);
				}
				idx += 4;
			} else {
				byte[] value = ByteUtil.copyBytes(results, idx, dataLength);
				tag.setCurnValue(tag.isStringTag() ? this.trimAtNull(value) : value, new int[0]);
				idx += dataLength;
			}
		}
		return true;
	}
}
