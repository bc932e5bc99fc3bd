/*
 * Encodes a PID instruction. It creates the PidConfig, registers it as a separate compiler
 * statement and attaches it here, then writes the scan, the enable and the config's command id, so
 * the instruction refers to that config.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Encodes the PID instruction.
 */
public class PidInstruction extends PortInstruction
{
	/** Create a new PID instruction.
	 *	@param compiler the top level compiler
	 *	@param instruction AdcInstruction
	 *	@param enable boolean condition for enabling the instruction
	 */
	public PidInstruction
	(	PlcProgramCompiler compiler,
		AdcInstruction instruction,
		AbstractOperand enable
	)
	{
		super(compiler, "PID", instruction, enable);
		
		// Report error if PID is not allowed.
		if (!compiler.isPidAllowed())
		{
			// This only records PID_NOT_ALLOWED; construction continues, so the rest of the
			// instruction is still checked.
			compiler.addErrorCode
				(CompilerException.ErrorCode.PID_NOT_ALLOWED);
		}
		
		// Create the PID config data.
		PidConfig cfg = new PidConfig(compiler, (AdcInst_PID)instruction);
		
		// Add that config as a statement.
		compiler.addStatement(cfg);
		
		// And attach that statement also to this instruction.
		absorb(cfg);		
		
		// Main instruction.
		addScanL256(1);
		connect(2, enable, TagCategory.CAT_BOOLEAN_IN);
		putInt(4, cfg.getCmdId());	
	}
}
