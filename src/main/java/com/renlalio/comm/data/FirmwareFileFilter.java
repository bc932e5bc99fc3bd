/*
 * File chooser filter for controller and module firmware packages (*.adfw); folders stay visible
 * so the user can browse.
 */
package com.renlalio.comm.data;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FirmwareFileFilter extends FileFilter {
  public static final String EXTENSION = ".adfw";

  @Override
  public boolean accept(File file) {
    return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
  }

  @Override
  public String getDescription() {
    return "Firmware File (*" + EXTENSION + ")";
  }
}
