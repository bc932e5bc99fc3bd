/*
 * Carries one group of digital input and output settings as public mutable fields, each with a
 * default from its initializer. Other code can read or assign the fields directly or go through
 * the setters. Both paths reach the same storage, and neither checks ranges. JAXB writes each
 * @XmlElement getter as an element named after its property and reads it back through the setter
 * with the same name, so the element names follow the getter names exactly.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20DigitalData implements Copyable
{
	/**
	 * The fields are public, so assigning one anywhere in the program bypasses its setter, and no
	 * code here sees the change.
	 */
	public int twoThreeOper 			= 1;
	/**
	 * The numbered inputs and outputs are separate fields rather than an array. Adding another
	 * means a new field, getter and setter, and its element name follows the new getter:
	 * getFuncInput8 would produce funcInput8.
	 */
	public int funcInput1				= 0;
	public int funcInput2				= 0;
	public int funcInput3				= 1;
	public int funcInput4				= 2;
	public int funcInput5				= 3;
	public int funcInput6				= 4;
	public int funcInput7				= 0;
	public int upDownKey				= 0;
	public float upDownSpeed			= 0.001f;
	public float inputResponseTime		= 0.005f;
	public int inputModeSelect			= 0;
	public int functionOutput1			= 11;
	public int functionOutput2			= 0;
	public int functionOutput3			= 0;
	public int outputDirectionAct		= 0;
	public int termCntZero				= 0;
	public int termCntNonZero			= 0;
	public int outputGain				= 1;
	/**
	 * Each desired frequency is paired by number with its own bandwidth field. Nothing links pair
	 * 1 to pair 2 or checks that a bandwidth suits its frequency.
	 */
	public float desiredFreq1			= 60.0f;
	public float bandwidthDesiredFreq1	= 2.0f;
	public float desiredFreq2			= 60.0f;
	public float bandwidthDesiredFreq2	= 2.0f;
	public float freqDigitalOutput		= 0.0f;
	public int externalReset			= 0;
	public int rpmZeroSpeed				= 0;
	public float brakeFreq				= 0.0f;
	/**
	 * Defaults here are literals, not copies of shared static fields as in the drive group, so the
	 * only way to get them back is to create a new instance.
	 */
	public float decelGearRatio			= 200.0f;
	public float autoAngle				=180.0f;
	public float autoDecel				=0.0f;
	public int terminalCount			= 0;
	public int freqStopMode				= 0;
	public float freqStopSet	   		= 60.0f;
	public int extCardInput1			= 0;
	public int extCardInput2			= 0;
	public int extCardInput3			= 0;
	public int extCardOutput1			= 0;
	public int extCardOutput2			= 0;
	public int extCardOutput3			= 0;
	public float maxFreqResSwitch		= 60.0f;
	public float maxFreqSwitchDelay		= 0.0f;
	/**
	 * The spelling mutliFunc carries into the getter and setter names and so into the XML element
	 * name. Changing it in only one of those places splits the property, and existing files would
	 * stop filling the field.
	 */
	public int mutliFuncInputSel		= 0;
	public int mutliFuncOutputSel		= 0;
	
	
	
	/**
	 * Each getter returns the public field directly, so whatever was last assigned to the field,
	 * by setter or directly, is what gets written out.
	 */
	@XmlElement
	public int getTwoThreeOper() {	return twoThreeOper;}
	@XmlElement
	public int getFuncInput1() {	return funcInput1;	}
	@XmlElement
	public int getFuncInput2() {	return funcInput2;	}
	@XmlElement
	public int getFuncInput3() {	return funcInput3;	}
	@XmlElement
	public int getFuncInput4() {	return funcInput4;	}
	@XmlElement
	public int getFuncInput5() {	return funcInput5;	}
	@XmlElement
	public int getFuncInput6() {	return funcInput6;	}
	@XmlElement
	public int getFuncInput7() {	return funcInput7;	}
	@XmlElement
	public int getUpDownKey() {	return upDownKey;	}
	@XmlElement
	public float getUpDownSpeed() {	return upDownSpeed;	}
	@XmlElement
	public float getInputResponseTime() {	return inputResponseTime;	}
	@XmlElement
	public int getInputModeSelect() {	return inputModeSelect;	}
	@XmlElement
	public int getFunctionOutput1() {	return functionOutput1;	}
	@XmlElement
	public int getFunctionOutput2() {	return functionOutput2;	}
	@XmlElement
	public int getFunctionOutput3() {	return functionOutput3;	}
	@XmlElement
	public int getOutputDirectionAct() {return outputDirectionAct;	}
	@XmlElement
	public int getTermCntZero()	{	return termCntZero;}
	@XmlElement
	public int getTermCntNonZero() {	return termCntNonZero;}
	@XmlElement
	public int getOutputGain() {	return outputGain;	}
	@XmlElement
	public float getDesiredFreq1() {	return desiredFreq1;	}
	@XmlElement
	public float getBandwidthDesiredFreq1()	{	return bandwidthDesiredFreq1;	}
	@XmlElement
	public float getDesiredFreq2() {	return desiredFreq2;	}
	@XmlElement
	public float getBandwidthDesiredFreq2()	{	return bandwidthDesiredFreq2;	}
	@XmlElement
	public float getFreqDigitalOutput() {	return freqDigitalOutput;	}
	@XmlElement
	public int getExternalReset() {	return externalReset;	}
	@XmlElement
	public int getRpmZeroSpeed() {	return rpmZeroSpeed;	}
	@XmlElement
	public float getBrakeFreq() {	return brakeFreq;	}
	@XmlElement
	public float getDecelGearRatio() {	return decelGearRatio;	}
	@XmlElement
	public float getAutoAngle() {	return autoAngle;	}
	@XmlElement
	public float getAutoDecel() {	return autoDecel;	}
	@XmlElement
	public int getTerminalCount() {	return terminalCount;	}
	@XmlElement
	public int getFreqStopMode() {	return freqStopMode;	}
	@XmlElement
	public float getFreqStopSet() {	return freqStopSet;	}
	@XmlElement
	public int getExtCardInput1() {	return extCardInput1;	}
	@XmlElement
	public int getExtCardInput2() {	return extCardInput2;	}
	@XmlElement
	public int getExtCardInput3() {	return extCardInput3;	}
	@XmlElement
	public int getExtCardOutput1() {	return extCardOutput1;	}
	@XmlElement
	public int getExtCardOutput2() {	return extCardOutput2;	}
	@XmlElement
	public int getExtCardOutput3() {	return extCardOutput3;	}
	@XmlElement
	public float getMaxFreqResSwitch() {	return maxFreqResSwitch;	}
	@XmlElement
	public float getMaxFreqSwitchDelay() {	return maxFreqSwitchDelay;	}
	/**
	 * The element written here is named mutliFuncInputSel after the getter. Keep that name so
	 * existing XML still reads back into this field.
	 */
	@XmlElement
	public int getMutliFuncInputSel() {	return mutliFuncInputSel;	}
	@XmlElement
	public int getMutliFuncOutputSel() {	return mutliFuncOutputSel;	}
	
	
	
	/**
	 * Setters store the argument unchanged. JAXB calls them while unmarshalling, once for each
	 * element it finds, so an element absent from the XML leaves that field at its default.
	 */
	public void setTwoThreeOper(int twoThreeOper) {		this.twoThreeOper = twoThreeOper;	}
	public void setFuncInput1(int funcInput1) {		this.funcInput1 = funcInput1;	}
	public void setFuncInput2(int funcInput2) {		this.funcInput2 = funcInput2;	}
	public void setFuncInput3(int funcInput3) {		this.funcInput3 = funcInput3;	}
	public void setFuncInput4(int funcInput4) {		this.funcInput4 = funcInput4;	}
	public void setFuncInput5(int funcInput5) {		this.funcInput5 = funcInput5;	}
	public void setFuncInput6(int funcInput6) {		this.funcInput6 = funcInput6;	}
	public void setFuncInput7(int funcInput7) {		this.funcInput7 = funcInput7;	}
	public void setUpDownKey(int upDownKey) {		this.upDownKey = upDownKey;	}
	public void setUpDownSpeed(float upDownSpeed) {		this.upDownSpeed = upDownSpeed;	}
	public void setInputResponseTime(float inputResponseTime) {		this.inputResponseTime = inputResponseTime;	}
	public void setInputModeSelect(int inputModeSelect) {		this.inputModeSelect = inputModeSelect;	}
	public void setFunctionOutput1(int functionOutput1) {		this.functionOutput1 = functionOutput1;	}
	public void setFunctionOutput2(int functionOutput2) {		this.functionOutput2 = functionOutput2;	}
	public void setFunctionOutput3(int functionOutput3) {		this.functionOutput3 = functionOutput3;	}
	public void setOutputDirectionAct(int outputDirectionAct) {		this.outputDirectionAct = outputDirectionAct;	}
	public void setTermCntZero(int termCntZero) {		this.termCntZero = termCntZero;	}
	public void setTermCntNonZero(int termCntNonZero) {		this.termCntNonZero = termCntNonZero;	}
	public void setOutputGain(int outputGain) {		this.outputGain = outputGain;	}
	public void setDesiredFreq1(float desiredFreq1) {		this.desiredFreq1 = desiredFreq1;	}
	public void setBandwidthDesiredFreq1(float bandwidthDesiredFreq1) {	this.bandwidthDesiredFreq1 = bandwidthDesiredFreq1;	}
	public void setDesiredFreq2(float desiredFreq2) {		this.desiredFreq2 = desiredFreq2;	}
	public void setBandwidthDesiredFreq2(float bandwidthDesiredFreq2) {		this.bandwidthDesiredFreq2 = bandwidthDesiredFreq2;	}
	public void setFreqDigitalOutput(float freqDigitalOutput) {		this.freqDigitalOutput = freqDigitalOutput;	}
	public void setExternalReset(int externalReset) {		this.externalReset = externalReset;	}
	public void setRpmZeroSpeed(int rpmZeroSpeed) {		this.rpmZeroSpeed = rpmZeroSpeed;	}
	public void setBrakeFreq(float brakeFreq) {		this.brakeFreq = brakeFreq;	}
	public void setDecelGearRatio(float decelGearRatio) {		this.decelGearRatio = decelGearRatio;	}
	public void setAutoAngle(float autoAngle) {		this.autoAngle = autoAngle;	}
	public void setAutoDecel(float autoDecel) {		this.autoDecel = autoDecel;	}
	/**
	 * The int setters take whole numbers only. Any int, including negative values, is stored
	 * without a check.
	 */
	public void setTerminalCount(int terminalCount) {		this.terminalCount = terminalCount;	}
	public void setFreqStopMode(int freqStopMode) {		this.freqStopMode = freqStopMode;	}
	public void setFreqStopSet(float freqStopSet) {		this.freqStopSet = freqStopSet;	}
	public void setExtCardInput1(int extCardInput1) {	this.extCardInput1 = extCardInput1;	}
	public void setExtCardInput2(int extCardInput2) {		this.extCardInput2 = extCardInput2;	}
	public void setExtCardInput3(int extCardInput3) {		this.extCardInput3 = extCardInput3;	}
	public void setExtCardOutput1(int extCardOutput1) {		this.extCardOutput1 = extCardOutput1;	}
	public void setExtCardOutput2(int extCardOutput2) {	this.extCardOutput2 = extCardOutput2;	}
	public void setExtCardOutput3(int extCardOutput3) {		this.extCardOutput3 = extCardOutput3;	}
	public void setMaxFreqResSwitch(float maxFreqResSwitch) {	this.maxFreqResSwitch = maxFreqResSwitch;	}
	public void setMaxFreqSwitchDelay(float maxFreqSwitchDelay) {	this.maxFreqSwitchDelay = maxFreqSwitchDelay;	}
	public void setMutliFuncInputSel(int mutliFuncInputSel) {	this.mutliFuncInputSel = mutliFuncInputSel;	}
	public void setMutliFuncOutputSel(int mutliFuncOutputSel) {	this.mutliFuncOutputSel = mutliFuncOutputSel;	}

	/**
	 * Returns a fixed label that shows none of the field values and is the same for every
	 * instance.
	 */
	@Override
	public String toString() {
		return "GS20 - Digital Group Model (P2.xx)";
	}
}
