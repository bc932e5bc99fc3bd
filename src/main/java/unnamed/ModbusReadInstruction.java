/*
 * Sets up a Modbus read that polls automatically, with ModbusModuleSettings in normal mode; port
 * option 0 adds TCP settings, and any other value adds port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ModbusReadInstruction extends AutoPollInstruction {

	public ModbusReadInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MODBUS", instr, out, new ModbusModuleSettings(context, instr));
		getDevice().setNormalMode();
		final AdcInst_MRX mi = (AdcInst_MRX) getInstruction();
		if (mi.getPortOpt() == 0) {
			getDevice().addTcpSettings();
		} else {
			getDevice().addPortSettings();
		}			
		
	}

}
