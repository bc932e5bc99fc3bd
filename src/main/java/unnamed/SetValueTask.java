/*
 * Sends a set request for a profile, a signed flag and a value taken from the payload, and maps
 * the response status onto the reply's return code.
 */
package unnamed;

import java.util.Vector;

public class SetValueTask extends BaseCommand {
	
	@Override
	public void run() {
		Reply reply = new Reply();
		
		Vector params = (Vector)connection.getPayload();
		long nProfile = ((Long)params.get(0)).longValue();
		int nSigned = ((Integer)params.get(1)).intValue();
		// Any nonzero flag counts as signed and is sent as the byte 1.
		boolean bSigned = (nSigned == 0)? false: true;
		Object nValue = params.get(2);
		SetRequest cmd = null;
		
		if(nValue instanceof Byte) {
			// Masking makes the byte unsigned, e.g. (byte)0xF0 gives 240, not -16.
			int value = ((Byte)nValue).byteValue() & (short)0x00ff;
			cmd = new SetRequest(nProfile, (byte)(bSigned ? 1 : 0), value);
		} else if(nValue instanceof Integer) {
			int value = ((Integer)params.get(2)).intValue();
			cmd = new SetRequest(nProfile, (byte)(bSigned ? 1 : 0), value);
		} else if(nValue instanceof byte[]) {			
			byte[] value = (byte[])nValue;
			if(value.length < 4) {
				/*Left-pad to 4 bytes*/
				byte[] buffer = value;
				value = new byte[4];
				// The bytes go at the end, e.g. {0x12, 0x34} becomes {0, 0, 0x12, 0x34}; arrays of
				// four or more bytes pass unchanged.
				System.arraycopy(buffer, 0, value, (4 - buffer.length), buffer.length);
			}
			cmd = new SetRequest(nProfile, (byte)(bSigned ? 1 : 0), value, value.length);
		}		
        
        Message msg = processor.execute(cmd);
        if(msg != null) {
        	if(msg instanceof SetResponse) {
        		SetResponse response = (SetResponse)(msg);
        		
        		byte status = response.getStatus();
        		// Status 0 maps to code 0, 1 to 500, 2 to 501 and any other to 1.
        		if(status == (byte)0) {
        			reply.setReturnCode(0);
        		} else if(status == (byte)1) {
        			reply.setReturnCode(500);
        		} else if(status == (byte)2) {
        			reply.setReturnCode(501);
        		} else {
        			reply.setReturnCode(1);
        		}            	
        	}
        } else {
        	reply.setReturnCode(1);
        }
        
		reply(reply);
 	}	
}
