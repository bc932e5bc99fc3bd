/*
 * Encodes FCX file operations: rung input at 2, operation code at 3, a file device marker at 4,
 * names and search string at 5 to 8, result array at 9, status at 10, four progress bits at 11 to
 * 14 and the error code at 15. Before the operands it checks that the PLC's CPU supports file
 * operations and that a file device exists.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FCX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

public class FileOperationInstruction extends PortInstruction {
    public FileOperationInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"FCX",instruction,inputEnable);
        AdcInst_FCX fcx = (AdcInst_FCX)instruction;
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        putInt(3, fcx.getOperation());
        
        AdcPlc adcplc = compiler.getPlcConfig();
        // Without CPU support only FILE_INST_NOT_SUPPORTED is reported; the device checks are
        // skipped and slot 4 stays unwritten, but the remaining operands are still encoded.
        if (!adcplc.getCpuModule().supportsFileOps()) {
            compiler.addErrorCode(CompilerException.ErrorCode.FILE_INST_NOT_SUPPORTED);
        }
        else {
            Vector fileSystems = adcplc.getFileSystems();
            // Slot 4 is set to 1 only when the instruction names a device and one of the PLC's file
            // systems carries that name; either missing case reports FILE_DEVICE_NOT_FOUND.
            if (fcx.getFileDevice() == null) {
                compiler.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
            }
            else if (!holdsFileDevice(fileSystems, fcx.getFileDevice())) {
                compiler.addErrorCode(CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND);
            }
            else {
                putInt(4, 1);
            }
        }
        
        // From here on every operand passes false as its check flag.
        connectOperandChecked(5, fcx.getFileName(),TagCategory.CAT_STRING_OUT, false, new Object[0]);
        
        putInt(6, 1);
        
        connectOperandChecked(7, fcx.getDestName(),TagCategory.CAT_STRING_OUT, false, new Object[0]);        
        connectOperandChecked(8, fcx.getSearchString(),TagCategory.CAT_STRING_OUT, false, new Object[0]);        
        connectOperandChecked(9, fcx.getResultArray(),TagCategory.CAT_STRING_1D, false, new Object[0]);      
        connectOutputOperandChecked(10, fcx.getStatus(),TagCategory.CAT_NUMBER_IN, false);      
        AdcDataOperand[] operands = {
          fcx.getInProgress(),
          fcx.getComplete(),
          fcx.getSuccess(),
          fcx.getError()
        };
        // Positions pair with operands by index: in progress at 11, complete at 12, success at 13,
        // error at 14.
        int[] poss = {11,12,13,14};     
        putOperands(operands,poss);
        
        connectOutputOperandChecked(15, fcx.getErrorCode(),TagCategory.CAT_NUMBER_IN, false);
        
    }
}
