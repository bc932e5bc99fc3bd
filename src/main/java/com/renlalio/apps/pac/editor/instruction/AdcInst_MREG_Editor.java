/*
 * Swing dialog that edits an AdcInst_MREG instruction. It lets the user pick an AMC module, master
 * and slave axes, the tags for status outputs and correction parameters, and an optional
 * position-capture input and edge. Modules come from the UDI definition when isUdi is set, and
 * from DeviceRegistry otherwise. The constructor builds the widgets, wires the tag dictionaries
 * and fills the module and axis choices, then binds each widget to a named instruction property
 * through refreshValues. loadAxisChoices resolves the selected module into the inherited module or
 * peripheral field, and updateAxisLabels, populateCaptureInputs and verify later search that
 * device by axis name.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.udi.AMCAxis;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import unnamed.TagNamePicker;
import unnamed.DataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.ResourceMessages;
import unnamed.DataType;
import unnamed.TagFieldBase;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.EditorField;

/**
 * Overrides SelectableInstruction hooks for verification, device refresh and tag-field collections,
 * and relies on inherited state such as isUdi, module, peripheral and tagDictionary.
 */
public class AdcInst_MREG_Editor extends SelectableInstruction
{

  /**
   * Typed view of the instruction passed to the constructor.
   */
  AdcInst_MREG mregInstruction = null;


