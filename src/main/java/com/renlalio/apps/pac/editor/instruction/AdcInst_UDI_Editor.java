/*
 * A Swing dialog that edits one UDI instruction: the user picks a UDI definition, names the
 * instance, binds the definition's parameters to tags on a Parameters tab and binds each
 * assignable peripheral to a device on a Devices tab. The constructor builds the layout, loads the
 * instruction's values through refreshValues and then calls refreshDefinition, which pushes the
 * chosen definition into both tables and the structure chooser. It calls refreshDefinition again
 * whenever the combo changes. verifyInput checks names and device assignments, checks parameter
 * operand types, runs an InstructionVerifier and finally aligns structure tag data types. When the
 * dialog sits inside a UdiFrame, parentDefinition is set and it changes the naming scope, the
 * assignment scope, the column labels and the undo edits.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceSubTypes;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;
import com.renlalio.common.model.udi.UDILocalDevice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.NameMap;
import unnamed.TagUtil;
import unnamed.EditorField;
import unnamed.ValueChangeListener;
import unnamed.ExtendedTable;
import unnamed.ExtendedTable.ListValueRenderer;
import unnamed.ExtendedTable.ValueCellEditor;
import unnamed.CommentPanel;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;
import unnamed.StructureChooserPanel;
import unnamed.StructureCheck;
import unnamed.UdiFrame;
import unnamed.ArrayTagField;

/**
 * The instruction, tagDictionary and isUdi members used below are inherited, because no class in
 * this file declares them.
 */
public class AdcInst_UDI_Editor extends InstructionEditor {

  /**
   * Index of the fourth device-table column, which holds the device assignment. It is the only
   * editable column, and the listener, editor lookup and model all key on it.
   */
  private static int assignmentColumn = 3;
  private CommentPanel commentPanel = new CommentPanel();
  private ValueComboBox definitionCombo = new ValueComboBox();
  private JLabel nameLabel = new JLabel("Name");
  private ValueTextField nameField = new ValueTextField(32);
  private UdiAssignmentTable parameterTable;
  private ExtendedTable deviceTable;
  private DeviceAssignmentTableModel deviceModel = new DeviceAssignmentTableModel();
  /**
   * Per-row editors and renderers for the assignment column, keyed by row index. buildEditors
   * fills them, and deviceTable's overrides fall back to the default editor or renderer for rows
   * with no entry.
   */
  private HashMap<Integer, ValueCellEditor> cellEditors = new HashMap<>();
  private HashMap<Integer, ListValueRenderer> cellRenderers = new HashMap<>();
  /**
   * Set only when the grid sits inside a UdiFrame, meaning this instance is nested in another UDI
   * definition. It stays null at project level.
   */
  private UDIDefinition parentDefinition;
  /**
   * Names of jump instructions in the same scope, which validateInputs uses to reject duplicate
   * instance names.
   */
  private NameMap<AdcJumpInstruction> jumpInstructions;
  
  public AdcInst_UDI_Editor() {
    super(null, null);
  }

