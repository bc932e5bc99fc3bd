/*
 * Adds to a port instruction the loop name that FOR, BRK and NEXT take from their model
 * instructions, exposed by getLoopName.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class LoopNamedInstruction extends PortInstruction
{
	private String loopName;

	public LoopNamedInstruction
	(	PlcProgramCompiler compiler,
		String name,
		AdcInstruction instruction,
		String loopName,
		AbstractOperand enable
	)
	{
		super(compiler, name, instruction, enable);
		this.loopName = loopName;
	}
	
	public String getLoopName()
	{
		return loopName;
	}
}
