/*
 * Queries the enabled state of each command id in the request's set and replies with a map from id
 * to state.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EnabledStateTask extends BaseCommand {

	@Override
	public void run() {
		Map<Long, Object> results = new HashMap<>();
		Reply reply = new Reply(0, results);

		Set<Long> commandIds = (Set<Long>) connection.getData();
		for (Long cmdId : commandIds) {
			Message msg = processor.transact(new EnabledStateRequest(cmdId.longValue()));
			if (msg != null) {
				if (msg instanceof EnabledStateResponse) {
					EnabledStateResponse resp = (EnabledStateResponse) msg;
					try {
						results.put(cmdId, resp.getEnabled());
						continue;
					} catch (Exception e) {
						ErrorLogger.log(e);
						reply.setStatus(1);
					}
				} else {
					reply.setStatus(1);
				}
			} else {
				reply.setStatus(904);
			}
			// The first failure ends the loop: 904 for no response, 1 for a wrong type or an
			// exception. Results gathered before it stay in the map.
			break;
		}
		reply(reply);
	}

}
