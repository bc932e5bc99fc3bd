/*
 * Builds the operand layout of the MBUS instruction on top of MBusDeviceInstruction:
 * normalOperandCount and udiOperandCount patch fixed slots of the base layout, and
 * allocateOperands appends the variable part starting three slots after startout. The Modbus
 * device is looked up by name in the PLC config, and its port selection decides between serial
 * wiring (serial node tag and port name) and Ethernet wiring. The sequential option selects
 * Sequential (0), Multiple (1), String Sequential (2) or none, and changes both the fixed slots
 * and the tail. Two size fields are written last because they depend on how many Multiple-mode
 * members were connected.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;
import unnamed.CompilerException.ErrorCode;

public class MbusInstruction extends MBusDeviceInstruction {

	public MbusInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MBUS", instr, out);
	}

	@Override
	ErrorCode getNoSupportError() { return ErrorCode.MBUS_INST_NOT_SUPPORTED; }

	@Override
	ErrorCode getNotFoundError() { return ErrorCode.MBUS_DEVICE_NOT_FOUND; }
	
	@Override
	@SuppressWarnings("unchecked")
	protected int normalOperandCount() {
		final int size = super.normalOperandCount();
		final AdcInst_MBUS inst = (AdcInst_MBUS)getInstruction();
		
		AdcModbusDevice device = getContext().getPlcConfig().getMBusDevice(inst.getDeviceName());
		// With no device under this name the method returns 0 instead of the base count, and none
		// of the slots below are written.
		if (device == null) return 0;
		
		// Port selection 1 means serial; every other value is treated as TCP, so slots 4 and 23
		// both get 1 for it.
		boolean isSerial = device.getPortSelection() == 1;
		
		putInt(4, !isSerial ? 1 : 0);	// isTCP
		
		connectOperand(8, isSerial ? device.getSlaveSerialNodeTag() : device.getSlaveEthernetNodeTag(), TagCategory.CAT_BASE_IN); // IP/Node
		putInt(21, inst.getSlaveNodeNum());	// slave node num
		
		putInt(23, !isSerial ? 1 : 0);
		
		if (isSerial) {
			// The serial port name goes across slots 24 and 25; TCP zeroes both.
			putPortChecked(24, 25, device.getSerialPortName(), 2); // serial port name
		} else {
			putInt(24, 0);
			putInt(25, 0);
		}
		
		int sequential = inst.getSequentialOpt();
		// Only Sequential and String Sequential set index2 to 1; Multiple and none leave it
		// unchanged, and allocateOperands adds it to the end offset.
		switch (sequential) {
		case 0: // Sequential Mode
			putInt(42, 0);
			setIndex2(1);
			break;
		case 2: // String Sequential Mode
			connectOperand(42, inst.getStringTag(), TagCategory.CAT_STRING_IN);
			setIndex2(1);
			break;
		}
		
		return size;
	}
	
	
	@Override
	protected int udiOperandCount() {
		// The UDI layout clears these slots after the base count and returns the base size
		// unchanged.
		final int size = super.udiOperandCount();
		putInt(5, 0);
		putInt(9, 0);
		putInt(22, 0);
		putInt(24, 0);
		putInt(25, 0);
		putInt(26, 0);
		return size;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void allocateOperands(int startout) {
		final AdcInst_MBUS inst = (AdcInst_MBUS)getInstruction();
		super.allocateOperands(startout);
		
		int out = startout + 3; // skip 3 operands
		
		putInt(out++, 0);
		connectOperand(out++, inst.getStartingAddressTag(), TagCategory.CAT_BASE_IN);
		out++; // reserved slot
		putInt(out++, inst.getModbusAddressing()); // address mode
		putInt(out++, inst.getSkipExecution() ? 1 : 0); // skip execution
		connectOperand(out++, inst.getBufferPercentTag(), TagCategory.CAT_BASE_IN); // buffer percentage
		putInt(out++, inst.getAutoPolling() ? 1 : 0); // auto polling
		connectOperand(out++, inst.getPollingFreqTag(), TagCategory.CAT_BASE_IN); // polling frequency
		connectOperand(out++, inst.getPollingOffsetTag(), TagCategory.CAT_BASE_IN); // polling offset
		
		int sequential = inst.getSequentialOpt();
		switch (sequential) {
		case 0: // Sequential Mode
			putInt(out++, 1); // sequential mode
			connectOperand(out++, inst.getStartTag(), TagCategory.CAT_BASE_AR);
			break;
		case 2: // String Sequential Mode
			putInt(out++, 2); // string sequential mode
			connectOperand(out++, inst.getStringTag(), TagCategory.CAT_STRING_IN);
			break;
		default: // None
			putInt(out++, 0); // no sequential mode
			putInt(out++, 0); // padding
			break;
		}

		// startingIndexTag
		connectOperand(out++, inst.getStartingIndexTag(), TagCategory.CAT_BASE_IN); 
		// endingIndexTag
		connectOperand(out++, inst.getEndingIndexTag(), TagCategory.CAT_BASE_IN); 
		// stringLengthTag
		connectOperand(out++, inst.getStringLengthTag(), TagCategory.CAT_BASE_IN); 
		
		// Two slots are reserved here and written at the end with (endout - 13) * 4, because their
		// value depends on the member count known only later.
		final int mapNum32To16Bit = out;
		out += 2; // filled in at the end
		
		// instrType
		putInt(out++, inst.getInstrType());
		
		out += 3; // skip 3 slots
		putInt(out++, 0); // compStatus
		putInt(out++, 0); // success
		putInt(out++, 0); // error
		putInt(out++, 100); // complete percentage
		// Array initializer elements are evaluated left to right, so the five status bits get five
		// consecutive slots in the order of the names.
		putOperandsByName(new String[] {
				"getCompleteBit",
				"getSuccessBit",
				"getBusyBit",
				"getErrorBit",
				"getTimeoutBit"
			}, 
			new int[] { out++, out++, out++, out++, out++ });
		AdcDataOperand errorStringOpr = inst.getErrorString();
		connectOutput(out++, errorStringOpr == null ? null : makeDataNode(errorStringOpr, 1), TagCategory.CAT_STRING_OUT);

		// stringElementSize
		AdcAbstractTag tag;
		// Element size of the error string's tag, or of the tag that an array tag refers to; 0
		// when there is no error string or no data.
		int w = 0;
		if (errorStringOpr != null && (tag = errorStringOpr.getData()) != null) {
			if (tag instanceof AdcTag) {
				w = ((AdcTag)tag).getElementSize();
			} else if (tag instanceof AdcArrayTag) {
				w = ((AdcTag)((AdcArrayTag)tag).getArrayTagRef().getData()).getElementSize();
			}
		}
		putInt(out++, w);
		
		// mapUDIcfg
		int u = 0;
		if (inst.getMap32To16Bit()) u |= 0x01;
		if (inst.getWordSwap()) u |= 0x01 << 1;
		if (inst.getByteSwap()) u |= 0x01 << 2;
		
		if (sequential == 2) { // string
			int stringLength = inst.getStringLength();
			AdcDataOperand stringOpr = inst.getStringTag();
			AdcAbstractTag stringTag = stringOpr == null ? null : stringOpr.getTag();
			int dataSize = stringTag == null ? 0 : stringTag.getDataSize();
			
			if (stringLength < dataSize) {
				u |= 0x01 << 3;
			}
		}
		putInt(out++, u);
		
		Integer cd = inst.getModbusFunctionCode();
		putInt(out++, cd);
		putInt(out++, 0); // padding
		
		putInt(out++, sequential == 1 ? 0 : 1); // 0 for Multiple, 1 otherwise
		// Multiple Mode
		int numMember = 0;
		if (sequential == 1) { // sequential = 0 for Sequential, 1 for Multiple
			Vector<AdcDataOperand> rtnNames = inst.getModbusTagnames();
			
			int member = out + 1; // member operands follow the count slot
			
			final PlcProgramCompiler ctx = getContext();
			
			// Instruction type 0 connects the members as outputs, and any other type connects them
			// as inputs.
			TagCategory tc = inst.getInstrType() == 0 
					? TagCategory.CAT_ANY_OUT : TagCategory.CAT_ANY_IN;
			for (final AdcDataOperand dataOpr : rtnNames) {
				AdcDataOperand dOpr = inst.validateOperandState(dataOpr, true);
				
				AdcAbstractTag tag2;
				// Operands that fail validation or have no tag are skipped and not counted;
				// derived tags add an error but are still connected.
				if (dOpr != null && (tag2 = dOpr.getTag()) != null) {
					if (tag2.isDerivedTag()) {
						ctx.addErrorCode(ErrorCode.DERIVED_TAG, tag2.getTagName());
					}
					connectOperand(member++, dOpr, tc);
					numMember++;
				}
			}
			// reportIf is given true when Multiple mode ends with no member connected.
			reportIf(numMember == 0);
		}
		// The count goes into the slot just before the members, which is why member started at out
		// + 1.
		putInt(out, numMember);

		// Example: count slot 60, 3 members and index2 0 give endout 63, so slot 1 gets 252 and
		// the reserved slot gets (63 - 13) * 4 = 200.
		final int endout = out + numMember + getIndex2();
		
		putInt(1, endout * 4);
		putInt(mapNum32To16Bit, (endout - 13) * 4);
	}
}
