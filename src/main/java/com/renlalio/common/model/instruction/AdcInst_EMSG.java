/*
 * Represents one explicit-message instruction and stores everything it needs: the target device
 * and connection type, the service name, the numeric service/class/instance/attribute ids, the
 * operand versions of those ids, the input and output data arrays, and the status operands. init()
 * gives a new instance format version 1 and default id operands. update() upgrades an instance
 * whose format version is below 1 by turning its plain integer ids into operands, once. copy() and
 * clone() make deep copies of every operand. getStatusOperands() and getLabeledAttributes() expose
 * the operands in a fixed order for status handling and display, and createUDIDevice() builds the
 * matching device.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.udi.EtherNetIPDevice;
import com.renlalio.common.model.udi.Peripheral;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.LinkedList;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtil;

public class AdcInst_EMSG extends AdcFunctionBlock implements ArrayStatusHandler , CustomNameInstruction.EthernetIPNameInstruction, UDIDeviceInstruction {

	/**
	 * Connection names are matched against these two strings by exact equals, so a stored
	 * connectionName must equal one of them to be recognised.
	 */
	public static final String UNCONNECTED_CONNECTION = UDIDeviceSubTypes.EIP_UNCON.toString();
	public static final String CONNECTED_CONNECTION = UDIDeviceSubTypes.EIP_CONN.toString();
	
	private boolean enable 						= false;
	private boolean useAttributeId				= true;
	private String deviceName 						= "";
	/**
	 * New instructions start unconnected, so isUnConnectedSelected() is true until the connection
	 * name changes.
	 */
	private String connectionName 				= UNCONNECTED_CONNECTION;
	/**
	 * The default service name is the exact literal that isAssemblyGetAttrSelected() tests for, so
	 * a fresh instance reports that service as selected.
	 */
	private String serviceName					= "Assy:Get Single Attribute";

	private AdcDataOperand inputDataArray		= null;
	private AdcDataOperand outputDataArray		= null;
	private AdcDataOperand timeoutBit			= null;
	private AdcDataOperand busyBit				= null;
	private AdcDataOperand completeBit			= null;
	private AdcDataOperand successBit			= null;
	private AdcDataOperand errorBit				= null;
	private AdcDataOperand errorString			= null;
	private AdcDataOperand generalStatus		= null;
	private AdcDataOperand extendedStatus		= null;
	private AdcDataOperand statusDescription	= null;

	/**
	 * A value of -1 makes update() skip the upgrade, so an instance whose serviceId was never set
	 * gets no operands built from these integers.
	 */
	private int serviceId						= -1;
	private int classId						= 0;
	private int instanceId						= 1;
	private int attributeId					= 0;
	private int inputElements					= 1;
	private int outputElements					= 1;
	private boolean inputEnable					= false;
	private boolean outputEnable				= false;

	private AdcDataOperand serviceIdTag			= null;
	private AdcDataOperand classIdTag			= null;
	private AdcDataOperand instanceIdTag		= null;
	private AdcDataOperand attributeIdTag		= null;
	private AdcDataOperand numTOElems			= null;
	private AdcDataOperand numOTElems			= null;
	
	private boolean useAttrEnableTag           = false;
	private AdcDataOperand attributeEnableTag	= null;
	
	/**
	 * Format version 0 marks data still held in the plain integer fields; update() rebuilds the
	 * operands from them and then sets the version to 1.
	 */
	private int emsgFormatVersion	= 0;
	
	public AdcInst_EMSG() {
		super();
	}

	/**
	 * @param comment
	 */
	public AdcInst_EMSG(String comment) {
		super(comment);
	}

	public static AdcInst_EMSG DefaultInstance() {
		return new AdcInst_EMSG("Explicit Message");
	}

	@Override
	public void init() {
		super.init();
		
		// Setting version 1 here keeps update() from overwriting the operands set just below with
		// values parsed from the integer fields.
		emsgFormatVersion = 1;
		
		// Default id operands are built from literal integers; the instance id and element-count
		// operands stay null.
		setServiceIdTag(new AdcDataOperand(14));
		setClassIdTag(new AdcDataOperand(4));
		setAttributeIdTag(new AdcDataOperand(3));
	}
	
	/**
	 * @return Returns the enable.
	 */
	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public boolean getUseAttributeId() {
		return useAttributeId;
	}
	
	/**
	 * @return Returns the inputEnable.
	 */
	@XmlElement
	public boolean getInputEnable() {
		return inputEnable;
	}

	/**
	 * @return Returns the outputEnable.
	 */
	@XmlElement
	public boolean getOutputEnable() {
		return outputEnable;
	}

	/**
	 * @return Returns the deviceName.
	 */
	@Override
	@XmlElement
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @return Returns the connectionName.
	 */
	@XmlElement
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * @return Returns the serviceName.
	 */
	@XmlElement
	public String getServiceName() {
		return serviceName;
	}

	@XmlElement
	public int getServiceId() {
		return serviceId;
	}

	@XmlElement
	public int getClassId() {
		return classId;
	}

	@XmlElement
	public int getInstanceId() {
		return instanceId;
	}

	@XmlElement
	public int getAttributeId() {
		return attributeId;
	}
	
	/**
	 * The single element count from the shared interface is not used here and always reads -1; the
	 * counts live in inputElements/outputElements and in numTOElems/numOTElems.
	 */
	public int getNumberElements() {
		return -1;
	}

	@XmlElement
	public int getInputElements() {
		return inputElements;
	}

	@XmlElement
	public int getOutputElements() {
		return outputElements;
	}

	/**
	 * There is no single data array; getInputDataArray() and getOutputDataArray() hold the two
	 * arrays, and this getter always returns null.
	 */
	public AdcDataOperand getDataArray() {
		return null;
	}

	/**
	 * @return the inputDataArray
	 */
	@XmlElement
	public AdcDataOperand getInputDataArray() {
		return inputDataArray;
	}

	/**
	 * @return the outputDataArray
	 */
	@XmlElement
	public AdcDataOperand getOutputDataArray() {
		return outputDataArray;
	}

	/**
	 * @return the timeoutBit
	 */
	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return timeoutBit;
	}

	/**
	 * @return the busyBit
	 */
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return busyBit;
	}

	/**
	 * @return the completeBit
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return completeBit;
	}

	/**
	 * @return the successBit
	 */
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return successBit;
	}

	/**
	 * @return the errorBit
	 */
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return errorBit;
	}

	/**
	 * @return the errorString
	 */
	@XmlElement
	public AdcDataOperand getErrorString() {
		return errorString;
	}

	/**
	 * @return the generalStatus
	 */
	@XmlElement
	public AdcDataOperand getGeneralStatus() {
		return generalStatus;
	}

	/**
	 * @return the extendedStatus
	 */
	@XmlElement
	public AdcDataOperand getExtendedStatus() {
		return extendedStatus;
	}

	/**
	 * @return the statusDescription
	 */
	@XmlElement
	public AdcDataOperand getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @return the serviceIdTag
	 */
	@XmlElement
	public AdcDataOperand getServiceIdTag() {
		return serviceIdTag;
	}

	/**
	 * @return the classIdTag
	 */
	@XmlElement
	public AdcDataOperand getClassIdTag() {
		return classIdTag;
	}

	/**
	 * @return the instanceIdTag
	 */
	@XmlElement
	public AdcDataOperand getInstanceIdTag() {
		return instanceIdTag;
	}

	/**
	 * @return the attributeIdTag
	 */
	@XmlElement
	public AdcDataOperand getAttributeIdTag() {
		return attributeIdTag;
	}

	/**
	 * @return the numTOElems
	 */
	@XmlElement
	public AdcDataOperand getNumTOElems() {
		return numTOElems;
	}

	/**
	 * @return the numOTElems
	 */
	@XmlElement
	public AdcDataOperand getNumOTElems() {
		return numOTElems;
	}
	
	@XmlElement
	public boolean getUseAttrEnableTag() {
		return useAttrEnableTag;
	}
	
	@XmlElement
	public AdcDataOperand getAttributeEnableTag() {
		return attributeEnableTag;
	}

	/**
	 * @return the emsgFormatVersion
	 */
	@XmlElement
	public int getEMSGFormatVersion() {
		return emsgFormatVersion;
	}

	/**
	 * @param enable The enable to set.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setUseAttributeId(boolean useAttributeId) {
		this.useAttributeId = useAttributeId;
	}
	
	/**
	 * @param inputEnable the inputEnable to set
	 */
	public void setInputEnable(boolean inputEnable) {
		this.inputEnable = inputEnable;
	}

	/**
	 * @param outputEnable the outputEnable to set
	 */
	public void setOutputEnable(boolean outputEnable) {
		this.outputEnable = outputEnable;
	}

	/**
	 * @param deviceName The deviceName to set.
	 */
	@Override
    public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @param connectionName The connection to set.
	 */
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	/**
	 * @param serviceName The serviceName to set.
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	/**
	 * @param inputElements is ignored for the EMSG instruction
	 */
    public void setNumberElements(int inputElements) {
		// this dummy method is ignored for the EMSG instruction 
	}

	/**
	 * @param inputElements the inputElements to set
	 */
	public void setInputElements(int inputElements) {
		this.inputElements = inputElements;
	}

	/**
	 * @param outputElements the outputElements to set
	 */
	public void setOutputElements(int outputElements) {
		this.outputElements = outputElements;
	}

	/**
	 * @param dataArray is ignored for the EMSG instruction 
	 */
    public void setDataArray(AdcDataOperand dataArray) {	
		// this dummy method is ignored for the EMSG instruction 	
	}

	/**
	 * @param inputDataArray the inputDataArray to set
	 */
	public void setInputDataArray(AdcDataOperand inputDataArray) {
		this.inputDataArray = inputDataArray;
	}

	/**
	 * @param outputDataArray the outputDataArray to set
	 */
	public void setOutputDataArray(AdcDataOperand outputDataArray) {
		this.outputDataArray = outputDataArray;
	}

	/**
	 * @param timeoutBit the timeoutBit to set
	 */
	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}

	/**
	 * @param busyBit the busyBit to set
	 */
	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}

	/**
	 * @param completeBit the completeBit to set
	 */
	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	/**
	 * @param successBit the successBit to set
	 */
	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	/**
	 * @param errorBit the errorBit to set
	 */
	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}

	/**
	 * @param errorString the errorString to set
	 */
	public void setErrorString(AdcDataOperand errorString) {
		this.errorString = errorString;
	}

	/**
	 * @param generalStatus the generalStatus to set
	 */
	public void setGeneralStatus(AdcDataOperand generalStatus) {
		this.generalStatus = generalStatus;
	}

	/**
	 * @param extendedStatus the extendedStatus to set
	 */
	public void setExtendedStatus(AdcDataOperand extendedStatus) {
		this.extendedStatus = extendedStatus;
	}

	/**
	 * @param statusDescription the statusDescription to set
	 */
	public void setStatusDescription(AdcDataOperand statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * @param serviceIdTag the serviceIdTag to set
	 */
	public void setServiceIdTag(AdcDataOperand serviceIdTag) {
		this.serviceIdTag = serviceIdTag;
	}

	/**
	 * @param classIdTag the classIdTag to set
	 */
	public void setClassIdTag(AdcDataOperand classIdTag) {
		this.classIdTag = classIdTag;
	}

	/**
	 * @param instanceIdTag the instanceIdTag to set
	 */
	public void setInstanceIdTag(AdcDataOperand instanceIdTag) {
		this.instanceIdTag = instanceIdTag;
	}

	/**
	 * @param attributeIdTag the attributeIdTag to set
	 */
	public void setAttributeIdTag(AdcDataOperand attributeIdTag) {
		this.attributeIdTag = attributeIdTag;
	}

	/**
	 * @param numTOElems the numTOElems to set
	 */
	public void setNumTOElems(AdcDataOperand numTOElems) {
		this.numTOElems = numTOElems;
	}

	/**
	 * @param numOTElems the numOTElems to set
	 */
	public void setNumOTElems(AdcDataOperand numOTElems) {
		this.numOTElems = numOTElems;
	}
	
	public void setUseAttrEnableTag(boolean useAttrEnableTag) {
		this.useAttrEnableTag = useAttrEnableTag;
	}
	
	public void setAttributeEnableTag(AdcDataOperand attributeEnableTag) {
		this.attributeEnableTag = attributeEnableTag;
	}
	
	/**
	 * @param formatVersion the formatVersion to set
	 */
	public void setEMSGFormatVersion(int formatVersion) {
		this.emsgFormatVersion = formatVersion;
	}

	@Override
    public Class<? extends Peripheral> getUdiDeviceClass() {
	    // Tells callers which peripheral class createUDIDevice() produces.
	    return EtherNetIPDevice.class;
    }

	@Override
    public Peripheral createUDIDevice(String name) {
	    // Any connection name other than the unconnected constant counts as connected; for
	    // example, a name that equals neither constant becomes CONNECTED_CONNECTION.
	    boolean isConnected = !getConnectionName().equals(UNCONNECTED_CONNECTION);
	    // The name is reset to one of the two constants, so the instruction and the device
	    // returned below always agree on the connection type.
	    setConnectionName(isConnected ? CONNECTED_CONNECTION : UNCONNECTED_CONNECTION);

	    // the returned device carries the selected connection type
	    return new EtherNetIPDevice(name, isConnected ? UDIDeviceSubTypes.EIP_CONN : UDIDeviceSubTypes.EIP_UNCON);
    }
	
	/**
	 * Exact, case-sensitive comparison with the constant.
	 */
	public boolean isUnConnectedSelected() {
		return getConnectionName().equals(UNCONNECTED_CONNECTION);
	}
	
	/**
	 * These checks compare the service name against exact literals, so any other spelling matches
	 * none of the three.
	 */
	public boolean isAssemblyGetAttrSelected() {
		return getServiceName().equals("Assy:Get Single Attribute");
	}
	
	public boolean isAssemblySetAttrSelected() {
		return getServiceName().equals("Assy:Set Single Attribute");
	}
	
	public boolean isGeneric() {
		return getServiceName().equals("Generic");
	}
	
	/**
	 * Copies into a fresh no-arg instance. init() is not run on it, and copy() then overwrites
	 * every field it handles.
	 */
	@Override
	public Object clone() {
		return copy(new AdcInst_EMSG());
	}
	
	@Override
	public void update() {
		// The upgrade runs only on old-format data (version below 1) whose serviceId was actually
		// set. For example, serviceId 16, classId 2 and no id operands give service and class
		// operands parsed from "16" and "2".
		if (emsgFormatVersion < 1 && serviceId != -1) {
			TagDictionary dictionary = ProjectContext.tagDictionary();
			 // Each integer is turned into its decimal text and parsed as an operand against the
			 // project's tag dictionary with an integer-input type map.
			 DataTypeMap typeMap = new DataTypeMap(DataType.INTEGER_IN);

            // Only missing operands are filled in; an operand that is already present wins over
            // the integer field.
            if (getServiceIdTag() == null) {
                setServiceIdTag(TagUtil.parseOperand(String.valueOf(serviceId), dictionary, typeMap, false));
            }

            if (getClassIdTag() == null) {
                setClassIdTag(TagUtil.parseOperand(String.valueOf(classId), dictionary, typeMap, false));
            }
            
            // A negative attribute id is clamped to 0 before its operand is built, so -1 yields an
            // operand parsed from "0" and the field itself also becomes 0.
            if (attributeId < 0) {
            	attributeId = 0;
            }
            
            if (getAttributeIdTag() == null) {
            	setAttributeIdTag(TagUtil.parseOperand(String.valueOf(attributeId), dictionary, typeMap, false));
            }

            if (getInstanceIdTag() == null) {
            	setInstanceIdTag(TagUtil.parseOperand(String.valueOf(instanceId), dictionary, typeMap, false));
            }

            // The element-count operands come from the plain input/output element counts. For
            // example, inputElements 1 gives numTOElems parsed from "1".
            if (getNumTOElems() == null) {
            	setNumTOElems(TagUtil.parseOperand(String.valueOf(inputElements), dictionary, typeMap, false));
            }

            if (getNumOTElems() == null) {
            	setNumOTElems(TagUtil.parseOperand(String.valueOf(outputElements), dictionary, typeMap, false));
            }
            
			// Raising the version makes the upgrade run once; later calls return straight away.
			emsgFormatVersion = 1;
		}
	}

	@Override
	public Object copy(Object obj) {
		// Only another instance of this class receives these fields; any other target gets just
		// the base-class copy below.
		if (obj instanceof AdcInst_EMSG) {
			AdcInst_EMSG instruction = (AdcInst_EMSG) obj;
			
			instruction.emsgFormatVersion 	= emsgFormatVersion;
			instruction.enable					= enable;
			instruction.useAttributeId          = useAttributeId;
			instruction.inputEnable				= inputEnable;
			instruction.outputEnable			= outputEnable;
			instruction.deviceName				= deviceName;
			instruction.connectionName			= connectionName;
			instruction.serviceName				= serviceName;
			instruction.inputElements			= inputElements;
			instruction.outputElements			= outputElements;
			
			instruction.serviceId				= serviceId;
			instruction.classId					= classId;
			instruction.instanceId				= instanceId;
			instruction.attributeId				= attributeId;
			
			// Every non-null operand is replaced by its own clone() and null stays null, so the
			// target does not share these operand references with the source.
			instruction.inputDataArray	= (inputDataArray != null ? (AdcDataOperand)inputDataArray.clone() : null);
			instruction.outputDataArray	= (outputDataArray != null ? (AdcDataOperand)outputDataArray.clone() : null);
			instruction.timeoutBit	= (timeoutBit != null ? (AdcDataOperand)timeoutBit.clone() : null);
			instruction.busyBit	= (busyBit != null ? (AdcDataOperand)busyBit.clone() : null);
			instruction.completeBit = (completeBit != null ? (AdcDataOperand)completeBit.clone() : null); 
			instruction.successBit	= (successBit != null ? (AdcDataOperand)successBit.clone() : null);
			instruction.errorBit	= (errorBit != null ? (AdcDataOperand)errorBit.clone() : null);
			instruction.errorString	= (errorString != null ? (AdcDataOperand)errorString.clone() : null);
			instruction.generalStatus	= (generalStatus != null ? (AdcDataOperand)generalStatus.clone() : null);
			instruction.extendedStatus	= (extendedStatus != null ? (AdcDataOperand)extendedStatus.clone() : null);
			instruction.statusDescription= (statusDescription != null ? (AdcDataOperand)statusDescription.clone() : null); 
			
			// Flags and operands for the attribute enable are copied with the id operands.
			instruction.useAttrEnableTag = useAttrEnableTag;
			instruction.serviceIdTag= (serviceIdTag != null ? (AdcDataOperand)serviceIdTag.clone() : null); 
			instruction.classIdTag	= (classIdTag != null ? (AdcDataOperand)classIdTag.clone() : null);
			instruction.instanceIdTag	= (instanceIdTag != null ? (AdcDataOperand)instanceIdTag.clone() : null);
			instruction.attributeIdTag	= (attributeIdTag != null ? (AdcDataOperand)attributeIdTag.clone() : null);
			instruction.numTOElems	= (numTOElems != null ? (AdcDataOperand)numTOElems.clone() : null);
			instruction.numOTElems	= (numOTElems != null ? (AdcDataOperand)numOTElems.clone() : null);
			instruction.attributeEnableTag	= (attributeEnableTag != null ? (AdcDataOperand)attributeEnableTag.clone() : null);
		}
		// The fields above are set first, then the base class copies its own state and supplies
		// the return value.
		return super.copy(obj);
	}

	@Override
	public String getInstructionName() {	
		return "EMSG";
	}

	public String generateCode() {	
		return "EMSG";
	}
	
	@Override
	public String toString() {
		// The debug text lists device, connection and service names and the four integer ids, but
		// none of the operands.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\nAdcInst_EMSG::");
		buffer.append(super.toString());
		buffer.append(", DeviceName=");
		buffer.append(deviceName);
		buffer.append(", ConnecitonName=");
		buffer.append(connectionName);
		buffer.append(", ServiceName=");
		buffer.append(serviceName);

		buffer.append("\nService= ");
		buffer.append(serviceId);
		buffer.append(", Class= ");
		buffer.append(classId);
		buffer.append(", Instance= ");
		buffer.append(instanceId);
		buffer.append(", Attribute= ");
		buffer.append(attributeId);
		
		return buffer.toString();
	}
	
	/**
	 * Gets the status operands for the instruction.
	 * 
	 * @return Array containing all the status operands.
	 */
	@Override
    public  AdcDataOperand[] getStatusOperands() {

		// The order is fixed: status bits and strings first, then the id and count operands, then
		// the attribute-enable operand. Nulls are added as they are, since a LinkedList accepts
		// null entries.
		LinkedList<AdcDataOperand> operands = new LinkedList<AdcDataOperand>();
		operands.add(getBusyBit());
		operands.add(getCompleteBit());
		operands.add(getSuccessBit());
		operands.add(getErrorBit());
		operands.add(getTimeoutBit());
		operands.add(getErrorString()); 
		operands.add(getGeneralStatus());
		operands.add(getExtendedStatus());
		operands.add(getStatusDescription());
		operands.add(getServiceIdTag());
		operands.add(getClassIdTag());
		operands.add(getInstanceIdTag());
		operands.add(getAttributeIdTag());
		operands.add(getNumTOElems());
		operands.add(getNumOTElems());
		operands.add(getAttributeEnableTag());
		// The status operands belonging to the input array are appended first, then those of the
		// output array.
		operands.addAll(Arrays.asList(getArrayStatusOperands(getInputDataArray())));
		operands.addAll(Arrays.asList(getArrayStatusOperands(getOutputDataArray())));
		
		// The list is copied into an array of exactly the same size, in the same order.
		AdcDataOperand[] ops = new AdcDataOperand[operands.size()];
		int index = 0;
		for (AdcDataOperand operand : operands) {
			ops[index++] = operand;
		}
		return ops;
	
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
		// The base-class attributes come first; the labels below are added after them in display
		// order.
		LabeledAttributes attributes = super.getLabeledAttributes(analogyOptions);
        attributes.add("Device Name", getDeviceName());
		attributes.add("Connection", getConnectionName());
		attributes.add("Service", getServiceName());
		attributes.add("Service ID", getServiceIdTag());
		attributes.add("Class ID", getClassIdTag());
		attributes.add("Attribute ID", getAttributeIdTag());
		attributes.add("Instance ID", getInstanceIdTag());
		// The boolean is boxed so it can be added like the operand values.
		attributes.add("Use Attribute Enable", Boolean.valueOf(getUseAttrEnableTag()));
		attributes.add("Attribute Enable", getAttributeEnableTag());
		attributes.add("In Progress", getBusyBit());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Success", getSuccessBit());
		attributes.add("Error", getErrorBit());
		attributes.add("Timeout", getTimeoutBit());
		attributes.add("Exception String", getErrorString());
		attributes.add("Enable Input", Boolean.valueOf(getInputEnable()));

        // The input array and its element-count operand are listed only when input is enabled; the
        // enable flag itself is always listed.
        if (getInputEnable()) {
            attributes.add("Input Data Array", getInputDataArray());
            attributes.add("Input Elements", getNumTOElems());
        }

		attributes.add("Enable Output", Boolean.valueOf(getOutputEnable()));

        // The output side follows the same rule, keyed on the output enable flag.
        if (getOutputEnable()) {
            attributes.add("Output Data Array", getOutputDataArray());
            attributes.add("Output Elements", getNumOTElems());
        }

		return attributes;
	}
}
