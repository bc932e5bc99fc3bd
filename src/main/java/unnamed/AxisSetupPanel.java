/*
 * Edits one AdcAmcAxisSetup in a four-tab Swing panel: I/O status tags and feedback tags, position
 * and time scaling, drive interface and I/O polarity, and motion limits. The constructor builds
 * every widget, and apply() then loads each field from the source through setNewValue.
 * buildSetup() and putSetup() start from the source and overwrite only the fields whose
 * isValueChanged() is true. hasChanges(), validateName() and verify() only report, through return
 * values and error dialogs. Listeners keep the shared unit labels and the enable states of
 * dependent controls in step with checkboxes, radio groups and the structure flag taken from the
 * StructureChooserPanel.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor for a single axis's configuration.
 */
public class AxisSetupPanel extends JPanel implements EditableValue, NamedOption {
  /**
   * The axis being edited. apply reads every displayed value from it, buildSetup builds its result
   * from it, and its axis id appears in the panel name, the tab panel names and the key written by
   * putSetup.
   */
  private AdcAmcAxisSetup source;
  /**
   * Tag dictionary given to both I/O status tables and to most TagNamePickers. The three pickers
   * made in buildFeedbackPanel use ProjectContext's dictionary instead.
   */
  private TagDictionary session;
  
  private JLabel axisNameLabel;
  private ValueTextField axisNameField;
  
  private JTabbedPane tabs;

  // Scaling and Feedback tab
  private static final int ViewCols = 7;  // Used mainly for spanCols param on some objects
  private JLabel positionDatatypeLabel;
  /**
   * Values are the PosUnitType constants Pulse, Standard and Custom. Their ordinal is what
   * buildSetup stores, and what verify and updateCountsPerUnit use to choose which counts text
   * applies.
   */
  private ValueButtonGroup posUnitType;
  private ValueComboBox standardPosUnit;
  private NumberInputField pulsesPerStdUnit;
  private ValueTextField customPosUnitName;
  private NumberInputField pulsesPerCustomUnit;
  private JLabel pulsesStdLabel;
  private JLabel pulsesCustomLabel;
  private JLabel secondsCustomLabel;
  private TagNamePicker axisStatusFeedback;
  private TagNamePicker currPosFeedback;
  private TagNamePicker currVelFeedback;
  private JLabel currPosUnitLabel;
  private JLabel currVelUnitLabel;
  private ValueComboBox estimatorMode;
  private ValueComboBox estimatorTimebase;
  private JLabel samplePeriodLabel;
  private JLabel msecLabel;
  private CheckBoxEditor useInhibit;
  private CheckBoxEditor useZInputReset;
  private ValueComboBox zInputId;
  private ValueComboBox zInputEdge;
  private TagNamePicker zInputResetPosition;
  private JLabel zInputResetUnitsLabel;
  /**
   * One radio pair per key of source.getIOPolarityKeyList(), filled in buildEncoderPanel. apply
   * and buildSetup look keys up in the same list, so a key missing here at build time would make
   * get() return null later.
   */
  private HashMap<String, ValueButtonGroup> ioPolarityMap;
  /**
   * Holds the input and output status tables as its two tabs. hasTableChanges and getItems walk
   * these tabs by index.
   */
  private JTabbedPane ioTabs;
  private VectorValuePanel inputStatusTable;
  private VectorValuePanel outputStatusTable;
  private ValueButtonGroup timeUnitType;
  private ValueComboBox standardTimeUnit;
  private ValueTextField customTimeUnitName;
  private NumberInputField secsPerCustomUnit;
  /**
   * Stores 0 for the signed 32-bit choice and 1 for the float choice. Only the float choice
   * enables positionScaleRes and its labels.
   */
  private ValueButtonGroup positionRangeType;
  /**
   * Values 1 to 4 are the number of decimal places, matching the labels "0.1" to "0.0001".
   * updateCountsPerUnit also uses the value to pick its printf width.
   */
  private ValueComboBox positionScaleRes;
  private JLabel decimalResLabel;
  private JLabel positionUnitsLabel;
  private JLabel countsUnitLabel;
  /**
   * Shows the negative end of the allowed position range, or the error text when the computed
   * resolution is not positive. maxCountsLabel shows the positive end.
   */
  private JLabel countsPerUnitValue;
  private JLabel maxCountsLabel;
  private JLabel toLabel;
  
  // Step and Drive Interface tab
  private ValueButtonGroup stopModeEnableOpt;
  /**
   * These three controls are enabled only while axisEnableRequired holds the Yes value;
   * setMaintOptEnabled toggles them together.
   */
  private JLabel maintOptLabel;
  private JRadioButton maintYesButton;
  private JRadioButton maintNoButton;
  private ValueButtonGroup axisEnableRequired;
  private ValueButtonGroup axisUsesAtRest;
  private ValueButtonGroup axisUsesDriveReady;
  private NumberInputField startPulseRate;
  private NumberInputField maxPulseRate;
  private NumberInputField maxAccelRate;
  private NumberInputField maxDecelRate;
  private JLabel startVelUnitLabel;
  private JLabel maxVelUnitLabel;
  private JLabel maxAccelUnitLabel;
  private JLabel maxDecelUnitLabel;
  private ValueButtonGroup maxPulseOnError;
  private ValueButtonGroup maxAccelOnError;
  private ValueButtonGroup maxDecelOnError;
  private CheckBoxEditor rotaryMode;
  private NumberInputField rotaryCycle;
  private NumberInputField maxAllowDeviation;
  private JLabel rotaryCycleUnitLabel;
  private CheckBoxEditor enableBacklash;
  private NumberInputField backlashComp;
  private JLabel backlashAmountLabel;
  private JLabel backlashUnitLabel;
  private JLabel backlashMaxVelLabel;
  private NumberInputField backlashMaxVelocity;
  private JLabel backlashMaxVelUnitLabel;
  
  /**
   * When true, the Z reset position, encoder position and position deviation pickers stay disabled
   * even if their options are checked. Set from the StructureChooserPanel in the constructor and
   * again at the end of apply.
   */
  private boolean usingStructure;
  private StructureChooserPanel structureInfo;
  private ValueButtonGroup deviationAction;
  private JRadioButton deviationWarnButton;
  private JRadioButton deviationImmedStopButton;
  private JRadioButton deviationMaxDecelButton;
  private CheckBoxEditor monitorDeviationOpt;
  private CheckBoxEditor enableEncoderOpt;

  private NumberInputField encScaleCountsPerStep;
  private NumberInputField encScaleNumSteps;
  private TagNamePicker currEncFeedback;
  private TagNamePicker positionDeviation;

  // encoder panel labels, fields we change the enable status on
  private JLabel encoderPositionLabel;
  private JLabel deviationActionLabel;
  private JLabel positionDeviationLabel;
  private JLabel maxAllowDeviationLabel;
  private JLabel maxAllowUnitLabel;
  private JLabel positionDeviationUnitLabel;
  private JLabel encoderPulsesLabel;
  private JLabel encScaleMultLabel;
  private JLabel encScaleMultPerLabel;
  private JLabel encScaleMultUnitLabel;
  /**
   * Stores 0 for the 622 button and 1 for the 1000 button. verify reads stepFreq622Button directly
   * to choose 622500 or 1000000 as the frequency ceiling.
   */
  private ValueButtonGroup stepFreqRange;
  private JRadioButton stepFreq622Button;
  private JRadioButton stepFreq1000Button;

  /**
   * Enables the Z-input controls only while the reset checkbox is selected. The reset position
   * picker also needs usingStructure to be false, while the units label follows the checkbox
   * alone. Called from the checkbox's ItemListener and from setUsingStructure.
   */
  private void updateZInputEnabled() {
    boolean enabled = this.useZInputReset.isSelected();
    this.zInputResetPosition.setEnabled(enabled && !this.usingStructure);
    this.zInputResetUnitsLabel.setEnabled(enabled);
    this.zInputId.setEnabled(enabled);
    this.zInputEdge.setEnabled(enabled);    
  }
  
  /**
   * Applies a two-level rule. The encoder checkbox gates the encoder position, the scaling
   * multiplier and the deviation checkbox itself. The deviation controls need both checkboxes
   * selected. Example: encoder on and monitor off leaves the first block enabled and turns enabled
   * false from the deviation step on. Tag pickers also stay disabled while usingStructure is true.
   */
  private void updateEncoderControls() {
    boolean enabled = this.enableEncoderOpt.isSelected();
    
    this.monitorDeviationOpt.setEnabled(enabled);
    this.encoderPositionLabel.setEnabled(enabled);
    this.currEncFeedback.setEnabled(enabled && !this.usingStructure);

    this.encoderPulsesLabel.setEnabled(enabled);
    this.encScaleCountsPerStep.setEnabled(enabled);
    this.encScaleNumSteps.setEnabled(enabled);
    this.encScaleMultLabel.setEnabled(enabled);
    this.encScaleMultPerLabel.setEnabled(enabled);
    this.encScaleMultUnitLabel.setEnabled(enabled);
    
    // The monitor checkbox keeps its selected state while it is disabled, so it is combined with
    // the encoder flag here. Without this, a hidden checked box would leave the deviation controls
    // active after the encoder is turned off.
    enabled = enabled && this.monitorDeviationOpt.isSelected();
    
    this.positionDeviation.setEnabled(enabled && !this.usingStructure);
    this.positionDeviationLabel.setEnabled(enabled);
    this.positionDeviationUnitLabel.setEnabled(enabled);
    this.maxAllowDeviationLabel.setEnabled(enabled);
    this.maxAllowDeviation.setEnabled(enabled);
    this.maxAllowUnitLabel.setEnabled(enabled);
    this.deviationActionLabel.setEnabled(enabled);
    this.deviationWarnButton.setEnabled(enabled);
    this.deviationImmedStopButton.setEnabled(enabled);
    this.deviationMaxDecelButton.setEnabled(enabled);    
  }

