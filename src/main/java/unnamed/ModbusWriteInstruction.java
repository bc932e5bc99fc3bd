/*
 * Sets up a Modbus write that polls automatically, with ModbusModuleSettings in special mode; port
 * option 0 adds TCP settings, and any other value adds port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ModbusWriteInstruction extends AutoPollInstruction {

	public ModbusWriteInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MODBUS", instr, out, new ModbusModuleSettings(context, instr));
		getDevice().setSpecialMode();
		final AdcInst_MWX mi = (AdcInst_MWX) getInstruction();
		if (mi.getPortOpt() == 0) {
			getDevice().addTcpSettings();
		} else {
			getDevice().addPortSettings();
		}
	}

}
