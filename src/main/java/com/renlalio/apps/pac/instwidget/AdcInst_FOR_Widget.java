/*
 * Shows a FOR loop instruction as one compact status panel with the loop count and the current
 * loop count. The panel is bound on each load and released on dispose.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FOR;

public class AdcInst_FOR_Widget extends InstructionWidget
{
    private StatusPanel loopGroup;

    public AdcInst_FOR_Widget()
    {
        super("FOR LOOP");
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
        AdcInst_FOR inst = (AdcInst_FOR) model;
        // The two values are bound in the same order as the labels set in buildLayout.
        loopGroup.bindValues(this, resetting, inst.getNumberOfCycles(), inst.getPresentCount());
    }
    
    @Override
    public void disposeComponents()
    {
        loopGroup.release();
    }

    private void buildLayout()
    {
        loopGroup = new StatusPanel();
        loopGroup.setCompact(true);
        loopGroup.setLabels(new String [] {"Number of Loops", "Current Loop Count"});
        // Added without a layout manager or constraints, so the panel is placed by the widget's
        // default layout.
        add(loopGroup);
    }
    
    
}
