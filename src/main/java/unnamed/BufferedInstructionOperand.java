/*
 * An instruction operand that is not persistent. On its first resolve it allocates a
 * boolean-category ConstantOperand in register memory and appends a NotInstruction from the given
 * result to that helper. Later calls return the same helper. Once the helper exists, getAddress
 * points at it instead of the tag address.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class BufferedInstructionOperand extends InstructionOperand{

    private ConstantOperand helper;

    public BufferedInstructionOperand(PlcProgramCompiler program, AdcInstruction inst){
        super(program, inst);
    }

    @Override
    public boolean isPersistent(){
        return false;
    }

    @Override
    public AbstractOperand resolve(PlcProgramCompiler context, AbstractOperand reverseResult, Vector<RungNode> nodes){
        if(helper == null){
            helper = new ConstantOperand(getNetwork(), 2);
            nodes.add(new NotInstruction(context, reverseResult, helper));
        }
        return helper;
    }

    @Override
    public long getAddress(){
        return helper != null ? helper.getAddress() : super.getAddress();
    }
}
