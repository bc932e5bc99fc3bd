/*
 * Holds the editable settings of one data section of an EtherNet/IP I/O connection: enable flag,
 * header flags, connection point, RPI time, casting option, byte-size limits and a table of
 * parameter rows, read through XML-annotated getters and written through plain setters. The
 * template constructor copies a device template's ranges and its ordered ParameterBounds into
 * parallel per-row lists. It also keeps the bounds in originalData so resolveIndirectRefs can
 * rebuild those lists once a view container gives access to the configuration section. Table
 * editing goes through getTableData and setTableData, whose third column is a ParamSize carrying a
 * row's data type and hex flag. Per-type getters take a MessageDataType and return type-specific
 * defaults, and a generic section (the no-argument constructor) falls back to data-type sizes and
 * fixed limits.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.plc.module.EthernetIPIOPanel;
import com.renlalio.apps.pac.plc.module.EthernetIPMessagePanel;
import com.renlalio.apps.pac.plc.module.EthernetIpMessageDataPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.IndirectParamHandling;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Parameter;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ParameterBounds;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Range;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.DataTypeMap;
import unnamed.FirmwareFeatures;
import unnamed.TagUtil;

/**
 * A data section of an EtherNet/IP connection message.
 */
public class EthernetIPMessageData implements ModelKey {

  /**
   * Used to identify the message type.
   */
  public static enum MessageDataType {
    /** Unrecognized type. */
    UNKNOWN,
    /** Data flows from target to originator. */
    TARG_TO_ORIG,
    /** Data flows from originator to target. */
    ORIG_TO_TARG,
    /** Data for a configuration message. */
    CONFIG
  }

  /**
   * Sections built from a template start disabled when the template gives no connection point
   * range; the no-argument constructor leaves this true.
   */
  private boolean enabled = true;
  private boolean includeStatusHeader = true;
  private boolean includeRunIdleHeader = false;
  /**
   * Fixed connection point, used when connectionPointRange is null or when the VCI1 feature is
   * off; with VCI1 on, the template constructor fills connectionPointTag instead and leaves this
   * at 0.
   */
  private Integer connectionPoint;
  /**
   * Null means the connection point is fixed; a non-null range is also what enables a
   * template-built section.
   */
  private Range connectionPointRange;
  private int numberElements = 0;
  /**
   * Stored after the template constructor divides the template's value by 1000, so a template init
   * of 250000 is kept as 250.
   */
  private int rpiTime = 250;
  /**
   * Together with maxRpiTime this decides isRpiTimeVariable; both stay 0 unless a template range
   * or setter supplies them, so the RPI is then reported as fixed.
   */
  private int minRpiTime;
  private int maxRpiTime;
  /**
   * Only reported for target-to-originator data; getCastingOption(type) returns 0 for the other
   * types.
   */
  private int castingOption = AdcEthernetIPMessage.CASTING_MULTICAST;
  private boolean deliverySelectable = true;
  /**
   * Raw operand; getDataArray hides it when its tag is missing or deleted, while getTags reads
   * this field directly.
   */
  private AdcDataOperand dataArray = null;
  private AdcDataOperand runIdleStatusBit = null;
  private AdcDataOperand numberElementsTag = null;
  private AdcDataOperand connectionPointTag = null;

  /**
   * Kept as given; this class never uses it in its own size arithmetic.
   */
  private int connPointSizeInBytes = 0;
  /**
   * initSize, minSize and maxSize are byte counts taken from the template's size range; size
   * starts equal to initSize.
   */
  private int initSize;
  /**
   * Overwritten by resolveIndirectRefs when sizeFromFormat is true, so it then follows the
   * resolved parameter bits.
   */
  private int minSize;
  private int maxSize;
  private int size;
  /**
   * When true, resolveIndirectRefs sets minSize and maxSize to the total bits of the resolved rows
   * divided by 8.
   */
  private boolean sizeFromFormat;

  /**
   * These nine lists are parallel: index i in each describes the same table row, so they must be
   * grown, cleared and reordered together.
   */
  private List<Integer> paramIds        = new ArrayList<>();
  private List<Boolean> indirect        = new ArrayList<>();
  private List<String>  parameterNames  = new ArrayList<>();
  private List<DataType> dataTypes      = new ArrayList<>();
  private List<Integer> startBits       = new ArrayList<>();
  private List<Integer> sizesInBits     = new ArrayList<>();
  private List<Range>   valueRanges     = new ArrayList<>();
  /**
   * Holds each row's current value, seeded from the range's initial value; rows without a range
   * hold null.
   */
  private List<Object>  inputValues     = new ArrayList<>();
  private List<Boolean> hexViews        = new ArrayList<>();
  /**
   * The template's bounds in their original order, the source that resolveIndirectRefs rebuilds
   * every row list from, so clearing it stops any later rebuild.
   */
  private List<ParameterBounds> originalData = new ArrayList<>();

  /**
   * Stored and exposed for XML only; the resolution in resolveIndirectRefs looks references up
   * through the configuration section instead.
   */
  private Map<Integer, ParameterBounds> indirectTargets = new HashMap<>();

  /**
   * True only for sections not built from a template; many row queries switch to data-type sizes
   * or fixed limits when it is set.
   */
  private boolean generic = true;
  private boolean arraySelected = true;
  /**
   * When true, resolveIndirectRefs returns at once and the rows built from the template stay as
   * they are.
   */
  private boolean treatIndirectAsDirect = false;
  private IndirectParamHandling indirectHandling = null;

  /**
   * The panel currently showing this section; resolveIndirectRefs needs it to be an
   * EthernetIPIOPanel to reach the configuration section, and the transient modifier keeps it out
   * of Java serialization.
   */
  private transient EthernetIPMessagePanel viewContainer = null;

  /**
   * Construct a new connection message.
   *
   */
  public EthernetIPMessageData() {
    // Everything else keeps its field default, so this section is generic, enabled, with empty row
    // lists and zero size limits.
    this.connectionPoint = 0;
  }

