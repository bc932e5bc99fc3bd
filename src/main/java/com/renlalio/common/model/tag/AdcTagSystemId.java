/*
 * Identifies a tag by a text id, a long value and a data type number that are kept in step, since
 * every setter writes all three through the TagDataType for the type. An id can be parsed from
 * text or built from a type and either four numbers or a single number. Ids of internal types are
 * drawn from, and given back to, the current project's allocator. Equality and ordering use only
 * the long value.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlElement;

import unnamed.BitFields;

public class AdcTagSystemId implements Copyable, Comparable<AdcTagSystemId> {
  /**
   * This default text stays only until an id is assigned; value and dataType start at 0 whatever
   * the text says.
   */
  private String sysId = "00-000.000.000.0000";
  private long value;// ul
  private int dataType;

  public AdcTagSystemId() {
  }

  public AdcTagSystemId(int dataType, int g, int b, int s, int c) {
    assignIdByType(dataType, g, b, s, c);
  }

  public AdcTagSystemId(String prefix, int g, int b, int s, int c) {
    assignIdByPrefix(prefix, g, b, s, c);
  }

  public AdcTagSystemId(int dataType, int number) {
    assignIdByType(dataType, number);
  }

  public AdcTagSystemId(String prefix, int number) {
    assignIdByPrefix(prefix, number);
  }

  public AdcTagSystemId(String sysId) {
    setSysId(sysId);
  }

  public AdcTagSystemId(int dataType) {
    this(dataType, true);
  }

  /**
   * With assign false, only the data type is stored and value stays 0, so a later setId() still
   * allocates an id for an internal type.
   */
  public AdcTagSystemId(int dataType, boolean assign) {
    if (assign) {
      setId(dataType);
    } else {
      this.dataType = dataType;// 无法保证ID被占用，仅供少数显式操作
    }
  }

  @XmlElement
  public String getSysId() {
    return sysId;
  }

  public long getLongValue() {
    return value;
  }

  public int getDataType() {
    return dataType;
  }

  /**
   * The type and numeric value are both derived from the text, so the three fields cannot drift
   * apart.
   */
  public void setSysId(String sysId) {
    this.sysId = sysId;
    TagDataType td = TagDataType.getEnum(sysId);
    value = td.getSysId(sysId);
    dataType = td.getTypeNumber();
  }

  private void assignIdByPrefix(String prefix, int... data) {
    assignId(TagDataType.getEnum(prefix), data);
  }

  private void assignIdByType(int type, int... data) {
    assignId(TagDataType.getEnum(type), data);
  }

  private void assignId(TagDataType type, int... data) {
    dataType = type.getTypeNumber();
    sysId = type.format(data);
    value = type.getSysId(data);
  }

  /**
   * Keeps the current data type and rebuilds the text and value from the new number.
   */
  public void setNumber(int number) {
    assignIdByType(dataType, number);
  }

  public String getPrefix() {
    return TagDataType.getEnum(dataType).name();
  }

  public int getNumber() {
    return TagDataType.getEnum(dataType).getNumber(sysId);
  }

  public int[] getExternalInfo() {
    return TagDataType.getEnum(dataType).getGBSP(sysId);
  }

  public int getGroup() {
    return getExternalInfoPart(0);
  }

  public int getBase() {
    return getExternalInfoPart(1);
  }

  public int getSlot() {
    return getExternalInfoPart(2);
  }

  public int getChannel() {
    return getExternalInfoPart(3);
  }

  /**
   * Missing or too-short group/base/slot/channel data gives -1 rather than an exception;
   * getChannel, for instance, needs at least four entries.
   */
  private int getExternalInfoPart(int index) {
    int[] gbsp = getExternalInfo();
    if (gbsp != null && gbsp.length > index) return gbsp[index];
    return -1;
  }

  public void setId(String prefix, int g, int b, int s, int c) {
    assignIdByPrefix(prefix, g, b, s, c);
  }

  public void setId() {
    setId(dataType);
  }

  /**
   * Allocates only for an internal type whose value is still 0, so a second call keeps the first
   * id. The allocator comes from the global project.
   */
  public void setId(int dataType) {
    if (isInternalId(dataType) && value == 0L) setSysId(AdcSystem.getInstance().getProject().getSysIdAllocator().NextSystemId(dataType));
  }

  public void clear() {
    AdcProject project = AdcSystem.getInstance().getProject();
    // The id is blanked only when the allocator accepts the number back. After that, value is 0
    // and setId can allocate again.
    if (isInternalId(dataType) && project.getSysIdAllocator().ReleaseOneSystemId(dataType, getNumber())) {
      sysId = "";
      value = 0;
    }
  }

  @Override
  public Object clone() {
    return copy(new AdcTagSystemId());
  }

  /**
   * Fills another AdcTagSystemId with this id's fields; any other object is returned unchanged.
   */
  public Object copy(Object o) {
    if (o instanceof AdcTagSystemId obj) {
      obj.sysId = sysId != null ? new String(sysId) : null;
      obj.value = value;
      obj.dataType = dataType;
    }
    return o;
  }

  @Override
  public String toString() {
    StringBuffer strbuf = new StringBuffer();
    strbuf.append("AdcTagSystemId\n");
    strbuf.append("\tsysId=" + sysId);
    return strbuf.toString();
  }

  public boolean isInternalId() {
    return isInternalId(dataType);
  }

  public boolean isExternalId() {
    return !isInternalId(dataType);
  }

  public static boolean isInternalId(int dataType) {
    return TagDataType.getEnum(dataType).isInternal();
  }

  public static int getNumber(String sysId) {
    return BitFields.parseSuffix(sysId);
  }

  /**
   * Reads the allocator through ProjectContext, whereas setId and clear go through AdcSystem.
   */
  public static SystemidAllocator getProjectAllocator() {
    return ProjectContext.getProject().getSysIdAllocator();
  }

  @Override
  public int compareTo(AdcTagSystemId tag) {
    // Compares explicitly instead of subtracting, so large long values cannot overflow into the
    // wrong sign.
    return value > tag.value ? 1 : (value < tag.value ? -1 : 0);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof AdcTagSystemId && ((AdcTagSystemId) obj).value == value;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(value);
  }
}
