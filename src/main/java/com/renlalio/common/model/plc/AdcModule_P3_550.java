/*
 * Describes one CPU module model for configuration. init builds its Ethernet, serial and USB port
 * objects and selects the first SRAM revision, then hands off to the superclass init. The Ethernet
 * and serial setters configure each port with a fixed port number and the shared
 * serialPortDefaults before storing it. Getters expose the stored ports for XML binding and as
 * arrays grouped by kind. The remaining methods give fixed layout and capacity answers, most of
 * which widen to larger limits when AdcSystem.isExtendedMode() is true, plus a status bit list
 * chosen by firmware version.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.EnumSet;
import java.util.Set;
import java.util.Vector;

import unnamed.AdcVersions;
import unnamed.FirmwareFeatures;

/**
 * CPU module.
 */

public class AdcModule_P3_550 extends AdcCpuModule
		implements 
		AdcCpuModule.CpeInterface, 
		AdcCpuModule.EipInterface, 
		AdcCpuModule.IntSvcInterface, 
		AdcCpuModule.PortableMediaInterface, 
		AdcCpuModule.RemoteInterface, 
		AdcHubModule.ExpansionInterface, 
		AdcHubModule.LcdInterface, 
		AdcP3Module
{
	/** The enum for the SRAM revision; constant names are stored and looked up via name() */
	private enum SramRevision implements Revision {

		/**
		 * Constant order matters: getSramSize indexes retentiveMemSizes by ordinal, so c reads
		 * index 0 and d reads index 1. Reordering or inserting constants shifts which size each
		 * revision reports.
		 */
		c	("C or earlier"),
		d	("D or later");

		/**
		 * Display text returned by toString. getRevisionName and setRevisionName exchange the
		 * constant name, not this title.
		 */
		private String title;

		SramRevision (String title) {
			this.title = title;
		}

		@Override
		public int getSramSize (AdcCpuModule cpuModule) {
			return cpuModule.retentiveMemSizes[this.ordinal()];
		}

		@Override
		public String toString () {
			return title;
		}
	}

	private String lcdName = "";
	private int lcdScrollPeriod = 4;
	private AdcEthernetPort enetPort = null;
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	private AdcUsbPort usbPort = null;
	private AdcSerialPort dataInUsbPort = null;
	private AdcSerialPort dataOutUsbPort = null;
	private AdcSerialPort expansionUsbPort = null;
	private Vector<AdcIoStatusItem> statusItems;

	@Override
	public void init ()
	{
		// Ports and the revision are all set before super.init() runs, so they already exist when
		// the superclass initialization happens. The Ethernet and serial setters also configure
		// the new port, while the USB setters only store it.
		setEnetPort(new AdcEthernetPort(true));
		setLocalEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort());
		setRs485Port(new AdcSerialPort());
		setUsbPort(new AdcUsbPort());
		setDataInUsbPort(new AdcSerialPort());
		setDataOutUsbPort(new AdcSerialPort());
		setExpansionUsbPort(new AdcSerialPort());
		// Every new module starts at revision c, the first SramRevision constant.
		setRevision(SramRevision.c);
		super.init();
	}

	@Override
	protected void initialize ()
	{
		// Fills the inherited display field that getDisplay returns.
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

	@XmlElement
	public AdcUsbPort getUsbPort ()
	{
		return usbPort;
	}

	public AdcSerialPort getDataInUsbPort ()
	{
		return dataInUsbPort;
	}

	public AdcSerialPort getDataOutUsbPort ()
	{
		return dataOutUsbPort;
	}

	public AdcSerialPort getExpansionUsbPort ()
	{
		return expansionUsbPort;
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems ()
	{
		return statusItems;
	}

	@Override
	public String getRevisionName ()
	{
		// Casts the stored revision to SramRevision and returns its constant name, such as "c".
		// This assumes the revision was set through this class, as init does. A revision cleared
		// to null throws NullPointerException here.
		return ((SramRevision)getRevision()).name();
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

	@Override
	public void setEnetPort (AdcEthernetPort enetPort)
	{
		// Port number 3 and fresh CpuCommData and PortConfigData objects bound to this port go to
		// initEnetPort before the field is set. Because those objects are created with
		// enetPort.new, a null argument throws NullPointerException and leaves the field
		// unchanged.
		initEnetPort(
			enetPort,
			3,
			enetPort.new CpuCommData(),
			enetPort.new PortConfigData()
		);
		this.enetPort = enetPort;
	}

	@Override
	public void setLocalEnetPort (AdcEthernetPort localEnetPort)
	{
		initLocalEnetPort(localEnetPort);
		this.localEnetPort = localEnetPort;
	}

	@Override
	public void setRs232Port (AdcSerialPort rs232Port)
	{
		// Configures the port as RS232 port number 1 with the shared serialPortDefaults and fresh
		// data objects bound to this port. Its flags are true, false, true, where the RS485 setter
		// passes all false.
		rs232Port.init(
			AdcSerialPort.SerialForm.RS232,
			1,
			serialPortDefaults,
			rs232Port.new CpuCommData(),
			rs232Port.new PortConfigData(),
			true, false, true
		);

		this.rs232Port = rs232Port;
	}

	@Override
	public void setRs485Port (AdcSerialPort rs485Port)
	{
		rs485Port.init(
			AdcSerialPort.SerialForm.RS485,
			2,
			serialPortDefaults,
			rs485Port.new CpuCommData(),
			rs485Port.new PortConfigData(),
			false, false, false
		);

		this.rs485Port = rs485Port;
	}

	/**
	 * The USB setters only store the object, with no init call, unlike the Ethernet and serial
	 * setters.
	 */
	public void setUsbPort (AdcUsbPort usbPort)
	{
		this.usbPort = usbPort;
	}

	public void setDataInUsbPort (AdcSerialPort dataInUsbPort)
	{
		this.dataInUsbPort = dataInUsbPort;
	}

	public void setDataOutUsbPort (AdcSerialPort dataOutUsbPort)
	{
		this.dataOutUsbPort = dataOutUsbPort;
	}

	public void setExpansionUsbPort (AdcSerialPort expansionUsbPort)
	{
		this.expansionUsbPort = expansionUsbPort;
	}

	@Override
	public void setStatusItems (Vector<AdcIoStatusItem> statusItems)
	{
		this.statusItems = statusItems;
	}

	@Override
	public void setRevisionName (String name)
	{
		// valueOf takes the constant name, so "d" selects revision d. Any other string, including
		// the title text, throws IllegalArgumentException.
		setRevision(SramRevision.valueOf(name));
	}

	@Override
	public Set<? extends Revision> getAvailableRevisions ()
	{
		// Returns a fresh EnumSet holding both revisions in declaration order.
		return EnumSet.allOf(SramRevision.class);
	}

	@Override
	public AdcHubModule.Display getDisplay ()
	{
		return display;
	}

	@Override
	public AdcSerialPort[] getSerialPorts ()
	{
		// Each call builds a new array, so replacing its entries doesn't change the stored ports.
		// Entries are null until init or the setters have run.
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts ()
	{
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}

	@Override
	public AdcCommPort[] getCommPorts ()
	{
		// Serial ports come first, then Ethernet ports.
		return new AdcCommPort[] { rs232Port, rs485Port, enetPort, localEnetPort };
	}

	@Override
	protected AdcSerialPort flipDuplexMode (AdcSerialPort port)
	{
		return adjustRtsForProtocol(port);
	}

	@Override
	public int getMaxNumBases ()
	{
		return 5;
	}

	@Override
	public Rectangle[][] getPortBounds ()
	{
		// Three rows of Rectangle(x, y, width, height) with one, two and two entries. This matches
		// the shape of getPortColors, so entries can be matched by row and column. A new array is
		// built on each call.
		Rectangle[][] bounds = {
			{ new Rectangle(9, 199, 28, 16) },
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
		return 0x01080000;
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
	public int getMaxNumRemoteGroups ()
	{
		// The restricted limit applies unless AdcSystem.isExtendedMode() is true, in which
		// case most counts rise to 99. The mode is checked on every call, so the answer follows
		// the current mode.
		return AdcSystem.isExtendedMode() ? 99 : 16;
	}

	@Override
	public int getMaxNumGsDrives ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxAmcModules()
	{
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public int getMaxNumNonStdRemoteScanGroups ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 4;
	}

	@Override
	public int getMaxNumGroupModules (Class<?> moduleClass)
	{
		// Only AdcConfigInterfaceModule in restricted mode is capped at 11. The == test matches
		// that exact class, so subclasses and every other class get 55.
		if (!AdcSystem.isExtendedMode() && moduleClass == AdcConfigInterfaceModule.class)
		{
			return 11;
		}
		else
		{
			return 55;
		}
	}

	@Override
	public int getMaxNumSystemModules (Class<?> moduleClass)
	{
		// In restricted mode, AdcCommInterfaceModule gets 11 and AdcConfigInterfaceModule gets 22,
		// again by exact class match. Every other class, and any class in unrestricted mode, gets
		// 5500.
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
	public int getMaxNumCpeDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumEipDevices ()
	{
		return AdcSystem.isExtendedMode() ? 99 : 32;
	}

	@Override
	public int getMaxNumPxGroups ()
	{
		// Px limits follow the PX firmware feature instead of the unrestricted mode: 4 groups and
		// 32 modules when it is enabled, 0 otherwise.
		return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0;
	}

	@Override
	public int getMaxNumPxModules ()
	{
		return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0;
	}

	@Override
	public int getMaxNumEipMulticastConnections ()
	{
		// Eip connection and message limits rise from 32 to 128, or from 128 to 256, in
		// unrestricted mode.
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
		// Versions ordered before AdcVersions.fwProjFifth get the list {3, 35, 67}, built fresh on
		// each call. That version and later get null, so callers must handle a null result.
		if (versId.compareTo(AdcVersions.fwProjFifth) < 0)
		{
			return new int[] { 3, 35, 67 };
		}
		else
		{
			return null;
		}
	}
}
