/*
 * A colored label, black by default, that shows the host widget's text for an operand.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;

public class OperandLabel extends ColoredLabel {

	public OperandLabel() {
		this(null);
	}

	public OperandLabel(String text) {
		super(text, Color.black);
	}

	public OperandLabel(String text, Color color) {
		super(text, color);
	}

	public boolean updateFromOperand(AdcDataOperand operandRef, InstructionWidget host) {
		String operandStr = host.getOperandText(operandRef);

		// Null or empty text shows a single space and returns false, which FieldRow uses to decide
		// whether to hide.
		boolean result = operandStr != null && !operandStr.isEmpty();
		setText(result ? operandStr : " ");

		return result;
	}
}
