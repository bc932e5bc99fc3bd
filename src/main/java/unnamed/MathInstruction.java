/*
 * Encodes a MATH instruction whose formula is parsed into a list of operators. After the fixed
 * header slots, each operator binds its operands from slot 11 on, and the operand count is
 * written. One function code per operator is then appended after the operand slots, followed by
 * the operator count and the total byte length. A key-to-operand map lets code holding this
 * instruction store operands and fetch them again by key.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.TreeMap;
import java.util.Vector;

public class MathInstruction extends PortInstruction
{
	private MathExpressionParser formulaParser;
	/**
	 * Keys go into a TreeMap, so they must be mutually comparable; mixing key types that cannot be
	 * compared throws ClassCastException, and a repeated key replaces the earlier operand.
	 */
	private TreeMap<Object,AbstractOperand> operandsByKey = new TreeMap<>();

	public MathInstruction
	(	PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand enable)
	{
		super(compiler, "MATH", instruction, enable);

		// Cast to permit easier access to the instruction
		AdcInst_MATH mathInstruction = (AdcInst_MATH)instruction;

		addScanL256(2);
		connect(3, enable, TagCategory.CAT_BOOLEAN_IN);

		// The instruction MUST contain an output operand
		reportIf(mathInstruction.getOutput() == null);

		connectOutputOperand(4, mathInstruction.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
		connectOutputOperand(5, mathInstruction.getError(), TagCategory.CAT_NUMBER_OUT);

		putInt(6, mathInstruction.getOneShot() ? 1 : 0);
		putInt(7, mathInstruction.getStringResult() ? 1 : 0);

		putInt(8, mathInstruction.getDecimalDigits());

		// Create the formula parser
		formulaParser = new MathExpressionParser
		(	mathInstruction.getParserFormula(), 
			this, 
			mathInstruction.getOutput()
		);

		// The operands are added gradually to the instruction, so start at
		// eleven and go from there.  There are also operators added at the
		// end of the instruction, so need to track that position separately.
		int[] currentOff = new int[]{11, 0};

		// Get the initial operator list.
		Vector operators = formulaParser.getOperators();

		// Track the number of operands added.
		int nbrOperands = 0;
		// The same currentOff array goes to every bindOperands call, so any position one call
		// records is seen by the next, and the return values add up to the operand count. For
		// example, 3 operands and 2 operators put operands at 11 to 13 and operator codes at 14
		// and 15, giving a length of (10 + 3 + 2) * 4 = 60.
		for (int i = 0; i < operators.size(); ++i)
		{
			// Get the next operator.
			MathOperatorBase next = (MathOperatorBase)operators.get(i);
			
			// Get the number of operands for it.
			int nbrForOperator = next.bindOperands(currentOff);

			// Add it to the count of all operators in the expression.
			nbrOperands += nbrForOperator;
		}
		
		// Add the number of operands to the instruction.
		putInt(9, nbrOperands);
		
		// Now add the list of operators.
		for (int i = 0; i < operators.size(); ++i)
		{
			// Get the next operator.
			MathOperatorBase next = (MathOperatorBase)operators.get(i);

			// Add its code to the instruction.
			putInt
			(	11 + nbrOperands + i, 
				next.getFunctionCode()
			);
		}
		
		// Add the number of operators.
		putInt(10, operators.size());
		
		// Total length covers the header, the operand bindings and
		// the operators.
		putInt(1, (10 + nbrOperands + operators.size()) * 4);
	}
	
	/**
	 * Assign an operand used with a math operator.
	 * @param key key to fetch the operand
	 * @param value the operand used for the key
	 */
	void putOperand(Object key, AbstractOperand value)
	{
		operandsByKey.put(key, value);
	}

	/**
	 * Return an operand previously assigned to a key.
	 * @param key the key of the operand
	 * @return the operand
	 */
	AbstractOperand getOperand(Object key)
	{
		return operandsByKey.get(key);
	}
}
