/*
 * Models a PLC CPU as a configurable communication module: it holds the CPU's own options, answers
 * capability questions and turns its settings into the byte blocks sent to the device. Each
 * capability is a nested interface, and each supports check is an instanceof test on the concrete
 * subclass; remote features also need a nonzero limit and a local Ethernet port in legacy mode.
 * duplicate copies settings between CPUs of possibly different types. MstCpu builds the status
 * bits for serial and open Ethernet ports, and the three inner data blocks add CPU fields to the
 * superclass data, either as tagged sections or at fixed tail offsets.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.px.PxModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AdcVersions;
import unnamed.CompilationResult;
import unnamed.ErrorLogger;
import unnamed.FirmwareFeatures;
import unnamed.Resources;

/**
 * Superclass of all CPU-adapted module classes.
 */
public abstract class AdcCpuModule extends AdcCommunicationModule implements AdcConfigurableModule, AdcHubModule, ScanModule {

	/**
	 * A memory variant of a CPU; the size is computed from the CPU passed in, so one revision
	 * object can serve several CPU instances.
	 */
	public static interface Revision {
		int getSramSize(AdcCpuModule cpu);

		default String getSramDescription(AdcCpuModule cpu) {
			// Formats with the default locale's grouping, so a size of 65536 prints as "65,536" in
			// an English locale.
			return "Up to " + NumberFormat.getInstance().format(getSramSize(cpu)) + " bytes of retentive memory";
		}
	}

	/**
	 * Marker for CPUs that can host internet services; supportsIntSvc and supportsHmi test for it
	 * before casting.
	 */
	public static interface IntSvcInterface {
		int getMaxNumIntSvcDevices();

		/**
		 * Zero by default, which makes supportsHmi false unless a CPU overrides this limit.
		 */
		default int getMaxNumHmiModules() {
			return 0;
		}
	}

	public static interface PortableMediaInterface {
		PortableMediaPort getPortableMediaPort();
	}

	/**
	 * Marker for CPUs with a local Ethernet port used for remote I/O; supportsRemote and duplicate
	 * cast to it after an instanceof check.
	 */
	public static interface RemoteInterface {
		AdcEthernetPort getLocalEnetPort();

		void setLocalEnetPort(AdcEthernetPort port);

		int getMaxNumRemoteGroups();

		int getMaxNumGsDrives();

		int getMaxAmcModules();

		int getMaxNumNonStdRemoteScanGroups();

		int getMaxNumPxGroups();

		int getMaxNumPxModules();
	}

	public static interface CpeInterface {
		int getMaxNumCpeDevices();
	}

	/**
	 * Marker for EtherNet/IP support; supportsEip is true for any CPU that implements it, whatever
	 * its limits return.
	 */
	public static interface EipInterface {
		/** This is the maximum # of EthernetIP devices that can be added. */
		int getMaxNumEipDevices();

		int getMaxNumEipMulticastConnections();

		int getMaxNumEipIOMessages();

		int getMaxNumEipExpMessages();

		int getMaxNumEipMessages();
	}

	public static interface MBusInterface {
		int getMaxNumMBusDevices();
	}

	private int modVerifyOption = 0; // 1 = mod verify disabled
	/**
	 * Written as a single byte into both the config and the comm data, so only its low 8 bits
	 * reach the device.
	 */
	private int batteryAlarmOption = 0;
	private int scanWatchdogTimer;
	private String sysErrFilename = null;
	private boolean exceptionOption = true;

	/**
	 * Stays null until set; getSramSize then falls back to the first configured retentive size,
	 * and setRevisionBySize only acts while it is null.
	 */
	private Revision revision;

	/**
	 * Read from the part number's resource entry as a comma-separated list, so "32768, 65536"
	 * gives {32768, 65536}; this runs before the constructor body, so getPartNumber must work
	 * before initialize and a non-numeric entry fails construction with NumberFormatException.
	 */
	protected int[] retentiveMemSizes = Stream
			.of(Resources.getText("core/conf/" + getPartNumber(), "RETENTIVE_MEM_SIZES").split(","))
			.mapToInt(s -> Integer.valueOf(s.trim())).toArray();

	protected transient AdcHubModule.Display display;

	/**
	 * The {transmit delay, transmit timeout} in milliseconds that CPU serial ports start with.
	 */
	protected static final int[] serialPortDefaults = { 0, 1000 };

