/*
 * Builds the parameter block for an RTS file-backup instruction from its AdcInst_RTS model. Slot 1
 * holds a scan value, slot 2 the enable and slot 3 the backup mode option. Slot 4, the device
 * number, is written only when the CPU supports file operations and a file device is named that a
 * configured file system carries the name of; otherwise an error is added to the context and
 * construction continues. After that come the file name, four status flags in slots 6 to 9 and the
 * error code in slot 10.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RTS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

public class FileBackupInst extends PortInstruction {
	
	public FileBackupInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "RTS", inst, inputEnable);
		
		// Throws ClassCastException unless inst is an AdcInst_RTS.
		AdcInst_RTS fileBackupInst = (AdcInst_RTS) inst;
		
		// Add the L256 parameter
		addScanL256(1);
		
		// Parameter 2, the input enable, comes from the source code
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 3, the backup mode option, also comes from the source code
		putInt(3, fileBackupInst.getBackupModeOption());
		
		AdcPlc plcConfig = ctx.getPlcConfig();
		
		// The device checks run only on a CPU with file support; otherwise slot 4 is left
		// unwritten.
		if (!plcConfig.getCpuModule().supportsFileOps()) {
			
			ctx.addErrorCode(CompilerException.ErrorCode.FILE_INST_NOT_SUPPORTED);
			
		} else {
			
			Vector allFileSystems = plcConfig.getFileSystems();
		
			if (fileBackupInst.getFileDevice() == null) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else if (!holdsFileDevice(allFileSystems, fileBackupInst.getFileDevice())) {
				
				ctx.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
				
			} else {
			
				// The device number is fixed at 1.
				putInt(4, 1); // Parameter 4, the device number
			
			}
			
		}
		
		// Parameter 5, the file name
		
		connectOperandChecked(5, fileBackupInst.getFileName(), TagCategory.CAT_STRING_OUT, false);
		
		// Parameters 6 through 9, the flag tags
		
		putOperands(		new AdcDataOperand[] {fileBackupInst.getInProgress(), fileBackupInst.getComplete(), fileBackupInst.getSuccess(), fileBackupInst.getError()},
							new int[] {6, 7, 8, 9}
		);
		
		// Parameter 10, the error code
		connectOutputOperandFlagged(10, fileBackupInst.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
		
	}

}
