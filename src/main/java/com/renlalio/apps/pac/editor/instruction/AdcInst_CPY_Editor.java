/*
 * Edits a copy instruction as a 16-row table of source/destination operand pairs, plus a
 * value-or-binary copy mode and a comment. The constructor builds the widgets, installs the tag
 * editors for each column and loads the instruction's values into the comment panel, the mode
 * group and the table. Selection events on the table enable the up/down buttons, and those buttons
 * move the selected row. verify runs when the edit is accepted: it rejects an all-empty table,
 * then walks the rows in blocks, where a row with only a destination reuses the nearest source
 * above it.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_CPY_Editor extends InstructionEditor
{
    /**
     * initComponents must run first, because every widget field it assigns is null until then and
     * the binding and listener lines below dereference them. buttonListener is an instance field
     * initializer, so it is already set when it is registered here.
     */
    public AdcInst_CPY_Editor(final GridProvider gridProvider, final AdcInstruction instruction)
    {
        super(gridProvider, instruction);
        initComponents();
        commentPanel.bindEditor(this);
        this.setColumnEditors(instruction);
        
        // The two arrays pair up by index, so Copy Value stands for 0 and Copy Binary for 1;
        // reordering either array swaps the stored mode.
        JRadioButton [] copyButtonArray = new JRadioButton [] {copyValueButton, copyBinaryButton};
        Integer [] buttonTags = new Integer [] {0, 1};
        copyTypeGroup.setItems(Arrays.asList(copyButtonArray), Arrays.asList(buttonTags));
        
        // Keys and fields also pair by position: "Comment" fills commentPanel, "CopyType" fills
        // copyTypeGroup and "CopyTable" fills operandTable.
        this.refreshValues(Arrays.asList("Comment", "CopyType", "CopyTable"), 
                Arrays.asList(new EditorField[] {commentPanel, copyTypeGroup, operandTable}));
        
        promoteButton.addActionListener(this.buttonListener);
        demoteButton.addActionListener(this.buttonListener);
        operandTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener());
        pack();
    }
    
    @Override
    protected Collection<? extends JTable> getEditableTables()
    {
        return Arrays.asList(operandTable);
    }

    /**
     * The buttons' action commands are "Promote" and "Demote", so any JButton command other than
     * "Promote" moves the row down.
     */
    ActionListener buttonListener = new ActionListener() 
    {
        public void actionPerformed(final ActionEvent e) 
        {
            if (e.getSource() instanceof JButton)
            {
                if (e.getActionCommand().equals("Promote"))
                {
                    moveSelectedRow(true);
                }
                else
                    moveSelectedRow(false);
            }
        }
    };
    
    private CommentPanel commentPanel;
    private JRadioButton copyBinaryButton;
    private ExtendedTable operandTable;
    private ValueButtonGroup copyTypeGroup;
    private JRadioButton copyValueButton;
    private JButton demoteButton;
    private JButton promoteButton;
    
    /**
     * Moves the one selected row a single step, because the table is in single-selection mode. At
     * the top or bottom edge destRow stays equal to current, so nothing moves but the selection is
     * set again. For example, promoting row 3 calls moveRow(3, 3, 2) and then selects row 2.
     */
    private void moveSelectedRow(final boolean raiseFlag)
    {
        final int current = this.operandTable.getSelectedRow();
        if (current > -1)
        {
            final DefaultTableModel model = (DefaultTableModel) this.operandTable.getModel();
            int destRow = current;
            // If the table cell is still being edited you have to turn off editing before you
            // move the row. Otherwise, it stays around and left behind and is in the
            // wrong place.
            // This will commit to the buffer any edits in-process in the current session.
            if (this.operandTable.isEditing())
            {
                this.operandTable.getCellEditor().stopCellEditing();
            }
            if (raiseFlag)
            {
                if (current != 0)
                    destRow--;
                if (current != destRow)
                    model.moveRow(current, current, destRow);
            }
            else
            {
                // 15 is the last index of the 16 rows created in initComponents.
                if (current != 15)
                        destRow++; 
                if (current != destRow)
                    model.moveRow(current, current, destRow);
            }
            // Re-selecting the row fires the selection listener, which refreshes the button states
            // for the row's new position.
            this.operandTable.setRowSelectionInterval(destRow, destRow);
        }
    }
    
    /**
     * Uses the anchor index, which under single selection is the selected row. Events still
     * adjusting are ignored, and a cleared selection (-1) disables both buttons. Row 0 disables
     * promote and row 15 disables demote.
     */
    private void updateButtonStates(final DefaultListSelectionModel lsm)
    {
        final int selectedRow = lsm.getAnchorSelectionIndex();
        if (selectedRow != -1)
        {
            if (!lsm.getValueIsAdjusting())
            {
                this.promoteButton.setEnabled(!(selectedRow == 0));
                this.demoteButton.setEnabled(!(selectedRow == 15));
            }
        }
        else
        {
            this.promoteButton.setEnabled(false);
            this.demoteButton.setEnabled(false);
        }
    }
    
    private class SelectionChangeListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(final ListSelectionEvent e)
        {
            updateButtonStates((DefaultListSelectionModel) e.getSource());
        }
    }
    
    
    /**
     * Scans the fixed 16 rows and treats a row as used if either side has a non-empty tag name. A
     * null operand counts as empty, so an untouched table is reported empty.
     */
    protected boolean isTableEmpty()
    {
        boolean empty = true;
        for (int row = 0; row < 16; row++)
        {
            final AdcDataOperand sourceOp = (AdcDataOperand) this.operandTable.getValueAt(row, 0);
            final AdcDataOperand destOp = (AdcDataOperand) this.operandTable.getValueAt(row, 1);

            if (!(((sourceOp == null ||  "".equals(sourceOp.getTagName()))) && ((destOp == null || "".equals(destOp.getTagName())))))
            {
                empty = false;
                break;
            }
        }
        return empty;
    }
    
    /**
     * Returns false on the first bad row and shows a message with its 1-based number.
     * lastSrcOperand holds the source of the current block, and a fully blank row ends the block.
     * Example: row 1 A→B, row 2 with only destination C is checked as A→C, row 3 blank, then row 4
     * with only destination D fails with "Invalid Row 4: Requires a valid data source".
     */
    @Override
    protected boolean checkRowsComplete(ExtendedTable table)
    {
        final int rowCount = table.getRowCount();
        AdcDataOperand lastSrcOperand = null;
        for (int row = 0; row < rowCount; row++)
        {
            final AdcDataOperand sourceOp = (AdcDataOperand) table.getValueAt(row, 0);
            final AdcDataOperand destOp = (AdcDataOperand) table.getValueAt(row, 1);
            final boolean srcTagIsDefined = (sourceOp != null && !"".equals(sourceOp.getTagNameData())); 
            final boolean dstTagIsDefined = (destOp != null && !"".equals(destOp.getTagNameData()));
            // A row without a source copies from the last source above it in the same block
            if (!srcTagIsDefined && lastSrcOperand == null)
            {
                // Inside this branch the source is known to be undefined, so the test passes only
                // when a destination was given without any source to inherit.
                if (srcTagIsDefined || dstTagIsDefined)
                {
                    JOptionPane.showMessageDialog(this,  "Invalid Row " + (1 + row) + ": Requires a valid data source", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                lastSrcOperand = null;
            }
            else if (!srcTagIsDefined && !dstTagIsDefined)
            {
                lastSrcOperand = null;
            }
            else
            {
                // A defined source starts or restarts the block; otherwise the inherited source is
                // kept.
                lastSrcOperand = (srcTagIsDefined ? sourceOp : lastSrcOperand);
                if (!dstTagIsDefined)
                {
                    JOptionPane.showMessageDialog(this,  "Invalid Row " + (1 + row) + ": Requires a valid data destination", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // Types are checked between the effective source, which may be inherited, and this
                // row's destination.
                if (!lastSrcOperand.getData().isDataTypeCompatible(destOp.getData(), true))
                {
                    JOptionPane.showMessageDialog(this,  "Invalid Row " + (1 + row) + ": Datatypes do not match", "Error", JOptionPane.ERROR_MESSAGE);
                    return false; 
                }
            }
        }
        return true;
    }

    /**
     * Source-column operands come first, then destination-column operands.
     */
    @Override
    public Collection<TagItem> getTagItems()
    {
        final ArrayList<TagItem> rows = new ArrayList<TagItem>();
        rows.addAll(operandTable.getColumnOperands(0));
        rows.addAll(operandTable.getColumnOperands(1));
        return rows;
    }
    
    /**
     * The empty check runs first, so checkRowsComplete never sees a table with no operands at all.
     */
    @Override
    protected boolean verify()
    {
        boolean rc = false;
        if (!this.isTableEmpty())
        {
            rc = this.checkRowsComplete(this.operandTable);
        }
        else
        {
            JOptionPane.showMessageDialog(this, "You must have a least one complete row", "Error", JOptionPane.ERROR_MESSAGE);
        }
        
        return rc;
    }

    private void setColumnEditors(AdcInstruction instruction)
    {
        // Column 0 edits with a COMBO_IN type map and column 1 with COMBO_OUT, matching the Source
        // and Destination columns created in initComponents.
        this.operandTable.setCellValues(new EditorField[] {
                    new TagNamePicker(tagDictionary, new DataTypeMap(DataType.COMBO_IN)), 
                    new TagNamePicker(tagDictionary, new DataTypeMap(DataType.COMBO_OUT))
                });

        // Single selection keeps moveSelectedRow and updateButtonStates working on exactly one
        // row.
        this.operandTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
        private void initComponents()
        {
            JScrollPane jScrollPane;
            JPanel jPanel;
    
            setLayout(new GridBagLayout());
    
            this.operandTable = new ExtendedTable();
            // The 16 rows here are the size that isTableEmpty, moveSelectedRow and
            // updateButtonStates assume.
            this.operandTable.setModel(new DefaultTableModel(
                    new Object [][]
                            {
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null},
                                    new Object [] {null, null}
                            },
                    new String []
                            {
                                    "Source",
                                    "Destination"
                            }));
    
            // Each column's preferred width is the rendered width of a 44-character string of "M",
            // measured with the column-0 renderer and applied to every column.
            int extendedColumnWidth = this.operandTable.getCellRenderer(0, 0).getTableCellRendererComponent(this.operandTable, Stream.generate(() -> "M").limit(44).collect(Collectors.joining()), false, false, 0, 0).getPreferredSize().width;
            this.operandTable.getColumnModel().getColumns().asIterator().forEachRemaining(column -> column.setPreferredWidth(extendedColumnWidth));
            
            // Sizing the viewport to the table's full preferred size makes the scroll pane show
            // all 16 rows at once.
            operandTable.setPreferredScrollableViewportSize(operandTable.getPreferredSize());
            jScrollPane = new JScrollPane(this.operandTable);
            add(jScrollPane, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
            jPanel = new JPanel();
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
    
            this.promoteButton = new JButton();
            this.promoteButton.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/arrow_up_blue.png")));
            this.promoteButton.setActionCommand("Promote");
            // Both move buttons start disabled and are enabled only through updateButtonStates
            // once a row is selected.
            this.promoteButton.setEnabled(false);
            jPanel.add(this.promoteButton);
    
            jPanel.add(Box.createVerticalStrut(35));
    
            this.demoteButton = new JButton();
            this.demoteButton.setIcon(
                    new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/arrow_down_blue.png")));
            this.demoteButton.setActionCommand(
                    "Demote");
            this.demoteButton.setEnabled(
                    false);
            jPanel.add(this.demoteButton);
    
            // The button column sits in grid column 2, to the right of the table, which spans
            // columns 0 and 1.
            add(jPanel, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 0), 0, 0));
    
            copyTypeGroup = new ValueButtonGroup();
    
            copyValueButton = new JRadioButton();
            copyValueButton.setText("Copy Value");
            copyTypeGroup.add(copyValueButton);
            copyValueButton.setMargin(new Insets(0, 0, 0, 0));
            add(copyValueButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));
    
            copyBinaryButton = new JRadioButton();
            copyBinaryButton.setText("Copy Binary");
            copyTypeGroup.add(copyBinaryButton);
            copyBinaryButton.setMargin(new Insets(0, 0, 0, 0));
            // Its weightx of 1.0 makes this cell take any extra horizontal space, keeping the
            // other cells packed to the left.
            add(copyBinaryButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 0), 0, 0));
    
            commentPanel = new CommentPanel();
            // The comment panel spans all three grid columns and stretches horizontally.
            add(commentPanel, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        }
}
