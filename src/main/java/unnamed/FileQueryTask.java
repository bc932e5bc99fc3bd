/*
 * Sends one put-file request for a module. On a response with status 0 it replies with the
 * transaction id, name length and file name; anything else gives status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleKey;

import java.util.Vector;

public class FileQueryTask extends BaseCommand {

	@Override
	public void run() {
		Reply reply = new Reply();
		reply.setStatus(1);

		@SuppressWarnings("unchecked")
		Vector<Object> params = (Vector<Object>) connection.getData();
		final ModuleKey key = (ModuleKey) params.get(0);
		final int transType = (Integer) params.get(1);
		final int fileType = (Integer) params.get(2);
		// Each slash becomes a backslash, so "a/b.txt" is sent as "a\b.txt".
		final String fileName = ((String) params.get(3)).replaceAll("/", "\\\\");

		Message msg = processor.transact(new PutFileRequest(routeOf(key), 0, transType, fileType, fileName));
		if (msg != null && msg instanceof PutFileResponse) {
			PutFileResponse fileResp = (PutFileResponse) msg;
			if (fileResp.getStatus() == 0) {
				Vector<Object> result = new Vector<>();
				result.add(fileResp.getTransactionId());
				result.add(fileResp.getFileNameLength());
				result.add(fileResp.getFileName());
				reply.setData(result);
				reply.setStatus(0);
			}
		}
		reply(reply);
	}

}
