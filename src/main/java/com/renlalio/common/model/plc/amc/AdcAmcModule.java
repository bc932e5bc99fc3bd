/*
 * A motion (AMC) module: a peripheral slave reached at its node number that forms a base group of
 * its own and drives one to four axes. The number of axes follows the catalogue entry (AMC1 to
 * AMC4) and is stored with the module, so a loaded module gets its entry back from it. The module
 * holds its module-level setup (name, status and ready tags, enable requirement) and one
 * AdcAmcAxisSetup per axis, keyed by axis id 1 to 4. As a named module dictionary it gives the
 * module its name in the project's module directory and its axes their names in the high-speed I/O
 * dictionary; default names are "AMC-<node>" for the module and "AMC-<node>-AXIS-<id>" for an
 * axis. The module can report its status through the AMC status structure of its number of axes.
 * AMC_INFO describes the I/O points every axis has and the numbers instructions use for them.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcAmcModule extends AdcPeripheralSlaveModule implements HsNamedModuleDictionaryIfc, Copyable.ChannelDictionary, ExternalDevice {

  /**
   * The I/O points of an AMC axis and the ids instructions use for them.
   */
  public static final AmcInfo AMC_INFO = new AmcInfo();

  /** The most axes a module drives. */
  public static final int MAX_AXES = 4;

  private int numberOfAxes = 1;
  private AdcAmcModuleSetup moduleSetup = new AdcAmcModuleSetup();
  private AdcAmcAxisSetup[] axes = new AdcAmcAxisSetup[MAX_AXES];
  private int cmdId = 0;
  private AdcDataOperand structureName;
  private boolean usingStructure = false;

  public AdcAmcModule() {
    super();
  }

  /**
   * The catalogue entry of a module is the one with its number of axes; all four share this class.
   */
  @Override
  protected void resolveModelDef() {
    super.setModelDef(AdcModuleDefine.AmcModuleDef.values()[Math.max(1, Math.min(numberOfAxes, MAX_AXES)) - 1]);
  }

  @Override
  public void setModelDef(AdcModuleDefine.ModelDef modelDef) {
    super.setModelDef(modelDef);
    if (modelDef instanceof AdcModuleDefine.AmcModuleDef) {
      numberOfAxes = ((AdcModuleDefine.AmcModuleDef) modelDef).getNumAxes();
    }
  }

  /**
   * Creates the setups of the module's axes, ids 1 to the number of axes; axes above it are
   * dropped.
   */
  @Override
  public void init() {
    for (int i = 0; i < MAX_AXES; i++) {
      if (i < numberOfAxes) {
        if (axes[i] == null) {
          axes[i] = new AdcAmcAxisSetup(i + 1);
        }
      } else {
        axes[i] = null;
      }
    }
    super.init();
  }

  /**
   * The catalogue entry, AMC1 to AMC4.
   */
  public AdcModuleDefine.AmcModuleDef getControllerType() {
    return AdcModuleDefine.AmcModuleDef.values()[numberOfAxes - 1];
  }

  @XmlElement
  public int getNumberOfAxes() {
    return numberOfAxes;
  }

  public void setNumberOfAxes(int numberOfAxes) {
    this.numberOfAxes = Math.max(1, Math.min(numberOfAxes, MAX_AXES));
    resolveModelDef();
  }

  @XmlElement
  public AdcAmcModuleSetup getModuleSetup() {
    return moduleSetup;
  }

  public void setModuleSetup(AdcAmcModuleSetup moduleSetup) {
    this.moduleSetup = moduleSetup != null ? moduleSetup : new AdcAmcModuleSetup();
  }

  @XmlElement
  public AdcAmcAxisSetup getAxisSetup1() {
    return axes[0];
  }

  @XmlElement
  public AdcAmcAxisSetup getAxisSetup2() {
    return axes[1];
  }

  @XmlElement
  public AdcAmcAxisSetup getAxisSetup3() {
    return axes[2];
  }

  @XmlElement
  public AdcAmcAxisSetup getAxisSetup4() {
    return axes[3];
  }

  public void setAxisSetup1(AdcAmcAxisSetup axisSetup) {
    setAxisSetup(1, axisSetup);
  }

  public void setAxisSetup2(AdcAmcAxisSetup axisSetup) {
    setAxisSetup(2, axisSetup);
  }

  public void setAxisSetup3(AdcAmcAxisSetup axisSetup) {
    setAxisSetup(3, axisSetup);
  }

  public void setAxisSetup4(AdcAmcAxisSetup axisSetup) {
    setAxisSetup(4, axisSetup);
  }

  /**
   * The setup of the axis with the id (1 to 4), or null.
   */
  public AdcAmcAxisSetup getAxisSetup(int axisId) {
    return (axisId >= 1 && axisId <= MAX_AXES) ? axes[axisId - 1] : null;
  }

  /**
   * Replaces the setup of the axis with the id; the setup takes that id.
   */
  public void setAxisSetup(int axisId, AdcAmcAxisSetup axisSetup) {
    if (axisId >= 1 && axisId <= MAX_AXES) {
      if (axisSetup != null) {
        axisSetup.setAxisId(axisId);
      }
      axes[axisId - 1] = axisSetup;
    }
  }

  /**
   * The axis setups keyed by axis id, in id order.
   */
  public HashMap<Integer, AdcAmcAxisSetup> getAxesSetup() {
    HashMap<Integer, AdcAmcAxisSetup> map = new LinkedHashMap<>();
    for (int i = 0; i < MAX_AXES; i++) {
      if (axes[i] != null) {
        map.put(i + 1, axes[i]);
      }
    }
    return map;
  }

  /**
   * The axis with the name, or null.
   */
  public AdcAmcAxisSetup getAxisFromName(String axisName) {
    for (AdcAmcAxisSetup axis : getAxesSetup().values()) {
      if (axis.getAxisName() != null && axis.getAxisName().equals(axisName)) {
        return axis;
      }
    }
    return null;
  }

  /**
   * Whether an axis output can serve as a general purpose output. Output 2 drives the axis enable
   * and output 3 the at-rest signal when the axis uses them; output 1 is always free. channel is
   * the axis id as text.
   */
  public boolean isOutputGPCompatible(String channel, int output) {
    AdcAmcAxisSetup axis;
    try {
      axis = getAxisSetup(Integer.parseInt(channel.trim()));
    } catch (NumberFormatException | NullPointerException e) {
      axis = getAxisFromName(channel);
    }
    if (axis == null) {
      return false;
    }
    switch (output) {
      case 2:
        return axis.getAxisEnableRequired() != 1;
      case 3:
        return axis.getAxisUsesAtRest() != 1;
      default:
        return true;
    }
  }

  /**
   * Whether any axis has backlash compensation on, which needs newer firmware.
   */
  public boolean moduleUsesBacklashComp() {
    return getAxesSetup().values().stream().anyMatch(AdcAmcAxisSetup::getEnableBacklash);
  }

  // *********************************************************************
  // Naming
  // *********************************************************************

  @Override
  public String getModuleName() {
    return moduleSetup.getModuleName();
  }

  @Override
  public void setModuleName(String name) {
    moduleSetup.setModuleName(name);
  }

  @Override
  public String getName() {
    return getModuleName();
  }

  @Override
  public void setName(String name) {
    setModuleName(name);
  }

  /**
   * Whether the module name is the default one for its node number.
   */
  public boolean isNameInDefaultFormat() {
    String name = getModuleName();
    return name != null && name.equals(getDefaultName(this, new int[] {getNodeNumber(), 0, 1}));
  }

  /**
   * "AMC-<node>" for the module itself and "AMC-<node>-AXIS" for one of its axes, to which the axis
   * adds "-<id>"; "" for anything else.
   */
  @Override
  public String getDefaultNamePrefix(Copyable.Identifiable part, int[] partIndices) {
    int node = (partIndices != null && partIndices.length > 0) ? partIndices[0] : getNodeNumber();
    if (part == this) {
      return "AMC-" + node;
    } else if (part instanceof AdcAmcAxisSetup) {
      return "AMC-" + node + "-AXIS";
    }
    return "";
  }

  /**
   * The module followed by its axes.
   */
  @Override
  public List<Copyable.Identifiable> getIdentifiableParts() {
    List<Copyable.Identifiable> parts = new ArrayList<>();
    parts.add(this);
    parts.addAll(getAxesSetup().values());
    return parts;
  }

  /**
   * Moves the dictionary entries and custom-name references of the module and its axes from the
   * old location {node, 1, 1} to the new one; a null old location adds them, a null new one
   * removes them.
   */
  public void updateReferences(AdcProject project, boolean removeAll, int[] oldLocation, int[] newLocation,
      Map<Copyable.Identifiable, List<CustomNameInstruction>> customNames) {
    updateCustomNames(project, removeAll, oldLocation, newLocation, customNames);
  }

  /**
   * Applies a change of node number to the names and references of the module and its axes.
   */
  public void applyNodeChange(AdcProject project, boolean removeAll, int[] oldLocation, int[] newLocation,
      Map<Copyable.Identifiable, List<CustomNameInstruction>> customNames) {
    updateReferences(project, removeAll, oldLocation, newLocation, customNames);
  }

  @Override
  public boolean containsNamedAxis(String name) {
    return getAxisFromName(name) != null;
  }

  /**
   * The id of the axis with the name, or -1.
   */
  @Override
  public int getChannelDisplayNumber(String name) {
    AdcAmcAxisSetup axis = getAxisFromName(name);
    return axis != null ? axis.getAxisId() : -1;
  }

  @Override
  public String getChannelNameFromDisplayNumber(int channelDisplayNumber) {
    AdcAmcAxisSetup axis = getAxisSetup(channelDisplayNumber);
    return axis != null ? axis.getAxisName() : null;
  }

  @Override
  public HsNamedChannelDictionaryIfc[] getNamedAxes() {
    return getAxesSetup().values().toArray(new AdcAmcAxisSetup[0]);
  }

  @Override
  public int getHsType() {
    return AdcHsFunctionDefine.HS_TYPE_AMC;
  }

  @Override
  public int getCmdId() {
    return cmdId;
  }

  public void setCmdId(int cmdId) {
    this.cmdId = cmdId;
  }

  /**
   * The AMC status structure for the module's number of axes.
   */
  @Override
  public Structure getStructure() {
    return PDSDefinitions.PDS.valueOf("AMC" + numberOfAxes);
  }

  @Override
  @XmlElement
  public AdcDataOperand getStructureName() {
    return structureName;
  }

  public void setStructureName(AdcDataOperand structureName) {
    this.structureName = structureName;
  }

  @Override
  @XmlElement
  public boolean isUsingStructure() {
    return usingStructure;
  }

  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
  }

  // *********************************************************************
  // Tags and configuration
  // *********************************************************************

  /**
   * The module status and ready tags followed by the tags of every axis; unset tags are left out.
   */
  @Override
  public List<AdcDataOperand> getTags() {
    List<AdcDataOperand> tags = new ArrayList<>();
    tags.add(moduleSetup.getModuleStatusTag());
    tags.add(moduleSetup.getModuleReadyTag());
    for (AdcAmcAxisSetup axis : getAxesSetup().values()) {
      tags.addAll(axis.getTags());
    }
    tags.removeIf(t -> t == null);
    return tags;
  }

  /**
   * The module's configuration: a 4-byte header (number of axes, enable required) followed by the
   * 72-byte block of each axis in id order.
   */
  @Override
  public DataBlock getConfigData() {
    return new DataBlock() {
      @Override
      public int getSize() {
        return 4 + 72 * getAxesSetup().size();
      }

      @Override
      public byte[] getBytes() {
        byte[] data = new byte[getSize()];
        ByteUtils.writeShort(numberOfAxes, data, 0);
        Integer enable = moduleSetup.getModuleEnableRequired();
        ByteUtils.writeShort(enable != null ? enable : 0, data, 2);
        int offset = 4;
        for (AdcAmcAxisSetup axis : getAxesSetup().values()) {
          byte[] block = axis.getConfigData().getBytes();
          System.arraycopy(block, 0, data, offset, block.length);
          offset += block.length;
        }
        return data;
      }
    };
  }

  @Override
  public void duplicate(com.renlalio.common.model.plc.AdcModule module) {
    super.duplicate(module);
    if (module instanceof AdcAmcModule) {
      AdcAmcModule other = (AdcAmcModule) module;
      setModuleSetup(new AdcAmcModuleSetup(other.getModuleSetup()));
      for (int id = 1; id <= MAX_AXES; id++) {
        AdcAmcAxisSetup axis = other.getAxisSetup(id);
        if (id <= numberOfAxes && axis != null) {
          setAxisSetup(id, new AdcAmcAxisSetup(axis));
        }
      }
    }
  }

  @Override
  public AdcAmcModule clone() {
    AdcAmcModule copy = (AdcAmcModule) super.clone();
    copy.moduleSetup = new AdcAmcModuleSetup(moduleSetup);
    copy.axes = new AdcAmcAxisSetup[MAX_AXES];
    for (int i = 0; i < MAX_AXES; i++) {
      if (axes[i] != null) {
        copy.axes[i] = new AdcAmcAxisSetup(axes[i]);
      }
    }
    return copy;
  }

  /**
   * The I/O points of an AMC axis. Every axis has six inputs and three outputs, numbered from 1:
   * <ul>
   * <li>In1 and In2 general purpose, In3 (shown as ZIn) the encoder index, In4 home, In5 the
   * positive and In6 the negative limit;</li>
   * <li>Out1 general purpose, Out2 axis enable, Out3 axis at rest.</li>
   * </ul>
   * Instructions refer to an input or output of their axis by its number, 0 meaning none. The
   * inputs that can trigger a capture are In1 to In4, and when edge triggered also the limit of
   * the direction of travel.
   */
  public static class AmcInfo implements Serializable {

    private static final String[] INPUT_LABELS = { "In1: General Purpose", "In2: General Purpose",
        "ZIn: Encoder Index", "In4: Home", "In5: Positive Limit", "In6: Negative Limit" };
    private static final String[] OUTPUT_LABELS = { "Out1: General Purpose", "Out2: Axis Enable", "Out3: Axis At Rest" };
    private static final int CAPTURE_INPUTS = 4;
    private static final int POS_LIMIT = 5;
    private static final int NEG_LIMIT = 6;

    /** The input or output number that means none. */
    public static final int NO_POINT = 0;

    public Integer GetMaxInputGPPointsPerAxis() {
      return INPUT_LABELS.length;
    }

    public Integer GetMaxOutputGPPointsPerAxis() {
      return OUTPUT_LABELS.length;
    }

    /** The labels of an axis' inputs, In1 first. */
    public Vector<String> GetInputPointDescriptions() {
      return new Vector<>(Arrays.asList(INPUT_LABELS));
    }

    /** The labels of an axis' outputs, Out1 first. */
    public Vector<String> GetOutputPointDescriptions() {
      return new Vector<>(Arrays.asList(OUTPUT_LABELS));
    }

    /**
     * The member of the module's status structure that holds an input of an axis, e.g. "Ax2In4"
     * for index 3 of axis 2.
     */
    public String GetInputPointStructureElementName(int axisId, int index) {
      return "Ax" + axisId + "In" + (index + 1);
    }

    public String GetOutputPointStructureElementName(int axisId, int index) {
      return "Ax" + axisId + "Out" + (index + 1);
    }

    /** The default axis names keyed by axis id, "Ax1" to "Ax4". */
    public Map<Integer, String> GetDefaultAxisNamesMap() {
      Map<Integer, String> names = new LinkedHashMap<>();
      for (int a = 1; a <= MAX_AXES; a++) {
        names.put(a, "Ax" + a);
      }
      return names;
    }

    /** The inputs an instruction may wait on: all but the encoder index. */
    public List<Integer> GetGeneralInputPoints() {
      List<Integer> ids = new ArrayList<>();
      for (int n = 1; n <= INPUT_LABELS.length; n++) {
        if (n != 3) {
          ids.add(n);
        }
      }
      return ids;
    }

    /** The labels of GetGeneralInputPoints, in the same order. */
    public List<String> GetGeneralInputPointDescriptions() {
      List<String> names = new ArrayList<>();
      for (int n : GetGeneralInputPoints()) {
        names.add(INPUT_LABELS[n - 1]);
      }
      return names;
    }

    /** The general purpose inputs led by 0, the blank choice. */
    public List<Integer> getGPInputPoints() {
      List<Integer> ids = new ArrayList<>();
      ids.add(NO_POINT);
      ids.addAll(GetGeneralInputPoints());
      return ids;
    }

    /** The outputs keyed by number, e.g. 2 to "Out2: Axis Enable". */
    public Map<Integer, String> getOutputPointDescriptionsMap() {
      Map<Integer, String> map = new LinkedHashMap<>();
      for (int o = 0; o < OUTPUT_LABELS.length; o++) {
        map.put(o + 1, OUTPUT_LABELS[o]);
      }
      return map;
    }

    public List<Integer> getGPOutputPoints() {
      return new ArrayList<>(getOutputPointDescriptionsMap().keySet());
    }

    public List<String> GetGeneralOutputPointDescriptions() {
      return new ArrayList<>(getOutputPointDescriptionsMap().values());
    }

    /** The label of an output number, or "" for none. */
    public String GetOutputDescription(int output) {
      return getOutputPointDescriptionsMap().getOrDefault(output, "");
    }

    /** The label of an input number, or "" for none. */
    public String GetInputDescription(int input) {
      return (input >= 1 && input <= INPUT_LABELS.length) ? INPUT_LABELS[input - 1] : "";
    }

    /** Whether the input number is one of the limit inputs. */
    public boolean IsInputALimit(Integer input) {
      return input != null && (input == POS_LIMIT || input == NEG_LIMIT);
    }

    /** The capture inputs of the registration and follow instructions, 0 "None", 1 In2, 2 In6, 3 ZIn. */
    public Map<Integer, String> GetCaptureInputPointDescriptions() {
      return GetCaptureInputPointDescriptions(false);
    }

    /**
     * The capture inputs; with withNone keyed by input number, led by 0 "None" and with the limits
     * an edge can trigger on, so that every input of an axis has its own number; without it the
     * capture inputs of the registration and follow instructions (see below).
     */
    public Map<Integer, String> GetCaptureInputPointDescriptions(boolean withNone) {
      return GetCaptureInputPointDescriptions(withNone, withNone, 2);
    }

    /**
     * With withNone the inputs that can trigger a capture: In1 to In4, and when edge triggered also
     * the limit of the direction of travel (direction 0 positive, 1 negative, 2 either), keyed by
     * input number and led by 0 "None". Without it 0 "None", 1 In2, 2 In6 and 3 ZIn, the numbers
     * the AREG and FCO instructions and an axis' Z reset input store.
     */
    public HashMap<Integer, String> GetCaptureInputPointDescriptions(boolean edgeTriggered, boolean withNone, int direction) {
      HashMap<Integer, String> map = new LinkedHashMap<>();
      map.put(NO_POINT, "None");
      if (!withNone) {
        map.put(1, GetInputDescription(2));
        map.put(2, GetInputDescription(NEG_LIMIT));
        map.put(3, GetInputDescription(3));
        return map;
      }
      List<Integer> inputs = new ArrayList<>();
      for (int n = 1; n <= CAPTURE_INPUTS; n++) {
        inputs.add(n);
      }
      if (edgeTriggered && direction != 1) {
        inputs.add(POS_LIMIT);
      }
      if (edgeTriggered && direction != 0) {
        inputs.add(NEG_LIMIT);
      }
      for (int n : inputs) {
        map.put(n, INPUT_LABELS[n - 1]);
      }
      return map;
    }
  }
}
