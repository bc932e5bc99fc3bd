/*
 * Holds editable working copies of a structure's fields as table rows and checks each edit against
 * nesting, array and element limits before applying it. Each row pairs a cloned field with an
 * integer value giving its display position. The list keeps insertion order, while inserts,
 * removals and moves only renumber the values. setStructure fills the rows from a structure, the
 * table edits them through setValueAt, and isRowsConsistent and getErrors compare the result with
 * the original fields. A trailing empty row sits at the end of the list; the constructor creates
 * it, and a new one is appended whenever the last row becomes a valid field.
 */
package unnamed;

import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * This class contains a table model consisting of rows
 * of {@link com.renlalio.common.model.structures.UDS.UDSField}.
 */
public class UdsDefinitionModel extends DefaultTableModel implements Destructible, HierarchicalTableModel, StyleModel {

	/**
	 * Compared with a chosen structure's depth plus one when a field type is set; recipe models
	 * set it to 2.
	 */
	static private int                             maxNestingDepth = 4;
	/**
	 * Limit on array rank; turning the array option on is refused when the field's rank plus one
	 * exceeds it.
	 */
	static private int                             maxArrayDimensions = 2;

	/**
	 * Structure being edited; null until setStructure, and while null the checks against existing
	 * tags and nested structures are skipped.
	 */
	private UDS                                    parentStructure;

	private String                                 kindLabel; // "UDS" or "Recipe"

	/**
	 * Original fields in structure order, left unchanged so the edited rows can be compared
	 * against them.
	 */
	private List<UDS.UDSField>                     structFields = new ArrayList<>();

	// Working copies of the fields, each paired with its position.
	// A null entry marks a removed row; the last entry is the empty row for a new field.
	private List<Map.Entry<UDS.UDSField,Integer>>  rows = new ArrayList<>();

	/**
	 * Set by setStructure; when true, the array option of rows that came from the structure can't
	 * be changed.
	 */
	private boolean                                parentIsArray;

	/**
	 * Makes the Array column read-only for every row.
	 */
	private boolean                                isRecipe;

	/**
	 * Enumeration of the columns in this table.
	 */
	public enum Column {
		Tagname          ("Name", String.class),
		TypeName         ("Type", String.class),
		Array            ("Array", Boolean.class),
		Elements         ("Elements", Integer.class),
		Retentive        ("Retentive", Boolean.class),
		StrLength        ("String Length", Integer.class),
		Comment          ("Comment", String.class),
		;

		private final String   ColumnHeading;
		private final Class<?> ColumnClass;

		private Column(String heading, Class<?> columnClass) {
			ColumnHeading = heading;
			ColumnClass   = columnClass;
		}

		/**
		 * Backs getColumnClass for the model column with this ordinal.
		 */
		private Class<?> getColumnClass() {
			return ColumnClass;
		}

		public String getHeading() {
			return ColumnHeading;
		}
	}

	/**
	 * Starts with only the trailing empty row, with value 0, which setStructure later renumbers
	 * past the structure's fields.
	 */
	public UdsDefinitionModel(boolean isRecipe) {
		this.isRecipe = isRecipe;
		if (isRecipe) {
			maxNestingDepth   = 2;
			kindLabel         = "Recipe";
		} else {
			maxNestingDepth   = 4;
			kindLabel         = "UDS";
		}

		insertRow(0, true);
	}

	/**
	 * Returns true when the rows differ from the structure fields.
	 */
	boolean isRowsConsistent() {
		// True when the entry count no longer matches one trailing row past the fields, the
		// trailing row has content, or any of the first entries is removed, edited or renumbered;
		// e.g. three fields and one deleted row leave three entries, so lastRowIndex 2 differs
		// from 3.
		int lastRowIndex = rows.size() - 1;
		Map.Entry<UDS.UDSField,Integer> lastRow = rows.get(lastRowIndex);

		return lastRowIndex != structFields.size() || lastRow != null && !lastRow.getKey().isEmpty()
		    || IntStream.range(0, structFields.size())
			.anyMatch(row -> {
				Map.Entry<UDS.UDSField, Integer> r = rows.get(row);

				// A removed, changed or moved field makes the rows differ.
				return r == null || !r.getKey().equals(structFields.get(row)) || r.getValue() != row;
			});
	}

