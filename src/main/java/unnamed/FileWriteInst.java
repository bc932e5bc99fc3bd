/*
 * Builds the parameter block for an FWX file-write instruction from its AdcInst_FWX model, using
 * the same layout as the file read with everything shifted by one. Slot 3 takes the write method,
 * and slot 4 the device number, written only after the CPU-support, file-device and file-system
 * checks pass. Failed checks are recorded on the context and construction goes on. After that come
 * the target file name, source string array, start index, element count, four status flags in
 * slots 9 to 12 and the error code in 13.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FWX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

public class FileWriteInst extends PortInstruction {
	
	public FileWriteInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "FWX", inst, inputEnable);
		
		// Throws ClassCastException unless inst is an AdcInst_FWX.
		AdcInst_FWX fileWriteInst = (AdcInst_FWX) inst;
		
		// Add the L256 parameter
		addScanL256(1);
		
		// Parameter 2, the input enable, comes from the source code
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 3, the write method, also comes from the source code
		putInt(3, fileWriteInst.getWriteMethod());
		
		AdcPlc plcConfig = ctx.getPlcConfig();
		
		// Without file support on the CPU, slot 4 stays unwritten and only FILE_INST_NOT_SUPPORTED
		// is reported.
		if (!plcConfig.getCpuModule().supportsFileOps()) {
			
			ctx.addErrorCode(CompilerException.ErrorCode.FILE_INST_NOT_SUPPORTED);
			
		} else {
			
			Vector allFileSystems = plcConfig.getFileSystems();
		
			// A null device and a device that no configured file system names give the same error
			// code.
			if (fileWriteInst.getFileDevice() == null) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else if (!holdsFileDevice(allFileSystems, fileWriteInst.getFileDevice())) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else {
			
				// Always device 1, whichever configured file system is named.
				putInt(4, 1); // Parameter 4, the device number
			
			}
			
		}
		
		// Parameter 5, the target file name
		
		connectOperandChecked(5, fileWriteInst.getTargetFile(), TagCategory.CAT_STRING_OUT, false);
		
		// Parameter 6, the source string array
		
		connectOperandChecked(6, fileWriteInst.getSourceString(), TagCategory.CAT_STRING_1D, false);
		
		// Parameter 7, the starting index
		
		connectOperandChecked(7, fileWriteInst.getStartingIndex(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 8, the element count
		
		connectOperandChecked(8, fileWriteInst.getElementCount(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameters 9 through 12, the flag tags
		
		putOperands(		new AdcDataOperand[] {fileWriteInst.getInProgress(), fileWriteInst.getComplete(), fileWriteInst.getSuccess(), fileWriteInst.getError()},
							new int[] {9, 10, 11, 12}
		);
		
		// Parameter 13, the error code
		connectOutputOperandFlagged(13, fileWriteInst.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
		
	}

}
