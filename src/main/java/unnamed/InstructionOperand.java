/*
 * Represents the boolean operand of a ladder instruction, with data type 2 and size 1. The
 * constructor resolves the instruction's operand tag. A constant tag is wrapped in a
 * ConstVariableOperand when system memory exists and in a LiteralOperand otherwise. Any other tag
 * is converted through the address resolver and checked as a boolean input, and a missing tag
 * records NULL_TAG. The address is looked up from the compiler context on every call, and writeTo
 * emits it as a single int code.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

/**
 * 指令操作数
 *
 */
public class InstructionOperand extends AbstractOperand{

    private PlcProgramCompiler context;

    private AdcInstruction instruction = null;
    /**
     * Holds the resolved tag. It stays null when the instruction carries no operand data.
     */
    private AdcAbstractTag tag = null;

    public InstructionOperand(PlcProgramCompiler program, AdcInstruction inst){
        context = program;
        PlcDataAccessor network = program.getAddressResolver();
        instruction = inst;
        AdcDataOperand dataOperand = instruction.getOperand();
        // This local shadows the field, which is assigned only through this.tag below.
        AdcAbstractTag tag = dataOperand != null ? dataOperand.getData() : null;
        if(tag instanceof AdcConstTag){
            AdcConstTag constTag = (AdcConstTag) tag;
            // The temporary operand is built only to get its tag. Building a ConstVariableOperand
            // also binds a symbol in system memory.
            AbstractOperand valueRef = context.hasSystemMemory() ? new ConstVariableOperand(program, constTag)
                                                          : new LiteralOperand(program, constTag);
            this.tag = valueRef.getTag();
        }
        else if(tag != null){
            this.tag = network.toTag(tag);
            // Runs after this.tag is set, so the check, which receives this operand, can see the
            // converted tag.
            context.checkTagCategory(this, TagCategory.CAT_BOOLEAN_IN, null);
        }
        else{
            context.addErrorCode(CompilerException.ErrorCode.NULL_TAG);
        }
    }

    public DataSection getNetwork(){
        return context.getRegisterMemory();
    }

    @Override
    public AdcDataOperand getDataOperand(){
        return instruction.getOperand();
    }

    @Override
    public AdcAbstractTag getTag(){
        return tag;
    }

    @Override
    public int getDataType(){
        return 2;
    }

    @Override
    public int getSize(){
        return 1;
    }

    @Override
    public long getAddress(){
        // Reads the converted tag held in the field, and looks it up again on each call.
        return context.getTagAddress(tag);
    }

    @Override
    public void writeTo(CommandSequence appender){
        // The cast to int keeps only the low 32 bits of the address.
        appender.addCode((int) getAddress());
    }

    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(instruction.getInstructionName());
        buffer.append(", ");
        buffer.append(tag != null ? tag.getTagName() : null);
        buffer.append(")");
        return buffer.toString();
    }
}