  /**
   * Stores the flag and then reapplies both enable rules. Each rule reads usingStructure, so the
   * picker states would be stale without these calls.
   */
  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
    updateZInputEnabled();
    updateEncoderControls();
  }

  /**
   * Reports whether anything differs from the last values loaded by setNewValue. Table edits are
   * checked first because hasTableChanges also commits any cell still being edited. The || chain
   * then stops at the first changed field, and the polarity groups are scanned last.
   */
  public boolean hasChanges() {
    boolean isDifferent;
    isDifferent = hasTableChanges();
    if (!isDifferent) {
      isDifferent = this.axisNameField.isValueChanged() ||
          this.outputStatusTable.isValueChanged() ||
          this.inputStatusTable.isValueChanged() ||      

          this.posUnitType.isValueChanged() ||
          this.standardPosUnit.isValueChanged() ||
          this.pulsesPerStdUnit.isValueChanged() ||
          this.customPosUnitName.isValueChanged() ||
          this.pulsesPerCustomUnit.isValueChanged() ||
          this.positionRangeType.isValueChanged() ||
          this.positionScaleRes.isValueChanged() ||
          this.timeUnitType.isValueChanged() ||
          this.standardTimeUnit.isValueChanged() ||
          this.customTimeUnitName.isValueChanged() ||
          this.secsPerCustomUnit.isValueChanged() ||
          this.currPosFeedback.isValueChanged() ||
          this.currVelFeedback.isValueChanged() ||
          this.axisStatusFeedback.isValueChanged() ||
          this.estimatorMode.isValueChanged() ||
          this.estimatorTimebase.isValueChanged() ||
          this.useInhibit.isValueChanged() ||
          this.useZInputReset.isValueChanged() ||
          this.zInputResetPosition.isValueChanged() ||
          this.zInputId.isValueChanged() ||
          this.zInputEdge.isValueChanged() ||
          this.monitorDeviationOpt.isValueChanged() ||
          this.currEncFeedback.isValueChanged() ||
          this.enableEncoderOpt.isValueChanged() ||
          this.positionDeviation.isValueChanged() ||
          this.encScaleCountsPerStep.isValueChanged() ||
          this.encScaleNumSteps.isValueChanged() ||
          this.enableBacklash.isValueChanged() ||
          this.backlashComp.isValueChanged() ||
          this.backlashMaxVelocity.isValueChanged() ||
          this.startPulseRate.isValueChanged() ||
          this.maxPulseRate.isValueChanged() ||
          this.maxAccelRate.isValueChanged() ||
          this.maxDecelRate.isValueChanged() ||  
          this.maxPulseOnError.isValueChanged() ||
          this.maxAccelOnError.isValueChanged() ||
          this.maxDecelOnError.isValueChanged() ||
          this.stepFreqRange.isValueChanged() ||
          this.rotaryMode.isValueChanged() ||
          this.rotaryCycle.isValueChanged() ||
          this.maxAllowDeviation.isValueChanged() ||
          this.deviationAction.isValueChanged() ||
          this.axisEnableRequired.isValueChanged() ||
          this.axisUsesDriveReady.isValueChanged() ||
          this.axisUsesAtRest.isValueChanged() ||
          this.stopModeEnableOpt.isValueChanged();
    }
    // The polarity groups live in a map rather than in fields, so they are checked here. The loop
    // breaks on the first change, leaving isDifferent true; with an empty map it stays false.
    if (!isDifferent) {
      Iterator<ValueButtonGroup> iterator = this.ioPolarityMap.values().iterator();
      while (iterator.hasNext()) {
        ValueButtonGroup buttonGroup = iterator.next();
        isDifferent = buttonGroup.isValueChanged();
        if (isDifferent) {
          break;
        }
      }
    }    
    return isDifferent;
  }

  /**
   * The axis name as loaded from the source.
   */
  @Override
  public String getDisplayName() {
    return this.source.getAxisName();
  }

  /**
   * Re-reads the structure choice and re-syncs the controls that depend on it.
   */
  @Override
  public void refresh() {
    setUsingStructure(this.structureInfo.isUsingStructure());
  }

  /**
   * The name check and then the value checks, as a module's settings apply them.
   */
  @Override
  public boolean validateInput() {
    return validateName() && verify();
  }

  @Override
  public String getChangedName() {
    // Returns the new name only when the field changed, and an empty string otherwise, so a caller
    // can tell a rename from no rename.
    return this.axisNameField.isValueChanged() ? (String) this.axisNameField.getValue() : "";
  }

  @Override
  public void showNameExistsError() {
    Dialogs.showError(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_AXIS_NAME_EXIST"),
        Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
  }

  @Override
  public boolean validateName() {
    boolean isValid = true;
    // An unchanged name is accepted without checking, even if it is blank. Only a changed name
    // that is null or whitespace-only raises the HSIO_AXIS_NAME_UNSET dialog.
    if (this.axisNameField.isValueChanged()) {
      String name = (String) this.axisNameField.getValue();
      if (name == null || name.trim().length() == 0) {
        Dialogs.showError(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_AXIS_NAME_UNSET"),
            Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
        isValid = false;
      }
    }
    return isValid;
  }

  @Override
  public boolean verify() {
    boolean isValid = true;
    // Rotary mode needs a cycle length. A blank field, which reads as null, fails here, while an
    // entered 0 passes this check.
    if (this.rotaryMode.isSelected() && this.rotaryCycle.getValue() == null) {
      Dialogs.showError(this, Resources.getText("apps/uilabels/AdcModuleView", "AMC_ERROR_ROTARY_MODULO_NULL"),
          Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
      isValid = false;
    }
    if (isValid && this.enableBacklash.isSelected()) {
      // Only an explicit zero fails. A blank amount gives null and passes, and buildSetup then
      // stores 0 for it.
      Number backlash = this.backlashComp.getValue() != null ? (Number) this.backlashComp.getValue() : null;
      if (backlash != null && backlash.doubleValue() == 0.0) {
        Dialogs.showError(this, Resources.getText("apps/uilabels/AdcModuleView", "AMC_ERROR_BACKLASH_COMP_NULL"),
            Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
        isValid = false;
      }
    }
    String positionScale = "1.0";
    String timeScale = "1.0";
    // Chooses the counts text the same way updateCountsPerUnit does: Pulse uses "1.0", Standard
    // uses the pulses-per-standard text and Custom uses the pulses-per-custom text. The raw field
    // text is passed, so AnalogRangeUtil parses it itself.
    int type = ((HighSpeedScalingUnits.PosUnitType) this.posUnitType.getValue()).ordinal();
    String count = type == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal() ? "1.0"
        : type == HighSpeedScalingUnits.PosUnitType.Standard.ordinal() ? this.pulsesPerStdUnit.getText()
        : this.pulsesPerCustomUnit.getText();
    // A custom time unit passes the seconds-per-unit text. A standard minute gives "60.0", an hour
    // gives "3600.0", and any other standard unit keeps "1.0".
    if (((HighSpeedScalingUnits.TimeUnitType) this.timeUnitType.getValue()).ordinal()
        == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
      timeScale = this.secsPerCustomUnit.getText();
    } else {
      int timeUnit = ((HighSpeedScalingUnits.StandardTimeUnit) this.standardTimeUnit.getValue()).ordinal();
      if (timeUnit == HighSpeedScalingUnits.StandardTimeUnit.minute.ordinal()) {
        timeScale = "60.0";
      } else if (timeUnit == HighSpeedScalingUnits.StandardTimeUnit.hour.ordinal()) {
        timeScale = "3600.0";
      }
    }
    int maxFrequency = this.stepFreq622Button.isSelected() ? 622500 : 1000000;
    // Blank rate fields are replaced by defaults so checkRateLimits always gets four numbers.
    // Start becomes 0, maximum velocity becomes the frequency ceiling, and accel and decel become
    // 100000000. The has* flags record which values were defaults.
    Number startValue = (Number) this.startPulseRate.getValue();
    Number startRate = startValue != null ? startValue : Integer.valueOf(0);
    Number maxPulseValue = (Number) this.maxPulseRate.getValue();
    boolean hasMaxPulse = maxPulseValue != null;
    Number maxPulse = hasMaxPulse ? maxPulseValue : Integer.valueOf(maxFrequency);
    Number maxAccelValue = (Number) this.maxAccelRate.getValue();
    boolean hasMaxAccel = maxAccelValue != null;
    Number maxAccel = hasMaxAccel ? maxAccelValue : Integer.valueOf(100000000);
    Number maxDecelValue = (Number) this.maxDecelRate.getValue();
    boolean hasMaxDecel = maxDecelValue != null;
    Number maxDecel = hasMaxDecel ? maxDecelValue : Integer.valueOf(100000000);
    // a non-zero entry is the limit that the matching field exceeds
    Number[] limitErrors = AnalogRangeUtil.computeRangeLimits(count, timeScale, maxFrequency, startRate.floatValue(),
        maxPulse.floatValue(), maxAccel.floatValue(), maxDecel.floatValue());
    // The starting velocity result is checked whether or not the field was blank, because a blank
    // start is simply passed as 0.
    if (isValid && limitErrors[0].floatValue() != 0.0F) {
      Dialogs.showError(this,
          Resources.getText("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Starting Velocity",
              Float.valueOf(limitErrors[0].floatValue()), this.startVelUnitLabel.getText()),
          Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
      isValid = false;
    }
    // Reported only when the user entered a maximum. Example: with the 622 range and a blank
    // field, 622500 is checked and any entry returned for it is disregarded. The message shows the
    // limit and the current velocity unit label.
    if (isValid && hasMaxPulse && limitErrors[1].floatValue() != 0.0F) {
      Dialogs.showError(this,
          Resources.getText("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Velocity",
              Float.valueOf(limitErrors[1].floatValue()), this.maxVelUnitLabel.getText()),
          Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
      isValid = false;
    }
    // Same rule for acceleration: a blank field was checked as 100000000, and its result is
    // skipped because hasMaxAccel is false.
    if (isValid && hasMaxAccel && limitErrors[2].floatValue() != 0.0F) {
      Dialogs.showError(this,
          Resources.getText("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Accel Rate",
              Float.valueOf(limitErrors[2].floatValue()), this.maxAccelUnitLabel.getText()),
          Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
      isValid = false;
    }
    if (isValid && hasMaxDecel && limitErrors[3].floatValue() != 0.0F) {
      Dialogs.showError(this,
          Resources.getText("apps/uilabels/AdcModuleView", "AMC_LIMIT_ENTRY_ERROR", "Maximum Decel Rate",
              Float.valueOf(limitErrors[3].floatValue()), this.maxDecelUnitLabel.getText()),
          Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
      isValid = false;
    }
    return isValid;
  }

  /**
   * Builds every tab at once. During construction only the I/O status tables receive source data;
   * all other fields keep widget defaults until apply is called. chooserPanel must be non-null,
   * since it is read here and again in apply.
   */
  public AxisSetupPanel(AdcAmcAxisSetup source, TagDictionary session, StructureChooserPanel chooserPanel) {
    this.source = source;
    this.session = session;
    this.usingStructure = chooserPanel.isUsingStructure();
    this.structureInfo = chooserPanel;
    initLayout();
  }

  /**
   * Creates the cycle, backlash, step-frequency and rate-limit widgets and lays them out in a
   * five-column grid. initLayout builds this tab last, which is why updateUnitLabels is first
   * called from here. The backlash widgets are created even when their rows are not added, so
   * hasChanges, apply and buildSetup still find them.
   */
  private JPanel buildLimitsPanel(String title){
    JPanel limitsPanel = new JPanel(new GridBagLayout());
    
    limitsPanel.setName(title);

    // Cycle length, limited to 0..2147483647 and disabled at first. The rotaryMode checkbox
    // enables it through setRotaryEnabled.
    this.rotaryCycle = new NumberInputField(true, 0.0D, 2.147483647E9D);
    this.rotaryCycle.setColumns2(14);
    this.rotaryCycle.setEnabled(false);
    this.rotaryCycleUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.rotaryCycleUnitLabel.setEnabled(false);

    this.rotaryMode = new CheckBoxEditor();
    this.rotaryMode.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_ROTARY_MODE"));
    // An ActionListener fires on user clicks only. This is why apply calls setRotaryEnabled itself
    // after loading rotaryMode.
    this.rotaryMode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setRotaryEnabled(AxisSetupPanel.this.rotaryMode.isSelected());
      }
    });

    this.enableBacklash = new CheckBoxEditor();
    this.enableBacklash.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_BACKLASH_COMP"));
    this.enableBacklash.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setBacklashEnabled(AxisSetupPanel.this.enableBacklash.isSelected());
      }
    });
    this.backlashAmountLabel = new JLabel("Amount");
    this.backlashAmountLabel.setEnabled(false);
    // Backlash amount limited to 0..65535. verify rejects exactly 0 while backlash is enabled.
    this.backlashComp = new NumberInputField(true, 0.0D, 65535.0D);
    this.backlashComp.setColumns2(7);
    this.backlashComp.setEnabled(false);
    this.backlashUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.backlashUnitLabel.setEnabled(false);
    this.backlashMaxVelLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_BACKLASH_MAX_VEL"));
    this.backlashMaxVelLabel.setEnabled(false);
    this.backlashMaxVelocity = new NumberInputField(true, true, null, null);
    this.backlashMaxVelocity.setEnabled(false);
    this.backlashMaxVelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_2"));
    this.backlashMaxVelUnitLabel.setEnabled(false);

    final JRadioButton freq622Button = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_STEP_FREQ_RANGE_622"));
    this.stepFreq622Button = freq622Button;
    final JRadioButton freq1000Button = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_STEP_FREQ_RANGE_1000"));
    this.stepFreq1000Button = freq1000Button;
    this.stepFreqRange = new ValueButtonGroup();
    // The 622 button maps to 0 and the 1000 button to 1; 622 is preselected as the default.
    this.stepFreqRange.setItems(Arrays.asList(new JRadioButton[] { freq622Button, freq1000Button }), Arrays.asList(0, 1));
    this.stepFreqRange.setSelected(freq622Button.getModel(), true);

    this.startPulseRate = new NumberInputField(false, true, null, null);
    this.maxPulseRate = new NumberInputField(true, true, null, null);
    this.maxAccelRate = new NumberInputField(true, true, null, null);
    this.maxDecelRate = new NumberInputField(true, true, null, null);
    this.startVelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_2"));
    this.maxVelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_2"));
    this.maxAccelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_3"));
    this.maxDecelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_3"));
    // Every label that updateUnitLabels writes exists by this point: the I/O, scaling and encoder
    // tabs were built earlier in initLayout and the limit labels just above. So this call fills
    // them all with the current unit text.
    updateUnitLabels();

    final JRadioButton usePulseRateButton = new JRadioButton("Use Max Velocity");
    final JRadioButton stopOnErrorButton = new JRadioButton("Stop Move");
    this.maxPulseOnError = new ValueButtonGroup();
    // Each on-error pair stores 0 for the "use max" choice and 1 for "Stop Move". Stop Move is
    // preselected in all three pairs.
    this.maxPulseOnError.setItems(Arrays.asList(new JRadioButton[] { usePulseRateButton, stopOnErrorButton }), Arrays.asList(0, 1));
    this.maxPulseOnError.setSelected(stopOnErrorButton.getModel(), true);
    final JPanel maxVelErrorPanel = buildOnErrorRow(usePulseRateButton, stopOnErrorButton);

    final JRadioButton useMaxAccelButton = new JRadioButton("Use Max Accel Rate");
    final JRadioButton stopOnAccelErrorButton = new JRadioButton("Stop Move");
    this.maxAccelOnError = new ValueButtonGroup();
    this.maxAccelOnError.setItems(Arrays.asList(new JRadioButton[] { useMaxAccelButton, stopOnAccelErrorButton }), Arrays.asList(0, 1));
    this.maxAccelOnError.setSelected(stopOnAccelErrorButton.getModel(), true);
    final JPanel maxAccelErrorPanel = buildOnErrorRow(useMaxAccelButton, stopOnAccelErrorButton);

    final JRadioButton useMaxDecelButton = new JRadioButton("Use Max Decel Rate");
    final JRadioButton stopOnDecelErrorButton = new JRadioButton("Stop Move");
    this.maxDecelOnError = new ValueButtonGroup();
    this.maxDecelOnError.setItems(Arrays.asList(new JRadioButton[] { useMaxDecelButton, stopOnDecelErrorButton }), Arrays.asList(0, 1));
    this.maxDecelOnError.setSelected(stopOnDecelErrorButton.getModel(), true);
    final JPanel maxDecelErrorPanel = buildOnErrorRow(useMaxDecelButton, stopOnDecelErrorButton);
    
    // yIndex counts grid rows. A post-increment inside a constraint moves to the next row after
    // that cell, so a row with several cells increments only on its last cell.
    int yIndex = 0;
    JLabel cycleLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "CYCLE_LIMITS_TITLE"));
    limitsPanel.add(cycleLabel, new GridBagConstraints(0, yIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
    
    JPanel cycleConfigPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
    cycleConfigPanel.add(this.rotaryMode);
    cycleConfigPanel.add(this.rotaryCycle);
    cycleConfigPanel.add(this.rotaryCycleUnitLabel);
    limitsPanel.add(cycleConfigPanel, new GridBagConstraints(0, yIndex++, 5, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // The backlash rows appear only with the AMC_WAVE3 feature. Without it, yIndex advances less
    // and the rows below simply move up.
    if (FirmwareFeatures.Feature.AMC_WAVE3.isEnabled()) {
      JSeparator timingSep1 = new JSeparator();
      limitsPanel.add(timingSep1, new GridBagConstraints(0, yIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 3), 0, 0));

      JLabel backlashCompLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "BACKLASH_COMP_OPTION"));
      limitsPanel.add(backlashCompLabel, new GridBagConstraints(0, yIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

      limitsPanel.add(this.enableBacklash, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 5), 0, 0));
      limitsPanel.add(this.backlashAmountLabel, new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 5), 0, 0));
      limitsPanel.add(this.backlashComp, new GridBagConstraints(2, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      limitsPanel.add(this.backlashUnitLabel, new GridBagConstraints(3, yIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      limitsPanel.add(this.backlashMaxVelLabel, new GridBagConstraints(0, yIndex, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      limitsPanel.add(this.backlashMaxVelocity, new GridBagConstraints(2, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      limitsPanel.add(this.backlashMaxVelUnitLabel, new GridBagConstraints(3, yIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    } 
    
    // - - - - - - - - - - - - - - - - -
    JSeparator stepOutputSeparator = new JSeparator();
    limitsPanel.add(stepOutputSeparator, new GridBagConstraints(0, yIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 8, 3), 0, 0));
    JLabel stepOutputLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "STEP_OUTPUT_LIMITS_TITLE"));
    limitsPanel.add(stepOutputLabel, new GridBagConstraints(0, yIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    JPanel stepFreqRangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
    stepFreqRangePanel.add(new JLabel("Output Freq. Range"));
    stepFreqRangePanel.add(freq622Button);
    stepFreqRangePanel.add(freq1000Button);
    limitsPanel.add(stepFreqRangePanel, new GridBagConstraints(0, yIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    limitsPanel.add(new JLabel("Starting Velocity"), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 15, 5), 0, 0));
    limitsPanel.add(this.startPulseRate, new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
    limitsPanel.add(this.startVelUnitLabel, new GridBagConstraints(2, yIndex ++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    limitsPanel.add(new JLabel("Maximum Velocity"), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
    limitsPanel.add(this.maxPulseRate, new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
    limitsPanel.add(this.maxVelUnitLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    limitsPanel.add(maxVelErrorPanel, new GridBagConstraints(1, yIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));

    limitsPanel.add(new JLabel("Maximum Accel Rate"), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
    limitsPanel.add(this.maxAccelRate, new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
    limitsPanel.add(this.maxAccelUnitLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    limitsPanel.add(maxAccelErrorPanel, new GridBagConstraints(1, yIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));

    limitsPanel.add(new JLabel("Maximum Decel Rate"), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
    limitsPanel.add(this.maxDecelRate, new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
    limitsPanel.add(this.maxDecelUnitLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    // weighty 1 with a NORTHWEST anchor on the last row sends spare height below it, so the rows
    // stay at the top of the tab. yIndex is not advanced because no row follows.
    limitsPanel.add(maxDecelErrorPanel, new GridBagConstraints(1, yIndex, 3, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));

    return limitsPanel;
  }

  /**
   * Lays out one FlowLayout row with no gaps: the ON_ERROR label, then the two radio buttons in
   * the order given.
   */
  private JPanel buildOnErrorRow(Component panel0, Component panel1) {
    JPanel onErrorRow = new JPanel();
    onErrorRow.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
    onErrorRow.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "ON_ERROR")));
    onErrorRow.add(panel0);
    onErrorRow.add(panel1);
    
    return onErrorRow;
  }
  
  /**
   * Enables or disables the maint option label and both of its buttons together, driven by the
   * axisEnableRequired choice.
   */
  private void setMaintOptEnabled(boolean canEdit) {
    this.maintOptLabel.setEnabled(canEdit);
    this.maintYesButton.setEnabled(canEdit);
    this.maintNoButton.setEnabled(canEdit);
  }

  /**
   * Places a fixed 450x190 tabbed pane of input and output status tables, each filled from source
   * data, under a title, followed by the feedback picker block. Both tables show the same two
   * column labels.
   */
  private JPanel buildIoPanel(String title) {
    JPanel panel0 = new JPanel(new GridBagLayout());
    Dimension panelSize = new Dimension(450, 190);
    Vector<String> labels = null;
    
    panel0.setName(title);

    this.ioTabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    this.ioTabs.setPreferredSize(panelSize);
    this.ioTabs.setMinimumSize(panelSize);
    
    labels = new Vector<String>();
    labels.add(Resources.getText("apps/uilabels/AdcModuleView", "AMC_POINT_DESC"));
    labels.add(Resources.getText("apps/uilabels/AdcModuleView", "AMC_STATUS_TAG"));
    // The same labels Vector instance is passed to both tables.
    this.inputStatusTable = new VectorValuePanel(this.session);
    this.inputStatusTable.setItems(labels, this.source.getInputStatusTableData());
    this.ioTabs.addTab(Resources.getText("apps/uilabels/AdcModuleView", "AMC_INPUT_POINTS"), this.inputStatusTable);
    this.outputStatusTable = new VectorValuePanel(this.session);
    this.outputStatusTable.setItems(labels, this.source.getOutputStatusTableData());
    this.ioTabs.addTab(Resources.getText("apps/uilabels/AdcModuleView", "AMC_OUTPUT_POINTS"), this.outputStatusTable);

    JLabel ioLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AXIS_IO_TITLE"));
    
    int yIndex = 0;
    panel0.add(ioLabel, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    yIndex++;
    panel0.add(this.ioTabs, new GridBagConstraints(0, yIndex, 3, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
    yIndex++;
    panel0.add(buildFeedbackPanel(), new GridBagConstraints(0, yIndex, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
    
    return panel0;
  }

  /**
   * Lays out the drive-interface radio pairs, the I/O polarity rows and the Z-input reset row in a
   * three-column grid. Each yes/no pair puts its buttons in columns 1 and 2 and names them from a
   * prefix and the column, for example AxEnable1 and AxEnable2.
   */
  private JPanel buildEncoderPanel(String title) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setName(title);
    int yIndex = 0;

    JLabel driveConfigLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "DRIVE_INTERFACE_TITLE"));
    panel.add(driveConfigLabel, new GridBagConstraints(0, yIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
    
    // Yes stores 1 and No stores 0. syncEnableState is true, so clicking either button also
    // enables or disables the maint option row.
    this.axisEnableRequired = createRadioPair(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 1, Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 0, true);
    panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_REQD"), JLabel.RIGHT), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    int col = 1;
    for (AbstractButton radioButton : Collections.list(this.axisEnableRequired.getElements())) {
      // Column 2 holds the No button, so No is the default. setSelected does not fire
      // ActionListeners, so the maint row stays enabled until apply syncs it.
      if (col == 2) {
        radioButton.setSelected(true);
      }
      radioButton.setName("AxEnable" + col);
      panel.add(radioButton, new GridBagConstraints(col++, yIndex, 1, 1, 0.25, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    }
    yIndex++;
    // - - - - - - - - - - - - - - - - - - -
    this.maintOptLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_MAINT_ENABLE_OPT"), JLabel.RIGHT);
    panel.add(this.maintOptLabel, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));

    this.stopModeEnableOpt = new ValueButtonGroup();
    this.maintYesButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"));
    this.maintNoButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"));
    // The buttons are listed Yes then No with values 1 and 0, so getElements returns Yes first and
    // column 2 again preselects No.
    this.stopModeEnableOpt.setItems(Arrays.asList(new JRadioButton[] { this.maintYesButton, this.maintNoButton }), Arrays.asList(1, 0));
    col = 1;
    for (AbstractButton button : Collections.list(this.stopModeEnableOpt.getElements())) {
      if (col == 2)
        button.setSelected(true); 
      button.setName("EnDurStop" + col);
      panel.add(button, new GridBagConstraints(col++, yIndex, 1, 1, 0.25, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    } 
    yIndex++;
    // - - - - - - - - - - - - - - - - - - -
    this.axisUsesAtRest = createRadioPair(
        Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 
        1, 
        Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 
        0
        );
    // Same Yes=1, No=0 pattern without enable syncing; No is preselected in the loop below.
    panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_USES_ATREST"), JLabel.RIGHT), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    col = 1;
    for (AbstractButton abstractButton : Collections.list(this.axisUsesAtRest.getElements())) {
      if (col == 2) 
        abstractButton.setSelected(true); 
      abstractButton.setName("UseAtRest" + col);
      panel.add(abstractButton, new GridBagConstraints(col++, yIndex, 1, 1, 0.25, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    } 
    yIndex++;
    // - - - - - - - - - - - - - - - - - - -
    this.axisUsesDriveReady = createRadioPair(
        Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"), 
        1, 
        Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"), 
        0
        );

    panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_USES_DRVRDY"), JLabel.RIGHT), 
        new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    col = 1;
    for (AbstractButton radioButton : Collections.list(this.axisUsesDriveReady.getElements())) {
      if (col == 2) 
        radioButton.setSelected(true); 
      radioButton.setName("UseDrvRdy" + col);
      panel.add(radioButton, new GridBagConstraints(col++, yIndex, 1, 1, 0.25, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 5), 0, 0));
    } 
    yIndex++;
    // polarity definition
    JSeparator ioSeparator = new JSeparator();
    panel.add(ioSeparator, new GridBagConstraints(0, yIndex, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 5, 3), 0, 0));
    yIndex++;
    
    JLabel polarityLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "IO_POLARITY_TITLE"));
    panel.add(polarityLabel, new GridBagConstraints(0, yIndex, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    yIndex++;

    this.ioPolarityMap = new HashMap<String, ValueButtonGroup>();
    // numbering of the polarity buttons runs on across all rows
    int radioIndex = 1;
    for (String propName : this.source.getIOPolarityKeyList()) {
      ValueButtonGroup buttonGroup;
      // the first row holds the direction setting
      if (yIndex == 7) {
        // The direction pair stores 1 for its first button and 0 for its second. The polarity
        // pairs store 0 for default and 1 for inverted. The first button is preselected in each
        // row, so direction defaults to 1 and polarity to 0.
        buttonGroup = createRadioPair(
            Resources.getText("apps/uilabels/AdcModuleView", "AMC_DIRECTION_POS_NEG_CMD"), 1, 
            Resources.getText("apps/uilabels/AdcModuleView", "AMC_DIRECTION_POS_POS_CMD"), 0
            );
      } 
      else {
        buttonGroup = createRadioPair(
            Resources.getText("apps/uilabels/AdcModuleView", "AMC_POLARITY_DEFAULT"), 0, 
            Resources.getText("apps/uilabels/AdcModuleView", "AMC_POLARITY_INVERTED"), 1
            );
      } 
      this.ioPolarityMap.put(propName, buttonGroup);
      String bundleKey = propName;
      // The polarity key itself is used as the resource key for the row label.
      panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", bundleKey), JLabel.RIGHT), new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
      col = 1;
      for (AbstractButton radioButton : Collections.list(buttonGroup.getElements())) {
        if (col == 1)
          radioButton.setSelected(true); 
        radioButton.setName("PolRadio" + radioIndex++);
        panel.add(radioButton, new GridBagConstraints(col++, yIndex, 1, 1, 0.25, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
      } 
      yIndex++;
    } 

    // - - - - - - - - - - - - - - - - - - -

    ioSeparator = new JSeparator();
    panel.add(ioSeparator, new GridBagConstraints(0, yIndex++, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 5, 3), 0, 0));
  
    JLabel zInputResetLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "INP_RST_POS_TITLE"));
    panel.add(zInputResetLabel, new GridBagConstraints(0, yIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    JPanel zInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    this.useZInputReset = new CheckBoxEditor();
    this.useZInputReset.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_INPUT_RESET_POSITION"));
    this.useZInputReset.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent item) {
        AxisSetupPanel.this.updateZInputEnabled();
      }
    });
    zInputPanel.add(this.useZInputReset);
    
    // Capture input point descriptions keyed 0 to 3. The four descriptions become the combo labels
    // and the keys become the stored values.
    HashMap<Integer, String> patHashTable = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(false, false, 0);
    
    this.zInputId = new ValueComboBox(Arrays.asList(new String[] { patHashTable.get(0), patHashTable.get(1),
        patHashTable.get(2), patHashTable.get(3) }), Arrays.asList(0, 1, 2, 3));
    this.zInputId.setValueChangeListener(new ValueChangeListener() {
      public void valueChanged(EditorField field, Object data) {
      }
    });
    zInputPanel.add(this.zInputId);

    // Rising stores 0 and Falling stores 1.
    this.zInputEdge = new ValueComboBox(Arrays.asList(new String[] { "Rising", "Falling" }), Arrays.asList(0, 1));
    this.zInputEdge.setValueChangeListener(new ValueChangeListener() {
      public void valueChanged(EditorField field, Object data) {
      }
    });

    // Reset position picker limited to NUMBER_IN tags. Its enable state also depends on
    // usingStructure through updateZInputEnabled.
    this.zInputResetPosition = new TagNamePicker(this.session, new DataTypeMap(DataType.NUMBER_IN));
    this.zInputResetUnitsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.zInputResetUnitsLabel.setEnabled(false);
    zInputPanel.add(this.zInputResetPosition);
    zInputPanel.add(this.zInputResetUnitsLabel);

    // weighty 1 on this last row keeps the rows above it packed at the top of the tab.
    panel.add(zInputPanel, new GridBagConstraints(0, yIndex, 3, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

    return panel;
  }

  /**
   * Enables or disables the cycle length field and its unit label as a pair.
   */
  private void setRotaryEnabled(boolean canEdit) {
    boolean editable = canEdit;
    JComponent[] controls = { this.rotaryCycle, this.rotaryCycleUnitLabel };
    Stream.of(controls).forEach(control -> control.setEnabled(editable));
  }
  /**
   * Enables or disables all six backlash controls together, following the enableBacklash checkbox.
   */
  private void setBacklashEnabled(boolean canEdit) {
    boolean editable = canEdit;
    JComponent[] controls = { this.backlashComp, this.backlashUnitLabel, this.backlashAmountLabel, 
        this.backlashMaxVelocity, this.backlashMaxVelUnitLabel, this.backlashMaxVelLabel};
    Stream.of(controls).forEach(control -> control.setEnabled(editable));
  }

  /**
   * Builds the position-unit rows, the position datatype and range display, the time-unit rows and
   * the sample block. Radio item listeners enable the matching inputs and call updateUnitLabels
   * and updateCountsPerUnit, so the labels and the range track every change.
   */
  private JPanel buildScalingPanel(String title) {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setName(title);
    
    int rowIndex = 0;

    JRadioButton pulsesPosUnit = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "PULSE"));
    pulsesPosUnit.setName("radioPosUnitPulse");
    JRadioButton standardPosUnitRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"));
    standardPosUnitRadio.setName("radioPosUnitStd");
    JRadioButton customPosUnitRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"));
    customPosUnitRadio.setName("radioPosUnitCustom");
    // The three radios map in order to the Pulse, Standard and Custom constants. buildSetup stores
    // their ordinal.
    this.posUnitType = new ValueButtonGroup(
        Arrays.asList(new JRadioButton[] { pulsesPosUnit, standardPosUnitRadio, customPosUnitRadio }), 
        Arrays.asList(new HighSpeedScalingUnits.PosUnitType[] { HighSpeedScalingUnits.PosUnitType.Pulse, 
            HighSpeedScalingUnits.PosUnitType.Standard, HighSpeedScalingUnits.PosUnitType.Custom }
        ));
    // Selected before any listener is attached, so no event fires now; the Standard and Custom
    // inputs stay disabled to match.
    pulsesPosUnit.setSelected(true);
    pulsesPosUnit.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent item) {
        AxisSetupPanel.this.updateUnitLabels();
      }
    });
    this.standardPosUnit = new ValueComboBox(new ArrayList<HighSpeedScalingUnits.StandardPosUnit>(EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class)));
    this.standardPosUnit.setEnabled(false);
    // Changing the standard unit changes both the unit label text and, through
    // updateCountsPerUnit, the displayed range.
    this.standardPosUnit.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        AxisSetupPanel.this.updateUnitLabels();
        AxisSetupPanel.this.updateCountsPerUnit();
      }
    });
    this.pulsesPerStdUnit = new NumberInputField(false, 0.0D, 2.147483647E9D);
    this.pulsesPerStdUnit.setEnabled(false);
    // Recomputes the range on every insert or remove, so intermediate text such as an empty field
    // also reaches updateCountsPerUnit.
    this.pulsesPerStdUnit.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }

      public void insertUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }

      public void removeUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }
    });
    // Used both as the column width and as the LimitedDocument maximum length for the custom unit
    // name fields. The cast assumes ValueTextField's document is a LimitedDocument.
    int CUSTOM_SIZE = 16;
    this.customPosUnitName = new ValueTextField(CUSTOM_SIZE);
    ((LimitedDocument) this.customPosUnitName.getDocument()).setMaxLength(CUSTOM_SIZE);
    this.customPosUnitName.setEnabled(false);
    this.customPosUnitName.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }

      public void insertUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }

      public void removeUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }
    });
    this.pulsesPerCustomUnit = new NumberInputField(false, 0.0D, 2.147483647E9D);
    this.pulsesPerCustomUnit.setEnabled(false);
    this.pulsesPerCustomUnit.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }
      public void insertUpdate(DocumentEvent e) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }
      public void removeUpdate(DocumentEvent e) {
        AxisSetupPanel.this.updateCountsPerUnit();
      }
    });

    this.pulsesStdLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.pulsesStdLabel.setEnabled(false);
    this.pulsesCustomLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.pulsesCustomLabel.setEnabled(false);
    standardPosUnitRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        // Moving from Standard to Custom fires a deselect on one radio and a select on the other,
        // so each radio disables its own inputs when it is left.
        boolean enabled = (event.getStateChange() == ItemEvent.SELECTED);
        AxisSetupPanel.this.standardPosUnit.setEnabled(enabled);
        AxisSetupPanel.this.pulsesPerStdUnit.setEnabled(enabled);
        AxisSetupPanel.this.pulsesStdLabel.setEnabled(enabled);
        AxisSetupPanel.this.updateUnitLabels();
        AxisSetupPanel.this.updateCountsPerUnit();
      }
    });
    customPosUnitRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        boolean enabled = (event.getStateChange() == ItemEvent.SELECTED);
        AxisSetupPanel.this.customPosUnitName.setEnabled(enabled);
        AxisSetupPanel.this.pulsesPerCustomUnit.setEnabled(enabled);
        AxisSetupPanel.this.pulsesCustomLabel.setEnabled(enabled);
        AxisSetupPanel.this.updateUnitLabels();
        AxisSetupPanel.this.updateCountsPerUnit();
      }
    });
    JLabel scalingTitle = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AXIS_SCALING_TITLE"));
    panel.add(scalingTitle, new GridBagConstraints(0, rowIndex, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    rowIndex++;

    JLabel unitsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "POSITION_UNIT"));
    panel.add(unitsLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 5), 0, 0));
    panel.add(pulsesPosUnit, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    rowIndex++;

    panel.add(standardPosUnitRadio, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(this.standardPosUnit, new GridBagConstraints(3, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(new JLabel("="), new GridBagConstraints(4, rowIndex, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    panel.add(this.pulsesPerStdUnit, new GridBagConstraints(5, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(this.pulsesStdLabel, new GridBagConstraints(6, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    rowIndex++;

    panel.add(customPosUnitRadio, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "NAME")), new GridBagConstraints(2, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(this.customPosUnitName, new GridBagConstraints(3, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(new JLabel("="), new GridBagConstraints(4, rowIndex, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    panel.add(this.pulsesPerCustomUnit, new GridBagConstraints(5, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(this.pulsesCustomLabel, new GridBagConstraints(6, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    rowIndex++;

    JRadioButton signed32Button = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AIO_SIGNED32"));
    JRadioButton float32Button = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AIO_FLOAT32"));
    // Signed 32 stores 0 and Float 32 stores 1. updatePositionRangeControls enables the decimal
    // resolution only for 1.
    this.positionRangeType = new ValueButtonGroup(Arrays.asList(new JRadioButton[] { signed32Button, float32Button }), Arrays.asList(0, 1));

    signed32Button.setSelected(true);
    // One listener serves both datatype radios, so either change refreshes the resolution controls
    // and the displayed range.
    ItemListener scalingResListener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        AxisSetupPanel.this.updatePositionRangeControls();
      }
    };
    signed32Button.addItemListener(scalingResListener);

    float32Button.addItemListener(scalingResListener);

    // HTML lets the JLabel break the text over two lines.
    this.positionDatatypeLabel = new JLabel("<html>Position<br>Datatype</html/>");
    panel.add(this.positionDatatypeLabel, new GridBagConstraints(0, rowIndex, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
    panel.add(signed32Button, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
    rowIndex++;
    panel.add(float32Button, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    this.positionUnitsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.positionUnitsLabel.setEnabled(false);

    this.countsUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));

    this.decimalResLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "DECIMAL_POINT_RES"));
    this.decimalResLabel.setEnabled(false);
    this.positionScaleRes = new ValueComboBox(Arrays.asList(new String[] { "0.1", "0.01", "0.001", "0.0001" }),
        Arrays.asList(1, 2, 3, 4));
    this.positionScaleRes.setEnabled(false);
    
    this.positionScaleRes.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        AxisSetupPanel.this.updatePositionRangeControls();
      }
    });
    
    JPanel decimalPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    decimalPanel.add(this.decimalResLabel);
    decimalPanel.add(this.positionScaleRes);
    decimalPanel.add(this.positionUnitsLabel);
    panel.add(decimalPanel, new GridBagConstraints(2, rowIndex, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    rowIndex++;

    // "0" stays shown until updateCountsPerUnit first runs.
    this.countsPerUnitValue = new JLabel("0");
    this.maxCountsLabel = new JLabel("0");
    JPanel countsPerUnitPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 9, 0));
    countsPerUnitPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "MAX_ALLOW_POS_CYCLE")));
    countsPerUnitPanel.add(this.countsPerUnitValue);
    this.toLabel = new JLabel(" to ");
    countsPerUnitPanel.add(this.toLabel);
    countsPerUnitPanel.add(this.maxCountsLabel);
    countsPerUnitPanel.add(this.countsUnitLabel);
    panel.add(countsPerUnitPanel, new GridBagConstraints(1, rowIndex, 6, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    rowIndex++;

    JRadioButton timeStandardRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"));
    timeStandardRadio.setName("radioTimeUnitStd");
    JRadioButton timeCustomRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"));
    timeCustomRadio.setName("radioTimeUnitCustom");
    // The two radios map to TimeUnitType.Standard and Custom; verify compares the ordinal to
    // choose the time scale.
    this.timeUnitType = new ValueButtonGroup(
        Arrays.asList(new JRadioButton[] { timeStandardRadio, timeCustomRadio }), 
        Arrays.asList(new HighSpeedScalingUnits.TimeUnitType[] { HighSpeedScalingUnits.TimeUnitType.Standard, HighSpeedScalingUnits.TimeUnitType.Custom })
        );
    // Standard time is selected before the listeners exist. standardTimeUnit is therefore left
    // enabled at creation, unlike the custom fields.
    timeStandardRadio.setSelected(true);
    this.standardTimeUnit = new ValueComboBox(new ArrayList<HighSpeedScalingUnits.StandardTimeUnit>(EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class)));
    this.standardTimeUnit.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        AxisSetupPanel.this.updateUnitLabels();
      }
    });

    this.customTimeUnitName = new ValueTextField(CUSTOM_SIZE);
    ((LimitedDocument) this.customTimeUnitName.getDocument()).setMaxLength(CUSTOM_SIZE);
    this.customTimeUnitName.setEnabled(false);
    this.customTimeUnitName.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }
      public void insertUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }
      public void removeUpdate(DocumentEvent de) {
        AxisSetupPanel.this.updateUnitLabels();
      }
    });
    this.secsPerCustomUnit = new NumberInputField(false, 0.0D, 2.147483647E9D);
    this.secsPerCustomUnit.setEnabled(false);
    this.secondsCustomLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SECONDS"));
    this.secondsCustomLabel.setEnabled(false);
    timeStandardRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        // Enabled only while Standard is the selected time radio; the label text is then rebuilt.
        AxisSetupPanel.this.standardTimeUnit.setEnabled((event.getStateChange() == ItemEvent.SELECTED));
        AxisSetupPanel.this.updateUnitLabels();
      }
    });
    timeCustomRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        boolean enabled = (event.getStateChange() == ItemEvent.SELECTED);
        AxisSetupPanel.this.customTimeUnitName.setEnabled(enabled);
        AxisSetupPanel.this.secsPerCustomUnit.setEnabled(enabled);
        AxisSetupPanel.this.secondsCustomLabel.setEnabled(enabled);
        AxisSetupPanel.this.updateUnitLabels();
      }
    });
    JLabel timeUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "TIME_UNIT"));
    panel.add(timeUnitLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 5, 0), 0, 0));
    panel.add(timeStandardRadio, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
    panel.add(this.standardTimeUnit, new GridBagConstraints(3, rowIndex, 1, 1, 0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));
    rowIndex++;

    panel.add(timeCustomRadio, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "NAME")), new GridBagConstraints(2, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    panel.add(this.customTimeUnitName, new GridBagConstraints(3, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    panel.add(new JLabel("="), new GridBagConstraints(4, rowIndex, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    panel.add(this.secsPerCustomUnit, new GridBagConstraints(5, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    panel.add(this.secondsCustomLabel, new GridBagConstraints(6, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    rowIndex++;

    // The sample block spans eight columns and fills horizontally below the time rows.
    panel.add(buildSamplePanel(), new GridBagConstraints(0, rowIndex, 8, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 5, 0, 0), 0, 0));

    return panel;
  }

  /**
   * Builds the estimator mode and timebase combos and lays out the encoder monitoring block:
   * encoder enable, encoder position tag, scale multiplier, deviation monitor, maximum deviation
   * and deviation action. Enable states are set by updateEncoderControls and
   * updateSamplePeriodEnabled.
   */
  private JPanel buildSamplePanel() {
    JPanel samplePanel = new JPanel(new GridBagLayout());
    int rowIndex = 0;

    // Encoder sample settings (single row)
    final String sampleModeFast = Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_FAST");
    // Fast stores 0, slow 1 and auto 2. updateSamplePeriodEnabled enables the timebase only for 0.
    this.estimatorMode = new ValueComboBox(Arrays.asList(new String[] { sampleModeFast,
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_SLOW"),
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_AUTO") }), Arrays.asList(0, 1, 2));
    this.estimatorMode.setSelectedItem(sampleModeFast);
    this.estimatorMode.setValueChangeListener(new ValueChangeListener() {
      public void valueChanged(EditorField edit, Object data) {
        AxisSetupPanel.this.updateSampleControls();
      }
    });

    String defPeriodEntry = Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_1000");
    // Stored timebase values are 10000, 1000, 100, 10 and 1. The 1000 entry is preselected.
    this.estimatorTimebase = new ValueComboBox(Arrays.asList(new String[] {
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_10000"), defPeriodEntry,
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_100"),
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_10"),
        Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_1") }),
        Arrays.asList(10000, 1000, 100, 10, 1));
    this.estimatorTimebase.selectItem(defPeriodEntry);

    JPanel samplePeriodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    samplePeriodPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_MODE")));
    samplePeriodPanel.add(this.estimatorMode);
    this.samplePeriodLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD"));
    samplePeriodPanel.add(this.samplePeriodLabel);
    samplePeriodPanel.add(this.estimatorTimebase);
    this.msecLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "MSEC"));
    samplePeriodPanel.add(this.msecLabel);
    
    this.useInhibit = new CheckBoxEditor();
    this.useInhibit.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_INHIBIT_ENCODER_DESC"));

    JSeparator topSeparator2 = new JSeparator();
    samplePanel.add(topSeparator2, new GridBagConstraints(0, rowIndex++, 5, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 8, 3), 0, 0));

    JLabel titleLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "ENCODER_MONITOR_TITLE"));
    samplePanel.add(titleLabel, new GridBagConstraints(0, rowIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 3), 0, 0));

    this.enableEncoderOpt = new CheckBoxEditor();
    this.enableEncoderOpt.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_ENABLE_ENCODER_FB"));
    // Both this checkbox and monitorDeviationOpt call updateEncoderControls, which applies the
    // two-level enable rule.
    this.enableEncoderOpt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AxisSetupPanel.this.updateEncoderControls();
      }
    });

    this.currEncFeedback = new TagNamePicker(this.session, new DataTypeMap(DataType.NUMBER_OUT));

    this.encoderPulsesLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));

    // Both scaling multiplier fields accept 1..32767.
    this.encScaleCountsPerStep = new NumberInputField(false, 1, 32767);
    this.encScaleNumSteps = new NumberInputField(false, 1, 32767);
    
    this.encScaleMultLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_SCALING_MULT"));
    this.encScaleMultPerLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_SCALING_MULT_PER"));
    this.encScaleMultUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_SCALING_MULT_UNIT"));

    samplePanel.add(this.enableEncoderOpt, new GridBagConstraints(0, rowIndex++, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
    
    this.encoderPositionLabel = new JLabel("Encoder Position");
    samplePanel.add(this.encoderPositionLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));
    samplePanel.add(this.currEncFeedback, new GridBagConstraints(1, rowIndex, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    samplePanel.add(this.encoderPulsesLabel, new GridBagConstraints(3, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

    JPanel encoderScaleMultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    samplePanel.add(this.encScaleMultLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
    encoderScaleMultPanel.add(this.encScaleCountsPerStep);
    encoderScaleMultPanel.add(this.encScaleMultPerLabel);
    encoderScaleMultPanel.add(this.encScaleNumSteps);
    encoderScaleMultPanel.add(this.encScaleMultUnitLabel);
    samplePanel.add(encoderScaleMultPanel, new GridBagConstraints(1, rowIndex++, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    this.monitorDeviationOpt = new CheckBoxEditor();
    this.monitorDeviationOpt.setText(Resources.getText("apps/uilabels/AdcModuleView", "AMC_USE_ENCODER_DEVIATION_MONITOR"));
    this.monitorDeviationOpt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AxisSetupPanel.this.updateEncoderControls();
      }
    });

    this.positionDeviationLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_POSITION_DEVIATION"));
    this.positionDeviationLabel.setEnabled(false);
    this.positionDeviation = new TagNamePicker(this.session, new DataTypeMap(DataType.NUMBER_OUT));
    this.positionDeviationUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.positionDeviationUnitLabel.setEnabled(false);
    
    samplePanel.add(this.monitorDeviationOpt, new GridBagConstraints(0, rowIndex++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
    samplePanel.add(this.positionDeviationLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    samplePanel.add(this.positionDeviation, new GridBagConstraints(1, rowIndex, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    samplePanel.add(this.positionDeviationUnitLabel, new GridBagConstraints(3, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

    this.maxAllowDeviationLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_MAX_ALLOW_DEVIATION"));
    this.maxAllowDeviationLabel.setEnabled(false);
    // Maximum deviation accepts 0.0001..2147483647. A blank value is stored by buildSetup as
    // 0xffff.
    this.maxAllowDeviation = new NumberInputField(true, 0.0001, 2.147483647E9D);
    this.maxAllowDeviation.setEnabled(false);
    this.maxAllowUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    this.maxAllowUnitLabel.setEnabled(false);
    
    samplePanel.add(this.maxAllowDeviationLabel, new GridBagConstraints(0, rowIndex, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    samplePanel.add(this.maxAllowDeviation, new GridBagConstraints(2, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    samplePanel.add(this.maxAllowUnitLabel, new GridBagConstraints(3, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

    this.deviationActionLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION"));
    this.deviationActionLabel.setEnabled(false);
    this.deviationAction = new ValueButtonGroup();
    this.deviationWarnButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_WARN"));
    this.deviationWarnButton.setEnabled(false);
    this.deviationImmedStopButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_IMMED_STOP"));
    this.deviationImmedStopButton.setEnabled(false);
    this.deviationMaxDecelButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_DEVIATION_ACTION_MAX_DECEL_STOP"));
    this.deviationMaxDecelButton.setEnabled(false);
    // Warn stores 0, immediate stop 1 and max-decel stop 2. No button is preselected.
    this.deviationAction.setItems(
        Arrays.asList(this.deviationWarnButton, this.deviationImmedStopButton, this.deviationMaxDecelButton), 
        Arrays.asList(0, 1, 2)
        );
    samplePanel.add(this.deviationActionLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    samplePanel.add(this.deviationWarnButton, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    samplePanel.add(this.deviationImmedStopButton, new GridBagConstraints(2, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    samplePanel.add(this.deviationMaxDecelButton, new GridBagConstraints(3, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));
    
    return samplePanel;
  }

  /**
   * Shortcut for a radio pair that does not drive the maint option row.
   */
  private ValueButtonGroup createRadioPair(String yesValueLabel, int yesValue, String noValueLabel, int noValue) {
    return createRadioPair(yesValueLabel, yesValue, noValueLabel, noValue, false);
  }
  
  /**
   * Builds a two-button group with the yes button first, mapping each button to its int value.
   * With syncEnableState, clicking yes enables the maint option row and clicking no disables it.
   * Only axisEnableRequired uses this.
   */
  private ValueButtonGroup createRadioPair(String yesValueLabel, int yesValue, String noValueLabel, int noValue, boolean syncEnableState) {
    ValueButtonGroup buttonGroup = new ValueButtonGroup();
    JRadioButton yesButton = new JRadioButton(yesValueLabel);
    JRadioButton noButton = new JRadioButton(noValueLabel);
    
    if (syncEnableState) {
      yesButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AxisSetupPanel.this.setMaintOptEnabled(true);
        }
      });
      noButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AxisSetupPanel.this.setMaintOptEnabled(false);
        }
      });
    }
    buttonGroup.setItems(Arrays.asList(new JRadioButton[] { yesButton, noButton }), Arrays.asList(yesValue, noValue));
    return buttonGroup;
  }

  /**
   * Lays out the current position, current velocity and axis status pickers with their unit labels
   * in a small grid.
   */
  private JPanel buildFeedbackPanel() {
    JPanel feedbackPanel = new JPanel(new GridBagLayout());
    TagDictionary tagDictionary;
    DataTypeMap outputTypes;
    
    // These pickers look up tags in the project-wide dictionary rather than in session. Position
    // and velocity share one NUMBER_OUT type map, while status takes INTEGER_OUT.
    tagDictionary = ProjectContext.getTagDictionary();
    outputTypes = new DataTypeMap(DataType.NUMBER_OUT);
    this.currPosFeedback = new TagNamePicker(tagDictionary, outputTypes);
    this.currVelFeedback = new TagNamePicker(tagDictionary, outputTypes);
    this.axisStatusFeedback = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT));
    this.currPosUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "PULSES"));
    // The starting texts stay until updateUnitLabels replaces them with the position unit and with
    // position per time.
    this.currVelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SECONDS"));

    int rowIndex = 0;
    JLabel feedbackTitle = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AXIS_FEEDBACK_TITLE"));
    feedbackPanel.add(feedbackTitle, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));

    rowIndex++;
    JLabel currPosLabel = new JLabel("Current Position");
    feedbackPanel.add(currPosLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    feedbackPanel.add(this.currPosFeedback, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    feedbackPanel.add(this.currPosUnitLabel, new GridBagConstraints(2, rowIndex, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    rowIndex++;
    JLabel currentVelPosLabel = new JLabel("Current Velocity");
    feedbackPanel.add(currentVelPosLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    feedbackPanel.add(this.currVelFeedback, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    feedbackPanel.add(this.currVelUnitLabel, new GridBagConstraints(2, rowIndex, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
  
    rowIndex++;
    JLabel axisStsLabel = new JLabel("Axis Status");
    feedbackPanel.add(axisStsLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
    feedbackPanel.add(this.axisStatusFeedback, new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
    
    return feedbackPanel;
  }

  /**
   * Sets the grid layout, then adds the axis name row, a spacer row and the tabbed pane, and
   * builds the four tabs.
   */
  private void initLayout() {
    setLayout(new GridBagLayout());
    // Example: axis id 3 gives the panel name "Axis 3".
    setName("Axis " + this.source.getAxisId());
    
    int tabRow = 0;

    this.axisNameLabel = new JLabel("Axis Name");
    add(this.axisNameLabel, new GridBagConstraints(0, tabRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
    this.axisNameField = new ValueTextField(16);
    this.axisNameField.setColumns2(16);
    add(this.axisNameField, new GridBagConstraints(1, tabRow, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
    tabRow++;

    // A 75-pixel horizontal strut in row 1 reserves width under the name field.
    Component reservedGap = Box.createHorizontalStrut(75);
    add(reservedGap, new GridBagConstraints(2, tabRow, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    tabRow++;
    
    this.tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    this.tabs.setPreferredSize(new Dimension(450, 460));
    
    JPanel tabPanel = new JPanel(new GridBagLayout());
    tabPanel.add(this.tabs, new GridBagConstraints(0, 0, 1, 1, 1, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    add(tabPanel, new GridBagConstraints(0, tabRow, ViewCols, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    int axisIndex = this.source.getAxisId();
    String title = Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_IO_STATUS_TAB");
    // Tab order matters: buildLimitsPanel must run after the other three, because its
    // updateUnitLabels call writes labels that they create.
    this.tabs.addTab(title, buildIoPanel(title + " " + axisIndex));
    title = Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_SCALING_TAB");
    this.tabs.addTab(title, buildScalingPanel(title + " " + axisIndex));
    title = Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENCODER_TAB");
    this.tabs.addTab(title, buildEncoderPanel(title + " " + axisIndex));
    String tabName;
    // With AMC_WAVE3 the limits tab title comes from resources; otherwise it is the fixed text
    // "Limits". The title is also reused in the tab panel's name.
    if (FirmwareFeatures.Feature.AMC_WAVE3.isEnabled()) {
      tabName = Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_LIMITS_TAB");
    } else {
      tabName = "Limits";
    }
    this.tabs.addTab(tabName, buildLimitsPanel(tabName + " " + axisIndex));

    revalidate();
  }

  /**
   * Checks only tabs whose component is a JScrollPane, taking the ExtendedTable from its viewport;
   * any other tab component contributes nothing.
   */
  public boolean hasTableChanges() {
    boolean dataChanged = false;
    Component tableComponent;
    int index, tabCount;
    ExtendedTable extendedTable;
    
    tabCount = this.ioTabs.getTabCount();
    for (index = 0; index < tabCount; index++) {
      tableComponent = this.ioTabs.getComponentAt(index);
      extendedTable = (!(tableComponent instanceof JScrollPane) ?
               null : 
               (ExtendedTable) ((JScrollPane) tableComponent).getViewport().getView()
      );
      if (extendedTable != null) {
        // Commits a cell still being edited so its value counts in the comparison. This runs for
        // every table, even after a change has been found.
        if (extendedTable != null && extendedTable.isEditing())
          extendedTable.getCellEditor().stopCellEditing(); 
        if (!dataChanged)
          dataChanged = extendedTable.isValueChanged(); 
      } 
    } 
    return dataChanged;
  }

  /**
   * Returns a new setup made from the source, with only the changed fields overwritten; unchanged
   * fields keep the source values. Enum choices are stored as ordinals, and blank numeric fields
   * get fixed fallbacks.
   */
  private AdcAmcAxisSetup buildSetup() {
    AdcAmcAxisSetup dstAxis = new AdcAmcAxisSetup(this.source);
    if (this.inputStatusTable.isValueChanged()) {
      dstAxis.setInputStatusTags((Vector<AdcDataOperand>) this.inputStatusTable.getValue());
    }
    if (this.outputStatusTable.isValueChanged()) {
      dstAxis.setOutputStatusTags((Vector<AdcDataOperand>) this.outputStatusTable.getValue());
    }
    if (this.axisNameField.isValueChanged()) {
      dstAxis.setAxisName((String) this.axisNameField.getValue());
    }
    if (this.posUnitType.isValueChanged()) {
      // Enums are stored by ordinal. apply turns the ordinal back into the constant by indexing
      // EnumSet.allOf.
      dstAxis.setPosUnitType(((HighSpeedScalingUnits.PosUnitType) this.posUnitType.getValue()).ordinal());
    }
    if (this.standardPosUnit.isValueChanged()) {
      dstAxis.setStandardPosUnit(((HighSpeedScalingUnits.StandardPosUnit) this.standardPosUnit.getValue()).ordinal());
    }
    if (this.pulsesPerStdUnit.isValueChanged()) {
      Number value = (Number) this.pulsesPerStdUnit.getValue();
      // A blank pulses-per-unit field is stored as 1.0 rather than 0.
      dstAxis.setPulsesPerStandardUnit(value != null ? value.floatValue() : 1.0F);
    }
    if (this.customPosUnitName.isValueChanged()) {
      dstAxis.setCustomPosUnitName((String) this.customPosUnitName.getValue());
    }
    if (this.pulsesPerCustomUnit.isValueChanged()) {
      Number value = (Number) this.pulsesPerCustomUnit.getValue();
      dstAxis.setPulsesPerCustomUnit(value != null ? value.floatValue() : 1.0F);
    }
    if (this.positionRangeType.isValueChanged()) {
      dstAxis.setPositionRangeType((Integer) positionRangeType.getValue());
    }
    if (this.positionScaleRes.isValueChanged()) {
      dstAxis.setPositionScaleRes((Integer) this.positionScaleRes.getValue());
    }
    if (this.timeUnitType.isValueChanged()) {
      dstAxis.setTimeUnitType(((HighSpeedScalingUnits.TimeUnitType) this.timeUnitType.getValue()).ordinal());
    }
    if (this.standardTimeUnit.isValueChanged()) {
      dstAxis.setStandardTimeUnit(((HighSpeedScalingUnits.StandardTimeUnit) this.standardTimeUnit.getValue()).ordinal());
    }
    if (this.customTimeUnitName.isValueChanged()) {
      dstAxis.setCustomTimeUnitName((String) this.customTimeUnitName.getValue());
    }
    if (this.secsPerCustomUnit.isValueChanged()) {
      Number value = (Number) this.secsPerCustomUnit.getValue();
      dstAxis.setSecsPerCustomUnit(value != null ? value.floatValue() : 1.0F);
    }
    if (this.currPosFeedback.isValueChanged()) {
      dstAxis.setCurrPosFeedback((AdcDataOperand) this.currPosFeedback.getValue());
    }
    if (this.currVelFeedback.isValueChanged()) {
      dstAxis.setCurrVelFeedback((AdcDataOperand) this.currVelFeedback.getValue());
    }
    if (this.axisStatusFeedback.isValueChanged()) {
      dstAxis.setAxisStatusFeedback((AdcDataOperand) this.axisStatusFeedback.getValue());
    }
    if (this.estimatorMode.isValueChanged()) {
      dstAxis.setEstimatorMode((Integer) this.estimatorMode.getValue());
    }
    if (this.estimatorTimebase.isValueChanged()) {
      dstAxis.setEstimatorTimebase((Integer) this.estimatorTimebase.getValue());
    }
    // Walks the source's key list, the same list that built ioPolarityMap, so each lookup finds
    // its group.
    Iterator<String> polarityKeys = this.source.getIOPolarityKeyList().iterator();
    while (polarityKeys.hasNext()) {
      String key = polarityKeys.next();
      ValueButtonGroup polarityRadioGroup = this.ioPolarityMap.get(key);
      if (polarityRadioGroup.isValueChanged()) {
        dstAxis.setIOPolaritySetting(key, (Integer)polarityRadioGroup.getValue());
      }
    }
    if (this.useInhibit.isValueChanged()) {
      dstAxis.setUseInhibit((Boolean)this.useInhibit.getValue());
    }
    if (this.useZInputReset.isValueChanged()) {
      dstAxis.setUseZInputReset((Boolean)this.useZInputReset.getValue());
    }
    if (this.zInputId.isValueChanged()) {
      dstAxis.setZInputId((Integer)this.zInputId.getValue());
    }
    if (this.zInputEdge.isValueChanged()) {
      dstAxis.setZInputEdge((Integer)this.zInputEdge.getValue());
    }
    if (this.zInputResetPosition.isValueChanged()) {
      dstAxis.setZInputResetPosition((AdcDataOperand)this.zInputResetPosition.getValue());
    }
    // for cycle / rotary
    if (this.rotaryMode.isValueChanged()) {
      dstAxis.setRotaryMode((Boolean)this.rotaryMode.getValue());
    }
    if (this.rotaryCycle.isValueChanged()) {      
      Number value = (Number) this.rotaryCycle.getValue();
      // A blank cycle is stored as 0, and apply shows a stored 0 as blank again. Example: clearing
      // the field saves 0, and the next apply shows an empty field.
      dstAxis.setRotaryCycle(value != null ? value.floatValue() : 0.0D);
    }
    // limits
    if (this.startPulseRate.isValueChanged()) {
      Number value = (Number) this.startPulseRate.getValue();
      // Blank rate fields are stored as 0. apply shows a 0 maximum as blank, and verify then
      // checks it against its default.
      dstAxis.setStartPulseRate(value != null ? value.floatValue() : 0.0D);
    }
    if (this.maxPulseRate.isValueChanged()) {
      Number value = (Number) this.maxPulseRate.getValue();
      dstAxis.setMaxPulseRate(value != null ? value.floatValue() : 0.0D);
    }
    if (this.maxAccelRate.isValueChanged()) {
      Number value = (Number) this.maxAccelRate.getValue();
      dstAxis.setMaxAccelRate(value != null ? value.floatValue() : 0.0D);
    }
    if (this.maxDecelRate.isValueChanged()) {
      Number value = (Number) this.maxDecelRate.getValue();
      dstAxis.setMaxDecelRate(value != null ? value.floatValue() : 0.0D);
    }    
    if (this.maxPulseOnError.isValueChanged()) {
      dstAxis.setMaxPulseOnError((Integer)this.maxPulseOnError.getValue());
    }
    if (this.maxAccelOnError.isValueChanged()) {
      dstAxis.setMaxAccelOnError((Integer)this.maxAccelOnError.getValue());
    }
    if (this.maxDecelOnError.isValueChanged()) {
      dstAxis.setMaxDecelOnError((Integer)this.maxDecelOnError.getValue());
    }
    if (this.axisEnableRequired.isValueChanged()) {
      dstAxis.setAxisEnableRequired((Integer)this.axisEnableRequired.getValue());
    }
    if (this.stopModeEnableOpt.isValueChanged()) {
      dstAxis.setStopmodeEnableOpt((Integer)this.stopModeEnableOpt.getValue());
    }
    if (this.axisUsesAtRest.isValueChanged()) {
      dstAxis.setAxisUsesAtRest((Integer)this.axisUsesAtRest.getValue());
    }
    if (this.axisUsesDriveReady.isValueChanged()) {
      dstAxis.setAxisUsesDriveReady((Integer)this.axisUsesDriveReady.getValue());
    }
    // encoder
    if (this.enableEncoderOpt.isValueChanged()) {
      dstAxis.setEnableEncoderOpt((Boolean)this.enableEncoderOpt.getValue());
    }
    if (this.monitorDeviationOpt.isValueChanged()) {
      dstAxis.setMonitorDeviationOpt((Boolean)this.monitorDeviationOpt.getValue());
    }
    if (this.currEncFeedback.isValueChanged()) {
      dstAxis.setCurrEncFeedback((AdcDataOperand)this.currEncFeedback.getValue());
    }
    if (this.positionDeviation.isValueChanged()) {
      dstAxis.setPositionDeviation((AdcDataOperand)this.positionDeviation.getValue());
    }
    if (this.enableBacklash.isValueChanged()) {
      dstAxis.setEnableBacklash((Boolean)this.enableBacklash.getValue());
    }    
    if (this.backlashComp.isValueChanged()) {
      Number value = (Number) this.backlashComp.getValue();      
      dstAxis.setBacklashComp(value != null ? value.floatValue() : 0.0D);
    }
    if (this.backlashMaxVelocity.isValueChanged()) {
      Number value = (Number) this.backlashMaxVelocity.getValue();      
      dstAxis.setBacklashMaxVelocity(value != null ? value.floatValue() : 0.0D);
    }
    if (this.encScaleCountsPerStep.isValueChanged()) {
      dstAxis.setEncScaleCountsPerStep((Integer)this.encScaleCountsPerStep.getValue());
    }
    if (this.encScaleNumSteps.isValueChanged()) {
      dstAxis.setEncScaleNumSteps((Integer)this.encScaleNumSteps.getValue());
    }
    if (this.maxAllowDeviation.isValueChanged()) {
      Number value = (Number) this.maxAllowDeviation.getValue();      
      // A blank maximum deviation is stored as 0xffff, which is 65535, not 0.
      dstAxis.setMaxAllowDeviation(value != null ? value.floatValue() : 0xffff);
    }
    if (this.deviationAction.isValueChanged()) {
      dstAxis.setDeviationAction((Integer)this.deviationAction.getValue());
    }
    if (this.stepFreqRange.isValueChanged()) {
      dstAxis.setStepFreqRange((Integer)this.stepFreqRange.getValue());
    }
    return dstAxis;
  }

  /**
   * Stores the built setup under "AxisSetup" plus the axis id, for example "AxisSetup2". It
   * replaces any earlier entry for this axis and returns the same map.
   */
  public HashMap<String, Object> putSetup(HashMap<String, Object> sourceMap) {
    
    sourceMap.put(new String("AxisSetup" + this.source.getAxisId()), buildSetup());
    return sourceMap;
  }

  /**
   * Loads every field from the source with setNewValue, which the widgets use as the baseline for
   * isValueChanged. Between loads it re-syncs the enable states that depend on the loaded values,
   * and it refreshes the structure flag last.
   */
  @Override
  public void apply() {
    this.axisNameField.setNewValue(this.source.getAxisName());
    this.inputStatusTable.setNewValue(this.source.getInputStatusTags());
    this.outputStatusTable.setNewValue(this.source.getOutputStatusTags());

    // EnumSet iterates in ordinal order, so array index i holds the constant with ordinal i. A
    // stored value outside the enum throws ArrayIndexOutOfBoundsException.
    HighSpeedScalingUnits.PosUnitType[] axisType = 
      EnumSet.allOf(HighSpeedScalingUnits.PosUnitType.class).toArray(new HighSpeedScalingUnits.PosUnitType[0]);
    this.posUnitType.setNewValue(axisType[this.source.getPosUnitType()]);
    HighSpeedScalingUnits.StandardPosUnit[] standardUnits = EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class).toArray(new HighSpeedScalingUnits.StandardPosUnit[0]);
    this.standardPosUnit.setNewValue(standardUnits[this.source.getStandardPosUnit()]);
    this.pulsesPerStdUnit.setNewValue(this.source.getPulsesPerStandardUnit());
    this.customPosUnitName.setNewValue(this.source.getCustomPosUnitName());
    this.pulsesPerCustomUnit.setNewValue(this.source.getPulsesPerCustomUnit());
    this.positionRangeType.setNewValue((Integer)this.source.getPositionRangeType());
    this.positionScaleRes.setNewValue((Integer)this.source.getPositionScaleRes());
    HighSpeedScalingUnits.TimeUnitType[] timeType = 
      EnumSet.allOf(HighSpeedScalingUnits.TimeUnitType.class).toArray(new HighSpeedScalingUnits.TimeUnitType[0]);
    this.timeUnitType.setNewValue(timeType[this.source.getTimeUnitType()]);
    HighSpeedScalingUnits.StandardTimeUnit[] timeUnits = 
      EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class).toArray(new HighSpeedScalingUnits.StandardTimeUnit[0]);
    this.standardTimeUnit.setNewValue(timeUnits[this.source.getStandardTimeUnit()]);
    this.customTimeUnitName.setNewValue(this.source.getCustomTimeUnitName());
    this.secsPerCustomUnit.setNewValue(this.source.getSecsPerCustomUnit());

    this.currPosFeedback.setNewValue(this.source.getCurrPosFeedback());
    this.currVelFeedback.setNewValue(this.source.getCurrVelFeedback());
    this.axisStatusFeedback.setNewValue(this.source.getAxisStatusFeedback());
    Iterator<String> polarityKeys = this.source.getIOPolarityKeyList().iterator();
    while (polarityKeys.hasNext()) {
      String key = polarityKeys.next();
      ValueButtonGroup polarityRadioGroup = this.ioPolarityMap.get(key);
      polarityRadioGroup.setNewValue((Integer)this.source.getIOPolaritySetting(key));
    }
    this.estimatorMode.setNewValue(this.source.getEstimatorMode());
    this.estimatorTimebase.setNewValue(this.source.getEstimatorTimebase());
    // Runs right after estimatorMode is loaded, so the timebase controls match the loaded mode.
    updateSampleControls();
  
    this.useInhibit.setNewValue((Boolean)this.source.getUseInhibit());
    this.useZInputReset.setNewValue((Boolean)this.source.getUseZInputReset());
    this.zInputId.setNewValue((Integer)this.source.getZInputId());
    this.zInputEdge.setNewValue((Integer)this.source.getZInputEdge());
    this.zInputResetPosition.setNewValue(this.source.getZInputResetPosition());

    this.rotaryMode.setNewValue((Boolean)this.source.getRotaryMode());
    // A stored 0 is shown as an empty field, matching buildSetup's 0 fallback for blank.
    this.rotaryCycle.setNewValue(this.source.getRotaryCycle() != 0.0D ? (float)this.source.getRotaryCycle() : null);    
    setRotaryEnabled(rotaryMode.isSelected());

    this.startPulseRate.setNewValue(this.source.getStartPulseRate());
    // Rates use the same zero-to-blank mapping, but the starting rate is loaded as stored.
    this.maxPulseRate.setNewValue(this.source.getMaxPulseRate() != 0.0D ?
           Float.valueOf((float)this.source.getMaxPulseRate()) : null
    );
    this.maxAccelRate.setNewValue(this.source.getMaxAccelRate() != 0.0D ?
            Float.valueOf((float)this.source.getMaxAccelRate()) : null
    );
    this.maxDecelRate.setNewValue(this.source.getMaxDecelRate() != 0.0D ?
            Float.valueOf((float)this.source.getMaxDecelRate()) : null
    );
    this.maxPulseOnError.setNewValue((Integer)this.source.getMaxPulseOnError());
    this.maxAccelOnError.setNewValue((Integer)this.source.getMaxAccelOnError());
    this.maxDecelOnError.setNewValue((Integer)this.source.getMaxDecelOnError());
    this.stopModeEnableOpt.setNewValue((Integer)this.source.getStopmodeEnableOpt());
    this.axisEnableRequired.setNewValue((Integer)this.source.getAxisEnableRequired());

    this.axisUsesAtRest.setNewValue((Integer)this.source.getAxisUsesAtRest());
    this.axisUsesDriveReady.setNewValue((Integer)this.source.getAxisUsesDriveReady());
    
    // Syncs the maint row from the loaded value, because its enable state is otherwise driven only
    // by the ActionListeners from createRadioPair.
    setMaintOptEnabled((Integer)this.axisEnableRequired.getValue() == 1);

    this.monitorDeviationOpt.setNewValue((Boolean)this.source.getMonitorDeviationOpt());
    this.enableEncoderOpt.setNewValue((Boolean)this.source.getEnableEncoderOpt());
    this.currEncFeedback.setNewValue(this.source.getCurrEncFeedback());
    this.positionDeviation.setNewValue(this.source.getPositionDeviation());
    this.encScaleCountsPerStep.setNewValue((Integer)this.source.getEncScaleCountsPerStep());
    this.encScaleNumSteps.setNewValue((Integer)this.source.getEncScaleNumSteps());
    this.maxAllowDeviation.setNewValue(this.source.getMaxAllowDeviation());
    this.deviationAction.setNewValue((Integer)this.source.getDeviationAction());

    this.enableBacklash.setNewValue((Boolean)this.source.getEnableBacklash());
    // Syncs the backlash controls from the loaded checkbox, since the checkbox's ActionListener
    // reacts only to clicks.
    setBacklashEnabled(enableBacklash.isSelected());
    this.backlashComp.setNewValue(this.source.getBacklashComp());
    this.backlashMaxVelocity.setNewValue(this.source.getBacklashMaxVelocity() != 0.0D ? 
        Float.valueOf((float)this.source.getBacklashMaxVelocity()) : null
    );
    this.stepFreqRange.setNewValue((Integer)this.source.getStepFreqRange());
    
    // Runs last so both enable rules see the freshly loaded checkbox states and the current
    // structure choice.
    setUsingStructure(this.structureInfo.isUsingStructure());
  }

  /**
   * Collects the items of every VectorValuePanel tab in ioTabs, then appends six pickers in a
   * fixed order: deviation, position, encoder, velocity, Z reset position and axis status.
   */
  @Override
  public List<TagItem> getItems() {
    ArrayList<TagItem> result = new ArrayList<TagItem>();
    Component tableComponent;
    int index, tabCount;
    VectorValuePanel extendedTable;
    
    tabCount = this.ioTabs.getTabCount();
    for (index = 0; index < tabCount; index++) {
      tableComponent = this.ioTabs.getComponentAt(index);
      extendedTable = (!(tableComponent instanceof VectorValuePanel) ?
               null : 
               (VectorValuePanel) tableComponent
      );
      if (extendedTable != null) {
        result.addAll(extendedTable.getEditors());
      } 
    }

    result.add(this.positionDeviation);
    result.add(this.currPosFeedback);
    result.add(this.currEncFeedback);
    result.add(this.currVelFeedback);
    result.add(this.zInputResetPosition);
    result.add(this.axisStatusFeedback);
    return result;
  }

  /**
   * Shows the allowed position range for the current unit, datatype and resolution. The range is
   * taken from AnalogRangeUtil.getResolutionFromText, using the same counts text rule as verify.
   * Any exception is printed and the labels keep their previous text.
   */
  private void updateCountsPerUnit() {
    try {
    int type = ((HighSpeedScalingUnits.PosUnitType) posUnitType.getValue()).ordinal();
    String count = "";
    if (type == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal())
      count = "1.0";
    else if (type == HighSpeedScalingUnits.PosUnitType.Standard.ordinal())
      count = pulsesPerStdUnit.getText();
    else 
      count = pulsesPerCustomUnit.getText();
    
    
    // Takes the datatype value, the resolution value, the unit ordinal and the raw counts text.
    // The result is unboxed below, so a null result goes to the catch.
    Double resolution = 
        AnalogRangeUtil.getResolutionFromText(
            (Integer)positionRangeType.getValue(),
            (Integer)positionScaleRes.getValue(),
            type,
            count);
    if (resolution > 0) {
      String strMax = "";
      // For signed 32, the value is truncated by intValue and formatted with the default locale's
      // grouping. Example: 1000000.9 becomes "1,000,000" in a US locale.
      if ((Integer)positionRangeType.getValue() == 0) {
        DecimalFormat outdf = new DecimalFormat(); 
        strMax = outdf.format(resolution.intValue());
      }
      else {
        // For float, the value is cut to eight significant digits, rounding toward zero, and
        // trailing zeros are removed. Example: "12345.67891" becomes 12345.678.
        BigDecimal  bd = new BigDecimal(resolution.toString(), new MathContext(8, RoundingMode.DOWN));
        bd = bd.stripTrailingZeros();
        String strFormat = "%8.1f";
        // Resolution 1 keeps "%8.1f", and 2 to 4 use two to four decimals. Example: 12345.678 with
        // resolution 2 prints "12345.68".
        switch ((Integer)positionScaleRes.getValue()) {
        case 2:
          strFormat = "%7.2f";
          break;
        case 3:
          strFormat = "%6.3f";
          break;
        case 4:
          strFormat = "%5.4f";
          break;
        }
        strMax = String.format(strFormat, bd.floatValue());
      }      
      // Example: a maximum of "1,000,000" shows as "-1,000,000 to 1,000,000" followed by the unit
      // label.
      countsPerUnitValue.setText("-" + strMax);
      maxCountsLabel.setText(strMax);
      toLabel.setVisible(true);
      maxCountsLabel.setVisible(true);
      countsUnitLabel.setVisible(true);
    }
    else {
      // A result of zero or less replaces the range with an error text and hides the "to", maximum
      // and unit labels. The branch above shows them again.
      countsPerUnitValue.setText("Error: Counts per Unit can not be zero or empty.");
      toLabel.setVisible(false);
      maxCountsLabel.setVisible(false);
      countsUnitLabel.setVisible(false);
    }
    } 
    catch (Exception e) {
      System.out.println(e);
    }
  }
  
  /**
   * Refreshes the timebase enable state from the current estimator mode.
   */
  private void updateSampleControls() {
    updateSamplePeriodEnabled(false);
    }

  /**
   * The timebase, its label and msec label are enabled only for estimator mode 0. With allDisabled
   * true nothing is changed; the only call shown passes false.
   */
  private void updateSamplePeriodEnabled(boolean allDisabled) {
    boolean canConfigSample = (((Integer)this.estimatorMode.getValue()) == 0);
    if (!allDisabled) {
      this.estimatorTimebase.setEnabled(canConfigSample);
      this.msecLabel.setEnabled(canConfigSample);
      this.samplePeriodLabel.setEnabled(canConfigSample);
    }    
  }

  /**
   * The decimal resolution combo and its labels are enabled only for the float datatype (value 1),
   * then the range is recomputed. Exceptions are ignored.
   */
  private void updatePositionRangeControls() {
    try {
      boolean canConfigRes = (((Integer)this.positionRangeType.getValue()) == 1);

      this.positionScaleRes.setEnabled(canConfigRes);      
      this.decimalResLabel.setEnabled(canConfigRes);
      this.positionUnitsLabel.setEnabled(canConfigRes);
      updateCountsPerUnit();
    }
    catch (Exception e) {
      
    }
  }

  /**
   * Finds the selected position radio and compares its text, ignoring case, with the resource
   * strings it was built from. Pulse gives the plural PULSES text, Standard gives the enum's
   * getName, and Custom gives the typed name or UNDEF_CUSTOM when it is empty. With no selection
   * it returns "".
   */
  private String getPositionUnits() {
    String posUnits = "";
    Iterator<AbstractButton> selectionIterator = Collections.list(posUnitType.getElements()).iterator();
    
    while (selectionIterator.hasNext()) {
        AbstractButton b = selectionIterator.next();
        if (b.isSelected()) {
            String value = b.getText();
            // Relies on the button texts equalling these resource strings. A changed button label
            // would match no branch and give "".
            if (value.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "PULSE"))) {
              posUnits = Resources.getText("apps/uilabels/AdcModuleView", "PULSES") ;
            }
            else if (value.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"))) {
              posUnits = ((HighSpeedScalingUnits.StandardPosUnit) standardPosUnit.getSelectedItem()).getName();
            }
            else if (value.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"))) {
              posUnits = customPosUnitName.getText();
              if (posUnits.isEmpty()) {
                posUnits = Resources.getText("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM");
              }
            }
            break;
        }
    }    
    return posUnits;
  }

  /**
   * Like getPositionUnits but with no pulse case: Standard gives the time enum's getName, Custom
   * gives the typed name or UNDEF_CUSTOM, and no selection gives "".
   */
  private String getTimeUnits() {
    String timeUnit = "";
    
    Iterator<AbstractButton> selectionIterator = Collections.list(timeUnitType.getElements()).iterator();
    while (selectionIterator.hasNext()) {
        AbstractButton b = selectionIterator.next();
        if (b.isSelected()) {
          String value = b.getText();
          if (value.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"))) {
            timeUnit = ((HighSpeedScalingUnits.StandardTimeUnit)this.standardTimeUnit.getSelectedItem()).getName();
          } else if (value.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"))) {
            timeUnit = this.customTimeUnitName.getText();
            if (timeUnit.isEmpty()) {
              timeUnit = Resources.getText("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM");
            }
          }
          break;
        }
    }    
    return timeUnit;
  }

  /**
   * Example: "in" and "min" give "in / min".
   */
  private String joinUnits(String leftUnit, String rightUnit) {
    return leftUnit + " / " + rightUnit;
  }

  /**
   * Wraps the text in HTML so a JLabel renders a raised 2. Example: "in / min" becomes "<html>in /
   * min<sup>2</sup></html>".
   */
  private String superscriptSquared(String unitText) {
    return "<html>" + unitText + "<sup>2</sup></html>";
  }

  /**
   * Writes the position, velocity and acceleration unit text into every unit label across the
   * tabs. Returns a Vector of [position, time, velocity, acceleration], so velocity is
   * position/time and acceleration adds the superscript 2. The calls shown ignore the return
   * value.
   */
  private Vector<String> updateUnitLabels() {
    Vector<String> labels = null;
    try {
       
      labels = new Vector<String>(4);
      String positionUnits = getPositionUnits();
      labels.add(0, positionUnits);

      currPosUnitLabel.setText(positionUnits);
      currPosUnitLabel.revalidate();

      zInputResetUnitsLabel.setText(positionUnits);
      zInputResetUnitsLabel.revalidate();

      this.positionUnitsLabel.setText(positionUnits);
      this.positionUnitsLabel.revalidate();

      this.countsUnitLabel.setText(positionUnits);
      this.countsUnitLabel.revalidate();

      rotaryCycleUnitLabel.setText(positionUnits);
      rotaryCycleUnitLabel.revalidate();

      backlashUnitLabel.setText(positionUnits);
      backlashUnitLabel.revalidate();

      String timeUnits = getTimeUnits();
      labels.add(1, timeUnits);
      // Velocity is built from the stored position text (element 0) and the time text, so both
      // labels always use the same position unit.
      String velUnits = joinUnits(labels.get(0), timeUnits);
      labels.add(2, velUnits);
      currVelUnitLabel.setText(velUnits);
      currVelUnitLabel.revalidate();

      startVelUnitLabel.setText(velUnits);
      startVelUnitLabel.revalidate();

      maxVelUnitLabel.setText(velUnits);
      maxVelUnitLabel.revalidate();

      backlashMaxVelUnitLabel.setText(velUnits);
      backlashMaxVelUnitLabel.revalidate();

      String accelUnits = superscriptSquared(velUnits);
      labels.add(3, accelUnits);
      maxAccelUnitLabel.setText(accelUnits);
      maxAccelUnitLabel.revalidate();

      maxDecelUnitLabel.setText(accelUnits);
      maxDecelUnitLabel.revalidate();
    }
    catch (Exception e) {
      // On any exception a placeholder Vector is returned. Labels already updated before the
      // failure keep their new text, and the rest keep their old text.
      labels = new Vector<String>(4);
      labels.add(0, "[position]");
      labels.add(1, "[time]");
      labels.add(2, "[velocity]");
      labels.add(3, "[accel]");
    }
    return labels;
  }
}
