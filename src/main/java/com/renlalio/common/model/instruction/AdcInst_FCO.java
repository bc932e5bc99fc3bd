/*
 * Holds the settings of a two-rung motion instruction that ties a tool axis to a master axis.
 * Plain ints and a flag pick the axes, the trigger modes and the I/O points. AdcDataOperand fields
 * bind the instruction's status tags and motion parameters. Every getter is an XML element, so
 * JAXB maps each setting. clone builds an empty instance and copy fills it, cloning each operand
 * before handing over to the superclass. getStatusOperands lists the twelve operands in a fixed
 * order. getLabeledAttributes turns the settings into display rows and uses the start and stop
 * select codes to choose which trigger rows appear.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.LinkedList;

import unnamed.FirmwareFeatures;

/**
 * Flying Cut Off has 2 rung placements.
 */
public class AdcInst_FCO extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction {
	
	/**
	 * Parallel to polarityValues by index: "Positive" pairs with 0 and "Negative" with 1, so both
	 * arrays must keep the same length and order.
	 */
	public final static String[] polarityNames = {"Positive", "Negative"};
	public final static Integer[] polarityValues = {0, 1};

	/**
	 * moduleName starts as an empty string, but udiModuleName and channelName start as null, so
	 * readers of these fields must handle both cases.
	 */
	private String moduleName = "";
	private String udiModuleName = null;
	private String channelName = null;
	private int channelNbr = 0;
	private boolean encoderAsPrimaryMasterOpt = false;
	private int masterAxisId = 0;
	private int slaveAxisId = 0;
	private int startInputId = 0;
	/**
	 * getLabeledAttributes shows 0 as "Rising" and any other value as "Falling"; stopInputEdge
	 * follows the same rule.
	 */
	private int startInputEdge = 0;
	private int stopInputId = 0;
	private int stopInputEdge = 0;
	/**
	 * getLabeledAttributes reads 0 as an input-edge start and 1 as a master-position start; any
	 * other value adds no start rows.
	 */
	private int startTriggerSelect = 0;
	/**
	 * getLabeledAttributes reads 0 as an input-edge stop, 1 as a master-position stop and 2 as a
	 * timed stop; any other value adds no stop rows.
	 */
	private int stopTriggerSelect = 0;
	private int syncOutputId = 0;
	private int masterDirection = 0;

	/**
	 * These operands start as null; copy gives the target its own clone of each set operand, and
	 * getStatusOperands returns them in the order declared here.
	 */
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand instructionStatus = null;
	private AdcDataOperand cycleCount = null;
	private AdcDataOperand trackingTime = null;
	private AdcDataOperand startPosition = null;
	private AdcDataOperand stopPosition = null;
	private AdcDataOperand slaveRatio = null;
	private AdcDataOperand homePosition = null;
	private AdcDataOperand returnVelocity = null;
	private AdcDataOperand returnRamps = null;
	private AdcDataOperand slaveSlewRate = null;
	
	/**
	 * Constructor
	 */
	public AdcInst_FCO(){
		// clone makes its blank target through this constructor, and copy then fills every field.
		super();
	}

	/**
	 * Constructor
	 */
	public AdcInst_FCO(String ComboModuleName){
		// DefaultInstance calls this constructor with "Flying Cutoff".
		super(ComboModuleName);
	}
	
	/**
	 * initNumRungs
	 */
	@Override
	public void initNumRungs(){
		// Reserves two rung placements for this instruction.
		initRungPlacements(2);
	}

	public static AdcInst_FCO DefaultInstance()
	{
		// Creates a new instance on each call, so callers never share state.
		return new AdcInst_FCO("Flying Cutoff");
	}


	/**
	 * @return the moduleName
	 */
	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	@XmlElement
	public String getUdiModuleName() {
		return udiModuleName;
	}

