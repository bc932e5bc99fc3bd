/*
 * A service on the Internet (or the local network) that the CPU uses as a client: an e-mail server,
 * a time server, a file server. The server is addressed by IP address (address type 0) or by name
 * (address type 1) and port; from the tag-based model version on, the address, name and port come
 * from data operands so that a program can change them. Services are numbered by id among the
 * PLC's services and named by the user.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public abstract class InternetService extends AdcExternalDeviceModule
        implements Copyable.Identifiable, Copyable.ChannelDictionary {

    private String deviceName = "";
    private int idNumber = -1;
    private int addressType = 0;
    private String ipAddress = "0.0.0.0";
    private String serverURI = "";
    private int port = 0;
    private int sessionTimeout = 30;
    private AdcDataOperand ipAddressTag;
    private AdcDataOperand serverNameTag;
    private AdcDataOperand tcpPortTag;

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

    /** 0 addresses the server by IP address, 1 by name. */
    @XmlElement
    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    @XmlElement
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @XmlElement
    public String getServerURI() {
        return serverURI;
    }

    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    @XmlElement
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** Seconds a session may stay idle. */
    @XmlElement
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    @XmlElement
    public AdcDataOperand getIpAddressTag() {
        return validateOperand(ipAddressTag);
    }

    public void setIpAddressTag(AdcDataOperand ipAddressTag) {
        this.ipAddressTag = ipAddressTag;
    }

    @XmlElement
    public AdcDataOperand getServerNameTag() {
        return validateOperand(serverNameTag);
    }

    public void setServerNameTag(AdcDataOperand serverNameTag) {
        this.serverNameTag = serverNameTag;
    }

    @XmlElement
    public AdcDataOperand getTcpPortTag() {
        return validateOperand(tcpPortTag);
    }

    public void setTcpPortTag(AdcDataOperand tcpPortTag) {
        this.tcpPortTag = tcpPortTag;
    }

    private AdcDataOperand validateOperand(AdcDataOperand operand) {
        return operand != null && operand.containsTag() ? operand : null;
    }

    /** Whether the service is a preset one whose server the user cannot change. */
    public boolean isPresetClient() {
        return false;
    }

    /** The short title of the service, e.g. "SMTP". */
    public String getServiceTitle() {
        return getTypeName();
    }

    @Override
    public String getSlaveIpAddress() {
        return addressType == 0 ? ipAddress : serverURI;
    }

    @Override
    protected String getDeviceTypeLabel() {
        return getServiceTitle().replaceAll("[^A-Za-z0-9]", "_") + "_Service";
    }

    /**
     * The address, name and port operands the service refers to.
     */
    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        for (AdcDataOperand operand : Arrays.asList(ipAddressTag, serverNameTag, tcpPortTag)) {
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

    /**
     * Reads a certificate file accepted by the filter.
     */
    public byte[] importCertificate(File file, Predicate<File> filter) throws IOException {
        if (file == null || !filter.test(file)) {
            throw new IOException("Certificate file not accepted: " + file);
        }
        return Files.readAllBytes(file.toPath());
    }

    @Override
    public String toString() {
        return "\nDeviceName=" + deviceName + ", Device ID=" + idNumber + ", server=" + getSlaveIpAddress() + ":" + port;
    }
}
