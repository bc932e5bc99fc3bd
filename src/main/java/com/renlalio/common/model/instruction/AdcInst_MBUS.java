/*
 * Holds the settings for one Modbus read or write instruction that talks to a device picked by
 * name. Its boolean, numeric and operand fields are set through plain setters and serialized
 * through the annotated getters. The connection properties inherited from BasicModbusInstruction
 * are fixed at null, zero or false here, and their setters discard values. clone builds a blank
 * instance and copy fills it, cloning each operand before the base class copies its own state.
 * getLabeledAttributes turns the fields into labeled rows, choosing rows by the automatic polling
 * and skip options and by sequentialOpt.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.udi.ModbusDevice;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Besides the Modbus fields, this type pairs a device name with ModbusDevice peripherals and
 * AdcModbusDevice identifiables through the UDI methods further down.
 */
public class AdcInst_MBUS extends BasicModbusInstruction implements CustomNameInstruction.DeviceNameInstruction, UDIDeviceInstruction{
	
    /**
     * Codes and names are matched by index: writeFunctionCodes[i] is described by
     * writeFunctionCodeNames[i], so both arrays must change together and stay the same length.
     */
    public static final Integer[] writeFunctionCodes = {5,6,15,16};
    public static final String[] writeFunctionCodeNames = {"5: Write Coil", "6: Write Single Register", "15: Force Multiple Coils", "16: Write Multiple Registers"};
    
    /**
     * Read codes come first in the combined lists built by getFunctionCodeEntries, and
     * getModbusFunctionCodeText picks names by fixed index into these arrays.
     */
    public static final Integer[] readFunctionCodes = {1,2,3,4};
    public static final String[] readFunctionCodeNames = {"1: Read Coils", "2: Read Input Bits", "3: Read Holding Registers", "4: Read Input Registers"};
    
	/**
	 * Field properties for MBUS
	 */
	private boolean enable = false;
	
	/**
	 * Automatic polling option
	 */
	private boolean autoPolling = false;

	/**
	 * Skip execution option
	 */
	private boolean skipExecution = false;
	
	/**
	 * Word order: True = Swapped
	 */
	private boolean wordSwap = true;
	
	/**
	 * Map 32-bit values to 16-bit
	 */
	private boolean map32To16Bit = false;

	/**
	 * byte order: True = Swapped
	 */
	private boolean byteSwap = false;
	
	/**
	 * This option equates to the dropdown selection for the UDI Peripheral name
	 */
	private String deviceName = "";

	/**
	 * This is the index of the MBUS instruction type.
	 * <pre>
	 * Read = 0;
	 * Write = 1;
	 * </pre>
	 */
	private int instrType = 0;
	
	/**
	 * Modbus Addressing: Modbus Decimal Addressing, Zero Based Modbus Addressing
	 * 1 = Modbus Decimal Addressing
	 * otherwise = Zero Based Modbus Addressing
	 */
	private int modbusAddressing = 1;
	
	/**
	 * Starts at 1, a read code, to match the default instrType of 0. The setters do not keep the
	 * two fields in step.
	 */
	private int modbusFunctionCode = 1;
	
	/**
	 * Array, Non-Array Data Row, String
	 * 0 = Array
	 * 1 = Non-Array Data Row
	 * 2 = String
	 */
	private int sequentialOpt = 1;
	
	/**
	 * Shown as "Number of Tags" for the non-array option. It is stored apart from modbusTagnames,
	 * whose length can differ.
	 */
	private int numberOfTags = BasicModbusInstruction.maxTableRows; // default
	
	/**
	 * The status operands from here through errorString are null until assigned. copy clones each
	 * one only if it is non-null.
	 */
	private AdcDataOperand timeoutBit = null;
	
	private AdcDataOperand busyBit = null;
	
	private AdcDataOperand completeBit = null;
	
	private AdcDataOperand successBit = null;
	
	private AdcDataOperand errorBit = null;
	
	private AdcDataOperand errorString = null;

	/**
	 * Polling time tag
	 */
	private AdcDataOperand pollingFreqTag = null;
	
	/**
	 * Polling Offset tag
	 */
	private AdcDataOperand pollingOffsetTag = null;
	
	/**
	 * Percent of buffer that triggers skipping execution when
	 * the skip execution option is enabled.
	 */
	private AdcDataOperand bufferPercentTag = null;

