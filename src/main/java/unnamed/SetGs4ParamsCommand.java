/*
 * Builds the complete parameter image for a GS4 drive as a flat run of integer slots on a
 * CommandInstruction, all inside the constructor. After a short header (node number, drive and
 * model type, a transfer flag, the drive-ready output and a scan length), it writes one block per
 * parameter group read from the drive module's data objects. Each block is a length word, an id
 * word and exactly that many values. Fractional settings pass through scaleToInt to become
 * fixed-point integers. Slot 1 is filled last, once the running index shows how many slots were
 * used; getCmdKey names the command by drive type part number and node.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4AnalogData;
import com.renlalio.common.model.plc.gs4.AdcGs4CommData;
import com.renlalio.common.model.plc.gs4.AdcGs4DigitalData;
import com.renlalio.common.model.plc.gs4.AdcGs4DisplayData;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4MotorData;
import com.renlalio.common.model.plc.gs4.AdcGs4PidData;
import com.renlalio.common.model.plc.gs4.AdcGs4PresetsData;
import com.renlalio.common.model.plc.gs4.AdcGs4ProtectionData;
import com.renlalio.common.model.plc.gs4.AdcGs4PumpData;
import com.renlalio.common.model.plc.gs4.AdcGs4RampsData;
import com.renlalio.common.model.plc.gs4.AdcGs4VoltHzData;

/**
 * Every slot is fixed during construction; afterwards the instance keeps only the drive module,
 * which getCmdKey reads.
 */
public class SetGs4ParamsCommand extends CommandInstruction {
	
    /**
     * Kept only so getCmdKey can read the part number and node number; the constructor reads the
     * GS4-specific data through its parameter instead.
     */
    private AdcGsDriveModule driveModule;
    
