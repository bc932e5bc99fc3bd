/*
 * The step table of a drum: an ordered list of steps, each holding its own time, outputs and, for
 * event drums, an event action. Steps are numbered from 0; reading a step that does not exist
 * gives null, and setting one past the end grows the table.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;

public abstract class AdcDrumData implements Copyable {

	private static final long serialVersionUID = 1L;

	private ArrayList<AdcDrumStepData> steps = new ArrayList<AdcDrumStepData>();

	public AdcDrumData() {
	}

	@SuppressWarnings("unchecked")
	public AdcDrumData(ArrayList list) {
		steps = list != null ? list : new ArrayList<AdcDrumStepData>();
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public ArrayList<AdcDrumStepData> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<AdcDrumStepData> steps) {
		this.steps = steps;
	}

	public AdcDrumStepData getStep(int stepnum) {
		return stepnum >= 0 && stepnum < steps.size() ? steps.get(stepnum) : null;
	}

	public void setStep(int stepnum, AdcDrumStepData step) {
		while (steps.size() <= stepnum)
			steps.add(null);
		steps.set(stepnum, step);
	}

	@Override
	public abstract Object clone();

	/**
	 * Fills the target with clones of every step.
	 */
	public Object copy(Object target) {
		if (target instanceof AdcDrumData) {
			ArrayList<AdcDrumStepData> copies = new ArrayList<AdcDrumStepData>();
			for (AdcDrumStepData step : steps)
				copies.add(step != null ? (AdcDrumStepData) step.clone() : null);
			((AdcDrumData) target).steps = copies;
		}
		return target;
	}
}
