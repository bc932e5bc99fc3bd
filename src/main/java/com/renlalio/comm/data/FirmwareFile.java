/*
 * A controller or module firmware package (*.adfw, see PackageFile). Each index line names a
 * module id, the firmware file and its version, all three required. As ModuleInfo the package
 * lists every module id it holds with its version; as a single module it stands for its first
 * module, the one the package is built for, located at the CPU.
 */
package com.renlalio.comm.data;

import java.io.File;
import java.util.List;

import com.renlalio.data.VersionId;

import unnamed.ZipUtils;

public class FirmwareFile extends PackageFile implements ModuleInfo {
  /**
   * Open a firmware package.
   * 
   * @param file The package file
   * @param workDir Folder to extract into, or null for a temporary folder
   */
  public FirmwareFile(File file, File workDir) {
    super(file, ZipUtils.FileSignature.FIRMWARE, workDir);
  }

  @Override
  protected void parseEntry(int type, File file, String[] tokens, boolean hasVersion) {
    // A module without a readable version is left out, so the package reads as invalid when none
    // remains.
    if (hasVersion) {
      try {
        addVersionedFile(type, new VersionId((int) Long.parseLong(tokens[2].trim(), 16)),
            "firmware", file, null, null);
      } catch (NumberFormatException ex) {
        // Skipped
      }
    }
  }

  /**
   * Get the number of bytes sent to upgrade the given module.
   */
  public int getModuleSize(int moduleId) {
    return getBlocks(moduleId).stream().mapToInt(TransferFile::getSize).sum();
  }

  @Override
  public List<Integer> getModuleIds() {
    return getDeviceIds();
  }

  @Override
  public VersionId getVersion(int moduleId) {
    return super.getVersion(moduleId);
  }

  @Override
  public int getModuleId() {
    return isEmpty() ? 0 : getDeviceIds().get(0);
  }

  @Override
  public String getModuleName() {
    return getDescription();
  }

  @Override
  public ModuleLocation getLocation() {
    return ModuleKey.getCpuModuleKey();
  }

  @Override
  public VersionId getVersion() {
    return getVersion(getModuleId());
  }
}
