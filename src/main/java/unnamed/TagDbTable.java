/*
 * Shows tag rows in a JIDE-based table and installs the cell renderers and editors for them. It
 * registers one shared String comparator and maps each displayed row back to the base tag model
 * through the wrapper utilities. setUpRenderersAndEditors runs again whenever the model signals a
 * header-row update. Editing is cancelled whenever rows are inserted or deleted. The drop-down
 * editors for compound type, I/O address and display format find the first tag of the edited row:
 * getActualRowAt converts the view row, and getTagModel looks it up. That tag then supplies the
 * choices shown.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.plc.tagdb.NumberCellRenderer;
import com.renlalio.apps.pac.ui.RangedIntegerField;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.FloatEditorField;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcNumber;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine.CompoundType;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.renlalio.common.model.tag.IOAddress;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table that displays some set of tags.
 */
public abstract class TagDbTable extends StyledTable
{
    /**
     * A static initializer runs once when the class loads, so every table subclass shares this
     * comparator registration.
     */
    static
    {
        //  Register the string comparator once for all tables
        ObjectComparatorManager.registerComparator(String.class, new StringComparator<>(true));
    }

    /**
     * Constructs a table with the given data model.
     */
    public TagDbTable(TableModel model, String propertyFile)
    {
        // The resource key prefix is fixed for all tag tables; only the property file varies per
        // subclass.
        super(model, "com.renlalio.apps.pac.desktop.common.tagdb.table", propertyFile);

        // Re-reads the model from the table instead of using the argument, so the sortable check
        // applies to whatever model the superclass actually installed.
        model = getModel();
        // Gives every column and row a null comparator context, so sorting asks the comparator
        // manager by class alone.
        if(model instanceof SortableTableModel)
        {
            ((SortableTableModel)model).setColumnComparatorContextProvider((column, row) -> null);
        }
    }

    /**
     * Gets the table model for the tags in this table.
     */
    public RetentiveTableModel getTagModel()
    {
        // Unwraps every sort or filter wrapper down to the base model; the cast throws
        // ClassCastException if that base model is not a RetentiveTableModel.
        return (RetentiveTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel());
    }

    /**
     * Stores an edited cell; an edit that changes what the cell shows changes the project.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        int tagRow = getActualRowAt(row);
        int tagColumn = convertColumnIndexToModel(column);
        String old = String.valueOf(getTagModel().getValueAt(tagRow, tagColumn));
        super.setValueAt(value, row, column);
        if (!old.equals(String.valueOf(getTagModel().getValueAt(tagRow, tagColumn))))
        {
            ProjectContext.markDirty();
        }
    }

    /**
     * Gets the "actual" model row related to the given table row.
     * @param row row number with respect to what is displayed on the screen.
     * @return Target row number with respect to the table model.
     */
	@Override
    public int getActualRowAt(int row)
    {
        // Translates through all wrappers. For example, if sorting moved model row 5 to the top of
        // the display, passing 0 returns 5.
        return TableModelWrapperUtils.getActualRowAt(this.getModel(), row);
    }

    /**
     * Cancels editing when rows are inserted or deleted, and sets up the renderers and editors again
     * when the table structure changes.
     */
    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Inserts and deletes shift row indexes, so an open editor could no longer be tied to the
        // row it started on.
        if(e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE)
        {
            if(this.isEditing())
            {
                // Cancelling discards the pending value rather than committing it to a row that
                // may have moved.
                this.getCellEditor().cancelCellEditing();
            }
        }
        else if(e.getType() == TableModelEvent.UPDATE)
        {
            //  Set up the renderers and editors again when the table structure changes
            if(e.getFirstRow() == TableModelEvent.HEADER_ROW && this.getTableHeader() != null)
                setUpRenderersAndEditors();
        }

