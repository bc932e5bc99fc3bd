/*
 * Builds a Swing tuning view for one PID instruction: two trend chart groups fed by live tag
 * samples, editable values beside read-only current values, and auto tune start and stop controls.
 * The operand fields point at either the major or the minor loop, and applyGainMode re-resolves
 * them whenever the loop radio or a parameter changes, rewiring the tag-to-field maps and chart
 * series. Live values arrive through a monitor subscription, and callbacks are passed to the Swing
 * event thread with invokeLater before any component is touched. Every reload unsubscribes first,
 * so callers that want live data must call subscribeTags afterwards.
 */
package unnamed;

import com.renlalio.apps.pac.plc.histogram.TagEntry;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * PID tuning panel: trend charts for the major and minor loop, the online
 * view of the PID settings and the auto tune controls.
 */
public class PidTuningTab extends JPanel implements AutoTuneStatusListener, MonitorTagListener, MonitorTagVectorListener, PropertyChangeListener {

 /**
  * Trace entries for chart group 1. The same list object goes to TagTrendPanel at construction,
  * and applyGainMode later clears it, refills it and passes it to reconfigure. After loadTags it
  * holds setpoint, process variable and output, plus the minor setpoint and process variable when
  * a minor loop exists.
  */
 private LinkedList<TagEntry> mainHistograms; 
 /**
  * Trace entries for chart group 2: the loop output and, when the loop has a bias tag, the bias
  * term. loadTags gives them explicit red and green colours.
  */
 private LinkedList<TagEntry> outputHistograms;	
 /**
  * The instruction being tuned. applyGainMode replaces it when given a non-null instruction, and
  * updateCascadeVisibility always replaces it, so its argument must not be null.
  */
 private AdcInst_PID pid;
 private TagTrendPanel chartSet;
 /**
  * Output whose samples are charted in group 1. In minor-loop mode applyGainMode points it at the
  * major setup's output, so the major output is plotted next to the minor setpoint and process
  * variable. In major mode it is resolved but not charted.
  */
 private AdcDataOperand currentOutputOperand;
 /**
  * This and the operand fields below refer to the loop chosen by the loop radio at the last
  * reload. Each one may be null when the instruction has no such operand, and every consumer
  * checks for null before reading its tag.
  */
 private AdcDataOperand setpointOperand;
 private AdcDataOperand processVariableOperand;
 private AdcDataOperand biasOperand;
 private AdcDataOperand outputOperand;
 private AdcDataOperand proportionalGainOperand;
 private AdcDataOperand integralGainOperand;
 private AdcDataOperand derivativeGainOperand;
 /**
  * Tags whose samples TagUpdateTask sends to chart group 1. Membership is tested with findTag, so
  * a tag that is also in outputTags is charted in both groups.
  */
 private AdcTagList tunableTags;
 /**
  * Tags whose samples go to chart group 2. applyGainMode only ever adds to this list.
  */
 private AdcTagList outputTags;
 /**
  * True between a successful start request, or a status 1 callback, and any final status.
  * stopAutoTune returns at once when it is false, so Stop sends nothing unless this panel believes
  * a run is active.
  */
 private boolean autoTuneRunning = false;
 /**
  * Guards subscribeTags against opening a second subscription. unsubscribeTags resets it, which is
  * why every resubscribe in this class is preceded by an unsubscribe.
  */
 private boolean subscribed = false;

 /**
  * Maps each read-only current-value field to the tag whose live value it displays. TagUpdateTask
  * uses it to push new numbers into those fields, and applyGainMode removes and re-adds entries as
  * operands change.
  */
 private HashMap<NumberInputField, AdcAbstractTag> fieldToTag = new HashMap();
 /**
  * Maps a tag to the editable field whose value Apply writes to it while the major loop is
  * selected. getActiveTagMap hands out this map itself, so callers change the live state.
  */
 private HashMap<AdcAbstractTag, NumberInputField> tagToField = new HashMap();
 /**
  * Same role as tagToField, used by getActiveTagMap when the minor loop radio is selected.
  */
 private HashMap<AdcAbstractTag, NumberInputField> minorTagToField = new HashMap();

 /**
  * The construction steps depend on each other, so their order matters. Operands and trace lists
  * must exist before the chart panel is built, and the chart panel must exist before the widgets,
  * because the widgets take their chart panels from it. Fields can only be seeded once the widgets
  * exist. The panel ends up unsubscribed, because refreshAll reloads without subscribing.
  */
 public PidTuningTab(AdcInst_PID pid) {
  this.pid = pid;
  // Fills the operand fields, the tag lists and both trace lists from the instruction.
  // createChartSet reads those lists on the next line.
  loadTags();
  // Must run before initComponents, which takes the major and minor chart panels from chartSet.
  createChartSet();
  initComponents();
  // Needs the radio buttons that initComponents created.
  bindRadioGroups();
  // Seeds the editable fields from the tags' current values, and registers this panel as property
  // listener so edits re-bind fields to tags.
  initFieldValues();
  // Hides the cascade widgets and forces the major radio when the instruction is not in cascade
  // mode. This happens before refreshAll, so the reload reads the final radio state.
  updateCascadeVisibility(this.pid);
  // Forced full reload: re-resolves every operand for the selected loop and rebuilds both chart
  // groups.
  refreshAll();

  // Registered with the static registry for device state changes. The matching removal is
  // unregisterStateListener, which the owner calls when the panel is discarded.
  DeviceRegistry.addStateListener(this.stateListener);
 }

 public JComponent getPanel() {
  return this;
 }

 /**
  * JButton.setAction takes the button's text and enabled state from the Action. This replaces the
  * "Help" label set in initComponents whenever the Action carries a name.
  */
 void setHelpAction(Action helpAction) {
  this.helpButton.setAction(helpAction);
 }
 
 /**
  * Removes only the state listener. An active tag subscription is left in place unless
  * unsubscribeTags is also called.
  */
 protected void unregisterStateListener() {

  DeviceRegistry.removeStateListener(this.stateListener);

 }

 protected AdcInst_PID getPid() {
  return this.pid;
 }

 /**
  * The trace lists are passed by reference, so later changes to them are seen by the chart panel
  * when reconfigure is called.
  */
 private void createChartSet() {

  this.chartSet = new TagTrendPanel(this.mainHistograms, this.outputHistograms);
 }

 /**
  * Links each radio to an integer value in order: major 0 and minor 1, closed loop 0 and open loop
  * 1. getLoopTypeCode derives the same 0/1 loop code directly from the radios.
  */
 private void bindRadioGroups() {

  this.loopModeGroup.setItems(
          Arrays.asList(new JRadioButton[] {
   this.majorLoopRadio, this.minorLoopRadio
  }), Arrays.asList(new Integer[] {
   Integer.valueOf(0), Integer.valueOf(1)
  }));

  this.outputModeGroup.setItems(
          Arrays.asList(new JRadioButton[] {
   this.closedLoopRadio, this.openLoopRadio
  }), Arrays.asList(new Integer[] {
   Integer.valueOf(0), Integer.valueOf(1)
  }));
 }

 /**
  * Builds the initial chart and operand state. The major block runs first, then the minor block
  * runs when the instruction has a minor setpoint. Because the minor block reassigns setpoint,
  * process variable, output, current output and bias, those fields end up referring to the minor
  * loop. With both loops present, group 1 gets five entries (major SP, PV and output, minor SP and
  * PV) and group 2 up to four (major and minor output and bias).
  */
 private void loadTags() {

  this.tunableTags = new AdcTagList();
  this.outputTags = new AdcTagList();

  this.mainHistograms = new LinkedList();
  this.outputHistograms = new LinkedList();

  // Without a setup no operand is resolved here, and the null checks in initFieldValues and
  // applyGainMode then skip every field.
  if (this.pid.getSetup() != null) {

   this.setpointOperand = this.pid.getSetup().getSetpoint();
   this.outputOperand = this.pid.getSetup().getOutput();
   this.processVariableOperand = this.pid.getSetup().getProcessVariable();
   // The same output operand feeds both currentOutputOperand and outputOperand, so the major
   // output tag is charted in group 1 through tunableTags and in group 2 through outputTags.
   this.currentOutputOperand = this.pid.getSetup().getOutput();

   this.tunableTags.addTag(this.setpointOperand.getData());
   this.mainHistograms.add(new TagEntry(this.setpointOperand.getData()));

   this.tunableTags.addTag(this.processVariableOperand.getData());
   this.mainHistograms.add(new TagEntry(this.processVariableOperand.getData()));

   this.tunableTags.addTag(this.currentOutputOperand.getData());
   this.mainHistograms.add(new TagEntry(this.currentOutputOperand.getData()));

   this.outputTags.addTag(this.outputOperand.getData());
   this.outputHistograms.add(new TagEntry(this.outputOperand.getData(), Color.red));

   // The bias term is optional. It is charted only when both the operand and its tag data exist,
   // and it is drawn in green beside the red output.
   this.biasOperand = this.pid.getAdvanced().getBiasTerm();
   if ((this.biasOperand != null) && (this.biasOperand.getData() != null)) {
    this.outputTags.addTag(this.biasOperand.getData());
    this.outputHistograms.add(new TagEntry(this.biasOperand.getData(), Color.green));
   }
  }

  // Runs only for an instruction with a minor setpoint. From here on the loop-specific operands
  // point at the minor setup.
  if ((this.pid.getAdvanced() != null) && (this.pid.getSetupMinor().getSetpoint() != null)) {
   this.setpointOperand = this.pid.getSetupMinor().getSetpoint();
   this.outputOperand = this.pid.getSetupMinor().getOutput();
   this.processVariableOperand = this.pid.getSetupMinor().getProcessVariable();
   this.currentOutputOperand = this.pid.getSetupMinor().getOutput();

   this.tunableTags.addTag(this.setpointOperand.getData());
   this.tunableTags.addTag(this.processVariableOperand.getData());

   this.mainHistograms.add(new TagEntry(this.setpointOperand.getData()));
   this.mainHistograms.add(new TagEntry(this.processVariableOperand.getData()));

   // currentOutputOperand and outputOperand were both just set to the minor output, so this adds
   // the same tag that the next line charts in red.
   this.outputTags.addTag(this.currentOutputOperand.getData());
   this.outputHistograms.add(new TagEntry(this.outputOperand.getData(), Color.red));

   this.biasOperand = this.pid.getAdvancedMinor().getBiasTerm();
   if ((this.biasOperand != null) && (this.biasOperand.getData() != null)) {
    this.outputTags.addTag(this.biasOperand.getData());
    this.outputHistograms.add(new TagEntry(this.biasOperand.getData(), Color.green));
   }

   // Gains are taken from the major setup and are set only inside this branch. Otherwise they stay
   // null until refreshAll resolves them for the selected loop.
   this.proportionalGainOperand = this.pid.getSetup().getProportionalGain();
   this.integralGainOperand = this.pid.getSetup().getIntegralGain();
   this.derivativeGainOperand = this.pid.getSetup().getDerivativeGain();
  }
 }

