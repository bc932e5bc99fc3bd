/*
 * Builds a NETMOD auto-poll instruction that carries a new SETNETMOD setup for the same source,
 * puts the device in normal mode and then adds its port settings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class NetModEnableInstruction extends AutoPollInstruction {

    /**
     * Constructor.
     *
     * @param compiler    the program compiler
     * @param instruction the source instruction
     * @param device      the device
     */
    public NetModEnableInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand device) {
        super(compiler, "NETMOD", instruction, device, new SetNetModInstruction(compiler, instruction));
        // The mode is set before the port settings are added.
        getDevice().setNormalMode();
        getDevice().addPortSettings();

    }
}
