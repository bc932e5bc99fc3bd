/*
 * Describes the status-tag table for printing: the column list it registers lets the inherited
 * AnalogyReportBase helpers build its headers, widths and rows.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagDatabaseTableModel;

public class TagDbPrintTable extends AnalogyReportBase {
  public static final List<TagDatabaseTableModel.Column> tagColumns = Arrays.asList(
        TagDatabaseTableModel.Column.Tagname,
        TagDatabaseTableModel.Column.Retentive,
        TagDatabaseTableModel.Column.ModBusStart,
        TagDatabaseTableModel.Column.ModBusEnd,
        TagDatabaseTableModel.Column.Forceable,
        TagDatabaseTableModel.Column.InitForced,
        TagDatabaseTableModel.Column.InitForceValue,
        TagDatabaseTableModel.Column.RemoteAccess,
        TagDatabaseTableModel.Column.Comment);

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
