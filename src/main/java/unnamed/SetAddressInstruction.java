/*
 * Four-word SETADDR node: the label number followed by the low, middle and high address parts. The
 * parts are given through the three setters before emit and stay 0 if never set. They are stored
 * as long but cast to int when emitted, while toString prints the full long values.
 */
package unnamed;

/**
 * This class implements a SetAddr instruction. This class is responsible for setting up
 * and acting on the information in the SetAddr instruction.
 * 
 */

public class SetAddressInstruction extends RungNode {

    /**
     * {@code SetAddress} node constructor.
     *
     * @param compilation The compile object this context is used during.
     */
    public SetAddressInstruction(PlcProgramCompiler compilation) {
        super(compilation, "SETADDR");
    }


    /**
     * Sets the low part of the address.
     *
     * @param lowSet  The value to set.
     */
    public void setAddressLow(long lowSet) {
        addressLow = lowSet;
    }

    /**
     * Sets the middle part of the address.
     * 
     * @param midSet  The value to set.
     */
    public void setAddressMid(long midSet) {
        addressMid = midSet;
    }

    /**
     * Sets the high part of the address.
     * 
     * @param highSet  The value to set.
     */
    public void setAddressHigh(long highSet) {
        addressHigh = highSet;
    }


    @Override
    public int getSize() {
        // Matches the four addCode calls: the label word and the three address parts.
        return 4;
    }

    @Override
    public void emit(CommandSequence out) {
        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
        // The (int) casts keep only the low 32 bits. For example, a low part of 4294967301 emits
        // as 5 but is listed as 4294967301.
        out.addCode(new Integer((int)addressLow));
        out.addCode(new Integer((int)addressMid));
        out.addCode(new Integer((int)addressHigh));
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(getName());

        buffer.append('\t');
        buffer.append(addressLow).append(",      ");
        buffer.append(addressMid).append(",      ");
        buffer.append(addressHigh).append('\n');
        return buffer.toString();
    }

    private long addressLow;
    private long addressMid;
    private long addressHigh;
}
