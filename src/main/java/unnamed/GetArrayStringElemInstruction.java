/*
 * Reuses GetArrayElemInstruction under the name "GETARYSTRELEM". It accepts only an
 * IndirectArrayOperand as source, which the super constructor receives as an ArrayElementOperand.
 */
package unnamed;

/**
 * Implements the GetArrayStringElem instruction.
 * 
 */
public class GetArrayStringElemInstruction extends GetArrayElemInstruction {

    /**
     * Construct a {@code GetArrayStringElem} node to implement the instruction.
     */
    public GetArrayStringElemInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final IndirectArrayOperand source, final int size, final int length) {
        super(compilation, "GETARYSTRELEM", input, source, size, length);
    }
}
