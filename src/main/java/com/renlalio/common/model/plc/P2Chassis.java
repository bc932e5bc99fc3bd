/*
 * The slotted bases of the P2000 family. Slot 0 holds the CPU (or the remote slave) and the other
 * slots hold I/O and communication modules; each size is its own catalogue model.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlType;

public abstract class P2Chassis extends AdcBaseChassis implements SlottedBaseChassis, AdcP2ModelObject {

    /** The drawing measurements shared by all P2000 bases. */
    public static final SlottedGraphicInfo GRAPHIC_INFO = new SlottedGraphicInfo(10, 6, 20, 60, 84, 36, 200, 11);

    protected P2Chassis(int numIoSlots) {
        setNumSlots(numIoSlots + 1);
        setGraphicInfo(GRAPHIC_INFO);
    }

    /** Base with 4 I/O slots. */
    public static class B04 extends P2Chassis {
        public B04() {
            super(4);
        }
    }

    /** Base with 7 I/O slots. */
    public static class B07 extends P2Chassis {
        public B07() {
            super(7);
        }
    }

    /** Base with 9 I/O slots. */
    public static class B09 extends P2Chassis {
        public B09() {
            super(9);
        }
    }

    /** Base with 11 I/O slots; its XML type name differs from the P3000 base of that size. */
    @XmlType(name = "p2b11")
    public static class B11 extends P2Chassis {
        public B11() {
            super(11);
        }
    }
}
