/*
 * Models the network read/write instruction as a serializable configuration object. JAXB getters
 * expose the enable, auto-polling and skip-execution flags, the device name, the read/write type,
 * the status operands, the polling and index operands, and the local and remote tag tables. The
 * port, node and polling-rate members required by the shared Modbus interfaces are fixed: getters
 * return 0, false or null, and setters discard their input. sequentialOpt picks which of three
 * data layouts getLabeledAttributes reports: non-array rows, array tags or string tags.
 * getDataOperands and getStatusOperands extend the superclass results, copy clones each operand
 * before handing off to the superclass copy, and update rebuilds the remote dictionary through the
 * inherited initRemoteDictionary.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.udi.ModbusDevice;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.TagDictionary;

/**
 * <pre>
 * The AdcInst_NETW is the network read/write instruction. Most of its behavior
 * comes from NetworkModbusInstruction.
 *
 *
 * File	   : AdcInst_NETW.java
 * </pre>
 */
public class AdcInst_NETW extends NetworkModbusInstruction implements CustomNameInstruction.DeviceNameInstruction , UDIDeviceInstruction
{
    private boolean enable = false;//Enable Bit
    private boolean autoPolling = false;//Enables automatic polling (polling time and polling offset tags)
    private boolean skipExecution;//Enables the skip execution option (skip execution percentage tag)

    private String deviceName = "";//Name of the Modbus device








    private int instrType = 0;//if 0 - Read, else - Write

    private int sequentialOpt = 1;//1 - non-array data rows, 0 - array tags, else - string tags

    /**
     * The status operands from here through errorString start as null and may stay null; copy
     * clones each one only when it is set.
     */
    private AdcDataOperand timeoutBit = null;

    private AdcDataOperand busyBit = null;

    private AdcDataOperand completeBit = null;

    private AdcDataOperand successBit = null;

    private AdcDataOperand errorBit = null;

    private AdcDataOperand errorString = null;




    /**
     * Polling time and offset operands; getLabeledAttributes lists them only while autoPolling is
     * true.
     */
    private AdcDataOperand pollingFreqTag = null;

    private AdcDataOperand pollingOffsetTag = null;
    /**
     * The skip-execution percentage operand is listed only while skipExecution is true.
     */
    private AdcDataOperand bufferPercentTag = null;

    /**
     * The start tags are reported when sequentialOpt is 0, and the string tags when it is any
     * value other than 0 or 1.
     */
    private AdcDataOperand startTagThisProject = null;

    private AdcDataOperand stringTagThisProject =null;
    private AdcDataOperand startTagRemoteProject = null;
    private AdcDataOperand stringTagRemoteProject =null;

    /**
     * The local start and end index operands and the remote start index are reported in array
     * mode, that is, when sequentialOpt is 0.
     */
    private AdcDataOperand startingIndexTag =null;

    private AdcDataOperand endingIndexTag =null;

    private AdcDataOperand remoteStartingIndexTag =null;

    /**
     * In string mode this operand is reported under the label "Number of Chars".
     */
    private AdcDataOperand stringLengthTag =null;




    /**
     * Both tables are created with the inherited maxTableRows as their initial capacity; a Vector
     * grows past its capacity, so this is not a size limit.
     */
    private Vector<AdcDataOperand> localTagnames = new Vector<AdcDataOperand>(maxTableRows);
    private Vector<AdcDataOperand> remoteTagnames = new Vector<AdcDataOperand>(maxTableRows);

    /**
     * Serialized through AdcTagList.TagListAdapter; this list is empty by default rather than
     * null.
     */
    private List<AdcTag> remoteSourceTags = new ArrayList<>();
    /**
     * Starts as null and holds whatever setRemoteDictionary last received.
     */
    private TagDictionary remoteDictionary = null;


    public AdcInst_NETW()
    {
        super();
    }

    public AdcInst_NETW(String name)
    {
        super(name);
    }




