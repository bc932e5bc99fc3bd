/*
 * Provides a shared action that shows the single PidTuningFrame for whichever PID instruction
 * setPidInstruction stored last; enabling follows the data view permission.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.event.ActionEvent;

import unnamed.PidTuningFrame;

public class PidTuningAction extends StatefulAction
{
    private static PidTuningAction instance=null;
    private AdcInst_PID pidInstruction=null;
    
    public static synchronized PidTuningAction getInstance()
    {
        if (instance == null)
        {
            instance = new PidTuningAction();
        }
        return instance;
    }
    
    /**
     * Constructor for this action.
     */
    protected PidTuningAction()
    {
        super("PID Tuning");
        bindDataViewPermission();
    }
    
    
    /**
     * Set this actions target instruction. Whenever necessary, the action 
     * will be done on this instruction.
     * @param inst
     */
    public void setPidInstruction(AdcInst_PID inst)
    {
        // Only stores the target. The frame is not updated until the action runs, and a null
        // instruction is passed on as is.
        pidInstruction = inst;
    }
    
    @Override
    public void performAction(ActionEvent e)
    {
        // Every run reuses the frame instance returned by getInstance, cast to PidTuningFrame.
        PidTuningFrame pidFrame = (PidTuningFrame)PidTuningFrame.getInstance();
        pidFrame.showPid(pidInstruction);
    }
}
