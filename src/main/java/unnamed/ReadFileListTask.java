/*
 * Sends an unaddressed file request built from four caller indices and returns the drive, size and
 * name from the device's file response. A string payload is included only when its length is
 * positive. While the device answers status 2, sending repeats after a one-second pause, up to ten
 * sends. Any other file response becomes the reply and ends the task.
 */
package unnamed;

import java.util.Vector;

public class ReadFileListTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();
        FileRequest request = null;
        Vector params = (Vector)connection.getData();
        Integer _fileIndex = (Integer)params.get(0);
        Integer _partIndex = (Integer)params.get(1);
        Integer _blockIndex = (Integer)params.get(2);
        Integer _extraIndex = (Integer)params.get(3);
        // Each index keeps only its low byte when narrowed; for example, 300 becomes 44.
        final byte fileIndex = _fileIndex.byteValue();
        final byte partIndex = _partIndex.byteValue();
        final byte blockIndex = _blockIndex.byteValue();
        final byte extraIndex = _extraIndex.byteValue();

        Integer _count = (Integer)params.get(4);
        int nLength = _count.intValue();
        if (nLength > 0)
        {
            String strData = (String)params.get(5);
            request = new FileRequest((byte)0, fileIndex, partIndex, blockIndex, extraIndex, nLength, strData);
        }
        else
        {
            request = new FileRequest((byte)0, fileIndex, partIndex, blockIndex, extraIndex);
        }
        boolean bRetry = true;
        int nRetryCnt = 0;
        // At most ten sends. A null or non-file reply leaves bRetry false and ends the loop at
        // once.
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
                    // An interrupted sleep is logged, and the busy response then falls through and
                    // is reported with result 1.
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
                // Codes 1, 2 and 3 give A:, B: and C:; every other value, 0 included, leaves the
                // drive null.
                switch (response.getStorage())
                {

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

                // Entries stay in drive, size, name order, the same order the entry and info reads
                // use.
                properties.add(strSysDrive);
                properties.add(Integer.valueOf(response.getFileSize()));
                properties.add(response.getFileName());

                reply.setData(properties);

                reply(reply);

                return;
            }
        }
        // Result 1 with no data when no usable response arrived or every try was busy.
        reply.setResult(1);
        reply(reply);
    }
}
