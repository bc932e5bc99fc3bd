/*
 * Holds a process-wide protocol number, 1 or 2, starting at 1. Message classes consult it to pick
 * field layouts and sizes.
 */
package unnamed;

/**
 * Helper class to set protocol version.
 *
 */
public class DebugProtocolVersion {

    /** Current version. */
    private static int version = 1;

    /** Get version. */
    public static int getVersion() {
        return version;
    }

    /** Set version. */
    public static void setVersion(int nversion) {
        // Versions above 0x04040001 use protocol 2
        version = nversion > 0x04040001 ? 2 : 1;
    }
} // DebugProtocolVersion
