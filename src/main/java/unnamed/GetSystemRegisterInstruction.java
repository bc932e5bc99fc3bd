/*
 * Builds a GSR poll instruction around a GsDriveCommand with the value 4. Disabled system access
 * records GSR_NOT_ALLOWED, but construction continues, and the target is connected as boolean
 * input in slot 2.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInstruction;
import static unnamed.TagCategory.*;
import unnamed.CompilerException.ErrorCode;

//***********************************************************************
//* GSR instruction
//***********************************************************************
public class GetSystemRegisterInstruction extends PollInstruction
{
	public GetSystemRegisterInstruction(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt,"GSR",inst,new GsDriveCommand(ctxt, (AdcInst_GSR)(inst)),4,target);		
		if (!ctxt.isSystemAccessEnabled())
			ctxt.addErrorCode(ErrorCode.GSR_NOT_ALLOWED);
		addScanL256(1);
		connect(2, target, CAT_BOOLEAN_IN);
		
	}	
}
