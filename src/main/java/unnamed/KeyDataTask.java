/*
 * Sends a key request built from the payload's call number and serials, and on a zero-status key
 * response replies with a Vector of the key state and the key bytes and code 0; any other outcome
 * gives code 1.
 */
package unnamed;

import java.util.Vector;

public class KeyDataTask extends BaseCommand {
	
	@Override
	public void run() {
		Reply reply = new Reply();
		
		KeyRequest cmd = null;
		Vector params = (Vector)connection.getPayload();
		int callNumber = ((Integer)params.get(0)).intValue();
		long[] serials = (long[])params.get(1);
		Object filter = null;
		// Only the low eight bits of the call number reach the request.
		cmd = new KeyRequest((byte)callNumber, serials);
        
        Message msg = processor.execute(cmd);
        if(msg != null && msg instanceof KeyResponse) {
        	KeyResponse key = (KeyResponse)msg;
        	if(key.getStatus() == (byte)0) {
	        	byte keyState = key.getKeyState();
	        	byte[] keys = key.getKeys();
	        	params = new Vector();
	        	params.add(new Integer(keyState));
	        	params.add(keys);
	        	reply.setResult(params);
	        	reply.setReturnCode(0);
        	} else {
        		reply.setReturnCode(1);
        	}
        } else {
        	reply.setReturnCode(1);
        }
        
		reply(reply);
 	}	
}
