/*
 * Builds per-channel configuration tables for an IO module panel and reads the edited values back.
 * A subclass first registers each ExtendedTable through an addTable variant, which creates a
 * ChannelTable holding headers, one editor per column and a list of rows. The add*Column calls
 * then append columns left to right, and commitTables hands everything to fillTable. The
 * configureTable override initialises the channel selector before the base setup runs. After
 * editing, getBytesByName, getIntsByName, getTableBytes and getTableInts read the current cells
 * row by row, and collectTagValues and writeTo pair each tag column's cells with the AdcTag
 * assigned to that row.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.CheckBoxHeaderRenderer;
import com.renlalio.apps.ui.ToggleCheckBox;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.CellValue;
import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.TagDictionary;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public abstract class ModuleTagTable extends ConfigPanel {
	/**
	 * Maps the integer tag data type codes taken by addTagColumns to the DataType given to the
	 * name picker; a code not listed here yields null from get.
	 */
	private static final HashMap<Integer,DataType> typeCodes = new HashMap<>();
	static {
		typeCodes.put(11, DataType.DISCRETE_IN);
		typeCodes.put(12, DataType.DISCRETE_OUT);
		typeCodes.put(21, DataType.ANALOG16_IN);
		typeCodes.put(22, DataType.ANALOG16_OUT);
		typeCodes.put(41, DataType.ANALOG32_IN);
		typeCodes.put(42, DataType.ANALOG32_OUT);
		typeCodes.put(61, DataType.ANALOGF32_IN);
	}

	/**
	 * Turns one table cell value into the byte that readColumnBytes stores for that row.
	 */
	private interface ByteConverter {
		public byte convert(Object toConvert);
	}
	/**
	 * Collects one table's column definitions before the table is filled. Every add* call after
	 * the constructor appends a header, an editor in columnModels at the same position, and one
	 * cell to each affected row, so the cells in a row follow the order of the add calls.
	 */
	private class ChannelTable {
		private class RawColumn {
			private List<Integer> values = new ArrayList<>();
			private Integer rowIndex = -1;
			/**
			 * Picks this column's entries out of an interleaved array with nTable entries per row:
			 * entry i is values[nTable*i+position], so values {1,9,2,8} with nTable 2 and position
			 * 1 give [9, 8].
			 */
			private RawColumn(int[] values, int nTable, int position) {
				int nch = values.length / nTable;
				for(int i = 0; i < nch; ++i) {
					this.values.add(values[nTable*i+position]);
				}
			}
			/**
			 * Marks a column that is shown in the table; index is its table column.
			 */
			private RawColumn(int index) {
				rowIndex = index;
			}
		}
		/**
		 * Check-box column whose checked rows always form one block starting at row 0, so
		 * selecting a channel also selects every channel before it; the header box labelled All
		 * checks or clears the whole block.
		 */
		private class ChannelSelectColumn extends CheckBoxHeaderRenderer {
			private byte[] onOffBytes;
			private boolean allowNone;
			private ChannelSelectColumn(int index, byte[] onOffBytes, boolean allowNone) {
				super(ChannelTable.this.table, index, "All", ToggleCheckBox.ToggleStyle.checkStyle, null, null);
				this.onOffBytes = onOffBytes;
				this.allowNone = allowNone;
			}
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only edits in this column matter, and propagation runs first so the header state
				// is computed from the rows after propagation.
				if(e.getColumn() == getColumn()) {
					propagateValue(e.getFirstRow());
					updateCheckState();
					// Unless allowNone is set, an empty selection is refused: the user is told,
					// and the edited row is set back to checked.
					if(!hasAnyChecked() && !allowNone) {
						JOptionPane.showMessageDialog(ModuleTagTable.this, "At least channel 1 must be selected", "Error", JOptionPane.ERROR_MESSAGE);
						table.setValueAt(true, e.getFirstRow(), e.getColumn());
					}
				}
			}
			@Override
			protected boolean setAllChecked(boolean val) {
				// Checking all only needs the last row set and clearing only needs row 0 cleared,
				// because the resulting column edit is propagated; with 8 rows, val true sets row
				// 7.
				int line = val ? table.getRowCount()-1 : 0;
				table.setValueAt(val, line, getColumn());
				return true;
			}
			/**
			 * Applies row line's new state to the rest of the column by calling updateValue on the
			 * EditorField cells in the model's data vector, then fires one update for the range.
			 * With 4 rows, checking row 2 turns rows 0 and 1 on, and unchecking row 1 turns rows 2
			 * and 3 off. A negative row index is ignored.
			 */
			private void propagateValue(int line) {
				if(line<0) return;
				final DefaultTableModel model = (DefaultTableModel)table.getModel();
				final Vector dataVector = model.getDataVector();
				final int tag = getColumn();
				final boolean tagOn = (boolean)table.getValueAt(line, tag);
				// checking a row checks all rows above it, unchecking clears all rows below it
				int first = tagOn ? 0 : line+1;
				int last = tagOn ? line : dataVector.size();
				for(int i=first; i<last; ++i) {
					((EditorField)((Vector)dataVector.get(i)).get(tag)).updateValue(tagOn);
				}
				model.fireTableRowsUpdated(first, last);
			}
			/**
			 * Puts the header box on the filled table's column again, since filling the table
			 * replaces its columns, and shows the rows' state in it.
			 */
			private void init() {
				int viewColumn = table.convertColumnIndexToView(getColumn());
				if (viewColumn >= 0) {
					table.getColumnModel().getColumn(viewColumn).setHeaderRenderer(this);
				}
				updateCheckState();
			}
			/**
			 * Encodes each row as onOffBytes[0] when checked and onOffBytes[1] when not, one byte
			 * per row in row order.
			 */
			protected byte[] getBytes() {
				return readColumnBytes(getColumn(), new ByteConverter() {
					public byte convert(Object toConvert) {
						return (Boolean)toConvert ? onOffBytes[0] : onOffBytes[1];
					}
				});
			}
		}
		/**
		 * Integer column backed either by a shown table column, with rowIndex holding its column
		 * index, or by the values stored at construction for a name given as null; stored values
		 * are returned unchanged, so hidden entries survive a round trip.
		 */
		private class ValueColumn {
			private List<Integer> values = new ArrayList<>();
			private Integer rowIndex = -1;
			private ValueColumn(int[] values, int nTable, int position) {
				int nch = values.length / nTable;
				for(int i = 0; i < nch; ++i) {
					this.values.add(values[nTable*i+position]);
				}
			}
			private ValueColumn(int index) {
				rowIndex = index;
			}
			/**
			 * Returns the stored list while rowIndex is still -1; otherwise reads the current
			 * cells of the shown column from top to bottom.
			 */
			private List<Integer> getValues() {
				if(rowIndex<0) {
					return values;
				}
				List<Integer> values = new ArrayList<>();
				int ch = table.getRowCount();
				for(int i = 0; i < ch; ++i) {
					values.add((Integer)table.getValueAt(i, rowIndex));
				}
				return values;
			}
		}
		/**
		 * Table column index to the AdcTag for each row of that column; the TreeMap keeps the
		 * columns in ascending order for collectEntries and writeTo.
		 */
		private Map<Integer,List<AdcTag>> tagColumns = new TreeMap<>();
		private ExtendedTable table;
		private List<List<Object>> rows = new ArrayList<>();
		private Vector<String> headers = new Vector<>();
		private List<EditorField> columnModels = new ArrayList<>();
		private ChannelSelectColumn selector = null;
		private List<ValueColumn> valueColumns = new ArrayList<>();
		private List<RawColumn> rawColumns = new ArrayList<>();
		/**
		 * Header name to table column index for named status, int, raw and value columns, used by
		 * getByteColumn and getIntColumn; a repeated name keeps the last index.
		 */
		private Map<String, Integer> columnIndexes = new HashMap<>();
		private java.util.List<Integer> headerIndexes = new ArrayList<>();
		/**
		 * Starts with the main column only, edited by a ValueTextField.
		 */
		private ChannelTable(ExtendedTable table, String mainHeader) {
			this.table = table;
			headers.add(mainHeader);
			columnModels.add(new ValueTextField(0));
			headerIndexes.add(1);
		}
		/**
		 * moreHeaders[0] names the main column (default Point), and any further entries name tag
		 * columns (default a single User Tagname); tags are filtered by type and spread over those
		 * columns.
		 */
		private ChannelTable(List<AdcTag> tags, ExtendedTable table, int type, String... moreHeaders) {
			this(table, moreHeaders.length > 0 ? moreHeaders[0] : "Point"); // calls the other constructor
			addTagColumns(tags, type, moreHeaders.length > 1 ? Arrays.copyOfRange(moreHeaders, 1, moreHeaders.length) : new String[]{"User Tagname"});
			IntStream.range(2, moreHeaders.length).forEach(i -> headerIndexes.add(i));
		}
		private List<Object> getRow(int index) {
			while(rows.size() <= index) rows.add(new ArrayList<>());
			return rows.get(index);
		}
		/**
		 * Adds a status-bits tag name column with nPoint empty CellValue cells, registered under
		 * header so it can be read back by name.
		 */
		private void addStatusColumn(String header, int nPoint) {
			TagNamePicker picker = new TagNamePicker(getTagNameDictionary(), new DataTypeMap(DataType.STATUS_BITS, false),true);
			picker.getTextField().setDisplayWidth(8);
			columnIndexes.put(header, headers.size());
			headers.add(header);
			columnModels.add(picker);
			for(int i = 0; i < nPoint; ++i) {
				getRow(i).add(new CellValue());
			}
		}
		/**
		 * All headers share one picker built for the DataType mapped from type; only tags whose
		 * data type code equals type are kept, in list order.
		 */
		private void addTagColumns(List<AdcTag> tags, int type, String... headers) {
			DataType intype = typeCodes.get(type);
			TagNamePicker picker = new TagNamePicker(ProjectContext.getTagDictionary(), new DataTypeMap(intype, false), true);
			picker.getTextField().setDisplayWidth(8);
			for(String header : headers) {
				this.headers.add(header);
				this.columnModels.add(picker);
			}
			List<AdcTag> subset = new ArrayList<>();
			for(AdcTag tag : tags) {
				if(tag.getDataType() == type) {
					subset.add(tag);
				}
			}
			distributeTags(subset, headers.length);
		}
		private void addStatusItems(List<AdcIoStatusItem> ios, String header) {
			// A null or empty list adds nothing, not even the header.
			if(ios == null || ios.isEmpty()) return;
			headerIndexes.add(headers.size());
			headers.add(header);
			TagDictionary nameDict = getTagNameDictionary();
			TagNamePicker picker = new TagNamePicker(nameDict, new DataTypeMap(DataType.STATUS_BITS, false), true);
			picker.getTextField().setDisplayWidth(8);
			columnModels.add(picker);
			List<AdcTag> tags = new ArrayList<>();
			for(AdcIoStatusItem filterIo : ios) {
				// Each status item's tag is looked up in the tag name dictionary by the item's
				// reference name.
				tags.add(nameDict.getTagByIoAddress(filterIo.getRefName()));
			}
			distributeTags(tags, 1);
		}
		/**
		 * Deals tags round-robin over the last nHeaders columns, sending tag i*nHeaders+k to row
		 * i, column k. With 5 tags and 2 columns, rowCount is 2 and the fifth tag is not shown. IO
		 * placeholder tags show an empty name but stay in tagColumns, so each row keeps its tag.
		 */
		private void distributeTags(List<AdcTag> tags, int nHeaders) {
			// the tag columns are the last nHeaders headers
			int startTagColumn = headers.size() - nHeaders;
			int rowCount = tags.size()/nHeaders;
			for(int k = 0; k < nHeaders; ++k) {
				List<AdcTag> column = new ArrayList<>();
				for(int i = 0; i < rowCount; ++i) {
					AdcTag tag = tags.get(i*nHeaders+k);
					column.add(tag);
					String displayedTagName = tag.isIOPlaceholder() ? "" : tag.getTagName();
					getRow(i).add(displayedTagName);
				}
				tagColumns.put(startTagColumn+k, column);
			}
		}
		/**
		 * onOffBytes holds the current byte for each channel, and selected holds the on byte at
		 * index 0 and the off byte at index 1; a row starts checked when its byte equals the on
		 * byte. Null or empty onOffBytes adds no column and leaves selector null.
		 */
		private void addBitColumn(byte[] onOffBytes, byte[] selected, boolean allowNone) {
			if(onOffBytes != null && onOffBytes.length > 0) {
				headers.add("Ch. Select");
				selector = new ChannelSelectColumn(headers.size()-1, selected, allowNone);
				columnModels.add(new CheckBoxEditor(0));
				int nRows = onOffBytes.length;
				for(int i = 0; i < nRows; ++i) {
					getRow(i).add(onOffBytes[i] == selected[0]);
				}
			}
		}
		/**
		 * Adds a combo-box column that shows statuses for the matching codes, with one Integer
		 * cell per entry; a null or empty list adds no column.
		 */
		private void addIntColumn(List<Integer> integers, String statusExtension, List<String> statuses, List<Integer> codes) {
			ValueComboBox box = new ValueComboBox(statuses, codes);
			if(integers == null || integers.isEmpty()) return;
			columnIndexes.put(statusExtension, headers.size());
			headers.add(statusExtension);
			columnModels.add(box);
			int nRows = integers.size();
			for(int i = 0; i < nRows; ++i) {
				int status = integers.get(i);
				getRow(i).add(status);
			}
		}
		/**
		 * Spreads an interleaved array over names.length columns: row j of column i is
		 * integers[names.length*j+i], so 2 names and 6 ints give each column 3 rows. A null name
		 * hides that column and keeps its entries in a RawColumn, and newPos advances only for
		 * shown columns, so it tracks headers.size().
		 */
		private void addRawColumns(int[] integers, String... names) {
			if(integers == null || integers.length <= 0 || names == null || names.length <= 0) return;
			int newPos = headers.size();
			for(int i = 0; i < names.length; ++i) {
				if(names[i] != null) {
					columnIndexes.put(names[i], headers.size());
					headers.add(names[i]);
					rawColumns.add(new RawColumn(newPos++));
					columnModels.add(new NumberField());
					int nTable = integers.length / names.length;
					for(int j = 0; j < nTable; ++j) {
						getRow(j).add(integers[names.length*j+i]);
					}
				} else {
					rawColumns.add(new RawColumn(integers, names.length, i));
				}
			}
		}
		/**
		 * Uses the same layout as addRawColumns, but keeps the columns so getValueColumnInts can
		 * rebuild the full array, hidden columns included.
		 */
		private void addValueColumns(int[] integers, String... names) {
			if(integers == null || integers.length <= 0 || names == null || names.length <= 0) return;
			int newPos = headers.size();
			for(int i = 0; i < names.length; ++i) {
				if(names[i] != null) {
					columnIndexes.put(names[i], headers.size());
					headers.add(names[i]);
					valueColumns.add(new ValueColumn(newPos++));
					columnModels.add(new NumberField());
					int nTable = integers.length / names.length;
					for(int j = 0; j < nTable; ++j) {
						getRow(j).add(integers[names.length*j+i]);
					}
				} else {
					valueColumns.add(new ValueColumn(integers, names.length, i));
				}
			}
		}
		private void commit() {
			fillTable(table, headers, columnModels, rows, headerIndexes);
		}
		/**
		 * Initialises the selector, if one exists, once the table has been filled.
		 */
		private void start() {
			if(null != selector) selector.init();
		}
		private Set<Integer> getTagColumnKeys() {
			return tagColumns.keySet();
		}
		private byte[] getSelectorBytes() {
			return selector != null ? selector.getBytes() : null;
		}
		private byte[] getByteColumn(String colName) {
			if(columnIndexes.containsKey(colName)) {
				int colIndex = columnIndexes.get(colName);
				// Each Integer cell is narrowed to its low 8 bits, so 300 becomes 44; a name that
				// was never added gives null.
				return colIndex<0 ? null : readColumnBytes(colIndex, new ByteConverter() {
					public byte convert(Object toConvert) {
						Integer integer = (Integer)toConvert;
						return integer.byteValue();
					}
				});
			}
			return null;
		}
		/**
		 * Reads the current Integer cells of the named column, one per table row; a name that was
		 * never added gives null.
		 */
		private int[] getIntColumn(String colName) {
			if(columnIndexes.containsKey(colName)) {
				int column = columnIndexes.get(colName);
				if(column >= 0) {
					int ch = table.getRowCount();
					int[] selection = new int[ch];
					for(int i=0; i<ch; ++i) {
						selection[i] = (Integer)table.getValueAt(i, column);
					}
					return selection;
				}
			}
			return null;
		}
		/**
		 * Rebuilds the interleaved array that addValueColumns took, row by row and then column by
		 * column, using edited cells for shown columns and stored values for hidden ones. With
		 * names {A, null} and ints {1,9,2,8}, editing A in row 0 to 5 gives {5,9,2,8}. The row
		 * count comes from the first column, so all columns are expected to have the same length;
		 * with no value columns the result is null.
		 */
		private int[] getValueColumnInts() {
			List<List<Integer>> values = valueColumns.stream().map(v -> v.getValues()).collect(Collectors.toList());
			if(values.isEmpty()) return null;
			int nRow = values.get(0).size();
			Stream<Integer> nCh = IntStream.range(0, nRow).mapToObj(i ->
			IntStream.range(0, values.size()).mapToObj(j -> values.get(j).get(i)))
			.flatMap(s -> s);
			List<Integer> selectedInt = nCh.collect(Collectors.toList());
			int[] selectionInt = new int[selectedInt.size()];
			IntStream.range(0, selectionInt.length).forEach(k -> selectionInt[k] = selectedInt.get(k));
			return selectionInt;
		}
		/**
		 * Appends one entry per row and tag column, rows outermost, pairing the row's AdcTag with
		 * the editor in that cell; each tag list must cover every table row.
		 */
		private void collectEntries(List<AbstractMap.SimpleEntry<AdcAbstractTag,EditorField>> result) {
			DefaultTableModel model = (DefaultTableModel)table.getModel();
			Vector dataVector = model.getDataVector();
			int chCount = dataVector.size();
			for(int i=0; i<chCount; ++i) {
				for(Integer col : getTagColumnKeys()) {
					EditorField val = (EditorField)((Vector)dataVector.get(i)).get(col);
					result.add(new AbstractMap.SimpleEntry<>(tagColumns.get(col).get(i), val));
				}
			}
		}
		/**
		 * Hands every tag column of this table to commitTableEdits as parallel lists of table,
		 * column index and tag list.
		 */
		private void writeTo(ModuleConfigDialog.TagRenameEdit ci) {
			List<ExtendedTable> tables = new ArrayList<>();
			List<Integer> columns = new ArrayList<>();
			List<List<AdcTag>> tags = new ArrayList<>();
			for(Integer col : getTagColumnKeys()) {
				tables.add(table);
				columns.add(col);
				tags.add(tagColumns.get(col));
			}
			commitTableEdits(ci, tables, columns, tags);
		}
		private byte[] readColumnBytes(int colIndex, ByteConverter converter) {
			int nRow = table.getRowCount();
			byte[] rv = new byte[nRow];
			for(int i = 0; i < nRow; ++i) {
				rv[i] = converter.convert(table.getValueAt(i, colIndex));
			}
			return rv;
		}
	}
	protected ModuleTagTable() {
		super();
	}
	protected ModuleTagTable(boolean notification) {
		super(notification);
	}
	protected abstract AdcIoModule getModule();
	/**
	 * One ChannelTable per registered table; HashMap gives no fixed order when commitTables,
	 * collectTagValues and writeTo walk it. Except for getBytesByName and getIntsByName, the
	 * methods that take a table expect an addTable variant to have registered it first.
	 */
	private Map<ExtendedTable, ChannelTable> channelTables = new HashMap<>();
	/**
	 * Builds the headers as Point followed by the module's tag column names. With names {In, Out},
	 * copyOf gives {Point, User Tagname, null} and arraycopy turns that into {Point, In, Out}.
	 * With no names the array is just {Point}, so the table falls back to one User Tagname column.
	 */
	protected void addTableFromModule(ExtendedTable table) {
		AdcIoModule module = getModule();
		int type = AdcTagDefine.TagDataType.getEnumBySysIdType(module.getChannelDataType()).getTypeNumber();
		String[] pointHas = new String[]{"Point", "User Tagname"};
		String[] restHas = module.getTagColNames();
		// the module's column names follow "Point"
		String[] headers = Arrays.copyOf(pointHas, restHas.length + 1);
		System.arraycopy(restHas, 0, headers, 1, restHas.length);
		ChannelTable channel = new ChannelTable(TagUtil.collectIoTags(project, (AdcModule)module), table, type, headers);
		channelTables.put(table, channel);
	}
	/**
	 * Fills one User Tagname column from the IO tags the project holds for the module, keeping
	 * only tags of the given type.
	 */
	protected void addTable(ExtendedTable table, int type, String mainHeader) {
		ChannelTable channel = new ChannelTable(TagUtil.collectIoTags(project, (AdcModule)getModule()), table, type, mainHeader);
		channelTables.put(table, channel);
	}
	@SuppressWarnings("unchecked")
	protected void addTableWithTags(ExtendedTable table, int type, List<? extends AdcAbstractTag> tags, String mainHeader) {
		channelTables.put(table, new ChannelTable((List<AdcTag>) tags, table, type, mainHeader));
	}
	/**
	 * Creates a table with only the main column; tag columns can be added later through
	 * addTagColumns.
	 */
	protected void addTable(ExtendedTable table, String mainHeader) {
		channelTables.put(table, new ChannelTable(table, mainHeader));
	}
	@SuppressWarnings("unchecked")
	protected void addTagColumns(List<? extends AdcAbstractTag> tags, int type, ExtendedTable table, String... headers) {
		channelTables.get(table).addTagColumns((List<AdcTag>) tags, type, headers);
	}
	protected void addStatusColumn(ExtendedTable table, String extension, int nPoint) {
		channelTables.get(table).addStatusColumn(extension, nPoint);
	}
	protected TagDictionary getTagNameDictionary() {
		return project.getTagnameDictionary();
	}
	protected void addStatusItems(ExtendedTable table, List<AdcIoStatusItem> ios, String name) {
		channelTables.get(table).addStatusItems(ios, name);
}
	/**
	 * By default an empty channel selection is refused.
	 */
	protected void addBitColumn(ExtendedTable table, byte[] onOffVal, byte[] onVal) {
		addBitColumn(table, onOffVal, onVal, false);
	}
	protected void addBitColumn(ExtendedTable table, byte[] onOffVal, byte[] onVal, boolean allowNone) {
		channelTables.get(table).addBitColumn(onOffVal, onVal, allowNone);
	}
	// columnNames will be parallel to value (may have null values to signal don't add)
	protected void addRawColumns(ExtendedTable table, int[] value, String[] columnNames) {
		channelTables.get(table).addRawColumns(value, columnNames);
	}
	protected void addValueColumns(ExtendedTable table, int[] value, String[] columnNames) {
		channelTables.get(table).addValueColumns(value, columnNames);
	}
	protected void addIntColumn(ExtendedTable table, String statusExtension, int[] integers, List<String> statuses, List<Integer> codes) {
		if(integers == null || integers.length <= 0) return;
		channelTables.get(table).addIntColumn(IntStream.of(integers).boxed().collect(Collectors.toList()), statusExtension, statuses, codes);
	}
	/**
	 * Bytes are widened with their sign, so 0xFF becomes -1 before it is matched against codes.
	 */
	protected void addByteColumn(ExtendedTable table, String statusExtension, byte[] integers, List<String> statuses, List<Integer> codes) {
		if(integers == null || integers.length <= 0) return;
		channelTables.get(table).addIntColumn(IntStream.range(0, integers.length).mapToObj(i -> (int)integers[i]).collect(Collectors.toList()), statusExtension, statuses, codes);
	}
	/**
	 * Must run after all columns have been added; each table is filled from the headers, editors
	 * and rows it collected.
	 */
	protected void commitTables() {
		for(ChannelTable table : channelTables.values()) {
			table.commit();
		}
	}
	@Override
	protected void addDefaultTags() {
		for(ChannelTable table : channelTables.values()) {
			for(int col : table.getTagColumnKeys()) {
				fillEmptyAddresses(table.table, col, table.tagColumns.get(col));
			}
		}
	}
	@Override
	protected void removeDefaultTags() {
		for(ChannelTable table : channelTables.values()) {
			for(int col : table.getTagColumnKeys()) {
				clearCellsByAddress(table.table, col, table.tagColumns.get(col));
			}
		}
	}
	protected byte[] getTableBytes(ExtendedTable table) {
		return channelTables.get(table).getSelectorBytes();
	}
	/**
	 * An unregistered table yields an empty array, while a registered table with an unknown name
	 * yields null.
	 */
	protected byte[] getBytesByName(ExtendedTable table,String name) {
		return channelTables.containsKey(table) ? channelTables.get(table).getByteColumn(name) : new byte[]{};
	}
	protected int[] getIntsByName(ExtendedTable table, String name) {
		return channelTables.containsKey(table) ? channelTables.get(table).getIntColumn(name) : new int[]{};
	}
	protected int[] getTableInts(ExtendedTable table) {
		return channelTables.get(table).getValueColumnInts();
	}
	protected void collectTagValues(List<AbstractMap.SimpleEntry<AdcAbstractTag,EditorField>> result) {
		for(ChannelTable table : channelTables.values()) {
			table.collectEntries(result);
		}
	}
	protected void writeTo(ModuleConfigDialog.TagRenameEdit ci) {
		for(ChannelTable table : channelTables.values()) {
			table.writeTo(ci);
		}
	}
	@Override
	protected void configureTable(ExtendedTable module, EditorField[] fields, List<Integer> headerIndexes) {
		// The selector is initialised before the base configuration runs.
		channelTables.get(module).start();
		super.configureTable(module, fields, headerIndexes);
	}
	/**
	 * Taken from ProjectContext when the instance is built; it supplies the module's IO tags and
	 * the tag name dictionary.
	 */
	private AdcProject project = ProjectContext.getProject();
}
