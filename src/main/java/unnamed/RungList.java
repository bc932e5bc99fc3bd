/*
 * Combines the action and output option inherited from OutputRequest with an array of rung
 * locations. The caller supplies the array, or it starts as two empty slots. Reads go by index
 * with bounds checks, and toString lists every slot.
 */
package unnamed;

/**
 * The RungList is an output request that carries a list of RungLocations.
 *
 */
public class RungList extends OutputRequest {

    private RungLocation[] rungLocs;

    /**
     * Constructs default RungList
     */
    public RungList() {
        // Leaves the array null, so getRungCount returns 0 and every getRungLoc returns null.
        super();
    }

    /**
     * Constructs RungList for specified action with room for two RungLocations
     */
    public RungList(int action) {
        super(action);
        this.rungLocs = new RungLocation[2];
    }

    /**
     * Constructs RungList for specified action and RungLocations
     */
    public RungList(int action, RungLocation[] rungLocs) {
        super(action);
        // The array is kept by reference, so later changes made by the caller show through
        // getRungLocs and toString.
        this.rungLocs = rungLocs;
    }

    /**
     * Gets RungLocations
     */
    public RungLocation[] getRungLocs() {
        return this.rungLocs;
    }

    /**
     * Gets number of RungLocations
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
     * Gets RungLocation based on index
     */
    public RungLocation getRungLoc(int index) {
        // A negative or too-large index gives null instead of throwing, as does an empty slot
        // inside the range.
        if (index >= 0 &&
                index < getRungCount()) {
            return rungLocs[index];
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
        s.append(", rungLocKeys=[");
        for (int i = 0; i < getRungCount(); i++) {
            // Empty slots print as null, and every entry, including the last, is followed by ", ".
            s.append(getRungLoc(i));
            s.append(", ");
        }
        s.append("]");
        return s.toString();
    }
} // RungList