    /**
     * Only the display name is set here, so the other fields keep their defaults: disabled, read
     * (instrType 0), non-array rows (sequentialOpt 1) and all operands null.
     */
    public static AdcInst_NETW DefaultInstance()
    {
        return new AdcInst_NETW("Network Read/Write");
    }



    @XmlElement
    @Override
    public boolean getEnable()
    {
        return enable;
    }

    @XmlElement
    @Override
    public boolean getAutoPolling() {return autoPolling;}

    @XmlElement
    @Override
    public boolean getSkipExecution() {return skipExecution;}


    @XmlElement
    @Override
    public String getDeviceName()
    {
        return deviceName;
    }




    @XmlElement
    public int getInstrType() {
        return instrType;
    }

    @XmlElement
    @Override
    public int getSequentialOpt() {
        return sequentialOpt;
    }

    @XmlElement
    @Override
    public AdcDataOperand getTimeoutBit() {
        return timeoutBit;
    }

    @XmlElement
    @Override
    public AdcDataOperand getBusyBit() {
        return busyBit;
    }

    @XmlElement
    @Override
    public AdcDataOperand getCompleteBit() {
        return completeBit;
    }

    @XmlElement
    @Override
    public AdcDataOperand getSuccessBit() {
        return successBit;
    }

    @XmlElement
    @Override
    public AdcDataOperand getErrorBit() {
        return errorBit;
    }

