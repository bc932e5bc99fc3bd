/*
 * Models a CPU module that has serial communication only: an RS-232 port and an RS-485 port, with
 * no Ethernet port. init() creates both serial ports through setters that initialize each port
 * before storing it, then runs the inherited init. The Ethernet accessors are inert, so callers
 * get null from getEnetPort and an empty array from getEthernetPorts, and any port passed to
 * setEnetPort is dropped.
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

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * CPU Module
 */
public class AdcModule_P1_520 extends AdcCpuModule implements AdcP1Module {
    // Members
    private AdcSerialPort rs232tPort = null;
    private AdcSerialPort rs485Port = null;

    // Status items
    private Vector<AdcIoStatusItem> statusItems;

    // Constructor
    public AdcModule_P1_520() {

    }

    @Override
    public void init() {
        // Both ports are in place before super.init() runs; before init(), the port fields and
        // statusItems are null.
        setRs232Port(new AdcSerialPort(0, 1));
        setRs485Port(new AdcSerialPort(1, 0));
        super.init();
    }

    // Properties

    @Override
    @XmlElement
    public AdcEthernetPort getEnetPort() {
        return null;
    }

    @Override
    @XmlElement
    public AdcSerialPort getRs232Port() {
        return rs232tPort;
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
    public void setEnetPort(AdcEthernetPort port) {

    }

    @Override
    public void setRs232Port(AdcSerialPort port) {
        // RS-232 gets id 1, the inherited serialPortDefaults, and fresh CpuCommData and
        // PortConfigData inner objects; the RS-485 setter below uses id 2 and differs only in the
        // final flag.
        port.init(AdcSerialPort.SerialForm.RS232, 1, serialPortDefaults, port.new CpuCommData(),
                port.new PortConfigData(), false, false, true);
        this.rs232tPort = port;
    }

    @Override
    public void setRs485Port(AdcSerialPort port) {
        port.init(AdcSerialPort.SerialForm.RS485, 2, serialPortDefaults, port.new CpuCommData(),
                port.new PortConfigData(), false, false, false);
        this.rs485Port = port;
    }

    @Override
    public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    @Override
    public int getModuleBlockCapacity() {
        return 8;
    }

    @Override
    public AdcSerialPort[] getSerialPorts() {
        // A new array is built on each call in fixed order, RS-232 first; its entries are null
        // until init() has run.
        return new AdcSerialPort[]{rs232tPort, rs485Port};
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts() {
        return new AdcEthernetPort[0];
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Has only two rows and matches getPortColors in shape: row 1 holds two rectangles that
        // pair with magenta and green by position.
        Rectangle[][] bounds = {
                {},
                {new Rectangle(27, 86, 30, 33),
                        new Rectangle(27, 46, 20, 39)}
        };
        return bounds;
    }

    @Override
    public Color[][] getPortColors() {
        Color[][] colors = {
                {},
                {Color.magenta, Color.green},
        };
        return colors;
    }

    @Override
    public int getImageId() {
        return 0x3080000;
    }

    @Override
    public int getMaxNumGroupModules(Class<?> pClass) {
        return 0;
    }

    @Override
    public int getMaxNumSystemModules(Class<?> pClass) {
        return 0;
    }

    /**
     * No peer-sync devices are allowed for this CPU.
     */
    @Override
    public int getMaxNumPeerSyncDevices() {
        return 0;
    }

    @Override
    public int[] getUnknownStatusBits(AdcVersionId vid) {
        return null;
    }

    @Override
    public boolean allowsModuleType(AdcModuleDefine.ModelDef pModelDef) {
        // Accepts only P1ModelDef definitions whose model class is neither RemotePlcComponent nor
        // any subtype of it; a null definition fails the instanceof test and is rejected.
        return pModelDef instanceof AdcModuleDefine.P1ModelDef
                && !RemotePlcComponent.class.isAssignableFrom(pModelDef.getModelClass());
    }
}
