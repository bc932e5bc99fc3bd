/*
 * A JTable whose cells can hold EditorField objects instead of plain values: getValueAt unwraps
 * them, setValueAt writes into them, and applyValues fills empty cells with a CellValue. Editors
 * and renderers are installed either one per column or one per row for chosen columns, and
 * renderers are inferred from the wrapped field types when none are given. The table is itself an
 * EditorField whose value is a vector of row vectors. setNewValue and setModel store a checksum
 * baseline, and isValueChanged compares against it along with each cell field's own change flag.
 * NextTagAction key bindings register in addNotify and unregister in removeNotify.
 */
package unnamed;

import com.renlalio.apps.ui.EditableComboSupport;
import com.renlalio.apps.ui.NextTagAction;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ExtendedTable extends JTable implements TableKeyBindings, EditorField {
    /**
     * When true, cellEditors and cellRenderers are indexed by column. When false, they are indexed
     * by row and apply only to the columns listed in selectedColumns.
     */
    private boolean useColumnEditors;
    /**
     * Set only by setColumnEditorsAndRenderers and read only in row mode.
     */
    private List<Integer> selectedColumns;
    private List<TableCellEditor> cellEditors;
    private List<TableCellRenderer> cellRenderers;
    /**
     * Rebuilt on every install, and the previous actions are unregistered first so no stale
     * binding stays active.
     */
    private List<NextTagAction> editorListeners = new ArrayList<>();
    private boolean highlightUnselected = true;
    /**
     * Checksum baseline taken by setNewValue and setModel; a later mismatch makes isValueChanged
     * return true.
     */
    private int savedChecksum;
    /**
     * When null, editability falls back to JTable's own rule.
     */
    private CellEditableCheck editableChecker = null;
    /**
     * By default every cell follows the table's own enabled state.
     */
    private CellEnabledCheck enabledChecker = (r, c) -> isEnabled();
    private Class<?>[] columnClasses;
    /**
     * Returned directly by getActions, not as a copy.
     */
    private Map<String, StatefulAction> namedEditors = new HashMap<>();

    public static class ListValueRenderer extends DefaultTableCellRenderer {
        /**
         * Parallel lists: the label at index i is shown for the key at the same index.
         */
        private List<Object> keys, labels;

        /**
         * Leaves both lists unset, so setMapping must be called before the first render.
         */
        public ListValueRenderer() {
        }

        protected ListValueRenderer(List<?> labels, List<?> keys) {
            setMapping(labels, keys);
        }

        public void setMapping(List<?> labels, List<?> keys) {
            // Both lists are copied into fixed-size lists, so later changes to the caller's lists
            // do not alter the mapping.
            this.labels = Arrays.asList(Arrays.copyOf(labels.toArray(), labels.size(), Object[].class));
            this.keys = Arrays.asList(Arrays.copyOf(keys.toArray(), keys.size(), Object[].class));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int index = keys.indexOf(value);
            // A value that is not among the keys shows the first label. For example, keys [0, 1,
            // 2] with labels [Off, On, Auto] render 5 as Off, so an unmatched value needs a
            // non-empty label list.
            Object label = (index >= 0) ? labels.get(index) : labels.get(0);
            return super.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);
        }
    }

    public static class TagNameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // An operand cell shows its data, and a tag, whether or not it is wrapped in an
            // operand, shows its display name; any other value is rendered as is.
            Object name = (value instanceof AdcDataOperand) ? ((AdcDataOperand) value).getData() : value;
            if (name instanceof AdcAbstractTag)
                name = ((AdcAbstractTag) name).getDisplayTagName();
            return super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Shows a cell value the way a ValueCellEditor's field shows it: an operand by its text, a tag
     * by its display name, anything else as it is.
     */
    public static class ValueCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Object text = (value instanceof AdcDataOperand) ? ((AdcDataOperand) value).getTagNameData()
                    : (value instanceof AdcAbstractTag) ? ((AdcAbstractTag) value).getDisplayTagName() : value;
            return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        }
    }

    public static class CheckBoxCellEditor extends DefaultCellEditor {
        public CheckBoxCellEditor() {
            super(new JCheckBox());
            ((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            JCheckBox checkbox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // The background is forced to white on every activation, whatever the selection state.
            checkbox.setBackground(Color.WHITE);
            return checkbox;
        }
    }

    public static class ListCellEditor extends DefaultCellEditor implements EditableComboSupport.ListenerCellEditor {
        public ListCellEditor() {
            // The combo box is pointed back at this editor so it can reach the delegate returned
            // by getListener.
            super(new ValueComboBox());
            ((ValueComboBox) editorComponent).setListenerEditor(this);
        }

        public ListCellEditor(List<?> labels) {
            this();
            ((ValueComboBox) editorComponent).setLabelsAsValues(labels);
        }

        @Override
        public ActionListener getListener() {
            // Exposes DefaultCellEditor's delegate, the listener that commits the combo's
            // selection.
            return delegate;
        }
    }

    /**
     * Adapts any EditorField component to a table cell editor: the same component is loaded with
     * each cell's value and read back through getValue.
     */
    public static class ValueCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
        protected EditorField wrapped;

        public ValueCellEditor(EditorField field) {
            wrapped = field;
            // Combo boxes get their own commit triggers. Both keyboard paths return early, so a
            // combo only gets the plain action listener at the end when neither path applies.
            if (wrapped instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) field;
                // click-activated component selection
                var listener = AdcSwingUtil.findAccessibleChild(
                        combo, ComboPopup.class).getList();
                // Releasing the mouse on a popup list entry commits the edit.
                listener.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent me) {
                        stopCellEditing();
                    }
                });
                // keyboard bindings
                var actions = combo.getActionMap();
                if (combo.isEditable()) {
                    var editor = combo.getEditor().getEditorComponent();
                    // For an editable combo, Enter in its text field fires actionPerformed, which
                    // commits the edit.
                    if (editor instanceof JTextField) {
                        ((JTextField) editor).addActionListener(this);
                        return;
                    }
                }
                else if (actions != null) {
                    // Wraps a plain listener as an Action so it can replace entries in the combo's
                    // ActionMap.
                    Function<ActionListener, Action> convert = ls -> new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            ls.actionPerformed(e);
                        }
                    };
                    // Enter now commits and closing the popup cancels, overriding the combo's own
                    // handling of those keys.
                    actions.put("enterPressed", convert.apply(e -> stopCellEditing()));
                    actions.put("hidePopup", convert.apply(e -> cancelCellEditing()));
                    return;
                }
            }
            // Non-combo fields, and combos where no keyboard path applied, commit on their own
            // action events.
            wrapped.addActionListener(this);
        }

        /*
            Re-resolves the operand by its tag name through the wrapped tag editor.
            Operands of deleted tags resolve to null; a resolved operand takes the
            given enabled state.
         */
        public AdcDataOperand resolveOperand(AdcDataOperand operand, boolean enabled) {
            if (wrapped instanceof TagItem) {
                AdcAbstractTag tag = operand.getTag();
                // The operand must be non-null here because its tag is read unconditionally; a
                // deleted tag short-circuits before the name lookup.
                operand = (tag != null && tag.isDeleted()) ? null :
                        ((TagItem) wrapped).getOperand(operand.getTagNameData());
                if (operand != null)
                    operand.setEnabled(enabled);
            }
            return operand;
        }

        @Override
        public Object getCellEditorValue() {
            return wrapped.getValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // Loads the cell's value into the shared component before handing it out, so whatever
            // the previous cell left there is replaced.
            wrapped.setNewValue(value);
            return (Component) wrapped;
        }

        @Override
        public boolean stopCellEditing() {
            // adjust runs before the stop event fires, so the table reads the adjusted value when
            // it calls getCellEditorValue.
            wrapped.adjust();
            return super.stopCellEditing();
        }

        public void actionPerformed(ActionEvent e) {
            stopCellEditing();
        }
    }

    public ExtendedTable() {
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setGridColor(new Color(200, 200, 200));
        setSurrendersFocusOnKeystroke(true);
        // Disabling the table drops its selection, and enabling it again leaves the selection
        // empty.
        addPropertyChangeListener("enabled", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (!(Boolean) e.getNewValue())
                    clearSelection();
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Bindings are registered only while the table is part of a displayable hierarchy and are
        // released again in removeNotify.
        for (NextTagAction tagAction : editorListeners) {
            tagAction.register();
        }
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        for (NextTagAction tagAction : editorListeners) {
            tagAction.unregister();
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Uses the columnClasses entry when the array covers the index, otherwise JTable's own
        // lookup.
        return (columnClasses != null && columnClasses.length > columnIndex) ?
                columnClasses[columnIndex] : super.getColumnClass(columnIndex);
    }

    /**
     * Column mode: each field is wrapped in a ValueCellEditor, a null field leaves that column on
     * JTable's default editor, and all renderers are inferred.
     */
    public void setCellValues(EditorField[] fields) {
        useColumnEditors = true;
        var editors = new TableCellEditor[fields.length];
        for (int ii = 0; ii < fields.length; ii++) {
            EditorField entry = fields[ii];
            editors[ii] = (entry != null) ? new ValueCellEditor(entry) : null;
        }
        installEditorsAndRenderers(editors, null);
    }

    /**
     * Fits the row height to the tallest of the given editor components, so an editor never
     * covers the row below while it is shown.
     */
    public void setEditorComponents(java.awt.Component[] components) {
        int height = getRowHeight();
        for (java.awt.Component component : components) {
            if (component != null) {
                height = Math.max(height, component.getPreferredSize().height);
            }
        }
        setRowHeight(height);
    }

    public void setCellEditorsAndRenderers(TableCellEditor[] editors, TableCellRenderer[] renderers) {
        useColumnEditors = true;
        installEditorsAndRenderers(editors, renderers);
    }

    /**
     * Row mode: editors and renderers are indexed by row and used only in the listed columns.
     */
    public void setColumnEditorsAndRenderers(TableCellEditor[] editors, TableCellRenderer[] renderers, Integer[] columns) {
        useColumnEditors = false;
        installEditorsAndRenderers(editors, renderers);
        selectedColumns = Arrays.asList(columns);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean isEditing = super.editCellAt(row, column, e);
        if (isEditing) {
            // Scrolls the cell into view once editing has started.
            Rectangle cellArea = getCellRect(row, column, true);
            scrollRectToVisible(cellArea);
        }
        return isEditing;
    }

    /**
     * Column mode example: with three editors, column 4 or a null entry falls through to JTable's
     * default. Row mode example: with selectedColumns [2], cell (1, 2) uses cellEditors.get(1), so
     * those columns need an entry for every row, while other columns use the default.
     */
    @Override
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        TableCellEditor editor;
        if (cellEditors != null) {
            if (useColumnEditors) {
                if (cellEditors.size() > columnIndex) {
                    editor = cellEditors.get(columnIndex);
                    if (editor != null)
                        return editor;
                }
            }
            else if (selectedColumns.contains(columnIndex)) {
                editor = cellEditors.get(rowIndex);
                if (editor != null)
                    return editor;
            }
        }

        return super.getCellEditor(rowIndex, columnIndex);
    }

    /**
     * Uses the same selection rules as getCellEditor, applied to the renderer list.
     */
    @Override
    public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
        TableCellRenderer renderer;
        if (cellRenderers != null) {
            if (useColumnEditors) {
                if (cellRenderers.size() > columnIndex) {
                    renderer = cellRenderers.get(columnIndex);
                    if (renderer != null)
                        return renderer;
                }
            }
            else if (selectedColumns.contains(columnIndex)) {
                renderer = cellRenderers.get(rowIndex);
                if (renderer != null)
                    return renderer;
            }
        }

        return super.getCellRenderer(rowIndex, columnIndex);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        // Each rendered cell takes its enabled state from enabledChecker.
        if (enabledChecker != null) {
            component.setEnabled(enabledChecker.isCellEnabled(row, column));
        }
        // Unselected cells get black text on white when the table is enabled and the cell is
        // editable, and on the disabled background otherwise; selected cells keep the renderer's
        // selection colours.
        if (highlightUnselected &&
                !isCellSelected(row, column)) {
            component.setForeground(Color.black);
            component.setBackground((isEnabled() && isCellEditable(row, column)) ? Color.WHITE : UiColors.disabledBackground);
        }
        return component;
    }

    public void setHighlightUnselected(boolean highlightUnselected) {
        this.highlightUnselected = highlightUnselected;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object temp = super.getValueAt(rowIndex, columnIndex);

        // An EditorField cell reads as the field's current value.
        Object actual = (temp instanceof EditorField) ?
                ((EditorField) temp).getValue() : temp;

        // re-resolve tag operands and match their enabled state to the cell's editability
        TableCellEditor editor = getCellEditor(rowIndex, columnIndex);
        // Because this runs on every read, a deleted tag reads as null even though the cell still
        // holds the operand.
        if (actual instanceof AdcDataOperand &&
                editor instanceof ValueCellEditor) {
            boolean enabled = this.isCellEditable(rowIndex, columnIndex);
            return ((ValueCellEditor) editor).resolveOperand(
                    (AdcDataOperand) actual, enabled);
        }

        return actual;
    }

    /**
     * Unwraps a JIDE FilterableTableModel so row counts and indexes cover every row, not just the
     * rows the filter shows.
     */
    private TableModel getUnfilteredModel() {
        var model = getModel();
        return (model instanceof FilterableTableModel)
                ? ((FilterableTableModel) model).getActualModel()
                : model;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        var model = getModel();
        // The model is read with the model column index. An EditorField cell is updated in place
        // and then announced, while any other cell goes through JTable's normal write.
        int tableColumn = convertColumnIndexToModel(column);
        Object temp = model.getValueAt(row, tableColumn);
        if (temp instanceof EditorField) {
            ((EditorField) temp).updateValue(value);
            if (model instanceof AbstractTableModel) {
                ((AbstractTableModel) model).fireTableCellUpdated(row, tableColumn);
            }
        }
        else {
            super.setValueAt(value, row, column);
        }
    }

    @Override
    public JTable getTable() {
        return this;
    }

    @Override
    public Map<String, StatefulAction> getActions() {
        return namedEditors;
    }

    /**
     * Rebuilds the editor and renderer lists from the arrays, keeping each renderer at the same
     * index as its editor, and recreates the key bindings.
     */
    private void installEditorsAndRenderers(TableCellEditor[] editors, TableCellRenderer[] renderers) {
        // clean up old action bindings
        for (NextTagAction tagAction : editorListeners) {
            tagAction.unregister();
        }
        editorListeners.clear();

        // Fresh lists replace the old ones, so editors from a previous install never linger.
        cellEditors = new Vector<>();
        cellRenderers = new Vector<>();

        // handle editors and renderers
        var components = new HashSet<JComponent>();
        // Sets keep a component or wrapper shared by several entries from being bound more than
        // once.
        var tagNone = new HashSet<ComboEditorWrapper>();
        for (int ii = 0; ii < editors.length; ii++) {
            var editor = editors[ii];
            cellEditors.add(editor);

            // fill renderers list
            TableCellRenderer renderer = null;
            // The assignment inside the test runs only when the renderer array covers this index;
            // a missing or null renderer is inferred from the wrapped field.
            if (renderers == null || ii >= renderers.length || (renderer = renderers[ii]) == null) {
                // Check boxes use the Boolean renderer, spinners and NumericFields the Number
                // renderer, ValueComboBoxes a ListValueRenderer over their labels and values, and
                // tag pickers a TagNameRenderer. Anything else stays null and falls back to
                // JTable's default.
                if (editor instanceof ValueCellEditor) {
                    EditorField value = ((ValueCellEditor) editor).wrapped;
                    if (value instanceof JCheckBox) {
                        renderer = getDefaultRenderer(Boolean.class);
                    }
                    else if (value instanceof JSpinner ||
                            value instanceof NumericField) {
                        renderer = getDefaultRenderer(Number.class);
                    }
                    else if (value instanceof ValueComboBox) {
                        ValueComboBox combo = (ValueComboBox) value;
                        renderer = new ListValueRenderer(combo.getLabels(), combo.getValues());
                    }
                    else if (value instanceof TagNamePicker ||
                            value instanceof ComboEditorWrapper) {
                        renderer = new TagNameRenderer();
                    }
                }
            }
            cellRenderers.add(renderer);

            // handle action bindings
            JComponent component = null;
            if (editor instanceof ValueCellEditor) {
                var valueEditor = ((ValueCellEditor) editor).wrapped;
                component = (JComponent) valueEditor;
                // In column mode a tag picker's bindings go on the text field inside its
                // ComboEditorWrapper, and the wrapper also gets a NextTagAction.
                if (useColumnEditors && (
                        component instanceof TagNamePicker ||
                        component instanceof ComboEditorWrapper)) {
                    ComboEditorWrapper combo = (valueEditor instanceof TagNamePicker) ?
                            ((TagNamePicker) valueEditor).getTextField() :
                            (ComboEditorWrapper) valueEditor;
                    tagNone.add(combo);
                    component = (JTextField) combo.getEditor().getEditorComponent();
                }
            }
            else if (editor instanceof JComponent) {
                component = (JComponent) editor;
            }
            if (component != null)
                components.add(component);
        }

        // apply action bindings
        tagNone.forEach(combo -> editorListeners.add(new NextTagAction(combo, this)));
        // Every collected component receives the table's key bindings.
        components.forEach(this::bindComponentKeys);
    }

    @Override
    public boolean editCellAt(int row, int column) {
        // simulate a mouse press at the cell
        Rectangle bounds = getCellRect(row, column, false);
        // The synthetic single-click press at the cell's top-left corner sends programmatic edits
        // through the three-argument editCellAt, including its scroll into view.
        MouseEvent event = new MouseEvent(this, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, bounds.x, bounds.y, 1, false);
        return editCellAt(row, column, event);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (editableChecker != null)
                ? editableChecker.isCellEditable(row, column)
                : super.isCellEditable(row, column);
    }

    public void setEditableChecker(CellEditableCheck editableChecker) {
        this.editableChecker = editableChecker;
    }

    public void setEnabledChecker(CellEnabledCheck enabledChecker) {
        this.enabledChecker = enabledChecker;
    }

    @Override
    public Object getValue() {
        return getTableValues(true);
    }

    @Override
    public Object getOldValue() {
        return getTableValues(false);
    }

    @Override
    public void setNewValue(Object newValue) {
        applyValues(newValue, EditorField::setNewValue);
        // Takes a new baseline, so the loaded values do not count as a change.
        savedChecksum = getChecksum();
    }

    /**
     * Unlike setNewValue, this keeps the old baseline, so the loaded values count as changes.
     */
    @Override
    public void updateValue(Object workValue) {
        applyValues(workValue, EditorField::updateValue);
    }

    @Override
    public void setModel(TableModel dataModel) {
        super.setModel(dataModel);
        // A freshly set model counts as the unchanged state.
        savedChecksum = getChecksum();
    }

    /**
     * A cell field reports a change if its own flag is set, or if its old operand's enabled flag
     * no longer matches the cell's editability. Otherwise the checksum catches other differences,
     * such as changed plain values.
     */
    @Override
    public boolean isValueChanged() {
        TableModel model = getUnfilteredModel();
        int rcount = model.getRowCount();
        int ccount = model.getColumnCount();
        for (int row = 0; row < rcount; row++) {
            for (int col = 0; col < ccount; col++) {
                var temp = model.getValueAt(row, col);
                if (temp instanceof EditorField) {
                    var field = (EditorField) temp;
                    Object oldValue = field.getOldValue();
                    boolean editable = isCellEditable(row, col);
                    if (field.isValueChanged() ||
                            (oldValue instanceof AdcDataOperand &&
                                    ((AdcDataOperand) oldValue).isEnabled() != editable))
                        return true;
                }
            }
        }

        return getChecksum() != savedChecksum;
    }

    private int getChecksum() {
        int result = 0;

        TableModel model = getUnfilteredModel();
        int rcount = model.getRowCount();
        int ccount = model.getColumnCount();
        for (int row = 0, mult = 1; row < rcount; row++, mult++) {
            for (int col = 0, uniq = 1; col < ccount; col++, uniq++) {
                Object entry = model.getValueAt(row, col);
                if (entry != null) {
                    // Each non-null cell is weighted by its 1-based row times the square of its
                    // 1-based column. At row 2, column 3 the weight is 18, and a value with hash
                    // code 5 adds (18 + 5) * 18 = 414. Null cells add nothing, and the int sum
                    // wraps on overflow.
                    int weight = mult * uniq * uniq;
                    result += (weight + entry.hashCode()) * weight;
                }
            }
        }

        return result;
    }

    @Override
    public void adjust() {
        /* nothing to do */
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
    }

    @Override
    public void addActionListener(ActionListener listener) {
    }

    /**
     * Builds a vector of row vectors, using the table's own row and column counts rather than the
     * unfiltered model's.
     */
    protected Object getTableValues(boolean withChanges) {
        var result = new Vector<Vector<?>>();
        int rcount = getRowCount();
        int ccount = getColumnCount();
        for (int row = 0; row < rcount; row++) {
            var rowData = new Vector<>();
            for (int col = 0; col < ccount; col++) {
                // With changes, values come through the overridden getValueAt, unwrapped and
                // operand-resolved. Without changes, the raw cell is read and an EditorField
                // contributes its old value.
                Object value = withChanges ?
                        getValueAt(row, col) :
                        super.getValueAt(row, col);
                if (!withChanges && value instanceof EditorField) {
                    value = ((EditorField) value).getOldValue();
                }
                rowData.add(value);
            }
            result.add(rowData);
        }
        return result;
    }

    protected void applyValues(Object newValue, BiConsumer<EditorField,Object> action) {
        var model = getUnfilteredModel();
        // The value must be a list of row lists; any other type fails the cast.
        var data = (List<List<?>>) newValue;

        // process new values within a model of adequate width
        int rcount = data.size();
        // Only a DefaultTableModel is resized, its row count to the number of data rows and its
        // column count to the widest row; any other model must already fit the data.
        if (model instanceof DefaultTableModel) {
            ((DefaultTableModel) model).setRowCount(rcount);
        }
        int ccount = 0;
        for (List<?> row : data) {
            ccount = Math.max(row.size(), ccount);
        }
        if (model.getColumnCount() != ccount &&
                model instanceof DefaultTableModel) {
            ((DefaultTableModel) model).setColumnCount(ccount);
        }
        for (int row = 0; row < rcount; row++) {
            var rowData = data.get(row);
            for (int col = 0; col < ccount; col++) {
                Object temp = model.getValueAt(row, col);
                EditorField field = null;

                // An empty cell gets a new CellValue, and a non-null cell that is not an
                // EditorField is left untouched.
                if (temp == null) {
                    model.setValueAt((field = new CellValue()), row, col);
                }
                else if (temp instanceof EditorField) {
                    field = (EditorField) temp;
                }

                if (field != null) {
                    // Every row must be as long as the widest one, because each row is read at
                    // every column index up to that width.
                    Object value = rowData.get(col);
                    // Operands of deleted tags are passed on as null.
                    if (value instanceof AdcDataOperand &&
                            ((AdcDataOperand) value).isDeleted()) {
                        value = null;
                    }
                    action.accept(field, value);
                }
            }
        }

        // One full-model event refreshes the view after the direct model writes.
        tableChanged(new TableModelEvent(model));
    }

    public void addRows(int count) {
        // Appends the rows at the end of the table.
        insertRows(getRowCount(), count);
    }

    /**
     * Inserts the given number of rows at the given index, each cell initialised
     * from its cell editor's value for an empty input.
     *
     * @param index the table row index where the add will occur.
     * @param count the total number of rows to add
     */
    public void insertRows(int index, int count) {
        var model = getUnfilteredModel();

        if (count > 0 && model instanceof DefaultTableModel) {
            var dtModel = (DefaultTableModel) model;
            // Width comes from the column model, and rows are built only for a DefaultTableModel
            // and a positive count.
            int widthCount = getColumnModel().getColumnCount();

            // create correct number of rows
            for (int ii = 0; ii < count; ii++) {
                var rowData = new Vector<>();
                for (int jj = 0; jj < widthCount; jj++) {
                    EditorField entry = new CellValue();
                    TableCellEditor cellEditor = getCellEditor(ii, jj);
                    // take the editor's value for an empty input
                    cellEditor.getTableCellEditorComponent(this, null, false, ii, jj);
                    // Each cell owns a fresh CellValue. Since all new rows are built alike,
                    // inserting each one at the same index leaves their order irrelevant.
                    entry.updateValue(cellEditor.getCellEditorValue());
                    rowData.add(entry);
                }
                dtModel.insertRow(index, rowData);
            }
        }
    }

    /**
     * Inserts the given number of rows into the table and attempts to preserve selection.
     *
     * @param count the total number of rows to add
     * @param above whether the new rows are inserted above the first selected row. If
     *              this parameter is false, the new index will be one larger than the
     *              maximum selected row index.
     */
    public void insertRowsNearSelection(int count, boolean above) {
        int[] selected = getSelectedRows();
        boolean found = (selected.length != 0);
        int first = (found) ? selected[0] : 0;
        // Example: with rows 3 to 5 selected and count 2, inserting above puts the rows at 3 and
        // shifts the selection to 5..7, while inserting below puts them at 6 and the selection
        // stays. With no selection, above inserts at 0 and below appends after the last row.
        int last = (found) ? selected[selected.length - 1] : (getRowCount() - 1);

        int insertIndex = (above) ? first : last + 1;
        insertRows(insertIndex, count);

        // promote selection
        if (found && above) {
            // The shifted selection is one continuous interval from the first to the last selected
            // row, so any gap in the original selection is filled.
            setRowSelectionInterval(first + count, last + count);
        }
    }

    public void removeSelectedRows() {
        var model = getUnfilteredModel();
        if (model instanceof DefaultTableModel) {
            var dtModel = (DefaultTableModel) model;

            // remove from the bottom up
            int[] removables = getSelectedRows();
            // Removing from the highest index down keeps the indexes still to be removed valid.
            for (int ii = removables.length - 1; ii >= 0; ii--) {
                dtModel.removeRow(removables[ii]);
            }
        }
    }

    /**
     * Collects the column's tag operands with no magnitude.
     */
    public List<TagItem> getColumnOperands(int column) {
        return collectTagOperands(column, null);
    }

    public List<TagItem> collectTagOperands(int column, String magnitude) {
        TableCellEditor suspend = null;
        Object workValue = null;

        // Loading other rows into shared editor components would overwrite an edit in progress, so
        // the active editor and its value are saved here and restored at the end.
        if (isEditing()) {
            suspend = getCellEditor(getEditingRow(), getEditingColumn());
            workValue = suspend.getCellEditorValue();
        }

        var items = new ArrayList<TagItem>();

        TableModel model = getUnfilteredModel();
        for (int ii = 0; ii < model.getRowCount(); ii++) {
            Object temp = model.getValueAt(ii, column);
            // Slot 0 holds the old value and slot 1 the current one; both start null, and both
            // default to the current value.
            var operands = new AdcDataOperand[] { null, null };

            // check for various saved states
            if (temp instanceof EditorField) {
                EditorField field = (EditorField) temp;
                // The current value is stored into an AdcDataOperand array, so fields in this
                // column must hold operands or null, or the store throws ArrayStoreException.
                Arrays.fill(operands, field.getValue());
                // The old value replaces slot 0 only when it is null or an operand; otherwise slot
                // 0 keeps the current value.
                Stream.of(field.getOldValue())
                        .filter(v -> v == null || v instanceof AdcDataOperand)
                        .forEach(o -> operands[0] = (AdcDataOperand) o);
            }
            else if (temp instanceof AdcDataOperand) {
                Arrays.fill(operands, (AdcDataOperand) temp);
            }

            // determine display with correct editor
            Object value = operands[1];

            // This also leaves the editor loaded with this row's value until the restore below.
            var display = getCellEditor(ii, column)
                    .getTableCellEditorComponent(this, value, false, ii, column);

            // only tag name pickers holding a non-empty tag name
            if (display instanceof TagNamePicker) {
                // A null current operand yields an empty stream after the filter, so that row is
                // skipped.
                boolean found = Stream.of(operands[1])
                        .filter(d -> d != null)
                        .map(o -> o.getTagNameData())
                        .anyMatch(d -> d != null && !d.isEmpty());
                if (found) {
                    var picker = (TagNamePicker) display;
                    picker.setEnabled(true);
                    // The entry wraps the old operand under a label built from the column name and
                    // the 1-based row, such as Source - Row: 1, then takes the picker's current
                    // value.
                    StructureCheck operand = new StructureCheck(
                            operands[0], getColumnName(column) + " - Row: " + (ii + 1),
                            picker.getDictionary(), picker.getOperandSpec());
                    operand.updateValue(picker.getValue());
                    items.add(operand);
                }
            }
        }

        // Puts the in-progress value back into the active editor.
        if (suspend != null) {
            suspend.getTableCellEditorComponent(this, workValue, true, getEditingRow(), getEditingColumn());
        }
        return items;
    }

    /**
     * Per-cell enabled test used by prepareRenderer.
     */
    public interface CellEnabledCheck {
        boolean isCellEnabled(int row, int column);
    }

    /**
     * Per-cell editability test that replaces JTable's own when set.
     */
    public interface CellEditableCheck {
        boolean isCellEditable(int row, int column);
    }
}