  /**
   * Construct a data section with the parameter ranges based on the listed values.
   *
   * @param multicastReq       Indicates a multicast IO connection is required.
   * @param unicastReq         Indicates a unicast IO connection is required
   * @param rpiRange           The range of acceptable values for the RPI time (microseconds).
   * @param connectionPointRange The range of acceptable values for the connection point.
   * @param connPointSizeInBytes The size of the connection point (in bytes).
   * @param sizeRange          The range of acceptable values for the data length (bytes).
   * @param sizeFromFormat     True if the data length is based on the message format.
   * @param parameters         The ordered list of parameters the section should contain.
   * @param statusHeaderReq    Indicates that a "run/idle" status header is required.
   * @param indirectParams     The map of indirect parameters.
   * @param treatAsDirect      Indicates if indirect parameters are to be treated as direct.
   * @param indirectHandling   Indicates how indirect references are resolved.
   */
  public EthernetIPMessageData(boolean multicastReq, boolean unicastReq,
      Range rpiRange, Range connectionPointRange, int connPointSizeInBytes, Range sizeRange,
      boolean sizeFromFormat, List<ParameterBounds> parameters, boolean statusHeaderReq,
      Map<Integer, ParameterBounds> indirectParams, boolean treatAsDirect, IndirectParamHandling indirectHandling) {
    // Unicast is chosen only when unicast is required and multicast is not; if neither or both are
    // required, multicast is used.
    this.castingOption       = unicastReq && !multicastReq ? AdcEthernetIPMessage.CASTING_UNICAST
        : AdcEthernetIPMessage.CASTING_MULTICAST;
    // The user may pick the delivery only when the template requires both casting modes.
    this.deliverySelectable  = multicastReq && unicastReq;
    this.includeRunIdleHeader = statusHeaderReq;
    this.indirectTargets     = indirectParams;
    this.treatIndirectAsDirect = treatAsDirect;
    this.indirectHandling    = indirectHandling;
    this.sizeFromFormat      = sizeFromFormat;
    this.connPointSizeInBytes   = connPointSizeInBytes;
    // Without an RPI range the RPI keeps its default of 250 and both limits stay 0, so
    // isRpiTimeVariable reports false.
    if (rpiRange != null) {
      this.rpiTime    = ((Number)rpiRange.getInit()).intValue() / 1000;
      this.minRpiTime = rpiRange.getMinOrElse().intValue() / 1000;
      this.maxRpiTime = rpiRange.getMaxOrElse().intValue() / 1000;
    }
    if (connectionPointRange != null) {
      // With the VCI1 feature on, the initial connection point becomes an operand parsed from its
      // decimal text, so the point can later refer to a controller tag; otherwise it is kept as a
      // plain integer.
      if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
        this.connectionPointTag = TagUtil.parseOperand(String.valueOf(((Number)connectionPointRange.getInit()).intValue()),
            ProjectContext.tagDictionary(), new DataTypeMap(unnamed.DataType.INTEGER_IN), false);
      } else {
        this.connectionPoint = ((Number)connectionPointRange.getInit()).intValue();
      }
    }
    // Kept even when the VCI1 branch ran, so the range is still available for later checks.
    this.connectionPointRange = connectionPointRange;
    // sizeRange is used without a null check, so every template-based constructor needs a size
    // range.
    this.initSize            = ((Number)sizeRange.getInit()).intValue();
    this.minSize             = sizeRange.getMinOrElse().intValue();
    this.maxSize             = sizeRange.getMaxOrElse().intValue();
    this.size                = initSize;

