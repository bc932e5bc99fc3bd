/*
 * Models one connection entry for a controller reached over Ethernet or USB. It holds the device's
 * identity, firmware, route and status data, plus a map from physical port ID to EthernetPort
 * records. The unqualified address, MAC and DHCP accessors all read or create the record keyed by
 * originator, so originator decides which physical port they describe. loadLinks and saveLinks
 * persist user-defined and VPN links as comma-separated lines through setLine and getLine.
 * updateFrom refreshes a link in place from a newer scan, while compareTo, equals and hashCode
 * identify links by physical port type, link source, address and company/agent.
 */
package com.renlalio.comm.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.renlalio.data.IpAddress;
import com.renlalio.data.IpUtils;
import unnamed.AppConfig;

/**
 * This class associates a project with an Ethernet/USB link, for the purpose of opening it.
 */
public class ProjectLink implements Cloneable, Comparable<ProjectLink>, PlcLink {
  /**
   * Read once when the class loads. Every new link copies the current value into portNumber, and
   * setLine falls back to it at parse time, so a later change affects only links created or parsed
   * afterwards.
   */
  public static int defaultPortNumber = AppConfig.getUdpPort();
  
  /**
   * Get the default "Project Links" file.
   * 
   * @return The file
   */
  public static File getDefaultLinkFile() {
    // The hidden directory is not created here. If it is absent, the PrintWriter in saveLinks
    // cannot create the file and throws an IOException.
    File p3000Dir = new File(System.getProperty("user.home"), ".P3000");
    return new File(p3000Dir, "user_ip");
  }
  
