/*
 * Encodes a WAMO instruction: it resolves the named motion module for its type and command id in
 * slots 3 and 4, stores the channel number in slot 5, and connects three boolean input operands
 * for the output states to slots 6 to 8.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

public class WamoInstruction extends HsOutputInstruction
{
	public WamoInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand acOperand)
	{
		super(compiler, "WAMO", instruction, acOperand);

		AdcInst_WAMO waitInst = (AdcInst_WAMO)instruction;

		AdcPlc sys = getContext().getPlcConfig();

		String moduleName = waitInst.getModuleName();
		HsNamedModuleDictionaryIfc motionModule = sys.getMotionOutputModule(moduleName);
		if (motionModule != null)
		{
			putInt(3,  motionModule.getHsType());
			putInt(4,  motionModule.getCmdId());
		}
		else
		{
			// A missing module here is reported as AMC_MODULE_NOT_FOUND, slots 3 and 4 stay
			// unwritten, and construction continues.
			compiler.addErrorCode(CompilerException.ErrorCode.AMC_MODULE_NOT_FOUND, moduleName);			
		}
		
		// Channel itself can obviously be zero
		String ch = ""+waitInst.getChannelNbr();
		
		// Check for an invalid channel.
		if (ch == null || ch.length() == 0)
		{
			compiler.addErrorCode(CompilerException.ErrorCode.INVAL_CONST, ch);
		}
		// Integer.parseInt throws NumberFormatException if the channel text is not a plain
		// integer.
		putInt(5, Integer.parseInt(""+waitInst.getChannelNbr()));
		
		connectOperandChecked(6, waitInst.getOutputState1(), TagCategory.CAT_BOOLEAN_IN, false);
		connectOperandChecked(7, waitInst.getOutputState2(), TagCategory.CAT_BOOLEAN_IN, false);			
		connectOperandChecked(8, waitInst.getOutputState3(), TagCategory.CAT_BOOLEAN_IN, false);
	}
}
