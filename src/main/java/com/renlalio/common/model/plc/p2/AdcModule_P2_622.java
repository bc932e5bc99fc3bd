/*
 * Models a CPU with an SD media port, main and local Ethernet ports, and RJ12 and terminal-block
 * serial ports, plus an LCD display. init installs each port through its setter, applies the
 * local-port settings, and then calls super.init(). update brings a configuration saved under
 * older firmware up to date by re-running that local-port setup and adding status items, depending
 * on the firmware id. The local port's configuration mode controls whether P1 and Px module
 * definitions are accepted and whether remote groups, drives and non-standard scan groups are
 * allowed.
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

public class AdcModule_P2_622
  extends ArmCpuModule
  implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, AdcCpuModule.PortableMediaInterface, AdcCpuModule.RemoteInterface, AdcHubModule.LcdInterface, AdcP2Module
{
  private String lcdName = "";
  private int lcdScrollPeriod = 4;
  /**
   * The port fields stay null until init or their setters run, so the port array getters return
   * null entries before then.
   */
  private AdcEthernetPort enetPort = null;
  private AdcEthernetPort localEnetPort = null;
  private AdcSerialPort rs232Port = null;
  private AdcSerialPort rs485Port = null;
    private AdcSdPort mediaPort;
    private Vector<AdcIoStatusItem> statusItems;


  @Override
  public void init()
  {
    setMediaPort(new AdcSdPort());
    setEnetPort(new AdcEthernetPort(true));
    setLocalEnetPort(new AdcEthernetPort(true));
    // Must follow setLocalEnetPort, because it reads the port back through getLocalEnetPort.
    // Called earlier, it would receive null.
    initLocalEnetPortSettings(this.getLocalEnetPort());
    setRs232Port(new AdcSerialPort(0, 1));
    setRs485Port(new AdcSerialPort(1, 0));
    
    super.init();
  }
  
  @Override
  protected void initialize()
  {
    // Creates the display bound to this module in the inherited display field, which getDisplay
    // returns.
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
  
  @XmlElement
  public AdcSdPort getMediaPort()
  {
    return mediaPort;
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
   * Stores the port as given, without running any setup on it.
   */
  public void setMediaPort(AdcSdPort mediaPort)
  {
    this.mediaPort = mediaPort;
  }
 
  @Override
  public void setEnetPort(AdcEthernetPort enetPort)
  {
    // Adds two trailing flags (false, true) to the main port's setup. The data objects are inner
    // instances of the given port, so a null port fails before the field is set.
    initEnetPort(enetPort, 
                 3, 
                 enetPort.new CpuCommData(), 
                 enetPort.new PortConfigData(),
                 false, true);
    
    this.enetPort = enetPort;
  }
  
  @Override
  public void setLocalEnetPort(AdcEthernetPort enetPort)
  {
    // The PORT2 firmware feature flag is read at the moment this setter runs. A later change to
    // the flag does not reach a port that is already installed.
    initLocalEnetPort(enetPort, 
                      FirmwareFeatures.Feature.PORT2.isEnabled(),
                      false, false);
    
    this.localEnetPort = enetPort;
  }
  
  @Override
  public void setRs232Port(AdcSerialPort rs232Port)
  {
    // Configured as RJ12 with PortConfigData(3) and four trailing flags. The last two flags are
    // true, unlike the terminal-block port's setup.
    rs232Port.init(AdcSerialPort.SerialForm.RJ12, 
                   1, 
                   serialPortDefaults,
                   rs232Port.new CpuCommData(), 
                   rs232Port.new PortConfigData(3),
                   false, false, true, true);
    
    this.rs232Port = rs232Port;
  }
  
  @Override
  public void setRs485Port(AdcSerialPort rs485Port)
  {
    // Configured as TBLOCK with the same listener and PortConfigData(3), but with three flags that
    // are all false.
    rs485Port.init(AdcSerialPort.SerialForm.TBLOCK, 
                   2, 
                   serialPortDefaults,
                   rs485Port.new CpuCommData(), 
                   rs485Port.new PortConfigData(3),
                   false, false, false);
    
    this.rs485Port = rs485Port;
  }
  
  @Override
  public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
  {
    this.statusItems = statusItems;
  }
  
  @Override
  public void update(AdcVersionId currentFirmwareId) {
    // The two checks are independent. An id below 67174400 is also below 67371008, so both steps
    // run for it. An id of 67200000 skips the local-port setup but still gets addMstStatusItems,
    // and an id of 67371008 or above changes nothing.
    if (currentFirmwareId.getIntValue() < 67174400)
    {
      initLocalEnetPortSettings(getLocalEnetPort());
    }
    
    if (currentFirmwareId.getIntValue() < 67371008) {
      addMstStatusItems();
    }
  }
  
  @Override
  public AdcHubModule.Display getDisplay()
  {
    return this.display;
  }
  
  @Override
  public int getModuleBlockCapacity()
  {
    return 15;
  }
  
  @Override
  public AdcSerialPort[] getSerialPorts()
  {
    return new AdcSerialPort[] { this.rs232Port, this.rs485Port };
  }
  
  @Override
  public AdcEthernetPort[] getEthernetPorts()
  {
    // Ordered main port, then local port. Each call builds a new array from the fields' current
    // values.
    return new AdcEthernetPort[] { this.enetPort, this.localEnetPort };
  }

  @Override
  public int getMaxNumBases()
  {
    return 1;
  }
  
  
  @Override
  public Rectangle[][] getPortBounds()
  {
    // Has the same three-row shape as getPortColors. For example, [2][1] pairs (46, 159, 15, 32)
    // with green.
    return new Rectangle[][] { { new Rectangle(63, 66, 6, 31) }, { new Rectangle(4, 158, 18, 12), new Rectangle(4, 178, 18, 12) }, { new Rectangle(37, 130, 25, 28), new Rectangle(46, 159, 15, 32) } };
  }
  
  @Override
  public Color[][] getPortColors()
  {
    return new Color[][] { { Color.magenta }, { Color.magenta, Color.green }, { Color.magenta, Color.green } };
  }
  
  @Override
  public int getImageId()
  {
    return 50855936;
  }
  
  
  @Override
  public int getMaxNumGroupModules(Class<?> moduleClass)
  {
    return 15;
  }
  
  @Override
  public int getMaxNumSystemModules(Class<?> moduleClass)
  {
    // This limited-mode table also returns 0 for AdcHighSpeedIoModule. Matching is by exact class,
    // so subclasses fall through to 1500.
    if (!AdcSystem.isExtendedMode())
    {
      if (moduleClass == AdcHighSpeedIoModule.class) {
        return 0;
      }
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
  public int getMaxAmcModules()
  {
    // This limit does not consult the local port's mode, unlike the remote-group and drive limits
    // further down.
    return AdcSystem.isExtendedMode() ? 99 : 4;
  }
  
  
  @Override
  public int getMaxNumCpeDevices()
  {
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
  
  public int getMaxNumUSBDevices() {
    return AdcSystem.isExtendedMode() ? 99 : 10;
  }
  
  @Override
  public int[] getUnknownStatusBits(AdcVersionId firmwareId)
  {
    return null;
  }
  
  
  @Override
  public PortableMediaPort getPortableMediaPort()
  {
    return this.mediaPort;
  }
  
  @Override
  public boolean allowsModuleType(AdcModuleDefine.ModelDef moduleDef)
  {
    // P2 definitions are always accepted, and the P2 test comes first, so they never read
    // localEnetPort. P1 and Px definitions are accepted only while the local port is in
    // LEGACY_CONFIG_SETTINGS mode. For example, a P1 definition is rejected in any other mode.
    return ((moduleDef instanceof AdcModuleDefine.P2ModelDef))||
            ((localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS) && (((moduleDef instanceof AdcModuleDefine.P1ModelDef))||((moduleDef instanceof AdcModuleDefine.PxModelDef))));
  }

  @Override
  public boolean isIPv6Supported()
  {
    return true;
  }
  
  @Override
  public int getMaxNumRemoteGroups()
  {
    // Ignores AdcSystem.isExtendedMode(): 8 in LEGACY_CONFIG_SETTINGS mode and 0 in any other mode.
    // Because localEnetPort is read on every call, it must already be installed. The next two
    // limits work the same way with 16 and 4.
    return this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 8 : 0;
  }
  
  @Override
  public int getMaxNumGsDrives()
  {
    return this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0;
  }
  
  @Override
  public int getMaxNumNonStdRemoteScanGroups()
  {
    return this.localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0;
  }
  
  @Override
  public int getMaxNumPxGroups()
  {
    // Follows only the PX firmware feature flag: 4 groups when it is enabled and 0 when it is not.
    // The module limit below uses the same flag, with 32 and 0.
    return FirmwareFeatures.Feature.PX.isEnabled() ? 4 : 0;
  }
  
  @Override
  public int getMaxNumPxModules()
  {
    return FirmwareFeatures.Feature.PX.isEnabled() ? 32 : 0;
  }
  
  @Override
  public int getMaxNumHmiModules()
  {
    return 4;
  }
  
}
