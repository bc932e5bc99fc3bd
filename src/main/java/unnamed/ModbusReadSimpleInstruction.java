/*
 * Sets up a simple Modbus read that polls automatically: its ModbusModuleSettings device runs in
 * normal mode and always gets port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class ModbusReadSimpleInstruction extends AutoPollInstruction {

	public ModbusReadSimpleInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MODBUS", instr, out, new ModbusModuleSettings(context, instr));
		getDevice().setNormalMode();
		getDevice().addPortSettings();
	}

}
