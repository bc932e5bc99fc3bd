/*
 * Shows a file-write instruction. A method label sits above the target and source panel, and the
 * result panel fills the column to the right. The write method is plain text; the two panels are
 * bound on load in label order and released on dispose.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FWX;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FWX_Widget extends InstructionWidget
{
    private FieldRow methodLabel;
    private StatusPanel resultGroup;
    private StatusPanel fileGroup;
    
    public AdcInst_FWX_Widget()
    {
        super("File Write");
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
        AdcInst_FWX inst = (AdcInst_FWX) model;
        
        // Plain text with nothing bound, so disposeComponents does not release it.
        methodLabel.setValueText(inst.getWriteMethodLabel());
        
        // The four values match the four file labels: target file, source string, starting index
        // and element count.
        fileGroup.bindValues(this, resetting, inst.getTargetFile(), inst.getSourceString(), inst.getStartingIndex(), inst.getElementCount());
        resultGroup.bindValues(this, resetting, inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode());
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
        
        methodLabel = new FieldRow();
        
        fileGroup = new StatusPanel();
        
        methodLabel.setTitle("Method");
        fileGroup.setLabels(new String [] {"File Path & File Name", "Source String", "Starting Index", "Element Count"});
        
        add(methodLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,5,0), 0, 0)
        );
        
        // Starts at row 1 and spans three rows, below the method label that holds row 0.
        add(fileGroup, new GridBagConstraints(0, 1, 1, 3, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,0,0), 0, 0)
        );
        
        resultGroup = new StatusPanel();
        resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code"});
        
        // Column 1 from row 0 spanning four rows, so the results line up with the method label and
        // the file panel together.
        add(resultGroup, new GridBagConstraints(1, 0, 1, 4, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0, 0)
        );    
    }
}
