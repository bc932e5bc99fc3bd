/*
 * Describes a MicroSD removable file system set up as a preset client, which makes its certificate
 * type start at 1. It stores a device name plus six operand tags for enable, root path, mount
 * state, error, error code and maximum file size, and lists them after the inherited tags. It
 * re-declares the structure getters with XmlElement so the base class's structure fields are
 * serialized.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class FileSystemMicroSD extends FileSystemRemovable {
  /**
   * Default name, also returned by toString; setDeviceName here stores the value, unlike the base
   * class.
   */
  private String deviceName = "MicroSD";
  private AdcDataOperand enable;
  private AdcDataOperand rootPath;
  private AdcDataOperand mounted;
  private AdcDataOperand error;
  private AdcDataOperand errorCode;
  private AdcDataOperand maxFileSize;
  
  public FileSystemMicroSD() {
    super(true);
  }

  @Override
  protected String getPathPrefix() {
    return "filesys/microsd";
  }

  /**
   * A fixed host name, the same value used as the default certificate file name.
   */
  public String getServerURI() {
    return "local.host";
  }
  
  @Override
  public String getServiceTitle() {
    return "MicroSD";
  }
  @Override
  public String getDefaultCertFileName() {
    return "local.host";
  }
  
  @Override
  @XmlElement
  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  @XmlElement
  public AdcDataOperand getEnable() {
    return enable;
  }

  public void setEnable(AdcDataOperand enable) {
    this.enable = enable;
  }

  @XmlElement
  public AdcDataOperand getRootPath() {
    return rootPath;
  }

  public void setRootPath(AdcDataOperand rootPath) {
    this.rootPath = rootPath;
  }

  @XmlElement
  public AdcDataOperand getMounted() {
    return mounted;
  }

  public void setMounted(AdcDataOperand mounted) {
    this.mounted = mounted;
  }

  @XmlElement
  public AdcDataOperand getError() {
    return error;
  }

  public void setError(AdcDataOperand error) {
    this.error = error;
  }

  @XmlElement
  public AdcDataOperand getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(AdcDataOperand errorCode) {
    this.errorCode = errorCode;
  }

  @XmlElement
  public AdcDataOperand getMaxFileSize() {
    return maxFileSize;
  }
  
  /**
   * Reads the protected field kept by FileSystemRemovable.
   */
  @Override
  @XmlElement
  public boolean getUsingStructure() {
    return usingStructure;
  }

  @Override
  @XmlElement
  public AdcDataOperand getStructureName() {
    return structureName;
  }

  @Override
  public void setStructureName(AdcDataOperand structureName) {
    this.structureName = structureName;
  }
  
  @Override
  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
  }

  public void setMaxFileSize(AdcDataOperand maxFileSize) {
    this.maxFileSize = maxFileSize;
  }
  
  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // The base class returns a new empty list, so this yields exactly these six entries in this
    // order, with null for any tag never set.
    ArrayList<AdcDataOperand> tags = super.getTags();
    tags.add(enable);
    tags.add(rootPath);
    tags.add(mounted);
    tags.add(error);
    tags.add(errorCode);
    tags.add(maxFileSize);
    return tags;
  }

  @Override
  public String toString() {
    return getDeviceName();
  }

}
