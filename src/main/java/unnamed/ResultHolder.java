/*
 * Holds a second target operand that subclasses read through getTarget2.
 */
package unnamed;

public abstract class ResultHolder extends RungNode {
    private AbstractOperand target2;

    protected ResultHolder(PlcProgramCompiler compilation, String name, AbstractOperand target2) {
        super(compilation, name);
        this.target2 = target2;
    }

    public AbstractOperand getTarget2() { return target2; }
}
