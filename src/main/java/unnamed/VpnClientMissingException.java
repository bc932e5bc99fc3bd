/*
 * Thrown when the VPN client that remote (VPN) links need is not installed on this computer.
 */
package unnamed;

public class VpnClientMissingException extends RuntimeException {

    public VpnClientMissingException(String message) {
        super(message);
    }
}
