/*
 * Sets up a simple Modbus write that polls automatically: its ModbusModuleSettings device runs in
 * special mode and always gets port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class ModbusWriteSimpleInstruction extends AutoPollInstruction {

	public ModbusWriteSimpleInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MODBUS", instr, out, new ModbusModuleSettings(context, instr));
		getDevice().setSpecialMode();
		getDevice().addPortSettings();
	}

}
