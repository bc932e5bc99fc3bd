/*
 * Base of the stage programming instructions (stage counter, stage reset, stage jump), which act
 * on the stages of a stage program. Like function blocks they end the rung and are drawn as boxes.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcStageInstruction extends AdcInstruction {

	public AdcStageInstruction() {
	}

	public AdcStageInstruction(String comment) {
		setComment(comment);
	}
}
