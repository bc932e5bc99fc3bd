/*
 * Models the GS drive write instruction: it holds the target drive's node and type, the poll
 * timing, the command flags, the status and frequency operands, and twenty-three write-data
 * groups, most with a run table and a stop table. The no-arg constructor fills the per-drive-type
 * tab maps and creates every group from the drive type stored in driveData. Later, setDriveNode
 * and setDriveType push a new type into driveData and then into each group. Getters marked
 * @XmlElement expose the state for XML binding, with GroupInitAdapter on the group getters.
 * getDataOperands, getTunableOperands, getStatusOperands and getLabeledAttributes flatten operands
 * and groups for other code, and copy/clone duplicate them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.udi.GSDrive;
import com.renlalio.common.model.udi.Peripheral;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Links the instruction to a GSDrive peripheral through UDIDeviceInstruction; the node number kept
 * in driveData is what the created device is built from.
 */
public class AdcInst_GSW extends AdcGsInstruction implements UDIDeviceInstruction {
	
	private boolean run = false;
	private boolean jog = false;
	private boolean stopMode = false;
	private boolean sendConfiguration = false;
	
	//UDI Instruction fields
	private String deviceName = null;
	/**
	 * Poll period, 100 unless set; it appears under the label Poll Every in getLabeledAttributes,
	 * and setPollEvery stores any int without a range check.
	 */
	private int pollEvery = 100;
	/**
	 * Initial poll delay, zero by default, shown under the label Poll Offset.
	 */
	private int initPollDelay = 0;
	
	/**
	 * Status operands, each null until its setter runs. The getters never hand back the field
	 * directly but pass it through resolveOperand, while copy clones the raw field, and a null
	 * field stays null in the copy.
	 */
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand exceptionString = null;
	
	/**
	 * Frequency operands for the run and jog commands; they follow the structure name in
	 * getDataOperands, head getTunableOperands and close getStatusOperands.
	 */
	private AdcDataOperand runFreq = null;
	private AdcDataOperand jogFreq = null;
	
	//Data groups
	private AdcGsDriveData driveData = null;
	
	/**
	 * Write-data groups, one per parameter area, each created with a drive type and kept in step
	 * with it only by setDriveType. All except presetsData expose a run table and a stop table
	 * through the delegates further down.
	 */
	private AdcGsMotorWriteData motorData = null;
	private AdcGsRampsWriteData rampsData = null;
	private AdcGsVoltHzWriteData voltHzData = null;
	private AdcGsDigitalWriteData digitalData = null;
	private AdcGsAnalogWriteData analogData = null;
	private AdcGsPresetsWriteData presetsData = null;
	private AdcGsProtectionWriteData protectionData = null;
	private AdcGsPidWriteData pidData = null;
	private AdcGsDisplayWriteData displayData = null;
	private AdcGsCommWriteData commData = null;
	private AdcGsEncoderWriteData encoderData = null;
	private AdcGsPumpWriteData pumpData = null;
	private AdcGsFaultWriteData faultData = null;
	private AdcGsDriveWriteData drive20Data = null;
	private AdcGsBasicWriteData basicData = null;
	private AdcGsControlWriteData controlData = null;
	private AdcGsMultiWriteData multiData = null;
	private AdcGsSpecialWriteData specialData = null;
	private AdcGsSpeedWriteData speedData = null;
	private AdcGsAdvancedWriteData advancedData = null;
	private AdcGsTensionWriteData tensionData = null;
	private AdcGsUserDefinedWriteData userDefinedData = null;
	private AdcGsProtection2WriteData protection2Data = null;
	
	
	/**
	 * Flag maps keyed by drive type, each value an array of six booleans. The run map has keys 0
	 * to 23 and the stop map 0 to 22, so a type outside those ranges yields null from the matching
	 * getter. They start empty and are filled only by the no-arg constructor.
	 */
	private HashMap<Integer, boolean[]> runTabOptions = new HashMap<Integer, boolean[]>();
	private HashMap<Integer, boolean[]> stopTabOptions = new HashMap<Integer, boolean[]>();
	
	/**
	 * The tab maps are filled first, then driveData is built before any group, because
	 * getDriveType reads through getDriveData and would dereference null otherwise. Every group
	 * then starts from that same drive type.
	 */
	public AdcInst_GSW(){
		initRunTabOptions();
		initStopTabOptions();
		
		driveData = new AdcGsDriveData();
		// Read once and shared by all the group constructors below, so a group added here should
		// take this same value to stay consistent with the rest.
		int driveType = getDriveType();
		motorData = new AdcGsMotorWriteData(driveType);
		rampsData = new AdcGsRampsWriteData(driveType);
		voltHzData = new AdcGsVoltHzWriteData(driveType);
		digitalData = new AdcGsDigitalWriteData(driveType);
		analogData = new AdcGsAnalogWriteData(driveType);
		presetsData = new AdcGsPresetsWriteData(driveType);
		protectionData = new AdcGsProtectionWriteData(driveType);
		pidData = new AdcGsPidWriteData(driveType);
		displayData = new AdcGsDisplayWriteData(driveType);
		commData = new AdcGsCommWriteData(driveType);
		encoderData = new AdcGsEncoderWriteData(driveType);
		pumpData = new AdcGsPumpWriteData(driveType);
		faultData = new AdcGsFaultWriteData(driveType);
		controlData = new AdcGsControlWriteData(driveType);
		drive20Data = new AdcGsDriveWriteData(driveType);
		basicData = new AdcGsBasicWriteData(driveType);
		multiData = new AdcGsMultiWriteData(driveType);
		specialData = new AdcGsSpecialWriteData(driveType);
		speedData = new AdcGsSpeedWriteData(driveType);
		advancedData = new AdcGsAdvancedWriteData(driveType);
		tensionData = new AdcGsTensionWriteData(driveType);
		userDefinedData = new AdcGsUserDefinedWriteData(driveType);
		protection2Data = new AdcGsProtection2WriteData(driveType);
	}
	
