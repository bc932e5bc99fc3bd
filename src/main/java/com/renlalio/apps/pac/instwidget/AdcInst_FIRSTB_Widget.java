/*
 * Shows a first-bit-on/off instruction as eight bit inputs on the left, the first-bit result on
 * the right, and a label for the detection type below the bits. A load binds all eight bits and
 * both results and sets the label text; dispose releases the two bound panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FIRSTB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FIRSTB_Widget extends InstructionWidget
{
    private StatusPanel bitGroup;
    private FieldRow firstBitLabel;
    private StatusPanel firstBitGroup;
    
    public AdcInst_FIRSTB_Widget() 
    {
        super("FIRST BIT ON/OFF");
        buildLayout();
    }

    @Override
    protected String[] getParameterNames() 
    {
        return new String[] {"Enable"};
    }

    @Override
    protected boolean[] getParameterDefaults() 
    {
        // Returns two defaults although getParameterNames lists only one name.
        return new boolean[] {false, false};
    }

    @Override
    protected void loadFromInstruction(boolean resetting) 
    {
        AdcInst_FIRSTB inst = (AdcInst_FIRSTB) model;
        
        // The eight bits are bound in order, matching the "Bit 1" to "Bit 8" labels set in
        // buildLayout.
        bitGroup.bindValues(this, resetting, inst.getBit1(), inst.getBit2(), inst.getBit3(), inst.getBit4(), inst.getBit5(), inst.getBit6(), inst.getBit7(), inst.getBit8());
        firstBitGroup.bindValues(this, resetting, inst.getFirstDetected(), inst.getFirstNumber());
        // Plain text with nothing bound, so disposeComponents has nothing to release for it.
        firstBitLabel.setValueText(inst.getFirstBitTypeText());
    }
    
    @Override
    public void disposeComponents()
    {
        bitGroup.release();
        firstBitGroup.release();
    }
    
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        
        bitGroup = new StatusPanel();
        bitGroup.setLabels(new String [] {"Bit 1", "Bit 2", "Bit 3", "Bit 4", "Bit 5", "Bit 6", "Bit 7", "Bit 8"});
        add(bitGroup, new GridBagConstraints(0, 0, 1, 1,	0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,0,0), 0, 0
        ));
        
        firstBitGroup = new StatusPanel();
        firstBitGroup.setLabels(new String [] {"First Bit Detected", "First Bit Number"});
        // Column 1 spanning three rows, so the result panel sits beside both the bit panel and the
        // First Bit label.
        add(firstBitGroup, new GridBagConstraints(1, 0, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0, 0
        ));
        
        firstBitLabel = new FieldRow();
        firstBitLabel.setTitle("First Bit");
        add(firstBitLabel, new GridBagConstraints(0, 1, 1, 1,	0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
    }
}
