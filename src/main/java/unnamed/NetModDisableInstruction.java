/*
 * Builds the same NETMOD auto-poll and SETNETMOD pair as the enable variant, but puts the device
 * in special mode before adding its port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class NetModDisableInstruction extends AutoPollInstruction {

    /**
     * Constructor.
     *
     * @param compiler    the program compiler
     * @param instruction the source instruction
     * @param device      the device
     */
    public NetModDisableInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand device) {
        super(compiler, "NETMOD", instruction, device, new SetNetModInstruction(compiler, instruction));
        // Special mode is the only difference from NetModEnableInstruction, and it is set before
        // the port settings are added.
        getDevice().setSpecialMode();
        getDevice().addPortSettings();
    }
}