  public AdcInst_UDI_Editor(GridProvider grid, AdcInstruction udiInst) {
    super(grid, udiInst);
    // The nearest UdiFrame ancestor of the grid component decides nested versus project mode for
    // the rest of the dialog.
    UdiFrame udiFrame = (UdiFrame) SwingUtilities.getAncestorOfClass(UdiFrame.class, grid.getGrid());
    this.parentDefinition = udiFrame != null ? udiFrame.getUdiDefinition() : null;
    // buildLayout must run first because it creates parameterTable and deviceTable, which the
    // following steps use.
    buildLayout();
    commentPanel.attach(this);
    List<UDIDefinition> definitions = new ArrayList<>(UDIDataManager.getInstance().getUDIDefs());
    AdcInst_UDI udiInstruction = (AdcInst_UDI) udiInst;
    // When the instruction has no definition yet, a null entry is placed first so the combo can
    // show an empty choice. validateInputs later rejects a null selection.
    if (udiInstruction.getUDIDefinition() == null) {
      definitions.add(0, null);
    }
    definitionCombo.setLabelsAsValues(definitions);
    definitionCombo.setRestricted(true);
    // Collects every definition that is recursive with respect to parentDefinition or whose max
    // depth under it exceeds 4, skipping the null entry, and hands them to setSelectedValues on
    // the restricted combo.
    Object[] recursives = definitions.stream()
        .filter(d -> d != null && (d.isRecursive(parentDefinition) || d.getMaxDepth(parentDefinition)  > 4))
        .toArray();
    definitionCombo.setSelectedValues(recursives);
    nameField.setColumns2(32);
    // Property names and fields are matched by position, so the two lists must stay the same
    // length and in the same order.
    refreshValues(Arrays.asList("Comment", "Name", "UDIDefinition", "TagAssignments", "DeviceAssignments"), Arrays.asList(commentPanel, nameField, definitionCombo, parameterTable.getAssignmentModel(), deviceModel));
    // Nested instances draw their names from the parent definition's instructions; project-level
    // instances draw them from the current system's.
    jumpInstructions = new NameMap<>(
        (parentDefinition != null ? parentDefinition : AdcSystem.getCurrent())
        .getInstructions(AdcJumpInstruction.class, udiInstruction), AdcJumpInstruction::getName);
    // The listener is installed only after refreshValues has loaded the initial definition. Later
    // selections therefore take the userChanged path in refreshDefinition.
    definitionCombo.setValueChangeListener((c, o) -> refreshDefinition(true));
    refreshDeviceEditors();
    // tableListener is attached here and is temporarily detached by refreshDeviceEditors while
    // rows are primed.
    deviceModel.addTableModelListener(tableListener);
    ((AdcSwingUtil.TableSupport) () -> deviceTable).fitColumnWidths(Collections.nCopies(4, null));
    deviceTable.setPreferredScrollableViewportSize(new Dimension(deviceTable.getPreferredSize().width, 300));
    // With userChanged false, the instruction's own structure settings are restored when its
    // definition is selected, and the structure panel is otherwise left as loaded.
    refreshDefinition(false);
  }

  /**
   * Example: if the instruction uses definition A and the user picks B, the structure choice is
   * cleared and disabled. Picking A again restores the instruction's stored structure flag and
   * name.
   */
  private void refreshDefinition(boolean userChanged) {
    UDIDefinition udiDef = (UDIDefinition) definitionCombo.getValue();
    parameterTable.setUDIDefinition(udiDef);
    deviceModel.setUDIDefinition(udiDef);
    StructureChooserPanel structurePanel = getOperand();
    ArrayTagField structureOperand = structurePanel.getStructureField();
    AdcInst_UDI instruction = (AdcInst_UDI) this.instruction;
    if (instruction.getUDIDefinition() == udiDef) {
      structurePanel.setUsingStructure(instruction.isUsingStructure());
      structureOperand.updateValue(instruction.getStructureName());
    } else if (userChanged){
      structurePanel.setUsingStructure(false);
      structureOperand.updateValue(null);
      structureOperand.setEnabled(false);
    }
    // With no definition, the structure type name and the picker dictionary are both null, so the
    // picker has nothing to offer.
    boolean hasDataTEnabled = udiDef != null;
    String structureTypeName = hasDataTEnabled ? udiDef.getName() : null;
    structurePanel.setStructureName(structureTypeName);
    // The picker is limited to tagDictionary entries that match a DataTypeMap built from the
    // listed type code and the definition's name.
    structureOperand.setDictionary(hasDataTEnabled ? tagDictionary : null,
        hasDataTEnabled ? new DataTypeMap(Arrays.asList(400), structureTypeName) : null);
    // pack re-sizes the dialog, because row counts in both tables follow the definition.
    pack();
  }
  
  @Override
  public void setEnabledState(boolean enabled) {
    // An enable-state change only refreshes the parameter table's assigned column.
    parameterTable.refreshAssignedColumn();
  }
  
