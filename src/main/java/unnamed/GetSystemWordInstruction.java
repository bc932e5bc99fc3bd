/*
 * Builds a GSW poll instruction around a SetWordConfig with the value 6. Disabled system access
 * records GSW_NOT_ALLOWED, but construction continues, with slot 1 set up by addScanL256 and the
 * target in slot 2.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;
import static unnamed.TagCategory.*;
import unnamed.CompilerException.ErrorCode;

//***********************************************************************
//* GSW Get System Word Info
//***********************************************************************
public class GetSystemWordInstruction extends PollInstruction
{
	public GetSystemWordInstruction(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt, "GSW", inst, new SetWordConfig(ctxt, (AdcInst_GSW)(inst)), 6, target);
		if (!ctxt.isSystemAccessEnabled())
			ctxt.addErrorCode(ErrorCode.GSW_NOT_ALLOWED);
		addScanL256(1);
		//Connect the target to input slot
		connect(2, target, CAT_BOOLEAN_IN);
	}
}
