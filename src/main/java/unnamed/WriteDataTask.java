/*
 * Writes a parameter value to an addressed device module and reports whether the device accepted
 * it. The module address is split into group, base and slot bytes for the request. Only parameter
 * types 1, 2 and 3 are sent; any other type is rejected before anything goes to the device.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Task to write data to a network device
 * msg format: ModuleAddress id, nParamType, nParamID, nCount, data
 * reply format: result code only
 */
public class WriteDataTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();

        Vector params = (Vector)connection.getData();
        ModuleAddress id = (ModuleAddress)params.get(0);
        int nParamType = ((Integer)params.get(1)).intValue();
        int nParamID = ((Integer)params.get(2)).intValue();
        int nCount = ((Integer)params.get(3)).intValue();
        byte[] data = (byte[])params.get(4);

        int nReqType;
        // The request type is the same number as the parameter type; any value other than 1, 2 or
        // 3 is answered with result 1.
        if (nParamType == 1 || nParamType == 1)
            nReqType = 1;
        else
        if (nParamType == 2 || nParamType == 2)
            nReqType = 2;
        else
        if (nParamType == 3 || nParamType == 3)
            nReqType = 3;
        else
        {
            reply.setResult(1);
            reply(reply);
            return;
        }

        // The address parts and request type are cast to byte and the count to short, so larger
        // values are truncated. nCount is sent as the caller gave it, not taken from the length of
        // data.
        WriteDataRequest request = new WriteDataRequest(
            (byte)id.getGroup(),
            (byte)id.getBase(),
            (byte)id.getSlot(),
            (byte)nReqType,
            nParamID,
            (short)nCount,
            data );

        Message msg = processor.send(request);

        if (msg != null && msg instanceof WriteDataResponse)
        {
            WriteDataResponse response = (WriteDataResponse)msg;
            byte status = response.getResultCode();
            // Only result code 0 counts as success; any other code, or no matching response, gives
            // 1.
            if (status == 0)
                reply.setResult(0);
            else
                reply.setResult(1);

            reply(reply);
        }
        else
        {
            reply.setResult(1);
            reply(reply);
        }
    }
}
