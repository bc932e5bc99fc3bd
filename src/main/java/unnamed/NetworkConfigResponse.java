/*
 * Parses the reply to a NetworkConfigRequest: the function byte at 0 (as in the request), the
 * result byte at 1 (0 success, 1 and 2 refused), the device MAC at 2 to 7, and for a read the
 * data length int at 8 followed by the configuration data from 12.
 */
package unnamed;

import com.renlalio.data.IpUtils;

public class NetworkConfigResponse extends Message implements Message.Response {

    public NetworkConfigResponse(byte[] payload) {
        super(DiscoveryCommand.NETWORK_CONFIG, payload);
    }

    /**
     * A reply too short to hold the function and result bytes is not valid.
     */
    public boolean isValid( ) {
        return getPayloadLength() >= 2;
    }

    public byte getResultCode( ) {
        return getByteAt(1);
    }

    public boolean isSuccess( ) {
        return isValid() && getResultCode() == 0;
    }

    public String getMacAddress( ) {
        return IpUtils.joinBytes(copyBytes(2, 6), " ", 16);
    }

    /**
     * @return the length of the configuration data, 0 when the reply carries none
     */
    public int getLength( ) {
        return getPayloadLength() >= 12 ? getIntAt(8) : 0;
    }

    public byte[] getConfigData( ) {
        return copyBytes(12, getLength());
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", mac=" + getMacAddress() + ", length=" + getLength();
    }
}