	/**
	 * @return the channelName
	 */
	@Override
	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}

	/**
	 * @return the encoderAsPrimaryMasterOpt
	 */
	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt() {
		return encoderAsPrimaryMasterOpt;
	}

	@XmlElement
	public int getMasterAxisId() {
		return masterAxisId;
	}

	@XmlElement
	public int getSlaveAxisId() {
		return slaveAxisId;
	}

	@XmlElement
	public int getStartTriggerSelect() {
		return startTriggerSelect;
	}

	@XmlElement
	public int getStopTriggerSelect() {
		return stopTriggerSelect;
	}

	@XmlElement
	public int getSyncOutputId(){ return syncOutputId; }

	@XmlElement
	public int getMasterDirection(){ return masterDirection; }

	@XmlElement
	public int getStartInputId() { return startInputId; }

	@XmlElement
	public int getStartInputEdge() { return startInputEdge; }

	@XmlElement
	public int getStopInputId() { return stopInputId; }

	@XmlElement
	public int getStopInputEdge() { return stopInputEdge; }

	@XmlElement
	public AdcDataOperand getInProgressBit(){ return inProgressBit; }

	@XmlElement
	public AdcDataOperand getCompleteBit(){ return completeBit; }

	@XmlElement
	public AdcDataOperand getInstructionStatus(){ return instructionStatus; }

	@XmlElement
	public AdcDataOperand getCycleCount(){ return cycleCount; }

	@XmlElement
	public AdcDataOperand getTrackingTime(){ return trackingTime; }

	@XmlElement
	public AdcDataOperand getStartPosition() { return startPosition; }

	@XmlElement
	public AdcDataOperand getStopPosition() { return stopPosition; }

	@XmlElement
	public AdcDataOperand getSlaveRatio() { return slaveRatio; }

	@XmlElement
	public AdcDataOperand getHomePosition() {return homePosition;}

	@XmlElement
	public AdcDataOperand getReturnVelocity(){return returnVelocity;}

	@XmlElement
	public AdcDataOperand getReturnRamps(){return returnRamps;}

	@XmlElement
	public AdcDataOperand getSlaveSlewRate(){return slaveSlewRate;}

	/**
	 * @param moduleName the moduleName to set
	 */
	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setUdiModuleName(String udiModuleName) {
		this.udiModuleName = udiModuleName;
	}

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelNbr(int channelNbr) {
		this.channelNbr = channelNbr;
	}

	/**
	 * @param encoderAsPrimaryMasterOpt the encoderAsPrimaryMasterOpt to set
	 */
	public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt) {
		this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
	}

	public void setMasterAxisId(int id)
	{
		masterAxisId = id;
	}

	public void setSlaveAxisId(int id)
	{
		slaveAxisId = id;
	}

	public void setStartTriggerSelect(int startTriggerSelect)
	{
		this.startTriggerSelect = startTriggerSelect;
	}

	public void setStopTriggerSelect(int stopTriggerSelect)
	{
		this.stopTriggerSelect = stopTriggerSelect;
	}

	public void setSyncOutputId(int outputId){ this.syncOutputId = outputId; }

	public void setMasterDirection(int direction){this.masterDirection = direction; }

	public void setStartInputId(int id){ this.startInputId = id; }

	public void setStartInputEdge(int edge){ this.startInputEdge = edge; }

	public void setStopInputId(int id){ this.stopInputId = id; }

	public void setStopInputEdge(int edge){ this.stopInputEdge = edge; }

	public void setInProgressBit(AdcDataOperand operand){ this.inProgressBit = operand; }

	public void setCompleteBit(AdcDataOperand operand){ this.completeBit = operand; }

	public void setInstructionStatus(AdcDataOperand operand){this.instructionStatus = operand;}

	public void setCycleCount(AdcDataOperand operand){ this.cycleCount = operand; }

	public void setTrackingTime(AdcDataOperand operand){ this.trackingTime = operand; }

	public void setStartPosition(AdcDataOperand operand){ this.startPosition = operand; }

	public void setStopPosition(AdcDataOperand operand){ this.stopPosition = operand; }

	public void setSlaveRatio(AdcDataOperand operand){ this.slaveRatio = operand; }

	public void setHomePosition(AdcDataOperand operand){ this.homePosition  = operand; }

	public void setReturnVelocity(AdcDataOperand operand){this.returnVelocity = operand;}

	public void setReturnRamps(AdcDataOperand operand){this.returnRamps = operand;}

	public void setSlaveSlewRate(AdcDataOperand operand){this.slaveSlewRate = operand;}

	/**
	 * Get a clone - doing it right for subclasses of superclasses
	 * @return a new Object
	 */
	@Override
	public Object clone(){
		// The new object gets its state only from copy, so any field that copy does not assign
		// keeps its default value in the clone.
		return copy(new AdcInst_FCO());
	}

	/**
	 * Copies data members to target - providing class-specific data member copies
	 * Don't forget to call the super class version of copy().
	 * @param obj an object to receive the data members of this
	 */
	@Override
	public Object copy(Object obj){
		// If obj is not an AdcInst_FCO, this block is skipped and only super.copy runs, so the
		// superclass state still transfers.
		if (obj instanceof AdcInst_FCO) {
			AdcInst_FCO targ = (AdcInst_FCO) obj;
			targ.moduleName = moduleName;
			targ.udiModuleName = udiModuleName;
			targ.channelName = channelName;
			targ.channelNbr = channelNbr;
			targ.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
			targ.masterAxisId = masterAxisId;
			targ.slaveAxisId = slaveAxisId;
			targ.startTriggerSelect = startTriggerSelect;
			targ.stopTriggerSelect = stopTriggerSelect;
			targ.syncOutputId = syncOutputId;
			targ.masterDirection = masterDirection;
			targ.startInputId = startInputId;
			targ.startInputEdge = startInputEdge;
			targ.stopInputId = stopInputId;
			targ.stopInputEdge = stopInputEdge;
			// Each operand is cloned instead of shared, so later edits to the copy's operands
			// leave this instance alone; a null operand stays null.
			targ.inProgressBit = (AdcDataOperand)(inProgressBit != null ? inProgressBit.clone() : null);
			targ.completeBit = (AdcDataOperand)(completeBit != null ? completeBit.clone() : null);
			targ.instructionStatus = (AdcDataOperand)(instructionStatus != null ? instructionStatus.clone() : null);
			targ.cycleCount = (AdcDataOperand)(cycleCount != null ? cycleCount.clone() : null);
			targ.trackingTime = (AdcDataOperand)(trackingTime != null ? trackingTime.clone() : null);
			targ.startPosition = (AdcDataOperand)(startPosition != null ? startPosition.clone() : null);
			targ.stopPosition = (AdcDataOperand)(stopPosition != null ? stopPosition.clone() : null);
			targ.slaveRatio = (AdcDataOperand)(slaveRatio != null ? slaveRatio.clone() : null);
			targ.homePosition = (AdcDataOperand)(homePosition != null ? homePosition.clone() : null);
			targ.returnVelocity = (AdcDataOperand)(returnVelocity != null ? returnVelocity.clone() : null);
			targ.returnRamps = (AdcDataOperand)(returnRamps != null ? returnRamps.clone() : null);
			targ.slaveSlewRate = (AdcDataOperand)(slaveSlewRate != null ? slaveSlewRate.clone() : null);
		}
		// The superclass copy runs last, and its return value is what clone hands back.
		return super.copy(obj);
	}
	
	/**generateCode
	 * @return the instruction code
	 */
	public String generateCode(){
		return "FCO";
	}

	/**
	 * getInstructionName
	 * @return the instruction name
	 */
	@Override
	public String getInstructionName(){
		return "FCO";
	}

	@Override
	public boolean isUdiSupported() {
		// Support is read from the UDI_MOTION firmware feature on each call, not from any stored
		// field.
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	/**
	 * toString
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		// The leading newline and class tag come before the superclass text.
		buff.append("\nAdcInst_FCO::");
		buff.append(super.toString());
		return buff.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] operands = null;
		// Adds all twelve operands, including null ones, so the array always has length 12:
		// in-progress bit at index 0 through slew rate at index 11.
		LinkedList<AdcDataOperand> opList = new LinkedList<AdcDataOperand>();
		if (opList != null) {
			// add the status operands in order
			opList.add(getInProgressBit());
			opList.add(getCompleteBit());
			opList.add(getInstructionStatus());
			opList.add(getCycleCount());
			opList.add(getTrackingTime());
			opList.add(getStartPosition());
			opList.add(getStopPosition());
			opList.add(getSlaveRatio());
			opList.add(getHomePosition());
			opList.add(getReturnVelocity());
			opList.add(getReturnRamps());
			opList.add(getSlaveSlewRate());
			// The array is filled in list iteration order, which keeps the order of the adds
			// above.
			operands = new AdcDataOperand[opList.size()];
			int index = 0;
			for (AdcDataOperand operand : opList) {
				operands[index++] = operand;
			}
		}
		return operands;
	}


	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Starts from the superclass rows and appends this instruction's rows in display order.
		LabeledAttributes labs = super.getLabeledAttributes(options);
		labs.add("Module Name:", getModuleName());
		labs.add("In Progress", getInProgressBit());
		labs.add("Complete", getCompleteBit());
		labs.add("Instruction Status", getInstructionStatus());
		labs.add("Cycle Count", getCycleCount());

		labs.add("Direction of Master", getMasterDirection());

		// The sync output id is shown as the description returned by AMC_INFO, not as the raw
		// number.
		labs.add("Synchronized Tool Output", AdcAmcModule.AMC_INFO.GetOutputDescription( getSyncOutputId()));

		// Rows whose value is a single space act as section headers.
		labs.add("[ DriveTrain ]", " ");

		// The boolean is shown as the text "True" or "False".
		labs.add("Use Encoder as Primary Master Axis", (getEncoderAsPrimaryMasterOpt() ? "True" : "False"));
		labs.add("Master Axis", getMasterAxisId());
		labs.add("Tool Axis", getSlaveAxisId());

		labs.add("Synchronize Ratio", getSlaveRatio());
		
		
		labs.add("[ Tracking Start ]", " ");

		// Tracking start trigger type
		switch(getStartTriggerSelect()){
			case 0:
				labs.add("StartInput", AdcAmcModule.AMC_INFO.GetInputDescription(getStartInputId()));
				labs.add("StartInput Edge", (getStartInputEdge() == 0 ? "Rising" : "Falling"));
				break;
			case 1:
				labs.add("Start Tracking At Master Position", getStartPosition());
				break;
		}


		labs.add("[ Tracking Stop ]", " ");

		// Tracking stop trigger type

		switch(getStopTriggerSelect()){
			case 0:
				labs.add("StopInput", AdcAmcModule.AMC_INFO.GetInputDescription(getStopInputId()));
				labs.add("StopInput Edge", (getStopInputEdge() == 0 ? "Rising" : "Falling"));
				break;
			case 1:
				labs.add("Stop Tracking At Master Position", getStopPosition());
				break;
			case 2:
				labs.add("Tracking Time", getTrackingTime());
				break;
		}

		labs.add("Slew Rate", getSlaveSlewRate());

		// return
		labs.add("Tool Start Position", getHomePosition());
		labs.add("Tool Return Velocity", getReturnVelocity());
		labs.add("Tool Return Ramps", getReturnRamps());

		return labs;
	}
}