 /**
  * For every operand that is present, shows the tag's current value in the editable field, maps
  * tag to editable field in the active map, and maps the read-only field to the tag in fieldToTag.
  * Status widgets start hidden because no auto tune has run yet.
  */
 private void initFieldValues() {

  this.autoTuneStatusLabel.setVisible(false);
  this.autoTuneStatusPanel.setVisible(false);

  // Read-only fields only ever show values that TagUpdateTask pushes from the device.
  // initComponents has already set these fields non-editable.
  this.spCurrentField.setEditable(false);
  this.pGainCurrentField.setEditable(false);
  this.integralCurrentField.setEditable(false);
  this.derivativeCurrentField.setEditable(false);
  this.pvCurrentField.setEditable(false);
  this.biasCurrentField.setEditable(false);
  this.outputCurrentField.setEditable(false);

  // setNotifyChanges(true) makes each editable field report changes, and propertyChange then
  // re-puts the field under its operand's tag so Apply will consider it.
  this.spField.addPropertyChangeListener(this);
  this.spField.setNotifyChanges(true);
  this.pvField.addPropertyChangeListener(this);
  this.pvField.setNotifyChanges(true);
  this.outputField.addPropertyChangeListener(this);
  this.outputField.setNotifyChanges(true);
  this.biasField.addPropertyChangeListener(this);
  this.biasField.setNotifyChanges(true);

  this.proportionalGainField.addPropertyChangeListener(this);
  this.proportionalGainField.setNotifyChanges(true);
  this.integralField.addPropertyChangeListener(this);
  this.integralField.setNotifyChanges(true);
  this.derivativeField.addPropertyChangeListener(this);
  this.derivativeField.setNotifyChanges(true);

  // At construction initComponents has selected the major radio, so this is tagToField.
  HashMap map = getActiveTagMap();

  if (this.setpointOperand != null) {
   // A tag that has not been read yet has a null current value. The field then keeps the
   // placeholder text until the first monitor update.
   AdcDataType data = this.setpointOperand.getData().getCurnValue();
   if (data != null) {
    this.spField.setNewValue(data);
   }
   map.put(this.setpointOperand.getData(), this.spField);
   this.fieldToTag.put(this.spCurrentField, this.setpointOperand.getData());
  }

  if (this.processVariableOperand != null) {
   AdcDataType data = this.processVariableOperand.getData().getCurnValue();
   if (data != null) {
    this.pvField.setNewValue(data);
   }
   map.put(this.processVariableOperand.getData(), this.pvField);
   this.fieldToTag.put(this.pvCurrentField, this.processVariableOperand.getData());
  }

  if (this.outputOperand != null) {
   AdcDataType data = this.outputOperand.getData().getCurnValue();
   if (data != null) {
    this.outputField.setNewValue(data);
   }
   map.put(this.outputOperand.getData(), this.outputField);
   this.fieldToTag.put(this.outputCurrentField, this.outputOperand.getData());
  }

  // The bias operand can exist without tag data, so both are checked before the field is seeded.
  if ((this.biasOperand != null) && (this.biasOperand.getData() != null)) {
   AdcDataType data = this.biasOperand.getData().getCurnValue();
   if (data != null) {
    this.biasField.setNewValue(data);
   }
   map.put(this.biasOperand.getData(), this.biasField);
   this.fieldToTag.put(this.biasCurrentField, this.biasOperand.getData());
  }

  if (this.proportionalGainOperand != null) {
   AdcDataType data = this.proportionalGainOperand.getData().getCurnValue();
   if (data != null) {
    this.proportionalGainField.setNewValue(data);
   }
   map.put(this.proportionalGainOperand.getData(), this.proportionalGainField);
   this.fieldToTag.put(this.pGainCurrentField, this.proportionalGainOperand.getData());
  }

  if (this.integralGainOperand != null) {
   AdcDataType data = this.integralGainOperand.getData().getCurnValue();
   if (data != null) {
    this.integralField.setNewValue(data);
   }
   map.put(this.integralGainOperand.getData(), this.integralField);
   this.fieldToTag.put(this.integralCurrentField, this.integralGainOperand.getData());
  }

  if ((this.derivativeGainOperand != null) && (this.derivativeGainOperand.getData() != null)) {
   AdcDataType data = this.derivativeGainOperand.getData().getCurnValue();
   if (data != null) {
    this.derivativeField.setNewValue(data);
   }
   map.put(this.derivativeGainOperand.getData(), this.derivativeField);
   this.fieldToTag.put(this.derivativeCurrentField, this.derivativeGainOperand.getData());
  }
 }

 /**
  * The radio decides which map is returned, and the map itself is returned, not a copy. A put or
  * remove through the result changes the panel's state directly.
  */
 private HashMap<AdcAbstractTag, NumberInputField> getActiveTagMap() {

  return this.minorLoopRadio.isSelected() ? this.minorTagToField : this.tagToField;
 }

 /**
  * Re-resolves operands for the selected loop. With forceReload every parameter block runs.
  * Otherwise name picks a single block, such as "iGainUpdated" or "setPointUpdated", and an
  * unknown name runs none. Each block drops the old read-only mapping and the old active-map
  * entry, fetches the operand from the minor or major setup, and re-binds it only when its data
  * exists. Only setpoint, process variable, bias and output set rewriteHistograms, because gains
  * are not charted. For example, "iGainUpdated" without force touches only the integral binding
  * and leaves the charts alone.
  */
 private void applyGainMode(String name, AdcInst_PID pid, boolean forceReload) {

  // Samples for tags that are about to be swapped out stop arriving before the maps change.
  // Callers that want live data resubscribe afterwards.
  unsubscribeTags();
  // A null instruction keeps the current one. refreshAll passes null.
  if (pid != null) {
   this.pid = pid;
  }
  boolean rewriteHistograms = false;
  // Read once, so every block below resolves against the same loop.
  boolean minorSelected = this.minorLoopRadio.isSelected();

  HashMap map = getActiveTagMap();

  if ((forceReload) || ("pGainUpdated".equals(name))) {
   if (this.proportionalGainOperand != null) {
    this.fieldToTag.remove(this.pGainCurrentField);
    map.remove(this.proportionalGainOperand.getTag());
   }

   if (minorSelected) {
    this.proportionalGainOperand = this.pid.getSetupMinor().getProportionalGain();
   } else {
    this.proportionalGainOperand = this.pid.getSetup().getProportionalGain();
   }

   // The old bindings were already removed. When the new operand has no data, the gain fields stay
   // unbound, so they get no live updates and Apply skips them.
   if ((this.proportionalGainOperand != null) && (this.proportionalGainOperand.getData() != null)) {
    map.put(this.proportionalGainOperand.getData(), this.proportionalGainField);
    this.fieldToTag.put(this.pGainCurrentField, this.proportionalGainOperand.getData());
   }
  }

  if ((forceReload) || ("iGainUpdated".equals(name))) {
   if (this.integralGainOperand != null) {
    this.fieldToTag.remove(this.integralCurrentField);
    map.remove(this.integralGainOperand.getTag());
   }

   if (minorSelected) {
    this.integralGainOperand = this.pid.getSetupMinor().getIntegralGain();
   } else {
    this.integralGainOperand = this.pid.getSetup().getIntegralGain();
   }

   if ((this.integralGainOperand != null) && (this.integralGainOperand.getData() != null)) {
    map.put(this.integralGainOperand.getData(), this.integralField);
    this.fieldToTag.put(this.integralCurrentField, this.integralGainOperand.getData());
   }
  }

  if ((forceReload) || ("derivativeUpdated".equals(name))) {
   if (this.derivativeGainOperand != null) {
    this.fieldToTag.remove(this.derivativeCurrentField);
    map.remove(this.derivativeGainOperand.getTag());
   }

   if (minorSelected) {
    this.derivativeGainOperand = this.pid.getSetupMinor().getDerivativeGain();
   } else {
    this.derivativeGainOperand = this.pid.getSetup().getDerivativeGain();
   }

   if ((this.derivativeGainOperand != null) && (this.derivativeGainOperand.getData() != null)) {
    map.put(this.derivativeGainOperand.getData(), this.derivativeField);
    this.fieldToTag.put(this.derivativeCurrentField, this.derivativeGainOperand.getData());
   }
  }

  // Any setpoint reload rebuilds the charts, because the setpoint is charted in group 1.
  if ((forceReload) || ("setPointUpdated".equals(name))) {
   rewriteHistograms = true;
   if (this.setpointOperand != null) {
    this.fieldToTag.remove(this.spCurrentField);
    map.remove(this.setpointOperand.getTag());
   }

   if (minorSelected) {
    this.setpointOperand = this.pid.getSetupMinor().getSetpoint();
    // In minor-loop mode the major loop output is charted in group 1 next to the minor setpoint.
    // In major mode currentOutputOperand keeps its earlier value, but the histogram rebuild below
    // skips it.
    this.currentOutputOperand = this.pid.getSetup().getOutput();
   } else {
    this.setpointOperand = this.pid.getSetup().getSetpoint();
   }

   if ((this.setpointOperand != null) && (this.setpointOperand.getData() != null)) {
    map.put(this.setpointOperand.getData(), this.spField);
    this.fieldToTag.put(this.spCurrentField, this.setpointOperand.getData());
   }
  }

  if ((forceReload) || ("procValueUpdated".equals(name))) {
   rewriteHistograms = true;
   if (this.processVariableOperand != null) {
    this.fieldToTag.remove(this.pvCurrentField);
    map.remove(this.processVariableOperand.getTag());
   }

   if (minorSelected) {
    this.processVariableOperand = this.pid.getSetupMinor().getProcessVariable();
   } else {
    this.processVariableOperand = this.pid.getSetup().getProcessVariable();
   }

   if ((this.processVariableOperand != null) && (this.processVariableOperand.getData() != null)) {
    map.put(this.processVariableOperand.getData(), this.pvField);
    this.fieldToTag.put(this.pvCurrentField, this.processVariableOperand.getData());
   }
  }

  if ((forceReload) || ("biasTermUpdated".equals(name))) {
   rewriteHistograms = true;
   if (this.biasOperand != null) {
    this.fieldToTag.remove(this.biasCurrentField);
    map.remove(this.biasOperand.getTag());
   }

   if (minorSelected) {
    this.biasOperand = this.pid.getAdvancedMinor().getBiasTerm();
   } else {
    this.biasOperand = this.pid.getAdvanced().getBiasTerm();
   }

   if ((this.biasOperand != null) && (this.biasOperand.getData() != null)) {
    map.put(this.biasOperand.getData(), this.biasField);
    this.fieldToTag.put(this.biasCurrentField, this.biasOperand.getData());
   } else {
    // A loop without a bias term blanks the read-only bias field, so it does not keep showing the
    // value of the previously selected loop.
    this.biasCurrentField.setText("");
   }
  }

  if ((forceReload) || ("outputUpdated".equals(name))) {
   rewriteHistograms = true;
   if (this.outputOperand != null) {
    this.fieldToTag.remove(this.outputCurrentField);
    map.remove(this.outputOperand.getTag());
   }

   if (minorSelected) {
    this.outputOperand = this.pid.getSetupMinor().getOutput();
   } else {
    this.outputOperand = this.pid.getSetup().getOutput();
   }

   if ((this.outputOperand != null) && (this.outputOperand.getData() != null)) {
    map.put(this.outputOperand.getData(), this.outputField);
    this.fieldToTag.put(this.outputCurrentField, this.outputOperand.getData());
   }
  }

  // in minor-loop mode the cascade SP field shows the major loop output
  if (minorSelected && forceReload) {
   rewriteHistograms = true;
   this.fieldToTag.remove(this.cascadeSpCurrentField);
   // The cascade SP field is bound to the major output tag, so TagUpdateTask fills it with the
   // major output value each time that tag is reported.
   this.fieldToTag.put(this.cascadeSpCurrentField, this.pid.getSetup().getOutput().getData());
  }

  // Both groups are rebuilt from the current operands. Group 1 gets the setpoint and process
  // variable, plus the major output in minor mode. Group 2 gets the output and the bias when
  // present. Example: minor mode with bias gives three group 1 entries and two group 2 entries.
  if (rewriteHistograms) {

   this.mainHistograms.clear();
   if ((this.setpointOperand != null) && (this.setpointOperand.getData() != null)) {
    this.mainHistograms.add(new TagEntry(this.setpointOperand.getData()));
   }
   if ((this.processVariableOperand != null) && (this.processVariableOperand.getData() != null)) {
    this.mainHistograms.add(new TagEntry(this.processVariableOperand.getData()));
   }
   if ((this.currentOutputOperand != null) && (this.currentOutputOperand.getData() != null) && minorSelected) {
    this.mainHistograms.add(new TagEntry(this.currentOutputOperand.getData()));
   }

   // Cascade widget visibility is refreshed together with the charted tags.
   updateCascadeVisibility(this.pid);

   this.outputHistograms.clear();
   if ((this.outputOperand != null) && (this.outputOperand.getData() != null)) {
    this.outputTags.addTag(this.outputOperand.getData());
    this.outputHistograms.add(new TagEntry(this.outputOperand.getData()));
   }
   if ((this.biasOperand != null) && (this.biasOperand.getData() != null)) {
    this.outputTags.addTag(this.biasOperand.getData());
    this.outputHistograms.add(new TagEntry(this.biasOperand.getData()));
   }
   // reconfigure receives the same list objects this method just refilled, plus the current loop
   // selection.
   this.chartSet.reconfigure(this.mainHistograms, this.outputHistograms, this.minorLoopRadio.isSelected());
  }
 }

