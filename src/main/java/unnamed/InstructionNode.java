/*
 * Builds one compiled instruction of a rung. Callers fill numbered operand slots with constants,
 * tags, scan operands and wired inputs or outputs, and emit writes the opcode followed by every
 * slot in ascending index order. Every put and connect method ends in the shared elements map.
 * Connected inputs, outputs and results are also kept in maps of their own, and results feed
 * getTargets. Bit-addressed operands are also gathered into one stub operand per 32-bit word.
 * Child instructions take rung inputs from this node's rungs through fillRungs and are emitted
 * right after its own elements, so getSize must count exactly what emit writes.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is a Superclass for other types of instruction
 * nodes.  It defines methods common to some of those types of data
 * nodes.
 *
 */
public abstract class InstructionNode extends RungNode {

    /**
     * Source instruction. May be null, which skips the structure check in the constructor, but
     * fillRungs reads its rung count and so needs it set.
     */
    private AdcInstruction instruction = null;

    /**
     * Bit stubs keyed by word number. Bit n of a bit array lives in stub n / 32 at position n %
     * 32. Stubs are created lazily and reused for later bits of the same word.
     */
    private HashMap<Integer, BitFieldOperand> stubs = new HashMap<Integer, BitFieldOperand>();

    /**
     * Slots whose operands count as this node's results. They are filled only by connect calls
     * with output true and are returned by getTargets in index order.
     */
    private TreeMap<Integer,AbstractOperand> results = new TreeMap<Integer, AbstractOperand>();
    private TreeMap<Integer,AbstractOperand> inputs =  new TreeMap<Integer, AbstractOperand>();
    private TreeMap<Integer,AbstractOperand> outputs = new TreeMap<Integer, AbstractOperand>();
    /**
     * Every operand slot of the instruction, keyed by index. Its TreeMap ordering fixes the emit
     * and toString order, and a second put on the same index replaces the earlier operand.
     */
    private TreeMap<Integer,AbstractOperand> elements =  new TreeMap<Integer, AbstractOperand>();

    /**
     * Nested instructions added by addChildren. They are counted by getSize and emitted after this
     * node's own elements.
     */
    private List<InstructionNode> children = new ArrayList<InstructionNode>();

    /**
     * Operands already wired as rung inputs. Its size tells fillRungs how many rung slots are
     * taken, and addChildren hands this same list to each child.
     */
    private List<AbstractOperand> rungs = new ArrayList<AbstractOperand>();

    public InstructionNode(
        final PlcProgramCompiler context,
        final String name,
        AdcInstruction instruction
    ) {
        super(context, name);

        setInstruction(instruction);

        // A structure-based instruction whose structure name or tag is missing gets a NULL_TAG
        // error, but construction still completes.
        if (instruction != null) {
            if (instruction.isUsingStructure()) {
                AdcDataOperand oper = instruction.getStructureName();
                if (oper == null || oper.getTag() == null) {
                    context.addErrorCode(
                        CompilerException.ErrorCode.NULL_TAG,
                        "structure entry", new Integer(1)
                    );
                }
            }
        }
    }

    InstructionNode(
        final PlcProgramCompiler context,
        final String name, int instructionId, String instructionName
    ) {
        super(context, name, instructionId, instructionName);
    }

    public void setInstruction(AdcInstruction instr)    { instruction = instr; }
    public AdcInstruction getInstruction()              { return instruction; }

    @Override
    public Collection<AbstractOperand> getTargets() {
        return results.values();
    }

    /**
     * Stubs reached by bit number are created with offset 0 and no address map.
     */
    private BitFieldOperand stubAt(int key) {
        return getOrCreateStub(key, 0, null);
    }
    
    /**
     * The offset and address map are used only when the stub for this key is first created. A
     * later call with the same key returns the existing stub unchanged.
     */
    private BitFieldOperand getOrCreateStub(int key, int addrOffset, Map<Integer, String> indexedAddresses) {
        Integer keyI = key;
        BitFieldOperand stub = stubs.get(keyI);

        if (stub == null) {
            stub = new BitFieldOperand(getContext(), addrOffset, indexedAddresses);
            stubs.put(keyI, stub);
        }
        
        return stub;
    }

