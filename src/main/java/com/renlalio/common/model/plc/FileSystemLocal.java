/*
 * Holds the connection, login and certificate settings of a local file system service and turns
 * them into a binary config block for the device. The getters marked XmlElement carry the settings
 * through XML. MailConfigData reads the outer getters to size and write that block, so getSize and
 * getBytes must keep the same field order. Startup defaults depend on whether the VCI2 firmware
 * feature is on. update raises older models to modelVersion 2 by copying plain values into tag
 * operands.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;

import unnamed.DataTypeMap;
import unnamed.ErrorLogger;
import unnamed.TagUtil;
import unnamed.FirmwareFeatures;
import unnamed.DataType;

public class FileSystemLocal extends InternetService {
  /**
   * Set to 2 by init when VCI2 is on and 0 otherwise; update raises any value below 2 to 2 after
   * building the missing tags.
   */
  private int modelVersion;
  private String loginUserName = "";
  private String loginPassword = "";
  /**
   * Written unchanged as a single byte of the config block.
   */
  private int encryptionType = 1;
  /**
   * Type 1 puts the user name and password into the config block and makes update build tags for
   * them; other values leave both out.
   */
  private int loginType = 1;
  /**
   * 0 means no certificate, 2 sends the stored certificate bytes, and any other nonzero value
   * imports a file under data/certs named by getDefaultCertFileName; preset clients start at 1.
   */
  private int certificateType = 0;
  private byte[] certificate = null;
  private String certFileName = "";
  private final boolean presetClient;
  /**
   * Read once from the VCI2 feature flag; it drives the constructor defaults, init and whether the
   * login tags are listed.
   */
  private final boolean vci2Enabled;

  private AdcDataOperand userNameTag;
  private AdcDataOperand passwordTag;
  
  public FileSystemLocal() {
    this(false);
  }

  /**
   * With VCI2 on, a preset client gets its server URI as a quoted string-input tag; with VCI2 off
   * the port defaults to 587 instead.
   */
  FileSystemLocal(boolean presetClient) {
    this.presetClient = presetClient;
    this.vci2Enabled = FirmwareFeatures.Feature.VCI2.isEnabled();
    certificateType = presetClient ? 1 : 0;
    if (vci2Enabled) {
      if (presetClient) {
        // preset name
        setServerNameTag(TagUtil.parseOperand("\"" + getServerURI() + "\"", null, new DataTypeMap(DataType.STRING_IN), false));
      }
    } else {
      setPort(587);
    }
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
    // Returns an empty string for null and otherwise a new String, so the config block always has
    // text to write.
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

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // The two login tags are added only with VCI2 on, after the tags the superclass returns.
    ArrayList<AdcDataOperand> tags = super.getTags();
    if (vci2Enabled) {
      tags.add(userNameTag);
      tags.add(passwordTag);
    }
    return tags;
  }

  @Override
    public boolean isPresetClient() {
      return presetClient;
    }

  public String getDefaultCertFileName() {
    return null;
  }
  
  @Override
  public String getTypeName() {
    return "Local File System";
  }

  @Override
  protected String getPathPrefix() {
    return "local";
  }

  @Override
  public String getServiceTitle() {
    return "Local";
  }

  @Override
  public String getSlaveIpAddress() {
    // A preset client reports its title; otherwise address type 0 reports the IP address and any
    // other type reports the server URI.
    return isPresetClient() ? getServiceTitle() : (getAddressType() == 0 ? getIpAddress() : getServerURI());
  }

  @Override
  public DataBlock getConfigData() {
    return new MailConfigData();
  }

  /**
   * Builds the config block from the outer object's current getters, so each call reflects the
   * live settings.
   */
  public class MailConfigData extends DataBlock {
    @Override
    public int getSize() {
      // The fixed 8 bytes are address type, port (2), session timeout (2), encryption, login type
      // and certificate flag; address type 0 adds a 4-byte IP, otherwise the encoded URI.
      int size = 8 
          + ((getAddressType() == 0) ? 4 : encodedLength(getServerURI()));
      if (getLoginType() == 1) {
        size += encodedLength(getLoginUserName())
            + encodedLength(getLoginPasswordString());
      }
      // If importing the certificate throws IOException, no certificate bytes are counted.
      try {
        int certType = getCertificateType();
        if (certType != 0) {
          byte[] cert = (certType == 2)
              ? getCertificate() : importCertificate(new File(new File("data", "certs"),
                  getDefaultCertFileName()), f -> true);
          // Two bytes of length prefix plus the certificate itself, as getBytes writes it.
          size += 2 + cert.length;
        }
      } catch (IOException e) { }
      return size;
    }

    @Override
    public byte[] getBytes() {
      // On any exception the error is logged and whatever bytes were written up to that point are
      // returned.
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      try (DataOutputStream dout = new DataOutputStream(bout)) {
        int addrType = getAddressType();
        dout.writeByte(addrType);
        if (addrType == 0) {
          // The address is packed through IpUtils.addressToLong and cast to a 4-byte int.
          dout.writeInt((int) IpUtils.addressToLong(getIpAddress()));
        } else {
          writeString(dout, getServerURI());
        }
        dout.writeShort(getPort());
        dout.writeShort(getSessionTimeout());
        dout.writeByte(getEncryptionType());
        int loginType = getLoginType();
        dout.writeByte(loginType);
        if (loginType == 1) {
          writeString(dout, getLoginUserName());
          writeString(dout, getLoginPasswordString());
        }
        int certType = getCertificateType();
        // The flag is 1 for every nonzero type, so types 1 and 2 look the same on the wire and
        // differ only in where the bytes come from.
        dout.writeByte((certType == 0) ? 0 : 1);
        if (certType != 0) {
          byte[] cert = (certType == 2) ? getCertificate()
              : importCertificate(new File(new File("data", "certs"),
                  getDefaultCertFileName()), f -> true);
          dout.writeShort(cert.length);
          dout.write(cert);
        }
      } catch (Exception e) {
        ErrorLogger.log(e);
      }
      return bout.toByteArray();
    }

    private int encodedLength(String s) {
      // Counts the characters plus two bytes, one for the length byte and one for the zero byte
      // writeString appends; null yields 0.
      return ((s != null) ? s.length() + 2 : 0);
    }

    private void writeString(DataOutputStream dout, String s) throws IOException {
      // For "ab", len is 3: Arrays.copyOf pads the bytes to 'a','b',0, and XOR with 0xFF gives
      // 0x9E,0x9D,0xFF after a length byte of 3.
      final int len = (s != null) ? s.length() + 1 : 0;
      // writeByte keeps only the low 8 bits of len.
      dout.writeByte(len);
      if (len > 0) {
        byte[] bytes = Arrays.copyOf(s.getBytes(), len);
        IntStream.range(0, len).forEach(i -> bytes[i] ^= 0xFF); // encrypt
        dout.write(bytes);
      }
    }
  }

  @Override
  public void init() {
    // With VCI2 on, the model starts at version 2 and gets a numeric port tag of 587, so update
    // will not convert it again.
    if (vci2Enabled) {
      modelVersion = 2;
      setTcpPortTag(TagUtil.parseOperand(String.valueOf(587), null, new DataTypeMap(DataType.NUMBER_IN), false));
    } else {
      modelVersion = 0;
    }
  }

  @Override
  public void update() {
    // Only models below version 2 are converted, and a tag that is already set is kept; for
    // example, port 587 becomes an integer-input tag parsed from "587".
    if (modelVersion < 2) {
      if (getAddressType() == 0) {
        if (getIpAddressTag() == null) {
          // convert ipAddress to tag
          setIpAddressTag(TagUtil.parseOperand('\"' + getIpAddress() + '\"', null, new DataTypeMap(DataType.STRING_IN), false));
        }
      } else {
        if (getServerNameTag() == null) {
          // convert serverURI to tag
          setServerNameTag(TagUtil.parseOperand('\"' + getServerURI() + '\"', null, new DataTypeMap(DataType.STRING_IN), false));
        }
      }
      if (getTcpPortTag() == null) {
        // convert port to tag
        setTcpPortTag(TagUtil.parseOperand(String.valueOf(getPort()), null, new DataTypeMap(DataType.INTEGER_IN), false));
      }
      if (loginType == 1) {
        if (getUserNameTag() == null) {
          // convert loginUserName to tag
          setUserNameTag(TagUtil.parseOperand('\"' + loginUserName + '\"', null, new DataTypeMap(DataType.STRING_IN), false));
        }
        if (getPasswordTag() == null) {
          // convert loginPassword to tag
          setPasswordTag(TagUtil.parseOperand('\"' + getLoginPasswordString() + '\"', null, new DataTypeMap(DataType.STRING_IN), false));
        }
      }
      // Marks the conversion done, so later calls do nothing.
      modelVersion = 2;
    }
  }
}
