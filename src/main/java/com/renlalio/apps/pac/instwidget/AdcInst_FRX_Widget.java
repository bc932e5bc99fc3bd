/*
 * Shows a file-read instruction with source inputs on the left and read results on the right. Both
 * panels are labelled once in buildLayout, bound in label order on each load, and released on
 * dispose.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FRX;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FRX_Widget extends InstructionWidget
{
    private StatusPanel resultGroup;
    private StatusPanel fileGroup;
    
    public AdcInst_FRX_Widget()
    {
        super("FILE READ");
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
        return new boolean[] {true};
    }
    
    @Override
    protected void loadFromInstruction(boolean resetting)
    {
        AdcInst_FRX inst = (AdcInst_FRX) model;
        
        // Binds source file, starting row and row count, in the order of the three file labels.
        fileGroup.bindValues(this, resetting, inst.getSourceFile(), inst.getStartingRow(), inst.getRowCount());
        // Eight values, matching the eight result labels; the last is the tag holding the number
        // of rows read, shown as "Row Count".
        resultGroup.bindValues(this, resetting, inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode(), inst.getStringArray(), inst.getStartingIndex(), inst.getNbrRowsReadTag()); 
    }
    
    @Override
    public void disposeComponents()
    {
        resultGroup.release();
        fileGroup.release();
    }
    
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        
        // Read while the widget is being built; nothing below uses it.
        AdcInst_FRX inst = (AdcInst_FRX) model;
        
        fileGroup = new StatusPanel();
        fileGroup.setLabels(new String [] {"File Path & File Name", "Starting Row", "Row Count"});
        add(fileGroup, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,0,0), 0, 0)
        );
        
        resultGroup = new StatusPanel();
        resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code", "String Array", "Start Index", "Row Count"});
        
        // Column 1 spanning four rows, top-left aligned with a 10-pixel gap, so the results sit
        // beside the file panel.
        add(resultGroup, new GridBagConstraints(1, 0, 1, 4, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0, 0)
        );
    }
}
