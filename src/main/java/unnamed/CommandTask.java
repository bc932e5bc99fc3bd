/*
 * Sends a kind 0 command request for the payload's group, adding the profile and the password from
 * the third element only when the profile is positive, and returns the response status as the
 * reply code; no response or another type gives 1.
 */
package unnamed;

import java.util.Vector;

public class CommandTask extends BaseCommand {
	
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
			cmd = new CommandRequest((byte)0, (byte)group, profile, password);
		} else {
			cmd = new CommandRequest((byte)0, (byte)group);
		}
        Message msg = processor.execute(cmd);
        if(msg != null) {
        	if(msg instanceof CommandResponse) {
        		CommandResponse response = (CommandResponse)(msg);			        	
				reply.setReturnCode(response.getStatus());
				reply(reply);		
				return;
        	}
        }
		reply.setReturnCode(1);
		reply(reply);
 	}	
}
