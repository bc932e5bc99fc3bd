/*
 * Provides the shared editor panel for instructions that offer Automatic Polling and Skip
 * Execution options, a port choice and an operand table whose rows can be collapsed. Subclasses
 * supply the table, its editors, its editability rule and four update hooks. layoutComponents
 * places the polling row and the skip row at grid rows 0 and 1 of the container. initializeTable
 * wraps the table's existing model in a CollapsibleTableModel, and refreshAllFields runs all four
 * hooks. OptionChangeListener routes item events to those hooks by the source component's name, so
 * the names set here must match the strings it tests.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import unnamed.Adjustable;
import unnamed.TagNamePicker;
import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.ValueComboBox;

/**
 * <p>Abstract base class to be used by those instruction editor panels that use the common features
 * for Polling, ArrayRef, and Skip Execution fields.</p>
 */
abstract class AbstractPollingInstructionPanel extends RangeCheckedInstruction {

  /** Set until the panel has been packed */
  boolean initializing = true;

  //GUI components

  /** Allows user to set Automatic Polling option */
  CheckBoxEditor autoPollingCheckBox = new CheckBoxEditor("Automatic Polling");

  /** Display only for Polling mode */
  JLabel everyLabel = new JLabel("every");

  /** Sets polling period */
  NumberField pollPeriodField = new NumberField();

  /** Display only for Polling mode */
  JLabel msecLabel = new JLabel("msec");

  /** Display only for Polling mode */
  JLabel pollOffsetLabel = new JLabel("poll offset");

  /** Sets polling offset period */
  NumberField pollOffsetField = new NumberField();

  /** Display only for Polling mode */
  JLabel offsetMsecLabel = new JLabel("msec");

  /** Controls whether automatic skip execution option is used */
  CheckBoxEditor skipExecCheckBox = new CheckBoxEditor("Skip execution if buffer is greater than or equal to");

  /** Defines the percentage of full to trigger skip execution */
  NumberField percentFullField = new NumberField();

  /** Display only for Skip Execution mode */
  JLabel percentFullLabel = new JLabel("% full");

  /**
   * Constructs a new panel for the given instruction.
   * @param context provides access to application settings and other instructions
   * @param instruction the instruction currently being edited
   */
  public AbstractPollingInstructionPanel(GridProvider context, AdcInstruction instruction) {
    // The parent constructor runs first. The three names label the number fields, but none of them
    // is among the names OptionChangeListener reacts to.
    super(context, instruction);

    pollPeriodField.setName("pollPeriod");
    pollOffsetField.setName("pollOffset");
    percentFullField.setName("percentFull");
  }

  /**
   * Determines whether the editor is currently in single-tag mode.
   * @return true if single-tag mode is selected
   */
  abstract boolean isSingleTagMode();

  /**
   * Determines whether the editor is currently in array-tag mode.
   * @return true if array-tag selected
   */
  abstract boolean isArrayTagMode();

  /**
   * Gets the main table from the panel, used to provide common support methods.
   * @return the panel's main table
   */
  abstract ExtendedTable getTable();

  /**
   * Gets the array of editor fields for the instruction panel's table.
   * @return an array of cell editors
   */
  abstract EditorField[] getEditors();

  /**
   * Gets the rule used by the table to determine which cells are editable.
   * @return an object defining which cells are editable by the user.
   */
  abstract ExtendedTable.CellEditableCheck getEditableRule();

  /**
   * Updates the instruction-specific fields related to the Ethernet and Serial Port options.
   * When these options are changed, subsequent field changes occur.
   */
  abstract void updatePortFields();

  /**
   * Updates the instruction-specific fields related to the ArrayRef (sequential vs nonsequential)
   * option. This is used by instructions with array-tag and string-tag modes that may optionally
   * use sequential references.
   */
  abstract void updateArrayFields();

  /**
   * Updates the fields related to the auto polling option. When this option is changed, subsequent
   * field changes occur.
   */
  abstract void updatePollingFields();

  /**
   * Updates the fields related to the skip execution option. When this option is changed,
   * subsequent field changes occur.
   */
  abstract void updateSkipFields();

