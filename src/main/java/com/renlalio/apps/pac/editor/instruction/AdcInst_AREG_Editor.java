/*
 * Swing dialog that edits an AREG instruction. It picks an AMC module, from the DeviceRegistry or,
 * when isUdi is set, from the UDI definition. From that module the user chooses master, correction
 * and optional accumulation axes, two capture inputs and a set of tag-backed numeric fields. The
 * constructor builds the widgets, fills the module list, loads the axes for the selected module,
 * then binds every widget to an instruction parameter by name. One listener reacts to selector and
 * checkbox events by reloading axes, relabelling the capture inputs, refreshing unit labels or
 * re-enabling the accumulation row. verify() checks the axis and input choices, showing a dialog
 * for each problem, and reports whether every error check passed.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.udi.AMCAxis;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagFieldBase;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.ResourceMessages;
import unnamed.ValueComboBox;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

/**
 * Axes are always looked up by matching a selector's displayed label against axis names. Outside
 * UDI mode the names come from the module's axis-setup map; in UDI mode they come from the
 * peripheral's channel list, cast to AMCAxis. The same two-branch lookup appears in
 * updateAxisNameLabels, verify and updateUnitLabels, so a change to how axes are matched must be
 * made in all three.
 */
public class AdcInst_AREG_Editor extends SelectableInstruction {
  
  /**
   * Holds the constructor's instruction argument cast to AdcInst_AREG; passing any other
   * instruction type fails there with ClassCastException.
   */
  AdcInst_AREG aregInstruction = null;
  
