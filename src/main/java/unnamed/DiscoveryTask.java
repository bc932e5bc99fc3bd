/*
 * Probes the device named by the connection data and reports whether discovery succeeded. A bus of
 * type gs gets a status check request; every other bus, or a missing node, gets a discovery
 * request. The request is sent through the node's route, or a null route when there is no node.
 * The reply starts at result 1 and is lowered or replaced depending on the response and the route.
 */
package unnamed;

//process discovery task
public class DiscoveryTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply(1);

        DeviceInfo nodeInfo = (DeviceInfo)connection.getData();
        Message request = null;
        if (nodeInfo != null && nodeInfo.getBusType() == DeviceInfo.BusType.gs)
            request = new StatusCheckRequest();
        else
            request = new DiscoveryRequest();
        DeviceInfo.RouteType route = nodeInfo == null ? null : nodeInfo.getRoute();
        Message msg = process(request, route);

        // Only a discovery response is examined; any other message is treated as no response.
        DiscoveryResponse response = msg instanceof DiscoveryResponse ? (DiscoveryResponse)msg : null;
        if (response != null && response.isValid())
        {
            byte status = response.getResultCode();
            // Code 0 gives 0, code 1 gives 600, and any other code leaves the initial 1.
            if (status == 0)
                reply.setResult(0);
            else if ( status == 1 )
                reply.setResult( 600 );
        }
        else
        {
        	// On a scan route, a failed probe returns 660 with a message text and a title built
        	// from the node's name; other routes keep result 1.
        	if (route == DeviceInfo.RouteType.scan)
        	{
                reply.setResult( 660 );
	        	String dev = nodeInfo.toString();
	        	reply.setData( new String[] {
	                "Incompatible system found.\n" +
	                "Please transfer a project in stop mode first\n" +
	                "before discovering a " + dev + " system.",
	                dev + " Discovery Error"
	            });
        	}
        }

        reply ( reply );
    }
}
