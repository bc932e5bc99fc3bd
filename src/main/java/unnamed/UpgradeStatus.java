/*
 * A status of a module firmware upgrade as the upgrade dialog shows it: the status code (853 the
 * upgrade starts, 13 a module's image starts, 11 a module has written its image, 904 a timeout),
 * the byte offset it concerns, the byte count of the module's image, and for 853 the upgrade's
 * task with the modules it updates.
 */
package unnamed;

public class UpgradeStatus {

    private final int status;
    private final int offset;
    private final int size;
    private final Object details;

    public UpgradeStatus(int status, int offset, int size, Object details) {
        this.status = status;
        this.offset = offset;
        this.size = size;
        this.details = details;
    }

    public int getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * @return the byte count of the module's image, 0 when the status carries none
     */
    public int Key_Programmer_Version() {
        return size;
    }

    public Object getDetails() {
        return details;
    }
}
