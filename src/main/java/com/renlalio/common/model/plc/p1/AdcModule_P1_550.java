/*
 * Models a P1 CPU that adds a second, local Ethernet port and remote-I/O limits to the serial and
 * Ethernet setup. init() creates the four ports through setters that bind each one to this CPU
 * before storing it, and then calls the base init. The remote-group, drive, scan-group and AMC
 * limits all read the local port's configuration mode, so they work only after init() or
 * setLocalEnetPort has run. The Px limits follow a firmware feature flag, and the system-module
 * caps vary with extended mode and the exact class passed in.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcModule_P1_550 extends AdcCpuModule
		implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface,
		AdcCpuModule.RemoteInterface, AdcP1Module {

	private AdcEthernetPort enetPort = null;
	/**
	 * Every remote-related limit below reads this port, and it stays null until init() or
	 * setLocalEnetPort sets it.
	 */
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;

	private Vector<AdcIoStatusItem> statusItems;

	public AdcModule_P1_550() {
		super();
	}

	@Override
	public void init() {
		setEnetPort(new AdcEthernetPort(true));
		// All four ports exist before super.init(), and the remote limits depend on localEnetPort
		// being non-null.
		setLocalEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort(0, 1));
		setRs485Port(new AdcSerialPort(1, 0));

		super.init();
	}

	@Override
	@XmlElement
	public AdcEthernetPort getEnetPort() {
		return enetPort;
	}
	@Override
	@XmlElement
	public AdcEthernetPort getLocalEnetPort() {
		return localEnetPort;
	}
	@Override
	@XmlElement
	public AdcSerialPort getRs232Port() {
		return rs232Port;
	}
	@Override
	@XmlElement
	public AdcSerialPort getRs485Port() {
		return rs485Port;
	}
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}


	@Override
	public void setEnetPort(final AdcEthernetPort enetPort) {
		initEnetPort(enetPort, 3, enetPort.new CpuCommData(), enetPort.new PortConfigData());
		this.enetPort = enetPort;
	}
	@Override
	public void setLocalEnetPort(final AdcEthernetPort localEnetPort) {
		// initLocalEnetPort takes only the port, with none of the index or data objects that
		// initEnetPort receives; the field is stored after the call.
		initLocalEnetPort(localEnetPort);
		this.localEnetPort = localEnetPort;
	}

	@Override
	public void setRs232Port(final AdcSerialPort rs232Port) {
		rs232Port.init(AdcSerialPort.SerialForm.RS232, 1, serialPortDefaults, rs232Port.new CpuCommData(), rs232Port.new PortConfigData(), false, false, true);
		this.rs232Port = rs232Port;
	}
	@Override
	public void setRs485Port(final AdcSerialPort rs485Port) {
		rs485Port.init(AdcSerialPort.SerialForm.RS485, 2, serialPortDefaults, rs485Port.new CpuCommData(), rs485Port.new PortConfigData(), false, false, false);
		this.rs485Port = rs485Port;
	}
	@Override
	public void setStatusItems(final Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}


	@Override
	public int getModuleBlockCapacity() {
		return 15;
	}

	@Override
	public AdcSerialPort[] getSerialPorts() {
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}
	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		// The primary port comes first and the local port second, in the same order as the two
		// entries in row 1 of getPortBounds and getPortColors.
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}

	@Override
	public int getMaxNumBases() {
		return 1;
	}

	@Override
	public Rectangle[][] getPortBounds() {
		// Each row has as many rectangles as the matching row of getPortColors: none, then two for
		// the Ethernet ports, then two for the serial ports.
		return new Rectangle[][] {
			new Rectangle[0],
			new Rectangle[] { new Rectangle(40, 141, 40, 48), new Rectangle(40, 191, 40, 48) },
			new Rectangle[] { new Rectangle(32, 100, 34, 40), new Rectangle(32, 52, 22, 45) } };
	}
	@Override
	public Color[][] getPortColors() {
		return new Color[][] { new Color[0], new Color[] { Color.magenta, Color.green }, new Color[] { Color.magenta, Color.green } };
	}


	@Override
	public int getImageId() {
		return 50855936;
	}

	@Override
	public int getMaxNumGroupModules(final Class<?> moduleClass) {
		return 0;
	}
	@Override
	public int getMaxNumSystemModules(final Class<?> moduleClass) {
		// Only standard mode gives three classes special caps, and the test is identity on Class,
		// so a subclass of AdcCommInterfaceModule falls through to 1500. For example,
		// AdcConfigInterfaceModule.class gives 22 in standard mode, while extended mode gives 1500
		// for any class.
		if ( !AdcSystem.isExtendedMode() ) {
			if ( moduleClass == AdcHighSpeedIoModule.class )
				return 0;
			if ( moduleClass == AdcCommInterfaceModule.class )
				return 15;
			if ( moduleClass == AdcConfigInterfaceModule.class )
				return 22;
		}
		return 1500;
	}
	@Override
	public int getMaxNumCpeDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}
	@Override
	public int getMaxNumEipDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}
	@Override
	public int getMaxNumEipMulticastConnections() {
		return AdcSystem.isExtendedMode() ? 128 : 32;
	}
	@Override
	public int getMaxNumEipIOMessages() {
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}
	@Override
	public int getMaxNumEipExpMessages() {
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}
	@Override
	public int getMaxNumEipMessages() {
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}
	@Override
	public int getMaxNumIntSvcDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}


	@Override
	public int[] getUnknownStatusBits(final AdcVersionId versionId) {
		return null;
	}


	@Override
	public boolean allowsModuleType(final AdcModuleDefine.ModelDef modelDef) {
		// Any P1 or Px model definition is accepted, with no RemotePlcComponent exclusion as the
		// 540 has.
		return modelDef instanceof AdcModuleDefine.P1ModelDef || modelDef instanceof AdcModuleDefine.PxModelDef;
	}


	@Override
	public int getMaxNumRemoteGroups() {
		// This throws NullPointerException if called before localEnetPort is set. Legacy
		// configuration settings allow four remote groups, and any other mode allows none. The
		// three limits below use the same test and give 16 drives, 4 non-standard scan groups and
		// 1 for getMaxAmcModules in legacy mode, and zero otherwise.
		return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS
				? 4 : 0;
	}
	@Override
	public int getMaxNumGsDrives() {
		return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS
				? 16 : 0;
	}
	@Override
	public int getMaxNumNonStdRemoteScanGroups() {
		return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS
				? 4 : 0;
	}
	@Override
	public int getMaxAmcModules() {
		return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS
				? 1 : 0;
	}

	@Override
	public int getMaxNumPxGroups() {
		// Both Px limits depend only on the PX firmware feature and not on extended mode: 4 groups
		// and 32 modules when it is enabled, and 0 when it is not.
		return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0;
	}
	@Override
	public int getMaxNumPxModules() {
		return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0;
	}

}  // AdcModule_P1_550
