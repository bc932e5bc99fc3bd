/*
 * Models a communication module with two serial ports and one Ethernet port. Each port is
 * configured by its final setter before it is stored. init runs super.init(), creates the three
 * ports, and then sets IP mode 1 on the Ethernet port once its setter has run. The ports are
 * offered for copying in port1, port2, port3 order, shown two serial ports per page, and the
 * Ethernet port allows 16 connections while the serial ports use the superclass limit.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEnetSerInterfaceModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialPort;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcModule_P2_ESCM extends AdcCommunicationModule implements AdcEnetSerInterfaceModule, AdcP2Module 
{
	/**
	 * These timeout values are passed to both serial ports' init calls.
	 */
	private static final int [] portTimeouts = new int [] { 0, 1000 };

	private AdcSerialPort port1;
	private AdcSerialPort port2;
	private AdcEthernetPort port3;
	private Vector<AdcIoStatusItem> statusItems;
	
	@Override
	public void init() {
		super.init();
		
		setPort1( new AdcSerialPort() );
		setPort2( new AdcSerialPort() );
		setPort3( new AdcEthernetPort(true) );
		// Runs after setPort3 has passed the port through initEnetPort.
		port3.setIpMode(1);
	}
	
	@Override
	protected AdcModule.MstProvider createMstProvider() {
		return new AdcCommInterfaceModule.MstCommInterface(this);
	}

	@XmlElement
	public AdcSerialPort getPort1() {
		return port1;
	}
	@XmlElement
	public AdcSerialPort getPort2() {
		return port2;
	}
	@XmlElement
	public AdcEthernetPort getPort3() {
		return port3;
	}
	
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}

	/**
	 * final, so subclasses cannot change how init configures the ports. Port 1 uses the RS232_TB
	 * form and port 2 the RS485_HD15 form, both with 115200 passed to init.
	 */
	public final void setPort1(AdcSerialPort port1) {
		port1.init( AdcSerialPort.SerialForm.RS232_TB, 1, portTimeouts, port1.new ModuleCommData(), false, true, false, false, false, 115200, true, false );
		this.port1 = port1;
	}

	public final void setPort2(AdcSerialPort port2) {
		port2.init( AdcSerialPort.SerialForm.RS485_HD15, 2, portTimeouts, port2.new ModuleCommData(), false, true, false, false, false, 115200, true, false );
		this.port2 = port2;
	}

	public final void setPort3(AdcEthernetPort port3) {
		// Passes null where a CPU port would pass CPU comm data, supplying only ModuleCommData.
		initEnetPort(port3, 3, null, port3.new ModuleCommData());
		this.port3 = port3;
	}
	
	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}
	
	@Override
	public List<Copyable.Identifiable> getIdentifiableParts() {
		// The list has a fixed size, so callers cannot add or remove entries.
		return Arrays.asList(new Copyable.Identifiable[] { port1, port2, port3 });
	}

	@Override
	public Rectangle[][] getPortBounds() {
		return null;
	}

	@Override
	public Color[][] getPortColors() {
		return null;
	}
	
	@Override
	public AdcSerialPort[] getSerialPorts() {
		return new AdcSerialPort [] { port1, port2 };
	}

	@Override
	public int getSerialPortsPerPage() {
		return 2;
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return new AdcEthernetPort [] { port3 };
	}
	
	@Override
	public void setSerialPorts(AdcSerialPort [] ports) {
		// Stores the ports as given, without the init configuration the setters apply. Missing
		// entries become null and extra entries are ignored, so an empty array clears both ports.
		port1 = ports.length > 0 ? ports[0] : null;
		port2 = ports.length > 1 ? ports[1] : null;
	}

	@Override
	public void setEthernetPorts(AdcEthernetPort [] ports) {
		port3 = ports.length > 0 ? ports[0] : null;
		if (port3 != null) {
			// A port copied from another module gets this module's id, data blocks and status bits.
			setPort3(port3);
		}
	}

	@Override
	public int getMaxConnections(AdcCommPort port) {
		// 16 for the Ethernet port. Serial ports defer to the superclass.
		return port instanceof AdcEthernetPort ? 16 : super.getMaxConnections(port);
	}
	
	public ArrayList<AdcDataOperand> getTags() { return null; }

	@Override
	public int[] getUnknownStatusBits(AdcVersionId version) {
		return null;
	}

	@Override
	public DataBlock getConfigData() {
		return new CommConfigData(64, 2);
	}

	@Override
	public int getInterfaceVersion() { return 0; }
}
