/*
 * A node holding an ordered list of child rung nodes, whose indexes it reports as its positive
 * usages. The constructors either build an "END" node or wrap a rung under a given qualifier. Only
 * the public no-instruction END constructor and the source-line constructor connect slot 1.
 * Children are appended through addChild and addChildren, and getChildren returns the list itself,
 * so callers share it.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

public class ChildListInstruction extends PortInstruction
{
    /**
     * Child rung nodes of this node.
     */
    private ArrayList<RungNode> children2 = new ArrayList<>();

    /**
     * Construct an {@code END} node with the default input operand.
     */
    public ChildListInstruction(final PlcProgramCompiler compilation) {
        // Passes fromEnd as true, so slot 1 is connected; with a null input this becomes the
        // compilation's default operand.
        this(compilation, "END", null, null, true);
    }

    /**
     * Construct an {@code END} node for an instruction.
     */
    public ChildListInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input)
    {
        // Passes fromEnd as false, so slot 1 is not connected here even though an input is given.
        this(compilation, "END", instruction, input, false);
    }

    /**
     * Construct an {@code END} node for a source line, connected to the default input operand.
     */
    public ChildListInstruction(final PlcProgramCompiler compilation, final int lineNumber, final String text)
    {
        // Goes through the generic source-line constructor and then connects slot 1 to the default
        // operand.
        this(compilation, "END", lineNumber, text);
        connect(1, compilation.getDefaultOperand(), TagCategory.CAT_BOOLEAN_IN);
    }

    /**
     * Generic root node constructor.
     */
    public ChildListInstruction(final PlcProgramCompiler compilation, final String qualifier, final int srcLine, final String text)
    {
        super(compilation, qualifier, srcLine, text);
    }

    /**
     * Construct a {@code ChildList} node to wrap a rung.
     */
    public ChildListInstruction(final PlcProgramCompiler compilation, final String qualifier, final AdcInstruction ins, final AbstractOperand input)
    {
        this(compilation, qualifier, ins, input, false);
    }

    /**
     * Construct a {@code ChildList} node to wrap a rung.
     */
    private ChildListInstruction(final PlcProgramCompiler compilation, final String qualifier, final AdcInstruction instruction, final AbstractOperand input, final boolean fromEnd) {

        super(compilation, qualifier, instruction, input);

        if(fromEnd) {

            // A null input falls back to the default operand, so slot 1 is never left null on this
            // path.
            final AbstractOperand condition = (input != null) ? input : getContext().getDefaultOperand();

            connect(1, condition, TagCategory.CAT_BOOLEAN_IN);
        }
    }

    /**
     * Add a child rung node.
     */
    public void addChild(final RungNode child) {
        children2.add(child);
    }

    /**
     * Add a collection of child rung nodes.
     */
    public void addChildren(final Collection<? extends RungNode> newChildren) {
        // addAll keeps the collection's iteration order and allows the same node to be added
        // twice.
        children2.addAll(newChildren);
    }

    /**
     * Get the list of children.
     * @return List of the children rung nodes.
     */
    public ArrayList<RungNode> getChildren() {
        // Returns the live list, so any change a caller makes alters this node's children.
        return children2;
    }

    /**
     * Returns the indexes of the child nodes.
     */
    @Override
    public Vector<Integer> positiveUsages(final List<RungLocation> locations) {

        // The locations argument is not used. The result holds one index per child in list order,
        // repeats included, and is empty when there are no children.
        return 
        children2
        .stream()
        .map(child -> {
        return child.getIndex();
        })
        .collect(Collectors.toCollection(Vector::new));
    }
}
