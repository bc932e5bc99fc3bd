/*
 * The printed tables of data tags by type: boolean and float tags with the simple columns,
 * integers with the numeric columns, strings with the extended columns and structures with the
 * special columns. The two flags of getHeaders and getColumnWidths pick the column set: (false,
 * false) simple, (true, false) numeric, (false, true) extended, (true, true) special.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagDatabaseTableModel.Column;

public class DataTagPrintTable extends AnalogyReportBase {

	public static final List<Column> simpleColumns = Arrays.asList(
			Column.Tagname,
			Column.Retentive,
			Column.InitValue,
			Column.ModBusStart,
			Column.ModBusEnd,
			Column.Forceable,
			Column.InitForced,
			Column.InitForceValue,
			Column.RemoteAccess,
			Column.Comment);

	public static final List<Column> numericColumns = Arrays.asList(
			Column.Tagname,
			Column.TypeName,
			Column.Retentive,
			Column.InitValue,
			Column.ModBusStart,
			Column.ModBusEnd,
			Column.Forceable,
			Column.InitForced,
			Column.InitForceValue,
			Column.RemoteAccess,
			Column.Comment);

	public static final List<Column> extendedColumns = Arrays.asList(
			Column.Tagname,
			Column.StrLength,
			Column.Retentive,
			Column.InitValue,
			Column.ModBusStart,
			Column.ModBusEnd,
			Column.RemoteAccess,
			Column.Comment);

	public static final List<Column> specialColumns = Arrays.asList(
			Column.Tagname,
			Column.TypeName,
			Column.Retentive,
			Column.RemoteAccess,
			Column.Comment);

	public static class Numeric extends DataTagPrintTable {
	}

	public static class Extended extends DataTagPrintTable {
	}

	public static class Special extends DataTagPrintTable {
	}

	static {
		columnsByClass.put(DataTagPrintTable.class, simpleColumns);
		columnsByClass.put(Numeric.class, numericColumns);
		columnsByClass.put(Extended.class, extendedColumns);
		columnsByClass.put(Special.class, specialColumns);
	}

	private static Class<? extends DataTagPrintTable> rowClass(boolean numeric, boolean extended) {
		return numeric ? (extended ? Special.class : Numeric.class) : (extended ? Extended.class : DataTagPrintTable.class);
	}

	public static String[] getHeaders(boolean numeric, boolean extended) {
		return columnTitlesOf(rowClass(numeric, extended));
	}

	public static Integer[] getColumnWidths(boolean numeric, boolean extended) {
		return columnWidthsOf(rowClass(numeric, extended));
	}

	public static Vector<DataTagPrintTable> getBooleanRows(AdcProject project) {
		return createRows(DataTagPrintTable.class, project, new int[] {14});
	}

	public static Vector<Numeric> getIntegerRows(AdcProject project) {
		return createRows(Numeric.class, project, new int[] {43, 23, 53, 33, 173, 103, 93});
	}

	public static Vector<DataTagPrintTable> getFloatRows(AdcProject project) {
		return createRows(DataTagPrintTable.class, project, new int[] {63});
	}

	public static Vector<Extended> getStringRows(AdcProject project) {
		return createRows(Extended.class, project, new int[] {113});
	}

	public static Vector<Special> getStructRows(AdcProject project) {
		return createRows(Special.class, project, new int[] {200});
	}
}
