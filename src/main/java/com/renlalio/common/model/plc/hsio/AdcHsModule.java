/*
 * A high-speed I/O module: a module with two channels (counter inputs or pulse outputs) and
 * general purpose input points, output points and registers, each serving a function. The module
 * option holds the point counts, the function of each point and the status tags; the channel
 * setups hold the channels. The module is a named module dictionary: its name is kept in the
 * project's module directory and its channels' names in the high-speed I/O dictionary, where a
 * channel is found by its display number, 1 or 2.
 *
 * Points are listed as "GS" vectors {point number from 1, function code}; a point that a channel
 * uses as a limit input is not available to instructions.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

public interface AdcHsModule extends HsNamedModuleDictionaryIfc, Copyable.ChannelDictionary {

  AdcHsModuleOption getModOption();

  AdcHsChannelSetup getCh1Setup();

  AdcHsChannelSetup getCh2Setup();

  String getPartNumber();

  /** Stores the command id the compiler gave the module's setup command. */
  void setCmdId(int cmdId);

  /** The scan memory block the module's status is read into. */
  AdcConstTag getScanMemBlock();

  @Override
  default String getName() {
    return getModuleName();
  }

  @Override
  default void setName(String name) {
    setModuleName(name);
  }

  /**
   * Brings the option's status tag lists to its point counts, padding with empty entries.
   */
  default void initModOption() {
    AdcHsModuleOption option = getModOption();
    if (option != null) {
      option.getInputStatusTags().setSize(Math.max(option.getInputStatusTags().size(), option.getNumberOfInputPoints()));
      option.getOutputStatusTags().setSize(Math.max(option.getOutputStatusTags().size(), option.getNumberOfOutputPoints()));
      option.getRegisterStatusTags().setSize(Math.max(option.getRegisterStatusTags().size(), option.getNumberOfRegisters()));
    }
  }

  default int getNumberInputPoints() {
    return getModOption() != null ? getModOption().getNumberOfInputPoints() : 0;
  }

  default int getNumberOutputPoints() {
    return getModOption() != null ? getModOption().getNumberOfOutputPoints() : 0;
  }

  default int getNumberRegisters() {
    return getModOption() != null ? getModOption().getNumberOfRegisters() : 0;
  }

  /**
   * The function code of a point: group 0 inputs, 1 outputs, 3 registers; 0 when the point has
   * none assigned.
   */
  default int getModuleFunction(int group, int index) {
    AdcHsModuleOption option = getModOption();
    HsIoStatusPoint point = null;
    if (option != null) {
      if (group == 0) {
        point = option.getAllInputOptions().get(index);
      } else if (group == 1) {
        point = option.getAllOutputOptions().get(index);
      } else if (group == 3 && index < option.getNumberOfRegisters()) {
        return AdcHsFunctionDefine.REGISTER_FUNCTION_BASE + index;
      }
    }
    return point != null ? point.getIndex() : 0;
  }

  private ArrayList<Vector<Integer>> gsList(int group, int count, int defaultBase) {
    ArrayList<Vector<Integer>> list = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      int fx = getModuleFunction(group, i);
      list.add(new Vector<>(Arrays.asList(i + 1, fx != 0 ? fx : defaultBase + i)));
    }
    return list;
  }

  /** {input number, function} of every input point. */
  default ArrayList<Vector<Integer>> getGSInputs() {
    return gsList(0, getNumberInputPoints(), AdcHsFunctionDefine.INPUT_FUNCTION_BASE);
  }

  default ArrayList<Vector<Integer>> getGSOutputs() {
    return gsList(1, getNumberOutputPoints(), AdcHsFunctionDefine.OUTPUT_FUNCTION_BASE);
  }

  default ArrayList<Vector<Integer>> getRegisters() {
    return gsList(3, getNumberRegisters(), AdcHsFunctionDefine.REGISTER_FUNCTION_BASE);
  }

  /**
   * The input numbers the channels use as limit inputs.
   */
  default List<Integer> getLimitInputs() {
    List<Integer> limits = new ArrayList<>();
    for (AdcHsChannelSetup ch : new AdcHsChannelSetup[] { getCh1Setup(), getCh2Setup() }) {
      if (ch instanceof AdcHsOutputChannelSetup) {
        limits.add(((AdcHsOutputChannelSetup) ch).getPositiveLimitInput());
        limits.add(((AdcHsOutputChannelSetup) ch).getNegativeLimitInput());
      }
    }
    limits.removeIf(n -> n == 0);
    return limits;
  }

  /** The input points instructions may use: those no channel uses as a limit. */
  default ArrayList<Vector<Integer>> getAvailableGSInputs() {
    List<Integer> limits = getLimitInputs();
    return getGSInputs().stream().filter(v -> !limits.contains(v.get(0))).collect(Collectors.toCollection(ArrayList::new));
  }

  default ArrayList<Vector<Integer>> getAvailableGSOutputs() {
    return getGSOutputs();
  }

  default ArrayList<Vector<Integer>> getAvailableRegisters() {
    return getRegisters();
  }

  /** The numbers of the available input points. */
  default ArrayList<Integer> getInputPointList() {
    return getAvailableGSInputs().stream().map(v -> v.get(0)).collect(Collectors.toCollection(ArrayList::new));
  }

  /** The descriptions of the available input points, in the order of getInputPointList. */
  default List<String> getInputPointDescriptions() {
    return getAvailableGSInputs().stream().map(v -> getInputPointDescription(v.get(1), false))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  private String pointDescription(List<Vector<Integer>> points, List<AdcDataOperand> tags, String prefix, Integer function, boolean raw) {
    for (Vector<Integer> v : points) {
      if (Objects.equals(v.get(1), function)) {
        int index = v.get(0) - 1;
        AdcDataOperand tag = index < tags.size() ? tags.get(index) : null;
        String tagName = tag != null ? tag.getTagNameData() : "";
        if (raw) {
          return tagName;
        }
        String name = prefix + v.get(0);
        return (tagName == null || tagName.isEmpty()) ? name : name + ": " + tagName;
      }
    }
    return "";
  }

  /**
   * The description of the input point serving the function: "In<n>", followed by ": <tag>" when a
   * status tag is set; with raw, only the tag name ("" without one).
   */
  default String getInputPointDescription(Integer function, boolean raw) {
    AdcHsModuleOption option = getModOption();
    return pointDescription(getGSInputs(), option != null ? option.getInputStatusTags() : new Vector<>(), "In", function, raw);
  }

  /**
   * The description of the output point serving the function, as for inputs; with onlyUsedByUs
   * only the tag name is given.
   */
  default String getOutputPointDescription(Integer function, boolean direction, boolean onlyUsedByUs) {
    AdcHsModuleOption option = getModOption();
    return pointDescription(getGSOutputs(), option != null ? option.getOutputStatusTags() : new Vector<>(), "Out", function, onlyUsedByUs);
  }

  default List<String> getOutputPointDescriptions(boolean onlyUsedByUs) {
    return getAvailableGSOutputs().stream().map(v -> getOutputPointDescription(v.get(1), true, onlyUsedByUs))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  default String getModuleFunctionName(int channel, int function) {
    return getFunctionName(getModOption(), channel, function);
  }

  /**
   * The name of the point of the option that serves the function: channel 0 searches the inputs,
   * 1 the outputs; "" when none does.
   */
  default String getFunctionName(AdcHsModuleOption option, int channel, int function) {
    if (option == null || (channel != 0 && channel != 1)) {
      return "";
    }
    HashMap<Integer, HsIoStatusPoint> functions = channel == 0 ? option.getAllInputOptions() : option.getAllOutputOptions();
    return functions.values().stream().filter(p -> p.getIndex() == function).map(HsIoStatusPoint::getPointName)
        .findFirst().orElse("");
  }

  default int getChannel1ZInputFunctionId() {
    return AdcHsFunctionDefine.CH1_Z_INPUT;
  }

  default int getChannel2ZInputFunctionId() {
    return AdcHsFunctionDefine.CH2_Z_INPUT;
  }

  /**
   * The option's tags followed by the feedback tags of both channels.
   */
  default List<AdcDataOperand> getFeedbackDataOperands() {
    List<AdcDataOperand> tags = new ArrayList<>();
    if (getModOption() != null) {
      tags.addAll(getModOption().getTags());
    }
    for (AdcHsChannelSetup ch : new AdcHsChannelSetup[] { getCh1Setup(), getCh2Setup() }) {
      if (ch != null) {
        tags.addAll(ch.getFeedbackDataOperands());
      }
    }
    return tags;
  }

  // *********************************************************************
  // Named channels
  // *********************************************************************

  @Override
  default HsNamedChannelDictionaryIfc[] getNamedChannels() {
    return Arrays.stream(new AdcHsChannelSetup[] { getCh1Setup(), getCh2Setup() }).filter(Objects::nonNull)
        .toArray(HsNamedChannelDictionaryIfc[]::new);
  }

  @Override
  default boolean containsNamedAxis(String name) {
    return getChannelDisplayNumber(name) > 0;
  }

  /** 1 or 2 for the channel with the name, else -1. */
  @Override
  default int getChannelDisplayNumber(String name) {
    if (name != null) {
      if (getCh1Setup() != null && name.equals(getCh1Setup().getChannelName())) {
        return 1;
      }
      if (getCh2Setup() != null && name.equals(getCh2Setup().getChannelName())) {
        return 2;
      }
    }
    return -1;
  }

  @Override
  default String getChannelNameFromDisplayNumber(int channelDisplayNumber) {
    AdcHsChannelSetup ch = channelDisplayNumber == 1 ? getCh1Setup() : channelDisplayNumber == 2 ? getCh2Setup() : null;
    return ch != null ? ch.getChannelName() : null;
  }

  /** The module followed by its channels. */
  @Override
  default List<Copyable.Identifiable> getIdentifiableParts() {
    List<Copyable.Identifiable> parts = new ArrayList<>();
    parts.add(this);
    parts.addAll(Arrays.asList(getNamedChannels()));
    return parts;
  }

  /**
   * "HSIO-<group>-<base>-<slot>" for the module at that place, that followed by "-CH<n>" for its
   * channel n, "" for anything else.
   */
  @Override
  default String getDefaultNamePrefix(Copyable.Identifiable part, int[] partIndices) {
    String prefix = "HSIO-" + Arrays.stream(partIndices != null ? partIndices : new int[0]).mapToObj(String::valueOf)
        .collect(Collectors.joining("-"));
    if (part == this) {
      return prefix;
    } else if (part == getCh1Setup()) {
      return prefix + "-CH1";
    } else if (part == getCh2Setup()) {
      return prefix + "-CH2";
    }
    return "";
  }

}