	/**
	 * Collects the problems of the rows being edited.
	 *
	 * @return the row index and message of each problem
	 */
	List<Map.Entry<Integer,String>> getErrors() {
		// Removed (null) rows are skipped, and the trailing row only counts once it holds
		// something, so an untouched empty row raises no error.
		List<Map.Entry<Integer,String>> problems = new ArrayList<>();
		BiConsumer<Integer,String> addEntry = (value, errorMsg) ->
			problems.add(new AbstractMap.SimpleEntry<>(value, errorMsg));

		int rowCount = rows.size();

		for (int i = 0; i < rowCount; ++i) {
			Map.Entry<UDS.UDSField,Integer> e = rows.get(i);
			UDS.UDSField f = e != null ? e.getKey() : null;

			if (f != null) {
				String fieldName = f.getName().trim();

				if (!isLastRow(i) || !f.isEmpty()) {
					// Reports the index among non-removed rows rather than the list index i.
					int row = rowIndexOf(e.getValue());

					if ("".equals(fieldName)) {
						addEntry.accept(row, "The field name is missing");
					}
					if (f.isUnknownType()) {
						addEntry.accept(row, "A data type needs to be specified");
					}
				}
			}
		}

		return problems;
	}

	/**
	 * This method maps a row value to a row index, skipping removed rows.
	 * A value not found returns the number of remaining rows.
	 *
	 * @param value row value
	 * @return zero based row index
	 */
	int rowIndexOf(int value) {
		// Counts non-removed entries, in list order, before the one holding the value; e.g. list
		// values [2, null, 0, 1] and value 1 give 2.
		int row = 0;

		for (Map.Entry<UDS.UDSField,Integer> e : rows) {
			if (e == null) {
				continue;
			}

			if (e.getValue() == value) {
				break;
			}

			++row;
		}

		return row;
	}

	/**
	 * Maps a row index, skipping removed rows, to its row value. Index out of bounds returns -1.
	 *
	 * @param index zero based row index
	 * @return the row value
	 */
	int rowValue(int index) {
		// Walks the same order as rowIndexOf, so rowValue(rowIndexOf(v)) returns v for any value
		// present; with [2, null, 0, 1], index 1 gives 0.
		int row = 0;

		for (Map.Entry<UDS.UDSField,Integer> e : rows) {
			if (e == null) {
				continue;
			}

			if (row == index) {
				return e.getValue();
			}

			++row;
		}

		return -1;
	}

	/**
	 * Inserts a row with a new empty field.
	 *
	 * @param row            the value of the new row
	 * @param toBeAppended   tells if the row goes after the last row rather than before it
	 */
	void insertRow(int row, boolean toBeAppended) {
		// Without toBeAppended the new entry goes just before the trailing empty row, so that row
		// stays last in the list.
		int rowCount = rows.size();
		Map.Entry<UDS.UDSField,Integer> newField = new AbstractMap.SimpleEntry<>(new UDS.UDSField(), row);
		int index = toBeAppended ? rowCount : rowCount - 1;

		rows.add(index, newField);

		// Increment any value here larger or equal to the one just handled.
		for (Map.Entry<UDS.UDSField,Integer> e: rows) {
			// The new entry is skipped so it keeps the value it was given.
			if (e == null || e == newField) {
				continue;
			}

			int value = e.getValue();

			// Example: list values [0, 1, 2], with 2 the trailing row; insertRow(1, false) puts
			// the new entry at list index 2 with value 1, and the list values become [0, 2, 1, 3].
			if (value >= row) {
				e.setValue(value + 1);
			}
		}

		// The event carries the list index, not the value.
		fireTableRowsInserted(index, index);
	}

