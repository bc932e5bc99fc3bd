/*
 * Asks for the status of the payload device's route and replies with status 0 and the data 0 when
 * the response status byte is zero, 1 otherwise (the discovery pollers read 0 as done).
 */
package unnamed;

public class RouteStatusTask extends BaseCommand {
	
	@Override
	public void run() {
		Reply reply = new Reply(1);		/*Basic reply with error*/
		
        DeviceInfo deviceInfo = (DeviceInfo)connection.getPayload();
        RouteStatusRequest cmd = new RouteStatusRequest();
        
        // A null payload sends a null route.
        Message msg = process(cmd, ((deviceInfo == null) ? null : deviceInfo.getRoute()));
        if(msg instanceof RouteStatusResponse) {
        	RouteStatusResponse response = (RouteStatusResponse)(msg);			        	
			reply.setData((response.getStatus() == (byte)0)? 0: 1);
        	reply.setReturnCode(0);
        }
        
        reply(reply);
 	}
} // end class
