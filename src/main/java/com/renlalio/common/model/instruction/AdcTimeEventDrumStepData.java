/*
 * Drum step that adds an event action to the inherited step time and outputs, cloning the action
 * before copying the inherited state.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class AdcTimeEventDrumStepData extends AdcDrumStepData {
	
	/**
	 * Null until set; getEventAction may return null.
	 */
	private AdcDrumStepActionData eventAction = null;

	public AdcTimeEventDrumStepData() {	
	}
	
	/**
	 * Goes through the setters, so the objects passed in are stored as given, not copied.
	 */
	public AdcTimeEventDrumStepData(AdcDataOperand steptime,
									AdcDrumStepActionData eventAction,
								   	ArrayList<AdcDrumStepOutputData> outputs)
	{
		this.setStepTime(steptime);
		this.setEventAction(eventAction);
		this.setOutputs(outputs);
	}

    @XmlElement
    public AdcDrumStepActionData getEventAction() {
        return eventAction;
    }
    
    public void setEventAction(AdcDrumStepActionData eventAction) {
        this.eventAction = eventAction;
    }
    
	public Object clone() { return copy(new AdcTimeEventDrumStepData()); }

    /**
     * The action is cloned here, then super.copy fills the inherited fields on the same target.
     */
    public Object copy(Object o) {
        if(o instanceof AdcTimeEventDrumStepData) {
            AdcTimeEventDrumStepData timeEventDrum = (AdcTimeEventDrumStepData)o;
            
            timeEventDrum.eventAction = eventAction != null ? (AdcDrumStepActionData)eventAction.clone() : null;
        }
        return super.copy(o);
    }
}
