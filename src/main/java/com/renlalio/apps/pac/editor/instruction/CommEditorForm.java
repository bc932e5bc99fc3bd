/*
 * The form of the communication instruction editors (serial, custom protocol, Modbus, network and
 * ViewMarq): labelled fields in two columns, each bound to one property of the instruction, and an
 * optional table whose columns are each bound to one vector property. It keeps the property names
 * and fields in step for refreshValues, the tag pickers for the operand checks (required ones
 * apart), and checks that every number is given and in its range, and that required names are
 * chosen. A table column's value is the vector of its cells down to the last row where any column
 * of the table is filled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.IpAddressField;
import unnamed.NumberField;
import unnamed.BaseTagDictionary;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

final class CommEditorForm {

	private final InstructionEditor editor;
	private final BaseTagDictionary dictionary;
	private final JPanel panel = new JPanel(new GridBagLayout());
	private final CommentPanel commentPanel = new CommentPanel();
	private final List<String> names = new ArrayList<>(Arrays.asList("Comment"));
	private final List<EditorField> fields = new ArrayList<>(Arrays.asList(commentPanel));
	private final Map<String, String> labels = new LinkedHashMap<>();
	private final List<TagNamePicker> pickers = new ArrayList<>();
	private final List<TagNamePicker> required = new ArrayList<>();
	private final List<String> requiredNames = new ArrayList<>();
	private final Map<NumberField, int[]> ranges = new LinkedHashMap<>();
	private JScrollPane table;
	private int cell;

	CommEditorForm(InstructionEditor editor, BaseTagDictionary dictionary) {
		this.editor = editor;
		this.dictionary = dictionary;
	}

	/**
	 * A tag field for the operand property, taking the given data types.
	 */
	TagNamePicker tag(String label, String property, boolean isRequired, DataType... types) {
		TagNamePicker picker = picker(label, types);
		if (isRequired)
			required.add(picker);
		return add(label, property, picker);
	}

	private TagNamePicker picker(String label, DataType... types) {
		DataTypeMap map = new DataTypeMap(types[0]);
		for (int i = 1; i < types.length; i++)
			types[i].getDataTypes().forEach(map::addDataType);
		// numbers that the instruction reads may be given as constants
		map.setConstAllowed(types[0] == DataType.NUMBER_IN || types[0] == DataType.INTEGER_IN);
		TagNamePicker picker = new TagNamePicker();
		picker.setDictionary(dictionary, map);
		picker.setName(label);
		pickers.add(picker);
		return picker;
	}

	/**
	 * A number field for an int property; it must be given and lie from min to max.
	 */
	NumberField number(String label, String property, int min, int max) {
		NumberField field = new NumberField(false, true, min >= 0, null, null);
		field.setPreferredSize(new Dimension(90, 23));
		ranges.put(field, new int[] { min, max });
		return add(label, property, field);
	}

	/**
	 * A number field for an int property whose range the editor checks itself; it must be given.
	 */
	NumberField number(String label, String property) {
		return number(label, property, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	CheckBoxEditor check(String label, String property) {
		return add(label, property, new CheckBoxEditor());
	}

	/**
	 * A choice of an int property; the labels stand for the values 0, 1, 2, ...
	 */
	ValueComboBox choice(String label, String property, String... choices) {
		List<Integer> values = new ArrayList<>();
		for (int i = 0; i < choices.length; i++)
			values.add(i);
		return choice(label, property, Arrays.asList(choices), values);
	}

	/**
	 * A choice of an int property, each label standing for the value at its position.
	 */
	ValueComboBox choice(String label, String property, List<String> choices, List<Integer> values) {
		return add(label, property, new ValueComboBox(choices, values));
	}

	/**
	 * A choice among names (ports, devices, modules) of a String property; one must be chosen.
	 */
	ValueComboBox names(String label, String property, List<String> choices) {
		ValueComboBox box = optionalNames(label, property, choices);
		requiredNames.add(property);
		return box;
	}

	/**
	 * A choice among names of a String property that the editor requires only in some settings.
	 */
	ValueComboBox optionalNames(String label, String property, List<String> choices) {
		ValueComboBox box = new ValueComboBox();
		box.setLabelsAsValues(choices);
		return add(label, property, box);
	}

	/**
	 * Says that the field of the property requires an entry when it is empty; false then.
	 */
	boolean verifyGiven(String property) {
		Object value = field(property).getValue();
		return value != null && !value.toString().trim().isEmpty() || refuse(labels.get(property));
	}

	/**
	 * A text field of a String property that holds other text than a name (byte ranges, a path).
	 */
	ValueTextField text(String label, String property, boolean isRequired) {
		ValueTextField field = new ValueTextField(15, !isRequired);
		((LimitedDocument) field.getDocument()).setValidateContent(false);
		if (isRequired)
			requiredNames.add(property);
		return add(label, property, field);
	}

	/**
	 * An IPv4 address field of a String property.
	 */
	IpAddressField ipAddress(String label, String property) {
		return add(label, property, new IpAddressField(false, true));
	}

	/**
	 * Starts the next field on a new line.
	 */
	void newLine() {
		cell += cell % 2;
	}

	private <T extends JComponent> T add(String label, String property, T field) {
		int row = cell / 2, column = (cell % 2) * 2;
		panel.add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
		panel.add(field, new GridBagConstraints(column + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		cell++;
		bind(label, property, (EditorField) field);
		return field;
	}

	private void bind(String label, String property, EditorField field) {
		names.add(property);
		fields.add(field);
		labels.put(property, label);
	}

	/**
	 * A table of numbered rows whose first column is tags of the given data types, bound to the
	 * vector property tagProperty, and whose second column (when secondProperty is not null) is
	 * numbers, or texts when texts is true, bound to the vector property secondProperty. It has
	 * as many rows as the instruction holds, and at least the given number.
	 */
	void table(String tagHeader, String tagProperty, DataType types, String secondHeader, String secondProperty,
			boolean texts, int rows) {
		table(tagHeader, tagProperty, types, secondHeader, secondProperty, texts, null, rows);
	}

	/**
	 * The table, with a second column of tags of the given data types when secondTypes is not
	 * null.
	 *
	 * @return the tag fields of the second column
	 */
	List<TagNamePicker> table(String tagHeader, String tagProperty, DataType types, String secondHeader,
			String secondProperty, boolean texts, DataType secondTypes, int rows) {
		List<TagNamePicker> secondTags = new ArrayList<>();
		List<Column> columns = new ArrayList<>();
		Column tags = new Column(columns), second = secondProperty == null ? null : new Column(columns);
		Object current = PropertyChangeEdit.readProperty(editor.getInstruction(), tagProperty);
		rows = Math.max(rows, current instanceof List ? ((List<?>) current).size() : 0);
		JPanel grid = new JPanel(new GridBagLayout());
		Insets insets = new Insets(0, 0, 2, 5);
		grid.add(new JLabel(tagHeader), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		if (second != null)
			grid.add(new JLabel(secondHeader), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		for (int i = 0; i < rows; i++) {
			grid.add(new JLabel(String.valueOf(i + 1)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
			TagNamePicker picker = picker(tagHeader + " " + (i + 1), types);
			tags.add(picker, grid, 1, i + 1);
			if (second != null) {
				if (secondTypes != null) {
					TagNamePicker other = picker(secondHeader + " " + (i + 1), secondTypes);
					secondTags.add(other);
					second.add(other, grid, 2, i + 1);
				} else if (texts) {
					second.add(new ValueTextField(15, true), grid, 2, i + 1);
				} else {
					NumberField length = new NumberField(true, true, true, null, null);
					length.setPreferredSize(new Dimension(60, 23));
					second.add(length, grid, 2, i + 1);
				}
			}
		}
		table = new JScrollPane(grid);
		table.setPreferredSize(new Dimension(Math.min(560, grid.getPreferredSize().width + 30), 170));
		bind(tagHeader, tagProperty, tags);
		if (second != null)
			bind(secondHeader, secondProperty, second);
		return secondTags;
	}

	/**
	 * Lays the form, the table and the comment with the OK, Cancel and Monitor buttons out in the
	 * editor, and loads the instruction's values.
	 */
	void finish(List<? extends Component> extras) {
		editor.getContentPane().setLayout(new GridBagLayout());
		int row = 0;
		editor.getContentPane().add(panel, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		for (Component extra : extras)
			editor.getContentPane().add(extra, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		if (table != null)
			editor.getContentPane().add(table, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		editor.getContentPane().add(commentPanel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		commentPanel.setOwner(editor);
		editor.refreshValues(names, fields);
		editor.pack();
	}

	List<TagNamePicker> getPickers() {
		return pickers;
	}

	List<TagNamePicker> getRequired() {
		return required;
	}

	EditorField field(String property) {
		return fields.get(names.indexOf(property));
	}

	/**
	 * The value of a number field or a choice, null when none is given.
	 */
	Integer intValue(String property) {
		if (property == null || !names.contains(property))
			return null;
		Object value = field(property).getValue();
		return value instanceof Number ? ((Number) value).intValue() : null;
	}

	boolean isChecked(String property) {
		return Boolean.TRUE.equals(field(property).getValue());
	}

	/**
	 * Refuses, with a message, a number that is missing or out of its range, or a required name
	 * or text left empty.
	 */
	boolean verify() {
		for (Map.Entry<NumberField, int[]> entry : ranges.entrySet()) {
			Object value = entry.getKey().getValue();
			int[] range = entry.getValue();
			String label = labels.get(names.get(fields.indexOf(entry.getKey())));
			if (value == null || value.toString().isEmpty())
				return refuse(label);
			if (!(value instanceof Integer) || (Integer) value < range[0] || (Integer) value > range[1]) {
				Dialogs.showErrorIn(editor, "<html>" + label + "<br><br>Enter a number between " + range[0] + " and "
						+ range[1] + "</html>", "Value Out Of Range");
				return false;
			}
		}
		for (String property : requiredNames) {
			Object value = field(property).getValue();
			if (value == null || value.toString().trim().isEmpty())
				return refuse(labels.get(property));
		}
		return true;
	}

	/**
	 * Refuses, with a message, a table row whose tag is given without its second value.
	 */
	boolean verifyTable(String tagProperty, String secondProperty) {
		List<?> tags = (List<?>) field(tagProperty).getValue();
		List<?> second = (List<?>) field(secondProperty).getValue();
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i) != null && !Column.isFilled(second.get(i))) {
				Dialogs.showErrorIn(editor, "<html>Row " + (i + 1) + " requires an entry for "
						+ labels.get(secondProperty) + "</html>", "Error");
				return false;
			}
		}
		return true;
	}

	/**
	 * Refuses, with a message, an operand that the chosen mode needs and that is left empty.
	 */
	boolean verifyGiven(TagNamePicker picker) {
		return picker.getValue() != null || refuse(picker.getLabel());
	}

	/**
	 * Says that the parameter requires an entry; false.
	 */
	boolean refuse(String label) {
		Dialogs.showErrorIn(editor, "<html>The following parameter requires an entry: " + label + "</html>", "Error");
		return false;
	}

	/**
	 * One column of the table as a field whose value is a vector.
	 */
	private static final class Column implements EditorField {
		private final List<EditorField> cells = new ArrayList<>();
		private final List<Column> table;

		Column(List<Column> table) {
			this.table = table;
			table.add(this);
		}

		void add(JComponent cell, JPanel grid, int x, int y) {
			cells.add((EditorField) cell);
			grid.add(cell, new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
		}

		static boolean isFilled(Object value) {
			return value != null && !"".equals(value);
		}

		private int used() {
			int used = 0;
			for (Column column : table)
				for (int i = 0; i < column.cells.size(); i++)
					if (isFilled(column.cells.get(i).getValue()))
						used = Math.max(used, i + 1);
			return used;
		}

		@Override
		public Object getValue() {
			Vector<Object> values = new Vector<>();
			for (int i = 0, n = used(); i < n; i++)
				values.add(cells.get(i).getValue());
			return values;
		}

		@Override
		public Object getOldValue() {
			Vector<Object> values = new Vector<>();
			cells.forEach(cell -> values.add(cell.getOldValue()));
			return values;
		}

		private Object at(Object values, int i, EditorField cell) {
			Object value = values instanceof List && i < ((List<?>) values).size() ? ((List<?>) values).get(i) : null;
			return value == null && cell instanceof ValueTextField ? "" : value;
		}

		@Override
		public void setNewValue(Object values) {
			for (int i = 0; i < cells.size(); i++)
				cells.get(i).setNewValue(at(values, i, cells.get(i)));
		}

		@Override
		public void updateValue(Object values) {
			for (int i = 0; i < cells.size(); i++)
				cells.get(i).updateValue(at(values, i, cells.get(i)));
		}

		@Override
		public boolean isValueChanged() {
			return cells.stream().anyMatch(EditorField::isValueChanged);
		}

		@Override
		public void setValueChangeListener(ValueChangeListener listener) {
		}

		@Override
		public void addActionListener(ActionListener listener) {
		}

		@Override
		public void adjust() {
			cells.forEach(EditorField::adjust);
		}
	}
}
