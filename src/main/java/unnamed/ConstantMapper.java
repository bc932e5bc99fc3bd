/*
 * Stage instruction with a constant operand and a shared table that maps constant values 0 to 5 to
 * the values to apply in their place. setConstant writes a value straight into the operand.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;
import java.util.Map;

public class ConstantMapper extends StageInstruction {

    // The key values are the original values, and the mapped values are the values to apply
    // instead.
    private static Map<Integer, Integer> valueMap = new HashMap<Integer, Integer>();
    // This is the constant referenced by this operand.
    private ConstOperand constant = new ConstOperand();

    static {
        // The table is the identity except for 3 and 4, which are swapped: 4 maps to 3 and 3 maps
        // to 4. A key outside 0 to 5 has no entry.
        valueMap.put(new Integer(0), new Integer(0));
        valueMap.put(new Integer(1), new Integer(1));
        valueMap.put(new Integer(2), new Integer(2));
        valueMap.put(new Integer(4), new Integer(3));
        valueMap.put(new Integer(3), new Integer(4));
        valueMap.put(new Integer(5), new Integer(5));
    }

    public ConstantMapper(PlcProgramCompiler compiler, String mnemonic,
                          AdcInstruction instruction) {
        super(compiler, mnemonic, instruction);
    }

    /**
     * The value is stored exactly as given, without looking it up in valueMap.
     */
    public void setConstant(int value) {
        this.constant.setConstValue(value);
    }
}
