/*
 * Declares the INITMOD instruction as a CounterInstruction that only passes its name to the base
 * class.
 */
package unnamed;

//******************************************************************************
//* INITMOD
//******************************************************************************
public class InitModuleInstruction extends CounterInstruction
{
	public InitModuleInstruction(PlcProgramCompiler ctxt)
	{
		super(ctxt, "INITMOD");
	}
}
