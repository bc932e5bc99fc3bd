/*
 * Holds the settings of a Modbus write instruction over a serial or Ethernet link: slave
 * addressing, function code, status and error operands, queue and polling options, and the table
 * of tag names and Modbus addresses to write. Each getter carries @XmlElement, so JAXB reads the
 * settings through the getters, and the setters store values as given with no checks. Operand
 * getters pass their stored field through the inherited resolveOperand before returning it. clone
 * builds a blank instance and runs it through copy, which sets portName here and hands the rest to
 * super.copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.Vector;

public class AdcInst_MWX extends BasicModbusInstruction implements SerialEnetCommInstruction {
    /**
     * Parallel arrays: the code at index i is labelled by the text at index i, so both must keep
     * the same length and order, because getModbusFunctionCodeText pairs them by index.
     */
    public static final Integer[] modbusFunctionCodes = { 5, 6, 15, 16 };
    public static final String[] modbusFunctionCodeTexts = { "5: Write Coil", "6: Write Single Register",
            "15: Force Multiple Coils", "16: Write Multiple Registers" };
    /**
     * Shared by all instances and filled from the two arrays on every call to
     * getModbusFunctionCodeText; nothing else in this class writes to it.
     */
    private final static HashMap<Integer, String> modbusFunctionCodeTextMap = new HashMap<>();

    public AdcInst_MWX() {
        super();
    }

    public AdcInst_MWX(String description) {
        super(description);
    }

    /**
     * Factory for a new instruction with the description "Modbus Write"; every other setting keeps
     * the field defaults declared at the bottom of the class.
     */
    public static AdcInst_MWX DefaultInstance() {
        return new AdcInst_MWX("Modbus Write");
    }

    /**
     * Plain getters like this one return the field as stored; only the operand getters go through
     * resolveOperand.
     */
    @Override
    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @Override
    @XmlElement
    public int getPortOpt() {
        return portOpt;
    }

    @Override
    @XmlElement
    public int getSequentialOpt() {
        return sequentialOpt;
    }

    /**
     * Reads the value through the inherited getPortName() rather than straight from the portName
     * field declared below, which setPortName and copy write.
     */
    @Override
    @XmlElement
    public String getPortName() {
        return super.getPortName();
    }

    @Override
    @XmlElement
    public int getNumberOfTags() {
        return numberOfTags;
    }

    @Override
    @XmlElement
    public String getSerialPortName() {
        return serialPortName;
    }

    @Override
    @XmlElement
    public String getEthernetModuleName() {
        return ethernetModuleName;
    }

    @Override
    @XmlElement
    public String getSlaveIpAddress() {
        return slaveIpAddress;
    }

    @Override
    @XmlElement
    public boolean getSlaveNodeOption() {
        return slaveNodeOption;
    }

    @Override
    @XmlElement
    public int getSlaveEthernetNodeNum() {
        return slaveEthernetNodeNum;
    }

    @Override
    @XmlElement
    public int getSlaveSerialNodeNum() {
        return slaveSerialNodeNum;
    }

    @Override
    @XmlElement
    public int getModbusTcpPort() {
        return modbusTcpPort;
    }

    @Override
    @XmlElement
    public int getModbusFunctionCode() {
        return modbusFunctionCode;
    }

    /**
     * Maps the current function code to its label. For the default code 5 the lookup returns "5:
     * Write Coil", and for 16 it returns "16: Write Multiple Registers". A code outside 5, 6, 15
     * and 16, such as 3, is not a key, so the result is null.
     */
    @Override
    public String getModbusFunctionCodeText() {
        // Puts the same four pairs back on every call; since keys and values never change,
        // repeated calls leave the map the same, and the first call is the one that fills it.
        for (int i = 0; i < modbusFunctionCodes.length; i++) {
            modbusFunctionCodeTextMap.put(modbusFunctionCodes[i], modbusFunctionCodeTexts[i]);
        }

        return modbusFunctionCodeTextMap.get(getModbusFunctionCode());
    }

    /**
     * This getter and the status operand getters below return resolveOperand of the stored field,
     * not the field itself, so what is returned and serialized is whatever the inherited
     * resolution yields; a field that is still null is passed straight in.
     */
    @Override
    @XmlElement
    public AdcDataOperand getStartTag() {
        return validateOperand(startTag);
    }

    @Override
    @XmlElement
    public AdcDataOperand getTimeoutBit() {
        return validateOperand(timeoutBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getBusyBit() {
        return validateOperand(busyBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return validateOperand(completeBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return validateOperand(successBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getErrorBit() {
        return validateOperand(errorBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getErrorString() {
        return validateOperand(errorString);
    }

    @Override
    @XmlElement
    public boolean getInstPermissive() {
        return this.instPermissive;
    }

    @Override
    @XmlElement
    public int getQueueFullPercent() {
        return this.queueFullPercent;
    }

    @XmlElement
    public AdcDataOperand getQueueExceededBit() {
        return validateOperand(queueExceededBit);
    }

    @Override
    @XmlElement
    public boolean getAutoPolling() {
        return autoPolling;
    }

    @Override
    @XmlElement
    public boolean getSkipExecution() {
        return skipExecution;
    }

    @Override
    @XmlElement
    public boolean getMap32To16Bit() {
        return map32To16Bit;
    }

    @Override
    @XmlElement
    public boolean getWordSwap() {
        return wordSwap;
    }

    @Override
    @XmlElement
    public int getModbusAddressing() {
        return modbusAddressing;
    }

    @Override
    @XmlElement
    public boolean getSequentialMapping() {
        return sequentialMapping;
    }

    @Override
    @XmlElement
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    @XmlElement
    public int getStartingIndex() {
        return startingIndex;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStringTag() {
        return validateOperand(stringTag);
    }

    @Override
    @XmlElement
    public int getStringLength() {
        return stringLength;
    }

    @Override
    @XmlElement
    public boolean getByteSwap() {
        return byteSwap;
    }

    /**
     * Returns the live Vector, not a copy, so a caller that edits it changes this instruction;
     * ContainerAdapter converts the vector when it is written to or read from XML.
     */
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value = ContainerAdapter.class)
    public Vector<AdcDataOperand> getModbusTagnames() {
        return this.modbusTagnames;
    }

    @Override
    @XmlElement
    public int getModbusAddress() {
        return modbusAddress;
    }

    @Override
    @XmlElement
    public Vector<Integer> getModbusAddresses() {
        return modbusAddresses;
    }

    @Override
    @XmlElement
    public int getPollingOpt() {
        return pollingOpt;
    }

    @Override
    @XmlElement
    public int getPollingRate() {
        return pollingRate;
    }

    @Override
    @XmlElement
    public int getPollingOffset() {
        return pollingOffset;
    }

    @Override
    public boolean isUdiSupported() {
        return false;
    }

    /**
     * Setters store values without range checks; for example setModbusFunctionCode(3) is accepted,
     * and the label lookup then returns null.
     */
    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setNumberOfTags(int numberOfTags) {
        this.numberOfTags = numberOfTags;
    }

    @Override
    public void setPortName(String portName) {
        this.portName = portName;
    }

    @Override
    public void setPortOpt(int portOpt) {
        this.portOpt = portOpt;
    }

    @Override
    public void setSequentialOpt(int sequentialOpt) {
        this.sequentialOpt = sequentialOpt;
    }

    @Override
    public void setSerialPortName(String serialPortName) {
        this.serialPortName = serialPortName;
    }

    @Override
    public void setEthernetModuleName(String ethernetModuleName) {
        this.ethernetModuleName = ethernetModuleName;
    }

    @Override
    public void setSlaveIpAddress(String slaveIpAddress) {
        this.slaveIpAddress = slaveIpAddress;
    }

    @Override
    public void setSlaveNodeOption(boolean slaveNodeOption) {
        this.slaveNodeOption = slaveNodeOption;
    }

    @Override
    public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum) {
        this.slaveEthernetNodeNum = slaveEthernetNodeNum;
    }

    @Override
    public void setSlaveSerialNodeNum(int slaveSerialNodeNum) {
        this.slaveSerialNodeNum = slaveSerialNodeNum;
    }

    @Override
    public void setModbusTcpPort(int modbusTcpPort) {
        this.modbusTcpPort = modbusTcpPort;
    }

    @Override
    public void setModbusFunctionCode(int modbusFunctionCode) {
        this.modbusFunctionCode = modbusFunctionCode;
    }

    @Override
    public void setStartTag(AdcDataOperand start) {
        startTag = start;
    }

    @Override
    public void setTimeoutBit(AdcDataOperand start) {
        timeoutBit = start;
    }

    @Override
    public void setBusyBit(AdcDataOperand start) {
        busyBit = start;
    }

    @Override
    public void setCompleteBit(AdcDataOperand start) {
        completeBit = start;
    }

    @Override
    public void setSuccessBit(AdcDataOperand start) {
        successBit = start;
    }

    @Override
    public void setErrorBit(AdcDataOperand start) {
        errorBit = start;
    }

    @Override
    public void setErrorString(AdcDataOperand start) {
        errorString = start;
    }

    @Override
    public void setInstPermissive(boolean instPermissive) {
        this.instPermissive = instPermissive;
    }

    @Override
    public void setQueueFullPercent(int queueFullPercent) {
        this.queueFullPercent = queueFullPercent;
    }

    public void setQueueExceededBit(AdcDataOperand queueExceededBit) {
        this.queueExceededBit = queueExceededBit;
    }

    @Override
    public void setAutoPolling(boolean autoPolling) {
        this.autoPolling = autoPolling;
    }

    @Override
    public void setSkipExecution(boolean skipExecution) {
        this.skipExecution = skipExecution;
    }

    @Override
    public void setMap32To16Bit(boolean map32To16Bit) {
        this.map32To16Bit = map32To16Bit;
    }

    @Override
    public void setWordSwap(boolean wordSwap) {
        this.wordSwap = wordSwap;
    }

    @Override
    public void setModbusAddress(int modbusAddress) {
        this.modbusAddress = modbusAddress;
    }

    @Override
    public void setModbusAddressing(int modbusAddressing) {
        this.modbusAddressing = modbusAddressing;
    }

    @Override
    public void setSequentialMapping(boolean sequentialMapping) {
        this.sequentialMapping = sequentialMapping;
    }

    @Override
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public void setStartingIndex(int startingIndex) {
        this.startingIndex = startingIndex;
    }

    @Override
    public void setStringTag(AdcDataOperand stringTag) {
        this.stringTag = stringTag;
    }

    @Override
    public void setStringLength(int stringLength) {
        this.stringLength = stringLength;
    }

    @Override
    public void setByteSwap(boolean byteSwap) {
        this.byteSwap = byteSwap;
    }

    /**
     * Keeps the caller's Vector by reference, so later edits to that vector show up in this
     * instruction.
     */
    @Override
    public void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames) {
        this.modbusTagnames = modbusTagnames;
    }

    @Override
    public void setModbusAddresses(Vector<Integer> modbusAddresses) {
        this.modbusAddresses = modbusAddresses;
    }

    @Override
    public void setPollingOpt(int pollingOpt) {
        this.pollingOpt = pollingOpt;
    }

    @Override
    public void setPollingRate(int pollingRate) {
        this.pollingRate = pollingRate;
    }

    @Override
    public void setPollingOffset(int pollingOffset) {
        this.pollingOffset = pollingOffset;
    }

    /**
     * Starts from a no-arg instance, so every field holds its declared default until copy and
     * super.copy overwrite it.
     */
    @Override
    public Object clone() {
        return copy(new AdcInst_MWX());
    }

    @Override
    public Object copy(Object o) {
        // portName is private to this class, so it is carried over here. The instanceof check
        // skips it when the target is some other type, and super.copy runs in every case.
        if (o instanceof AdcInst_MWX) {
            ((AdcInst_MWX) o).portName = this.portName;
        }

        return super.copy(o);
    }

    /**
     * The same mnemonic "MWX" is returned here and by generateCode.
     */
    @Override
    public String getInstructionName() {
        return "MWX";
    }

    @Override
    public String generateCode() {
        return "MWX";
    }

    @Override
    public String toString() {
        return "\nAdcInst_MWX::" + super.toString();
    }

    /**
     * Defaults that every new instance gets, including the blank one that clone creates.
     */
    private boolean enable = false;
    private String portName = "";
    private int sequentialOpt = 1;
    private int portOpt = 0;
    private String serialPortName = "";
    private String ethernetModuleName = "CPU";

    private String slaveIpAddress = "";

    private int numberOfTags = 15;

    private boolean slaveNodeOption = false;

    /**
     * The default slave node number depends on the link: 255 for Ethernet and 1 for serial.
     */
    private int slaveEthernetNodeNum = 255;

    private int slaveSerialNodeNum = 1;

    /**
     * 502 is the standard Modbus TCP port.
     */
    private int modbusTcpPort = 502;

    /**
     * Defaults to 5, the first entry of modbusFunctionCodes, so a new instance gets a non-null
     * label.
     */
    private int modbusFunctionCode = 5;

    /**
     * The status and error operands start as null until they are set, and their getters still pass
     * the null through resolveOperand.
     */
    private AdcDataOperand startTag = null;
    private AdcDataOperand timeoutBit = null;
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand errorBit = null;
    private AdcDataOperand errorString = null;

    private int modbusAddressing = 1;

    private boolean instPermissive = false;

    private int queueFullPercent = 75;

    private AdcDataOperand queueExceededBit = null;

    private boolean wordSwap = true;

    private boolean autoPolling = false;

    private boolean skipExecution = false;

    private boolean map32To16Bit = false;

    /**
     * With no initializer, sequentialMapping starts false; endIndex and startingIndex both start
     * at 1.
     */
    private boolean sequentialMapping;
    private int endIndex = 1;
    private int startingIndex = 1;

    /**
     * Package-private, unlike most fields. The inherited maxTableRows constant only sets the
     * Vector's starting capacity and does not limit how many elements it can hold.
     */
    Vector<AdcDataOperand> modbusTagnames = new Vector<>(AdcInst_MWX.maxTableRows);

    /**
     * With no initializer, modbusAddress starts at 0. modbusAddresses starts empty and, like
     * modbusTagnames, is package-private and returned and stored by reference.
     */
    private int modbusAddress;
    Vector<Integer> modbusAddresses = new Vector<>();

    private AdcDataOperand stringTag = null;
    private int stringLength = 2;

    private boolean byteSwap = false;

    /**
     * Polling defaults are option 1, rate 100 and offset 0, stored unchecked like every other
     * setting.
     */
    private int pollingOpt = 1;
    private int pollingRate = 100;
    private int pollingOffset = 0;
}