  /** Creates the editor for the given AREG instruction. */
  public AdcInst_AREG_Editor(GridProvider gridProvider, AdcInstruction instruction) {
    super(gridProvider, instruction);
    this.aregInstruction = (AdcInst_AREG)instruction;
    // initComponents must run before everything below, because it creates every widget field the
    // later calls dereference; statusPanel, for one, is null until it has run.
    initComponents();
    statusPanel.setEditor(this);
    
    // set up the tag fields
    DataTypeMap numberIn = new DataTypeMap(DataType.NUMBER_IN);
    // One NUMBER_IN filter object is shared by six fields, while the boolean-out and float-in
    // fields each get a filter of their own. Each field gets a display name and a separate comment
    // key, and the two do not always match: Max Correction Distance uses CorrMaxDist, for example.
    moveStatusField.setDictionary(tagDictionary, numberIn);
    moveStatusField.setName("Move Status");
    moveStatusField.setComment("Status");
    lastCorrectionField.setDictionary(tagDictionary, numberIn);
    lastCorrectionField.setName("Last Correction");
    lastCorrectionField.setComment("LastCorrection");
    inProgressField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
    inProgressField.setName("In Progress");
    inProgressField.setComment("InProgress");
    completeField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
    completeField.setName("Complete");
    completeField.setComment("Complete");
    correctionRatioField.setDictionary(tagDictionary, new DataTypeMap(DataType.FLOAT_IN));
    correctionRatioField.setName("Correction Ratio");
    correctionRatioField.setComment("CorrectionRatio");
    accumRatioField.setDictionary(tagDictionary, new DataTypeMap(DataType.FLOAT_IN));
    accumRatioField.setName("Accumulator Ratio");
    accumRatioField.setComment("AccumRatio");
    masterCycleField.setDictionary(tagDictionary, numberIn);
    masterCycleField.setName("Master Cycle");
    masterCycleField.setComment("MasterCycle");
    targetOffsetField.setDictionary(tagDictionary, numberIn);
    targetOffsetField.setName("Target Offset");
    targetOffsetField.setComment("TargetOffset");
    maxCorrDistField.setDictionary(tagDictionary, numberIn);
    maxCorrDistField.setName("Max Correction Distance");
    maxCorrDistField.setComment("CorrMaxDist");
    maxCorrVelField.setDictionary(tagDictionary, numberIn);
    maxCorrVelField.setName("Max Correction Velocity");
    maxCorrVelField.setComment("CorrMaxVel");
    correctionRampsField.setDictionary(tagDictionary, numberIn);
    correctionRampsField.setName("Correction Ramps");
    correctionRampsField.setComment("CorrRamps");
    
    // Module names come from the UDI definition or from the DeviceRegistry singleton. When that
    // list is empty, a single message string is listed instead, so the selector never has zero
    // entries. loadAxes will then look up a module by that message text and, if no module has that
    // name, fall back to the default axis names.
    List<Object> keys = new ArrayList<Object>();
    if (isUdi) {
      keys.addAll(getUdiDefinition().getAmcModuleNames());
      if (keys.isEmpty()) {
        keys.add("No UDI AMC Devices Found");
      }
    } else {
      keys.addAll(DeviceRegistry.getInstance().getAmcModuleNames());
      if (keys.isEmpty()) {
        keys.add("No AMC Modules Configured");
      }
    }
    // setLabelsAsValues makes each name both label and value, which is why loadAxes can use the
    // selected label directly as the module lookup key.
    moduleNameSelector.setLabelsAsValues(keys);
    
    
    // The full load must come after the module list is set, because it reads the selected module
    // name; it also resets all three axis selectors to value 0.
    loadAxes(true);

    // initialize the event inputs selector
    initInputSelectors();
    
    // add listeners
    useFeederCheckBox.addActionListener(actionListener);
    // Listeners are attached only after the selectors are filled and the axes loaded, so events
    // raised while populating them, if any, never reach actionListener. Only the accumulation
    // checkbox and three combo boxes are wired here; the feeder selector and the two capture
    // selectors get no handler.
    moduleNameSelector.addActionListener(actionListener);
    masterAxisSelector.addActionListener(actionListener);
    correctionAxisSelector.addActionListener(actionListener);

    // bind components using their names or tag index params
    bindComponents(
            Arrays.asList(!isUdi ? "ModuleName" : "UdiModuleName", "Comment", "MoveStatus", "InProgressBit", "CompleteBit", "LastCorrection", "EncoderAsPrimaryMasterOpt",
                          "MasterAxisId", "CorrectionAxisId", "UseFeederAxisOpt", "FeederAxisId", "CorrectionAxisRatio", "FeederAxisRatio",
                          "PrimaryInput", "SecondaryInput", "TargetOffset", "CorrectionDistance", "CorrectionMaxVelocity", "CorrectionRampRate"),
            Arrays.<EditorField>asList(moduleNameSelector, statusPanel, moveStatusField, inProgressField, completeField, lastCorrectionField, 
                                          encoderPrimaryMasterCheckBox, masterAxisSelector, correctionAxisSelector, useFeederCheckBox,
                                          feederAxisSelector, correctionRatioField, accumRatioField, 
                                          targetCaptureSelector, productCaptureSelector, targetOffsetField, maxCorrDistField,
                                          maxCorrVelField, correctionRampsField));
    
    // bindComponents just above pairs its 19 names with its 19 components by position. ModuleName,
    // or UdiModuleName in UDI mode, goes with moduleNameSelector, FeederAxisRatio with
    // accumRatioField, PrimaryInput and SecondaryInput with the target and product capture
    // selectors. Both lists must therefore keep the same length and order. The capture labels are
    // computed after that binding, from the master selector as it then stands.
    updateAxisNameLabels();
    
    // Of all the labels, only the target offset label is handed to applyIcons.
    applyIcons(Arrays.<JComponent>asList(targetOffsetLabel));
    
    // pack sizes the dialog after the capture labels have received their real text from
    // updateAxisNameLabels just above.
    pack();
  }

  /**
   * The accumulation row (its label, axis selector, ratio label and ratio field) is enabled only
   * while the accumulation checkbox is ticked. The ratio field has one more condition: it stays
   * disabled whenever isUsingStructure() is true. For example, with the box ticked and a structure
   * in use, the selector is enabled but the ratio field is not.
   */
  private void updateEnabledState() {
    boolean useFeedback = useFeederCheckBox.isSelected();
    accumAxisLabel.setEnabled(useFeedback);
    feederAxisSelector.setEnabled(useFeedback);
    accumRatioLabel.setEnabled(useFeedback);
    accumRatioField.setEnabled(useFeedback && !isUsingStructure());
  }
  
