/*
 * Drum data whose steps are AdcTimeEventDrumStepData, adding typed access to each step's event
 * action and outputs.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

public class AdcTimeEventDrumData extends AdcDrumData {
    
    public AdcTimeEventDrumData() { super(); }

    public AdcTimeEventDrumData(ArrayList list) {
    	super(list);
    }
    
    public Object clone() { return copy(new AdcTimeEventDrumData());	}

    /**
     * getStep is called twice; a non-null step of any other type makes the cast throw
     * ClassCastException.
     */
    public AdcTimeEventDrumStepData getDrumStep(int stepnum) {
    	return getStep(stepnum) == null ? null : (AdcTimeEventDrumStepData)getStep(stepnum);
    }

    public void setDrumStep(int stepnum, AdcTimeEventDrumStepData ds) {
    	setStep(stepnum, ds);
    }

    /**
     * Returns null both when the step is missing and when the step has no action.
     */
    public AdcDrumStepActionData getStepEventAction(int stepnum) {
    	AdcTimeEventDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		return drum_step.getEventAction();
    	else
    		return null;
    }
    
    /**
     * The action is stored only if the step exists; otherwise nothing changes and no error is
     * raised.
     */
    public void setStepEventAction(int stepnum, AdcDrumStepActionData ds) {
    	AdcTimeEventDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		drum_step.setEventAction(ds);    
    }

    /**
     * Returns null for a missing step; outputnum goes straight to the step's getOutput.
     */
    public AdcDrumStepOutputData getStepOutput(int stepnum, int outputnum) {
    	AdcDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		return drum_step.getOutput(outputnum);
    	else
    		return null;
    }

    /**
     * Same rule as the other setters: no step, no write.
     */
    public void setStepOutput(int stepnum, int outputnum, AdcDrumStepOutputData op) {
    	AdcDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		drum_step.setOutput(outputnum, op);
    }
}
