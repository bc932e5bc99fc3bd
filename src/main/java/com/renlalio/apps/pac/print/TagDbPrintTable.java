/*
 * Describes the status-tag table for printing: the column list it registers lets the inherited
 * AnalogyReportBase helpers build its headers, widths and rows.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagTableModel2;

public class TagDbPrintTable extends AnalogyReportBase {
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
    // Registering under this class is the key that columnTitlesOf, columnWidthsOf and createRows use to find
    // these columns, so it must run before they are called.
    columnsByClass.put(TagDbPrintTable.class, tagColumns);
  }

  public static String[] getHeaders(){
    return columnTitlesOf(TagDbPrintTable.class);
  }

  public static Integer[] getColumnWidths() {
    return columnWidthsOf(TagDbPrintTable.class);
  }

  public static Vector<TagDbPrintTable> createFromProject(AdcProject proj) {
    // Rows are built by the shared createRows helper from this class's registered columns and a
    // single-element int array.
    return createRows(TagDbPrintTable.class, proj, new int[]{180});
  }
}
