/*
 * Names a CopyNode "COPYSTRINGDATA" and passes the rung input, source and length straight through;
 * all behaviour comes from CopyNode.
 */
package unnamed;

/**
 * Implements the CopyStringData instruction.
 * 
 */

public class CopyStringDataInstruction extends CopyNode {

    /**
     * Construct a {@code CopyStringData} node to implement the instruction.
     */
    public CopyStringDataInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final AbstractOperand source, final AbstractOperand length) {
        super(compilation, "COPYSTRINGDATA", input, source, length);
    }
}
