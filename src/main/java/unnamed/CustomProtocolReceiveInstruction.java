/*
 * Compiles CPI, which receives data through a custom protocol port, entirely in its constructor.
 * Slots 2, 4 and 12 get addScanL256; 3 holds the enable input, 5 the port and 6 a scan string.
 * Slots 7 to 11 hold the length, swap and termination settings, with slot 9 set to 0 for a fixed
 * length, 1 for termination type 1 and 2 otherwise. Slots 13 to 25 hold status bits, timeouts and
 * checksum settings, 26 on the parsed byte ranges and 42 on the formatted input values.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the instruction that receive data through a custom protocol port.
 * @see AdcInst_CPI
 */
 public class CustomProtocolReceiveInstruction extends AbstractInstruction {

	public CustomProtocolReceiveInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand enableInput) {
		super(context, "CPI", inst, enableInput);
		//First get the actual instruction
		AdcInst_CPI cpi = (AdcInst_CPI)getInstruction();

		addScanL256(2);
		//Connect the enable operand
		connect(3, enableInput, TagCategory.CAT_BOOLEAN_IN);

		addScanL256(4);
		// Tag checking is turned off before the port and data operands are added.
		setTagCheck(false);

		// The port name comes from the CPI model through the override at the end of this class.
		putPortTyped(5, getPortName(), 1);

		// add the string op size that we are going to store
		addScanStr(6);

		// The length type
		if (cpi.getLengthType() == 0)
		    // Fixed length
		    putConstInt(7, cpi.getNumChars());
		else
		    // Max length
		    putConstInt(7, cpi.getMaxChars());

		// Add the byte swap option
		putInt(8, cpi.getByteSwapOption() ? 1 : 0);

		// Add the termination code type
		 putInt(9, cpi.getLengthType() == 0 ? 0 : (cpi.getTermCodeType() == 1 ? 1 : 2));


		// Add the first termination code
		putInt(10, cpi.getTermCode1());

		// Add the second termination code
		putInt(11, cpi.getTermCode2());

		// Inside the status range, slots 17 and 18 are timeout values and 21, 22, 24 and 25 are
		// checksum settings, all written below.
		addScanL256(12);
	    putOperands(
	      new AdcDataOperand[]{
	      cpi.getCompleteBit(),
	      cpi.getBusyBit(),
	      cpi.getSuccessBit(),
	      cpi.getOverflowBit(),
	      cpi.getFirstCharTimeoutTag(),
	      cpi.getInterCharTimeoutTag(),
	      cpi.getErrBitTag()},
	      new int[] {13, 14, 15, 16, 19, 20, 23});

		// Add the 1st character timeout
		putInt(17, cpi.getFirstCharTimeoutValue());

		// Add the character x timeout
		putInt(18, cpi.getInterCharTimeoutValue());

		// Add Checksum ID and MSB/LSB order
		int ccsumInfo = 0;
		// Byte order 0 adds 1 to the checksum type and any other order adds 0x11, so type 2 gives
		// 3 or 0x13; with the option off, slot 21 is 0.
		if (cpi.getCksumOption()) {
			int cBase = cpi.getCksumType();
			int cOrder = cpi.getCksumByteOrder();
			// Set the MSB
			if (cOrder == 0) cBase++;
			// Set the LSB
			else cBase += 0x11;

			ccsumInfo = cBase;
		} // end if
		putInt(21, ccsumInfo);

		// Add Checksum Preload Option
		putInt(22, cpi.getCksumPreload() ? 1 : 0);

		// set bytes to start/end checksum
		// Add cksum start loc
		putInt(24, cpi.getCksumStartLoc());

		// Add cksum range
		putInt(25, cpi.getCksumRange() == 0 ? 1 : 0);

		// Add the bits
		parseBitRanges(26, cpi.getCksumByteNums());
		// Formatted send/receive data
		writeOperandList(42, cpi.getFilteredInputValues(), cpi.getLengthValues(), TagCategory.CAT_NUMBER_OUT, true);
	}

	@Override
	protected String getPortName() {
		return ((AdcInst_CPI)getInstruction()).getPortName();
	}

}
