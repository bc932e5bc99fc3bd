/*
 * Builds a PRTXT print-text instruction that sends a string tag out through a named port. The
 * mnemonic-taking constructor sets the shared prefix: a scan value in slot 1 and the enable in
 * slot 2. The PRTXT constructor calls it first and then fills slots 3 to 12 from the AdcInst_PRTXT
 * model, with tag checking turned off. Those slots hold the port, string data and its size, byte
 * swap, two flags, termination codes and a null code that is 0 when null conversion is off.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PRTXT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PrintTextInst extends NamedInstruction {
	
	/**
	 * Writes only slots 1 and 2, so any caller must fill the rest of the parameters itself.
	 */
	public PrintTextInst(PlcProgramCompiler ctx, String mnemonic, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, mnemonic, inst, inputEnable);
		
		addScanL256(1);
		
		// Parameter 2, the input enable, comes from the source code
		
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
	}
	
	/**
	 * Chains to the constructor above with the fixed PRTXT mnemonic, then throws
	 * ClassCastException unless inst is an AdcInst_PRTXT.
	 */
	public PrintTextInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {

		this(ctx, "PRTXT", inst, inputEnable);
		
		AdcInst_PRTXT printTextInst = (AdcInst_PRTXT) inst;
		
		setTagCheck(false);
		
		// Parameter 3, the port name, comes from the source code
		putPortTyped(3, printTextInst.getPortName(), 1);
		
		// Parameter 4, the data address, comes from the source code
		AdcDataOperand aOper = printTextInst.getStringTag();
		
		reportIf(aOper == null);
		
		// The data node is built once and used for both the string operand in slot 4 and the size
		// in slot 5, so the two always agree.
		Operand hf = makeDataNode(aOper, 0);
		
		connect(4, hf, TagCategory.CAT_STRING_IN);
		
		// Parameter 5, the size of the string
		putInt(5, hf.getSize());
		
		// Parameter 6, the byte swap option, comes from the source code
		putInt(6, printTextInst.getByteSwapOption());
		
		// Parameter 7 and 8, the flag tags
		putOperands(new AdcDataOperand[] {printTextInst.getCompleteBit(), printTextInst.getPortBusyBit()}, new int[] {7, 8});
		
		// Parameter 9, the termination code
		putInt(9, printTextInst.getTermCodeType());
		
		// Parameter 10, the first code
		putInt(10, printTextInst.getTermCode1());
		
		// Parameter 11, the second code
		putInt(11, printTextInst.getTermCode2());
		
		// Parameter 12, the null code, or 0 when null conversion is off
		
		if (printTextInst.getConvertNullOption()) {
			
			// The configured null code is used only when null conversion is enabled.
			putInt(12, printTextInst.getNullCode());
			
		} else  {
		
			putInt(12, 0);
			
		}
		
	}

}
