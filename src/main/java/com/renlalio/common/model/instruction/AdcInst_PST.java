/*
 * The preset table: it runs the actions of its presets, each turning an output on, off or
 * toggling it when the count of its high-speed input channel reaches the preset value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.IoPointHelper;

public class AdcInst_PST extends AdcFunctionBlock implements HsModelIfc.HsInputNameInstruction {

	private static final String[] ACTION_LABELS = { "Turn On", "Turn Off", "Toggle" };

	private String moduleName = "";
	private String channelName = "";
	private Vector<AdcHsPresetData> presets = new Vector<AdcHsPresetData>();

	public AdcInst_PST() {
	}

	public AdcInst_PST(String comment) {
		super(comment);
	}

	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcHsPresetData> getPresets() {
		return presets;
	}

	public void setPresets(Vector<AdcHsPresetData> presets) {
		this.presets = presets;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>();
		for (AdcHsPresetData preset : presets) {
			operands.add(preset.getTimeValue());
			operands.add(preset.getOutputName());
		}
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	/**
	 * The preset values and output names of the presets.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(Arrays.asList(getStatusOperands()));
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PST());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PST) {
			AdcInst_PST inst = (AdcInst_PST) target;
			inst.moduleName = moduleName;
			inst.channelName = channelName;
			inst.presets = new Vector<AdcHsPresetData>();
			for (AdcHsPresetData preset : presets)
				inst.presets.add((AdcHsPresetData) preset.clone());
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PST";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Module Name", getModuleName());
		attributes.add("Channel Name", getChannelName());
		// each preset as its editor names it: the preset value, the action and the output, a module
		// output of the channel's module or a tag
		String outputs = DeviceRegistry.getInstance().getHsModule(getModuleName()) != null ? getModuleName() : getChannelName();
		for (int i = 0; i < presets.size(); i++) {
			AdcHsPresetData preset = presets.get(i);
			attributes.add("Preset " + (i + 1), preset.getTimeValue());
			attributes.add("Action " + (i + 1), ACTION_LABELS[preset.getAction()]);
			attributes.add("Output " + (i + 1), preset.getOutputSetting() == 1 ? preset.getOutputName()
					: IoPointHelper.getOutputPointLabel(outputs, preset.getOutputNum()));
		}
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PST::" + super.toString();
	}
}
