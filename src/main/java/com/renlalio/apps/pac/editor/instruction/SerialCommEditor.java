/*
 * Base of the editors of the serial and custom protocol instructions (AIN, AOUT, ACLR, CSI, CPE,
 * CPI, CPO, VMW). Each editor lays its fields out on a CommEditorForm and names, in
 * messageProperties, the properties that ByteRangeEditor's message checks read: the character
 * count, the two termination codes, the two time-outs and the NULL conversion value. OK checks the
 * form, then the editor's own verifyMessage.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collection;
import java.util.List;

import unnamed.TagItem;

abstract class SerialCommEditor extends ByteRangeEditor {

	protected final CommEditorForm form;
	/**
	 * Character count, termination code 1 and 2, first and inter character time-out and NULL
	 * value; null where the instruction has none.
	 */
	protected final String[] messageProperties = new String[6];

	SerialCommEditor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form = new CommEditorForm(this, tagDictionary);
	}

	/**
	 * The serial ports of the project.
	 */
	protected static List<String> serialPorts() {
		return ProjectContext.getInstance().getSerialPortNames();
	}

	@Override
	public Collection<? extends TagItem> getTagComponents() {
		return form.getPickers();
	}

	@Override
	protected Collection<? extends TagItem> getAllBindables() {
		return form.getRequired();
	}

	@Override
	protected boolean verify() {
		return form.verify() && verifyMessage();
	}

	/**
	 * The editor's own checks, run after the form's; each shows its own message.
	 */
	protected boolean verifyMessage() {
		return true;
	}

	@Override
	protected Integer getCharacterCountValue() {
		return form.intValue(messageProperties[0]);
	}

	@Override
	protected Integer getTerminationCode1Value() {
		return form.intValue(messageProperties[1]);
	}

	@Override
	protected Integer getTerminationCode2Value() {
		return form.intValue(messageProperties[2]);
	}

	@Override
	protected Integer getFirstCharTimeoutValue() {
		return form.intValue(messageProperties[3]);
	}

	@Override
	protected Integer getInterCharTimeoutValue() {
		return form.intValue(messageProperties[4]);
	}

	@Override
	protected Integer getConvertNullValue() {
		return form.intValue(messageProperties[5]);
	}
}
