/*
 * Base of the devices the controller talks to over its ports or hosts as services: network
 * clients and servers (EtherNet/IP, Modbus, MQTT, custom protocol, peer sync), internet services
 * and file systems. A device has a user name and an id number among devices of its kind, a type
 * name, optionally a predefined status structure, and the data operands its settings refer to.
 * File-system devices are mounted under "/filesys/" followed by their path prefix. Editors key
 * the property changes they make to a device by the device.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.Structure;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractProjectDictionary;

public abstract class AdcExternalDeviceModule extends AdcModule implements ExternalDevice, DataOperandHolder, ModelKey {

    public abstract String getDeviceName();

    public abstract void setDeviceName(String deviceName);

    /**
     * The kind of device, as shown to the user, e.g. "E/IP".
     */
    public abstract String getTypeName();

    /**
     * The IP address of the device the controller connects to, or null when it has none.
     */
    public String getSlaveIpAddress() {
        return null;
    }

    /**
     * The address as device lists show it.
     */
    public String getDisplaySlaveIpAddress() {
        String address = getSlaveIpAddress();
        return address == null ? "" : address;
    }

    /**
     * The label default device names start with, e.g. "Mqtt_Device".
     */
    protected String getDeviceTypeLabel() {
        return getTypeName().replaceAll("[^A-Za-z0-9]", "_") + "_Device";
    }

    /**
     * The path of the device's files below the file system root.
     */
    protected String getPathPrefix() {
        return getTypeName().toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /**
     * Where the device's file system is mounted on the controller.
     */
    protected String getMountPoint() {
        return "/filesys/" + getPathPrefix();
    }

    public String getName() {
        return getDeviceName();
    }

    public void setName(String name) {
        setDeviceName(name);
    }

    /**
     * The default name of the device: its type label and its id number, e.g. "Mqtt_Device2".
     */
    public String getDefaultNamePrefix(Copyable.Identifiable part, int[] partIndices) {
        return part == this ? getDeviceTypeLabel() + getIdNumber() : "";
    }

    /**
     * Devices are named by their own settings dialogs, which also rename the instructions that
     * refer to them, so their names are kept in no project dictionary.
     */
    public AbstractProjectDictionary<?> getDictionary(AdcProject project) {
        return null;
    }

    @Override
    public Structure getStructure() {
        return null;
    }

    @Override
    public AdcDataOperand getStructureName() {
        return null;
    }

    @Override
    public boolean isUsingStructure() {
        return false;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> tags = getTags();
        return tags == null ? new ArrayList<>() : tags;
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }

    @Override
    public String getName(com.renlalio.comm.data.CommConnection connection) {
        return getDeviceName();
    }
}
