/*
 * Base of the box instructions that end a rung (timers, counters, math, communications...). The
 * box is drawn by a function-block widget and always edited in its own dialog. The optional text
 * given at construction becomes the instruction's comment, as for the program-control family.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcFunctionBlock extends AdcInstruction {

	public AdcFunctionBlock() {
	}

	public AdcFunctionBlock(String comment) {
		setComment(comment);
	}
}
