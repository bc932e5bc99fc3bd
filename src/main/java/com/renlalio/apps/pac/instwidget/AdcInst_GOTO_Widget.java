/*
 * Shows a find-home instruction: a channel row, mode, initial direction, two switch inputs,
 * speeds, rates and a set-position choice, stacked in one column, with a status panel at the
 * right. The AMC firmware feature decides which channel control buildLayout places on the panel,
 * and applyInstruction checks the same feature to choose which control it writes to.
 * applyInstruction reads the mode type once and uses it to decide which optional fields get an
 * operand and which get null. It then settles the name and AMC flag under which both switch inputs
 * are shown. releaseResources releases every part that applyInstruction binds.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.udi.AMCDevice;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.FirmwareFeatures;

public class AdcInst_GOTO_Widget extends InstructionWidget
{
    private StatusPanel     statusPanel;

    private ChannelField    channelField;       // used when the AMC feature is disabled
    private ChannelSelector    amcChannelField;    // used when the AMC feature is enabled

    private FieldRow        modeField;
    private FieldRow        initDirectionField;
    private NumericField    decelRateField;
    private NumericField    accelRateField;
    private NumericField    secondSpeedField;
    private NumericField    firstSpeedField;
    private PositionCaptureInput     switch1Field;
    private PositionCaptureInput     switch2Field;
    private PositionChoice    setPositionField;

    /**
     * Refreshed from the instruction in each applyInstruction call; it selects the UDI module and
     * display names for the AMC channel selector and enables the UDI lookup for the switch source.
     */
    private boolean inUdiDef = false;
    
    public AdcInst_GOTO_Widget ()
    {
        super("FIND HOME");
        
        buildLayout();
    }
    
    @Override
    protected String[] getButtonLabels ()
    {
        return new String[]{"Enable"};
    }

    @Override
    protected boolean[] getDefaultStates ()
    {
        return new boolean[]{false, false};
    }

    @Override
    protected void applyInstruction(boolean initial)
    {
        AdcInst_GOTO inst = (AdcInst_GOTO) instruction;

        // Passed to both switch inputs, and only set true when the switch source is an AMC module
        // in the registry or an AMCDevice UDI definition.
        boolean isUdiDefined = false;
        
        int modeType = inst.getModeType();
        
        // The mode type controls the second speed here, and further down the decel rate, the
        // second switch input and the edge 2 requirement.
        boolean showSecondSpeed = inst.isSecondSpeedRequired(modeType);
        
        inUdiDef = inst.isInUdiDef();

        firstSpeedField.bind(inst.getFirstHomeSpeed(), this, initial);
        // When the mode needs no second speed, null is bound in place of an operand; this field
        // was built with setKeepVisible(false), as was the decel field.
        secondSpeedField.bind(showSecondSpeed ? inst.getReturnHomeSpeed()
            : null, this, initial);
        accelRateField.bind(inst.getAccelRate(), this, initial);
        boolean showDecel = inst.isDecelRequired(modeType);
        decelRateField.bind(showDecel ? inst.getDecelRate() : null, this, initial);
        // The position operand is passed only when the option is on, and the option flag itself
        // goes along so the choice can show which label applies.
        AdcDataOperand setPos = inst.getSetToPosOpt() ? inst.getSetPositionTo() : null;
        setPositionField.bind(setPos, this, initial, inst.getSetToPosOpt());
        statusPanel.bind(this, initial, inst.getInProgressBit(),
            inst.getCompleteBit(), inst.getMoveStatus());
        // Starts as the plain module name for the registry lookup below, and may be swapped for a
        // channel name before it is handed to the switch inputs.
        String moduleName = inst.getModuleName();
        
        // This check must match the one in buildLayout, because only the matching control was
        // added to the panel; the other one is built but never placed.
        if (FirmwareFeatures.Feature.AMC.isEnabled())
        {
            amcChannelField.setChannel(inUdiDef ? inst.getUdiModuleName() : inst.getModuleName(), inst.getChannelNbr(), inUdiDef ? inst.getUdiChannelDisplayName() : inst.getChannelName());
        }
        else
        {
        channelField.setChannel(inst.getModuleName(),
            inst.getChannelNbr(), inst.getChannelName());
        }
        modeField.setValueText(inst.getModeText());
        // Direction 0 shows "Positive" and any other value shows "Negative".
        initDirectionField.setValueText(
                 inst.getInitialDirection()==0 ? "Positive" : "Negative");
        
        // on AMC modules the switch inputs are looked up by channel name
        DeviceRegistry dr = DeviceRegistry.getInstance();
        HsNamedModuleDictionaryIfc mod = dr.getMotionOutputModule(moduleName);
        // A registry hit that is not an AMC module keeps the module name and a false flag, as does
        // a missing module outside a UDI definition.
        if (mod!=null && mod instanceof AdcAmcModule)
        {
            moduleName = inst.getChannelName();
            isUdiDefined = true;
        }
        else if (mod==null && inUdiDef)
        {
            // Reached only when the registry has no module of that name and the instruction lies
            // in a UDI definition. The channel display name is used either way, and the flag is
            // true only if the named UDI definition is an AMCDevice.
            UDIDataManager udiMgr = UDIDataManager.getInstance();
            UDIDefinition udiDef = udiMgr.getUDIDefinition(inst.getUdiModuleName());
            
            moduleName = inst.getUdiChannelDisplayName();
            isUdiDefined = (Object) udiDef instanceof AMCDevice;
        }

        // Switch 1 passes true for all three flags, where switch 2 passes true and then its
        // mode-dependent second-input and edge-2 requirements. Each input also gets the shared
        // name, the AMC flag and whether its own input is a limit switch input.
        switch1Field.bind(moduleName,
            inst.getSwitch1Input(), inst.getEdge1Trans(), this,
            initial, true, true, true, isUdiDefined, inst.isLimitSwitchInput(inst.getSwitch1Input()));
        switch2Field.bind(moduleName,
            inst.getSwitch2Input(), inst.getEdge2Trans(), this,
            initial, true, inst.isSecondInputRequired(modeType),
            inst.isEdge2Required(modeType), isUdiDefined, inst.isLimitSwitchInput(inst.getSwitch2Input()));
    }

    @Override
    public void releaseResources()
    {
        // Matches the binds in applyInstruction; the mode and direction rows and the channel
        // controls are only given text, so they are not released.
        statusPanel.release();
        switch1Field.release();
        switch2Field.release();
        firstSpeedField.release();
        secondSpeedField.release();
        accelRateField.release();
        decelRateField.release();
        setPositionField.release();
    }
    
    private void buildLayout ()
    {
        setLayout(new GridBagLayout());

        // Both channel controls are always created, so either reference can be used safely, but
        // only one is added at row 0, column 0.
        channelField = new ChannelField();
        amcChannelField = new ChannelSelector();
        if (FirmwareFeatures.Feature.AMC.isEnabled())
        {
            add(amcChannelField, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        else
        {
            add(channelField, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        }

        statusPanel = new StatusPanel();
        statusPanel.setLabels(new String[] {"In Progress", "Complete",
            "Move Status"});
        // Column 1 spans 11 rows with a 10-pixel left gap, beside the single column of rows 0 to
        // 9.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 11, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0), 0, 0));

        modeField = new FieldRow();
        modeField.setTitle("Mode:");
        add(modeField, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
            
        initDirectionField = new FieldRow();
        initDirectionField.setTitle("Init Direction:");
        add(initDirectionField, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        switch1Field = new PositionCaptureInput(true);
        switch1Field.setLabels(new String[] {"Switch 1 Input:"});
        add(switch1Field, new GridBagConstraints(0, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        switch2Field = new PositionCaptureInput(true);
        switch2Field.setLabels(new String[] {"Switch 2 Input:"});
        add(switch2Field, new GridBagConstraints(0, 4, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        firstSpeedField = new NumericField();
        firstSpeedField.setTitle("First Speed");
        add(firstSpeedField, new GridBagConstraints(0, 5, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        secondSpeedField = new NumericField();
        secondSpeedField.setKeepVisible(false);
        secondSpeedField.setTitle("Second Speed");
        add(secondSpeedField, new GridBagConstraints(0, 6, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        accelRateField = new NumericField();
        accelRateField.setTitle("Accel Rate");
        add(accelRateField, new GridBagConstraints(0, 7, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
            
        decelRateField = new NumericField();
        decelRateField.setKeepVisible(false);
        decelRateField.setTitle("Decel Rate");
        add(decelRateField, new GridBagConstraints(0, 8, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        setPositionField = new PositionChoice();
        setPositionField.setOperandValues(new int[] {0});
        // Labels and values pair by index: "Set Position To" is 1 and "Don't Set Position" is 0.
        setPositionField.setValues(new int[] {1, 0});
        setPositionField.setLabels(new String[] {
            "Set Position To", "Don't Set Position"});
        add(setPositionField, new GridBagConstraints(0, 9, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    }
}
