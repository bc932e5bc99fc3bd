/*
 * Reads data at a byte path on the route of a payload location, replying with the response data
 * and code 0, code 8 when no message comes back, and code 1 for any other message type.
 */
package unnamed;

import com.renlalio.comm.data.Location;

import java.util.Vector;

public class DataReadTask extends BaseCommand {
	
	@Override
	public void run() {
		Reply reply = new Reply();
		
		Vector params = (Vector)connection.getPayload();
        Location location = (Location)params.get(0);
        byte[] path = (byte[])params.get(1);

        DataRequest cmd = new DataRequest(routeOf(location), path);
        
        Message msg = processor.execute(cmd);
        if(msg != null) {
        	if(msg instanceof DataResponse) {
        		DataResponse response = (DataResponse)(msg);			        	
				reply.setResult(response.getData());
	        	reply.setReturnCode(0);            	
        	} else {
        		reply.setReturnCode(1);
        	}
        } else {
        	reply.setReturnCode(8);
        }
        
		reply(reply);		
 	}	
}
