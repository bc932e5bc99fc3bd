/*
 * Extends OutputRequest with a status, a scan mode and an array of rung locations. The first three
 * constructors allocate 12 empty slots, and the third also fills slot 0. The last constructor
 * adopts the caller's array and scan mode. Slots can then be read or replaced by index with bounds
 * checks, and toString lists all of them.
 */
package unnamed;

/**
 * The RungStatusMessage is an output request carrying a status, a scan
 * mode and a list of RungLocations.
 *
 */
public class RungStatusMessage extends OutputRequest {

    private int status;
    /**
     * Only the scan-mode constructors assign it, so every other instance reports 0.
     */
    private int scanMode = 0;
    private RungLocation[] rungLocs;

    /**
     * Construct RungStatus
     */
    public RungStatusMessage(int action, int status) {
        super(action);
        this.status = status;
        // The fixed size means getRungCount reports 12 even when every slot is null.
        this.rungLocs = new RungLocation[12];
    }

    /**
     * Construct RungStatus with a scan mode.
     */
    public RungStatusMessage(int action, int status, int scanMode) {
        super(action);
        this.status = status;
        this.scanMode = scanMode;
        this.rungLocs = new RungLocation[12];
    }

    public RungStatusMessage(int action, int status, RungLocation rungLoc) {
        super(action);
        this.status = status;
        this.rungLocs = new RungLocation[12];
        // Goes through setRungLoc, which succeeds because 12 slots already exist. A null rungLoc
        // just leaves slot 0 empty.
        this.setRungLoc(0, rungLoc);
    }

    public RungStatusMessage(int action, int status, int scanMode, RungLocation[] rungLocs) {
        super(action);
        this.status = status;
        this.scanMode = scanMode;
        // Kept by reference. A null array makes the count 0 and makes every get or set return
        // null.
        this.rungLocs = rungLocs;
    }

    /**
     * Gets status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Gets the scanMode
     */
    public int getScanMode() {
        return this.scanMode;
    }

    /**
     * Get RungLocations
     */
    public RungLocation[] getRungLocs() {
        return this.rungLocs;
    }

    /**
     * Sets status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets the number of RungLocations represented by this RungStatus.
     */
    public int getRungCount() {
        if (this.rungLocs != null) {
            return this.rungLocs.length;
        }
        else {
            return 0;
        }
    }

    /**
     * Gets the RungLocation at a given index.
     */
    public RungLocation getRungLoc(int i) {
        if (i >= 0 &&
                i < getRungCount()) {
            return this.rungLocs[i];
        }
        else {
            return null;
        }
    }

    /**
     * Sets the RungLocation at a given index; returns null if the index is out of range.
     */
    public RungLocation setRungLoc(int i, RungLocation rungLoc) {
        if (i >= 0 &&
                i < getRungCount()) {
            this.rungLocs[i] = rungLoc;
            // Returning the stored location lets callers tell success from an out-of-range index,
            // which yields null. Storing null also returns null.
            return rungLoc;
        }
        else {
            return null;
        }
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", status=");
        s.append(this.getStatus());
        s.append(", scanMode=");
        s.append(this.getScanMode());
        s.append(", rungLocKeys=[");
        for (int i = 0; i < this.getRungCount(); i++) {
            // Slots never set print as null.
            s.append(this.getRungLoc(i));
            s.append(", ");
        }
        s.append("]");
        return s.toString();
    }

} // RungStatusMessage
