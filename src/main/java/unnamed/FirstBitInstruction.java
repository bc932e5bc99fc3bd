/*
 * Encodes FIRSTB: rung input at 2, first-bit type at 3, eight candidate boolean inputs at 4 to 11,
 * and the detected bit and bit number outputs at 12 and 13.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FIRSTB;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class FirstBitInstruction extends PortInstruction {
    public FirstBitInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"FIRSTB",instruction,inputEnable);
        
        AdcInst_FIRSTB firstbitinstruction = (AdcInst_FIRSTB)instruction;
        Vector bits = firstbitinstruction.getAllBits();
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        putInt(3, firstbitinstruction.getFirstBitType());
        
        int resolvedCount = 0;
        // Reads exactly eight entries, so getAllBits must hold at least eight. Every slot is
        // connected, including inputs that resolve to null.
        for (int k = 0; k < 8; k++) {
            AdcDataOperand bit = firstbitinstruction.validateOperandState(
                (AdcDataOperand) bits.get(k), true);
            if (bit != null) {
                resolvedCount ++ ;
            }
            connectOperand(k + 4, bit,TagCategory.CAT_BOOLEAN_IN);
        }

        // An error is flagged when fewer than two of the eight inputs resolve.
        reportIf(resolvedCount < 2);
        connectOutputOperandChecked(12, firstbitinstruction.getFirstDetected(),TagCategory.CAT_BOOLEAN_OUT, true);
        connectOutputOperandChecked(13, firstbitinstruction.getFirstNumber(),TagCategory.CAT_NUMBER_OUT, true);   
    }
}
