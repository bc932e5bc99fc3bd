/*
 * Reads a data value from the device for a parameter type, index and group, optionally sending
 * operation codes, and returns the value type with its bytes. The result starts at 1 and becomes 0
 * only for a data response with result code 0. toBytes turns the caller's fourth parameter into op
 * code bytes, and only parameter type 0 reads it.
 */
package unnamed;

import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class GetDataTask extends BaseCommand {
    @Override
    public void run() {
        Reply reply = new Reply();
        reply.setResult( 1 );

        Vector reqData = (Vector) connection.getData();
        int nParamType = (int) reqData.get( 0 );
        int nParamIndex = (int) reqData.get( 1 );
        int nGroupId = (int) reqData.get( 2 );
        final byte[] opCodes;
        GetDataRequest request;
        // Only type 0 reads a fourth parameter; every other type sends no op codes.
        if (nParamType == 0) {
            opCodes = toBytes( reqData.get( 3 ) );
            // The group id is cast to short, so values above 32767 wrap; for example, 40000
            // becomes -25536.
            request = new GetDataRequest( (byte) nParamType, (short) nGroupId, nParamIndex, opCodes );
        } else {
            request = new GetDataRequest( (byte) nParamType, (short) nGroupId, nParamIndex );
        }

        Message msg = processor.send( request );
        if (msg instanceof GetDataResponse res && res.getResultCode() == 0) {
            byte valueType = res.getValueType();
            Vector respData = new Vector();
            // Value type 1 returns four items: type, byte count, op id and data. Any other type
            // returns the type followed by two zeros and no data.
            if (valueType == 1) {
                short opId = res.getOpId();
                int nBytes = res.getByteCount();
                byte[] data = res.getData();
                respData.add( (int) valueType );
                respData.add( nBytes );
                respData.add( (int) opId );
                respData.add( data );
            } else {
                respData.add( (int) valueType );
                respData.add( 0 );
                respData.add( 0 );
            }
            reply.setData( respData );

            reply.setResult( 0 );
        }
        reply( reply );
    }

    // converts a boolean, byte, int or byte[] value to its raw bytes
    private byte[] toBytes(Object value) {
        // null becomes an empty array, so the request carries zero op code bytes.
        if (value == null) {
            return new byte[0];
        } else if (value instanceof Boolean bool) {
            return new byte[] { bool ? (byte) 1 : (byte) 0 };
        } else if (value instanceof Byte) {
            return new byte[] { (Byte) value };
        } else if (value instanceof Integer) {
            // An Integer becomes four bytes, written by ByteUtils.writeInt starting at offset 0.
            byte[] bytes = new byte[4];
            ByteUtils.writeInt( (Integer) value, bytes, 0 );
            return bytes;
        } else {
            // Anything else is cast to a byte array, and a value of any other type makes this cast
            // throw ClassCastException.
            return (byte[]) value;
        }
    }
}
