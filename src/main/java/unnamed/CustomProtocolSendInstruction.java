/*
 * Compiles CPO, which sends data through a custom protocol port, entirely in its constructor. Slot
 * 2 gets addScanL256, 3 the enable input, 4 the port, 5 a scan string and 6 a fixed 128. Slots 7
 * to 10 hold the swap and termination settings, 11 to 13 the status bits and 14 to 17 the checksum
 * settings. Slot 18 starts the byte ranges and 34 the formatted output values.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the instruction that send data through a custom protocol port.
 * @see AdcInst_CPO
 */
 public class CustomProtocolSendInstruction extends AbstractInstruction {

	public CustomProtocolSendInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand enableInput) {
		super(context, "CPO", inst, enableInput);
		//First get the actual instruction
		AdcInst_CPO cpo = (AdcInst_CPO)inst;

		addScanL256(2);
		//Connect the enable operand
		connect(3, enableInput, TagCategory.CAT_BOOLEAN_IN);

		// Tag checking is off before the port name is added.
		setTagCheck(false);
		putPortTyped(4, getPortName(), 1);

		// Add the byte swap option
		putInt(7, cpo.getByteSwapOption() ? 1 : 0);

		// Add the termination code type
		putInt(8, cpo.getTermCodeType());

		// Add the first termination code
		putInt(9, cpo.getTermCode1());

		// Add the second termination code
		putInt(10, cpo.getTermCode2());

        // Slot 13 takes the timeout bit here, unlike CPI, which has no timeout bit among these
        // three.
        putOperands(new AdcDataOperand[]{
              cpo.getCompleteBit(),
              cpo.getBusyBit(),
              cpo.getTimeoutBit()
            }, new int[]{
              11,12,13
        });

		// Add Checksum ID and MSB/LSB order
		int ccsumInfo = 0;
		// Same encoding as CPI: the checksum type plus 1 for byte order 0, plus 0x11 otherwise,
		// and 0 with checksums off.
		if (cpo.getCksumOption()) {
			int cBase = cpo.getCksumType();
			int cOrder = cpo.getCksumByteOrder();
			// Set the MSB
			if (cOrder == 0) cBase++;
			// Set the LSB
			else cBase += 0x11;

			ccsumInfo = cBase;
		} // end if
		putInt(14, ccsumInfo);

		// Add Checksum Preload Option
		putInt(15, cpo.getCksumPreload() ? 1 : 0);

		// set bytes to start/end checksum
		// Add cksum start loc
		putInt(16, cpo.getCksumStartLoc());

		// Add cksum range
		putInt(17, cpo.getCksumRange() == 0 ? 1 : 0);

		// Add the bits
		parseBitRanges(18, cpo.getCksumByteNums());

		// add the string op size that we are going to store
		addScanStr(5);
	    // A constant 128, whatever the instruction's settings.
	    putInt(6, 128);



		// Formatted send/receive data
		writeOperandList(34, cpo.getFilteredOutputValues(), cpo.getOutputLengthValues(), TagCategory.CAT_NUMBER_IN, true);
	}

	@Override
	protected String getPortName() {
		return ((AdcInst_CPO)getInstruction()).getPortName();
	}

 }
