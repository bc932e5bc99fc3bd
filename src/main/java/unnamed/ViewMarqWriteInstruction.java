/*
 * Compiles VMW, which writes values to the named variables of a ViewMarq display through an ASCII
 * serial port. Slot 1 holds the byte length of the node, since the number of entries varies. From
 * slot 2 come the enable input, the port (which must be ASCII), the node address and the number of
 * entries, then the variable names as string constants, then their values, then the complete and
 * error bits. Entries whose value or variable name is missing are left out.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.List;

public class ViewMarqWriteInstruction extends PortInstruction {

	public ViewMarqWriteInstruction(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {

		super(ctx, "VMW", inst, inputEnable);

		AdcInst_VMW vmw = (AdcInst_VMW) inst;
		int p = 2;

		connect(p++, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		putPortTyped(p++, vmw.getPortName(), 1);
		putInt(p++, vmw.getNodeAddress());

		List<String> names = new ArrayList<>();
		List<AdcDataOperand> values = new ArrayList<>();
		for (int i = 0; i < vmw.getValues().size() && i < vmw.getVariableNames().size(); i++) {
			AdcDataOperand value = inst.validateOperandState(vmw.getValues().get(i), true);
			String name = vmw.getVariableNames().get(i);
			if (value != null && name != null && !name.isEmpty()) {
				names.add(name);
				values.add(value);
			}
		}
		// A write without entries is reported.
		reportIf(values.isEmpty());
		putInt(p++, values.size());
		for (String name : names)
			putString(p++, name);
		for (AdcDataOperand value : values)
			connectOperand(p++, value, TagCategory.CAT_ANY_IN);

		putOperands(new AdcDataOperand[] { vmw.getCompleteBit(), vmw.getErrorBit() }, p++, p++);

		putInt(1, (p - 1) * 4);
	}
}
