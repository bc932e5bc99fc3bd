/*
 * Sends a status check to one addressed module and reports 0 when the module answers with status
 * code 1, otherwise 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class CheckStatusTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();

        Vector params = (Vector)connection.getData();
        CheckStatusRequest request = new CheckStatusRequest(routeOf((ModuleAddress)params.get(0)));
        Message msg = processor.send( request );

        // Failure is preset, so no response, a wrong message type, or any other status all end as
        // result 1.
        reply.setResult(1);

        if (msg!=null && msg instanceof CheckStatusResponse)
        {
            CheckStatusResponse response = (CheckStatusResponse)msg;
            if (response.getStatusCode()==1)
                reply.setResult(0);
        }

        reply(reply);
    }
}