  /**
   * Finds the axis whose name equals the master selector's label, taking the first match, and
   * shows on Axis '<name>' beside both capture selectors. With no module or peripheral, or with a
   * label that matches no axis name, the name stays empty and both labels are cleared. Example: a
   * master label Spindle that exists on the module puts on Axis 'Spindle' in both places.
   */
  private void updateAxisNameLabels() {
    String masterAxisName = "";
    if (!isUdi) {
      if (module != null) {
        HashMap<Integer,AdcAmcAxisSetup> axisSetupMap = ((AdcAmcModule)module).getAxesSetup();
        for (Integer axisId : axisSetupMap.keySet()) {
          if (axisSetupMap.get(axisId).getAxisName().equals(masterAxisSelector.getSelectedLabel())) {
            masterAxisName = axisSetupMap.get(axisId).getAxisName();
            break;
          }
        }
      }
    } else {
      if (peripheral != null) {
        for (Object entry : peripheral.getChannels()) {
          AMCAxis item = (AMCAxis)entry;
          if (item.getName().equals(masterAxisSelector.getSelectedLabel())) {
            masterAxisName = item.getName();
            break;
          }
        }
      }
    }
    
    if (!masterAxisName.isEmpty()) {
      String labelText = "on Axis '" + masterAxisName + "'";
      targetCaptureValueLabel.setText(labelText);
      productCaptureValueLabel.setText(labelText);
    }
    else {
      targetCaptureValueLabel.setText("");
      productCaptureValueLabel.setText("");
    }
  }
  
  /**
   * Both capture selectors go to populateCaptureInputs in one vector, target first, so they are
   * filled as a group.
   */
  private void initInputSelectors() {
    Vector<ValueComboBox> inputSelectors = new Vector<ValueComboBox>(Arrays.asList(targetCaptureSelector, productCaptureSelector));
    populateCaptureInputs(inputSelectors);
  }
  