  //----- Layout Methods

  /**
   * Lays out the instruction panels with the fields specific to the Automatic Polling and Skip
   * Execution options.
   * @param container the panel being constructed
   */
  void layoutComponents(Container container) {
    //Polling option
    autoPollingCheckBox.setBorder(null);
    // The border is removed and the margin zeroed so the check box sits flush with the 10 px left
    // inset given by the container constraints.
    autoPollingCheckBox.setMargin(new Insets(0, 0, 0, 0));
    // This name must stay "autoPollingChkbx", because OptionChangeListener compares it to route
    // events to updatePollingFields.
    autoPollingCheckBox.setName("autoPollingChkbx");
    // Four columns fixes the preferred width of each number field, which the FlowLayout below
    // keeps.
    pollPeriodField.setColumns(4);
    pollOffsetField.setColumns(4);

    // The FlowLayout has zero gaps, so all spacing comes from the struts: 40 px after the check
    // box, 5 px around each field and 20 px between the period group and the offset group.
    JPanel pollingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pollingPanel.add(autoPollingCheckBox);
    pollingPanel.add(Box.createHorizontalStrut(40));
    pollingPanel.add(everyLabel);
    pollingPanel.add(Box.createHorizontalStrut(5));
    pollingPanel.add(pollPeriodField);
    pollingPanel.add(Box.createHorizontalStrut(5));
    pollingPanel.add(msecLabel);
    pollingPanel.add(Box.createHorizontalStrut(20));
    pollingPanel.add(pollOffsetLabel);
    pollingPanel.add(Box.createHorizontalStrut(5));
    pollingPanel.add(pollOffsetField);
    pollingPanel.add(Box.createHorizontalStrut(5));
    pollingPanel.add(offsetMsecLabel);

    //Skip Execution option
    skipExecCheckBox.setBorder(null);
    skipExecCheckBox.setMargin(new Insets(0, 0, 0, 0));
    // This name must stay "skipExecPercChkbx", because OptionChangeListener matches it to call
    // updateSkipFields.
    skipExecCheckBox.setName("skipExecPercChkbx");
    percentFullField.setColumns(4);

    // The row uses the same gapless left-aligned flow as the polling row, with 5 px struts around
    // the percentage field.
    JPanel skipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    skipPanel.add(skipExecCheckBox);
    skipPanel.add(Box.createHorizontalStrut(5));
    skipPanel.add(percentFullField);
    skipPanel.add(Box.createHorizontalStrut(5));
    skipPanel.add(percentFullLabel);

    // The polling row takes cell (0,0), spans two columns and has horizontal weight 1.0, so it
    // absorbs extra width. GridBagConstraints only take effect if the container uses
    // GridBagLayout.
    container.add(pollingPanel,
                  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0,
                                         0));
    // The skip row takes cell (0,1) with zero weight and no vertical insets. Its 10 px left inset
    // lines it up under the polling row.
    container.add(skipPanel,
                  new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0,
                                         0));
  }

  /**
   * Calls pack() on the parent and then clears the initializing flag.
   */
  public void pack() {
    // The flag turns false only after the parent's pack has returned, so subclasses can tell
    // events fired while the panel is built from later user changes.
    super.pack();
    initializing = false;
  }

  //----- Utility Methods

  /**
   * Fetches module and modbus port labels from the system and populates the specified combo
   * boxes appropriately.
   * @param ethernetPorts the combo box used to display available Ethernet ports
   * @param serialPorts the combo box used to display available serial ports
   */
  void populatePortLists(ValueComboBox ethernetPorts, ValueComboBox serialPorts) {
    //Determine configured network modules and serial ports
    List<String> modSlots = getModuleNames();
    // When no network module is configured, a single placeholder label replaces the empty list, so
    // the combo box always has at least one item.
    ethernetPorts
        .setItems(modSlots.isEmpty() ? Arrays.asList("No Ethernet Module Configured") : modSlots);

    // Serial ports come from the project context and use the same placeholder rule as the Ethernet
    // list when none are configured.
    List<String> modbusSerials = ProjectContext.getAwContext().getOutputPortNames();
    serialPorts
        .setItems(modbusSerials.isEmpty() ? Arrays.asList("No Modbus Serial Port Configured") : modbusSerials);
  }

  /**
   * Helper method to configure the standard MODBUS status tags. Combined to reduce code
   * duplication. All fields are initialized with the common fields

   * @param inProgress field used to get the In Progress bit output location
   * @param complete field used to get the Complete bit output location
   * @param success field used to get the Success bit output location
   * @param error field used to get the Error bit output location
   * @param timeout field used to get the Timeout bit output location
   * @param exception field used to get the Exception Response string output location
   */
  void setupStatusTags(TagNamePicker inProgress, TagNamePicker complete, TagNamePicker success,
                       TagNamePicker error, TagNamePicker timeout, TagNamePicker exception) {
    //Boolean output datatype for the status bits
    DataTypeMap dataMap = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);

    // All five status-bit fields share this one Boolean-output map instance. setName gives the
    // field its display label, and setComment gives it a shorter text.
    inProgress.setDictionary(tagDictionary, dataMap);
    inProgress.setName("In Progress");
    inProgress.setComment("InProgress");

    complete.setDictionary(tagDictionary, dataMap);
    complete.setName("Complete");
    complete.setComment("Complete");

    success.setDictionary(tagDictionary, dataMap);
    success.setName("Success");
    success.setComment("Success");

    error.setDictionary(tagDictionary, dataMap);
    error.setName("Error");
    error.setComment("Error");

    timeout.setDictionary(tagDictionary, dataMap);
    timeout.setName("Timeout");
    timeout.setComment("Timeout");

    //String output datatype for the Response field
    dataMap = new DataTypeMap(DataType.STRING_OUT, false, false);
    // A fresh string-output map replaces the shared one, so only the exception field accepts
    // string tags.
    exception.setDictionary(tagDictionary, dataMap);
    exception.setName("Exception Response String");
    exception.setComment("ExcResponse");
  }

  /**
   * Populates each of the provided Adjustables with the appropriate list of valid options.
   * @param fields an array to which the items must be added
   * @param values the data values to be added for each entry
   * @param labels the display labels used for each entry
   */
  void populateOptionLists(Adjustable[] fields, Object[][] values, Object[][] labels) {
    // The three arrays run in parallel: values[i] and labels[i] belong to fields[i]. values and
    // labels must therefore have at least fields.length rows, or indexing throws.
    int numFields = fields.length;
    for (int i = 0; i < numFields; i++) {
      //Populate each field with its values, storing value objects along with individual labels
      fields[i].setOptions(Arrays.asList(values[i]), Arrays.asList(labels[i]));
    }
  }

  /**
   * Performs default initialization of the table with the standard instruction state, using a
   * model which supports collapsing its rows. Any data within the model is used to set the
   * initial configuration of the rows.
   */
  void initializeTable() {
    // getTable is a subclass hook. The current model is then cast to DefaultTableModel, so the
    // table must start with one; its rows and column names are carried into a
    // CollapsibleTableModel, which starts expanded.
    ExtendedTable table = getTable();

    //Configure the model and set single selection mode
    table.setModel(new CollapsibleTableModel((DefaultTableModel) table.getModel()));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //Apply the standard editors and editability
    table.setCellValues(getEditors());
    // Editors and the editability rule also come from subclass hooks. In the remote panel the rule
    // keeps only column 0 editable until a remote project loads.
    table.setEditableChecker(getEditableRule());
  }

  /**
   * Updates all the fields which depend on the state of the port, polling, skip and array options.
   */
  void refreshAllFields() {
    // Skip fields are refreshed after port fields, both here and in OptionChangeListener's port
    // branch, so they always see the current port choice.
    updatePortFields();
    updatePollingFields();
    updateSkipFields();
    updateArrayFields();
  }

  /**
   * Updates the components according to whether each group's button is selected or not.
   * @param groups the components used to define the state of the field groups
   * @param ifSelected list of fields enabled for each group
   * @param ifNotSelected list of fields disabled for each group
   */
  void setEnabledGroups(AbstractButton[] groups, JComponent[][] ifSelected,
                        JComponent[][] ifNotSelected) {
    // The groups array drives the loop, so each non-null companion array needs at least
    // groups.length rows. For each button, its ifSelected row is enabled when the button is
    // selected, and its ifNotSelected row is enabled when it is not. Either array may be null to
    // skip that side.
    int size = groups.length;

    for (int i = 0; i < size; i++) {
      boolean flag = groups[i].isSelected();

      if (ifSelected != null) {
        JComponent[] compArray = ifSelected[i];
        for (JComponent cmp : compArray) { cmp.setEnabled(flag); }
      }

      if (ifNotSelected != null) {
        // The flag is inverted so ifNotSelected components get the opposite state. For example, a
        // selected button disables its ifNotSelected row.
        flag = !flag;
        JComponent[] compArray = ifNotSelected[i];
        for (JComponent cmp : compArray) { cmp.setEnabled(flag); }
      }
    }
  }

  /**
   * Updates the enable states of the three additional fields, used by the Polling and Skip
   * options. This method is used since the three components that depend on the options are enabled
   * only if they are visible. This means that the value of the driving option must be enabled
   * (based on the device category they area applicable to) and the option itself must be selected.
   * @param selection the component whose state determines whether the target object is enabled
   * @param cmbx the field to check for network or serial device selection
   * @param active the driving option enabling the target objects
   * @param enabled the primary target field to enable - if using a serial port, this field should
   *          be the field that doesn't apply to serial mode
   * @param disabled the additional field to enable for ethernet mode, or disable for serial mode
   */
  void updateEnableState(AbstractButton selection, ValueComboBox cmbx, AbstractButton active,
                         JComponent enabled, JComponent disabled) {
    // The inherited isTextValid combines the selection state with the chosen combo label. Its
    // result decides whether the driving option itself can be used.
    boolean isEnabled = isTextValid(selection.isSelected(), cmbx.getSelectedLabel());

    active.setEnabled(isEnabled);
    // The targets are enabled only when the option is both usable and checked. Both target
    // components receive this same state.
    isEnabled = isEnabled && active.isSelected();
    enabled.setEnabled(isEnabled);
    disabled.setEnabled(isEnabled);
  }

  /**
   * The validation of the polling panel's inputs, run by the OK button right after the operands
   * are verified; subclasses add their checks and end with this one.
   */
  @Override
  boolean validateOperands() {
    return super.validateOperands() && validateInputs();
  }

  boolean validateInputs() {
    return true;
  }

  /**
   * selectFirstEnabled under the name some subclasses call it by.
   */
  void selectEnabledButton(JRadioButton... buttons) {
    selectFirstEnabled(buttons);
  }

  /**
   * Helper method to keep a valid selection in a group of radio buttons. The buttons are checked
   * in order until a selected or disabled button is found. If a disabled button is reached first,
   * the last enabled button before it (or the first button) is selected.
   * @param buttons the group of buttons to be checked
   */
  void selectFirstEnabled(JRadioButton... buttons) {
    // At least one button is required, since buttons[0] is read first. Example with A, B, C where
    // A is unselected and B is disabled: A passes and is remembered; at B the loop selects A and
    // stops. If A is already selected, nothing changes. If buttons[0] is disabled, it selects
    // itself. If no button is disabled, nothing changes.
    JRadioButton selected = buttons[0];

    for (JRadioButton opt : buttons) {
      if (opt.isSelected() || !opt.isEnabled()) {
        if (!opt.isEnabled()) { selected.setSelected(true); }
        break;
      }

      selected = opt;
    }
  }

  /**
   * Validates a single Modbus element range by ensuring that the difference between the total
   * range value and start index does not exceed the maximum number of elements associated with the
   * Modbus datatype.
   * @param start the first element index specified
   * @param end the last element index specified
   * @param maxRange the maximum number of elements of this type allowed
   * @return true if the range is within the maximum allowed
   */
  boolean checkElementRange(int start, int end, int maxRange) {
    // The count includes both ends: start 10 and end 19 give 10 elements, and with maxRange 8 an
    // error dialog appears and the method returns false. An end before the start gives a count of
    // zero or less and always passes.
    int count = end - start + 1;
    if (count > maxRange) {
      JOptionPane.showMessageDialog(this, "<html>" + count + " elements exceeds the max number of this datatype in a single Modbus message.<br><br>Enter a range less than or equal to " + maxRange + " elements.", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  //----- Helper Classes

  /**
   * <p>Helper class to support the collapsing of the table's display without changing the saved
   * values. This is used to restrict the entries so that only one row is visible while collapsed.</p>
   */
  class CollapsibleTableModel extends DefaultTableModel {

    /** Flag used to force a single row */
    private boolean rowsCollapsed = false;

    /**
     * Constructs a new model using the data and column names from the provided model.
     * @param model the existing model to overlay
     */
    CollapsibleTableModel(DefaultTableModel model) {
      // Column names are copied into a Vector because setDataVector takes a Vector of identifiers.
      Vector<String> columns = new Vector<>();
      int numCols = model.getColumnCount();
      for (int i = 0; i < numCols; i++) { columns.add(model.getColumnName(i)); }

      // The original model's data vector is passed in as it is, so this model works on the same
      // row storage.
      setDataVector(model.getDataVector(), columns);
    }

    /**
     * Overrides the default method to return only one row if set.
     * @return 1 if collapsed, otherwise the default row count
     */
    public int getRowCount() {
      // Only the reported count changes. Hidden rows stay in the data vector, so collapsing keeps
      // the saved values and expanding shows them again.
      return rowsCollapsed ? 1 : super.getRowCount();
    }

    /**
     * Sets the table model into collapsed or expanded rows display, fires the appropriate table
     * event to cause the update of the display.
     * @param collapsed true if rows should be collapsed, otherwise rows are expanded
     */
    void setRowsCollapsed(boolean collapsed) {
      rowsCollapsed = collapsed;
      // The data-changed event makes the table ask getRowCount again, so the new row count is
      // displayed.
      fireTableDataChanged();
    }

  } //end of CollapsibleTableModel class


  /**
   * <p>Helper class to consolidate item listeners handled by the instruction panel. Behavior
   * changes based on the name of the source of the event.</p>
   */
  class OptionChangeListener implements ItemListener, ChangeListener {

    /**
     * Updates the target components, based on the specified source.
     * @param evt an item selection event
     */
    public void itemStateChanged(ItemEvent evt) {
      //Determine source of action
      String id = ((JComponent) evt.getSource()).getName();
      // Routing depends on the component name, and any name not listed below is ignored.
      ExtendedTable tbl = getTable();

      // A port change refreshes the port fields and then the skip fields.
      if ("ethernetPortOpt".equals(id) || "serialPortOpt".equals(id)) {
        updatePortFields();
        updateSkipFields();
      }

      else if ("seqOpt".equals(id) || "arrayOpt".equals(id) || "nonSeqOpt".equals(id) ||
               "nonArrayOpt".equals(id) || "stringOpt".equals(id)) {
        //Stop any editing of the table when switching modes to ensure no artifacts
        if (tbl.isEditing()) { tbl.getCellEditor().stopCellEditing(); }

        // Any open cell editor is stopped before the mode switch, so an edit in progress ends
        // before updateArrayFields reshapes the fields.
        updateArrayFields();
      }

      else if ("autoPollingChkbx".equals(id)) {
        updatePollingFields();
      }

      else if ("skipExecPercChkbx".equals(id)) {
        updateSkipFields();
      }

      else if ("serialPort".equals(id)) {
        // The component named "serialPort" refreshes only the skip fields, without touching the
        // port fields.
        updateSkipFields();
      }
    }
    /**
     * Change events are accepted but cause no update; only item events are routed.
     */
    public void stateChanged(ChangeEvent evt) {
    }

  } //end of OptionChangeListener

}
