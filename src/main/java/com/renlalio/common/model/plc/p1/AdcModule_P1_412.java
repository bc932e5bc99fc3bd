/*
 * Models a CPU module with one Ethernet port, an RS-232 port and an RS-485 port, plus CPE, EIP,
 * IntSvc and MBus device limits. init() builds the three ports through their setters, each of
 * which initializes the port before storing it, and only then runs the inherited init. The ports
 * are exposed both through JAXB-annotated getters and through the getSerialPorts and
 * getEthernetPorts arrays. Device limits switch between two fixed values according to the static
 * AdcSystem.isExtendedMode() flag.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

/**
 * CPU Module
 */
public class AdcModule_P1_412 extends Arm2CpuModule implements
        AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface,
        AdcCpuModule.MBusInterface, AdcP1Module {
    // Members
    // Ports
    private AdcEthernetPort ethernetPort = null;
    private AdcSerialPort rs232tPort = null;
    private AdcSerialPort rs485Port = null;

    // Status items
    private Vector<AdcIoStatusItem> statusItems;

    // Constructor
    public AdcModule_P1_412() {

    }

    @Override
    public void init() {
        // Ports and the battery alarm option are set before super.init(), so they are already in
        // place when the inherited initialization runs; until init() runs, the port fields and
        // statusItems are null.
        setEnetPort(new AdcEthernetPort(true));
        setRs232Port(new AdcSerialPort(0, 1));
        setRs485Port(new AdcSerialPort(1, 0));
        setBatteryAlarmOption(1);
        super.init();
    }

    // Properties

    @Override
    @XmlElement
    public AdcEthernetPort getEnetPort() {
        return ethernetPort;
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
        // initEnetPort is inherited and receives port id 3 plus fresh CpuCommData and
        // PortConfigData inner objects bound to this port; the field is assigned only after that
        // call returns.
        initEnetPort(port, 3, port.new CpuCommData(),
                port.new PortConfigData(), false, true);
        this.ethernetPort =port;
    }

    @Override
    public void setRs232Port(AdcSerialPort port) {
        // Both serial ports share the inherited serialPortDefaults; this one is set up as RS-232
        // with id 1, while the RS-485 setter below uses id 2 and differs only in the last flag.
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
    public boolean isBatteryAvailable() {
        return false;
    }

    @Override
    public int getModuleBlockCapacity() {
        return 8;
    }

    @Override
    public int[] getScanWatchdogRange() {
        return new int[]{5, 1000, 500};
    }

    public int getSramSize(int bank) {
        // The bank argument is ignored; every bank reports 32768, the same as getMaxSramSize.
        return 32768;
    }

    public int getMaxSramSize(int bank) {
        return 32768;
    }

    @Override
    public AdcSerialPort[] getSerialPorts() {
        // A new array is built on each call in fixed order, RS-232 then RS-485; its entries are
        // null if init() has not run.
        return new AdcSerialPort[]{rs232tPort, rs485Port};
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts() {
        // Always a one-element array wrapping ethernetPort, so before init() it holds a null entry
        // rather than being empty.
        return Arrays.asList(ethernetPort).toArray(new AdcEthernetPort[0]);
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        Rectangle[][] bounds = {
                {},
                {},
                {new Rectangle(16, 200, 37, 42),
                        new Rectangle(29, 153, 23, 46)}
        };
        return bounds;
    }

    @Override
    public Color[][] getPortColors() {
        Color[][] colors = {
                {},
                {Color.magenta},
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

    @Override
    public int getMaxNumCpeDevices() {
        // Each capacity getter reads the extended-capacity flag on every call, so a change to that
        // flag takes effect at once; for example, the CPE limit goes from 32 to 99.
        return AdcSystem.isExtendedMode() ? 99 : 32;
    }

    @Override
    public int getMaxNumEipDevices() {
        return AdcSystem.isExtendedMode() ? 99 : 4;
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
        return AdcSystem.isExtendedMode() ? 99 : 32;
    }

    @Override
    public int getMaxNumHmiModules() {
        return 4;
    }

    @Override
    public int[] getUnknownStatusBits(AdcVersionId vid) {
        // Returns null for every AdcVersionId, not an empty array.
        return null;
    }

    @Override
    public boolean allowsModuleType(AdcModuleDefine.ModelDef pModelDef) {
        // Accepts only P1ModelDef definitions whose model class is neither RemotePlcComponent nor
        // any subtype of it; a null definition fails the instanceof test.
        return pModelDef instanceof AdcModuleDefine.P1ModelDef
                && !RemotePlcComponent.class.isAssignableFrom(pModelDef.getModelClass());
    }
}