	static {
		// Registers the SCAN library for this class once, when the class is loaded.
		ScanModule.addScanLib(AdcCpuModule.class, ScanModule.ScanLib.SCAN);
	}

	public AdcCpuModule() {
		// Hook for subclasses; it runs after the field initializers and again after
		// deserialization in readObject.
		initialize();
	}

	protected void initialize() {
	}

	public int getModVerifyOption() {
		return modVerifyOption;
	}

	@XmlElement
	public int getBatteryAlarmOption() {
		return batteryAlarmOption;
	}

	public int getScanWatchdogTimer() {
		return scanWatchdogTimer;
	}

	public String getSysErrFilename() {
		return sysErrFilename;
	}

	public boolean getExceptionOption() {
		return exceptionOption;
	}

	public String getRevisionName() {
		return null;
	}

	public void setModVerifyOption(int modVerifyOption) {
		this.modVerifyOption = modVerifyOption;
	}

	public void setBatteryAlarmOption(int batteryAlarmOption) {
		this.batteryAlarmOption = batteryAlarmOption;
	}

	public void setScanWatchdogTimer(int scanWatchdogTimer) {
		this.scanWatchdogTimer = scanWatchdogTimer;
	}

	public void setSysErrFilename(String sysErrFilename) {
		this.sysErrFilename = sysErrFilename;
	}

	public void setExceptionOption(boolean exceptionOption) {
		this.exceptionOption = exceptionOption;
	}

	public void setRevisionName(String s) {
	}

	@Override
	public void setAutoVerifyOption(int option) {
	}

	/**
	 * Returns the serial interface specification for an RS-232 serial port.
	 */
	@Override
	abstract public AdcSerialPort getRs232Port();

	/**
	 * Returns the serial interface specification for an RS-485 serial port.
	 */
	@Override
	abstract public AdcSerialPort getRs485Port();

	public abstract AdcEthernetPort getEnetPort();

	/**
	 * Sets the serial interface specification for an RS-232 serial port.
	 */
	@Override
	public abstract void setRs232Port(AdcSerialPort rs232Port);

	/**
	 * Sets the serial interface specification for an RS-485 serial port.
	 */
	@Override
	public abstract void setRs485Port(AdcSerialPort rs485Port);

	public abstract void setEnetPort(AdcEthernetPort ethernetPort);

	abstract public int getImageId();

	/**
	 * Returns the number of system modules of the indicated system module class
	 * that can be added to this CPU.
	 * 
	 * @param moduleClass The class of Hub module for which to compute the maximum
	 *                    count.
	 */
	public abstract int getMaxNumSystemModules(Class<?> moduleClass);

	/**
	 * Gets the min, max, and default value for Scan watchdog timer in ms for this
	 * CPU.
	 * 
	 */
	public int[] getScanWatchdogRange() {
		// Ordered as {minimum, maximum, default}, in milliseconds.
		return new int[] { 1, 1000, 500 };
	}

	/**
	 * Brings the settings of a project saved for an older firmware version up to date; CPUs whose
	 * settings did not change need nothing.
	 */
	public void update(AdcVersionId currentFirmwareId) {
	}

	public Set<? extends Revision> getAvailableRevisions() {
		return null;
	}

	public Revision getRevision() {
		return revision;
	}

	public void setRevision(Revision revision) {
		this.revision = revision;
	}

	public Revision getRevisionByIndex(int index) {
		Set<? extends Revision> rev = getAvailableRevisions();
		// Indexes the set's iteration order, so the result is only stable if the subclass returns
		// an ordered set; an index past the end or a null set gives null.
		return rev != null && index < rev.size() ? (Revision) rev.toArray()[index] : null;
	}

	public void setRevisionBySize(int size) {
		Set<? extends Revision> avail;
		// Only fills an unset revision, so a revision already chosen is never overwritten.
		if (getRevision() == null && (avail = getAvailableRevisions()) != null) {
			// Picks the first revision, in iteration order, whose size is at least the requested
			// size, otherwise the last one; with revisions of 64K and 128K, a request for 100000
			// gives 128K and one for 200000 also gives 128K as the fallback.
			setRevision(avail.stream().map(r -> (Revision) r).filter(r -> r.getSramSize(this) >= size).findFirst()
					.orElse((Revision) avail.toArray()[avail.size() - 1]));
		}
	}