	/**
	 * Listed as the slave starting address whatever sequentialOpt is.
	 */
	private AdcDataOperand startingAddressTag = null;

	/**
	 * Used as the array name when sequentialOpt is 0.
	 */
	private AdcDataOperand startTag = null;

	/**
	 * Read only when sequentialOpt is 2, together with stringLengthTag and byteSwap.
	 */
	private AdcDataOperand stringTag = null; // string: use tag for string as array
	
	/**
	 * Together with endingIndexTag, gives the index range of the array when sequentialOpt is 0.
	 */
	private AdcDataOperand startingIndexTag = null;
	
	private AdcDataOperand endingIndexTag = null;
	
	/**
	 * Shown as the number of characters when sequentialOpt is 2.
	 */
	private AdcDataOperand stringLengthTag = null;

	/**
	 * Tags of the non-array data row, used when the sequential option is 1.
	 */
	private Vector<AdcDataOperand> modbusTagnames = new Vector<AdcDataOperand>(BasicModbusInstruction.maxTableRows);
	
	
	public AdcInst_MBUS() {
		super();
	}

	public AdcInst_MBUS(String name) {
		super(name);
	}
	
	/**
	 * Only the name is set, so the instance keeps the field defaults: read type, function code 1,
	 * decimal addressing, word swap on, non-array data rows.
	 */
	public static AdcInst_MBUS DefaultInstance() {
		return new AdcInst_MBUS("Modbus Read/Write");
	}
	
	
	/******************************************************************************
	 *		Accessors and Mutators
	 *****************************************************************************/

	@XmlElement
	@Override public boolean getEnable() {
		return enable;
	}

	@XmlElement
	@Override public boolean getAutoPolling() {
		return autoPolling;
	}

	@XmlElement
	@Override public boolean getSkipExecution() {
		return skipExecution;
	}

	@XmlElement
	@Override public boolean getWordSwap() {
		return wordSwap;
	}

	@XmlElement
	@Override public boolean getMap32To16Bit() {
		return map32To16Bit;
	}

	@XmlElement
	@Override public boolean getByteSwap() {
		return byteSwap;
	}

	@XmlElement
	@Override public String getDeviceName() {
		return deviceName;
	}

	@XmlElement
	public int getInstrType() {
		return instrType;
	}

	@XmlElement
	@Override public int getModbusAddressing() {
		return modbusAddressing;
	}

	@XmlElement
	@Override public int getModbusFunctionCode() {
		return modbusFunctionCode;
	}

	@XmlElement
	@Override public int getSequentialOpt() {
		return sequentialOpt;
	}

	@XmlElement
	@Override public int getNumberOfTags() {
		return numberOfTags;
	}

	@XmlElement
	@Override public AdcDataOperand getTimeoutBit() {
		return timeoutBit;
	}

	@XmlElement
	@Override public AdcDataOperand getBusyBit() {
		return busyBit;
	}

	
	@XmlElement
	@Override public AdcDataOperand getCompleteBit() {
		return completeBit;
	}

	@XmlElement
	@Override public AdcDataOperand getSuccessBit() {
		return successBit;
	}
	
	@XmlElement
	@Override public AdcDataOperand getErrorBit() {
		return errorBit;
	}

	@XmlElement
	@Override public AdcDataOperand getErrorString() {
		return errorString;
	}

	@XmlElement
	public AdcDataOperand getPollingFreqTag() {
		return pollingFreqTag;
	}

	@XmlElement
	public AdcDataOperand getPollingOffsetTag() {
		return pollingOffsetTag;
	}

	@XmlElement
	public AdcDataOperand getBufferPercentTag() {
		return bufferPercentTag;
	}

	@XmlElement
	public AdcDataOperand getStartingAddressTag() {
		return startingAddressTag;
	}

	@XmlElement
	@Override public AdcDataOperand getStartTag() {
		return startTag;
	}

	@XmlElement
	@Override public AdcDataOperand getStringTag() {
		return stringTag;
	}
	
	@XmlElement
	public AdcDataOperand getStartingIndexTag() {
		return startingIndexTag;
	}

	@XmlElement
	public AdcDataOperand getEndingIndexTag() {
		return endingIndexTag;
	}
	
	@XmlElement
	public AdcDataOperand getStringLengthTag() {
		return stringLengthTag;
	}
	
