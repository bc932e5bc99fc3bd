/*
 * A motion (AMC) module: a peripheral slave reached at its node number that forms a base group of
 * its own and drives one to four axes. The number of axes follows the catalogue entry (AMC1 to
 * AMC4) and is stored with the module, so a loaded module gets its entry back from it. The module
 * holds its module-level setup (name, status and ready tags, enable requirement) and one
 * AdcAmcAxisSetup per axis, keyed by axis id 1 to 4. As a named module dictionary it gives the
 * module its name in the project's module directory and its axes their names in the high-speed I/O
 * dictionary; default names are "AMC-<node>" for the module and "AMC-<node>-AXIS-<id>" for an
 * axis. AMC_INFO describes the I/O points every axis has and the ids instructions use for them.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;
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

public class AdcAmcModule extends AdcPeripheralSlaveModule implements HsNamedModuleDictionaryIfc, Copyable.ChannelDictionary {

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
    copy.axes = Arrays.copyOf(axes, MAX_AXES);
    return copy;
  }

  /**
   * The I/O points of an AMC axis. Every axis has six inputs and three outputs:
   * <ul>
   * <li>In1 drive ready, In2 general purpose, In3 encoder index, In4 positive limit, In5 negative
   * limit, In6 home/capture;</li>
   * <li>Out1 general purpose, Out2 axis enable, Out3 axis at rest.</li>
   * </ul>
   * Axes are lettered X, Y, Z and A. Inputs that instructions wait on have module-wide ids
   * (axis - 1) * 6 + point, outputs (axis - 1) * 3 + point, points counted from 1. Capture inputs,
   * which start or stop moves, have ids of their own: 1 to 4 the home/capture input of axes X to
   * A, 5 to 8 their positive limits and 9 to 12 their negative limits; 0 is no input.
   */
  public static class AmcInfo implements Serializable {

    private static final String[] AXIS_LETTERS = { "X", "Y", "Z", "A" };
    private static final String[] INPUT_LABELS = { "Drive Ready", "General Purpose", "Encoder Index",
        "Positive Limit", "Negative Limit", "Home/Capture" };
    private static final String[] OUTPUT_LABELS = { "General Purpose", "Axis Enable", "Axis At Rest" };
    /** The per-axis inputs (0-based) that instructions may wait on. */
    private static final int[] GENERAL_INPUTS = { 1, 5 };
    private static final int POS_LIMIT = 3;
    private static final int NEG_LIMIT = 4;
    private static final int HOME_CAPTURE = 5;

    /** The capture input id that means no input. */
    public static final int NO_INPUT = 0;

    public Integer GetMaxInputGPPointsPerAxis() {
      return INPUT_LABELS.length;
    }

    public Integer GetMaxOutputGPPointsPerAxis() {
      return OUTPUT_LABELS.length;
    }

    /**
     * The labels of an axis' inputs, e.g. "In4: Positive Limit".
     */
    public Vector<String> GetInputPointDescriptions() {
      Vector<String> labels = new Vector<>();
      for (int i = 0; i < INPUT_LABELS.length; i++) {
        labels.add("In" + (i + 1) + ": " + INPUT_LABELS[i]);
      }
      return labels;
    }

    /**
     * The labels of an axis' outputs, e.g. "Out2: Axis Enable".
     */
    public Vector<String> GetOutputPointDescriptions() {
      Vector<String> labels = new Vector<>();
      for (int i = 0; i < OUTPUT_LABELS.length; i++) {
        labels.add("Out" + (i + 1) + ": " + OUTPUT_LABELS[i]);
      }
      return labels;
    }

    /**
     * The element of the module's status structure that holds an input point of an axis, e.g.
     * "Axis2.In4".
     */
    public String GetInputPointStructureElementName(int axisId, int index) {
      return "Axis" + axisId + ".In" + (index + 1);
    }

    public String GetOutputPointStructureElementName(int axisId, int index) {
      return "Axis" + axisId + ".Out" + (index + 1);
    }

    /**
     * The default names of the axes keyed by axis id, e.g. 3 to "Z Axis".
     */
    public Map<Integer, String> GetDefaultAxisNamesMap() {
      Map<Integer, String> names = new LinkedHashMap<>();
      for (int a = 0; a < AXIS_LETTERS.length; a++) {
        names.put(a + 1, AXIS_LETTERS[a] + " Axis");
      }
      return names;
    }

    private static int inputId(int axis, int index) {
      return axis * INPUT_LABELS.length + index + 1;
    }

    private static String inputName(int axis, int index) {
      return AXIS_LETTERS[axis] + "In" + (index + 1) + ": " + INPUT_LABELS[index];
    }

    /**
     * The ids of the inputs instructions may wait on, X axis first.
     */
    public List<Integer> GetGeneralInputPoints() {
      List<Integer> ids = new ArrayList<>();
      for (int a = 0; a < AXIS_LETTERS.length; a++) {
        for (int index : GENERAL_INPUTS) {
          ids.add(inputId(a, index));
        }
      }
      return ids;
    }

    /**
     * The descriptions of GetGeneralInputPoints, in the same order, e.g. "YIn2: General Purpose".
     */
    public List<String> GetGeneralInputPointDescriptions() {
      List<String> names = new ArrayList<>();
      for (int a = 0; a < AXIS_LETTERS.length; a++) {
        for (int index : GENERAL_INPUTS) {
          names.add(inputName(a, index));
        }
      }
      return names;
    }

    /**
     * The general purpose input ids led by 0, the blank choice.
     */
    public List<Integer> getGPInputPoints() {
      List<Integer> ids = new ArrayList<>();
      ids.add(NO_INPUT);
      ids.addAll(GetGeneralInputPoints());
      return ids;
    }

    /**
     * The module-wide output ids, X axis first.
     */
    public List<Integer> getGPOutputPoints() {
      return new ArrayList<>(getOutputPointDescriptionsMap().keySet());
    }

    public List<String> GetGeneralOutputPointDescriptions() {
      return new ArrayList<>(getOutputPointDescriptionsMap().values());
    }

    /**
     * The outputs keyed by module-wide id, e.g. 5 to "YOut2: Axis Enable".
     */
    public Map<Integer, String> getOutputPointDescriptionsMap() {
      Map<Integer, String> map = new LinkedHashMap<>();
      for (int a = 0; a < AXIS_LETTERS.length; a++) {
        for (int o = 0; o < OUTPUT_LABELS.length; o++) {
          map.put(a * OUTPUT_LABELS.length + o + 1, AXIS_LETTERS[a] + "Out" + (o + 1) + ": " + OUTPUT_LABELS[o]);
        }
      }
      return map;
    }

    /**
     * The description of a module-wide output id, or "" for none.
     */
    public String GetOutputDescription(int outputId) {
      String desc = getOutputPointDescriptionsMap().get(outputId);
      return desc != null ? desc : "";
    }

    /**
     * The description of a capture input id, or "" for none.
     */
    public String GetInputDescription(int captureId) {
      String desc = GetCaptureInputPointDescriptions(true, false, 2).get(captureId);
      return desc != null ? desc : "";
    }

    /**
     * Whether the capture input id is a limit input.
     */
    public boolean IsInputALimit(Integer captureId) {
      return captureId != null && captureId > AXIS_LETTERS.length && captureId <= 3 * AXIS_LETTERS.length;
    }

    /**
     * The home/capture inputs keyed by capture id 1 to 4.
     */
    public Map<Integer, String> GetCaptureInputPointDescriptions() {
      return GetCaptureInputPointDescriptions(false);
    }

    /**
     * The home/capture inputs keyed by capture id, led by 0 "None" when withNone is set.
     */
    public Map<Integer, String> GetCaptureInputPointDescriptions(boolean withNone) {
      return GetCaptureInputPointDescriptions(false, withNone, 2);
    }

    /**
     * The inputs that can trigger a capture. Level triggered (edgeTriggered false) only the
     * home/capture inputs qualify; edge triggered the limit inputs of the direction of travel
     * qualify too: direction 0 positive, 1 negative, 2 either. With withNone the map is keyed by
     * capture id and led by 0 "None"; without it the home/capture inputs are keyed from 0 (the
     * index an axis stores for its Z input) and the limits follow.
     */
    public HashMap<Integer, String> GetCaptureInputPointDescriptions(boolean edgeTriggered, boolean withNone, int direction) {
      HashMap<Integer, String> map = new LinkedHashMap<>();
      int base = withNone ? 0 : -1;
      if (withNone) {
        map.put(NO_INPUT, "None");
      }
      int n = AXIS_LETTERS.length;
      for (int a = 0; a < n; a++) {
        map.put(base + 1 + a, inputName(a, HOME_CAPTURE));
      }
      if (edgeTriggered) {
        for (int a = 0; a < n; a++) {
          if (direction != 1) {
            map.put(base + 1 + n + a, inputName(a, POS_LIMIT));
          }
        }
        for (int a = 0; a < n; a++) {
          if (direction != 0) {
            map.put(base + 1 + 2 * n + a, inputName(a, NEG_LIMIT));
          }
        }
      }
      return map;
    }
  }
}
