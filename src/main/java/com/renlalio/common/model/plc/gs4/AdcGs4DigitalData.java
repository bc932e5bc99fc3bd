/*
 * Holds the digital input and output parameter group of a GS4 drive as a mutable bean, together
 * with public static int constants used as the starting values of its selector fields. Each
 * private field is initialized once at construction, some from those constants and some from
 * literals. After that it is only read by its getter and replaced by its setter. The getters carry
 * @XmlElement, so JAXB writes each setting as an element and on reading calls the setters, leaving
 * settings absent from the XML at their initializers. Selector fields are plain ints, so nothing
 * limits them to a declared constant.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * GS4 - Digital Group Model (P3.xx)
 *
 */
public class AdcGs4DigitalData implements Copyable {
	
	/**
	 * These constants are static but not final, and field initializers read them each time an
	 * instance is built. Reassigning one, say srcOpCmdOption5 = 2, makes later instances start
	 * srcOfOpCmd at 2 while existing ones keep 5.
	 */
	public static int srcOpCmd2Keypad = 0;
	public static int srcOpCmdOption1 = 1;
	public static int srcOpCmdOption2 = 2;
	public static int srcOpCmdOption3 = 3;
	public static int srcOpCmdOption4 = 4;
	public static int srcOpCmdOption5 = 5;
	public static int srcOpCmdOption6 = 6;
	
	/**
	 * inputTermOption0 and inputDiOption0 below both equal 0, so either name yields the same
	 * stored value and the value alone cannot tell which was meant.
	 */
	public static int inputTermOption0 = 0;
	public static int inputTermOption1 = 1;
	public static int inputTermOption2 = 2;
	
	public static int inputDiOption0 = 0;
	/**
	 * Numbering runs 1 to 35 with inputDiOption0 as the zero entry, so each value equals the digit
	 * in its name; DI1 to DI4 start at the matching codes 1 to 4.
	 */
	public static int inputTermOption1Di = 1;
	public static int inputTermOption2Di = 2;
	public static int inputTermOption3Di = 3;
	public static int inputTermOption4Di = 4;
	public static int inputTermOption5Di = 5;
	public static int inputTermOption6Di = 6;
	public static int inputTermOption7Di = 7;
	public static int inputTermOption8Di = 8;
	public static int inputTermOption9Di = 9;
	public static int inputTermOption10Di = 10;
	public static int inputTermOption11Di = 11;
	public static int inputTermOption12Di = 12;
	public static int inputTermOption13Di = 13;
	public static int inputTermOption14Di = 14;
	public static int inputTermOption15Di = 15;
	public static int inputTermOption16Di = 16;
	public static int inputTermOption17Di = 17;
	public static int inputTermOption18Di = 18;
	public static int inputTermOption19Di = 19;
	public static int inputTermOption20Di = 20;
	public static int inputTermOption21Di = 21;
	public static int inputTermOption22Di = 22;
	public static int inputTermOption23Di = 23;
	public static int inputTermOption24Di = 24;
	public static int inputTermOption25Di = 25;
	public static int inputTermOption26Di = 26;
	public static int inputTermOption27Di = 27;
	public static int inputTermOption28Di = 28;
	public static int inputTermOption29Di = 29;
	public static int inputTermOption30Di = 30;
	public static int inputTermOption31Di = 31;
	public static int inputTermOption32Di = 32;
	public static int inputTermOption33Di = 33;
	public static int inputTermOption34Di = 34;
	public static int inputTermOption35Di = 35;
	
