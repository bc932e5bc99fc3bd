package com.renlalio.common.model.plc;

/**
 * NFS removable file system built as a preset client with its own path prefix, title and fixed
 * host name.
 */
public class FileSystemNFS extends FileSystemRemovable {

  public FileSystemNFS() {
    super(true);
  }

  @Override
  protected String getPathPrefix() {
    return "/filesys/nfs";
  }

  public String getServerURI() {
    return "local.host";
  }

  @Override
  public String getServiceTitle() {
    return "NFS";
  }

  @Override
  public String getDefaultCertFileName() {
    return "local.host";
  }
}
