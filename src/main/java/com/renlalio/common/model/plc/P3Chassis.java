/*
 * The slotted bases of the P3000 family. Slot 0 holds the CPU (or, on an expansion base, the
 * expansion module) and the other slots hold I/O and communication modules; each size is its own
 * catalogue model.
 */
package com.renlalio.common.model.plc;

public abstract class P3Chassis extends AdcBaseChassis implements SlottedBaseChassis, AdcP3ModelObject {

    /** The drawing measurements shared by all P3000 bases. */
    public static final SlottedGraphicInfo GRAPHIC_INFO = new SlottedGraphicInfo(10, 6, 22, 70, 96, 44, 220, 11);

    protected P3Chassis(int numIoSlots) {
        setNumSlots(numIoSlots + 1);
        setGraphicInfo(GRAPHIC_INFO);
    }

    /** Base with 5 I/O slots. */
    public static class B05 extends P3Chassis {
        public B05() {
            super(5);
        }
    }

    /** Base with 8 I/O slots. */
    public static class B08 extends P3Chassis {
        public B08() {
            super(8);
        }
    }

    /** Base with 11 I/O slots. */
    public static class B11 extends P3Chassis {
        public B11() {
            super(11);
        }
    }
}
