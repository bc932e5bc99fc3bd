/*
 * Sends a clear request carrying the caller's version number and reports whether the device
 * answered with a clear response.
 */
package unnamed;

import java.util.Vector;

public class ClearTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();
        Vector vData = (Vector)connection.getData();
        int nVersion = ((Integer)vData.get(0)).intValue();
        
        Message msg = processor.send( new ClearRequest(nVersion) );
        
        // No reply at all gives result 8, which differs from result 1 for a reply of another type;
        // the response content is never inspected.
        if (msg != null)
        {
            if (msg instanceof ClearResponse)
                reply.setResult(0);
            else
                reply.setResult(1);      
        }
        else
        {
        	reply.setResult(8);
        }
        
        reply(reply);
    }
}