	/**
	 * This constructor builds no driveData, no groups and no tab entries: the maps stay empty and
	 * the other fields stay null. getDriveNode, getDriveType, the table delegates, getDataOperands
	 * and getLabeledAttributes then need those fields set through the setters or copy before they
	 * are called.
	 */
	public AdcInst_GSW(String name){
		super(name);
	}
	
	@Override
	public void initNumRungs() {initRungPlacements(4);}
	
	public static AdcInst_GSW DefaultInstance(){
		return new AdcInst_GSW("GS Drive Write");
	}

	@Override
	@XmlElement
	public int getPollEvery(){
		return pollEvery;
	}
	@Override
	@XmlElement
	public String getDeviceName(){
		return deviceName;
	}
	@Override
	public Class<? extends Peripheral> getUdiDeviceClass() {
		return GSDrive.class;
	}
	
	/**
	 * The deviceName argument is not read; the GSDrive is constructed from getDriveNode(), so
	 * driveData must be set and hold the intended node before this is called.
	 */
	@Override
	public Peripheral createUDIDevice(String deviceName){
		return new GSDrive(getDriveNode());
	}
	
	/**
	 * Forwards to setUdiDriveName, so both methods write the same deviceName field that
	 * getDeviceName returns.
	 */
	@Override
	public void setDeviceName(String name){
		setUdiDriveName(name);
	}
	
