/*
 * Reads information about a file of a given type and part and returns its drive, size and name.
 * The request passes 1 as its first byte and fixes the third and fifth arguments to 0. A string
 * payload is added when the count is positive. A status of 2 is retried after a one-second pause,
 * up to ten sends in total.
 */
package unnamed;

import java.util.Vector;

public class ReadFileInfoTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();
        FileRequest request = null;
        Vector reqData = (Vector)connection.getData();
        Integer _fileType = (Integer)reqData.get(0);
        Integer _partIndex = (Integer)reqData.get(1);
        // Only the low byte of each Integer is kept.
        final byte fileType = _fileType.byteValue();
        final byte partIndex = _partIndex.byteValue();

        Integer _count = (Integer)reqData.get(2);
        int nLength = _count.intValue();
        if (nLength > 0)
        {
            String strData = (String)reqData.get(3);
            // fileType and partIndex fill the second and fourth positions of the request.
            request = new FileRequest(
                (byte)1,
                fileType,
                (byte)0,
                partIndex,
                (byte)0,
                nLength,
                strData );
        }
        else
        {
            request = new FileRequest(
                (byte)1,
                fileType,
                (byte)0,
                partIndex,
                (byte)0);
        }
        boolean bRetry = true;
        int nRetryCnt = 0;
        // The post-increment limits the loop to ten sends; missing replies, or replies that are
        // not file responses, stop it at once.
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
                    // A failed sleep is only logged, so the busy response is then reported as
                    // result 1.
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

                // Status 0 is the only success, yet the properties are attached for every other
                // status too.
                reply.setResult( response.getStatusCode() == 0 ? 0 : 1);

                String strSysDrive = null;

                Vector properties = new Vector();
                // Storage 1, 2 and 3 map to A:, B: and C:; 0 and other values give null.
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

                properties.add(strSysDrive);
                properties.add(Integer.valueOf(response.getFileSize()));
                properties.add(response.getFileName());
                
                reply.setData(properties);
                
                reply(reply);

                return;
            }
        }
        // Ten busy replies in a row, or no file response at all, give result 1 without data.
        reply.setResult(1);
        reply(reply);
    }
}
