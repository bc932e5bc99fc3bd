/*
 * Builds a MALLOC command that writes its command id to slot 1 and the requested byte size to slot
 * 2. It then allocates a scanned string of that same size in slot 3, so the size given to the
 * command and the string length always match.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

//******************************************************************************
//* Memory Allocation Special Instruction generator for MALLOC using strings
//******************************************************************************
public class MallocInstruction extends CommandInstruction 
{
	//*****************************************************************
	//* Constructor
	//*****************************************************************
	public MallocInstruction(PlcProgramCompiler ctxt, AdcInstruction target, int sizeInBytesParam)
	{
		super(ctxt, "MALLOC", target);
		putInt(1, getCmdId());
		//Store the size (required by the command)
		putInt(2, sizeInBytesParam);
		//Allocate the string
		addScanStrLength(3, sizeInBytesParam);		
	}	

	//*****************************************************************
	//* Base class overrrides
	//*****************************************************************
	@Override
	public CounterInstruction getCounter()
	{
		// No counter is supplied for MALLOC, so callers always receive null here.
		return null;
	}
}
