/*
 * Requests a file entry from an addressed device node and returns its storage drive, size and
 * name. The caller's indices are narrowed to bytes and combined with the node's route. A string
 * payload is attached when its length is positive. While the device reports status 2, the request
 * is sent again after a one-second pause, up to ten sends. The first file response with any other
 * status ends the task.
 */
package unnamed;

import com.renlalio.comm.data.DeviceNode;
import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class ReadFileEntryTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();
        FileRequest request = null;
        Vector reqData = (Vector)connection.getData();
        Integer _fileType = (Integer)reqData.get(0);
        Integer _fileIndex = (Integer)reqData.get(1);
        Integer _partIndex = (Integer)reqData.get(2);
        Integer _blockIndex = (Integer)reqData.get(3);
        // byteValue keeps only the low eight bits; for example, 257 becomes 1.
        final byte fileType = _fileType.byteValue();
        final byte fileIndex = _fileIndex.byteValue();
        final byte partIndex = _partIndex.byteValue();
        final byte blockIndex = _blockIndex.byteValue();
        ModuleAddress id = ((DeviceNode)reqData.get(4)).getAddress();

        Integer _count = (Integer)reqData.get(5);
        int nLength = _count.intValue();
        if (nLength > 0)
        {
            String strData = (String)reqData.get(6);
            request = new FileRequest(routeOf(id), (byte)0, fileType, fileIndex, partIndex, blockIndex, nLength, strData);
        }
        else
        {
            request = new FileRequest(routeOf(id), (byte)0, fileType, fileIndex, partIndex, blockIndex);
        }
        boolean bRetry = true;
        int nRetryCnt = 0;
        // nRetryCnt is incremented inside the test, so at most ten sends happen. A reply that is
        // not a file response leaves bRetry false and ends the loop.
        while ((bRetry) && (nRetryCnt++ < 10))
        {
            bRetry = false;
            Message msg = processor.send( request );

            if (msg != null && msg instanceof FileResponse)
            {
                FileResponse response = (FileResponse)msg;

                // device not ready yet: wait and retry
                if (response.getStatusCode() == 2)
                {
                    // If the sleep is interrupted, the exception is logged and the status-2
                    // response is reported as result 1 instead of being retried.
                    try
                    {
                        Thread.sleep( 1000 );
                        bRetry = true;
                        continue;
                    }
                    catch (Exception ex)
                    {
                        ErrorLogger.log( ex );
                    }
                }

                reply.setResult( response.getStatusCode() == 0 ? 0 : 1);

                String strSysDrive = null;

                Vector properties = new Vector();
                // Storage codes 1 to 3 map to drives A: to C:; 0 and unknown codes leave the drive
                // entry null.
                switch (response.getStorage())
                {
                    case 0:
                        strSysDrive = null;
                        break;

                    case 1:
                        strSysDrive = "A:";
                        break;

                    case 2:
                        strSysDrive = "B:";
                        break;

                    case 3:
                        strSysDrive = "C:";
                        break;

                    default:
                        strSysDrive = null;
                }

                // The reply data holds the drive, then the file size, then the file name. It is
                // attached even when the status makes the result 1.
                properties.add(strSysDrive);
                properties.add(Integer.valueOf(response.getFileSize()));
                properties.add(response.getFileName());
                
                reply.setData(properties);
                
                reply(reply);

                return;
            }
        }
        // Reached after ten busy replies, or when a send returned no file response.
        reply.setResult(1);
        reply(reply);
    }
}
