/*
 * Shows a file-control instruction whose file and result panels change with the operation code. On
 * each load both panels are cleared, setupLabels sets the labels for the current operation, and
 * values are bound in the same order as those labels. Operations 0 to 3 each have their own label
 * and value lists, and any other code leaves both panels with no bound values. With no model,
 * setupLabels falls back to a fixed label set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FCX;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FCX_Widget extends InstructionWidget
{
    /**
     * Filled from model while buildLayout runs.
     */
    private AdcInst_FCX instruction;
    
    private FieldRow operationLabel;
    private StatusPanel resultGroup;
    private StatusPanel fileGroup;
    
    public AdcInst_FCX_Widget()
    {
        super("FILE CONTROL");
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
        AdcInst_FCX inst = (AdcInst_FCX) model;
        // Operation code 0 to 3 chooses which file and result values are bound; both bindValues
        // chains below switch on the same code as setupLabels.
        int operation = inst.getOperation();
        
        operationLabel.setValueText(inst.getOperationLabel());
        
        // Clearing first stops components from an earlier operation remaining when the operation
        // changes, for example from 1, which has two file values, to 3, which has one.
        fileGroup.removeAll();
        resultGroup.removeAll();
        
        setupLabels();

        if(operation == 2)
        {
            // Operation 2 binds the file name and the destination name, matching the two labels
            // set for that case.
            fileGroup.bindValues(this, resetting, inst.getFileName(), inst.getDestName());
        }
        
        else if(operation == 3)
        {
            fileGroup.bindValues(this, resetting, inst.getFileName());
        }
        
        else if(operation == 0)
        {
            fileGroup.bindValues(this, resetting, inst.getFileName());
        }
        
        else if(operation == 1)
        {
            // Operation 1 binds the file name and the search string.
            fileGroup.bindValues(this, resetting, inst.getFileName(), inst.getSearchString());
        }
        
        if(operation == 2)
        {
            resultGroup.bindValues(this, resetting, 
                          inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode() 
            );
        }
        
        else if(operation == 3)
        {
            resultGroup.bindValues(this, resetting, 
                          inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode()
            );
        }
        
        else if(operation == 0)
        {
            // Operations 0 and 1 add a status value after the error code; operation 1 also puts
            // the result array before it, giving seven values in all.
            resultGroup.bindValues(this, resetting, 
                          inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode(), inst.getStatus() 
            );
        }
        
        else if(operation == 1)
        {
            resultGroup.bindValues(this, resetting, 
                          inst.getInProgress(), inst.getComplete(), inst.getSuccess(), inst.getError(), inst.getErrorCode(), inst.getResultArray(),
                          inst.getStatus()
            );
        }
    }
    
    @Override
    public void disposeComponents()
    {
        // Both panels are always bound on load, so both are always released.
        resultGroup.release();
        fileGroup.release();
    }

    /**
     * Labels must be set before bindValues, because each value is paired by position with a label.
     * For example, operation 1 gets seven result labels to match the seven bound values.
     */
    private void setupLabels()
    {
        AdcInst_FCX inst = (AdcInst_FCX) model;
        
        // When there is no model yet, as can happen while the widget is being built, one file
        // label and six result labels are used.
        if(inst != null)
        {
            int operation = inst.getOperation();
            
            if(operation == 2)
            {
                fileGroup.setLabels(new String [] {"File Path & File Name", "Destination File"});
            }
            
            else if(operation == 3)
            {
                fileGroup.setLabels(new String [] {"File Path & File Name"});
            }
            
            else if(operation == 0)
            {
                fileGroup.setLabels(new String [] {"File Path & File Name"});
            }
            
            else if(operation == 1)
            {
                fileGroup.setLabels(new String [] {"File Path & File Name", "Search String"});
            }
            
            if(operation == 2)
            {
                resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code"});
            }
            
            else if(operation == 3)
            {
                resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code"});
            }
            
            else if(operation == 0)
            {
                resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code", "File Count/Size"});
            }
            
            else if(operation == 1)
            {
                resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code", "Result Array", "File Count/Size"});
            }
        }
        
        else
        {
            fileGroup.setLabels(new String [] {"File Path & File Name"});
            resultGroup.setLabels(new String [] {"In Progress", "Complete", "Success", "Error", "Error Code", "File Count/Size"});
        }
     }
    
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        
        // Takes whatever model holds while the constructor runs; setupLabels reads model directly
        // and does not use this field.
        instruction = (AdcInst_FCX) model;
        
        operationLabel = new FieldRow();
        operationLabel.setTitle("Operation");
        
        fileGroup = new StatusPanel();
        resultGroup = new StatusPanel();
        
        setupLabels();
        
        add(operationLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        add(fileGroup, new GridBagConstraints(0, 1, 1, 3, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
        
        // Replaces the result labels that setupLabels just set; loadFromInstruction sets them
        // again for the real operation.
        resultGroup.setLabels(new String[] {"Starting Index", "Element Count", "Error Code"});
        add(resultGroup, new GridBagConstraints(1, 0, 1, 4, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
    }
}
