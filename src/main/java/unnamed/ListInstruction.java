/*
 * Builds a list instruction of variable length whose operands are kept with the persistent ones
 * first. It counts how many operands are persistent (D) and how many are not (N), and picks an
 * opcode label and layout from the total. Up to four operands are written directly under a label
 * that carries the exact counts. Five to ten, or eleven to twenty, are written after the D and N
 * counts and padded with zeros to a fixed width of 10 or 20. The output operand always comes last.
 * A static block loads a list of integer input types from a bundled configuration resource when
 * the class is loaded.
 */
package unnamed;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * This class defines the node used to construct an operator with
 * requirements that its number of elements be D<sub>n</sub>N<sub>n</sub>
 * where
 *<ul>
 *    <li> D<sub>n</sub> equals number of persistent (register) operand
 *    references in its list
 *    <li> N<sub>n</sub> equals number of  non -persistent (memory) addresses
 *         in its list.
 *</ul>
 *
 * Persistent and non-persistent elements reside in a single
 * contiguous list, with the persistent elements placed first.
 *
 */
public class ListInstruction extends RungNode {
    /**
     * Filled once at class load from the INPUT property, with tokens split on '#', ':' and ','. A
     * token that is not an integer is handed to LegacyHandler and skipped, and a missing resource
     * leaves the list empty.
     */
    protected static final Vector<Integer> inputTypes = new Vector<Integer>();

    static {
        InputStream is = ResourceLoader.openResource("apps/insts/datatypes/AdcInst.conf");

        if (is != null) {
            try {
                Properties p = new Properties();
                p.load(is);
                String strvalue = p.getProperty("INPUT");
               if (strvalue != null) {
                  StringTokenizer tokens = new StringTokenizer(strvalue, "#:,");

                  while (tokens.hasMoreTokens()) {
                     String typeval = tokens.nextToken();

                     try {
                         inputTypes.add(Integer.valueOf(typeval));
                     } catch (Exception ne) {
                         LegacyHandler.handleException(ne);
                     }
                  }
               }
                is.close();
            } catch (Exception e) {
                LegacyHandler.handleException(e);
            }
        }
    }


    /**
     * Persistent elements come first, each group in insertion order.
     */
    private LinkedList<AbstractOperand> operands = new LinkedList<AbstractOperand>();
    private AbstractOperand output = null;

    /**
     * Number of persistent elements already inserted, and also the position where the next
     * persistent element goes.
     */
    private int leadingCount = 0;
    /**
     * dCount and nCount count every operand passed in, whether or not a replacement element was
     * supplied.
     */
    private int dCount = 0;
    private int nCount = 0;

    /**
     * Create a <code>ListInstruction</code> given identifying
     * name used in database image and the data operand to be appended to
     * its operand list after processing.
     *
     * @param strName the string used in the image to identify the
     *                database category for this instruction
     * @param operand node operand to be added to the operand list.
     */
    public ListInstruction(
        final PlcProgramCompiler context,
        String strName,
        AbstractOperand operand
    ) {
        super(context, strName);

        setOutput(operand);
    }

    /**
     * Add an element entry to the list.
     *
     * @param operand operand reference to be added to operand list
     */
    public void addOperand(AbstractOperand operand)
    {
       insertOperand(operand, null);
    }

    public void insertOperand(AbstractOperand operand, AbstractOperand element) {
       // Example: adding a non-persistent a, then persistent b and c gives [b, c, a], with D 2 and
       // N 1.
       countOperand(operand);
       
       boolean register = operand.isPersistent();

       if (element == null)
           element = (operand instanceof InstructionOperand) ?
               makeNode(operand.getDataOperand(), 0) : operand;

       if (register) {
           operands.add(leadingCount, element);
           leadingCount++;
       } else {
           operands.add(element);
       }
    }
    public void setOutput(AbstractOperand output) {
        this.output = output;
    }

    public AbstractOperand getOutput()
    {
        return output;
    }

    public int getOperandCount() {
        return operands.size();
    }
    
    public int getDCount() {
        return dCount;
    }
    
    public int getNCount() {
        return nCount;
    }
    
    private void countOperand(AbstractOperand operand) {
       if (operand.isPersistent()) {
          dCount++;
       } else {
          nCount++;
       }
    }
    
    public AbstractOperand getOperand(int index) {
        return operands.get(index);
    }

    @Override
    public String getLabel()
    {
        // Example: three operands, two persistent, on a list named X gives X3_D2N1. Seven operands
        // gives X10_DxNy, and fifteen gives X20_DxNy.
        int nDs = getDCount();
        int nNs = getNCount();
        int size = getOperandCount();
        String name = null;

        if (size <= 4) {
            name = getName() + size + "_D" + nDs + "N" + nNs;
        } else if (size <= 10) {
        	// this is a default mapping
        	// may be overridden by sub-class
            name = getName() + "10_DxNy";
        } else if (size <= 20) {
        	// this is a default mapping
        	// may be overridden by sub-class
            name = getName() + "20_DxNy";
        }

        if (hasBowElement())
            name += "_BOW";
        
        return name;
    }

    public boolean isLarge() {
        return operands.size() >= 20;
    }
    
    public boolean hasBowElement() {
        return operands.stream().anyMatch(n -> n instanceof BitOfWordOperand);
    }
    
    @Override
    protected boolean isForced() { return true; }

    @Override
    public int getSize() {
        // Matches emit. Up to four operands take opcode + operands + output. Five to ten take
        // opcode + D + N + 10 slots + output = 14. Larger lists take 1 + 2 + 20 + 1 = 24.
        int size = countNodes();
        int count = operands.size();

        if (count <= 4) {
            return size + count + 2;
        } else if (count <= 10) {
            return size + 14;
        } else {
            return size + 24;
        }
    }

    @Override
    public void emit(CommandSequence seq) {
        emitDataNodes(seq);

        AbstractOperand input = null;
        seq.addCode(getProgramInfo().getOpcode(getLabel()));

        int count = getOperandCount();        
        // Only the padded layouts carry the D and N counts, because their label does not encode
        // them.
        if (count > 4) {
            seq.addCode(new Integer(getDCount()));
            seq.addCode(new Integer(getNCount()));
        }

        IntStream.range(0, count)
            .mapToObj(i -> getOperand(i))
            .filter(n -> n != null)
            .forEach(n -> n.writeTo(seq));
        
        
        // Example: seven operands are followed by three zero words, so the operand area is always
        // 10 or 20 words wide.
        if (count > 4) {
            int filler = 0;

            if (count <= 10) {
                filler = 10 - count;
            } else if (count <= 20) {
                filler = 20 - count;
            }

            IntStream.range(0, filler).forEach(i -> seq.addCode(0));
        }

        // The output set at construction must be non-null by the time emit runs.
        getOutput().writeTo(seq);
        emitTagNodes(seq);
    }

    @Override
    public String toString() {
        final StringBuffer str = new StringBuffer();
        appendDataNodes(str);

        str.append(getName()).append("\t");
        str.append(IntStream.range(0, getOperandCount())
            .mapToObj(i -> String.valueOf(getOperand(i)))
            .collect(Collectors.joining(",      ", 
                                    "", ",      ")));
        
        str.append(getOutput());

        str.append("\n");
        appendTagNodes(str);
        return str.toString();
    }
}