    // Each bound adds exactly one entry to every parallel list, in template order, which keeps the
    // row indices aligned; a bound with no Parameter becomes a row whose id, name, type and range
    // are null.
    for (ParameterBounds boundedParam : parameters) {
      originalData.add(boundedParam);
      Parameter param = boundedParam.getParameter();
      paramIds.add(param             != null ? param.getId() : null);
      indirect.add(param             != null ? param.isIndirect() : null);
      parameterNames.add(param       != null ? param.getName() : null);
      dataTypes.add(param            != null ? param.getDataType() : null);
      startBits.add(boundedParam.getStart());
      sizesInBits.add(boundedParam.getSize());
      Range value = param            != null ? param.getValue() : null;
      valueRanges.add(value);
      inputValues.add(value          != null ? value.getInit() : null);
      // A row shows in hex only when it has a range and that range asks for hex.
      hexViews.add(value             != null && value.isInHex());
    }
    // Any template-built section is non-generic, so row queries use the stored bit sizes and
    // ranges.
    generic      = false;
    enabled      = connectionPointRange != null;
  }

  /**
   * Construct a section with a "run/idle" status header.
   *
   * @param rpiRange           The range of acceptable values for the RPI time (microseconds).
   * @param connectionPointRange The range of acceptable values for the connection point.
   * @param connPointSizeInBytes The size of the connection point (in bytes).
   * @param sizeRange          The range of acceptable values for the data length (bytes).
   * @param sizeFromFormat     True if the data length is based on the message format.
   * @param parameters         The ordered list of parameters the section should contain.
   * @param statusHeaderReq    Indicates that a status header is required.
   * @param indirectParams     The map of indirect parameters.
   * @param treatAsDirect      Indicates if indirect parameters are to be treated as direct.
   * @param indirectHandling   Indicates how indirect references are resolved.
   */
  public EthernetIPMessageData(Range rpiRange, Range connectionPointRange, int connPointSizeInBytes, Range sizeRange,
      boolean sizeFromFormat, List<ParameterBounds> parameters, boolean statusHeaderReq,
      Map<Integer, ParameterBounds> indirectParams, boolean treatAsDirect, IndirectParamHandling indirectHandling) {
    // Passes true for the run/idle header, so sections built this way always include it, while the
    // status header then takes the caller's flag.
    this(false, false, rpiRange, connectionPointRange, connPointSizeInBytes, sizeRange, sizeFromFormat,
        parameters, true, indirectParams, treatAsDirect, indirectHandling);
    this.includeStatusHeader = statusHeaderReq;
  }

  /**
   * Construct a section without an RPI range.
   *
   * @param connectionPointRange The range of acceptable values for the connection point.
   * @param connPointSizeInBytes The size of the connection point (in bytes).
   * @param sizeRange          The range of acceptable values for the data length (bytes).
   * @param sizeFromFormat     True if the data length is based on the message format.
   * @param parameters         The ordered list of parameters the section should contain.
   * @param indirectParams     The map of indirect parameters.
   * @param treatAsDirect      Indicates if indirect parameters are to be treated as direct.
   * @param indirectHandling   Indicates how indirect references are resolved.
   */
  public EthernetIPMessageData(Range connectionPointRange, int connPointSizeInBytes, Range sizeRange,
      boolean sizeFromFormat, List<ParameterBounds> parameters,
      Map<Integer, ParameterBounds> indirectParams, boolean treatAsDirect, IndirectParamHandling indirectHandling) {
    // Like the constructor above it, this passes no RPI range and always turns on the run/idle
    // header; the array option is then turned off for this form.
    this(false, false, null, connectionPointRange, connPointSizeInBytes, sizeRange, sizeFromFormat,
        parameters, true, indirectParams, treatAsDirect, indirectHandling);
    this.arraySelected = false;
  }

  /**
   * Whether the connection is enabled.
   *
   * @return True if the connection is enabled.
   */
  @XmlElement
  public boolean getEnable() {
    return enabled;
  }

  /**
   * Whether a status header is included in the message.
   *
   * @return True if a status header is included in the message.
   */
  @XmlElement
  public boolean getIncludeStatusHeader() {
    return includeStatusHeader;
  }

  /**
   * Whether a "run/idle" status header is included in the message.
   *
   * @return True if a header is included in the message.
   */
  @XmlElement
  public boolean getIncludeRunIdleHeader() {
    return includeRunIdleHeader;
  }

  /**
   * The fixed connection point.
   *
   * @return The fixed connection point.
   */
  @XmlElement
  public Integer getConnectionPoint() {
    return connectionPoint;
  }

  /**
   * The connection point range (for variable connection points).
   *
   * @return The connection point range (for variable connection points). A null value
   *         means that fixed mode is being used.
   */
  @XmlElement
  public Range getConnectionPointRange() {
    return connectionPointRange;
  }

  /**
   * The number of elements.
   *
   * @return The number of elements.
   */
  @XmlElement
  public int getNumberElements() {
    return numberElements;
  }

  /**
   * The RPI time.
   *
   * @return The RPI time.
   */
  @XmlElement
  public int getRPITime() {
    return rpiTime;
  }

  /**
   * The minimum RPI time.
   *
   * @return The minimum RPI time.
   */
  @XmlElement
  public int getMinRPITime() {
    return minRpiTime;
  }

  /**
   * The maximum RPI time.
   *
   * @return The maximum RPI time.
   */
  @XmlElement
  public int getMaxRPITime() {
    return maxRpiTime;
  }

  /**
   * The casting option.
   *
   * @return The casting option.
   */
  @XmlElement
  public int getCastingOption() {
    return castingOption;
  }

  /**
   * Whether the delivery option of the connection is selectable.
   *
   * @return True if the user can choose the delivery option.
   */
  @XmlElement
  public boolean isDeliverySelectable() {
    return deliverySelectable;
  }

  /**
   * The data array.
   *
   * @return The data array, or null if its tag is missing or deleted.
   */
  @XmlElement
  public AdcDataOperand getDataArray() {
    // Returns null rather than an operand whose tag is missing or deleted, so callers and the XML
    // output never see a stale reference.
    return this.dataArray != null && this.dataArray.getTag() != null && !this.dataArray.getTag().isDeleted() ? this.dataArray : null;
  }

  /**
   * The "run/idle" status bit.
   *
   * @return The "run/idle" status bit.
   */
  @XmlElement
  public AdcDataOperand getRunIdleStatusBit() {
    return runIdleStatusBit;
  }

  /**
   * The dynamic Connection Point (controller tag).
   *
   * @return The connection point tag.
   */
  @XmlElement
  public AdcDataOperand getConnectionPointTag() {
    return connectionPointTag;
  }

  /**
   * The dynamic Number Of Elements (controller tag).
   *
   * @return The number elements tag.
   */
  @XmlElement
  public AdcDataOperand getNumberElementsTag() {
    return numberElementsTag;
  }

  /**
   * The size of the connection point (in bytes).
   *
   * @return The size of the connection point (in bytes).
   */
  @XmlElement
  public int getConnPointSizeInBytes() {
    return connPointSizeInBytes;
  }

  /**
   * The initial message size.
   *
   * @return The initial message size.
   */
  @XmlElement
  public int getInitSize() {
    return initSize;
  }

  /**
   * The minimum message size.
   *
   * @return The minimum message size.
   */
  @XmlElement
  public int getMinSize() {
    return minSize;
  }

  /**
   * The maximum message size.
   *
   * @return The maximum message size.
   */
  @XmlElement
  public int getMaxSize() {
    return maxSize;
  }

  /**
   * The actual message size.
   *
   * @return The actual message size.
   */
  @XmlElement
  public int getSize() {
    return size;
  }

  /**
   * Whether the size is from the format.
   *
   * @return True if the size is from the format.
   */
  @XmlElement
  public boolean isSizeFromFormat() {
    return sizeFromFormat;
  }

  /**
   * The parameter names.
   *
   * @return The parameter names.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<String> getParameterNames() {
    return parameterNames;
  }

  /**
   * The start bits of the parameters.
   *
   * @return The start bits of the parameters.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Integer> getStartBits() {
    return startBits;
  }

  /**
   * The sizes of the parameters (in bits).
   *
   * @return The sizes of the parameters (in bits).
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Integer> getSizesInBits() {
    return sizesInBits;
  }

  /**
   * The parameter data types.
   *
   * @return The parameter data types.
   */
  public List<DataType> getDataTypes() {
    return dataTypes;
  }

  /**
   * The parameter data type names (used for XML transfer).
   *
   * @return The parameter data type names (used for XML transfer).
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<String> getTypeNames() {
    // Enum constants are turned into their names for XML and null entries stay null; setTypeNames
    // reverses this.
    return dataTypes.stream().map(t -> t != null ? t.name() : null).collect(Collectors.toList());
  }

  /**
   * The parameter value ranges.
   *
   * @return The parameter value ranges.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Range> getValueRanges() {
    return valueRanges;
  }

  /**
   * The parameter input values.
   *
   * @return The parameter input values.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Object> getInputValues() {
    return inputValues;
  }

  /**
   * The hex views.
   *
   * @return The hex views.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Boolean> getHexViews() {
    return hexViews;
  }

  /**
   * Whether the section is a generic data section.
   *
   * @return True if the section is a generic data section.
   */
  @XmlElement
  public boolean isGeneric() {
    return generic;
  }

  /**
   * Whether indirect parameters are to be treated as direct.
   *
   * @return True if indirect parameters are to be treated as direct.
   */
  @XmlElement
  public boolean isTreatIndirectAsDirect() {
    return treatIndirectAsDirect;
  }

  /**
   * The indirect parameter handling.
   *
   * @return The indirect parameter handling.
   */
  @XmlElement
  public IndirectParamHandling getIndirectHandling() {
    return indirectHandling;
  }

  /**
   * Whether the "array" option is selected.
   *
   * @return True if the "array" option is selected.
   */
  @XmlElement
  public boolean getArraySelected() {
    return arraySelected;
  }

  /**
   * The parameter ids.
   *
   * @return The parameter ids.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Integer> getParamIds() {
    return paramIds;
  }

  /**
   * Whether the parameters are indirect.
   *
   * @return True for each indirect parameter.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<Boolean> isIndirect() {
    return indirect;
  }

  /**
   * The indirect references.
   *
   * @return The indirect references.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public Map<Integer, ParameterBounds> getIndirectTargets() {
    return indirectTargets;
  }

  /**
   * The original data values.
   *
   * @return The original data values.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value=ContainerAdapter.class)
  public List<ParameterBounds> getOriginalData() {
    return originalData;
  }

  /**
   * Whether the connection is enabled.
   *
   * @param enabled True if the connection is enabled.
   */
  public void setEnable(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Whether a status header is included in the message.
   *
   * @param hasHeader True if the message includes a status header.
   */
  public void setIncludeStatusHeader(boolean hasHeader) {
    this.includeStatusHeader = hasHeader;
  }

  /**
   * Whether a "run/idle" status header is included in the message.
   *
   * @param hasHeader True if the message includes a header.
   */
  public void setIncludeRunIdleHeader(boolean hasHeader) {
    this.includeRunIdleHeader = hasHeader;
  }

  /**
   * The fixed connection point.
   *
   * @param connectionPoint The fixed connection point.
   */
  public void setConnectionPoint(Integer connectionPoint) {
    this.connectionPoint = connectionPoint;
  }

  /**
   * The connection point range (for variable connection points).
   *
   * @param connectionPointRange The connection point range (for variable connection points).
   *                             A null value means that fixed mode is being used.
   */
  public void setConnectionPointRange(Range connectionPointRange) {
    this.connectionPointRange = connectionPointRange;
  }

  /**
   * The number of elements.
   *
   * @param numElements The number of elements.
   */
  public void setNumberElements(int numElements) {
    this.numberElements = numElements;
  }

  /**
   * The RPI time.
   *
   * @param rpiTime The RPI time.
   */
  public void setRPITime(int rpiTime) {
    this.rpiTime = rpiTime;
  }

  /**
   * The minimum RPI time.
   *
   * @param minRPITime The minimum RPI time.
   */
  public void setMinRPITime(int minRPITime) {
    this.minRpiTime = minRPITime;
  }

  /**
   * The maximum RPI time.
   *
   * @param maxRPITime The maximum RPI time.
   */
  public void setMaxRPITime(int maxRPITime) {
    this.maxRpiTime = maxRPITime;
  }

  /**
   * The casting option.
   *
   * @param castingOption The casting option.
   */
  public void setCastingOption(int castingOption) {
    this.castingOption = castingOption;
  }

  /**
   * Whether the delivery option of the connection is selectable.
   *
   * @param deliverySelectable True if the delivery option of the connection is selectable.
   */
  public void setDeliverySelectable(boolean deliverySelectable) {
    this.deliverySelectable = deliverySelectable;
  }

  /**
   * The data array.
   *
   * @param dataArray The data array.
   */
  public void setDataArray(AdcDataOperand dataArray) {
    this.dataArray = dataArray;
  }

  /**
   * The "run/idle" status bit.
   *
   * @param runIdleStatusBit The "run/idle" status bit.
   */
  public void setRunIdleStatusBit(AdcDataOperand runIdleStatusBit) {
    this.runIdleStatusBit = runIdleStatusBit;
  }

  /**
   * The dynamic connection point (controller tag).
   *
   * @param connectionPointTag The dynamic connection point (controller tag).
   */
  public void setConnectionPointTag(AdcDataOperand connectionPointTag) {
    this.connectionPointTag = connectionPointTag;
  }

  /**
   * The dynamic number of elements (controller tag).
   *
   * @param numberElementsTag The dynamic number of elements (controller tag).
   */
  public void setNumberElementsTag(AdcDataOperand numberElementsTag) {
    this.numberElementsTag = numberElementsTag;
  }

  /**
   * The size of the connection point (in bytes).
   *
   * @param connPointSizeInBytes The size of the connection point (in bytes).
   */
  public void setConnPointSize(int connPointSizeInBytes) {
    this.connPointSizeInBytes = connPointSizeInBytes;
  }

  /**
   * The initial message size.
   *
   * @param initSize The initial message size.
   */
  public void setInitSize(int initSize) {
    this.initSize = initSize;
  }

  /**
   * The minimum message size.
   *
   * @param minSize The minimum message size.
   */
  public void setMinSize(int minSize) {
    this.minSize = minSize;
  }

  /**
   * The maximum message size.
   *
   * @param maxSize The maximum message size.
   */
  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * The actual message size.
   *
   * @param size The actual message size.
   */
  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Whether the size is from the format.
   *
   * @param sizeFromFormat True if the size is from the format.
   */
  public void setSizeFromFormat(boolean sizeFromFormat) {
    this.sizeFromFormat = sizeFromFormat;
  }

  /**
   * The parameter names.
   *
   * @param parameterNames The parameter names.
   */
  public void setParameterNames(List<String> parameterNames) {
    this.parameterNames = parameterNames;
  }

  /**
   * The parameter ids.
   *
   * @param paramIds The parameter ids.
   */
  public void setParamIds(List<Integer> paramIds) {
    this.paramIds = paramIds;
  }

  /**
   * Whether the parameters are indirect.
   *
   * @param indirect Whether the parameters are indirect.
   */
  public void setIndirect(List<Boolean> indirect) {
    this.indirect = indirect;
  }

  /**
   * The start bits of the parameters.
   *
   * @param startBits The start bits of the parameters.
   */
  public void setStartBits(List<Integer> startBits) {
    this.startBits = startBits;
  }

  /**
   * The sizes of the parameters (in bits).
   *
   * @param sizesInBits The sizes of the parameters (in bits).
   */
  public void setSizesInBits(List<Integer> sizesInBits) {
    this.sizesInBits = sizesInBits;
  }

  /**
   * The parameter data type names (used for XML transfer).
   *
   * @param dataTypes The parameter data type names (used for XML transfer).
   */
  public void setTypeNames(List<String> dataTypes) {
    // DataType.valueOf throws IllegalArgumentException for a name that is not a constant, so the
    // stored names must match the enum exactly.
    this.dataTypes = dataTypes.stream().map(dt -> dt != null ? DataType.valueOf(dt) : null)
        .collect(Collectors.toList());
  }

  /**
   * The parameter value Ranges.
   *
   * @param valueRanges The parameter value Ranges.
   */
  public void setValueRanges(List<Range> valueRanges) {
    this.valueRanges = valueRanges;
  }

  /**
   * The parameter input values.
   *
   * @param inputValues The parameter input values.
   */
  public void setInputValues(List<Object> inputValues) {
    this.inputValues = inputValues;
  }

  /**
   * The hex views.
   *
   * @param hexViews The hex views.
   */
  public void setHexViews(List<Boolean> hexViews) {
    this.hexViews = hexViews;
  }

  /**
   * Whether the section is a generic data section.
   *
   * @param generic True if the section is a generic data section.
   */
  public void setGeneric(boolean generic) {
    this.generic = generic;
  }

  /**
   * Whether indirect parameters are to be treated as direct.
   *
   * @param treatIndirectAsDirect True if indirect parameters are to be treated as direct.
   */
  public void setTreatIndirectAsDirect(boolean treatIndirectAsDirect) {
    this.treatIndirectAsDirect = treatIndirectAsDirect;
  }

  /**
   * The indirect parameter handling.
   *
   * @param indirectHandling The indirect parameter handling.
   */
  public void setIndirectHandling(IndirectParamHandling indirectHandling) {
    this.indirectHandling = indirectHandling;
  }

  /**
   * Whether the "array" option is selected.
   *
   * @param arraySelected True if the "array" option is selected.
   */
  public void setArraySelected(boolean arraySelected) {
    this.arraySelected = arraySelected;
  }

  /**
   * The indirect references.
   *
   * @param indirectParams The indirect references.
   */
  public void setIndirectTargets(Map<Integer, ParameterBounds> indirectParams) {
    this.indirectTargets = indirectParams;
  }

  /**
   * Sets the original data.
   *
   * @param originalData The original data.
   */
  public void setOriginalData(List<ParameterBounds> originalData) {
    this.originalData = originalData;
  }

  /**
   * Whether the RPI time is a range.
   *
   * @return True if the RPI time is a range.
   */
  public boolean isRpiTimeVariable() {
    // With min 0 and max 0 (the default when no RPI range was given) this is false; with 10 and
    // 3200 it is true.
    return this.maxRpiTime > this.minRpiTime;
  }

  /**
   * Whether the size of the section is a range.
   *
   * @return True if the size is a range.
   */
  public boolean isSizeVariable() {
    // A template with equal minimum and maximum sizes gives a fixed-size section, and
    // resolveIndirectRefs forces this when sizeFromFormat is set.
    return this.maxSize > this.minSize;
  }

  /**
   * Whether a parameter has a hex view.
   *
   * @param index The index of the value to check.
   *
   * @return True if the value has a hex field.
   */
  public boolean isHexView(int index) {
    // Indexes past the end of hexViews report false instead of throwing, so new rows default to
    // decimal display.
    return index < hexViews.size() ? hexViews.get(index) : false;
  }

  /**
   * Retrieves the minimum size of a message from a direction. If this section is a
   * "generic" section, then zero is returned for a config message, otherwise, a minimum
   * of one byte is used.
   *
   * @param type The message type.
   *
   * @return The minimum size of a message from a direction.
   */
  public int getMostMinSize(MessageDataType type) {
    // A non-generic section uses its template minimum; a generic one allows 0 bytes for
    // configuration data and at least 1 byte for input or output.
    return !generic ? minSize : type == MessageDataType.CONFIG ? 0 : 1;
  }

  /**
   * Retrieves the maximum size of a message type.
   *
   * @param type       The message type.
   * @param largeForm  Indicates if the large form header is used.
   *
   * @return The maximum size of a message of the type, 4 fewer bytes when the large form
   *         header is used.
   */
  public int getLeastMaxSize(MessageDataType type, boolean largeForm) {
    // Fixed ceilings are chosen by type: 500 bytes for target-to-originator, 496 for
    // originator-to-target, 400 for configuration and unknown types.
    int max = type == MessageDataType.TARG_TO_ORIG ? 500 :
      type == MessageDataType.ORIG_TO_TARG ? 496 : 400;
    // With the large form, a target-to-originator ceiling of 500 drops to 496.
    if (largeForm) max -= 4;
    // A non-generic section is capped by its template maximum, raised to at least its minimum; for
    // example, output data with maxSize 600 and minSize 2 gives min(496, 600) = 496, while maxSize
    // 0 and minSize 4 gives min(496, 4) = 4.
    return generic ? max : Math.min(max, Math.max(getMostMinSize(type), maxSize));
  }

  /**
   * Retrieves the list of tags used by the message.
   *
   * @return The list of tags used by the message. May be empty but not null.
   */
  public ArrayList<AdcDataOperand> getTags() {
    // Builds a new list on each call, so callers may modify it without touching this section.
    ArrayList<AdcDataOperand> tags = new ArrayList<>();
    if (dataArray != null) { tags.add(dataArray); }
    if (runIdleStatusBit != null) { tags.add(runIdleStatusBit); }
    // The connection point and element count operands are reported only while the VCI1 feature is
    // on, even if they were set.
    if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
      if (connectionPointTag != null) { tags.add(connectionPointTag); }
      if (numberElementsTag != null) { tags.add(numberElementsTag); }
    }
    return tags;
  }

  /**
   * Retrieves the number of rows in the table of parameters.
   *
   * @return The number rows in the table of parameters.
   */
  public int getNumTableRows() {
    // The row count follows parameterNames, so the other parallel lists must be at least this long
    // for table queries not to fail.
    return parameterNames.size();
  }

  /**
   * Retrieves the parameter table data.
   *
   * @return The parameter table data.
   */
  public List<List<Object>> getTableData() {
    // Each row is [name, data type, ParamSize, null description, value]; the ParamSize snapshots
    // that row's type and hex flag when it is built.
    return IntStream.range(0, parameterNames.size()).mapToObj(i ->
        // Param name, data type, formatting, description, value
        Arrays.<Object>asList(parameterNames.get(i), dataTypes.get(i),
                              new ParamSize(i), null, inputValues.get(i))).collect(Collectors.toList());
  }

  /**
   * Sets the user-changeable portion of each table row data.
   *
   * @param values A list containing (for each row): [ Param name, data type, formatting, description, value ]
   */
  public void setTableData(List<List<Object>> values) {
    // Only names, types, hex flags and values are rebuilt; ids, indirect flags, start bits, bit
    // sizes and ranges stay as they were, so the rows passed in must keep the original count and
    // order.
    parameterNames.clear();
    dataTypes.clear();
    inputValues.clear();
    hexViews.clear();
    values.forEach(row -> {
      parameterNames.add((String)row.get(0));
      dataTypes.add((DataType)row.get(1));
      // The third column must be a ParamSize, as produced by getTableData; any other object makes
      // this cast throw ClassCastException.
      hexViews.add(((ParamSize)row.get(2)).hexView);
      inputValues.add(row.get(4));
    });
  }

  /**
   * Retrieves the RPI time to use for certain message types. Configuration messages
   * have an RPI time of zero.
   *
   * @param type The message type.
   *
   * @return The RPI time that the message type uses.
   */
  public int getRPITime(MessageDataType type) {
    // Configuration data is not sent cyclically here, so it reports an RPI of 0 whatever rpiTime
    // holds.
    return type != MessageDataType.CONFIG ? rpiTime : 0;
  }

  /**
   * Retrieves the casting option to use for certain message types.
   *
   * @param type The message type.
   *
   * @return The casting option that the message type uses.
   */
  public int getCastingOption(EthernetIPMessageData.MessageDataType type) {
    // Only target-to-originator data carries a casting option; every other type reports 0.
    return type == MessageDataType.TARG_TO_ORIG ? castingOption : 0;
  }

  /**
   * Returns whether the section includes a status header for a certain type of message.
   *
   * @param type The message type.
   *
   * @return True if the section includes a status header.
   */
  public boolean isStatusHeaderIncluded(MessageDataType type) {
    // Output data reports the status header flag, and every other type, configuration included,
    // reports the run/idle header flag.
    return type == MessageDataType.ORIG_TO_TARG ? includeStatusHeader : includeRunIdleHeader;
  }

  /**
   * Returns the parameter id for a particular row.
   *
   * @param row The row to check.
   *
   * @return The parameter id for the row or null if it doesn't exist.
   */
  public Integer getParameterId(int row) {
    // Checks both ends of the range, so negative or too large rows give null instead of throwing.
    return row >= 0 && row < paramIds.size() ? paramIds.get(row) : null;
  }

  /**
   * Retrieves the name of a particular parameter.
   *
   * @param row The row containing the parameter of interest.
   *
   * @return The name of the parameter in that row.
   */
  public String getParameterName(int row) {
    // A missing or null name falls back by kind: in a generic section row 2 becomes "Parameter 3";
    // otherwise a row with no range is padding and one with a range is a fixed value.
    String name = row < parameterNames.size() ? parameterNames.get(row) : null;
    return name != null ? name :
      generic ? "Parameter " + (row + 1) : valueRanges.get(row) == null ? "<Padding>" : "<Fixed Value>";
  }

  /**
   * Retrieves the value of a parameter for a row.
   *
   * @param row The row to check.
   *
   * @return The value of the parameter in the row indicated.
   */
  public Object getValueAtRow(int row) {
    // Rows past the end of inputValues give null, the same as a row that has no value.
    return inputValues.size() > row ? inputValues.get(row) : null;
  }

  /**
   * Returns whether the format of a row can be edited.
   *
   * @param row The row to edit.
   *
   * @return True if the format can be edited.
   */
  public boolean isFormatMutable(int row) {
    // Only a row with a range that has neither enumerated values nor packed bits may change
    // format; a row with no range can change format only in a generic section.
    return applyToRange(row, r -> r.getEnumValues().isEmpty() && r.getPackedBitCount() == 0, generic);
  }

  /**
   * Retrieves the display value of a parameter.
   *
   * @param row        The row to check.
   * @param value      The value to process.
   * @param hexHandler A function to format the value as a string.
   *
   * @return The display value of the parameter value.
   */
  public String getDisplayValue(int row, Object value, Function<Object, String> hexHandler) {
    // Generic sections always format through the given handler; other sections let the row's range
    // format the value, and a row without a range gives null.
    return generic ? hexHandler.apply(value) : applyToRange(row, r -> r.getDisplayValue(value, hexHandler), null);
  }

  /**
   * Retrieves the number of packed bits in a row.
   *
   * @param row The row of interest.
   *
   * @return The number of packed bits in the row.
   */
  public int getPackedBitCount(int row) {
    // A row with no range has no packed bits.
    return applyToRange(row, r -> r.getPackedBitCount(), 0);
  }

  /**
   * Retrieves the display string for the size of a row.
   *
   * @param row The row of interest.
   *
   * @return The display string for the size of the row.
   */
  public String getBitsString(int row) {
    // Unboxes the stored hex flag, so the row must have an entry in both dataTypes and hexViews.
    return getBitsString(row, dataTypes.get(row), hexViews.get(row));
  }

  /**
   * Retrieves the display string for the size of a row.
   *
   * @param row      The row of interest.
   * @param dataType The scalar type to use.
   * @param hexView  Whether the field is in hex.
   *
   * @return The display string for the size of the row.
   */
  public String getBitsString(int row, DataType dataType, boolean hexView) {
    // Generic rows have no start bit, so no bracketed start is ever shown for them.
    Integer start = generic ? Integer.valueOf(0) : startBits.get(row);
    // For a non-generic row of 8 bits starting at bit 3 this gives "8[4]" followed by a space and
    // the range text; a start of 0 or null adds no brackets, and a generic row shows only the
    // type's maximum bit size.
    return (generic ? dataType.getMaxSizeInBits() : sizesInBits.get(row)) +
        (generic || start == null || start == 0 ? "" : "[" + (start + 1) + "]") +
        (!generic ? applyToRange(row, r -> " " + r.getRangeStr(hexView), "") : "");
  }

  /**
   * Retrieves the display string for the offset of a bit.
   *
   * @param bit The bit offset.
   *
   * @return The display string for the offset of the bit.
   */
  public String getOffsetString(int bit) {
    // Both parts count from one: bit 10 gives "3 (2)", the third bit of the second byte, and bit 0
    // gives "1 (1)".
    return (bit % 8 + 1) + " (" + (bit / 8 + 1) + ")";
  }

  /**
   * Retrieves the number of bits in a parameter field.
   *
   * @param row      The parameter row.
   * @param dataType The row's data type.
   *
   * @return The size of the row (in bits).
   */
  public int getNumBits(int row, DataType dataType) {
    // Generic rows take their width from the chosen data type, while template rows keep the width
    // the template fixed.
    return generic ? dataType.getMaxSizeInBits() : sizesInBits.get(row);
  }

  /**
   * Retrieves the description of a message type.
   *
   * @param type The message type.
   *
   * @return The description of a message type.
   */
  public static String getMessageTypeDescription(MessageDataType type) {
    // Starts with a fallback that includes the ordinal, so UNKNOWN yields "<Unknown> 0".
    String desc = "<Unknown> " + type.ordinal();
    switch (type) {
      case TARG_TO_ORIG : desc = "Target To Originator (INPUT) Data"; break;
      case ORIG_TO_TARG : desc = "Originator To Target (OUTPUT) Data"; break;
      case CONFIG       : desc = "Configuration Data"; break;
    }
    return desc;
  }

  /**
   * Retrieves the description of the enable option of a message type.
   *
   * @param type The message type.
   *
   * @return The description of the enable option of a message type.
   */
  public static String getEnableDescription(MessageDataType type) {
    // UNKNOWN matches no case and returns just "Enable".
    String desc = "Enable";
    switch (type) {
      case TARG_TO_ORIG : desc += " T->O (INPUT)"; break;
      case ORIG_TO_TARG : desc += " O->T (OUTPUT)"; break;
      case CONFIG       : desc += " Configuration Data"; break;
    }
    return desc;
  }

  /**
   * Applies a map/reduce function on a row's range.
   *
   * @param row      The row containing the range.
   * @param consumer The consumer function.
   * @param def      The default function return if the range doesn't exist.
   *
   * @param <T>      The desired return type of the function.
   * @param <S>      Unused.
   *
   * @return The consumer's result or the default value if the range of the row is null.
   */
  private <T, S> T applyToRange(int row, Function<Range, T> consumer, T def) {
    // Rows past the end of valueRanges are treated like rows without a range, so callers get the
    // default instead of an exception.
    Range r = row < valueRanges.size() ? valueRanges.get(row) : null;
    return r != null ? consumer.apply(r) : def;
  }

  /**
   * Sets the section's view container.
   *
   * @param viewContainer The new view container.
   */
  public void setViewContainer(EthernetIPMessagePanel viewContainer) {
    // Must be called before resolveIndirectRefs for indirect parameters to be resolved against the
    // configuration section.
    this.viewContainer = viewContainer;
  }

  /**
   * Retrieves the section's current view container.
   *
   * @return The view container, or null if none is set.
   */
  public EthernetIPMessagePanel getViewContainer() {
    return viewContainer;
  }

  /**
   * Resolves indirect data reference (if any). This method assumes that references
   * are available.
   */
  public void resolveIndirectRefs() {
    // Without an I/O panel as the view container there is no configuration section, and indirect
    // rows are then rebuilt from their own template bounds unchanged.
    EthernetIpMessageDataPanel cfgSection =
        viewContainer instanceof EthernetIPIOPanel ? ((EthernetIPIOPanel)viewContainer).getConfigSection() : null;
    // Returns before clearing anything, so rows edited through setTableData survive when indirect
    // rows are treated as direct or there is no template data.
    if (treatIndirectAsDirect || originalData == null || originalData.size() == 0) { return; }
    // Every parallel list is emptied and refilled from originalData, so earlier table edits to
    // names, types, values and hex flags are replaced.
    paramIds.clear();
    parameterNames.clear();
    indirect.clear();
    dataTypes.clear();
    startBits.clear();
    sizesInBits.clear();
    valueRanges.clear();
    inputValues.clear();
    hexViews.clear();
    int totalSize = 0;
    for (int i = 0; i < originalData.size(); i++) {
      ParameterBounds boundedParam = originalData.get(i);
      ParameterBounds orig  = boundedParam;
      Parameter       param = boundedParam.getParameter();
      boolean usePadding = false;
      // Only indirect parameters are looked up, by their id, in the configuration section; direct
      // ones keep their own bounds and parameter.
      if (param != null && param.isIndirect() && cfgSection != null) {
        orig  = cfgSection.getIndirectTarget(boundedParam.getParameter().getId());
        if (orig == null) {
          // One of the references no longer exists, so use the indirect parameter's rules.
          if (indirectHandling == IndirectParamHandling.IGNORE_SINGLE) { continue; }
          if (indirectHandling == IndirectParamHandling.IGNORE_REMAINING) { break; }
          // With USE_PADDING the row keeps its own bounds but loses its parameter, so it shows as
          // padding; any other handling keeps the indirect parameter itself.
          usePadding = indirectHandling == IndirectParamHandling.USE_PADDING;
          orig = boundedParam;
          if (usePadding) { param = null; }
        } else {
          // A resolved reference takes both the bounds and the parameter of the configuration row
          // it points at.
          param = orig.getParameter();
        }
      }
      paramIds.add(param             != null ? param.getId() : null);
      indirect.add(param             != null ? param.isIndirect() : null);
      parameterNames.add(param       != null ? param.getName() : null);
      dataTypes.add(param            != null ? param.getDataType() : null);
      startBits.add(orig.getStart());
      // A padding row with no size in its bounds is given 16 bits, and the same 16 is counted in
      // totalSize on the next line.
      sizesInBits.add(usePadding && orig.getSize() == null ? 16 : orig.getSize());
      // Sums the widths in bits of the rows kept, so rows skipped by the ignore handlings add
      // nothing to the format size.
      totalSize += usePadding && orig.getSize() == null ? 16 : orig.getSize();
      Range value = param            != null ? param.getValue() : null;
      valueRanges.add(value);
      inputValues.add(value          != null ? value.getInit() : null);
      hexViews.add(value             != null && value.isInHex());
    }
    // Integer division drops a trailing partial byte: rows of 8, 16 and 8 bits total 32 bits,
    // giving minSize = maxSize = 4, while 33 bits would still give 4.
    if (sizeFromFormat) {
      minSize = totalSize / 8;
      maxSize = minSize;
    }
  }

  // Represents the size and formatting of a parameter row. This isn't immutable,
  // it is meant to be edited using the update methods.
  public class ParamSize implements Cloneable {

    /**
     * Row index used to look up this row's range and stored bit size; update(int) moves it when
     * rows are reordered.
     */
    private int        index;
    private DataType dataType;
    /**
     * Also gates getString, which formats through IpUtils.toHexDisplay when set.
     */
    private boolean    hexView;

    /**
     * Private because it reads the row's type and hex flag from the enclosing section, so it is
     * only made by getTableData.
     */
    private ParamSize(int index) {
      this.index          = index;
      this.dataType       = getDataTypes().get(index);
      this.hexView        = isHexView(index);
    }

    /**
     * Constructor with data type.
     *
     * @param index    The row index.
     * @param dataType The data type.
     */
    public ParamSize(int index, DataType dataType) {
      // Leaves hexView false, so rows made this way start in decimal view.
      this.index    = index;
      this.dataType = dataType;
    }

    public boolean isValueEditable() {
      // Generic rows are always editable; template rows only when their range has both a minimum
      // and a maximum, and never when they have no range.
      return generic || applyToRange(index, r -> r.getMin() != null && r.getMax() != null, false);
    }

    public boolean isInHex() {
      return hexView;
    }

    public void update(boolean hexView) {
      this.hexView = hexView;
    }

    public void update(int index) {
      this.index = index;
    }

    public void update(DataType dataType) {
      this.dataType  = dataType;
      // Switching to a non-integral type clears the hex flag, and switching back does not restore
      // it.
      this.hexView   = hexView & dataType.isIntegral();
    }

    public String getString(Object value) {
      // Null stays null, so empty cells are not turned into the text "null".
      return value == null ? null : hexView ? IpUtils.toHexDisplay(value) :  value.toString();
    }

    @Override
    public int hashCode() {
      // Uses the same three fields as equals, so equal objects always share a hash code.
      return index + (dataType != null ? dataType.hashCode() : 0) + (hexView ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
      // Data types are compared by identity, which holds for enum constants.
      return this == other || other instanceof ParamSize && index == ((ParamSize)other).index &&
          dataType == ((ParamSize)other).dataType && hexView == ((ParamSize)other).hexView;
    }

    @Override
    public String toString() {
      // Shows the row's size text through the enclosing section, so a generic row reflects the
      // type chosen here.
      return getBitsString(index, dataType, hexView);
    }

    @Override
    public Object clone() {
      // Makes a shallow field copy; since the class is Cloneable, the catch is not expected to run
      // and turns any failure into an InternalError.
      try { return super.clone(); } catch (Exception ex) { throw new InternalError(); }
    }
  }
}
