/*
 * Base for high-speed output port instructions: it checks that high-speed output is allowed,
 * validates the named module, then binds slot 1 to a scan block and slot 2 to the boolean input.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public abstract class HsOutputInstruction extends PortInstruction {

    public HsOutputInstruction(PlcProgramCompiler program, String name, AdcInstruction adcInstruction, AbstractOperand input) {
        super(program, name, adcInstruction, input);

        if (!program.isHighSpeedIoAllowed()) {
            program.addErrorCode(CompilerException.ErrorCode.HSO_NOT_ALLOWED);
        }
        // Called from the constructor, so an override runs before subclass fields are initialized.
        validateModule(adcInstruction);

        addScanL256(1);
        connect(2, input, TagCategory.CAT_BOOLEAN_IN);
        onInstruction(adcInstruction);
    }

    /**
     * Hook run last in the constructor, after the common slots are written; empty by default.
     */
    protected void onInstruction(AdcInstruction adcInstruction) {
    }

    /**
     * Looks the module up with getHsModule, unlike the input base, which uses getHsiModule; a
     * missing module is not reported here, only one that is not an AdcHighSpeedIoModule.
     */
    protected void validateModule(AdcInstruction adcInstruction) {
        String moduleName = ((HsModelIfc.HsModuleNameInstruction) adcInstruction).getModuleName();
        PlcProgramCompiler context = getContext();
        AdcHsModule module = context.getPlcConfig().getHsModule(moduleName);
        if (module != null) {
            if (!(module instanceof AdcHighSpeedIoModule)) {
                context.addErrorCode(CompilerException.ErrorCode.HS_INSTRUCTION_NOT_SUPPORTED, InstructionCatalog.Instruction.getInstruction(adcInstruction.getClass()).getName(), moduleName);
            }
        }
    }
}
