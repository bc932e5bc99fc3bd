/*
 * Builds a NETMOD auto-poll instruction around a SetNetModInstruction made from the same model.
 * The device is put in normal mode, then gets TCP settings when the port option is 0 and port
 * settings for any other value.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class NetModuleInst extends AutoPollInstruction {
	
	public NetModuleInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "NETMOD", inst, inputEnable, new SetNetModInstruction(ctx, inst));
		
		getDevice().setNormalMode();

		// The port option is read by casting the stored instruction to AdcInst_RX, which throws
		// ClassCastException for any other type.
		if (((AdcInst_RX) getInstruction()).getPortOpt() == 0) {
		
			getDevice().addTcpSettings();
			
		} else {
			
			getDevice().addPortSettings();
			
		}
		
		
	}

}
