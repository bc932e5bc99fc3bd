/*
 * Builds a UNPKB instruction that spreads one integer input over up to 32 boolean outputs. The
 * enable goes to slot 1 and the checked input to slot 2. Each output bit goes to slots 3 to 34 in
 * list order. Positions beyond the list, and operands whose data is an empty string, are connected
 * as null outputs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKB;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class UnpackBitsInst extends PortInstruction {
	
	public UnpackBitsInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "UNPKB", inst, inputEnable);
		
		AdcInst_UNPKB packBitsInst = (AdcInst_UNPKB) inst;
		
		Vector allOpers = packBitsInst.getBits();
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2, the input, comes from the source code
		connectOperandChecked(2, packBitsInst.getInput(), TagCategory.CAT_INTEGER_IN, true);
		
		// Parameters 3 through 34, the output bits to unpack, comes from the source code
		int numberOfValsToUnpack = allOpers.size();
			
		// Always 32 output slots, so the layout does not depend on how many bits were given.
		for (int i = 0 ; i < 32 ; i++) {
			
			AdcDataOperand cOper = i < numberOfValsToUnpack ? (AdcDataOperand) allOpers.get(i) : null;
			
			boolean isTerminalNode = true;

			cOper = packBitsInst.validateOperandState(cOper, isTerminalNode);
			
			// A null operand or null tag is passed through rather than rejected, so unused bits
			// become empty outputs.
			if (cOper != null) {
				
				AdcAbstractTag tag = cOper.getData();
				
				if (tag != null) {
					
					if ((Object) tag instanceof String) {
						
						if ((((String) (Object) tag).equals(""))) {
							
							cOper = null;
							
						}
						
					}
					
				}
				
			}
			
			// Parameters 3 through 34, the boolean values to unpack
			
			connectOutputOperand(3 + i, cOper, TagCategory.CAT_BOOLEAN_OUT);
			
		}
		
	}

}
