/*
 * A device assignment that also carries a numeric address, 0 until set, bound to XML.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

public class UDILocalDevice extends UDIDeviceAssignment {
    private long address;

    public UDILocalDevice() {
    }

    public UDILocalDevice(Object assignedDevice, Peripheral peripheral) {
        super(assignedDevice, peripheral);
    }

    @XmlElement
    public long getAddress() {
        return address;
    }

    public void setAddress(long address) {
        this.address = address;
    }
}
