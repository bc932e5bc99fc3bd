/*
 * A Modbus server device the CPU reaches as a client, over Ethernet (Modbus TCP, port selection
 * 0) through one of its Ethernet modules, or over one of its serial ports (Modbus RTU, port
 * selection 1). The node (unit id) of the device, its address and port and the connect enable are
 * operands; the connection state and the last error are reported through tags. A generic device
 * is any Modbus server; a P-series device is another controller of the family.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdcModbusDevice extends AdcExternalDeviceModule
        implements Copyable.Identifiable, Copyable.ChannelDictionary, PortNameHolder {

    private String deviceName = "";
    private int idNumber = -1;
    private int portSelection = 0;
    private String ethernetModuleName = "";
    private String serialPortName = "";
    private AdcDataOperand ipAddressTag;
    private AdcDataOperand tcpPortTag;
    private AdcDataOperand slaveEthernetNodeTag;
    private AdcDataOperand tcpConnectEnableTag;
    private AdcDataOperand slaveSerialNodeTag;
    private AdcDataOperand tcpConnectedTag;
    private AdcDataOperand tcpIpErrorTag;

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
        return "Modbus Device";
    }

    @Override
    protected String getDeviceTypeLabel() {
        return "Modbus_Device";
    }

    /** Whether the device is any Modbus server rather than a P-series controller. */
    public boolean isGenericDevice() {
        return true;
    }

    /** 0 Ethernet (Modbus TCP), 1 serial (Modbus RTU). */
    @XmlElement
    public int getPortSelection() {
        return portSelection;
    }

    public void setPortSelection(int portSelection) {
        this.portSelection = portSelection;
    }

    @XmlElement
    public String getEthernetModuleName() {
        return ethernetModuleName;
    }

    public void setEthernetModuleName(String ethernetModuleName) {
        this.ethernetModuleName = ethernetModuleName;
    }

    @XmlElement
    public String getSerialPortName() {
        return serialPortName;
    }

    public void setSerialPortName(String serialPortName) {
        this.serialPortName = serialPortName;
    }

    /** The port the device is reached through: the serial port or the Ethernet module's port. */
    @Override
    public String getPortName() {
        return portSelection == 0 ? ethernetModuleName : serialPortName;
    }

    @Override
    public void setPortName(String portName) {
        if (portSelection == 0) {
            setEthernetModuleName(portName);
        } else {
            setSerialPortName(portName);
        }
    }

    @XmlElement
    public AdcDataOperand getIpAddressTag() {
        return ipAddressTag;
    }

    public void setIpAddressTag(AdcDataOperand ipAddressTag) {
        this.ipAddressTag = ipAddressTag;
    }

    /** A constant address shows as the address, an address tag as a note; no address as "". */
    @Override
    public String getDisplaySlaveIpAddress() {
        if (ipAddressTag == null || !ipAddressTag.containsTag()) {
            return "";
        }
        AdcAbstractTag tag = ipAddressTag.getTag();
        if (!(tag instanceof AdcConstTag)) {
            return "[IpAddr is a Tag]";
        }
        String address = IpUtils.normalizeIpv4(((AdcConstTag) tag).getConstValue().toString());
        return address == null ? "" : address;
    }

    @XmlElement
    public AdcDataOperand getTcpPortTag() {
        return tcpPortTag;
    }

    public void setTcpPortTag(AdcDataOperand tcpPortTag) {
        this.tcpPortTag = tcpPortTag;
    }

    @XmlElement
    public AdcDataOperand getSlaveEthernetNodeTag() {
        return slaveEthernetNodeTag;
    }

    public void setSlaveEthernetNodeTag(AdcDataOperand slaveEthernetNodeTag) {
        this.slaveEthernetNodeTag = slaveEthernetNodeTag;
    }

    @XmlElement
    public AdcDataOperand getTcpConnectEnableTag() {
        return tcpConnectEnableTag;
    }

    public void setTcpConnectEnableTag(AdcDataOperand tcpConnectEnableTag) {
        this.tcpConnectEnableTag = tcpConnectEnableTag;
    }

    @XmlElement
    public AdcDataOperand getSlaveSerialNodeTag() {
        return slaveSerialNodeTag;
    }

    public void setSlaveSerialNodeTag(AdcDataOperand slaveSerialNodeTag) {
        this.slaveSerialNodeTag = slaveSerialNodeTag;
    }

    @XmlElement
    public AdcDataOperand getTcpConnectedTag() {
        return tcpConnectedTag;
    }

    public void setTcpConnectedTag(AdcDataOperand tcpConnectedTag) {
        this.tcpConnectedTag = tcpConnectedTag;
    }

    @XmlElement
    public AdcDataOperand getTcpIpErrorTag() {
        return tcpIpErrorTag;
    }

    public void setTcpIpErrorTag(AdcDataOperand tcpIpErrorTag) {
        this.tcpIpErrorTag = tcpIpErrorTag;
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.MBUSD;
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        for (AdcDataOperand operand : Arrays.asList(ipAddressTag, tcpPortTag, slaveEthernetNodeTag,
                tcpConnectEnableTag, slaveSerialNodeTag, tcpConnectedTag, tcpIpErrorTag)) {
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
        return "\nDeviceName=" + deviceName + ", Device ID=" + idNumber + ", port=" + getPortName();
    }
}