	/**
	 * Returns the required firmware version for this CPU, or null if there is no
	 * minimum firmware version requirement.
	 */
	public AdcVersionId getRequiredFwVersion() {
		// Non-legacy CPUs have no minimum; for legacy CPUs the feature flag lowers the required
		// version.
		if (FirmwareFeatures.Feature.ALLOW_OLD_LEGACY_FIRMWARE.isEnabled()) {
			return isLegacy() ? new AdcVersionId(1, 2, 10, 10) : null;
		} else {
			return isLegacy() ? new AdcVersionId(1, 3, 0, 3) : null;
		}
	}

	public int getSramSize() {
		return revision != null ? revision.getSramSize(this) : retentiveMemSizes[0];
	}

	public int getSramSize(Revision rev) {
		return rev != null ? rev.getSramSize(this) : getSramSize();
	}

	public int getMaxSramSize() {
		// The array always has at least one element because split returns at least one token, so
		// getAsInt does not meet an empty stream here.
		return IntStream.of(retentiveMemSizes).max().getAsInt();
	}

	/**
	 * Convenience method for setting "modVerifyOption" from a boolean
	 */
	public void setModVerifyOption(boolean b) {
		// The boolean means "verify enabled", so true stores 0 and false stores 1, matching the
		// field's meaning.
		if (b)
			setModVerifyOption(0);
		else
			setModVerifyOption(1);
	}

	public boolean isBatteryAvailable() {
		return true;
	}

	@Override
	public boolean supportsLcd() {
		return this instanceof AdcHubModule.LcdInterface;
	}

	public boolean supportsPortableProject() {
		return this instanceof PortableMediaInterface;
	}

	public boolean supportsImmediateIO() {
		return this instanceof BrickCpuModule;
	}

	public boolean supportsRemote() {
		// All three conditions must hold: the CPU has the remote interface, allows at least one
		// remote group, and its local Ethernet port uses legacy configuration; a user-defined port
		// mode turns remote support off.
		return this instanceof RemoteInterface && ((RemoteInterface) this).getMaxNumRemoteGroups() > 0
				&& ((RemoteInterface) this).getLocalEnetPort()
						.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS;
	}

	public boolean supportsModel(AdcModuleDefine.ModelDef model) {
		Class<?> c;
		// Each model class is paired with its own capability check, so a model is supported only
		// when its class matches a family and that family's support test passes; slot modules also
		// go through allowsModuleType.
		return (AdminSlotModule.class.isAssignableFrom((c = model.getModelClass())) && allowsModuleType(model))
				|| (AdcGsDriveModule.class.isAssignableFrom(c) && supportsGs())
				|| (PxModule.class.isAssignableFrom(c) && supportsPx())
				|| (AdcCustomProtocolClient.class.isAssignableFrom(c) && supportsCpe())
				|| (AdcEthernetIPDevice.class.isAssignableFrom(c) && supportsEip())
				|| (InternetService.class.isAssignableFrom(c) && supportsIntSvc(null));
	}

	/**
	 * Returns true if this CPU's family defines a model of the indicated class, or
	 * if system modules of that class can be added to this CPU
	 */
	public boolean supportsModuleClass(Class<?> c) {
		// Checks every model defined for this CPU's PLC family first, then falls back to the
		// subclass's limit for system modules of that class.
		for (AdcModuleDefine.ModelDef def : AdcModuleDefine
				.getModelDefList(((AdcModuleDefine.PlcModelDef) getModelDef()).getPlcFamilyClass())) {
			if (c.isAssignableFrom(def.getModelClass()))
				return true;
		}
		return getMaxNumSystemModules(c) > 0;
	}

	public boolean supportsPx() {
		// These helpers build on supportsRemote, so each one is false whenever the local port is
		// not in legacy mode, even if the limit is positive.
		return supportsRemote() && ((RemoteInterface) this).getMaxNumPxGroups() > 0;
	}

	public boolean supportsGs() {
		return supportsRemote() && ((RemoteInterface) this).getMaxNumGsDrives() > 0;
	}

	public boolean supportsAmc() {
		return supportsRemote() && ((RemoteInterface) this).getMaxAmcModules() > 0;
	}