	/**
	 * The output codes are declared in two overlapping runs: outputTermOption36 to 50 here, then
	 * outputTermOff and 1 to 59 below, where 36 to 50 reappear as outputTermOption362 and the Alt
	 * names with the same values.
	 */
	public static int outputTermOption36 = 36;
	public static int outputTermOption37 = 37;
	public static int outputTermOption38 = 38;
	public static int outputTermOption39 = 39;
	public static int outputTermOption40 = 40;
	public static int outputTermOption41 = 41;
	public static int outputTermOption42 = 42;
	public static int outputTermOption43 = 43;
	public static int outputTermOption44 = 44;
	public static int outputTermOption45 = 45;
	public static int outputTermOption46 = 46;
	public static int outputTermOption47 = 47;
	public static int outputTermOption48 = 48;
	public static int outputTermOption49 = 49;
	public static int outputTermOption50 = 50;
	public static int outputTermOff = 0;
	public static int outputTermOption1 = 1;
	public static int outputTermOption2 = 2;
	public static int outputTermOption3 = 3;
	public static int outputTermOption4 = 4;
	public static int outputTermOption5 = 5;
	public static int outputTermOption6 = 6;
	public static int outputTermOption7 = 7;
	public static int outputTermOption8 = 8;
	public static int outputTermOption9 = 9;
	public static int outputTermOption10 = 10;
	public static int outputTermOption11 = 11;
	public static int outputTermOption12 = 12;
	public static int outputTermOption13 = 13;
	public static int outputTermOption14 = 14;
	public static int outputTermOption15 = 15;
	public static int outputTermOption16 = 16;
	public static int outputTermOption17 = 17;
	public static int outputTermOption18 = 18;
	public static int outputTermOption19 = 19;
	public static int outputTermOption20 = 20;
	public static int outputTermOption21 = 21;
	public static int outputTermOption22 = 22;
	public static int outputTermOption23 = 23;
	public static int outputTermOption24 = 24;
	public static int outputTermOption25 = 25;
	public static int outputTermOption26 = 26;
	public static int outputTermOption27 = 27;
	public static int outputTermOption28 = 28;
	public static int outputTermOption29 = 29;
	public static int outputTermOption30 = 30;
	public static int outputTermOption31 = 31;
	public static int outputTermOption32 = 32;
	public static int outputTermOption33 = 33;
	public static int outputTermOption34 = 34;
	public static int outputTermOption35 = 35;
	/**
	 * Equals outputTermOption36; since both are ints holding 36, a stored 36 maps back to either
	 * name, and any reverse lookup by value must pick one.
	 */
	public static int outputTermOption362 = 36;
	public static int outputTermOption37Alt = 37;
	public static int outputTermOption38Alt = 38;
	public static int outputTermOption39Alt = 39;
	public static int outputTermOption40Alt = 40;
	public static int outputTermOption41Alt = 41;
	public static int outputTermOption42Alt = 42;
	public static int outputTermOption43Alt = 43;
	public static int outputTermOption44Alt = 44;
	public static int outputTermOption45Alt = 45;
	public static int outputTermOption46Alt = 46;
	public static int outputTermOption47Alt = 47;
	public static int outputTermOption48Alt = 48;
	public static int outputTermOption49Alt = 49;
	public static int outputTermOption50Alt = 50;
	/**
	 * Values 51 to 59 exist only in this run; together with the earlier ones, the declared output
	 * codes cover 0 to 59 without gaps.
	 */
	public static int outputTermOption51 = 51;
	public static int outputTermOption52 = 52;
	public static int outputTermOption53 = 53;
	public static int outputTermOption54 = 54;
	public static int outputTermOption55 = 55;
	public static int outputTermOption56 = 56;
	public static int outputTermOption57 = 57;
	public static int outputTermOption58 = 58;
	public static int outputTermOption59 = 59;
	
	public static int polarityOption0 = 0;
	public static int polarityOption1 = 1;
	public static int polarityOption2 = 2;
	public static int polarityOption3 = 3;
	public static int polarityOption4 = 4;
	public static int polarityOption5 = 5;
	public static int polarityOption6 = 6;
	
	public static int levelOption0 = 0;
	public static int levelOption1 = 1;
	public static int levelOption2 = 2;
	public static int levelOption3 = 3;
	public static int levelOption4 = 4;
	
