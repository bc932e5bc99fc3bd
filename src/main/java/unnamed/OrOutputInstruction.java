/*
 * Compiles an OROUT node. An array tag without a constant index adds INDEX_NOT_CONST, but
 * construction continues. With the one-shot flag set, the node is renamed "ORONE" and a scan slot
 * is put first, which shifts the input, source and output to slots 2 to 4. Otherwise they occupy
 * slots 1 to 3. The same operand serves as both source and output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

/**
 * This class implements an OR instruction. This class is responsible for setting up
 * and acting on the information in the OR instruction.
 * 
 */
public class OrOutputInstruction extends BitOutputInstruction
{

    public OrOutputInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "OROUT", instruction, input);

        final AdcInst_OROUT orout = (AdcInst_OROUT)instruction;
        final AdcDataOperand operand = instruction.getOperand();
        final AdcAbstractTag tag = operand.getTag();

        // Only array tags are checked; a constant index or a non-array tag passes without error.
        if((tag instanceof AdcArrayTag) && !((AdcArrayTag)tag).hasConstIndex()) {
            compilation.addErrorCode(CompilerException.ErrorCode.INDEX_NOT_CONST, tag.getTagName());
        }

        if(orout.getOneShot()) {

            // Renaming replaces "OROUT" entirely before the suffix step runs.
            setName("ORONE");

	        addScanL256   (1);
            connect       (2, input,   TagCategory.CAT_BOOLEAN_IN);
            // The operand is added as a source before it is connected as the output.
            addSourceOperand(3, operand);
		    connectOutputLoaded(                4, operand, TagCategory.CAT_BOOLEAN_OUT);
        }

        else {

                           connect     (1, input, TagCategory.CAT_BOOLEAN_IN);
            addSourceOperand(2, operand);
            connectOutputLoaded(3, operand, TagCategory.CAT_BOOLEAN_OUT);
        }

        // This runs after any rename, so it acts on "ORONE" in the one-shot case.
        suffixNameIfBow();
    }
}
