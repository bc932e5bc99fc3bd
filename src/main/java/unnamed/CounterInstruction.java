/*
 * A two-word rung node that emits its label's number followed by the counter value. increment
 * raises the value, so emit writes whatever count has been reached at the moment it runs. toString
 * lists the name and that value.
 */
package unnamed;

public class CounterInstruction extends RungNode {

    private int counter = 0;

    public CounterInstruction(final PlcProgramCompiler compilation, final String label)
    {
        super(compilation, label);
        resetRungNumbers();
    }

    public void increment()
    {
        counter++;
    }

    @Override
    public int getSize()
    {
        // Matches the two addCode calls in emit.
        return 2;
    }

    @Override
    public void emit(final CommandSequence out)
    {
        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
        out.addCode(new Integer(counter));
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getName()).append("\t").append(counter).append("\n");
        return buffer.toString();
    }
}