	/**
	 * Removes or clears the rows in the range [row1..row2], both ends inclusive,
	 * and adjusts the values of remaining rows accordingly.
	 *
	 * <pre>
	 *   For each removed row, all values greater than its value are reduced by one.
	 * </pre>
	 *
	 * @param row1       start row of range
	 * @param row2       end row of range
	 * @param delete     determines whether the rows really will be removed from the list or
	 *                   just replaced by null
	 */
	void removeRows(int row1, int row2, boolean delete) {
		// row1 and row2 are list indices, while the renumbering works on values; going from row2
		// down means that, when deleting, removing index i does not shift the indices still to be
		// visited.
		for (int i = row2; i >= row1; --i) {
			Map.Entry<UDS.UDSField,Integer> e = rows.get(i);
			int value = e.getValue();

			for (Map.Entry<UDS.UDSField,Integer> re : rows) {
				if (re == null) {
					continue;
				}

				int v = re.getValue();

				// Example: with values [0, 1, 2, 3], removing the entry with value 1 turns 2 and 3
				// into 1 and 2, closing the gap.
				if (v > value) {
					re.setValue(v - 1);
				}
			}

			if (delete) {
				rows.remove(i);
			} else {
				// A null placeholder keeps the list indices unchanged; getErrors, rowIndexOf,
				// rowValue and isRowsConsistent all skip or detect it.
				rows.set(i, null);
			}
		}

		if (delete) {
			fireTableRowsDeleted(row1, row2);
		} else {
			fireTableRowsUpdated(row1, row2);
		}
	}

	/**
	 * Moves the row having value row1 to row2 and shifts the values in between.
	 *
	 * @param row1 value of row to move from
	 * @param row2 value of row to move to
	 */
	void moveRow(int row1, int row2) {
		// The moved value lands just before the entry that held row2; e.g. with values 0 to 3,
		// moveRow(0, 3) gives 0 the value 2 and shifts 1 and 2 down to 0 and 1, while moveRow(3,
		// 1) gives 3 the value 1 and shifts 1 and 2 up to 2 and 3.
		for (Map.Entry<UDS.UDSField,Integer> e : rows) {
			if (e != null) {
				int value = e.getValue();

				if (value == row1) {
					e.setValue(row1 < row2 ? row2 - 1 : row2);
				} else if (row1 < row2 && value > row1 && value < row2) {
					e.setValue(value - 1);
				} else if (row1 > row2 && value < row1 && value >= row2) {
					e.setValue(value + 1);
				}
			}

			fireTableDataChanged();
		}
	}

	@Override
	public Class<?> getColumnClass(int i) {
		// Column index i is the Column constant with that ordinal, so columns follow the enum's
		// declaration order.
		return Column.values()[i].getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return Column.values().length;
	}

	@Override
	public String getColumnName(int i) {
		return Column.values()[i].getHeading();
	}

	@Override
	public int getRowCount() {
		// Includes removed (null) rows and the trailing empty row.
		return rows != null ? rows.size() : 0;
	}

	List<Map.Entry<UDS.UDSField,Integer>> getFieldEntries() {
		// Leaves out the trailing empty row; the new list holds the same entry objects, including
		// null placeholders, so changing an entry's field changes the model's row.
		return new ArrayList<>(rows.subList(0, rows.size() - 1));
	}

	/**
	 * Expects a model fresh from the constructor: structFields is only appended to, and the
	 * trailing entry is looked up at index rows, which holds only if it was the sole entry before.
	 * The second argument is stored as parentIsArray.
	 */
	void setStructure(UDS definition, boolean ignoreEmpty) {
		parentStructure = definition;
		parentIsArray   = ignoreEmpty;

		parentStructure.getChildren().forEach(
			f -> structFields.add((UDS.UDSField)f));

		int rows = structFields.size();

		// Generate field entries with a key being a clone of one of the matching structure fields.
		// Inserting at the front in reverse order leaves the entries in ascending order.
		IntStream.range(0, rows)
			 .map(i -> rows - i - 1)
			 .forEach(i -> this.rows.add(0,
			      new AbstractMap.SimpleEntry<>(new UDS.UDSField(structFields.get(i)), i)));

		// The trailing entry for a new field comes after all structure fields.
		this.rows.get(rows).setValue(rows);

		// Each field, including the trailing empty one, is given ProjectDataUtils.findStructure as
		// its name lookup through resolve.
		this.rows.forEach(e -> e.getKey ()
		                        .resolve(name -> ProjectDataUtils.findStructure(name)));

		fireTableDataChanged();
	}