	public boolean supportsHmi() {
		// Casting to IntSvcInterface is only reached when supportsIntSvc(null) has already
		// confirmed the interface.
		return supportsIntSvc(null) && ((IntSvcInterface) this).getMaxNumHmiModules() > 0;
	}

	public boolean supportsCpe() {
		return this instanceof CpeInterface;
	}

	public boolean supportsEip() {
		return this instanceof EipInterface;
	}

	/**
	 * Returns true if File op Commands should be enabled in GUI
	 */
	public boolean supportsFileOps() {
		return !ProjectContext.getProject().getPlcConfig().getCpuModule().isLegacy();
	}

	public boolean supportsIntSvc(AdcModuleDefine.ModelDef service) {
		boolean bSupportsIntSvc = this instanceof IntSvcInterface;
		// With a null service only the interface is checked; with a service, legacy CPUs reject
		// the Yahoo and AOL service models and allow every other one.
		if (bSupportsIntSvc && service != null) // legacy CPUs exclude some services
			bSupportsIntSvc = !isLegacy()
					|| (!service.getModelClass().equals(InternetServiceYahoo.class)
							&& !service.getModelClass().equals(InternetServiceAol.class));
		return bSupportsIntSvc;

	}

	// if this CPU supports MBus devices
	public boolean supportsMBusDevices() {
		return this instanceof MBusInterface;
	}

	public boolean hasUserDefinedRemotePort() {
		return this instanceof RemoteInterface && ((RemoteInterface) this).getLocalEnetPort()
				.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
	}

	public boolean isEthernetAvailable() {
		return getEnetPort() != null;
	}

	/**
	 * Whether the CPU's Ethernet ports can use IPv6; the ARM-based CPUs can.
	 */
	public boolean isIPv6Supported() {
		return false;
	}

	@Override
	public boolean isHotSwappable() {
		return false;
	}

	public boolean isLegacy() {
		return true;
	}

	@Override
	public int getScanMessageType() {
		return 0x00;
	}

	/**
	 * Creates a CPU-adapted serial interface specification with the given serial
	 * form.
	 */
	@Override
	public AdcSerialPort createSerialPort(int serialForm, byte[] rtuParityOption) {
		return AdcSerialPort.createForCpu(serialForm, rtuParityOption);
	}

	protected AdcSerialPort flipDuplexMode(AdcSerialPort port) {
		int serialForm = port.getPortType(), duplexMode = port.getDuplexMode();
		// Toggles duplex only for the two listed combinations (form 0 with duplex 0 becomes 1,
		// form 1 with duplex 1 becomes 0); any other pair is left as is. The same port object is
		// returned so calls can be chained.
		if (serialForm == 0 && duplexMode == 0)
			port.setDuplexMode(1);
		else if (serialForm == 1 && duplexMode == 1)
			port.setDuplexMode(0);
		return port;
	}

	protected AdcSerialPort adjustRtsForProtocol(AdcSerialPort port) {
		// Only ports of type 0 are adjusted: protocol 1 forces duplex 0, and other protocols in
		// duplex 1 with RTS mode 0 get RTS mode 1.
		if (port.getPortType() == 0) {
			final int protocol = port.getProtocol(), duplex = port.getDuplexMode();
			if (protocol == 1 && duplex == 1)
				port.setDuplexMode(0);
			else if (protocol != 1 && duplex == 1 && port.getRtsMode() == 0)
				port.setRtsMode(1);
		}
		return port;
	}

