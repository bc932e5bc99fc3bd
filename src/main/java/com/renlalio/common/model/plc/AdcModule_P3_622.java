/*
 * Describes a PAC module model with one USB, two Ethernet and two serial ports, all set up in init
 * before the superclass init and exposed through XML-bound getters. The Ethernet and serial
 * setters configure each port with a fixed number and form before storing it. Capacity answers are
 * either fixed or tied to AdcSystem.isExtendedMode() or the PX firmware feature. Remote
 * groups, drives and scan groups instead follow the local Ethernet port's configuration mode, so
 * those answers change whenever that port's mode changes.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.FirmwareFeatures;

/**
 * PAC module.
 */

public class AdcModule_P3_622 extends ArmCpuModule
	implements
		AdcCpuModule.CpeInterface,
		AdcCpuModule.EipInterface,
		AdcCpuModule.IntSvcInterface,
		AdcCpuModule.MBusInterface,
		AdcCpuModule.PortableMediaInterface,
		AdcCpuModule.RemoteInterface,
		AdcHubModule.LcdInterface,
		AdcP3Module
{
	private String lcdName = "";
	private int lcdScrollPeriod = 4;
	private AdcEthernetPort enetPort = null;
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	private AdcUsbPort usbPort = null;
	private Vector<AdcIoStatusItem> statusItems;

	@Override
	public void init ()
	{
		// USB is stored first, then the Ethernet and serial ports are built and configured through
		// their setters. All of them exist before super.init() runs.
		setUsbPort(new AdcUsbPort());
		setEnetPort(new AdcEthernetPort(true));
		setLocalEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort(0, 1));
		setRs485Port(new AdcSerialPort(1, 0));
		super.init();
	}

	@Override
	protected void initialize ()
	{
		display = new AdcHubModule.Display(this);
	}

	@Override
	@XmlElement
	public String getLcdName ()
	{
		return lcdName;
	}

	@Override
	@XmlElement
	public int getLcdScrollPeriod ()
	{
		return lcdScrollPeriod;
	}

	@Override
	@XmlElement
	public AdcEthernetPort getEnetPort ()
	{
		return enetPort;
	}

	@Override
	@XmlElement
	public AdcEthernetPort getLocalEnetPort ()
	{
		return localEnetPort;
	}

	@XmlElement
	public AdcUsbPort getUsbPort ()
	{
		return usbPort;
	}

	@Override
	@XmlElement
	public AdcSerialPort getRs232Port ()
	{
		return rs232Port;
	}

	@Override
	@XmlElement
	public AdcSerialPort getRs485Port ()
	{
		return rs485Port;
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems ()
	{
		return statusItems;
	}

	@Override
	public void setLcdName (String lcdName)
	{
		this.lcdName = lcdName;
	}

	@Override
	public void setLcdScrollPeriod (int lcdScrollPeriod)
	{
		this.lcdScrollPeriod = lcdScrollPeriod;
	}

	public void setUsbPort (AdcUsbPort usbPort)
	{
		this.usbPort = usbPort;
	}

	@Override
	public void setEnetPort (AdcEthernetPort enetPort)
	{
		// Uses the same port number 3 as the 550 module, plus two extra flags, false and true. A
		// null port throws NullPointerException at enetPort.new before the field is set.
		initEnetPort(
			enetPort,
			3,
			enetPort.new CpuCommData(),
			enetPort.new PortConfigData(),
			false,
			true
		);
		this.enetPort = enetPort;
	}

	@Override
	public void setLocalEnetPort (AdcEthernetPort localEnetPort)
	{
		// The PORT2 feature state is read as a boolean when this setter runs. A later change to
		// the feature isn't seen until the setter runs again.
		initLocalEnetPort(localEnetPort, FirmwareFeatures.Feature.PORT2.isEnabled(), false, false);
		this.localEnetPort = localEnetPort;
	}

	@Override
	public void setRs232Port (AdcSerialPort rs232Port)
	{
		// Uses the RJ12 form, port 1 and PortConfigData(3), with four flags where the RS485 setter
		// passes three. Both setters use the shared serialPortDefaults.
		rs232Port.init(
			AdcSerialPort.SerialForm.RJ12,
			1,
			serialPortDefaults,
			rs232Port.new CpuCommData(),
			rs232Port.new PortConfigData(3),
			false, false, true, true
		);
		this.rs232Port = rs232Port;
	}

	@Override
	public void setRs485Port (AdcSerialPort rs485Port)
	{
		rs485Port.init(
			AdcSerialPort.SerialForm.TBLOCK,
			2,
			serialPortDefaults,
			rs485Port.new CpuCommData(),
			rs485Port.new PortConfigData(3),
			false, false, false
		);
		this.rs485Port = rs485Port;
	}

	@Override
	public void setStatusItems (Vector<AdcIoStatusItem> statusItems)
	{
		this.statusItems = statusItems;
	}

	@Override
	public AdcHubModule.Display getDisplay ()
	{
		return display;
	}

	@Override
	public int getModuleBlockCapacity ()
	{
		// Fixed block capacity of 15, not affected by the unrestricted mode.
		return 15;
	}

	@Override
	public AdcSerialPort[] getSerialPorts ()
	{
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts ()
	{
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}

	@Override
	public int getMaxNumBases ()
	{
		return 5;
	}

	@Override
	public Rectangle[][] getPortBounds ()
	{
		// Same shape as the 550 module's bounds; only the first rectangle differs, at 26 by 11
		// instead of 28 by 16.
		Rectangle[][] bounds = {
			{ new Rectangle(9, 199, 26, 11) },
			{ new Rectangle(9, 133, 28, 32), new Rectangle(9, 166, 28, 32) },
			{ new Rectangle(40, 166, 25, 30), new Rectangle(47, 200, 18, 34) }
		};
		return bounds;
	}

	@Override
	public Color[][] getPortColors ()
	{
		Color[][] colors = {
			{ Color.magenta },
			{ Color.magenta, Color.green },
			{ Color.magenta, Color.green }
		};
		return colors;
	}

	@Override
	public int getImageId ()
	{
		return 0x03080000;
	}

	@Override
	public int getMaxNumGroupModules (Class<?> moduleClass)
	{
		// Always 55 for any class, with no restricted-mode cap, unlike the 550 module.
		return 55;
	}

	@Override
	public int getMaxNumSystemModules (Class<?> moduleClass)
	{
		// Restricted mode caps AdcCommInterfaceModule at 11 and AdcConfigInterfaceModule at 22 by
		// exact class match. All other cases get 5500.
		if (!AdcSystem.isExtendedMode())
		{
			if (moduleClass == AdcCommInterfaceModule.class)
			{
				return 11;
			}
			else if (moduleClass == AdcConfigInterfaceModule.class)
			{
				return 22;
			}
		}
		return 5500;
	}

	@Override
	public int getMaxAmcModules()
	{
		// Counts rise when AdcSystem.isExtendedMode() is true, and the mode is checked on
		// every call.
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public int getMaxNumCpeDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumMBusDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumEipDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumEipMulticastConnections ()
	{
		return AdcSystem.isExtendedMode() ? 128 : 32;
	}

	@Override
	public int getMaxNumEipIOMessages ()
	{
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}

	@Override
	public int getMaxNumEipExpMessages ()
	{
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}

	@Override
	public int getMaxNumEipMessages ()
	{
		return AdcSystem.isExtendedMode() ? 256 : 128;
	}

	@Override
	public int getMaxNumIntSvcDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public int [] getUnknownStatusBits (AdcVersionId versId)
	{
		// Returns null for every firmware version, so callers get no bit list from this module.
		return null;
	}

	@Override
	public PortableMediaPort getPortableMediaPort ()
	{
		return usbPort;
	}

    @Override
	public boolean supportsExpansion (AdcModuleDefine.ModelDef modelDef)
	{
		// Expansion accepts only P3ModelDef, while allowsModuleType below also admits PxModelDef.
		return (modelDef instanceof AdcModuleDefine.P3ModelDef);
	}

	@Override
	public boolean allowsModuleType (AdcModuleDefine.ModelDef modelDef)
	{
		return (modelDef instanceof AdcModuleDefine.P3ModelDef || modelDef instanceof AdcModuleDefine.PxModelDef);
	}

	@Override
	public boolean isIPv6Supported ()
	{
		return true;
	}

	@Override
	public int getMaxNumRemoteGroups ()
	{
		// Gives 16 only while the local Ethernet port is in LEGACY_CONFIG_SETTINGS mode, and 0 in
		// any other mode. It reads localEnetPort directly, so a call before that port is set
		// throws NullPointerException.
		return (localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0);
	}

	@Override
	public int getMaxNumGsDrives ()
	{
		// Same mode test as the remote groups: 32 drives in legacy mode, none otherwise.
		return (localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 32 : 0);
	}

	@Override
	public int getMaxNumNonStdRemoteScanGroups ()
	{
		// Same mode test: 4 scan groups in legacy mode, none otherwise.
		return (localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0);
	}

	@Override
	public int getMaxNumPxGroups ()
	{
		// Px limits follow the PX firmware feature: 4 groups and 32 modules when it is enabled, 0
		// otherwise.
		return (FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0);
	}

	@Override
	public int getMaxNumPxModules ()
	{
		return (FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0);
	}

	@Override
	public int getMaxNumHmiModules ()
	{
		// Fixed HMI module limit of 4, regardless of mode.
		return 4;
	}

}
