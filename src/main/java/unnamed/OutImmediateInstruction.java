/*
 * Compiles an OUTI coil. The base bit-output constructor registers it as OUTI, and the instruction
 * is cast to AdcInst_OUTI for its output operand. The enable expression goes to slot 1 and the
 * output to slot 2. There is no one-shot branch, so these slots never shift.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_OUTI;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the object that knows how to compile an outi instruction in a program.
 * @see AdcInst_OUTI
 *
 */
 public class OutImmediateInstruction extends BitOutputInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param inst The instruction being compiled
	 * @param enableInput The boolean input expression for enabling the out
	 */
	public OutImmediateInstruction ( PlcProgramCompiler context, AdcInstruction inst, AbstractOperand enableInput ) {

		// Callers must pass an AdcInst_OUTI; the cast after this call fails for any other type.
		super ( context, "OUTI", inst, enableInput );
		
		//First get the actual instruction
		AdcInst_OUTI outi = (AdcInst_OUTI)inst;

		//Connect the enable operand
		connect (1, enableInput, TagCategory.CAT_BOOLEAN_IN );

		//Connect the output operand
		connectOutputLoaded (2, outi.getOperand(), TagCategory.CAT_BOOLEAN_OUT );
	}
 }
