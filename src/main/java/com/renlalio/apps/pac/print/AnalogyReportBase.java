/*
 * Base of the rows of printed tag reports and of the project comparison report. A row holds one
 * value per column. The tag tables register, per row class, the tag database columns they print;
 * the static helpers give the headings and relative widths of those columns and build one row per
 * tag, each cell holding the tag's value for that column as text. Subclasses may mark rows that
 * open or close a group, align columns and colour cells by comparison result.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.TagDatabaseTableModel.Column;

public abstract class AnalogyReportBase extends TableRow {

	/**
	 * The tag database columns each row class prints, registered by the class itself.
	 */
	protected static final Map<Class<?>, List<Column>> columnsByClass = new HashMap<>();

	private Object[] cells = new Object[0];

	/**
	 * The headings of the columns registered for the class.
	 */
	public static String[] columnTitlesOf(Class<?> rowClass) {
		return columnsOf(rowClass).stream().map(Column::getColumnHeading).toArray(String[]::new);
	}

	/**
	 * Relative widths of the registered columns: names and comments get more room than flags and
	 * numbers.
	 */
	public static Integer[] columnWidthsOf(Class<?> rowClass) {
		return columnsOf(rowClass).stream().map(AnalogyReportBase::widthOf).toArray(Integer[]::new);
	}

	private static Integer widthOf(Column column) {
		switch (column) {
		case Tagname:
		case Comment:
			return 25;
		case TypeName:
		case IOAddress:
		case SysId:
		case InitValue:
		case InitForceValue:
		case WiringLabel:
			return 14;
		default:
			return 9;
		}
	}

	private static List<Column> columnsOf(Class<?> rowClass) {
		List<Column> columns = columnsByClass.get(rowClass);
		return columns != null ? columns : new ArrayList<>();
	}

	/**
	 * One row of the class per tag, with the tag's value in each registered column.
	 */
	public static <T extends AnalogyReportBase> Vector<T> createRows(Class<T> rowClass, AdcProject project, List<AdcTag> tags) {
		Vector<T> rows = new Vector<>();
		List<Column> columns = columnsOf(rowClass);
		for (AdcTag tag : tags) {
			T row;
			try {
				row = rowClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			row.setColumnCount(columns.size());
			for (int i = 0; i < columns.size(); ++i) {
				row.setCellValue(format(columns.get(i).getValue(tag)), i);
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * One row of the class for each tag of the project whose data type is one of the given types,
	 * in the project's tag order.
	 */
	public static <T extends AnalogyReportBase> Vector<T> createRows(Class<T> rowClass, AdcProject project, int[] dataTypes) {
		List<AdcTag> tags = new ArrayList<>();
		for (AdcTag tag : project.getTags()) {
			for (int type : dataTypes) {
				if (tag.getDataType() == type) {
					tags.add(tag);
					break;
				}
			}
		}
		return createRows(rowClass, project, tags);
	}

	/**
	 * The printed text of a value: flags print as Yes or No, a missing value as nothing.
	 */
	protected static String format(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "Yes" : "No";
		}
		return value.toString();
	}

	protected AnalogyReportBase() {
	}

	/**
	 * A row holding the given values, printed as text.
	 */
	protected AnalogyReportBase(Object... values) {
		setColumnCount(values.length);
		for (int i = 0; i < values.length; ++i) {
			cells[i] = format(values[i]);
		}
	}

	public void setColumnCount(int count) {
		Object[] old = cells;
		cells = new Object[count];
		System.arraycopy(old, 0, cells, 0, Math.min(old.length, count));
	}

	public void setCellValue(Object value, int column) {
		if (column >= cells.length) {
			setColumnCount(column + 1);
		}
		cells[column] = value;
	}

	@Override
	public int getColumnCount() {
		return cells.length;
	}

	@Override
	public Object getColumnValue(int column) {
		return column >= 0 && column < cells.length ? cells[column] : null;
	}

	/**
	 * True for the first row of a group of rows that belong together; false by default.
	 */
	public boolean isFirstRow() {
		return false;
	}

	/**
	 * True for the last row of a group of rows that belong together; false by default.
	 */
	public boolean isLastRow() {
		return false;
	}

	public AppSettings.Alignment getColumnAlignment(int column) {
		return AppSettings.Alignment.left;
	}

	/**
	 * The comparison result a cell is coloured by; null for plain report rows.
	 */
	public ProjectAnalogy.AnalogyType getColumnType(int columnIndex) {
		return null;
	}
}
