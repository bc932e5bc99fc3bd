/*
 * A peer-to-peer data exchange (ProNet) over a remote Ethernet port: a publisher sends a data
 * array, identified on the network by a global id, to every subscriber of that id. The exchange
 * runs while its enable bit is on; a second data array can be sent with the first. For each array
 * the controller is told its data type and number of elements.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PeerSync extends AdcExternalDeviceModule
        implements Copyable.Identifiable, Copyable.ChannelDictionary {

    private String deviceName = "";
    private int idNumber = -1;
    private int globalId = 0;
    private int portId = 0;
    private AdcAbstractTag enableBit;
    private AdcDataOperand data;
    private AdcDataOperand secondData;
    private boolean useSecondData = false;

    public boolean isPublisher() {
        return false;
    }

    public boolean isSubscriber() {
        return false;
    }

    @Override
    @XmlElement
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    @XmlElement
    public int getIdNumber() {
        return idNumber;
    }

    @Override
    public void setIdNumber(int idNumber) {
        this.idNumber = idNumber;
    }

    /** The id of the exchange on the network, shared by its publisher and subscribers. */
    @XmlElement
    public int getGlobalId() {
        return globalId;
    }

    public void setGlobalId(int globalId) {
        this.globalId = globalId;
    }

    /** The index of the remote port the exchange runs on. */
    @XmlElement
    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    @XmlElement
    public AdcAbstractTag getEnableBit() {
        return enableBit;
    }

    public void setEnableBit(AdcAbstractTag enableBit) {
        this.enableBit = enableBit;
    }

    @XmlElement
    public AdcDataOperand getData() {
        return data;
    }

    public void setData(AdcDataOperand data) {
        this.data = data;
    }

    @XmlElement
    public AdcDataOperand getSecondData() {
        return secondData;
    }

    public void setSecondData(AdcDataOperand secondData) {
        this.secondData = secondData;
    }

    @XmlElement
    public boolean getUseSecondData() {
        return useSecondData;
    }

    public void setUseSecondData(boolean useSecondData) {
        this.useSecondData = useSecondData;
    }

    /**
     * {data type, number of elements} of a data array operand; {0, 0} without an array.
     */
    protected static int[] attributesOf(AdcDataOperand operand) {
        AdcAbstractTag tag = operand == null ? null : operand.getTag();
        return tag == null ? new int[] { 0, 0 } : new int[] { tag.getDataType(), tag.getElementCount() };
    }

    /**
     * {data type, number of elements} of the data array.
     */
    public int[] getDataBlockAttributes() {
        return attributesOf(data);
    }

    public int[] getOptionalDataBlockAttributes() {
        return attributesOf(secondData);
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        if (enableBit != null) {
            tags.add(new AdcDataOperand(enableBit));
        }
        for (AdcDataOperand operand : Arrays.asList(data, useSecondData ? secondData : null)) {
            if (operand != null) {
                tags.add(operand);
            }
        }
        return tags;
    }

    @Override
    public List<Copyable.Identifiable> getIdentifiableParts() {
        return Arrays.asList(new Copyable.Identifiable[] { this });
    }

    @Override
    public String toString() {
        return "\nDeviceName=" + deviceName + ", Device ID=" + idNumber + ", Global ID=" + globalId;
    }
}