 /**
  * Entry point for a single changed parameter, such as "pGainUpdated", "biasTermUpdated" or
  * "outputUpdated". Only that binding is reloaded, then the tags are subscribed again. A null
  * instruction keeps the current one.
  */
 protected void onParameterChanged(String paramName, AdcInst_PID pid) {

  applyGainMode(paramName, pid, false);
  subscribeTags();
 }

 /**
  * Forced reload followed by a new subscription. With forceReload every block runs, so the name
  * does not affect which operands are re-resolved.
  */
 private void reloadParameter(String paramName, AdcInst_PID pid) {

  if (paramName == null) {
   paramName = "";
  }
  applyGainMode(paramName, pid, true);
  subscribeTags();
 }

 /**
  * Reloads everything but does not subscribe. The subscribed flag is false afterwards, and live
  * values only flow once some caller runs subscribeTags.
  */
 protected void refreshAll() {

  applyGainMode(null, null, true);
 }

 /**
  * Shows or hides the cascade setpoint trace toggle, its colour badge, the cascade labels and the
  * cascade SP field, depending on the instruction's cascade option. The radios are also adjusted.
  * The argument replaces this.pid and is dereferenced at once, so it must not be null.
  */
 protected void updateCascadeVisibility(AdcInst_PID pid) {

  this.pid = pid;

  // Cascade SP scope panel and fields are only shown in cascade mode
  if (this.pid.getAdvanced().getCascadeModeOption()) {

	  cascadeSpCheck.setVisible(true);
      cascadeSpPanel.setVisible(true);
      cascadeSpLabel2.setVisible(true);
      cascadeLabel.setVisible(true);
      cascadeAutoLabel.setVisible(true);
      
      cascadeSpCurrentField.setVisible(true);
      cascadeSpLabel.setVisible(true);
      
      autoLabel.setVisible(true);

	  // Loop selector
	  majorLoopRadio.setEnabled(true);
	  minorLoopRadio.setEnabled(true);
  }
  else {
	  cascadeSpCheck.setVisible(false);
	  cascadeSpPanel.setVisible(false);
	  cascadeSpLabel2.setVisible(false);
	  cascadeLabel.setVisible(false);
	  cascadeAutoLabel.setVisible(false);
      
      cascadeSpCurrentField.setVisible(false);
      cascadeSpLabel.setVisible(false);
      
      autoLabel.setVisible(false);

	  // Without cascade mode only the major loop can be selected
	  majorLoopRadio.setSelected(true);
	  // Selecting the major radio from code fires no action event, so onLoopChanged does not run
	  // here. The operands are re-resolved only if a reload follows.
	  minorLoopRadio.setEnabled(false);
  }
}

 /**
  * Opens a monitor subscription only when the instruction is enabled, none is open yet, and
  * getTagList yields at least one tag. In any other case nothing happens and subscribed stays
  * false, so a later call tries again. The panel is registered as the MonitorTagListener, and data
  * then arrives through notifyTags.
  */
 protected void subscribeTags() {

  if ((this.pid.isInstEnabled()) && (!this.subscribed)) {

   AdcTagList tags = getTagList();
   if (tags.getTags().size() > 0) {

    new TagSubscriber().subscribe(DeviceRegistry.getProjectLink(), tags, (MonitorTagListener) this);

    this.subscribed = true;
   }
  }
 }

 /**
  * Unsubscribes every tag this panel monitors on the current PLC, whatever the subscribed flag
  * says. Without a PLC nothing is sent, but the flag is still cleared. An exception is logged and
  * skips the reset, leaving the flag unchanged.
  */
 protected void unsubscribeTags() {

  TagSubscriber subscriber = new TagSubscriber();
  try {
   AdcPlc pc = DeviceRegistry.getPlc();
   if (pc != null) {
    subscriber.unsubscribe(pc.getPlcId(), this);
   }
   this.subscribed = false;

  }
  catch (Exception exc) {
   ErrorLogger.log(exc);
  }
 }

 /**
  * Collects the tags to monitor. Each operand of the selected loop decides only whether its
  * parameter is included. The tags themselves come straight from the instruction, so both loops
  * are monitored whenever a minor loop exists. With both loops and every operand present, this
  * makes 16 addTag calls: the current output once, six parameters twice each, and the proportional
  * gain once more through its operand.
  */
 private AdcTagList getTagList() {

  AdcTagList tList = new AdcTagList();
  // True when the instruction has a minor setpoint, whichever loop radio is selected.
  boolean selected = this.pid.getSetupMinor().getSetpoint() != null;

  if ((this.currentOutputOperand != null) && (this.currentOutputOperand.getTag() != null)) {
   tList.addTag(this.currentOutputOperand.getTag());
  }

  if ((this.setpointOperand != null) && (this.setpointOperand.getTag() != null)) {
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getSetpoint().getTag());
   }
   tList.addTag(this.pid.getSetup().getSetpoint().getTag());
  }

  if ((this.processVariableOperand != null) && (this.processVariableOperand.getTag() != null)) {
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getProcessVariable().getTag());
   }
   tList.addTag(this.pid.getSetup().getProcessVariable().getTag());
  }

  if ((this.biasOperand != null) && (this.biasOperand.getTag() != null)) {
   if (selected && (this.pid.getAdvancedMinor().getBiasTerm() != null)) {
    tList.addTag(this.pid.getAdvancedMinor().getBiasTerm().getTag());
   }
   if (this.pid.getAdvanced().getBiasTerm() != null) {
    tList.addTag(this.pid.getAdvanced().getBiasTerm().getTag());
   }
  }

  if ((this.outputOperand != null) && (this.outputOperand.getTag() != null)) {
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getOutput().getTag());
   }
   tList.addTag(this.pid.getSetup().getOutput().getTag());
  }

  if ((this.proportionalGainOperand != null) && (this.proportionalGainOperand.getTag() != null)) {
   tList.addTag(this.proportionalGainOperand.getTag());
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getProportionalGain().getTag());
   }
   tList.addTag(this.pid.getSetup().getProportionalGain().getTag());
  }

  if ((this.integralGainOperand != null) && (this.integralGainOperand.getTag() != null)) {
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getIntegralGain().getTag());
   }
   tList.addTag(this.pid.getSetup().getIntegralGain().getTag());
  }

  if ((this.derivativeGainOperand != null) && (this.derivativeGainOperand.getTag() != null)) {
   if (selected) {
    tList.addTag(this.pid.getSetupMinor().getDerivativeGain().getTag());
   }
   tList.addTag(this.pid.getSetup().getDerivativeGain().getTag());
  }

  return tList;
 }

 /**
  * Statuses for any other project link are ignored by reference comparison. The status code is
  * copied here, so the Swing task does not read the status object later.
  */
 @Override
 public void onAutoTuneStatus(Object cookie, AutoTuneStatus status) {
  if (cookie != DeviceRegistry.getProjectLink())
   return;
  SwingUtilities.invokeLater(new AutoTuneStatusTask(status.getStatus()));
 }

 /**
  * The batch is handed to the event thread, because TagUpdateTask updates charts and text fields.
  */
 @Override
 public void notifyTags(Object cookie, AdcTagList monitoredTags) {
  scheduleTagUpdate(monitoredTags);
 }

 public void scheduleTagUpdate(AdcTagList tList) {
  SwingUtilities.invokeLater(new TagUpdateTask(tList));
 }

 /**
  * Single-value notifications are ignored. The panel reacts only to whole tag-list batches.
  */
 @Override
 public void notifyValue(int index, Object value) {
 }

 /**
  * Applies one batch of monitored tags on the event thread: each value is charted in every group
  * whose tag list holds the tag, then the read-only fields bound to that tag are updated.
  */
 private class TagUpdateTask implements Runnable {

  private AdcTagList pendingTags;

  public TagUpdateTask(AdcTagList priorTags) {

   this.pendingTags = priorTags;
  }

  @Override
  public void run() {

   for (int count = 0; count < this.pendingTags.sizeOfTags(); count++) {
    AdcAbstractTag tag = this.pendingTags.getTag(count);
    // Constant tags hold their value in getConstValue rather than as a current value.
    AdcDataType nwVal = tag instanceof AdcConstTag ? ((AdcConstTag)tag).getConstValue(): tag.getCurnValue();
    // The value is parsed from its string form. A tag with no value yields null, which is still
    // passed to the charts but never written into a field.
    Number number = nwVal != null ? AdcDataType.ParseNumber(
            nwVal.toString()) : null;
    
    if (PidTuningTab.this.tunableTags.findTag(tag) != -1) {
     // The last argument selects the chart group: 1 for tunableTags members and 2 for outputTags
     // members.
     PidTuningTab.this.chartSet.addSample(tag, number, 1);
    }
    if (PidTuningTab.this.outputTags.findTag(tag) != -1) {
     PidTuningTab.this.chartSet.addSample(tag, number, 2);
    }

    Iterator it = PidTuningTab.this.fieldToTag.keySet().iterator();
    while (it.hasNext()) {
     NumberInputField field = (NumberInputField)it.next();
     // Tags are matched by reference identity, so a field is updated only when the monitor reports
     // the same tag object that the maps hold.
     if ((PidTuningTab.this.fieldToTag.get(field) == tag) && (number != null)) {
      field.setNewValue(number);
     }
    }
   }
  }
 }

 /**
  * Result callback for writeTags. A non-zero operation is treated as a failed write and shown in a
  * warning that names the first tag in the vector. A non-null vector must hold at least one
  * element, because element 0 is read before the operation is checked.
  */
 @Override
 public void notifyTagVector(Object cookie, int operation, Vector<AdcAbstractTag> vResponseTags) {

  AdcAbstractTag tag = null;
  if (vResponseTags != null) {
   tag = vResponseTags.get(0);
  }

  if (operation != 0) {
   String name = tag != null ? tag.getDisplayTagName() : "";

   Dialogs.showWarningMessage(this, Resources.getText(
     "apps/uilabels/AdcInstMonitorDialog", 
     "WRITE_TUNABLE_FAIL", name),
     Resources.getText("apps/uilabels/AdcInstMonitorDialog", "ERROR"));
  }
 }

 /**
  * Sends the edit values that onApplyClicked stored on each tag, with this panel as result
  * listener. A send that throws is only logged, so the user sees a dialog only through
  * notifyTagVector.
  */
 private void writeTags(AdcTagList tunableList) {

  TagSubscriber subscriber = new TagSubscriber();
  try {
   subscriber.write(DeviceRegistry.getProjectLink(), tunableList, (MonitorTagVectorListener) this);
  }
  catch (Exception exc) {
   ErrorLogger.log(exc);
  }
 }

 /**
  * Hides the previous result, then sends a start request with operation 1. A return code of 0
  * marks the run active and subscribes to status updates. The buttons are left as they are until a
  * status 1 callback switches them. Any other code shows a red "Failed" badge and re-enables
  * Start.
  */
 private void startAutoTune() {

  this.autoTuneStatusLabel.setVisible(false);
  this.autoTuneStatusPanel.setVisible(false);

  // A new controller is created for every request. The status listener is added only after a
  // successful send.
  AutoTuneController ctrl = new AutoTuneController();

  if (ctrl.send(DeviceRegistry.getProjectLink(), buildAutoTuneRequest(1)) == 0) {
   this.autoTuneRunning = true;
   ctrl.addStatusListener(DeviceRegistry.getProjectLink(), this);
  }
  else {
   this.autoTuneRunning = false;

   updateButtonStates(Map.of(startButton, true, stopButton, false));
   
   this.autoTuneStatusLabel.setText("Failed");
   this.autoTuneStatusLabel.setVisible(true);
   this.autoTuneStatusPanel.setBackground(Color.RED);
   this.autoTuneStatusPanel.setVisible(true);
  }
 }

 /**
  * Stop does nothing unless a run is active. It then sends operation 0. On success Start is
  * re-enabled. On failure Stop stays enabled and the badge is shown again with whatever text and
  * colour it last had.
  */
 private void stopAutoTune() {

  this.autoTuneStatusLabel.setVisible(false);
  this.autoTuneStatusPanel.setVisible(false);
  if (!this.autoTuneRunning) {
   return;
  }
  int operation = 0;

  AutoTuneController ctrl = new AutoTuneController();

  if (ctrl.send(DeviceRegistry.getProjectLink(), buildAutoTuneRequest(operation)) == 0) {
   this.autoTuneRunning = false;
   updateButtonStates(Map.of(startButton, true, stopButton, false));
  }
  else {
   updateButtonStates(Map.of(startButton, false, stopButton, true));
   this.autoTuneStatusLabel.setVisible(true);
   this.autoTuneStatusPanel.setVisible(true);
  }
 }

 /**
  * Pairs each auto tune tag of the instruction with the value to write. The deadband and initial
  * bump are read from their fields as text and converted with Integer.parseInt, so text such as
  * "2.5" or a null value ("null") throws NumberFormatException out of startAutoTune or
  * stopAutoTune. The default field texts "0" and "5" give 0 and 5.
  */
 private AutoTuneValues buildAutoTuneRequest(int operation) {

  AutoTuneValues values = new AutoTuneValues();

  values.setAutoTuneCntrlTag(this.pid.getAutoTuneCntrl().getData());
  values.setAutoTuneCntrl(operation);
  values.setMaxStepSizeTag(this.pid.getAutoTuneStatus().getData());

  values.setAutoTuneTypeTag(this.pid.getAutoTuneType().getData());
  values.setAutoTuneType(getAutoTuneType());
  values.setLoopTypeTag(this.pid.getLoopType().getData());
  values.setLoopType(getLoopTypeCode());
  values.setPvDeadBandTag(this.pid.getPvDeadband().getData());
  int value = Integer.parseInt(String.valueOf(this.pvDeadbandField.getValue()));
  values.setPvDeadBand(value);
  values.setPvInitBumpTag(this.pid.getPvInitBump().getData());
  value = Integer.parseInt(String.valueOf(this.initialBumpField.getValue()));
  values.setPvInitBump(value);
  return values;
 }

 /**
  * Returns 7 when the PID radio is selected and 3 otherwise. The PI radio is selected by default,
  * so 3 is sent until the user picks PID.
  */
 private int getAutoTuneType() {

  if (this.pidRadio.isSelected()) {
   return 7;
  }
  return 3;
 }

 /**
  * 0 for the major loop and 1 for the minor loop, matching the values that bindRadioGroups links
  * to the radios.
  */
 private int getLoopTypeCode() {

  if (this.majorLoopRadio.isSelected()) {
   return 0;
  }
  return 1;
 }

 /**
  * The checkbox name, parsed as an integer, is the series index. In minor-loop mode 0 becomes 3
  * and 1 becomes 4, while 2 stays 2. Example: the SP toggle, named "0", in minor mode shows or
  * hides series 3 of group 1, and the output toggle, also named "0", affects series 3 of group 2.
  * A name that is not a number throws NumberFormatException.
  */
 private void toggleSeries(String modePrefix, int chartGroup, boolean isShow) {

  int group = chartGroup;
  int visibility = Integer.valueOf(modePrefix).intValue();
  if (this.minorLoopRadio.isSelected()) {
   if (visibility == 0) {
    visibility = 3;
   }
   else if (visibility == 1) {
    visibility = 4;
   }
   else if (visibility == 2) {
    visibility = 2;
   }
  }

  if (isShow) {
   this.chartSet.showSeries(visibility, group);
  }
  else {
   this.chartSet.hideSeries(visibility, group);
  }
 }

 /**
  * Empties both chart groups. System.gc only asks the JVM to run garbage collection.
  */
 protected void clearCharts() {

  this.chartSet.clearGroup1();
  this.chartSet.clearGroup2();
  System.gc();
 }

 /**
  * Enables or disables each control on its own. super.setEnabled is never called, so the panel's
  * own enabled property does not change. Apply, Start and Stop go through updateButtonStates, so
  * security and compatibility checks can still keep them off. Start is requested only in registry
  * state 0, and Stop is always turned off here.
  */
 @Override
