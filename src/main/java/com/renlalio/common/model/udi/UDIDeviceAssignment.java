/*
 * Records which peripheral a UDI is bound to, either by a numeric device id or by a Peripheral
 * object, and is bound to XML through its annotated getters.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class UDIDeviceAssignment implements Copyable {
    /**
     * -1 stays in place when the assignment was built from a Peripheral rather than an id.
     */
    private Integer assignedDeviceId = -1;
    private Peripheral assignedDevice;
    private Peripheral peripheral;

    public UDIDeviceAssignment() {
    }

    /**
     * An Integer argument sets only the id; anything else is cast to Peripheral, so other types
     * throw ClassCastException and null leaves both the device and the id at their defaults.
     */
    public UDIDeviceAssignment(Object assignedDevice, Peripheral peripheral) {
        if (assignedDevice instanceof Integer)
            this.assignedDeviceId = (int) assignedDevice;
        else
            this.assignedDevice = (Peripheral) assignedDevice;
        this.peripheral = peripheral;
    }

    @XmlElement
    public Integer getAssignedDeviceId() {
        return assignedDeviceId;
    }

    @XmlElement
    public Peripheral getAssignedDevice() {
        return assignedDevice;
    }

    @XmlElement
    public Peripheral getPeripheral() {
        return peripheral;
    }

    public void setAssignedDeviceId(Integer deviceId) {
        this.assignedDeviceId = deviceId;
    }

    public void setAssignedDevice(Peripheral assignedDevice) {
        this.assignedDevice = assignedDevice;
    }

    public void setPeripheral(Peripheral peripheral) {
        this.peripheral = peripheral;
    }
}
