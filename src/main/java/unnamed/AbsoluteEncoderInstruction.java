/*
 * Encodes ABSENC: rung input at 1, a code for the encoder type at 2, the encoder count at 3,
 * twelve boolean input bits at 4 to 15 and the numeric output at 16.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class AbsoluteEncoderInstruction extends PortInstruction {
    /**
     * Maps the encoder type index to its code: type 0 gives 1 and type 1 gives 0; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int[] encoderTypeCodes = new int[2];
    public AbsoluteEncoderInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"ABSENC",instruction,inputEnable);
        AdcInst_ABSENC absenc = (AdcInst_ABSENC)instruction;
        connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        putInt(2, encoderTypeCodes[absenc.getEncoderType()]);
        
        int encoderCounts = absenc.getEncoderCounts();
        int bitCounts = AdcInst_ABSENC.getBitCounts(encoderCounts);
        putInt(3, encoderCounts);
        
        Vector vector = absenc.getInputValues();
        int size = vector.size();
        // All twelve slots are always written. Inputs at or past bitCounts, or past the end of the
        // input list, become null and unchecked; with bitCounts 8, slots 4 to 11 are checked and
        // 12 to 15 left empty.
        for (int i = 0; i < 12; i++) {
            Object obj = i >= size ? null : vector.get(i);
            if (i >= bitCounts) {
                obj = null;
            }
            
            connectOperandChecked(i + 4, (AdcDataOperand)obj,TagCategory.CAT_BOOLEAN_IN,
                                  i < bitCounts, new Object[0]);
        }
        
        
        connectOutputOperandChecked(16, absenc.getOutput(),TagCategory.CAT_NUMBER_OUT, true);
    }
    
    static {
        
        encoderTypeCodes[1] = 0x0;
        encoderTypeCodes[0] = 0x1;
        
    }
    
}
