/*
 * Compiles ACRB, which clears a port's buffer. Slot 1 gets addScanL256, slot 2 the enable input
 * and slot 3 the port name, added by putPortTyped with type 1. The instruction is cast to
 * AdcInst_ACRB only to read that port name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACRB;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the instruction that can clear the buffer of a port.
 * @see AdcInst_ACRB
 */
 public class AcrbInstruction extends PortInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param inst The instruction being compiled
	 * @param enableInput The boolean input expression for enabling the block
	 */
	public AcrbInstruction ( PlcProgramCompiler context, AdcInstruction inst,  AbstractOperand enableInput ) {

		super ( context, "ACRB", inst, enableInput );

		//First get the actual instruction
		AdcInst_ACRB acrb = (AdcInst_ACRB)inst;

		// Claims slot 1, which is why the enable input starts at 2.
		addScanL256 ( 1 );
		//Connect the enable operand
		connect ( 2, enableInput, TagCategory.CAT_BOOLEAN_IN );

		// Create the port string
		putPortTyped ( 3, acrb.getPortName(), 1 );

	}
 }
