/*
 * A three-word node that emits its label number, the stored int value and then the target from
 * getTarget2. toString lists the value and target in the same order.
 */
package unnamed;

public
class ValueInstruction extends ResultHolder {

    public ValueInstruction(final PlcProgramCompiler compilation, final String name, final int value, final AbstractOperand target) {
        super(compilation, name, target);
        this.value = value;
    }

    /**
     * @return 3 (one for opcode, one for value target pic, one for value (signed integer))
     */
    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public void emit(final CommandSequence out) {

        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
        out.addCode(new Integer(value));
        // The target is written after the value word, both here and in toString.
        getTarget2().writeTo(out);
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer(getName());
        buffer.append('\t');
        buffer.append(value).append(",      ");
        buffer.append(getTarget2().toString()).append('\n');
        return buffer.toString();
    }

    private int value;
}
