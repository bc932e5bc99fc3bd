/*
 * Operand leaf holding either a numeric literal or a tag name, together with the operand value
 * bound to it. The constructor derives a key from the token and reuses any value the instruction
 * already holds under that key, creating and storing one only on first use.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

public class MathOperandLeaf extends MathNode {
    private String token;
    private Object key;

    public MathOperandLeaf(String newToken, MathInstruction newContext) {
        // Priority 11 is the highest used by the nodes here.
        super(11, newContext);

        token = newToken;

        AdcDataOperand dataOperand = null;
        Number numberOrNull = parseNumber(newToken);
        if (numberOrNull == null) {
            AdcInst_MATH inst = (AdcInst_MATH) newContext.getInstruction();

            // A non-numeric token must name a tag of the math instruction; a missing operand or
            // non-tag data is reported.
            if (inst.isTagName(newToken)) {
                dataOperand = inst.getDataOperand(newToken);
                if ((dataOperand == null) || !(dataOperand.getData() instanceof AdcAbstractTag)) {
                    newContext.getContext().addErrorCode(CompilerException.ErrorCode.MATH_INVAL_CELL, newToken);
                } else {
                    key = dataOperand.getData().getTagName();
                }
            } else {
                newContext.getContext().addErrorCode(CompilerException.ErrorCode.MATH_INVAL_TOKEN, newToken);
            }
        } else {
            // Literals are keyed on the parsed value's text, so 0x10 and 16 both key as 16 and
            // share one value, while 2.0 keys apart from 2.
            key = numberOrNull.toString();
        }

        if (key != null) {
            // Values are cached per key in the instruction, so repeated uses of a tag or literal
            // bind to one value.
            AbstractOperand value = newContext.getOperand(key);

            if (value == null) {
                if (numberOrNull != null) {
                    LiteralOperand fixedValue = new LiteralOperand(newContext.getContext(), new AdcConstTag(numberOrNull));
                    value = fixedValue;
                } else if (dataOperand != null) {
                    value = toValue(dataOperand);
                }

                if (value != null) {
                    newContext.putOperand(key, value);
                }
            }
            setValue(value);
        }
    }

    protected Object getKey() {
        return key;
    }

    /**
     * Returns a Float for PI, E and decimal text, an Integer for whole numbers,
     * RandomFunction.defaultSeed for RANDOM, or null when nothing parses; the names are matched
     * ignoring case.
     */
    public static Number parseNumber(String token) {
        if (token.equalsIgnoreCase("PI")) {
            return 3.1415927F;
        } else if (token.equalsIgnoreCase("E")) {
            return (float) Math.exp(1.0d);
        } else if (token.equalsIgnoreCase("RANDOM")) {
            return RandomFunction.defaultSeed;
        } else {
            try {
                // Binary text such as 0b101 is first rewritten as decimal, here 5.
                if (token.contains("0b") || token.contains("0B")) {
                    token = "" + Integer.parseInt(token.substring(2), 2);
                }
                // Integer.decode also accepts 0x or # hex and leading-zero octal, so 010 gives 8;
                // text it rejects, like 1.5 or 1e3, falls through to Float, giving 1.5 and 1000.0.
                return Integer.decode(token);
            } catch (Exception e) {
                try {
                    return Float.valueOf(token);
                } catch (Exception e2) {
                }
            }
        }

        return null;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String toString() {
        return token;
    }
}