    /**
     * The address offset is used as the stub key, and the stub itself is created with offset 0
     * before being placed at the index.
     */
    public void putMappedStub(int index, int addrOffset, Map<Integer, String> indexedAddresses) {
        putStubAt(index, addrOffset, 0, indexedAddresses);
    }

    public void putStubAt(int index, int key, int addrOffset, Map<Integer, String> indexedAddresses) {
        BitFieldOperand stub = getOrCreateStub(key, addrOffset, indexedAddresses);
    	elements.put(index, stub);
    }

    /**
     * Adds an SCANL256 entry to the instruction for the specified index.
     * Use this method to put an SCANL256 element into the elements list
     * for the single <code>index</code> entry.
     */
    public void addScanL256(int index) {
        addScanOp(index, "SCANL256");
    }

    /**
     * Adds an SCANSTR entry to the instruction for the specified index.
     * Use this method to put an SCANSTR element into the elements list
     * for the single <code>index</code> entry.
     */
    public void addScanStr(int index) {
        // The scan operand is sized with the fixed arguments 256 and 1.
        addScanOp(index, "SCANSTR").setArraySize(256, 1);
    }


    /**
     * Adds an SCANSTR entry to the instruction for the specified index
     * when needed, otherwise assigns a value of 0 to the index.
     *
     * wMaxLen is the SCANSTR length limit, we always use DINT-ASCII = 1 for now
     *
     * @param index     The index of the instruction operand.
     * @param wMaxLen   SCANSTR length limit, if 0 no scan string instruction is inserted.
     */
    public void  addScanStrLength(int index, int wMaxLen)
    {
        // With wMaxLen 80 the slot gets a SCANSTR operand sized (80, 1). With 0 or a negative
        // value the slot gets the integer constant 0.
        if (wMaxLen > 0)
        {
            addScanOp(index, "SCANSTR").setArraySize(wMaxLen,1);
        }
        else
        {
            // No scanner needed
            putInt(index, 0);
        }
    }

    /**
     * Adds an SCANL256 or SCANSTR entry to the instruction for the
     * specified index. Use this method to put a SCANL256 or a SCANSTR
     * element into the elements list for the single <code>index</code>
     * entry.
     *
     * @param index     The index of the instruction operand.
     * @param sScanName Specifies that this operation should be a call
     *        to SCANL256 or a call to SCANSTR.  The possible values are 
     *        <code>"SCANL256"</code> and <code>"SCANSTR"</code>.  Null
     *        values are NOT allowed.
     * @return new scan operand
     */
    private AbstractOperand addScanOp(int index, String sScanName)
    {
        VariableOperand varScanOp;

        // The operand is built from this node's instruction and the slot index, placed at that
        // index, and returned so callers can size it.
        varScanOp = new VariableOperand(getContext(), getInstruction(), index, sScanName);
        putElement(index, varScanOp);

        return varScanOp;
    }

    /**
     * Adds an SCANL256 entry to the instruction for the specified
     * source AdcDataOperand entry.
     * @param index     Unique integer that identifies where to place the
     *                  operand in the instruction.
     * @param src_data  data tag added as source/second parameter for SCANL256.
     */
    public void addSourceOperand(int index, AdcDataOperand src_data)
    {
        addTaggedOperand(index, src_data, "SCANL256");
    }

    private AbstractOperand addTaggedOperand(int index, AdcDataOperand src_data, String nameSuffix)
    {
        // src_data and its data tag must be non-null, because the tag's name is read to build the
        // operand.
        AdcAbstractTag tag2 = src_data.getData();
        VariableOperand varScanOp = new VariableOperand(getContext(), getInstruction(), index, nameSuffix, tag2.getTagName());
        putElement(index, varScanOp);

        return varScanOp;
    }

    protected void putElement(int index, AbstractOperand data)
    {
    	elements.put(index, data);
    }

    protected void putElement(int index, float value)
    {
    	putFloat(index, value);
    }

    public void putInt(int index, int i) {
        ConstOperand dataTag = new ConstOperand(i);
        elements.put(index, dataTag);
    }

    public void putFloat(int index, float f) {
        ConstOperand dataTag = new ConstOperand(f);
        elements.put(index, dataTag);
    }

