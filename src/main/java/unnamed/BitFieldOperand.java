/*
 * Builds a single 4-byte integer constant out of bits, backed by a LiteralOperand created from the
 * initial bits. Each addBit call gets a value for an operand from a converter method looked up by
 * element type, shifts it left by that element type and ORs it in. It then rewrites the literal,
 * so the address and the emitted code always reflect every bit added so far.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.HashMap;
import java.util.Map;

public class BitFieldOperand extends AbstractOperand{

    private PlcProgramCompiler context;

    /**
     * Maps an element type to the name of a converter method passed to RungNode.invokeMethod. A
     * null map is replaced by an empty one, so every lookup then returns null.
     */
    private Map<Integer, String> typeNames;

    private int bits;

    private LiteralOperand valueHolder = null;

    public BitFieldOperand(PlcProgramCompiler context, int initBits, Map<Integer, String> typeNames){
        this.context = context;
        this.bits = initBits;
        this.typeNames = typeNames == null ? new HashMap<Integer, String>() : typeNames;

        valueHolder = new LiteralOperand(this.context, this.bits);
    }

    public void addBit(AbstractOperand operand, int elemType){

        int bit = 0;
        String converterName = typeNames.get(elemType);
            if(converterName == null){
                bit = operand.getDataType();
            }
            else try{
                bit = (Integer) RungNode.invokeMethod(context, converterName, operand, null);
            }
            catch(CompilerException e){
                AdcAbstractTag tag = operand.getTag();

                context.addErrorCode(CompilerException.ErrorCode.GET_TYPE_ERR, tag.getTagName());
            }
        // For example, bit 1 with elemType 3 sets bits |= 8. Java uses only the low five bits of
        // an int shift distance, so elemType 33 shifts by 1.
        bits |= (bit << elemType);
        if(valueHolder != null){
            valueHolder.setConstValue(bits);
        }
    }

    @Override
    public int getDataType(){
        return 0;
    }

    @Override
    public int getSize(){
        return 4;
    }
    @Override
    public long getAddress(){
        return valueHolder.getAddress();
    }

    @Override
    public void writeTo(CommandSequence appender){
        valueHolder.writeTo(appender);
    }

    @Override
    public String toString(){
        return valueHolder.toString();
    }
}
