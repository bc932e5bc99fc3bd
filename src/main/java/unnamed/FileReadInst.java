/*
 * Builds the parameter block for an FRX file-read instruction from its AdcInst_FRX model. Slot 1
 * holds a scan value and slot 2 the enable input. Slot 3, the device number, is written only when
 * the CPU supports file operations and the instruction names a file device that a configured file
 * system carries the name of. The remaining slots hold the file name, row range, target string
 * array, start index, rows-read output, four status flags and the error code. Failed checks go to the context
 * as errors instead of throwing, so every later parameter is still connected.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FRX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

public class FileReadInst extends PortInstruction {
	
	public FileReadInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "FRX", inst, inputEnable);
		
		// The caller must pass an AdcInst_FRX; any other instruction type throws
		// ClassCastException here.
		AdcInst_FRX fileReadInst = (AdcInst_FRX) inst;
		
		// Add the L256 parameter
		addScanL256(1);
		
		// Parameter 2, the input enable, comes from the source code
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		AdcPlc plcConfig = ctx.getPlcConfig();
		
		// When the CPU lacks file support, only FILE_INST_NOT_SUPPORTED is reported and the
		// file-system checks below are skipped.
		if (!plcConfig.getCpuModule().supportsFileOps()) {
			
			ctx.addErrorCode(CompilerException.ErrorCode.FILE_INST_NOT_SUPPORTED);
			
		} else {
			
			Vector allFileSystems = plcConfig.getFileSystems();
		
			// A missing device and a device that no configured file system names both report the
			// same FILE_DEVICE_NOT_FOUND code, so the message does not say which check failed.
			if (fileReadInst.getFileDevice() == null) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else if (!holdsFileDevice(allFileSystems, fileReadInst.getFileDevice())) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else {
			
				// The device number is always 1, however many file systems the PLC has.
				putInt(3, 1); // Parameter 3, the device number
			
			}
			
		}
		
		// Parameter 4, the source file name
		
		connectOperandChecked(4, fileReadInst.getSourceFile(), TagCategory.CAT_STRING_OUT, false);
		
		// Parameter 5 and 6, the starting row and number of rows
		
		connectOperandChecked(5, fileReadInst.getStartingRow(), TagCategory.CAT_NUMBER_OUT, false);
		
		connectOperandChecked(6, fileReadInst.getRowCount(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 7, the string array
		
		connectOperandChecked(7, fileReadInst.getStringArray(), TagCategory.CAT_STRING_1D, false);
		
		// Parameter 8, the starting index
		
		connectOperandChecked(8, fileReadInst.getStartingIndex(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 9, the output number of rows read
		connectOutputOperandFlagged(9, fileReadInst.getNbrRowsReadTag(), TagCategory.CAT_NUMBER_IN, false);
		
		// Parameters 10 through 13, the run-time information
		
		putOperands(		new AdcDataOperand[] {fileReadInst.getInProgress(), fileReadInst.getComplete(), fileReadInst.getSuccess(), fileReadInst.getError()},
							new int[] {10, 11, 12, 13}
		);
		
		// Parameter 14, the error code
		connectOutputOperandFlagged(14, fileReadInst.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
		
	}

}
