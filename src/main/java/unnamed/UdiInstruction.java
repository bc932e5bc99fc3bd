/*
 * Compiles a rung node whose instruction may sit inside a UDI definition. When it does, the node
 * name gets a "_UDI" suffix and two CopyParams blocks are built to carry parameter data between
 * the two compilation views. Subclasses report how many operands to allocate, with one count for
 * UDI definitions and one for normal use. Each connect and scan override calls the superclass and
 * then records the parameter index. getElement and getOverriddenTags later use those recorded
 * indexes to substitute variables from the UDI name map. Input copies are emitted and listed after
 * the data nodes, and output copies after the tag nodes.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.udi.Peripheral;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * A class to implement code compilation for a node instruction of a relay logic rung.
 *  
 */

public abstract class UdiInstruction extends PortInstruction {

    public UdiInstruction(final PlcProgramCompiler compilation, final String name, final AdcInstruction instruction, final AbstractOperand input, final boolean reportsInputs) {

        // The suffix is built inside the super call because no statement may run before it, so
        // every node for an instruction in a UDI definition carries "_UDI" in its name.
        super(compilation, name + (instruction.isInUdiDef() ? "_UDI" : ""), instruction, input);

        // udiDef and reportsInputs are assigned only after the super constructor returns, so any
        // connect or scan override it triggers sees both as false and records nothing.
        this.udiDef = instruction.isInUdiDef();

        if(udiDef) {
            // The two CopyParams differ only in the order of the two compilation arguments. Both
            // casts require the compilation to be an RllCompilation whenever the instruction is in
            // a UDI definition; otherwise a ClassCastException is thrown.
            udiInputs  = new CopyParams((RllCompilation) compilation, compilation,         this, input);
            udiOutputs = new CopyParams(compilation,         (RllCompilation) compilation, this, input);
        }

        this.reportsInputs = reportsInputs;

        // allocateOperands is a subclass override called from this constructor, so the subclass's
        // own field initializers have not run yet when it executes. A count of zero or less skips
        // allocation entirely.
        final int operandCount = udiDef ? udiOperandCount() : normalOperandCount();

        if(operandCount > 0) {
            allocateOperands(operandCount);
        }
    }

    protected abstract int normalOperandCount();
    protected abstract int udiOperandCount();

    protected abstract void allocateOperands(final int count);

    /**
     * Sets up connections for each parameter the given indexes from {@code peripheral}.
     * 
     * @param errorCode The error code to be added in case of a failure to prepare connections.
     * @param indexes The parameter indexes of the instruction that will get connections.
     */
    protected void addInputsFromPeripheral(final CompilerException.ErrorCode errorCode, final int ... indexes) {

        final PlcProgramCompiler compilation     = getContext();
        final UDIDeviceInstruction instruction   = (UDIDeviceInstruction)getInstruction();
        // A null peripheral here means the model has nothing matching the instruction.
        final Peripheral peripheral               = compilation.getModel().findPeripheral(instruction);

        final List<AbstractOperand> operands;

        // Either a missing peripheral or a null operand list adds errorCode with the device name
        // and connects nothing. The assignment inside the condition runs only when a peripheral
        // was found.
        if((peripheral == null) || ((operands = compilation.getAddressResolver().listOperands(peripheral)) == null)) {
            compilation.addErrorCode(errorCode, instruction.getDeviceName());
        } else {

            // Operands are used in list order, one per entry of indexes, so indexes {4, 6} get the
            // first and second operands. More indexes than operands makes iter.next() throw
            // NoSuchElementException.
            final Iterator<AbstractOperand> iter = operands.iterator();

            for(final int index : indexes) {
                
                final AbstractOperand operand = iter.next();
                final TagCategory category;

                // Map the operand's data type code to an input category
                switch(operand.getDataType()) {
                    case 1:
                        category = TagCategory.CAT_NUMBER_IN; break;

                    case 2:
                        category = TagCategory.CAT_BOOLEAN_IN; break;

                    case 8:
                        category = TagCategory.CAT_STRING_IN; break;

                    // Every data type code other than 1, 2 or 8 falls through to the integer input
                    // category, so an operand with code 8 at index 3 connects as CAT_STRING_IN and
                    // one with code 5 as CAT_INTEGER_IN.
                    default:
                        category = TagCategory.CAT_INTEGER_IN; break;
                }

                connect(index, operand, category);
            }
        }
    }
    
    @Override
    public void addScanL256(int index)
    {
        // The superclass runs first so that the element exists; the freshly set element is what
        // gets checked, and a null element records nothing.
        super.addScanL256(index);
        recordOverride(index, super.getElement(index));
    }

    @Override
    public void addScanStr(int index)
    {
        super.addScanStr(index);
        recordOverride(index, super.getElement(index));
    }

    @Override
    public void addScanStrLength(int paramPic, int index)
    {
        super.addScanStrLength(paramPic, index);
        // The index recorded is paramPic, not index, so the override is tracked at the parameter
        // slot that was passed first.
        recordOverride(paramPic, super.getElement(paramPic));
    }

