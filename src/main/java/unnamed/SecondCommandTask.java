/*
 * Sends a kind 1 command request for the payload's group, with profile and password only for a
 * positive profile, and replies with code 0 on any command response, whatever its status, or 1
 * otherwise.
 */
package unnamed;

import java.util.Vector;

public class SecondCommandTask extends BaseCommand {
	
	@Override
	public void run() {
		Reply reply = new Reply();
		
		CommandRequest cmd = null;
		Vector params = (Vector)connection.getPayload();
		int group = ((Integer)params.get(0)).intValue();
		int profile = ((Integer)params.get(1)).intValue();
		String password = null;
		if(profile > 0) {
			password = (String)params.get(2);
			cmd = new CommandRequest((byte)1, (byte)group, profile, password);
		} else {
			cmd = new CommandRequest((byte)1, (byte)group);
		}
        Message msg = processor.execute(cmd);
        if(msg != null && msg instanceof CommandResponse) {
			reply.setReturnCode(0);
			reply(reply);		
			return;
        }
		reply.setReturnCode(1);
		reply(reply);
 	}	
}
