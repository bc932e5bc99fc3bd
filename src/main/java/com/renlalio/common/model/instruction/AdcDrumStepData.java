/*
 * One step of a drum: how long the step lasts and the state it gives each drum output, by output
 * number from 0.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;

public abstract class AdcDrumStepData implements Copyable {

	private static final long serialVersionUID = 1L;

	private AdcDataOperand stepTime = null;
	private ArrayList<AdcDrumStepOutputData> outputs = new ArrayList<AdcDrumStepOutputData>();

	@XmlElement
	public AdcDataOperand getStepTime() {
		return stepTime;
	}

	public void setStepTime(AdcDataOperand stepTime) {
		this.stepTime = stepTime;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public ArrayList<AdcDrumStepOutputData> getOutputs() {
		return outputs;
	}

	public void setOutputs(ArrayList<AdcDrumStepOutputData> outputs) {
		this.outputs = outputs != null ? outputs : new ArrayList<AdcDrumStepOutputData>();
	}

	public AdcDrumStepOutputData getOutput(int outputnum) {
		return outputnum >= 0 && outputnum < outputs.size() ? outputs.get(outputnum) : null;
	}

	public void setOutput(int outputnum, AdcDrumStepOutputData output) {
		while (outputs.size() <= outputnum)
			outputs.add(null);
		outputs.set(outputnum, output);
	}

	@Override
	public abstract Object clone();

	public Object copy(Object target) {
		if (target instanceof AdcDrumStepData) {
			AdcDrumStepData step = (AdcDrumStepData) target;
			step.stepTime = stepTime != null ? (AdcDataOperand) stepTime.clone() : null;
			step.outputs = new ArrayList<AdcDrumStepOutputData>();
			for (AdcDrumStepOutputData output : outputs)
				step.outputs.add(output != null ? (AdcDrumStepOutputData) output.clone() : null);
		}
		return target;
	}
}