  public AdcInst_MREG_Editor( GridProvider gridProvider,
                              AdcInstruction instruction )
  {
    super( gridProvider, instruction );
    // The cast throws ClassCastException if the instruction is not an AdcInst_MREG.
    mregInstruction = (AdcInst_MREG) instruction;

    // buildLayout must run before anything below, because every widget field stays null until it
    // creates them.
    buildLayout();

    footerPanel.setOwner( this );

    {
      // One NUMBER_IN filter instance is shared by the numeric status and correction fields; the
      // boolean and float fields each get a fresh filter of their own kind.
      DataTypeMap bs = new DataTypeMap( DataType.NUMBER_IN );

      this.moveStatusTag.setDictionary( this.tagDictionary, bs );
      this.moveStatusTag.setName( "Move Status" );
      this.moveStatusTag.setComment( "Status" );

      this.lastCorrectionTag.setDictionary( this.tagDictionary, bs );
      this.lastCorrectionTag.setName( "Last Correction" );
      this.lastCorrectionTag.setComment( "LastCorrection" );

      this.positionCaptureTag.setDictionary( this.tagDictionary, bs );
      this.positionCaptureTag.setName( "Position Capture" );
      this.positionCaptureTag.setComment( "PosCapture" );

      // In Progress and Complete accept only boolean-output tags, and Ratio below accepts only
      // float-input tags.
      this.inProgressTag.setDictionary( this.tagDictionary, new DataTypeMap( DataType.BOOLEAN_OUT ) );
      this.inProgressTag.setName( "In Progress" );
      this.inProgressTag.setComment( "InProgress" );

      this.completeTag.setDictionary( this.tagDictionary, new DataTypeMap( DataType.BOOLEAN_OUT ) );
      this.completeTag.setName( "Complete" );
      this.completeTag.setComment( "Complete" );

      this.ratioTag.setDictionary( this.tagDictionary, new DataTypeMap( DataType.FLOAT_IN ) );
      this.ratioTag.setName( "Ratio" );
      this.ratioTag.setComment( "Ratio" );

      this.correctionDistanceTag.setDictionary( this.tagDictionary, bs );
      this.correctionDistanceTag.setName( "Correction Distance" );
      this.correctionDistanceTag.setComment( "CorrDist" );

      this.correctionMaxVelocityTag.setDictionary( this.tagDictionary, bs );
      this.correctionMaxVelocityTag.setName( "Max Correction Velocity" );
      this.correctionMaxVelocityTag.setComment( "CorrMaxVel" );

      this.correctionRampsTag.setDictionary( this.tagDictionary, bs );
      this.correctionRampsTag.setName( "Correction Ramps" );
      this.correctionRampsTag.setComment( "CorrRamps" );
    }

    List<String> names = new ArrayList<String>();

    // An empty source still yields a single explanatory entry, so the module combo is never empty.
    if ( isUdi )
    {
      names.addAll( getUdiDefinition().getAmcModuleNames() );
      if ( names.isEmpty() )
        names.add( "No UDI AMC Devices Found" );
    }
    else
    {
      names.addAll( DeviceRegistry.getInstance().getAmcModuleNames() );
      if ( names.isEmpty() )
        names.add( "No AMC Modules Configured" );
    }
    // If the placeholder is the selected label, loadAxisChoices looks it up like any module name
    // and falls back to default axis names when the lookup returns null.
    moduleNameComboBox.setLabelsAsValues( names );

    // Passing true resolves the selected module and rebuilds both axis lists; it also sets the
    // unit labels and loads the fixed 0 to 6 capture inputs.
    loadAxisChoices( true );

    // edgeNames and edgeCodes are paired by index and replace the two-string model set in
    // buildLayout.
    this.edgeComboBox.setLabelsAndValues( Arrays.asList( edgeNames ), Arrays.asList( edgeCodes ) );

    // Master maps to 0 and slave to 1; the group is bound to CaptureAxis below, and
    // populateCaptureInputs reads slaveAxisRadio to decide which axis supplies the inputs.
    JRadioButton buttons[] = { masterAxisRadio, slaveAxisRadio };
    Integer radValues[] = { 0, 1 };
    masterSlaveGroup.setItems( Arrays.asList( buttons ), Arrays.asList( radValues ) );

    // Listeners are attached only after the initial population above; the master axis combo gets
    // none here, and the position-capture checkbox was already registered in buildLayout.
    masterAxisRadio.addActionListener( actionListener );
    slaveAxisRadio.addActionListener( actionListener );
    moduleNameComboBox.addActionListener( actionListener );
    slaveAxisComboBox.addActionListener( actionListener );

    // The two lists are parallel, 18 entries each, and each property name binds to the component
    // at the same index: index 11 binds CaptureAxis to masterSlaveGroup and index 17 binds
    // CaptureEnabledOpt to positionCaptureCheckbox. Adding or reordering an entry in one list
    // without the other mis-binds every later pair. In UDI mode the module combo binds to
    // UdiModuleName instead of ModuleName.
    refreshValues( Arrays.asList( new String[] { this.isUdi ? "UdiModuleName" : "ModuleName", "Comment", "MoveStatus", "InProgressBit", "CompleteBit", "LastCorrection", "PosCapture", "EncoderAsPrimaryMasterOpt", "MasterAxisId", "SlaveAxisId", "SlaveAxisRatio", "CaptureAxis", "CorrectionDistance", "CorrectionMaxVelocity", "CorrectionRampRate", "InputId", "InputEdge", "CaptureEnabledOpt" } ), Arrays.asList( new EditorField[] { moduleNameComboBox, footerPanel, moveStatusTag, inProgressTag, completeTag, lastCorrectionTag, positionCaptureTag, encoderAsPrimaryMasterCheckbox, masterAxisComboBox, slaveAxisComboBox, ratioTag, masterSlaveGroup, correctionDistanceTag, correctionMaxVelocityTag, correctionRampsTag, captureInputComboBox, edgeComboBox, positionCaptureCheckbox } ) );

    // These run after refreshValues so that enablement and the capture input list follow the
    // loaded checkbox, radio and axis values rather than the initial defaults.
    updateCaptureSetupEnabled();
    updateCaptureInputs();

    applyIcons( Arrays.asList( new JComponent[] { correctionDistanceLabel } ) );

    // Sizes the dialog to the fully populated layout.
    this.pack();
  }

