/*
 * Models a fixed-layout CPU module with built-in digital I/O, optional analog I/O, one Ethernet
 * port, one serial port and two high-speed input channels, and turns its settings into byte blocks
 * for download. init must run first, because it builds the point vectors, the per-point option
 * arrays and the two channel settings that the config blocks later read. Persisted state travels
 * through the XmlElement getters and their setters, and duplicate copies one module's settings
 * onto another. Requests keyed by FunctionalModule.ModuleFunction are routed to the digital,
 * analog, high-speed or inherited communication blocks. The index-aligned label and value lists
 * define which option bytes are valid.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.DataBlock;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AbstractProjectDictionary;
import unnamed.ModuleDirectory;
import unnamed.CompilationResult;

public abstract class BrickCpuModule extends Arm2CpuModule
  implements AdcCpuModule.CpeInterface,
			     AdcCpuModule.EipInterface,
			     AdcCpuModule.IntSvcInterface,
			     AdcCpuModule.MBusInterface,
			     AdcHsConfigInterfaceModule,
			     AdcIoModule,
			     AdcP1Module
{
  /**
   * Both ports stay null until init or a setter supplies them. getSerialPorts and getEthernetPorts
   * wrap whatever is held, null included.
   */
  private AdcEthernetPort enetPort = null;
  private AdcSerialPort serialPort = null;

  /**
   * Returned as-is for the comm function by getIoComponents. Nothing in this class fills it, so it
   * is null until setStatusItems runs.
   */
  private Vector<AdcIoStatusItem> statusItems;
  
  /**
   * Filled by MstAnalogCombo.init with one item per analog input channel, and read back,
   * under-range first, by its getStatusItems.
   */
  private Vector<AdcIoStatusItem> channelUnderRangeStatus;
  private Vector<AdcIoStatusItem> channelOverRangeStatus;
  
  /**
   * Points are numbered from 1. DI and DO counts come from fixed getters, while AI and AO counts
   * are read from these vectors' sizes.
   */
  private Vector<AdcIoPoint> diPoints;
  private Vector<AdcIoPoint> doPoints;
  private Vector<AdcIoPoint> aiPoints;
  private Vector<AdcIoPoint> aoPoints;
  
  private AdcDataOperand motionReady;
  
  private String moduleName;
  
  /**
   * Map keys are channel numbers.
   */
  private Map<Integer, BrickHSInputChannel> channelSettings;
  private Map<Integer, BrickInterruptAssignment> interruptAssignments;

  /**
   * Per-point arrays sized in init. duplicate copies into them element by element without changing
   * their lengths.
   */
  private int[] stopModeValue = null;
  private int [] inputFilterValue = null;
  
  /**
   * One byte per point or channel, each holding a value from the matching get...TypeValues list.
   * DigitalConfigData and AnalogConfigData serialize these bytes directly.
   */
  private byte [] inputTypeOption = null;
  private byte [] outputTypeOption = null;
  private byte [] channelOption = null;
  private byte [] channelAiOption = null;
  private byte [] channelAoOption = null;
  /**
   * Only four entries are created by init, which also limits how many filter and edge records
   * DigitalConfigData writes.
   */
  private byte [] edgeOption = null;

  @Override
  public void init()
  {
    // Ports are replaced with fresh defaults each time init runs, discarding any ports held
    // before.
    setEnetPort(new AdcEthernetPort(true));    
    setSerialPort(new AdcSerialPort(0, 1));

    setBatteryAlarmOption(1);

		// Each point carries the tag type number looked up from its sys-id type, so every DI point
		// shares diTypeNumber. With 16 DI points the range yields points 1 through 16.
		int diTypeNumber = AdcTagDefine.TagDataType.getEnumBySysIdType(getDiSysIdType()).getTypeNumber();
		diPoints = IntStream.range(1, getNumDiPoints() + 1)
												.mapToObj((i) -> new AdcIoPoint(diTypeNumber, i))
												.collect(Collectors.toCollection(Vector::new));
		int doTypeNumber = AdcTagDefine.TagDataType.getEnumBySysIdType(getDoSysIdType()).getTypeNumber();
		doPoints = IntStream.range(1, getNumDoPoints() + 1)
												.mapToObj((i) -> new AdcIoPoint(doTypeNumber, i))
												.collect(Collectors.toCollection(Vector::new));
		
		// Unless aiPoints or aoPoints already hold entries, getNumAiPoints and getNumAoPoints
		// return 0 here. A subclass that enables analog I/O therefore gets points only if it
		// overrides those counts.
		if (supportsAnalogIO()) {
			int aiTypeNumber = AdcTagDefine.TagDataType.getEnumBySysIdType(getAiSysIdType()).getTypeNumber();
			aiPoints = IntStream.range(1, getNumAiPoints() + 1)
													.mapToObj((i) -> new AdcIoPoint(aiTypeNumber, i))
													.collect(Collectors.toCollection(Vector::new));
			int aoTypeNumber = AdcTagDefine.TagDataType.getEnumBySysIdType(getAoSysIdType()).getTypeNumber();
			aoPoints = IntStream.range(1, getNumAoPoints() + 1)
													.mapToObj((i) -> new AdcIoPoint(aoTypeNumber, i))
													.collect(Collectors.toCollection(Vector::new));
		} else {
			// Empty vectors, not null, keep the analog counts at 0 and let the stream-based point
			// lists contribute nothing for analog.
			aiPoints = new Vector<>();
			aoPoints = new Vector<>();
		}
		
    // These arrays must exist before initDefaults runs and before any config block is built.
    // DigitalConfigData and AnalogConfigData read them without null checks.
    inputTypeOption = createByteData(getNumDiPoints(), (byte) 0);
    outputTypeOption = createByteData(getNumDoPoints(), (byte) 0);
    // Analog inputs default to 3 and 4 and analog outputs to 1 and 2, each drawn from
    // getAITypeValues or getAOTypeValues, so they pass the filtering in applyValueList.
    channelAiOption = createByteData(2, (byte) 3);
    channelAiOption[1] = 4;
    channelAoOption = createByteData(2, (byte) 1);
    channelAoOption[1] = 2;
    edgeOption = createByteData(4, (byte) 0);
    
    inputFilterValue = new int[getNumDiPoints()];

    // initDefaults fills this array and inputFilterValue, so both must be allocated before that
    // call.
    stopModeValue = new int[supportsAnalogIO() ? 2 : 4];
    
    initDefaults();
    
    moduleName = "Brick-CPU";

    // Only channels 1 and 2 are created, matching the two entries getNamedInputChannels reads.
    // LocalHsConfigData needs both keys to be present.
    channelSettings = new HashMap<>();
    interruptAssignments = new HashMap<>();
    channelSettings.put(1, new BrickHSInputChannel(1));
    channelSettings.put(2, new BrickHSInputChannel(2));

    // super.init runs last, after every field this class owns has been set.
    super.init();
  }  

  public String[] getStopValueColNames()
  {
    // The html prefix makes Swing render the header on two lines, breaking at the br tag.
    return new String[] { "<html>Stop Mode<br>Value" };
  }
  
  public String[] getInputFilterColNames()
  {
    // Column label for the inputFilterValue entries, whose default from initDefaults is 30000.
    return new String[] { "Filter ( in usec )" };
  }

  /**
   * Subclasses can override these sys-id types to change the tag type number that init assigns to
   * each point kind.
   */
  protected int getDiSysIdType()
  {
    return 0x81;
  }

  protected int getDoSysIdType()
  {
    return 0x82;
  }

  protected int getAiSysIdType()
  {
    return 0xB1;
  }

  protected int getAoSysIdType()
  {
    return 0xB2;
  }

  @Override
  public int getNumDiPoints()
  {
    return 16;
  }

  @Override
  public int getNumDoPoints()
  {
    return 16;
  }

  @Override
  public int getNumAiPoints()
  {
    // Tracks the vector size, so replacing aiPoints through setAiPoints or unmarshalling changes
    // the count seen by getNumPoints, getInDataTypeOption and MstAnalogCombo.
    return aiPoints != null ? aiPoints.size() : 0;
  }

  @Override
  public int getNumAoPoints()
  {
  	return aoPoints != null ? aoPoints.size() : 0;
  }

  /**
   * These getters hand out the live arrays. A caller that edits an element changes the module and
   * every config block built from it afterwards.
   */
  @XmlElement
  public byte[] getChannelOption()
  {
    return channelOption;
  }

  @XmlElement
  public byte[] getChannelAiOption()
  {
    return channelAiOption;
  }

  @XmlElement
  public byte[] getChannelAoOption()
  {
    return channelAoOption;
  }

  @XmlElement
  public byte[] getEdgeOption()
  {
    return edgeOption;
  }

  @XmlElement
  public byte[] getInputTypeOption()
  {
    return inputTypeOption;
  }

  @XmlElement
  public byte[] getOutputTypeOption()
  {
    return outputTypeOption;
  }

  @XmlElement
  public String getModuleName()
  {
    return moduleName;
  }

  /**
   * After init the keys are channel numbers 1 and 2. duplicate replaces the whole map with copies.
   */
  @XmlElement
  public Map<Integer, BrickHSInputChannel> getChannelSettings()
  {
    return channelSettings;
  }

  @XmlElement
  public Map<Integer, BrickInterruptAssignment> getInterruptAssignments()
  {
    return interruptAssignments;
  }

  @XmlElement
  public Vector<AdcIoPoint> getDiPoints()
  {
    return diPoints;
  }

  @XmlElement
  public Vector<AdcIoPoint> getDoPoints()
  {
    return doPoints;
  }

  @XmlElement
  public Vector<AdcIoPoint> getAiPoints()
  {
    return aiPoints;
  }

  @XmlElement
  public Vector<AdcIoPoint> getAoPoints()
  {
    return aoPoints;
  }

  @Override
  @XmlElement
  public AdcEthernetPort getEnetPort()
  {
    return enetPort;
  }

  @XmlElement
  public AdcSerialPort getSerialPort()
  {
    return serialPort;
  }

  /**
   * The single serial port doubles as the RS-232 port, and getRs485Port always reports none.
   */
  @Override
  public AdcSerialPort getRs232Port()
  {
    return getSerialPort();
  }

  @Override
  public AdcSerialPort getRs485Port()
  {
    return null;
  }

  @Override
  @XmlElement
  public Vector<AdcIoStatusItem> getStatusItems()
  {
    return statusItems;
  }

  @Override
  @XmlElement
  public Vector<AdcIoStatusItem> getChannelUnderRangeStatus()
  {
    return channelUnderRangeStatus;
  }

  @Override
  @XmlElement
  public Vector<AdcIoStatusItem> getChannelOverRangeStatus()
  {
    return channelOverRangeStatus;
  }

  @XmlElement
  public AdcDataOperand getMotionReady()
  {
    return motionReady;
  }

  @XmlElement
  public int[] getStopModeValue()
  {
    return stopModeValue;
  }

  @XmlElement
  public int[] getInputFilterValue()
  {
    return inputFilterValue;
  }

  public int getSerialPortsPerPage()
  {
    return 1;
  }

  public boolean supportsOutputMotion()
  {
    return false;
  }

  /**
   * Returning false keeps the analog vectors empty and makes init size stopModeValue at 4.
   */
  public boolean supportsAnalogIO()
  {
    return false;
  }

  public boolean supportsHSDigitalInputs()
  {
    return true;
  }

  public boolean supportsHSDigitalOutputs()
  {
    return false;
  }

  @Override
  public void setEnetPort(AdcEthernetPort p)
  {
    // p must be non-null, because its inner CpuCommData and PortConfigData are created from it
    // before it is stored.
    initEnetPort(p, 3, p.new CpuCommData(), p.new PortConfigData(), false, true);
    enetPort = p;
  }

  public void setSerialPort(AdcSerialPort p)
  {
    // Same precondition as setEnetPort: p must be non-null. The caller's object is stored as
    // given.
    p.init(AdcSerialPort.SerialForm.TBLOCK, p.getPortType(), serialPortDefaults, p.new CpuCommData(), p.new PortConfigData(3), false, false, true);
    serialPort = p;
  }

  @Override
  public void setRs232Port(AdcSerialPort s)
  {
    setSerialPort(s);
  }

  @Override
  public void setRs485Port(AdcSerialPort s)
  {
    // does not support this port
  }

  public void setChannelOption(byte[] channelOption)
  {
    this.channelOption = channelOption;
  }

  public void setChannelAiOption(byte[] channelAiOption)
  {
    this.channelAiOption = channelAiOption;
  }

  public void setChannelAoOption(byte[] channelAoOption)
  {
    this.channelAoOption = channelAoOption;
  }

  public void setEdgeOption(byte[] edgeOption)
  {
    this.edgeOption = edgeOption;
  }

  public void setInputTypeOption(byte[] inputTypeOption)
  {
    this.inputTypeOption = inputTypeOption;
  }

  public void setOutputTypeOption(byte[] outputTypeOption)
  {
    this.outputTypeOption = outputTypeOption;
  }

  public void setModuleName(String moduleName)
  {
    this.moduleName = moduleName;
  }

  public void setChannelSettings(Map<Integer, BrickHSInputChannel> channelSettings)
  {
    this.channelSettings = channelSettings;
  }

  public void setInterruptAssignments(Map<Integer, BrickInterruptAssignment> interruptAssignments)
  {
    this.interruptAssignments = interruptAssignments;
  }

  @Override
  public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
  {
    this.statusItems = statusItems;
  }

  public void setChannelUnderRangeStatus(Vector<AdcIoStatusItem> channelUnderRangeStatus)
  {
    this.channelUnderRangeStatus = channelUnderRangeStatus;
  }

  public void setChannelOverRangeStatus(Vector<AdcIoStatusItem> channelOverRangeStatus)
  {
    this.channelOverRangeStatus = channelOverRangeStatus;
  }

  public void setDiPoints(Vector<AdcIoPoint> diPoints)
  {
    this.diPoints = diPoints;
  }

  public void setDoPoints(Vector<AdcIoPoint> doPoints)
  {
    this.doPoints = doPoints;
  }

  public void setAiPoints(Vector<AdcIoPoint> aiPoints)
  {
    this.aiPoints = aiPoints;
  }

  public void setAoPoints(Vector<AdcIoPoint> aoPoints)
  {
    this.aoPoints = aoPoints;
  }

  public void setMotionReady(AdcDataOperand motionReady)
  {
    this.motionReady = motionReady;
  }

  public void setStopModeValue(int[] stopModeValue)
  {
    this.stopModeValue = stopModeValue;
  }

  public void setInputFilterValue(int[] inputFilterValue)
  {
    this.inputFilterValue = inputFilterValue;
  }

  /**
   * Fits the module's own option array, src, to the length of another module's array, target, and
   * clamps src's entries to the allowed values in tag. When src is null, the target array object
   * itself is returned, so both modules then share it. Otherwise src is padded with zeros or cut
   * to target's length, and any entry not in tag becomes tag's first value. Example: src {0,0},
   * target of length 3, tag {3,4}: the copy is {0,0,0}, then every entry becomes 3, giving
   * {3,3,3}.
   */
  protected byte[] applyValueList(byte [] src, byte [] target, List<Integer> tag) {
    byte [] newSrc;
    if( src == null ) {
      newSrc = target;
    } else {
      int len = target.length;
      // Arrays.copyOf makes a new array here. With equal lengths, the module's existing array is
      // edited in place instead.
      if( src.length != len ) {
        src = Arrays.copyOf(src, len);
      }
      if( tag != null ) {
        for(int i = 0; i < src.length; ++i) {
          if( tag.contains((int) src[i]) == false ) {
            src[i] = tag.get(0).byteValue();
          }
        }
      }
      newSrc = src;
    }

    return newSrc;
  }

  private byte[] copyOption(byte [] src, byte [] target, List<Integer> tag) {
    return applyValueList(src.clone(), target != null ? target : src, tag);
  }

  @Override
  public void duplicate(AdcModule m)
  {
    // The base class copies its own state first. The rest runs only when m is also a
    // BrickCpuModule.
    super.duplicate(m);
    if( m instanceof BrickCpuModule ) {
      BrickCpuModule src = (BrickCpuModule) m;
      BrickCpuModule tgt = this;
      tgt.setModuleName(src.getModuleName());
      // motionReady is cloned, so the two modules never share the operand object.
      tgt.motionReady = (AdcDataOperand) (src.motionReady == null ? null : src.motionReady.clone());

      // A null source map leaves the target's map untouched, while a non-null one, even an empty
      // one, replaces it. Each channel is rebuilt through the BrickHSInputChannel copy
      // constructor.
      if( src.channelSettings != null ) {
        tgt.channelSettings = new HashMap<>();
        if (!src.channelSettings.isEmpty()) {
          for (Integer i : src.channelSettings.keySet()) {
            tgt.channelSettings.put(i, new BrickHSInputChannel(src.channelSettings.get(i)));
          }
        }
      }

      // Assignments are cloned entry by entry, so later edits to the copy do not reach the source.
      if( src.interruptAssignments != null ) {
        tgt.interruptAssignments = new HashMap<>();
        if (!src.interruptAssignments.isEmpty()) {
          for (Integer i : src.interruptAssignments.keySet()) {
            tgt.interruptAssignments.put(i, (BrickInterruptAssignment) src.interruptAssignments.get(i).clone());
          }
        }
      }

      // A copy of the source's array is fitted to the target's current length. A null source array
      // leaves the target's array as it was.
      byte [] src2 = src.getChannelAiOption();
      if( src2 != null ) {
        tgt.setChannelAiOption(copyOption(src2, tgt.getChannelAiOption(), getAITypeValues()));
      }

      src2 = src.getChannelAoOption();
      if( src2 != null ) {
        tgt.setChannelAoOption(copyOption(src2, tgt.getChannelAoOption(), getAOTypeValues()));
      }

      src2 = src.getInputTypeOption();
      if( src2 != null ) {
        tgt.setInputTypeOption(copyOption(src2, tgt.getInputTypeOption(), getDITypeValues()));
      }

      src2 = src.getOutputTypeOption();
      if( src2 != null ) {
        tgt.setOutputTypeOption(copyOption(src2, tgt.getOutputTypeOption(), getDOTypeValues()));
      }

      src2 = src.getEdgeOption();
      if( src2 != null ) {
        tgt.setEdgeOption(copyOption(src2, tgt.getEdgeOption(), getEdgeValues()));
      }

      // Fixed-length arrays are copied element by element up to the shorter length. For a target
      // of 4 stop values and a source of 2, entries 0 and 1 are copied and entries 2 and 3 keep
      // their values.
      int[] src3, target3;

      target3 = tgt.getStopModeValue();
      src3 = src.getStopModeValue();
      if (target3 != null && src3 != null)
      {
        System.arraycopy(src3, 0, target3, 0, Math.min(target3.length, src3.length));
      }

      target3 = tgt.getInputFilterValue();
      src3 = src.getInputFilterValue();
      if (target3 != null && src3 != null)
      {
        System.arraycopy(src3, 0, target3, 0, Math.min(target3.length, src3.length));
      }
    }
  }

	/**
	 * Returns null for any channel not in channelSettings; after init only 1 and 2 are present.
	 */
	public BrickHSInputChannel getHSInputSettings(int channel) {
		return channelSettings.get(channel);
	}

  public String getTypeColName()
  {
    return "Type";
  }

  @Override
  public boolean isBatteryAvailable()
  {
    return false;
  }

  @Override
  public int getModuleBlockCapacity()
  {
    return 4;
  }

  @Override
  public int[] getScanWatchdogRange()
  {
    return new int[] { 5, 1000, 500 };
  }

  /**
   * index is ignored, so every index gets the same size.
   */
  public int getSramSize(int index)
  {
    return 0x8000;
  }

	public int getMaxSramSize(int index) {
  	return 0x8000;
	}

  @Override
  public AdcSerialPort[] getSerialPorts()
  {
    // Always a one-element array; if the port is null, that element is null.
    return new AdcSerialPort[] {serialPort};
  }

  @Override
  public AdcEthernetPort[] getEthernetPorts()
  {
    return Arrays.asList(new AdcEthernetPort[] {enetPort}).toArray(new AdcEthernetPort[0]);
  }

  @Override
  public int getMaxNumBases()
  {
    return 1;
  }

  @Override
  public Rectangle[][] getPortBounds()
  {
    // Seven port groups, of which only groups 1 and 2 hold a rectangle. getPortColors mirrors this
    // layout entry for entry.
    return new Rectangle[][] { new Rectangle[] {},
                               new Rectangle[] { new Rectangle(328, 16, 35, 36)},
                               new Rectangle[] { new Rectangle(397, 108, 24, 31)},
                               new Rectangle[] {},
                               new Rectangle[] {},
                               new Rectangle[] {},
                               new Rectangle[] {} };
  }

  @Override
  public Color[][] getPortColors()
  {
    return new Color[][] { new Color[] {},
                               new Color[] {Color.magenta},
                               new Color[] {Color.magenta},
                               new Color[] {},
                               new Color[] {},
                               new Color[] {},
                               new Color[] {} };
  }

  @Override
  public int getImageId()
  {
    return 50855936;
  }

  @Override
  public int getMaxNumGroupModules(Class<?> moduleType)
  {
    int n = 0;
    // isAssignableFrom is checked in this direction. The answer is 1 when moduleType is
    // AdcHsConfigInterfaceModule or one of its supertypes such as Object, and 0 for a concrete
    // class that implements it.
    if( moduleType.isAssignableFrom(AdcHsConfigInterfaceModule.class) ) {
      n = 1;
    }
    return n;
  }

  @Override
  public int getMaxNumSystemModules(Class<?> moduleType)
  {
    return getMaxNumGroupModules(moduleType);
  }

  @Override
  public int getMaxNumCpeDevices()
  {
    // Each device or connection limit takes the larger value only while AdcSystem reports extended
    // capacity, e.g. 99 CPE devices instead of 8.
    return AdcSystem.isExtendedMode() ? 99 : 8;
  }

  @Override
  public int getMaxNumEipDevices()
  {
    return AdcSystem.isExtendedMode() ? 99 : 8;
  }

  @Override
  public int getMaxNumEipMulticastConnections()
  {
    return AdcSystem.isExtendedMode() ? 128 : 32;
  }

  @Override
  public int getMaxNumEipIOMessages()
  {
    return AdcSystem.isExtendedMode() ? 256 : 128;
  }
  
  @Override
  public int getMaxNumEipExpMessages()
  {
    return AdcSystem.isExtendedMode() ? 256 : 128;
  }
  
  @Override
  public int getMaxNumEipMessages()
  {
    return AdcSystem.isExtendedMode() ? 256 : 128;
  }

  @Override
  public int getMaxNumIntSvcDevices()
  {
    return AdcSystem.isExtendedMode() ? 99 : 8;
  }

  @Override
  public int getMaxNumMBusDevices()
  {
    return AdcSystem.isExtendedMode() ? 99 : 8;
  }

  @Override
  public int getMaxNumHmiModules()
  {
    return 4;
  }

  @Override
  public int[] getUnknownStatusBits(AdcVersionId blockVersion)
  {
    return null;
  }

  @Override
  public boolean allowsModuleType(AdcModuleDefine.ModelDef mt)
  {
    // Accepts only P1 model definitions, and among those rejects any whose model class is
    // RemotePlcComponent or a subtype of it.
    return mt instanceof AdcModuleDefine.P1ModelDef && !RemotePlcComponent.class.isAssignableFrom(mt.getModelClass());
  }

  public int getNumInputPoints()
  {
    // Adds a fixed DI count to the AI vector size, so it can differ from getInputPoints().size()
    // if diPoints was replaced with a vector of another length.
    return getNumDiPoints() + getNumAiPoints();
  }

  public int getNumOutputPoints()
  {
    return getNumDoPoints() + getNumAoPoints();
  }

  public Vector<AdcIoPoint> getInputPoints()
  {
  	// Null vectors are skipped, so a partly built module yields the points that exist instead of
  	// failing. The result is a new vector, not a view.
  	return Stream.of(diPoints, aiPoints)
		  					 .filter((v) -> v != null)
		  					 .flatMap((v) -> v.stream())
		  					 .collect(Collectors.toCollection(Vector::new));
  }

  public Vector<AdcIoPoint> getOutputPoints()
  {
  	return Stream.of(doPoints, aoPoints)
		  					 .filter((v) -> v != null)
		  					 .flatMap((v) -> v.stream())
		  					 .collect(Collectors.toCollection(Vector::new));
  }

  @Override
  public int getNumPoints()
  {
    return getNumDiPoints() +
           getNumDoPoints() +
           getNumAiPoints() +
           getNumAoPoints();
  }

  @Override
  public List<AdcIoPoint> getPoints()
  {
  	// The order is DI, DO, AI, AO, with each group in its own index order.
  	return Stream.of(diPoints, doPoints, aiPoints, aoPoints)
		  					 .filter((v) -> v != null)
		  					 .flatMap((v) -> v.stream())
		  					 .collect(Collectors.toList());
  }

	@Override public int getChannelDataType() {
		return 0;
	}

	@Override public AdcModule.IODataType getInDataTypeOption() {
		// With the defaults of 16 DI and no AI points, the result is discrete. hybrid needs both
		// kinds present.
		boolean hasDi = getNumDiPoints() > 0;
		boolean hasAi = getNumAiPoints() > 0;
		return hasDi && hasAi ? AdcModule.IODataType.hybrid :
			hasDi ? AdcModule.IODataType.discrete :
			hasAi ? AdcModule.IODataType.integral : AdcModule.IODataType.none;
	}

	@Override public AdcModule.IODataType getOutDataTypeOption() {
		boolean hasDo = getNumDoPoints() > 0;
		boolean hasAo = getNumAoPoints() > 0;
		return hasDo && hasAo ? AdcModule.IODataType.hybrid :
			hasDo ? AdcModule.IODataType.discrete :
			hasAo ? AdcModule.IODataType.integral : AdcModule.IODataType.none;
	}

	public int getInputChannelDataType() {
		return 0;
	}

	public int getOutputChannelDataType() {
		return 0;
	}

	@Override public String getName() {
		return getModuleName();
	}

	@Override public void setName(String name) {
		setModuleName(name);
	}

	@Override
	public AbstractProjectDictionary<HsNamedModuleDictionaryIfc> getDictionary(AdcProject project) {
		return ModuleDirectory.getInstance(project);
	}

	@Override public DataBlock getHsIoConfigData() {
		return new HsIoConfigData();
	}

	/**
	 * A fixed 20-byte block with two 4-byte integers at offsets 0 and 4. The remaining bytes are
	 * whatever allocateBytes leaves.
	 */
	private class HsIoConfigData extends DataBlock {

		@Override public int getSize() {
			return 20;
		}

		@Override public byte[] getBytes() {
			byte [] buf = allocateBytes();
			ByteUtils.writeInt(20, buf, 0);
			ByteUtils.writeInt(520, buf, 4);
			return buf;
		}

	}

	public DataBlock getHsConfigData() {
		return new HsConfigData();
	}
	
  /**
   * A six-byte header holds a 4-byte version value followed by two bytes left at zero. The channel
   * blocks collected by LocalHsConfigData follow it.
   */
  private class HsConfigData extends LocalHsConfigData {
    private HsConfigData() {
      super(BrickCpuModule.this);
    }

    @Override protected int getHeaderSize() {
			return 6;
    }

    @Override protected byte[] getHeaderBytes() {
      byte [] header = new byte [6];
      AdcVersionId vId = getConfigVersion();
      // Without a configured version, the header falls back to the fixed version string, so its
      // first four bytes are always written.
      if( vId == null ) {
        vId = AdcVersionId.valueOf("2.0.0.0");
      }
      ByteUtils.writeInt(vId.getIntValue(), header, 0);
			return header;
    }
  }

	/**
	 * The order matters: channel 1's config block is serialized before channel 2's.
	 */
	public BrickHSInputChannel[] getNamedInputChannels() {
		return new BrickHSInputChannel[] { getHSInputSettings(1), getHSInputSettings(2) };
	}

	/**
	 * Joins a header supplied by a subclass with the config blocks of the named input channels.
	 */
	public abstract class LocalHsConfigData extends DataBlock {
		private List<DataBlock> configDataList;

		protected LocalHsConfigData(BrickCpuModule brickCpuModule) {
			// The channel blocks are fetched once here, so replacing a channel or the map after
			// construction is not seen by this instance. A null module gives a header-only block.
			configDataList = brickCpuModule == null ? List.of() :
							 Stream.of(brickCpuModule.getNamedInputChannels())
								 .map((ch) -> ch.getConfigData())
								 .collect(Collectors.toList());
		}
		
		protected abstract int getHeaderSize();
		protected abstract byte[] getHeaderBytes();

		@Override public int getSize() {
			// The size is the header size plus the sum of the channel block sizes. It matches
			// getBytes only while each block's getBytes length equals its getSize and the header
			// array is getHeaderSize bytes long.
			return getHeaderSize() + 
						 configDataList.stream()
						 							 .mapToInt((db) -> db.getSize())
						 							 .sum();
		}

		@Override public byte[] getBytes() {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte [] headerData = getHeaderBytes();
			os.write(headerData, 0, headerData.length);

      // append the config bytes of every named input channel after the header
      configDataList.stream()
                    .map((db) -> new ByteArrayInputStream(db.getBytes()))
                    .flatMapToInt((bais) -> IntStream.generate(bais::read).limit(bais.available()))
                    .forEach((b) -> os.write(b));
			// Each channel's bytes are copied in full, because limit took available() before any
			// read, and that value equals the array length.
			return os.toByteArray();
		}

	}

	@Override
	public Map<FunctionalModule.ModuleFunction, Integer> getLogicalSlots(int trueSlot) {
		// Map.of gives an immutable map. dio, aio and hsi always sit at logical slots 2, 3 and 5,
		// while comm follows the module's real slot.
		return Map.of(
			FunctionalModule.ModuleFunction.comm, trueSlot,
			FunctionalModule.ModuleFunction.dio, 2,
			FunctionalModule.ModuleFunction.aio, 3,
			FunctionalModule.ModuleFunction.hsi, 5
		);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<? extends AdcIoComponent> getIoComponents(FunctionalModule.ModuleFunction func) {
		// comm hands back statusItems, which may be null. dio and aio return unmodifiable lists
		// built fresh on each call, inputs before outputs. Any other function gets an empty list.
		return func == FunctionalModule.ModuleFunction.comm ? statusItems :
			func == FunctionalModule.ModuleFunction.dio ? Stream.of(diPoints, doPoints)
																				 .filter((v) -> v != null)
																				 .flatMap((v) -> v.stream())
																				 .toList() :
			func == FunctionalModule.ModuleFunction.aio ? Stream.of(aiPoints, aoPoints)
																				 .filter((v) -> v != null)
																				 .flatMap((v) -> v.stream())
																				 .toList() : Collections.emptyList();
	}

	@Override
	public DataBlock getConfigData(FunctionalModule.ModuleFunction func) {
		// hsi returns the channel block from getHsConfigData, not the fixed block from
		// getHsIoConfigData. Functions without a case get null.
		return func == FunctionalModule.ModuleFunction.comm ? getConfigData() :
											 func == FunctionalModule.ModuleFunction.dio ? new DigitalConfigData() :
											 func == FunctionalModule.ModuleFunction.aio ? new AnalogConfigData() :
											 func == FunctionalModule.ModuleFunction.hsi ? getHsConfigData() : null;
	}

	@Override
	public DataBlock getLocalConfigData(FunctionalModule.ModuleFunction func, CompilationResult compRes, CommConnection commConn) {
		// Only comm has a local block; every other function gets null.
		return func == FunctionalModule.ModuleFunction.comm ? getLocalConfigData(compRes, commConn) : null;
	}

	/**
	 * Analog labels and values are index-aligned: value 3 pairs with "Voltage In" and 1 with
	 * "Voltage Out". The defaults from init therefore show voltage on channel 1 and current on
	 * channel 2.
	 */
	public List<String> getATypeLabels() {
		return Arrays.asList("Disabled (HI-Z)", "Voltage Out", "Current Out", "Voltage In", "Current In");
	}
	
	public List<String> getAITypeLabels() {
		return Arrays.asList("Voltage In", "Current In");
	}

	public List<String> getAOTypeLabels() {
		return Arrays.asList("Voltage Out", "Current Out");
	}

	public List<Integer> getATypeValues() {
		return Arrays.asList(0, 1, 2, 3, 4);
	}

	public List<Integer> getAITypeValues() {
		return Arrays.asList(3, 4);
	}

	public List<Integer> getAOTypeValues() {
		return Arrays.asList(1, 2);
	}
	
	public List<String> getDITypeLabels() {
		return getDITypeLabels(null);
	}

	/**
	 * Labels line up with getDITypeValues(ch). With ch 1 the extra third entry is "HS Input Chan
	 * 1", paired with value 2. Any other non-null ch gets "HS Input Chan 2", paired with value 3.
	 */
	public List<String> getDITypeLabels(Integer ch) {
		ArrayList<String> retVal = new ArrayList<String>();
		retVal.addAll(Arrays.asList("GP Input", "Interrupt Input"));
		if( ch != null ) {
			retVal.add(ch == 1 ? "HS Input Chan 1" : "HS Input Chan 2");
		}
		return retVal; 
	}

	public List<Integer> getDITypeValues() {
		return getDITypeValues(null);
	}

	/**
	 * Without a channel, only 0 and 1 are allowed. duplicate uses this list, so a copied DI entry
	 * of 2 or 3 is reset to 0 there.
	 */
	public List<Integer> getDITypeValues(Integer ch) {
		ArrayList<Integer> retVal = new ArrayList<Integer>();
		retVal.addAll(Arrays.asList(0, 1));
		if( ch != null ) {
			retVal.add(ch == 1 ? 2 : 3);
		}
		return retVal;
	}

	public List<String> getDOTypeLabels() {
		return Arrays.asList("GP Output", "HS A/B Chan");
	}
	
	public List<Integer> getDOTypeValues() {
		return Arrays.asList(0, 1);
	}

	public List<String> getEdgeLabels() {
		return Arrays.asList("Positive Going Edge", "Negative Going Edge");
	}

	public List<Integer> getEdgeValues() {
		return Arrays.asList(0,1);
	}

	/**
	 * Runs from init after the arrays exist. Every DI filter starts at 30000, and the first two
	 * stop-mode values start at 0.
	 */
	private void initDefaults() {
		
		for(int i = 0; i < getNumDiPoints(); ++i) {
			inputFilterValue[i] = 30000;
		}
		
		for(int i = 0, n = 2; i < n; ++i) {
			stopModeValue[i] = 0;
		}
	}
	
	/**
	 * Builds status text and items for the analog input channels from getNumAiPoints. With no AI
	 * points it defines nothing and produces empty vectors.
	 */
	protected class MstAnalogCombo extends AdcModule.MstProvider {
		
		public MstAnalogCombo() {
			IntStream.range(0, getNumAiPoints())
											.forEach((b) -> {
												// Channel numbers in the text are 1-based, while the
												// b passed to statusBit is 0-based.
												defineStatusText(statusBit(0x39, b), b + 1, "Under Range Error");
												defineStatusText(statusBit(0x59, b), b + 1, "Over Range Error");
											});
		}

		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			// Under-range items come before over-range items, and a null vector is skipped.
			Vector<AdcIoStatusItem> v = new Vector<>();
			Arrays.asList(channelUnderRangeStatus, channelOverRangeStatus)
						.forEach((vec) -> { if( vec != null ) v.addAll(vec); });
			return v;
		}

		@Override
		protected void init() {
			Vector<AdcIoStatusItem> underRange = new Vector<>();
			Vector<AdcIoStatusItem> overRange = new Vector<>();
			IntStream.range(0, getNumAiPoints())
							 .forEach((b) -> {
								 underRange.add(new AdcIoStatusItem(statusBit(0x39, b)));
								 overRange.add(new AdcIoStatusItem(statusBit(0x59, b)));
							 });
			// Replaces both vectors on the module rather than adding to them.
			setChannelUnderRangeStatus(underRange);
			setChannelOverRangeStatus(overRange);
		}
		
	}
	
	private class DigitalConfigData extends DataBlock {

		@Override public int getSize() {
			// Reserves a 2-byte input mask, 3 bytes per DI point and a 2-byte output mask: 16 × 3
			// + 4 = 52 bytes by default.
			return getNumDiPoints() * 3 + 2 + 2;
		}

		@Override public byte[] getBytes() {
			byte [] buf = allocateBytes();
			// The zero fill keeps any unwritten filter records at 0.
			Arrays.fill(buf, 0, buf.length, (byte) 0);
			int val = 0;
			for(int i = 0; i < inputTypeOption.length; ++i) {
				// Bit i is set when DI point i is assigned to high-speed channel 1 or 2 (values 2
				// or 3). For example, type 2 at index 0 and type 3 at index 5 give mask 0x21.
				val |= (inputTypeOption[i] == 2 || inputTypeOption[i] == 3 ? 1 : 0) << i;
			}
			ByteUtils.writeShort(val, buf, 0);
			int pos = 2;
			// One 3-byte record per DI point. Points without an edge option keep a zero edge byte,
			// and the output mask follows all reserved records.
			for(int i = 0; i < inputFilterValue.length && i < getNumDiPoints(); ++i) {
				ByteUtils.writeShort(inputFilterValue[i], buf, pos);
				pos += 2;
				ByteUtils.writeByte(i < edgeOption.length ? edgeOption[i] : 0, buf, pos++);
			}
			pos = 2 + getNumDiPoints() * 3;

			val = 0;
			for(int i = 0; i < outputTypeOption.length; ++i) {
				// Any nonzero output type sets the point's bit: GP Output (0) leaves it clear and
				// HS A/B Chan (1) sets it.
				val |= (outputTypeOption[i] == 0 ? 0 : 1) << i;
			}
			ByteUtils.writeShort(val, buf, pos);
			return buf;
		}

	}
	
	private class AnalogConfigData extends DataBlock {
		@Override public int getSize() {
			// One byte per analog input channel, then one per output channel. With the defaults
			// the bytes are {3, 4, 1, 2}.
			return channelAiOption.length +
						 channelAoOption.length;
		}

		@Override public byte[] getBytes() {
			byte [] buf = allocateBytes();
			int pos = 0;
			Arrays.fill(buf, pos, buf.length, (byte) 0);
			for(int i = 0; i < channelAiOption.length; ++i) {
				ByteUtils.writeByte(channelAiOption[i], buf, pos++);
			}
			for(int i = 0; i < channelAoOption.length; ++i) {
				ByteUtils.writeByte(channelAoOption[i], buf, pos++);
			}
			return buf;
		}

	}

}
