/*
 * What a module reports about itself: its id and firmware version, then the details that
 * RecordParser reads from the optional info records (serial, part and issue numbers, hardware and
 * protocol revisions, issue date, FPGA build).
 */
package com.renlalio.comm.data;

public class ModuleInfoData {
  private final int moduleId;
  private final String version;
  private String serialNumber = "";
  private String partNumber = "";
  private String issueNumber = "";
  private String hardwareRevision = "";
  private String protocolRevision = "";
  private String issueDate = "";
  private String fpgaBuild = "";

  public ModuleInfoData(int moduleId, String version) {
    this.moduleId = moduleId;
    this.version = version;
  }

  public int getModuleId() {
    return moduleId;
  }

  public String getVersion() {
    return version;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setPartNumber(String partNumber) {
    this.partNumber = partNumber;
  }

  public void setIssueNumber(String issueNumber) {
    this.issueNumber = issueNumber;
  }

  public void setHardwareRevision(String hardwareRevision) {
    this.hardwareRevision = hardwareRevision;
  }

  public void setProtocolRevision(String protocolRevision) {
    this.protocolRevision = protocolRevision;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public void setFpgaBuild(String fpgaBuild) {
    this.fpgaBuild = fpgaBuild;
  }

  @Override
  public String toString() {
    return "id=0x" + Integer.toHexString(moduleId) + ", version=" + version + ", part=" + partNumber
        + ", serial=" + serialNumber + ", issue=" + issueNumber + ", hw=" + hardwareRevision
        + ", protocol=" + protocolRevision + ", date=" + issueDate + ", fpga=" + fpgaBuild;
  }
}
