/*
 * Encodes the AFL FIFO load: rung input at 2, push/pop type at 6, a counter value at 7, element
 * count at 8, insert source at 9, remove target at 10, copy target and peek index at 11 and 12,
 * element-count output and full, empty and overflow bits at 13 to 16, and one-shot at 17. It also
 * keeps a buffer size that callers read through getFifoSize.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class FifoLoadInstruction extends PortInstruction    
{
    private int fifoSize;
    
    public FifoLoadInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand inputEnable)
    {
        // Supplies the default number, base-in and base-out categories.
        this(compiler, "AFL", instruction, inputEnable, TagCategory.CAT_NUMBER_1D, TagCategory.CAT_BASE_IN, TagCategory.CAT_BASE_OUT);
    }
    
    public FifoLoadInstruction(PlcProgramCompiler compiler, String instructionName, AdcInstruction instruction,
                               AbstractOperand inputEnable, TagCategory numner1D, TagCategory baseIn, TagCategory baseOut)
    {
        super(compiler, "AFL", instruction, inputEnable);
        
        AdcInst_AFL afl = (AdcInst_AFL) instruction;
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        putInt(6, afl.getPushPopType());
        
        int fifoElements = afl.getNumElements();
        // 8 per element plus 24, e.g. 10 elements give 104.
        fifoSize = (fifoElements * 8) + 24;
        putInt(8, fifoElements);
        connectOperandChecked(9, afl.getInsertDataFrom(), baseIn, true, new Object[0]);
        connectOutputOperandChecked(10, afl.getRemoveDataTo(), baseOut, true);
        // Copy target and peek index go together: if either is given, both are checked.
        boolean flag = afl.getPeekElementNum() != null || afl.getCopyDataTo() != null;
        connectOutputOperandChecked(11, afl.getCopyDataTo(), baseOut, flag);
        connectOperandChecked(12, afl.getPeekElementNum(), TagCategory.CAT_NUMBER_IN, flag, new Object[0]);
        connectOutputOperand(13, afl.getElementCount(), TagCategory.CAT_NUMBER_OUT);
        connectOutputOperand(14, afl.getBuffFullBit(), TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(15, afl.getBuffEmptyBit(), TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(16, afl.getBuffOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
        putInt(17, afl.getOneShot() ? 1 : 0);
        // Written last: takes the compiler's shared counter value and advances it, so each AFL
        // compiled through it gets a different value.
        putInt(7, compiler.getCounter().getAndIncrement());
    }
    
    public int getFifoSize()
    {
        return fifoSize;
    }
}
