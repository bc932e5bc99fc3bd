/*
 * Models a Modbus read instruction as a settings holder for a serial or Ethernet request. It
 * covers port and slave addressing, a function code from 1 to 4, status and error operands, queue
 * and polling options, and sequential or discrete mapping of tags to addresses. Both constructors
 * assign the same defaults, and most accessors override the BasicModbusInstruction and
 * SerialEnetCommInstruction contracts so shared code can treat the instruction generically.
 * Operand getters pass stored fields through resolveOperand, while plain values and the tag and
 * address vectors are returned as held. clone, copy and code generation leave most of their work
 * to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Vector;

public class AdcInst_MRX extends BasicModbusInstruction implements SerialEnetCommInstruction {

	/**
	 * The two arrays are parallel: the code at index i is labeled by the name at index i, and
	 * getModbusFunctionCodeText relies on that by indexing with code minus one.
	 */
	public static final Integer[] modbusFunctionCodeValues = {
		1,
		2,
		3,
		4,
	};
	
	public static final String[] modbusFunctionCodeNames = {
		"1: Read Coils",
		"2: Read Input Bits",
		"3: Read Holding Registers",
		"4: Read Input Registers"
	};

	// Basic Inputs
	private boolean enable = false;
	private String portName = "";
	private int sequentialOpt;
	private int portOpt;

        // Serial
        private String serialPortName = "";
    
        // Ethernet
        private String ethernetModuleName = "CPU";
        /**
         * Ethernet and serial slave addresses are held in separate fields, so both survive a
         * change of port option. Defaults are Ethernet node 0xFF, serial node 1 and TCP port 502,
         * the well-known Modbus TCP port. These fields are not reassigned in the constructors and
         * keep their initializers.
         */
        private String slaveIpAddress = "";
        private boolean slaveNodeOption;
        private int slaveEthernetNodeNum = 0xFF;
        private int slaveSerialNodeNum = 1;
        private int modbusTcpPort = 502;

	// Instruction Inputs and Local Settings
	private int modbusFunctionCode;
	// Status & Permissives
	private AdcDataOperand startTag;
	/**
	 * Status operands default to null and are read back through resolveOperand.
	 */
	private AdcDataOperand timeoutBit;
	private AdcDataOperand busyBit;
	private AdcDataOperand completeBit;
	private AdcDataOperand successBit;
	private AdcDataOperand errorBit;
        private AdcDataOperand errorString;
	private int modbusAddressing;
	private boolean instPermissive;
	/**
	 * Defaults to 75 and is stored without a range check.
	 */
	private int queueFullPercent;
	/**
	 * Unlike the other operands, its getter returns the stored field without resolveOperand and
	 * does not override an inherited method.
	 */
	private AdcDataOperand queueExceededBit;
	// Other Inputs
	private boolean mapSingleAddr;
	private boolean wordSwap;
	private boolean autoPolling;
        private boolean skipExecution;
        
	private boolean map32To16Bit;
	// Tag Mapping Options
	private int numberOfTags;
	// Sequential Mapping
	private boolean sequentialMapping;
	private int endIndex;
	private int startingIndex;
	// Discrete Mapping
	private AdcDataOperand stringTag;
	private int stringLength;
	private boolean byteSwap;
	/**
	 * Both vectors are replaced wholesale by their setters and handed out by reference from their
	 * getters, so a caller that edits a returned vector edits this instance.
	 */
	Vector<AdcDataOperand> modbusTagnames;
	Vector<Integer> modbusAddresses;
	private int modbusAddress;

	// Polling options
	private int pollingOpt;
	private int pollingRate;
	private int pollingOffset;

	/**
	 * Both constructors assign the same defaults field by field. A new default must be added to
	 * each of them, or instances built by clone and by DefaultInstance will start differently.
	 */
	public AdcInst_MRX()
	{
	    super();
	    // The tag vector's initial capacity is maxTableRows, while the address vector uses
	    // Vector's default capacity; both start empty, with size 0.
	    modbusTagnames = new Vector<AdcDataOperand>(AdcInst_MRX.maxTableRows);
	    modbusAddresses  = new Vector<Integer>();
	    enable = false;
	    portName = "";
	    sequentialOpt = 1;
	    portOpt = 0;
	    modbusFunctionCode = 1;
	    startTag = null;
	    timeoutBit = null;
	    busyBit = null;
	    completeBit = null;
	    successBit = null;
	    errorBit = null;
            errorString = null;
	    modbusAddressing= 1;
	    instPermissive = false;
	    queueFullPercent = 75;
	    queueExceededBit = null;
	    mapSingleAddr = false;
	    wordSwap = true;
	    autoPolling = false;
            skipExecution = false;
	    map32To16Bit = false;
	    // Defaults to 15 tags, a 2-element string length, a polling rate of 100 and an offset of
	    // 0.
	    numberOfTags = 15;
	    sequentialMapping = false;
	    endIndex = 1;
	    startingIndex = 1;
	    stringTag = null;
	    stringLength = 2;
	    byteSwap = false; 
	    pollingOpt = 1;
	    pollingRate = 100;
	    pollingOffset = 0;
	}

	/**
	 * Assigns exactly the same defaults as the no-arg constructor after passing the name to the
	 * superclass.
	 */
	public AdcInst_MRX(String name)
	{
	    super(name);
	    modbusTagnames = new Vector<AdcDataOperand>(AdcInst_MRX.maxTableRows);
	    modbusAddresses  = new Vector<Integer>();
	    enable = false;
	    portName = "";
	    sequentialOpt = 1;
	    portOpt = 0;
	    modbusFunctionCode = 1;
	    startTag = null;
	    timeoutBit = null;
	    busyBit = null;
	    completeBit = null;
	    successBit = null;
	    errorBit = null;
            errorString = null;
	    modbusAddressing= 1;
	    instPermissive = false;
	    queueFullPercent = 75;
	    queueExceededBit = null;
	    mapSingleAddr = false;
	    wordSwap = true;
	    autoPolling = false;
            skipExecution = false;
	    map32To16Bit = false;
	    numberOfTags = 15;
	    sequentialMapping = false;
	    endIndex = 1;
	    startingIndex = 1;
	    stringTag = null;
	    stringLength = 2;
	    byteSwap = false; 
	    pollingOpt = 1;
	    pollingRate = 100;
	    pollingOffset = 0;
	}

	/**
	 * Used as the named starting point, while clone uses the no-arg constructor.
	 */
	public static AdcInst_MRX DefaultInstance()
	{
	    return new AdcInst_MRX( "Modbus Read" );
	}

	//Getters
	@Override
	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}

	@Override
	@XmlElement
	public int getPortOpt()
	{
		return portOpt;
	}

	@Override
	@XmlElement
	public int getSequentialOpt()
	{
		return sequentialOpt;
	}

   @Override
   @XmlElement
   public String getPortName() {
      return super.getPortName();
   }

	@Override
	@XmlElement
	public int getNumberOfTags()
	{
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
	public int getModbusFunctionCode()
	{
		return modbusFunctionCode;
	}
	/**
	 * Expects a code from 1 to 4. Example: code 3 gives index 2, "3: Read Holding Registers". Any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public String getModbusFunctionCodeText() {
		return AdcInst_MRX.modbusFunctionCodeNames[ getModbusFunctionCode() - 1];
	}

	@Override
	@XmlElement
	public AdcDataOperand getStartTag()
	{
		return validateOperand(startTag);
	}

	@Override
	@XmlElement
	public AdcDataOperand getTimeoutBit()
	{
		return validateOperand(timeoutBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getBusyBit()
	{
		return validateOperand(busyBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getCompleteBit()
	{
		return validateOperand(completeBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getSuccessBit()
	{
		return validateOperand(successBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getErrorBit()
	{
		return validateOperand(errorBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getErrorString()
	{
		return validateOperand(errorString);
	}

	@Override
	@XmlElement
	public boolean getInstPermissive()
	{
		return instPermissive;
	}

	@Override
	@XmlElement
	public int getQueueFullPercent()
	{
		return queueFullPercent;
	}

	@XmlElement
	public AdcDataOperand getQueueExceededBit()
	{
		return queueExceededBit;
	}

	@Override
	@XmlElement
	public boolean getAutoPolling()
	{
		return autoPolling;
	}

	@Override
	@XmlElement
	public boolean getSkipExecution()
	{
		return skipExecution;
	}

	@Override
	@XmlElement
	public boolean getMap32To16Bit()
	{
		return map32To16Bit;
	}

	@XmlElement
	public boolean getMapSingleAddr()
	{
		return mapSingleAddr;
	}

	@Override
	@XmlElement
	public boolean getWordSwap()
	{
		return wordSwap;
	}

	@Override
	@XmlElement
	public int getModbusAddressing()
	{
		return modbusAddressing;
	}

	@Override
	@XmlElement
	public boolean getSequentialMapping()
	{
		return sequentialMapping;
	}

	@Override
	@XmlElement
	public int getEndIndex()
	{
		return endIndex;
	}

	@Override
	@XmlElement
	public int getStartingIndex()
	{
		return startingIndex;
	}

	@Override
	@XmlElement
	public AdcDataOperand getStringTag()
	{
		return validateOperand(stringTag);
	}

	@Override
	@XmlElement
	public int getStringLength()
	{
		return stringLength;
	}

	@Override
	@XmlElement
	public boolean getByteSwap()
	{
		return byteSwap;
	}

	/**
	 * Serialized through ContainerAdapter rather than JAXB's default handling of the vector.
	 */
	@Override
	@XmlElement
	@XmlJavaTypeAdapter (ContainerAdapter.class)
	public Vector<AdcDataOperand> getModbusTagnames()
	{
		return modbusTagnames;
	}

	@Override
	@XmlElement
	public int getModbusAddress()
	{
		return modbusAddress;
	}

	@Override
	@XmlElement
	public Vector<Integer> getModbusAddresses()
	{
		return modbusAddresses;
	}

	@Override
	@XmlElement
	public int getPollingOpt()
	{
		return pollingOpt;
	}

	@Override
	@XmlElement
	public int getPollingRate()
	{
		return pollingRate;
	}

	@Override
	@XmlElement
	public int getPollingOffset()
	{
		return pollingOffset;
	}

        @Override
        public Vector< Vector< ? >> getInputTable()
        {
            return super.getInputTable();
        }

        /**
         * Always false for this instruction, whatever firmware features are enabled.
         */
        @Override
        public boolean isUdiSupported()
        {
            return false;
        }

	//Setters
	@Override
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	@Override
	public void setNumberOfTags(int numberOfTags)
	{
	    this.numberOfTags = numberOfTags;
	}

	@Override
	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	@Override
	public void setPortOpt(int portOpt)
	{
		this.portOpt = portOpt;
	}

	@Override
	public void setSequentialOpt(int sequentialOpt)
	{
		this.sequentialOpt = sequentialOpt;
	}

	@Override
	public void setModbusAddress(int modbusAddress)
	{
		this.modbusAddress = modbusAddress;
	}

        @Override
        public void setSerialPortName(String serialPortName)
        {
            this.serialPortName = serialPortName;
        }
    
        @Override
        public void setEthernetModuleName(String ethernetModuleName)
        {
            this.ethernetModuleName = ethernetModuleName;
        }
    
        @Override
        public void setSlaveIpAddress(String slaveIpAddress)
        {
            this.slaveIpAddress = slaveIpAddress;
        }
    
        @Override
        public void setSlaveNodeOption(boolean slaveNodeOption)
        {
            this.slaveNodeOption = slaveNodeOption;
        }
        
        @Override
        public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum)
        {
            this.slaveEthernetNodeNum = slaveEthernetNodeNum;
        }

        @Override
        public void setSlaveSerialNodeNum(int slaveSerialNodeNum)
        {
            this.slaveSerialNodeNum = slaveSerialNodeNum;
        }

        @Override
        public void setModbusTcpPort(int modbusTcpPort)
        {
            this.modbusTcpPort = modbusTcpPort;
        }
    
	@Override
	public void setModbusFunctionCode(int modbusFunctionCode)
	{
		this.modbusFunctionCode = modbusFunctionCode;
	}

	@Override
	public void setStartTag(AdcDataOperand startTag)
	{
		this.startTag = startTag;
	}

	@Override
	public void setTimeoutBit(AdcDataOperand timeoutBit)
	{
		this.timeoutBit = timeoutBit;
	}

	@Override
	public void setBusyBit(AdcDataOperand busyBit)
	{
		this.busyBit = busyBit;
	}

	@Override
	public void setCompleteBit(AdcDataOperand completeBit)
	{
		this.completeBit = completeBit;
	}

	@Override
	public void setSuccessBit(AdcDataOperand successBit)
	{
		this.successBit = successBit;
	}

	@Override
	public void setErrorBit(AdcDataOperand errorBit)
	{
		this.errorBit = errorBit;
	}

        @Override
        public void setErrorString(AdcDataOperand errorString)
        {
            this.errorString = errorString;
        }
    
	@Override
	public void setInstPermissive(boolean instPermissive)
	{
		this.instPermissive = instPermissive;
	}

	/**
	 * No range check, so values outside 0 to 100 are kept as given.
	 */
	@Override
	public void setQueueFullPercent(int queueFullPercent)
	{
		this.queueFullPercent = queueFullPercent;
	}

	public void setQueueExceededBit(AdcDataOperand queueExceededBit)
	{
		this.queueExceededBit = queueExceededBit;
	}

	@Override
	public void setAutoPolling(boolean autoPolling)
	{
		this.autoPolling = autoPolling;
	}

	@Override
	public void setSkipExecution(boolean skipExecution)
	{
		this.skipExecution = skipExecution;
	}

	@Override
	public void setMap32To16Bit(boolean map32To16Bit)
	{
		this.map32To16Bit = map32To16Bit;
	}

	public void setMapSingleAddr(boolean mapSingleAddr)
	{
		this.mapSingleAddr = mapSingleAddr;
	}

	@Override
	public void setWordSwap(boolean wordSwap)
	{
		this.wordSwap = wordSwap;
	}

	@Override
	public void setModbusAddressing(int modbusAddressing)
	{
		this.modbusAddressing = modbusAddressing;
	}

	@Override
	public void setSequentialMapping(boolean sequentialMapping)
	{
		this.sequentialMapping = sequentialMapping;
	}

	@Override
	public void setEndIndex(int endIndex)
	{
		this.endIndex = endIndex;
	}

	@Override
	public void setStartingIndex(int startingIndex)
	{
		this.startingIndex = startingIndex;
	}

	@Override
	public void setStringTag(AdcDataOperand stringTag)
	{
		this.stringTag = stringTag;
	}

	@Override
	public void setStringLength(int stringLength)
	{
		this.stringLength = stringLength;
	}

	@Override
	public void setByteSwap(boolean byteSwap)
	{
		this.byteSwap = byteSwap;
	}

	/**
	 * Stores the caller's vector itself, so later changes made through either reference are
	 * shared.
	 */
	@Override
	public void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames)
	{
		this.modbusTagnames = modbusTagnames;
	}

	@Override
	public void setModbusAddresses(Vector<Integer> modbusAddresses)
	{
		this.modbusAddresses = modbusAddresses;
	}

	@Override
	public void setPollingOpt(int pollingOpt)
	{
		this.pollingOpt = pollingOpt;
	}

	@Override
	public void setPollingRate(int pollingRate)
	{
		this.pollingRate = pollingRate;
	}

	@Override
	public void setPollingOffset(int pollingOffset)
	{
		this.pollingOffset = pollingOffset;
	}

    /**
     * Starts from the no-arg defaults, then copy carries settings across.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcInst_MRX());
    }
        
    /**
     * Only portName and mapSingleAddr are assigned here; every other setting reaches the target
     * only through super.copy. A new field that must survive cloning needs an assignment in one of
     * the two places. A target of another type gets only the superclass copy.
     */
    @Override
    public Object copy(Object obj)
    {
        if (obj instanceof AdcInst_MRX)
        {
            AdcInst_MRX ainst    = (AdcInst_MRX) obj;
            ainst.portName = portName;
            ainst.mapSingleAddr = mapSingleAddr;
        }
        return super.copy( obj );
    }
	
	@Override
	public String getInstructionName() {
		return "MRX";
	}
 
	/**
	 * Returns the same fixed mnemonic as getInstructionName.
	 */
	@Override
	public String generateCode(){
		return "MRX";
	}

	/**
	 * Prefixes the class tag to the superclass text; none of this class's own settings are added.
	 */
	@Override
	public String toString()
	{
	    StringBuffer udt = new StringBuffer();
	    udt.append( "\nAdcInst_MRX::" );
	    udt.append( super.toString() );

	    return( udt.toString() );
	}

}
