/*
 * Names a CopyNode "COPYWORD" and passes the rung input, source and length through unchanged,
 * adding no behaviour.
 */
package unnamed;

/**
 * Implements the CopyWord instruction.
 * 
 */
public class CopyWordInstruction extends CopyNode {

    /**
     * Construct a copy word node for the CopyWord instruction.
     */
    public CopyWordInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final AbstractOperand source, final AbstractOperand length) {
        super(compilation, "COPYWORD", input, source, length);
    }
}
