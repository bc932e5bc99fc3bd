/*
 * Asks the device for the minimum and maximum allowed for a slot and protection type, then returns
 * them to the caller. The two integers are narrowed to bytes for the request, and the long array
 * of actions is passed through as given. Device result codes are translated to caller codes before
 * the reply is sent.
 */
package unnamed;

import java.util.Vector;

public class QueryRangeTask extends BaseCommand {
        @Override
        public void run() {
            Reply reply = new Reply();

            Vector vData = (Vector) connection.getData();
            int xProtectType = (Integer) vData.get( 0 );
            int nSlotIndex = (Integer) vData.get( 1 );
            long[] action = (long[]) vData.get( 2 );

            // Values outside -128..127 are truncated by the byte casts; for example, 300 becomes
            // 44.
            QueryRangeRequest request = new QueryRangeRequest( (byte) xProtectType, (byte) nSlotIndex, action );

            Message response = processor.send( request );

            // No response, or a different message type, ends with result 1 and no data.
            if (response == null || !(response instanceof QueryRangeResponse)) {
                reply.setResult( 1 );
                reply( reply );
                return;
            }

            QueryRangeResponse mpQueryRangeResp = (QueryRangeResponse) response;
            byte nResult = mpQueryRangeResp.getResultCode();
            if (nResult == 0) {

                byte minValue = mpQueryRangeResp.getMinValue();
                byte maxValue = mpQueryRangeResp.getMaxValue();

                Vector valueObjs = new Vector();
                // Bytes are widened with their sign, so a device byte of 0xFF is reported as -1,
                // not 255.
                valueObjs.add( Integer.valueOf( minValue ) );
                valueObjs.add( Integer.valueOf( maxValue ) );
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
