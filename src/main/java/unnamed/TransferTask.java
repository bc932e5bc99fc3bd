/*
 * Sends one chunk of a transfer session to an addressed module and passes the device's answer back
 * to the caller. Parameters come from the connection's Vector. The request is sent again while the
 * device answers busy, sleeping for the interval the device suggests. Before each decision, stale
 * replies for lower chunk IDs are drained. The fields of the final response are packed into the
 * reply, together with a result code derived from its status.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Task to transfer a chunk of data to a device
 * message format: ModuleAddress id, nSessionID, nChunkID, nCount, byte[] data (only if nCount > 0)
 * reply format: interval, session id, chunk id, count, status flags
 */
public class TransferTask extends BaseCommand {
    @Override
    public void run() {
        Reply reply = new Reply();

        Vector params = (Vector)connection.getData();
        ModuleAddress id = (ModuleAddress)params.get(0);
        int nSessionID = ((Integer)params.get(1)).intValue();
        int nChunkID = ((Integer)params.get(2)).intValue();
        int nCount = ((Integer)params.get(3)).intValue();
        final byte[] data;
        SendChunkRequest request;
        // A count of zero or less builds a request with no payload, so index 4 is only read when
        // there is data.
        if (nCount > 0) {
            data = (byte[]) params.get(4);
            request = new SendChunkRequest(routeOf(id), nSessionID, nChunkID, nCount, data);
        } else {
            request = new SendChunkRequest(routeOf(id), nSessionID, nChunkID);
        }

        // attempt to send the chunk. If the device reports busy, retry until timeout or it is successful
        SendChunkResponse resp = null;
        int nInterval = 0;
        int nTotalTime = 0;
        // nTotalTime adds each wait interval before the comparison, so retries stop once the
        // summed sleeps reach 65535 ms; the first pass adds 0.
        while(!processor.isClosed() && (resp==null || resp.isBusy()) && ((nTotalTime+=nInterval) < 65535)) {
            Message msg = processor.send(request);
            resp = null;
            // Holds the chunk ID of the last response examined. A reply whose ID is 0, or at or
            // above nChunkID, ends the draining. For chunk 5, a reply for chunk 3 is discarded and
            // the next one is read. If receiveNext throws, msg becomes null and resp stays null.
            int nLastChunkID = 0;
            // skip replies that belong to earlier chunks
            while (msg instanceof SendChunkResponse && (nLastChunkID = (resp = (SendChunkResponse)msg).getChunkId())>0 && nLastChunkID < nChunkID && !processor.isClosed())
            {
                resp = null;
                try
                {
                    msg = processor.receiveNext();
                }
                catch (Exception e)
                {
                    msg = null;
                }
            }
            if (resp != null && nLastChunkID > 0 && nLastChunkID < nChunkID)
                resp = null;
            nInterval = resp!=null ? resp.getRetryInterval() : 0;
            // Stops when nothing arrived, when the reply is for another chunk, when the device
            // accepted without asking for a wait, or when it failed with a status other than busy.
            // An OK reply with a nonzero interval still sleeps, and then the while condition ends
            // the loop.
            if (resp == null || nLastChunkID != nChunkID || (resp.isOk() ? nInterval == 0 : !resp.isBusy())) break;
            // A busy reply without a suggested interval falls back to one second.
            if (nInterval == 0)
                nInterval = 1000;
            try {
                Thread.sleep(nInterval);
            } catch (Exception e2) {
            }
        }

        if (resp != null) {
            Vector respValue = new Vector();
            respValue.add(Integer.valueOf(resp.getRetryInterval()));
            respValue.add(Integer.valueOf(resp.getSessionId()));
            respValue.add(Integer.valueOf(resp.getChunkId()));
            respValue.add(Integer.valueOf(resp.getByteCount()));
            respValue.add(Short.valueOf(resp.getStatusFlags()));

            reply.setData(respValue);
            // Result 0 for OK, 10 when permission is required, 904 if still busy when retries end,
            // and 1 for any other status. Result 8 below means no matching response survived.
            reply.setResult( resp.isOk() ? 0 :
                    resp.isPermissionRequired() ? 10 :
                            resp.isBusy() ? 904 :
                                    1);
        }
        else
            reply.setResult(8);

        reply(reply);
    }
}