    @XmlElement
    @Override
    public AdcDataOperand getErrorString() {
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

    /**
     * ContainerAdapter converts the Vector to and from its XML form; getRemoteTagnames below does
     * the same.
     */
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getLocalTagnames() {
        return localTagnames;
    }


    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getRemoteTagnames() {
        return remoteTagnames;
    }


    @Override
    @XmlElement
    @XmlJavaTypeAdapter(AdcTagList.TagListAdapter.class)
    public List<AdcTag> getRemoteSourceTags() {
        return remoteSourceTags;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStartTagThisProject() {
        return startTagThisProject;
    }
    @Override
    @XmlElement
    public AdcDataOperand getStartTagRemoteProject() {
        return startTagRemoteProject;
    }
    @Override
    @XmlElement
    public AdcDataOperand getStringTagThisProject() {
        return stringTagThisProject;
    }
    @Override
    @XmlElement
    public AdcDataOperand getStringTagRemoteProject() {
        return stringTagRemoteProject;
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
    public AdcDataOperand getRemoteStartingIndexTag() {
        return remoteStartingIndexTag;
    }
    @XmlElement
    public AdcDataOperand getStringLengthTag() {
        return stringLengthTag;
    }

    @Override
    public TagDictionary getRemoteDictionary(){return remoteDictionary;}

    /**
     * The port, slave node, Modbus TCP, permissive, polling-rate, index and string-length
     * accessors required by the interfaces return fixed defaults. This class identifies its device
     * only through deviceName, and its polling and index values come from the operand fields
     * instead.
     */
    @Override
    public int getPortOpt() {return 0;}

    @Override
    public String getSerialPortName(){ return null;}

    @Override
    public String getEthernetModuleName() {return null;}


    @Override
    public String getSlaveIpAddress() {return null;}

    @Override
    public boolean getSlaveNodeOption() {return false;}

    @Override
    public int getSlaveEthernetNodeNum() {return 0;}


    @Override
    public int getSlaveSerialNodeNum(){return 0;}

    @Override
    public int getModbusTcpPort(){ return 0;}

    @Override
    public boolean getInstPermissive(){ return false;}

    @Override
    public boolean getSequentialMapping(){ return false;}

    @Override
    public int getPollingOpt() { return 0;}

    @Override
    public AdcDataOperand getExceptionString() { return null;}

    @Override
    public String getRemoteProjectName() { return null;}

    @Override
    public int getQueueFullPercent() { return 0;}


    @Override
    public int getPollingRate() { return 0;}

    @Override
    public int getPollingOffset() { return 0;}

    @Override
    public int getThisStartingIndex() { return 0;}

    @Override
    public int getThisEndingIndex() { return 0;}

    @Override
    public int getRemoteStartingIndex() { return 0;}

    @Override
    public int getStringLength() { return 0;}


    @Override
    public void setEnable(boolean enable){ this.enable = enable; }


    @Override
    public void setAutoPolling(boolean autoPolling) {
        this.autoPolling = autoPolling;
    }

    @Override
    public void setSkipExecution(boolean skipExecution) {this.skipExecution = skipExecution;}

    @Override
    public void setDeviceName(String deviceName){ this.deviceName = deviceName; }


    public void setInstrType(int instrType) {
        this.instrType = instrType;
    }

    @Override
    public void setSequentialOpt(int sequentialOpt) {
        this.sequentialOpt = sequentialOpt;
    }

    @Override
    public void setTimeoutBit(AdcDataOperand timeoutBit) {
        this.timeoutBit = timeoutBit;
    }

    @Override
    public void setBusyBit(AdcDataOperand busyBit) {
        this.busyBit = busyBit;
    }

    @Override
    public void setCompleteBit(AdcDataOperand completeBit) {
        this.completeBit = completeBit;
    }

    @Override
    public void setSuccessBit(AdcDataOperand successBit) {
        this.successBit = successBit;
    }

    @Override
    public void setErrorBit(AdcDataOperand errorBit) {
        this.errorBit = errorBit;
    }

    @Override
    public void setErrorString(AdcDataOperand errorString) {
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

    @Override
    public void setLocalTagnames(Vector<AdcDataOperand> localTagnames) {
        this.localTagnames = localTagnames;
    }

    @Override
    public void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames) {
        this.remoteTagnames = remoteTagnames;
    }

    @Override
    public void setRemoteSourceTags(List<AdcTag> remoteSourceTags) {this.remoteSourceTags = remoteSourceTags;}

    @Override
    public void setStartTagThisProject(AdcDataOperand startTagThisProject) {this.startTagThisProject = startTagThisProject;}
    @Override
    public void setStartTagRemoteProject(AdcDataOperand startTagRemoteProject) {this.startTagRemoteProject = startTagRemoteProject;}
    @Override
    public void setStringTagThisProject(AdcDataOperand stringTagThisProject) {this.stringTagThisProject = stringTagThisProject;}
    @Override
    public void setStringTagRemoteProject(AdcDataOperand stringTagRemoteProject) {this.stringTagRemoteProject = stringTagRemoteProject;}
    public void setStartingIndexTag(AdcDataOperand startingIndexTag) {this.startingIndexTag = startingIndexTag;}
    public void setEndingIndexTag(AdcDataOperand endingIndexTag) {this.endingIndexTag = endingIndexTag;}
    public void setRemoteStartingIndexTag(AdcDataOperand remoteStartingIndexTag) {this.remoteStartingIndexTag = remoteStartingIndexTag;}
    public void setStringLengthTag(AdcDataOperand stringLengthTag) {this.stringLengthTag = stringLengthTag;}

    @Override
    public void setRemoteDictionary(TagDictionary remoteDictionary) {this.remoteDictionary = remoteDictionary;}

    /**
     * Each of these interface setters ignores its argument, so a value assigned through them is
     * never stored and the matching getter keeps returning its fixed default.
     */
    @Override
    public void setPortName(String slavePortName){}

    @Override
    public void setPortOpt(int portOpt) { }

    @Override
    public void setSerialPortName(String portName){}

    @Override
    public void setEthernetModuleName(String ethModuleName) {}

    @Override
    public void setSlaveIpAddress(String slaveIpAddress) { }

    @Override
    public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum)
    { }

    @Override
    public void setSlaveSerialNodeNum(int slaveSerialNodeNum)
    { }

    @Override
    public void setSlaveNodeOption(boolean slaveNodeOption) { }

    @Override
    public void setModbusTcpPort(int modbusTcpPort) { }

    @Override
    public void setInstPermissive(boolean instPermissive){ }

    @Override
    public void setSequentialMapping(boolean sequentialOption) { }

    @Override
    public void setPollingOpt(int pollingOpt) { }

    @Override
    public void setExceptionString(AdcDataOperand operand){ }
    @Override
    public void setRemoteProjectName(String projName){ }
    @Override
    public void setPollingRate(int dummy) { }
    @Override
    public void setPollingOffset(int dummy){ }

    @Override
    public void setQueueFullPercent(int val){}

    @Override
    public void setThisStartingIndex(int index) { }

    @Override
    public void setThisEndingIndex(int index) { }

    @Override
    public void setRemoteStartingIndex(int index) { }

    @Override
    public void setStringLength(int index) { }

    /**
     * The UDI device type for this instruction is ModbusDevice; createUDIDevice builds a new one
     * named after the given instruction name.
     */
    @Override
    public Class<? extends Peripheral> getUdiDeviceClass() {
        return ModbusDevice.class;
    }

    @Override
    public Peripheral createUDIDevice(String udiDeviceInstructionName) {
        return new ModbusDevice(udiDeviceInstructionName);
    }

    /**
     * The identifiable type is AdcModbusDevice, separate from the ModbusDevice class used for UDI.
     */
    @Override
    public Class<? extends Identifiable> getIdentifiableClass() {
        return AdcModbusDevice.class;
    }

    /**
     * Appends seven operands to the list the superclass returns: the polling time, polling offset
     * and skip percentage, then the three index operands, then the string length. Unset operands
     * are appended as null, because nothing here filters them.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> dataOps = super.getDataOperands();
        dataOps.add(getPollingFreqTag());
        dataOps.add(getPollingOffsetTag());
        dataOps.add(getBufferPercentTag());

        dataOps.add(getStartingIndexTag());
        dataOps.add(getEndingIndexTag());
        dataOps.add(getRemoteStartingIndexTag());

        dataOps.add(getStringLengthTag());

        return dataOps;
    }

    /**
     * Copies the superclass array into a list and appends the polling time, offset and percentage
     * operands. For example, a superclass array of 6 gives a result of 9, with the three new
     * operands at indices 6 to 8.
     */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        ArrayList list = new ArrayList();
        list.addAll( Arrays.asList(super.getStatusOperands()) );
        list.add(getPollingFreqTag());
        list.add(getPollingOffsetTag());
        list.add(getBufferPercentTag());

        AdcDataOperand[] statOperands = new AdcDataOperand[list.size()];
        // list.toArray returns Object[], so the elements are copied one by one into a typed array;
        // casting the Object[] itself to AdcDataOperand[] would throw ClassCastException.
        System.arraycopy(list.toArray(), 0, statOperands, 0, list.size());
        return statOperands ;
    }

     /**
     * get the project name of the desired modbus device
     * @param devName  name of the device
     * @return  String  name shown
     */
    public String getProjectNameFromDevice(String devName)
    {
        String projectName = null;
        // Looks up the device by name in the DeviceRegistry singleton. A missing device, or a null
        // or empty remote project name, falls through to the placeholder text.
        AdcModbusPSeriesDevice mBusPSeriesDevice = DeviceRegistry.getInstance().getMBusPSeriesDevice(devName);
        if (mBusPSeriesDevice != null)
        {
            projectName = mBusPSeriesDevice.getRemoteProjectName();
        }
        return (projectName == null || projectName.isEmpty()) ? "<No Productivity Modbus Device File Defined>" : projectName;
    }

    /**
     * Resolves the project name for the device currently stored in deviceName.
     */
    public String getProjectNameFromDevice()
    {
        return getProjectNameFromDevice(getDeviceName());
    }

    @Override
    public Object clone()
    {
        // Builds a fresh instance and fills it through copy, so cloning and copying share one
        // path.
        return (copy(new AdcInst_NETW()));
    }

    @Override
    public Object copy(Object dest)
    {
        // Fields are copied only when dest is an AdcInst_NETW. Each operand is cloned when
        // non-null, so the two instances do not share operand objects. The tag tables are copied
        // with Vector.clone, which makes a new Vector holding the same element operands.
        if (dest instanceof AdcInst_NETW)
        {
            ((AdcInst_NETW)dest).autoPolling = this.autoPolling;
            ((AdcInst_NETW)dest).skipExecution = this.skipExecution;
            ((AdcInst_NETW)dest).deviceName = this.deviceName;
            ((AdcInst_NETW)dest).instrType = this.instrType;
            ((AdcInst_NETW)dest).sequentialOpt = this.sequentialOpt;
            ((AdcInst_NETW)dest).timeoutBit =        (this.timeoutBit == null ? null :        (AdcDataOperand) this.timeoutBit.clone()         );
            ((AdcInst_NETW)dest).busyBit =           (this.busyBit == null ? null :           (AdcDataOperand) this.busyBit.clone()            );
            ((AdcInst_NETW)dest).completeBit =       (this.completeBit == null ? null :       (AdcDataOperand) this.completeBit.clone()        );
            ((AdcInst_NETW)dest).successBit =        (this.successBit == null ? null :        (AdcDataOperand) this.successBit.clone()         );
            ((AdcInst_NETW)dest).errorBit =          (this.errorBit == null ? null :          (AdcDataOperand) this.errorBit.clone()           );
            ((AdcInst_NETW)dest).errorString =       (this.errorString == null ? null :       (AdcDataOperand) this.errorString.clone()        );
            ((AdcInst_NETW)dest).pollingFreqTag =   (this.pollingFreqTag == null ? null :  (AdcDataOperand) this.pollingFreqTag.clone()   );
            ((AdcInst_NETW)dest).pollingOffsetTag =   (this.pollingOffsetTag == null ? null :  (AdcDataOperand) this.pollingOffsetTag.clone()   );
            ((AdcInst_NETW)dest).bufferPercentTag =   (this.bufferPercentTag == null ? null :  (AdcDataOperand) this.bufferPercentTag.clone()   );

            ((AdcInst_NETW)dest).startTagThisProject =   (this.startTagThisProject == null ? null :  (AdcDataOperand) this.startTagThisProject.clone()   );
            ((AdcInst_NETW)dest).stringTagThisProject =   (this.stringTagThisProject == null ? null :  (AdcDataOperand) this.stringTagThisProject.clone()   );
            ((AdcInst_NETW)dest).startTagRemoteProject =   (this.startTagRemoteProject == null ? null :  (AdcDataOperand) this.startTagRemoteProject.clone()   );
            ((AdcInst_NETW)dest).stringTagRemoteProject =   (this.stringTagRemoteProject == null ? null :  (AdcDataOperand) this.stringTagRemoteProject.clone()   );

            ((AdcInst_NETW)dest).startingIndexTag =   (this.startingIndexTag == null ? null :  (AdcDataOperand) this.startingIndexTag.clone()   );
            ((AdcInst_NETW)dest).endingIndexTag =   (this.endingIndexTag == null ? null :  (AdcDataOperand) this.endingIndexTag.clone()   );
            ((AdcInst_NETW)dest).remoteStartingIndexTag =   (this.remoteStartingIndexTag == null ? null :  (AdcDataOperand) this.remoteStartingIndexTag.clone()   );

            ((AdcInst_NETW)dest).stringLengthTag =   (this.stringLengthTag == null ? null :  (AdcDataOperand) this.stringLengthTag.clone()   );

            ((AdcInst_NETW)dest).localTagnames =           (this.localTagnames == null ? null :           (Vector<AdcDataOperand>) this.localTagnames.clone()            );
            ((AdcInst_NETW)dest).remoteTagnames =           (this.remoteTagnames == null ? null :           (Vector<AdcDataOperand>) this.remoteTagnames.clone()            );

        }
        // super.copy always runs last, and its return value is the result; a dest that is not an
        // AdcInst_NETW receives only superclass state.
        return super.copy(dest);
    }

    @Override
    public String generateCode()
    {
        // The code is the fixed mnemonic, whatever the configuration of the instruction.
        return "NETW";
    }

    @Override
    public boolean isUdiSupported() {
        // UDI support is decided by the UDI_NETW firmware feature flag each time this is called.
        return FirmwareFeatures.Feature.UDI_NETW.isEnabled();
    }

    public String getModbusInstructionTypeText()
    {
        // Only 0 means read; any other value, such as 1 or 5, is reported as "Network Write".
        if (this.instrType == 0)
        {
            return "Network Read";
        }
        else
        {
            return "Network Write";
        }
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        // Starts from the superclass attributes and adds the device, the type and the status
        // operands. The polling operands are added only when auto-polling is enabled, and the skip
        // percentage only when skip execution is enabled.
        LabeledAttributes attrs = super.getLabeledAttributes(options);
        attrs.add("Modbus Device", getDeviceName());
        attrs.add("Instruction Type", getModbusInstructionTypeText());

        attrs.add("In Progress", getBusyBit());
        attrs.add("Complete", getCompleteBit());
        attrs.add("Success", getSuccessBit());
        attrs.add("Error", getErrorBit());
        attrs.add("Timeout", getTimeoutBit());
        attrs.add("Exception Response String", getErrorString());

        attrs.add("Automatic Polling", getAutoPolling() ? "Enabled" : "Disabled");
        if(getAutoPolling())
        {
            attrs.add("Polling Time", getPollingFreqTag());
            attrs.add("Polling Offset", getPollingOffsetTag());
        }

        attrs.add("Skip Execution Option", getSkipExecution() ? "Enabled" : "Disabled");
        if(getSkipExecution())
        {
            attrs.add("Skip Execution Percentage", getBufferPercentTag());
        }

        // Layout choice: 1 lists the non-array data rows, 0 lists the array tags and indexes, and
        // any other value lists the string tags.
        if(sequentialOpt == 1)
        {
            // rowCount starts at the last index and is trimmed past trailing empty rows. For
            // example, a table of size 5 with rows 3 and 4 empty gives 2, so rows 0 to 2 are
            // reported. The loop stops at i > 0, so row 0 is never trimmed.
            int rowCount = getInputTable().size()-1;

            // Skip trailing empty rows
            for (int i=rowCount; i>0; i--)
            {
                if (getInputTable().get(i).stream().anyMatch(cell -> cell != null))
                {
                    break;
                }
                else
                {
                    rowCount--;
                }
            }

            Vector<Vector<AdcDataOperand>> rows = new Vector<Vector<AdcDataOperand>>();
            Vector<AdcDataOperand> inputTable = null;

            // Each kept row is reduced to a new two-element Vector holding its operands at columns
            // 0 and 1.
            for (int i=0; i<=rowCount; i++)
            {
                inputTable = new Vector<AdcDataOperand>();
                inputTable.add((AdcDataOperand) getInputTable().get(i).get(0));
                inputTable.add((AdcDataOperand) getInputTable().get(i).get(1));
                rows.add(inputTable);
            }
            attrs.add(createTableAttribute("Non-Array Data Row", rows, options));
        }
        else if(sequentialOpt == 0)
        {
            // Array mode lists the start tags of both projects, then the local start and end
            // indexes and the remote start index.
            attrs.add("Array Tag of This Project", getStartTagThisProject());
            attrs.add("Array Tag of Remote Project", getStartTagRemoteProject());
            attrs.add("Starting Index", getStartingIndexTag());
            attrs.add("End Index", getEndingIndexTag());
            attrs.add("Remote Starting Index", getRemoteStartingIndexTag());
        }
        else
        {
            // String mode lists the local and remote string tags and the character-count operand.
            attrs.add("String Tag of This Project", getStringTagThisProject());
            attrs.add("String Tag of Remote Project", getStringTagRemoteProject());
            attrs.add("Number of Chars", getStringLengthTag());
        }

        return attrs;
    }

    @Override
    public void update()
    {
        // Refreshing the instruction only rebuilds the remote tag dictionary through the inherited
        // initRemoteDictionary.
        initRemoteDictionary();
    }
}