	/**
	 * Serialized through ContainerAdapter. The live vector is returned, so changes made by callers
	 * change this instruction.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	@Override public Vector<AdcDataOperand> getModbusTagnames() {
		return modbusTagnames;
	}
	
	
	@Override public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override public void setAutoPolling(boolean autoPolling) {
		this.autoPolling = autoPolling;		
	}

	@Override public void setSkipExecution(boolean skipExecution) {
		this.skipExecution = skipExecution;		
	}

	@Override public void setWordSwap(boolean wordSwap) {
		this.wordSwap = wordSwap;		
	}

	@Override public void setMap32To16Bit(boolean map32To16Bit) {
		this.map32To16Bit = map32To16Bit;		
	}

	@Override public void setByteSwap(boolean byteSwap) {
		this.byteSwap = byteSwap;
	}

	@Override public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;		
	}

	/**
	 * Assign the modbus instruction type
	 */
	public void setInstrType(int instrType) {
		// The function code is left as it is, so a caller switching between read and write must
		// also choose a matching code, for example from getFunctionCodeEntries.
		this.instrType = instrType;
	}

	@Override public void setModbusAddressing(int modbusAddressing) {
		this.modbusAddressing = modbusAddressing;
	}

	@Override public void setModbusFunctionCode(int modbusFunctionCode) {
		this.modbusFunctionCode = modbusFunctionCode;
	}

	@Override public void setSequentialOpt(int sequentialOpt) {
		this.sequentialOpt = sequentialOpt;
	}

	@Override public void setNumberOfTags(int numberOfTags) {
		this.numberOfTags = numberOfTags;
	}