    public void putPrimitive(int index, ConstOperand data) {
        elements.put(index, data);
    }

    public void putString(int index, String str) {
       // A null string is stored as an empty string constant, so the slot is always filled.
       String strmod = (str != null) ? str : new String();

       elements.put(index, new StringConstOperand(getContext(), strmod));
    }

    public void putBytes(int index, byte[] strBytes) {
       elements.put(index, new StringConstOperand(getContext(), strBytes));
    }

    /** Put a Number into a node element.
      * @param index the position in the node.
      * @param number the Number
    **/
    public void putNumber(int index, Number number) {
         putNumberBit(index, number, -1);
    }

    /** Put a Number into a node element, possibly also putting it in a bit array.
      * @param index the position in the node.
      * @param number the Number
      * @param bit the position in the bit array. No bit stub is made if bit < 0, else there are 32 bits/index.
    **/
    public void putNumberBit(int index, Number number, int bit) {
         // With bit 40 the constant goes to stub 1 at position 8 and also into the slot itself.
         // With a negative bit only the slot is set.
         ConstOperand op = new ConstOperand(number);

         if (bit >= 0) {
            int iBit = bit / 32;
            bit %= 32;

            BitFieldOperand stub = stubAt(iBit);
            stub.addBit(op, bit);
         }

         elements.put(index, op);
    }
    
    public void putConstInt(int index, int i) {
        putConstTag(index, new AdcConstTag(i));
    }

    public void putConstNumber(int index, Number n) {
        putConstTag(index, new AdcConstTag(n));
    }

    public void putConstTag(int index, AdcConstTag t) {
        // Unlike putInt, the constant is wrapped as a literal tag operand bound to the compiler
        // context.
        LiteralOperand data = new LiteralOperand(getContext(), t);
        elements.put(index, data);
    }

    // Two styles of connect instructions: using AdcAbstractTag and using AdcDataOperand
    // besides, the input data operand can be null if no input parameter is required
    
    public void fillRungs(List<AbstractOperand> newRungs) {
        int nSize = rungs.size();
        // The rung count minus one is the number of rung inputs this node can take. Once rungs
        // holds that many, later calls change nothing.
        int nInputs = instruction.getNumRungs() - 1;
        
        if (nSize < nInputs) {
            int rung = 1;
            // The keys are copied because connect adds new keys to elements while this loop is
            // still walking them. The copy also means positions filled during the loop are not
            // seen as taken.
            Iterator<Integer> iter = (new ArrayList<Integer>(elements.keySet())).iterator();
            int next = iter.hasNext() ? iter.next() : Integer.MAX_VALUE;
            // Only as many new rungs are taken as there are free inputs and supplied operands, and
            // they are taken from the front of newRungs.
            int count = Math.min(nInputs - nSize, newRungs.size());
    
            for (int i = 0; i < count; ++i) {
                AbstractOperand node = newRungs.get(i);
                rungs.add(node);
    
                // skip rung positions already taken by elements
                while (next <= rung) {
                    ++rung;
                    next = iter.hasNext() ? iter.next() : Integer.MAX_VALUE;
                }
    
                // connect uses output true, so each rung input also becomes a result of this node.
                connect(rung++, node, TagCategory.CAT_BOOLEAN_IN);
            } 
        }
    }
    
    public void connect(int index, AbstractOperand input, final TagCategory dType) {
        connectFlagged(index, input, dType, true);
    }

    public void connectFlagged(int index, AbstractOperand input, TagCategory dType, boolean output) {
        connectFull(index, input, dType, output, -1);
    }
    
    public void connectWithBit(int index, AbstractOperand input, final TagCategory dType, int bit) {
        connectFull(index, input, dType, false, bit);
    }

    private void connectFull(int index, AbstractOperand input, final TagCategory dType, boolean output, int bit) {
        // An instruction operand is replaced by the result of combineTargets before it is stored,
        // and that replaced value is also what results receives.
        if (input instanceof InstructionOperand)
            input = combineTargets(input, makeTargetNode(input, 0));

        // A missing input still fills its slot with a fresh operand from the context. results
        // receives that same operand.
        AbstractOperand data = (input != null) ? input : getContext().getNewOperand();
        putInto(inputs, index, data, dType, bit);
        
        if (output)
            results.put(index, data);
    }

