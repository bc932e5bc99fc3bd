/*
 * Encodes a DSTAT instruction into numbered slots. The three-argument constructor fills the scan,
 * the enable, the output, the statistic type, the two optional ignore thresholds and a fixed block
 * of input operands starting at slot 10. The four-argument constructor only passes the name and
 * operands on, for subclasses. Slot 3 holds the count of input slots used and is written after the
 * inputs are processed, because only then is it known.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/**
 * Encodes the DSTAT instruction.
 */
public class DstatInstruction extends PortInstruction
{
	/**
	 * Create a new DSTAT instruction.
	 * @param compiler the top level compiler
	 * @param name the name for the instruction; used with extensions of this class
	 * @param instruction AdcInstruction
	 * @param enable boolean condition for enabling the instruction
	 */
	public DstatInstruction
	(	PlcProgramCompiler compiler, 
		String name, 
		AdcInstruction instruction,
		AbstractOperand enable
	)
	{
		super(compiler, name, instruction, enable);
	}
	
	/**
	 * Create a new DSTAT instruction.
	 * @param compiler the top level compiler
	 * @param instruction AdcInstruction
	 * @param enable boolean condition for enabling the instruction
	 */
	public DstatInstruction
	(	PlcProgramCompiler compiler, 
		AdcInstruction instruction,
		AbstractOperand enable
	)
	{
		this(compiler, "DSTAT", instruction, enable);

		// Cast to permit easier access to the instruction
		AdcInst_DSTAT stat = (AdcInst_DSTAT)instruction;
		
		addScanL256(1);
		connect(2, enable, TagCategory.CAT_BOOLEAN_IN);
		connectOutputOperandChecked(4, stat.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
		putInt(5, stat.getStatType());
		putInt(6, stat.getUseGreaterThanOpt() ? 1 : 0);
		connectOperand
		(	7,
			stat.getIgnoreGreaterThanValue(), 
			TagCategory.CAT_NUMBER_IN
		);
		putInt(8, stat.getUseLessThanOpt() ? 1 : 0);
		connectOperand
		(	9,
			stat.getIgnoreLessThanValue(), 
			TagCategory.CAT_NUMBER_IN
		);

		// Do the input values that make up the range.
		Vector inputs = stat.getInputValues();

		// Track how many inputs there are and how many were actually added.
		int nbrInputs = 0;
		// The loop below ignores inputs beyond the maximum: with 20 provided and a maximum of 16,
		// only the first 16 are examined.
		int nbrAddedInputs = 0;
		
		// Get the actual maximum number of inputs that can be supported.
		int maxInputs = getMaxInputValues();

		// Get the actual number of inputs provided.
		int nbrProvided = inputs.size();

		// Do the inputs.  Track how many inputs are added.
		for (int i = 0;	i < maxInputs && i < nbrProvided;	++i)
		{
			// Verify that the input still exists.
			AdcDataOperand verified
				= stat.validateOperandState((AdcDataOperand)inputs.get(i), true);
				
			// Track how many input values are verified.
			nbrAddedInputs += (verified != null ? 1 : 0);
				
			// Now do actual input.
			connectOperand
			(	10 + nbrInputs, 
				verified, 
				TagCategory.CAT_ANY_IN
			);
			
			// Track the input values for the count header.
			++nbrInputs;
		}
		
		// Must have at least two inputs.
		reportIf(nbrAddedInputs < 2);
		
		// Add the number of inputs to the commands for parsing at runtime.
		putInt(3, nbrInputs);
		
		// Now pad out to make the format fixed size.
		int maxNbr = getMaxInputValues();				
		// Pads every unused slot up to getMaxInputValues with a null number input, so with the
		// default of 16 the inputs always span slots 10 to 25. For example, 5 provided inputs of
		// which 2 fail verification give slot 3 = 5 and slots 10 to 14 connected, two of them as
		// null. Padding fills 15 to 25, and the three verified inputs are enough to pass the
		// two-input check.
		for (int i = nbrInputs; i < maxNbr;	++i)
		{
			connectOperand
			(	10 + i, 
				null, 
				TagCategory.CAT_NUMBER_IN
			);
		}		
	}
	
	/**
	 * Return the maximum number of input values supported.
	 * @return the number of inputs
	 */
	protected int getMaxInputValues()
	{
		return 16;
	}
}
