/*
 * Shows a flying-cutoff instruction as a grid of labelled fields. The fields are built once in
 * buildLayout and filled from the model in loadFromInstruction. The start and stop trigger
 * selectors decide which input, edge, position and time controls are enabled or visible. Those
 * selectors are kept in fields because disposeComponents reads them later to choose which numeric
 * fields to release, so a load must run before dispose. Axis names come from the registered AMC
 * module, looked up by module name, unless the instruction sits inside a UDI definition.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FCO_Widget extends InstructionWidget {

    /**
     * Set on each load from the instruction; while true, the module name comes from the UDI getter
     * and the axis lookup is skipped.
     */
    private boolean usingUdi = false;

    /**
     * Start trigger selector from the last load: 0 enables the input and edge choices, 1 shows the
     * start position field.
     */
    int startTrigger;
    /**
     * Stop trigger selector from the last load: 0 enables input and edge, 1 shows the stop
     * position field, 2 shows the tracking time field.
     */
    int stopTrigger;

    // parameters ------------------------------------------------------------
    private FieldRow masterAxisLabel;
    private FieldRow toolAxisLabel;

    private ChoiceField encoderPrimaryChoice;

    private ChoiceField startInputChoice;
    private ChoiceField startEdgeChoice;

    private ChoiceField stopInputChoice;
    private ChoiceField stopEdgeChoice;

    private ChoiceField syncOutputChoice;

    private ChoiceField masterDirectionChoice;

    // supplemental fields ---------------------------------------------------
    private FieldRow moduleNameLabel;

    private StatusPanel statusGroup;
    private StatusPanel toolReturnGroup;

    private NumericField syncRatioField;

    private NumericField startPositionField;
    private NumericField stopPositionField;
    private NumericField trackingTimeField;

    public AdcInst_FCO_Widget() {
        super("Flying Cutoff");
        buildLayout();
    }

    @Override
    protected String[] getParameterNames() {
        // Two parameter names, matched by position with the two defaults below.
        return new String[] { "Enable", "Tracking Enable" };
    }

    @Override
    protected boolean[] getParameterDefaults() {
        return new boolean[] { false, false };

    }

    @Override
    protected void loadFromInstruction(boolean resetting) {
        // The cast assumes the widget's model is an AdcInst_FCO; any other model type throws
        // ClassCastException here.
        AdcInst_FCO inst = (AdcInst_FCO) model;

        usingUdi = inst.isInUdiDef();

        // Inside a UDI definition the UDI module name is shown instead of the plain module name.
        String moduleName = !usingUdi ? inst.getModuleName() : inst.getUdiModuleName();

        // status 

     
        statusGroup.bindValues(this, resetting, inst.getInProgressBit(), inst.getCompleteBit(), inst.getInstructionStatus(), inst.getCycleCount());

        moduleNameLabel.setValueText(moduleName);

        // The direction index is used as a position in AdcInst_FCO.polarityNames, which
        // buildLayout installs as the choices.
        masterDirectionChoice.selectIndex(inst.getMasterDirection());

        // Maps the boolean onto the "No"/"Yes" choices: false selects index 0, true selects index
        // 1.
        encoderPrimaryChoice.selectIndex(inst.getEncoderAsPrimaryMasterOpt() ? 1 : 0);

        // Master/Tool axis identities ... label only (non-UDI)
        String masterName = "?";
        String toolName = "?";
        // Both names stay "?" for UDI instructions and when no module is registered under
        // moduleName, so the labels are never left blank.
        if (!usingUdi) {
            AdcAmcModule amcModRef = DeviceRegistry.getInstance().getAmcModule(moduleName);
            if (amcModRef != null) {
                // Axis ids index the module's axis setups; the lookup assumes getAxisSetup returns
                // a setup for both ids.
                masterName = amcModRef.getAxisSetup(inst.getMasterAxisId()).getAxisName();
                toolName = amcModRef.getAxisSetup(inst.getSlaveAxisId()).getAxisName();
            }
        }
       
        masterAxisLabel.setValueText(masterName);
        toolAxisLabel.setValueText(toolName);

        syncRatioField.bindValue(inst.getSlaveRatio(), this, resetting);

        // Tracking start
        startTrigger = inst.getStartTriggerSelect();
        startInputChoice.selectIndex(inst.getStartInputId());
        // The input and edge choices are still set to the stored values but are only editable when
        // the start trigger is 0. For example, a trigger of 1 disables both and shows the position
        // field.
        startInputChoice.setChoiceEnabled(startTrigger == 0);
        startEdgeChoice.selectIndex(inst.getStartInputEdge());
        startEdgeChoice.setChoiceEnabled(startTrigger == 0);
        startPositionField.bindValue(inst.getStartPosition(), this, resetting);
        // Visibility follows the trigger, but the field is bound either way, so a hidden position
        // still holds the model's value.
        startPositionField.setVisible(startTrigger == 1);

        // Tracking stop
        stopTrigger = inst.getStopTriggerSelect();
        stopInputChoice.selectIndex(inst.getStopInputId());
        // Stop trigger 0 uses the input/edge pair, like the start trigger; values 1 and 2 are
        // handled by the fields below.
        stopInputChoice.setChoiceEnabled(stopTrigger == 0);
        stopEdgeChoice.selectIndex(inst.getStopInputEdge());
        stopEdgeChoice.setChoiceEnabled(stopTrigger == 0);
        stopPositionField.bindValue(inst.getStopPosition(), this, resetting);
        stopPositionField.setVisible(stopTrigger == 1);
        trackingTimeField.bindValue(inst.getTrackingTime(), this, resetting);
        // With stop trigger 2 only the time field is shown; with 1 only the position field; with 0
        // neither is shown.
        trackingTimeField.setVisible(stopTrigger == 2);

        // Other output
        syncOutputChoice.selectIndex(inst.getSyncOutputId());

        // Tool Return  
        toolReturnGroup.bindValues(this, resetting, inst.getSlaveSlewRate(), inst.getHomePosition(), inst.getReturnVelocity(),
                inst.getReturnRamps());

    }

    @Override
    public void disposeComponents() {
        // These three groups are always bound on load, so they are always released.
        statusGroup.release();
        syncRatioField.release();
        toolReturnGroup.release();
        
        // Uses the trigger values kept from the last load, so the fields released here depend on
        // that load, not on the model's current state.
        if (startTrigger == 1) {
            startPositionField.release();
        }
        if (stopTrigger == 1) {
            stopPositionField.release();
        }
        else if (stopTrigger == 2) {
            trackingTimeField.release();
        }
    }

    private void buildLayout() {
        setLayout(new GridBagLayout());

        // Row counter for the left two columns; every ypos++ moves to the next row, and a plain
        // ypos keeps the next component on the same row.
        int ypos = 0;

        moduleNameLabel = new FieldRow();
        moduleNameLabel.setKeepVisible(false); 
        moduleNameLabel.setTitle("Module Name:");

        add(moduleNameLabel, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        masterDirectionChoice = new ChoiceField();
        masterDirectionChoice.setChoices(AdcInst_FCO.polarityNames);
        masterDirectionChoice.setTitle("Direction of Master");

        add(masterDirectionChoice, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        syncOutputChoice = new ChoiceField();
        syncOutputChoice.setChoices(new String[] { "<Not Selected>", "Out1-GP", "Out2-En", "Out3-ATR" });
        syncOutputChoice.setTitle("Synchronized Tool Output");
        // Width 1, unlike the rows above that span both columns.
        add(syncOutputChoice, new GridBagConstraints(0, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        add(new LinParamsButton("Drivetrain"), new GridBagConstraints(0, ypos++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        encoderPrimaryChoice = new ChoiceField();
        encoderPrimaryChoice.setChoices(new String[] { "No", "Yes" });
        encoderPrimaryChoice.setTitle("Encoder as Primary Master Axis");
        // A left inset of 10 indents the rows under the Drivetrain button; the Tracking Start and
        // Stop sections use the same indent.
        add(encoderPrimaryChoice, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        masterAxisLabel = new FieldRow();
        masterAxisLabel.setTitle("Master Axis");
        add(masterAxisLabel, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        toolAxisLabel = new FieldRow();
        toolAxisLabel.setTitle("Tool Axis");
        add(toolAxisLabel, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        syncRatioField = new NumericField();
        syncRatioField.setTitle("Synchronize Ratio");
        add(syncRatioField, new GridBagConstraints(0, ypos++, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        statusGroup = new StatusPanel();
        statusGroup.setLabels(new String[] { "In Progress", "Complete", "Instruction Status", "Cycle Count" });
        // Placed in column 2 at row 0 and spanning six rows, so the status panel sits beside the
        // top rows and does not take a ypos row.
        add(statusGroup, new GridBagConstraints(2, 0, 1, 6, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0), 0, 0));

        add(new LinParamsButton("Tracking Start"), new GridBagConstraints(0, ypos++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        startInputChoice = new ChoiceField();
        startInputChoice.setChoices(new String[] { "<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index" });
        startInputChoice.setTitle("Input");
        // Uses ypos without incrementing, so the edge choice below lands in column 1 of the same
        // row.
        add(startInputChoice, new GridBagConstraints(0, ypos, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        startEdgeChoice = new ChoiceField();
        startEdgeChoice.setChoices(new String[] { "Rising", "Falling" });
        startEdgeChoice.setTitle("Edge");
        add(startEdgeChoice, new GridBagConstraints(1, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        startPositionField = new NumericField();
        startPositionField.setTitle("Position");
        add(startPositionField, new GridBagConstraints(0, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        add(new LinParamsButton("Tracking Stop"), new GridBagConstraints(0, ypos++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        stopInputChoice = new ChoiceField();
        stopInputChoice.setChoices(new String[] { "<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index" });
        stopInputChoice.setTitle("Input");
        add(stopInputChoice, new GridBagConstraints(0, ypos, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        stopEdgeChoice = new ChoiceField();
        stopEdgeChoice.setChoices(new String[] { "Rising", "Falling" });
        stopEdgeChoice.setTitle("Edge");
        add(stopEdgeChoice, new GridBagConstraints(1, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        stopPositionField = new NumericField();
        stopPositionField.setTitle("Position");
        add(stopPositionField, new GridBagConstraints(0, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        trackingTimeField = new NumericField();
        trackingTimeField.setTitle("Time");
        add(trackingTimeField, new GridBagConstraints(0, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        toolReturnGroup = new StatusPanel();
        toolReturnGroup
                .setLabels(new String[] { "Slew Rate", "Tool Start Position", "Tool Return Velocity", "Tool Return Ramps" });
        // Last component, so ypos is not advanced.
        add(toolReturnGroup, new GridBagConstraints(0, ypos, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

}
