/*
 * Builds a MODBUS auto-poll instruction around ModbusModuleSettings and records DWX_NOT_ALLOWED on
 * non-legacy CPU modules. It then always forces the device into sequential mode and adds TCP
 * settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import unnamed.CompilerException.ErrorCode;

public class ModbusInstruction extends AutoPollInstruction
{
	public ModbusInstruction(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt,"MODBUS", inst,target,new ModbusModuleSettings(ctxt,inst));
		if (!ctxt.getPlcConfig().getCpuModule().isLegacy())
			ctxt.addErrorCode(ErrorCode.DWX_NOT_ALLOWED);
		//Let's force sequential mode.
		getDevice().setSequentialMode(1);
		//Add config for the server
		getDevice().addTcpSettings();
	}	
}
