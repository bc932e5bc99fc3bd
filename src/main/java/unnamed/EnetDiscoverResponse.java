/*
 * Base of the replies a controller sends to a discovery request over Ethernet or USB. The
 * connections that discover devices turn each reply into a project link through these getters;
 * DiscoveryResponse reads them from the fixed payload offsets of the discovery reply.
 */
package unnamed;

import java.util.Map;
import java.util.Vector;

public abstract class EnetDiscoverResponse extends Message implements Message.Response {

    protected EnetDiscoverResponse(Message.MsgDefinition msgDef, byte[] payload) {
        super(msgDef, payload);
    }

    public abstract byte getConnStatus( );

    public abstract int getFwId( );

    public abstract String getPartNumber( );

    public abstract String getPlcId( );

    public abstract String getPlcName( );

    public abstract String getEntryName( );

    public abstract String getPartNumberText( );

    public abstract boolean isIpv4Supported( );

    public abstract boolean isIPv6Supported( );

    public abstract int getMessageFormat( );

    public abstract int getImmVersion( );

    public abstract int getNumberUserEthernetIfc( );

    public abstract int getOriginator( );

    /**
     * @return the controller's Ethernet interfaces keyed by port number, starting at 1
     */
    public abstract Map<Integer, Vector<?>> getExtendedEthernetPorts( );
}