    public void connectOperandChecked(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        // When reporting, a deleted operand is treated the same as a missing one, and reportIf is
        // given true in that case.
        if (report && dataTag != null && dataTag.isDeleted())
            dataTag = null;

        reportIf(report && dataTag == null, reportArgsOrdered);
        
        connectOperandBit(index, dataTag, dType, -1);
    }

    public void connectOperand(int index, AdcDataOperand dataTag, final TagCategory dType) {
        connectOperandBit(index, dataTag, dType, -1);
    }
    
    public void connectTag(int index, AdcAbstractTag tag, final TagCategory dType) {
        putInto(inputs, index, buildFromTag(tag, 0, true, false, false), dType, -1);
    }

    public void connectTagChecked(int index, AdcAbstractTag tag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        if (report && tag != null && tag.isDeleted())
            tag = null;

        reportIf(report && tag == null, reportArgsOrdered);
        
        putInto(inputs, index,
            
            tag != null ? 
                buildFromTag(tag, 0, true, false, false) :
                getContext().getNewOperand(), 
            dType, -1);
    }

    public void connectTagChecked(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        connectTagChecked(index, dataTag != null ? dataTag.getTag() : null, dType, report, reportArgsOrdered);
    }

    public void connectOutputTagChecked(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        connectOutputTagChecked(index, dataTag != null ? dataTag.getTag() : null, dType, report, reportArgsOrdered);
    }

    public void connectOperandBit(int index, AdcDataOperand dataTag, final TagCategory dType, int bit) {
        // A missing operand, or one whose data is not a tag, is wired as a fresh context operand.
        // Otherwise makeNode builds the input with direction 0.
        AbstractOperand data = (dataTag == null || !(dataTag.getData() instanceof AdcAbstractTag)) ?
            getContext().getNewOperand() :
            makeNode(dataTag, 0);

        putInto(inputs, index, data, dType, bit);
    }
    
    // Put the output data into the data tag (not a number data operand)

    public void connectOutput(int index, AbstractOperand data, final TagCategory dType) {
        connectOutputBit(index, data, dType, -1);
    }
    
    public void connectOutputBit(int index, AbstractOperand data, final TagCategory dType, int bit) {
        putInto(outputs, index, (data != null) ? data : getContext().getNewOperand(), dType, bit);
    }

    public void connectOutputTag(int index, AdcAbstractTag tag, final TagCategory dType) {
        // Output tags are built with direction 1, where input tags use 0.
        putInto(outputs, index, buildFromTag(tag, 1, true, false, false), dType, -1);
    }
    
    public void connectOutputTagChecked(int index, AdcAbstractTag tag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        if (report && tag != null && tag.isDeleted())
            tag = null;

        reportIf(report && tag == null, reportArgsOrdered);
        
        putInto(outputs, index,
                
            tag != null ? 
                buildFromTag(tag, 1, true, false, false) :
                getContext().getNewOperand(),
            dType, -1);
    }

    public void connectOutputOperand(int index, AdcDataOperand dataTag, final TagCategory dType) {
        connectOutputOperandBit(index, dataTag, dType, -1);
    }
    
    public void connectOutputOperandChecked(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report, Object... reportArgsOrdered) {
        if (report && dataTag != null && dataTag.isDeleted())
            dataTag = null;

        reportIf(report && dataTag == null, reportArgsOrdered);
        
        connectOutputOperandBit(index, dataTag, dType, -1);
    }

    public void connectOutputFlagged(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report) {
        connectOutputOperandChecked(index, dataTag, dType, report);
    }

    public void connectOutputOperandFlagged(int index, AdcDataOperand dataTag, final TagCategory dType, boolean report) {
        connectOutputOperandChecked(index, dataTag, dType, report);
    }

    public void connectOutputFlagged(int index, AdcAbstractTag tag, final TagCategory dType, boolean report) {
        connectOutputTagChecked(index, tag, dType, report);
    }

    private void connectOutputOperandBit(int index, AdcDataOperand dataTag, final TagCategory dType, int bit) {
        AbstractOperand data = (dataTag == null || !(dataTag.getData() instanceof AdcAbstractTag)) ?
            getContext().getNewOperand() :
            makeNode(dataTag, 1);
        
        putInto(outputs, index, data, dType, bit);
    }
    
