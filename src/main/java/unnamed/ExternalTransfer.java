/*
 * Transfers into a ladder grid whose data comes from outside the grid, such as gadgets of the HMI
 * page editor. Their export location is a Location, which the grid's paste handler recognises as
 * having no rung source, so it builds one from the target.
 */
package unnamed;

import com.renlalio.common.datatransfer.InstructionTransferHandler;

import java.awt.Point;

public final class ExternalTransfer {

    private ExternalTransfer() {
    }

    /**
     * A drop position outside a ladder grid; a transfer without a point, such as a clipboard
     * paste, has none.
     */
    @SuppressWarnings("serial")
    public static class Location extends InstructionTransferHandler.DropPosition {
        private final boolean pointed;

        public Location(Point point) {
            super(point != null ? point : new Point());
            pointed = point != null;
        }

        public boolean hasPoint() {
            return pointed;
        }
    }
}