	/**
	 * Initialized from the constants when each object is constructed, not at class load, so the
	 * values seen are those the constants hold at that moment. srcOfOpCmd therefore starts at 5
	 * and srcOfOpCmd2 at 0 unless the constants were reassigned first.
	 */
	private int srcOfOpCmd = AdcGs4DigitalData.srcOpCmdOption5;
	private int srcOfOpCmd2 = AdcGs4DigitalData.srcOpCmd2Keypad;
	private int inputTerm = AdcGs4DigitalData.inputTermOption0;
	/**
	 * DI1 to DI4 start at codes 1 to 4 while DI5 onward start at inputDiOption0, so only the first
	 * four inputs carry a non-zero default.
	 */
	private int inputTermDI1 = AdcGs4DigitalData.inputTermOption1Di;
	private int inputTermDI2 = AdcGs4DigitalData.inputTermOption2Di;
	private int inputTermDI3 = AdcGs4DigitalData.inputTermOption3Di;
	private int inputTermDI4 = AdcGs4DigitalData.inputTermOption4Di;
	private int inputTermDI5 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI6 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI7 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI8 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI10 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI11 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI12 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI13 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI14 = AdcGs4DigitalData.inputDiOption0;
	private int inputTermDI15 = AdcGs4DigitalData.inputDiOption0;
	/**
	 * R1 starts at code 11 and R2 at code 1; these are the only output fields whose default is not
	 * outputTermOff.
	 */
	private int outputTermR1 = AdcGs4DigitalData.outputTermOption11;
	private int outputTermR2 = AdcGs4DigitalData.outputTermOption1;
	private int outputTermDO1 = AdcGs4DigitalData.outputTermOff;
	private int outputTermDO2 = AdcGs4DigitalData.outputTermOff;
	/**
	 * The D10 to D20 fields follow DO1 and DO2, and each is independent. They are serialized under
	 * their own getter names, so renaming a getter changes its XML element name, and XML using the
	 * old name no longer reaches the setter.
	 */
	private int outputTermD10 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD11 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD12 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD13 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD14 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD15 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD16 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD17 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD18 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD19 = AdcGs4DigitalData.outputTermOff;
	private int outputTermD20 = AdcGs4DigitalData.outputTermOff;
	/**
	 * desiredFreq1 with desiredFreqWidth1 and desiredFreq2 with desiredFreqWidth2 each start at
	 * 60.0 and 2.0. Nothing checks a width against its frequency, so any pair of floats is stored.
	 */
	private float desiredFreq1 = (float) 60.0;
	private float desiredFreqWidth1 = (float) 2.0;
	private float desiredFreq2 = (float) 60.0;
	private float desiredFreqWidth2 = (float) 2.0;
	/**
	 * pidDevLevel and pidDevTime start at 10.0 and 5.0 and are independent floats with separate
	 * setters.
	 */
	private float pidDevLevel = (float) 10.0;
	private float pidDevTime = (float) 5.0;	
	/**
	 * fOScalingFactor is an int starting at 1, unlike the float settings around it, so it holds
	 * whole numbers only.
	 */
	private int fOScalingFactor = 1;
	private float speedSelect = (float) 0.0;
	/**
	 * Debounce values are floats. 0.02 and 0.005 are not exact in binary, so the stored values are
	 * the nearest floats, which print as 0.02 and 0.005 through Float.toString.
	 */
	private float counterDebounceFilter = (float) 0.02;
	private float inputDebounceTime = (float) 0.005;
	/**
	 * Both polarity fields start from the literal 0, not from polarityOption0, so reassigning that
	 * constant leaves their default at 0.
	 */
	private int multFuncInputPolarity = 0;
	private int multFuncOutputPolarity = 0;
	/**
	 * finalcounterValue and midpointCounterValue both start at 0; no method compares them, so any
	 * combination is stored as given.
	 */
	private int finalcounterValue = 0;
	private int midpointCounterValue = 0;
	private float brakeDelayTime = (float) 0.0;
	private int outputCurIndThresh = 0;
	private float freqLimitForOutput = (float) 0.0;
	/**
	 * eFStopAction, hOASwitchAction and lOCREMMode start from the bare literals 0, 6 and 4 rather
	 * than named constants, so their defaults change only by editing these lines.
	 */
	private int eFStopAction = 0;
	private int hOASwitchAction = 6;
	private int lOCREMMode = 4;
	/**
	 * Only this initializer assigns counterDebounce, because setCounterDebounce discards its
	 * argument; getCounterDebounce therefore always returns 0.0, whatever a caller passes to the
	 * setter.
	 */
	private float counterDebounce = (float) 0.0;
	
	@Override
	public String toString() {
		// Returns a fixed group label, not the settings, so two instances with different values
		// print alike.
		return "GS4 - Digital Group Model (P3.xx)";
	}
	
