/*
 * Builds the operand slots of the LCD instruction, which sends four string lines to a display. If
 * the CPU module does not support LCD, an error is recorded but the slots are still built. Slot 3
 * holds the destination: -1 for destination type 0, otherwise the named LCD module's group placed
 * in the top byte. Slots 4 to 7 hold the four lines.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModuleKey;

public class LcdInstruction extends PortInstruction {

    public LcdInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                          AbstractOperand transitionOpcode) {
        super(compiler, "LCD", instruction, transitionOpcode);
        if (!compiler.getPlcConfig().getCpuModule().supportsLcd()) {
            compiler.addErrorCode(CompilerException.ErrorCode.LCD_NOT_SUPPORTED);
        }
        // Send the assembly instruction code
        AdcInst_LCD lcdInstruction = (AdcInst_LCD) instruction;
        this.addScanL256(1);
        // Send the transitionOperand operand
        this.connect(2, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the LCD destination
        if (lcdInstruction.getDestLcdType() == 0) {
            this.putInt(3, -1);
        } else {
            String lcdName = lcdInstruction.getLcdName();
            // The project's LCD module directory maps the name to a module key, and the key's
            // group shifted left by 24 bits becomes slot 3; e.g. group 2 gives 0x02000000.
            AdcModuleKey lcdModuleName =
                LcdModuleDirectory.getInstance(compiler.getProject()).get(lcdName);
            // An unknown LCD name records LCD_NOT_FOUND with the name and leaves slot 3 unwritten,
            // while the line slots are still connected.
            if (lcdModuleName == null) {
                compiler.addErrorCode(CompilerException.ErrorCode.LCD_NOT_FOUND, lcdName);
            } else {
                // The module group goes in the top byte
                this.putInt(3, lcdModuleName.getGroup() << 24);
            }
        }
        // Send the operands
        this.connectOperand(4, lcdInstruction.getLine1(), TagCategory.CAT_STRING_IN);
        this.connectOperand(5, lcdInstruction.getLine2(), TagCategory.CAT_STRING_IN);
        this.connectOperand(6, lcdInstruction.getLine3(), TagCategory.CAT_STRING_IN);
        this.connectOperand(7, lcdInstruction.getLine4(), TagCategory.CAT_STRING_IN);
    }
}