	/**
	 * drv and every data object it returns must be non-null, since each group is dereferenced
	 * without a check and a null would throw NullPointerException partway through building the
	 * slots.
	 */
	public SetGs4ParamsCommand(PlcProgramCompiler compiler, AdcGs4DriveModule drv) {
		super(compiler,"SETGS4", drv.getMallocInst());
		driveModule = drv;
		// Writing starts at slot 2 because slot 1 is reserved for the total size written at the
		// end. Every write below uses inx++, so the order of the calls is the slot layout itself.
		int inx = 2;
		putInt(inx++,driveModule.getNodeNumber());
		putInt(inx++,driveModule.getDriveType());
		putInt(inx++,driveModule.getModelType());
		// The application setting is read once, at construction, and stored as 1 or 0; an
		// instruction already built keeps the value it saw.
		putInt(inx++,AppSettings.isTransferGs() ? 1 : 0);
		// Slot 6 is connected to the drive-ready tag as a boolean output rather than holding a
		// literal value.
		connectOutputFlagged(inx++, driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT,false);
		// Slot 7 goes through addScanStrLength with 15000 instead of putInt, so the first
		// parameter block's length word lands in slot 8.
		addScanStrLength(inx++,15000);
		
		//Motor Data Begin
		AdcGs4MotorData motData = drv.getMotorData();
		// cnt must equal the number of values written before the next length word. If a value is
		// added or removed without changing it, the length no longer matches what follows, and
		// every later block sits off from where its length says.
		int cnt = 19;
		putInt(inx++,cnt); //motor block len
		putInt(inx++,1); //motor block id
		// Scale factors are chosen per field: M1MaxOutputVoltage uses 1 decimal, so 460.0 is sent
		// as 4600, while M1Resistance below uses 3, so 1.5 becomes 1500.
		putInt(inx++,scaleToInt(motData.getM1MaxOutputVoltage(),1));
		putInt(inx++,scaleToInt(motData.getM1RatedCurrent(),2));
		putInt(inx++,scaleToInt(motData.getM1BaseFrequency(),2));
		// Fields passed straight to putInt, like base speed and pole count, are written exactly as
		// the getter returns them, with no scaling.
		putInt(inx++,motData.getM1BaseSpeed());
		putInt(inx++,scaleToInt(motData.getM1MaxFrequency(),2));
		putInt(inx++,motData.getTuningSelection());
		putInt(inx++,scaleToInt(motData.getM1Resistance(),3));
		putInt(inx++,scaleToInt(motData.getM1NoLoadCurrent(),2));
		putInt(inx++,scaleToInt(motData.getM1RatedHP(),2));
		putInt(inx++,motData.getM1NumberOfPoles());
		putInt(inx++,motData.getMotorSelection());
		putInt(inx++,scaleToInt(motData.getM2MaxOutputVoltage(),1));
		putInt(inx++,scaleToInt(motData.getM2RatedCurrent(),2));
		putInt(inx++,scaleToInt(motData.getM2BaseFrequency(),2));
		putInt(inx++,motData.getM2BaseSpeed());
		putInt(inx++,scaleToInt(motData.getM2Resistance(),3));
		putInt(inx++,scaleToInt(motData.getM2NoLoadCurrent(),2));
		putInt(inx++,scaleToInt(motData.getM2RatedHP(),2));
		putInt(inx++,motData.getM2NumberOfPoles());
		//Motor Data End
		
		//Ramps Data Begin
		AdcGs4RampsData rampData = drv.getRampsData();
		// cnt is reused for every block and reassigned before each length word; here it covers the
		// 30 ramp values down to DCIDecelMethod.
		cnt = 30;
		putInt(inx++,cnt); //ramps block len
		putInt(inx++,257); //ramps block id
		putInt(inx++,rampData.getStopMethods());
		putInt(inx++,scaleToInt(rampData.getAccelTime1(),2));
		putInt(inx++,scaleToInt(rampData.getDecelTime1(),2));
		putInt(inx++,scaleToInt(rampData.getAccelTime2(),2));
		putInt(inx++,scaleToInt(rampData.getDecelTime2(),2));
		putInt(inx++,scaleToInt(rampData.getAccelTime3(),2));
		putInt(inx++,scaleToInt(rampData.getDecelTime3(),2));
		putInt(inx++,scaleToInt(rampData.getAccelTime4(),2));
		putInt(inx++,scaleToInt(rampData.getDecelTime4(),2));
		putInt(inx++,scaleToInt(rampData.getSCurveTime1(),2));
		putInt(inx++,scaleToInt(rampData.getSCurveTime2(),2));
		putInt(inx++,scaleToInt(rampData.getSCurveTime3(),2));
		putInt(inx++,scaleToInt(rampData.getSCurveTime4(),2));
		putInt(inx++,scaleToInt(rampData.getJogAccelTime(),2));
		putInt(inx++,scaleToInt(rampData.getJogDecelTime(),2));
		putInt(inx++,rampData.getRampTimeUnit());
		putInt(inx++,rampData.getRampTransitionOpt());
		putInt(inx++,scaleToInt(rampData.getRampTransitionAccel(),2));
		putInt(inx++,scaleToInt(rampData.getRampTransitionDecel(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqUpperLimit1(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqLowerLimit1(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqUpperLimit2(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqLowerLimit2(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqUpperLimit3(),2));
		putInt(inx++,scaleToInt(rampData.getSkipFreqLowerLimit3(),2));
		// DCICurrentLevel is written unscaled, while the neighbouring DCI times use 1 decimal and
		// the begin frequency uses 2.
		putInt(inx++,rampData.getDCICurrentLevel());
		putInt(inx++,scaleToInt(rampData.getDCIStartupTime(),1));
		putInt(inx++,scaleToInt(rampData.getDCIStoppingTime(),1));
		putInt(inx++,scaleToInt(rampData.getDCIBeginFrequency(),2));
		putInt(inx++,rampData.getDCIDecelMethod());
		//Ramps Data End
		
		//VoltHz Data Begin
		AdcGs4VoltHzData vhzData = drv.getVoltHzData();
		// Also 30 values: the scaled frequency and voltage points for both motors are interleaved
		// with plain selection codes such as control mode and carrier frequency.
		cnt = 30;
		putInt(inx++,cnt); //vhz block len
		putInt(inx++,513); //vhz block id
		putInt(inx++,vhzData.getVoltsHzSetting());
		putInt(inx++,scaleToInt(vhzData.getSlipCompGain(),2));
		putInt(inx++,vhzData.getTorqCompGain());
		putInt(inx++,scaleToInt(vhzData.getTorqCompFilter(),3));
		putInt(inx++,scaleToInt(vhzData.getM1MidOutFrequency1(),2));
		putInt(inx++,scaleToInt(vhzData.getM1MidOutVoltage1(),1));
		putInt(inx++,scaleToInt(vhzData.getM1MidOutFrequency2(),2));
		putInt(inx++,scaleToInt(vhzData.getM1MidOutVoltage2(),1));
		putInt(inx++,scaleToInt(vhzData.getM1MinOutFrequency(),2));
		putInt(inx++,scaleToInt(vhzData.getM1MinOutVoltage(),1));
		putInt(inx++,vhzData.getCarrierFrequency());
		putInt(inx++,vhzData.getControlMode());
		putInt(inx++,scaleToInt(vhzData.getM2MidOutFrequency1(),2));
		putInt(inx++,scaleToInt(vhzData.getM2MidOutVoltage1(),1));
		putInt(inx++,scaleToInt(vhzData.getM2MidOutFrequency2(),2));
		putInt(inx++,scaleToInt(vhzData.getM2MidOutVoltage2(),1));
		putInt(inx++,scaleToInt(vhzData.getM2MinOutFrequency(),2));
		putInt(inx++,scaleToInt(vhzData.getM2MinOutVoltage(),1));
		putInt(inx++,vhzData.getZeroSpeedSelect());
		putInt(inx++,scaleToInt(vhzData.getStartFrequency(),2));
		putInt(inx++,scaleToInt(vhzData.getYDSwitchingFrequency(),2));
		putInt(inx++,vhzData.getYDSwitchingEnable());
		putInt(inx++,scaleToInt(vhzData.getYDSwitchingDelay(),3));
		putInt(inx++,vhzData.getPowerSaveEnable());
		putInt(inx++,vhzData.getPowerSaveGain());
		putInt(inx++,scaleToInt(vhzData.getSlipCompFilter(),3));
		putInt(inx++,scaleToInt(vhzData.getSlipDevLevel(),1));
		putInt(inx++,scaleToInt(vhzData.getSlipDevDectTime(),1));
		putInt(inx++,vhzData.getSlipDeviationAction());
		putInt(inx++,vhzData.getHuntingGain());
		//VoltHz Data End
		
		//Digital Data Begin
		AdcGs4DigitalData diiData = drv.getDigitalData();
		// This first digital block holds fourteen constant zeros and reads nothing from diiData.
		// It still carries its length and id, so the blocks after it stay aligned.
		cnt = 14;
		putInt(inx++,cnt); //digital input block (dii) len
		putInt(inx++,772); //304h dii block id
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		putInt(inx++,0);
		
		// The 23 values of this block run from the command sources through the input terminals to
		// the first output terminals; the remaining output terminals continue in the next block.
		cnt = 23;
		putInt(inx++,cnt); //digital input block (dii) len
		putInt(inx++,769); //301h dii block id
		putInt(inx++,diiData.getSrcOfOpCmd());
		putInt(inx++,diiData.getSrcOfOpCmd2());
		putInt(inx++,diiData.getInputTerm());
		putInt(inx++,diiData.getInputTermDI1());
		putInt(inx++,diiData.getInputTermDI2());
		putInt(inx++,diiData.getInputTermDI3());
		putInt(inx++,diiData.getInputTermDI4());
		putInt(inx++,diiData.getInputTermDI5());
		putInt(inx++,diiData.getInputTermDI6());
		putInt(inx++,diiData.getInputTermDI7());
		putInt(inx++,diiData.getInputTermDI8());
		putInt(inx++,diiData.getInputTermDI10());
		putInt(inx++,diiData.getInputTermDI11());
		putInt(inx++,diiData.getInputTermDI12());
		putInt(inx++,diiData.getInputTermDI13());
		putInt(inx++,diiData.getInputTermDI14());
		putInt(inx++,diiData.getInputTermDI15());
		putInt(inx++,diiData.getOutputTermR1());
		putInt(inx++,diiData.getOutputTermR2());
		putInt(inx++,diiData.getOutputTermDO1());
		putInt(inx++,diiData.getOutputTermDO2());
		putInt(inx++,diiData.getOutputTermD10());
		putInt(inx++,diiData.getOutputTermD11());
		
		// This block mixes the last output terminals with scaled frequency, PID deviation and
		// debounce values; its count of 23 covers them all.
		cnt = 23;
		putInt(inx++,cnt); //digital output (dii) block len
		putInt(inx++,792); //318h dii block id
		putInt(inx++,diiData.getOutputTermD12());
		putInt(inx++,diiData.getOutputTermD13());
		putInt(inx++,diiData.getOutputTermD14());
		putInt(inx++,diiData.getOutputTermD15());
		putInt(inx++,diiData.getOutputTermD16());
		putInt(inx++,diiData.getOutputTermD17());
		putInt(inx++,diiData.getOutputTermD18());
		putInt(inx++,diiData.getOutputTermD19());
		putInt(inx++,diiData.getOutputTermD20());
		putInt(inx++,scaleToInt(diiData.getDesiredFreq1(),2));
		putInt(inx++,scaleToInt(diiData.getDesiredFreqWidth1(),2));
		putInt(inx++,scaleToInt(diiData.getDesiredFreq2(),2));
		putInt(inx++,scaleToInt(diiData.getDesiredFreqWidth2(),2));
		putInt(inx++,scaleToInt(diiData.getPidDevLevel(),1));
		putInt(inx++,scaleToInt(diiData.getPidDevTime(),1));
		putInt(inx++,diiData.getFOScalingFactor());
		// SpeedSelect is written as a float constant instead of a scaled int. It still takes a
		// single slot, since inx advances once.
		putFloat(inx++,diiData.getSpeedSelect());
		putInt(inx++,scaleToInt(diiData.getCounterDebounceFilter(),2));
		putInt(inx++,scaleToInt(diiData.getInputDebounceTime(),3));
		putInt(inx++,diiData.getMultFuncInputPolarity());
		putInt(inx++,diiData.getMultFuncOutputPolarity());
		putInt(inx++,diiData.getFinalcounterValue());
		putInt(inx++,diiData.getMidpointCounterValue());
		
		// Even a three-value block needs its own length and id pair, so it costs five slots in
		// all.
		cnt = 3;
		putInt(inx++,cnt); //334h dii block len
		putInt(inx++,820); //334h dii block id
		putInt(inx++,scaleToInt(diiData.getBrakeDelayTime(),1));
		putInt(inx++,diiData.getOutputCurIndThresh());
		putInt(inx++,scaleToInt(diiData.getFreqLimitForOutput(),2));
		
		cnt = 3;
		putInt(inx++,cnt); //339h dii block len
		putInt(inx++,825); //339h dii block id
		putInt(inx++,diiData.getEFStopAction());
		putInt(inx++,diiData.getHOASwitchAction());
		putInt(inx++,diiData.getLOCREMMode());
		//Digital Data End
		
		//Analog Data Begin
		AdcGs4AnalogData anaData = drv.getAnalogData();
		// Analog settings span four blocks. Input 1's bias, gain and filter sit at the end of this
		// block, while those of inputs 2 and 3 open the next one.
		cnt = 14;
		putInt(inx++,cnt); //analog block len
		putInt(inx++,1025); //401h analog block id
		
		putInt(inx++,anaData.getSrcOfFreqCmd());
		putInt(inx++,anaData.getSrcOfFreqCmd2());
		putInt(inx++,anaData.getAnalogInput1Cmd());
		putInt(inx++,anaData.getAnalogInput2Cmd());
		putInt(inx++,anaData.getAnalogInput3Cmd());
		putInt(inx++,anaData.getAnalogInput1Mode());
		putInt(inx++,anaData.getAnalogInput2Mode());
		putInt(inx++,scaleToInt(anaData.getTrimReference(),2));
		putInt(inx++,anaData.getTrimSelection());
		putInt(inx++,anaData.getAIReverseBiasMode());
		putInt(inx++,scaleToInt(anaData.getAnalogInput1BiasPercent(),1));
		putInt(inx++,anaData.getAnalogInput1BiasMode());
		putInt(inx++,scaleToInt(anaData.getAnalogInput1Gain(),1));
		putInt(inx++,scaleToInt(anaData.getAnalogInput1LPF(),2));
		
		// The 34 values are the input 2 and 3 settings, then low, mid and high value/frequency
		// pairs for each input, with AI3's minus side listed from high to low.
		cnt = 34;
		putInt(inx++,cnt); //analog block len
		putInt(inx++,1040); //410h analog block id
		
		putInt(inx++,scaleToInt(anaData.getAnalogInput2BiasPercent(),1));
		putInt(inx++,anaData.getAnalogInput2BiasMode());
		putInt(inx++,scaleToInt(anaData.getAnalogInput2Gain(),1));
		putInt(inx++,scaleToInt(anaData.getAnalogInput2LPF(),2));
		putInt(inx++,scaleToInt(anaData.getAnalogInput3BiasPercent(),1));
		putInt(inx++,anaData.getAnalogInput3BiasMode());
		putInt(inx++,scaleToInt(anaData.getAnalogInput3PlusGain(),1));
		putInt(inx++,scaleToInt(anaData.getAnalogInput3MinusGain(),1));
		putInt(inx++,scaleToInt(anaData.getAnalogInput3LPF(),2));
		putInt(inx++,anaData.getCalculationMethod());
		putInt(inx++,scaleToInt(anaData.getAI1LowValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI1LowFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI1MidValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI1MidFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI1HighValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI1HighFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI2LowValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI2LowFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI2MidValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI2MidFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI2HighValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI2HighFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3LowValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3LowFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MidValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MidFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3HighValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3HighFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusHighValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusHighFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusMidValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusMidFreq(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusLowValue(),2));
		putInt(inx++,scaleToInt(anaData.getAI3MinusLowFreq(),2));
		
		// Each analog output takes four slots in the same order (signal, gain at 1 decimal, mode,
		// type), output 1 first.
		cnt = 8;
		putInt(inx++,cnt); //analog block len
		putInt(inx++,1075); //433h analog block id
		
		putInt(inx++,anaData.getAnalogOutput1Signal());
		putInt(inx++,scaleToInt(anaData.getAnalogOutput1Gain(),1));
		putInt(inx++,anaData.getAnalogOutput1Mode());
		putInt(inx++,anaData.getAnalogOutput1Type());
		putInt(inx++,anaData.getAnalogOutput2Signal());
		putInt(inx++,scaleToInt(anaData.getAnalogOutput2Gain(),1));
		putInt(inx++,anaData.getAnalogOutput2Mode());
		putInt(inx++,anaData.getAnalogOutput2Type());
		
		// Output 2's offset and both output levels use 2 decimals; the monitor mask and the
		// loss-of-signal actions are sent as returned.
		cnt = 6;
		putInt(inx++,cnt); //analog block len
		putInt(inx++,1084); //43Ch analog block id
		putInt(inx++,scaleToInt(anaData.getAnalogOutput2Offset(),2));
		putInt(inx++,scaleToInt(anaData.getAnalogOutput1Level(),2));
		putInt(inx++,scaleToInt(anaData.getAnalogOutput2Level(),2));
		putInt(inx++,anaData.getPLCMonitorMask());
		putInt(inx++,anaData.getLossOfACI1SignalAction());
		putInt(inx++,anaData.getLossOfACI2SignalAction());
		//Analog Data End
	
		//Presets Data Begin
		AdcGs4PresetsData pstsData = drv.getPresetsData();
		// Jog frequency plus fifteen multi-speed values, all at 2 decimals, so 45.5 is sent as
		// 4550.
		cnt = 16;
		putInt(inx++,cnt); //presets block len
		putInt(inx++,1281); //501h presets block id
		putInt(inx++,scaleToInt(pstsData.getJogFreq(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed1(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed2(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed3(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed4(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed5(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed6(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed7(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed8(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed9(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed10(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed11(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed12(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed13(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed14(),2));
		putInt(inx++,scaleToInt(pstsData.getMultiSpeed15(),2));
		//Presets Data End
		
		//Protection Data Start
		AdcGs4ProtectionData ptcData = drv.getProtectionData();
		// Protection data fills two 36-value blocks. Values not wrapped in scaleToInt, such as the
		// overtorque levels, go out exactly as the getters return them.
		cnt = 36;
		putInt(inx++,cnt); //protection block len
		putInt(inx++,1537); //601h protection block id
		
		putInt(inx++,ptcData.getM1ThermalOvrload());
		putInt(inx++,scaleToInt(ptcData.getM1ThermalCharacteristic(),1));
		putInt(inx++,ptcData.getM2ThermalOvrload());
		putInt(inx++,scaleToInt(ptcData.getM2ThermalCharacteristic(),1));
		putInt(inx++,ptcData.getAutoRestartFlt());
		putInt(inx++,scaleToInt(ptcData.getAutoRestartResetTime(),1));
		putInt(inx++,ptcData.getBBlockFaultSpd());
		putInt(inx++,ptcData.getSpeedSrchAtStart());
		putInt(inx++,ptcData.getMomPowerLoss());
		putInt(inx++,ptcData.getReverseInhibit());
		putInt(inx++,ptcData.getAutoVoltageReg());
		putInt(inx++,ptcData.getOvrVoltStallProtect());
		putInt(inx++,ptcData.getOvrVoltStallProtectSel());
		putInt(inx++,ptcData.getAutoAccelDecel());
		putInt(inx++,ptcData.getOvTorqDetMode1());
		putInt(inx++,ptcData.getOvTorqDetLevel1());
		putInt(inx++,scaleToInt(ptcData.getOvTorqDetTime1(),1));
		putInt(inx++,ptcData.getOvTorqDetMode2());
		putInt(inx++,ptcData.getOvTorqDetLevel2());
		putInt(inx++,scaleToInt(ptcData.getOvTorqDetTime2(),1));
		putInt(inx++,ptcData.getOvrCurrentPrevAcc());
		putInt(inx++,ptcData.getOvrCurrentPrevOper());
		putInt(inx++,scaleToInt(ptcData.getMaxPwrLossTime(),1));
		putInt(inx++,scaleToInt(ptcData.getBaseBlockTime(),1));
		putInt(inx++,ptcData.getSpdSearchCurrentPct());
		putInt(inx++,scaleToInt(ptcData.getUpperBoundOutFreq(),2));
		putInt(inx++,scaleToInt(ptcData.getLowerBoundOutFreq(),2));
		putInt(inx++,scaleToInt(ptcData.getOvVoltProtectLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getDynBrakingLevel(),1));
		putInt(inx++,ptcData.getLineStartLockout());
		putInt(inx++,scaleToInt(ptcData.getHeatSinkOvrHeatLevel(),1));
		putInt(inx++,ptcData.getCoolingFanControl());
		putInt(inx++,ptcData.getFanSpeed());
		putInt(inx++,ptcData.getDeratingMethod());
		putInt(inx++,ptcData.getVCTDutySelection());
		putInt(inx++,scaleToInt(ptcData.getLowVoltageLevel(),1));
		
		// The second protection block uses 3 decimals for the RTD detect levels and phase-loss
		// times, so 1.25 becomes 1250.
		cnt = 36;
		putInt(inx++,cnt); //protection block len
		putInt(inx++,1573); //625h protection block id
		
		putInt(inx++,ptcData.getOCSPRampTimeNormal());
		putInt(inx++,ptcData.getOCSPRampTimeOverRated());
		putInt(inx++,ptcData.getTorqueLimit());
		putInt(inx++,ptcData.getSensorDetectSel());
		putInt(inx++,scaleToInt(ptcData.getPTCLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getRTDDetectLevel1(),3));
		putInt(inx++,scaleToInt(ptcData.getRTDDetectLevel2(),3));
		putInt(inx++,scaleToInt(ptcData.getRTDDropFreqLevel(),2));
		putInt(inx++,ptcData.getRTDActionDelayTime());
		putInt(inx++,ptcData.getPhaseLossDetectSel());
		putInt(inx++,scaleToInt(ptcData.getPhaseLossDetectTime(),3));
		putInt(inx++,scaleToInt(ptcData.getPhaseLossDetectLevel(),2));
		putInt(inx++,scaleToInt(ptcData.getPhaseLossDetectDCITime(),3));
		putInt(inx++,ptcData.getPhaseLossAction());
		putInt(inx++,scaleToInt(ptcData.getGFFDetectCurrentLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getGFFLowPassFilterGain(),2));
		putInt(inx++,scaleToInt(ptcData.getLowCurrentLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getLowCurrentDetectTime(),2));
		putInt(inx++,ptcData.getLowCurrentAction());
		putInt(inx++,ptcData.getFireMode());
		putInt(inx++,scaleToInt(ptcData.getFireModeCmdFreq(),2));
		putInt(inx++,ptcData.getFireModeEnableBypass());
		putInt(inx++,scaleToInt(ptcData.getFireModeBypassDelay(),1));
		putInt(inx++,ptcData.getFireModeRestartCounter());
		putInt(inx++,scaleToInt(ptcData.getFireModeResetCounterTime(),1));
		putInt(inx++,ptcData.getDEBDecelSel());
		putInt(inx++,scaleToInt(ptcData.getDEBOffsetLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getDEBDisableVoltLevel(),1));
		putInt(inx++,scaleToInt(ptcData.getDEBDelayTime(),1));
		putInt(inx++,scaleToInt(ptcData.getDwellTimeAtAccel(),2));
		putInt(inx++,scaleToInt(ptcData.getDwellFreqAtAccel(),2));
		putInt(inx++,scaleToInt(ptcData.getDwellTimeAtDecel(),2));
		putInt(inx++,scaleToInt(ptcData.getDwellFreqAtDecel(),2));
		putInt(inx++,scaleToInt(ptcData.getInputPhaseLossDetectTime(),2));
		putInt(inx++,scaleToInt(ptcData.getInputPhaseLossRippleDetect(),1));
		putInt(inx++,ptcData.getSTOAlarmLatch());
		//Protection Data End
		
		//Pid Data Start
		AdcGs4PidData pidData = drv.getPidData();
		// PID settings are split over five blocks of 1, 2, 13, 3 and 9 values, each with its own
		// header.
		cnt = 1;
		putInt(inx++,cnt); //pid block len
		putInt(inx++,1793); //701h pid block id
		
		putInt(inx++,pidData.getPidInputTerm());
		
		cnt = 2;
		putInt(inx++,cnt); //pid block len
		putInt(inx++,1796); //704h pid block id
		
		putInt(inx++,scaleToInt(pidData.getPidFeedbackGain(),2));
		putInt(inx++,scaleToInt(pidData.getPidSetpointOffset(),1));
		
		cnt = 13;
		putInt(inx++,cnt); //pid block len
		putInt(inx++,1799); //707h pid block id
		
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt1(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt2(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt3(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt4(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt5(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt6(),2));
		putInt(inx++,scaleToInt(pidData.getPidMultipleSetpt7(),2));
		putInt(inx++,scaleToInt(pidData.getPidProportional(),1));
		putInt(inx++,scaleToInt(pidData.getPidIntegral(),2));
		putInt(inx++,scaleToInt(pidData.getPidDerivative(),2));
		putInt(inx++,scaleToInt(pidData.getIntUpperLimit(),1));
		putInt(inx++,scaleToInt(pidData.getDervFilterSec(),1));
		putInt(inx++,scaleToInt(pidData.getPidFreqLimit(),1));
		
		cnt = 3;
		putInt(inx++,cnt); //pid block len
		putInt(inx++,1813); //715h pid block id
		
		putInt(inx++,scaleToInt(pidData.getFeedbacksigDetectTime(),2));
		putInt(inx++,pidData.getFeedbackLossAction());
		putInt(inx++,scaleToInt(pidData.getFeedbackLossSpeedDflt(),1));
		
		cnt = 9;
		putInt(inx++,cnt); //pid block len
		putInt(inx++,1817); //719h pid block id
		
		putInt(inx++,pidData.getPidOffsetSelection());
		putInt(inx++,pidData.getPidModeSelection());
		putInt(inx++,pidData.getPidReverseEnable());
		putInt(inx++,pidData.getSourceofSleep());
		putInt(inx++,scaleToInt(pidData.getCurrentLimitDuringSleep(),1));
		putInt(inx++,scaleToInt(pidData.getSleepReference(),2));
		putInt(inx++,scaleToInt(pidData.getWakeupReference(),2));
		putInt(inx++,scaleToInt(pidData.getSleepTime(),1));
		putInt(inx++,scaleToInt(pidData.getWakeupDelayTime(),2));
		//Pid Data End
		
		//Display Data Start
		AdcGs4DisplayData dspyData = drv.getDisplayData();
		// Display settings take three small blocks; only the output frequency gain and keypad
		// timeout are scaled.
		cnt = 4;
		putInt(inx++,cnt); //display block len
		putInt(inx++,2049); //801h display block id
		
		putInt(inx++,dspyData.getUserDefinedDisplayFunction());
		putInt(inx++,dspyData.getStartupDisplaySel());
		putInt(inx++,dspyData.getUserDefinedFormat());
		putInt(inx++,dspyData.getUserDefinedMax());
		
		cnt = 1;
		putInt(inx++,cnt); //display block len
		putInt(inx++,2054); //806h display block id
		
		putInt(inx++,scaleToInt(dspyData.getOutputFreqGain(),2));
		
		cnt = 2;
		putInt(inx++,cnt); //display block len
		putInt(inx++,2062); //80Eh display block id
		putInt(inx++,dspyData.getKeypadFaultAction());
		putInt(inx++,scaleToInt(dspyData.getKeypadTimeout(),1));
		//Display Data End
		
		//Comm Data Start
		AdcGs4CommData cmData = drv.getCommData();
		// Seven serial settings; only the timeout duration is scaled, at 1 decimal.
		cnt = 7;
		putInt(inx++,cnt); //communication block len
		putInt(inx++,2305); //901h communication block id
		
		putInt(inx++,cmData.getCommAddress());
		putInt(inx++,cmData.getModbusBaud());
		putInt(inx++,cmData.getModbusProtocol());
		putInt(inx++,cmData.getModbusFault());
		putInt(inx++,cmData.getModbusTimeout());
		putInt(inx++,scaleToInt(cmData.getModbusTimeoutDuration(),1));
		putInt(inx++,cmData.getParamCopy());
		
		cnt = 1;
		putInt(inx++,cnt); //communication block len
		putInt(inx++,2340); //924h communication block id
		putInt(inx++,scaleToInt(cmData.getResponseDelay(),1));
		
		cnt = 1;
		putInt(inx++,cnt); //communication block len
		putInt(inx++,2342); //926h communication block id
		putInt(inx++,cmData.getPlcAddress());
		
		// Sixteen block-transfer values followed by PlcForceZero make up the 17 counted here.
		cnt = 17;
		putInt(inx++,cnt); //communication block len
		putInt(inx++,2374); //946h communication block id
		
		putInt(inx++,cmData.getBlockTransfer1());
		putInt(inx++,cmData.getBlockTransfer2());
		putInt(inx++,cmData.getBlockTransfer3());
		putInt(inx++,cmData.getBlockTransfer4());
		putInt(inx++,cmData.getBlockTransfer5());
		putInt(inx++,cmData.getBlockTransfer6());
		putInt(inx++,cmData.getBlockTransfer7());
		putInt(inx++,cmData.getBlockTransfer8());
		putInt(inx++,cmData.getBlockTransfer9());
		putInt(inx++,cmData.getBlockTransfer10());
		putInt(inx++,cmData.getBlockTransfer11());
		putInt(inx++,cmData.getBlockTransfer12());
		putInt(inx++,cmData.getBlockTransfer13());
		putInt(inx++,cmData.getBlockTransfer14());
		putInt(inx++,cmData.getBlockTransfer15());
		putInt(inx++,cmData.getBlockTransfer16());
		putInt(inx++,cmData.getPlcForceZero());
		
		// The count of 9 covers the six BACnet values and the three Ethernet values after the
		// blank line; those Ethernet values have no header of their own.
		cnt = 9;
		putInt(inx++,cnt); //communication block len
		putInt(inx++,2392); //958h communication block id
		putInt(inx++,cmData.getBacnetAddress());
		putInt(inx++,scaleToInt(cmData.getBacnetBaudRate(),1));
		putInt(inx++,cmData.getBacnetLowWord());
		putInt(inx++,cmData.getBacnetHighByte());
		putInt(inx++,cmData.getBacnetMaxPolling());
		putInt(inx++,cmData.getBacnetPassword());
		
		putInt(inx++,cmData.getEnetFaultSelect());
		putInt(inx++,cmData.getEnetCommTimeout());
		putInt(inx++,scaleToInt(cmData.getEnetCommTimeoutDur(),1));
		//Comm Data End
		
		//Pump Data Start
		AdcGs4PumpData pData = drv.getPumpData();
		// Nine pump values; the switching delay times use 1 decimal and the frequencies use 2.
		cnt = 9;
		putInt(inx++,cnt); //pump block len
		putInt(inx++,2561); //A01h pump block id
		
		putInt(inx++,pData.getCirculationControl());
		putInt(inx++,pData.getNumberConnMotors());
		putInt(inx++,pData.getRunTimeEachMotor());
		putInt(inx++,scaleToInt(pData.getSwDelayTimeIncr(),1));
		putInt(inx++,scaleToInt(pData.getSwDelayTimeDecr(),1));
		putInt(inx++,scaleToInt(pData.getSwDelayTimeFixed(),1));
		putInt(inx++,scaleToInt(pData.getSwFreqDuringFixed(),2));
		putInt(inx++,pData.getCircFaultAction());
		// This is the last slot written. Starting from slot 2, there are 6 header slots, then 29
		// blocks holding 374 values plus 58 length and id words, so inx ends at 440 and slot 1
		// receives (440 - 1) * 4 = 1756.
		putInt(inx++,scaleToInt(pData.getAuxMotorStropFreq(),2));
		//Pump Data End

		//slot 1 holds the size of everything written from slot 2 on, four bytes per slot
		putInt(1,(inx-1)*4);

	} 
	
	/**
	 * Turns a float into a fixed-point integer with the given number of implied decimals, by
	 * multiplying by 10, 100, 1000 or 10000 and then rounding to the nearest integer, so 1.239
	 * at 2 decimals gives 124 and -2.57 at 1 gives -26. Results too
	 * large for an int saturate at Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0, by Java's
	 * float-to-int conversion.
	 */
	private int scaleToInt(float value, int decimals) {
		// This plain truncation is the result when decimals is 0, negative or above 4, all of
		// which reach the default branch; 7.9 gives 7.
		int val = (int)value;
		switch(decimals) {
			case 1: {
				val = Math.round(value * 10);
				break;
			}
			case 2: {
				val = Math.round(value * 100);
				break;
			}
			case 3: {
				val = Math.round(value * 1000);
				break;
			}			
			case 4: {
				val = Math.round(value * 10000);
				break;
			}
			default:break;
		}
		return(val);
	} //end scaleToInt
	
	/**
	 * Concatenates the fixed prefix, the drive type part number and the node number with no
	 * separator. For node 3 the key is the prefix, the part number and then "3", so two modules
	 * with the same part number and node yield the same key.
	 */
	@Override
	public String getCmdKey() {
		return "SETGS4" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
	}

	/**
	 * This command has no counter instruction, so callers always receive null.
	 */
	@Override
	public CounterInstruction getCounter() {
		return null;
	}

}
