/*
 * Encodes RFCT, the return from a subtask. It records an error when compiled in a root compiler,
 * outside the project model or inside a loop, and connects the enable to slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Represent the return from the subtask.
 */
public class RfctInstruction extends ReturnInstruction
{
	/** 
	 * Create a new RFCT instruction.
	 * @param compiler the top level compiler
	 * @param instruction AdcInstruction
	 * @param enable enable conditional for the instruction
	 */
	public RfctInstruction
	(	PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand enable
	)
	{
		super(compiler, "RFCT", instruction, enable);
		
		// Not allowed in a root compiler or outside the project model.
		if (compiler.isRoot() || (compiler.getModel() != compiler.getProject()))
		{
			compiler.addErrorCode
			(	CompilerException.ErrorCode.RFCT_NOT_ALLOWED);
		}
		
		// Can't leave a loop.
		if (compiler.getHelperFactory().hasOpenLoop())
		{
			compiler.addErrorCode
			(	CompilerException.ErrorCode.RFCT_NOT_ALLOWED_IN_LOOP);			
		}
		
		// Errors do not stop construction, so the enable is connected in every case.
		connect(1, enable, TagCategory.CAT_BOOLEAN_IN);
	}
}
