/*
 * Holds the settings of one Ethernet port as a bean whose getters are exposed to XML binding, and
 * encodes them into byte blocks for a controller. After construction, init supplies the port id,
 * the data blocks, per-mode timeout descriptions and capability flags. It then builds the
 * status-bit provider, so getStatusBits only works after init. The inner DataBlock classes read
 * the outer fields each time getBytes runs, so they always encode the current settings.
 * PortConfigData writes tagged sections ("EN", "IP", "MT", "WS"), and CpuCommData and
 * ModuleCommData fill fixed offsets. Every encoder needs timeout infos for the current mode.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.ByteUtils;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

import unnamed.AbstractProjectDictionary;
import unnamed.CompilationResult;
import unnamed.ErrorLogger;
import unnamed.EthernetPortDictionary;
import unnamed.FirmwareFeatures;
import unnamed.SafeCall;

public class AdcEthernetPort implements Copyable, AdcCommPort {

	/**
	 * The ordinal is the stored integer, through getConfigurationMode and setConfigurationMode, so
	 * reordering these constants changes what saved values mean. The mode also selects which byte
	 * layout each data block writes.
	 */
	public enum ConfigurationMode {
		LEGACY_CONFIG_SETTINGS, USER_DEFINED_CONFIG_SETTINGS;
	}

    /**
     * Also the initial ipv6SubnetPrefix. PortConfigData writes it as a single byte when IPv6 is
     * static.
     */
    public static final Integer DEFAULT_IPV6_SUBNET_PREFIX = 64;

	private String name = "";
	private String buffFullTagName = "";
	private ConfigurationMode configMode = ConfigurationMode.LEGACY_CONFIG_SETTINGS;
	private int supportedFeatures = Integer.MIN_VALUE;
	private int portSecurity = 0;
	private boolean ipv6Allowed;
	private int ipMode = 0; // 2: static
	private int ipv6Mode = 0; // 2: static
	private String ipAddress = "0.0.0.0";
	private String ipv6Address = "2000::";
	private String subnetMask = "255.255.255.0";
	private String defaultGateway = "0.0.0.0";
	private String ipv6DefaultGateway = "2000::";
	private String macAddress = "00 00 00 00 00 00";
    private Integer ipv6SubnetPrefix = DEFAULT_IPV6_SUBNET_PREFIX;
    private boolean ipv6GatewayRa = true;
	/**
	 * isDnsStatic requires this to be 2, and isDnsAvailable treats 1 as DNS being available
	 * whatever the preferred address holds.
	 */
	private int dnsMode = 2 /*ENETPRT_DNS_MODE_STATIC*/;
	private int ipv6DnsMode = 2 /*ENETPRT_DNS_MODE_STATIC*/;
	private String dnsPrefIpAddress = "0.0.0.0";
	private String dnsAltIpAddress = "0.0.0.0";
	private String dnsPrefIpv6Address = "2000::";
    private String dnsAltIpv6Address = "2000::";
	private int nodeAddress = 1;
	private int dataQueryTimeout = 0;
	private int modbusTcpPort = 502;
	private int heartbeatTimeout = 0;
	private boolean nodeAddressOption = false;
	private boolean dataQueryTimeoutOption = false;
	private boolean modbusTcpPortOption = false;
	private boolean heartbeatTimeoutOption = false;
	private boolean xferWithProjectOption = false;
	private boolean webServerOption = false;
	private boolean mobileOption = false;
	private boolean webServerPasswordOption = false;
	private int webServerPort = 80;
	private String webServerAccount = "";
	/**
	 * Kept as a char array. getWebServerPasswordString turns null into "", and PortConfigData
	 * encodes it as ISO-8859-1 bytes.
	 */
	private char[] webServerPassword = new char[0];
	private boolean logOffOption = false;
	private int webTimeOutInMin = 10;

	private boolean programmingEnabled = true;

    private boolean routing;

    private boolean rs485Wire2Option = false;
	private String heartbeatAlarmTagName = "";

	private int portId;
	private DataBlock commData;
	private DataBlock configData;
    private boolean external;
    private boolean userDefCapable;
    /**
     * Keyed by configuration mode. init replaces both maps with the ones it is given. The encoders
     * call getUnit on the entry for the current mode without a null check, so a missing entry
     * makes getBytes throw NullPointerException.
     */
    private Map<ConfigurationMode, EnetTimeoutInfo> dataQueryTimeoutInfos = new HashMap<>();
    private Map<ConfigurationMode, EnetTimeoutInfo> heartbeatTimeoutInfos = new HashMap<>();
    /**
     * Set only through the constructor. The first init call consumes it to load default timeouts
     * and clears it, so later init calls keep the user's timeouts.
     */
    private boolean pendingInit;
    private EthernetStatusBits statusBits;
    private boolean altDnsAvailable;
    private boolean routingAllowed;

    /**
     * Describes one timeout setting for a mode: display texts, allowed range, default, whether it
     * may be empty, and a unit. The encoders multiply the stored timeout by the unit, so a timeout
     * of 5 with unit 1000 is written as 5000.
     */
    public static class EnetTimeoutInfo implements Serializable {
		private String rangeText;
		private String unitText;
		private int[] range;
		private Integer defaultValue;
		private int unit;
		private boolean allowEmpty;

		/**
		 * Stores the range array itself, and getRange returns that same array, so changes made by
		 * a caller are seen here.
		 */
		public EnetTimeoutInfo(String rangeText, String unitText, int[] range, Integer defaultValue, int unit,
				boolean allowEmpty) {
			this.rangeText = rangeText;
			this.unitText = unitText;
			this.range = range;
			this.defaultValue = defaultValue;
			this.unit = unit;
			this.allowEmpty = allowEmpty;
		}

		public String getRangeText() {
			return rangeText;
		}

		public String getUnitText() {
			return unitText;
		}

		public int[] getRange() {
			return range;
		}

		public Integer getDefaultValue() {
			return defaultValue;
		}

		public int getUnit() {
			return unit;
		}

		public boolean allowsEmpty() {
			return allowEmpty;
		}

	}

	/**
	 * <pre>
	 * an port configuration instance marks an ethernet port
	 * </pre>
	 */
	public AdcEthernetPort() {
	}

	/**
	 * Passing true makes the next init fill both timeouts and their option flags from the infos
	 * for the mode current at that time.
	 */
	public AdcEthernetPort(boolean pendingInit) {
	    this.pendingInit = pendingInit;
    }

	/**
	 * Run the steps in this order: store the context, clear the alternate DNS if unsupported,
	 * apply pending defaults, then build statusBits from the external flag. Calls to getStatusBits
	 * before init hit a null statusBits.
	 */
	public void init(int portId, DataBlock commData, DataBlock configData,
			Map<ConfigurationMode, EnetTimeoutInfo> dataQueryTimeoutInfos,
			Map<ConfigurationMode, EnetTimeoutInfo> heartbeatTimeoutInfos, boolean external, boolean userDefCapable,
			boolean altDnsAvailable, boolean routingAllowed, boolean ipv6Allowed) {
		this.portId = portId;
		this.commData = commData;
		this.configData = configData;
		this.external = external;
		this.userDefCapable = userDefCapable;
		this.altDnsAvailable = altDnsAvailable;
		this.dataQueryTimeoutInfos = dataQueryTimeoutInfos;
		this.heartbeatTimeoutInfos = heartbeatTimeoutInfos;
        this.routingAllowed = routingAllowed;
        this.ipv6Allowed = ipv6Allowed;

        if (!altDnsAvailable) {
            dnsAltIpAddress = "0.0.0.0";
        }

		// The flag is cleared first, so the defaults apply once. An option is switched on exactly
		// when its info does not allow an empty value. getDefaultValue is unboxed into an int, so
		// a null default throws here.
		if (pendingInit) {
			pendingInit = false;
			ConfigurationMode configModeEnum = getConfigModeEnum();
			EnetTimeoutInfo dataQueryTimeoutInfo = this.getDataQueryTimeoutInfo(configModeEnum);
			if (dataQueryTimeoutInfo != null) {
				this.setDataQueryTimeoutOption(!dataQueryTimeoutInfo.allowsEmpty());
				this.setDataQueryTimeout(dataQueryTimeoutInfo.getDefaultValue());
			}
			EnetTimeoutInfo heartbeatTimeoutInfo = this.getHeartbeatTimeoutInfo(configModeEnum);
			if (heartbeatTimeoutInfo != null) {
				this.setHeartbeatTimeoutOption(!heartbeatTimeoutInfo.allowsEmpty());
				this.setHeartbeatTimeout(heartbeatTimeoutInfo.getDefaultValue());
			}

		}

		// With base 0x41 and no prefix, bits 0x41, 0x42 and 0x43 get the plain labels and 0x42 is
		// the buffer-full bit. With base 0x51, bits 0x51 to 0x53 get labels prefixed with "Remote
		// ".
		statusBits = new EthernetStatusBits(external ? 0x41 : 0x51, external ? "" : "Remote");
	}

	/**
	 * Getters marked XmlElement are the properties bound to XML. Getters without it, such as
	 * getBuffFullTagName and getWebServerPassword, are left out of that mapping.
	 */
	@Override
	@XmlElement
	public String getName() {
		return name;
	}

	public String getBuffFullTagName() {
		return buffFullTagName;
	}

	@XmlElement
	public int getConfigurationMode() {
		// The mode is stored as its ordinal: LEGACY_CONFIG_SETTINGS gives 0 and
		// USER_DEFINED_CONFIG_SETTINGS gives 1.
		return configMode.ordinal();
	}

	@XmlElement
	public int getSupportedFeatures() {
		return supportedFeatures;
	}

	@Override
	@XmlElement
	public int getPortSecurity() {
		return portSecurity;
	}

	@XmlElement
	public int getIpMode() {
		return ipMode;
	}

    @XmlElement
    public int getIpv6Mode() {
        return ipv6Mode;
    }

	@XmlElement
	public String getIpAddress() {
		return ipAddress;
	}

    @XmlElement
    public String getIpv6Address() {
        return ipv6Address;
    }

	@XmlElement
	public String getSubnetMask() { 
		return subnetMask; }

	@XmlElement
	public Integer getIpv6SubnetPrefix() {
		return ipv6SubnetPrefix;
	}

	@XmlElement
	public String getDefaultGateway() {
		return defaultGateway;
	}

    @XmlElement
    public String getIpv6DefaultGateway() {
        return ipv6DefaultGateway;
    }

    @XmlElement
    public boolean isIpv6GatewayRA() {
        return ipv6GatewayRa;
    }

	@XmlElement
	public String getMacAddress() {
		return macAddress;
	}

	@XmlElement
	public int getDnsMode() {
		return dnsMode;
	}

    @XmlElement
    public int getIpv6DnsMode() {
        return ipv6DnsMode;
    }

	@XmlElement
	public String getDnsPrefIpAddress() {
		return dnsPrefIpAddress;
	}

	@XmlElement
	public String getDnsPrefIpv6Address() {
		return dnsPrefIpv6Address;
	}

	@XmlElement
	public String getDnsAltIpAddress() {
		return dnsAltIpAddress;
	}

    @XmlElement
    public String getDnsAltIpv6Address() {
        return dnsAltIpv6Address;
    }

	@XmlElement
	public int getNodeAddress() {
		return nodeAddress;
	}

	@Override
	@XmlElement
	public int getDataQueryTimeout() {
		return dataQueryTimeout;
	}

	@XmlElement
	public int getModbusTcpPort() {
		return modbusTcpPort;
	}

	@XmlElement
	public int getHeartbeatTimeout() {
		return heartbeatTimeout;
	}

	@XmlElement
	public boolean getNodeAddressOption() {
		return nodeAddressOption;
	}

	@XmlElement
	public boolean getDataQueryTimeoutOption() {
		return dataQueryTimeoutOption;
	}

	@XmlElement
	public boolean getModbusTcpPortOption() {
		return modbusTcpPortOption;
	}

	@XmlElement
	public boolean getHeartbeatTimeoutOption() {
		return heartbeatTimeoutOption;
	}

	@XmlElement
	public boolean getRs485Wire2Option() {
		return rs485Wire2Option;
	}

	public String getHeartbeatAlarmTagName() {
		return heartbeatAlarmTagName;
	}

	public boolean getXferWithProjectOption() {
		return xferWithProjectOption;
	}

	@XmlElement
	public boolean getWebServerOption() {
		return webServerOption;
	}

	@XmlElement
	public boolean getMobileOption() {
		return mobileOption;
	}

	@XmlElement
	public int getWebServerPort() {
		return webServerPort;
	}

	@XmlElement
	public boolean getWebServerPasswordOption() {
		return webServerPasswordOption;
	}

	@XmlElement
	public String getWebServerAccount() {
		return webServerAccount;
	}

	public char[] getWebServerPassword() {
		return webServerPassword;
	}

	/**
	 * Bound to XML in place of the char array. A null array reads as "".
	 */
	@XmlElement
	public String getWebServerPasswordString() {
		return webServerPassword == null ? "" : new String(webServerPassword);
	}

	@XmlElement
	public boolean getLogOffOption() {
		return logOffOption;
	}

	@XmlElement
	public int getWebTimeOutInMin() {
		return webTimeOutInMin;
	}

	@XmlElement
	public boolean isProgrammingEnabled() {
		return programmingEnabled;
	}

    @XmlElement
    public boolean isRouting() {
        return routing;
    }

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setBuffFullTagName(String buffFullTagName) {
		this.buffFullTagName = buffFullTagName;
	}

	/**
	 * Indexes ConfigurationMode.values(), so only 0 and 1 are accepted. Any other value throws
	 * ArrayIndexOutOfBoundsException and leaves the mode unchanged.
	 */
	public void setConfigurationMode(int i) {
		configMode = ConfigurationMode.values()[i];
	}

	public void setSupportedFeatures(int supportedFeatures) {
		this.supportedFeatures = supportedFeatures;
	}

	public void setPortSecurity(int portSecurity) {
		this.portSecurity = portSecurity;
	}

	public void setIpMode(int ipMode) {
		this.ipMode = ipMode;
	}

    public void setIpv6Mode(int ipv6Mode) {
        this.ipv6Mode = ipv6Mode;
    }

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public void setIpv6SubnetPrefix(Integer ipv6SubnetPrefix) {
		this.ipv6SubnetPrefix = ipv6SubnetPrefix;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

    public void setIpv6DefaultGateway(String ipv6DefaultGateway) {
        this.ipv6DefaultGateway = ipv6DefaultGateway;
    }

    public void setIpv6GatewayRA(boolean ipv6GatewayRa) {
        this.ipv6GatewayRa = ipv6GatewayRa;
    }

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setDnsMode(int dnsMode) {
		this.dnsMode = dnsMode;
	}

    public void setIpv6DnsMode(int ipv6DnsMode) {
        this.ipv6DnsMode = ipv6DnsMode;
    }

	public void setDnsPrefIpAddress(String dnsPrefIpAddress) {
		this.dnsPrefIpAddress = dnsPrefIpAddress;
	}

    public void setDnsPrefIpv6Address(String dnsPrefIpv6Address) {
        this.dnsPrefIpv6Address = dnsPrefIpv6Address;
    }

	public void setDnsAltIpAddress(String dnsAltIpAddress) {
		this.dnsAltIpAddress = dnsAltIpAddress;
	}

    public void setDnsAltIpv6Address(String dnsAltIpv6Address) {
        this.dnsAltIpv6Address = dnsAltIpv6Address;
    }

	public void setNodeAddress(int nodeAddress) {
		this.nodeAddress = nodeAddress;
	}

	public void setDataQueryTimeout(int dataQueryTimeout) {
		this.dataQueryTimeout = dataQueryTimeout;
	}

	public void setModbusTcpPort(int modbusTcpPort) {
		this.modbusTcpPort = modbusTcpPort;
	}

	public void setHeartbeatTimeout(int heartbeatTimeout) {
		this.heartbeatTimeout = heartbeatTimeout;
	}

	public void setNodeAddressOption(boolean nodeAddressOption) {
		this.nodeAddressOption = nodeAddressOption;
	}

	public void setDataQueryTimeoutOption(boolean dataQueryTimeoutOption) {
		this.dataQueryTimeoutOption = dataQueryTimeoutOption;
	}

	public void setModbusTcpPortOption(boolean modbusTcpPortOption) {
		this.modbusTcpPortOption = modbusTcpPortOption;
	}

	public void setHeartbeatTimeoutOption(boolean heartbeatTimeoutOption) {
		this.heartbeatTimeoutOption = heartbeatTimeoutOption;
	}

	public void setRs485Wire2Option(boolean rs485Wire2Option) {
		this.rs485Wire2Option = rs485Wire2Option;
	}

	public void setHeartbeatAlarmTagName(String heartbeatAlarmTagName) {
		this.heartbeatAlarmTagName = heartbeatAlarmTagName;
	}

	public void setXferWithProjectOption(boolean xferWithProjectOption) {
		this.xferWithProjectOption = xferWithProjectOption;
	}

	public void setWebServerOption(boolean webServerOption) {
		this.webServerOption = webServerOption;
	}

	public void setMobileOption(boolean mobileOption) {
		this.mobileOption = mobileOption;
	}

	public void setWebServerPort(int webServerPort) {
		this.webServerPort = webServerPort;
	}

	public void setWebServerPasswordOption(boolean webServerPasswordOption) {
		this.webServerPasswordOption = webServerPasswordOption;
	}

	public void setWebServerAccount(String webServerAccount) {
		this.webServerAccount = webServerAccount;
	}

	public void setWebServerPassword(char[] webServerPassword) {
		this.webServerPassword = webServerPassword;
	}

	/**
	 * Throws NullPointerException on a null password, unlike the getter, which maps null to "".
	 */
	public void setWebServerPasswordString(String password) {
		this.webServerPassword = password.toCharArray();
	}

	public void setLogOffOption(boolean logOffOption) {
		this.logOffOption = logOffOption;
	}

	public void setWebTimeOutInMin(int webTimeOutInMin) {
		this.webTimeOutInMin = webTimeOutInMin;
	}

	public void setProgrammingEnabled(boolean programmingEnabled) {
		this.programmingEnabled = programmingEnabled;
	}

    public void setRouting(boolean routing) {
        this.routing = routing;
    }

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("AdcEthernetPort::");
		out.append("macAddress=");
		out.append(this.getMacAddress());
		out.append(", ipAddr=");
		out.append(this.getIpAddress());
		out.append(", subnetMask=");
		out.append(this.getSubnetMask());
		out.append(", defaultGateway=");
		out.append(this.getDefaultGateway());

		return out.toString();
	}

	@Override
	public int getPortId() {
		return portId;
	}

	@Override
	public int getCommType() {
		return 1;
	}

	@Override
	public boolean isExternal() {
		return external;
	}

    public boolean isUserDefCapable() {
        return userDefCapable;
    }

	/**
	 * True for external ports and for user-defined configuration. It decides whether the WS
	 * section is written and whether the buffer-full bit is reported.
	 */
	public boolean isOpen() {
		return external || configMode == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
	}

	public boolean isDnsAvailable() {
		return FirmwareFeatures.Feature.DNS.isEnabled()
				&& (ipMode == 0 || dnsMode == 1 || dnsPrefIpAddress != null && !dnsPrefIpAddress.isEmpty() && !dnsPrefIpAddress.equals("0.0.0.0"));
	}

	/**
	 * Stricter than isDnsAvailable. ipMode must be non-zero and dnsMode exactly 2, with a real
	 * preferred address, so ipMode 0 or dnsMode 1 alone never counts as static.
	 */
	public boolean isDnsStatic() {
		return FirmwareFeatures.Feature.DNS.isEnabled()
				&& ipMode != 0 && dnsMode == 2 && dnsPrefIpAddress != null && !dnsPrefIpAddress.isEmpty() && !dnsPrefIpAddress.equals("0.0.0.0");
	}

	public boolean isAltDnsAvailable() {
		return altDnsAvailable;
	}

    public boolean isRoutingAllowed() {
        return routingAllowed;
    }

    public boolean isIPv6Allowed() {
        return ipv6Allowed;
    }

    public ConfigurationMode getConfigModeEnum() {
		return configMode;
	}

	public void setConfigModeEnum(ConfigurationMode configMode) {
		this.configMode = configMode;
	}

	/**
	 * This port type reports no transmit timeout and no transmit delay.
	 */
	@Override
	public int getTransmitTimeout() {
		return 0;
	}

	@Override
	public int getTransmitDelay() {
		return 0;
	}

	@Override
	public DataBlock getCommData() {
		return commData;
	}

	/**
	 * Only external ports build their local config from the compilation result, the module and
	 * this port. Other ports return an empty LocalConfigData.
	 */
	@Override
	public DataBlock getLocalConfigData(CompilationResult l, AdcExternalCommModule module, Map<Integer, AdcIoStatusItem> modEIBBitMap) {
		return external ? new AdcCommPort.LocalConfigData(l, module, this, modEIBBitMap) : new AdcCommPort.LocalConfigData();
	}

	@Override
	public DataBlock getConfigData() {
		return configData;
	}

	/**
	 * Returns null when no info is registered for the mode. init checks for null, but the encoders
	 * do not.
	 */
	public EnetTimeoutInfo getDataQueryTimeoutInfo(ConfigurationMode configMode) {
		return dataQueryTimeoutInfos.get(configMode);
	}

	public EnetTimeoutInfo getHeartbeatTimeoutInfo(ConfigurationMode configMode) {
		return heartbeatTimeoutInfos.get(configMode);
	}

	@Override
	public AbstractProjectDictionary<?> getDictionary(AdcProject project) {
		return EthernetPortDictionary.getInstance(project);
	}

    public Set<Integer> getStatusBits() {
        return statusBits.getStatusBits();
    }

	EthernetStatusBits getStatusBitsProvider() {
	    return statusBits;
	}

    /**
     * Object.clone copies the fields, so the copy shares the original's maps, data blocks,
     * password array and statusBits. That statusBits object still reads isOpen and portId of the
     * original. Any failure is rethrown as InternalError.
     */
    @Override
	public AdcEthernetPort clone() {

		try {
			return (AdcEthernetPort) super.clone();

		}
		catch (Exception e) {
			throw new InternalError();
		}
	}

    /**
     * An inner class, so it reads the enclosing port's isOpen and portId each time it is asked
     * rather than copying them.
     */
    class EthernetStatusBits extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst {
        
		/**
		 * Entry i is labelled as bit base + i, so the order matters. Index 1 has to stay the
		 * buffer-full entry, because bufferFullBit is base + 1.
		 */
		private final String[] statusBitNames = new String[] {
				"Ethernet Heartbeat Timeout Bit",
				"Ethernet Port Buffer Full Bit (95% Full)",
				"Ethernet Port Ready Bit"
		};
		private final Map<Integer, String> statusBitLabels = new HashMap<>();
		
		private final int bufferFullBit;

        private EthernetStatusBits(int base, String descrPrefix) {
			bufferFullBit = base + 1;
			// A null or empty prefix adds nothing, and any other prefix is followed by one space.
			String prefix = descrPrefix == null || descrPrefix.isEmpty() ? "" : descrPrefix + " ";
			IntStream.range(0, statusBitNames.length).forEach(i -> statusBitLabels.put(base + i, prefix + statusBitNames[i]));
		}

		@Override
		public String getStatusBitLabel(int bit) {
			return statusBitLabels.get(bit);
		}

		/**
		 * Returns a new map each call. It holds one entry from the buffer-full bit to portId when
		 * the port is open, and is empty otherwise.
		 */
		@Override
		public Map<Integer, Integer> getBufferFullBitPortIdMap() {
			Map<Integer, Integer> map = new HashMap<>();
			if (isOpen()) {
				map.put(bufferFullBit, portId);
			}
			return map;
		}

		/**
		 * Returns the key set view of the label map, so it is the three bits set in the
		 * constructor.
		 */
		private Set<Integer> getStatusBits() {
			return statusBitLabels.keySet();
		}

	}

	/**
	 * A fixed-offset block whose layout depends on the port. External ports use 64 bytes, legacy
	 * mode 4, user-defined mode with ipMode 2 uses 12, and user-defined mode with any other ipMode
	 * uses 0.
	 */
	public class CpuCommData extends DataBlock {

		public CpuCommData() {
			super();
		}

		@Override
		public int getSize() {
			// Checks run in order: external first, then legacy, then the static-IP test. An
			// external port is 64 bytes in either mode, and a user-defined port with ipMode 1 is 0
			// bytes.
			return AdcEthernetPort.this.external ? 64 : AdcEthernetPort.this.configMode == ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : AdcEthernetPort.this.ipMode == 2 ? 12 : 0;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();
			// Both units are read before branching, so a missing info for the current mode throws
			// even on the user-defined path, which writes no timeout.
			int dataQueryTimeoutMultiplier = AdcEthernetPort.this.getDataQueryTimeoutInfo(AdcEthernetPort.this.configMode).getUnit();
			int heartbeatTimeoutMultiplier = AdcEthernetPort.this.getHeartbeatTimeoutInfo(AdcEthernetPort.this.configMode).getUnit();
			if (AdcEthernetPort.this.external) {
				int ipMode = AdcEthernetPort.this.getIpMode();
				if (ipMode == 2) {
					// External layout: with ipMode 2, the address, mask and gateway go at offsets
					// 8, 12 and 16. With ipMode 1, an int 1 goes at 20. The scaled query timeout
					// goes at 24, the heartbeat at 28 only when its option is on, and the Modbus
					// TCP port at 32.
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getIpAddress()), bytes, 8);
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getSubnetMask()), bytes, 12);
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getDefaultGateway()), bytes, 16);
				}
				if (ipMode == 1) {
					ByteUtils.writeInt(1, bytes, 20);
				}
				ByteUtils.writeInt(AdcEthernetPort.this.getDataQueryTimeout() * dataQueryTimeoutMultiplier, bytes, 24);
				if (AdcEthernetPort.this.getHeartbeatTimeoutOption()) {
					ByteUtils.writeInt(AdcEthernetPort.this.getHeartbeatTimeout() * heartbeatTimeoutMultiplier, bytes, 28);
				}
				ByteUtils.writeInt(AdcEthernetPort.this.getModbusTcpPort(), bytes, 32);
			}
			else if (AdcEthernetPort.this.configMode == ConfigurationMode.LEGACY_CONFIG_SETTINGS) {
				// Legacy layout is two shorts: the scaled data query timeout at 0 and the scaled
				// heartbeat at 2. Both are written whatever their option flags say.
				ByteUtils.writeShort(AdcEthernetPort.this.getDataQueryTimeout() * dataQueryTimeoutMultiplier, bytes, 0);
				ByteUtils.writeShort(AdcEthernetPort.this.getHeartbeatTimeout() * heartbeatTimeoutMultiplier, bytes, 2);
			}
			else if (AdcEthernetPort.this.configMode == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
				// User-defined layout fills only for ipMode 2, with address, mask and gateway at
				// 0, 4 and 8, which matches the 12 bytes getSize reports. Other modes report size
				// 0 and write nothing.
				if (AdcEthernetPort.this.getIpMode() == 2) {
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getIpAddress()), bytes, 0);
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getSubnetMask()), bytes, 4);
					ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getDefaultGateway()), bytes, 8);
				}
			}

			return bytes;
		}

	}

	/**
	 * A fixed 32-byte layout. Address, mask and gateway always go at 4, 8 and 12 whatever ipMode
	 * is. The timeouts at 18 and 20 are written as stored, without any unit multiplier.
	 */
	public class ModuleCommData extends DataBlock {

		public ModuleCommData() {
			super();
		}

		@Override
		public int getSize() {
			return 32;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();

			ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getIpAddress()), bytes, 4);
			ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getSubnetMask()), bytes, 8);
			ByteUtils.copyBytes(IpUtils.parseAddress(AdcEthernetPort.this.getDefaultGateway()), bytes, 12);

			if (AdcEthernetPort.this.getIpMode() == 1) {
				ByteUtils.writeShort(1, bytes, 16);
			}

			ByteUtils.writeShort(AdcEthernetPort.this.getDataQueryTimeout(), bytes, 18);
			ByteUtils.writeShort(AdcEthernetPort.this.getHeartbeatTimeout(), bytes, 20);
			ByteUtils.writeShort(AdcEthernetPort.this.getModbusTcpPort(), bytes, 22);

			return bytes;
		}

	}

	/**
	 * Builds a stream of tagged sections, each a two-letter tag followed by a short length and its
	 * body. The bytes come from whatever is written, not from getSize.
	 */
	public class PortConfigData extends DataBlock {

		public PortConfigData() {
			super();
		}

		@Override
		public int getAddressSize() {
			return 0;
		}

		@Override
		public int getSize() {
			// Starts at 10, adds 60 for external ports and 12 for ipMode 2. For example, an
			// external port with static IP reports 82.
			int size = 10;
			if (AdcEthernetPort.this.external) {
				size += 60;
			}
			if (AdcEthernetPort.this.ipMode == 2) {
				size += 12;
			}
			return size;
		}

		@Override
		public byte[] getBytes() {
			// Writes into memory. An IOException is logged and the bytes written before it are
			// still returned.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream pout = new DataOutputStream(out);

			try {
				pout.writeBytes("EN");

				// Throws NullPointerException if either info map lacks the current mode, including
				// on the legacy path.
				int dataQueryTimeoutMultiplier = AdcEthernetPort.this.getDataQueryTimeoutInfo(AdcEthernetPort.this.configMode).getUnit();
				int heartbeatTimeoutMultiplier = AdcEthernetPort.this.getHeartbeatTimeoutInfo(AdcEthernetPort.this.configMode).getUnit();

				// Any parsed address whose length is not 4 is replaced by the shared zero array,
				// so every IPv4 field stays exactly 4 bytes and the declared section lengths hold.
				// Nothing writes into handle4Bytes, so it stays zero.
				byte[] handle4Bytes = new byte[4];
				UnaryOperator<byte[]> handle4 = (byte[] in) -> in.length == 4 ? in : handle4Bytes;

                if (AdcEthernetPort.this.external || AdcEthernetPort.this.configMode == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
					// The EN body length follows what is written after it. ipMode 2 gives 22 (port
					// id, mode byte and five 4-byte addresses, 1+1+20). ipMode 1 with dnsMode
					// other than 1 gives 10 (1+1+8). Every other case gives 2 and writes just the
					// two bytes.
					pout.writeShort(
							AdcEthernetPort.this.ipMode == 2 ? 22 : 
									AdcEthernetPort.this.ipMode == 1 && AdcEthernetPort.this.dnsMode != 1 ? 10 : 
											2);
					pout.write(AdcEthernetPort.this.portId);
					// The mode is written one higher than stored, so ipMode 0, 1 and 2 become 1, 2
					// and 3.
					pout.write(AdcEthernetPort.this.ipMode + 1);
					if (AdcEthernetPort.this.ipMode == 2) {
						pout.write(handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.ipAddress)));
						pout.write(handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.subnetMask)));
						// Gateway and both DNS addresses are real only when routing is allowed.
						// Otherwise zero fields keep the 22-byte length.
						pout.write(AdcEthernetPort.this.routingAllowed 
								? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.defaultGateway)) 
									: handle4Bytes);
						pout.write(AdcEthernetPort.this.routingAllowed 
								? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsPrefIpAddress)) 
									: handle4Bytes);
						pout.write(AdcEthernetPort.this.routingAllowed 
								? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsAltIpAddress)) 
									: handle4Bytes);
					}
					else if (AdcEthernetPort.this.ipMode == 1 && AdcEthernetPort.this.dnsMode != 1) {
						// Two 4-byte fields follow, so the body matches the length of 10 declared
						// for this case.
						pout.write(AdcEthernetPort.this.routingAllowed 
								&& AdcEthernetPort.this.dnsMode == 2
								? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsPrefIpAddress)) 
									: handle4Bytes);
						pout.write(AdcEthernetPort.this.routingAllowed 
								&& AdcEthernetPort.this.dnsMode == 2 
								? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsAltIpAddress)) 
									: handle4Bytes);
					}
					
                    // IP section length 88: port byte and flag byte (2), five IPv4 fields (20),
                    // IPv6 flag byte (1), address (16), prefix byte (1), then gateway, preferred
                    // DNS and alternate DNS (48). In total 2+20+1+16+1+48 = 88.
                    pout.writeBytes("IP");
				    pout.writeShort(88);
                    // Port id 0 is written as 2, and every other id as 1.
                    pout.write(AdcEthernetPort.this.portId == 0 ? 2 : 1);
					boolean ipv4Enabled = AdcEthernetPort.this.ipMode == 2;
                    // High nibble: ipMode 0 gives 0x10, ipMode 2 gives 0x20, ipMode 1 gives 0x30.
                    // Bit 0 is set for routing with ipMode 1, and bit 1 for routing with dnsMode
                    // 1. For example, ipMode 1 and dnsMode 1 with routing give 0x33.
                    pout.write(
                            (AdcEthernetPort.this.ipMode == 0 ? 0x10 : 
                                    ipv4Enabled ? 0x20 : 
                                    AdcEthernetPort.this.ipMode == 1 ? 0x30 : 0) |
                            (AdcEthernetPort.this.routingAllowed 
                            && AdcEthernetPort.this.ipMode == 1 ? 1 : 0) |
                            (AdcEthernetPort.this.routingAllowed 
                                && AdcEthernetPort.this.dnsMode == 1 ? 2: 0));
                    // The IPv4 address and mask are filled only for ipMode 2. The gateway also
                    // needs routing allowed, and zeros take their place otherwise.
                    pout.write(ipv4Enabled ? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.ipAddress)) : handle4Bytes);
                    pout.write(ipv4Enabled ? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.subnetMask)) : handle4Bytes);
                    pout.write(ipv4Enabled && AdcEthernetPort.this.routingAllowed
                            ? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.defaultGateway)) : handle4Bytes);
					// IPv4 DNS servers are written only when routing is allowed, and then for
					// static IP or for ipMode 1 with static DNS (dnsMode 2).
					boolean ipv4DnsEnabled = AdcEthernetPort.this.routingAllowed
							&& (AdcEthernetPort.this.ipMode == 2
							|| AdcEthernetPort.this.ipMode == 1 && AdcEthernetPort.this.dnsMode == 2);
					pout.write(ipv4DnsEnabled
							? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsPrefIpAddress)) : handle4Bytes);
					pout.write(ipv4DnsEnabled
							? handle4.apply(IpUtils.parseAddress(AdcEthernetPort.this.dnsAltIpAddress)) : handle4Bytes);

					// The IPv6 flag byte is 0 when IPv6 is not allowed. Otherwise the mode maps as
					// 0 to 0x10, 2 to 0x20, 1 without DNS mode 1 to 0x30, and 1 with DNS mode 1 to
					// 0x32. Bit 0 adds routing with a non-zero mode and router advertisement on.
					// For example, mode 1, DNS mode 1, routing and RA give 0x33.
					pout.write(AdcEthernetPort.this.ipv6Allowed
                            ? (AdcEthernetPort.this.ipv6Mode == 0 ? 0x10 :
                                    AdcEthernetPort.this.ipv6Mode == 2 ? 0x20 :
                                            AdcEthernetPort.this.ipv6Mode == 1 && AdcEthernetPort.this.ipv6DnsMode != 1 ? 0x30 : 0x32) |
                                (AdcEthernetPort.this.routingAllowed
                                        && AdcEthernetPort.this.ipv6Mode != 0
                                        && AdcEthernetPort.this.ipv6GatewayRa ? 1 : 0)
                            : 0);
					// IPv6 text is turned into bytes through InetAddress.getByName, with the
					// 16-byte ipv6Zero passed to SafeCall.applyOrDefault as the default.
					// ipv6Zero also fills every field that is not enabled.
					final byte[] ipv6Zero = new byte[16];
					Function<String, byte[]> ipv6AddressBytesFunction = address -> SafeCall.applyOrDefault(
							host -> InetAddress.getByName(host).getAddress(), address, ipv6Zero);
					boolean ipv6Enabled = AdcEthernetPort.this.ipv6Allowed && AdcEthernetPort.this.ipv6Mode == 2;
					pout.write(ipv6Enabled ? ipv6AddressBytesFunction.apply(AdcEthernetPort.this.ipv6Address) : ipv6Zero);
					// DataOutputStream.write(int) keeps only the low 8 bits, so the prefix takes
					// one byte. It must be non-null when IPv6 is static, because intValue is
					// called on it.
					pout.write(ipv6Enabled ? AdcEthernetPort.this.ipv6SubnetPrefix.intValue() : 0);
					// An explicit IPv6 gateway is written only when router advertisement is off.
					// With RA on, the field is zero and flag bit 0 carries the setting.
					pout.write(AdcEthernetPort.this.ipv6Allowed
							&& AdcEthernetPort.this.routingAllowed
							&& AdcEthernetPort.this.ipv6Mode != 0
							&& !AdcEthernetPort.this.ipv6GatewayRa
							? ipv6AddressBytesFunction.apply(AdcEthernetPort.this.ipv6DefaultGateway) : ipv6Zero);
					// The preferred IPv6 DNS follows the IPv4 rule: routing must be allowed, with
					// static IPv6, or mode 1 with static DNS (ipv6DnsMode 2).
					pout.write(AdcEthernetPort.this.ipv6Allowed && AdcEthernetPort.this.routingAllowed && (AdcEthernetPort.this.ipv6Mode == 2
                            || AdcEthernetPort.this.ipv6Mode == 1 && AdcEthernetPort.this.ipv6DnsMode == 2)
								? ipv6AddressBytesFunction.apply(AdcEthernetPort.this.dnsPrefIpv6Address) : ipv6Zero);
                    pout.write(ipv6Zero); // DNS Alt IPv6 Address
                    
                    // MT length 8: port byte, security byte, then three shorts for the Modbus TCP
                    // port, the query timeout and the heartbeat.
                    pout.writeBytes("MT");
                    pout.writeShort(8);
                    pout.write(AdcEthernetPort.this.portId);
                    // When programming is disabled, 0x10 is added to the security value. A
                    // security value of 3 is written as 0x13.
                    if (AdcEthernetPort.this.programmingEnabled) {
                        pout.write(AdcEthernetPort.this.portSecurity);
                    }
                    else {
                        pout.write(AdcEthernetPort.this.portSecurity + 0x10);
                    }
                    pout.writeShort(AdcEthernetPort.this.modbusTcpPort);
                    // writeShort keeps the low 16 bits of the scaled value. A timeout of 70 with
                    // unit 1000 gives 70000, which is written as 4464.
                    pout.writeShort(AdcEthernetPort.this.dataQueryTimeout * dataQueryTimeoutMultiplier);
                    pout.writeShort(AdcEthernetPort.this.heartbeatTimeoutOption 
                            ? AdcEthernetPort.this.heartbeatTimeout * heartbeatTimeoutMultiplier : 0);
					   
                    // WS length 52: port byte, enable byte, port short (4), 40 bytes of
                    // credentials, and two ints (8). With the web server off, the port field is 0.
                    if (AdcEthernetPort.this.isOpen()) {
                        pout.writeBytes("WS");
                        pout.writeShort(52);
                        pout.write(AdcEthernetPort.this.portId);
                        pout.write(AdcEthernetPort.this.webServerOption ? 1 : 0);
                        pout.writeShort(AdcEthernetPort.this.webServerOption ? AdcEthernetPort.this.webServerPort : 0);

                        // The account starts at byte 0 and the password at byte 20, and both stay
                        // zero when the password option is off. Each must fit in 20 bytes. A
                        // longer value makes System.arraycopy throw, which is not an IOException
                        // and so escapes getBytes.
                        byte[] webServerData = new byte[40];
                        if (AdcEthernetPort.this.webServerPasswordOption) {
                            System.arraycopy(AdcEthernetPort.this.webServerAccount.getBytes(), 0, webServerData, 0, AdcEthernetPort.this.webServerAccount.length());

                            try {
                                byte[] passwordBytes = 
                                        AdcEthernetPort.this.getWebServerPasswordString().getBytes("ISO-8859-1");
                                System.arraycopy(passwordBytes, 0, webServerData, 20, passwordBytes.length);
                            }
                            catch (UnsupportedEncodingException e) {
                            }
                        }
                        pout.write(webServerData);
                        // The logoff timeout is sent in seconds and only when both the web server
                        // and logoff are on. For example, 10 minutes is written as 600.
                        pout.writeInt(AdcEthernetPort.this.webServerOption && AdcEthernetPort.this.logOffOption ? 
                                AdcEthernetPort.this.getWebTimeOutInMin() * 60 : 0);
                        // Flags live in the top byte of the int. Bit 0 is mobile, and bit 1 is the
                        // password option when web or mobile is on. Mobile with a password gives
                        // 3, written as 0x03000000.
                        pout.writeInt(
                                (byte)(
                                        (AdcEthernetPort.this.mobileOption ? 1 : 0) |
                                        ((AdcEthernetPort.this.webServerOption 
                                                || AdcEthernetPort.this.mobileOption) 
                                        && AdcEthernetPort.this.webServerPasswordOption ? 2 : 0)) << 24);
                    }
				}
				else if (AdcEthernetPort.this.configMode == ConfigurationMode.LEGACY_CONFIG_SETTINGS) { 
					// Legacy body of 6 bytes: port id, a zero byte, and two shorts. The heartbeat
					// comes first and the query timeout second, the reverse of the MT section.
					pout.writeShort(6);
					pout.write(AdcEthernetPort.this.portId);
					pout.write(0);
					// A heartbeat of 0 is replaced by 20 before scaling, so this layout never
					// sends a zero heartbeat. With unit 1000, it writes 20000.
					pout.writeShort((AdcEthernetPort.this.heartbeatTimeout != 0 ? AdcEthernetPort.this.heartbeatTimeout : 20) * heartbeatTimeoutMultiplier);
					 
					pout.writeShort(AdcEthernetPort.this.dataQueryTimeout * dataQueryTimeoutMultiplier);
				}
			}
			catch (IOException e) {
				ErrorLogger.log(e);
			}

			// Holds every section written so far, including a partly written one if a logged
			// IOException stopped the encoding.
			return out.toByteArray();
		}

	}

}
