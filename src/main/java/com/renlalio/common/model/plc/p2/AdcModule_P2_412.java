/*
 * Models one CPU for the configuration model: it builds and wires one Ethernet port, an RS-232
 * port and an RS-485 port, and reports fixed capacities, panel geometry and which module
 * definitions it accepts. init creates each port and passes it to its setter, which configures the
 * port before storing it, and only then runs the superclass init. Most device and message limits
 * pick between a larger and a smaller value from AdcSystem.isExtendedMode(), which is read on every
 * call rather than cached.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class AdcModule_P2_412 extends ArmCpuModule implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, AdcP2Module {
    /**
     * The port fields stay null until init or the matching setter runs, so the array getters below
     * return null entries before then.
     */
    private AdcEthernetPort enetPort = null;
    private AdcSerialPort rs232Port = null;
    private AdcSerialPort rs485Port = null;
    private Vector<AdcIoStatusItem> statusItems;

    @Override
    public void init()
    {
        // Ports are built and installed before super.init(), so they already exist while the
        // superclass initialises.
        setEnetPort(new AdcEthernetPort(true));
        setRs232Port(new AdcSerialPort(0, 1));
        setRs485Port(new AdcSerialPort(1, 0));
        
        super.init();
    }
    
    @Override
    @XmlElement
    public AdcEthernetPort getEnetPort() { return this.enetPort; }

    @Override
    @XmlElement
    public AdcSerialPort getRs232Port() { return this.rs232Port; }

    @Override
    @XmlElement
    public AdcSerialPort getRs485Port() { return this.rs485Port; }

    @Override
    @XmlElement
    public Vector<AdcIoStatusItem> getStatusItems() { return this.statusItems; }

    @Override
    public void setEnetPort(AdcEthernetPort enetPort)
    {
        // CpuCommData and PortConfigData are inner-class instances bound to this same port. A null
        // argument therefore throws a NullPointerException here, before the field is changed.
        this.initEnetPort(enetPort, 
                          3, 
                          enetPort.new CpuCommData(), 
                          enetPort.new PortConfigData());
        
        this.enetPort = enetPort;
    }

    @Override
    public void setRs232Port(AdcSerialPort rs232Port)
    {
        // Configured as RS232 with the shared serialPortDefaults. Of the three trailing flags, only the
        // last differs from the RS-485 setup: true here, false there.
        rs232Port.init(AdcSerialPort.SerialForm.RS232, 
                       1, 
                       serialPortDefaults,
                       rs232Port.new CpuCommData(), 
                       rs232Port.new PortConfigData(),
                       false, false, true);
        
        this.rs232Port = rs232Port;
    }

    @Override
    public void setRs485Port(AdcSerialPort rs485Port)
    {
        rs485Port.init(AdcSerialPort.SerialForm.RS485, 
                       2, 
                       serialPortDefaults,
                       rs485Port.new CpuCommData(), 
                       rs485Port.new PortConfigData(),
                       false, false, false);
        
        this.rs485Port = rs485Port;
    }

    @Override
    public void setStatusItems(Vector<AdcIoStatusItem> statusItems)    { this.statusItems = statusItems; }
    @Override
    public int getModuleBlockCapacity() { return 15; }
    /**
     * A new array is built on each call, so a caller that changes it does not alter later results.
     */
    @Override
    public int[] getScanWatchdogRange() { return new int[] { 5, 1000, 500 }; }
    @Override
    public AdcSerialPort[] getSerialPorts()        { return new AdcSerialPort[] { rs232Port, rs485Port }; }
    @Override
    public AdcEthernetPort[] getEthernetPorts() { return new AdcEthernetPort[] { enetPort }; }
    @Override
    public int getMaxNumBases()        { return 1; }
    
    @Override
    public Rectangle[][] getPortBounds()
    {
        // Has the same shape as getPortColors: four rows, with rows 0 and 2 empty. Each rectangle
        // lines up with the colour at the same [row][column]; for example, [3][1] pairs (33, 56,
        // 22, 44) with green.
        return new Rectangle[][]
        {
            new Rectangle[] {},
            new Rectangle[] { new Rectangle(38, 145, 40, 47) },
            new Rectangle[] {},
            new Rectangle[] { new Rectangle(32, 104, 37, 39),
                              new Rectangle(33, 56, 22, 44) },
        };
    }
    
    @Override
    public Color[][] getPortColors()
    {
        return new Color[][]
        {
            new Color[] {},
            new Color[] { Color.magenta },
            new Color[] {},
            new Color[] { Color.magenta,
                          Color.green },
        };
    }
    
    @Override
    public int getImageId()        { return 50855936; }

    /**
     * Returns 0 for every class passed in, null included, so no group module count is allowed
     * here.
     */
    @Override
    public int getMaxNumGroupModules(Class<?> moduleClass)
    {
        return 0;
    }
    
    @Override
    public int getMaxNumSystemModules(Class<?> moduleClass)
    {
        return 0;
    }
    
    @Override
    public int getMaxNumCpeDevices() {
        // Returns 99 when AdcSystem.isExtendedMode() is true and 32 otherwise. The Modbus, EIP and
        // IntSvc limits below follow the same pattern, each with its own pair of values.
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
    public int[] getUnknownStatusBits(AdcVersionId firmwareId)
    {
        return null;
    }

    @Override
    public boolean allowsModuleType(AdcModuleDefine.ModelDef moduleDef)
    {
        // Accepts only P1 model definitions whose model class is neither RemotePlcComponent nor a
        // subtype of it. For example, a P2ModelDef fails the instanceof test, so isAssignableFrom
        // is reached only for P1 definitions.
        return (moduleDef instanceof AdcModuleDefine.P1ModelDef)
               && !RemotePlcComponent.class.isAssignableFrom(moduleDef.getModelClass());
    }
}
