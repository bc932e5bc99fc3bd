/*
 * Fixed application settings: communication timeouts and retries, the UDP port and host, buffer,
 * chunk and monitor sizes, USB endpoints, and the limits that the instruction dialogs check their
 * fields against. Each value has a built-in default and can be set at start with a Java system
 * property named "appconfig." plus the value's name, for example -Dappconfig.udpPort=28000 or
 * -Dappconfig.defaultHost=127.0.0.1. Getters that take an argument use it as their default.
 * Timeouts are in seconds, delays and intervals in milliseconds, sizes in bytes.
 */
package unnamed;

public class AppConfig {

	private AppConfig() {
	}

	private static int value(String name, int defaultValue) {
		return Integer.getInteger("appconfig." + name, defaultValue);
	}

	// Communication
	public static int getUdpPort() { return value("udpPort", 28000); }
	public static String getDefaultHost() { return System.getProperty("appconfig.defaultHost", "localhost"); }
	public static int getBufferSize() { return value("bufferSize", 65535); }
	public static int getSerialTimeout() { return value("serialTimeout", 3); }
	public static int getEthernetTimeout() { return value("ethernetTimeout", 3); }
	public static int getTryCount() { return value("tryCount", 3); }
	public static int getPingCycleTime() { return value("pingCycleTime", 3); }
	public static int getRetryTimeout() { return value("retryTimeout", 1); }
	public static int getDelaySeconds(int defaultValue) { return value("delaySeconds", defaultValue); }
	public static int getRetryCount(int defaultValue) { return value("retryCount", defaultValue); }
	public static int getMulticastTimeout(int defaultValue) { return value("multicastTimeout", defaultValue); }
	public static int getMulticastTtl() { return value("multicastTtl", 4); }
	public static int getChunkSize() { return value("chunkSize", 1024); }
	public static int getPollInterval() { return value("pollInterval", 500); }
	public static int getMonitorDelay() { return value("monitorDelay", 500); }
	public static int getMonitorSize() { return value("monitorSize", 1024); }
	public static int getDirectGroupLimit() { return value("directGroupLimit", 16); }
	public static int getIndirectGroupLimit() { return value("indirectGroupLimit", 16); }
	/** The multicast group controllers answer discovery on; its port is the UDP port. Default: the all-hosts group. */
	public static String getDiscoveryGroup() { return System.getProperty("appconfig.discoveryGroup", "224.0.0.1"); }

	// USB
	public static int getEndpointOut() { return value("endpointOut", 0x01); }
	public static int getEndpointIn() { return value("endpointIn", 0x81); }
	public static int getInterfaceNum() { return value("interfaceNum", 0); }
	public static int getDefaultEndpoint() { return value("defaultEndpoint", 0); }
	public static int getDefaultConfig() { return value("defaultConfig", 1); }
	public static int getDefaultUsbTimeout() { return value("defaultUsbTimeout", 3000); }

	// Limits of the serial message instruction dialogs
	public static int getTerminationCodeMin() { return value("terminationCodeMin", 0); }
	public static int getTerminationCodeMax() { return value("terminationCodeMax", 255); }
	public static int getReservedMin() { return value("reservedMin", 0); }
	public static int getMessageLimit() { return value("messageLimit", 128); }
	public static int getCharacterCountMin() { return value("characterCountMin", 1); }
	public static int getCharacterCountMax() { return value("characterCountMax", 128); }
	public static int getFirstCharTimeoutMin() { return value("firstCharTimeoutMin", 0); }
	public static int getFirstCharTimeoutMax() { return value("firstCharTimeoutMax", 65535); }
	public static int getInterCharTimeoutMin() { return value("interCharTimeoutMin", 0); }
	public static int getInterCharTimeoutMax() { return value("interCharTimeoutMax", 65535); }

	// Limits of the network instruction dialogs
	public static int getTcpPortMin() { return value("tcpPortMin", 1); }
	public static int getTcpPortMax() { return value("tcpPortMax", 65535); }
	public static int getSlaveNodeMin() { return value("slaveNodeMin", 0); }
	public static int getSlaveNodeMax() { return value("slaveNodeMax", 247); }
	public static int getRangeMinA() { return value("rangeMinA", 0); }
	public static int getRangeMaxA() { return value("rangeMaxA", 65535); }
	public static int getRangeMinB() { return value("rangeMinB", 1); }
	public static int getPollRateMin() { return value("pollRateMin", 0); }
	public static int getPollRateMax() { return value("pollRateMax", 999999); }
	public static int getPollRateMin2() { return value("pollRateMin2", 0); }
	public static int getPollRateMax2() { return value("pollRateMax2", 999999); }
	public static int getPollRateMin3() { return value("pollRateMin3", 0); }
	public static int getPollRateMax3() { return value("pollRateMax3", 999999); }
	public static int getPollOffsetMin() { return value("pollOffsetMin", 0); }
	public static int getPollOffsetMax() { return value("pollOffsetMax", 999999); }
	public static int getSkipBufferMinPercent() { return value("skipBufferMinPercent", 0); }
	public static int getSkipBufferMaxPercent() { return value("skipBufferMaxPercent", 100); }
}
