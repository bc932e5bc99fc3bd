/*
 * A peripheral that the CPU reaches over a remote port as a slave node (a motion controller or
 * an AC drive) and that is identified by its node number; a motion controller forms a base group
 * of its own numbered by its node number.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class AdcPeripheralSlaveModule extends AdcModule {

    private int nodeNumber = 0;

    /** The node number of the peripheral, 0 when it is not placed. */
    @XmlElement
    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }
}