	/**
	 * Copies all of the data from the given source into this module. During the
	 * copy any CPU-specific adjustments are performed as needed.
	 */
	@Override
	public void duplicate(AdcModule source) {
		// The superclass copies the common module data first; the CPU-specific steps below then
		// override or adjust the ports it copied.
		super.duplicate(source);

		if (source instanceof AdcCpuModule) {
			final AdcCpuModule srcCpu = (AdcCpuModule) source;
			if (srcCpu instanceof AdcHubModule.LcdInterface && this instanceof AdcHubModule.LcdInterface) {
				((AdcHubModule.LcdInterface) this).setLcdName(((AdcHubModule.LcdInterface) srcCpu).getLcdName());
				((AdcHubModule.LcdInterface) this)
						.setLcdScrollPeriod(((AdcHubModule.LcdInterface) srcCpu).getLcdScrollPeriod());
			}

			// The source port is cloned using this CPU's own port form and then run through
			// flipDuplexMode, so the copy suits this hardware rather than the source's.
			setRs232Port(flipDuplexMode(srcCpu.getRs232Port().cloneWithForm(getRs232Port())));
			// A source without an RS-485 port resets this one to a new port with form 1 and value
			// 0; a target without one keeps none.
			if (srcCpu.getRs485Port() == null)
				setRs485Port(new AdcSerialPort(1, 0));
			else if (getRs485Port() != null)
				setRs485Port(flipDuplexMode(srcCpu.getRs485Port().cloneWithForm(getRs485Port())));

			if (isBatteryAvailable())
				setBatteryAlarmOption(srcCpu.getBatteryAlarmOption());

			AdcEthernetPort srcEnetPort = srcCpu.getEnetPort();
			// Cloned so the two modules never share one Ethernet port object.
			if (srcEnetPort != null)
				setEnetPort(srcEnetPort.clone());

			if (this instanceof RemoteInterface && srcCpu instanceof RemoteInterface) {
				AdcEthernetPort srcRemotePort = ((RemoteInterface) srcCpu).getLocalEnetPort();
				AdcEthernetPort myRemotePort = ((RemoteInterface) this).getLocalEnetPort();

				boolean srcHasUserConfig = srcRemotePort.isUserDefCapable();
				boolean targetHasUserConfig = myRemotePort.isUserDefCapable();
				// Compares whether each port can take user-defined settings; when both can or both
				// cannot, the whole port is copied.
				if (targetHasUserConfig == srcHasUserConfig) {
					// If both are Local Remote or both are User Defined then write as is.
					((RemoteInterface) this).setLocalEnetPort(srcRemotePort.clone());

					// Keep the existing status items and add those of the source that are missing
					Vector<AdcIoStatusItem> statusItems = getStatusItems();
					// Items are matched by bit number, so a source item whose bit this CPU already
					// has is skipped and existing items are never replaced.
					srcCpu.getStatusItems().stream()
							.filter(item -> statusItems.stream()
									.noneMatch(item2 -> item2.getBitNumber() == item.getBitNumber()))
							.forEach(item -> statusItems.add(item));
				} else if (targetHasUserConfig
						|| srcRemotePort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS) {
					// Reached when only the target can be user-defined, or when the source port is
					// in legacy mode; the target is forced to legacy mode and only the two
					// timeouts are carried over. If only the source is user-defined capable and it
					// is not in legacy mode, nothing is copied.
					myRemotePort.setConfigModeEnum(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS);
					myRemotePort.setDataQueryTimeout(srcRemotePort.getDataQueryTimeout());
					myRemotePort.setHeartbeatTimeout(srcRemotePort.getHeartbeatTimeout());
				}
			}

			// copy portable media password settings
			if (srcCpu.supportsPortableProject() && this.supportsPortableProject()) {
				PortableMediaPort srcUsbPort = ((PortableMediaInterface) srcCpu).getPortableMediaPort();
				PortableMediaPort thisUsbPort = ((PortableMediaInterface) this).getPortableMediaPort();

				thisUsbPort.setPasswordOption(srcUsbPort.getPasswordOption());
				thisUsbPort.setPassword(srcUsbPort.getPassword());
			}
		}
	}

	@Override
	public DataBlock getCommData() {
		return new CpuCommData();
	}

	@Override
	public DataBlock getConfigData() {
		return new CpuConfigData();
	}

	@Override
	public DataBlock getLocalConfigData(CompilationResult result, CommConnection conn) {
		return new LocalCpuConfigData(result, conn);
	}

	@Override
	protected AdcModule.MstProvider createMstProvider() {
		return new MstCpu();
	}

