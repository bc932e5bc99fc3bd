/*
 * Models a P1 CPU with one Ethernet port plus an RS-232 and an RS-485 serial port. init() builds
 * the three ports through the setters, which bind each port to this CPU before storing it, and
 * then hands over to the base class. The other methods report fixed capacities, drawing geometry
 * and device limits, and several of those limits rise when AdcSystem is in extended mode. The
 * getters expose the ports and status items as XML elements.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class AdcModule_P1_540 extends AdcCpuModule
		implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcP1Module {

	/**
	 * Null until init() or setEnetPort runs, and getEthernetPorts returns it as it stands.
	 */
	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;

	private Vector<AdcIoStatusItem> statusItems;

	public AdcModule_P1_540() {
		super();
	}

	@Override
	public void init() {
		// The ports are built and attached before super.init() runs, so the base initialisation
		// already finds all three fields set.
		setEnetPort(new AdcEthernetPort(true));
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
		// initEnetPort gets data objects created as inner instances of the port itself; a null
		// argument throws NullPointerException at the qualified new, leaving the field unchanged.
		initEnetPort(enetPort, 3, enetPort.new CpuCommData(), enetPort.new PortConfigData());
		this.enetPort = enetPort;
	}
	@Override
	public void setRs232Port(final AdcSerialPort rs232Port) {
		// The port's own init binds it using the inherited serialPortDefaults; RS-232 takes index 1, RS-485
		// takes index 2, and only RS-232 passes true as the last flag.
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
	public int[] getScanWatchdogRange() {
		return new int[] { 5, 1000, 500 };
	}

	@Override
	public AdcSerialPort[] getSerialPorts() {
		// Ordered RS-232 then RS-485; before init() both entries are null.
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}
	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return new AdcEthernetPort[] { enetPort };
	}

	@Override
	public int getMaxNumBases() {
		return 1;
	}

	@Override
	public Rectangle[][] getPortBounds() {
		// Rows 0, 1 and 2 hold 0, 1 and 2 rectangles: row 1 has as many entries as
		// getEthernetPorts and row 2 as getSerialPorts, and getPortColors returns arrays of the
		// same shape.
		return new Rectangle[][] {
			new Rectangle[0],
			new Rectangle[] { new Rectangle(38, 145, 40, 47) },
			new Rectangle[] { new Rectangle(32, 104, 37, 39), new Rectangle(33, 56, 22, 44)} };
	}
	@Override
	public Color[][] getPortColors() {
		return new Color[][] { new Color[0], new Color[] { Color.magenta }, new Color[] { Color.magenta, Color.green } };
	}


	@Override
	public int getImageId() {
		return 50855936;
	}

	@Override
	public int getMaxNumGroupModules(final Class<?> moduleClass) {
		// Zero for every class, so this CPU allows no group modules of any kind.
		return 0;
	}
	@Override
	public int getMaxNumSystemModules(final Class<?> moduleClass) {
		return 0;
	}
	@Override
	public int getMaxNumCpeDevices() {
		// Extended mode raises this from 32 to 99, and each limit below switches on the same flag.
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
		// No bits are reported for any version, and callers get null rather than an empty array.
		return null;
	}


	@Override
	public boolean allowsModuleType(final AdcModuleDefine.ModelDef modelDef) {
		// Accepts only P1 model definitions whose model class is not RemotePlcComponent or a
		// subtype of it, so a P1ModelDef for a remote component is refused.
		return modelDef instanceof AdcModuleDefine.P1ModelDef
				&& !RemotePlcComponent.class.isAssignableFrom(modelDef.getModelClass());
	}

}  // AdcModule_P1_540
