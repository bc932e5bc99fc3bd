/*
 * Abstract base for every compiled operand. Subclasses must supply a data type code, a size, an
 * address and a way to append themselves to a CommandSequence. The defaults describe a persistent,
 * non-constant operand with no tag and no data operand, whose resolve returns the given operand
 * unchanged. Subclasses override these defaults where needed.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public abstract class AbstractOperand{

    public abstract int getDataType();

    public abstract int getSize();

    public abstract long getAddress();

    public abstract void writeTo(CommandSequence appender);

    public boolean isPersistent(){
        return true;
    }

    public AdcDataOperand getDataOperand(){
        return null;
    }

    public AdcAbstractTag getTag(){
        return null;
    }

    public AbstractOperand resolve(PlcProgramCompiler parser, AbstractOperand operand, Vector<RungNode> nodes){
        return operand;
    }

    /**
     * Boolean is tested first, then float32, then string, giving 2, 1 and 3. Any other type gives
     * 0.
     */
    protected int typeClassOf(int type){
        if(TagUtil.isBooleanType(type)){
            return 2;
        }
        else if(TagUtil.isFloat32Type(type)){
            return 1;
        }
        else if(TagUtil.isStringType(type)){
            return 3;
        }

        return 0;
    }

    public boolean isConstant(){
        return false;
    }

    /**
     * Does nothing by default; VariableOperand overrides it to resize its variable.
     */
    public void setArraySize(int dim, int size){
    }
}