	/**
	 * For each previous entry, the label is looked up in the new CPU's serial status bits and the
	 * bit number is then translated into this CPU's label; entries whose label or bit is not found
	 * are dropped. Collectors.toMap throws IllegalStateException if prevLabels holds the same key
	 * twice.
	 */
	public <T> Map<T, String> getNewMstLabels(AdcCpuModule newCpu, List<T> prevLabels,
			Function<T, String> labelGetter) {

		MstCpu myMst = (MstCpu) getMstProvider();
		MstCpu newMst = (MstCpu) newCpu.getMstProvider();

		return prevLabels.stream()
				.flatMap(l -> Stream.of(newMst.findStatusBitByLabel(labelGetter.apply(l))).filter(p -> p != null)
						.map(p -> myMst.getStatusBitLabel(p)).filter(s -> s != null).map(s -> Map.entry(l, s)))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	/**
	 * Status-bit provider for the CPU: bit numbers and labels are fixed at construction from the
	 * serial ports, and Ethernet port bits are asked for on each call.
	 */
	protected class MstCpu extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst {

		protected int[] statusBits;
		protected Map<Integer, String> statusBitLabels;
		protected int[] bufferFullBitPortIds;

		protected MstCpu() {
			initStatusBits();
		}

		protected void initStatusBits() {
			AdcSerialPort[] ports = AdcCpuModule.this.getSerialPorts();
			// The port's serial-form type string becomes the label prefix; a null port array gives
			// no serial bits.
			List<String> portNames = ports == null ? Collections.emptyList()
					: Stream.of(ports).map(p -> p.getSerialForm().getTypeStr()).collect(Collectors.toList());

			// three status bits (1..3) per serial port, 32 bits apart
			statusBits = IntStream.range(0, portNames.size())
					.flatMap(i -> IntStream.range(1, 4).map(b -> i * 32 + b)).toArray();

			// Labels are generated in the same port-then-bit order as statusBits, so labels[i]
			// belongs to statusBits[i].
			String[] labels = portNames.stream()
					.flatMap(n -> Stream.of("Heartbeat Timeout Bit", "Port Buffer Full Bit (95% Full)",
							"Port Ready Bit").map(s -> n + ' ' + s))
					.toArray(String[]::new);

			statusBitLabels = IntStream.range(0, statusBits.length).boxed()
					.collect(Collectors.toMap(i -> statusBits[i], i -> labels[i]));

			// Takes the middle bit of each port's group, the buffer-full bit, so two ports give
			// {2, 34}.
			bufferFullBitPortIds = IntStream.range(0, portNames.size()).map(i -> statusBits[i * 3 + 1]).toArray();
		}

		@Override
		protected void init() {
			// Serial-port bits come first, then the bits of every open Ethernet port; the result
			// replaces the module's status items as a whole.
			Vector<AdcIoStatusItem> items = new Vector<>();

			Arrays.stream(statusBits).forEach(index -> items.add(new AdcIoStatusItem(index)));

			AdcEthernetPort[] enetPorts = AdcCpuModule.this.getEthernetPorts();

			if (enetPorts != null)
				Arrays.stream(enetPorts).filter(p -> p.isOpen()).forEach(
						enet -> enet.getStatusBits().forEach(bit -> items.add(new AdcIoStatusItem(bit.intValue()))));

			AdcCpuModule.this.setStatusItems(items);
		}

		@Override
		public String getStatusBitLabel(int index) {
			// Serial-port labels take priority; Ethernet ports are asked in array order and the
			// first non-null label wins.
			String label = statusBitLabels.get(index);
			if (label != null)
				return label;

			AdcEthernetPort[] enetPorts = AdcCpuModule.this.getEthernetPorts();
			if (enetPorts != null)
				for (AdcEthernetPort enetPort : enetPorts)
					if ((label = enetPort.getStatusBitsProvider().getStatusBitLabel(index)) != null)
						return label;

			return null;
		}

		private Integer findStatusBitByLabel(String label) {
			// Case-insensitive, and only serial-port labels are searched; Ethernet bit labels are
			// never found here.
			return statusBitLabels.entrySet().stream().filter(en -> en.getValue().equalsIgnoreCase(label))
					.map(Map.Entry::getKey).findFirst().orElse(null);
		}

		@Override
		public Map<Integer, Integer> getBufferFullBitPortIdMap() {
			HashMap<Integer, Integer> map = new java.util.HashMap<>();

			// Buffer-full bits map to port ids by position: with two serial ports, bit 2 maps to 1
			// and bit 34 maps to 2.
			int[] portIds = { 1, 2 };

			IntStream.range(0, bufferFullBitPortIds.length)
					.forEach(i -> map.put(bufferFullBitPortIds[i], portIds[i]));

			AdcEthernetPort[] enetPorts = AdcCpuModule.this.getEthernetPorts();
			if (enetPorts != null)
				Stream.of(enetPorts).forEach(p -> map.putAll(p.getStatusBitsProvider().getBufferFullBitPortIdMap()));

			return map;
		}
	}

	@Override
	public String getDefaultNamePrefix(Copyable.Identifiable part, int[] partIndices) {
		// Default names for the communication ports and the display
		AdcEthernetPort[] enetPorts = getEthernetPorts();
		if (enetPorts != null) {
			// Ports are matched by identity, not equality, so only the exact port objects of this
			// CPU get these prefixes.
			if (enetPorts.length > 0 && enetPorts[0] == part)
				return "CPU-ETH-Ext";
			if (enetPorts.length > 1 && enetPorts[1] == part)
				return "CPU-ETH-Int";
		}

		AdcSerialPort[] serialPorts = getSerialPorts();
		if (serialPorts != null && Stream.of(serialPorts).anyMatch(p -> p == part))
			return "CPU-" + ((AdcSerialPort) part).getSerialForm().toString().replaceAll("(RS-)?(.*?) .*", "$2");

		if (this instanceof AdcHubModule.LcdInterface && ((AdcHubModule.LcdInterface) this).getDisplay() == part)
			return "CPU-DISPLAY";

		// An empty string means the part is not one of this CPU's ports or its display.
		return "";
	}

	@Override
	public List<Copyable.Identifiable> getIdentifiableParts() {
		List<Copyable.Identifiable> parts = new ArrayList<>();
		// Comm ports first, then the display, which is added only when set since it is transient.
		parts.addAll(Arrays.asList(getCommPorts()));
		if (display != null)
			parts.add(display);
		return parts;
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Restores the serialized fields and then calls initialize, so subclasses can rebuild
		// transient state such as display that was not stored.
		s.defaultReadObject();
		initialize();
	}
	
	public boolean supportsPeerSync() {
		return getMaxNumPeerSyncDevices() > 0;
	}
	
	public int getMaxNumPeerSyncDevices() {
		// Extended system mode raises the limit to 99.
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	public int getMaxNumAmcModules() {
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public String getName(CommConnection conn) {
		return "CPU";
	}
	
	private class CpuConfigData extends AdcCommunicationModule.ModuleConfigData {

		private CpuConfigData() {
			// no args
		}

		@Override
		public int getSize() {
			int size = super.getSize();

			// Adds the fixed length of the CPU sections to a non-empty base block; an empty base
			// keeps the size at zero so no CPU sections are sent either.
			return size > 0 ? size + 34 : 0;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = super.getBytes();
			// An empty base block means no config data at all, so no CPU sections are added.
			if (bytes.length == 0)
				return bytes;

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dout = new DataOutputStream(baos);
			try {
				// Each section is a two-character tag, a two-byte length and the value;
				// DataOutputStream writes the length big-endian and writes only the low byte of
				// each value passed to write(int).
				dout.writeBytes("FL");
				dout.writeShort(1);
				dout.write(AdcSystem.isExtendedMode() ? 1 : 0);

				dout.writeBytes("AL");
				dout.writeShort(1);
				dout.write(getBatteryAlarmOption());

				dout.writeBytes("MB");
				dout.writeShort(1);
				dout.write(getExceptionOption() ? 1 : 0);

				dout.writeBytes("SC");
				dout.writeShort(2);
				dout.writeShort(getScanWatchdogTimer());

				dout.writeBytes("SD");
				dout.writeShort(4);

				// Four 0xFF bytes stand for no password and are replaced only when the CPU has
				// portable media with the password option on.
				byte[] pw = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
				if (supportsPortableProject()) {
					final PortableMediaPort pmPort = ((PortableMediaInterface) AdcCpuModule.this)
							.getPortableMediaPort();
					if (pmPort != null && pmPort.getPasswordOption())
						pw = pmPort.getRawPassword();
				}
				dout.write(pw);

				dout.writeBytes("UI");
				dout.writeShort(1);
				dout.write(AdcCpuModule.this instanceof AdcHubModule.LcdInterface
						? ((AdcHubModule.LcdInterface) AdcCpuModule.this).getLcdScrollPeriod()
						: 0);

				// The superclass bytes follow the CPU sections, so the tagged sections are at the
				// front.
				dout.write(bytes);
			} catch (IOException ce) {
				// An IOException is logged rather than thrown, and whatever was written up to that
				// point is returned.
				ErrorLogger.log(ce);
			}
			return baos.toByteArray();
		}
	}

	private class LocalCpuConfigData extends AdcCommunicationModule.LocalConfigData {

		private LocalCpuConfigData(CompilationResult compilationResult, CommConnection conn) {
			super(compilationResult, conn);
		}

		@Override
		public int getSize() {
			int size = super.getSize();

			if (size > 0) {
				String errFilename = getSysErrFilename();
				if (errFilename != null && !errFilename.isEmpty()) {
					// Firmware older than the fifth project version gets a fixed 64-byte name
					// field; newer firmware gets a 4-byte header plus the name capped at 64
					// characters plus one zero byte, so a 10-character name adds 15 bytes.
					size += AdcVersions.getConnectedFwProjVersion().compareTo(AdcVersions.fwProjFifth) < 0
							? 64
							: (5 + Math.min(errFilename.length(), 64));
				}
			}

			return size;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = super.getBytes();

			String errFilename = getSysErrFilename();
			if (bytes.length > 0 && errFilename != null && !errFilename.isEmpty()) {
				int sectOfs = 64;

				int length = errFilename.length();
				// Names longer than 64 characters are cut to 64, which keeps the header length and
				// the byte count in getSize consistent.
				if (length > sectOfs) {
					length = sectOfs;
					errFilename = errFilename.substring(0, length);
				}

				final boolean fifthVersion = AdcVersions.getConnectedFwProjVersion()
						.compareTo(AdcVersions.fwProjFifth) >= 0;
				// For a 10-character name on newer firmware the section is 15 bytes: 4 header
				// bytes, 10 characters and one zero terminator left from the zeroed array.
				if (fifthVersion)
					sectOfs = length + 5;

				byte[] newBytes = new byte[sectOfs + bytes.length];
				Arrays.fill(newBytes, 0, newBytes.length, (byte) 0);
				int bofs = 0;
				if (fifthVersion) {
					// 4-byte header
					ByteUtils.putString("ER", newBytes, bofs);
					bofs += 2;
					// The length counts the trailing zero byte, hence length + 1.
					ByteUtils.writeShort(length + 1, newBytes, bofs);
					bofs += 2;
				}

				ByteUtils.putString(errFilename, newBytes, bofs);

				// The original block is shifted to start right after the name section, so the name
				// always comes first.
				ByteUtils.copyBytes(bytes, newBytes, sectOfs);
				bytes = newBytes;
			}
			return bytes;
		}
	}

	private class CpuCommData extends AdcCommunicationModule.CommData {
		private CpuCommData() {
			// Passes 0x01 as the comm-data identifier to the superclass.
			super(0x01);
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = super.getBytes();

			// All CPU fields below are written at fixed offsets from the start of the tail, which
			// is the last getTailDataSize() bytes of the block.
			final int dataOfs = bytes.length - getTailDataSize();

			if (AdcCpuModule.this instanceof RemoteInterface) {
				DataBlock enetPortData = ((RemoteInterface) AdcCpuModule.this).getLocalEnetPort().getCommData();
				// The local Ethernet port's comm data goes 4 bytes into the tail; the password
				// then follows at offset 8.
				System.arraycopy(enetPortData.getBytes(), 0, bytes, dataOfs + 4, enetPortData.getSize());
			}

			// Portable Media Password
			byte[] pw = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF }; // -1 means no password
			if (AdcCpuModule.this.supportsPortableProject()) {
				final PortableMediaPort pmPort = ((PortableMediaInterface) AdcCpuModule.this).getPortableMediaPort();
				if (pmPort != null && pmPort.getPasswordOption())
					pw = pmPort.getRawPassword();
			}
			ByteUtils.copyBytes(pw, bytes, dataOfs + 8);

			// Fixed layout from the tail start: watchdog timer at 12 to 13, battery alarm at 14,
			// exception flag at 15 and scroll period at 16.
			ByteUtils.writeShort(getScanWatchdogTimer(), bytes, dataOfs + 12);
			ByteUtils.writeByte(getBatteryAlarmOption(), bytes, dataOfs + 14);
			ByteUtils.writeByte(getExceptionOption() ? 1 : 0, bytes, dataOfs + 15);
			if (AdcCpuModule.this instanceof AdcHubModule.LcdInterface)
				ByteUtils.writeByte(((AdcHubModule.LcdInterface) AdcCpuModule.this).getLcdScrollPeriod(), bytes,
						dataOfs + 16);

			return bytes;
		}
	}
}