	boolean isBeyondStructureFields(int row) {
		// Rows past the original field count are new fields; only these may change the array
		// option while parentIsArray is set.
		return row >= structFields.size();
	}

	boolean hasNullRows() {
		return rows.stream().anyMatch(r -> r == null);
	}

	boolean isLastRow(int row) {
		// Takes a list index and tests for the trailing empty row.
		return row + 1 == rows.size();
	}

	@Override
	public Object getValueAt(int r, int c) {
		// Removed rows show null in every column except Array, which shows false.
		Map.Entry<UDS.UDSField,Integer> kv = rows.get(r);
		UDS.UDSField f = kv != null ? kv.getKey() : null;

		switch (Column.values()[c]) {
		case Tagname:   return f == null ? null : f.getName();
		case TypeName:  {
			if (f == null) {
				return null;
			}

			String typeName = f.getStructName();

			// If it's not a structure then it is a basic data type so use that name rather.
			return typeName != null ? typeName : f.getBasicDataType();
		}
		case Array:     return f != null && f.isArrayType();
		// Only the first dimension is shown.
		case Elements:  return f != null && f.isArrayType() ? Integer.valueOf(f.getDimensions()[0]) : null;
		case Retentive: return f != null && f.isRetentiveAvailable() ? Boolean.valueOf(f.isRetentive()) : null;
		case StrLength: return f != null && f.isStringType() ? Integer.valueOf(f.getStrLength()) : null;
		case Comment:   return f == null ? null : f.getComment();
		}

		return null;
	}

