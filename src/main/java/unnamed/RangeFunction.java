/*
 * Base for math functions whose one argument is a range of cells. setLeft expands the range into
 * one operand leaf per cell from the instruction's cell labels, and reuses the range's own end
 * nodes as the first and last leaves. bindOperands then binds those leaves in order as inputs,
 * followed by the function's own value as output. argCount and getChildren expose the same list,
 * so subclasses such as Sum can pick their code from the range size. setLeft must run before
 * argCount or bindOperands give meaningful results.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MATH;

import java.util.Vector;

/**
 * A function whose single argument is a range of cells r1:rn.
 */
public abstract class RangeFunction extends MathOperatorBase
{
	/**
	 * Filled only by setLeft; its size is what argCount reports.
	 */
	private Vector<MathOperandLeaf> args = new Vector<>();

	public RangeFunction(MathInstruction context)
	{
		super(7, context);

		setValue(createDefaultValue());
	}

	/**
	 * A range function only takes one unary argument which is a range of cells
	 */
	@Override
	public boolean isUnaryFunction()
	{
		return true;
	}

	/**
	 * Set a range of cells r1:r2 as the left argument to the function.
	 * Every cell of the range becomes an operand of the function.
	 * An error is reported if a non-range or an invalid range is assigned.
	 */
	@Override
	public void setLeft(MathNode range)
	{
		super.setLeft(range);

		// The error is recorded and setLeft stops without reading the left and right ends of
		// whatever node it was given.
		if (!(range instanceof RangeOperator))
		{
			getOwner().addErrorCode(CompilerException.ErrorCode.MATH_NON_RANGE_ERR, range, this);
			return;
		}

		MathInstruction mi = getContext();
		AdcInst_MATH instruction = (AdcInst_MATH)mi.getInstruction();

		MathNode rr = range.getLeft();
		String r1Label = rr.toString();
		MathNode rs = range.getRight();
		String r2Label = rs.toString();

		// get a vector of cell labels for this range
		// a null or single-cell result means the range is invalid
		Vector<String> rangeCells = instruction.getCellLabels(r1Label, r2Label);

		if (rangeCells == null || rangeCells.size() == 1)
			getOwner().addErrorCode(CompilerException.ErrorCode.MATH_INVAL_RANGE, r1Label + ":" + r2Label);

		// create a list of operands for the range: the first cell, the cells between, and the last cell
		args.add((MathOperandLeaf)rr);
		// For A1:A4 the labels are A1 to A4, so only A2 and A3 become new leaves and argCount is
		// 4; a null list adds just the two end nodes.
		if (rangeCells != null)
			for (int index = 1; index < rangeCells.size() - 1; index++)
				args.add(new MathOperandLeaf(rangeCells.get(index), mi));

		// add the last cell of the range to the vector as the end
		args.add((MathOperandLeaf)rs);
	}

	/**
	 * @return The number of cells being manipulated
	 * Only valid if a range was assigned as the argument
	 */
	protected int argCount()
	{
		return args.size();
	}

	/**
	 * Bind one input operand per cell of the range, followed by the result.
	 *
	 * @return the number of operands bound
	 */
	@Override
	public int bindOperands(int[] index)
	{
		int startIndex = index[0];
		MathInstruction i = getContext();
		for (MathOperandLeaf arg : args)
			i.connect(index[0]++, arg.getValue(), TagCategory.CAT_NUMBER_IN);

		i.connectOutput(index[0]++, this.getValue(), TagCategory.CAT_NUMBER_OUT);

		// index[0] is advanced in place for the caller; the count is cells plus one result, so a
		// four-cell range returns 5.
		return index[0] - startIndex;
	}

	@Override
	public Vector<? extends MathNode> getChildren()
	{
		return args;
	}
}
