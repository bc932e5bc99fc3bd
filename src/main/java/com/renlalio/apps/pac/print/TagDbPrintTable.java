/*
 * Describes the status-tag table for printing: the column list it registers lets the inherited
 * ArrayTagField helpers build its headers, widths and rows.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagTableModel2;

public class TagDbPrintTable extends ArrayTagField {
  public static final List<TagTableModel2.Column> tagColumns = Arrays.asList(
        TagTableModel2.Column.Tagname,
        TagTableModel2.Column.Retentive,
        TagTableModel2.Column.ModBusStart,
        TagTableModel2.Column.ModBusEnd,
        TagTableModel2.Column.Forceable,
        TagTableModel2.Column.InitForced,
        TagTableModel2.Column.InitForceValue,
        TagTableModel2.Column.RemoteAccess,
        TagTableModel2.Column.Comment);

  static {
    // Registering under this class is the key that headersOf, widthsOf and createFrom use to find
    // these columns, so it must run before they are called.
    columnMap.put(TagDbPrintTable.class, tagColumns);
  }

  public static String[] getHeaders(){
    return headersOf(TagDbPrintTable.class);
  }

  public static Integer[] getColumnWidths() {
    return widthsOf(TagDbPrintTable.class);
  }

  public static Vector<TagDbPrintTable> createFromProject(AdcProject proj) {
    // Rows are built by the shared createFrom helper from this class's registered columns and a
    // single-element int array.
    return createFrom(TagDbPrintTable.class, proj, new int[]{180});
  }
}
