/*
 * Compiles an EMSG EtherNet/IP message instruction into numbered operand slots. The normal path
 * looks up the named device, writing its id to slot 5 and the connection's message id to slot 6,
 * or records EIP_DEVICE_NOT_FOUND. The UDI path passes peripheral slots 6 and 7 instead.
 * allocateOperands then writes the message code and the service, class, instance and attribute
 * tags. It also writes the optional input and output data arrays, checking constant sizes against
 * them, and the status outputs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import static unnamed.TagCategory.*;
import unnamed.CompilerException.ErrorCode;

//***********************************************************************
//* EIP instruction
//***********************************************************************
public class EipMessageInstruction extends UdiInstruction
{
	public EipMessageInstruction(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt, "EMSG", inst, target, true);
	}

	@Override
	protected int normalOperandCount()
	{
		PlcProgramCompiler ctxt = getContext();
		AdcInst_EMSG inst = (AdcInst_EMSG)(getInstruction());		
		String devName = inst.getDeviceName();
		AdcEthernetIPClient dev = (AdcEthernetIPClient)(ctxt.getPlcConfig().getEIPDevice(devName));
		if (dev == null)
		{
			// When the device is missing, slots 5 and 6 stay unwritten but the count is still 2.
			ctxt.addErrorCode(ErrorCode.EIP_DEVICE_NOT_FOUND, devName);
		}
		else
		{
			//DeviceIndex
			putInt(5, dev.getIdNumber());
			//MessageIndex
			int idx = dev.getMessageId(inst.getConnectionName());
			putInt(6, idx);
		}
		return 2;
	}

	@Override
	protected int udiOperandCount()
	{
		// Slot 2 becomes a 128-character string, and peripheral slots 6 and 7 carry the device and
		// message indices with EIP_DEVICE_NOT_FOUND as their error code.
		addScanStrLength(2, 128);
		//DeviceIndex, MessageIndex
		addInputsFromPeripheral(ErrorCode.EIP_DEVICE_NOT_FOUND, 6, 7);
		return 3;
	}

	@Override
	protected void allocateOperands(int n)
	{
		PlcProgramCompiler ctxt = getContext();
		AdcInst_EMSG inst = (AdcInst_EMSG)(getInstruction());
		//Input
		addScanL256(1);
		connect(n++, getTarget(), CAT_BOOLEAN_IN);
		//StatusDescr, MessageName
		addScanStrLength(n++, 512);
		//StatusDescr, MessageName
		addScanStrLength(n++, 512);		
		//MessageCode
		String name = inst.getServiceName();
		// The service name is trimmed and then matched exactly, so "Generic" gives 3. A null or
		// unrecognised name leaves code 0.
		int msgCode = 0;
		if (name != null){
			name = name.trim();
			     if (name.equals("Assy:Get Single Attribute")) msgCode = 1;
			else if (name.equals("Assy:Set Single Attribute")) msgCode = 2;
			else if (name.equals("Generic")) msgCode = 3;
		}
		//EthernetSrvIdx,ConnectionIdx
		n += 2;
		//MessageCode
		putInt(n++, msgCode);
		//ServiceIDTag, ClassIDTag, InstanceIDTag,AttrIDTag
		connectOperandChecked(n++,inst.getServiceIdTag(), CAT_NUMBER_IN, true);
		connectOperandChecked(n++,inst.getClassIdTag(), CAT_NUMBER_IN, true);
		connectOperandChecked(n++,inst.getInstanceIdTag(), CAT_NUMBER_IN, true);
		boolean useAttrTag = inst.getUseAttributeId();
		if (useAttrTag)
		{
			connectOperandChecked(n++, inst.getAttributeIdTag(), CAT_NUMBER_IN, useAttrTag);				
		}
		else
		{
			// When no attribute tag is used, this fixed constant fills the slot so later operands
			// keep their positions.
			putInt(n++, -1*0x10000000);
		}
		//InputEnable, DataArrayA, SizeA		
		putInt(n++, inst.getInputEnable() ? 1 : 0);
		//Do raw tag for these two items
		AdcDataOperand rawArray = inst.getInputDataArray();
		// A constant element count is checked against the array only when input is enabled. For
		// example, a constant 12 with a 10-element array reports ARRAY_INDEX_OOR, while a
		// tag-based count is never checked.
		Integer srcSize = extractConstantInteger(inst.getNumTOElems());
		// if "Input data" is true, and if numT0Elems is a constant, use the data array to check if the index is valid.
		if (inst.getInputEnable() && (rawArray != null))
		{
			int arrayElementCount = rawArray.getTag().getElementCount();
			if ((srcSize != null) && (srcSize > arrayElementCount))
				ctxt.addErrorCode(ErrorCode.ARRAY_INDEX_OOR, "Input Data Array");
		}
		connectOperandChecked(n++,rawArray, CAT_ANY_AR, false);
		// The size operand is required only when input is enabled; the array itself is always
		// connected as optional.
		connectOperandChecked(n++,inst.getNumTOElems(), CAT_NUMBER_IN, inst.getInputEnable());
		//OutputEnable, DataArrayB, SizeB
		putInt(n++,inst.getOutputEnable() ? 1 : 0);
		rawArray = inst.getOutputDataArray();
		srcSize = extractConstantInteger(inst.getNumOTElems());
		if (inst.getOutputEnable() && (rawArray != null))
		{
			int arrayElementCount = rawArray.getTag().getElementCount();
			if ((srcSize != null) && (srcSize > arrayElementCount))
				ctxt.addErrorCode(ErrorCode.ARRAY_INDEX_OOR, "Output Data Array");
		}
		connectOperandChecked(n++,rawArray, CAT_ANY_AR, false);
		connectOperandChecked(n++,inst.getNumOTElems(), CAT_NUMBER_IN, inst.getOutputEnable());
		//OutputStatusTagA, OutputStatusTagB, OutputStatusTagC, OutputStatusTagD, OutputStatusTagE, OutputStatusTagG
		connectOutputFlagged(n++,inst.getBusyBit(), CAT_BOOLEAN_OUT,false);
		connectOutputFlagged(n++,inst.getCompleteBit(), CAT_BOOLEAN_OUT,false);
		connectOutputFlagged(n++,inst.getSuccessBit(), CAT_BOOLEAN_OUT,false);
		connectOutputFlagged(n++,inst.getErrorBit(), CAT_BOOLEAN_OUT,false);
		connectOutputFlagged(n++,inst.getTimeoutBit(), CAT_BOOLEAN_OUT,false);
		connectOutputFlagged(n++,inst.getErrorString(), CAT_STRING_OUT,false);		
		//For attribute tag...
		if (useAttrTag && inst.getUseAttrEnableTag())
		{
			// The enable tag is connected, and required, only when the attribute tag is used and
			// its enable option is on. Otherwise the same constant as the unused attribute slot is
			// written.
			connectOperandChecked(n++, inst.getAttributeEnableTag(), CAT_BOOLEAN_IN, true);
		}
		else
		{
			putInt(n++, -1*0x10000000);
		}
		//OutputStatusTagH,OutputStatusTagI,OutputStatusTagJ
		connectOutputFlagged(n++,inst.getGeneralStatus(), CAT_NUMBER_OUT,false);
		// Extended status connects with CAT_NUMBER_1D, unlike the scalar CAT_NUMBER_OUT used for
		// general status.
		connectOutputFlagged(n++,inst.getExtendedStatus(), CAT_NUMBER_1D,false);
		connectOutputFlagged(n++,inst.getStatusDescription(), CAT_STRING_OUT,false);			
	}

	/**
	 * This method will extract a constant integer from a data operand. It will return a null Integer if the 
	 * operand is not a valid constant integer
	 */
	private Integer extractConstantInteger(AdcDataOperand ope)
	{
		// Only CONSTANT_DATA counts as a constant. Null operands and any other type give null, which
		// turns off the size checks in allocateOperands.
		Integer r = null;
		if ((ope != null) && (ope.getDataType() == AdcDataOperand.CONSTANT_DATA))
			r = ope.getConstantData();
		return r;
	}
}
