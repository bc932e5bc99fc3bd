/*
 * Holds the settings of a network write instruction that reaches a remote device either over
 * Ethernet (IP address, Modbus TCP port, node number) or over a serial port, with portOpt choosing
 * the path. Getters marked XmlElement are the properties written to and read from XML, with the
 * tag vectors and remote tag list going through adapters. Status and local tag operands pass
 * through the inherited validateOperand on every read, while the remote start and string tags are
 * returned as stored. Setters store values with no checks, so derived results such as
 * getSlaveNodeNum and getSkipExecutionText always follow the latest values set. clone and copy
 * carry portName and leave every other field to the parent's copy; update rebuilds the remote
 * dictionary.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.TagDictionary;

public class AdcInst_WX extends NetworkModbusInstruction implements SerialEnetCommInstruction
{
	private boolean enable = false;		

	private String portName = "";

	private String slaveIpAddress = "";
	private boolean slaveNodeOption   = false;
	/**
	 * Node number used only when portOpt is 0; the serial node below is used for every other
	 * portOpt value.
	 */
	private int slaveEthernetNodeNum = 255;
	private int slaveSerialNodeNum   = 1;
	private String serialPortName          = "";
	private String ethernetModuleName     = "CPU";
	/**
	 * 0 selects Ethernet and 1 serial, but other values are not rejected: with portOpt 2,
	 * getPortOptText gives "Ethernet Port" and isComPortQueuable returns true, yet getSlaveNodeNum
	 * returns slaveSerialNodeNum.
	 */
	private int portOpt                   = 0;
	/**
	 * Mapping mode read by getSequentialOptText: 0 is "Array", 2 is "String", and any other value,
	 * including this default of 1, is "Non-Array".
	 */
	private int sequentialOpt             = 1;
	/**
	 * 502 is the registered Modbus TCP port.
	 */
	private int modbusTcpPort             = 502;
	private AdcDataOperand timeoutBit    = null;
	private AdcDataOperand busyBit       = null;
	private AdcDataOperand completeBit   = null;
	private AdcDataOperand errorBit      = null;
	private AdcDataOperand successBit    = null;

	private AdcDataOperand errorString     = null;
	private AdcDataOperand exceptionString  = null;

	private AdcDataOperand startTagThisProject     = null;
	private AdcDataOperand startTagRemoteProject   = null;
	private boolean instPermissive         = false;
	private int queueFullPercent           = 75;
	private String remoteProjectName       = null;
	private boolean sequentialMapping;

	private boolean autoPolling      = false;
	private boolean skipExecution    = false;
	/**
	 * Index fields start at 1 and are plain ints; nothing here checks that the ending index is not
	 * below the starting index.
	 */
	private int thisStartingIndex    = 1;
	private int thisEndingIndex      = 1;
	private int remoteStartingIndex  = 1;

	private AdcDataOperand stringTagThisProject   = null;
	private AdcDataOperand stringTagRemoteProject = null;
	private int stringLength                      = 2;

	/**
	 * maxTableRows sets only the initial capacity, so both vectors start empty.
	 */
	private Vector<AdcDataOperand> localTagnames  = new Vector<>(maxTableRows);
	private Vector<AdcDataOperand> remoteTagnames = new Vector<>(maxTableRows);

	private List<AdcTag> remoteSourceTags        = new ArrayList<>();
	/**
	 * The getter has no XmlElement, so the dictionary is not written to XML and stays null until a
	 * setter or update fills it.
	 */
	private TagDictionary remoteDictionary       = null;

	private int pollingOpt  = 1;
	private int pollingRate = 100;

	private int pollingOffset = 0;

	public AdcInst_WX()
	{
	}

	public AdcInst_WX(String n)
	{
		super(n);
	}

	/**
	 * Named constructor that gives a new instruction the display name "Network Write".
	 */
	public static AdcInst_WX DefaultInstance()
	{
		return new AdcInst_WX("Network Write");
	}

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
	public String getPortOptText() 
	{
		String text = "Ethernet Port";
		if (getPortOpt() == 1)
		{
			text = "Serial Port";
		}
		return text;
	}

	@Override
	@XmlElement 
	public int getSequentialOpt() 
	{
		return sequentialOpt;
	}
	@Override
	public String getSequentialOptText() 
	{
		String text = "Non-Array";
		// Reads through the getter, not the shadowed field, so an override of getSequentialOpt
		// decides the text.
		int sequentialOpt = getSequentialOpt();

		if (sequentialOpt == 0)
		{
			text = "Array";
		}
		else if (sequentialOpt == 2)
		{
			text = "String";
		}

		return text;
	}

	@Override
	@XmlElement 
	public String getPortName() 
	{
		// Returns the parent's value, not the portName field of this class; setPortName writes
		// only that field.
		return super.getPortName();
	}

	@Override
	@XmlElement 
	public String getSerialPortName() 
	{
		return serialPortName;
	}

	@Override
	@XmlElement 
	public String getEthernetModuleName() 
	{
		return ethernetModuleName;
	}

	@Override
	@XmlElement 
	public String getSlaveIpAddress() 
	{
		return slaveIpAddress;
	}

	@Override
	@XmlElement 
	public boolean getSlaveNodeOption() 
	{
		return slaveNodeOption;
	}

	@Override
	@XmlElement 
	public int getSlaveEthernetNodeNum() 
	{
		return slaveEthernetNodeNum;
	}

	@Override
	@XmlElement 
	public int getSlaveSerialNodeNum() 
	{
		return slaveSerialNodeNum;
	}

	@Override
	public int getSlaveNodeNum() 
	{
		// Only 0 picks the Ethernet node; a worked case: portOpt 1 with slaveSerialNodeNum 1
		// returns 1, whatever slaveEthernetNodeNum holds.
		if (getPortOpt() == 0)
		{
			return getSlaveEthernetNodeNum();
		}

		return getSlaveSerialNodeNum();
	}

	@Override
	@XmlElement 
	public int getModbusTcpPort() 
	{
		return modbusTcpPort;
	}

	@Override
	@XmlElement 
	public AdcDataOperand getTimeoutBit() 
	{
		// Each read passes the stored operand through validateOperand, so callers get its result
		// rather than the raw field.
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
	public AdcDataOperand getExceptionString() 
	{
		return validateOperand(exceptionString);
	}
	@Override
	@XmlElement 
	public AdcDataOperand getStartTagThisProject() 
	{
		return validateOperand(startTagThisProject);
	}
	@Override
	@XmlElement 
	public AdcDataOperand getStartTagRemoteProject() 
	{
		// Unlike the local start tag, the remote one is returned without validateOperand.
		return startTagRemoteProject;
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

	@Override
	@XmlElement 
	public String getRemoteProjectName() 
	{
		return remoteProjectName;
	}

	@Override
	@XmlElement 
	public boolean getSequentialMapping()
	{
		return sequentialMapping;
	}

	@Override
	@XmlElement 
	public int getThisStartingIndex() 
	{
		return thisStartingIndex;
	}

	@Override
	@XmlElement 
	public int getThisEndingIndex() 
	{
		return thisEndingIndex;
	}

	@Override
	@XmlElement 
	public int getRemoteStartingIndex() 
	{
		return remoteStartingIndex;
	}

	@Override
	@XmlElement 
	public AdcDataOperand getStringTagThisProject() 
	{
		return validateOperand(stringTagThisProject);
	}

	@Override
	@XmlElement 
	public AdcDataOperand getStringTagRemoteProject() 
	{
		return stringTagRemoteProject;
	}

	@Override
	@XmlElement 
	public int getStringLength() 
	{
		return stringLength;
	}

	@Override
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getLocalTagnames() 
	{
		return localTagnames;
	}

	@Override
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getRemoteTagnames() 
	{
		return remoteTagnames;
	}

	@Override
	@XmlElement
	@XmlJavaTypeAdapter(AdcTagList.TagListAdapter.class)
	public List<AdcTag> getRemoteSourceTags() 
	{
		return remoteSourceTags;
	}

	@Override
	public TagDictionary getRemoteDictionary() 
	{
		return remoteDictionary;
	}

	@Override
	public String getAutoPollingText() 
	{
		String text = "No Automatic Polling";
		// Text follows only the autoPolling flag; pollingOpt, rate and offset do not change it.
		if (getAutoPolling() == true)
		{
			text = "Automatic Polling";
		}
		return text;
	}

	@Override
	@XmlElement 
	public boolean getSkipExecution() 
	{
		return skipExecution;
	}

	@Override
	public boolean isComPortQueuable()
	{
		/**
		 * Ethernet Port is always queuable/valid.
		 * A serial port is checked by its name.
		 */
		boolean valid = true;

		// Any portOpt other than 1 skips the registry lookup and stays valid.
		if (getPortOpt() == 1)
		{
			valid = DeviceRegistry.isQueuablePort(getSerialPortName());
		}

		return valid;
	}

	@Override
	public boolean isSkipExecutionUseValid()
	{
		// The flag is tested first, so DeviceRegistry is consulted only when skipExecution is
		// true; a serial port the registry rejects turns skipping off even if the flag is set.
		return (getSkipExecution() && this.isComPortQueuable());
	}

	@Override
	public String getSkipExecutionText() 
	{
		String text = "Don't Skip Execution";
		// The text reflects the effective setting, not the raw flag, so a set flag on a
		// non-queuable serial port still reads "Don't Skip Execution".
		if (isSkipExecutionUseValid())
		{
			text = "Skip Execution if buffer is greater than";
		}

		return text;
	}

	@Override
	@XmlElement 
	public boolean getAutoPolling() 
	{
		return autoPolling;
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
	public boolean isUdiSupported()
	{
		// This instruction always reports no UDI support.
		return false;
	}

	/**********************
	 * Explicit Setters
	 ***********************/
	@Override
	public void setEnable(boolean b) 
	{
		// Setters below store the value as given, with no range or null checks.
		enable = b;
	}
	@Override
	public void setPortName(String s)
	{
		portName = s;
	}
	@Override
	public void setPortOpt(int v) 
	{
		portOpt = v;
	}

	@Override
	public void setSequentialOpt(int v) 
	{
		sequentialOpt = v;
	}

	@Override
	public void setSerialPortName(String s)
	{
		serialPortName = s;
	}

	@Override
	public void setEthernetModuleName(String s)
	{
		ethernetModuleName = s;
	}

	@Override
	public void setSlaveIpAddress(String s)
	{
		slaveIpAddress = s;
	}

	@Override
	public void setSlaveNodeOption(boolean b) 
	{
		slaveNodeOption = b;
	}

	@Override
	public void setSlaveEthernetNodeNum(int n)
	{
		slaveEthernetNodeNum = n;
	}

	@Override
	public void setSlaveSerialNodeNum(int n)
	{
		slaveSerialNodeNum = n;
	}

	@Override
	public void setModbusTcpPort(int n)
	{
		modbusTcpPort = n;
	}

	@Override
	public void setTimeoutBit(AdcDataOperand s)
	{
		timeoutBit = s;
	}
	@Override
	public void setBusyBit(AdcDataOperand s)
	{
		busyBit = s;
	}

	@Override
	public void setCompleteBit(AdcDataOperand s) 
	{
		completeBit = s;
	}
	@Override
	public void setSuccessBit(AdcDataOperand s) 
	{
		successBit = s;
	}

	@Override
	public void setErrorBit(AdcDataOperand s)
	{
		errorBit = s;
	}

	@Override
	public void setErrorString(AdcDataOperand s)
	{
		errorString = s;
	}

	@Override
	public void setExceptionString(AdcDataOperand s)
	{
		exceptionString = s;
	}
	@Override
	public void setStartTagThisProject(AdcDataOperand s)
	{
		startTagThisProject = s;
	}
	@Override
	public void setStartTagRemoteProject(AdcDataOperand s)
	{
		startTagRemoteProject = s;
	}

	@Override
	public void setInstPermissive(boolean b) 
	{
		instPermissive = b;
	}

	@Override
	public void setQueueFullPercent(int v) 
	{
		queueFullPercent = v;
	}

	@Override
	public void setRemoteProjectName(String s) 
	{
		remoteProjectName = s;
	}

	@Override
	public void setSequentialMapping(boolean b)
	{
		sequentialMapping = b;
	}

	@Override
	public void setThisStartingIndex(int s)
	{
		thisStartingIndex = s;
	}
	@Override
	public void setThisEndingIndex(int s)
	{
		thisEndingIndex = s;
	}
	@Override
	public void setRemoteStartingIndex(int s)
	{
		remoteStartingIndex = s;
	}
	@Override
	public void setStringTagThisProject(AdcDataOperand s)
	{
		stringTagThisProject = s;
	}

	@Override
	public void setStringTagRemoteProject(AdcDataOperand s)
	{
		stringTagRemoteProject = s;
	}

	@Override
	public void setStringLength(int s)
	{
		stringLength = s;
	}

	@Override
	public void setLocalTagnames(Vector<AdcDataOperand> s)
	{
		// Stores the caller's vector itself, so later changes to it by the caller are seen here.
		localTagnames = s;
	}

	@Override
	public void setRemoteTagnames(Vector<AdcDataOperand> s)
	{
		remoteTagnames = s;
	}

	@Override
	public void setRemoteSourceTags(List<AdcTag> s)
	{
		// Stores the list reference as given; remoteDictionary is not rebuilt until update is
		// called.
		remoteSourceTags = s;
	}

	@Override
	public void setRemoteDictionary(TagDictionary s)
	{
		remoteDictionary = s;
	}

	@Override
	public void setSkipExecution(boolean b)
	{
		skipExecution = b;
	}

	@Override
	public void setAutoPolling(boolean b)
	{
		autoPolling = b;
	}

	@Override
	public void setPollingOpt(int v)
	{
		pollingOpt = v;
	}
	@Override
	public void setPollingRate(int v)
	{
		pollingRate = v;
	}
	@Override
	public void setPollingOffset(int v)
	{
		pollingOffset = v;
	}

	@Override
	public Object clone()
	{
		// Starts from the no-arg constructor, so no name is set there; copy then fills the new
		// object from this one.
		return copy(new AdcInst_WX());
	}

	@Override
	public Object copy(Object o)
	{
		// Only portName is copied at this level; for any other type of target the step is skipped
		// and the parent copy still runs.
		if (o instanceof AdcInst_WX)
		{
			((AdcInst_WX) o).portName = this.portName;
		}

		// Fields such as the operands, indexes and polling settings reach the target only if the
		// parent copy handles them.
		return super.copy(o);
	}

	@Override
	public String getInstructionName()
	{
		// Instruction name and generated code are both the fixed text "WX".
		return "WX";
	}

	@Override
	public String generateCode()
	{
		return "WX";
	}

	@Override
	public String toString()
	{
		// The leading newline puts each instruction on its own line when several are printed
		// together.
		return "\nAdcInst_WX::" + super.toString();
	}

	@Override
	public void update()
	{
		// Refresh hook that only rebuilds the remote dictionary.
		initRemoteDictionary();
	}
}
