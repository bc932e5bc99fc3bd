/*
 * What an HMI panel found on the network reports about itself: its name, HMI ID, address switch
 * position, network settings, MAC address, device id and firmware version, and the ids of the
 * project it holds (origin, HMI instance and sync id). The settings dialogs edit a clone and send
 * the changed name and network settings to the panel; createModule turns a panel into an HMI
 * module of the project. Panels are the same when their MAC addresses are, and sort by name.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.IpUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Objects;

public class HmiInfo implements Serializable, Cloneable, Comparable<HmiInfo> {

    private String name;
    private String partNumber = "";
    private int hmiId;
    private int switchPosition;
    private String ipAddress;
    private String subnetMask = "255.255.255.0";
    private String defaultGateway = "0.0.0.0";
    private String macId;
    private int deviceId;
    private int fwVersion;
    private int projectOriginId;
    private int instanceId;
    private int syncId;
    private boolean available = true;

    /**
     * A panel known by name, HMI ID, IP address and MAC address ("00:1A:..."), e.g. the simulator.
     */
    public HmiInfo(String name, int hmiId, String ipAddress, String macId) {
        this.name = name;
        this.hmiId = hmiId;
        this.ipAddress = ipAddress;
        this.macId = macId;
    }

    /**
     * A panel as it answered a search.
     */
    public HmiInfo(String name, String partNumber, int hmiId, int switchPosition, String ipAddress, String subnetMask,
            String defaultGateway, String macId, int deviceId, int fwVersion) {
        this(name, hmiId, ipAddress, macId);
        this.partNumber = partNumber;
        this.switchPosition = switchPosition;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
        this.deviceId = deviceId;
        this.fwVersion = fwVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public int getHmiId() {
        return hmiId;
    }

    /** The address switch position, 0 when the panel is addressed manually. */
    public int getSwitchPosition() {
        return switchPosition;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public String getMacId() {
        return macId;
    }

    public byte[] getMacIdBytes() {
        return macToBytes(macId);
    }

    public int getDeviceId() {
        return deviceId;
    }

    /** The firmware version, one byte per part (major.minor.build.revision). */
    public int getFwVersion() {
        return fwVersion;
    }

    /** The HMI instance id of the project the panel holds, 0 when it holds none. */
    public Integer getInstanceId() {
        return instanceId;
    }

    public int getOriginId() {
        return projectOriginId;
    }

    public int getSyncId() {
        return syncId;
    }

    /**
     * Records the ids of the project just transferred to the panel.
     */
    public void setProjectIds(int projectOriginId, int instanceId, int syncId) {
        this.projectOriginId = projectOriginId;
        this.instanceId = instanceId;
        this.syncId = syncId;
    }

    /** Whether the panel answered; a panel of the project that did not is listed unavailable. */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Whether an HMI module of the open project is this panel: the same MAC address, or for a
     * module without one the same name.
     */
    public boolean isInProject() {
        AdcProject project = ProjectContext.getProject();
        if (project == null || project.getPlcConfig() == null) {
            return false;
        }
        return project.getPlcConfig().getHmiModules().stream().anyMatch(m -> (m.getMacId() != null)
                ? m.getMacId().equalsIgnoreCase(macId) : Objects.equals(m.getName(), name));
    }

    /**
     * Checks the name and network settings; a non-null hostAddress must also lie in the panel's
     * subnet. Throws IllegalArgumentException naming the first bad setting.
     */
    public boolean isNetworkValid(String hostAddress) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("The name is empty.");
        }
        long ip = toAddress(ipAddress, "IP address");
        long mask = toAddress(subnetMask, "subnet mask");
        if (mask == 0 || ((~mask & 0xFFFFFFFFL) & ((~mask & 0xFFFFFFFFL) + 1)) != 0) {
            throw new IllegalArgumentException("The subnet mask " + subnetMask + " is not valid.");
        }
        if ((ip & ~mask & 0xFFFFFFFFL) == 0 || (ip | mask) == 0xFFFFFFFFL) {
            throw new IllegalArgumentException("The IP address " + ipAddress + " is not a host address.");
        }
        if (defaultGateway != null && !defaultGateway.isEmpty() && !IpUtils.isZeroAddress(defaultGateway)
                && (toAddress(defaultGateway, "default gateway") & mask) != (ip & mask)) {
            throw new IllegalArgumentException("The default gateway " + defaultGateway + " is not in the subnet.");
        }
        if (hostAddress != null && (toAddress(hostAddress, "host address") & mask) != (ip & mask)) {
            throw new IllegalArgumentException("The IP address " + ipAddress + " is not in the subnet of " + hostAddress + ".");
        }
        return true;
    }

    private static long toAddress(String address, String what) {
        byte[] bytes = address != null ? IpUtils.parseAddressBytes(address) : new byte[0];
        if (bytes.length != 4) {
            throw new IllegalArgumentException("The " + what + " " + address + " is not valid.");
        }
        return IpUtils.addressToLong(address);
    }

    /**
     * The address the panel should have in the subnet of the local address: its own address when
     * it is already there, else the local network part joined with the panel's host part, or with
     * its switch position for a panel addressed by switch.
     */
    public String resolveIpAddress(InetAddress localAddress, String subnetMask) {
        long local = IpUtils.addressToLong(localAddress.getHostAddress());
        long mask = IpUtils.addressToLong(subnetMask);
        long ip = ipAddress != null ? IpUtils.addressToLong(ipAddress) : 0;
        if ((ip & mask) == (local & mask) && ip != local) {
            return ipAddress;
        }
        long host = switchPosition > 0 ? switchPosition : (ip & ~mask & 0xFFFFFFFFL);
        return IpUtils.intToAddress((int) ((local & mask) | (host & ~mask & 0xFFFFFFFFL)));
    }

    /**
     * An HMI module of the project for this panel.
     */
    public HmiModule createModule() {
        HmiModule module = new HmiModule();
        module.setName(name);
        module.setPartNumber(partNumber);
        module.setNodeNumber(hmiId);
        module.setSwitchPosition(switchPosition);
        module.setIpAddress(ipAddress);
        module.setMacId(macId);
        return module;
    }

    /**
     * The six bytes of a MAC address written as hex pairs separated by ':' or '-'; zeros for null.
     */
    static byte[] macToBytes(String macId) {
        byte[] bytes = new byte[6];
        if (macId != null) {
            String[] parts = macId.split("[:-]");
            for (int i = 0; i < Math.min(6, parts.length); i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim(), 16);
            }
        }
        return bytes;
    }

    @Override
    public HmiInfo clone() {
        try {
            return (HmiInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public int compareTo(HmiInfo other) {
        return String.CASE_INSENSITIVE_ORDER.compare(Objects.toString(name, ""), Objects.toString(other.name, ""));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HmiInfo)) {
            return false;
        }
        HmiInfo other = (HmiInfo) o;
        return macId != null ? macId.equalsIgnoreCase(other.macId) : (other.macId == null && Objects.equals(name, other.name));
    }

    @Override
    public int hashCode() {
        return macId != null ? macId.toLowerCase().hashCode() : Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name + " (" + ipAddress + ")";
    }
}
