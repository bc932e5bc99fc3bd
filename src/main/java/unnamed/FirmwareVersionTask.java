/*
 * Asks for the firmware version at the key's route, group, base and slot. A matching response
 * gives status 0 with a VersionId built from its bytes; anything else, or nothing, gives status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;
import com.renlalio.data.VersionId;

import java.util.Vector;

public class FirmwareVersionTask extends BaseCommand {
	@Override
	public void run() {

		@SuppressWarnings("unchecked")
		Vector<Object> params = (Vector<Object>) connection.getData();
		final ModuleLocation key = (ModuleLocation) params.get(0);
		FirmwareVersionRequest req = new FirmwareVersionRequest(key.getRoute(), key.getGroup(), key.getBase(), key.getSlot());
		Message msg = processor.transact(req);
		Reply reply = new Reply();
		if (msg instanceof FirmwareVersionResponse) {
			FirmwareVersionResponse resp = (FirmwareVersionResponse) msg;
			reply.setData(new VersionId(resp.getVersionData()));
			reply.setStatus(0);
			reply(reply);
			return;
		}

		reply.setStatus(1);

		reply(reply);
	}
}
