/*
 * Requests module information by the key's info id. The status is 1 without a valid response, 900
 * when the response is valid but its records are missing or fail to parse, and 0 only when they
 * parse. The data carries the module whenever the response is valid.
 */
package unnamed;

import com.renlalio.comm.data.ModuleKey;

import java.util.Vector;

public class ModuleInfoTask extends BaseCommand {
	@Override
	public void run() {
		Reply reply = new Reply();
		int status = 1;
		com.renlalio.comm.data.ModuleInfoData module = null;

		@SuppressWarnings("unchecked")
		Vector<Object> params = (Vector<Object>) connection.getData();
		final ModuleKey key = (ModuleKey) params.get(0);
		Message msg = processor.transact(new ModuleInfoRequest(key.getInfoId()));
		if (msg instanceof ModuleInfoResponse) {
			ModuleInfoResponse resp = (ModuleInfoResponse) msg;
			if (resp.isValid()) {
				module = new com.renlalio.comm.data.ModuleInfoData(resp.getModuleId(), resp.getVersion());
				status = 900;

				// Optional record data fills in the module details
				byte[] data = resp.getRecordData();
				if (data != null) {
					try {
						RecordParser.parseRecords(data, module);
						status = 0;
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
		}

		reply.setData(module);
		reply.setStatus(status);

		reply(reply);
	}
}