  /**
   * Load "Project Links" from a text file.
   * 
   * @apiNote The caller is responsible for checking the resulting list for duplicates.
   * 
   * @param file The file
   * 
   * @return The resulting list
   * 
   * @throws IOException If a read error occurs
   */
  public static List<ProjectLink> loadLinks(File file) throws IOException {
    List<ProjectLink> enetLinks = new ArrayList<>();
    // Try-with-resources closes the reader even when a read fails part way, so the IOException
    // propagates without leaking the file handle.
    try (BufferedReader bufReader = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8))) {
      String data;
      while ((data = bufReader.readLine()) != null) {
        // Trimming comes before the blank and '#' checks, so whitespace-only lines and indented
        // comments are skipped too.
        data = data.trim();
        
        /*
         * Skip blank and comment lines.
         */
        if (data.isEmpty() || data.startsWith("#")) {
          continue;
        }
        
        /*
         * Split the line in its parts.
         */
        ProjectLink item = new ProjectLink();
        // setLine parses the line. When IpUtils.normalizeIpv4 returns null for the first field,
        // accessIpAddress stays empty and the entry is dropped on the next line, so unreadable
        // addresses never reach the result list.
        item.setLine(data);
        if (!item.getAccessIpAddress().isEmpty()) {
          enetLinks.add(item);
        }
      }
    }
    
    return enetLinks;
  }
  
  /**
   * Save "Project Links" to a text file. Auto-discovered links are skipped.
   * 
   * @param file The file
   * @param items The links to be written
   * 
   * @throws IOException If a write error occurs
   */
  public static void saveLinks(File file, final List<? extends ProjectLink> items) throws IOException {
    try (PrintWriter pw = new PrintWriter(file, StandardCharsets.UTF_8)) {
      // Both header lines start with '#', so loadLinks skips them when the file is read back. They
      // document the two layouts getLine produces.
      pw.println("# [Remote] IP Address,Port Number");
      pw.println("# [VPN] IP Address,Port Number,Company ID,Company Name,Agent ID,Agent Name,API Version");
      for (ProjectLink item : items) {
        // Source 0 is the auto-discovered kind (see getLinkSourceStr). Those links come from
        // scanning, so only source 1 and 2 entries are written.
        if (item.getLinkSource() == 0) {
          continue;
        }
        
        pw.println(item.getLine());
      }
    }
  }
  
  /**
   * A value of 1 means Ethernet and 0 means USB. isUsb tests this field directly, and
   * getPhysicalPortType returns 0 at once when it is 0.
   */
  private int portType = 1;
  private int linkSource = 0;
  /**
   * Starts at 7, which getLinkStatusStr renders as "Browsing...", until setStatus or updateFrom
   * replaces it.
   */
  private int status = 7;
  private String plcId = "";
  private String plcName = "";
  private String cpuModel = "";
  private int hardwareVersion = 0;
  private int firmwareId = -1;
  private int firmwareVersion;
  private int fwProjVersion = -1;
  private int scanLibVersion = -1;
  private int immVersion;
  private String partNumber = "";
  private int routeGroup = 0;
  private int routeIndex = 0;
  private int routeSlot = 0;
  private int sramSize;
  /**
   * ID of the port record behind the unqualified getters and setters such as getIpAddress and
   * setMacAddress. Defaults to 1.
   */
  private int originator = 1;
  private int numberUserEthernetIfc = 1;
  /**
   * Keyed by physical port ID. The map is replaced wholesale by setExtendedEthernetPorts and
   * initExtendedEthernetPorts, merged by updateFrom, and deep-copied by clone.
   */
  private Map<Integer, EthernetPort> extendedEthernetPorts = new HashMap<>();
  private String mgmtIpAddress = "";
  private String mgmtPartNumber = "";
  /**
   * Address used to reach the device, parsed from the link file. It is separate from the port
   * record's own IP. getInetAddressPort and getLine use it for Ethernet links.
   */
  private String accessIpAddress = "";
  private String localIpAddress = "";
  private String scopeId = "";
  private int usbId = 0;
  private int usbSpeed = 0;
  private int firmwareMode = 0;
  private int messageFormat = 0;
  /**
   * Initialised from the static default at construction; setLine overrides it with any positive
   * port given in the file.
   */
  private int portNumber = defaultPortNumber;
  private int projectVersion;
  private byte systemStatus[];
  private AdcCompany company;
  private AdcAgent agent;
  private boolean simulatorMode = false;
  private boolean dtlsSupported = false;
  /** The reply timeout in seconds set for remote links; 0 keeps the default. */
  private int commTimeout = 0;

  public ProjectLink() {
  }

  /**
   * Copy constructor.
   */
  public ProjectLink(ProjectLink other) {
    // Fields are assigned one by one, so extendedEthernetPorts, systemStatus, company and agent
    // are shared with the source object. Use clone() when the copy needs its own port records.
    portType = other.portType;
    linkSource = other.linkSource;
    status = other.status;
    plcId = other.plcId;
    plcName = other.plcName;
    cpuModel = other.cpuModel;
    hardwareVersion = other.hardwareVersion;
    firmwareId = other.firmwareId;
    firmwareVersion = other.firmwareVersion;
    fwProjVersion = other.fwProjVersion;
    scanLibVersion = other.scanLibVersion;
    immVersion = other.immVersion;
    partNumber = other.partNumber;
    routeGroup = other.routeGroup;
    routeIndex = other.routeIndex;
    routeSlot = other.routeSlot;
    sramSize = other.sramSize;
    originator = other.originator;
    numberUserEthernetIfc = other.numberUserEthernetIfc;
    extendedEthernetPorts = other.extendedEthernetPorts;
    mgmtIpAddress = other.mgmtIpAddress;
    mgmtPartNumber = other.mgmtPartNumber;
    accessIpAddress = other.accessIpAddress;
    scopeId = other.scopeId;
    localIpAddress = other.localIpAddress;
    usbId = other.usbId;
    usbSpeed = other.usbSpeed;
    firmwareMode = other.firmwareMode;
    messageFormat = other.messageFormat;
    portNumber = other.portNumber;
    projectVersion = other.projectVersion;
    systemStatus = other.systemStatus;
    company = other.company;
    agent = other.agent;
    simulatorMode = other.simulatorMode;
    dtlsSupported = other.dtlsSupported;
    commTimeout = other.commTimeout;
  }

  /**
   * Construct a link with the given port type.
   * 
   * @param portType The port type
   */
  public ProjectLink(int portType) {
    // Only portType is set here; every other field keeps its declared default, including
    // portNumber taken from the current defaultPortNumber.
    setPortType(portType);;
  }

  public int getPortType() {
    return portType;
  }

  /**
   * Derive the port type from active port.
   * 
   * @return The port type
   */
  public int getPhysicalPortType() {
    // A link whose own portType is 0 reports 0 outright. Otherwise the originator's record
    // decides: bit 0x400 of its mask gives 0, and a missing record falls back to 1. Example:
    // portType 1, originator 2, record 2 with mask 0x0400 gives 0.
    return (portType == 0) ? 0
        : applyToPort(b-> b.getPortType(), originator, 1);
  }

  public int getLinkSource() {
    return linkSource;
  }

  public boolean getDhcpMode() {
    // Reads bit 0x4000 of the originator record's mask; returns false when that record does not
    // exist.
    return applyToPort(p-> p.getDhcpMode2(), originator, false);
  }

  public int getStatus() {
    return status;
  }

  public String getCpuModel() {
    return cpuModel;
  }

  public String getMacAddress() {
    // These addressing getters return "" rather than null when the originator has no record. This
    // lets callers such as isCpuConnection call isEmpty on the result directly.
    return applyToPort(b-> b.getMacAddress2(), originator, "");
  }

  public String getIpAddress() {
    return applyToPort(b-> b.getIpAddress(), originator, "");
  }

  public String getSubnetMask() {
    return applyToPort(b-> b.getSubnetMask(), originator, "");
  }

  public String getDefaultGateway() {
    return applyToPort(b-> b.getDefaultGateway(), originator, "");
  }

  public String getPrefDnsAddress() {
    // These DNS values can still be null. setPrefDnsAddress and setAltDnsAddress store their
    // argument as given, unlike the IP and MAC setters, which replace null with "".
    return applyToPort(b-> b.getPrefDnsAddress2(), originator, "");
  }

  public String getAltDnsAddress() {
    return applyToPort(b-> b.getAltDnsAddress2(), originator, "");
  }

  public int getPortMask() {
    // Raw mask of the originator's record, or 0 when there is none.
    return applyToPort(b-> b.getPortMask(), originator, 0);
  }

  public String getPlcId() {
    return plcId;
  }

  public String getPlcName() {
    return plcName;
  }

  public int getHardwareVersion() {
    return hardwareVersion;
  }

  public int getFirmwareId() {
    return firmwareId;
  }

  public int getFirmwareMode() {
    return firmwareMode;
  }

  public int getFwProjVersion() {
    return fwProjVersion;
  }

  public int getScanLibVersion() {
    return scanLibVersion;
  }

  public int getImmVersion() {
    return immVersion;
  }

  public String getPartNumber() {
    // Simulator mode masks the stored value. updateFrom copies through this getter, so refreshing
    // from a simulator link writes "SIM" into the target's partNumber.
    return simulatorMode ? "SIM" : partNumber;
  }

  public int[] getRoute() {
    // A fresh array is built on each call, so changing it does not touch the route fields. Use
    // setRoute to change them.
    return new int[] { routeGroup, routeIndex, routeSlot };
  }

  public int getSramSize() {
    return sramSize;
  }

  public String getMgmtIpAddress() {
    return mgmtIpAddress;
  }

  public String getMgmtPartNumber() {
    return mgmtPartNumber;
  }

  public int getMessageFormat() {
    return messageFormat;
  }

  public String getAccessIpAddress() {
    return accessIpAddress;
  }

  public String getScopeId() {
    return scopeId;
  }

  public String getLocalIpAddress() {
    return localIpAddress;
  }

  public int getUsbId() {
    return usbId;
  }

  public int getUsbSpeed() {
    return usbSpeed;
  }

  public int getPortNumber() {
    return portNumber;
  }

  /**
   * Get the ID of the port that originated this link.
   * 
   * @return The port ID
   */
  public int getOriginator() {
    return originator;
  }

  public int getNumberUserEthernetIfc() {
    return numberUserEthernetIfc;
  }

  public Map<Integer, EthernetPort> getExtendedEthernetPorts() {
    // Returns the live map. Callers that add or remove entries change this link's ports directly.
    return extendedEthernetPorts;
  }

  public int getProjectVersion() {
    return projectVersion;
  }

  public byte[] getSystemStatus() {
    // The array is returned by reference, so writes to it change this link's stored status bytes.
    return systemStatus;
  }

  public AdcCompany getCompany() {
    return company;
  }

  public AdcAgent getAgent() {
    return agent;
  }

  public boolean isDtlsSupported() {
    return dtlsSupported;
  }

  public void setPortType(int portType) {
    this.portType = portType;
  }

  public void setLinkSource(int linkSource) {
    this.linkSource = linkSource;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setCpuModel(String model) {
    cpuModel = model;
  }

  public void setMacAddress(String macAddress) {
    // The originator-based setters create the originator's record if it is missing. Set originator
    // first; otherwise the value lands in the record for the previous originator, port 1 by
    // default.
    getOrCreatePort(originator).setMacAddress2(macAddress);
  }

  public void setIpAddress(String ipAddress) {
    getOrCreatePort(originator).setIpAddress(ipAddress);
  }

  /**
   * Set the simulator mode.
   * 
   * @param simulatorMode The flag
   */
  public void setSimulatorMode(boolean simulatorMode) {
    this.simulatorMode = simulatorMode;
  }

  public void setSubnetMask(String subnetMask) {
    getOrCreatePort(originator).setSubnetMask(subnetMask);
  }

  public void setDefaultGateway(String defaultGateway) {
    getOrCreatePort(originator).setDefaultGateway(defaultGateway);
  }

  public void setPortMask(int portMask) {
    getOrCreatePort(originator).setPortMask(portMask);
  }
  
  /**
   * Inserts a blank record on first use. Its mask is 0, so the new port reads as type 1 (Ethernet)
   * and as open, because bit 0x1000 is clear.
   */
  private EthernetPort getOrCreatePort(int physicalPortId) {
    EthernetPort ep = extendedEthernetPorts.get(physicalPortId);
    if (ep == null) {
      ep = new EthernetPort();
      extendedEthernetPorts.put(physicalPortId, ep);
    }
    
    return ep;
  }

  public void setPlcId(String plcId) {
    this.plcId = plcId;
  }

  public void setPlcName(String plcName) {
    this.plcName = plcName;
  }

  public void setHardwareVersion(int hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
  }

  public void setFirmwareId(int firmwareId) {
    this.firmwareId = firmwareId;
  }

  public void setFirmwareMode(int firmwareMode) {
    this.firmwareMode = firmwareMode;
  }

  public void setFwProjVersion(int fwProjVersion) {
    this.fwProjVersion = fwProjVersion;
  }

  public void setScanLibVersion(int scanLibVersion) {
    this.scanLibVersion = scanLibVersion;
  }

  public void setImmVersion(int immVersion) {
    this.immVersion = immVersion;
  }

  public void setPartNumber(String partNumber) {
    this.partNumber = partNumber;
  }

  public void setRoute(int[] route) {
    // A null array or one of any other length is ignored silently, and the previous group, index
    // and slot stay.
    if (route != null && route.length == 3) {
      routeGroup = route[0];
      routeIndex = route[1];
      routeSlot = route[2];
    }
  }

  public void setSramSize(int sramSize) {
    this.sramSize = sramSize;
  }

  public void setMgmtIpAddress(String mgmtIpAddress) {
    this.mgmtIpAddress = mgmtIpAddress;
  }

  public void setMgmtPartNumber(String mgmtPartNumber) {
    this.mgmtPartNumber = mgmtPartNumber;
  }
  
  public void setMessageFormat(int messageFormat) {
    this.messageFormat = messageFormat;
  }

  public void setAccessIpAddress(String accessIpAddress) {
    this.accessIpAddress = accessIpAddress;
  }

  public void setScopeId(String scopeId) {
    this.scopeId = scopeId;
  }

  public void setLocalIpAddress(String localIpAddress) {
    this.localIpAddress = localIpAddress;
  }

  public void setUsbId(int usbId) {
    this.usbId = usbId;
  }

  public void setUsbSpeed(int usbSpeed) {
    this.usbSpeed = usbSpeed;
  }

  public void setPortNumber(int portNumber) {
    this.portNumber = portNumber;
  }
  
  public void setOriginator(int originator) {
    this.originator = originator;
  }

  public void setNumberUserEthernetIfc(int numberUserEthernetIfc) {
    this.numberUserEthernetIfc = numberUserEthernetIfc;
  }

  public void setExtendedEthernetPorts(Map<Integer, EthernetPort> extendedEthernetPorts) {
    this.extendedEthernetPorts = extendedEthernetPorts;
  }

  /**
   * Builds a fresh map from per-port vectors and replaces the current one; null or empty input
   * leaves the existing map untouched. Each vector must hold at least four elements: an entry
   * list, the MAC String, the mask Integer and the gateway String. Its entry list must hold at
   * least one entry, otherwise the get calls throw.
   */
  public void initExtendedEthernetPorts(Map<Integer, Vector<?>> portIfcData) {
    if (portIfcData != null && !portIfcData.isEmpty()) {
      setExtendedEthernetPorts(portIfcData.keySet().stream()
          .collect(Collectors.toMap(k-> k, k-> {
        Vector<?> info = portIfcData.get(k);
        
        int infoItemCount = info.size();

        /*
         * Base record is always present.
         */
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, String>> baseRecord = (List<Map.Entry<String, String>>) info.get(0);
        int baseItemCount = baseRecord.size();

        Map.Entry<String, String> baseItem = baseRecord.get(0);
        String ipAddress = baseItem.getKey();
        String subnetMask = baseItem.getValue();

        // The second entry's value must parse as an int. Example: an entry ("eth0", "2") yields
        // interface name eth0 and index 2; without that entry the name is "" and the index 0.
        Map.Entry<String, String> ifcItem = (baseItemCount > 1) ? baseRecord.get(1) : null;
        String ifcName = (ifcItem == null) ? "" : ifcItem.getKey();
        int ifcIndex = (ifcItem == null) ? 0 : Integer.parseInt(ifcItem.getValue());
        // Link-local and SLAAC addresses stay null when the list is shorter. isLinkLocal checks
        // for null before comparing.
        String linkLocalAddress = (baseItemCount > 2) ? baseRecord.get(2).getKey() : null;
        String slaacAddress = (baseItemCount > 3) ? baseRecord.get(3).getKey() : null;
          
        /*
         * Remaining records; those after index 3 are optional.
         */
        String macAddress = (String) info.get(1);

        // Element 2 must be an Integer. A null would fail when it is unboxed for the constructor's
        // int parameter.
        Integer portMask = (Integer) info.get(2);

        String defaultGateway = (String) info.get(3);

        String primaryDns = (infoItemCount > 4) ? (String) info.get(4) : "";

        String altDns = (infoItemCount > 5) ? (String) info.get(5) : "";

        String secondaryAddress = (infoItemCount > 6) ? (String) info.get(6) : "";

        String tertiaryAddress = (infoItemCount > 7) ? (String) info.get(7) : "";

        String quaternaryAddress = (infoItemCount > 8) ? (String) info.get(8) : "";

        // This constructor passes null for every flag, so the port's mask is exactly the supplied
        // value with no DHCP or enable bits altered.
        return new EthernetPort(ipAddress, subnetMask, macAddress, portMask,
            defaultGateway, primaryDns, altDns, ifcName, ifcIndex, linkLocalAddress, slaacAddress,
            secondaryAddress, tertiaryAddress, quaternaryAddress);
      })));
    }
  }

  public void setProjectVersion(int projectVersion) {
    this.projectVersion = projectVersion;
  }

  public void setSystemStatus(byte systemStatus[]) {
    this.systemStatus = systemStatus;
  }

  public int getFirmwareVersion() {
    // Example: a stored value of 0x8185 reads back as 0x0105.
    return firmwareVersion & ~0x8080; // clear bits 7 and 15
  }

  public void setFirmwareVersion(int firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  public void setCompany(AdcCompany company) {
    this.company = company;
  }

  public void setAgent(AdcAgent agent) {
    this.agent = agent;
  }

  public void setDtlsSupported(boolean dtlsSupported) {
    this.dtlsSupported = dtlsSupported;
  }

  /**
   * Get a name for this Ethernet Port suitable for list display.
   * 
   * @return The String
   */
  public String getConnectionStr() {
    return decorate(getConnectionAddress());
  }

  /**
   * Get a name for this Ethernet Port suitable for plain List Table display.
   * 
   * @return The String
   */
  public String getConnectionFullStr() {
    // Ethernet names get the '#' decoration. USB names instead get the route group appended unless
    // the link is a CPU connection, for example "USB 2.0 on group 2".
    String connName = getConnectionAddress();

    if (getPhysicalPortType() == 1) {
      return decorate(connName);
    } else {
      return isCpuConnection() ? connName : (connName + " on group " + routeGroup);
    }
  }

  /**
   * Get a name for this Ethernet Port suitable for list display with PLC name.
   * 
   * @return The String
   */
  public String getConnectionNameStr() {
    // The PLC name follows the decorated address with no space, as in "address#(name)".
    return getConnectionStr() + "(" + plcName + ")";
  }

  /**
   * Get the formatted port type name.
   * 
   * @return The String
   */
  public String getPortTypeStr() {
    if (getPhysicalPortType() == 1) {
      // The label is "Link Local" or "SLAAC" when accessIpAddress matches that address of the
      // originator's record. The result reads like "IPv6 SLAAC"; with no match it is just "IPv"
      // plus the version.
      String addrLabel = applyToPort(b-> b.getAddressLabel(accessIpAddress), originator, "");
      return "IPv" + getInetAddressPort().getVersion() + 
          (addrLabel.isEmpty() ? "" : (" " + addrLabel));
    } else {
      return getUsbSpeedLabel();
    }
  }

  /**
   * Is this object pointing to a non configurable CPU device regardless of port status?
   *
   * @return The flag
   */
  public boolean isCpuConnection() {
    String ipAddress = getIpAddress();
    // True in simulator mode, when the originator has no IP (no record or an empty string), or
    // when that IP equals the management IP. The last test is plain string equality, so
    // differently written forms of one address do not match.
    return simulatorMode || ipAddress.isEmpty() || mgmtIpAddress.equals(ipAddress);
  }
  
  public boolean isOpenModifiable() {
    // Requires originator above 1, a CPU part number, at least two non-USB ports, and the
    // originator among them. Example: ports {1, 2} with originator 2 gives true; with originator 1
    // it gives false.
    if (originator > 1 && isCpuDevice()) {
      List<Integer> physicalPortIds = getEthernetPortIds();
      if (physicalPortIds.size() > 1 && physicalPortIds.contains(originator)) {
        // The CPU has more than one port and the originating port is one of them
        return true;
      }
    }
    return false;
  }
  
  public boolean supportsUserDefinedRemotePort() {
    // Counts only records whose type is not 0, so a CPU with one Ethernet port and one USB-flagged
    // port does not qualify.
    if (isCpuDevice() && isExtendedPortsFormat() && 
        extendedEthernetPorts.values().stream().filter(p-> p.getPortType() != 0).count() > 1) {
      // The CPU must use the extended ports format and have more than one physical port
      return true;
    }
    return false;
  }

  /**
   * Get the record for a physical Ethernet port associated with this link.
   *
   * @param physicalPortId ID for the requested port
   *        
   * @return The port record, or null if there is none
   */
  public EthernetPort getExtendedEthernetPort(int physicalPortId) {
    // Returns null both when the map itself is null and when no record has the ID.
    return (extendedEthernetPorts != null) ? extendedEthernetPorts.get(physicalPortId) : null;
  }
  
  /**
   * Get physical ports associated with this link, sorted by ID. Ports of type 0 are excluded
   * from the list.
   * 
   * @return The list
   */
  public List<Integer> getEthernetPortIds() {
    // Keys are sorted ascending before filtering. Example: keys {3, 1, 2} where record 2 has mask
    // bit 0x400 give [1, 3].
    return extendedEthernetPorts.keySet().stream().sorted()
        .filter(k-> extendedEthernetPorts.get(k).getPortType() != 0)
        .collect(Collectors.toList());
  }

  /**
   * Get the Link Source as a string.
   * 
   * @return The String
   */
  public String getLinkSourceStr() {
    // Source 2 reads names from company and agent, which setLine creates for lines with six or
    // more fields. The trailing space is added before decorate, so a non-CPU link ends in " #".
    String linkSrcStr = (getLinkSource() == 2) ? 
        ("StrideLinx VPN [" + company.getName() + "] [" + agent.getName() + "] ") : 
          ((getLinkSource() == 0) ? "Auto-Discovered" : "Remote / User Defined");

    return decorate(linkSrcStr + " ");
  }

  /**
   * Get the Link Type as a string.
   * 
   * @return The full type descriptor
   * 
   * @see #getPortType()
   */
  public String getLinkTypeStr() {
    // Source 2 is labelled by company and agent. Otherwise USB ports show "USB", and Ethernet
    // ports show the IP version text from getPortTypeStr.
    String linkTypeStr = (getLinkSource() == 2) ? 
        ("VPN[" + company.getName() + "/" + agent.getName() + "]") : 
          ((getPhysicalPortType() == 0) ? "USB" : getPortTypeStr());

    return decorate(linkTypeStr + " ");
  }

  /**
   * Get the Link Status as a string.
   * 
   * @param hasApplicationAttached Flag selecting "Connected" rather than "Busy" for
   *        any other status
   *        
   * @return The status text
   */
  public String getLinkStatusStr(boolean hasApplicationAttached) {
    // Any value not listed, such as 1 or 8, counts as an active session. It shows "Connected" only
    // when the caller reports an attached application, otherwise "Busy".
    return (status == 0) ? "Available"
        : (status == 2) ? "Missing"
            : (status == 9) ? "Disconnected"
                : (status == 3) ? "Not Connectable"
                    : (status == 4) ? "Not Supported"
                        : (status == 6) ? "Network Error"
                            : (status == 7) ? "Browsing..."
                                : (status == 5) ? "Device Error"
                                    : hasApplicationAttached ? "Connected" : "Busy";
  }

  public int getTimeout() {
    return commTimeout > 0 ? commTimeout : 3;
  }

  /**
   * Sets the reply timeout of the link's open transport, in seconds.
   */
  public void setCommTimeout(int commTimeout) {
    this.commTimeout = commTimeout;
  }

  public int getTryCount() {
    return 3;
  }

  /**
   * Get timeout considering retries.
   * 
   * @return The timeout
   */
  public int getPlcTimeout() {
    // One first attempt plus getTryCount retries, each allowed getTimeout: 3 * (3 + 1) = 12.
    return getTimeout() * (getTryCount() + 1);
  }

  public int getPingCycleTime() {
    return 3;
  }

  public String getMacId() {
    String value;
    // Ethernet links use the originator's MAC. USB links use the MAC of the lowest-numbered
    // non-USB port, or "" when none exists.
    if (getPhysicalPortType() == 1) {
      value = getMacAddress();
    } else {
      List<Integer> physicalPortIds = getEthernetPortIds();
      value = physicalPortIds.isEmpty() ? "" :
          applyToPort(b-> b.getMacAddress2(), physicalPortIds.get(0), "");
    }
    return value;
  }

  public IpAddress getInetAddressPort() {
    List<Integer> physicalPortIds = getEthernetPortIds();
    int portType = getPhysicalPortType();
    // Ethernet links use accessIpAddress. Otherwise the address comes from the first non-USB port,
    // and is null when there is none.
    String ipAddress =
        (portType == 1) ? accessIpAddress :
          (physicalPortIds.isEmpty() ? null : getExtendedPortIpAddress(physicalPortIds.get(0)));
    int portNumber =
        (portType == 1) && (linkSource == 1) ?
            this.portNumber : -1;
    return new IpAddress(ipAddress, portNumber);
  }

  /**
   * Get the simulator mode.
   * 
   * @return The flag
   */
  public boolean isSimulatorMode() {
    return simulatorMode;
  }

  /**
   * Get a table line representation of this object.
   * 
   * @return The line
   */
  public String getLine() {
    // VPN links write all seven fields named in the saveLinks header; others write just address
    // and port. Names must not contain commas, because setLine splits on every comma.
    return (getLinkSource() == 2) ? 
        (getAccessIpAddress() + "," +
            getPortNumber() + "," +
            company.getPublicId() + "," +
            company.getName() + "," +
            agent.getPublicId() + "," +
            agent.getName() + "," +
            agent.getSourceVersion() +
            "") :
        (accessIpAddress + "," + portNumber);
  }

  public void setLine(String line) {
    String[] tokens = line.split(",");
    // Every parsed line becomes an Ethernet, user-defined link before the fields are read. The
    // six-field check later upgrades it to VPN.
    portType = 1;
    if (tokens != null && tokens.length > 0) {
      linkSource = 1;

      // When the address does not normalise, accessIpAddress and portNumber keep their previous
      // values.
      String ipAddr = IpUtils.normalizeIpv4(tokens[0]);
      if (ipAddr != null) {
        accessIpAddress = ipAddr;
        portNumber = defaultPortNumber;
        if (tokens.length > 1) {
          try {
            int portNum = Integer.valueOf(tokens[1]);
            if (portNum > 0) {
              portNumber = portNum;
            }
          } catch (NumberFormatException nfex) {
            // Do nothing
          }
        }
      }
      // Fields 3 to 6 hold company public ID, company name, agent public ID and agent name. This
      // branch runs even when the address failed to normalise; loadLinks then drops such a line.
      if (tokens.length >= 6) {
        setLinkSource(2);
        // The optional seventh field is applied to both company and agent. A non-numeric value is
        // not caught here and leaves loadLinks as an unchecked exception.
        int apiVersion = (tokens.length >= 7) ? Integer.parseInt(tokens[6]) : 1;
        company = new AdcCompany();
        company.setPublicId(tokens[2]);
        company.setName(tokens[3]);
        company.setSourceVersion(apiVersion);
        agent = new AdcAgent();
        agent.setPublicId(tokens[4]);
        agent.setName(tokens[5]);
        agent.setSourceVersion(apiVersion);
      }
    }
  }

  /**
   * Compare by port type, link source, IP address and finally company and agent.
   */
  @Override
  public int compareTo(ProjectLink projectLink) {
    /*
     * Sort by portType first, linkType second, IP address third
     */
    int myPhysicalPortType = getPhysicalPortType();
    int paePhysicalPortType = projectLink.getPhysicalPortType();
    
    // USB (0) sorts before Ethernet (1), because the physical types are subtracted in this order.
    if (myPhysicalPortType != paePhysicalPortType) {
      return (myPhysicalPortType - paePhysicalPortType);
    }

    int myLinkSource = getLinkSource();
    int paeLinkSource = projectLink.getLinkSource();
    if (myLinkSource != paeLinkSource) {
      // The subtraction is reversed, so higher sources come first: VPN (2), then user-defined (1),
      // then auto-discovered (0). Example: this 2 against other 1 gives -1.
      return (-myLinkSource + paeLinkSource);
    }

    IpAddress myIp = getInetAddressPort();
    IpAddress paeIp = projectLink.getInetAddressPort();

    // Addresses come from getInetAddressPort, so USB links compare by their first Ethernet port's
    // IP and VPN links by accessIpAddress.
    int diff = myIp.compareAddresses(paeIp);

    // For VPN links only
    if (diff == 0 && (company != null) && (company != projectLink.company)) {
      // Company and agent break address ties only when this link has them and the other link holds
      // a different object.
      diff = company.compareTo(projectLink.company);
    }
    if (diff == 0 && (agent != null) && (agent != projectLink.agent)) {
      diff = agent.compareTo(projectLink.agent);
    }

    return diff;
  }

  /**
   * Calculate the weighted hashCode of interesting fields. Same input at this
   * point will always generate the same result.
   */
  @Override
  public int hashCode() {
    // Combines the same parts compareTo checks. For VPN links the company and agent public IDs are
    // mixed in, and setLine guarantees both exist for source 2.
    return 7 * getPhysicalPortType()
        + 17 * getLinkSource()
        + 23 * getInetAddressPort().hashCode()
        + ((getLinkSource() != 2) ? 
            0 
            : 3 * (company.getPublicId() + agent.getPublicId()).hashCode());
  }
  
  /**
   * Two ProjectLinks are considered equal if they have the same non auto-discovered link
   * source or the same MAC address, and are either both USB or compare as equal.
   */
  @Override
  public boolean equals(Object obj) {
    // The pattern-matching instanceof also binds the argument as other, and rejects null.
    if (!(obj instanceof ProjectLink other)) {
      return false;
    }
    // Needs the same non-zero source or the same originator MAC, and also both links USB or
    // comparing equal. Example: two USB links with equal MACs are equal whatever their addresses.
    return (((linkSource != 0) && (linkSource == other.linkSource))
        || getMacAddress().equals(other.getMacAddress())) //
        && (((getPhysicalPortType() == 0)
            && (other.getPhysicalPortType() == 0))
            || (compareTo(other) == 0));
  }
    
  /**
   * Get a copy of this ProjectLink
   * 
   * @return The copy
   */
  @Override
  public ProjectLink clone() {
    try {
      // Object.clone copies fields shallowly; the map is then rebuilt from per-record copies, so
      // port edits on the copy do not reach this link. systemStatus, company and agent stay
      // shared.
      ProjectLink copy = (ProjectLink) super.clone();
      copy.extendedEthernetPorts = new HashMap<>();
      for (Map.Entry<Integer, EthernetPort> entries : extendedEthernetPorts.entrySet()) {
        copy.extendedEthernetPorts.put(entries.getKey(), entries.getValue().copy());
      }
      return copy;
    } catch (Exception ex) {
      // Cloneable is implemented, so the checked exception cannot arise here; it is turned into an
      // error rather than declared.
      throw new InternalError();
    }
  }
  
  /**
   * Update this link with the data of the given one.
   * 
   * @param other The new connection
   */
  public void updateFrom(ProjectLink other) {
    // Device data is refreshed, but portType, linkSource, accessIpAddress, portNumber, company and
    // agent are not touched, so the link keeps the identity that equals and compareTo rely on.
    setUsbId(other.getUsbId());
    setUsbSpeed(other.getUsbSpeed());
    setMgmtIpAddress(other.getMgmtIpAddress());
    setMessageFormat(other.getMessageFormat());
    
    setLocalIpAddress(other.getLocalIpAddress());
    setCpuModel(other.getCpuModel());
    setFirmwareId(other.getFirmwareId());
    setFwProjVersion(other.getFwProjVersion());
    setImmVersion(other.getImmVersion());    
    setPlcId(other.getPlcId());
    setPlcName(other.getPlcName());
    setPartNumber(other.getPartNumber());
    setMgmtPartNumber(other.getMgmtPartNumber());
    setRoute(other.getRoute());
    setSramSize(other.getSramSize());    
    setStatus(other.getStatus());    
    setOriginator(other.getOriginator());
    setNumberUserEthernetIfc(other.getNumberUserEthernetIfc());
    
    // Existing records are updated in place, so references to them held elsewhere see the new
    // values. New IDs adopt the source's record object itself, which is then shared with the
    // source.
    Map<Integer,  EthernetPort> newPorts = other.getExtendedEthernetPorts();    
    Set<Integer> newKeySet = newPorts.keySet();
    for (Integer k : newKeySet) {
      EthernetPort newEnetPort = newPorts.get(k);
      EthernetPort oldEnetPort = extendedEthernetPorts.get(k);
      if (oldEnetPort != null) {
        oldEnetPort.copyFrom(newEnetPort);
      } else {
        extendedEthernetPorts.put(k, newEnetPort);
      }
    }
    
    // Remove ports that are no longer present
    for (Iterator<Integer> i = extendedEthernetPorts.keySet().iterator(); i.hasNext();) {
      if (!newKeySet.contains(i.next())) {
        i.remove();
      }
    }
  }

  /**
   * Determine if this device is a real CPU.
   * 
   * @return The flag
   */
  public boolean isCpuDevice() {
    try {
      // Parses the first three characters after the first '-'. Example: "ABC-123X" gives 123 and
      // returns true, while "ABC-000" returns false. No dash, a short segment or non-digits
      // throws, which is caught and yields false.
      return Integer.parseInt(mgmtPartNumber.split("-")[1].substring(0, 3)) != 0;
    } catch (Exception ex) {
      // Do nothing
    }
    return false;
  }
  
  /**
   * Determine if this device is a USB one
   * 
   * @return The link type
   */
  public boolean isUsb() {
    return portType == 0;
  }

  /**
   * Determine if given Firmware Mode represents FULL mode.
   * 
   * @return Flag indicating if FULL FW mode is active for current project
   */
  public boolean isFullMode() {
    // Firmware mode is a bit set: 1 service, 2 full, 4 system. Several can be set at once, so
    // these tests are independent.
    return (getFirmwareMode() & 2) != 0;
  }

  /**
   * Determine if given Firmware Mode represents SERVICE mode.
   * 
   * @return Flag indicating if SERVICE FW mode for current project
   */
  public boolean isServiceMode() {
    return (getFirmwareMode() & 1) != 0;
  }

  /**
   * Determine if given Firmware Mode represents SYSTEM mode.
   * 
   * @return Flag indicating if SYSTEM FW mode is active for current project
   */
  public boolean isSystemMode() {
    return (getFirmwareMode() & 4) != 0;
  }
  
  /**
   * Get the SRAM size index from bits 2 and 3 of the hardware version.
   * 
   * @return 0, 1, 2 or 3
   */
  public int getSramSizeIndex() {
     // Example: a hardware version of 0x0C gives 3, and 0x04 gives 1.
     return (hardwareVersion >>> 2) & 3;
  }
  
  /**
   * Determine if this ProjectLink was built using the extended ports message format.
   * 
   * @return The flag
   */
  public boolean isExtendedPortsFormat() {
    return messageFormat == 1;
  }
  
  /**
   * Get the IP address from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortIpAddress(Integer physicalPortId) {
    return applyToPort(b-> b.getIpAddress(), physicalPortId, "");
  }
  
  /**
   * Get the net mask from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortSubnetMask(Integer physicalPortId) {
    return applyToPort(b-> b.getSubnetMask(), physicalPortId, "");
  }
  
  /**
   * Get the default gateway from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortDefaultGateway(Integer physicalPortId) {
    return applyToPort(b-> b.getDefaultGateway(), physicalPortId, "");
  }
  
  /**
   * Get the MAC address from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortMacAddress(int physicalPortId) {
    return applyToPort(u-> u.getMacAddress2(), physicalPortId, "");
  }
  
  /**
   * Get the dhcpCapable flag from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public boolean isExtendedPortDhcpCapable(Integer physicalPortId) {
    return applyToPort(b-> b.isDhcpCapable(), physicalPortId, false);
  }
  
  /**
   * Get the dhcpMode flag from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public boolean getExtendedPortDhcpMode(Integer physicalPortId) {
    return applyToPort(b-> b.getDhcpMode2(), physicalPortId, false);
  }
  
  /**
   * Get the dnsDhcpMode flag from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public boolean getExtendedPortDnsDhcpMode(Integer physicalPortId) {
    return applyToPort(b-> b.getDnsDhcpMode(), physicalPortId, false);
  }
  
  /**
   * Get the Preferred DNS IP address from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortPrefDnsIpAddress(Integer physicalPortId) {
    return applyToPort(b-> b.getPrefDnsAddress2(), physicalPortId, "");
  }
  
  /**
   * Get the Alternate DNS IP address from the given physical port id.
   * 
   * @param physicalPortId The identifier
   * 
   * @return The requested value
   */
  public String getExtendedPortAltDnsIpAddress(Integer physicalPortId) {
    return applyToPort(b-> b.getAltDnsAddress2(), physicalPortId, "");
  }
  
  /**
   * Set the IP address for the given physical port id.
   * 
   * @param ipAddress The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortIpAddress(String ipAddress, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setIpAddress(ipAddress);
  }
  
  /**
   * Set the net mask for the given physical port id.
   * 
   * @param subnetMask The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortSubnetMask(String subnetMask, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setSubnetMask(subnetMask);
  }
  
  /**
   * Set the default gateway for the given physical port id.
   * 
   * @param defaultGateway The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortDefaultGateway(String defaultGateway, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setDefaultGateway(defaultGateway);
  }
  
  /**
   * Set the Preferred DNS IP address for the given physical port id.
   * 
   * @param prefDnsAddress The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortPrefDnsIpAddress(String prefDnsAddress, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setPrefDnsAddress(prefDnsAddress);
  }
  
  /**
   * Set the Alternate DNS IP address for the given physical port id.
   * 
   * @param altDnsAddress The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortAltDnsIpAddress(String altDnsAddress, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setAltDnsAddress(altDnsAddress);
  }
  
  /**
   * Set OPEN state for the given physical port id.
   * 
   * @param state The parameter
   * @param physicalPortId The identifier
   */
  public void setExtendedPortOpenState(boolean state, Integer physicalPortId) {
    getOrCreatePort(physicalPortId).setOpenState(state);
  }
  
  /**
   * Determine if the port with the given id is open.
   * 
   * @param portId The port to check for
   * 
   * @return True if the port exists and is open
   */
  public boolean isOpen(int portId) {
    // A missing record reports closed, while a freshly created blank record reports open.
    return applyToPort(b-> b.isOpen(), portId, false);
  }
  
  /**
   * Get the settings of all open ports whose port type is not 0.
   * 
   * @return The map
   */
  public Map<Integer, EthernetPort> getOpenEnetPortSettings() {
    // The map is new, but its values are the live records, so changing one changes this link's
    // port.
    return extendedEthernetPorts.entrySet().stream()
        .filter(p-> p.getValue().getPortType() != 0 && p.getValue().isOpen())
        .collect(Collectors.toMap(e-> e.getKey(), e-> e.getValue()));
  }

  /**
   * Get the first closed port whose IP address starts with "10.20.".
   * 
   * @return The port ID, or 0 if there is none
   */
  public int getRemotePortId() {
    // "First" follows HashMap iteration order, not the lowest ID. Stream.of wraps a single record,
    // so anyMatch just tests that record. Because 0 means none found, a port with ID 0 cannot be
    // told apart from none.
    return Integer.valueOf(extendedEthernetPorts.entrySet().stream()
      .filter(es-> Stream.of(es.getValue())
          .anyMatch(b-> b.getPortType() != 0 && !b.isOpen() && b.getIpAddress().startsWith("10.20.")))
      .map(p-> p.getKey())
      .findFirst().orElse(0));
  }
  
  /**
   * Default dump method.
   */
  @Override
  public String toString() {
    // The VPN branch reads the names through getCompany and getAgent, which setLine sets for every
    // source-2 line.
    return "AdcProjectLink::"
        + "portType=" + getPortType() + ((getPortType() == 0)
            ? (", usbId=" + getUsbId())
            : "") + //
        ", ipAddr=" + getIpAddress() + //
        ", subnetMask=" + getSubnetMask() + //
        ", defaultGateway=" + getDefaultGateway() + //
        ", dhcpMode=" + getDhcpMode() + //
        ", macAddress=" + getMacAddress() + //
        ", cpuModel=" + getCpuModel() + //
        ", mgmtIpAddr=" + getMgmtIpAddress() + //
        ", accessIpAddr=" + getAccessIpAddress() + //
        ", mgmtPartNumber=" + getMgmtPartNumber() + //
        ", firmwareMode=" + getFirmwareMode() + //
        ((getLinkSource() == 2) ? (", company=" + getCompany().getName() + ", agent="
            + getAgent().getName()) : "");
  }

  /**
   * Return a summary String of multi port info.
   * 
   * @return The String
   */
  public String getSummary() {
    // Each port prints through EthernetPort.toString, which shows only the low byte of its mask.
    return "src=" + originator + ", mgmt=" + mgmtIpAddress + ", " + extendedEthernetPorts.toString();
  }

  public boolean isLinkLocal(String addr) {
    // Only non-USB ports are searched, and the match is exact string equality against the stored
    // link-local address.
    for (Integer p : getEthernetPortIds()) {
      ProjectLink.EthernetPort ep = getExtendedEthernetPort(p);
      if (ep.getLinkLocalAddress() != null && ep.getLinkLocalAddress().equals(addr)) {
        return true;
      }
    }
    return false;
  }

  protected String decorate(String string) {
    // The '#' suffix marks links that do not point at a CPU connection, as decided by
    // isCpuConnection.
    return isCpuConnection() ? string : (string + "#");
  }
  
  private String getUsbSpeedLabel() {
    // A speed of 0 reads as "USB 2.0"; any other value reads as "USB 1.1".
    return getUsbSpeed() == 0 ? "USB 2.0" : "USB 1.1";
  }

  private String getConnectionAddress() {
    // Simulator mode takes precedence over the port type, so a simulator link always shows "SIM".
    return isSimulatorMode() ? 
        "SIM" :
        ((getPhysicalPortType() == 1) ?
            getInetAddressPort().toString() :
              getUsbSpeedLabel());
  }
  
  /**
   * Apply the given function to the specified EthernetPort.
   * 
   * @param operation The function to apply
   * @param id The port ID
   * @param dft Default value when the port cannot be found
   * 
   * @return The result
   */
  private <T> T applyToPort(Function<EthernetPort, T> operation, int id, T dft) {
    EthernetPort port = extendedEthernetPorts.get(id);
    // The operation runs only for an existing record, so lambdas never see null. Missing IDs yield
    // the caller's default.
    return (port != null) ? operation.apply(port) : dft;
  }

  /**
   * Stores the settings of a single Ethernet port.
   */
  public static class EthernetPort implements Cloneable {
    /**
     * Address fields start as "" so a blank record created by getOrCreatePort never returns null
     * from them.
     */
    private String ipAddress = "";
    private String subnetMask = "";
    private String defaultGateway = "";
    private String macAddress = "";
    /**
     * Bits used in this class: 0x8000 DHCP capable, 0x4000 DHCP mode, 0x1000 not open, 0x800 DNS
     * DHCP mode, 0x400 port type 0, 0x200 secondary enabled, 0x100 primary enabled, 0x80
     * auto-configured.
     */
    private int portMask = 0;
    private String prefDnsAddress = "";
    private String altDnsAddress = "";
    private String ifcName = "";
    private int ifcIndex;
    private String linkLocalAddress = "";
    private String slaacAddress = "";
    private String secondaryAddress = "";
    private String tertiaryAddress = "";
    private String quaternaryAddress = "";

    /**
     * Used only by getOrCreatePort, which fills in values through the setters afterwards.
     */
    private EthernetPort() {
    }

    public EthernetPort(String ipAddress, String subnetMask, String macAddress,
        int portMask, String defaultGateway, String prefDnsAddress,
        String altDnsAddress, String ifcName, int ifcIndex,
        String linkLocalAddress, String slaacAddress, String secondaryAddress,
        String tertiaryAddress, String quaternaryAddress) {

      // MAC and mask are set first so the flag steps that follow act on the supplied mask. Null
      // flags leave its bits unchanged.
      setMacAndPortMask(macAddress, portMask);
      applyIpSettings(ipAddress, subnetMask, defaultGateway, prefDnsAddress, altDnsAddress, null, null);
      applyExtendedSettings(ifcName, ifcIndex, linkLocalAddress, slaacAddress,
          secondaryAddress, null, tertiaryAddress, quaternaryAddress, null, null);
    }

    public EthernetPort(EthernetPort ondPort, String ipAddress, String subnetMask,
        String defaultGateway, String prefDnsAddress, String altDnsAddress, boolean dhcpMode,
        boolean dnsDhcpMode) {

      // Takes MAC and mask from the existing port, then applies the new addresses and flags.
      // Interface name, index and extended addresses stay at their defaults.
      setMacAndPortMask(ondPort.macAddress, ondPort.portMask);
      applyIpSettings(ipAddress, subnetMask, defaultGateway, prefDnsAddress, altDnsAddress,
          dhcpMode, dnsDhcpMode);
    }
    
    private void setMacAndPortMask(String macAddress, int portMask) {
      this.macAddress = macAddress;
      this.portMask = portMask;
    }
    
    private void applyIpSettings(String ipAddress, String subnetMask, String defaultGateway,
    String prefDnsAddress, String altDnsAddress, Boolean dhcpMode, Boolean dnsDhcpMode) {
      setIpAddress(ipAddress);
      setSubnetMask(subnetMask);
      setDefaultGateway(defaultGateway);
      setPrefDnsAddress(prefDnsAddress);
      setAltDnsAddress(altDnsAddress);
      
      // Runs last so the DHCP and DNS-DHCP bits override whatever the mask already held.
      applyFlags(dhcpMode, dnsDhcpMode);
    }
    
    private void applyExtendedSettings(String ifcName, int ifcIndex, String linkLocalAddress, String slaacAddress,
        String secondaryAddress, Boolean primaryEnabled, String tertiaryAddress, String quaternaryAddress,
        Boolean secondaryEnabled, Boolean autoConfigured) {
      
      setIfcName(ifcName);
      setIfcIndex(ifcIndex);
      setLinkLocalAddress(linkLocalAddress);
      setSlaacAddress(slaacAddress);
      setSecondaryAddress(secondaryAddress);
      setTertiaryAddress(tertiaryAddress);
      setQuaternaryAddress(quaternaryAddress);
      applyPortFlags(primaryEnabled, secondaryEnabled, autoConfigured);
    }
    
    private void copyFrom(EthernetPort p) {
      setMacAndPortMask(p.getMacAddress2(), p.getPortMask());
      applyIpSettings(p.getIpAddress(), p.getSubnetMask(), p.getDefaultGateway(), p.getPrefDnsAddress2(),
          p.getAltDnsAddress2(), p.getDhcpMode2(), p.getDnsDhcpMode());

      // Extended settings are taken only when the source has an interface name. Otherwise this
      // record keeps its own interface data and extended addresses.
      String ifcName = p.getIfcName();
      if (ifcName != null && !ifcName.isEmpty()) {
        applyExtendedSettings(ifcName, p.getIfcIndex(), p.getLinkLocalAddress(), p.getSlaacAddress(), p.getSecondaryAddress(),
            p.isPrimaryEnabled(), p.getTertiaryAddress(), p.getQuaternaryAddress(), //
            p.isSecondaryEnabled(), p.isAutoConfigured());
      }
    }

    public EthernetPort copy() {
      try {
        // Object.clone copies fields shallowly; they are Strings and ints, so the copy can be
        // changed independently.
        return (EthernetPort) super.clone();
      } catch (CloneNotSupportedException ex) {
        throw new InternalError(ex);
      }
    }

    public String getIpAddress() {
      return ipAddress;
    }

    public String getSubnetMask() {
      return subnetMask;
    }

    public String getDefaultGateway() {
      return defaultGateway;
    }

    public String getPrefDnsAddress2() {
      return prefDnsAddress;
    }

    public String getAltDnsAddress2() {
      return altDnsAddress;
    }

    public String getMacAddress2() {
      return macAddress;
    }

    public int getPortType() {
      // Bit 0x400 marks the port as type 0; every other mask reads as type 1. Example: 0x0500
      // gives 0, and 0x0100 gives 1.
      return ((portMask & 0x400) != 0)
          ? 0
          : 1;
    }

    public String getIfcName() {
      return ifcName;
    }

    public int getIfcIndex() {
      return ifcIndex;
    }

    public String getLinkLocalAddress() {
      return linkLocalAddress;
    }

    public String getSlaacAddress() {
      return slaacAddress;
    }

    public String getSecondaryAddress() {
      return secondaryAddress;
    }

    public String getTertiaryAddress() {
      return tertiaryAddress;
    }

    public String getQuaternaryAddress() {
      return quaternaryAddress;
    }

    public boolean isDhcpCapable() {
      return (portMask & 0x8000) != 0;
    }
    
    public boolean getDhcpMode2() {
      return (portMask & 0x4000) != 0;
    }
    
    public boolean getDnsDhcpMode() {
      return (portMask & 0x800) != 0;
    }
    
    public boolean isSecondaryEnabled() {
      return (portMask & 0x200) != 0;
    }

    public boolean isPrimaryEnabled() {
      return (portMask & 0x100) != 0;
    }
    
    public boolean isAutoConfigured() {
      return (portMask & 0x80) != 0;
    }
    
    private String getAddressLabel(String address) {
      IpAddress ipAddr = new IpAddress(address, -1);
      // Addresses are compared as IpAddress objects with port -1, so differently written forms can
      // still match. Link-local is checked before SLAAC, so it wins when both are equal.
      return Arrays.stream(new String[][] { 
              { linkLocalAddress,  "Link Local"}, 
              { slaacAddress,  "SLAAC"} 
          })
          .filter(m-> ipAddr.equals(new IpAddress(m[0], -1)))
          .map(n-> n[1])
          .findFirst().orElse("");
    }

    private int getPortMask() {
      return portMask;
    }

    private void setIpAddress(String ipAddress) {
      // These setters store "" instead of null, which keeps the getters safe to call isEmpty or
      // startsWith on.
      this.ipAddress = (ipAddress != null) ? ipAddress : "";
    }

    private void setSubnetMask(String subnetMask) {
      this.subnetMask = (subnetMask != null) ? subnetMask : "";
    }

    private void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = (defaultGateway != null) ? defaultGateway : "";
    }

    private void setMacAddress2(String macAddress) {
      this.macAddress = (macAddress != null) ? macAddress : "";
    }

    private void setPrefDnsAddress(String prefDnsAddress) {
      this.prefDnsAddress = prefDnsAddress;
    }

    private void setAltDnsAddress(String altDnsAddress) {
      this.altDnsAddress = altDnsAddress;
    }

    private void applyFlags(Boolean dhcpMode, Boolean dnsDhcpMode) {
      // DHCP mode can only change on a DHCP capable port
      if (dhcpMode != null && (portMask & 0x8000) != 0) {
        // Example: mask 0x8000 with DHCP mode true becomes 0xC000; mask 0x0000 stays 0x0000
        // because the port is not DHCP capable.
        portMask = dhcpMode ? (portMask | 0x4000) : (portMask & ~0x4000);
      }
      if (dnsDhcpMode != null) {
        portMask = dnsDhcpMode ? (portMask | 0x800) : (portMask & ~0x800);
      }
    }

    private void setIfcName(String ifcName) {
      this.ifcName = (ifcName != null) ? ifcName : "";
    }

    private void setIfcIndex(int ifcIndex) {
      this.ifcIndex = ifcIndex;
    }

    private void setLinkLocalAddress(String linkLocalAddress) {
      this.linkLocalAddress = linkLocalAddress;
    }

    private void setSlaacAddress(String slaacAddress) {
      this.slaacAddress = slaacAddress;
    }

    private void setSecondaryAddress(String secondaryAddress) {
      this.secondaryAddress = (secondaryAddress != null) ? secondaryAddress : "";
    }

    private void setTertiaryAddress(String tertiaryAddress) {
      this.tertiaryAddress = (tertiaryAddress != null) ? tertiaryAddress : "";
    }
    
    private void setQuaternaryAddress(String quaternaryAddress) {
      this.quaternaryAddress = (quaternaryAddress != null) ? quaternaryAddress : "";
    }

    private void applyPortFlags(Boolean primaryEnabled, Boolean secondaryEnabled,
        Boolean autoConfigured) {
      if (primaryEnabled != null) {
        // Runs before the secondary flag, which changes only bit 0x200.
        portMask = primaryEnabled ? (portMask | 0x100) : (portMask
            & ~0x100);
      }
      if (secondaryEnabled != null) {
        portMask =
            (secondaryEnabled ? (portMask | 0x200)
                : (portMask
                & ~0x200));
      }
      if (autoConfigured != null) {
        portMask = autoConfigured ? (portMask | 0x80) : (portMask & ~0x80);
      }
    }
    
    private void setPortMask(int portMask) {
      this.portMask = portMask;
    }
    
    // Bit 0x1000 is set while the port is not open
    private void setOpenState(boolean remoteOpen) {
      // Example: opening a port with mask 0x1000 leaves 0x0000; closing a port with mask 0x0000
      // gives 0x1000.
      this.portMask = remoteOpen ? (portMask & ~0x1000 ) : (portMask | 0x1000);
    }
    
    private boolean isOpen() {
      return (portMask & 0x1000) == 0;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof EthernetPort)) {
        return false;
      }

      EthernetPort other = (EthernetPort) obj;

      // IP and subnet are compared as exact strings; gateway and DNS use IpUtils address
      // comparison, MAC uses its hex comparison, and the mask must match exactly. Interface and
      // extended address fields are ignored.
      return other.ipAddress.equals(ipAddress) && other.subnetMask.equals(subnetMask)
          && IpUtils.addressesEqual(other.defaultGateway, defaultGateway)
          && IpUtils.hexEqual(other.macAddress, macAddress) && (other.portMask == portMask)
          && IpUtils.addressesEqual(other.prefDnsAddress, prefDnsAddress)
          && IpUtils.addressesEqual(other.altDnsAddress, altDnsAddress);
    }

    @Override
    public String toString() {
      // Only the low byte of the mask is printed. Example: 0x4085 prints as "0x85", hiding the
      // DHCP mode bit.
      return ipAddress + "/" + macAddress + ", mask=0x" + Integer.toHexString(portMask & 0xFF);
    }

    @Override
    public Object clone() {
      // Delegates to copy(), so both routes give the same shallow field copy.
      return copy();
    }
  }
}
