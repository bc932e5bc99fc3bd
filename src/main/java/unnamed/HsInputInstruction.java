/*
 * Base for high-speed input port instructions. It checks that the program allows high-speed I/O
 * and that the named module is an AdcHighSpeedIoModule, then binds slot 1 to a scan block and slot
 * 2 to the boolean input.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;

public abstract class HsInputInstruction extends PortInstruction {

    public HsInputInstruction(PlcProgramCompiler program, String name, AdcInstruction adcInstruction, AbstractOperand input) {
        super(program, name, adcInstruction, input);

        // The error is recorded, but construction continues.
        if (!program.isHighSpeedIoAllowed()) {
            program.addErrorCode(CompilerException.ErrorCode.HSI_NOT_ALLOWED);
        }

        // The instruction must implement HsModelIfc.HsModuleNameInstruction; an unknown module
        // name yields null and no error here.
        String moduleName = ((HsModelIfc.HsModuleNameInstruction) adcInstruction).getModuleName();
        PlcProgramCompiler context = getContext();
        AdcHsInputModule module = (AdcHsInputModule) context.getPlcConfig().getHsiModule(moduleName);
        if (module != null) {
            if (!(module instanceof AdcHighSpeedIoModule)) {
                context.addErrorCode(CompilerException.ErrorCode.HS_INSTRUCTION_NOT_SUPPORTED, InstructionCatalog.Instruction.getInstruction(adcInstruction.getClass()).getName(), moduleName);
            }
        }

        addScanL256(1);
        connect(2, input, TagCategory.CAT_BOOLEAN_IN);
    }
}
