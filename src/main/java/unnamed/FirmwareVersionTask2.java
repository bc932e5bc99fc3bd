/*
 * Reads the firmware version of one addressed module and returns it paired with the index the
 * caller supplied. The result starts at 1 and drops to 0 only when a firmware response arrives
 * with an OK status. Any other reply, or none, yields failure without data.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfoData;

import java.util.Vector;

public class FirmwareVersionTask2 extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();

        Vector params = (Vector)connection.getData();
        ModuleAddress id = (ModuleAddress)params.get(0);
        int nIndex = ((Integer)params.get(1)).intValue();

        // try to get firmware version of the addressed module
        Message msg = processor.send( new FirmwareVersionRequest( routeOf(id) ) );

        reply.setResult(1);

        if (msg instanceof FirmwareVersionResponse)
        {
            FirmwareVersionResponse response = (FirmwareVersionResponse)msg;
            if (response.isOk())
            {
                reply.setResult(0);
                // nIndex is never sent to the device; it is echoed back so the caller can match
                // the version to its own entry.
                reply.setData(new ModuleInfoData(nIndex, response.getFirmwareVersion()));
            }
        }

        reply(reply);
    }
}
