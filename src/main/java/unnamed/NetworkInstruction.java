/*
 * Builds the operand layout of the NETW instruction on top of MBusDeviceInstruction; it pairs tags
 * of this project with tags of a remote project. normalOperandCount and udiOperandCount patch
 * fixed slots, including a remote tag's 64-bit system id split into two 32-bit halves.
 * allocateOperands then appends the variable tail, starting three slots after startout. The device
 * found by name decides between serial and TCP wiring, and the sequential option (0 Sequential, 1
 * Multiple, 2 String Sequential, other none) decides which tags and sizes are written. Two size
 * fields are written last, once the number of connected pairs is known.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NETW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Iterator;
import java.util.Vector;
import java.util.stream.IntStream;
import unnamed.CompilerException.ErrorCode;

public class NetworkInstruction extends MBusDeviceInstruction {

	public NetworkInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "NETW", instr, out);
	}

	@Override
	ErrorCode getNoSupportError() { return ErrorCode.NETW_INST_NOT_SUPPORTED; }

	@Override
	ErrorCode getNotFoundError() { return ErrorCode.NETW_DEVICE_NOT_FOUND; }
	
	@Override
	@SuppressWarnings("unchecked")
	protected int normalOperandCount() {
		final int size = super.normalOperandCount();
		final AdcInst_NETW inst = (AdcInst_NETW)getInstruction();
		
		AdcModbusDevice device = getContext().getPlcConfig().getMBusDevice(inst.getDeviceName());
		if (device == null) return 0;
		
		// Port selection 1 means serial; any other value is treated as TCP.
		boolean isSerial = device.getPortSelection() == 1;
		
		putInt(4, !isSerial ? 1 : 0); // isTCP
		
		connectOperand(7, isSerial ? device.getSlaveSerialNodeTag() : device.getSlaveEthernetNodeTag(), TagCategory.CAT_BASE_IN); // IP/Node
		
		final long remoteSystemId = getRemoteTagSystemId(); // remoteDataStartingAddress
		int sequential = inst.getSequentialOpt();
		long startSystemId = sequential == 0 ? remoteSystemId : 0L; // only used in Sequential Mode
		// The high 32 bits are written first, then the low 32 bits plus one; an id of
		// 0x0000000500000007 gives 5 and 8, and a zero id gives 0 and 1.
		putInt(17, (int)(startSystemId >> 32));
		putInt(18, (int)startSystemId + 1);
		
		putInt(23, inst.getSlaveNodeNum()); // slave node num
		
		// Serial writes 0 to slot 25 and the port name across 26 and 27; TCP writes 1 to all
		// three.
		if (isSerial) {
			putInt(25, 0);
			putPortChecked(26, 27, device.getSerialPortName(), 2); // serial port name
		} else {
			putInt(25, 1);
			putInt(26, 1);
			putInt(27, 1);
		}
		
		switch (sequential) {
		case 0: // Sequential Mode
			IntStream.of(42, 43, 44).forEach(i -> putInt(i, 0));
			setIndex2(1);
			break;
		case 2: // String Sequential Mode
			// String Sequential stores the remote string tag's id here without the plus one used
			// in slot 18.
			putInt(42, (int)(remoteSystemId >> 32));
			putInt(43, (int)remoteSystemId);
			connectOperand(44, inst.getStringTagThisProject(), TagCategory.CAT_STRING_IN);
			setIndex2(1);
			break;
		}
		
		return size;
	}
		
	
	@Override
	protected int udiOperandCount() {
		// The UDI layout puts the remote id one slot later than normalOperandCount does, in 18 and
		// 19, again with plus one on the low word, and clears the other listed slots.
		final int size = super.udiOperandCount();
		putInt(5, 0);
		putInt(8, 0);
		
		final long remoteSystemId = getRemoteTagSystemId();
		putInt(18, (int)(remoteSystemId >> 32));
		putInt(19, (int)remoteSystemId + 1);
		
		putInt(24, 0);
		putInt(26, 0);
		putInt(27, 0);
		putInt(28, 0);
		return size;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void allocateOperands(int startout) {
		final AdcInst_NETW inst = (AdcInst_NETW)getInstruction();
		super.allocateOperands(startout);
		
		int out = startout + 3; // skip 3 operands
		int internalTagId = 0;
		
		putInt(out++, internalTagId);
		out++; // reserved slot
		putInt(out++, inst.getSkipExecution() ? 1 : 0); // skip execution
		connectOperand(out++, inst.getBufferPercentTag(), TagCategory.CAT_BASE_IN); // buffer percentage
		putInt(out++, inst.getAutoPolling() ? 1 : 0); // auto polling
		connectOperand(out++, inst.getPollingFreqTag(), TagCategory.CAT_BASE_IN); // polling frequency
		connectOperand(out++, inst.getPollingOffsetTag(), TagCategory.CAT_BASE_IN); // polling offset
		
		// Sequential takes the first dimension of the remote start tag, and String Sequential
		// takes the data size of the remote string tag; other modes write 0.
		int arraySize = 0;
		int sequential = inst.getSequentialOpt();
		switch (sequential) {
		case 0: // Sequential Mode
			putInt(out++, 1); // sequential mode
			connectOperand(out++, inst.getStartTagThisProject(), TagCategory.CAT_BASE_AR);
			arraySize = inst.getStartTagRemoteProject().getTag().getDimension(0);
			break;
		case 2: // String Sequential Mode
			putInt(out++, 2); // string sequential mode
			connectOperand(out++, inst.getStringTagThisProject(), TagCategory.CAT_STRING_IN);
			arraySize = inst.getStringTagRemoteProject().getTag().getDataSize();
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

		// The two slots between the ending index and the remote starting index are left unwritten.
		out += 2;
		// remoteStartingIndexTag
		connectOperand(out++, inst.getRemoteStartingIndexTag(), TagCategory.CAT_BASE_IN); 
		// stringLengthTag
		connectOperand(out++, inst.getStringLengthTag(), TagCategory.CAT_BASE_IN);
		
		putInt(out++, arraySize);
		
		// Two slots are reserved and written at the end with (endout - 12) * 4, once the pair
		// count is known.
		final int npos = out;
		out += 2; // filled in at the end
		putInt(out++, inst.getInstrType());
		out += 3; // skip 3 slots
		putInt(out++, 0); // compStatus
		putInt(out++, 0); // success
		putInt(out++, 0); // error
		putInt(out++, 100); // complete percentage
		
		// Array initializer elements are evaluated left to right, so the five status bits get
		// consecutive slots in name order.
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
		// Element size of the error string's tag, or of the tag an array tag refers to; 0 when
		// absent.
		int w = 0;
		if (errorStringOpr != null && (tag = errorStringOpr.getData()) != null) {
			if (tag instanceof AdcTag) {
				w = ((AdcTag)tag).getElementSize();
			} else if (tag instanceof AdcArrayTag) {
				w = ((AdcTag)((AdcArrayTag)tag).getArrayTagRef().getData()).getElementSize();
			}
		}
		putInt(out++, w);
		
		putInt(out++, inst.getDataType()); // data type
		putInt(out++, sequential == 1 ? 0 : 1); // 0 for Multiple, 1 otherwise

		// Multiple Mode
		int numMember = 0;
		if (sequential == 1) { // sequential = 0 for Sequential, 1 for Multiple
			final PlcProgramCompiler ctx = getContext();
			int member = out + 1; // member operands follow the count slot
			
			Vector<AdcDataOperand> lDVec = inst.getLocalTagnames();
			// The remote and local lists are walked in step, and the loop stops at the end of the
			// shorter one, so extra entries in the longer list are ignored.
			Iterator<AdcDataOperand> iter = inst.getRemoteTagnames().iterator();
			Iterator<AdcDataOperand> miter = lDVec.iterator();
			
			TagCategory tc = inst.getInstrType() == 0 
					? TagCategory.CAT_ANY_OUT : TagCategory.CAT_ANY_IN;
			while (iter.hasNext() && miter.hasNext()) {
				AdcDataOperand dOpr = iter.next();
				AdcDataOperand lDOpr = inst.validateOperandState(miter.next(), true);
				
				// An entry counts as selected when its operand exists and its tag name is not
				// empty; only the local operand is validated first.
				boolean remoteSelected = dOpr != null && !"".equals(dOpr.getTagName());
				boolean localSelected = lDOpr != null && !"".equals(lDOpr.getTagName());
				if (!localSelected || !remoteSelected) {
					// A remote tag with no local partner is reported; a pair that is empty on both
					// sides, or has only a local tag, is skipped without a report.
					reportIf(!localSelected && remoteSelected);
					continue; // skip the empty ones
				}
	
				// remote tag id, then local operand
				AdcAbstractTag t = dOpr.getTag();
				if (t.isDerivedTag()) {
					ctx.addErrorCode(ErrorCode.DERIVED_TAG, t.getTagName());
				}
				// Each pair takes three slots: the remote id's high word, its low word with no
				// offset, then the local operand.
				long id = t.getLongSystemId();
				putInt(member++, (int)(id >> 32));
				putInt(member++, (int)id);
				
				t = lDOpr.getTag();
				if (t.isDerivedTag()) {
					ctx.addErrorCode(ErrorCode.DERIVED_TAG, t.getTagName());
				}
				connectOperand(member++, lDOpr, tc);
				
				numMember++;			
			}
			// reportIf is given true when no pair was connected.
			reportIf(numMember == 0);
		}
		putInt(out, numMember);

		// Each member and the index2 entry take three slots; count slot 70, 2 pairs and index2 0
		// give endout 76, so slot 1 gets 304 and the reserved slot gets (76 - 12) * 4 = 256.
		final int endout = out + (numMember + getIndex2()) * 3;
		
		putInt(1, endout * 4);
		putInt(npos, (endout - 12) * 4);
	}
	
	/**
	 * Returns the system id of the remote start tag in Sequential mode or of the remote string tag
	 * in String Sequential mode, and 0 in every other mode.
	 */
	private long getRemoteTagSystemId() {
		final AdcInst_NETW inst = (AdcInst_NETW)getInstruction();
		AdcDataOperand dataOprt;
		switch (inst.getSequentialOpt()) {
		case 0: dataOprt = inst.getStartTagRemoteProject(); break;
		case 2: dataOprt = inst.getStringTagRemoteProject(); break;
		default: dataOprt = null; break;
		}
		return dataOprt == null ? 0 : dataOprt.getTag().getLongSystemId();
	}
}
