/*
 * An EtherNet/IP adapter device the CPU connects to as a scanner: its address and TCP port, the
 * CIP session timeout, byte swapping, and the I/O (implicit) and explicit messages exchanged with
 * it. The device's identity and connections can come from its EDS file (connection store). The
 * connection state, the adapter's name, its vendor id and the last error are reported through
 * tags. The device is reached through one of the CPU's Ethernet modules, named by the user.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdcEthernetIPClient extends AdcEthernetIPDevice implements PortNameHolder {

    private String slaveIpAddress = "0.0.0.0";
    private AdcDataOperand ipAddress;
    private int tcpPort = 44818;
    private AdcDataOperand tcpPortNumber;
    private String ethernetModuleName = "";
    private boolean allowCIPTimeout = false;
    private int cipSessionTimeout = 30;
    private boolean byteSwap = false;
    private AdcDataOperand tcpConnectedBit;
    private AdcDataOperand adapterName;
    private AdcDataOperand vendorId;
    private AdcDataOperand tcpIpError;
    private ArrayList<AdcEthernetIPMessage> messages = new ArrayList<>();
    private EthernetIPDeviceTemplate.ConnectionStore connectionStore;
    private boolean usingStructure = false;
    private AdcDataOperand structureName;

    @Override
    public int deviceType() {
        return 1;
    }

    @Override
    @XmlElement
    public String getSlaveIpAddress() {
        return slaveIpAddress;
    }

    public void setSlaveIpAddress(String slaveIpAddress) {
        this.slaveIpAddress = slaveIpAddress;
    }

    /** The address as a string operand (tag-based model). */
    @XmlElement
    public AdcDataOperand getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(AdcDataOperand ipAddress) {
        this.ipAddress = ipAddress;
    }

    @XmlElement
    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    /** The TCP port as an operand (tag-based model). */
    @XmlElement
    public AdcDataOperand getTcpPortNumber() {
        return tcpPortNumber;
    }

    public void setTcpPortNumber(AdcDataOperand tcpPortNumber) {
        this.tcpPortNumber = tcpPortNumber;
    }

    @XmlElement
    public String getEthernetModuleName() {
        return ethernetModuleName;
    }

    public void setEthernetModuleName(String ethernetModuleName) {
        this.ethernetModuleName = ethernetModuleName;
    }

    @Override
    public String getPortName() {
        return ethernetModuleName;
    }

    @Override
    public void setPortName(String portName) {
        setEthernetModuleName(portName);
    }

    @XmlElement
    public boolean getAllowCIPTimeout() {
        return allowCIPTimeout;
    }

    public void setAllowCIPTimeout(boolean allowCIPTimeout) {
        this.allowCIPTimeout = allowCIPTimeout;
    }

    /** Seconds the CIP session may stay idle. */
    @XmlElement
    public int getCIPSessionTimeout() {
        return cipSessionTimeout;
    }

    public void setCIPSessionTimeout(int cipSessionTimeout) {
        this.cipSessionTimeout = cipSessionTimeout;
    }

    @XmlElement
    public boolean getByteSwap() {
        return byteSwap;
    }

    public void setByteSwap(boolean byteSwap) {
        this.byteSwap = byteSwap;
    }

    @XmlElement
    public AdcDataOperand getTCPConnectedBit() {
        return tcpConnectedBit;
    }

    public void setTCPConnectedBit(AdcDataOperand tcpConnectedBit) {
        this.tcpConnectedBit = tcpConnectedBit;
    }

    @XmlElement
    public AdcDataOperand getAdapterName() {
        return adapterName;
    }

    public void setAdapterName(AdcDataOperand adapterName) {
        this.adapterName = adapterName;
    }

    @XmlElement
    public AdcDataOperand getVendorId() {
        return vendorId;
    }

    public void setVendorId(AdcDataOperand vendorId) {
        this.vendorId = vendorId;
    }

    @XmlElement
    public AdcDataOperand getTcpIpError() {
        return tcpIpError;
    }

    public void setTcpIpError(AdcDataOperand tcpIpError) {
        this.tcpIpError = tcpIpError;
    }

    @XmlElement
    public ArrayList<AdcEthernetIPMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<AdcEthernetIPMessage> messages) {
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    /** The EDS description of the device, or null for a generic device. */
    @XmlElement
    public EthernetIPDeviceTemplate.ConnectionStore getConnectionStore() {
        return connectionStore;
    }

    public void setConnectionStore(EthernetIPDeviceTemplate.ConnectionStore connectionStore) {
        this.connectionStore = connectionStore;
    }

    /** The id of the message with the name, or -1. */
    public int getMessageId(String messageName) {
        return messages.stream().filter(m -> m.getName() != null && m.getName().equals(messageName))
                .mapToInt(AdcEthernetIPMessage::getMessageId).findFirst().orElse(-1);
    }

    /** The id of one of the device's messages, or -1 when it is not one of them. */
    public int getMessageId(AdcEthernetIPMessage message) {
        return messages.contains(message) ? message.getMessageId() : -1;
    }

    private long countOf(AdcEthernetIPMessage.MessageType type) {
        return messages.stream().filter(m -> m.getMessageType() == type).count();
    }

    @Override
    public int getNumberOfDefinedIOMessages() {
        return (int) countOf(AdcEthernetIPMessage.MessageType.IO_MSG);
    }

    @Override
    public int getNumberOfDefinedExpMessages() {
        return (int) countOf(AdcEthernetIPMessage.MessageType.EXP_MSG);
    }

    @Override
    public int getNumberOfDefinedMessages() {
        return messages.size();
    }

    @Override
    public int getNumberOfIOMulticastConnections() {
        return (int) messages.stream().filter(
                m -> m instanceof AdcEthernetIPIOMessage && ((AdcEthernetIPIOMessage) m).isConfiguredMulticast()).count();
    }

    private static String makeUniqueName(List<String> names, String baseName) {
        String candidate = baseName;
        int suffix = 1;
        while (names != null && names.contains(candidate)) {
            candidate = baseName + "_" + suffix++;
        }
        return candidate;
    }

    /**
     * A name for a new I/O message: the connection's name, or "IO Message n", made unique among
     * the names given.
     */
    public String getUniqueIOMessageName(List<String> names, int id, EthernetIPDeviceTemplate.Connection connection) {
        String base = connection != null && connection.getName() != null && !connection.getName().isEmpty()
                ? connection.getName() : "IO Message " + id;
        return makeUniqueName(names, base);
    }

    /**
     * A name for a new explicit message, "Explicit Message n", made unique among the names given.
     */
    public String getUniqueExpMessageName(List<String> names, int id) {
        return makeUniqueName(names, "Explicit Message " + id);
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.EIPD;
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
        for (AdcDataOperand operand : Arrays.asList(ipAddress, tcpPortNumber, tcpConnectedBit, adapterName, vendorId,
                tcpIpError, structureName)) {
            if (operand != null) {
                tags.add(operand);
            }
        }
        for (AdcEthernetIPMessage message : messages) {
            tags.addAll(message.getTags());
        }
        return tags;
    }
}
