/*
 * Table that edits the rows of a TagTableModel, one per undefined tag or parameter. Editors and
 * renderers are chosen per value class or per column: typed text fields, a data type combo, a
 * check box, and an initial value editor that swaps its field by value type. Columns are found by
 * Column ordinal, and columns that don't apply are hidden by zero width rather than removed, so
 * view and enum order stay the same. The editors share lastEvent through isEditTrigger and
 * selectEditorText. A data type edit can also replace the row's initial value. applyValidation
 * ends any open edit and hands the rows to the model's commit.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.ui.EditableComboSupport;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.ui.ValidatingDocument;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt;
import com.renlalio.common.model.tag.AdcNumber;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.ParamTag;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumSet;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.CheckBoxEditor;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.NumberInputField;
import unnamed.ExtendedTable;
import unnamed.TableKeyBindings;
import unnamed.TagItem;
import unnamed.TagUtil;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class TagDefinitionTable extends JideTable implements TableKeyBindings
{
	/**
	 * Empty here; getActions hands it to TableKeyBindings.
	 */
	private Map<String, StatefulAction> editors = new HashMap<>();

	public TagDefinitionTable(List<TagItem> undefined, List<int[]> cross, String id, String screenCheckBase, boolean globals)
	{
		super(new TagTableModel(undefined, cross, id, screenCheckBase, globals));
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		ExpandedTipUtils.install(this);
		setDragEnabled(false);
		setGridColor(UiColors.GRID_COLOR);
		setBackground(Color.white);
		setRowSelectionAllowed(true);
		setSurrendersFocusOnKeystroke(true);
		JTableHeader header = getTableHeader();
		// Column order must stay fixed, since every lookup below and in ValueRenderer maps a
		// column index to Column by ordinal.
		header.setReorderingAllowed(false);

		TableColumnModel columnModel = getColumnModel();
		TableColumn descColumn = columnModel.getColumn(TagTableModel.Column.DESC.ordinal());
		TableColumn nameColumn = columnModel.getColumn(TagTableModel.Column.TAGNAME.ordinal());
		TableColumn typeColumn = columnModel.getColumn(TagTableModel.Column.DATATYPE.ordinal());
		TableColumn retColumn  = columnModel.getColumn(TagTableModel.Column.RETENTIVE.ordinal());
		TableColumn strLenCol = columnModel.getColumn(TagTableModel.Column.STRLEN.ordinal());
		TableColumn aryRowsCol = columnModel.getColumn(TagTableModel.Column.ARYROWS.ordinal());
		TableColumn aryColsCol = columnModel.getColumn(TagTableModel.Column.ARYCOLS.ordinal());
		TableColumn valueColumn = columnModel.getColumn(TagTableModel.Column.INITVAL.ordinal());
		TableColumn commentColumn = columnModel.getColumn(TagTableModel.Column.COMMENT.ordinal());

		// editor for subclasses of AdcDataType (the value editors)
		InitialValueEditor dataEditor = new InitialValueEditor();
		// Class defaults apply by the model's column class; the setCellEditor calls below override
		// them for the type, string length and array columns.
		setDefaultEditor(AdcDataType.class, dataEditor);
		// editor for strings
		ValueTextField tagNameEditor = new ValueTextField(true);
		// objects, anything else, use the string editor.
		setDefaultEditor(Object.class, new TextCellEditor(tagNameEditor));
		// editor for scopes
		ExtendedTable.ListCellEditor scopeEditor = new ExtendedTable.ListCellEditor(List.of(ParamTag.Scope.values()));
		setDefaultEditor(ParamTag.Scope.class, scopeEditor);
		// editor for Boolean objects
		setDefaultEditor(Boolean.class, new ExtendedTable.CheckBoxCellEditor());
		// use a larger row height based on the string editor.
		Insets m = tagNameEditor.getInsets();
		// Row height is the font height plus the text field's top and bottom insets, so the editor
		// fits the row.
		setRowHeight(getFontMetrics(getFont()).getHeight() + m.top + m.bottom);
		// renderer for subclasses of AdcDataType (classes with values)
		ValueRenderer dataTypeRenderer = new ValueRenderer();
		setDefaultRenderer(AdcDataType.class, dataTypeRenderer);
		setDefaultRenderer(Number.class, dataTypeRenderer);
		setDefaultRenderer(Boolean.class, dataTypeRenderer);
		// One renderer instance serves all four classes; ValueRenderer decides per value how to
		// draw.
		setDefaultRenderer(Object.class, dataTypeRenderer);
		// editor for data type
		DataTypeCellEditor dataTypeEditor = new DataTypeCellEditor();
		typeColumn.setCellEditor(dataTypeEditor);
		typeColumn.setCellRenderer(new DataTypeRenderer());
		// string lengths range from 1 to 128
		NumberField stringLengthEditor = new NumberField(false, 1, 128);
		strLenCol.setCellEditor(new TextCellEditor(stringLengthEditor));
		// array dimensions range from 1 to 65535
		NumberField arrayIndexEditor = new NumberField(false, 1, 65535);
		// One editor is shared by both array dimension columns.
		TextCellEditor arrayRowColEditor = new TextCellEditor(arrayIndexEditor);
		aryRowsCol.setCellEditor(arrayRowColEditor);
		aryColsCol.setCellEditor(arrayRowColEditor);
		// register all editor components.
		bindTableKeys(dataEditor.boolEditor, dataEditor.floatEditor, dataEditor.intEditor,
			dataEditor.stringEditor, tagNameEditor, scopeEditor.getComponent(),
			dataTypeEditor.getComponent(), stringLengthEditor, arrayIndexEditor);
		strLenCol.setHeaderRenderer(header.getDefaultRenderer());

		// size the table
		int headerWidth = header.getPreferredSize().width;
		descColumn.setPreferredWidth((int)(headerWidth * .14));
		nameColumn.setPreferredWidth((int)(headerWidth * .14));
		typeColumn.setPreferredWidth((int)(headerWidth * .18));
		retColumn.setPreferredWidth((int)(headerWidth * .08));
		strLenCol.setPreferredWidth((int)(headerWidth * .06));
		aryRowsCol.setPreferredWidth((int)(headerWidth * .06));
		aryColsCol.setPreferredWidth((int)(headerWidth * .08));
		valueColumn.setPreferredWidth((int)(headerWidth * .12));
		columnModel.getColumn(TagTableModel.Column.SCOPE.ordinal()).setPreferredWidth((int)(headerWidth * .10));
		columnModel.getColumn(TagTableModel.Column.REQUIRED.ordinal()).setPreferredWidth((int)(headerWidth * .08));
		columnModel.getColumn(TagTableModel.Column.VISIBLE.ordinal()).setPreferredWidth((int)(headerWidth * .06));
		commentColumn.setPreferredWidth((int)(headerWidth * .18));

		// hide the columns not applicable.
		EnumSet<TagTableModel.Column> skip = getTagModel().isGlobal()
			? EnumSet.of(TagTableModel.Column.SCOPE, TagTableModel.Column.REQUIRED, TagTableModel.Column.VISIBLE)
			: EnumSet.of(TagTableModel.Column.RETENTIVE, TagTableModel.Column.ARYROWS);
		// Min and max go to 0 as well as width, so a hidden column can't be dragged open. The
		// columns stay in the model, keeping ordinals aligned. The peek steps run only because
		// forEach ends the stream.
		skip.stream().map(c -> columnModel.getColumn(c.ordinal()))
			.peek(c -> c.setMinWidth(0)).peek(c -> c.setMaxWidth(0))
			.forEach(c -> c.setWidth(0));
	}

	@Override
	public JTable getTable() { return this; }

	@Override
	public Map<String, StatefulAction> getActions()
		{ return editors; }

	private TagTableModel getTagModel() {
		// Unwraps any JIDE model wrapper to reach the TagTableModel itself.
		return (TagTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex)
	{
		// This runs after the renderer has drawn the cell, so for unselected rows these colours
		// override the renderer's own background choice.
		Component component = super.prepareRenderer(renderer, rowIndex, columnIndex);
		//  Color row based on a cell value
		if(getSelectedRow() != rowIndex)
		{
			component.setForeground(Color.black);
			component.setBackground(getTagModel().isCellEditable(rowIndex, columnIndex) ? Color.WHITE : UiColors.DISABLED_CELL_BACKGROUND);
		}
		return component;
	}

	// Records the event and allows editing unless it is a mouse event
	// with other than a single click.
	private boolean isEditTrigger(EventObject e)
	{
		// Shared by all editors here: a key event, a null event or a single click starts editing;
		// a double click does not.
		lastEvent = e;
		return !(e instanceof MouseEvent) || ((MouseEvent)e).getClickCount() == 1;
	}

	private EventObject lastEvent;

	// set the text field based on the last event.
	private void selectEditorText(ValueTextField field)
	{
		// When a key started the edit the text is selected now, so the typed input replaces it;
		// otherwise selection is left to the field's focus handling.
		boolean notKey = !(lastEvent instanceof KeyEvent);
		field.setSelectAllOnFocus(notKey);
		if(!notKey) field.selectAll();
	}

	// Stops any edit in progress and commits the rows through the model.
	boolean applyValidation(Function<List<AdcAbstractTag>, Boolean> validator)
	{
		// Ending the edit first moves the value being typed into the model, so commit sees it.
		if(isEditing()) getCellEditor().stopCellEditing();
		return getTagModel().commit(validator);
	}

	// Class used to create editors for the "normal" columns.
	private class TextCellEditor extends DefaultCellEditor
	{
		private TextCellEditor(ValueTextField stringEditor)
			{ super(stringEditor); }

		// the prototype with the proper type for conversions.
		private Object prototype;

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column)
		{
			// The original value is kept so its class can be rebuilt from the edited text.
			prototype = value;
			ValueTextField component = (ValueTextField)
				super.getTableCellEditorComponent(table, value, isSelected, row, column);
			selectEditorText(component);
			return component;
		}

		// rebuild the edited value in the class of the original value.
		public Object getCellEditorValue()
		{
			// adjust the value in the editor.
			Component c = getComponent();
			if(c instanceof EditorField) ((EditorField)c).adjust();
			// get the basic typed value from the editor.
			Object value = super.getCellEditorValue();
			// if the proper type of value is found.
			if(value != null)
			{
				// attempt to rebuild the proper DataType and return it.
				try { return prototype.getClass().getConstructor(
					value.getClass()).newInstance(value);
				} catch(Exception ignore) {}
			}
			// With a null edit, or no constructor of the prototype's class taking the edited
			// value's class, or one that throws, the original value comes back unchanged.
			return prototype;
		}

		public boolean isCellEditable(EventObject e)
			{ return TagDefinitionTable.this.isEditTrigger(e); }
	}

	// editor for data type column. It needs the index to update the initial value
	// associated with the selected data type.
	private class DataTypeCellEditor extends DefaultCellEditor implements EditableComboSupport.ListenerCellEditor
	{
		/**
		 * The view row from the last getTableCellEditorComponent, used to reach the same row's
		 * initial value.
		 */
		private int row;

		private DataTypeCellEditor()
		{
			super(new ValueComboBox());
			((ValueComboBox)getComponent()).setListenerEditor(this);
		}

		@Override
		public ActionListener getListener()
			{ return delegate; }

		// prepare the list of values to display and store both result and index.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column)
		{
			ValueComboBox combo = (ValueComboBox)super.getTableCellEditorComponent(
				table, value, isSelected, row, column);
			this.row = row;
			DataTypeMap map = getTagModel().getEntry(row);
			String typeName = map.getTypeName();
			boolean hasName = typeName != null && !typeName.isEmpty();
			// Only types passing isNonScalarType are offered, and structure types only when the
			// row has a type name.
			List<Integer> values = map.getDataTypeSet().stream()
				.filter(t -> TagUtil.isNonScalarType(t) &&
					(hasName || !TagUtil.isStructureType(t)))
				.toList();
			// Labels are built in the same order as values, so index i of each describes one
			// entry.
			List<String> labels = values.stream()
				.map(t -> AdcAbstractTag.getDisplayDataType(t, typeName)).toList();
			combo.setLabelsAndValues(labels, values);
			combo.setNewValue(value);
			return combo;
		}

		// create the data type and attempt to recreate the initial value to the new type.
		public Object getCellEditorValue()
		{
			ValueComboBox combo = (ValueComboBox)editorComponent;
			// get the selected type value
			Integer type = (Integer)combo.getValue();
			// get the initial value for the old type
			AdcDataType value = (AdcDataType)getValueAt(row, TagTableModel.Column.INITVAL.ordinal());
			// if the combo box changed then create a new initial value
			if(combo.isValueChanged() && value != null)
			{
				// create the new datatype
				AdcDataType newValue = TagUtil.createDataTypeDefault(type, null);
				// clamp integers into the new type's range, convert anything else through the string form.
				if(newValue instanceof AdcInt)
				{
					int intV = value.intValue();
					AdcInt newNumber = (AdcInt)newValue;
					Number num = newNumber.getMax();
					// If intV is above max the && short-circuits and num stays max; if it is below
					// min num was just set to min. With min 0 and max 255, 300 gives 255 and -5
					// gives 0.
					newValue.setValue(intV <= num.intValue() && intV >= (num = newNumber.getMin()).intValue()
						? Integer.valueOf(intV) : num);
				}
				else newValue.setValue(value.toString());
				newValue.setRaw(null); // clear the raw value
				// store the new value
				setValueAt(newValue, row, TagTableModel.Column.INITVAL.ordinal());
			}
			// The initial value is written first; the table then stores this type in the data type
			// column.
			return type;
		}

		public boolean isCellEditable(EventObject e)
			{ return TagDefinitionTable.this.isEditTrigger(e); }
	}

	// class to manage editing the initial values. Different values can have different editors.
	private class InitialValueEditor extends AbstractCellEditor implements ActionListener, TableCellEditor
	{
		private CheckBoxEditor        boolEditor = new CheckBoxEditor();
		/**
		 * Each field's action listener is this editor, so an action in any of them stops editing.
		 */
		private NumberInputField      floatEditor = new NumberInputField(false, -Float.MAX_VALUE, Float.MAX_VALUE);
		private NumberField           intEditor = new NumberField();
		private ValueTextField        stringEditor = new ValueTextField();
		private EditorField activeEditor;
		private AdcDataType currentValue;

		private InitialValueEditor()
		{
			boolEditor.setHorizontalAlignment(SwingConstants.CENTER);
			stringEditor.setColumns2(128);
			floatEditor.setAllowNegative(true);
			Stream.of(new JComponent[]{boolEditor, floatEditor, stringEditor, intEditor})
				.forEach(c -> ((EditorField)c).addActionListener(this));
			((ValidatingDocument)floatEditor.getDocument()).validateText();
		}

		// object analysis to determine which editor to use
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int rowIndex, int vColIndex)
		{
			currentValue = (AdcDataType)value;
			// Chosen by the value's runtime class; any other value, AdcInt included, uses the
			// integer field.
			activeEditor = value instanceof AdcBoolean  ? boolEditor   :
							value instanceof AdcFloat32 ? floatEditor  :
							value instanceof AdcString  ? stringEditor : intEditor;
			((Component)activeEditor).setBackground(null);
			// Integer fields are limited to the range of the cell's own integer type.
			if(value instanceof AdcInt ai) intEditor.setRange(ai.getMin(), ai.getMax());
			activeEditor.setNewValue(((AdcDataType)value).getValue());
			if(activeEditor instanceof ValueTextField) selectEditorText((ValueTextField)activeEditor);
			return (Component)activeEditor;
		}

		public Object getCellEditorValue()
		{
			// The same object is updated in place and returned; a value it refuses leaves its old
			// content.
			try { currentValue.setValue(activeEditor.getValue()); }
			catch(Exception ignore) {}
			return currentValue;
		}

		public boolean isCellEditable(EventObject e)
			{ return TagDefinitionTable.this.isEditTrigger(e); }

		public void actionPerformed(ActionEvent e)
			{ stopCellEditing(); }
	}

	private class DataTypeRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean focus, int row, int column)
		{
			// The cell holds an Integer type code, shown through its display name with the row's
			// type name.
			int type = (Integer)value;
			Component c = super.getTableCellRendererComponent(table,
				AdcAbstractTag.getDisplayDataType(type, getTagModel().getEntry(row).getTypeName()),
				isSelected, focus, row, column);
			if(!isSelected)
				c.setBackground(table.isCellEditable(row, column) ? null : TagDefinitionTable.this.getBackground());
			return c;
		}
	}

	// this class renders booleans as check boxes and other values as text,
	// blanked where not applicable to the data type.
	private class ValueRenderer extends DefaultTableCellRenderer
	{
		private ValueRenderer() { boolRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			boolRenderer.setBorderPainted(true); }

		/**
		 * Static and final, so plainBorder and focusBorder are shared by every ValueRenderer.
		 */
		private static final Border plainBorder = new EmptyBorder(1,1,1,1), focusBorder =
			UIManager.getBorder("Table.focusCellHighlightBorder");
		private CheckBoxEditor boolRenderer = new CheckBoxEditor();

		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean focus, int row, int column)
		{
			Component cell;
			// align booleans and handle focus separately.
			if(value instanceof AdcBoolean || value instanceof Boolean)
			{
				// Called only for the selection and focus background, which is then copied onto
				// the check box.
				Component c = super.getTableCellRendererComponent(table, value,
					isSelected, focus, row, column);
				boolRenderer.setNewValue(value instanceof AdcBoolean ? ((AdcBoolean)value).booleanValue() : value);
				boolRenderer.setBackground(c.getBackground());
				boolRenderer.setEnabled(table.isCellEditable(row, column));
				boolRenderer.setBorder(focus ? focusBorder : plainBorder);
				// One check box is drawn in every boolean cell, so its value, background, enabled
				// state and border are set again on each call.
				cell = boolRenderer;
			}
			else
			{
				// Column index to Column by ordinal, which holds only while column order is fixed.
				TagTableModel.Column col = TagTableModel.Column.values()[column];
				int type = getTagModel().getDataType(row);
				// Cells that don't apply to the row's data type, and null values, show as empty
				// text.
				if((col == TagTableModel.Column.STRLEN && !TagUtil.isStringType(type)) ||
						(col == TagTableModel.Column.ARYCOLS && !TagUtil.isArrayTypeCode(type)) ||
						(col == TagTableModel.Column.ARYROWS && !TagUtil.isArray2DType(type)) ||
						(col == TagTableModel.Column.INITVAL && TagUtil.isArrayTypeCode(type)) || value == null)
					value = "";
				// override the value. Base will handle the focus rendering.
				cell = super.getTableCellRendererComponent(table, value, isSelected, focus, row, column);
				// number in proper alignment
				setHorizontalAlignment(col == TagTableModel.Column.STRLEN || col == TagTableModel.Column.ARYCOLS ||
					col == TagTableModel.Column.ARYROWS || (col == TagTableModel.Column.INITVAL && value instanceof AdcNumber)
					? SwingConstants.RIGHT : SwingConstants.LEFT);
			}
			// set the background according to the editability.
			if(!isSelected)
				cell.setBackground(table.isCellEditable(row, column) ? null : TagDefinitionTable.this.getBackground());
			return cell;
		}
	}
}
