/*
 * Turns a constant tag into a named variable in system memory, bound at construction through the
 * allocator's symbolFor. The original constant is kept as an AdcDataOperand, so getTag,
 * getSystemType and toString report the constant, while address and size come from the bound
 * variable. convertToInt and convertToFloat rewrite the variable's initial value and reassign its
 * prefix, so the same constant can be stored in the type an instruction needs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcString;

public class ConstVariableOperand extends VariableOperand{

    private AdcDataOperand operand;

    public ConstVariableOperand(PlcProgramCompiler context, AdcConstTag constData){
        super(context);

        operand = new AdcDataOperand(constData);

        NamedConstAllocator sysMem = context.getSystemMemory();
        // Binding names the base tag after the symbol and sets its data type from the allocator.
        bind(sysMem.symbolFor(constData), sysMem);
    }

    @Override
    public boolean isConstant(){
        return true;
    }

    @Override
    public int getSystemType(){
        AdcConstTag tag = (AdcConstTag) operand.getData();
        return tag.getSystemDataType();
    }

    /**
     * Acts only when the variable's initial value is float32. The new value comes from the
     * original constant, through intValue when that constant is float32 too, and as it is
     * otherwise.
     */
    public void convertToInt(){
        NumberedTag var = getVariable();
        if(var.getInitValue() instanceof AdcFloat32){
            AdcDataType constValue = ((AdcConstTag) operand.getData()).getConstValue();
            if(constValue instanceof AdcFloat32){
                constValue = new AdcInt32(constValue.intValue());
            }

            var.setInitValue(constValue, getContext());

            // Called after setInitValue so the prefix is assigned from the updated value.
            getTypeResolver().assignPrefix(var);
        }
    }

    /**
     * Skips booleans, strings and values that are already float32. Otherwise the original constant
     * is wrapped in an AdcFloat32 built from its intValue, unless it is already float32.
     */
    public void convertToFloat(){
        NumberedTag var = getVariable();
        AdcDataType initData = var.getInitValue();
        if(!(initData instanceof AdcBoolean) && !(initData instanceof AdcFloat32)
               && !(initData instanceof AdcString)){
            AdcDataType constValue = ((AdcConstTag) operand.getData()).getConstValue();
            if(!(constValue instanceof AdcFloat32)){
                constValue = new AdcFloat32(constValue.intValue());
            }

            var.setInitValue(constValue, getContext());

            getTypeResolver().assignPrefix(var);
        }
    }

    @Override
    public AdcAbstractTag getTag(){
        return operand.getData();
    }

    @Override
    public AdcDataOperand getDataOperand(){
        return operand;
    }

    @Override
    public String toString(){
        return String.valueOf(((AdcConstTag) operand.getData()).getConstValue());
    }
}
