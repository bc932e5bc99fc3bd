/*
 * Builds a hierarchical Swing table in which each assignable parameter of a UDI instruction's
 * definition gets one row, with an editable column for the tag operand assigned to it. Structure
 * parameters expand into nested tables. Each nested table is built by ChildComponentFactory from a
 * child AssignmentTableModel and shares the root's tag dictionary, tag picker, structure context
 * and selection group. The model acts as an EditorField: setUDIDefinition must run first because
 * setNewValue reads udiDefinition, and getValue flattens every level back into UDITagAssignment
 * objects. Assigning a structure pushes "name.member" paths down into its member rows, and
 * getVisibleRows hides members already covered that way.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcNumber;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.tag.UDITagAssignment;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.PersistentTable;
import unnamed.StructureChooserPanel;
import unnamed.StructureCheck;
import unnamed.TableKeyBindings;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueChangeListener;

/**
 * Each instance shows one level of the parameter tree; parent and children link the tables so that
 * stopping edits and listing tables can walk the whole tree from the root.
 */
class UdiAssignmentTable extends PersistentTable implements TableKeyBindings, AutoCloseable {

    private AdcInst_UDI udiInstruction;
    private UDIDefinition udiDefinition;
    private AssignmentTableModel model;
    private String assignedColumnName;
    private BaseTagDictionary tagMap;
    private TagNamePicker operandProvider;
    private StructureChooserPanel tagContext;
    private ListSelectionModelGroup selectionGroup;
    /**
     * Null for the root table; set by the nested-table constructor.
     */
    private UdiAssignmentTable parent;
    /**
     * Nested tables that currently exist, added by the nested-table constructor and removed again
     * in close.
     */
    private List<UdiAssignmentTable> children = new ArrayList<>();
    /**
     * Nothing in this class puts entries here; getActions hands out this same map.
     */
    private Map<String, StatefulAction> panelsByName = new HashMap<>();

    /**
     * Root constructor: it creates a fresh picker and selection group that every descendant table
     * will share, and passes a null model, for which the setModel override substitutes an empty
     * AssignmentTableModel. Rows appear only after setUDIDefinition.
     */
    UdiAssignmentTable(AdcInst_UDI udiInstruction, String assignedColumnName, BaseTagDictionary tagMap, StructureChooserPanel tagContext) {
        this(null, udiInstruction, assignedColumnName, tagMap, new TagNamePicker(tagMap, null), tagContext, new ListSelectionModelGroup());
    }

    /**
     * Nested-table constructor: it reuses all of the parent's collaborators and registers itself
     * in parent.children. udiDefinition is copied only after the delegated constructor returns, so
     * it is still null while init runs.
     */
    private UdiAssignmentTable(UdiAssignmentTable parent, AssignmentTableModel model) {
        this(model, parent.udiInstruction, parent.assignedColumnName, parent.tagMap, parent.operandProvider, parent.tagContext, parent.selectionGroup);
        this.parent = parent;
        parent.children.add(this);
        this.udiDefinition = parent.udiDefinition;
    }

    /**
     * Fields are assigned before init because init reads operandProvider, tagContext and
     * selectionGroup.
     */
    private UdiAssignmentTable(AssignmentTableModel model, AdcInst_UDI udiInstruction, String assignedColumnName, BaseTagDictionary tagMap, TagNamePicker tagNamePicker, StructureChooserPanel tagContext, ListSelectionModelGroup selectionGroup) {
        super(model, "com.renlalio.apps.pac.editor.instruction", "UDIAssignmentTable");
        this.udiInstruction = udiInstruction;
        this.assignedColumnName = assignedColumnName;
        this.tagMap = tagMap;
        this.operandProvider = tagNamePicker;
        this.tagContext = tagContext;
        this.selectionGroup = selectionGroup;
        init();
    }

