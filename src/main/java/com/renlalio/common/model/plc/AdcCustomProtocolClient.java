/*
 * A custom protocol over Ethernet (CPoE) device: the CPU exchanges raw messages with it over TCP,
 * as master (transport type 0, connecting to the device's address and TCP port) or slave
 * (transport type 1, accepting connections on a CPU port), or over UDP (transport type 2). Each
 * role runs while its enable operand is on. The device can use constant values instead of
 * address and port operands. The connection state, the last error and message counters are
 * reported through tags. The device is reached through one of the CPU's Ethernet ports, named by
 * the user.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdcCustomProtocolClient extends AdcExternalDeviceModule
        implements Copyable.Identifiable, Copyable.ChannelDictionary, PortNameHolder {

    private String deviceName = "";
    private int idNumber = -1;
    private int transportType = 0;
    private boolean useValues = false;
    private String slaveIpAddress = "0.0.0.0";
    private String ethernetPortName = "";
    private int tcpPort = 0;
    private int cpuPortSlave = 0;
    private int udpPort = 0;
    private int cpuPort = 0;
    private AdcDataOperand ipAddressTag;
    private AdcDataOperand tcpPortMasterTag;
    private AdcDataOperand enableBitMaster;
    private AdcDataOperand cpuPortSlaveTag;
    private AdcDataOperand enableBitSlave;
    private AdcDataOperand udpPortTag;
    private AdcDataOperand udpCpuPortTag;
    private AdcDataOperand enableBitUdp;
    private AdcDataOperand tcpConnectedBit;
    private AdcDataOperand tcpIpError;
    private AdcDataOperand messageSent;
    private AdcDataOperand messageReceived;
    private AdcDataOperand messageQueue;
    private AdcDataOperand queueOverflow;
    private boolean usingStructure = false;
    private AdcDataOperand structureName;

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

    @Override
    public String getTypeName() {
        return "Custom Protocol over Ethernet";
    }

    @Override
    protected String getDeviceTypeLabel() {
        return "CPoE_Device";
    }

    /** 0 TCP master, 1 TCP slave, 2 UDP. */
    @XmlElement
    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    /** Whether constant values are used instead of the address and port operands. */
    @XmlElement
    public boolean getUseValues() {
        return useValues;
    }

    public void setUseValues(boolean useValues) {
        this.useValues = useValues;
    }

    @Override
    @XmlElement
    public String getSlaveIpAddress() {
        return slaveIpAddress;
    }

    public void setSlaveIpAddress(String slaveIpAddress) {
        this.slaveIpAddress = slaveIpAddress;
    }

    /** The name of the CPU Ethernet port the device is reached through. */
    @XmlElement
    public String getEthernetPortName() {
        return ethernetPortName;
    }

    public void setEthernetPortName(String ethernetPortName) {
        this.ethernetPortName = ethernetPortName;
    }

    @Override
    public String getPortName() {
        return getEthernetPortName();
    }

    @Override
    public void setPortName(String portName) {
        setEthernetPortName(portName);
    }

    @XmlElement
    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    @XmlElement
    public int getCpuPortSlave() {
        return cpuPortSlave;
    }

    public void setCpuPortSlave(int cpuPortSlave) {
        this.cpuPortSlave = cpuPortSlave;
    }

    @XmlElement
    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    @XmlElement
    public int getCpuPort() {
        return cpuPort;
    }

    public void setCpuPort(int cpuPort) {
        this.cpuPort = cpuPort;
    }

    @XmlElement
    public AdcDataOperand getIpAddressTag() {
        return ipAddressTag;
    }

    public void setIpAddressTag(AdcDataOperand ipAddressTag) {
        this.ipAddressTag = ipAddressTag;
    }

    @XmlElement
    public AdcDataOperand getTcpPortMasterTag() {
        return tcpPortMasterTag;
    }

    public void setTcpPortMasterTag(AdcDataOperand tcpPortMasterTag) {
        this.tcpPortMasterTag = tcpPortMasterTag;
    }

    @XmlElement
    public AdcDataOperand getEnableBitMaster() {
        return enableBitMaster;
    }

    public void setEnableBitMaster(AdcDataOperand enableBitMaster) {
        this.enableBitMaster = enableBitMaster;
    }

    @XmlElement
    public AdcDataOperand getCpuPortSlaveTag() {
        return cpuPortSlaveTag;
    }

    public void setCpuPortSlaveTag(AdcDataOperand cpuPortSlaveTag) {
        this.cpuPortSlaveTag = cpuPortSlaveTag;
    }

    @XmlElement
    public AdcDataOperand getEnableBitSlave() {
        return enableBitSlave;
    }

    public void setEnableBitSlave(AdcDataOperand enableBitSlave) {
        this.enableBitSlave = enableBitSlave;
    }

    @XmlElement
    public AdcDataOperand getUdpPortTag() {
        return udpPortTag;
    }

    public void setUdpPortTag(AdcDataOperand udpPortTag) {
        this.udpPortTag = udpPortTag;
    }

    @XmlElement
    public AdcDataOperand getUdpCpuPortTag() {
        return udpCpuPortTag;
    }

    public void setUdpCpuPortTag(AdcDataOperand udpCpuPortTag) {
        this.udpCpuPortTag = udpCpuPortTag;
    }

    @XmlElement
    public AdcDataOperand getEnableBitUdp() {
        return enableBitUdp;
    }

    public void setEnableBitUdp(AdcDataOperand enableBitUdp) {
        this.enableBitUdp = enableBitUdp;
    }

    @XmlElement
    public AdcDataOperand getTCPConnectedBit() {
        return tcpConnectedBit;
    }

    public void setTCPConnectedBit(AdcDataOperand tcpConnectedBit) {
        this.tcpConnectedBit = tcpConnectedBit;
    }

    @XmlElement
    public AdcDataOperand getTcpIpError() {
        return tcpIpError;
    }

    public void setTcpIpError(AdcDataOperand tcpIpError) {
        this.tcpIpError = tcpIpError;
    }

    @XmlElement
    public AdcDataOperand getMessageSent() {
        return messageSent;
    }

    public void setMessageSent(AdcDataOperand messageSent) {
        this.messageSent = messageSent;
    }

    @XmlElement
    public AdcDataOperand getMessageReceived() {
        return messageReceived;
    }

    public void setMessageReceived(AdcDataOperand messageReceived) {
        this.messageReceived = messageReceived;
    }

    @XmlElement
    public AdcDataOperand getMessageQueue() {
        return messageQueue;
    }

    public void setMessageQueue(AdcDataOperand messageQueue) {
        this.messageQueue = messageQueue;
    }

    @XmlElement
    public AdcDataOperand getQueueOverflow() {
        return queueOverflow;
    }

    public void setQueueOverflow(AdcDataOperand queueOverflow) {
        this.queueOverflow = queueOverflow;
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.CPED;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStructureName() {
        return structureName;
    }

    public void setStructureName(AdcDataOperand structureName) {
        this.structureName = structureName;
    }

    @Override
    public boolean isUsingStructure() {
        return usingStructure;
    }

    @XmlElement
    public boolean getUsingStructure() {
        return usingStructure;
    }

    public void setUsingStructure(boolean usingStructure) {
        this.usingStructure = usingStructure;
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        for (AdcDataOperand operand : Arrays.asList(ipAddressTag, tcpPortMasterTag, enableBitMaster, cpuPortSlaveTag,
                enableBitSlave, udpPortTag, udpCpuPortTag, enableBitUdp, tcpConnectedBit, tcpIpError, messageSent,
                messageReceived, messageQueue, queueOverflow, structureName)) {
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
        return "\nDeviceName=" + deviceName + ", Device ID=" + idNumber + ", transport=" + transportType;
    }
}
