/*
 * Holds a second target operand that subclasses read through getTarget2.
 */
package unnamed;

public abstract class ResultHolder extends RungNode {
    private Operand2 target2;

    protected ResultHolder(PlcProgramCompiler compilation, String name, Operand2 target2) {
        super(compilation, name);
        this.target2 = target2;
    }

    public Operand2 getTarget2() { return target2; }
}
