/*
 * The printed tables of I/O tags: discrete inputs and outputs with the basic columns, analog
 * inputs and outputs with the value columns. Each row is one tag.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagDatabaseTableModel.Column;

public class TagPrintTable extends AnalogyReportBase {

	public static final List<Column> basicColumns = Arrays.asList(
			Column.Tagname,
			Column.IOAddress,
			Column.WiringLabel,
			Column.ModBusStart,
			Column.Forceable,
			Column.InitForced,
			Column.InitForceValue,
			Column.RemoteAccess,
			Column.Comment);

	public static final List<Column> valueColumns = Arrays.asList(
			Column.Tagname,
			Column.TypeName,
			Column.IOAddress,
			Column.WiringLabel,
			Column.Retentive,
			Column.InitValue,
			Column.ModBusStart,
			Column.ModBusEnd,
			Column.RemoteAccess,
			Column.Comment);

	/**
	 * The analog tables are registered under this subclass, so one registry key holds each column
	 * list.
	 */
	public static class Analog extends TagPrintTable {
	}

	static {
		columnsByClass.put(TagPrintTable.class, basicColumns);
		columnsByClass.put(Analog.class, valueColumns);
	}

	public static String[] getHeaders(boolean analog) {
		return columnTitlesOf(analog ? Analog.class : TagPrintTable.class);
	}

	public static Integer[] getColumnWidths(boolean analog) {
		return columnWidthsOf(analog ? Analog.class : TagPrintTable.class);
	}

	public static Vector<TagPrintTable> getDiscreteInputRows(AdcProject project) {
		return createRows(TagPrintTable.class, project, new int[] {11});
	}

	public static Vector<TagPrintTable> getDiscreteOutputRows(AdcProject project) {
		return createRows(TagPrintTable.class, project, new int[] {12});
	}

	public static Vector<Analog> getAnalogInputRows(AdcProject project) {
		return createRows(Analog.class, project, new int[] {41, 61});
	}

	public static Vector<Analog> getAnalogOutputRows(AdcProject project) {
		return createRows(Analog.class, project, new int[] {42});
	}
}
