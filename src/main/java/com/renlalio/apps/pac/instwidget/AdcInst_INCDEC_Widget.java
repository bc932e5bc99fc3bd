/*
 * Shows an increment/decrement instruction as two numeric fields, the amount and the output, set
 * side by side. applyInstruction binds both fields to the instruction, and releaseResources
 * releases them.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_INCDEC;

import java.awt.FlowLayout;

public class AdcInst_INCDEC_Widget extends InstructionWidget
{
    private NumericField amountField;
    private NumericField outputField;

    public AdcInst_INCDEC_Widget ()
    {
        super("INC/DEC");
        
        buildLayout();
    }
    
    @Override
    protected String[] getButtonLabels ()
    {
        return new String[] {"Inc", "Dec"};
    }

    @Override
    protected boolean[] getDefaultStates ()
    {
        // Both buttons take the instruction's one-shot flag as their default, so an instruction
        // must already be assigned before this is called.
        boolean oneShot = ((AdcInst_INCDEC) instruction).getOneShot();
        
        return new boolean[] {oneShot, oneShot};
    }
    
    @Override
    protected void applyInstruction (boolean initial)
    {
        AdcInst_INCDEC inst = (AdcInst_INCDEC) instruction;

        amountField.bind(inst.getAmount(), this, initial);
        outputField.bind(inst.getOutput(), this, initial);
    }

    @Override
    public void releaseResources ()
    {
        amountField.release();
        outputField.release();
    }
    
    private void buildLayout ()
    {
        ((FlowLayout) getLayout()).setHgap(10);

        amountField = new NumericField();
        amountField.setTitle("Inc/Dec Amount");
        add(amountField);

        outputField = new NumericField();
        outputField.setTitle("Output");
        add(outputField);
    }
}