    public void connectOutputLoaded(int index, AdcDataOperand dataTag, final TagCategory dType) {
        // Unlike the other output variants, the fallback here is an operand typed for dType, and a
        // real tag goes through makeCheckedNode.
        AbstractOperand data = (dataTag != null && (dataTag.getData() instanceof AdcAbstractTag)) ? 
            makeCheckedNode(dataTag, 1, true) :
            getContext().getTypedOperand(dType);
        
        putInto(outputs, index, data, dType, -1);
    }

    /* Put an Operand into an output or input and also in the general representation of the node */
    private void putInto(TreeMap<Integer,AbstractOperand> map, int index, AbstractOperand data, final TagCategory dType, int bit) {
        storeWire(map, new Integer(index), data, dType, bit);
    }

    /* Put an Operand into an output or input and also in the general representation of the node */
    protected void storeWire(TreeMap<Integer,AbstractOperand> map, Integer key, AbstractOperand data, final TagCategory dType, int bit) {
        // A null operand leaves the slot and every map unchanged.
        if (data == null) return;
        PlcProgramCompiler ctx = getContext();
        
        // This is an identity check, so only wires into the outputs map get the const-write check.
        // Every wire gets the category check.
        if (map == outputs)
            ctx.checkConstWrite(data);
        
        ctx.checkTagCategory(data, dType, null);
        
        BitFieldOperand stub = null;
        int iBit = 0;

        // The bit number is split into a stub word and a position within it. For example, bit 33
        // goes to stub 1 at position 1.
        if (bit >= 0) {
            iBit = bit / 32;
            bit %= 32;

            stub = stubAt(iBit);
        }

        if (stub != null) {
            stub.addBit(data, bit);
        }

        // The operand is kept both in its direction map and in elements, so it is emitted at that
        // index.
        map.put(key, data);
        elements.put(key, data);
    }

    protected void suffixNameIfBow() {
        if (hasBowElement())
            setName(getName() + "_BOW");
    }
    
    protected AbstractOperand getElement(int index) {
        return elements.get(index);
    }

    @Override
    public int getSize() { 
        // The added 1 is the opcode word that emit writes before the elements. Each child adds its
        // own full size.
        return countNodes() +
            elements.size() + 1 +
            children.stream().mapToInt(c -> c.getSize()).sum();
    }

    private boolean hasBowElement() {
        for (AbstractOperand node : elements.values())
            if (node instanceof BitOfWordOperand)
                return true;

        return false;
    }

    protected void addChildren(List<InstructionNode> moreChildren) {
        // Each child is unflagged and takes rung inputs from this node's rungs list before being
        // appended. Children are kept in the order given.
        moreChildren.stream()
            .peek(c -> c.setFlagged(false))
            .peek(c -> c.fillRungs(rungs))
            .forEach(c -> children.add(c));
    }

    protected void writeElements(CommandSequence seq) {
        // Keys come from the TreeMap in ascending order, so operands are written by slot index and
        // not in insertion order.
        for (Integer pos : elements.keySet())
            getElement(pos).writeTo(seq);
    }
    
    @Override
    public void emit(CommandSequence seq) {
        // The order is data nodes, then the opcode looked up by label, then the elements, then
        // each child's complete output, then the tag nodes.
        emitDataNodes(seq);
        seq.addCode(getProgramInfo().getOpcode(getLabel()));
        writeElements(seq);
        
        if (!children.isEmpty())
            children.forEach(c -> c.emit(seq));

        emitTagNodes(seq);
    }

    @Override
    public String toString() {
        final StringBuffer str = new StringBuffer();
        // Renders data nodes, then the name and a tab, then the elements in index order separated
        // by a comma and spaces, then a newline and the tag nodes.
        appendDataNodes(str);
    
        str.append(getName()).append("\t");
        boolean start = true;
        
        for (AbstractOperand node : elements.values()) {
            if (!start) {
                str.append(",      ");
            }
    
            str.append(node.toString());
            start = false;
        }
        
        str.append("\n");
        appendTagNodes(str);
        return str.toString();
    }
}