        // The superclass sees the event only after editing is cancelled or the editors are
        // rebuilt.
        super.tableChanged(e);
    }

    /**
     * Sets up the columns' renderers and editors; subclasses then add their own column editors.
     */
    public void initColumns()
    {
        setUpRenderersAndEditors();
    }

    /**
     * Sets up the cell renderers/editors for this table.
     */
    protected void setUpRenderersAndEditors()
    {
        // Turns off the JIDE renderer and editor managers so the per-class defaults registered
        // below are the ones used.
        this.setCellRendererManagerEnabled(false);
        this.setCellEditorManagerEnabled(false);

        //  Set up the renderers for the various data types.
        BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
        // One instance of each renderer is shared by the plain Boolean and Integer columns and by
        // the AdcDataType dispatcher below.
        NumberCellRenderer numberRenderer = new NumberCellRenderer();

        this.setDefaultRenderer(Boolean.class, booleanRenderer);
        this.setDefaultRenderer(Integer.class, numberRenderer);

        // AdcDataType cells hold values of varying concrete classes, so the renderer is chosen per
        // value. An AdcBoolean goes to the boolean renderer and any AdcNumber to the number
        // renderer. Anything else, including null, goes to a plain default renderer.
        this.setDefaultRenderer(AdcDataType.class, new TableCellRenderer()
        {
            // Created once per dispatcher and reused for every cell that is neither boolean nor
            // numeric.
            private DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                TableCellRenderer renderer = null;
                if(value instanceof AdcBoolean)
                    renderer = booleanRenderer;
                else if(value instanceof AdcNumber)
                    renderer = numberRenderer;

                if(renderer == null)
                    renderer = defaultRenderer;

                return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

        //  Plain rendering for the CompoundType column
        this.setDefaultRenderer(CompoundType.class, new DefaultTableCellRenderer());

        //  Set up the editors for the various data types
        BooleanCellEditor booleanEditor = new BooleanCellEditor(selectedBackground);

        // Boolean and AdcBoolean cells share one editor instance.
        this.setDefaultEditor(Boolean.class, booleanEditor);
        this.setDefaultEditor(AdcBoolean.class, booleanEditor);
        // Each integer type gets its own editor, built around a RangedIntegerField constructed
        // from a new value of that same type. Only the float and string types use other editors.
        this.setDefaultEditor(AdcBcd16.class, new VerifiedCellEditor(new RangedIntegerField(new AdcBcd16())));
        this.setDefaultEditor(AdcBcd32.class, new VerifiedCellEditor(new RangedIntegerField(new AdcBcd32())));
        this.setDefaultEditor(AdcUint8.class, new VerifiedCellEditor(new RangedIntegerField(new AdcUint8())));
        this.setDefaultEditor(AdcInt16.class, new VerifiedCellEditor(new RangedIntegerField(new AdcInt16())));
        this.setDefaultEditor(AdcUint16.class, new VerifiedCellEditor(new RangedIntegerField(new AdcUint16())));
        this.setDefaultEditor(AdcInt32.class, new VerifiedCellEditor(new RangedIntegerField(new AdcInt32())));
        this.setDefaultEditor(AdcFloat32.class, new DataTypeCellEditor(new FloatEditorField()));
        // Strings are edited in a text field backed by a LimitedDocument, with no initial text and
        // zero columns.
        this.setDefaultEditor(AdcString.class, new TextCellEditor(new JTextField(new LimitedDocument(), null, 0)));
        // AdcDataType columns get the DelegatingCellEditor, which picks one of the editors
        // registered above at edit time. It relies on those registrations, and it reads the Object
        // editor when it is constructed.
        this.setDefaultEditor(AdcDataType.class, new DelegatingCellEditor());

        //  Handling for editing CompoundType, IOAddress, and DisplayFormat columns as drop downs
        this.setDefaultEditor(CompoundType.class, new ExtendedTable.ListCellEditor()
        {
            {
                // Instance initializer: a double click is needed before the drop-down opens.
                this.setClickCountToStart(2);
            }

            // The first tag of the edited row decides the choices. Each compatible type is wrapped
            // in a CompoundType, and the combo model is replaced before the superclass selects the
            // current value. The cast requires ListCellEditor's component to be a ValueComboBox.
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value,
                    boolean isSelected, int row, int column)
            {
                //  Leave it up to the tag to tell us what types it can be converted to.
                AdcAbstractTag tag = getTagModel().getTagsAt(getActualRowAt(row)).get(0);
                ((ValueComboBox)this.editorComponent).setModel(
                        new DefaultComboBoxModel<Object>(
                                tag.getCompatibleDataTypes().stream()
                                    .map(type -> new CompoundType(type))
                                    .toArray((int n) -> new CompoundType[n])));

                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });

        // One combo box serves every I/O address edit; its model is rebuilt each time editing
        // starts.
        final JComboBox<IOAddress> ioAddressCombo = new JComboBox<IOAddress>();
        this.setDefaultEditor(IOAddress.class, new DefaultCellEditor(ioAddressCombo)
        {
            {
                this.setClickCountToStart(2);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value,
                    boolean isSelected, int row, int column)
            {
                //  Find what io addresses are available for the given data type
                AdcAbstractTag tag = getTagModel().getTagsAt(getActualRowAt(row)).get(0);
                // Collects the addresses the database reports for the tag's data type, each
                // wrapped as an IOAddress. They go into a Vector because DefaultComboBoxModel
                // accepts one.
                @SuppressWarnings("unchecked")
                Vector<IOAddress> ioAddresses = TagDatabase.getInstance()
                        .getIOAddresses(tag.getDataType()).stream().map((address) ->
                                new IOAddress(address)).collect(Collectors.toCollection(Vector::new));

                //  Make sure the current/old value is in the list, even if it's currently unavailable
                ioAddresses.add((IOAddress)value);
                // Sorting by IOAddress's natural order places the current value among the others
                // instead of at the end.
                Collections.sort(ioAddresses);

                //  Offer the empty address first unless it is already the current value
                Vector<IOAddress> addressMenu = new Vector<IOAddress>();
                // This is a reference test against the shared EMPTY constant. When the cell holds
                // some other address, EMPTY is offered first so the user can clear it. When the
                // cell is already EMPTY, it is in the sorted list already.
                if(value != IOAddress.EMPTY)
                    addressMenu.add(IOAddress.EMPTY);

                addressMenu.addAll(ioAddresses);

                ioAddressCombo.setModel(new DefaultComboBoxModel<IOAddress>(addressMenu));

                // The superclass selects value in the combo, which is always present because it
                // was added above.
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });

        final JComboBox<DisplayFormat> displayFormatCombo = new JComboBox<DisplayFormat>();
        this.setDefaultEditor(DisplayFormat.class, new DefaultCellEditor(displayFormatCombo)
        {
            {
                this.setClickCountToStart(2);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
            {
                // Unlike the other drop-downs, the superclass is called first and its return is
                // ignored. The model set afterwards replaces whatever it selected, so the value is
                // selected again explicitly.
                super.getTableCellEditorComponent(table, value, isSelected, row, column);

                //  Find what display formats are available for the given data type
                AdcAbstractTag tag = getTagModel().getTagsAt(getActualRowAt(row)).get(0);

                displayFormatCombo.setModel(new DefaultComboBoxModel<DisplayFormat>(
                        tag.getAvailableDisplayFormats()));
                displayFormatCombo.setSelectedItem(value);

                return displayFormatCombo;
            }
        });
    }

    /**
     * Customizable label cell renderer.
     */
    class LabelCellRenderer implements TableCellRenderer
    {
        /**
         * One label is reused for every cell; each call only recolours it.
         */
        private JLabel label = new JLabel();

        /**
         * Light grey for unselected cells; selected cells take the table's selection colours
         * instead.
         */
        private Color unselectedBackground = new Color(235, 235, 235);

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // A JLabel is transparent by default, so it must be opaque for the background colour
            // to be painted.
            label.setOpaque(true);
            label.setForeground(isSelected? table.getSelectionForeground(): table.getForeground());
            label.setBackground(isSelected? table.getSelectionBackground(): this.unselectedBackground);

            return label;
        }
    }

    /**
     * A cell editor that defers its implementation based on the actual cell data type.
     */
    class DelegatingCellEditor implements TableCellEditor
    {
        /**
         * The editor chosen for the current edit. Value, stop, cancel and listener calls are all
         * forwarded to it, so getTableCellEditorComponent must have set it first.
         */
        private DefaultCellEditor editor;
        /**
         * Fallback for null cell values: the table's Object editor, looked up once when this
         * editor is built.
         */
        private DefaultCellEditor defaultEditor = (DefaultCellEditor)getDefaultEditor(Object.class);

        /**
         * Records how the last edit was requested: the mouse click count, -1 for a key press, the
         * start-editing key (an action event) or no event, or 0 for any other event.
         */
        private int clickCount;

        DelegatingCellEditor()
        {
            // This changes the table's shared Object editor itself, since it is the same instance,
            // so that editor then needs a double click everywhere.
            this.defaultEditor.setClickCountToStart(2);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
        {
            // Uses JTable's default-editor lookup by the value's class, so the cast requires that
            // editor to be a DefaultCellEditor. A key press, the start-editing key or no event (-1)
            // always opens it. A mouse event opens it only when its click count equals the
            // editor's start count, so a single click on a double-click editor returns null. Any
            // other event (0) returns null unless the start count is 0.
            this.editor = value != null?
                    (DefaultCellEditor)TagDbTable.this.getDefaultEditor(value.getClass()): this.defaultEditor;

            //  Preserve the correct start-click-count for this editor - defer if it only starts on a single
            //  or double-click, allow mouse-downs and keystrokes
            return this.clickCount < 0 || this.clickCount == this.editor.getClickCountToStart()?
                    this.editor.getTableCellEditorComponent(table, value, isSelected, row, column): null;
        }

        @Override
        public Object getCellEditorValue()
        {
            // Answers for whichever editor the last getTableCellEditorComponent call chose.
            return this.editor.getCellEditorValue();
        }

        @Override
        public boolean isCellEditable(EventObject e)
        {
            // Stores how editing was requested and always answers true. The real click-count check
            // is deferred until the value, and so its editor, is known.
            this.clickCount = e instanceof MouseEvent
                    ? ((MouseEvent)e).getClickCount(): e instanceof KeyEvent || e instanceof ActionEvent || e == null? -1: 0;

            return true;
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent)
        {
            // Selecting the cell is always allowed while editing.
            return true;
        }

        @Override
        public boolean stopCellEditing()
        {
            // Stopping and cancelling go to the delegate, which notifies the listeners attached to
            // it.
            return this.editor.stopCellEditing();
        }

        @Override
        public void cancelCellEditing()
        {
            this.editor.cancelCellEditing();
        }

        @Override
        public void addCellEditorListener(CellEditorListener l)
        {
            // Listeners are not held here but attached to the current delegate, so they follow
            // that editor.
            this.editor.addCellEditorListener(l);
        }

        @Override
        public void removeCellEditorListener(CellEditorListener l)
        {
            this.editor.removeCellEditorListener(l);
        }
    }

    /**
     * Releases the tag model's registrations once the table is no longer used.
     */
    public void destruct()
    {
        if (getTagModel() instanceof Destructible)
        {
            ((Destructible) getTagModel()).destruct();
        }
    }

    /**
     * Restores the state for this table.
     */
    public void restoreState()
    {
        // Always passes true to setPersistenceEnabled.
        this.setPersistenceEnabled(true);
    }

    void applyState(boolean restore)
    {
        // Package-level variant that hands the caller's flag straight through.
        this.setPersistenceEnabled(restore);
    }
}
