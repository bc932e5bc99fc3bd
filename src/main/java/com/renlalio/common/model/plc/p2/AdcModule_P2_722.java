/*
 * Models a CPU module with an SD media port, two Ethernet ports, an RS-232 and an RS-485 serial
 * port, an LCD name and scroll period, and a list of status items, all exposed as XML elements.
 * init builds each port and passes it through its setter, which configures the port before storing
 * it, and only then calls super.init(). initialize creates the Display that getDisplay returns.
 * The capacity methods return fixed limits, and most of them rise when
 * AdcSystem.isExtendedMode() is true. allowsModuleType and the remote, drive and scan-group
 * limits read the local Ethernet port's configuration mode, so they need init to have run first.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSdPort;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcModule_P2_722 
		extends ArmCpuModule
		implements
		AdcCpuModule.CpeInterface,
		AdcCpuModule.EipInterface,
		AdcCpuModule.IntSvcInterface,
		AdcCpuModule.MBusInterface,
		AdcCpuModule.PortableMediaInterface,
		AdcCpuModule.RemoteInterface,
		AdcHubModule.LcdInterface, AdcP2Module
{
	private String lcdName = "";
	/**
	 * Default period used until setLcdScrollPeriod replaces it.
	 */
	private int lcdScrollPeriod = 4;
	private AdcEthernetPort enetPort = null;
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	private AdcSdPort mediaPort;
	/**
	 * init never creates this list, so getStatusItems returns null until setStatusItems has been
	 * called.
	 */
	private Vector<AdcIoStatusItem> statusItems;

	@Override
	public void init() {
		setMediaPort(new AdcSdPort());
		setEnetPort(new AdcEthernetPort(true));
		
		// The setter configures the port and stores it, and then the local-port settings are
		// applied to the stored instance through getLocalEnetPort.
		setLocalEnetPort(new AdcEthernetPort(true));
		initLocalEnetPortSettings(getLocalEnetPort());

		setRs232Port( new AdcSerialPort(0, 1) );
		setRs485Port( new AdcSerialPort(1, 0) );
		// The ports are built before super.init(), so they already exist when the superclass init
		// runs.
		super.init();	
	}
	
	@Override
	protected void initialize() {
		// Assigns the inherited display field that getDisplay hands back.
		display = new AdcHubModule.Display(this);
	}

	@Override
	@XmlElement
	public String getLcdName() {
		return lcdName;
	}
	@Override
	@XmlElement
	public int getLcdScrollPeriod() {
		return lcdScrollPeriod;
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
	@XmlElement
	public AdcSdPort getMediaPort() {
		return mediaPort;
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
	public void setLcdName(String name) {
		this.lcdName = name;
	}
	@Override
	public void setLcdScrollPeriod(int period) {
		this.lcdScrollPeriod = period;
	}
	public void setMediaPort(AdcSdPort mediaPort) {
		this.mediaPort = mediaPort;
	}	
	@Override
	public void setEnetPort(AdcEthernetPort enetPort) {
		// The argument must be non-null, because the CpuCommData and PortConfigData inner objects
		// are created on it before it is stored.
		initEnetPort(enetPort, 3, enetPort.new CpuCommData(), enetPort.new PortConfigData(), false, true);
		this.enetPort = enetPort;
	}
	@Override
	public void setLocalEnetPort(AdcEthernetPort localEnetPort) {
		// The PORT2 firmware flag is read once, when the port is set, not on each later access.
		initLocalEnetPort(localEnetPort, FirmwareFeatures.Feature.PORT2.isEnabled(), false, false);
		this.localEnetPort = localEnetPort;
	}
	@Override
	public void setRs232Port(AdcSerialPort rs232Port) {
		// Both serial setters share the inherited serialPortDefaults. RS-232 uses the RJ12 form and
		// RS-485 uses TBLOCK.
		rs232Port.init(AdcSerialPort.SerialForm.RJ12, 1, serialPortDefaults, rs232Port.new CpuCommData(), rs232Port.new PortConfigData(3), false, false, true, true);
		this.rs232Port = rs232Port;
	}
	@Override
	public void setRs485Port(AdcSerialPort rs485Port) {
		rs485Port.init(AdcSerialPort.SerialForm.TBLOCK, 2, serialPortDefaults, rs485Port.new CpuCommData(), rs485Port.new PortConfigData(3), false, false, false);
		this.rs485Port = rs485Port;
	}
	
	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}
	
	@Override
	public AdcHubModule.Display getDisplay() { return display; }

	@Override
	public int getModuleBlockCapacity() {return 15;}

	@Override
	public AdcSerialPort[] getSerialPorts() {
		// A new array is built on each call, always in RS-232 then RS-485 order. Entries are null
		// before init.
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}
	
	@Override
	public int getMaxNumBases() { return 1; }

	//-------------------------------------------------------------------------------------------------
	//  Drawing hints...
	//
	@Override
	public Rectangle[][] getPortBounds() {
		// There are three groups of bounds, and each matches, index for index, the row of the same
		// shape in getPortColors: one rectangle, then two, then two.
		return new Rectangle[][] {
				{
					new Rectangle(63, 66, 6, 31)
				},
				{ 
					new Rectangle(4, 158, 18, 12), 
					new Rectangle(4, 178, 18, 12)
				},
				{
					new Rectangle(37, 130, 25, 28),
					new Rectangle(46, 159, 15, 32)
				}
		};
	}

	@Override
	public Color[][] getPortColors() {
		return new Color[][] {
				{ Color.magenta },
				{ Color.magenta, Color.green },
				{ Color.magenta, Color.green }
		};
	}

	@Override
	public int getImageId() { return 0x3080000; }

	@Override
	public int getMaxNumGroupModules( Class<?> modType ) {
		return 15;
	}

	@Override
	public int getMaxNumSystemModules( Class<?> modType ) {
		// Extended limits take priority over every per-type rule, including the zero for
		// high-speed I/O. The checks use == on Class, so they match only the exact class. Without
		// extended limits, AdcCommInterfaceModule gives 15, AdcConfigInterfaceModule gives 22, and
		// any other type, subclasses included, gives 1500.
		if ( AdcSystem.isExtendedMode() )
			return 1500;

		if ( modType == AdcHighSpeedIoModule.class)
			return 0;  // no high-speed I/O modules on this CPU
		
		if ( modType == AdcCommInterfaceModule.class )
			return 15;
		
		if ( modType == AdcConfigInterfaceModule.class )
			return 22;
		
		return 1500;
	}

	@Override
	public int getMaxAmcModules() {
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public int getMaxNumCpeDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumMBusDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumEipDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}
	
	@Override
	public int getMaxNumEipMulticastConnections() {
		// 0x80 is 128 with extended limits, otherwise 0x20, which is 32.
		return AdcSystem.isExtendedMode() ? 0x80 : 0x20;
	}
	
	@Override
	public int getMaxNumEipIOMessages() {
		// 0x100 is 256 with extended limits, otherwise 0x80, which is 128. The two methods below
		// use the same pair.
		return AdcSystem.isExtendedMode() ? 0x100 : 0x80;
	}
	
	@Override
	public int getMaxNumEipExpMessages() {
		return AdcSystem.isExtendedMode() ? 0x100 : 0x80;
	}

	@Override
	public int getMaxNumEipMessages() {
		return AdcSystem.isExtendedMode() ? 0x100 : 0x80;
	}

	@Override
	public int getMaxNumIntSvcDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}
	public int getMaxNumUSBDevices() {
		return AdcSystem.isExtendedMode() ? 99 : 10;
	}
	
	@Override
	public int[] getUnknownStatusBits(AdcVersionId version) {
		return null;
	}

	@Override
	public PortableMediaPort getPortableMediaPort() {
		// Returns the same object as getMediaPort.
		return mediaPort;
	}
	
	@Override
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) { 
		// P2 model definitions are always accepted. P1 and Px definitions are accepted only while
		// the local Ethernet port is in LEGACY_CONFIG_SETTINGS mode, so a Px model returns false
		// in any other mode. localEnetPort must already be set.
		return (modelDef instanceof AdcModuleDefine.P2ModelDef) || (localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS && (modelDef instanceof AdcModuleDefine.P1ModelDef || modelDef instanceof AdcModuleDefine.PxModelDef)); 
	}

	@Override
	public boolean isIPv6Supported() { return true; }
	@Override
	public int getMaxNumRemoteGroups() { return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 8 : 0; }
	@Override
	public int getMaxNumGsDrives() { return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0; }
	@Override
	public int getMaxNumNonStdRemoteScanGroups() { return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0; }
	
	@Override
	public int getMaxNumPxGroups() { return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0; }
	@Override
	public int getMaxNumPxModules() { return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0; }
	
	@Override
	public int getMaxNumHmiModules() { 
		// Unlike most limits here, this one does not change with extended limits.
		return 4; 
	}
}
