/*
 * Reads one numbered block, sending the given byte array with the request. It replies with the
 * block number from the response and its data.
 */
package unnamed;

import java.util.Vector;

public class ReadBytesTask extends BaseCommand {

	@Override
	public void run() {
		Reply reply = new Reply();

		@SuppressWarnings("unchecked")
		Vector<Object> params = (Vector<Object>) connection.getData();
		final int block = (Integer) params.get(0);
		BlockReadResponse resp = null;
		// A request is sent only for a positive block number; a response of another type gives
		// status 1.
		if (block > 0) {
			final byte[] guids = (byte[]) params.get(1);
			Message msg = processor.transact(new BlockReadRequest((short) block, guids));
			if (msg != null) {
				if (msg instanceof BlockReadResponse) {
					resp = (BlockReadResponse) msg;
					short rBlock = resp.getBlock();
					byte[] data = resp.getData();
					Vector<Object> result = new Vector<>();
					result.add((int) rBlock);
					result.add(data);
					reply.setData(result);
					reply.setStatus(0);
				} else {
					reply.setStatus(1);
				}
			} else {
				reply.setStatus(8); // No response
			}
		}
		reply(reply);
	}

}