  /**
   * Checks run in a fixed order and return false at the first failure: basic inputs, then the
   * structure-only path, then operand type compatibility, then InstructionVerifier, and finally
   * data types are copied onto structure tags.
   */
  @Override
  boolean verifyInput() {
    if (!validateInputs()) {
      return false;
    }
    Map<ParamTag, AdcDataOperand> paramMap = parameterTable.getParamOperands();
    StructureChooserPanel structurePanel = getOperand();
    String structureName = structurePanel.getStructureName();
    boolean usingStructure = structureName != null && !structureName.isEmpty();
    // With no parameter operands but a named structure, the whole instance is checked as a single
    // StructureCheck row against the cached structure type. That row serves as both the visible
    // list and the required list.
    if (paramMap.isEmpty() && usingStructure) {
      String cachedStructName = structurePanel.getCachedStructureName();
      DataTypeMap tagFilterMap = new DataTypeMap(List.of(400, 405, 406), 
          cachedStructName);
      List<StructureCheck> structRows = List.of(new StructureCheck(TagUtil.parseOperand(structureName, 
          tagDictionary, tagFilterMap, false), "UDI Structure", tagDictionary, tagFilterMap));
      return new InstructionVerifier(this, structureName, cachedStructName, structRows, structRows).verify();
    }
    // Operand tags already in the tag dictionary keep their data types below.
    List<AdcAbstractTag> tempTags = new ArrayList<>();
    // Parameters with no operand, or whose operand has no tag, pass this loop untouched. An
    // incompatible tag stops verification with an error dialog.
    for (ParamTag paramTag : paramMap.keySet()) {
      AdcDataOperand operand = paramMap.get(paramTag);
      AdcAbstractTag tagDef = operand == null ? null : operand.getTag();
      if (tagDef != null && !tagDef.isDataTypeCompatible(paramTag, true)) {
        JOptionPane.showMessageDialog(this, 
            "The data type '" + tagDef.getTagType() + "' for '" + operand.getTagNameData()+  
            "' is not compatible with that of the parameter", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      } else if (tagDef != null && tagDictionary.containsKey(tagDef.getTagName())) {
        tempTags.add(tagDef);
      }
    }
    InstructionVerifier verifier = new InstructionVerifier(this, getStructureName(), getStructureTypeName(), parameterTable.getVisibleRows(), parameterTable.getRequiredRows());
    // Data types are copied only after the verifier succeeds, so a rejected dialog leaves tag
    // definitions unchanged.
    if (verifier.verify()) {
      for (ParamTag aTag : paramMap.keySet()) {
        // Only top-level structure parameters start a copy, because copyDataTypes recurses into
        // their members itself.
        if (!aTag.isStructure() || aTag.getParentTag() != null) {
          continue;
        }
        AdcDataOperand operand = paramMap.get(aTag);
        // Without an operand, the tag name is built from the structure prefix. For example,
        // structure "Pump1" and parameter "Speed" give "Pump1.Speed", and an empty structure name
        // gives just "Speed".
        String tagName = operand != null ? operand.getTagName() 
            : (structureName.isEmpty() ? "" : structureName + ".") + aTag.getTagName(); 
        AdcAbstractTag newTagDef = tagDictionary.getTag(tagName);
        // The identity match against tempTags leaves tags that were already in the dictionary
        // before verification with their own types.
        if (newTagDef != null && tempTags.stream().noneMatch(c -> newTagDef == c)) {
        copyDataTypes(aTag, newTagDef);
        }
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Recursively makes the tag's data type match the parameter's, then walks the parameter's
   * structure members and pairs each one with the tag's struct element that has the same child
   * name.
   */
  private void copyDataTypes(ParamTag aTag, AdcAbstractTag newTag) {
    int dataType = aTag.getDataType();
    if (newTag.getDataType() != dataType) {
      // A changed type also resets the tag system id and gives the tag a fresh init value of the
      // new type.
      newTag.basicSetDataType(dataType);
      newTag.resetTagSystemId();
      // The parameter's init value is cloned before resetValue, so the parameter keeps its own
      // value.
      AdcDataType initVal = (AdcDataType) aTag.getInitValue().clone();
      initVal.resetValue();
      newTag.basicSetInitValue(initVal);
    }
    for (ParamTag structMember : aTag.getStructureMembers()) {
      String childTagName = structMember.getStructureChildName();
      // The first struct element whose structure child name equals the member's wins.
      AdcAbstractTag newChild = newTag.getStructElementTags().stream().filter(t -> t.getStructureChildName().equals(childTagName)).findFirst().orElse(null);
      if (newChild != null) {
        copyDataTypes(structMember, newChild);
      }
    }
  }
  
  @Override
  public Collection<? extends TagItem> getTagComponents() {
    // All parameter rows are returned here, while getAllBindables returns only the required rows.
    return parameterTable.getAllRows();
  }

  @Override
  public Collection<? extends TagItem> getAllBindables() {
    return parameterTable.getRequiredRows();
  }

  protected List<? extends JTable> getEditTables() {
    // Every parameter table comes first, followed by the device table. getEditableTables returns
    // this same list.
    return Stream.of(parameterTable.getAllTables(), List.of(deviceTable)).flatMap(c -> c.stream()).toList();
  }

  private boolean validateInputs() {
    // The name is trimmed before every check, so a name of only spaces counts as empty.
    String instanceName = nameField.getText().trim();
    if (instanceName.isEmpty()) {
      JOptionPane.showMessageDialog(this, "A UDI instance name must be specified.", "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (!NameValidator.isValidName(instanceName)) {
      JOptionPane.showMessageDialog(this,
          "<html>Cannot use name '" + instanceName
              + "' because the name contains invalid characters.<br/><br/>Please use only letters, numbers, spaces, hyphens, or underscores.</html>",
          "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (jumpInstructions.containsKey(instanceName)) {
      JOptionPane.showMessageDialog(this, "The name has been used by another UDI instance.",
          "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (definitionCombo.getValue() == null) {
      JOptionPane.showMessageDialog(this, "A UDI definition must be specified.", "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // Device assignments are judged against the parent definition when nested, otherwise against
    // the project that owns the tag dictionary.
    AssignmentScope scope = parentDefinition != null ? parentDefinition : tagDictionary.getProject();
    for (UDIDeviceAssignment assignment : (List<UDIDeviceAssignment>) deviceModel.getValue()) {
      if (scope.isAssignedEmpty(assignment)) {
        // The CPU capability check runs only when isUdi is false, and there the scope is cast to
        // AdcProject to reach the CPU module.
        if (!isUdi) {
          UDIDeviceTypes type = UDIDeviceTypes.GetDevice(assignment.getPeripheral().getType());
          AdcCpuModule cpu = ((AdcProject) scope).getPlcConfig().getCpuModule();
          // Each device type is tested against its own CPU capability flag, for example Modbus
          // devices against supportsMBusDevices and EIP devices against supportsEip.
          if ((type.getId() == UDIDeviceTypes.ModbusDevice.getId() && !cpu.supportsMBusDevices())
            || (type.getId() == UDIDeviceTypes.EIPDevice.getId() && !cpu.supportsEip())
            || (type.getId() == UDIDeviceTypes.GSDrive.getId() && !cpu.supportsGs())
            || (type.getId() == UDIDeviceTypes.CPOEDevice.getId() && !cpu.supportsCpe())
            || (type.getId() == UDIDeviceTypes.AMCDevice.getId() && !cpu.supportsRemote())) {
            JOptionPane.showMessageDialog(this, "<html>" + type + " named '" + assignment.getPeripheral().getName() 
                + "'<br>is not supported by the current CPU therefore this UDI instruction cannot be used.</html>", "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
          }
        }
        // An empty assignment that is not caught by the CPU check above is reported as missing and
        // fails validation.
        JOptionPane.showMessageDialog(this, "Missing device assignment for '" + assignment.getPeripheral().getName() + "'", "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // Non-empty assignments must still pass the scope's validate, and the error names the device
      // the scope reports as assigned.
      if (!scope.validate(assignment)) {
        JOptionPane.showMessageDialog(this, "Invalid device assignment for '" + assignment.getPeripheral().getName()
            + "' from '" + scope.getAssignedName(assignment) + "'", "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }
  
  TableModelListener tableListener = new TableModelListener() {
    @Override
    public void tableChanged(TableModelEvent e) {
      // Only events for the assignment column pass this check. fireTableDataChanged and
      // fireTableRowsUpdated report all columns, so model reloads and this listener's own update
      // do not re-enter it.
      if (!(e.getSource() instanceof AbstractTableModel) || e.getColumn() != assignmentColumn) {
        return;
      }
      AbstractTableModel model = (AbstractTableModel) e.getSource();
      // The editor for the first changed row supplies the value written back to the model.
      TableCellEditor editor = deviceTable.getCellEditor(e.getFirstRow(), assignmentColumn);
      // Fill in the assignment of the table
      model.setValueAt(editor.getCellEditorValue(), e.getFirstRow(), assignmentColumn);
      // Only the changed rows are updated instead of the whole table.
      model.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
    }
  };
  
  /**
   * Primes each row's editor and renderer with the row's current assignment, then gives
   * deviceTable the editor components in row order.
   */
  private void refreshDeviceEditors() {
    List<JComponent> editors = new ArrayList<>();
    for (int row = 0; row < deviceTable.getRowCount(); row++) {
      ValueCellEditor cellEditor = cellEditors.get(row);
      ListValueRenderer cellRenderer = cellRenderers.get(row);
      // The listener is detached while a row is primed, so priming cannot feed an editor value
      // back into the model through tableListener.
      deviceModel.removeTableModelListener(tableListener);
      Object value = deviceModel.getValueAt(row, assignmentColumn);
      // Prime the row's editor and renderer with the current assignment.
      editors.add((JComponent) cellEditor.getTableCellEditorComponent(null, value, false, 0, 0));
      cellRenderer.getTableCellRendererComponent(null, value, false, false, 0, 0);
      deviceModel.addTableModelListener(tableListener);
    }
    deviceTable.setEditorComponents(editors.toArray(Component[]::new));
  }

  /**
   * Table model and EditorField for "DeviceAssignments" with one row per assignable peripheral of
   * the definition. assignedValues runs parallel to that peripheral list, and oldValues holds the
   * loaded state used for change detection.
   */
  private class DeviceAssignmentTableModel extends AbstractTableModel implements EditorField {
    
    private String[] columnNames = 
        new String[]{"Name", "Device", "Device Type", ""};
    private UDIDefinition definition;
    private List<Object> assignedValues = new ArrayList<>();
    /**
     * oldValues is filled only by setNewValue, so edits made through updateValue or the table show
     * up as changes.
     */
    private List<Object> oldValues = new ArrayList<>();

    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
      // The assignment column's header comes from the instruction and depends on whether the
      // instance is at project level.
      return col < assignmentColumn ? columnNames[col] : ((AdcInst_UDI) AdcInst_UDI_Editor.this.instruction).getPeripheralAssignmentLabel(parentDefinition == null);
    }

    @Override
    public Class<?> getColumnClass(int col) {
     return col < assignmentColumn ? String.class : Object.class;
    }

    @Override
    public int getRowCount() {
      // Without a definition the table is empty, so getValueAt, which dereferences definition, is
      // not reached through the table.
      return definition == null ? 0 : definition.getAssignablePeripherals().size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      return col == assignmentColumn;
    }

    @Override
    public Object getValueAt(int row, int col) {
      Peripheral dt = definition.getAssignablePeripherals().get(row);
      Object value = null;
      switch (col){
        case 0: value = dt.getName(); break;
        case 1: value = UDIDeviceTypes.GetDevice(dt.getType()).toString(); break;
        case 2: value = UDIDeviceSubTypes.GetSubDevice(dt.getSubType()).toString(); break;
        // Assignment cells read from assignedValues, and rows past its end read as null.
        default: value = row < assignedValues.size() ? assignedValues.get(row) : null;
      }
      return value;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
      // The column is ignored because only the assignment column is editable.
      assignedValues.set(row, aValue);
    }
   
    /**
     * For each peripheral row, fetches the devices available on the current PLC within
     * parentDefinition. The lists at defaultTypeId and defaultSubTypeId serve as labels and values
     * for both the row's combo editor and its renderer, so the edited and displayed text agree.
     */
    private void buildEditors(List<Peripheral> types) {
      AdcPlc plc = DeviceRegistry.getCurrentPlc();
      for (int row = 0; row < types.size(); row++) {
        ValueComboBox editorCombo = new ValueComboBox();
        List<List<?>> deviceList = types.get(row).getAvailPeripherals(plc, parentDefinition);
        editorCombo.setLabelsAndValues(deviceList.get(Peripheral.defaultTypeId), deviceList.get(Peripheral.defaultSubTypeId));
        cellEditors.put(row, new ExtendedTable.ValueCellEditor(editorCombo));
        ListValueRenderer renderer = new ListValueRenderer();
        renderer.setMapping(deviceList.get(Peripheral.defaultTypeId), deviceList.get(Peripheral.defaultSubTypeId));
        cellRenderers.put(row, renderer);
      }
    }
    
    /**
     * Editors are rebuilt before the rows are reloaded. The instruction's stored assignments are
     * reused only when this is the instruction's own definition; any other definition starts with
     * every row unassigned.
     */
    private void setUDIDefinition(UDIDefinition definition) {
      this.definition = definition;
      AdcInst_UDI udiInstance = (AdcInst_UDI) AdcInst_UDI_Editor.this.instruction;
      if (definition != null) {
        buildEditors(definition.getAssignablePeripherals());
        refreshDeviceEditors();
        List<? extends UDIDeviceAssignment> initValue = udiInstance.getUDIDefinition() == definition 
            ? udiInstance.getDeviceAssignments() : Collections.emptyList();
        setNewValue(initValue);
      } else {
        setNewValue(Collections.emptyList());
      }
    }

    @Override
    public void setNewValue(Object newValue) {
      assignedValues.clear();
      if (definition != null) {
        definition.getAssignablePeripherals().forEach(or -> assignedValues.add(findAssignment(newValue, or)));
        oldValues.clear();
        oldValues.addAll(assignedValues);
      }
      fireTableDataChanged();
    }

    @Override
    public void updateValue(Object value) {
      // Same mapping as setNewValue, but the oldValues baseline is kept, so the result counts as a
      // change.
      List<Peripheral> peripherals = definition.getAssignablePeripherals();
      IntStream.range(0, getRowCount()).forEach(row -> assignedValues.set(row, findAssignment(value, peripherals.get(row))));
      fireTableDataChanged();
    }
    
    /**
     * Scans every entry, so the last entry for a peripheral wins. An assigned id of -1 yields the
     * assigned device object and any other id yields the id itself, for example 7. No match yields
     * null, which means unassigned.
     */
    private Object findAssignment(Object newValue, Peripheral peripheral) {
      Object localDeviceAssignment = null;
      for (UDIDeviceAssignment dBlock : (List<? extends UDIDeviceAssignment>) newValue) {
        if (dBlock.getPeripheral().equals(peripheral)) {
          if (dBlock.getAssignedDeviceId() == -1) {
            localDeviceAssignment = dBlock.getAssignedDevice();
          } else {
            localDeviceAssignment = dBlock.getAssignedDeviceId();
          }
        }
      }
      return localDeviceAssignment;
    }

    /**
     * This model raises no value-change or action events and needs no adjusting; callers detect
     * edits through isValueChanged.
     */
    @Override
    public void setValueChangeListener(ValueChangeListener list) {
      // Do nothing
    }


    @Override
    public void addActionListener(ActionListener aListener) {
      // Do nothing
    }

    @Override
    public void adjust() {
      // Do nothing
    }

    @Override
    public boolean isValueChanged() {
      // List equality compares row by row, so reassigning a row and then restoring its original
      // value counts as unchanged.
      return !assignedValues.equals(oldValues);
    }

    @Override
    public Object getValue() {
      // Each assigned value is paired with the peripheral at the same index. The shared iterator
      // advances once per element of the sequential stream, which relies on both lists having
      // equal length.
      AdcInst_UDI udiInstance = (AdcInst_UDI) AdcInst_UDI_Editor.this.instruction;
      Iterator<Peripheral> iterator = definition.getAssignablePeripherals().iterator();
      return assignedValues.stream().map(assignedValue -> udiInstance.createDeviceIdAssignment(iterator.next(), assignedValue)).collect(Collectors.toList());
    }

    @Override
    public Object getOldValue() {
      // Builds the same conversion from the loaded baseline, giving the before-image for
      // comparison and undo.
      AdcInst_UDI udiInstance = (AdcInst_UDI) AdcInst_UDI_Editor.this.instruction;
      Iterator<Peripheral> iterator = definition.getAssignablePeripherals().iterator();
      return oldValues.stream().map(assignedValue -> udiInstance.createDeviceIdAssignment(iterator.next(), assignedValue)).collect(Collectors.toList());
    }

  }
  
  @Override
  public List<UndoAction> createUndoActions(int index, int oldIndex) {
    // Parent-link edits are only needed when the instance lives inside another UDI definition.
    if (parentDefinition != null) {
      List<UndoAction> undoActions = new ArrayList<>(super.createUndoActions(index, oldIndex));
      UDIDefinition oldDef = ((AdcInst_UDI) instruction).getUDIDefinition();
      UDIDefinition newDef = (UDIDefinition) definitionCombo.getValue();
      // The comparison is by identity, so reselecting the same definition adds no link edits. The
      // base actions come first, then unlinking the old definition, then linking the new one; each
      // edit's second lambda reverses its first.
      if (newDef != oldDef) {
        if (oldDef != null) {
          undoActions.add(new ProjectUndoEdit.DefaultProjectEdit(
              () -> oldDef.removeParent(parentDefinition),
              () -> oldDef.addParent(parentDefinition)));
        }
        undoActions.add(new ProjectUndoEdit.DefaultProjectEdit(
            () -> newDef.addParent(parentDefinition),
            () -> newDef.removeParent(parentDefinition)));
      }
      return undoActions;
    }
    return super.createUndoActions(index, oldIndex);
  }

  private void buildLayout() {
    // Top box: definition row and name row. Center: Parameters and Devices tabs. South: comment
    // panel.
    Box topPanel = Box.createVerticalBox();
    add(topPanel, BorderLayout.NORTH);
    JPanel defPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    topPanel.add(defPanel);
    defPanel.add(new JLabel("UDI Definition"));
    // The prototype value fixes the combo's width at sixteen M characters, however long the
    // definition names are.
    definitionCombo.setPrototypeDisplayValue("MMMMMMMMMMMMMMMM");
    defPanel.add(definitionCombo);
    JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    namePanel.add(nameLabel);
    namePanel.add(nameField);
    topPanel.add(namePanel);
    JTabbedPane tabbedPane = new JTabbedPane();
    add(tabbedPane, BorderLayout.CENTER);
    JPanel workingPanel = new JPanel(new BorderLayout());
    workingPanel.setName("Parameters");
    workingPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    tabbedPane.add(workingPanel.getName(), workingPanel);
    JPanel structurePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
    StructureChooserPanel structureChooser = createStructureSelector();
    structurePanel.add(structureChooser);
    workingPanel.add(structurePanel, BorderLayout.NORTH);
    // The column label is "Parameter" when nested and "Tag" otherwise. The table shares
    // structureChooser, so structure selection and parameter rows stay in step.
    parameterTable = new UdiAssignmentTable((AdcInst_UDI) instruction, parentDefinition != null ? "Parameter" : "Tag", tagDictionary, structureChooser);
    parameterTable.setName("ParameterTable");
    JScrollPane paramPane = new JScrollPane(parameterTable);
    paramPane.setName("ParameterPane");
    workingPanel.add(paramPane, BorderLayout.CENTER);
    JPanel devicePanel = new JPanel(new BorderLayout());
    devicePanel.setName("Devices");
    devicePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // The assignment column takes each row's own editor and renderer from the maps, falling back
    // to the defaults for rows with no entry; every other column uses the defaults.
    deviceTable = new ExtendedTable() {
      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        if (column == assignmentColumn) {
          return cellEditors.get(row) != null 
              ? cellEditors.get(row) : super.getCellEditor(row, column);
        }
        return super.getCellEditor(row, column);
      }
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == assignmentColumn) {
          return cellRenderers.get(row) != null 
              ? cellRenderers.get(row) : super.getCellRenderer(row, column);
        }
        return super.getCellRenderer(row, column);
      }
    };
    deviceTable.setModel(deviceModel);
    deviceTable.setName("DeviceTable");
    JScrollPane devicePane = new JScrollPane(deviceTable);
    devicePane.setName("DevicePane");
    devicePanel.add(devicePane, BorderLayout.CENTER);
    tabbedPane.add(devicePanel.getName(), devicePanel);
    // One null entry for each of the four device columns.
    deviceTable.setCellValues(new EditorField[]{null, null, null, null});
    AdcSwingUtil.installFocusBorder(deviceTable, devicePane);
    commentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 2));
    add(commentPanel, BorderLayout.SOUTH);
  }

  @Override
  protected Collection getEditableTables() {
    return getEditTables();
  }
}