	/*
		Get Methods
	 */
	@XmlElement
	public int getSrcOfOpCmd() {
		// Every getter returns its field directly; with @XmlElement on the getter, JAXB marshals
		// each one through the getter and its paired setter.
		return srcOfOpCmd;
	}
	@XmlElement
	public int getSrcOfOpCmd2() {
		return srcOfOpCmd2;
	}
	@XmlElement
	public int getInputTerm() {
		return inputTerm;
	}
	@XmlElement
	public int getInputTermDI1() {
		return inputTermDI1;
	}
	@XmlElement
	public int getInputTermDI2() {
		return inputTermDI2;
	}
	@XmlElement
	public int getInputTermDI3() {
		return inputTermDI3;
	}
	@XmlElement
	public int getInputTermDI4() {
		return inputTermDI4;
	}
	@XmlElement
	public int getInputTermDI5() {
		return inputTermDI5;
	}
	@XmlElement
	public int getInputTermDI6() {
		return inputTermDI6;
	}
	@XmlElement
	public int getInputTermDI7() {
		return inputTermDI7;
	}
	@XmlElement
	public int getInputTermDI8() {
		return inputTermDI8;
	}
	@XmlElement
	public int getInputTermDI10() {
		return inputTermDI10;
	}
	@XmlElement
	public int getInputTermDI11() {
		return inputTermDI11;
	}
	@XmlElement
	public int getInputTermDI12() {
		return inputTermDI12;
	}
	@XmlElement
	public int getInputTermDI13() {
		return inputTermDI13;
	}
	@XmlElement
	public int getInputTermDI14() {
		return inputTermDI14;
	}
	@XmlElement
	public int getInputTermDI15() {
		return inputTermDI15;
	}
	@XmlElement
	public int getOutputTermR1() {
		return outputTermR1;
	}
	@XmlElement
	public int getOutputTermR2() {
		return outputTermR2;
	}
	@XmlElement
	public int getOutputTermDO1() {
		return outputTermDO1;
	}
	@XmlElement
	public int getOutputTermDO2() {
		return outputTermDO2;
	}
	/**
	 * Each of the D10 to D20 getters reports one output field only; none derives its value from
	 * DO1 or DO2.
	 */
	@XmlElement
	public int getOutputTermD10() {
		return outputTermD10;
	}
	@XmlElement
	public int getOutputTermD11() {
		return outputTermD11;
	}
	@XmlElement
	public int getOutputTermD12() {
		return outputTermD12;
	}
	@XmlElement
	public int getOutputTermD13() {
		return outputTermD13;
	}
	@XmlElement
	public int getOutputTermD14() {
		return outputTermD14;
	}
	@XmlElement
	public int getOutputTermD15() {
		return outputTermD15;
	}
	@XmlElement
	public int getOutputTermD16() {
		return outputTermD16;
	}
	@XmlElement
	public int getOutputTermD17() {
		return outputTermD17;
	}
	@XmlElement
	public int getOutputTermD18() {
		return outputTermD18;
	}
	@XmlElement
	public int getOutputTermD19() {
		return outputTermD19;
	}
	@XmlElement
	public int getOutputTermD20() {
		return outputTermD20;
	}
	@XmlElement
	public float getDesiredFreq1() {
		return desiredFreq1;
	}
	@XmlElement
	public float getDesiredFreqWidth1() {
		return desiredFreqWidth1;
	}
	@XmlElement
	public float getDesiredFreq2() {
		return desiredFreq2;
	}
	@XmlElement
	public float getDesiredFreqWidth2() {
		return desiredFreqWidth2;
	}
	@XmlElement
	public float getPidDevLevel() {
		return pidDevLevel;
	}
	@XmlElement
	public float getPidDevTime() {
		return pidDevTime;
	}
	@XmlElement
	public int getFOScalingFactor() {
		return fOScalingFactor;
	}
	@XmlElement
	public float getSpeedSelect() {
		return speedSelect;
	}
	@XmlElement
	public float getCounterDebounceFilter() {
		return counterDebounceFilter;
	}
	@XmlElement
	public float getInputDebounceTime() {
		return inputDebounceTime;
	}
	@XmlElement
	public int getMultFuncInputPolarity() {
		return multFuncInputPolarity;
	}
	@XmlElement
	public int getMultFuncOutputPolarity() {
		return multFuncOutputPolarity;
	}
	@XmlElement
	public int getFinalcounterValue() {
		return finalcounterValue;
	}
	@XmlElement
	public int getMidpointCounterValue() {
		return midpointCounterValue;
	}
	@XmlElement
	public float getBrakeDelayTime() {
		return brakeDelayTime;
	}
	@XmlElement
	public int getOutputCurIndThresh() {
		return outputCurIndThresh;
	}
	@XmlElement
	public float getFreqLimitForOutput() {
		return freqLimitForOutput;
	}
	@XmlElement
	public int getEFStopAction() {
		return eFStopAction;
	}
	@XmlElement
	public int getHOASwitchAction() {
		return hOASwitchAction;
	}
	@XmlElement
	public int getLOCREMMode() {
		return lOCREMMode;
	}
	@XmlElement
	public float getCounterDebounce() {
		return counterDebounce;
	}
	
