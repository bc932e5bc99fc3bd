/*
 * Compiles CPE, a send-and-receive exchange over a custom protocol port, through the
 * AbstractInstruction hooks. normalOperandCount looks up the client by port name and stores its id
 * in slot 5. udiOperandCount adds the scan string length and the error operand. allocateOperands,
 * starting at the given location, writes the enable input and string size, skips a slot for the
 * device id, then adds the format flags, byte counts, status bits, data tags and formatted values.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;

/**
 * This is the instruction that send and receive data through a custom protocol port.
 * @see AdcInst_CPE
 */
 public class CustomProtocolExchangeInstruction extends AbstractInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param inst The instruction being compiled
	 * @param enableInput The boolean input expression for enabling the block
	 */
	public CustomProtocolExchangeInstruction  ( PlcProgramCompiler context, AdcInstruction inst,  AbstractOperand enableInput ) {

		super ( context, enableInput, inst, "CPE" );
	}

	@Override
	protected int normalOperandCount() {
		PlcProgramCompiler context = getContext();
		AdcInst_CPE cpe = (AdcInst_CPE)getInstruction();
		String portName = cpe.getPortName();
		AdcCustomProtocolClient device = context.getPlcConfig().getCpeDevice(portName);

		// With no matching client, CPE_DEVICE_NOT_FOUND is recorded with the port name and slot 5
		// stays empty.
		if (device != null) {
			putInt(5, device.getIdNumber());
		} else {
			context.addErrorCode(CompilerException.ErrorCode.CPE_DEVICE_NOT_FOUND, portName);
		}

		// Returns 3 whether or not the device was found.
		return 3;
	}

	@Override
	protected int udiOperandCount() {
		// The UDI form puts a 1024 limit at slot 3, while allocateOperands adds 1500.
		addScanStrLength(3, 1024);
		// Slot 6 is tied to the device-not-found error code.
		addInputsFromPeripheral(CompilerException.ErrorCode.CPE_DEVICE_NOT_FOUND, new int[]{6});

		return 4;
	}

	@Override
	protected void allocateOperands(int location) {
		int l = location;
    // Message type, byte order, tags and values all come from the CPE model; only byte order 1
    // writes 1 as the swap flag.
    AdcInst_CPE cpe = (AdcInst_CPE)getInstruction();

		// add the enable operand
		addScanL256(2);
		connect(l++, getTarget(), TagCategory.CAT_BOOLEAN_IN);

		// add the string op size that we are going to store
		addScanStrLength(l++, 1500);
		// Reserved for the device id that normalOperandCount writes at fixed slot 5; the two line
		// up only when location is 3.
		l++; // store the device id node later

		// message fmt
		putInt(l++, cpe.getMessageType());

		// byteSwap
		putInt(l++, cpe.getByteOrder() == 1 ? 1 : 0);

		// br
		connectOutputTagChecked(l++, cpe.getReceivedBytesTag(), TagCategory.CAT_INTEGER_OUT, false);

		// bs
		connectTagChecked(l++, cpe.getBytesToSendTag(), TagCategory.CAT_INTEGER_IN, false, new Object[0]);

		// complete, busy
		putOperands(new AdcDataOperand[]{
			cpe.getCompleteBit(),
			cpe.getBusyBit()
		}, new int[]{
			l++,l++
		});

		// messageFormat
		int messageFormat = cpe.getMessageFormat();
		// The same format decides the last argument to addValueOperands below: only format 1
		// passes true.
		putInt(l++, messageFormat);

		// Add Data array tag
		connectOutputTagChecked(l++, cpe.getArrayTag(), TagCategory.CAT_ANY_AR, false);

		// Add Str tag
		connectOutputTagChecked(l++, cpe.getStringTag(), TagCategory.CAT_STRING_OUT, false);

		// Formatted send/receive data
		writeOperandList(l++, cpe.getFilteredOutputValues(), cpe.getOutputLengthValues(), TagCategory.CAT_NUMBER_OUT, messageFormat == 1);
	}

	/**
	 * Supplies the CPE port name, the same one the device lookup uses.
	 */
	@Override
	protected String getPortName() {
		return ((AdcInst_CPE)getInstruction()).getPortName();
	}

 }
