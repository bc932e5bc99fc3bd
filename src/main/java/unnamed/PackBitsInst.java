/*
 * Builds a PKB instruction that packs up to 32 boolean operands into one hex-integer destination.
 * The enable goes to slot 1. Bit operands fill slots 2 to 33 in list order, and any slot past the
 * end of the list is connected with a null operand. Numeric constants are coerced to booleans
 * before connection. The destination goes to slot 34.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKB;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

public class PackBitsInst extends PortInstruction {
	
	public PackBitsInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "PKB", inst, inputEnable);
		
		AdcInst_PKB packBitsInst = (AdcInst_PKB) inst;
		
		Vector allOpers = packBitsInst.getBits();
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2 through 33, the values to pack, comes from the source code
		int numberOfValsToPack = allOpers.size();
			
		// Exactly 32 bit slots are always emitted, so the destination index stays fixed at 34
		// whatever the list length.
		for (int i = 0 ; i < 32 ; i++) {
			
			// Positions beyond the supplied bits start as null, for example indexes 3 to 31 when
			// only 3 bits are given.
			AdcDataOperand cOper = i < numberOfValsToPack ? (AdcDataOperand) allOpers.get(i) : null;
			
			boolean isTerminalNode = true;

			cOper = packBitsInst.validateOperandState(cOper, isTerminalNode);
			
			reportIf(cOper == null);
			
			AdcAbstractTag tag = cOper.getData();
			
			if ((Object) tag instanceof String) {
				
				if ((((String) (Object) tag).equals(""))) {
					
					cOper = null;
					
				}
				
			} else if ((tag instanceof AdcConstTag)) {
				
				// A non-boolean constant is turned into a boolean on the shared tag itself: 0
				// becomes false and any other value, such as 5, becomes true.
				if (!TagUtil.isBooleanTag((AdcConstTag) tag)) { // Check if the constant tag value is true or false
					
					((AdcConstTag) tag).setConstValue(((AdcConstTag) tag).getNumber().intValue() == 0 ? false : true);
					
				}
				
			}
			
			// Parameters 2 through 33, the boolean values to pack
			
			connectOperand(2 + i, cOper, TagCategory.CAT_BOOLEAN_IN);
			
		}
		
		// Parameter 34, the destination, comes from the source code
		connectOutputOperandFlagged(34, packBitsInst.getOutput(), TagCategory.CAT_HEX_INTEGER_OUT, true);
		
	}

}
