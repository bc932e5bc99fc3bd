/*
 * Drum data whose steps are AdcTimeDrumStepData, adding typed step access and per-step output
 * helpers over the inherited getStep and setStep.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

public class AdcTimeDrumData extends AdcDrumData {
    
    public AdcTimeDrumData() { super(); }

    public AdcTimeDrumData(ArrayList list) {
    	super(list);
    }
    
    public Object clone() { return copy(new AdcTimeDrumData());	}

    /**
     * Returns null for a missing step; any other step must be an AdcTimeDrumStepData or the cast
     * throws.
     */
    public AdcTimeDrumStepData getDrumStep(int stepnum) {
    	return getStep(stepnum) == null ? null : (AdcTimeDrumStepData)getStep(stepnum);
    }

    public void setDrumStep(int stepnum, AdcTimeDrumStepData ds) {
    	setStep(stepnum, ds);
    }

    /**
     * Returns null when the step is missing instead of throwing.
     */
    public AdcDrumStepOutputData getStepOutput(int stepnum, int outputnum) {
    	AdcDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		return drum_step.getOutput(outputnum);
    	else
    		return null;
    }

    /**
     * A missing step makes this a silent no-op.
     */
    public void setStepOutput(int stepnum, int outputnum, AdcDrumStepOutputData op) {
    	AdcTimeDrumStepData drum_step = getDrumStep(stepnum);
    	if(drum_step != null)
    		drum_step.setOutput(outputnum, op);
    }
}