public void setEnabled(boolean enabled) {

  // disable panel if instruction disabled
  if (!this.pid.isInstEnabled()) {
   enabled = false;
  }

  this.propEnableBox.setEnabled(enabled);
  this.integralEnableBox.setEnabled(enabled);
  this.derivativeEnableBox.setEnabled(enabled);
  this.spEnableBox.setEnabled(enabled);
  this.pvEnableBox.setEnabled(enabled);
  this.biasEnableBox.setEnabled(enabled);
  this.outputEnableBox.setEnabled(enabled);

        this.majorLoopRadio.setEnabled(enabled);
  
        // The minor loop can only be selected in cascade mode
        this.minorLoopRadio.setEnabled(enabled && this.pid.getAdvanced().getCascadeModeOption());
        
  this.spChartToggle.setEnabled(enabled);
  this.pvChartToggle.setEnabled(enabled);
  this.outputChartToggle.setEnabled(enabled);
  this.biasChartToggle.setEnabled(enabled);

  this.proportionalGainLabel.setEnabled(enabled);
  this.proportionalGainField.setEnabled(enabled);
  this.pGainCurrentField.setEnabled(enabled);

  this.integralTimeLabel.setEnabled(enabled);
  this.integralField.setEnabled(enabled);
  this.integralCurrentField.setEnabled(enabled);

  this.derivativeTimeLabel.setEnabled(enabled);
  this.derivativeField.setEnabled(enabled);
  this.derivativeCurrentField.setEnabled(enabled);

  this.spFieldLabel.setEnabled(enabled);
  this.spField.setEnabled(enabled);
  this.spCurrentField.setEnabled(enabled);

  this.pvLabel.setEnabled(enabled);
  this.pvField.setEnabled(enabled);
  this.pvCurrentField.setEnabled(enabled);

  this.biasLabel.setEnabled(enabled);
  this.biasField.setEnabled(enabled);
  this.biasCurrentField.setEnabled(enabled);

  this.outputLabel.setEnabled(enabled);
  this.outputField.setEnabled(enabled);
  this.outputCurrentField.setEnabled(enabled);

  // Going through updateButtonStates lets a write restriction or an incompatible project override
  // the requested state.
  updateButtonStates(Map.of(applyButton, enabled));

  this.pvDeadbandField.setEnabled(enabled);
  this.initialBumpField.setEnabled(enabled);
  this.pidRadio.setEnabled(enabled);
  this.piRadio.setEnabled(enabled);
  this.closedLoopLabel.setEnabled(enabled);
  this.percentLabel.setEnabled(enabled);
  this.mustBeManualLabel.setEnabled(enabled);
  this.pvDeadbandLabel.setEnabled(enabled);
  this.initialBumpLabel.setEnabled(enabled);
        
  if (DeviceRegistry.getState() == 0) {
   updateButtonStates(Map.of(startButton, enabled, stopButton, false));
  }
  else {
   updateButtonStates(Map.of(startButton, false, stopButton, false));
  }
  this.autoTuneLabel.setEnabled(enabled);
  // The chart background shows whether the panel is enabled.
  this.chartSet.setChartBackground(enabled);
 }

 /**
  * Asks for Apply on, Start on only in registry state 0, and Stop off. updateButtonStates can
  * still keep them disabled.
  */
 void refreshButtonStates() {

  updateButtonStates(Map.of(applyButton, true, startButton, DeviceRegistry.getState() == 0, stopButton, false));
 }

 /**
  * With an incompatible project all three buttons are disabled, and the map is ignored. Otherwise
  * each button in the map is enabled only if both requested and allowed. The security tooltip
  * appears only on a requested button that is blocked, and others get no tooltip. Example: {start:
  * true, stop: false} with writes blocked disables both, with the tooltip only on Start. Buttons
  * not in the map are left unchanged. Map.of rejects null keys, so initComponents must have
  * created the buttons.
  */
 private void updateButtonStates(Map<JButton, Boolean> buttonsToUpdate) {

  AdcProjectLink link = DeviceRegistry.getProjectLink();
  if ((link != null) && (!link.isCompilerCompatible())) {

   // peek only runs because forEach is a terminal operation that pulls each button through the
   // stream.
   Stream.of(applyButton, startButton, stopButton)
           .peek(button -> button.setEnabled(false))
           .forEach(button -> button.setToolTipText("Incompatible workspace and CPU projects"));
  }
  else {

   // Writes must be allowed by both the connected device and the project context.
   boolean allowed = DeviceRegistry.allowsDataViewWrite() && ProjectContext.allowsDataViewChange();

   buttonsToUpdate.forEach((button, enable) -> {
    button.setEnabled(enable && allowed);
    button.setToolTipText(enable && !allowed ? "Disabled due to CPU security" : null);
   });
  }
 }

 /**
  * Each editable field is enabled for Apply by its own checkbox. Any other field, including a
  * read-only one, gives false, so Apply never writes it.
  */
 private boolean isFieldSelected(NumberInputField inputField) {

  boolean selected = false; // default

  if (inputField == this.proportionalGainField) { // pg field

   selected = this.propEnableBox.isSelected();

  }
  else if (inputField == this.integralField) { // i field

   selected = this.integralEnableBox.isSelected();

  }
  else if (inputField == this.derivativeField) { // d field

   selected = this.derivativeEnableBox.isSelected();

  }
  else if (inputField == this.spField) { // sp field

   selected = this.spEnableBox.isSelected();

  }
  else if (inputField == this.pvField) { // pv field

   selected = this.pvEnableBox.isSelected();

  }
  else if (inputField == this.biasField) { // bias field

   selected = this.biasEnableBox.isSelected();

  }
  else if (inputField == this.outputField) { // out field

   selected = this.outputEnableBox.isSelected();
  }

  return selected;
 }


 /**
  * Creates every widget, wires their listeners and builds the nested GroupLayouts. It needs
  * chartSet, because the two chart panels come from it. It runs before bindRadioGroups,
  * initFieldValues and every method that reads a widget. Until then every widget field is null.
  */
 private void initComponents()
 {

  //1st group (Tune panel)
  this.hiddenIntegerField2 = new NumberField();
  this.stepMinLabel = new JLabel();
  this.stepMaxLabel = new JLabel();
  this.hiddenIntegerField = new NumberField();
  
  //1st Group (Open/Closed Loop mode)
  this.closedLoopRadio = new JRadioButton();
  this.openLoopRadio = new JRadioButton();
  // Three exclusive groups: closed and open loop, major and minor loop, and PI and PID.
  this.outputModeGroup = new ValueButtonGroup();
  this.loopModeGroup = new ValueButtonGroup();
  this.modeButtonGroup = new ButtonGroup();
  
  // MAIN SCROLL PANEL
  // ----------------------------------------------------------------------------
  this.scrollPane = new JideScrollPane();
  
  // MAIN CONTENT PANEL
  // ----------------------------------------------------------------------------
  this.chartContentPanel = new JPanel();
  this.hiddenCheckC = new JCheckBox();
  this.hiddenCheckB = new JCheckBox();
  this.hiddenCheckA = new JCheckBox();
  
  // CHART PANEL
  // ----------------------------------------------------------------------------
  this.majorChartPanel = this.chartSet.getGroup1Panel();
  this.minorChartPanel = this.chartSet.getGroup2Panel();
  this.biasLabelPanel = new JPanel();
  biasPanelLabel = new JLabel();
  this.biasChartToggle = new JCheckBox();
  this.outputChartToggle = new JCheckBox();
  this.outLabelPanel = new JPanel();
  outPanelLabel = new JLabel();
  this.pvLabelPanel = new JPanel();
  pvPanelLabel = new JLabel();
  this.pvChartToggle = new JCheckBox();
  this.spChartToggle = new JCheckBox();
  this.spLabelPanel = new JPanel();
  spPanelLabel = new JLabel();
  this.majorLoopRadio = new JRadioButton();
  this.minorLoopRadio = new JRadioButton();
  
  // AUTO TUNE PANEL
  // ----------------------------------------------------------------------------
  this.autoTuneContainer = new JPanel();
  this.autoTuneSettingsPanel = new JPanel();
  this.autoTuneLabel = new JLabel();
  this.startButton = new JButton();
  this.stopButton = new JButton();
  this.pvDeadbandLabel = new JLabel();
  this.pidModePanel = new JPanel();
  this.piRadio = new JRadioButton();
  this.pidRadio = new JRadioButton();
  this.pvDeadbandField = new NumberField();
  this.autoTuneStatusPanel = new JPanel();
  this.autoTuneStatusLabel = new JLabel();
  this.closedLoopLabel = new JLabel();
  this.initialBumpLabel = new JLabel();
  this.initialBumpField = new NumberField();
  this.percentLabel = new JLabel();
  this.mustBeManualLabel = new JLabel();

  // PID CURRENT VALUES PANEL
  // ----------------------------------------------------------------------------
  pidSettingsPanel = new JPanel();
  proportionalGainLabel = new JLabel();
  integralTimeLabel = new JLabel();
  derivativeTimeLabel = new JLabel();
  this.spFieldLabel = new JLabel();
  this.pvLabel = new JLabel();
  this.biasLabel = new JLabel();
  this.outputLabel = new JLabel();
  
  this.applyButton = new JButton();
  this.proportionalGainField = new NumberInputField();
  this.integralField = new NumberInputField();
  this.derivativeField = new NumberInputField();
  this.pGainCurrentField = new NumberInputField();
  this.integralCurrentField = new NumberInputField();
  this.derivativeCurrentField = new NumberInputField();
  this.spField = new NumberInputField();
  this.pvField = new NumberInputField();
  this.biasField = new NumberInputField();
  this.outputField = new NumberInputField();
  this.spCurrentField = new NumberInputField();
  this.pvCurrentField = new NumberInputField();
  this.biasCurrentField = new NumberInputField();
  this.outputCurrentField = new NumberInputField();
  this.propEnableBox = new CheckBoxEditor();
  this.integralEnableBox = new CheckBoxEditor();
  this.derivativeEnableBox = new CheckBoxEditor();
  this.spEnableBox = new CheckBoxEditor();
  this.pvEnableBox = new CheckBoxEditor();
  this.biasEnableBox = new CheckBoxEditor();
  this.outputEnableBox = new CheckBoxEditor();
  this.autoLabel = new javax.swing.JLabel();
  
  this.cascadeSpLabel = new JLabel();
  this.cascadeSpCurrentField = new NumberInputField();
  this.helpButton = new JButton();
  
  // PROPERTIES BUTTON PANEL
  // ----------------------------------------------------------------------------
  this.propertiesButton = new JButton();
  this.minorPropertiesButton = new JButton();
  
  // CLEAR BUTTON PANEL
  // ----------------------------------------------------------------------------
  this.clearPanel = new JPanel();
  this.clearChartsButton = new JButton();
  
  // CASCADE SP PANEL
  // ----------------------------------------------------------------------------
  cascadeSpPanel = new JPanel();
  cascadeSpLabel2 = new JLabel();
  this.cascadeSpCheck = new JCheckBox();
  
  this.cascadeLabel = new JLabel();
  this.cascadeAutoLabel = new JLabel();
  
  //1st Group (Tune panel) +++++++++++++++++++
  
  hiddenIntegerField2.setText("integerTextField1");
  
  stepMinLabel.setText("Step Size Min");
  
  stepMaxLabel.setText("Step Size Max");
  
  hiddenIntegerField.setText("integerTextField1");

  //1st Group (Open/Closed Loop mode) +++++++++++++++
  
  outputModeGroup.add(closedLoopRadio);
  closedLoopRadio.setText("Closed Loop Limit Cycle");
  outputModeGroup.add(openLoopRadio);
  openLoopRadio.setText("Open Loop Step Response");

  // MAIN CONTENT PANEL
  // ----------------------------------------------------------------------------
  scrollPane.setPreferredSize(new Dimension(790, 660));
  chartContentPanel.setPreferredSize(new Dimension(785, 680));

  // major charts panel
  GroupLayout majorChartPanelLayout = new GroupLayout(majorChartPanel);
  majorChartPanel.setLayout(majorChartPanelLayout);
  // A gap of (0, 657, MAX) sets a minimum of 0, a preferred width of 657 and no maximum, so the
  // chart area prefers 657 by 172 and can shrink or grow. The minor panel below prefers a height
  // of 162.
  majorChartPanelLayout.setHorizontalGroup(
          majorChartPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGap(0, 657, Short.MAX_VALUE)
  );
  majorChartPanelLayout.setVerticalGroup(
          majorChartPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGap(0, 172, Short.MAX_VALUE)
  );

  // minor charts panel
  GroupLayout minorChartPanelLayout = new GroupLayout(minorChartPanel);
  minorChartPanel.setLayout(minorChartPanelLayout);
  minorChartPanelLayout.setHorizontalGroup(
          minorChartPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGap(0, 657, Short.MAX_VALUE)
  );
  minorChartPanelLayout.setVerticalGroup(
          minorChartPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGap(0, 162, Short.MAX_VALUE)
  );
  
  // Bias label panel
  biasLabelPanel.setBackground(new Color(153, 204, 153));
  biasLabelPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
  biasLabelPanel.setDoubleBuffered(false);

  biasPanelLabel.setBackground(Color.red);
  biasPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
  biasPanelLabel.setText("Bias");

  GroupLayout jPanel3Layout = new GroupLayout(biasLabelPanel);
  biasLabelPanel.setLayout(jPanel3Layout);
  jPanel3Layout.setHorizontalGroup(
          jPanel3Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel3Layout.createSequentialGroup()
                  .addGap(5, 5, 5)
                  .addComponent(biasPanelLabel)
                  .addContainerGap()));

  jPanel3Layout.setVerticalGroup(
          jPanel3Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel3Layout.createSequentialGroup()
                  .addGap(2, 2, 2)
                  .addComponent(biasPanelLabel)
                  .addContainerGap()));

  this.biasChartToggle.setSelected(true);
  // toggleSeries parses checkbox names as series indexes. The bias toggle is series 1 of group 2.
  this.biasChartToggle.setName("1");
  this.biasChartToggle.addActionListener(
          new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onScopeChanged(evt);
   }
  });

  this.outputChartToggle.setSelected(true);
  // The output toggle is series 0 of group 2.
  this.outputChartToggle.setName("0");
  this.outputChartToggle.addActionListener(
          new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onScopeChanged(evt);
   }
  });

  outLabelPanel.setBackground(Color.red);
  outLabelPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
  outLabelPanel.setDoubleBuffered(false);

  outPanelLabel.setBackground(Color.red);
  outPanelLabel.setForeground(new Color(255, 255, 255));
  outPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
  outPanelLabel.setText("OUT");

  GroupLayout jPanel1Layout = new GroupLayout(outLabelPanel);
  outLabelPanel.setLayout(jPanel1Layout);
  jPanel1Layout.setHorizontalGroup(
          jPanel1Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
                  .addGap(4, 4, 4)
                  .addComponent(outPanelLabel)
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

  jPanel1Layout.setVerticalGroup(
          jPanel1Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
                  .addGap(2, 2, 2)
                  .addComponent(outPanelLabel)
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));


  pvLabelPanel.setBackground(new Color(153, 204, 153));
  pvLabelPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
  pvLabelPanel.setDoubleBuffered(false);

  pvPanelLabel.setBackground(Color.red);
  pvPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
  pvPanelLabel.setText("PV");

  GroupLayout jPanel2Layout = new GroupLayout(pvLabelPanel);
  pvLabelPanel.setLayout(jPanel2Layout);
  jPanel2Layout.setHorizontalGroup(
          jPanel2Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel2Layout.createSequentialGroup()
                  .addGap(8, 8, 8)
                  .addComponent(pvPanelLabel)
                  .addContainerGap()));

  jPanel2Layout.setVerticalGroup(
          jPanel2Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel2Layout.createSequentialGroup()
                  .addGap(2, 2, 2)
                  .addComponent(pvPanelLabel)
                  .addContainerGap()));

  this.pvChartToggle.setSelected(true);
  // The PV toggle is series 1 of group 1, which becomes 4 in minor-loop mode.
  this.pvChartToggle.setName("1");
  this.pvChartToggle.addActionListener(
          new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onScopeChanged(evt);
   }
  });

  this.spChartToggle.setSelected(true);
  // The SP toggle is series 0 of group 1, which becomes 3 in minor-loop mode.
  this.spChartToggle.setName("0");
  this.spChartToggle.addActionListener(
          new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onScopeChanged(evt);
   }
  });

  spLabelPanel.setBackground(Color.red);
  spLabelPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
  spLabelPanel.setDoubleBuffered(false);

  spPanelLabel.setBackground(Color.red);
  spPanelLabel.setForeground(new Color(255, 255, 255));
  spPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
  spPanelLabel.setText("SP");

  GroupLayout jPanel21Layout = new GroupLayout(spLabelPanel);
  spLabelPanel.setLayout(jPanel21Layout);
  jPanel21Layout.setHorizontalGroup(
          jPanel21Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel21Layout.createSequentialGroup()
                  .addGap(9, 9, 9)
                  .addComponent(spPanelLabel)
                  .addContainerGap()));

  jPanel21Layout.setVerticalGroup(
          jPanel21Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel21Layout.createSequentialGroup()
                  .addGap(2, 2, 2)
                  .addComponent(spPanelLabel)
                  .addContainerGap()));

  loopModeGroup.add(majorLoopRadio);
  // The major radio starts selected, so getActiveTagMap returns tagToField until the user picks
  // the minor loop.
  majorLoopRadio.setSelected(true);
  majorLoopRadio.setText("Major Loop");
  // Every click on a loop radio forces a full reload and a new subscription, even when that radio
  // was already selected.
  majorLoopRadio.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onLoopChanged(evt);
   }
  });

  loopModeGroup.add(minorLoopRadio);
  minorLoopRadio.setText("Minor Loop");
  minorLoopRadio.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onLoopChanged(evt);
   }
  });
  
  autoTuneSettingsPanel.setBorder(BorderFactory.createTitledBorder("Auto Tune Settings"));
  
  autoTuneLabel.setText("Auto Tune");
  startButton.setText("Start");
  startButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onStartClicked(evt);
   }
  });

  stopButton.setText("Stop");
  // Stop starts disabled. A status 1 callback enables it.
  stopButton.setEnabled(false);
  stopButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onStopClicked(evt);
   }
  });

  pvDeadbandLabel.setText("PV Deadband");
  pidModePanel.setBorder(BorderFactory.createTitledBorder(""));

  modeButtonGroup.add(piRadio);
  piRadio.setSelected(true);
  piRadio.setText("PI");

  modeButtonGroup.add(pidRadio);
  pidRadio.setText("PID");
  

  // PID Mode Panel
  GroupLayout pidModePanelLayout = new GroupLayout(pidModePanel);
  pidModePanel.setLayout(pidModePanelLayout);
  pidModePanelLayout.setHorizontalGroup(
          pidModePanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(pidModePanelLayout.createSequentialGroup()
                  .addGroup(pidModePanelLayout.createParallelGroup(Alignment.LEADING)
                          .addComponent(piRadio)
                          .addComponent(pidRadio))
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
  );
  pidModePanelLayout.setVerticalGroup(
          pidModePanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(pidModePanelLayout.createSequentialGroup()
                  .addComponent(piRadio, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.UNRELATED)
                  .addComponent(pidRadio, GroupLayout.PREFERRED_SIZE, 13, Short.MAX_VALUE))
  );
  

  // buildAutoTuneRequest parses this text as an integer, so the default deadband is 0.
  pvDeadbandField.setText("0");

  autoTuneStatusPanel.setBackground(Color.red);
  autoTuneStatusPanel.setBorder(BorderFactory.createEtchedBorder());
  autoTuneStatusLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
  autoTuneStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
  autoTuneStatusLabel.setText("Failed");

  // Auto Tune Status Panel
  GroupLayout autoTuneStatusPanelLayout = new GroupLayout(autoTuneStatusPanel);
  autoTuneStatusPanel.setLayout(autoTuneStatusPanelLayout);
  autoTuneStatusPanelLayout.setHorizontalGroup(
          autoTuneStatusPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(autoTuneStatusPanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(autoTuneStatusLabel,
           GroupLayout.DEFAULT_SIZE,
           GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18)
          )
  );
  autoTuneStatusPanelLayout.setVerticalGroup(
          autoTuneStatusPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(Alignment.TRAILING, autoTuneStatusPanelLayout.createSequentialGroup()
                  .addComponent(autoTuneStatusLabel, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1))
  );
  
  
  closedLoopLabel.setText("Closed Loop Limit Cycle");
  initialBumpLabel.setText("Initial PV Bump");
  
  // The default bump is 5. The field is given bounds of 1 to 10, which the percent label also
  // shows.
  initialBumpField.setText("5");
  initialBumpField.setMax(10);
  initialBumpField.setMin(1);
  
  percentLabel.setText("% (1-10)");
  mustBeManualLabel.setText("(Must be in manual mode)");
  
  // Auto Tune Settings Panel
  GroupLayout autoTuneSettingsPanelLayout = new GroupLayout(autoTuneSettingsPanel);
  autoTuneSettingsPanel.setLayout(autoTuneSettingsPanelLayout);
  autoTuneSettingsPanelLayout.setHorizontalGroup(
          autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                  .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                          .addComponent(closedLoopLabel)
                          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addGap(16, 16, 16)
                          .addComponent(pvDeadbandLabel)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(pvDeadbandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                          .addPreferredGap(ComponentPlacement.RELATED, 46, Short.MAX_VALUE)
                          .addComponent(pidModePanel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addContainerGap()
                          .addComponent(initialBumpLabel)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(initialBumpField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(percentLabel))
                          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addComponent(autoTuneLabel)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(startButton)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(stopButton)
                          .addGap(7, 7, 7)
                          .addComponent(autoTuneStatusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addComponent(mustBeManualLabel))
                  .addContainerGap())
  );
  autoTuneSettingsPanelLayout.setVerticalGroup(
          autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                  .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                          .addGroup(autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addComponent(closedLoopLabel)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(pvDeadbandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(pvDeadbandLabel)))
                          .addComponent(pidModePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addGap(1, 1, 1)
                          .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(initialBumpField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(initialBumpLabel)
                          .addComponent(percentLabel))
                          .addGap(18, 18, 18)
                          .addComponent(mustBeManualLabel)
                          .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                          .addGroup(autoTuneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                          .addGroup(Alignment.TRAILING, autoTuneSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(autoTuneLabel)
                          .addComponent(stopButton)
                          .addComponent(startButton))
                          .addGroup(Alignment.TRAILING, autoTuneSettingsPanelLayout.createSequentialGroup()
                          .addComponent(autoTuneStatusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addGap(3, 3, 3))))
  );

  // CURRENT VALUES PANEL
  // ----------------------------------------------------------------------------
  pidSettingsPanel.setBorder(BorderFactory.createTitledBorder("Online View PID Settings"));

  proportionalGainLabel.setText("Proportional Gain");
  integralTimeLabel.setText("Integral Time");
  derivativeTimeLabel.setText("Derivative Time");
  spFieldLabel.setText("SP");
  pvLabel.setText("PV");
  biasLabel.setText("Bias");
  outputLabel.setText("Output");
  applyButton.setText("Apply Selected Settings");
  applyButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onApplyClicked(evt);
   }
  });

  // Placeholder text stays until initFieldValues finds a current value or the monitor reports one.
  proportionalGainField.setText("constantTextField1");
  integralField.setText("constantTextField1");
  derivativeField.setText("constantTextField1");
  // A grey background marks each read-only field that TagUpdateTask fills from fieldToTag.
  pGainCurrentField.setBackground(new Color(235, 235, 235));
  pGainCurrentField.setEditable(false);
  pGainCurrentField.setText("constantTextField1");
  pGainCurrentField.setName("pGainCurr");
  integralCurrentField.setBackground(new Color(235, 235, 235));
  integralCurrentField.setEditable(false);
  integralCurrentField.setText("constantTextField1");
  integralCurrentField.setName("iGainCurr");
  derivativeCurrentField.setBackground(new Color(235, 235, 235));
  derivativeCurrentField.setEditable(false);
  derivativeCurrentField.setText("constantTextField1");
  derivativeCurrentField.setName("derCurr");
  spField.setText("constantTextField1");
  pvField.setText("constantTextField1");
  biasField.setText("constantTextField1");
  outputField.setText("constantTextField1");
  spCurrentField.setBackground(new Color(235, 235, 235));
  spCurrentField.setEditable(false);
  spCurrentField.setText("constantTextField1");
  spCurrentField.setName("spCurr");
  pvCurrentField.setBackground(new Color(235, 235, 235));
  pvCurrentField.setEditable(false);
  pvCurrentField.setText("constantTextField1");
  pvCurrentField.setName("pvCurr");
  biasCurrentField.setBackground(new Color(235, 235, 235));
  biasCurrentField.setEditable(false);
  biasCurrentField.setText("constantTextField1");
  biasCurrentField.setName("biasCurr");
  outputCurrentField.setBackground(new Color(235, 235, 235));
  outputCurrentField.setEditable(false);
  outputCurrentField.setText("constantTextField1");
  outputCurrentField.setName("outCurr");
  
  // Cascade Mode
  autoLabel.setText("Auto");
  cascadeSpLabel.setText("Cascade SP");
  
  cascadeSpCurrentField.setBackground(new Color(235, 235, 235));
  cascadeSpCurrentField.setEditable(false);
  cascadeSpCurrentField.setText("constantTextField1");
  cascadeSpCurrentField.setName("spCurr");

  // CURRENT PID VALUES PANEL
  // ----------------------------------------------------------------------------
  GroupLayout jPanel10Layout = new GroupLayout(pidSettingsPanel);
  pidSettingsPanel.setLayout(jPanel10Layout);
  // Left column: gain labels, editable gain fields, current gain fields and their checkboxes, with
  // Apply below. Right column: the Auto label with the SP, PV and bias rows, then the output row
  // and the cascade SP row. Editable and current fields are fixed at a width of 80.
  jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel10Layout.createSequentialGroup()
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGap(5, 5, 5)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.TRAILING)
                                          .addGroup(jPanel10Layout.createSequentialGroup()
                                                  .addComponent(proportionalGainLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(proportionalGainField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                                  .addGap(0, 0, 0))
                                          .addGroup(jPanel10Layout.createSequentialGroup()
                                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.TRAILING)
                                                          .addComponent(derivativeTimeLabel)
                                                          .addComponent(integralTimeLabel))
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                                          .addComponent(derivativeField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                          .addComponent(integralField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addGroup(jPanel10Layout.createParallelGroup(Alignment.TRAILING)
                                                  .addComponent(pGainCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                  .addComponent(integralCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                                                  .addGap(0, 0, 0)
                                                  .addComponent(derivativeCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addComponent(integralEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(derivativeEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(propEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                          .addComponent(applyButton))
                  .addGap(0, 0, 0)
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.TRAILING)
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addGroup(Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                                                  .addComponent(biasLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(biasField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, 0)
                                                  .addComponent(biasCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                                                  .addComponent(pvLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(pvField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, 0)
                                                  .addComponent(pvCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                                                  .addComponent(autoLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(spFieldLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(spField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, 0)
                                                  .addComponent(spCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addComponent(spEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(pvEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(biasEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.TRAILING)
                                          .addGroup(jPanel10Layout.createSequentialGroup()
                                                  .addComponent(cascadeSpLabel)
                                                  .addGap(72, 72, 72)
                                                  .addComponent(cascadeSpCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(jPanel10Layout.createSequentialGroup()
                                                  .addComponent(outputLabel)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(outputField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, 0)
                                                  .addComponent(outputCurrentField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addComponent(outputEnableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))));
  // The gain block and the SP, PV, bias and output block are laid out in parallel from the top.
  // Checkboxes are 19 high, and the cascade SP row closes the right column.
  jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel10Layout.createSequentialGroup()
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                  .addComponent(pGainCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                  .addComponent(proportionalGainLabel)
                                  .addComponent(proportionalGainField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addComponent(propEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(integralTimeLabel)
                                          .addComponent(integralField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(derivativeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(derivativeTimeLabel)))
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addComponent(integralCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(integralEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                                          .addComponent(derivativeEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(derivativeCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                  .addPreferredGap(ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                  .addComponent(applyButton)
                  .addContainerGap())
          .addGroup(jPanel10Layout.createSequentialGroup()
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(spFieldLabel)
                                          .addComponent(spField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(spCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(autoLabel))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(pvLabel)
                                          .addComponent(pvField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(pvCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(biasLabel)
                                          .addComponent(biasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(biasCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                          .addGroup(jPanel10Layout.createSequentialGroup()
                                  .addComponent(spEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                  .addGap(7, 7, 7)
                                  .addComponent(pvEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                  .addGap(7, 7, 7)
                                  .addComponent(biasEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)))
                  .addGap(5, 5, 5)
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                                  .addComponent(outputLabel)
                                  .addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                  .addComponent(outputCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addComponent(outputEnableBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(cascadeSpLabel)
                          .addComponent(cascadeSpCurrentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addGap(17, 17, 17)));

  // HELP BUTTON
  // ----------------------------------------------------------------------------
  helpButton.setText("Help");

  // AutoTune Container Panel
  GroupLayout autoTuneContainerLayoutGroupLayout = new GroupLayout(autoTuneContainer);
  autoTuneContainer.setLayout(autoTuneContainerLayoutGroupLayout);
  // The PID settings and auto tune settings panels sit side by side, with the help button
  // right-aligned beneath them. The settings panel is fixed at a height of 157.
  autoTuneContainerLayoutGroupLayout.setHorizontalGroup(
          autoTuneContainerLayoutGroupLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(autoTuneContainerLayoutGroupLayout.createSequentialGroup()
                  .addGroup(autoTuneContainerLayoutGroupLayout.createParallelGroup(Alignment.TRAILING)
                          .addComponent(helpButton)
                          .addGroup(autoTuneContainerLayoutGroupLayout.createSequentialGroup()
                          .addComponent(pidSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addComponent(autoTuneSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                  .addGap(29, 29, 29))
  );
  autoTuneContainerLayoutGroupLayout.setVerticalGroup(
          autoTuneContainerLayoutGroupLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(autoTuneContainerLayoutGroupLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(autoTuneContainerLayoutGroupLayout.createParallelGroup(Alignment.TRAILING)
                          .addComponent(autoTuneSettingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                          .addComponent(pidSettingsPanel, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(helpButton)
                  .addGap(16, 16, 16))
  );
  
  // PROPERTIES BUTTON PANEL
  // ----------------------------------------------------------------------------
  this.propertiesButton.setText("Properties");
  // Each properties button opens the property editor of one chart group: group 1 here, group 2
  // below.
  this.propertiesButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onPropertiesClicked(evt);
   }
  });

  this.minorPropertiesButton.setText("Properties");
  this.minorPropertiesButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onMinorPropertiesClicked(evt);
   }
  });

  this.clearPanel.setOpaque(false);
  this.clearChartsButton.setText("Clear Charts");
  this.clearChartsButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onClearChartsClicked(evt);
   }
  });

  // A container gap of at least 507 pushes the clear button to the right edge of its transparent
  // panel.
  GroupLayout jPanel13Layout = new GroupLayout(this.clearPanel);
  this.clearPanel.setLayout(jPanel13Layout);
  jPanel13Layout.setHorizontalGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING).addGroup(
    Alignment.TRAILING,
          jPanel13Layout.createSequentialGroup().addContainerGap(507, Short.MAX_VALUE).addComponent(
                  this.clearChartsButton)));

  jPanel13Layout.setVerticalGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING).addComponent(
          this.clearChartsButton));

  // CASCADE FIELDS PANEL
  // ----------------------------------------------------------------------------
  cascadeSpPanel.setBackground(Color.blue);
  cascadeSpPanel.setBorder(BorderFactory
          .createLineBorder(new Color(0, 0, 0)));
  cascadeSpPanel.setDoubleBuffered(false);

  cascadeSpLabel2.setBackground(Color.red);
  cascadeSpLabel2.setForeground(new Color(255, 255, 255));
  cascadeSpLabel2.setHorizontalAlignment(SwingConstants.CENTER);
  cascadeSpLabel2.setText("SP");

  GroupLayout csPanelLayout = new GroupLayout(cascadeSpPanel);
  cascadeSpPanel.setLayout(csPanelLayout);
  csPanelLayout.setHorizontalGroup(
          csPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(csPanelLayout.createSequentialGroup()
                  .addGap(8, 8, 8)
                  .addComponent(cascadeSpLabel2)
                  .addContainerGap())
  );

  csPanelLayout.setVerticalGroup(
          csPanelLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(csPanelLayout.createSequentialGroup()
                  .addGap(2, 2, 2)
                  .addComponent(cascadeSpLabel2)
                  .addContainerGap())
  );

  cascadeSpCheck.setSelected(true);
  // The cascade SP toggle is series 2 of group 1. toggleSeries leaves index 2 unchanged in both
  // loop modes.
  cascadeSpCheck.setName("2");
  cascadeSpCheck.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent evt) {
    PidTuningTab.this.onScopeChanged(evt);
   }
  });
  
  cascadeLabel.setText("(Cascade)");
  
  cascadeAutoLabel.setText("(Auto)");

  // Main Content layout
  GroupLayout jPanel1Layout2 = new GroupLayout(this.chartContentPanel);
  this.chartContentPanel.setLayout(jPanel1Layout2);
  // The loop radios and clear button sit above the chart area. The toggle and colour-badge column
  // sits left of the stacked major and minor chart panels, and the auto tune container spans the
  // full width below. The hidden checkboxes sit in a separate parallel group with zero height.
  jPanel1Layout2.setHorizontalGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel1Layout2.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                          .addComponent(autoTuneContainer, GroupLayout.DEFAULT_SIZE, 786, Short.MAX_VALUE)
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                  .addComponent(majorLoopRadio)
                                                  .addPreferredGap(ComponentPlacement.UNRELATED)
                                                  .addComponent(minorLoopRadio)
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addComponent(clearPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                                  .addGap(4, 4, 4)
                                                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                                                          .addGroup(Alignment.TRAILING, jPanel1Layout2.createSequentialGroup()
                                                                                  .addComponent(pvChartToggle)
                                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                                  .addComponent(pvLabelPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                                          .addGroup(Alignment.TRAILING, jPanel1Layout2.createSequentialGroup()
                                                                                  .addComponent(spChartToggle)
                                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                                  .addComponent(spLabelPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                                          .addGroup(Alignment.TRAILING, jPanel1Layout2.createSequentialGroup()
                                                                                  .addComponent(cascadeSpCheck)
                                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                                  .addComponent(cascadeSpPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                                                          .addComponent(cascadeAutoLabel)
                                                                          .addComponent(cascadeLabel)))
                                                          .addComponent(propertiesButton)
                                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                                  .addGap(4, 4, 4)
                                                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                                                  .addComponent(biasChartToggle)
                                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                                  .addComponent(biasLabelPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                                                                  .addComponent(outputChartToggle)
                                                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                                                  .addComponent(outLabelPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                                                          .addComponent(minorPropertiesButton))
                                                  .addPreferredGap(ComponentPlacement.RELATED)
                                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING, false)
                                                          .addComponent(minorChartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                          .addComponent(majorChartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
          .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                  .addGroup(jPanel1Layout2.createSequentialGroup()
                          .addGap(415, 415, 415)
                          .addComponent(hiddenCheckA)
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                  .addComponent(hiddenCheckB, Alignment.TRAILING)
                                  .addComponent(hiddenCheckC))
                          .addGap(260, 260, 260))));
  jPanel1Layout2.setVerticalGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
          .addGroup(jPanel1Layout2.createSequentialGroup()
                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addGap(20, 20, 20)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(majorLoopRadio, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(minorLoopRadio, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addContainerGap()
                                  .addComponent(clearPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                  .addGap(13, 13, 13)
                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                          .addComponent(majorChartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addGap(12, 12, 12)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                          .addComponent(cascadeSpPanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(cascadeSpCheck)
                                          .addComponent(cascadeLabel))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                          .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING, false)
                                                  .addComponent(spLabelPanel, 0, 21, Short.MAX_VALUE)
                                                  .addComponent(spChartToggle))
                                          .addComponent(cascadeAutoLabel))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                          .addComponent(pvLabelPanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(pvChartToggle))
                                  .addGap(18, 18, 18)
                                  .addComponent(propertiesButton)))
                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addComponent(minorChartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addGroup(jPanel1Layout2.createSequentialGroup()
                                  .addGap(17, 17, 17)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                          .addComponent(outLabelPanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(outputChartToggle))
                                  .addPreferredGap(ComponentPlacement.RELATED)
                                  .addGroup(jPanel1Layout2.createParallelGroup(Alignment.TRAILING)
                                          .addComponent(biasLabelPanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(biasChartToggle))
                                  .addGap(18, 18, 18)
                                  .addComponent(minorPropertiesButton)))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(autoTuneContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addContainerGap(74, Short.MAX_VALUE))
          .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                  .addGroup(jPanel1Layout2.createSequentialGroup()
                          .addContainerGap()
                          .addComponent(hiddenCheckC, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                          .addGap(364, 364, 364)
                          .addGroup(jPanel1Layout2.createParallelGroup(Alignment.LEADING)
                                  .addComponent(hiddenCheckB, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                                  .addComponent(hiddenCheckA, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                          .addGap(186, 186, 186))));

  // MAIN SCROLL PANE
  // ----------------------------------------------------------------------------
  this.scrollPane.setViewportView(this.chartContentPanel);
  
  // Adjust the content so that it is relative to the scroll pane bounds
  GroupLayout scrollPaneLayout = new GroupLayout(this);
  // The panel's own layout holds only the scroll pane, so the fixed-size content scrolls when the
  // panel is smaller than 796 by 680.
  setLayout(scrollPaneLayout);
  scrollPaneLayout.setHorizontalGroup(scrollPaneLayout.createParallelGroup(Alignment.LEADING)
		  .addComponent(this.scrollPane, 
				  GroupLayout.DEFAULT_SIZE, 
				  796, 
				  Short.MAX_VALUE));
  scrollPaneLayout.setVerticalGroup(scrollPaneLayout.createParallelGroup(Alignment.LEADING)
	  	  .addComponent(this.scrollPane, 
	  			  GroupLayout.DEFAULT_SIZE, 
	  			  680, 
	  			  Short.MAX_VALUE));
}
 
 /**
  * The source's name selects the series. Source identity selects the group: 1 for SP, PV and
  * cascade SP, 2 for output and bias. The checkbox's new selection state decides whether the
  * series is shown or hidden.
  */
 private void onScopeChanged(ActionEvent evt) {
  String mode = ((JCheckBox)evt.getSource()).getName();

  if (evt.getSource() == this.spChartToggle) {
   toggleSeries(mode, 1, this.spChartToggle.isSelected());
  }
  else if (evt.getSource() == this.pvChartToggle) {
   toggleSeries(mode, 1, this.pvChartToggle.isSelected());
  }
  else if (evt.getSource() == this.cascadeSpCheck) {
	   toggleSeries(mode, 1, this.cascadeSpCheck.isSelected());
  }
  else if (evt.getSource() == this.outputChartToggle) {
   toggleSeries(mode, 2, this.outputChartToggle.isSelected());
  }
  else if (evt.getSource() == this.biasChartToggle) {
   toggleSeries(mode, 2, this.biasChartToggle.isSelected());
  }
 }

 private void onStartClicked(ActionEvent evt) {

  startAutoTune();
 }

 /**
  * Walks the active tag-to-field map. Each field whose value is non-empty and whose checkbox is
  * checked has its value stored as the tag's edit value, and all such tags are written in one
  * batch. A NumberFormatException from one field shows an error dialog and leaves the other fields
  * unaffected. An empty batch writes nothing.
  */
 private void onApplyClicked(ActionEvent evt) {

  AdcTagList tunableList = new AdcTagList();
  HashMap map = getActiveTagMap();

  for (AdcAbstractTag tag : (Set<AdcAbstractTag>) map
          .keySet()) {
   // The value text "null" is rejected as well as null, because String.valueOf turns a null value
   // into that text.
   NumberInputField field = (NumberInputField)map.get(tag);

   String value = null;
   try {
    value = String.valueOf(field.getValue());

    // write a tag only if it has a value and its field is selected
    if ((value != null) && (!"null".equals(value)) && (value.length() > 0) && isFieldSelected(field)) {

     tag.setEditValue(value);

     tunableList.addTag(tag);

    }
   }
   catch (NumberFormatException nfe) {
    JOptionPane.showMessageDialog(
     AdcSwingUtil.mainFrame(), 
            "Enter an integer instead of " + value, 
            "Invalid Value", 
            JOptionPane.ERROR_MESSAGE);
   }
  }
  if (tunableList.sizeOfTags() > 0) {
   writeTags(tunableList);
  }

  // The monitor is rebuilt from getTagList. The unsubscribe has to come first, since subscribeTags
  // does nothing while subscribed is true.
  unsubscribeTags();
  subscribeTags();
 }

 /**
  * Re-puts the changed editable field under its operand's tag in the active map, so Apply
  * considers it even after a reload removed the binding. JComponent fires property changes for
  * many properties besides edits, and repeating the put has no further effect. Sources other than
  * the seven editable fields are ignored.
  */
 @Override
 public void propertyChange(PropertyChangeEvent evt) {

  Object source = evt.getSource();

  HashMap map = getActiveTagMap();

  if ((source == this.spField) && (this.setpointOperand != null)) {
   map.put(this.setpointOperand.getTag(), this.spField);
  }
  else {
   if ((source == this.pvField) && (this.processVariableOperand != null)) {
    map.put(this.processVariableOperand.getTag(), this.pvField);
   }
   else {
    if ((source == this.outputField) && (this.outputOperand != null)) {
     map.put(this.outputOperand.getTag(), this.outputField);
    }
    else {
     if ((source == this.biasField) && (this.biasOperand != null)) {
      map.put(this.biasOperand.getTag(), this.biasField);
     }
     else {
      if ((source == this.proportionalGainField) && (this.proportionalGainOperand != null)) {
       map.put(this.proportionalGainOperand.getTag(), this.proportionalGainField);
      }
      else {
       if ((source == this.integralField) && (this.integralGainOperand != null)) {
        map.put(this.integralGainOperand.getTag(), this.integralField);
       }
       else if ((source == this.derivativeField) && (this.derivativeGainOperand != null)) {
        map.put(this.derivativeGainOperand.getTag(), this.derivativeField);
       }
      }
     }
    }
   }
  }
 }
 
 /**
  * Reacts only to a "State" property with an Integer value while a project link exists. State 0
  * requests Start on and Stop off. Any other state requests both off and also clears and hides the
  * auto tune badge.
  */
 PropertyChangeListener stateListener = new PropertyChangeListener() {
  @Override
  public void propertyChange(PropertyChangeEvent evt) {

   if ((evt.getPropertyName().equals("State"))
           && ((evt.getNewValue() instanceof Integer))
           && (DeviceRegistry.getProjectLink() != null)) {
    if (0 == ((Integer)evt.getNewValue()).intValue()) {
     PidTuningTab.this.updateButtonStates(Map.of(
        PidTuningTab.this.startButton, true,
        PidTuningTab.this.stopButton, false));
    }
    else {
     PidTuningTab.this.updateButtonStates(Map.of(
        PidTuningTab.this.startButton, false,
        PidTuningTab.this.stopButton, false));

     PidTuningTab.this.autoTuneStatusLabel.setText("");
     PidTuningTab.this.autoTuneStatusLabel.setVisible(false);
     PidTuningTab.this.autoTuneStatusPanel.setVisible(false);
    }
   }
  }
 };

 /**
  * Widget fields are assigned in initComponents and are null before it runs.
  */
 private javax.swing.JButton applyButton;
 private javax.swing.JLabel autoLabel;
 private ValueButtonGroup outputModeGroup;
 private javax.swing.JPanel autoTuneStatusPanel;
 private javax.swing.JLabel autoTuneStatusLabel;
 private javax.swing.JLabel autoTuneLabel;
 private CheckBoxEditor biasEnableBox;
 private NumberInputField biasCurrentField;
 private NumberInputField biasField;
 private javax.swing.JCheckBox biasChartToggle;
 private javax.swing.JLabel biasLabel;
 private javax.swing.JButton helpButton;
 private NumberInputField cascadeSpCurrentField;
 private javax.swing.JLabel cascadeSpLabel;
 private javax.swing.JPanel majorChartPanel;
 private javax.swing.JPanel minorChartPanel;
 private javax.swing.JRadioButton closedLoopRadio;
 private CheckBoxEditor derivativeEnableBox;
 private NumberInputField derivativeCurrentField;
 private NumberInputField derivativeField;
 private javax.swing.JLabel derivativeTimeLabel;
 private CheckBoxEditor integralEnableBox;
 private NumberInputField integralCurrentField;
 private NumberInputField integralField;
 private javax.swing.JLabel integralTimeLabel;
 private NumberField initialBumpField;
 private javax.swing.JButton propertiesButton;
 private javax.swing.JButton minorPropertiesButton;
 private javax.swing.JButton clearChartsButton;
 private javax.swing.JLabel closedLoopLabel;
 private javax.swing.JLabel percentLabel;
 private javax.swing.JLabel mustBeManualLabel;
 private javax.swing.JPanel spLabelPanel;
 private javax.swing.JPanel chartContentPanel;
 private javax.swing.JPanel pvLabelPanel;
 private javax.swing.JPanel outLabelPanel;
 private javax.swing.JPanel biasLabelPanel;
 private javax.swing.JPanel autoTuneContainer;
 private javax.swing.JPanel pidModePanel;
 private javax.swing.JPanel clearPanel;
 private JideScrollPane scrollPane;
 private ValueButtonGroup loopModeGroup;
 private javax.swing.JRadioButton majorLoopRadio;
 private javax.swing.JLabel cascadeLabel;
 private javax.swing.JCheckBox cascadeSpCheck;
 private javax.swing.JLabel cascadeSpLabel2;
 private javax.swing.JPanel cascadeSpPanel;
 private javax.swing.JRadioButton minorLoopRadio;
 private javax.swing.ButtonGroup modeButtonGroup;
 private javax.swing.JPanel pidSettingsPanel;
 private javax.swing.JRadioButton openLoopRadio;
 private javax.swing.JLabel pvDeadbandLabel;
 private javax.swing.JLabel initialBumpLabel;
 private CheckBoxEditor outputEnableBox;
 private javax.swing.JCheckBox hiddenCheckA;
 private javax.swing.JCheckBox outputChartToggle;
 private NumberInputField outputCurrentField;
 private NumberInputField outputField;
 private javax.swing.JLabel outputLabel;
 private CheckBoxEditor propEnableBox;
 private NumberInputField pGainCurrentField;
 private NumberInputField proportionalGainField;
 private javax.swing.JLabel proportionalGainLabel;
 private javax.swing.JRadioButton piRadio;
 private javax.swing.JRadioButton pidRadio;
 private CheckBoxEditor pvEnableBox;
 private NumberInputField pvCurrentField;
 private NumberField pvDeadbandField;
 private NumberInputField pvField;
 private javax.swing.JCheckBox hiddenCheckB;
 private javax.swing.JCheckBox pvChartToggle;
 private javax.swing.JLabel pvLabel;
 private javax.swing.JLabel cascadeAutoLabel;
 private javax.swing.JCheckBox spChartToggle;
 private CheckBoxEditor spEnableBox;
 private NumberInputField spCurrentField;
 private NumberInputField spField;
 private javax.swing.JCheckBox hiddenCheckC;
 private javax.swing.JLabel spPanelLabel;
 private javax.swing.JLabel pvPanelLabel;
 private javax.swing.JLabel outPanelLabel;
 private javax.swing.JLabel biasPanelLabel;
 private javax.swing.JLabel spFieldLabel;
 private javax.swing.JButton startButton;
 private NumberField hiddenIntegerField;
 private javax.swing.JLabel stepMaxLabel;
 private NumberField hiddenIntegerField2;
 private javax.swing.JLabel stepMinLabel;
 private javax.swing.JButton stopButton;
 private javax.swing.JPanel autoTuneSettingsPanel;
 
 /**
  * Maps an auto tune status code to the running flag, the buttons and the badge. 1 shows "Running"
  * in green with Stop enabled. 2 shows "Complete" in green. 0, 3, 4 and 5 show "Stopped",
  * "Failed", "Aborted" and "Rejected" in red. Every code except 1 clears the running flag and
  * re-enables Start. Any other code changes nothing.
  */
 private class AutoTuneStatusTask implements Runnable {

  private int status = 0;

  public AutoTuneStatusTask(int stat) {

   this.status = stat;
  }

  @Override
  public void run() {

   // 2 ends the run and shows a green "Complete" badge.
   if (this.status == 2) {
    PidTuningTab.this.autoTuneRunning = false;

    updateButtonStates(Map.of(PidTuningTab.this.startButton, true, PidTuningTab.this.stopButton, false));
    
    PidTuningTab.this.autoTuneStatusLabel.setText("Complete");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.GREEN);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
   else if (this.status == 3) {
    PidTuningTab.this.autoTuneRunning = false;
    
    updateButtonStates(Map.of(PidTuningTab.this.startButton, true, PidTuningTab.this.stopButton, false));

    PidTuningTab.this.autoTuneStatusLabel.setText("Failed");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.RED);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
   else if (this.status == 1) {
    // 1 is the only code that marks the run active and enables Stop, which is why startAutoTune
    // leaves the buttons unchanged after a successful send.
    PidTuningTab.this.autoTuneRunning = true;

    updateButtonStates(Map.of(PidTuningTab.this.startButton, false, PidTuningTab.this.stopButton, true));
    PidTuningTab.this.autoTuneStatusLabel.setText("Running");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.GREEN);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
   else if (this.status == 0) {
    // 0 shows "Stopped" in red. stopAutoTune has already reset the buttons if its own request
    // succeeded.
    PidTuningTab.this.autoTuneRunning = false;
    updateButtonStates(Map.of(PidTuningTab.this.startButton, true, PidTuningTab.this.stopButton, false));
    
    PidTuningTab.this.autoTuneStatusLabel.setText("Stopped");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.RED);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
   else if (this.status == 4) {
    PidTuningTab.this.autoTuneRunning = false;
    
    updateButtonStates(Map.of(PidTuningTab.this.startButton, true, PidTuningTab.this.stopButton, false));
    
    PidTuningTab.this.autoTuneStatusLabel.setText("Aborted");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.RED);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
   else if (this.status == 5) {
    PidTuningTab.this.autoTuneRunning = false;
    
    updateButtonStates(Map.of(PidTuningTab.this.startButton, true, PidTuningTab.this.stopButton, false));
    
    PidTuningTab.this.autoTuneStatusLabel.setText("Rejected");
    PidTuningTab.this.autoTuneStatusLabel.setVisible(true);
    PidTuningTab.this.autoTuneStatusPanel.setBackground(Color.RED);
    PidTuningTab.this.autoTuneStatusPanel.setVisible(true);
   }
  }
 }

 private void onStopClicked(ActionEvent evt)
 {
  stopAutoTune();
 }

 private void onClearChartsClicked(ActionEvent evt)
 {
  clearCharts();
 }

 /**
  * Any loop radio click forces every operand to be re-resolved for the newly selected loop,
  * rebuilds both chart groups and subscribes again.
  */
 private void onLoopChanged(ActionEvent evt)
 {
  reloadParameter(null, this.pid);
 }

 private void onPropertiesClicked(ActionEvent evt)
 {
  // Opens the property editor of chart group 1, the major chart panel.
  this.chartSet.editGroup1Properties();
 }

 private void onMinorPropertiesClicked(ActionEvent evt)
 {
  // Opens the property editor of chart group 2, the minor chart panel.
  this.chartSet.editGroup2Properties();
 }
}