	// Button enable flags for each tab when the drive is running
	private void initRunTabOptions(){
		// Indexed by drive type. For example, getGsTabRunOptions(10) returns
		// {false,false,true,false,true,true}, with only the third, fifth and sixth flags set,
		// while type 23 further down keeps only the sixth.
		runTabOptions.put(0,new boolean[]{false,false,false,true,true,true});
		runTabOptions.put(1,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(2,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(3,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(4,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(5,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(6,new boolean[]{false,false,false,true,true,true});
		runTabOptions.put(7,new boolean[]{false,true,true,true,true,true});
		runTabOptions.put(8,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(9,new boolean[]{true,true,true,true,true,true});
		runTabOptions.put(10,new boolean[]{false,false,true,false,true,true});
		runTabOptions.put(11,new boolean[]{false,false,false,true,true,true});
		runTabOptions.put(12,new boolean[]{false,false,false,true,true,true});
		runTabOptions.put(13,new boolean[]{false,false,false,true,true,true});
		runTabOptions.put(14,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(15,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(16,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(17,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(18,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(19,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(20,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(21,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(22,new boolean[]{false,false,false,false,true,true});
		runTabOptions.put(23,new boolean[]{false,false,false,false,false,true});
	}
	
	/**
	 * Returns the stored array itself, so writing into it changes what every later call sees.
	 * Because copy shares the map, the change reaches copied instructions too. An unknown type
	 * gives null.
	 */
	public boolean[] getGsTabRunOptions(int driveType){
		return runTabOptions.get(driveType);
	}
	
	// Button enable flags for each tab when the drive is stopped
	private void initStopTabOptions(){
		// Several types differ from the run map: type 0 has all six flags set here but only the
		// last three in the run map, and type 9 has all six set when running but
		// {false,false,true,false,true,true} here.
		stopTabOptions.put(0,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(1,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(2,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(3,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(4,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(5,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(6,new boolean[]{false,true,true,true,true,true});
		stopTabOptions.put(7,new boolean[]{false,false,false,true,true,true});
		stopTabOptions.put(8,new boolean[]{true,true,true,true,true,true});
		stopTabOptions.put(9,new boolean[]{false,false,true,false,true,true});
		stopTabOptions.put(10,new boolean[]{false,false,false,true,true,true});
		stopTabOptions.put(11,new boolean[]{false,false,false,true,true,true});
		stopTabOptions.put(12,new boolean[]{false,false,false,true,true,true});
		stopTabOptions.put(13,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(14,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(15,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(16,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(17,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(18,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(19,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(20,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(21,new boolean[]{false,false,false,false,true,true});
		stopTabOptions.put(22,new boolean[]{false,false,false,false,false,true});
	}
	
	
	/**
	 * The stop map has no key 23 although the run map does, so getGsTabStopOptions(23) returns
	 * null; callers must handle null for any type outside 0 to 22.
	 */
	public boolean[] getGsTabStopOptions(int driveType){
		return stopTabOptions.get(driveType);
	}

	@Override
	public void update(){
		commData.tagOrder();
	}

	@Override
	@XmlElement
	public int getInitPollDelay(){
		return initPollDelay;
	}
	@XmlElement
	public boolean getRun(){
		return run;
	}
	@XmlElement
	public boolean getJog(){
		return jog;
	}
	@XmlElement
	public boolean getStopMode(){
		return stopMode;
	}
	@XmlElement
	public boolean getSendConfiguration(){
		return sendConfiguration;
	}

	@Override
	public int getDriveNode(){
		return getDriveData().getNodeNumber();
	}
	
	@Override
	public int getDriveType(){
		return getDriveData().getDriveType();
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getTimeoutBit(){
		// Every status getter resolves its operand through the inherited resolveOperand rather
		// than returning the field, so callers may get a different object from the one passed to
		// the setter.
		return validateOperand(timeoutBit);
	}
	@Override
	@XmlElement
	public AdcDataOperand getBusyBit(){
		return validateOperand(busyBit);
	}
	@Override
	@XmlElement
	public AdcDataOperand getCompleteBit(){
		return validateOperand(completeBit);
	}
	@Override
	@XmlElement
	public AdcDataOperand getSuccessBit(){
		return validateOperand(successBit);
	}
	@Override
	@XmlElement
	public AdcDataOperand getErrorBit(){
		return validateOperand(errorBit);
	}
	@Override
	@XmlElement
	public AdcDataOperand getExceptionString(){
		return validateOperand(exceptionString);
	}
	@XmlElement
	public AdcDataOperand getRunFreq(){
		return validateOperand(runFreq);
	}
	@XmlElement
	public AdcDataOperand getJogFreq(){
		return validateOperand(jogFreq);
	}
	@Override
	@XmlElement
	public AdcGsDriveData getDriveData(){
		return driveData;
	}

	/**
	 * Each group getter returns the live group, not a copy. The paired run and stop table
	 * accessors delegate straight to the group, so they throw if the group field is null.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsMotorWriteData getMotorData(){
		return motorData;
	}
	
	/**
	 * Returns whatever vector the group hands back; rows are vectors of Object whose layout is
	 * defined by the group.
	 */
	public Vector<Vector<Object>> getMotorRunTable(){
		return motorData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getMotorStopTable(){
		return motorData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsDriveWriteData getDrive20Data(){
		return drive20Data;
	}
	
	public Vector<Vector<Object>> getDriveRunTable(){
		return drive20Data.getRunTableData();
	}
	
	public Vector<Vector<Object>> getDriveStopTable(){
		return drive20Data.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsBasicWriteData getBasicData(){
		return basicData;
	}
	
	public Vector<Vector<Object>> getBasicRunTable(){
		return basicData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getBasicStopTable(){
		return basicData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsMultiWriteData getMultiData(){
		return multiData;
	}
	
	public Vector<Vector<Object>> getMultiRunTable(){
		return multiData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getMultiStopTable(){
		return multiData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsSpecialWriteData getSpecialData(){
		return specialData;
	}
	
	public Vector<Vector<Object>> getSpecialRunTable(){
		return specialData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getSpecialStopTable(){
		return specialData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsSpeedWriteData getSpeedData(){
		return speedData;
	}
	
	public Vector<Vector<Object>> getSpeedRunTable(){
		return speedData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getSpeedStopTable(){
		return speedData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsAdvancedWriteData getAdvancedData(){
		return advancedData;
	}
	
	public Vector<Vector<Object>> getAdvancedRunTable(){
		return advancedData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getAdvancedStopTable(){
		return advancedData.getStopTableData();
	}
	
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsTensionWriteData getTensionData(){
		return tensionData;
	}
	
	public Vector<Vector<Object>> getTensionRunTable(){
		return tensionData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getTensionStopTable(){
		return tensionData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsUserDefinedWriteData getUserDefinedData(){
		return userDefinedData;
	}
	
	public Vector<Vector<Object>> getUserDefinedRunTable(){
		return userDefinedData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getUserDefinedStopTable(){
		return userDefinedData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsProtection2WriteData getProtection2Data(){
		return protection2Data;
	}
	
	public Vector<Vector<Object>> getProtection2RunTable(){
		return protection2Data.getRunTableData();
	}
	
	public Vector<Vector<Object>> getProtection2StopTable(){
		return protection2Data.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsRampsWriteData getRampsData(){
		return rampsData;
	}
	
	public Vector<Vector<Object>> getRampsRunTable(){
		return rampsData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getRampsStopTable(){
		return rampsData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsVoltHzWriteData getVoltHzData(){
		return voltHzData;
	}
	
	public Vector<Vector<Object>> getVoltHzRunTable(){
		return voltHzData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getVoltHzStopTable(){
		return voltHzData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsDigitalWriteData getDigitalData(){
		return digitalData;
	}
	
	public Vector<Vector<Object>> getDigitalRunTable(){
		return digitalData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getDigitalStopTable(){
		return digitalData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsAnalogWriteData getAnalogData(){
		return analogData;
	}
	
	public Vector<Vector<Object>> getAnalogRunTable(){
		return analogData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getAnalogStopTable(){
		return analogData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsPresetsWriteData getPresetsData(){
		return presetsData;
	}
	
	/**
	 * Presets keep a single table through getTableData instead of a run/stop pair, so there is no
	 * separate presets run or stop accessor.
	 */
	public Vector<Vector<Object>> getPresetsTable(){
		return presetsData.getTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsProtectionWriteData getProtectionData(){
		return protectionData;
	}
	
	public Vector<Vector<Object>> getProtectionRunTable(){
		return protectionData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getProtectionStopTable(){
		return protectionData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsPidWriteData getPidData(){
		return pidData;
	}
	
	public Vector<Vector<Object>> getPidRunTable(){
		return pidData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getPidStopTable(){
		return pidData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsDisplayWriteData getDisplayData(){
		return displayData;
	}
	
	public Vector<Vector<Object>> getDisplayRunTable(){
		return displayData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getDisplayStopTable(){
		return displayData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsCommWriteData getCommData(){
		return commData;
	}
	
	public Vector<Vector<Object>> getCommRunTable(){
		return commData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getCommStopTable(){
		return commData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsEncoderWriteData getEncoderData(){
		return encoderData;
	}
	
	public Vector<Vector<Object>> getEncoderRunTable(){
		return encoderData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getEncoderStopTable(){
		return encoderData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsPumpWriteData getPumpData(){
		return pumpData;
	}
	
	public Vector<Vector<Object>> getPumpRunTable(){
		return pumpData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getPumpStopTable(){
		return pumpData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsFaultWriteData getFaultData(){
		return faultData;
	}
	
	public Vector<Vector<Object>> getFaultRunTable(){
		return faultData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getFaultStopTable(){
		return faultData.getStopTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(com.renlalio.core.xml.GroupInitAdapter.class)
	public AdcGsControlWriteData getControlData(){
		return controlData;
	}
	
	public Vector<Vector<Object>> getControlRunTable(){
		return controlData.getRunTableData();
	}
	
	public Vector<Vector<Object>> getControlStopTable(){
		return controlData.getStopTableData();
	}
	
	public void setRun(boolean b){
		run = b;
	}
	
	@Override
	public void setPollEvery(int i){
		pollEvery = i;
	}
	
	/**
	 * Stores the name that getDeviceName returns; setDeviceName also lands here.
	 */
	public void setUdiDriveName(String s){
		deviceName = s;
	}
	
	@Override
	public void setInitPollDelay(int i){
		initPollDelay = i;
	}
	
	@Override
	public void setTimeoutBit(AdcDataOperand timeoutBit){
		this.timeoutBit = timeoutBit;
	}

	@Override
	public void setBusyBit(AdcDataOperand busyBit){
		this.busyBit = busyBit;
	}

	@Override
	public void setSuccessBit(AdcDataOperand successBit){
		this.successBit = successBit;
	}

	@Override
	public void setCompleteBit(AdcDataOperand completeBit){
		this.completeBit = completeBit;
	}

	@Override
	public void setErrorBit(AdcDataOperand errorBit){
		this.errorBit = errorBit;
	}

	@Override
	public void setExceptionString(AdcDataOperand exceptionString){
		this.exceptionString = exceptionString;
	}

	/**
	 * driveData is updated first, so getDriveType already reports the new value while the groups
	 * are processed. Each group then gets setDriveType followed immediately by applyDriveType, so
	 * it is re-applied with its new type before the next group is touched. The groups are fetched
	 * through their getters, so a null group throws partway, leaving earlier groups on the new
	 * type and later ones on the old.
	 */
	@Override
	public void setDriveType(int driveType){
		getDriveData().setDriveType(driveType);
		
		getMotorData().setDriveType(driveType);
		getMotorData().applyDriveType();
		
		getRampsData().setDriveType(driveType);
		getRampsData().applyDriveType();
		
		getVoltHzData().setDriveType(driveType);
		getVoltHzData().applyDriveType();
		
		getDigitalData().setDriveType(driveType);
		getDigitalData().applyDriveType();
		
		getAnalogData().setDriveType(driveType);
		getAnalogData().applyDriveType();
		
		getPresetsData().setDriveType(driveType);
		getPresetsData().applyDriveType();
		
		getProtectionData().setDriveType(driveType);
		getProtectionData().applyDriveType();
		
		getPidData().setDriveType(driveType);
		getPidData().applyDriveType();
		
		getDisplayData().setDriveType(driveType);
		getDisplayData().applyDriveType();
		
		getCommData().setDriveType(driveType);
		getCommData().applyDriveType();
		
		getEncoderData().setDriveType(driveType);
		getEncoderData().applyDriveType();
		
		getPumpData().setDriveType(driveType);
		getPumpData().applyDriveType();
		
		getFaultData().setDriveType(driveType);
		getFaultData().applyDriveType();
		
		getDrive20Data().setDriveType(driveType);
		getDrive20Data().applyDriveType();
		
		getBasicData().setDriveType(driveType);
		getBasicData().applyDriveType();
		
		getMultiData().setDriveType(driveType);
		getMultiData().applyDriveType();
		
		getSpecialData().setDriveType(driveType);
		getSpecialData().applyDriveType();
		
		getSpeedData().setDriveType(driveType);
		getSpeedData().applyDriveType();
		
		getAdvancedData().setDriveType(driveType);
		getAdvancedData().applyDriveType();
		
		getTensionData().setDriveType(driveType);
		getTensionData().applyDriveType();
		
		getUserDefinedData().setDriveType(driveType);
		getUserDefinedData().applyDriveType();
		
		getProtection2Data().setDriveType(driveType);
		getProtection2Data().applyDriveType();
		
		getControlData().setDriveType(driveType);
		getControlData().applyDriveType();
	}
	
	@Override
	public void setDriveNode(int driveNode){
		// The node number is stored before the lookup, so it changes even when the registry has no
		// module for it.
		getDriveData().setNodeNumber(driveNode);
		DeviceRegistry registry = DeviceRegistry.getInstance();
		AdcGsDriveModule edrive = registry.getEdrive(driveNode);
		
		// The type is pushed to all groups only for a nonzero node with a registered module. For
		// example, node 0, or a node for which getEdrive returns null, leaves the drive type and
		// every group as they were.
		if(driveNode != 0 && edrive != null){
			setDriveType(edrive.getDriveType());
		}
	}
	
	public void setJog(boolean jog){
		this.jog = jog;
	}
	
	public void setStopMode(boolean stopMode){
		this.stopMode = stopMode;
	}
	
	public void setSendConfiguration(boolean sendConfiguration){
		this.sendConfiguration = sendConfiguration;
	}

	public void setRunFreq(AdcDataOperand runFreq){
		this.runFreq = runFreq;
	}

	public void setJogFreq(AdcDataOperand jogFreq){
		this.jogFreq = jogFreq;
	}
	
	/**
	 * Replaces driveData without resyncing the groups, so their drive types can differ from the
	 * new driveData until setDriveType is called.
	 */
	@Override
	public void setDriveData(AdcGsDriveData data){
		driveData = data;
	}
	
	/**
	 * Group setters replace the whole group and keep whatever drive type it already carries; they
	 * do not call setDriveType or applyDriveType.
	 */
	public void setMotorData(AdcGsMotorWriteData data){
		motorData = data;
	}
	
	public void setRampsData(AdcGsRampsWriteData data){
		rampsData = data;
	}
	
	public void setVoltHzData(AdcGsVoltHzWriteData data){
		voltHzData = data;
	}
	
	public void setDigitalData(AdcGsDigitalWriteData data){
		digitalData = data;
	}
	
	public void setAnalogData(AdcGsAnalogWriteData data){
		analogData = data;
	}
	
	public void setDrive20Data(AdcGsDriveWriteData data){
		drive20Data = data;
	}
	
	public void setBasicData(AdcGsBasicWriteData data){
		basicData = data;
	}
	
	public void setMultiData(AdcGsMultiWriteData data){
		multiData = data;
	}
	
	public void setSpecialData(AdcGsSpecialWriteData data){
		specialData = data;
	}
	
	public void setSpeedData(AdcGsSpeedWriteData data){
		speedData = data;
	}
	
	public void setAdvancedData(AdcGsAdvancedWriteData data){
		advancedData = data;
	}
	
	public void setTensionData(AdcGsTensionWriteData data){
		tensionData = data;
	}
	
	public void setUserDefinedData(AdcGsUserDefinedWriteData data){
		userDefinedData = data;
	}
	
	public void setProtection2Data(AdcGsProtection2WriteData data){
		protection2Data = data;
	}

	public void setPresetsData(AdcGsPresetsWriteData data){
		presetsData = data;
	}
	
	public void setProtectionData(AdcGsProtectionWriteData data){
		protectionData = data;
	}
	
	public void setPidData(AdcGsPidWriteData data){
		pidData = data;
	}
	
	public void setDisplayData(AdcGsDisplayWriteData data){
		displayData = data;
	}
	
	public void setCommData(AdcGsCommWriteData data){
		commData = data;
	}
	
	public void setEncoderData(AdcGsEncoderWriteData data){
		encoderData = data;
	}
	
	public void setPumpData(AdcGsPumpWriteData data){
		pumpData = data;
	}
	
	public void setFaultData(AdcGsFaultWriteData data){
		faultData = data;
	}
	
	public void setControlData(AdcGsControlWriteData data){
		controlData = data;
	}

	/**
	 * Table setters pass the vector to the group's setter as given. As with the getters, the group
	 * must already exist.
	 */
	public void setMotorRunTable(Vector<Vector<Object>> motorRunTable){
		motorData.setRunTableData(motorRunTable);
	}
	
	public void setMotorStopTable(Vector<Vector<Object>> motorRunTable){
		motorData.setStopTableData(motorRunTable);
	}	
	
	public void setRampsRunTable(Vector<Vector<Object>> rampsRunTable){
		rampsData.setRunTableData(rampsRunTable);
	}
	
	public void setRampsStopTable(Vector<Vector<Object>> rampsRunTable){
		rampsData.setStopTableData(rampsRunTable);
	}	
	
	public void setVoltHzRunTable(Vector<Vector<Object>> voltHzRunTable){
		voltHzData.setRunTableData(voltHzRunTable);
	}
	
	public void setVoltHzStopTable(Vector<Vector<Object>> voltHzRunTable){
		voltHzData.setStopTableData(voltHzRunTable);
	}	
	
	public void setDigitalRunTable(Vector<Vector<Object>> digitalRunTable){
		digitalData.setRunTableData(digitalRunTable);
	}
	
	public void setDigitalStopTable(Vector<Vector<Object>> digitalRunTable){
		digitalData.setStopTableData(digitalRunTable);
	}	
	
	public void setAnalogRunTable(Vector<Vector<Object>> analogRunTable){
		analogData.setRunTableData(analogRunTable);
	}
	
	public void setAnalogStopTable(Vector<Vector<Object>> analogRunTable){
		analogData.setStopTableData(analogRunTable);
	}	
	
	public void setDriveRunTable(Vector<Vector<Object>> driveRunTable){
		drive20Data.setRunTableData(driveRunTable);
	}
	
	public void setDriveStopTable(Vector<Vector<Object>> driveRunTable){
		drive20Data.setStopTableData(driveRunTable);
	}	
	
	public void setBasicRunTable(Vector<Vector<Object>> basicRunTable){
		basicData.setRunTableData(basicRunTable);
	}
	
	public void setBasicStopTable(Vector<Vector<Object>> basicRunTable){
		basicData.setStopTableData(basicRunTable);
	}	
	
	public void setMultiRunTable(Vector<Vector<Object>> multiRunTable){
		multiData.setRunTableData(multiRunTable);
	}
	
	public void setMultiStopTable(Vector<Vector<Object>> multiRunTable){
		multiData.setStopTableData(multiRunTable);
	}	
	
	public void setSpecialRunTable(Vector<Vector<Object>> specialRunTable){
		specialData.setRunTableData(specialRunTable);
	}
	
	public void setSpecialStopTable(Vector<Vector<Object>> specialRunTable){
		specialData.setStopTableData(specialRunTable);
	}	
	
	public void setSpeedRunTable(Vector<Vector<Object>> speedRunTable){
		speedData.setRunTableData(speedRunTable);
	}
	
	public void setSpeedStopTable(Vector<Vector<Object>> speedRunTable){
		speedData.setStopTableData(speedRunTable);
	}	
	
	public void setAdvancedRunTable(Vector<Vector<Object>> advancedRunTable){
		advancedData.setRunTableData(advancedRunTable);
	}
	
	public void setAdvancedStopTable(Vector<Vector<Object>> advancedRunTable){
		advancedData.setStopTableData(advancedRunTable);
	}	
	
	public void setTensionRunTable(Vector<Vector<Object>> tensionRunTable){
		tensionData.setRunTableData(tensionRunTable);
	}
	
	public void setTensionStopTable(Vector<Vector<Object>> tensionRunTable){
		tensionData.setStopTableData(tensionRunTable);
	}	
	
	public void setUserDefinedRunTable(Vector<Vector<Object>> userDefinedRunTable){
		userDefinedData.setRunTableData(userDefinedRunTable);
	}
	
	public void setUserDefinedStopTable(Vector<Vector<Object>> userDefinedRunTable){
		userDefinedData.setStopTableData(userDefinedRunTable);
	}	
	
	public void setProtection2RunTable(Vector<Vector<Object>> protection2RunTable){
		protection2Data.setRunTableData(protection2RunTable);
	}
	
	public void setProtection2StopTable(Vector<Vector<Object>> protection2RunTable){
		protection2Data.setStopTableData(protection2RunTable);
	}	
	
	/**
	 * Presets take one table, passed to setTableData, matching the single getPresetsTable
	 * accessor.
	 */
	public void setPresetsTable(Vector<Vector<Object>> presetsTable){
		presetsData.setTableData(presetsTable);
	}
	
	public void setProtectionRunTable(Vector<Vector<Object>> protectionRunTable){
		protectionData.setRunTableData(protectionRunTable);
	}	
	
	public void setProtectionStopTable(Vector<Vector<Object>> protectionRunTable){
		protectionData.setStopTableData(protectionRunTable);
	}	
	
	public void setPidRunTable(Vector<Vector<Object>> pidRunTable){
		pidData.setRunTableData(pidRunTable);
	}
	
	public void setPidStopTable(Vector<Vector<Object>> pidRunTable){
		pidData.setStopTableData(pidRunTable);
	}	
	
	public void setDisplayRunTable(Vector<Vector<Object>> displayRunTable){
		displayData.setRunTableData(displayRunTable);
	}
	
	public void setDisplayStopTable(Vector<Vector<Object>> displayRunTable){
		displayData.setStopTableData(displayRunTable);
	}	
	
	public void setCommRunTable(Vector<Vector<Object>> commRunTable){
		commData.setRunTableData(commRunTable);
	}
	
	public void setCommStopTable(Vector<Vector<Object>> commRunTable){
		commData.setStopTableData(commRunTable);
	}	
	
	public void setEncoderRunTable(Vector<Vector<Object>> encoderRunTable){
		encoderData.setRunTableData(encoderRunTable);
	}
	
	public void setEncoderStopTable(Vector<Vector<Object>> encoderRunTable){
		encoderData.setStopTableData(encoderRunTable);
	}	
	
	public void setPumpRunTable(Vector<Vector<Object>> pumpRunTable){
		pumpData.setRunTableData(pumpRunTable);
	}	
	
	public void setPumpStopTable(Vector<Vector<Object>> pumpRunTable){
		pumpData.setStopTableData(pumpRunTable);
	}	
	
	public void setFaultRunTable(Vector<Vector<Object>> faultRunTable){
		faultData.setRunTableData(faultRunTable);
	}
	
	public void setFaultStopTable(Vector<Vector<Object>> faultRunTable){
		faultData.setStopTableData(faultRunTable);
	}	
	
	public void setControlRunTable(Vector<Vector<Object>> controlRunTable){
		controlData.setRunTableData(controlRunTable);
	}
	
	public void setControlStopTable(Vector<Vector<Object>> controlRunTable){
		controlData.setStopTableData(controlRunTable);
	}	
	
	/**
	 * Builds the list in a fixed order: structure name, run and jog frequency, then timeout,
	 * error, success, complete, busy and exception, then driveData and the groups. The groups are
	 * read from the fields directly, so each must be non-null here. Values that resolveOperand
	 * yields for unset operands are added as they come.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands(){
		ArrayList<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
		ops.add(getStructureName());
		ops.add(getRunFreq());
		ops.add(getJogFreq());
		ops.add(getTimeoutBit());
		ops.add(getErrorBit());
		ops.add(getSuccessBit());
		ops.add(getCompleteBit());
		ops.add(getBusyBit());
		ops.add(getExceptionString());

		// driveData's operands come before every write group's, and the group order matches the
		// constructor except that controlData is last here.
		ops.addAll(driveData.getDataOperands());
		ops.addAll(motorData.getDataOperands());
		ops.addAll(rampsData.getDataOperands());
		ops.addAll(voltHzData.getDataOperands());
		ops.addAll(digitalData.getDataOperands());
		ops.addAll(analogData.getDataOperands());
		ops.addAll(presetsData.getDataOperands());
		ops.addAll(protectionData.getDataOperands());
		ops.addAll(pidData.getDataOperands());
		ops.addAll(displayData.getDataOperands());
		ops.addAll(commData.getDataOperands());
		ops.addAll(encoderData.getDataOperands());
		ops.addAll(pumpData.getDataOperands());
		ops.addAll(faultData.getDataOperands());
		ops.addAll(drive20Data.getDataOperands());
		ops.addAll(basicData.getDataOperands());
		ops.addAll(multiData.getDataOperands());
		ops.addAll(specialData.getDataOperands());
		ops.addAll(speedData.getDataOperands());
		ops.addAll(advancedData.getDataOperands());
		ops.addAll(tensionData.getDataOperands());
		ops.addAll(userDefinedData.getDataOperands());
		ops.addAll(protection2Data.getDataOperands());
		ops.addAll(controlData.getDataOperands());
		
		return ops;
	}

	/**
	 * Starts from a fresh no-arg instance, whose default groups copy then overwrites with clones
	 * of this instance's groups.
	 */
	@Override
	public Object clone(){
		return copy(new AdcInst_GSW());
	}

	/**
	 * The fields are copied only when target is an AdcInst_GSW; for any other target, only
	 * super.copy runs. Operands and groups are cloned, with null copied as null, so editing the
	 * copy's groups leaves this instance alone.
	 */
	@Override
	public Object copy(Object target){
		if(target instanceof AdcInst_GSW){
			AdcInst_GSW inst = (AdcInst_GSW)target;

			inst.run = run;
			inst.jog = jog;
			inst.stopMode = stopMode;
			inst.pollEvery = pollEvery;
			inst.deviceName = deviceName;
			inst.initPollDelay = initPollDelay;
			inst.sendConfiguration = sendConfiguration;
			inst.timeoutBit = timeoutBit != null ? (AdcDataOperand)timeoutBit.clone() : null;
			inst.busyBit = busyBit != null ? (AdcDataOperand)busyBit.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand)completeBit.clone() : null;
			inst.successBit = successBit != null ? (AdcDataOperand)successBit.clone() : null;
			inst.errorBit = errorBit != null ? (AdcDataOperand)errorBit.clone() : null;
			inst.exceptionString = exceptionString != null ? (AdcDataOperand)exceptionString.clone() : null;
			inst.runFreq = runFreq != null ? (AdcDataOperand)runFreq.clone() : null;
			inst.jogFreq = jogFreq != null ? (AdcDataOperand)jogFreq.clone() : null;
			inst.driveData = driveData != null ? (AdcGsDriveData)driveData.clone() : null;
			inst.motorData = motorData != null ? (AdcGsMotorWriteData)motorData.clone() : null;
			inst.rampsData = rampsData != null ? (AdcGsRampsWriteData)rampsData.clone() : null;
			inst.voltHzData = voltHzData != null ? (AdcGsVoltHzWriteData)voltHzData.clone() : null;
			inst.digitalData = digitalData != null ? (AdcGsDigitalWriteData)digitalData.clone() : null;
			inst.analogData = analogData != null ? (AdcGsAnalogWriteData)analogData.clone() : null;
			inst.presetsData = presetsData != null ? (AdcGsPresetsWriteData)presetsData.clone() : null;
			inst.protectionData = protectionData != null ? (AdcGsProtectionWriteData)protectionData.clone() : null;
			inst.pidData = pidData != null ? (AdcGsPidWriteData)pidData.clone() : null;
			inst.displayData = displayData != null ? (AdcGsDisplayWriteData)displayData.clone() : null;
			inst.commData = commData != null ? (AdcGsCommWriteData)commData.clone() : null;
			inst.encoderData = encoderData != null ? (AdcGsEncoderWriteData)encoderData.clone() : null;
			inst.pumpData = pumpData != null ? (AdcGsPumpWriteData)pumpData.clone() : null;
			inst.faultData = faultData != null ? (AdcGsFaultWriteData)faultData.clone() : null;
			inst.drive20Data = drive20Data != null ? (AdcGsDriveWriteData)drive20Data.clone() : null;
			inst.basicData = basicData != null ? (AdcGsBasicWriteData)basicData.clone() : null;
			inst.multiData = multiData != null ? (AdcGsMultiWriteData)multiData.clone() : null;
			inst.specialData = specialData != null ? (AdcGsSpecialWriteData)specialData.clone() : null;
			inst.speedData = speedData != null ? (AdcGsSpeedWriteData)speedData.clone() : null;
			inst.advancedData = advancedData != null ? (AdcGsAdvancedWriteData)advancedData.clone() : null;
			inst.tensionData = tensionData != null ? (AdcGsTensionWriteData)tensionData.clone() : null;
			inst.userDefinedData = userDefinedData != null ? (AdcGsUserDefinedWriteData)userDefinedData.clone() : null;
			inst.protection2Data = protection2Data != null ? (AdcGsProtection2WriteData)protection2Data.clone() : null;
			inst.controlData = controlData != null ? (AdcGsControlWriteData)controlData.clone() : null;
			// The tab maps are assigned by reference rather than cloned, so both instructions
			// share them, and a change made through one is seen by the other.
			inst.runTabOptions = runTabOptions;
			inst.stopTabOptions = stopTabOptions;
		}
		// super.copy runs for every target, after the fields above, and its result is what the
		// caller gets back.
		return super.copy(target);
	}

	/**
	 * Starts with the run and jog frequency operands under the labels Run Command and Jog Command.
	 * It then appends collectTunableOperands over the fourteen groups listed, in that order.
	 * drive20Data, basicData, multiData, specialData, speedData, advancedData, tensionData,
	 * userDefinedData and protection2Data are not passed in, so nothing from them appears in this
	 * list.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands(){
		
		// The label list and the operand list are given in matching order, label first for run and
		// second for jog.
		Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> nameList = filterConstOperands(Arrays.asList(
				new String[]{"Run Command", "Jog Command"}),
				Arrays.asList(new AdcDataOperand[]{getRunFreq(), getJogFreq()}));

		nameList.addAll(collectGroupOperands(Arrays.asList(
				new Copyable[]{motorData, rampsData, voltHzData, digitalData, analogData, presetsData, protectionData, pidData, displayData, commData, encoderData, pumpData, faultData, controlData})));

		return nameList;
	}

	@Override
	public String getInstructionName() {
		// Both getInstructionName and generateCode return GSW.
		return "GSW";
	}
	
	public String generateCode(){
		return "GSW";
	}

	@Override
	public String toString(){
		// Prefixes a newline and the class tag to the inherited description.
		StringBuffer out = new StringBuffer();
		out.append("\nAdcInst_GSW::");
		out.append(super.toString());
		return out.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[]{getBusyBit(), getCompleteBit(), getSuccessBit(),
				getErrorBit(), getTimeoutBit(), getExceptionString(), getRunFreq(), getJogFreq()};
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Starts from the inherited attributes and adds the node, poll timing and the operands
		// under fixed labels. It then appends the attributes of all twenty-three write groups, in
		// the order listed.
		LabeledAttributes attrs = super.getLabeledAttributes(options);

		attrs.add("GS Drive Node", getDriveNode());		
		attrs.add("Poll Every", getPollEvery());
		attrs.add("Poll Offset", getInitPollDelay());
		
		// Keeps the text up to and including the first space: indexOf returns 3 for Run Command,
		// so substring(0, 4) gives Run plus a space and the label reads Run Frequency Reference.
		String runCmdPrefix = "Run Command".substring(0, "Run Command".indexOf(" ")+1);
		attrs.add(runCmdPrefix + "Frequency Reference", getRunFreq());
		
		// Same cut for Jog Command: indexOf is 3, so the prefix is Jog plus a space and the label
		// reads Jog Frequency Reference.
		String jogCmdPrefix = "Jog Command".substring(0, "Jog Command".indexOf(" ")+1);
		attrs.add(jogCmdPrefix + "Frequency Reference", getJogFreq());
		
		attrs.add("In Progress", getBusyBit());
		attrs.add("Complete", getCompleteBit());
		attrs.add("Success", getSuccessBit());
		attrs.add("Error", getErrorBit());
		attrs.add("Timeout", getTimeoutBit());
		attrs.add("Exception", getExceptionString());

		// Each group contributes its own labeled set, so a group that is null at this point makes
		// the whole call throw.
		attrs.add(motorData.getLabeledAttributes(options));
		attrs.add(rampsData.getLabeledAttributes(options));
		attrs.add(voltHzData.getLabeledAttributes(options));
		attrs.add(digitalData.getLabeledAttributes(options));
		attrs.add(analogData.getLabeledAttributes(options));
		attrs.add(presetsData.getLabeledAttributes(options));
		attrs.add(protectionData.getLabeledAttributes(options));
		attrs.add(pidData.getLabeledAttributes(options));
		attrs.add(displayData.getLabeledAttributes(options));
		attrs.add(commData.getLabeledAttributes(options));
		attrs.add(encoderData.getLabeledAttributes(options));
		attrs.add(pumpData.getLabeledAttributes(options));
		attrs.add(faultData.getLabeledAttributes(options));
		attrs.add(drive20Data.getLabeledAttributes(options));
		attrs.add(basicData.getLabeledAttributes(options));
		attrs.add(multiData.getLabeledAttributes(options));
		attrs.add(specialData.getLabeledAttributes(options));
		attrs.add(speedData.getLabeledAttributes(options));
		attrs.add(advancedData.getLabeledAttributes(options));
		attrs.add(tensionData.getLabeledAttributes(options));
		attrs.add(userDefinedData.getLabeledAttributes(options));
		attrs.add(protection2Data.getLabeledAttributes(options));
		attrs.add(controlData.getLabeledAttributes(options));

		return attrs;
	}
}
