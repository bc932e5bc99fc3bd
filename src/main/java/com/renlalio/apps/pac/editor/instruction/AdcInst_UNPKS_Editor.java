/*
 * Provides the editor dialog for the UNPKS instruction, made of a source string operand, a 16-row
 * table that pairs lengths with destination tags, a CSV-mode check box and a comment panel. The
 * constructor builds the widgets, binds the source to string-input tags and sets up the table
 * columns. It then loads the instruction's values into the fields. The lengthEditable flag is set
 * from the check box at load time and on every toggle, and the table model reads it to lock the
 * Length column in CSV mode. verify() needs at least one filled destination and, outside CSV mode,
 * a positive length for each one, and it warns when the lengths add up to more than the source can
 * hold.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

/**
 * The Class AdcInst_UNPKS_Editor.
 * This provides the editor dialog for the <b>UNPKS</b> instruction for <i>PAC</i>.
 *
 */
public class AdcInst_UNPKS_Editor extends InstructionEditor {

  /**
   * Instantiates a new instruction editor for instruction such as UNPKS
   * that supports a list of destination tags to receive the lengths extracted from a string.
   *
   * @param tool the tool
   * @param inst the instruction owning this editor
   */
  public AdcInst_UNPKS_Editor(final GridProvider tool, final AdcInstruction inst) {
    super(tool, inst);
    // initComponents must run first, because the lines below dereference fields that only it
    // creates.
    initComponents();

    commentField.attachEditor(this);

    sourceField.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_IN));
    sourceField.setName("Source");
    configureTable(inst);
    // row2field and fields are parallel lists: the i-th name is paired with the i-th field, so
    // both must be edited in step.
    List<String> row2field = Arrays.asList("Comment", "SrcString", "OutputTable", "CSVMode");
    refreshValues(row2field, Arrays.asList(commentField, sourceField, operandTable, csvModeCheckBox));
    // Synced after refreshValues has loaded the CSV flag, so an instruction saved in CSV mode
    // opens with the Length column already locked instead of waiting for a toggle.
    lengthEditable = !csvModeCheckBox.isSelected();
    pack();
  }


  /**
   * This overrides the basic list of tables in the editor so the extended support
   * recognizes we have the operand table.
   *
   * @return the operand table.
   */
  @Override
  protected Collection<? extends JTable> getEditableTables() {
    List<JTable> tables = Arrays.asList(operandTable);
    return tables;
  }

  /**
   * Checks if the table is empty.
   *
   * @return true if every row holds an operand with a blank tag name.
   */
  protected boolean isTableEmpty() {
    // The hard-coded 16 matches the row count of the model built in initComponents; changing one
    // needs the other to change too.
    boolean empty = true;
    for (int i = 0; i < 16; i++) {
      // Checks the cell in the second column.
      final AdcDataOperand destination = (AdcDataOperand) operandTable.getValueAt(i, 1);
      if (destination == null || !"".equals(destination.getTagName())) {
        empty = false; // nothing more to search
        break; // we are out of here...
      }
    }
    return empty;
  }

  /**
   * Verify the operand based instruction.
   *
   * @return true, if there are no problems.
   */
  @Override
  protected boolean verify() {
    boolean success = true;
    int rows = 0, summedLength = 0;
    boolean warnLength = false;
    // first check the destination table to make sure there is at least one row
    if (!isTableEmpty()) {
      AdcDataOperand srcString = (AdcDataOperand) sourceField.getValue();

      // Used when the source is blank or its operand has no tag, so the length check still has a
      // bound.
      int maxString = 128; // default maximum length
      if (srcString != null && !"".equals(srcString.getTagName())) {
        //extract the number of characters for this operand 
        final AdcAbstractTag srcTag = srcString.getData();

        // Checks what data type the source is.
        // If the data is a constant, uses the length of its text
        if (srcTag instanceof AdcConstTag) {
          // For a constant the bound is its literal length: a constant text of "ABCDE" gives 5.
          maxString = ((AdcConstTag) srcTag).getConstText().length();

          // If the data is an array, uses getElementSize()
        } else if (srcTag instanceof AdcArrayTag) {
          // For an array the bound is the element size of the referenced array's data, not the
          // whole array.
          maxString = ((AdcArrayTag) srcTag).getArrayTagRef().getData().getElementSize();
         
        // Otherwise uses getDataSize().
        } else if (srcTag != null) {
          maxString = srcTag.getDataSize();
        }
      }
      // In CSV mode length stays null, so rows with a destination pass without a length check and
      // the sum is never built.
      for (int i = 0; i < 16; i++) {
        Integer length = null;
        if (!csvModeCheckBox.isSelected()) {
          length = (Integer) operandTable.getValueAt(i, 0);
        }
        // Checks the cell in the second column.
        final AdcDataOperand destination = (AdcDataOperand) operandTable.getValueAt(i, 1);
        // Only rows with a named destination count toward the sum. A row without one that still
        // holds a length has that length reset to 0.
        if (destination != null && !"".equals(destination.getTagName())) {
          if (length != null && length > 0) {
            summedLength += length;
            // The sum keeps growing after the first overflow, so the warning shows the full total:
            // with a bound of 10 and lengths 4, 4, 4, the sum goes 8 then 12 and the message
            // reports 12.
            if (summedLength > maxString) {
              warnLength = true;
            }
          }
          else {
            if (!csvModeCheckBox.isSelected()) {
              // if they enter a destination and not a line length, that should be an error
              success = false;
              // Reports the first bad row with a 1-based number. The break also stops later rows
              // from having their stray lengths zeroed.
              JOptionPane.showMessageDialog(this, 
                "The length in row " + (i + 1) + " must be greater than zero.", "Error", JOptionPane.ERROR_MESSAGE);
              break; // we are out of here...
            }
          }
        } else if (length != null) {
          // makes sure that if there is no destination selected the length is zero.
          operandTable.setValueAt(0, i, 0);
        }
      }
      // This is only a warning, so success stays true and the dialog still accepts the values.
      if (warnLength && !csvModeCheckBox.isSelected()) {
        JOptionPane.showMessageDialog(this, 
            "The total length of " + summedLength + " bytes exceeds the " 
              + maxString + " byte maximum length allowable for the source.", 
              "Warning", JOptionPane.WARNING_MESSAGE);
      }
    } else {
      // No row has a named destination, so the instruction is rejected.
      success = false; // we need at least one
      JOptionPane.showMessageDialog(this, 
          "You must have a least one complete row", "Error", JOptionPane.ERROR_MESSAGE);
    }

    return success;
  }

  /**
   * Only the source field is bindable. The destination tags are reached through getTagComponents
   * instead.
   */
  @Override
  protected Collection<TagItem> getAllBindables() {
    return Arrays.asList(new TagItem[] { sourceField } );
  }

  @Override
  public Collection<TagItem> getTagComponents() {
    // Gathers the operands held in the destination column (index 1) of the table.
    List<TagItem> items = new ArrayList<>();
    items.addAll(operandTable.getColumnOperands(1));
    return items;
  }

  /**
   * Configure the table of optype parameters.
   *
   * @param inst the instruction
   */
  private void configureTable(final AdcInstruction inst) {
    // One editor per column, in column order: a number for Length and a tag field accepting any
    // output type for Destination.
    EditorField[] fields = { new NumberField(), 
      new TagNamePicker(tagDictionary, new DataTypeMap(DataType.ANY_OUT))
    } ; // first column is a number, second column the destination tag
    operandTable.setCellValues(fields);
    
    // col width: 1/5, 4/5
    int width = 0;
    // Splits the summed preferred width 1:4. Integer division drops the remainder: a total of 203
    // gives 40 and 160.
    TableColumnModel cm = operandTable.getColumnModel();
    List<TableColumn> cols = Collections.list(cm.getColumns());
    for (TableColumn tc : cols) {
      width += tc.getPreferredWidth();
    }
    cm.getColumn(0).setPreferredWidth(width / 5 * 1);
    cm.getColumn(1).setPreferredWidth(width / 5 * 4);
  }


  /**
   * Initialize the components for this dialog.
   */
  private void initComponents() {

    // Grid layout: labels in column 0, the source in column 1, the table in column 2 spanning rows
    // 0–1, then the check box (row 2) and the comment (row 3) across all three columns.
    setLayout(new GridBagLayout());

    csvModeCheckBox = new CheckBoxEditor("Enable CSV Mode");
    
    add(new JLabel("Source"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
    		GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    sourceField = new TagNamePicker();
    
    add(sourceField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
    		GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.setPreferredSize(new Dimension(220, 285));

    operandTable = new ExtendedTable();
    // Sixteen empty rows; isTableEmpty and verify both loop over exactly this many.
    operandTable.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null }, { null, null },
      { null, null }, { null, null }, { null, null }, { null, null },
      { null, null }, { null, null }, { null, null }, { null, null },
      { null, null }, { null, null }, { null, null }, { null, null },
      { null, null }
    }, new String[] { "Length", "Destination" }) {
      // Declaring Integer for column 0 gives it a numeric editor and renderer, which verify relies
      // on when it casts that cell to Integer.
      Class[] columnClasses = new Class[] { Integer.class, Object.class };

      @Override
      public Class getColumnClass(int col) {
        return columnClasses[col];
      }

      @Override
      public boolean isCellEditable(int row, int col) {
        // The Length column follows lengthEditable; the Destination column can always be edited.
        return (col == 0) ? lengthEditable : true;
      }
    });
    jScrollPane1.setViewportView(operandTable);

    add(jScrollPane1, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 20, 5, 0), 0, 0));

    csvModeCheckBox.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent evt) {
        // Repaint so the table redraws at once to reflect the new lock state of the Length column.
        lengthEditable = !csvModeCheckBox.isSelected();
        operandTable.repaint();
      }
    });
    add(csvModeCheckBox, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    
    commentField = new CommentPanel();

    add(commentField, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
  }

  private CheckBoxEditor csvModeCheckBox;
  /**
   * Starts true to match an unchecked box; the constructor sets it again after loading values.
   */
  private boolean lengthEditable = true;
  private CommentPanel commentField;
  private TagNamePicker sourceField;
  private ExtendedTable operandTable;
}