  /**
   * Resolves the three selector labels to axis ids, then runs two independent groups of checks,
   * one on the axes and one on the capture inputs, so a single call can show one dialog from each
   * group. An id left at 0 means no axis name matched the label. Only errors clear passed; the
   * encoder warning leaves it true.
   */
  @Override
  protected boolean verify() {
    boolean passed = true;
    // Check for incorrect axis selection
    int masterId = 0;
    int slaveId = 0;
    int feederId = 0;
    boolean encoderEnabled = false;
    // There is no break here: every axis is tested against all three labels, so if two axes share
    // a name, the later one in iteration order wins. The master axis's encoder flag is captured in
    // the same pass for the encoder check below.
    if (isUdi) {
      if (peripheral != null) {
        for (Object entry : peripheral.getChannels()) {
          AMCAxis axisInfo = (AMCAxis)entry;
          if (axisInfo.getName().equals(masterAxisSelector.getSelectedLabel())) {
            masterId = axisInfo.getId();
            encoderEnabled = axisInfo.getEncoderFeedback();
          }
          if (axisInfo.getName().equals(correctionAxisSelector.getSelectedLabel())) {
            slaveId = axisInfo.getId();
          }
          if (axisInfo.getName().equals(feederAxisSelector.getSelectedLabel())) {
            feederId = axisInfo.getId();
          }
        }
      }
    } else {
      if (module != null) {
        HashMap<Integer, AdcAmcAxisSetup> axisSetupMap = ((AdcAmcModule)module).getAxesSetup();
        for (Integer axisId : axisSetupMap.keySet()) {
          if (axisSetupMap.get(axisId).getAxisName().equals(masterAxisSelector.getSelectedLabel())) {
            masterId = axisId;
            encoderEnabled = axisSetupMap.get(axisId).getEnableEncoderOpt();
          }
          if (axisSetupMap.get(axisId).getAxisName().equals((correctionAxisSelector.getSelectedLabel()))) {
            slaveId = axisId;
          }
          if (axisSetupMap.get(axisId).getAxisName().equals(feederAxisSelector.getSelectedLabel())) {
            feederId = axisId;
          }
        }
      }
    }

    
    // Both the master and the correction axis must resolve to a non-zero id. Otherwise only the
    // no-ids error is shown and none of the branches below run.
    if (masterId != 0 && slaveId != 0) {
      // These branches form one else-if chain, so at most one axis message appears. The same-axis
      // error applies only while the encoder box is clear; with it ticked, master equal to
      // correction skips this branch and falls to the encoder test. Example: master 1, correction
      // 1 and the box clear gives the same-ids error. With the box ticked on an axis whose encoder
      // option is on, control goes on to the feeder checks.
      if (!encoderPrimaryMasterCheckBox.isSelected() && (masterId == slaveId)) {
        Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_SAME_MASTER_SLAVE_IDS", "Correction"),
            ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
        passed = false;
      }
      else if (encoderPrimaryMasterCheckBox.isSelected() && !encoderEnabled) {
        // This is a warning only and does not clear passed, yet because of the else-if chain the
        // feeder checks below are not reached in this case.
        Dialogs.showWarningIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_ENCODER_OPTION_NOT_SELECTED"),
            ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "WARNING"));
      }
      else if (useFeederCheckBox.isSelected()) {
          // Feeder checks run in order (missing, equal to correction, equal to master) and stop at
          // the first failure. Example: master 2, correction 3, feeder 3 reports the
          // correction-feeder clash and never tests the master.
          if (feederId == 0) {
            Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_FEEDER_ID_MISSING"),
                ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
            passed = false;
          }
          else if (feederId == slaveId) {
            Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_SAME_SLAVE_FEEDER_IDS"),
                ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
            passed = false;
          }
          else if (feederId == masterId) {
            Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_INVALID_MASTER_AXIS_AS_FEEDER"),
                ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
            passed = false;
          }
      }
    }
    else {
      Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_NO_MASTER_SLAVE_IDS", "Correction"),
          ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
      passed = false;
    }
    
    // Make sure both event inputs are selected and they're different
    int eventInputA = (Integer)targetCaptureSelector.getValue();
    // Both capture selector values are read as Integer and unboxed, and 0 counts as no input
    // chosen.
    int eventInputB = (Integer)productCaptureSelector.getValue();
    // Both inputs must be non-zero, must differ, and must not form the pair 2 and 3 in either
    // order; the first rule that fails gives the only input message. Example: inputs 3 and 2 are
    // rejected by the last rule, while 1 and 3 pass all three.
    if (eventInputA == 0 || eventInputB == 0) {
      Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_NO_INPUTS_SELECTED"),
              ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
      passed = false;
    } else if (eventInputA == eventInputB) {
      Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_DUP_INPUTS_SELECTED"),
              ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
      passed = false;
    } else if ((eventInputA == 2 && eventInputB == 3) || (eventInputA == 3 && eventInputB == 2)) {
      Dialogs.showErrorIn(this, ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "AMC_INVALID_INPUTS_SELECTED"),
              ResourceMessages.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
      passed = false;
    }
    return passed;
  }
  
  /**
   * Always true for this editor, so any base-class logic that asks about the target sign treats it
   * as used.
   */
  @Override
  protected boolean usesTargetSign() {
    return true;
  }
  
  /**
   * Recomputes the accumulation row's enabled state from its checkbox; the enabled argument plays
   * no part in the result.
   */
  @Override
  public void setEnabledState(boolean enabled) {
    updateEnabledState();
  }

  /**
   * Returns null here, as do the channel and name hooks below; module and axis choice live in this
   * editor's own selectors instead.
   */
  @Override
  protected Component getDeviceComponent() {
    return null;
  }

  @Override
  protected Component getChannelComponent() {
    return null;
  }

  @Override
  protected Component getNameComponent() {
    return null;
  }

  /**
   * Resolves the correction axis id from its label (first match, or 0 if none matches). It then
   * asks getUnitLabels for the unit strings of that axis on the current module or peripheral.
   * Entries 2, 3 and 4 of the returned vector are read, so it must hold at least five. Entry 2
   * serves the cycle, offset and distance labels, entry 3 the velocity label, and entry 4 the ramp
   * label.
   */
  private void updateUnitLabels() {
    int slaveAxisId = 0;
    if (isUdi) {
      if (peripheral != null) {
        for (Object item : peripheral.getChannels()) {
          AMCAxis axisInfo = (AMCAxis)item;
          if (axisInfo.getName().equals(correctionAxisSelector.getSelectedLabel())) {
            slaveAxisId = axisInfo.getId();
            break;
          }
        }
      }
    } else {
      if (module != null) {
        HashMap<Integer,AdcAmcAxisSetup> axisSetupMap = ((AdcAmcModule)module).getAxesSetup();
        for (Integer axisId : axisSetupMap.keySet()) {
          if (axisSetupMap.get(axisId).getAxisName().equals(correctionAxisSelector.getSelectedLabel())) {
            slaveAxisId = axisId;
            break;
          }
        }
      }
    }
    
    Vector<String> labels = getUnitLabels(isUdi ? peripheral : module, slaveAxisId);

    // Each label is invalidated right after its text changes, so the container lays it out again
    // at its new width.
    masterCycleUnitsLabel.setText(labels.get(2));
    masterCycleUnitsLabel.invalidate();

    targetOffsetUnitsLabel.setText(labels.get(2));
    targetOffsetUnitsLabel.invalidate();

    maxCorrDistUnitsLabel.setText(labels.get(2));
    maxCorrDistUnitsLabel.invalidate();

    maxCorrVelUnitsLabel.setText(labels.get(3));
    maxCorrVelUnitsLabel.invalidate();

    correctionRampUnitsLabel.setText(labels.get(4));
    correctionRampUnitsLabel.invalidate();
  }
  
  /**
   * Device refreshes from the base class take the light path: the base refresh plus unit labels
   * and enabled state, keeping the current axis lists and selections.
   */
  @Override
  protected void updateDeviceFields() {
    loadAxes(false);
  }
  
  /**
   * The base updateDeviceFields always runs first. With fullUpdate true, the method also re-reads
   * the module or peripheral for the selected module name and rebuilds all three axis selectors;
   * with false it skips straight to the unit labels and enabled state.
   */
  protected void loadAxes(boolean fullUpdate) {
    super.updateDeviceFields();
    if (fullUpdate) {
      boolean alert = false;
      // The selected label doubles as the lookup key, because the module selector's labels are
      // also its values.
      String selectedModuleName = moduleNameSelector.getSelectedLabel();
      if (!isUdi) {
        module = DeviceRegistry.getInstance().getAmcModule(selectedModuleName);
      } else {
        peripheral = udiDefinition.getHsDevice(selectedModuleName);
      }
      
      // labels and values are parallel lists: entry i of labels is the name of the axis whose id
      // is entry i of values.
      List<Object> labels = new ArrayList<Object>();
      List<Object> values = new ArrayList<Object>();

      if (!isUdi) {
        if (module != null) {
          // A leading Select axis entry with value 0 gives each selector a no-choice position;
          // verify sees it as an unmatched label and keeps id 0.
          labels.add("Select axis");
          values.add(0);
          for (AdcAmcAxisSetup entry : ((AdcAmcModule)module).getAxesSetup().values()) {
            labels.add(entry.getAxisName());
            values.add(entry.getAxisId());
          }
        } else {
          alert = true;
        }
      } else {
        if (peripheral != null) {
          List<?> axisInfo = peripheral.getChannels();
          labels.add("Select axis");
          values.add(0);
          for (Object entry : axisInfo) {
            labels.add(((AMCAxis)entry).getName());
            values.add(((AMCAxis)entry).getId());
          }
        } else {
          alert = true;
        }
      }
      // When no module or peripheral was found, the lists are filled from the default axis name
      // map instead, and in that case no Select axis entry is added.
      if (alert) {
        Map<Integer, String> defaultNameMap = AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
        labels.addAll(defaultNameMap.values());
        values.addAll(defaultNameMap.keySet());
      }
      
      // The same two lists go to all three axis selectors, so they always offer identical choices,
      // and each is then set to value 0.
      masterAxisSelector.setLabelsAndValues(labels, values);
      correctionAxisSelector.setLabelsAndValues(labels, values);
      feederAxisSelector.setLabelsAndValues(labels, values);
      masterAxisSelector.updateValue(0);
      correctionAxisSelector.updateValue(0);
      feederAxisSelector.updateValue(0);
    }
    
    // Both paths finish by refreshing the unit labels and enabled state, after any axis reload.
    updateUnitLabels();
    updateEnabledState();
  }

  /**
   * One listener serves every wired widget and dispatches on the event source.
   */
  ActionListener actionListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ev) {
      // A module change reloads every axis list, a master axis change only relabels the capture
      // inputs, and a correction axis change only refreshes the unit labels.
      if (ev.getSource() instanceof ValueComboBox) {
        ValueComboBox valCombo = (ValueComboBox)ev.getSource();
        if (valCombo.equals(moduleNameSelector))
          loadAxes(true);
        else if (valCombo.equals(masterAxisSelector))
          updateAxisNameLabels();
        else if (valCombo.equals(correctionAxisSelector))
          updateUnitLabels();
      }
      else if (ev.getSource() instanceof CheckBoxEditor) {
        // Only useFeederCheckBox carries this listener, so this branch handles the accumulation
        // box. The same box's ChangeListener, added in initComponents, calls updateEnabledState as
        // well.
        updateEnabledState();
      }
    }
  };

    // Variables declaration - do not modify
    private CheckBoxEditor encoderPrimaryMasterCheckBox;
    private CheckBoxEditor useFeederCheckBox;
    private ValueComboBox moduleNameSelector;
    private ValueComboBox masterAxisSelector;
    private ValueComboBox correctionAxisSelector;
    private ValueComboBox feederAxisSelector;
    /**
     * Bound to PrimaryInput; verify reads its value as the first capture input.
     */
    private ValueComboBox targetCaptureSelector;
    /**
     * Bound to SecondaryInput; verify reads its value as the second capture input.
     */
    private ValueComboBox productCaptureSelector;
    private CommentPanel statusPanel;
    private TagNamePicker completeField;
    private TagNamePicker inProgressField;
    /**
     * Bound to MoveStatus and shown under the Instruction Status label.
     */
    private TagNamePicker moveStatusField;
    private TagNamePicker lastCorrectionField;
    private TagNamePicker correctionRatioField;
    /**
     * Bound to FeederAxisRatio; getAllBindables lists it only while the accumulation box is
     * ticked.
     */
    private TagNamePicker accumRatioField;
    private TagNamePicker targetOffsetField;
    private TagNamePicker maxCorrDistField;
    private TagNamePicker maxCorrVelField;
    private TagNamePicker correctionRampsField;
    private TagNamePicker masterCycleField;
    private JLabel accumAxisLabel;
    private JLabel accumRatioLabel;
    private JLabel targetOffsetLabel;
    private JLabel maxCorrDistLabel;
    private JLabel maxCorrVelLabel;
    private JLabel correctionRampLabel;
    /**
     * Holds the on Axis text for the master axis, which updateAxisNameLabels sets or clears;
     * productCaptureValueLabel below always gets the same text.
     */
    private JLabel targetCaptureValueLabel;
    private JLabel productCaptureValueLabel;
    private JLabel masterCycleUnitsLabel;
    private JLabel targetOffsetUnitsLabel;
    private JLabel maxCorrDistUnitsLabel;
    private JLabel maxCorrVelUnitsLabel;
    private JLabel correctionRampUnitsLabel;
    // End of variables declaration

  private void initComponents() {//GEN-BEGIN:initComponents
    // Lays the dialog out on a five-column GridBagLayout, tracking rows in currentRow. Row 0 holds
    // the structure selector and row 1 the module selector, with In Progress at the right. From
    // row 2 the drivetrain panel spans columns 0-2 for five rows, while Complete, Instruction
    // Status and Last Correction fill rows 2-4 at columns 3-4. The capture inputs, the three
    // numeric fields and the status panel then take one row each, ending at row 13.
    java.awt.GridBagConstraints gridBagConstraints;

    getContentPane().setLayout(new java.awt.GridBagLayout());

    // Header
    int currentRow = 0;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 15, 0);
    getContentPane().add(createStructureSelector(), gridBagConstraints);

    // Module Name
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(new JLabel("Module Name:"), gridBagConstraints);

    moduleNameSelector = new ValueComboBox();
    moduleNameSelector.setName("cbModuleName");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(moduleNameSelector, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(new JLabel("In Progress"), gridBagConstraints);

    inProgressField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    getContentPane().add(inProgressField, gridBagConstraints);

    // Drive Train
    JPanel pnlDrivetrain = new JPanel();
    TitledBorder drivetrainBorder = new TitledBorder(null, "Drivetrain", TitledBorder.LEADING, TitledBorder.TOP);
    pnlDrivetrain.setBorder(drivetrainBorder);
    // The drivetrain panel has its own GridBagLayout with local rows 0-4: encoder checkbox, master
    // axis, correction axis with its ratio, accumulation checkbox, and accumulation axis with its
    // ratio.
    pnlDrivetrain.setLayout(new GridBagLayout());

    // Row 1 inside drivetrain panel
    encoderPrimaryMasterCheckBox = new CheckBoxEditor();
    encoderPrimaryMasterCheckBox.setText("Use Encoder as Primary Master Axis");
    encoderPrimaryMasterCheckBox.setName("encoderAsPrimaryMasterChkbx");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(encoderPrimaryMasterCheckBox, gridBagConstraints);

    // Row 2 inside drivetrain panel
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(new JLabel("Master Axis"), gridBagConstraints);

    masterAxisSelector = new ValueComboBox();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(masterAxisSelector, gridBagConstraints);
    
    // Row 3 inside drivetrain panel
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(new JLabel("Correction Axis"), gridBagConstraints);

    correctionAxisSelector = new ValueComboBox();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(correctionAxisSelector, gridBagConstraints);
    
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 5);
    pnlDrivetrain.add(new JLabel("Ratio"), gridBagConstraints);

    correctionRatioField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(correctionRatioField, gridBagConstraints);

    // Row 4 inside drivetrain panel
    useFeederCheckBox = new CheckBoxEditor();
    useFeederCheckBox.setText("Use Accumulation Axis");
    useFeederCheckBox.setName("useFeederAxisChkbx");
    // This ChangeListener makes the accumulation row follow the box from the moment initComponents
    // returns, before the constructor adds actionListener.
    useFeederCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateEnabledState();
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
    pnlDrivetrain.add(useFeederCheckBox, gridBagConstraints);

    // Row 5 inside drivetrain panel
    accumAxisLabel = new JLabel("Accumulation Axis");
    // The accumulation row starts disabled; loadAxes then sets it from the checkbox through
    // updateEnabledState while the constructor runs.
    accumAxisLabel.setEnabled(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    pnlDrivetrain.add(accumAxisLabel, gridBagConstraints);

    feederAxisSelector = new ValueComboBox();
    feederAxisSelector.setEnabled(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    pnlDrivetrain.add(feederAxisSelector, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    accumRatioLabel = new JLabel("Ratio");
    accumRatioLabel.setEnabled(false);
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
    pnlDrivetrain.add(accumRatioLabel, gridBagConstraints);

    accumRatioField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    pnlDrivetrain.add(accumRatioField, gridBagConstraints);

    // Add drivetrain panel (row is first, height is 5)
    gridBagConstraints = new java.awt.GridBagConstraints();
    // gridheight 5 makes the panel occupy rows 2 through 6, beside the three right-hand fields and
    // the two rows skipped after them.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.gridheight = 5;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    getContentPane().add(pnlDrivetrain, gridBagConstraints);

    // Complete
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(new JLabel("Complete"), gridBagConstraints);

    completeField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    getContentPane().add(completeField, gridBagConstraints);

    // Move Status
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(new JLabel("Instruction Status"), gridBagConstraints);

    moveStatusField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    getContentPane().add(moveStatusField, gridBagConstraints);
    
    // Last Correction
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    // ipady 5 pads the label's height, and NORTHEAST anchoring keeps both it and its field at the
    // top of their cells.
    gridBagConstraints.ipady = 5;
    getContentPane().add(new JLabel("Last Correction"), gridBagConstraints);

    lastCorrectionField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
    getContentPane().add(lastCorrectionField, gridBagConstraints);

    // Skips two rows, so currentRow moves from 5 to 7, the first row below the drivetrain panel.
    currentRow += 2;

    // Target Capture Input
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
    getContentPane().add(new JLabel("Target Capture Input"), gridBagConstraints);

    JPanel pnlTargetCapture = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));

    targetCaptureSelector = new ValueComboBox();
    pnlTargetCapture.add(targetCaptureSelector);
    
    // This is initial text only; updateAxisNameLabels replaces it with the axis text or an empty
    // string during construction, before pack runs.
    targetCaptureValueLabel = new JLabel("MMMMMMMMMMMMMMMMMMMM");
    pnlTargetCapture.add(targetCaptureValueLabel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
    getContentPane().add(pnlTargetCapture, gridBagConstraints);

    // Product Capture Input
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
    getContentPane().add(new JLabel("Product Capture Input"), gridBagConstraints);

    JPanel pnlProductCapture = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));

    productCaptureSelector = new ValueComboBox();
    pnlProductCapture.add(productCaptureSelector);

    productCaptureValueLabel = new JLabel("MMMMMMMMMMMMMMMMMMMM");
    pnlProductCapture.add(productCaptureValueLabel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
    getContentPane().add(pnlProductCapture, gridBagConstraints);

    // Master Cycle (created for binding and unit labels, not placed in the layout)
    masterCycleField = new TagNamePicker();
    // updateUnitLabels gives this label entry 2 of the unit strings, the same entry as the offset
    // and distance labels.
    masterCycleUnitsLabel = new JLabel("<units>");
    
    // Target Offset
    targetOffsetLabel = new JLabel("Target Offset");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 5);
    getContentPane().add(targetOffsetLabel, gridBagConstraints);

    targetOffsetField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
    getContentPane().add(targetOffsetField, gridBagConstraints);

    targetOffsetUnitsLabel = new JLabel("<units>");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
    getContentPane().add(targetOffsetUnitsLabel, gridBagConstraints);


    // Max Correction Distance
    maxCorrDistLabel = new JLabel("Max Correction Distance");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    getContentPane().add(maxCorrDistLabel, gridBagConstraints);
    
    maxCorrDistField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(maxCorrDistField, gridBagConstraints);

    maxCorrDistUnitsLabel = new JLabel("<units>");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(maxCorrDistUnitsLabel, gridBagConstraints);

    // Max Correction Velocity
    maxCorrVelLabel = new JLabel("Max Correction Velocity");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    getContentPane().add(maxCorrVelLabel, gridBagConstraints);

    maxCorrVelField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(maxCorrVelField, gridBagConstraints);

    maxCorrVelUnitsLabel = new JLabel("<units>");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(maxCorrVelUnitsLabel, gridBagConstraints);

    // Correction Ramps
    correctionRampLabel = new JLabel("Correction Ramp Rate");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    getContentPane().add(correctionRampLabel, gridBagConstraints);

    correctionRampsField = new TagNamePicker();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(correctionRampsField, gridBagConstraints);

    correctionRampUnitsLabel = new JLabel("<units>");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = currentRow++;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
    getContentPane().add(correctionRampUnitsLabel, gridBagConstraints);

    // Bottom of the drawing
    statusPanel = new CommentPanel();
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = currentRow;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    // statusPanel spans all five columns at the bottom; the constructor binds it to the Comment
    // parameter and passes it this editor.
    getContentPane().add(statusPanel, gridBagConstraints);
  }//GEN-END:initComponents

  /**
   * Lists the five input tag fields that always apply, plus accumRatioField only while the
   * accumulation box is ticked. For example, the box clear gives five fields and the box ticked
   * gives six. The status and result fields are never included here.
   */
  @Override
  protected Collection<TagFieldBase> getAllBindables() {
    ArrayList<TagFieldBase> bindable = new ArrayList<TagFieldBase>();
    bindable.add(correctionRatioField);
    bindable.add(targetOffsetField);
    bindable.add(maxCorrDistField);
    bindable.add(maxCorrVelField);
    bindable.add(correctionRampsField);
    if (useFeederCheckBox.isSelected()) {
      bindable.add(accumRatioField);
    }
    return bindable;
  }

  /**
   * Returns all ten placed tag fields, with accumRatioField included whatever the checkbox state.
   * That, plus the four status and result fields, is what sets this list apart from
   * getAllBindables.
   */
  @Override
  public Collection<TagFieldBase> getTagComponents() {
    ArrayList<TagFieldBase> components = new ArrayList<TagFieldBase>();
    components.add(moveStatusField);
    components.add(completeField);
    components.add(inProgressField);
    components.add(lastCorrectionField);
    components.add(correctionRatioField);
    components.add(accumRatioField);
    components.add(targetOffsetField);
    components.add(maxCorrDistField);
    components.add(maxCorrVelField);
    components.add(correctionRampsField);
    return components;
  }
}
