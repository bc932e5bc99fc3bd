/*
 * Reuses GetArrayElemInstruction's four-part emit and listing under the name "GETADDRARYELEM",
 * through the qualifier constructor.
 */
package unnamed;

/**
 * Implements the GetAddrArrayElem instruction.
 * 
 */
public class GetAddrArrayElemInstruction extends GetArrayElemInstruction {

    /**
     * Construct a {@code GetAddrArrayElem} node to implement the instruction.
     */
    public GetAddrArrayElemInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        super(compilation, "GETADDRARYELEM", input, source, size, length);
    }
}
