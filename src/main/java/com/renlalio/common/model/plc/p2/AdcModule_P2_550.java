/*
 * Models a CPU with an SD media port, two Ethernet ports (main and local), RS-232 and RS-485
 * ports, and an LCD display with a name and a scroll period. init installs every port through its
 * setter before super.init(), and initialize() creates the display bound to this module.
 * Remote-group, drive and AMC limits depend both on AdcSystem.isExtendedMode() and on the local
 * Ethernet port's configuration mode, so that port must be installed before those getters run. Px
 * limits follow a firmware feature flag instead.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSdPort;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.plc.SpiBaseChassis;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcModule_P2_550
  extends AdcCpuModule
  implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.PortableMediaInterface, AdcCpuModule.RemoteInterface, AdcHubModule.LcdInterface, AdcP2Module
{
  /**
   * These LCD settings are plain values with no checks. Setting a null name or any scroll period
   * is stored as given.
   */
  private String lcdName = "";
  private int lcdScrollPeriod = 4;
  /**
   * Every port field stays null until init or its setter runs; the array getters then contain null
   * entries.
   */
  private AdcSdPort mediaPort;
  private AdcEthernetPort enetPort = null;
  private AdcEthernetPort localEnetPort = null;
  private AdcSerialPort rs232Port = null;
  private AdcSerialPort rs485Port = null;
  private Vector<AdcIoStatusItem> statusItems;
  
  @Override
  public void init()
  {
    // The media port is created first, then the main and local Ethernet ports, then the serial
    // ports. All of them exist before the superclass init runs.
    setMediaPort(new AdcSdPort());
    setEnetPort(new AdcEthernetPort(true));
    setLocalEnetPort(new AdcEthernetPort(true));
    setRs232Port(new AdcSerialPort(0, 1));
    setRs485Port(new AdcSerialPort(1, 0));
    
    super.init();
  }
  
  @Override
  protected void initialize()
  {
    // Stores the display in the inherited display field, which getDisplay returns, and passes this
    // module as the display's owner.
    this.display = new AdcHubModule.Display(this);
  }
  
  @Override
  @XmlElement
  public String getLcdName()
  {
    return this.lcdName;
  }
  
  @Override
  @XmlElement
  public int getLcdScrollPeriod()
  {
    return this.lcdScrollPeriod;
  }
  
  @XmlElement
  public AdcSdPort getMediaPort()
  {
    return this.mediaPort;
  }
  
  @Override
  @XmlElement
  public AdcEthernetPort getEnetPort()
  {
    return this.enetPort;
  }
  @Override
  @XmlElement
  public AdcEthernetPort getLocalEnetPort()
  {
    return this.localEnetPort;
  }
  
  @Override
  @XmlElement
  public AdcSerialPort getRs232Port()
  {
    return this.rs232Port;
  }
  
  @Override
  @XmlElement
  public AdcSerialPort getRs485Port()
  {
    return this.rs485Port;
  }
  
  @Override
  @XmlElement
  public Vector<AdcIoStatusItem> getStatusItems()
  {
    return this.statusItems;
  }
  
  @Override
  public void setLcdName(String lcdName)
  {
    this.lcdName = lcdName;
  }
  
  @Override
  public void setLcdScrollPeriod(int scrollPeriod)
  {
    this.lcdScrollPeriod = scrollPeriod;
  }
  
  /**
   * Stores the port with no extra setup. Unlike the other port setters, it does not call any init
   * on the port.
   */
  public void setMediaPort(AdcSdPort mediaPort)
  {
    this.mediaPort = mediaPort;
  }
  @Override
  public void setEnetPort(AdcEthernetPort enetPort)
  {
    // The inner-class data objects are created on the given port itself, so a null port fails here
    // before anything is stored.
    initEnetPort(enetPort, 
                 3, 
                 enetPort.new CpuCommData(), 
                 enetPort.new PortConfigData());
    
    this.enetPort = enetPort;
  }
  @Override
  public void setLocalEnetPort(AdcEthernetPort enetPort)
  {
    // Unlike the main port, the local port is set up only through initLocalEnetPort. The remote
    // limits below later read this port's configuration mode.
    initLocalEnetPort(enetPort);
    
    this.localEnetPort = enetPort;
  }
  
  @Override
  public void setRs232Port(AdcSerialPort rs232Port)
  {
    // Configured as RS232 with the shared serialPortDefaults. Only the last of the three trailing flags
    // differs from RS-485: true here, false there.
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
  public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
  {
    this.statusItems = statusItems;
  }
  
  @Override
  public AdcHubModule.Display getDisplay()
  {
    return this.display;
  }
  
  @Override
  public AdcSerialPort[] getSerialPorts()
  {
    return new AdcSerialPort[] { this.rs232Port, this.rs485Port };
  }

  @Override
  public AdcEthernetPort[] getEthernetPorts() {
    // Produces a two-element array ordered main port, then local port, the same as an array
    // literal would.
    return Arrays.asList(this.enetPort, this.localEnetPort).toArray(new AdcEthernetPort[0]);
  }
  
  @Override
  public AdcCommPort[] getCommPorts()
  {
    // Serial ports come first and Ethernet ports after, so index 2 is the main Ethernet port and
    // index 3 the local one.
    return new AdcCommPort[] { this.rs232Port, this.rs485Port, this.enetPort, this.localEnetPort };
  }
  
  
  @Override
  public int getMaxNumBases()
  {
    return 1;
  }
  
  
  @Override
  public Rectangle[][] getPortBounds()
  {
    // Three rows that match getPortColors position by position. For example, row 1 pairs (6, 152,
    // 22, 12) with magenta and (6, 174, 22, 12) with green.
    return new Rectangle[][] { { new Rectangle(63, 67, 6, 30) }, { new Rectangle(6, 152, 22, 12), new Rectangle(6, 174, 22, 12) }, { new Rectangle(37, 129, 24, 27), new Rectangle(43, 157, 18, 34) } };
  }
  
  @Override
  public Color[][] getPortColors()
  {
    return new Color[][] { { Color.magenta }, { Color.magenta, Color.green }, { Color.magenta, Color.green } };
  }
  
  @Override
  public int getImageId()
  {
    return 34078720;
  }
  
  @Override
  public PortableMediaPort getPortableMediaPort()
  {
    // Returns the same AdcSdPort object as getMediaPort, seen through the PortableMediaPort type.
    return this.mediaPort;
  }
  
  @Override
  public boolean allowsModuleType(AdcModuleDefine.ModelDef moduleDef)
  {
    // Accepts P2, P1 or Px definitions unless the model class is SpiBaseChassis or a subtype of
    // it. For example, a P1 definition for an SpiBaseChassis subclass is rejected.
    return (((moduleDef instanceof AdcModuleDefine.P2ModelDef))|((moduleDef instanceof AdcModuleDefine.P1ModelDef))||((moduleDef instanceof AdcModuleDefine.PxModelDef)))&&
      (!SpiBaseChassis.class.isAssignableFrom(moduleDef.getModelClass()));
  }
  
  @Override
  public int getMaxNumRemoteGroups()
  {
    
    // When the system is unlimited, the result is 99 and the local port is never read. Otherwise
    // it is 8 in LEGACY_CONFIG_SETTINGS mode and 0 in any other mode, and a null local port would
    // throw a NullPointerException. The next three limits work the same way with 16, 4 and 4.
    return AdcSystem.isExtendedMode() ? 99 : this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 8 : 0;
  }
  
  @Override
  public int getMaxNumGsDrives()
  {
    return AdcSystem.isExtendedMode() ? 99 : this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0;
  }
  
  @Override
  public int getMaxAmcModules()
  {
    return AdcSystem.isExtendedMode() ? 99 : this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0;
  }
  
  @Override
  public int getMaxNumNonStdRemoteScanGroups()
  {
    return AdcSystem.isExtendedMode() ? 99 : this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0;
  }
  
  @Override
  public int getMaxNumGroupModules(Class<?> moduleClass)
  {
    return 15;
  }
  
  /**
   * The class test uses ==, so subclasses of the two interface classes fall through to 1500. For
   * example, in limited mode AdcCommInterfaceModule.class gives 15, while any other class gives
   * 1500.
   */
  @Override
  public int getMaxNumSystemModules(Class<?> moduleClass)
  {
    if (!AdcSystem.isExtendedMode())
    {
      if (moduleClass == AdcCommInterfaceModule.class) {
        return 15;
      }
      if (moduleClass == AdcConfigInterfaceModule.class) {
        return 22;
      }
    }
    return 1500;
  }
  
  @Override
  public int getMaxNumCpeDevices()
  {
    return AdcSystem.isExtendedMode() ? 99 : 32;
  }
  
  @Override
  public int getMaxNumIntSvcDevices() {
    return AdcSystem.isExtendedMode() ? 99 : 4;
  }
  
  @Override
  public int getMaxNumEipDevices() {
    return AdcSystem.isExtendedMode() ? 99 : 32;
  }

  @Override
  public int getMaxNumPxGroups() {
    // Depends only on the PX firmware feature flag and ignores AdcSystem.isExtendedMode(): 4 groups
    // when the flag is enabled, 0 when it is not.
    return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0;
  }

  @Override
  public int getMaxNumPxModules() {
    return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0;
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

  public ArrayList<AdcDataOperand> getTags()
  {
    return null;
  }
  
  @Override
  public int[] getUnknownStatusBits(AdcVersionId firmwareId)
  {
    return null;
  }
}
