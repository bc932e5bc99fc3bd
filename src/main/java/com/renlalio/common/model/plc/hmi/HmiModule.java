/*
 * An HMI panel configured in the project. The panel is known by its name, its HMI ID (the node
 * number the controller addresses it by), its address switch position (0 for a manually addressed
 * panel, which is then known by its IP address) and its MAC address. It shows the HMI page group
 * named by pageGroupName, starting on startPageName, and secures its connection with either the
 * panel's own certificate or one the user supplied. getConfigData is the entry the controller keeps
 * for the panel.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.data.ByteUtils;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;

public class HmiModule extends AdcModule {

    /**
     * Where the panel's certificate comes from: the one the panel generates, or one the user
     * supplied.
     */
    public enum CertificateType {
        device, user
    }

    /** Size of the controller's entry for a panel. */
    public static final int CONFIG_SIZE = 16;

    private String name;
    private String partNumber;
    private int nodeNumber;
    private int switchPosition;
    private String ipAddress = "0.0.0.0";
    private String macId;
    private String pageGroupName;
    private String startPageName;
    private CertificateType certificateType = CertificateType.device;
    private byte[] certificate;

    @XmlElement
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @XmlElement
    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /** The HMI ID of the panel. */
    @XmlElement
    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    /** The address switch position, 0 for a manually addressed panel. */
    @XmlElement
    public int getSwitchPosition() {
        return switchPosition;
    }

    public void setSwitchPosition(int switchPosition) {
        this.switchPosition = switchPosition;
    }

    @XmlElement
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** The MAC address as "00:1A:..."; null when unknown. */
    @XmlElement
    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    @XmlElement
    public String getPageGroupName() {
        return pageGroupName;
    }

    public void setPageGroupName(String pageGroupName) {
        this.pageGroupName = pageGroupName;
    }

    @XmlElement
    public String getStartPageName() {
        return startPageName;
    }

    public void setStartPageName(String startPageName) {
        this.startPageName = startPageName;
    }

    @XmlElement
    public CertificateType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateType certificateType) {
        this.certificateType = certificateType != null ? certificateType : CertificateType.device;
    }

    /** The user's certificate, or null. */
    @XmlElement
    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    @Override
    public String getDescription() {
        return "HMI " + name;
    }

    /**
     * The controller's entry for the panel, big-endian: HMI ID (2 bytes), switch position (2), IP
     * address (4), MAC address (6) and 2 reserved bytes.
     */
    @Override
    public DataBlock getConfigData() {
        return new DataBlock() {
            @Override
            public int getSize() {
                return CONFIG_SIZE;
            }

            @Override
            public byte[] getBytes() {
                byte[] data = new byte[CONFIG_SIZE];
                ByteUtils.writeShort(nodeNumber, data, 0);
                ByteUtils.writeShort(switchPosition, data, 2);
                byte[] ip = IpUtils.parseAddressBytes(ipAddress);
                System.arraycopy(ip, 0, data, 4, Math.min(4, ip.length));
                byte[] mac = HmiInfo.macToBytes(macId);
                System.arraycopy(mac, 0, data, 8, Math.min(6, mac.length));
                return data;
            }
        };
    }

    @Override
    public String toString() {
        return "HMI " + name + " (ID " + nodeNumber + ")";
    }
}
