/*
 * Compiles AIN, which reads ASCII text from a port into a string tag. Slots 1 and 3 get
 * addScanL256, 2 the enable input, 4 the port, 5 the destination and 6 the character count. The
 * length type chooses between a fixed count and a maximum with termination codes, which changes
 * what slots 6, 8 and 9 hold. Slots 10 to 20 carry the second termination code, the received
 * count, the status bits, the timeouts and the null code.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the object that knows how to compile an ain instruction in a program.
 * @see AdcInst_AIN
 */
 public class AsciiInInstruction extends PortInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param inst The instruction being compiled
	 * @param enableInput The boolean input expression for enabling the block
	 */
	public AsciiInInstruction  ( final PlcProgramCompiler context, final AdcInstruction inst, final AbstractOperand enableInput ) {

		super ( context, "AIN", inst, enableInput );
		//First get the actual instruction
		AdcInst_AIN ain = (AdcInst_AIN)inst;

		final AdcDataOperand destOp;

		addScanL256(1);
		//Connect the enable operand
		connect(2, enableInput, TagCategory.CAT_BOOLEAN_IN);

		setTagCheck(false);

		addScanL256(3);

		// Create the port string
		putPortTyped(4, ain.getPortName(), 1);

		// add max string size
		destOp = ain.getDestTagName();
		// A missing destination is reported through reportIf before the node is built.
		reportIf(destOp == null);
		Operand destOperand = makeDataNode(destOp, 1);
		connectOutput(5, destOperand, TagCategory.CAT_STRING_OUT);

		// The destination node's size caps the character count written to slot 6.
		int destSize = destOperand.getSize();
		// if this is true, we are doing fixed read size
		boolean fixedReadSize = ain.getLengthType() == 0;
        // A fixed read of 50 characters into a 40-character destination writes 40; in max mode the
        // maximum is capped the same way.
        putInt(6, fixedReadSize ? Math.min(ain.getNumChars(),destSize) : Math.min(ain.getMaxChars(), destSize) );

		// Add the byte swap option
		putInt(7, ain.getByteSwapOption());

		// Add whether we are using a termination code
		int termType = fixedReadSize ? 0 : ain.getTermCodeType();
		// A fixed read uses no termination code, so type 0 is forced whatever the stored setting.
		putInt(8, termType);

		// In fixed mode, slot 9 holds a 1/0 flag for a destination longer than the count instead
		// of the first termination code.
		if (fixedReadSize) {
			// flag whether the destination is larger than the fixed read size
			putInt(9, destSize > ain.getNumChars() ? 1 : 0);
		} else {
			// Add the first termination code
			putInt(9, ain.getTermCode1());
		}

		// Add the second termination code
		putInt(10, ain.getTermCode2());

		// add the num bytes received
 	 	connectOutputOperand(11,  ain.getNumBytesReceived(), TagCategory.CAT_NUMBER_OUT);
		// Slots 16 and 17 are skipped here because they hold the timeout values written below.
		putOperands(new AdcDataOperand[]{
				ain.getCompleteBit(),
				ain.getPortBusyBit(),
				ain.getSuccessBit(),
				ain.getOverflowBit(),
				ain.getChar1TimeoutBit(),
				ain.getCharxTimeoutBit()
			}, new int[]{
				12, 13, 14, 15, 18, 19
			});

		// Add the 1st character timeout
		// with the no buffer clearing flag in bit 16
		int char1TimeoutValue = ain.getChar1TimeoutValue();
		if (ain.getNoBufferClearing()) {
			// A 500 timeout with no buffer clearing becomes 0x101F4.
			char1TimeoutValue |= 0x00010000;
		}
		putInt(16, char1TimeoutValue);


		// Add the character x timeout
		putInt(17, ain.getCharxTimeoutValue());

		// add the null code if null conversion is enabled
		if (ain.getConvertNullOption()) {
			// With conversion off, slot 20 gets 0.
			putInt(20, ain.getNullCode());
		} else {
			putInt(20, 0);
		}

	}
 }
