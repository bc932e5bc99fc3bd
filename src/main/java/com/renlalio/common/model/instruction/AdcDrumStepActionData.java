/*
 * The event that moves an event drum past a step: the step advances once the event operand turns
 * on.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcDrumStepActionData implements Copyable {

	private static final long serialVersionUID = 1L;

	private AdcDataOperand event = null;

	@XmlElement
	public AdcDataOperand getEvent() {
		return event;
	}

	public void setEvent(AdcDataOperand event) {
		this.event = event;
	}

	@Override
	public Object clone() {
		AdcDrumStepActionData copy = new AdcDrumStepActionData();
		copy.event = event != null ? (AdcDataOperand) event.clone() : null;
		return copy;
	}
}
