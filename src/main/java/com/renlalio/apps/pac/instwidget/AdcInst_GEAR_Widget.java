/*
 * Shows a gear drivetrain instruction as a panel: a module name row, a segment count, an encoder
 * choice, a table of axis pairs and a status panel. applyInstruction fills these from the
 * instruction. Outside a UDI definition it first turns the instruction's master and slave axis
 * references into axis names, using the module's axis setup from the DeviceRegistry. Inside a UDI
 * definition no lookup is made and a single blank pair is shown. releaseResources releases only
 * the two parts that applyInstruction binds.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

public class AdcInst_GEAR_Widget extends InstructionWidget
{
    /**
     * Refreshed on every applyInstruction call; it picks the UDI or plain module name and decides
     * whether the registry is consulted.
     */
    private boolean inUdiDef = false;
    
    private AxisPairPanel   axisPairPanel;
    private FieldRow        segmentsField;
    private ChoiceField      encoderPrimaryField;
    private FieldRow        moduleNameField;
    private StatusPanel     statusPanel;

    public AdcInst_GEAR_Widget ()
    {
        super("Gear Drivetrain");
        
        buildLayout();
    }

    @Override
    protected String[] getButtonLabels ()
    {
        return new String[] {"Enable"};
    }

    @Override
    protected boolean[] getDefaultStates ()
    {
        return new boolean[] {false, false};
    }

    @Override
    protected void applyInstruction (boolean initial)
    {
        // instruction is inherited; the cast holds only while this widget is paired with
        // AdcInst_GEAR instructions.
        AdcInst_GEAR inst = (AdcInst_GEAR) instruction;

        inUdiDef = inst.isInUdiDef();
        String moduleName = inUdiDef ? inst.getUdiModuleName() : inst.getModuleName();
        int numSegs = inst.getNumDriveSegments();
        // Stays null inside a UDI definition or when the registry has no module of that name, and
        // both cases lead to the single blank row below.
        HashMap axesMap = null;
        if (!inUdiDef)
        {
            DeviceRegistry dr = DeviceRegistry.getInstance();
            AdcAmcModule amcModule = dr.getAmcModule(moduleName);
            axesMap = amcModule==null ? null : amcModule.getAxesSetup();
        }
        Vector masterARs = inst.getMasterAxes();
        Vector slaveARs = inst.getSlaveAxes();
        Vector masterNames = new Vector();
        Vector slaveNames = new Vector();
        Vector ratios = inst.getRatios();
        Vector slaveDisables = inst.getSlaveDisables();
        
        // resolve the axis names from the module's axis setup
        if (axesMap==null)
        {
            // With no axis setup, one row is built from empty names, and null is appended to the
            // ratio and disable vectors returned by the instruction, so that every list handed to
            // the axis panel has an entry.
            masterNames.add("");
            slaveNames.add("");
            ratios.add(null);
            slaveDisables.add(null);
        }
        else
        {
            // Stops at the shorter of the master list and the segment count: 4 master references
            // with numSegs 2 yield 2 name pairs. The slave list is read with the same index, so it
            // must be at least as long.
            for (int i=0; i<masterARs.size() && i<numSegs; i++)
            {
                AdcAmcAxisSetup masterSetup = (AdcAmcAxisSetup) axesMap.get(masterARs.get(i));
                AdcAmcAxisSetup slaveSetup = (AdcAmcAxisSetup) axesMap.get(slaveARs.get(i));

                masterNames.add(masterSetup.getAxisName());
                slaveNames.add(slaveSetup.getAxisName());
            }
        }
        statusPanel.bind(this, initial, inst.getInProgressBit(), inst.getCompleteBit(), inst.getMoveStatus());
        moduleNameField.setValueText(moduleName);
        // The index follows the "No", "Yes" order set in buildLayout, so a true option selects 1.
        encoderPrimaryField.setSelectedIndex(inst.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
        segmentsField.setIntegerValue(numSegs);
        axisPairPanel.bind(this, initial, numSegs, masterNames, slaveNames,
            ratios, slaveDisables);
    }

    @Override
    public void releaseResources ()
    {
        axisPairPanel.release();
        statusPanel.release();
    }
    
    private void buildLayout ()
    {
        // Columns 0 and 1 hold the stacked rows 0 to 3, and the status panel in column 2 spans all
        // four rows with a 10-pixel left gap.
        setLayout(new GridBagLayout());

        moduleNameField = new FieldRow();
        moduleNameField.setTitle("Module Name:");
        add(moduleNameField, new GridBagConstraints(
            0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        statusPanel = new StatusPanel();
        statusPanel.setLabels(new String[] {"In Progress", "Complete",
            "Instruction Status"});
        add(statusPanel, new GridBagConstraints(
            2, 0, 1, 4, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0), 0, 0));

        segmentsField = new FieldRow();
        segmentsField.setTitle("Drivetrain Segments");
        add(segmentsField, new GridBagConstraints(
            0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        encoderPrimaryField = new ChoiceField();
        encoderPrimaryField.setChoices(new String[] {"No", "Yes"});
        encoderPrimaryField.setTitle("Encoder as Primary Master Axis");
        add(encoderPrimaryField, new GridBagConstraints(
            0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 0), 0, 0));

        axisPairPanel = new AxisPairPanel();
        add(axisPairPanel, new GridBagConstraints(
            0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, 
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