    @Override
    public void connectOperandChecked(final int paramPic, final AdcDataOperand adxOperand, final TagCategory category, final boolean sourceable, final Object ... args) {
        super.connectOperandChecked(paramPic, adxOperand, category, sourceable, args);
        // This records on the model operand rather than the resulting element, so a null
        // adxOperand records nothing whatever the superclass connected.
        recordOverride(paramPic, adxOperand);
    }

    @Override
    public void connectOperand(int paramPic, final AdcDataOperand adxOperand, final TagCategory category) {
        super.connectOperand(paramPic, adxOperand, category);
        recordOverride(paramPic, adxOperand);
    }

    @Override
    public void connectOutputOperandChecked(final int paramPic, final AdcDataOperand adxOperand, final TagCategory category, final boolean sourceable, final Object ... args) {
        super.connectOutputOperandChecked(paramPic, adxOperand, category, sourceable, args);
        recordOverride(paramPic, adxOperand);
    }

    @Override
    public void connectOutputOperand(int paramPic, final AdcDataOperand adxOperand, final TagCategory category) {
        super.connectOutputOperand(paramPic, adxOperand, category);
        recordOverride(paramPic, adxOperand);
    }

    @Override
    public void connectOutput(int paramPic, final AbstractOperand operand, final TagCategory category) {
        super.connectOutput(paramPic, operand, category);
        recordOverride(paramPic, operand);
    }

    @Override
    protected AbstractOperand getElement(int paramPic) {

        // For a recorded index, the element's tag is looked up in the UDI name map and the mapped
        // variable is returned instead. Unrecorded indexes, and tags with no mapping, return the
        // superclass element unchanged.
        final AbstractOperand result = super.getElement(paramPic);

        if(overriddenIndexes.contains(paramPic)) {

            final VariableOperand mapping = ((RllCompilation)getContext()).getUdiNameMap().getAddressEntry(result.getTag());

            if(mapping != null) {
                return mapping;
            }
        }

        return result;
    }

    private void recordOverride(int index, final Object operand) {
        // Records only when all three hold. The TreeSet collapses repeated calls for one index and
        // keeps the indexes in ascending order.
        if(reportsInputs && (operand != null) && udiDef) {
            overriddenIndexes.add(index);
        }
    }

    /**
     * This method returns a list of all the {@code VariableOperand} instances representing tags in
     * the UDI result that are overridden in the node that represents the instruction.
     */
    public List<VariableOperand> getOverriddenTags() {
        // Inside the lambda, super.getElement reads the raw element and bypasses this class's
        // remapping. Results follow ascending index order, and indexes whose tag has no mapping
        // are dropped.
        return
            overriddenIndexes
            .stream()
            .map(i -> {
            return ((RllCompilation)getContext()).getUdiNameMap().getAddressEntry(super.getElement(i).getTag());
            })
            .filter(o -> {
            return o != null;
            })
            .toList();
    }

    @Override
    public void absorb(final RungNode node) {

        super.absorb(node);

        // Takes over the absorbed node's copy blocks and nulls them on that node, so it no longer
        // counts or emits them. If that node's blocks were null, this node's own blocks are
        // overwritten with null. Overridden indexes are not carried over.
        if(node instanceof UdiInstruction udiInstance) {
            udiInputs   = udiInstance.udiInputs;  udiInstance.udiInputs  = null;
            udiOutputs  = udiInstance.udiOutputs; udiInstance.udiOutputs = null;
        }
    }

    @Override
    public boolean hasDataNodes() {
        // Any node in a UDI definition reports data nodes even when the superclass has none.
        return super.hasDataNodes() || udiDef;
    }

    @Override
    public int countNodes()
    {
        // Sums the superclass count with both block sizes, skipping null blocks. For example, 5 +
        // 3 inputs + 2 outputs gives 10.
        return super.countNodes() +
               ((udiInputs  != null) ? udiInputs.getSize()  : 0) +
               ((udiOutputs != null) ? udiOutputs.getSize() : 0);
    }

    @Override
    public void emitDataNodes(CommandSequence out)
    {
        // The superclass data comes first and the input copies after it; appendDataNodes keeps the
        // same order for the listing.
        super.emitDataNodes(out);

        if(udiInputs != null) {
            udiInputs.emit(out);
        }
    }

    @Override
    public void emitTagNodes(final CommandSequence out) {

        // The output copies follow the superclass tag nodes; appendTagNodes mirrors this order in
        // text.
        super.emitTagNodes(out);

        if(udiOutputs != null) {
            udiOutputs.emit(out);
        }
    }

    @Override
    public void appendDataNodes(StringBuffer buffer) {

        super.appendDataNodes(buffer);

        if(udiInputs != null) {
            buffer.append(udiInputs.toString());
        }
    }

    @Override
    public void appendTagNodes(final StringBuffer buffer) {

        super.appendTagNodes(buffer);

        if(udiOutputs != null) {
            buffer.append(udiOutputs.toString());
        }
    }

    /**
     * Holds the parameter indexes whose elements are remapped through the UDI name map.
     */
    private TreeSet<Integer> overriddenIndexes = new TreeSet<>();
    private boolean          udiDef;
    private boolean          reportsInputs;
    /**
     * This node owns these blocks until absorb hands them to another node; they stay null outside
     * a UDI definition.
     */
    private CopyParams       udiInputs;
    private CopyParams       udiOutputs;
}
