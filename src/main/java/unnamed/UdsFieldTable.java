/*
 * Presents the fields of a UDS or recipe definition as an editable grid backed by
 * UdsDefinitionModel. The model is wrapped in a FilterableTableModel that hides rows whose data
 * type column is null. The constructor sets the appearance, installs the per-column editors and
 * renderers through configureColumns, and adds a mouse listener plus a row transfer handler that
 * calls back into moveRow. View rows are mapped to model rows through toModelRow before any model
 * call, so editing, deleting and moving address the underlying rows. The selectOnInsert flag is
 * shared by tableChanged and the wrapped Tab actions and decides whether an inserted row takes the
 * selection. setStructure passes the UDS and mode to the model and also keeps them for the Type
 * Name editor.
 */
package unnamed;

import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.ByteUtils;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class UdsFieldTable extends HierarchicalTable implements TableRowTransferHandler.RowMoveHandler, AdcSwingUtil.TableSupport
{
    /**
     * Set by setStructure; when true, rows inside the structure's own fields get a Type Name list
     * limited to their current category or their PDS/structure name.
     */
    private boolean structureMode;
    /**
     * Lighter shade that getCellStyleAt applies only to the lead cell, so the focused cell stands
     * out among other selected cells.
     */
    private final Color selectedRowBackground = getSelectionBackground().brighter();
    /**
     * One shared instance that getCellStyleAt changes and returns on every call, so a returned
     * style holds only until the next call.
     */
    private CellStyle cellStyle = new CellStyle();

    /**
     * Codes of every boolean, numerical and string data type, in category order; they feed both
     * the Type Name combo list and the width estimate in computeColumnWidths.
     */
    private List<Integer> dataTypeCodes = Stream.of(AdcTagDefine.TagDataTypeCategory.BOOLEAN,
        AdcTagDefine.TagDataTypeCategory.NUMERICAL, AdcTagDefine.TagDataTypeCategory.STRING).flatMap(
        category -> category.getTypes(false).stream()).collect(Collectors.toList());
    /**
     * Cleared only while a Tab or Shift+Tab action runs, so tableChanged does not move the
     * selection to a row that keystroke inserted.
     */
    private boolean selectOnInsert = true;
    /**
     * Structure being edited; while null, the Type Name list filters structures against an empty
     * name.
     */
    private UDS uds = null;


    public UdsFieldTable()
    {
        // Delegates with recipe set to false.
        this(false);
    }


    public UdsFieldTable(boolean recipe)
    {
        // The definition model is wrapped so the row filter below can hide rows; later lookups
        // unwrap it again through TableModelWrapperUtils.
        super(new FilterableTableModel(new UdsDefinitionModel(recipe)));

        // Set view row filter
        FilterableTableModel filterableModel = (FilterableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
            FilterableTableModel.class);
        // Column 1 is the Type Name column; a null there hides the row from the view, which is why
        // view and model row indices can differ and are converted everywhere.
        filterableModel.addFilter(1, new AbstractFilter() {
            public boolean isValueFiltered(Object value)
            {
                return value == null;                   // Filter out rows having nulls in data type column
            }
        });
        // Added filters take no effect until they are applied.
        filterableModel.setFiltersApplied(true);

        // Set table appearance
        ExpandedTipUtils.install(this);
        setSortable(false);
        setDoubleClickEnabled(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setGridColor(new Color(200, 200, 200));

        // Set background colors
        setMarginBackground(Color.white);
        setBackground(Color.white);
        // Multiple interval selection lets deleteSelectedRows and the popup menu act on rows that
        // are not next to each other.
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getTableHeader().setReorderingAllowed(false);

        // Set column properties
        configureColumns(recipe);
        // Only a starting value; getCellStyleAt overwrites the background for every cell.
        cellStyle.setBackground(Color.white);

        //----- Add mouse listener
        UdsFieldTableMouseListener ml = new UdsFieldTableMouseListener(this);
        // The same listener receives presses, releases and drags: a remembered press is what lets
        // a later drag start a row transfer.
        addMouseListener(ml);
        addMouseMotionListener(ml);

        //----- Do not select the inserted row while handling the 'Tab' or 'Shift+Tab' key
        InputMap im = getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = getActionMap();
        // Wraps the existing Tab and Shift+Tab actions instead of replacing them, so normal cell
        // navigation still runs inside the wrapper.
        for (Object actionKey : Arrays.asList(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)),
                                              im.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK))))
        {
            // The original action is read before its map entry is replaced, so the wrapper can
            // still call it.
            Action defaultAction = am.get(actionKey);
            am.put(actionKey, new AbstractAction() {
                public void actionPerformed(ActionEvent e)
                {
                    selectOnInsert = false;                     // Stop selecting the first cell in next row on tab key press
                    defaultAction.actionPerformed(e);
                    // Restored after the delegated action, so inserts from other sources select
                    // the new row again.
                    selectOnInsert = true;
                }
            });
        }

        //----- Support Drag-n-Drop
        setTransferHandler(new TableRowTransferHandler(this));
    }


    //-------------------------------------------------------------------------
    // Scrollable interface methods
    //-------------------------------------------------------------------------

    public Dimension getPreferredScrollableViewportSize()
    {
        // Fixed 300-pixel height keeps the viewport from growing with the row count; the width
        // follows the table's preferred width.
        return new Dimension(getPreferredSize().width, 300);
    }


    //-------------------------------------------------------------------------
    // TableModel to TableView row index translation methods
    //-------------------------------------------------------------------------

    @Override
    public int convertRowIndexToModel(int viewRowIndex)
    {
        // Delegates to the definition model's own translation; toModelRow adds the unwrap through
        // the filter layer.
        return getTableModel().rowIndexOf(viewRowIndex);
    }


    @Override
    public int convertRowIndexToView(int modelRowIndex)
    {
        // Reverse of convertRowIndexToModel; getErrorText and tableChanged use it to turn model
        // rows into view rows.
        return getTableModel().rowValue(modelRowIndex);
    }


    @Override
    public JTable getTable()
    {
        // Lets the table-support helper reach this table.
        return this;
    }


    public void computeColumnWidths(FontMetrics metrics)
    {
        // Widest of all data type names, PDS display names and UDS definition names in this font,
        // plus 5 pixels of padding; getAsInt would throw if no name at all were found.
        int maxStateTextWidth =
            Stream.of(dataTypeCodes.stream().map(t -> AdcTag.getDisplayDataType(t)),
                      Stream.of(PDSDefinitions.getAllPDSs()).map(p -> PDSDefinitions.PDS.getPDSDisplayString(p.getName())),
                      UDSDefinitions.getInstance().getDefinitionList().stream().map(s -> s.getName())).
                  flatMap(s -> s).mapToInt(s -> metrics.stringWidth(s)).max().getAsInt() + 5;

        int averageWidth = metrics.stringWidth("A".repeat(32));     // Approximately the widths of tag name and comment column
        // One width function per column in Column order; null entries leave Array, Retentive,
        // Element count and String length to fitColumnWidths. The comment column gets one and a
        // half times the name width, e.g. a 256-pixel name width gives 384 pixels.
        fitColumnWidths(Arrays.asList(new BiFunction[] {(c, w) -> averageWidth,                  // Tag name
                                      (c, w) -> maxStateTextWidth,             // Type name
                                      null,                                         // Array
                                      null,                                         // Retentive
                                      null,                                         // Element count
                                      null,                                         // String length
                                      (c, w) -> averageWidth + averageWidth / 2}))                 // Comment
                                 ;
    }


    public CellStyle getCellStyleAt(int row, int col)
    {
        // Only the cell at both the lead row and the lead column gets the brighter selection
        // color; null leaves the default selection color on other selected cells.
        cellStyle.setSelectionBackground((selectionModel.getLeadSelectionIndex() == row &&
                                          columnModel.getSelectionModel().getLeadSelectionIndex() == col) ? selectedRowBackground : null);
        // Read-only cells take the parent container's background so they look different from
        // editable white cells.
        cellStyle.setBackground(isCellEditable(row, col) ? Color.white : getParent().getBackground());
        // Treats the view column index as the Column ordinal, which holds because column
        // reordering is turned off in the constructor.
        UdsDefinitionModel.Column column = UdsDefinitionModel.Column.values()[col];
        // Count columns align right, the two flag columns center, and text columns align left.
        cellStyle.setHorizontalAlignment(
            (column == UdsDefinitionModel.Column.Elements || column == UdsDefinitionModel.Column.StrLength) ? SwingConstants.RIGHT :
            (column == UdsDefinitionModel.Column.Array || column == UdsDefinitionModel.Column.Retentive) ? SwingConstants.CENTER
                : SwingConstants.LEFT);

        return cellStyle;
    }


    /**
     * Empty body, so the superclass's editor customization does not run.
     */
    @Override
    protected void customizeEditorComponent(int row, int col, Component comp, CellStyle cellStyle)
    {

    }


    public String getErrorText()
    {
        String ls = System.lineSeparator();

        // Each error pairs a model row with a message; a null row gives just the message,
        // otherwise the row is shown 1-based in view terms, e.g. model row 4 at view row 3 gives
        // "... at row 4".
        return getTableModel().getErrors().stream().map(e -> e.getValue() + (e.getKey() == null ? "" : " at row " +
                (convertRowIndexToView(e.getKey()) + 1))).collect(Collectors.joining(ls));
    }


    //-------------------------------------------------------------------------
    // Configures the table
    //-------------------------------------------------------------------------

    public void setStructure(UDS uds, boolean structureMode)
    {
        // Kept here as well because the Type Name editor reads both uds and structureMode when it
        // builds its list.
        this.uds = uds;
        this.structureMode = structureMode;
        getTableModel().setStructure(uds, this.structureMode);
    }


    public boolean isDefinitionValid()
    {
        // Delegates to the model's consistency check over all rows.
        return getTableModel().isRowsConsistent();
    }


    //-------------------------------------------------------------------------
    // Inserts a blank row in view row 'i' and puts the editor in the name cell
    //-------------------------------------------------------------------------

    final void selectAndEditRow(int i)
    {
        // The blank row goes in at view index i; selecting it and opening column 0 puts the cursor
        // in the name cell.
        getTableModel().insertRow(i, false);
        setRowSelectionInterval(i, i);
        editCellAt(i, 0);
    }


    //-------------------------------------------------------------------------
    // Deletes selected (view) rows
    //-------------------------------------------------------------------------

    final void deleteSelectedRows()
    {
        UdsDefinitionModel model = getTableModel();
        // Selected view rows become model rows, the model's last row is dropped, and the rest
        // split into structure fields (false) and fields beyond the structure (true).
        // partitioningBy always yields both keys, so the get calls below never see a missing
        // group, only an empty one.
        Map<Boolean, List<Integer>> partitions = IntStream.of(getSelectedRows()).map(i -> toModelRow(i)).filter(
            r -> !model.isLastRow(r)).boxed().collect(
                Collectors.partitioningBy(r -> model.isBeyondStructureFields(r)));

        // Cultivate ranges in the row index groups and delete the ranges in reverse order. The reverse order allows delete operations
        // without adjusting the current range or the following ones.
        Stream.of(false, true).forEach(isRecipeField -> Stream.of(ByteUtils.toRanges(
            partitions.get(isRecipeField).stream().mapToInt(i -> i).toArray(), null)).sorted(
                (rng1, rng2) -> rng2[0] - rng1[0]).forEach(rng -> model.removeRows(rng[0], rng[1], isRecipeField)));
    }


    //-------------------------------------------------------------------------
    // Moves a row
    //-------------------------------------------------------------------------

    @Override
    public void moveRow(int fromRow, int toRow)
    {
        // Dropping a row on itself does nothing, not even a selection change.
        if (fromRow != toRow)
        {
            getTableModel().moveRow(fromRow, toRow);
            // Selection goes to toRow when moving up and to toRow - 1 when moving down, e.g.
            // moving row 2 to 5 selects row 4, because toRow counts the moved row's old slot.
            int i = toRow < fromRow ? toRow : toRow - 1;
            setRowSelectionInterval(i, i);
        }
    }


    //-------------------------------------------------------------------------
    // Gets the model row index for a view row index
    //-------------------------------------------------------------------------

    final int toModelRow(int viewRow)
    {
        // Two steps: the definition model's own translation, then unwrapping through the filter
        // wrapper to the underlying row.
        return TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(viewRow));
    }


    //-------------------------------------------------------------------------
    // Has the editor recorded changes since the last time the structure or
    // recipe definitions was set?
    //-------------------------------------------------------------------------

    public boolean hasChanges()
    {
        return getTableModel().hasNullRows();
    }


    //-------------------------------------------------------------------------
    // Gets the field entries
    //-------------------------------------------------------------------------

    public List<Map.Entry<UDS.UDSField, Integer>> getFieldList()
    {
        return getTableModel().getFieldEntries();
    }


    final UdsDefinitionModel getTableModel()
    {
        // Unwraps the filter wrapper to reach the definition model; every model access in the
        // table and its mouse listener goes through here.
        return (UdsDefinitionModel) TableModelWrapperUtils.getActualTableModel(getModel());
    }


    @Override
    public void tableChanged(TableModelEvent e)
    {
        // The superclass update runs first, so the view already holds the new row when it is
        // selected.
        super.tableChanged(e);
        if (selectOnInsert)
        {
            // Only inserts move the selection; getLastRow is a model index and is converted to a
            // view row first.
            if (e.getType() == TableModelEvent.INSERT)
            {
                int i = convertRowIndexToView(e.getLastRow());      // Get the view row of the inserted row
                setRowSelectionInterval(i, i);                      // select it
                setColumnSelectionInterval(0, 0);                   // and select the tag name cell
            }
        }
    }


    //-------------------------------------------------------------------------
    // Configures the columns
    //-------------------------------------------------------------------------

    public void configureColumns(boolean recipe)
    {
        // Turns off the grid's manager-based lookup so the per-column editors and renderers
        // installed below are the ones used.
        setCellRendererManagerEnabled(false);
        setCellEditorManagerEnabled(false);

        // Install a document filter in the comment field editor to limit the doc size to 512 letters
        getColumnModel().getColumn(UdsDefinitionModel.Column.Comment.ordinal()).setCellEditor(new TextCellEditor(new JTextField(
            new LimitedDocument(512, true), null, 0), 1));
        // Plain renderer, so comments show as plain text.
        getColumnModel().getColumn(UdsDefinitionModel.Column.Comment.ordinal()).setCellRenderer(new DefaultTableCellRenderer());

        // Constructed for the Type Name column of this table
        new NullSafeCellRenderer(UdsDefinitionModel.Column.TypeName.ordinal(), UdsFieldTable.this);

        // Install a document filter in the tag name column editor
        LimitedDocument document = new LimitedDocument(32);
        // Keeps the 32-character limit; name rules are checked when the edit is committed, in
        // stopCellEditing below.
        document.setValidateContent(false);
        getColumnModel().getColumn(UdsDefinitionModel.Column.Tagname.ordinal()).setCellEditor(new TextCellEditor(
            new JTextField(document, null, 0), 1) {

            @Override
            public boolean stopCellEditing()
            {
                UdsDefinitionModel model = getTableModel();
                String value = getCellEditorValue().toString().trim();      // Eliminate leading & trailing spaces
                // The editing row is a view row, converted so all comparisons use model indices.
                int modelRowIndex = toModelRow(getEditingRow());
                String message = null;

                // An empty name is accepted only in the model's final row; in any other row it is
                // rejected.
                if (value.isEmpty())
                {
                    if (modelRowIndex < model.getRowCount() - 1)
                    {
                        message = "Field name is empty";
                    }
                }
                else if (IntStream.range(0, model.getRowCount()).anyMatch(i -> i != modelRowIndex && value.equalsIgnoreCase(
                         (String) model.getValueAt(i, UdsDefinitionModel.Column.Tagname.ordinal()))))
                {
                    // The comparison ignores case and skips the row being edited, so "Speed"
                    // clashes with "speed" in another row, but entering the same name again in
                    // this row is accepted.
                    message = "Duplicate field name";
                }
                else if (!TagUtil.isValidTagName(value))
                {
                    message = "Field name contains invalid characters";
                }
                else if (value.contains(" "))
                {
                    // Checked after TagUtil's character rule, so this message appears only if that
                    // rule lets spaces through.
                    message = "Field name contains spaces";
                }

                if (message != null)
                {
                    JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), message,
                        (recipe ? "Recipe" : "UDS") + " Definition Errors", JOptionPane.ERROR_MESSAGE);
                    // Returning false keeps the editor open with the rejected text.
                    return false;
                }

                // Only an accepted name reaches the superclass, which ends the edit.
                return super.stopCellEditing();
            }
        });

        getColumnModel().getColumn(UdsDefinitionModel.Column.Tagname.ordinal()).setCellRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col)
            {
                String s = null;
                // Null or empty names show a prompt instead; the model value is left as it is.
                if (value == null || "".equals(value))
                {
                    s = "Enter Name...";
                }
                else
                {
                    s = (String) value;
                }

                return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, col);
            }
        });

        getColumnModel().getColumn(UdsDefinitionModel.Column.TypeName.ordinal()).setCellRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col)
            {
                String s = null;
                // A String value names a PDS or structure, a nonzero Integer is a data type code,
                // and 0, null or anything else shows the unset prompt.
                if (value instanceof String)
                {
                    s = ProjectDataUtils.findStructure((String) value).getDisplayString();
                }
                else if (value instanceof Integer && (int) value != 0)
                {
                    s = AdcTag.getDisplayDataType((int) value);
                }
                else
                {
                    s = "Select Type...";
                }

                return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, col);
            }
        });


        // Selecting by typed key suppresses the action event, so jumping through items by letter
        // does not fire the way other selections do.
        ValueComboBox valueComboBox = new ValueComboBox() {
            private boolean selectingByKey;


            @Override
            public boolean selectWithKeyChar(char keyChar)
            {
                // The flag is set only around the superclass call, so fireActionEvent can tell
                // selections made by key from others.
                selectingByKey = true;
                boolean selected = super.selectWithKeyChar(keyChar);
                selectingByKey = false;
                return selected;
            }


            @Override
            protected void fireActionEvent()
            {
                if (!selectingByKey)
                {
                    super.fireActionEvent();
                }
            }
        };


        // Install a value combo box in the Type Name column editor
        getColumnModel().getColumn(UdsDefinitionModel.Column.TypeName.ordinal()).setCellEditor(
            new ExtendedTable.ValueCellEditor(valueComboBox) {

            // Rebuilt on every edit because the list depends on the row, structureMode and uds.
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
            {
                // Configure the combo box
                final int[] selectedIndex = {0};                // Derive from the current value and list of values added to the
                // combo box
                final int[] i = {0};                            // Used to increment the item index
                // Called once for every item, in the same order as values, so i holds the index
                // each item gets and selectedIndex records where the current value lands.
                // Single-element arrays let the lambda change these counters.
                Consumer<? super Object> indexing = e ->        // Increments the item index for every item added to the combo box
                {
                    if (value != null && value.equals(e))
                    {
                        selectedIndex[0] = i[0];                // Update selected index for the currently selected value
                    }

                    i[0]++;
                };

                List<Object> values = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                // row is a view row and is converted before asking the model.
                boolean beyondStructureField = getTableModel().isBeyondStructureFields(toModelRow(row));

                if (structureMode && !beyondStructureField)
                {
                    // For structure fields, the Type Name column combo box contains
                    // the types of the field's data type category or the PDS/structure
                    // name if the field is based on PDS/structure.
                    if (value instanceof String)
                    {
                        // A field typed by PDS or structure can keep only its own type, so the
                        // list has that one entry, at the default index 0.
                        String name = (String) value;
                        values.add(name);
                        labels.add(PDSDefinitions.isPDS(name) ? PDSDefinitions.PDS.getPDSDisplayString(name) : name);
                    }
                    else
                    {
                        // Get only the data type category of the existing data type
                        AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.getEnum((int) value);
                        // Lists only the types in the current code's category; indexing marks
                        // where the current code sits.
                        dataType.getCategory().getTypes(false).stream().peek(t -> indexing.accept(t)).peek(
                            t -> values.add(t)).forEach(t -> labels.add(AdcTag.getDisplayDataType(t)));
                    }
                }
                else
                {
                    // For other fields, the Type Name column combo box contains
                    // all data types, all PDS names and all structure names.

                    values.add(0);
                    // The placeholder with value 0 sits at index 0 and skips indexing, so i is
                    // advanced by hand. An unset field keeps the default index 0, and with three
                    // data types the second type lands at index 2.
                    labels.add("Select Type...");
                    i[0]++;

                    dataTypeCodes.stream().peek(code -> indexing.accept(code)).peek(code -> values.add(code)).forEach(
                        code -> labels.add(AdcTag.getDisplayDataType(code)));

                    // PDS names are sorted alphabetically and added after all data types.
                    Stream.of(PDSDefinitions.getAllPDSs()).map(p -> p.getName()).sorted(
                        (a, b) -> a.compareTo(b)).peek(a -> indexing.accept(a)).peek(a -> values.add(a)).forEach(a -> labels.add(
                            PDSDefinitions.PDS.getPDSDisplayString(a)));

                    String parentStructureName = (uds != null) ? uds.getName() : "";       // Filter by the structure being edited
                    // Structures come last, giving the order: placeholder, data types, PDSs,
                    // structures.
                    UDSDefinitions.getInstance().getFilteredDefinitionList(parentStructureName).stream().map(s -> s.getName()).sorted(
                        (a, b) -> a.compareTo(b)).peek(s -> indexing.accept(s)).peek(s -> values.add(s)).forEach(s -> labels.add(s));
                }

                // Add values and labels pair to display in the combo box
                valueComboBox.removeAllItems();
                // Old items are cleared first so lists from earlier rows don't build up.
                valueComboBox.setLabelsAndValues(labels, values);

                // Set selection
                valueComboBox.setSelectedIndex(selectedIndex[0]);

                // The superclass call comes after the combo is filled; its result is discarded and
                // the combo box itself is returned.
                super.getTableCellEditorComponent(table, value, isSelected, row, column);
                return (Component) valueComboBox;
            }
        });


        // Install a numeric field in the Element Count column editor
        getColumnModel().getColumn(UdsDefinitionModel.Column.Elements.ordinal()).setCellEditor(
            new ExtendedTable.ValueCellEditor(new NumberField(false, 1, 65535)));

        // Install a numeric field in the String Length column editor
        getColumnModel().getColumn(UdsDefinitionModel.Column.StrLength.ordinal()).setCellEditor(
            new ExtendedTable.ValueCellEditor(new NumberField(false, 1, 128)));
    }
}
