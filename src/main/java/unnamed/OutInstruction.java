/*
 * Compiles an OUT coil into a bit-output instruction. The base constructor registers it as OUT,
 * then the enable expression and the output operand are wired into numbered operand slots. A
 * one-shot OUT is renamed ONE, and its operands move up one slot because slot 1 is claimed first.
 * suffixNameIfBow runs last, so it acts on whichever name was set.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the object that knows how to compile an out instruction in a program.
 * @see AdcInst_OUT
 *
 */
 public class OutInstruction extends BitOutputInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param inst The instruction being compiled
	 * @param enableInput The boolean input expression for enabling the out
	 */
	public OutInstruction ( PlcProgramCompiler context, AdcInstruction inst, AbstractOperand enableInput ) {

		super ( context, "OUT", inst, enableInput );

		//First get the actual instruction
		AdcInst_OUT out = (AdcInst_OUT)inst;

		/* check if oneshot */
		if ( out.getOneShot() )
		{
			// The one-shot form compiles as a separate ONE instruction rather than as OUT.
			setName ( "ONE" );

			// Slot 1 is given to addScanL256 here, which is why enable and output sit at 2 and 3
			// instead of 1 and 2.
			addScanL256 ( 1 );
			
			//Connect the enable operand
			connect (2, enableInput, TagCategory.CAT_BOOLEAN_IN );

			//Connect the output operand
			connectOutputLoaded (3, out.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
		}
		else
		{
			//Connect the enable operand
			connect (1, enableInput, TagCategory.CAT_BOOLEAN_IN );

			//Connect the output operand
			connectOutputLoaded (2, out.getOperand(), TagCategory.CAT_BOOLEAN_OUT );
		}

		// Runs after setName, so it applies to the final ONE or OUT name.
		suffixNameIfBow();
	}
 }
