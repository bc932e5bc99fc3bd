/*
 * Compiles a CSI instruction into numbered operand slots, writing constants and connecting tags at
 * fixed positions. The normal count path rejects legacy CPU modules and stores the port in slot 5.
 * The UDI path sizes slot 3 as a scanned string and takes peripheral inputs from slot 6.
 * allocateOperands then fills the remaining slots in a fixed order: trigger input, read buffer,
 * instruction type, status bits, read, send, scan and checksum settings, and the mapping targets.
 * Every step must keep its slot position.
 */
package unnamed;

import static unnamed.TagCategory.*;

import unnamed.CompilerException.ErrorCode;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CSI;
import com.renlalio.common.model.instruction.AdcInstruction;

//***********************************************************************
//* Implements the CSI instruction
//***********************************************************************
public class SerialCharStringInput extends AbstractInstruction
{
	public SerialCharStringInput(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt, target, inst, "CSI");
	}

	@Override
	protected int normalOperandCount()
	{
		PlcProgramCompiler ctxt = getContext();
		// Legacy CPU modules cannot run CSI, so the error is recorded and zero operands are
		// reported.
		if (ctxt.getPlcConfig().getCpuModule().isLegacy())
		{
			ctxt.addErrorCode(ErrorCode.CSI_INST_NOT_SUPPORTED);
			return 0;
		}
		
		putPortTyped(5, ((AdcInst_CSI)(getInstruction())).getPortName(), 1);
		return 3;
	}

	@Override
	protected int udiOperandCount()
	{
		// Slot 3 becomes a scanned string of length 0x0800, and the peripheral inputs start at
		// slot 6 with CSI_INST_NOT_SUPPORTED as the error code passed along.
		addScanStrLength(3, 0x0800);
		addInputsFromPeripheral(ErrorCode.CSI_INST_NOT_SUPPORTED, 6);
		return 4;
	}

	@Override
	protected void allocateOperands(int n)
	{
		AdcInst_CSI inst = (AdcInst_CSI)getInstruction();
		//input
		addScanL256(2);
		connect(n++, getTarget(), CAT_BOOLEAN_IN);
		//scanL256
		addScanL256(n++);
		// One slot is skipped unwritten here so that the read string and the following slots keep
		// their fixed positions.
		n++;
		//Read str
		addScanStr(n++);
		//max read
		putInt(n++, 128);
		//instType
		if (inst.getInstructionType() == 0)
		{
			// instType combines two fields: instruction type 0 gives 1 for mapping type 2 and 2
			// otherwise, while any other instruction type gives 3 for mapping type 2 and 4
			// otherwise.
			if (inst.getMappingType() == 2)
			{
				putInt(n++, 1);
			}
			else
			{
				putInt(n++, 2);
			}
		}
		else
		{
			if (inst.getMappingType() == 2)
			{
				putInt(n++, 3);
			}
			else
			{
				putInt(n++, 4);
			}
		}
		//status bits
		putOperands(new AdcDataOperand[] {
			inst.getCompleteBit(), inst.getBusyBit(), inst.getSuccessBit(), inst.getCSErrorBit(),
			inst.getFirstCharTimeoutTag(), inst.getInterCharTimeoutTag(), inst.getOverflowBit()
		}, n++, n++, n++, n++, n++, n++, n++);
		//racData
		putInt(n++,inst.getReadLengthOpt());
		// Tag-backed read settings connect as base inputs, while option codes such as the length
		// and terminator options are written as plain integers.
		connectOperand(n++, inst.getReadNumFixed(), CAT_BASE_IN);
		connectOperand(n++, inst.getReadVarMax(), CAT_BASE_IN);
		putInt(n++, inst.getReadTermOpt());
		connectOperand(n++, inst.getReadTermCode1(), CAT_BASE_IN);
		connectOperand(n++, inst.getReadTermCode2(), CAT_BASE_IN);
		connectOperand(n++, inst.getReadBytes(), CAT_BASE_IN);
		//sarData
		connectOperand(n++, inst.getSendNumBytes(), CAT_BASE_IN);
		putInt(n++, inst.getSendTermOpt());
		connectOperand(n++, inst.getSendTermCode1(), CAT_BASE_IN);
		connectOperand(n++, inst.getSendTermCode2(), CAT_BASE_IN);
		//scanData
		putInt(n++, inst.getByteSwapOption());
		putInt(n++, inst.getFirstCharTimeout());
	    putInt(n++, inst.getInterCharTimeout());
	    putInt(n++, inst.getConvertNullOpt() ? 1 : 0);
	    putInt(n++, inst.getConvertNullValue());
	    //cksumData
	    int param = 0;
	    // The checksum parameter stays 0 when checksums are off. Otherwise it is the checksum type
	    // plus 1 for byte order 0, or plus 17 for any other order, so type 2 with order 1 gives
	    // 19.
	    if (inst.getCksumOpt())
	    {
	    	param = inst.getCksumType();
	    	if (inst.getCksumByteOrder() == 0)
	    		param++;
	    	else
	    		param += 17;	    		
	    }
	    putInt(n++, param);
	    putInt(n++, inst.getCksumPreloadOpt() ? 1 : 0);
	    putInt(n++, inst.getCksumResultOffset());
	    // The flag is inverted: range option 0 writes 1 and any other option writes 0.
	    putInt(n++, inst.getCksumRangeOpt() == 0 ? 1 : 0);
	    parseBitRanges(n++, inst.getCksumByteRange());
	    
	    //Do str, array, table
	    int mappingType = inst.getMappingType();
	    // Fifteen slots are skipped without being written, so mapping type, array, string and
	    // table always sit at fixed offsets after the checksum byte range.
	    n += 15;
	    putInt(n++, mappingType);
	    connectOperand(n++, inst.getArrayTag(), CAT_BASE_AR);
	    connectOperand(n++, inst.getStringTag(), CAT_STRING_IN);
	    // The table connection is told whether mapping type is 1 through its last argument.
	    writeOperandList(n++, inst.getTableDataValues(),inst.getTableLengthValues(),CAT_BASE_IN, mappingType==1);	    
	}

	@Override
	protected String getPortName()
	{
		return ((AdcInst_CSI)(getInstruction())).getPortName();
	}
}
