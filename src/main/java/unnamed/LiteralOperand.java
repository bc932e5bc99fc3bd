/*
 * Wraps a compile-time constant as an operand whose value lives in a ConstantOperand chosen when
 * the operand is built. Every constructor turns its input into an AdcConstTag. The base Operand
 * receives an AdcDataOperand for that tag, and initStorage picks a storage category from the
 * runtime type of the tag's constant value. Address, size, region, emitted code and text are all
 * delegated to that storage object. getEncodedAddress also joins the storage address with a region
 * base chosen from the element type.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;

public class LiteralOperand extends Operand{

    /**
     * Set only by initStorage, and stays null when the tag or its constant value is null.
     */
    private ConstantOperand storage;

    public LiteralOperand(PlcProgramCompiler context, AdcConstTag tag){
        // A null tag passes null both to the base operand and to initStorage.
        super(context, tag == null ? null : new AdcDataOperand(tag));

        initStorage(context, tag == null ? null : tag.getConstValue());
    }

    public LiteralOperand(PlcProgramCompiler context, int value){
        this(context, new AdcConstTag(value));
    }

    /**
     * Accepts a String, Number, Boolean or an existing AdcConstTag, and any other type, null
     * included, becomes a null tag. For a String the declared length is the string's own length,
     * so "ABC" gives an AdcString of length 3.
     */
    public LiteralOperand(PlcProgramCompiler context, Object value){
        this(context,
             value instanceof String ? new AdcConstTag(new AdcString(((String) value).length(), (String) value))
                                         : value instanceof Number ? new AdcConstTag((Number) value)
                                                                   : value instanceof Boolean ? new AdcConstTag(((Boolean) value).booleanValue())
                                                                                              : value instanceof AdcConstTag ? (AdcConstTag) value : null);
    }

    public LiteralOperand(PlcProgramCompiler context, AdcDataType dataType){
        this(context, new AdcConstTag(dataType));
    }

    /**
     * Picks the category from the value's runtime type: float32 gives 1, boolean 2, string 8,
     * arrays 9 to 12 by element type, and any other non-null value 0, stored through intValue. A
     * null value leaves storage unset.
     */
    private void initStorage(PlcProgramCompiler context, AdcDataType dataType){
        if(dataType instanceof AdcFloat32){
            storage = new ConstantOperand(context, 1);
            storage.setValue(((AdcFloat32) dataType).getValue());
        }
        else if(dataType instanceof AdcBoolean){
            storage = new ConstantOperand(context, 2);
            // Booleans are stored as a byte, 1 for true and 0 for false.
            storage.setValue((byte) (((AdcBoolean) dataType).getValue() ? 1 : 0));
        }
        else if(dataType instanceof AdcString){
            AdcString str = (AdcString) dataType;
            // Passes the character count and a count of 1, the same shape as the element size and
            // element count that the array branch passes.
            storage = new ConstantOperand(context, 8, str.getNumChars(), 1);
            storage.setValue(str.getValue());
        }
        else if(dataType instanceof AdcArray){
            AdcArray arrayType = (AdcArray) dataType;
            int elemType = arrayType.getElementDataType();
            // For example, an array of float32 elements gets 10, boolean 11, string 12, and any
            // other element type 9. getEncodedAddress later groups 10, 11 and 12 with 1, 2 and 8.
            int category = TagUtil.isFloat32Type(elemType) ? 10
                                : TagUtil.isBooleanType(elemType) ? 11
                                                                  : TagUtil.isStringType(elemType) ? 12
                                                                                                   : 9;
            storage = new ConstantOperand(context, category, arrayType.getElementSize(false), arrayType.getElementCount());
            storage.setValue(arrayType.getValue());
        }
        else if(dataType != null){
            storage = new ConstantOperand(context, 0);
            storage.setValue(dataType.intValue());
        }

    }

    @Override
    public DataRegionType getRegion(){
        return storage.getRegion();
    }

    @Override
    public boolean isConstant(){
        return true;
    }

    /**
     * Overwrites the stored value with an int whatever the storage category is. BitFieldOperand
     * calls this to refresh its packed bits after each addBit.
     */
    public void setConstValue(int value){
        storage.setValue(value);
    }

    @Override
    public long getAddress(){
        return storage.getAddress();
    }

    @Override
    public long getEncodedAddress(){
        int elementType = TagUtil.getElementType(getSystemType());
        // 元素类型未知时按常量存储类别确定
        if(elementType == 0){
            // Categories pair up, scalar with array: 1 and 10 give 63, 2 and 11 give 14, 8 and 12
            // give 113, and everything else gives 43. For example, a float literal with no known
            // element type ends up with 63.
            switch(storage.getDataType()){
            case 10:
            case 1:
                elementType = 63;
                break;
            case 11:
            case 2:
                elementType = 14;
                break;
            case 12:
            case 8:
                elementType = 113;
                break;
            default:
                elementType = 43;
            }
        }

        // The mask 0xfffffff keeps only the low 28 address bits, so any higher bits are dropped
        // before the region base is OR-ed in.
        return (storage.getAddress() & 0xfffffffL) | DataRegionType.regionBaseFor(elementType);
    }

    @Override
    public int getDataSize(){
        return storage.getSize();
    }

    @Override
    public void writeTo(CommandSequence appender){
        storage.writeTo(appender);
    }

    @Override
    public String toString(){
        return storage.toString();
    }
}
