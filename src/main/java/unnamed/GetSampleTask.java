/*
 * Requests a sample for a slot and protection type and returns the value, address and sample count
 * the device reports. Both inputs are narrowed to bytes for the request. A missing reply gives
 * result 8, and a wrong type or a nonzero device code gives result 1. Success gives result 0 with
 * three integers.
 */
package unnamed;

import java.util.Vector;

public class GetSampleTask extends BaseCommand {
    @Override
    public void run() {
        Reply reply = new Reply();
        Vector vData = (Vector) connection.getData();
        int xProtectType = ((Integer) vData.get( 0 )).intValue();
        int nSlotIndex = ((Integer) vData.get( 1 )).intValue();

        Message msg = processor.send( new GetSampleRequest( (byte) xProtectType, (byte) nSlotIndex ) );

        if (msg != null) {
            // msg is already known to be non-null here, so only the type test decides this branch.
            if ((msg != null) && (msg instanceof GetSampleResponse)) {
                GetSampleResponse response = (GetSampleResponse) msg;

                if (response.getResultCode() == 0) {
                    byte byteValue = response.getValue();
                    byte byteAddr = response.getAddress();
                    int samplesRequested = response.getNumSamples();
                    
                    Vector respValue = new Vector();
                    // Value and address are signed bytes widened to int, so 0x80 is returned as
                    // -128.
                    respValue.add( Integer.valueOf( byteValue ) );
                    respValue.add( Integer.valueOf( byteAddr ) );
                    respValue.add( Integer.valueOf( samplesRequested ) );

                    reply.setData( respValue );

                    reply.setResult(0);
                } 
                else {
                    reply.setResult(1);
                }
            }
            else {
                reply.setResult(1);
            }
        } 
        else {
            reply.setResult(8);
        }

        reply(reply);
    }
}
