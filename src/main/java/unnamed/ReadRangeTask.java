/*
 * Reads the default value and the version for a slot and protection type from the device and
 * returns them as two integers. The inputs are narrowed to bytes, and the action array is
 * forwarded as given. Device code 0 returns the data with result 0, codes 1 and 2 map to 700 and
 * 701, and anything else gives 1.
 */
package unnamed;

import java.util.Vector;

public class ReadRangeTask extends BaseCommand {
        @Override
        public void run() {
            Reply reply = new Reply();

            Vector vData = (Vector) connection.getData();
            int xProtectType = (Integer) vData.get( 0 );
            int nSlotIndex = (Integer) vData.get( 1 );
            long[] action = (long[]) vData.get( 2 );

            ReadRangeRequest request = new ReadRangeRequest( (byte) xProtectType, (byte) nSlotIndex, action );

            Message response = processor.send( request );

            // Any missing or non-matching reply ends the task early with result 1.
            if (response == null || !(response instanceof ReadRangeResponse)) {
                reply.setResult( 1 );
                reply( reply );
                return;
            }

            ReadRangeResponse paramRangeResp = (ReadRangeResponse) response;
            byte nResult = paramRangeResp.getResultCode();
            if (nResult == 0) {

                byte defaultValue = paramRangeResp.getDefaultValue();
                byte ivtVersion = paramRangeResp.getVersion();

                Vector valueObjs = new Vector();
                // The Vector holds the default value first and then the version; both are
                // sign-extended bytes.
                valueObjs.add( Integer.valueOf( defaultValue ) );
                valueObjs.add( Integer.valueOf( ivtVersion ) );
                reply.setData( valueObjs );

                reply.setResult( 0 );
            } else if (nResult == 1) {
                reply.setResult( 700 );
            } else if (nResult == 2) {
                reply.setResult( 701 );
            } else {
                reply.setResult( 1 );
            }

            reply( reply );
        }
    }