    @Override
    public void setModel(TableModel tm) {
        // Keeps the model field in step with the table, and any model that is not an
        // AssignmentTableModel is replaced by an empty one, so model is always of that type.
        super.setModel(this.model = (tm instanceof AssignmentTableModel ? (AssignmentTableModel) tm : new AssignmentTableModel()));
    }

    private void init() {
        createDefaultColumnsFromModel();
        setCellRendererManagerEnabled(false);
        setCellEditorManagerEnabled(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        ExpandedTipUtils.install(this);
        setDragEnabled(false);
        setGridColor(UiColors.GRID_COLOR);
        setMarginBackground(UiColors.INACTIVE_BACKGROUND);
        setBackground(Color.white);
        setRowSelectionAllowed(true);
        // The factory turns a structure row's child model into a nested table when that row is
        // expanded.
        setComponentFactory(new ChildComponentFactory());
        // Joins this table's selection model to the group shared by the whole tree; close removes
        // it again.
        selectionGroup.add(getSelectionModel());
        BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
        setDefaultRenderer(Boolean.class, booleanRenderer);
        DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
        // Used for the DEFAULT column, whose class is AdcDataType: boolean values get the checkbox
        // renderer and numbers are right-aligned.
        setDefaultRenderer(AdcDataType.class, new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
                defaultRenderer.setHorizontalAlignment(v instanceof AdcNumber ? SwingConstants.RIGHT : SwingConstants.LEFT);
                TableCellRenderer renderer = v instanceof AdcBoolean ? booleanRenderer : defaultRenderer;
                return renderer.getTableCellRendererComponent(t, v, s, f, r, c);
            }
        });
        // Integer values, such as the COLS and CHARS counts, are right-aligned; prepareRenderer
        // later overrides the background of unselected rows.
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
                Component cmp = super.getTableCellRendererComponent(t, v, s, f, r, c);
                setHorizontalAlignment(v instanceof Integer ? SwingConstants.RIGHT : SwingConstants.LEFT);
                if (getSelectedRow() != r) {
                    cmp.setForeground(Color.BLACK);
                    cmp.setBackground(UiColors.INACTIVE_BACKGROUND);
                }
                return cmp;
            }
        });
        JTableHeader tableHead = getTableHeader();
        TableColumnModel tcm = getColumnModel();
        // For the assigned column the cell shows a name, not the operand: the structure child name
        // while the context uses a structure, otherwise the display tag name, and blank when there
        // is no operand or tag.
        TableColumn col = tcm.getColumn(AssignmentTableModel.Column.ASSIGNED.ordinal());
        col.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
                AdcAbstractTag tag = v == null ? null : ((AdcDataOperand) v).getTag();
                Object nameOfDisplay = tag == null ? null : tagContext.isUsingStructure() ? tag.getStructureChildName() : tag.getDisplayTagName();
                return super.getTableCellRendererComponent(t, nameOfDisplay, s, f, r, c);
            }
        });
        // The editor gets its choices from the shared picker; resolveOperand only copies the
        // enabled flag onto a non-null operand and returns it unchanged.
        col.setCellEditor(new ExtendedTable.ValueCellEditor(operandProvider) {
            @Override
            public AdcDataOperand resolveOperand(AdcDataOperand o, boolean e) {
                if (o != null) {
                    o.setEnabled(e);
                }
                return o;
            }
        });
        TableHeaderPopupMenuInstaller pmi = new TableHeaderPopupMenuInstaller(this);
        pmi.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        pmi.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
        refreshPersistence();
        // Gives the DEFAULT column, whose label is two-line HTML, the header's default renderer.
        tcm.getColumn(AssignmentTableModel.Column.DEFAULT.ordinal()).setHeaderRenderer(tableHead.getDefaultRenderer());
        installTagNamePicker(operandProvider);
    }

    /**
     * Gives the table its Tab and Enter bindings and lets the operand picker used as cell editor
     * hand those keys to the table.
     */
    private void installTagNamePicker(TagNamePicker picker) {
        bindTableKeys(picker);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Only the root asks for a fixed 1000 by 350 viewport; nested tables keep the superclass
        // size so they fit their rows.
        return parent == null ? new Dimension(1000, 350) : super.getPreferredScrollableViewportSize();
    }

    @Override
    public void close() {
        // Called from destroyChildComponent for nested tables, whose parent is always set; it
        // detaches this table from the shared selection group and from the parent's list.
        selectionGroup.remove(getSelectionModel());
        parent.children.remove(this);
        this.parent = null;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Runs once the table is in a component hierarchy, so the enclosing scroll pane can be
        // looked up.
        AdcSwingUtil.installFocusBorder(this, (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this));
    }

    /**
     * For unselected rows, editable cells are painted white and all others grey, so only the
     * assigned column looks editable, and only while no structure context is in use. The view row
     * is mapped to the model row first so sorting does not pick the wrong row.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer r, int row, int col) {
        Component c = super.prepareRenderer(r, row, col);
        if (getSelectedRow() != row) {
            c.setForeground(Color.black);
            int actualRowAt = getActualRowAt(row);
            c.setBackground(model.isCellEditable(actualRowAt, convertColumnIndexToModel(col)) ? Color.WHITE : UiColors.INACTIVE_BACKGROUND);
        }
        return c;
    }

    @Override
    public Component prepareEditor(TableCellEditor ce, int row, int col) {
        // Narrows the picker to the DataTypeMap of the parameter in the row being edited before
        // the editor component is built, so the suggestions match that parameter's type.
        operandProvider.setDictionary(tagMap, model.getSpec(getActualRowAt(row)));
        return super.prepareEditor(ce, row, col);
    }

    @Override
    public boolean editCellAt(int row, int col, EventObject e) {
        // Ends any edit in any table of the tree, so only one editor is open across all nested
        // tables at a time.
        stopAllEditing();
        boolean retval = super.editCellAt(row, col, e);
        setRowSelectionInterval(row, row);
        // Focus is requested after the current event finishes: on the editor if editing started,
        // otherwise on the table.
        SwingUtilities.invokeLater(() -> (retval ? getEditorComponent() : this).requestFocusInWindow());
        return retval;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        super.setValueAt(aValue, row, column);
        // Keeps the row just written selected.
        setRowSelectionInterval(row, row);
    }

    @Override
    public JTable getTable() {
        return this;
    }

    @Override
    public Map<String, StatefulAction> getActions() {
        return panelsByName;
    }

    /**
     * Pre-order list: this table, then each nested table's subtree in creation order. The local
     * list shadows the children field.
     */
    List<JTable> getAllTables() {
        List<JTable> children = new ArrayList<>();
        children.add(this);
        this.children.forEach(c -> children.addAll(c.getAllTables()));
        return children;
    }

    EditorField getAssignmentModel() {
        return model;
    }

    void setUDIDefinition(UDIDefinition definition) {
        stopAllEditing();
        this.udiDefinition = definition;
        // The instruction's stored assignments are loaded only if this is the definition it
        // already uses; any other definition starts with every row unassigned. udiDefinition is
        // set first because setNewValue reads it.
        model.setNewValue(udiInstruction.getUDIDefinition() == definition ? udiInstruction.getTagAssignments() : Collections.emptyList());
    }

    Map<ParamTag, AdcDataOperand> getParamOperands() {
        return model.getParamOperands();
    }

    /**
     * Repaints the assigned column, whose rendering depends on whether the context uses a
     * structure.
     */
    void refreshAssignedColumn() {
        stopAllEditing();
        model.refreshAssignedColumn();
    }

    List<TagItem> getAllRows() {
        return model.getAllRows();
    }

    List<TagItem> getVisibleRows() {
        return model.getVisibleRows();
    }

    List<? extends TagItem> getRequiredRows() {
        return model.getRequiredRows();
    }

    private void stopAllEditing() {
        // Starts from the root so that editors in parent and sibling tables are stopped too.
        getRootTable().getAllTables().stream().filter(t -> t.isEditing()).forEach(t -> t.getCellEditor().stopCellEditing());
    }

    private UdiAssignmentTable getRootTable() {
        return parent == null ? this : parent.getRootTable();
    }

    /**
     * One model per tree level. Rows hold this level's parameters, and children maps the row index
     * of each structure parameter to the model of its assignable members, which the hierarchical
     * table receives as that row's child value.
     */
    private class AssignmentTableModel extends AbstractTableModel implements EditorField, HierarchicalTableModel {

        /**
         * Ordinals are the model column indexes; ASSIGNED must stay last because getColumnName
         * treats every index from its ordinal on as the assigned column.
         */
        private enum Column {
            NAME("Name"),
            TYPE("Type"),
            COLS("Columns"),
            CHARS("Num Chars"),
            DEFAULT("<html>Default<br>Input Value"),
            SCOPE("Scope"),
            REQUIRED("<html>Assignment<br>Required"),
            COMMENT("Comment"),
            ASSIGNED("");

            private String label;

            Column(String label) {
                this.label = label;
            }

            @Override
            public String toString() {
                return label;
            }
        }

        private List<AssignmentRow> rows = new ArrayList<>();
        /**
         * True when the loaded assignments did not match the number of rows built, so the editor
         * counts as changed even before any edit.
         */
        private boolean dirty;
        private AssignmentTableModel parent;
        /**
         * Keys are indexes into rows, which holds only while rows is empty when buildRows starts.
         */
        private Map<Integer, AssignmentTableModel> children = new HashMap<>();

        private AssignmentTableModel() {
        }

        /**
         * Rows are built before parent is set; nothing in buildRows reads parent.
         */
        private AssignmentTableModel(AssignmentTableModel parent, List<ParamTag> params, List<UDITagAssignment> assignments) {
            buildRows(params, assignments);
            this.parent = parent;
        }

        private void buildRows(List<ParamTag> params, List<UDITagAssignment> assignments) {
            // Every parameter gets a row because peek runs before the filter, and only structure
            // parameters also get a child model of their assignable members, built recursively
            // from the same assignment list. Example: params [a, s, b] with s a structure give
            // rows 0 to 2 and children {1: model of s's members}.
            IntStream.range(0, params.size()).peek(i -> rows.add(new AssignmentRow(params.get(i), assignments))).filter(i -> params.get(i).isStructure()).forEach(i -> children.put(i, new AssignmentTableModel(this, params.get(i).getStructureMembers().stream().filter(t -> t.isAssignable()).toList(), assignments)));
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public String getColumnName(int column) {
            // The ASSIGNED enum label is empty; its header text comes from the caller's
            // assignedColumnName.
            return column < Column.ASSIGNED.ordinal() ? Column.values()[column].toString() : assignedColumnName;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            Column col = Column.values()[columnIndex];
            // REQUIRED uses the Boolean checkbox renderer and DEFAULT uses the AdcDataType
            // renderer installed in init.
            return col == Column.REQUIRED ? Boolean.class : col == Column.DEFAULT ? AdcDataType.class : Object.class;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the assigned column can be edited, and not while the context uses a structure.
            return columnIndex == Column.ASSIGNED.ordinal() && !tagContext.isUsingStructure();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ParamTag param = rows.get(rowIndex).getParamTag();
            Object retval;
            switch (Column.values()[columnIndex]) {
                case NAME:
                    retval = param.getStructElementName();
                    break;
                case TYPE:
                    retval = param.getCompoundType().toString();
                    break;
                case COLS:
                    retval = param.isArrayTag() ? param.getCols() : null;
                    break;
                case CHARS:
                    retval = param.isStringTag() ? param.getStrLength() : null;
                    break;
                case DEFAULT:
                    // A default is shown only for optional, non-compound parameters.
                    retval = param.isRequired() || param.isCompound() ? null : param.getDefaultValue();
                    break;
                case SCOPE:
                    retval = param.isStructure() ? null : param.getScope();
                    break;
                case REQUIRED:
                    retval = param.isStructure() ? null : param.isRequired();
                    break;
                case COMMENT:
                    retval = param.getComment();
                    break;
                default:
                    AdcDataOperand value;
                    // A deleted operand is shown as empty, the same as no assignment.
                    retval = rowIndex < rows.size() && (value = (AdcDataOperand) rows.get(rowIndex).getValue()) != null && !value.isDeleted() ? value : null;
                    break;
            }
            return retval;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // updateRow hands back the value held before the update. When that old value differs
            // from aValue (two nulls count as equal) on a structure row, the member rows get the
            // new name paths, so a repeated identical assignment does not overwrite member edits.
            AdcDataOperand value = updateRow(aValue, rowIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
            if ((!(value == null ? aValue == null : value.equals(aValue))) && rows.get(rowIndex).getParamTag().isStructure()) {
                children.get(rowIndex).propagateValue(aValue, columnIndex);
            }
        }

        private AdcDataOperand updateRow(Object aValue, int rowIndex) {
            AssignmentRow row = rows.get(rowIndex);
            AdcDataOperand value = (AdcDataOperand) row.getValue();
            row.updateValue(aValue);
            return value;
        }

        // Assigns "<structure>.<member>" to every member row, recursing into nested structures.
        private void propagateValue(Object aValue, int columnIndex) {
            // The prefix is the operand's tag name or the typed text; with a null prefix the
            // members are cleared.
            String prefix = aValue == null ? null : aValue instanceof AdcDataOperand ? ((AdcDataOperand) aValue).getTagName() : aValue.toString();
            Function<Integer, String> nameGetter = (i) -> rows.get(i).getParamTag().getStructElementName();
            Function<Integer, String> pathGetter = prefix == null ? (i) -> null : (i) -> prefix + "." + nameGetter.apply(i);
            // For each row the path is stored (the row parses the string), the cell is repainted,
            // and structure rows recurse with that path. Example: prefix "M" and a structure
            // member "Cfg" holding "Gain" give "M.Cfg" and then "M.Cfg.Gain".
            IntStream.range(0, getRowCount()).forEach(i -> Stream.of(pathGetter.apply(i)).peek(n -> updateRow(n, i)).peek(n -> fireTableCellUpdated(i, columnIndex)).filter(n -> children.containsKey(i)).forEach(n -> children.get(i).propagateValue(n, columnIndex)));
        }

        /**
         * Flattens all levels into one map keyed by parameter; unassigned rows map to null.
         */
        private Map<ParamTag, AdcDataOperand> getParamOperands() {
            Map<ParamTag, AdcDataOperand> retval = new HashMap<>();
            rows.forEach(row -> retval.put(row.getParamTag(), (AdcDataOperand) row.getValue()));
            children.values().stream().forEach(v -> retval.putAll(v.getParamOperands()));
            return retval;
        }

        /**
         * Listener and adjust hooks are intentionally left empty here.
         */
        @Override
        public void setValueChangeListener(ValueChangeListener listener) {
        }

        @Override
        public void addActionListener(ActionListener l) {
        }

        @Override
        public void adjust() {
        }

        @Override
        public void setNewValue(Object value) {
            // Both lists are cleared before building so that child keys line up with the new row
            // indexes.
            this.rows.clear();
            this.children.clear();
            if (udiDefinition != null) {
                // Only top-level parameters become rows here; structure elements are reached
                // through the child models built by buildRows.
                List<ParamTag> params = udiDefinition.getAssignableParams();
                List<UDITagAssignment> list = ((List<?>) value).stream().map(o -> (UDITagAssignment) o).toList();
                buildRows(params.stream().filter(r -> !r.isStructureElement()).toList(), list);
                // Example: a definition with 5 rows across all levels but only 4 stored
                // assignments makes dirty true; an empty list with any rows does the same.
                this.dirty = countAssignments() != list.size();
            }
            // Fired even when no definition is set, which leaves the table empty.
            fireTableDataChanged();
        }

        private int countAssignments() {
            return this.rows.size() + this.children.values().stream().mapToInt(c -> c.countAssignments()).sum();
        }

        @Override
        public void updateValue(Object value) {
            // Each row at every level looks up its own parameter in the list; rows with no match
            // are set to null.
            List<UDITagAssignment> list = ((List<?>) value).stream().map(o -> (UDITagAssignment) o).toList();
            IntStream.range(0, getRowCount()).forEach(i -> rows.get(i).updateValue(findAssignment(list, rows.get(i).getParamTag())));
            children.values().forEach(child -> child.updateValue(value));
            fireTableDataChanged();
        }

        private AdcDataOperand findAssignment(List<UDITagAssignment> assignments, ParamTag tag) {
            for (UDITagAssignment a : assignments) {
                // Parameters are matched by identity, not equals, and the first match wins.
                if (a.getParamTag() == tag) {
                    return a.getAssignedTag();
                }
            }
            return null;
        }

        @Override
        public boolean isValueChanged() {
            // Changed if the definition was switched, the loaded data was incomplete, or any row
            // at any level differs from its old value.
            return udiDefinition != udiInstruction.getUDIDefinition() || dirty || rows.stream().anyMatch(r -> r.isValueChanged()) || children.values().stream().anyMatch(c -> c.isValueChanged());
        }

        @Override
        public Object getValue() {
            // One assignment per row at every level, this level's rows first and then each child
            // model's list in map order; unassigned rows give a null operand.
            return Stream.concat(rows.stream().map(row -> new UDITagAssignment((AdcDataOperand) row.getValue(), row.getParamTag())), children.values().stream().flatMap(i -> ((List<UDITagAssignment>) i.getValue()).stream())).collect(Collectors.toList());
        }

        @Override
        public Object getOldValue() {
            return Stream.concat(rows.stream().map(row -> new UDITagAssignment((AdcDataOperand) row.getOldValue(), row.getParamTag())), children.values().stream().flatMap(i -> ((List<UDITagAssignment>) i.getOldValue()).stream())).collect(Collectors.toList());
        }

        private DataTypeMap createSpec(ParamTag paramTag) {
            // Scalar types pick their _IN or _OUT variant from the scope; array categories ignore
            // it.
            boolean in = paramTag.getScope() == ParamTag.Scope.IN;
            AdcTagDefine.TagDataType type = paramTag.getTagType();
            DataType dataType = switch (type.getCategory()) {
                case BOOLEAN ->
                    in ? DataType.BOOLEAN_IN : DataType.BOOLEAN_OUT;
                case BOOLEAN_1D ->
                    DataType.BOOLEAN_1D;
                case BOOLEAN_2D ->
                    DataType.BOOLEAN_2D;
                case NUMERICAL ->
                    in ? DataType.NUMBER_IN : DataType.NUMBER_OUT;
                case NUMERICAL_1D ->
                    DataType.NUMBER_1D;
                case NUMERICAL_2D ->
                    DataType.NUMBER_2D;
                // Structure and structure-array categories get no DataType; they are matched below
                // by type number and structure type name instead.
                case STRUCTURE, STRUCTURE_1D, STRUCTURE_2D ->
                    null;
                case STRING ->
                    in ? DataType.STRING_IN : DataType.STRING_OUT;
                case STRING_1D ->
                    DataType.STRING_1D;
                case STRING_2D ->
                    DataType.STRING_2D;
                // Any other category accepts any type.
                default ->
                    DataType.ANY;
            };
            DataTypeMap spec = dataType == null ? new DataTypeMap(Arrays.asList(type.getTypeNumber()), paramTag.getStructureTypeName()) : new DataTypeMap(dataType, false);
            // Both branches fall back to the parameter's own data type as the default.
            spec.setDefaultType(paramTag.getDataType());
            return spec;
        }

        private DataTypeMap getSpec(int row) {
            // Expects a model row index, as prepareEditor passes through getActualRowAt.
            return createSpec(rows.get(row).getParamTag());
        }

        private List<TagItem> getAllRows() {
            // All rows of this level come before the child levels' rows, unlike getVisibleRows,
            // which puts each structure's members directly after it.
            ArrayList items = new ArrayList(rows);
            children.values().forEach(s -> items.addAll(s.getAllRows()));
            return items;
        }

        private List<TagItem> getVisibleRows() {
            List<TagItem> retval = new ArrayList<>();
            // Each row is followed by its child model's visible rows, giving the same order as the
            // expanded tree.
            for (int i = 0, n = rows.size(); i < n; i++) {
                AssignmentRow row = rows.get(i);
                ParamTag param = row.getParamTag();
                boolean show = true;
                AdcDataOperand op;
                // A member already covered by the matching member of the parent's assigned structure is hidden.
                if (param.isStructureElement() && (op = (AdcDataOperand) row.getValue()) != null) {
                    // Finds which row of the parent model owns this child model, so the parent's
                    // assigned structure can be compared.
                    int index = (int) parent.children.entrySet().stream().filter(e -> e.getValue() == this).map(e -> e.getKey()).findFirst().orElse(null);
                    AssignmentRow parentRow = parent.rows.get(index);
                    AdcDataOperand parentOp = (AdcDataOperand) parentRow.getValue();
                    AdcAbstractTag tag = op.getTag();
                    String parentName = tag.getStructureParentName();
                    if (parentName != null) {
                        // A member is hidden when its operand is the parent's assigned structure's
                        // member with the same element name, as propagateValue sets it. Example:
                        // parent "M" and member operand "M.Gain" for parameter Gain are hidden,
                        // while "N.Gain" stays visible.
                        if (parentOp != null && parentName.equals(parentOp.getTagName())) {
                            if (tag.getStructElementName().equals(param.getStructElementName())) {
                                show = false;
                            }
                        }
                    }
                }
                if (show) {
                    retval.add(row);
                }
                if (param.isStructure()) {
                    retval.addAll(children.get(i).getVisibleRows());
                }
            }
            return retval;
        }

        private List<? extends TagItem> getRequiredRows() {
            // Keeps visible rows whose parameter is required and not a structure; the
            // single-element stream just tests that one parameter.
            return getVisibleRows().stream().filter(row -> Stream.of(((AssignmentRow) row).getParamTag()).allMatch(t -> !t.isStructure() && t.isRequired())).toList();
        }

        private void refreshAssignedColumn() {
            // Only the assigned column is repainted, one update event per row.
            IntStream.range(0, getRowCount()).forEach(i -> fireTableCellUpdated(i, Column.ASSIGNED.ordinal()));
        }

        @Override
        public boolean hasChild(int row) {
            return children.containsKey(row);
        }

        /**
         * Returns the child model for a structure row and null for other rows, and
         * ChildComponentFactory builds the nested table from it.
         */
        public Object getChildValueAt(int row) {
            return children.get(row);
        }

        public boolean isExpandable(int row) {
            return hasChild(row);
        }

        public boolean isHierarchical(int row) {
            return true;
        }

        /**
         * StructureCheck holds the operand; the row starts from the existing assignment for its
         * parameter and checks values against the spec built from that parameter.
         */
        private class AssignmentRow extends StructureCheck {

            private ParamTag paramTag;

            private AssignmentRow(ParamTag paramTag, List<UDITagAssignment> assignments) {
                super(findAssignment(assignments, paramTag), paramTag.getName(), tagMap, createSpec(paramTag));
                this.paramTag = paramTag;
            }

            private ParamTag getParamTag() {
                return paramTag;
            }

            @Override
            public boolean isCheckEnabled() {
                return true;
            }

            @Override
            public String getItemName() {
                return paramTag.getName();
            }

            @Override
            public void updateValue(Object val) {
                // The string length is passed only for scalar strings; -1 otherwise.
                int strLength = paramTag.isStringTag() && !paramTag.isArrayTag() ? paramTag.getStrLength() : -1;
                // Sets the base tag's initial value from its data type, using the parameter's
                // dimensions followed by the operand's own indexes.
                BiConsumer<AdcAbstractTag, int[]> initValueSetter = (t, dims) -> t.getBaseTag().setInitValue(TagUtil.createSizedArrayDataType(t.getBaseTag().getDataType(), null, strLength, IntStream.concat(IntStream.of(dims), t.getIndexStream()).toArray()));
                int[] dims = paramTag.getDimensions();
                // An operand chosen in the editor only gets an initial value when its base tag is
                // not yet in the tag dictionary.
                if (val instanceof AdcDataOperand) {
                    AdcAbstractTag tag = val == null ? null : ((AdcDataOperand) val).getTag();
                    AdcAbstractTag baseTag;
                    if (tag != null && (baseTag = tag.getBaseTag()) != null && !tagMap.containsKey(baseTag.getTagName())) {
                        initValueSetter.accept(((AdcDataOperand) val).getTag(), dims);
                    }
                } else {
                    // Text values, whether typed or from propagateValue, are qualified with the
                    // context's structure name when one is in use.
                    String structureName = tagContext.isUsingStructure() ? tagContext.getStructureName() : "";
                    // Example: structure "S" and text "Gain" give "S.Gain"; with no structure and
                    // a null value the name is empty.
                    String opName = (structureName == null || structureName.isEmpty() ? "" : structureName + ".") + (val == null ? "" : val.toString());
                    // Parsed against this row's DataTypeMap; the result may be null, which is
                    // passed on as is.
                    val = TagUtil.parseOperand(opName, tagMap, getDataTypeMap(), false);
                    AdcAbstractTag tag = val == null ? null : ((AdcDataOperand) val).getTag();
                    AdcAbstractTag baseTag;
                    if (tag != null && (baseTag = tag.getBaseTag()) != null && !tagMap.containsKey(baseTag.getTagName())) {
                        initValueSetter.accept(tag, dims);
                        if (tag.isStructureElement()) {
                            // For a new structure member, the text before the last dot names the
                            // enclosing structure, which is parsed, given a dimensionless initial
                            // value and made the parent of the member's base tag.
                            String tagName = opName.substring(0, opName.lastIndexOf("."));
                            tag = TagUtil.parseOperand(tagName, tagMap, new DataTypeMap(List.of(400), tagContext.getStructureTypeName()), false).getTag();
                            initValueSetter.accept(tag, new int[0]);
                            baseTag.setParentTag(tag.getBaseTag());
                        }
                    }
                }
                // StructureCheck receives the resolved operand or null, never the raw text.
                super.updateValue(val);
            }

        }

    }

    private class ChildComponentFactory implements HierarchicalTableComponentFactory {

        public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            // Rows without a child model get an empty panel.
            if (value == null) {
                return new JPanel();
            }
            // The constructor registers the new table in the parent's children list, which close
            // later undoes.
            HierarchicalTable child = new UdiAssignmentTable((UdiAssignmentTable) table, (AssignmentTableModel) value);
            child.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The outer table lays out again so the expanded row follows the nested
                    // table's size.
                    table.revalidate();
                }
            });
            // Scrollbars are off and wheel listeners removed, so wheel events go to the enclosing
            // scroll pane rather than being consumed here.
            JScrollPane scroller = new JScrollPane(child, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            Stream.of(scroller.getMouseWheelListeners()).forEach(l -> scroller.removeMouseWheelListener(l));
            return new TreeLikeHierarchicalPanel(scroller);
        }

        public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            // Unwraps panel, scroll pane and viewport in the order createChildComponent built
            // them, then closes the nested table to unlink it.
            UdiAssignmentTable child = (UdiAssignmentTable) ((JScrollPane) ((TreeLikeHierarchicalPanel) component).getComponents()[0]).getViewport().getView();
            child.close();
        }

    }

}
