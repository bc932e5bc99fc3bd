/*
 * Declares the INITNETMOD instruction as a CounterInstruction that only passes its name to the
 * base class.
 */
package unnamed;

//******************************************************************************
//* INITNETMOD
//******************************************************************************
public class InitNetModuleInstruction extends CounterInstruction
{
	public InitNetModuleInstruction(PlcProgramCompiler ctxt)
	{
		super(ctxt, "INITNETMOD");		
	}
}