	@Override public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}

	@Override public void setBusyBit(AdcDataOperand busyBit) { 
		this.busyBit = busyBit;
	}

	@Override public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@Override public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;		
	}

	@Override public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}

	@Override public void setErrorString(AdcDataOperand errorString) {
		this.errorString = errorString;
	}

	public void setPollingFreqTag(AdcDataOperand pollingFreqTag) {
		this.pollingFreqTag = pollingFreqTag;
	}

	public void setPollingOffsetTag(AdcDataOperand pollingOffsetTag) {
		this.pollingOffsetTag = pollingOffsetTag;
	}

	public void setBufferPercentTag(AdcDataOperand bufferPercentTag) {
		this.bufferPercentTag = bufferPercentTag;
	}

	public void setStartingAddressTag(AdcDataOperand startingAddressTag) {
		this.startingAddressTag = startingAddressTag;
	}

	@Override public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}

	@Override public void setStartTag(AdcDataOperand startTag) {
		this.startTag = startTag;
	}

	public void setStartingIndexTag(AdcDataOperand startingIndexTag) {
		this.startingIndexTag = startingIndexTag;
	}

	public void setEndingIndexTag(AdcDataOperand endingIndexTag) {
		this.endingIndexTag = endingIndexTag;
	}

	public void setStringLengthTag(AdcDataOperand stringLengthTag) {
		this.stringLengthTag = stringLengthTag;
	}

	/**
	 * The given vector is stored as it is, not copied, so caller and instruction share it
	 * afterward.
	 */
	@Override public void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames) {
		this.modbusTagnames = modbusTagnames;
	}
	
	/******************************************************************************
	 *		Overridden BasicModbusInstruction Accessors and Mutators
	 *****************************************************************************/

	@Override public String getSerialPortName() {
		// These inherited connection, polling and addressing properties always read back as these
		// constants, because the matching setters below ignore their arguments.
		return null;
	}
	
	@Override public String getEthernetModuleName() {
		return null;
	}
	
	@Override public String getSlaveIpAddress() {
		return null;
	}

	@Override public int getSlaveEthernetNodeNum() { 
		return 0;
	}

	@Override public int getSlaveSerialNodeNum() { 
		return 0;
	}

	@Override public int getModbusTcpPort() { 
		return 0;
	}

	@Override public int getPortOpt() {
		return 0;
	}

	@Override public boolean getSlaveNodeOption() {
		return false;
	}

	@Override public boolean getInstPermissive() {
		return false;
	}

	@Override public boolean getSequentialMapping() {
		return false;
	}

	@Override public int getPollingOpt() {
		return 0;
	}

	@Override public Vector<Integer> getModbusAddresses() {
		return null;
	}

	@Override public int getQueueFullPercent() {
		return 0;
	}

	@Override public int getPollingRate() {
		return 0;
	}

	@Override public int getPollingOffset() {
		return 0;
	}

	@Override public int getModbusAddress() {
		return 0;
	}

	@Override public int getStartingIndex() {
		return 0;
	}

	@Override public int getEndIndex() {
		return 0;
	}
	
	@Override public int getStringLength() {
		return 0;
	}

	/**
	 * Each of these setters has an empty body, so values loaded into them are discarded.
	 */
	@Override public void setSerialPortName(String serialPortName) {}

	@Override public void setEthernetModuleName(String ethernetModuleName) {}

	@Override public void setSlaveIpAddress(String slaveIpAddress) {}

	@Override public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum) {}

	@Override public void setSlaveSerialNodeNum(int slaveSerialNodeNum) {}

	@Override public void setModbusTcpPort(int modbusTcpPort) {}

	@Override public void setPortOpt(int portOpt) {}

	@Override public void setPortName(String portName) {}

	@Override public void setSlaveNodeOption(boolean slaveNodeOption) {}

	@Override public void setInstPermissive(boolean instPermissive) {}

	@Override public void setSequentialMapping(boolean sequentialMapping) {}

	@Override public void setPollingOpt(int pollingOpt) {}

	@Override public void setModbusAddresses(Vector<Integer> modbusAddresses) {}

	@Override public void setQueueFullPercent(int queueFullPercent) {}

	@Override public void setPollingRate(int pollingRate) {}

	@Override public void setPollingOffset(int pollingOffset) {}

	@Override public void setModbusAddress(int modbusAddress) {}

	@Override public void setStartingIndex(int startingIndex) {}

	@Override public void setEndIndex(int endIndex) {}

	@Override public void setStringLength(int stringLength) {}

	
	/******************************************************************************
	 *		Device Name and UDI Device Instruction Methods
	 *****************************************************************************/

	@Override
	public Class<? extends Peripheral> getUdiDeviceClass() {
		// The peripheral class offered for the device name; createUDIDevice below builds one of
		// this type.
		return ModbusDevice.class;
	}

	@Override
	public Peripheral createUDIDevice(String name) {
		// A new ModbusDevice is built from the given name alone.
		return new ModbusDevice(name);
	}

	@Override
	public Class<? extends Identifiable> getIdentifiableClass() {
		// Identifiables of this class are the ones matched against the device name, alongside the
		// ModbusDevice peripheral type.
		return AdcModbusDevice.class;
	}
	
	/******************************************************************************
	 *		Data Operand Methods
	 *****************************************************************************/

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// The seven tags are added after the base class operands and in this fixed order. Unset
		// tags go in as null.
		List<AdcDataOperand> ops = super.getDataOperands();
		ops.add(getPollingFreqTag());
		ops.add(getPollingOffsetTag());
		ops.add(getBufferPercentTag());
		ops.add(getStartingAddressTag());
		ops.add(getStartingIndexTag());
		ops.add(getEndingIndexTag());
		ops.add(getStringLengthTag());
		return ops;
	}

	/******************************************************************************
	 *		Overridden BasicModbusInstruction Methods
	 *****************************************************************************/

	@Override public String getInstructionName() { return "MBUS"; }

	/**
	 * Returns the same mnemonic as getInstructionName.
	 */
	@Override public String generateCode() { return "MBUS"; }

	@Override
	public Vector<Vector<?>> getInputTable() {
		// Adds nothing to the base table.
		return super.getInputTable();
	}

	/******************************************************************************
	 *		Basic Software-Object Methods. Clone and copy constructor
	 *****************************************************************************/

	@Override public Object clone() {
		// A blank instance is filled by copy, so the result carries this instruction's state.
		return copy(new AdcInst_MBUS());
	}

	/**
	 * Copies the instruction's fields into the given object.
	 */
	@Override public Object copy(Object mbus) {
		// Only an AdcInst_MBUS target gets these fields. Any other object goes straight to the
		// base class copy.
		if (mbus instanceof AdcInst_MBUS copy) {
			copy.autoPolling = autoPolling;		
			copy.skipExecution = skipExecution;
			copy.wordSwap = wordSwap;
			copy.map32To16Bit = map32To16Bit;
			copy.byteSwap = byteSwap;
			copy.deviceName = deviceName;
			copy.instrType = instrType;
			copy.modbusAddressing = modbusAddressing;
			copy.modbusFunctionCode = modbusFunctionCode;
			copy.sequentialOpt = sequentialOpt;
			copy.numberOfTags = numberOfTags;
			// Each operand is cloned, so edits to an operand of the copy leave the source operand
			// unchanged.
			copy.timeoutBit = timeoutBit != null ? (AdcDataOperand) timeoutBit.clone() : null;
			copy.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			copy.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			copy.successBit = successBit != null ? (AdcDataOperand) successBit.clone() : null;
			copy.errorBit = errorBit != null ? (AdcDataOperand) errorBit.clone() : null;
			copy.errorString = errorString != null ? (AdcDataOperand) errorString.clone() : null;
			copy.pollingFreqTag = pollingFreqTag != null ? (AdcDataOperand) pollingFreqTag.clone() : null;
			copy.pollingOffsetTag = pollingOffsetTag != null ? (AdcDataOperand) pollingOffsetTag.clone() : null;
			copy.bufferPercentTag = bufferPercentTag != null ? (AdcDataOperand) bufferPercentTag.clone() : null;
			copy.startingAddressTag = startingAddressTag != null ? (AdcDataOperand) startingAddressTag.clone() : null;
			copy.startTag = startTag != null ? (AdcDataOperand) startTag.clone() : null;
			copy.stringTag = stringTag != null ? (AdcDataOperand) stringTag.clone() : null;
			copy.startingIndexTag = startingIndexTag != null ? (AdcDataOperand) startingIndexTag.clone() : null;
			copy.endingIndexTag = endingIndexTag != null ? (AdcDataOperand) endingIndexTag.clone() : null;
			copy.stringLengthTag = stringLengthTag != null ? (AdcDataOperand) stringLengthTag.clone() : null;
			// Vector.clone copies the list but not its elements, so both vectors hold the same
			// operand objects.
			copy.modbusTagnames = modbusTagnames != null ? (Vector<AdcDataOperand>) modbusTagnames.clone() : null;
		}
		// The base class copies its own state last and supplies the return value.
		return super.copy(mbus);
	}
	
	public Map.Entry<List<String>, List<Integer>> getFunctionCodeEntries(int instructionType, boolean all) {
		// Names go into keys and codes into values at the same index, so keys.get(i) describes
		// values.get(i).
		List<String> keys = new ArrayList();
		List<Integer> values = new ArrayList();
		// Example: instructionType 1 with all false skips this block and yields four write entries
		// with codes 5, 6, 15 and 16. With all true, the four read entries come first, giving
		// eight. A type of 2 with all false yields two empty lists.
		if (all || instructionType == 0) {
			keys.addAll(Arrays.asList(readFunctionCodeNames));
			values.addAll(Arrays.asList(readFunctionCodes));
		}
		if (all || instructionType == 1) {
			keys.addAll(Arrays.asList(writeFunctionCodeNames));
			values.addAll(Arrays.asList(writeFunctionCodes));
		}
		
		// The entry itself cannot be changed, but both lists are ArrayLists that callers can still
		// modify.
		return Map.entry(keys, values);
	}
	
	public String getModbusInstructionTypeText() {
		String type;
		// Only 0 means read; any other value, such as 2, is reported as a write.
		if (instrType == 0) {
			type = "Modbus Read";
		} else {
			type = "Modbus Write";
		}
		return type;
	}
	
	@Override
	public String getModbusFunctionCodeText() {
		return getModbusFunctionCodeText(getModbusFunctionCode());
	}
	
	public String getModbusFunctionCodeText(int functionCode) {
		String functionCodeText = "";
		// Each case picks a name by fixed index. Example: 15 selects writeFunctionCodeNames[2]. A
		// code outside the eight listed matches no case.
		switch (functionCode) {
		case 1:
			functionCodeText = readFunctionCodeNames[0];
			break;
		case 2:
			functionCodeText = readFunctionCodeNames[1];
			break;
		case 3:
			functionCodeText = readFunctionCodeNames[2];
			break;
		case 4:
			functionCodeText = readFunctionCodeNames[3];
			break;
		case 5:
			functionCodeText = writeFunctionCodeNames[0];
			break;
		case 6:
			functionCodeText = writeFunctionCodeNames[1];
			break;
		case 15:
			functionCodeText = writeFunctionCodeNames[2];
			break;
		case 16:
			functionCodeText = writeFunctionCodeNames[3];
			break;
		}
		// An unknown code returns the empty string, not null.
		return functionCodeText;
	}
	
	
	/************************************************************************************************
	 * Builds the labeled attribute operands of this instruction.
	 * @see LabeledAttributes
	 * @return table containing mapped labeled attribute operands
	 ***********************************************************************************************/
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Rows are appended after the base class attributes in this order, so reordering these
		// calls changes the displayed order.
		LabeledAttributes attribs = super.getLabeledAttributes(options);	
		attribs.add("Modbus Device", this.getDeviceName());
		attribs.add("Instruction Type", this.getModbusInstructionTypeText());
		attribs.add("In Progress", this.getBusyBit());
		attribs.add("Complete", this.getCompleteBit());
		attribs.add("Success", this.getSuccessBit());
		attribs.add("Error", this.getErrorBit());
		attribs.add("Timeout", this.getTimeoutBit());
		attribs.add("Exception Response String", this.getErrorString());
		
		// Automatic Polling Attributes
		attribs.add("Automatic Polling", this.getAutoPolling() ? "Enabled" : "Disabled");
		// The polling operands are listed only when automatic polling is on. Otherwise only the
		// disabled state is shown.
		if (this.getAutoPolling()) {
			attribs.add("Polling Time", this.getPollingFreqTag());
			attribs.add("Polling Offset", this.getPollingOffsetTag());
		}
		
		// Skip Execution Attributes
		attribs.add("Skip Execution Option", this.getSkipExecution() ? "Enabled" : "Disabled");
		// The buffer percentage appears only while skip execution is enabled.
		if (this.getSkipExecution()) {
			attribs.add("Skip Execution Percentage", this.getBufferPercentTag());
		}
		
		attribs.add("Word Swap", this.getWordSwapText());
		attribs.add("Map 32Bit to 16Bit", this.getMap32To16Bit() ? "Yes" : "No");
		attribs.add("Modbus Function Code", this.getModbusFunctionCodeText());
		attribs.add("Slave Starting Address", this.getStartingAddressTag());
		// Only the value 1 reads as decimal addressing. Every other value, such as 0 or 2, is
		// shown as zero based.
		attribs.add("Addressing", this.getModbusAddressing() == 1 ? "Modbus Decimal Addressing" : "Zero Based Modbus Addressing");

		// Sequential Specific Data
		int sequentialOpt = this.getSequentialOpt();
		// Each option adds its own rows. Example: 0 lists the array name with start and end index,
		// and 2 lists the string tag, its length and the byte order.
		switch (sequentialOpt) {
		case 0:
			// Array
			attribs.add("Array Name", this.getStartTag());
			attribs.add("Starting Index", this.getStartingIndexTag());
			attribs.add("End Index", this.getEndingIndexTag());
			break;
		case 1:
			// Non-Array Data Row
			attribs.add("Number of Tags", Integer.valueOf(this.getNumberOfTags()));
			Vector<Vector<AdcDataOperand>> columns = null;
			// Starts at the last index. For an empty vector it is -1, so no row is built below.
			int maxRow = this.getModbusTagnames().size() - 1;
			
			// Skip trailing empty entries; the first row is always kept
			for (int i = maxRow; i > 0; i--, maxRow--) {
				// i and maxRow drop together, so the loop stops on the last non-null tag. Example:
				// for [a, b, null, null, null], maxRow falls from 4 to 1 and rows 0 and 1 are
				// kept. Index 0 is kept even when it is null.
				if (this.getModbusTagnames().get(i) != null)
					break;
			}
			
			// One single-cell row per tag
			columns = new Vector<Vector<AdcDataOperand>> ();
			Vector<AdcDataOperand> emptyColumn = null;
			// Null tags before the last non-null one still get their own row, so row positions
			// match vector indexes.
			for (int i = 0; i <= maxRow; i++) {
				Vector<AdcDataOperand> row = new Vector<AdcDataOperand>();
				row.add(this.getModbusTagnames().get(i));
				columns.add(row);
			}
			// The rows are passed as one table attribute, built with the same options as the rest.
			attribs.add(createTableAttribute("Non-Array Data Row", columns, options));
			break;
		case 2:
			// String
			attribs.add("String Name", this.getStringTag());
			attribs.add("Number of Chars", this.getStringLengthTag());
			attribs.add("Byte Order Swapped", this.getByteSwap() ? "Enabled" : "Disabled");
			break;
		// Any other option adds no rows of its own, leaving only the common attributes above.
		default:
			// Do nothing
		}

		
		return attribs;
	}
	
}