	@Override
	public void setValueAt(Object value, int r, int c) {
		Map.Entry<UDS.UDSField,Integer> kv = rows.get(r);
		UDS.UDSField f = kv.getKey();

		Consumer<String> showAlert = msg -> JOptionPane.showMessageDialog(WindowUtils.activeWindow(),
			msg, kindLabel + " Definition Errors", JOptionPane.ERROR_MESSAGE);

		switch (Column.values()[c]) {
		case Tagname:   f.setName(value.toString().trim()); break;
		case TypeName: {
			// An Integer is taken as a basic data type number; any other value is read as a
			// structure name.
			if (value instanceof Integer) {
				int dataType = ((Integer)value).intValue();

				// Scalar types are refused when the field is an array, when the parent is an array
				// element type, or when an array-of-structure tag of the parent exists; the alert
				// is shown and the field is left unchanged.
				if (TagUtil.isScalarType(dataType)) {
					if (f.isArrayType()) {
						showAlert.accept("I/O data type is not allowed with array option set");
						break;
					}
					if (parentStructure != null) {
						if (ProjectDataUtils.isArrayElementType(parentStructure)) {
							showAlert.accept("I/O data type is not allowed with a parent structure of an array type");
							break;
						}
						if (TagUtil.getStructureTags(parentStructure.getName()).stream()
							    .anyMatch(t -> t.isArrayOfStructure())) {
							showAlert.accept("I/O data type is not allowed when an array tag of this structure exists");
							break;
						}
					}
				}

				// BASIC data type
				f.setTransformedDataType(dataType);
				f.setStructure(null);
				// Column 2 is Array, whose editability depends on the type just set.
				fireTableCellUpdated(r, 2);
				break;
			}

			// STRUCTURE name
			Structure structure = ProjectDataUtils.findStructure(value.toString());

			// A structure with any I/O field is refused under the same array conditions as a
			// scalar type.
			if (parentStructure != null && structure.testAny(fld -> fld.isIoType(), UDS.UDSField.class)) {
				String msg = "A child structure containing I/O data type is not allowed when ";

				if (f.isArrayType()) {
					showAlert.accept(msg + "the array option is enabled.");
					break;
				} else {
					if (TagUtil.getStructureTags(parentStructure.getName()).stream().anyMatch(t -> t.isArrayOfStructure())) {
						showAlert.accept(msg + "an array tag of this structure exists");
						break;
					}
				}
			}

			// Example: with maxNestingDepth 4, a structure of depth 4 gives newDepth 5 and is
			// refused; a recipe model, limited to 2, already refuses depth 2.
			int foundDepth = structure.getDepth();
			int newDepth   = foundDepth + 1;

			// Does the structure refer back to the one being edited?
			if (parentStructure != null && structure.isRecursive(parentStructure)) {
				showAlert.accept("The structure causes recursive structure reference");
				break;
			}

			Structure deepStruct = null;

			// Because of short-circuiting, the parent search runs only when the local depth
			// passes, so deepStruct stays null when the local limit alone fails and the message
			// falls back to the current structure.
			if (newDepth > maxNestingDepth
			 || parentStructure != null
			 && (deepStruct = ProjectDataUtils.findStructureDeeperThan(parentStructure, newDepth)) != null) {
				String deepName = deepStruct == null ? null : deepStruct.getName();

				showAlert.accept("The structure causes the nested structure depth to exceed the maximum of "
					+ maxNestingDepth + (deepName != null
						? " in " + kindLabel.toLowerCase() + " '" + deepName + "'"
						: " in current " + kindLabel.toLowerCase()));
				break;
			}

			// Only after every check passes does the field take the structure's type number and
			// the structure itself.
			f.setTransformedDataType(structure.getTagDataType().getTypeNumber());
			f.setStructure(structure);
		} break;
		case Array: {
			if (parentIsArray && !isBeyondStructureFields(r)) {
				// Existing fields keep their array option while tags of this structure exist.
				showAlert.accept("Change to array option is not allowed when a tag of this structure exists");
				break;
			}

			boolean isArray = (Boolean)value;

			if (isArray) {
				// Example: a field of rank 2 gives newRank 3, above maxArrayDimensions 2, so the
				// option is refused; turning the option off is never checked.
				int newRank     = f.getRank() + 1;
				Structure deepest = null;

				if (newRank > maxArrayDimensions
				 || parentStructure != null
				 && (deepest = ProjectDataUtils.findStructureExceedingRank(parentStructure, newRank)) != null) {
					String deepName = deepest == null ? null : deepest.getName();

					showAlert.accept("The number of array dimensions exceeds the maximum of "
						+ maxArrayDimensions + " in "
						+ (deepName != null ? kindLabel + " '" + deepName + "'" : "this " + kindLabel));
					break;
				}
			}

			f.setArrayType(isArray);

			// Elements is refreshed because its value and editability follow the array option.
			fireTableCellUpdated(r, Column.Elements.ordinal());
		} break;
		case Elements: {
			// Clearing the cell leaves the dimensions as they are.
			if (value == null) {
				break;
			}

			// 0xFFFF is 65535 elements in total.
			final int MAX_ELEMENTS = 0xFFFF;

			// Example: 300 new elements times a getElementCount(false) of 300 gives 90000, above
			// the limit.
			int elementCount = (Integer)value * f.getElementCount(false);

			// Check the total number of elements against the limit.
			String maxDataType = "The total number of array elements exceeds the maximum of " + MAX_ELEMENTS + " in ";
			List<Structure> exceptions = null;
			String arrName;
			boolean broadOverflow = elementCount > MAX_ELEMENTS;

			if (broadOverflow || parentStructure != null
			 && !(exceptions = ProjectDataUtils.findStructuresExceedingElements(parentStructure, elementCount)).isEmpty()) {
				// exceptions is null only when the local count alone overflowed, which selects the
				// wording for this UDS or Recipe; otherwise the offending structure names are
				// joined with quotes.
				arrName = exceptions == null ? null : exceptions.stream().map(s -> s.getName())
						                                         .collect(Collectors.joining("', '"))
						                   ;
				showAlert.accept(maxDataType + (arrName != null ? kindLabel + " '"
							 + arrName + "'" : "this " + kindLabel));
				break;
			}

			// Each existing array tag of the parent multiplies its own dimensions onto
			// elementCount; e.g. 100 elements in a tag of 1000 gives 100000 and names that tag.
			if (parentStructure != null && !(arrName = TagUtil.getStructureTags(parentStructure.getName()).stream()
						.filter(s -> s.isArrayTag() && IntStream.of(s.getDimensions()).reduce(elementCount, (a, b) -> a * b) > MAX_ELEMENTS)
						.map(s -> s.getTagName()).collect(Collectors.joining("', '"))).isEmpty()) {
				showAlert.accept(maxDataType + "tag(s) '" + arrName + "'");
				break;
			}

			// The field keeps a single dimension holding the new count.
			f.setDimensions(new int[] { (Integer)value });
		} break;
		case Retentive: {
			// Null, which the column shows for fields without the option, is ignored.
			if (value != null) {
				f.setRetentive((Boolean)value);
			}
		} break;
		case StrLength: {
			if (value != null) {
				f.setStrLength((Integer)value);
			}
		} break;
		case Comment:   {
			f.setComment(value.toString());
		} break;
		}

		// Runs after every edit, including one refused with an alert, since break only leaves the
		// switch. The new value is one above the highest present, so it sorts after all rows; with
		// none present, orElse(-1) gives 0.
		if (r + 1 == rows.size() && f.isValid()) {
			// The last row now holds a valid field, so append a new empty row.
			int max = rows.stream()
			              .filter(e -> e != null)
			              .mapToInt(e -> e.getValue())
			              .max().orElse(-1);

			insertRow(max + 1, true);
		}
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		// Removed rows are never editable; Array needs a known, non-I/O type and a non-recipe
		// model, and Elements follows the Array cell's value.
		Column col = Column.values()[c];

		Map.Entry<UDS.UDSField,Integer> kv = rows.get(r);
		UDS.UDSField f = kv != null ? kv.getKey() : null;

		return f != null && (col == Column.Array ? !f.isUnknownType() && !f.isIoType() && !isRecipe
				: col == Column.Retentive ? f.isRetentiveAvailable()
				: col == Column.StrLength ? f.isStringType()
				: col == Column.Elements  ? (Boolean)getValueAt(r, Column.Array.ordinal())
				: true);
	}

	private static final Color backgroundColor  = Color.white;
	/**
	 * One static white style shared by every cell of every instance.
	 */
	private static final CellStyle cellStyle = new CellStyle();

	static { cellStyle.setBackground(backgroundColor); }

	/*
	 * @see com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		return cellStyle;
	}

	/*
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	@Override
	public boolean isCellStyleOn() {return true;}

	/*
	 * @see com.jidesoft.grid.HierarchicalTableModel#hasChild(int)
	 */
	@Override
	public boolean hasChild(int row) {return false;}

	/*
	 * @see com.jidesoft.grid.HierarchicalTableModel#isExpandable(int)
	 */
	@Override
	public boolean isExpandable(int row) {return hasChild(row);}

	/*
	 * @see com.jidesoft.grid.HierarchicalTableModel#isHierarchical(int)
	 */
	@Override
	public boolean isHierarchical(int row) {return true;}

	/*
	 * @see Destructible#destruct()
	 */
	@Override
	public void destruct() {
	}

	/*
	 * @see com.jidesoft.grid.HierarchicalTableModel#getChildValueAt(int)
	 */
	@Override
	public Object getChildValueAt(int row) {return null;}

}
