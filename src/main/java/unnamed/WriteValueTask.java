/*
 * Writes a named security key to the device in one of three forms and reports success or failure.
 * The first parameter picks the form: 1 sends a string, 2 a byte array and 3 an integer. Each form
 * is tagged with the matching type byte in the request. A device status code of 1 is the only
 * outcome mapped to result 0.
 */
package unnamed;

import java.util.Vector;

public class WriteValueTask extends BaseCommand {
    @Override
    public void run() {
        Reply reply = new Reply();

        Vector params = (Vector) connection.getData();
        int writeType = (Integer) params.get(0);
        String keyName = (String) params.get(1);

        SecurityKeyRequest request = null;

        if (writeType == 1)
        {
            String securityKey = (String) params.get(2);
            request = new SecurityKeyRequest( keyName, (byte)1, securityKey );
        }
        else if (writeType == 2)
        {
            byte[] keyValue = (byte[]) params.get(2);
            request = new SecurityKeyRequest( keyName, (byte)2, keyValue );
        }
        else if (writeType == 3)
        {
            int intValue = (Integer) params.get( 2 );
            request = new SecurityKeyRequest( keyName, (byte)3, intValue );
        }
        else
        {
            // An unknown write type returns without sending any request or reply.
            return;
        }

        Message response = processor.send( request );

        // No response, or a response of another type, is answered with result 1.
        if ((response!=null) && (response instanceof SecurityKeyResponse))
        {
            SecurityKeyResponse result = (SecurityKeyResponse)response;
            if (result.getStatusCode()== 1)
            {
                reply.setResult( 0 );
            }
            else
            {
                reply.setResult( 1 );
            }

            reply(reply);
        }
        else
        {
            reply.setResult( 1 );
            reply(reply);
        }
    }
}
