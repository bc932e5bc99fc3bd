/*
 * Base model for a Modbus instruction block: concrete subclasses hold the settings behind the
 * abstract getters and setters, while this class turns option codes into display text, chooses
 * between Ethernet and serial values by port option, and gathers status operands. Port option 1
 * means serial in getPortOptText, getPortName and isComPortQueuable, while getSlaveNodeNum and
 * getLabeledAttributes treat 0 as Ethernet and every other value as serial. copy sets every shared
 * setting on a target before handing it to the parent copy. Subclasses extend getDataOperands,
 * getStatusOperands, copy and getLabeledAttributes by calling these versions first and adding
 * their own entries.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.TagOperandValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class ModbusInstruction extends AdcFunctionBlock implements ArrayStatusHandler, TagOperandValidator {
	/**
	 * Created lazily by getArrayStatusOperands. Being transient it is not serialized, so after
	 * deserialization it is null and is rebuilt on the next call.
	 */
	private transient ArrayStatusBuffer arrayStatusBuffer;
	
	ModbusInstruction() {
	}
	
	ModbusInstruction(String groupName) {
		super(groupName);
	}

	public abstract boolean getEnable();

	public abstract int getPortOpt();
	
	/**
	 * Any value other than 1, including out-of-range ones, reads as Ethernet.
	 */
	public String getPortOptText() {
		return getPortOpt() == 1 ? "Serial Port" : "Ethernet Port";
	}
	
	public abstract int getSequentialOpt();
	
	public String getSequentialOptText() {
		int index = getSequentialOpt();
		// Maps 0 to Array and 2 to String; every other value, for example 1 or -1, falls through
		// to Non-Array.
		return index == 0 ? "Array" : index == 2 ? "String" : "Non-Array";
	}
	
	public String getPortName() {
		// Only option 1 returns the serial port name; every other option yields the Ethernet
		// module name.
		return getPortOpt() == 1 ? getSerialPortName() : getEthernetModuleName();
	}
	
	public abstract String getSerialPortName();
	
	public abstract String getEthernetModuleName();
	
	public abstract String getSlaveIpAddress();
	
	public abstract boolean getSlaveNodeOption();
	
	public abstract int getSlaveEthernetNodeNum();
	
	public abstract int getSlaveSerialNodeNum();
	
	public int getSlaveNodeNum() {
		// Here 0 selects the Ethernet number and every other value the serial number, so option 1
		// gives the serial node, in line with getPortName.
		return getPortOpt() == 0 ? getSlaveEthernetNodeNum() : getSlaveSerialNodeNum();
	}
	
	public abstract int getModbusTcpPort();
	
	public abstract AdcDataOperand getTimeoutBit();
	
	public abstract AdcDataOperand getBusyBit();
	
	public abstract AdcDataOperand getCompleteBit();
	
	public abstract AdcDataOperand getSuccessBit();
	
	public abstract AdcDataOperand getErrorBit();
	
	public abstract AdcDataOperand getErrorString();
	
	public abstract boolean getSkipExecution();
	
	public String getSkipExecutionText() {
		// Uses the combined check rather than the raw flag, so a skip setting on a serial port
		// that is not queuable reads as Don't Skip Execution.
		return isSkipExecutionUseValid() ? "Skip Execution if buffer is greater than" : "Don't Skip Execution";
	}
	
	public boolean isComPortQueuable() {
		// Non-serial ports always count as queuable; only a serial port is looked up in
		// DeviceRegistry by its name.
		return getPortOpt() != 1 || DeviceRegistry.isQueuablePort(getSerialPortName());
	}
	
	public boolean isSkipExecutionUseValid() {
		return getSkipExecution() && isComPortQueuable();
	}
	
	public abstract boolean getInstPermissive();
	
	public abstract int getQueueFullPercent();
	
	public abstract boolean getSequentialMapping();
	
	public abstract int getStringLength();
	
	public abstract boolean getAutoPolling();
	
	public String getAutoPollingText() {
		return getAutoPolling() ? "Automatic Polling" : "No Automatic Polling";
	}
	
	public abstract int getPollingOpt();
	
	public abstract int getPollingRate();
	
	public abstract int getPollingOffset();
	
	public abstract Vector<Vector<?>> getInputTable();
	
	public abstract void setInputTable(Vector<Vector<?>> inputTable);
	
	public abstract void setEnable(boolean enable);
	
	public abstract void setPortName(String portName);
	
	public abstract void setPortOpt(int portOpt);
	
	public abstract void setSequentialOpt(int sequentialOpt);
	
	public abstract void setSerialPortName(String serialPortName);
	
	public abstract void setEthernetModuleName(String ethernetModuleName);
	
	public abstract void setSlaveIpAddress(String slaveIpAddress);
	
	public abstract void setSlaveEthernetNodeNum(int slaveEthernetNodeNum);
	
	public abstract void setSlaveSerialNodeNum(int slaveSerialNodeNum);
	
	public abstract void setSlaveNodeOption(boolean slaveNodeOption);

	/**
	 * The target is chosen by the slave node option, not by the port option: true writes the
	 * Ethernet node number and false the serial one, leaving the other number unchanged.
	 */
	public void setSlaveNodeNum(int nodeNum) {
		(getSlaveNodeOption() ? (Runnable) () -> setSlaveEthernetNodeNum(nodeNum) : 
			(Runnable) () -> setSlaveSerialNodeNum(nodeNum)).run();
	}
	
	public abstract void setModbusTcpPort(int modbusTcpPort);
	
	public abstract void setTimeoutBit(AdcDataOperand timeoutBit);
	
	public abstract void setBusyBit(AdcDataOperand busyBit);
	
	public abstract void setCompleteBit(AdcDataOperand completeBit);
	
	public abstract void setSuccessBit(AdcDataOperand successBit);
	
	public abstract void setErrorBit(AdcDataOperand errorBit);
	
	public abstract void setErrorString(AdcDataOperand ErrorString);
	
	public abstract void setInstPermissive(boolean instPermissive);
	
	public abstract void setQueueFullPercent(int queueFullPercent);
	
	public abstract void setSequentialMapping(boolean sequentialMapping);
	
	public abstract void setStringLength(int stringLength);
	
	public abstract void setSkipExecution(boolean skipExecution);
	
	public abstract void setAutoPolling(boolean autoPolling);
	
	public abstract void setPollingOpt(int pollingOpt);
	
	public abstract void setPollingRate(int pollingRate);
	
	public abstract void setPollingOffset(int pollingOffset);

	public abstract String generateCode();
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// A new mutable list is returned so overriding methods can append their own operands.
		// Entries are added without null checks, so an unset bit appears as null.
		List<AdcDataOperand> dataOperands = new ArrayList<>();
		dataOperands.add(getStructureName());
		dataOperands.add(getBusyBit());
        dataOperands.add(getCompleteBit());
        dataOperands.add(getSuccessBit());
        dataOperands.add(getErrorBit());
        dataOperands.add(getTimeoutBit());
        dataOperands.add(getErrorString());
        return dataOperands;
	}
	
	@Override
	public Object copy(Object target) {
		// For a target of any other type, only the parent copy runs.
		if(target instanceof ModbusInstruction modbusInstruction) {
			modbusInstruction.setEnable(getEnable());
			// Operands are cloned so the target never shares operand objects with this block; a
			// null operand stays null.
			modbusInstruction.setBusyBit(getBusyBit() != null ? (AdcDataOperand) getBusyBit().clone() : null);
		    modbusInstruction.setCompleteBit(getCompleteBit() != null ? (AdcDataOperand) getCompleteBit().clone() : null);
		    modbusInstruction.setSuccessBit(getSuccessBit() != null ? (AdcDataOperand) getSuccessBit().clone() : null);
		    modbusInstruction.setErrorBit(getErrorBit() != null ? (AdcDataOperand) getErrorBit().clone() : null);
		    modbusInstruction.setErrorString(getErrorString() != null ? (AdcDataOperand) getErrorString().clone() : null);
		    modbusInstruction.setInstPermissive(getInstPermissive());
		    modbusInstruction.setModbusTcpPort(getModbusTcpPort());
		    modbusInstruction.setQueueFullPercent(getQueueFullPercent());
	        modbusInstruction.setSequentialMapping(getSequentialMapping());
	        modbusInstruction.setStringLength(getStringLength());
	        modbusInstruction.setSlaveIpAddress(getSlaveIpAddress());
	        modbusInstruction.setSlaveEthernetNodeNum(getSlaveEthernetNodeNum());
	        modbusInstruction.setSlaveSerialNodeNum(getSlaveSerialNodeNum());
	        modbusInstruction.setSlaveNodeOption(getSlaveNodeOption());
	        modbusInstruction.setTimeoutBit(getTimeoutBit() != null ? (AdcDataOperand) getTimeoutBit().clone() : null);
			// Both port names are copied whatever the port option is, so switching the target's
			// option later still finds the other port's name.
			modbusInstruction.setSerialPortName(getSerialPortName());
			modbusInstruction.setEthernetModuleName(getEthernetModuleName());
			modbusInstruction.setPortOpt(getPortOpt());
			modbusInstruction.setSequentialOpt(getSequentialOpt());
			modbusInstruction.setAutoPolling(getAutoPolling());
			modbusInstruction.setSkipExecution(getSkipExecution());
			modbusInstruction.setPollingOpt(getPollingOpt());
			modbusInstruction.setPollingRate(getPollingRate());
			modbusInstruction.setPollingOffset(getPollingOffset());
		}
		// The parent copy runs last, after all Modbus fields are set, and its result is what the
		// caller receives.
		return super.copy(target);
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The same six operands in a fixed order. Subclasses place these first and append their
		// own operands after them.
		return new AdcDataOperand[] {getBusyBit(), getCompleteBit(), getSuccessBit(), getErrorBit(), getTimeoutBit(), getErrorString()};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
		LabeledAttributes labeledAttributes = new LabeledAttributes(this, options);
		labeledAttributes.add("Selected Port", getPortOptText());
		// Option 0 lists the Ethernet connection details; any other value lists the serial port
		// name and the serial node number.
		if(getPortOpt() == 0) {
			labeledAttributes.add("Port Name", getEthernetModuleName());
			labeledAttributes.add("IP Address", getSlaveIpAddress());
			labeledAttributes.add("TCP Port Number", getModbusTcpPort());
			labeledAttributes.add("Slave Node Number", getSlaveEthernetNodeNum());
		} else {
			labeledAttributes.add("Port Name", getSerialPortName());
			labeledAttributes.add("Slave Node Number", getSlaveSerialNodeNum());
		}
		labeledAttributes.add("In Progress", getBusyBit());
		labeledAttributes.add("Complete", getCompleteBit());
		labeledAttributes.add("Success", getSuccessBit());
		labeledAttributes.add("Error", getErrorBit());
		labeledAttributes.add("Timeout", getTimeoutBit());
		labeledAttributes.add("Exception Response String", getErrorString());
		labeledAttributes.add("Automatic Polling", getAutoPolling());
		// Polling rate and offset are shown only when automatic polling is on.
		if(getAutoPolling() == true) {
			labeledAttributes.add("Polling Time", getPollingRate());
			labeledAttributes.add("Polling Offset", getPollingOffset());
		}
		labeledAttributes.add("Skip Execution Option", getSkipExecution());
		// Tests the raw flag, so the percentage is listed even where isSkipExecutionUseValid is
		// false for a serial port that is not queuable.
		if(getSkipExecution() == true) {
			labeledAttributes.add("Skip Execution Percentage", getQueueFullPercent());
		}
		return labeledAttributes;
	}

	@Override
	public AdcDataOperand[] getArrayStatusOperands(int index, AdcDataOperand list) {
		if(arrayStatusBuffer == null) {
			arrayStatusBuffer = new ArrayStatusBuffer();
		}
		// Delegates to the buffer with the given start index and operand; the same buffer instance
		// serves every later call on this block.
		return arrayStatusBuffer.getArrayStatusOperands(index, list);
	
	}
	
	/**
	 * Row count that subclasses use to build and read the input table. It is static and not final,
	 * so changing it affects every instruction at once.
	 */
	public static int maxTableRows = 15;
}
