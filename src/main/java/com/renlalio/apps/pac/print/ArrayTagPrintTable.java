/*
 * The printed tables of one- and two-dimensional array tags: one row per array with its type,
 * dimensions and settings, followed by a legend row.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagDatabaseTableModel.Column;

public class ArrayTagPrintTable extends AnalogyReportBase {

	public static final List<Column> arrayColumns = Arrays.asList(
			Column.Tagname,
			Column.TypeName,
			Column.Rows,
			Column.Columns,
			Column.StrLength,
			Column.Retentive,
			Column.ModBusStart,
			Column.ModBusEnd,
			Column.RemoteAccess,
			Column.Comment);

	static {
		columnsByClass.put(ArrayTagPrintTable.class, arrayColumns);
	}

	public static String[] getHeaders() {
		return columnTitlesOf(ArrayTagPrintTable.class);
	}

	public static Integer[] getColumnWidths() {
		return columnWidthsOf(ArrayTagPrintTable.class);
	}

	public static Vector<ArrayTagPrintTable> getRows1D(AdcProject project) {
		return createRows(ArrayTagPrintTable.class, project, new int[] {15, 45, 25, 55, 35, 175, 105, 95, 65, 115});
	}

	public static Vector<ArrayTagPrintTable> getRows2D(AdcProject project) {
		return createRows(ArrayTagPrintTable.class, project, new int[] {16, 46, 26, 56, 36, 176, 106, 96, 66, 116});
	}

	/**
	 * The legend printed below the array tables.
	 */
	public static String[][] getSummaryRows() {
		return new String[][] {{"Rows and columns give the dimensions of each array; element values are kept in the tag database."}};
	}
}
