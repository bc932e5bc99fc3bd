/*
 * Base class for removable file systems on an external device module. It keeps the same login,
 * encryption and certificate settings as the local file system, with XML getters, but builds no
 * config block of its own. Its device identity members are fixed (no stored name, id 0, no
 * address) and the subclasses for each storage type override them. Its structure is always the
 * MSDFILESYS definition, and usingStructure and structureName are protected so subclasses can read
 * them and re-declare their accessors with XmlElement.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.TagOperandValidator;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

import unnamed.FirmwareFeatures;

public class FileSystemRemovable extends AdcExternalDeviceModule implements TagOperandValidator {
  private int modelVersion;
  private String loginUserName = "";
  private String loginPassword = "";
  private int encryptionType = 1;
  private int loginType = 1;
  private int certificateType = 0;
  private byte[] certificate = null;
  private String certFileName = "";
  private final boolean presetClient;
  private final boolean vci2Enabled;

  /**
   * Read by both getUsingStructure and isUsingStructure, so the two always agree.
   */
  protected boolean usingStructure = false;
  protected AdcDataOperand structureName;
  
  private AdcDataOperand userNameTag;
  private AdcDataOperand passwordTag;
  
  public FileSystemRemovable() {
    this(false);
  }

  /**
   * Preset clients start with certificate type 1 and all others with 0.
   */
  FileSystemRemovable(boolean presetClient) {
    this.presetClient = presetClient;
    this.vci2Enabled = FirmwareFeatures.Feature.VCI2.isEnabled();
    certificateType = presetClient ? 1 : 0;
  }

  @XmlElement
  public int getModelVersion() {
    return modelVersion;
  }
  
  @XmlElement
  public String getLoginUserName() {
    return loginUserName;
  }
  
  @XmlElement
  public String getLoginPasswordString() {
    return (loginPassword == null) ? "" : new String(loginPassword);
  }

  @XmlElement
  public int getEncryptionType() {
    return encryptionType;
  }
  
  @XmlElement
  public int getLoginType() {
    return loginType;
  }
  
  @XmlElement
  public int getCertificateType() {
    return certificateType;
  }
  
  @XmlElement
  public byte[] getCertificate() {
    return certificate;
  }
  
  @XmlElement
  public String getCertFileName() {
    return certFileName;
  }

  @XmlElement
  public AdcDataOperand getUserNameTag() {
    return userNameTag;
  }

  @XmlElement
  public AdcDataOperand getPasswordTag() {
    return passwordTag;
  }

  
  public boolean getUsingStructure() {
    return usingStructure;
  }
  
 @Override
 public AdcDataOperand getStructureName() {
    return structureName;
  }

  public void setModelVersion(int modelVersion) {
    this.modelVersion = modelVersion;
  }
  
  public void setLoginUserName(String loginUserName) {
    this.loginUserName = loginUserName;
  }
  
  public void setLoginPasswordString(String password) {
    this.loginPassword = password;
  }
  
  public void setEncryptionType(int encryptionType) {
    this.encryptionType = encryptionType;
  }
  
  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }
  
  public void setCertificateType(int certificateType) {
    this.certificateType = certificateType;
  }
  
  public void setCertificate(byte[] certificate) {
    this.certificate = certificate;
  }
  
  public void setCertFileName(String certFileName) {
    this.certFileName = certFileName;
  }

  public void setUserNameTag(AdcDataOperand userNameTag) {
    this.userNameTag = userNameTag;
  }

  public void setPasswordTag(AdcDataOperand passwordTag) {
    this.passwordTag = passwordTag;
  }
  
  public void setStructureName(AdcDataOperand structureName) {
    this.structureName = structureName;
  }
  
  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
  }

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // Returns a new empty list on each call so subclasses can append their own tags to it.
    return new ArrayList<>();
  }

    public boolean isPresetClient() {
      return presetClient;
    }

  public String getDefaultCertFileName() {
    return null;
  }
  
  @Override
  public String getTypeName() {
    return "Removable File System";
  }
 
  @Override
  protected String getPathPrefix() {
    return "local";
  }

  public String getServiceTitle() {
    // Subclasses for each storage type return their own title.
    return "Local"; // overridden for MicroSD, NFS, etc
  }

  @Override
  public Structure getStructure() {
    return PDSDefinitions.PDS.MSDFILESYS;
  }
  
  @Override
  public boolean isUsingStructure() {
    return usingStructure;
  }

  /**
   * The name is discarded here; subclasses that keep a name override this.
   */
  @Override
  public void setDeviceName(String name) {
  }

  /**
   * The id is fixed at 0, and setIdNumber below ignores its argument.
   */
  @Override
  public int getIdNumber() {
    return 0;
  }

  @Override
  public void setIdNumber(int idNumber) {
  }

  /**
   * A removable file system has no slave address, so null is returned here and no subclass shown
   * overrides it.
   */
  @Override
  public String getSlaveIpAddress() {
    return null;
  }

  /**
   * Null unless a subclass overrides it, as MicroSD and USB do.
   */
  @Override
  public String getDeviceName() {
    return null;
  }
  
}
