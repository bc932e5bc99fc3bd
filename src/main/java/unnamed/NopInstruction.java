/*
 * A zero-size NOP node: getSize returns 0 and emit writes nothing, so it takes no space in the
 * code sequence but still appears by name in the listing.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This class implements a no-op instruction.
 * 
 */
public class NopInstruction extends PortInstruction {

    /**
     * {@code NoOp} node constructor.
     * 
     * @param compilation The compile object this context is used during.
     */
    public NopInstruction(PlcProgramCompiler compilation) {

        // The single-argument form passes a null instruction and a null input.
        this(compilation, null, null);
    }

    public NopInstruction(PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) 
    {
        super(compilation, "NOP", instruction, input);
        setFlagged(false);
    }

    @Override
    public int getSize()
    {
        // Matches emit, which adds no words.
        return 0;
    }

    @Override
    public void emit(final CommandSequence out)
    {
        // Nothing is emitted for a NOP.
    }

    @Override
    public String toString() {
        return getName() + '\n';
    }
}