	/*
		Set Methods
	 */
	public void setSrcOfOpCmd(int srcOfOpCmd) {
		// Setters store any int, not only the declared option constants, so an out-of-range code
		// such as 99 is kept and marshalled unchanged.
		this.srcOfOpCmd = srcOfOpCmd;
	}
	public void setSrcOfOpCmd2(int srcOfOpCmd2) {
		this.srcOfOpCmd2 = srcOfOpCmd2;
	}
	public void setInputTerm(int inputTerm) {
		this.inputTerm = inputTerm;
	}
	/**
	 * Each DI setter changes one input only; assigning the same code to two inputs is accepted,
	 * since nothing checks for duplicates across fields.
	 */
	public void setInputTermDI1(int inputTermDI1) {
		this.inputTermDI1 = inputTermDI1;
	}
	public void setInputTermDI2(int inputTermDI2) {
		this.inputTermDI2 = inputTermDI2;
	}
	public void setInputTermDI3(int inputTermDI3) {
		this.inputTermDI3 = inputTermDI3;
	}
	public void setInputTermDI4(int inputTermDI4) {
		this.inputTermDI4 = inputTermDI4;
	}
	public void setInputTermDI5(int inputTermDI5) {
		this.inputTermDI5 = inputTermDI5;
	}
	public void setInputTermDI6(int inputTermDI6) {
		this.inputTermDI6 = inputTermDI6;
	}
	public void setInputTermDI7(int inputTermDI7) {
		this.inputTermDI7 = inputTermDI7;
	}
	public void setInputTermDI8(int inputTermDI8) {
		this.inputTermDI8 = inputTermDI8;
	}
	public void setInputTermDI10(int inputTermDI10) {
		this.inputTermDI10 = inputTermDI10;
	}
	public void setInputTermDI11(int inputTermDI11) {
		this.inputTermDI11 = inputTermDI11;
	}
	public void setInputTermDI12(int inputTermDI12) {
		this.inputTermDI12 = inputTermDI12;
	}
	public void setInputTermDI13(int inputTermDI13) {
		this.inputTermDI13 = inputTermDI13;
	}
	public void setInputTermDI14(int inputTermDI14) {
		this.inputTermDI14 = inputTermDI14;
	}
	public void setInputTermDI15(int inputTermDI15) {
		this.inputTermDI15 = inputTermDI15;
	}
	/**
	 * The R1 and R2 setters replace the non-zero defaults; passing outputTermOff stores 0, the
	 * starting value of the other outputs.
	 */
	public void setOutputTermR1(int outputTermR1) {
		this.outputTermR1 = outputTermR1;
	}
	public void setOutputTermR2(int outputTermR2) {
		this.outputTermR2 = outputTermR2;
	}
	public void setOutputTermDO1(int outputTermDO1) {
		this.outputTermDO1 = outputTermDO1;
	}
	public void setOutputTermDO2(int outputTermDO2) {
		this.outputTermDO2 = outputTermDO2;
	}
	public void setOutputTermD10(int outputTermD10) {
		this.outputTermD10 = outputTermD10;
	}
	public void setOutputTermD11(int outputTermD11) {
		this.outputTermD11 = outputTermD11;
	}
	public void setOutputTermD12(int outputTermD12) {
		this.outputTermD12 = outputTermD12;
	}
	public void setOutputTermD13(int outputTermD13) {
		this.outputTermD13 = outputTermD13;
	}
	public void setOutputTermD14(int outputTermD14) {
		this.outputTermD14 = outputTermD14;
	}
	public void setOutputTermD15(int outputTermD15) {
		this.outputTermD15 = outputTermD15;
	}
	public void setOutputTermD16(int outputTermD16) {
		this.outputTermD16 = outputTermD16;
	}
	public void setOutputTermD17(int outputTermD17) {
		this.outputTermD17 = outputTermD17;
	}
	public void setOutputTermD18(int outputTermD18) {
		this.outputTermD18 = outputTermD18;
	}
	public void setOutputTermD19(int outputTermD19) {
		this.outputTermD19 = outputTermD19;
	}
	public void setOutputTermD20(int outputTermD20) {
		this.outputTermD20 = outputTermD20;
	}
	/**
	 * Frequency and width setters are independent, so updating a pair takes two calls, and the
	 * object holds a mixed pair between them.
	 */
	public void setDesiredFreq1(float desiredFreq1) {
		this.desiredFreq1 = desiredFreq1;
	}
	public void setDesiredFreqWidth1(float desiredFreqWidth1) {
		this.desiredFreqWidth1 = desiredFreqWidth1;
	}
	public void setDesiredFreq2(float desiredFreq2) {
		this.desiredFreq2 = desiredFreq2;
	}
	public void setDesiredFreqWidth2(float desiredFreqWidth2) {
		this.desiredFreqWidth2 = desiredFreqWidth2;
	}
	public void setPidDevLevel(float pidDevLevel) {
		this.pidDevLevel = pidDevLevel;
	}
	public void setPidDevTime(float pidDevTime) {
		this.pidDevTime = pidDevTime;
	}
	/**
	 * Takes an int, so a caller with a fractional factor must convert first; 1.5 cast to int
	 * stores 1.
	 */
	public void setFOScalingFactor(int fOScalingFactor) {
		this.fOScalingFactor = fOScalingFactor;
	}
	public void setSpeedSelect(float speedSelect) {
		this.speedSelect = speedSelect;
	}
	public void setCounterDebounceFilter(float counterDebounceFilter) {
		this.counterDebounceFilter = counterDebounceFilter;
	}
	public void setInputDebounceTime(float inputDebounceTime) {
		this.inputDebounceTime = inputDebounceTime;
	}
	public void setMultFuncInputPolarity(int multFuncInputPolarity) {
		this.multFuncInputPolarity = multFuncInputPolarity;
	}
	public void setMultFuncOutputPolarity(int multFuncOutputPolarity) {
		this.multFuncOutputPolarity = multFuncOutputPolarity;
	}
	/**
	 * The final and midpoint counter values are stored separately, and either may be set first.
	 */
	public void setFinalcounterValue(int finalcounterValue) {
		this.finalcounterValue = finalcounterValue;
	}
	public void setMidpointCounterValue(int midpointCounterValue) {
		this.midpointCounterValue = midpointCounterValue;
	}
	public void setBrakeDelayTime(float brakeDelayTime) {
		this.brakeDelayTime = brakeDelayTime;
	}
	public void setOutputCurIndThresh(int outputCurIndThresh) {
		this.outputCurIndThresh = outputCurIndThresh;
	}
	public void setFreqLimitForOutput(float freqLimitForOutput) {
		this.freqLimitForOutput = freqLimitForOutput;
	}
	/**
	 * These three setters accept any int; the literal defaults 0, 6 and 4 come back only by
	 * building a new instance.
	 */
	public void setEFStopAction(int eFStopAction) {
		this.eFStopAction = eFStopAction;
	}
	public void setHOASwitchAction(int hOASwitchAction) {
		this.hOASwitchAction = hOASwitchAction;
	}
	public void setLOCREMMode(int lOCREMMode) {
		this.lOCREMMode = lOCREMMode;
	}
	public void setCounterDebounce(float counterDebounce) {
		// The value is ignored; counterDebounce keeps its default.
	}
}
