/*
 * Base of the array function blocks, which work on a range of a source array and, for most, write
 * a destination array. A subclass overrides the range getters it has; the others report that the
 * instruction has no such operand. getArrayStatusOperands expands an array operand into its
 * element operands for the monitor, keeping the expansion of each slot while the operand is the
 * same.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcArrayInstruction extends AdcFunctionBlock implements ArrayStatusHandler {

	private transient ArrayStatusHandler.ArrayStatusBuffer arrayStatus = new ArrayStatusHandler.ArrayStatusBuffer();

	public AdcArrayInstruction() {
	}

	public AdcArrayInstruction(String comment) {
		super(comment);
	}

	/** @return the source array, or null for an instruction that reads none */
	public AdcDataOperand getSourceArray() {
		return null;
	}

	/** @return the destination array, or null for an instruction that writes none */
	public AdcDataOperand getDestinationArray() {
		return null;
	}

	/** @return the first source row, or null for an instruction that reads whole rows */
	public AdcDataOperand getSourceStartRow() {
		return null;
	}

	/** @return the last source row, or null for an instruction that reads whole rows */
	public AdcDataOperand getSourceEndRow() {
		return null;
	}

	/** @return the first source column, or null for an instruction without one */
	public AdcDataOperand getSourceStartColumn() {
		return null;
	}

	/** @return the last source column, or null for an instruction without one */
	public AdcDataOperand getSourceEndColumn() {
		return null;
	}

	/** @return the first destination column, or null for an instruction without one */
	public AdcDataOperand getDestinationStartColumn() {
		return null;
	}

	@Override
	public AdcDataOperand[] getArrayStatusOperands(int index, AdcDataOperand operand) {
		if (arrayStatus == null)
			arrayStatus = new ArrayStatusHandler.ArrayStatusBuffer();
		return arrayStatus.getArrayStatusOperands(index, operand);
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcArrayInstruction)
			((AdcArrayInstruction) target).arrayStatus = new ArrayStatusHandler.ArrayStatusBuffer();
		return super.copy(target);
	}
}