  /**
   * Shows a dialog for the first failing check and returns false; a warning alone leaves the
   * result true. Axis names are turned back into ids by scanning the current device, so the
   * outcome depends on the module or peripheral that loadAxisChoices last resolved.
   */
  @Override
  protected boolean verify()
  {
    boolean ok = true;

    // ma and sa stay 0 when no axis name matches, which is how a "Select axis" choice or a missing
    // device is detected; mainInputEnabled holds the matched master axis's encoder flag.
    int ma = 0;
    int sa = 0;
    boolean mainInputEnabled = false;

    if ( this.isUdi )
    {
      // UDI mode matches the combo labels against the peripheral's channel names; if two channels
      // share a name, the last one wins.
      if ( peripheral != null )
        for ( AMCAxis c : (List<AMCAxis>) (List) peripheral.getChannels() )
        {
          if ( c.getName().equals( masterAxisComboBox.getSelectedLabel() ) )
          {
            ma = c.getId();
            mainInputEnabled = c.getEncoderFeedback();
          }
          if ( c.getName().equals( slaveAxisComboBox.getSelectedLabel() ) )
            sa = c.getId();
        }
    }
    else
    {
      if ( module != null )
      {
        // Registry mode matches against the module's axis setups and takes the map key as the axis
        // id.
        HashMap<Integer, AdcAmcAxisSetup> axesSetup = ( (AdcAmcModule) module ).getAxesSetup();
        for ( Integer ix : axesSetup.keySet() )
        {
          if ( ( axesSetup.get( ix ) ).getAxisName().equals( masterAxisComboBox.getSelectedLabel() ) )
          {
            ma = ix;
            mainInputEnabled = axesSetup.get( ix ).getEnableEncoderOpt();
          }
          if ( ( axesSetup.get( ix ) ).getAxisName().equals( slaveAxisComboBox.getSelectedLabel() ) )
            sa = ix;
        }
      }
    }

    // With no device loaded, both ids stay 0 and verify always fails here, even though the combos
    // show default axis names. The three checks are chained, so at most one of their dialogs
    // appears.
    if ( ma == 0 || sa == 0 )
    {
      Dialogs.showErrorIn(
                           this,
                           ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "AMC_NO_MASTER_SLAVE_IDS", "Slave" ),
                           ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "ERROR" ) );
      ok = false;
    }
    else if ( !encoderAsPrimaryMasterCheckbox.isSelected() && ma == sa )
    {
      // Master and slave may share an id only when the encoder is the primary master; for example,
      // master 2 and slave 2 with the checkbox cleared is rejected.
      Dialogs.showErrorIn(
                           this,
                           ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "AMC_SAME_MASTER_SLAVE_IDS", "Slave" ),
                           ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "ERROR" ) );
      ok = false;
    }
    else if ( encoderAsPrimaryMasterCheckbox.isSelected() && !mainInputEnabled )
    {
      // Choosing the encoder as master on an axis whose encoder option is off only warns, so ok
      // stays true.
      Dialogs.showWarningIn(
                             this,
                             ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "AMC_ENCODER_OPTION_NOT_SELECTED" ),
                             ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "WARNING" ) );
    }

    // The capture input is checked only when position capture is on and the axis checks passed;
    // checkInputSelected supplies the new ok value.
    if ( ok && positionCaptureCheckbox.isSelected() )
      ok = checkInputSelected( captureInputComboBox, ResourceMessages.getText(
                                                                              "apps/uilabels/AdcInstructionErrors",
                                                                              "AMC_INPUT_NOT_SELECTED" ) );

    if ( ok )
    {
      // Iteration 0 checks Max Correction Velocity and iteration 1 checks Correction Ramps;
      // Correction Distance gets no range check here.
      for ( int i = 0; i < 2; i++ )
      {
        AdcDataOperand dataOp = i == 0 ? (AdcDataOperand) this.correctionMaxVelocityTag.getValue() : (AdcDataOperand) this.correctionRampsTag.getValue();
        AdcAbstractTag tag = dataOp != null ? dataOp.getTag() : null;
        // An empty field, meaning a null operand or tag, and any non-constant tag pass without a
        // value check; only constants are tested.
        if ( tag != null )
        {
          float value = 0;
          if ( tag instanceof AdcConstTag )
          {
            AdcDataType dt = ( (AdcConstTag) tag ).getConstValue();
            // Float constants are compared through floatValue(), so a positive fraction below one
            // is accepted; any other constant type is cast to AdcInt32.
            value = dt instanceof AdcFloat32 ? ( (AdcFloat32) dt ).floatValue() : ( (AdcInt32) dt ).getValue();
            if ( value <= 0 )
            {
              Dialogs.showErrorIn(
                                   this,
                                   ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "AMC_MREG_PARAM_NEG" ),
                                   ResourceMessages.getText( "apps/uilabels/AdcInstructionErrors", "ERROR" ) );
              ok = false;
              // Stops at the first bad constant so only one error dialog appears.
              break;
            }
          }
        }
      }
    }

    return ok;
  }

  @Override
  protected boolean usesTargetSign()
  {
    // Always true for this instruction.
    return true;
  }

  /**
   * Ignores its argument and changes no enablement.
   */
  @Override
  public void setEnabledState( boolean enabled )
  {
  }

  /**
   * These three overrides return null, so this editor hands no device, channel or name component
   * to the base class.
   */
  @Override
  protected Component getDeviceComponent()
  {
    return null;
  }

  @Override
  protected Component getChannelComponent()
  {
    return null;
  }

  @Override
  protected Component getNameComponent()
  {
    return null;
  }

  /**
   * Finds the slave axis's id by name in the current device, or uses 0 when nothing matches or no
   * device is loaded. It then shows the unit text from getUnitLabels beside the three correction
   * fields; only the slave axis drives these units.
   */
  private void updateAxisLabels()
  {
    int ix = 0;
    if ( this.isUdi )
    {
      if ( peripheral != null )
      {
        for ( AMCAxis a : (List<AMCAxis>) (List) peripheral.getChannels() )
        {
          if ( a.getName().equals( slaveAxisComboBox.getSelectedLabel() ) )
          {
            ix = a.getId();
            break;
          }
        }
      }
    }
    else
    {
      if ( module != null )
      {
        HashMap<Integer, AdcAmcAxisSetup> axesSetup = ( (AdcAmcModule) module ).getAxesSetup();
        for ( Integer i : axesSetup.keySet() )
        {
          if ( ( axesSetup.get( i ) ).getAxisName().equals( slaveAxisComboBox.getSelectedLabel() ) )
          {
            ix = i;
            break;
          }
        }
      }
    }

    // Entries 2, 3 and 4 of the returned vector feed the distance, max-velocity and ramp-rate
    // units, so the vector must hold at least five entries; entries 0 and 1 are not used here.
    Vector<String> labels = getUnitLabels( this.isUdi ? this.peripheral : this.module, ix );
    this.correctionDistanceValueLabel.setText( labels.get( 2 ) );
    this.correctionDistanceValueLabel.revalidate();
    this.correctionMaxVelocityValueLabel.setText( labels.get( 3 ) );
    this.correctionMaxVelocityValueLabel.revalidate();
    this.correctionRampRateValueLabel.setText( labels.get( 4 ) );
    this.correctionRampRateValueLabel.revalidate();
    // Packs again because the new label text can change the preferred width.
    this.pack();
  }

  /**
   * Refreshes the capture inputs from the current axis selection instead of forcing the fixed
   * defaults.
   */
  private void updateCaptureInputs()
  {
    populateCaptureInputs( false );
  }

  /**
   * With forceDefaults, the combo gets fixed inputs 0 to 6 whose labels match their ids. Otherwise
   * it resolves the axis chosen by the radio buttons and lets populateInputSelectors fill the
   * combo for that axis.
   */
  private void populateCaptureInputs( boolean forceDefaults )
  {
    if ( forceDefaults )
    {
      String names[] = { "0", "1", "2", "3", "4", "5", "6" };
      Integer ids[] = { 0, 1, 2, 3, 4, 5, 6 };
      this.captureInputComboBox.setLabelsAndValues( Arrays.asList( names ), Arrays.asList( ids ) );
    }
    else
    {
      // evalAxis stays empty when no device is loaded or the selected label names no axis on it,
      // and that empty name is still passed on.
      String evalAxis = "";
      if ( !this.isUdi )
      {
        if ( module != null )
        {
          HashMap<Integer, AdcAmcAxisSetup> axesSetup = ( (AdcAmcModule) module ).getAxesSetup();
          for ( Integer i : axesSetup.keySet() )
          {
            // The slave radio selects the slave combo's label; otherwise, including when neither
            // radio is selected, the master combo's label is used.
            if ( slaveAxisRadio.isSelected() )
            {
              if ( ( axesSetup.get( i ) ).getAxisName().equals( slaveAxisComboBox.getSelectedLabel() ) )
              {
                // The loop only confirms that the selected label names an axis of this device; the
                // value kept is that same name.
                evalAxis = axesSetup.get( i ).getAxisName();
                break;
              }
            }
            else
            {
              if ( ( axesSetup.get( i ) ).getAxisName().equals( masterAxisComboBox.getSelectedLabel() ) )
              {
                evalAxis = axesSetup.get( i ).getAxisName();
                break;
              }
            }
          }
        }
      }
      else
      {
        if ( peripheral != null )
        {
          for ( AMCAxis a : (List<AMCAxis>) (List) this.peripheral.getChannels() )
          {
            if ( slaveAxisRadio.isSelected() )
            {
              if ( a.getName().equals( slaveAxisComboBox.getSelectedLabel() ) )
              {
                evalAxis = a.getName();
                break;
              }
            }
            else
            {
              if ( a.getName().equals( masterAxisComboBox.getSelectedLabel() ) )
              {
                evalAxis = a.getName();
                break;
              }
            }
          }
        }
      }
      // The single capture combo is passed wrapped in a one-element Vector.
      populateInputSelectors( evalAxis, new Vector<ValueComboBox>( Arrays.asList( new ValueComboBox[] { captureInputComboBox } ) ) );
    }
  }

  /**
   * Every capture-setup widget follows the position-capture checkbox, while the checkbox itself
   * stays enabled so capture can be turned back on.
   */
  private void updateCaptureSetupEnabled()
  {
    boolean on = positionCaptureCheckbox.isSelected();
    this.captureInputComboBox.setEnabled( on );
    this.edgeComboBox.setEnabled( on );
    this.edgeLabel.setEnabled( on );
    this.captureInputLabel.setEnabled( on );
    this.capturePositionOnLabel.setEnabled( on );
    masterAxisRadio.setEnabled( on );
    slaveAxisRadio.setEnabled( on );
  }

  /**
   * Base-class device refreshes keep the current axis selections: false skips rebuilding the axis
   * lists and only refreshes units and capture inputs.
   */
  @Override
  protected void updateDeviceFields()
  {
    loadAxisChoices( false );
  }

  /**
   * With resetChoices, it resolves the selected module, rebuilds both axis combos and resets them
   * to value 0. In every case it then refreshes the unit labels and the capture inputs.
   */
  protected void loadAxisChoices( boolean resetChoices )
  {
    // Calls the base implementation explicitly, because calling updateDeviceFields() here would
    // dispatch to the override above and recurse forever.
    super.updateDeviceFields();
    if ( resetChoices )
    {
      boolean noDeviceFound = false;
      // The resolved device is stored in module or peripheral, which updateAxisLabels,
      // populateCaptureInputs and verify then search.
      String moduleName = moduleNameComboBox.getSelectedLabel();
      if ( !this.isUdi )
        module = DeviceRegistry.getInstance().getAmcModule( moduleName );
      else
        peripheral = udiDefinition.getHsDevice( moduleName );

      List<String> labels = new ArrayList<String>();
      List<Integer> values = new ArrayList<Integer>();

      if ( !this.isUdi )
      {
        if ( module != null )
        {
          // Index 0 is a "Select axis" entry with value 0, which matches the zero ids that verify
          // treats as missing; the axis entries follow in the map's iteration order.
          labels.add( "Select axis" );
          values.add( 0 );

          for ( AdcAmcAxisSetup axisSetup : ( (AdcAmcModule) module ).getAxesSetup().values() )
          {
            labels.add( axisSetup.getAxisName() );
            values.add( axisSetup.getAxisId() );
          }
        }
        else
        {
          noDeviceFound = true;
        }
      }
      else
      {
        if ( peripheral != null )
        {
          List<AMCAxis> channels = (List<AMCAxis>) (List) peripheral.getChannels();

          labels.add( "Select axis" );
          values.add( 0 );

          for ( AMCAxis a : channels )
          {
            labels.add( a.getName() );
            values.add( a.getId() );
          }
        }
        else
        {
          noDeviceFound = true;
        }
      }
      // no device found: fall back to the default axis names
      if ( noDeviceFound )
      {
        // The fallback has no "Select axis" entry, and pairing labels with ids relies on values()
        // and keySet() of the same map iterating in the same order.
        Map<Integer, String> defaultAxisNames = AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
        labels.addAll( defaultAxisNames.values() );
        values.addAll( defaultAxisNames.keySet() );
      }
      // Both combos receive the same lists and are reset to value 0, so changing the module clears
      // any earlier master and slave choice.
      this.masterAxisComboBox.setLabelsAndValues( labels, values );
      this.slaveAxisComboBox.setLabelsAndValues( labels, values );
      this.masterAxisComboBox.updateValue( 0 );
      this.slaveAxisComboBox.updateValue( 0 );
    }

    updateAxisLabels();
    // On a reset, the capture combo gets the fixed 0 to 6 inputs; only a later slave-axis or radio
    // change fills it from the device.
    populateCaptureInputs( resetChoices );
  }

  /**
   * A single listener serves the module combo, slave combo, capture checkbox and both radios. As a
   * field initializer, it is assigned before the constructor body calls buildLayout, which
   * registers it on the checkbox.
   */
  ActionListener actionListener = new ActionListener()
  {
    public void actionPerformed( ActionEvent e )
    {
      Object s = e.getSource();
      if ( s instanceof ValueComboBox )
      {
        // A module change rebuilds and resets both axis lists, while a slave-axis change keeps
        // them and only refreshes units and inputs.
        if ( ( (ValueComboBox) s ).equals( moduleNameComboBox ) )
        {
          loadAxisChoices( true );
        }
        else if ( ( (ValueComboBox) s ).equals( slaveAxisComboBox ) )
        {
          updateAxisLabels();
          updateCaptureInputs();
        }
      }
      else if ( s instanceof CheckBoxEditor )
      {
        if ( ( (CheckBoxEditor) s ).equals( positionCaptureCheckbox ) )
          updateCaptureSetupEnabled();
      }
      else if ( s instanceof JRadioButton )
      {
        // Switching which axis captures the position changes where the input choices come from.
        if ( ( (JRadioButton) s ).equals( masterAxisRadio ) || ( (JRadioButton) s ).equals( slaveAxisRadio ) )
          updateCaptureInputs();
      }
    }
  };

  /**
   * Radio pair bound to CaptureAxis, with master as 0 and slave as 1.
   */
  private ValueButtonGroup masterSlaveGroup;
  private JRadioButton masterAxisRadio;
  private JRadioButton slaveAxisRadio;

  private JLabel capturePositionOnLabel;
  private JLabel captureInputLabel;
  private JLabel edgeLabel;
  /**
   * encoderAsPrimaryMasterCheckbox relaxes verify's same-axis rule, and positionCaptureCheckbox
   * gates the capture-setup widgets.
   */
  private CheckBoxEditor encoderAsPrimaryMasterCheckbox;
  private CheckBoxEditor positionCaptureCheckbox;
  private ValueComboBox moduleNameComboBox;
  private ValueComboBox masterAxisComboBox;
  private ValueComboBox slaveAxisComboBox;
  private ValueComboBox captureInputComboBox;
  private ValueComboBox edgeComboBox;
  private CommentPanel footerPanel;
  /**
   * ratioTag and the three correction fields are the parameters returned by getAllBindables; the
   * other five tag fields appear only in getTagComponents.
   */
  private TagNamePicker completeTag;
  private TagNamePicker inProgressTag;
  private TagNamePicker moveStatusTag;
  private TagNamePicker lastCorrectionTag;
  private TagNamePicker ratioTag;
  private TagNamePicker correctionDistanceTag;
  private TagNamePicker correctionMaxVelocityTag;
  private TagNamePicker correctionRampsTag;
  private TagNamePicker positionCaptureTag;
  private JLabel correctionDistanceLabel;
  private JLabel correctionMaxVelocityLabel;
  private JLabel correctionRampRateLabel;
  /**
   * Start empty and receive unit text from updateAxisLabels.
   */
  private JLabel correctionDistanceValueLabel;
  private JLabel correctionMaxVelocityValueLabel;
  private JLabel correctionRampRateValueLabel;

  /**
   * Creates every widget and places it on a GridBagLayout, with ix as the running row index
   * advanced by the last component of each row.
   */
  private void buildLayout()
  {
    getContentPane().setLayout( new GridBagLayout() );
    int ix = 0;

    // Row 0 holds the structure selector across all five columns.
    getContentPane().add( createStructureSelector(), new GridBagConstraints( 0, ix++, 5, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 15, 0 ), 0, 0 ) );

    getContentPane().add( new JLabel( "Module Name:" ), new GridBagConstraints( 0, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    this.moduleNameComboBox = new ValueComboBox();
    this.moduleNameComboBox.setName( "cbModuleName" );
    getContentPane().add( this.moduleNameComboBox, new GridBagConstraints( 1, ix, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    getContentPane().add( new JLabel( "In Progress" ), new GridBagConstraints( 3, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    this.inProgressTag = new TagNamePicker();
    getContentPane().add( this.inProgressTag, new GridBagConstraints( 4, ix++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

    JPanel panel = new JPanel();
    panel.setBorder( new TitledBorder( null, "Drivetrain", TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
    panel.setLayout( new GridBagLayout() );

    this.encoderAsPrimaryMasterCheckbox = new CheckBoxEditor();
    this.encoderAsPrimaryMasterCheckbox.setText( "Use Encoder as Primary Master Axis" );
    this.encoderAsPrimaryMasterCheckbox.setName( "encoderAsPrimaryMasterChkbx" );
    panel.add( this.encoderAsPrimaryMasterCheckbox, new GridBagConstraints( 0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    panel.add( new JLabel( "Master Axis" ), new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.masterAxisComboBox = new ValueComboBox();
    panel.add( this.masterAxisComboBox, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    panel.add( new JLabel( "Slave Axis" ), new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.slaveAxisComboBox = new ValueComboBox();
    panel.add( this.slaveAxisComboBox, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    panel.add( new JLabel( "Ratio" ), new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 10, 0, 5 ), 0, 0 ) );

    this.ratioTag = new TagNamePicker();
    panel.add( this.ratioTag, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    // The drivetrain panel occupies columns 0 to 2 of rows 2 to 5, beside the four status rows in
    // columns 3 and 4, so ix is not advanced here.
    getContentPane().add( panel, new GridBagConstraints( 0, ix, 3, 4, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

    getContentPane().add( new JLabel( "Complete" ), new GridBagConstraints( 3, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    this.completeTag = new TagNamePicker();
    getContentPane().add( this.completeTag, new GridBagConstraints( 4, ix++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

    getContentPane().add( new JLabel( "Instruction Status" ), new GridBagConstraints( 3, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    this.moveStatusTag = new TagNamePicker();
    getContentPane().add( this.moveStatusTag, new GridBagConstraints( 4, ix++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

    getContentPane().add( new JLabel( "Position Capture" ), new GridBagConstraints( 3, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 5 ) );

    this.positionCaptureTag = new TagNamePicker();
    getContentPane().add( this.positionCaptureTag, new GridBagConstraints( 4, ix++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

    getContentPane().add( new JLabel( "Last Correction" ), new GridBagConstraints( 3, ix, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 5 ) );

    this.lastCorrectionTag = new TagNamePicker();
    getContentPane().add( this.lastCorrectionTag, new GridBagConstraints( 4, ix++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // After Last Correction ix is 6, and the skip to 8 leaves rows 6 and 7 empty; GridBagLayout
    // gives empty rows no height.
    ix += 2;

    JPanel setupPanel = new JPanel( new GridBagLayout() );
    setupPanel.setBorder( new TitledBorder( null, "Capture Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null ) );

    this.positionCaptureCheckbox = new CheckBoxEditor();
    this.positionCaptureCheckbox.setText( "Position Capture" );
    // The checkbox gets its listener here, not in the constructor with the other widgets.
    this.positionCaptureCheckbox.addActionListener( actionListener );

    setupPanel.add( this.positionCaptureCheckbox, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    JPanel radioPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    this.capturePositionOnLabel = new JLabel( "Capture Position On:" );
    radioPanel.add( this.capturePositionOnLabel );

    this.masterSlaveGroup = new ValueButtonGroup();
    this.masterAxisRadio = new JRadioButton( "Master Axis" );
    masterSlaveGroup.add( this.masterAxisRadio );
    radioPanel.add( this.masterAxisRadio );

    this.slaveAxisRadio = new JRadioButton( "Slave Axis" );
    masterSlaveGroup.add( this.slaveAxisRadio );
    radioPanel.add( this.slaveAxisRadio );
    setupPanel.add( radioPanel, new GridBagConstraints( 0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    this.captureInputLabel = new JLabel( "Position Capture Input" );
    setupPanel.add( this.captureInputLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );

    this.captureInputComboBox = new ValueComboBox();
    // Initial model only; populateCaptureInputs replaces it during the constructor.
    this.captureInputComboBox.setModel( new DefaultComboBoxModel<Object>( new Object[] { "0", "1", "2", "3", "4", "5", "6" } ) );

    setupPanel.add( this.captureInputComboBox, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

    this.edgeLabel = new JLabel( "Edge" );
    setupPanel.add( this.edgeLabel, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

    this.edgeComboBox = new ValueComboBox();
    // Initial model only; the constructor replaces it with edgeNames and edgeCodes.
    this.edgeComboBox.setModel( new DefaultComboBoxModel<Object>( new Object[] { "Rising Edge", "Falling Edge" } ) );

    setupPanel.add( this.edgeComboBox, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

    getContentPane().add( setupPanel, new GridBagConstraints( 0, ix++, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

    this.correctionDistanceLabel = new JLabel( "Correction Distance" );
    getContentPane().add( this.correctionDistanceLabel, new GridBagConstraints( 0, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

    this.correctionDistanceTag = new TagNamePicker();
    getContentPane().add( this.correctionDistanceTag, new GridBagConstraints( 1, ix, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.correctionDistanceValueLabel = new JLabel();
    // The unit labels span columns 2 to 4 and fill horizontally so longer unit text fits.
    getContentPane().add( this.correctionDistanceValueLabel, new GridBagConstraints( 2, ix++, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.correctionMaxVelocityLabel = new JLabel( "Max Correction Velocity" );
    getContentPane().add( this.correctionMaxVelocityLabel, new GridBagConstraints( 0, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 5 ), 0, 0 ) );

    this.correctionMaxVelocityTag = new TagNamePicker();
    getContentPane().add( this.correctionMaxVelocityTag, new GridBagConstraints( 1, ix, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.correctionMaxVelocityValueLabel = new JLabel();
    getContentPane().add( this.correctionMaxVelocityValueLabel, new GridBagConstraints( 2, ix++, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.correctionRampRateLabel = new JLabel( "Correction Ramp Rate" );
    getContentPane().add( this.correctionRampRateLabel, new GridBagConstraints( 0, ix, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 5 ), 0, 0 ) );

    this.correctionRampsTag = new TagNamePicker();
    getContentPane().add( this.correctionRampsTag, new GridBagConstraints( 1, ix, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.correctionRampRateValueLabel = new JLabel();
    getContentPane().add( this.correctionRampRateValueLabel, new GridBagConstraints( 2, ix++, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 5 ), 0, 0 ) );

    this.footerPanel = new CommentPanel();
    // The footer spans all columns with weightx 1.0, the only nonzero weight, so it takes any
    // extra width.
    getContentPane().add( this.footerPanel, new GridBagConstraints( 0, ix, 5, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
  }

  /**
   * Returns the four input parameters, ratio and the three correction values, in a new list on
   * each call; the status and bit fields are left out.
   */
  @Override
  protected Collection<TagFieldBase> getAllBindables()
  {
    Collection<TagFieldBase> list = new ArrayList<TagFieldBase>();

    list.add( ratioTag );
    list.add( correctionDistanceTag );
    list.add( correctionMaxVelocityTag );
    list.add( correctionRampsTag );


    return list;
  }
  
  /**
   * Returns all nine tag fields in a new list on each call, status fields first and then
   * parameters.
   */
  @Override
  public Collection<TagFieldBase> getTagComponents()
  {
    Collection<TagFieldBase> components = new ArrayList<TagFieldBase>();

    components.add( moveStatusTag );
    components.add( completeTag );
    components.add( inProgressTag );
    components.add( lastCorrectionTag );
    components.add( positionCaptureTag );
    components.add( ratioTag );
    components.add( correctionDistanceTag );
    components.add( correctionMaxVelocityTag );
    components.add( correctionRampsTag );
    
    return components;
  }


}
