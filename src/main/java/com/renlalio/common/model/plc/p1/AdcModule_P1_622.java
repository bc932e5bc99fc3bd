/*
 * Models a P1 CPU built on ArmCpuModule that matches the 550 in ports, geometry and limits but
 * adds an MBus device limit. init() creates four ports through setters that bind each one to this
 * CPU before storing it, and only then calls the base init. Unlike the 550, port setup passes
 * extra flags, and the serial config data is built with an argument of 3. The remote limits read
 * the local port's configuration mode and the Px limits read a firmware feature flag, so the local
 * port has to be set before the remote limits are requested.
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
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcModule_P1_622 extends ArmCpuModule
		implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface,
		AdcCpuModule.MBusInterface, AdcCpuModule.RemoteInterface, AdcP1Module {

	private AdcEthernetPort enetPort = null;
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;

	private Vector<AdcIoStatusItem> statusItems;

	public AdcModule_P1_622() {
		super();
	}

	@Override
	public void init() {
		// The setters run before super.init(), so the base initialisation sees all four ports
		// already bound.
		setEnetPort(new AdcEthernetPort(true));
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
		// This overload takes two extra booleans, false then true; a null port throws
		// NullPointerException at the qualified new.
		initEnetPort(enetPort, 3, enetPort.new CpuCommData(), enetPort.new PortConfigData(), false, true);
		this.enetPort = enetPort;
	}
	@Override
	public void setLocalEnetPort(final AdcEthernetPort localEnetPort) {
		// This uses the three-flag overload of initLocalEnetPort with every flag false.
		initLocalEnetPort(localEnetPort, false, false, false);
		this.localEnetPort = localEnetPort;
	}

	@Override
	public void setRs232Port(final AdcSerialPort rs232Port) {
		// PortConfigData is created with argument 3 on both serial ports; RS-232 still gets index
		// 1 and a true last flag, and RS-485 gets index 2 and false.
		rs232Port.init(AdcSerialPort.SerialForm.RS232, 1, serialPortDefaults, rs232Port.new CpuCommData(), rs232Port.new PortConfigData(3), false, false, true);
		this.rs232Port = rs232Port;
	}
	@Override
	public void setRs485Port(final AdcSerialPort rs485Port) {
		rs485Port.init(AdcSerialPort.SerialForm.RS485, 2, serialPortDefaults, rs485Port.new CpuCommData(), rs485Port.new PortConfigData(3), false, false, false);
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
		// The order is primary then local, which matches row 1 of getPortBounds and getPortColors.
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}

	@Override
	public int getMaxNumBases() {
		return 1;
	}

	@Override
	public Rectangle[][] getPortBounds() {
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
		// Returns the same image id as the 540 and the 550.
		return 50855936;
	}

	@Override
	public int getMaxNumGroupModules(final Class<?> moduleClass) {
		return 0;
	}
	@Override
	public int getMaxNumSystemModules(final Class<?> moduleClass) {
		// The comparison is identity on Class: in standard mode only these exact classes get 0, 15
		// and 22, and every other class, like every class in extended mode, gets 1500.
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
	public int getMaxNumMBusDevices() {
		// Like the CPE and EtherNet/IP device limits, this is 32 in standard mode and 99 in
		// extended mode.
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}


	@Override
	public int[] getUnknownStatusBits(final AdcVersionId versionId) {
		// Null for every version, never an empty array.
		return null;
	}


	@Override
	public boolean allowsModuleType(final AdcModuleDefine.ModelDef modelDef) {
		return modelDef instanceof AdcModuleDefine.P1ModelDef || modelDef instanceof AdcModuleDefine.PxModelDef;
	}


	@Override
	public int getMaxNumRemoteGroups() {
		// This reads localEnetPort with no null check, so it needs init() first. Legacy settings
		// give 4 here, then 16 drives, 4 non-standard scan groups and 1 for getMaxAmcModules
		// below, and any other mode gives 0 for all four.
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
		// Depends only on the PX firmware feature: 4 groups and 32 modules when it is enabled,
		// otherwise 0.
		return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0;
	}
	@Override
	public int getMaxNumPxModules() {
		return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0;
	}

}  // AdcModule_P1_622
