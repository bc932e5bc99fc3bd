/*
 * Models the second revision of the serial communication module: the four serial ports of
 * AdcModule_P2_SCM, two RS-232 (RJ12) and two RS-485 (terminal block), with port configuration
 * data after the communication data (interface version 1).
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.AdcSerialPort;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

public class AdcModule_P2_SCM2 extends AdcCommunicationModule implements AdcSerialInterfaceModule, AdcP2Module
{
	private static final int [] portTimeouts = new int [] { 0, 1000 };

	private AdcSerialPort port1;
	private AdcSerialPort port2;
	private AdcSerialPort port3;
	private AdcSerialPort port4;

	@Override
	public void init() {
		setPort1( new AdcSerialPort() );
		setPort2( new AdcSerialPort() );
		setPort3( new AdcSerialPort() );
		setPort4( new AdcSerialPort() );
		super.init();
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
	public AdcSerialPort getPort3() {
		return port3;
	}
	@XmlElement
	public AdcSerialPort getPort4() {
		return port4;
	}

	public final void setPort1(AdcSerialPort port) {
		this.port1 = initPort(port, AdcSerialPort.SerialForm.RJ12, 1);
	}
	public final void setPort2(AdcSerialPort port) {
		this.port2 = initPort(port, AdcSerialPort.SerialForm.RJ12, 2);
	}
	public final void setPort3(AdcSerialPort port) {
		this.port3 = initPort(port, AdcSerialPort.SerialForm.TBLOCK, 3);
	}
	public final void setPort4(AdcSerialPort port) {
		this.port4 = initPort(port, AdcSerialPort.SerialForm.TBLOCK, 4);
	}

	/**
	 * RS-232 ports have CTS; RS-485 ports choose their duplex and RTS mode.
	 */
	private AdcSerialPort initPort(AdcSerialPort port, AdcSerialPort.SerialForm form, int portId) {
		boolean rs485 = form.getPortType() == 1;
		port.init( form, portId, portTimeouts, port.new ModuleCommData(), rs485, !rs485, rs485, false, false, 115200, true, false );
		return port;
	}

	@Override
	public List<Copyable.Identifiable> getIdentifiableParts() {
		return Arrays.asList(new Copyable.Identifiable[] { port1, port2, port3, port4 });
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
		return new AdcSerialPort [] { port1, port2, port3, port4 };
	}

	@Override
	public int getSerialPortsPerPage() {
		return 2;
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return new AdcEthernetPort [0];
	}

	@Override
	public void setSerialPorts(AdcSerialPort [] ports) {
		port1 = ports.length > 0 ? ports[0] : null;
		port2 = ports.length > 1 ? ports[1] : null;
		port3 = ports.length > 2 ? ports[2] : null;
		port4 = ports.length > 3 ? ports[3] : null;
	}

	@Override
	public DataBlock getConfigData() {
		return new CommConfigData(64, 2);
	}

	@Override
	public int getInterfaceVersion() { return 1; }
}
