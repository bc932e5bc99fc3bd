/*
 * Encodes a WHSO instruction for a high-speed module looked up by name. Slot 3 holds a module kind
 * flag, slot 4 its command id and slot 5 its packed location, and slots 6 to 9 take four boolean
 * input operands for output states; a missing module leaves 3 to 5 unwritten.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

public class WhsoInstruction extends HsOutputInstruction
{
	public WhsoInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand acOperand)
	{
		super(compiler, "WHSO", instruction, acOperand);

		AdcInst_WHSO waitInst = (AdcInst_WHSO)instruction;
		
		AdcPlc sys = getContext().getPlcConfig();
		
		String moduleName = waitInst.getModuleName();
		AdcHsModule hsModule = sys.getHsModule(moduleName);
		if (hsModule != null)
		{
			// The flag is 0 when the module is an AdcHsOutputModule and 1 for any other high-speed
			// module.
			putInt
			(3,
				(hsModule instanceof AdcHsOutputModule)
					? 0
					: 1
			);
			putInt(4,  hsModule.getCmdId());

			// Combine three values of module position (rack, group, and slot)
			// into a single 'location' value.
			int loc[] = sys.getHsModuleLocation(hsModule);
			// Uses the same packing as VMOVE: {1, 2, 3} gives (1<<8)|(2<<4)|3 = 291.
			putInt(5, (loc[0]<<8)|(loc[1]<<4)|loc[2]);
		}
		else
		{
			compiler.addErrorCode(CompilerException.ErrorCode.HS_MODULE_NOT_FOUND, moduleName);			
		}

		connectOperandChecked(6, waitInst.getOutputState1(), TagCategory.CAT_BOOLEAN_IN, false);
		connectOperandChecked(7, waitInst.getOutputState2(), TagCategory.CAT_BOOLEAN_IN, false);			
		connectOperandChecked(8, waitInst.getOutputState3(), TagCategory.CAT_BOOLEAN_IN, false);
		connectOperandChecked(9, waitInst.getOutputState4(), TagCategory.CAT_BOOLEAN_IN, false);
	}
}
