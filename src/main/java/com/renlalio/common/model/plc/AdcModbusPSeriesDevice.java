/*
 * A Modbus device that is another controller of the P-series family; its remote project name
 * tells which project the network instructions exchange data with.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModbusPSeriesDevice extends AdcModbusDevice {
    private String remoteProjectName = "";

    @Override
    public boolean isGenericDevice() {
        return false;
    }

    @Override
    public String getTypeName() {
        return "Productivity Modbus Device";
    }

    @XmlElement
    public String getRemoteProjectName() {
        return remoteProjectName;
    }

    public void setRemoteProjectName(String remoteProjectName) {
        this.remoteProjectName = remoteProjectName;
    }
}
