/*
 * Requests one chunk of a module session and replies with the session id, chunk id, length and
 * data. The data is null when the length is not positive.
 */
package unnamed;

import com.renlalio.comm.data.ModuleKey;

import java.util.Vector;

public class ModuleStatusTask extends BaseCommand {

	@Override
	public void run() {
		Reply reply = new Reply();

		@SuppressWarnings("unchecked")
		Vector<Object> params = (Vector<Object>) connection.getData();
		final ModuleKey key = (ModuleKey) params.get(0);
		final int sessionId = (Integer) params.get(1);
		final int chunkId = (int) params.get(2);
		ReceiveChunkResponse chunkResp = null;

		Message msg = processor.transact(new ReceiveChunkRequest(routeOf(key), sessionId, chunkId));
		// Responses whose id lies strictly between 0 and the requested id are skipped; with
		// chunkId 5, ids 2 and 3 are dropped and 5 is kept.
		while (msg instanceof ReceiveChunkResponse) {
			chunkResp = (ReceiveChunkResponse) msg;
			int id = chunkResp.getChunkId();
			if (id <= 0 || id >= chunkId || processor.isClosed()) {
				break;
			}
			chunkResp = null;
			try {
				msg = processor.receive();
			} catch (Exception e) {
				msg = null;
			}
		}

		if (chunkResp != null) {
			int session = chunkResp.getSessionId();
			int id = chunkResp.getChunkId();
			int size = chunkResp.getChunkLength();
			Vector<Object> result = new Vector<>();
			result.add(session);
			result.add(id);
			result.add(size);
			if (size > 0) {
				result.add(chunkResp.getChunkData());
			} else {
				result.add(null);
			}
			reply.setData(result);
			reply.setStatus(0);
		} else {
			// Status 8 covers both no message and a failed read; status 1 covers a message of
			// another type.
			if (msg == null) {
				reply.setStatus(8);
			} else {
				reply.setStatus(1);
			}
		}
		reply(reply);
	}


}
