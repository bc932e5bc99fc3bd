/*
 * Builds the SETGS20 command instruction, which carries a drive module's whole GS20 parameter set
 * as one flat list of integer slots. The constructor does all the work. It fills slots from 2
 * upward: first a fixed header, then one block per parameter group, each holding a value count, a
 * starting address and the values. Many values become fixed-point integers through scaleToInt. The
 * running index i is the only state the steps share, so call order alone fixes each slot's
 * position. Once the last block is written, slot 1 receives the byte length. getCmdKey then names
 * the command by the drive's part number and node number. The layout is that of the GS30 statement
 * (Gs30ParamMessage) without the tension group; the second protection group holds motors 3 and 4.
 */
package unnamed;

import com.renlalio.apps.util.AppUtil;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;

/**
 * All slot writing happens in the constructor, so an instance's payload is fixed once it is built;
 * the two overridden methods only read two module properties or return a constant.
 */
public class Gs20DriveSettings extends CommandInstruction {

  /**
   * Holds the module given to the constructor, typed as the general AdcGsDriveModule. getCmdKey
   * reads the part number and node number through this field. The parameter groups are read from
   * the constructor's AdcGs20DriveModule parameter, which shadows this field by name.
   */
  private AdcGsDriveModule driveModule;

  /**
   * The module and every group object its getters return are dereferenced without checks. A null
   * module or a null group therefore throws a NullPointerException partway through filling the
   * slots. Each putInt takes the current i and then advances it, so inserting, removing or
   * reordering a call shifts every later slot.
   */
  public Gs20DriveSettings(PlcProgramCompiler compiler, AdcGs20DriveModule driveModule) {
    // Passes the command name and the module's malloc instruction to CommandInstruction before any
    // slot is written; the same name is the prefix that getCmdKey returns.
    super(compiler, "SETGS20", driveModule.getMallocInst());
    this.driveModule = driveModule;

    // Slots 0 and 1 are skipped here. Slot 1 is written last, once the total size is known, and
    // this class never writes slot 0.
    int i = 2;
    // The header slots sit at fixed positions: node number in slot 2, drive type in slot 3 and
    // model type in slot 4.
    putInt(i++, this.driveModule.getNodeNumber());
    putInt(i++, this.driveModule.getDriveType());
    putInt(i++, this.driveModule.getModelType());
    // Slot 5 carries 1 when AppUtil.isTransferGs() returns true and 0 otherwise.
    putInt(i++, (AppUtil.isTransferGs()) ? 1 : 0);
    // Slot 6 links the module's drive-ready tag as a boolean output through connectOutputFlagged,
    // instead of holding a plain integer.
    connectOutputFlagged(i++, this.driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);
    // Slot 7 is set through addScanStrLength with the constant shown, so the first parameter
    // block's count lands in slot 8.
    this.addScanStrLength(i++, 15000);

    // Each block: value count, first parameter address, then the values
    AdcGs20DriveData driveData = driveModule.getDriveData();
    // Worked example of the block shape: count 3 and address 4 are followed by three values, which
    // cover addresses 4, 5 and 6. Every block below follows the rule that its count equals the
    // number of values written after its address. When adding or removing a parameter, change the
    // count with it; the block's first address stays the same.
    putInt(i++, 3);
    putInt(i++, 4);
    putInt(i++, driveData.getStartupDisplay());
    putInt(i++, driveData.getUserDisplay());
    // Fixed point with two decimals: a display frequency of 60.0 is sent as 6000.
    putInt(i++, scaleToInt(driveData.getFreqDisplay(), 2));
    putInt(i++, 2);
    putInt(i++, 11);
    putInt(i++, driveData.getCtrlMethod());
    putInt(i++, driveData.getSpeedCtrl());
    // A single value goes to address 14. The two-value block at 11 covers 11 and 12, so address 13
    // is not written. Blocks name their own start address, so gaps need no filler values.
    putInt(i++, 1);
    putInt(i++, 14);
    putInt(i++, driveData.getTorqueDuty());
    putInt(i++, 2);
    putInt(i++, 17);
    putInt(i++, driveData.getTorqueDuty());
    putInt(i++, driveData.getCarrierFreq());
    // Four values from address 21 cover 21 to 24, and the next block starts at 26.
    putInt(i++, 4);
    putInt(i++, 21);
    putInt(i++, driveData.getFreqAutoRemote());
    putInt(i++, driveData.getOperCommand());
    putInt(i++, driveData.getStopMethod());
    putInt(i++, driveData.getMotorDirControl());
    putInt(i++, 2);
    putInt(i++, 26);
    putInt(i++, driveData.getUserCharacteristics());
    putInt(i++, driveData.getUserMaxValue());
    // Eight values from address 30 cover 30 to 37. The slot for getRpwmRange is filled with
    // putElement instead of putInt, so that value goes in as an element rather than an int.
    putInt(i++, 8);
    putInt(i++, 30);
    putInt(i++, driveData.getLocalRemote());
    putInt(i++, driveData.getFreqHandLocal());
    putInt(i++, driveData.getOperHandLocal());
    putInt(i++, driveData.getKeypadStop());
    putInt(i++, driveData.getRpwmSel());
    putElement(i++, driveData.getRpwmRange());
    putInt(i++, driveData.getAuxiliaryFreq());
    putInt(i++, driveData.getMasterAuxiliaryFreq());
    // Two values at 49 and 50, both scaled to three decimals: a filter time of 0.005 becomes 5.
    putInt(i++, 2);
    putInt(i++, 49);
    putInt(i++, scaleToInt(driveData.getFilterTimeCurrent(), 3));
    putInt(i++, scaleToInt(driveData.getFilterTimeKeypad(), 3));

    AdcGs20BasicData basicData = driveModule.getBasicData();
    // secTime is the decimal count for every acceleration, deceleration and S-curve time in this
    // group. It is 2 when getAccelDecelTime() is 0 and 1 otherwise. For example, an acceleration
    // time of 10.5 is sent as 1050 when the setting is 0 and as 105 for any other value.
    int secTime = (basicData.getAccelDecelTime() == 0) ? 2 : 1;
    // The 46-value block starting at 257 covers addresses 257 to 302. The order of the calls below
    // fixes which address each value reaches. It runs: maximum frequency, the motor 1 V/f points,
    // the limits, four accel/decel pairs, jog, S-curve, skip bands, zero-speed mode, the motor 2
    // V/f points, curve select, auto accel/decel, and finally the accel/decel time setting.
    putInt(i++, 46);
    putInt(i++, 257);
    // Frequencies use two decimals and voltages one throughout the V/f points: 50.0 becomes 5000
    // as a frequency and 400.0 becomes 4000 as a voltage.
    putInt(i++, scaleToInt(basicData.getMaxOperFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM1Fbase(), 2));
    putInt(i++, scaleToInt(basicData.getM1NameplateVoltage(), 1));
    putInt(i++, scaleToInt(basicData.getM1MidFreq1(), 2));
    putInt(i++, scaleToInt(basicData.getM1MidVolt1(), 1));
    putInt(i++, scaleToInt(basicData.getM1MidFreq2(), 2));
    putInt(i++, scaleToInt(basicData.getM1MidVolt2(), 1));
    putInt(i++, scaleToInt(basicData.getM1MinFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM1MinVolt(), 1));
    putInt(i++, scaleToInt(basicData.getStartupFreq(), 2));
    putInt(i++, scaleToInt(basicData.getFreqUpperLimit(), 2));
    putInt(i++, scaleToInt(basicData.getFreqLowerLimit(), 2));
    // Each of these eight times uses secTime rather than a fixed decimal count. The same stored
    // time can therefore give two different sent values, depending on getAccelDecelTime().
    putInt(i++, scaleToInt(basicData.getAccelTime1(), secTime));
    putInt(i++, scaleToInt(basicData.getDecelTime1(), secTime));
    putInt(i++, scaleToInt(basicData.getAccelTime2(), secTime));
    putInt(i++, scaleToInt(basicData.getDecelTime2(), secTime));
    putInt(i++, scaleToInt(basicData.getAccelTime3(), secTime));
    putInt(i++, scaleToInt(basicData.getDecelTime3(), secTime));
    putInt(i++, scaleToInt(basicData.getAccelTime4(), secTime));
    putInt(i++, scaleToInt(basicData.getDecelTime4(), secTime));
    putInt(i++, scaleToInt(basicData.getJogAccelTime(), secTime));
    putInt(i++, scaleToInt(basicData.getJogDecelTime(), secTime));
    putInt(i++, scaleToInt(basicData.getJogFreq(), 2));
    putInt(i++, scaleToInt(basicData.getTranAccDec(), 2));
    putInt(i++, scaleToInt(basicData.getScurveAccelBegin1(), secTime));
    putInt(i++, scaleToInt(basicData.getScurveAccelArrive2(), secTime));
    putInt(i++, scaleToInt(basicData.getScurveDecelBegin1(), secTime));
    putInt(i++, scaleToInt(basicData.getScurveDecelArrive2(), secTime));
    putInt(i++, scaleToInt(basicData.getSkipFreqUpper1(), 2));
    putInt(i++, scaleToInt(basicData.getSkipFreqLower1(), 2));
    putInt(i++, scaleToInt(basicData.getSkipFreqUpper2(), 2));
    putInt(i++, scaleToInt(basicData.getSkipFreqLower2(), 2));
    putInt(i++, scaleToInt(basicData.getSkipFreqUpper3(), 2));
    putInt(i++, scaleToInt(basicData.getSkipFreqLower3(), 2));
    // Selector and mode values such as this one are integers in the model and are sent without
    // scaling.
    putInt(i++, basicData.getZeroSpeedMode());
    putInt(i++, scaleToInt(basicData.getM2BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM2MaxVolt(), 1));
    putInt(i++, scaleToInt(basicData.getM2MidFreq1(), 2));
    putInt(i++, scaleToInt(basicData.getM2MidVolt1(), 1));
    putInt(i++, scaleToInt(basicData.getM2MidFreq2(), 2));
    putInt(i++, scaleToInt(basicData.getM2MidVolt2(), 1));
    putInt(i++, scaleToInt(basicData.getM2MinFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM2MinVolt(), 1));
    putInt(i++, basicData.getVfCurveSelect());
    putInt(i++, basicData.getAutoAccelDecel());
    // This is the raw setting that also chose secTime above, sent as the last value of the
    // 46-value block.
    putInt(i++, basicData.getAccelDecelTime());
    // A single value goes to 306, then a 19-value block at 309 covers 309 to 327.
    putInt(i++, 1);
    putInt(i++, 306);
    putInt(i++, basicData.getRegenEnergyRest());
    putInt(i++, 19);
    putInt(i++, 309);
    putInt(i++, scaleToInt(basicData.getM2BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM3BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM3BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM3MaxVolt(), 1));
    putInt(i++, scaleToInt(basicData.getM3MidFreq1(), 2));
    putInt(i++, scaleToInt(basicData.getM3MidVolt1(), 1));
    putInt(i++, scaleToInt(basicData.getM3MidFreq2(), 2));
    putInt(i++, scaleToInt(basicData.getM3MidVolt2(), 1));
    putInt(i++, scaleToInt(basicData.getM3MinFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM3MinVolt(), 1));
    putInt(i++, scaleToInt(basicData.getM4BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM4BaseFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM4MaxVolt(), 1));
    putInt(i++, scaleToInt(basicData.getM4MidFreq1(), 2));
    putInt(i++, scaleToInt(basicData.getM4MidVolt1(), 1));
    putInt(i++, scaleToInt(basicData.getM4MidFreq2(), 2));
    putInt(i++, scaleToInt(basicData.getM4MidVolt2(), 1));
    putInt(i++, scaleToInt(basicData.getM4MinFreq(), 2));
    putInt(i++, scaleToInt(basicData.getM4MinVolt(), 1));

    AdcGs20DigitalData digitalData = driveModule.getDigitalData();
    // Eight zeros are sent for the eight addresses starting at 513. The next block sends the
    // configured values for those same addresses, and the two blocks appear in this order.
    putInt(i++, 8);
    putInt(i++, 513);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    putInt(i++, 0);
    // This block repeats the zero block's count and address with the configured values, in the
    // order two/three-wire mode, then inputs 1 to 7.
    putInt(i++, 8);
    putInt(i++, 513);
    putInt(i++, digitalData.getTwoThreeOper());
    putInt(i++, digitalData.getFuncInput1());
    putInt(i++, digitalData.getFuncInput2());
    putInt(i++, digitalData.getFuncInput3());
    putInt(i++, digitalData.getFuncInput4());
    putInt(i++, digitalData.getFuncInput5());
    putInt(i++, digitalData.getFuncInput6());
    putInt(i++, digitalData.getFuncInput7());
    // Five values from 522 cover 522 to 526, and the next block resumes at 529.
    putInt(i++, 5);
    putInt(i++, 522);
    putInt(i++, digitalData.getUpDownKey());
    // Up/down speed and response time use three decimals: 0.005 becomes 5.
    putInt(i++, scaleToInt(digitalData.getUpDownSpeed(), 3));
    putInt(i++, scaleToInt(digitalData.getInputResponseTime(), 3));
    putInt(i++, digitalData.getInputModeSelect());
    putInt(i++, digitalData.getFunctionOutput1());
    // Thirteen values from 529 cover 529 to 541. The two desired frequencies and their bandwidths
    // use two decimals; everything else is sent as stored.
    putInt(i++, 13);
    putInt(i++, 529);
    putInt(i++, digitalData.getFunctionOutput2());
    putInt(i++, digitalData.getFunctionOutput3());
    putInt(i++, digitalData.getOutputDirectionAct());
    putInt(i++, digitalData.getTermCntZero());
    putInt(i++, digitalData.getTermCntNonZero());
    putInt(i++, digitalData.getOutputGain());
    putInt(i++, scaleToInt(digitalData.getDesiredFreq1(), 2));
    putInt(i++, scaleToInt(digitalData.getBandwidthDesiredFreq1(), 2));
    putInt(i++, scaleToInt(digitalData.getDesiredFreq2(), 2));
    putInt(i++, scaleToInt(digitalData.getBandwidthDesiredFreq2(), 2));
    putInt(i++, digitalData.getExtCardInput1());
    putInt(i++, digitalData.getExtCardInput2());
    putInt(i++, digitalData.getExtCardInput3());
    // The rest of the group is short runs at 547, 560, 571, 587 and 594, each count matching the
    // values listed after it.
    putInt(i++, 5);
    putInt(i++, 547);
    putInt(i++, scaleToInt(digitalData.getFreqDigitalOutput(), 2));
    putInt(i++, digitalData.getExternalReset());
    putInt(i++, digitalData.getExtCardOutput1());
    putInt(i++, digitalData.getExtCardOutput2());
    putInt(i++, digitalData.getExtCardOutput3());
    putInt(i++, 3);
    putInt(i++, 560);
    putInt(i++, digitalData.getRpmZeroSpeed());
    putInt(i++, scaleToInt(digitalData.getMaxFreqResSwitch(), 2));
    putInt(i++, scaleToInt(digitalData.getMaxFreqSwitchDelay(), 3));
    putInt(i++, 1);
    putInt(i++, 571);
    putInt(i++, scaleToInt(digitalData.getBrakeFreq(), 2));
    putInt(i++, 2);
    putInt(i++, 587);
    putInt(i++, digitalData.getMutliFuncInputSel());
    putInt(i++, digitalData.getMutliFuncOutputSel());
    putInt(i++, 3);
    putInt(i++, 594);
    putInt(i++, digitalData.getTerminalCount());
    putInt(i++, digitalData.getFreqStopMode());
    putInt(i++, scaleToInt(digitalData.getFreqStopSet(), 2));

    // Each group starts one past a multiple of 256. The analog group starts at 769, which is 3 ×
    // 256 + 1, like 257 and 513 before it. The groups that follow start at 1025, 1281 and so on up
    // to 3585.
    AdcGs20AnalogData analogData = driveModule.getAnalogData();
    putInt(i++, 2);
    putInt(i++, 769);
    putInt(i++, analogData.getAI1InputSelect());
    putInt(i++, analogData.getAI2InputSelect());
    putInt(i++, 2);
    putInt(i++, 772);
    // Biases and gains use one decimal: a bias of 12.5 becomes 125.
    putInt(i++, scaleToInt(analogData.getAI1InputBias(), 1));
    putInt(i++, scaleToInt(analogData.getAI2InputBias(), 1));
    putInt(i++, 2);
    putInt(i++, 776);
    putInt(i++, analogData.getAI1PosNegBias());
    putInt(i++, analogData.getAI2PosNegBias());
    putInt(i++, 3);
    putInt(i++, 779);
    putInt(i++, analogData.getNegFreqReverse());
    putInt(i++, scaleToInt(analogData.getAI1Gain(), 1));
    putInt(i++, scaleToInt(analogData.getAI2Gain(), 1));
    putInt(i++, 2);
    putInt(i++, 784);
    putInt(i++, scaleToInt(analogData.getAI1LpfTime(), 2));
    putInt(i++, scaleToInt(analogData.getAI2LpfTime(), 2));
    putInt(i++, 5);
    putInt(i++, 787);
    putInt(i++, analogData.getAIAddition());
    putInt(i++, analogData.getAISignalLoss());
    putInt(i++, analogData.getAO1OutputFunction());
    putInt(i++, scaleToInt(analogData.getAO1OutputGain(), 1));
    putInt(i++, analogData.getAO1ReverseDir());
    putInt(i++, 3);
    putInt(i++, 796);
    putInt(i++, scaleToInt(analogData.getAO1OutputBias(), 2));
    putInt(i++, analogData.getAI1TermInput());
    putInt(i++, analogData.getAI2TermInput());
    putInt(i++, 2);
    putInt(i++, 800);
    putInt(i++, analogData.getAO1OutputSelect());
    putInt(i++, scaleToInt(analogData.getAO1DcLevel(), 2));
    // A single-value block at 804 holds the output filter time, with two decimals.
    putInt(i++, 1);
    putInt(i++, 804);
    putInt(i++, scaleToInt(analogData.getAO1FilterTime(), 2));
    putInt(i++, 8);
    putInt(i++, 808);
    putInt(i++, analogData.getVrInputSelect());
    putInt(i++, scaleToInt(analogData.getVrInputBias(), 1));
    putInt(i++, analogData.getVrPosNegBias());
    putInt(i++, scaleToInt(analogData.getVrGain(), 1));
    putInt(i++, scaleToInt(analogData.getVrFilterTime(), 2));
    putInt(i++, analogData.getAILevelSource());
    putInt(i++, scaleToInt(analogData.getAIUpperLevel(), 2));
    putInt(i++, scaleToInt(analogData.getAILowerLevel(), 2));
    putInt(i++, 1);
    putInt(i++, 819);
    putInt(i++, analogData.getAICurveCalc());
    // Eighteen curve points from 826 cover 826 to 843. They run as AI2's three point pairs, then
    // AI1's positive pairs, then AI1's negative pairs from high to low. This call order, not the
    // getter names, fixes which address each value reaches.
    putInt(i++, 18);
    putInt(i++, 826);
    putInt(i++, scaleToInt(analogData.getAI2LowPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI2PropLowPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI2MidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI2PropMidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI2HighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI2PropHighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1LowPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1PropLowPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1MidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1PropMidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1HighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1PropHighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegHighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegPropHighPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegMidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegPropMidPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegLowPoint(), 2));
    putInt(i++, scaleToInt(analogData.getAI1NegPropLowPoint(), 2));

    // Two blocks follow. Fifteen step frequencies go to 1025 to 1039, each with two decimals, then
    // twenty unscaled buffer values go to 1075 to 1094.
    AdcGs20MultiStepSpeedData multiSpeedData = driveModule.getMultiSpeedData();
    putInt(i++, 15);
    putInt(i++, 1025);
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq1(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq2(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq3(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq4(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq5(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq6(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq7(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq8(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq9(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq10(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq11(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq12(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq13(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq14(), 2));
    putInt(i++, scaleToInt(multiSpeedData.getStepSpeedFreq15(), 2));
    putInt(i++, 20);
    putInt(i++, 1075);
    putInt(i++, multiSpeedData.getPlcBuffer0());
    putInt(i++, multiSpeedData.getPlcBuffer1());
    putInt(i++, multiSpeedData.getPlcBuffer2());
    putInt(i++, multiSpeedData.getPlcBuffer3());
    putInt(i++, multiSpeedData.getPlcBuffer4());
    putInt(i++, multiSpeedData.getPlcBuffer5());
    putInt(i++, multiSpeedData.getPlcBuffer6());
    putInt(i++, multiSpeedData.getPlcBuffer7());
    putInt(i++, multiSpeedData.getPlcBuffer8());
    putInt(i++, multiSpeedData.getPlcBuffer9());
    putInt(i++, multiSpeedData.getPlcBuffer10());
    putInt(i++, multiSpeedData.getPlcBuffer11());
    putInt(i++, multiSpeedData.getPlcBuffer12());
    putInt(i++, multiSpeedData.getPlcBuffer13());
    putInt(i++, multiSpeedData.getPlcBuffer14());
    putInt(i++, multiSpeedData.getPlcBuffer15());
    putInt(i++, multiSpeedData.getPlcBuffer16());
    putInt(i++, multiSpeedData.getPlcBuffer17());
    putInt(i++, multiSpeedData.getPlcBuffer18());
    putInt(i++, multiSpeedData.getPlcBuffer19());

    // The motor group starts at 1281. Resistances use three decimals and inductances one, so a
    // resistance of 1.234 becomes 1234 and an inductance of 12.3 becomes 123.
    AdcGs20MotorData motorData = driveModule.getMotorData();
    putInt(i++, 10);
    putInt(i++, 1281);
    putInt(i++, motorData.getMotorAutoTuning());
    putInt(i++, scaleToInt(motorData.getM1FullLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM1RatedPower(), 2));
    // Base speed and pole count are integers in the model and are sent unscaled.
    putInt(i++, motorData.getM1BaseSpeed());
    putInt(i++, motorData.getM1NumberOfPoles());
    putInt(i++, scaleToInt(motorData.getM1NoLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM1StatorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getM1RotorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getM1MagnetInductance(), 1));
    putInt(i++, scaleToInt(motorData.getM1StatorInductance(), 1));
    // Thirteen values from 1294 cover 1294 to 1306: the nine motor 2 values, then motor selection,
    // connection frequency, connection switch and switch delay.
    putInt(i++, 13);
    putInt(i++, 1294);
    putInt(i++, scaleToInt(motorData.getM2FullLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM2RatedPower(), 2));
    putInt(i++, motorData.getM2BaseSpeed());
    putInt(i++, motorData.getM2NumberOfPoles());
    putInt(i++, scaleToInt(motorData.getM2NoLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM2StatorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getM2RotorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getM2MagnetInductance(), 1));
    putInt(i++, scaleToInt(motorData.getM2StatorInductance(), 1));
    putInt(i++, motorData.getMotorSelection());
    putInt(i++, scaleToInt(motorData.getMotorFreqConnection(), 2));
    putInt(i++, motorData.getMotorConnectionSwitch());
    putInt(i++, scaleToInt(motorData.getSwitchDelayTime(), 3));
    // Seven values from 1312, three from 1320 and one at 1324 together carry the permanent magnet
    // motor settings.
    putInt(i++, 7);
    putInt(i++, 1312);
    putInt(i++, motorData.getOperationTimeMin());
    putInt(i++, motorData.getOperationTimeDay());
    putInt(i++, motorData.getMotorPermMagnetSelect());
    putInt(i++, scaleToInt(motorData.getPermMagnetFullLoad(), 2));
    putInt(i++, scaleToInt(motorData.getPermMagnetRatedPower(), 2));
    putInt(i++, motorData.getPermMagnetRatedSpeed());
    putInt(i++, motorData.getPermMagnetNumberofPoles());
    putInt(i++, 3);
    putInt(i++, 1320);
    putInt(i++, scaleToInt(motorData.getPermMagnetStatorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getPermMagnetSyncLd(), 2));
    putInt(i++, scaleToInt(motorData.getPermMagnetSyncLq(), 2));
    putInt(i++, 1);
    putInt(i++, 1324);
    putInt(i++, motorData.getPermMagnetSyncKe());
    // Twelve values from 1345 cover 1345 to 1356: six for motor 3, then six for motor 4.
    putInt(i++, 12);
    putInt(i++, 1345);
    putInt(i++, scaleToInt(motorData.getM3FullLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM3RatedPower(), 2));
    putInt(i++, motorData.getM3BaseSpeed());
    putInt(i++, motorData.getM3NumberOfPoles());
    putInt(i++, scaleToInt(motorData.getM3NoLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM3StatorResistance(), 3));
    putInt(i++, scaleToInt(motorData.getM4FullLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM4RatedPower(), 2));
    putInt(i++, motorData.getM4BaseSpeed());
    putInt(i++, motorData.getM4NumberOfPoles());
    putInt(i++, scaleToInt(motorData.getM4NoLoadAmps(), 2));
    putInt(i++, scaleToInt(motorData.getM4StatorResistance(), 3));

    // The protection group starts at 1537, and its first block of 17 values covers 1537 to 1553.
    AdcGs20ProtectionData protectionData = driveModule.getProtectionData();
    putInt(i++, 17);
    putInt(i++, 1537);
    putInt(i++, scaleToInt(protectionData.getLowVoltageLevel(), 1));
    putInt(i++, scaleToInt(protectionData.getOverVoltStall(), 1));
    putInt(i++, protectionData.getOverVoltStallSel());
    putInt(i++, protectionData.getOverCurrentStallAccel());
    putInt(i++, protectionData.getOverCurrentStallOper());
    putInt(i++, protectionData.getAccelDecelTimeStall());
    putInt(i++, protectionData.getM1OverTorqueSelect());
    // Over-torque levels are sent unscaled, while their times use one decimal.
    putInt(i++, protectionData.getM1OverTorqueLevel());
    putInt(i++, scaleToInt(protectionData.getM1OverTorqueTime(), 1));
    putInt(i++, protectionData.getM2OverTorqueSelect());
    putInt(i++, protectionData.getM2OverTorqueLevel());
    putInt(i++, scaleToInt(protectionData.getM2OverTorqueTime(), 1));
    putInt(i++, protectionData.getCurrentLimit());
    putInt(i++, protectionData.getM1ThermRelaySelect1());
    putInt(i++, scaleToInt(protectionData.getM1ThermRelayTime1(), 1));
    putInt(i++, scaleToInt(protectionData.getTempOverheatLevel(), 1));
    putInt(i++, protectionData.getStallPrevLimit());
    putInt(i++, 8);
    putInt(i++, 1560);
    putInt(i++, protectionData.getFaultOutput1());
    putInt(i++, protectionData.getFaultOutput2());
    putInt(i++, protectionData.getFaultOutput3());
    putInt(i++, protectionData.getFaultOutput4());
    putInt(i++, protectionData.getM2ThermRelaySelect2());
    putInt(i++, scaleToInt(protectionData.getM2ThermRelayTime2(), 1));
    putInt(i++, protectionData.getPtcDetectSelect());
    putInt(i++, scaleToInt(protectionData.getPtcDetectLevel(), 1));
    // Six values from 1581, one at 1590, seven from 1592 and three from 1608 complete the group.
    putInt(i++, 6);
    putInt(i++, 1581);
    putInt(i++, protectionData.getStoLatchSelect());
    putInt(i++, protectionData.getOphl());
    putInt(i++, scaleToInt(protectionData.getOphlDetectTime(), 3));
    putInt(i++, scaleToInt(protectionData.getOphlCurrentLevel(), 2));
    putInt(i++, scaleToInt(protectionData.getDcBrakeTimePl(), 3));
    putInt(i++, protectionData.getLuxAutoReset());
    putInt(i++, 1);
    putInt(i++, 1590);
    putInt(i++, protectionData.getIphlDetect());
    putInt(i++, 7);
    putInt(i++, 1592);
    putInt(i++, protectionData.getDeratingProtect());
    putInt(i++, scaleToInt(protectionData.getPt100VoltLevel1(), 3));
    putInt(i++, scaleToInt(protectionData.getPt100VoltLevel2(), 3));
    putInt(i++, scaleToInt(protectionData.getPt100Level1Freq(), 2));
    putInt(i++, protectionData.getPt100Act1FreqDelay());
    putInt(i++, scaleToInt(protectionData.getGffCurrentLevel(), 1));
    putInt(i++, scaleToInt(protectionData.getGffFilterTime(), 2));
    putInt(i++, 3);
    putInt(i++, 1608);
    putInt(i++, scaleToInt(protectionData.getLowCurrentLevel(), 1));
    putInt(i++, scaleToInt(protectionData.getLowCurrentTime(), 2));
    putInt(i++, protectionData.getLowCurrentAction());

    // The special group starts at 1793 with 14 values covering 1793 to 1806.
    AdcGs20SpecialData specialData = driveModule.getSpecialData();
    putInt(i++, 14);
    putInt(i++, 1793);
    putInt(i++, scaleToInt(specialData.getBrakeChopperThreshold(), 1));
    putInt(i++, specialData.getDcBrakeCurrent());
    putInt(i++, scaleToInt(specialData.getDcBrakeStartUp(), 1));
    putInt(i++, scaleToInt(specialData.getDcBrakeStopTime(), 1));
    putInt(i++, scaleToInt(specialData.getDcBrakeStopFreq(), 2));
    putInt(i++, specialData.getVoltIncreasingGain());
    putInt(i++, specialData.getRestartPowerLoss());
    putInt(i++, scaleToInt(specialData.getPowerLossDur(), 1));
    putInt(i++, scaleToInt(specialData.getBaseBlocktime(), 1));
    putInt(i++, specialData.getCurrentLimitSpd());
    putInt(i++, specialData.getRestartFaultAction());
    putInt(i++, specialData.getRestartFaultNum());
    putInt(i++, specialData.getSpeedTrackStartup());
    putInt(i++, specialData.getDebFunctionSelect());
    // Thirteen values from 1808 cover 1808 to 1820. The two filter times use three decimals and
    // the slip gain two.
    putInt(i++, 13);
    putInt(i++, 1808);
    putInt(i++, scaleToInt(specialData.getDwellAccelTime(), 2));
    putInt(i++, scaleToInt(specialData.getDwellAccelFreq(), 2));
    putInt(i++, scaleToInt(specialData.getDwellDecelTime(), 2));
    putInt(i++, scaleToInt(specialData.getDwellDecelFreq(), 2));
    putInt(i++, specialData.getFanCoolCtrl());
    putInt(i++, specialData.getEstopSelect());
    putInt(i++, specialData.getEsaveSetting());
    putInt(i++, specialData.getEsaveGain());
    putInt(i++, specialData.getAvrFunction());
    putInt(i++, scaleToInt(specialData.getTorqueFilterTime(), 3));
    putInt(i++, scaleToInt(specialData.getSlipCompFilterTime(), 3));
    putInt(i++, specialData.getTorqueCompGain());
    putInt(i++, scaleToInt(specialData.getSlipCompGain(), 2));
    putInt(i++, 5);
    putInt(i++, 1822);
    putInt(i++, scaleToInt(specialData.getSlipDevLevel(), 1));
    putInt(i++, scaleToInt(specialData.getOverSlipDevTime(), 1));
    putInt(i++, specialData.getOverSlipTreatment());
    putInt(i++, specialData.getMotorOscCompFact());
    putInt(i++, scaleToInt(specialData.getRestartFaultInterval(), 1));
    putInt(i++, 1);
    putInt(i++, 1831);
    putInt(i++, scaleToInt(specialData.getPmsvcVoltFwdGain(), 2));
    // Short blocks follow at 1839, 1855 and 1864. The last holds the torque and slip compensation
    // gains for motors 2 to 4 in pairs: torque gains unscaled, slip gains with two decimals.
    putInt(i++, 2);
    putInt(i++, 1839);
    putInt(i++, scaleToInt(specialData.getOobSampleTime(), 1));
    putInt(i++, specialData.getOobSampleTimeNum());
    putInt(i++, 2);
    putInt(i++, 1855);
    putInt(i++, specialData.getDebGain());
    putInt(i++, specialData.getDebKiGain());
    putInt(i++, 6);
    putInt(i++, 1864);
    putInt(i++, specialData.getM2TorqueCompGain());
    putInt(i++, scaleToInt(specialData.getM2SlipCompGain(), 2));
    putInt(i++, specialData.getM3TorqueCompGain());
    putInt(i++, scaleToInt(specialData.getM3SlipCompGain(), 2));
    putInt(i++, specialData.getM4TorqueCompGain());
    putInt(i++, scaleToInt(specialData.getM4SlipCompGain(), 2));

    // The PID group starts at 2049. The 7-value block ends at 2055 and the 17-value block begins
    // at 2056, so the two blocks cover one unbroken run of addresses even though they are written
    // separately.
    AdcGs20PidData pidData = driveModule.getPidData();
    putInt(i++, 7);
    putInt(i++, 2049);
    putInt(i++, pidData.getPidFeedbackTerm());
    putInt(i++, scaleToInt(pidData.getPidProportional(), 2));
    putInt(i++, scaleToInt(pidData.getPidIntegral(), 2));
    putInt(i++, scaleToInt(pidData.getDifferentialTime(), 2));
    putInt(i++, scaleToInt(pidData.getUpperLimitIntegral(), 1));
    putInt(i++, scaleToInt(pidData.getPidOutputPosLimit(), 1));
    putInt(i++, scaleToInt(pidData.getPidFeedbackComm(), 2));
    putInt(i++, 17);
    putInt(i++, 2056);
    putInt(i++, scaleToInt(pidData.getPidDelayTime(), 1));
    putInt(i++, scaleToInt(pidData.getFeedbackSignalDetectTime(), 1));
    putInt(i++, pidData.getFeedbackSignalFaultTreat());
    putInt(i++, scaleToInt(pidData.getSleepFreq(), 2));
    putInt(i++, scaleToInt(pidData.getWakeupFreq(), 2));
    putInt(i++, scaleToInt(pidData.getSleepTime(), 1));
    putInt(i++, scaleToInt(pidData.getFeedbackSignalErrDevLev(), 1));
    putInt(i++, scaleToInt(pidData.getFeedbackSignalErrDevTime(), 1));
    putInt(i++, scaleToInt(pidData.getPidFeedbackFilter(), 1));
    putInt(i++, pidData.getPidCompensationSelect());
    putInt(i++, scaleToInt(pidData.getPidCompensation(), 1));
    putInt(i++, pidData.getSleepModeSet());
    putInt(i++, scaleToInt(pidData.getPidWakeupIntegralLimit(), 1));
    putInt(i++, pidData.getModeSelection());
    putInt(i++, pidData.getEnablePidOperDir());
    putInt(i++, scaleToInt(pidData.getPidWakeupDelayTime(), 2));
    putInt(i++, pidData.getPidControlFlag());
    // Blocks at 2075, 2078 and 2080 follow. The one at 2080 holds the second proportional,
    // integral and differential set, each with two decimals.
    putInt(i++, 2);
    putInt(i++, 2075);
    putInt(i++, scaleToInt(pidData.getPidOutputCmdRevLimit(), 1));
    putInt(i++, scaleToInt(pidData.getAccelDecelTimePid(), 2));
    putInt(i++, 1);
    putInt(i++, 2078);
    putInt(i++, pidData.getPidFreqBase100());
    putInt(i++, 3);
    putInt(i++, 2080);
    putInt(i++, scaleToInt(pidData.getPidProportional2(), 2));
    putInt(i++, scaleToInt(pidData.getPidIntegral2(), 2));
    putInt(i++, scaleToInt(pidData.getDifferentialTime2(), 2));
    // Eight values from 2114 cover 2114 to 2121, and four from 2124 close the group.
    putInt(i++, 8);
    putInt(i++, 2114);
    putInt(i++, pidData.getPidTargetSource());
    putInt(i++, scaleToInt(pidData.getPidTargetSetting(), 2));
    putInt(i++, scaleToInt(pidData.getMasAuxRevCutoff(), 1));
    putInt(i++, scaleToInt(pidData.getPidDevLimit(), 2));
    putInt(i++, scaleToInt(pidData.getIntegralSeparation(), 2));
    putInt(i++, scaleToInt(pidData.getSmartStartupLev(), 2));
    putInt(i++, scaleToInt(pidData.getSmartStartupFreq(), 2));
    putInt(i++, scaleToInt(pidData.getSmartStartupAccel(), 2));
    putInt(i++, 4);
    putInt(i++, 2124);
    putInt(i++, pidData.getPid2ParamSwitchCond());
    putInt(i++, scaleToInt(pidData.getPidParamSwitchDev1(), 2));
    putInt(i++, scaleToInt(pidData.getPidParamSwitchDev2(), 2));
    putInt(i++, scaleToInt(pidData.getRevStartupRunTime(), 1));

    // The comm group starts at 2305 with five values. Single values follow at 2314, 2338 and 2340,
    // then three values from 2398.
    AdcGs20CommData commData = driveModule.getCommData();
    putInt(i++, 5);
    putInt(i++, 2305);
    putInt(i++, commData.getCommAddress());
    // Transmission speed is a float in the model and is sent with one decimal: 9.6 becomes 96.
    putInt(i++, scaleToInt(commData.getTransmissionSpeed(), 1));
    putInt(i++, commData.getTransmissionFault());
    putInt(i++, scaleToInt(commData.getCommTimeout(), 1));
    putInt(i++, commData.getCommProtocol());
    putInt(i++, 1);
    putInt(i++, 2314);
    putInt(i++, scaleToInt(commData.getResponseDelay(), 1));
    putInt(i++, 1);
    putInt(i++, 2338);
    putInt(i++, commData.getPlcForceZero());
    putInt(i++, 1);
    putInt(i++, 2340);
    putInt(i++, commData.getPlcAddress());
    putInt(i++, 3);
    putInt(i++, 2398);
    putInt(i++, commData.getEnetIpFault());
    putInt(i++, commData.getEnetIpTimeout());
    putInt(i++, scaleToInt(commData.getEnetIpTimeoutDuration(), 1));

    // The speed feedback group starts at 2561 with three values. Then come four gear values from
    // 2565, nine values from 2571 and one at 2582.
    AdcGs20SpeedData speedData = driveModule.getSpeedData();
    putInt(i++, 3);
    putInt(i++, 2561);
    putInt(i++, speedData.getEncoderType());
    putInt(i++, speedData.getEncoderPulseRev());
    putInt(i++, speedData.getEncoderInputType());
    putInt(i++, 4);
    putInt(i++, 2565);
    putInt(i++, speedData.getGearLoadA1());
    putInt(i++, speedData.getGearMotorB1());
    putInt(i++, speedData.getGearLoadA2());
    putInt(i++, speedData.getGearMotorB2());
    putInt(i++, 9);
    putInt(i++, 2571);
    putInt(i++, speedData.getEncoderStallLev());
    putInt(i++, scaleToInt(speedData.getEncoderStallTime(), 1));
    putInt(i++, speedData.getEncoderStallAct());
    putInt(i++, speedData.getEncoderSliprange());
    putInt(i++, scaleToInt(speedData.getEncoderSlipTime(), 1));
    putInt(i++, speedData.getEncoderStallSlipErr());
    putInt(i++, speedData.getPulseInputSet());
    putInt(i++, speedData.getElecGearA());
    putInt(i++, speedData.getElecGearB());
    putInt(i++, 1);
    putInt(i++, 2582);
    putInt(i++, speedData.getPulseInputSpeedPg2());
    // Six values from 2585 are followed by short runs at 2592, 2595, 2600, 2603, 2610 and 2612.
    putInt(i++, 6);
    putInt(i++, 2585);
    putInt(i++, speedData.getFocTqcFuncCtrl());
    putInt(i++, scaleToInt(speedData.getFocBwidthSpdObsrv(), 1));
    putInt(i++, scaleToInt(speedData.getFocMinStatorFreq(), 1));
    putInt(i++, speedData.getFocLowPassFilterTime());
    putInt(i++, speedData.getGainExcitationRiseTime());
    putInt(i++, scaleToInt(speedData.getUpperLimitFreqDev(), 2));
    putInt(i++, 2);
    putInt(i++, 2592);
    putInt(i++, speedData.getIfCurrentCmd());
    putInt(i++, scaleToInt(speedData.getPmSpeedEstBwidth(), 2));
    putInt(i++, 3);
    putInt(i++, 2595);
    putInt(i++, scaleToInt(speedData.getSpdEstLpassGain(), 2));
    putInt(i++, scaleToInt(speedData.getAmrKpGain(), 2));
    putInt(i++, scaleToInt(speedData.getAmrKiGain(), 2));
    putInt(i++, 1);
    putInt(i++, 2600);
    putInt(i++, scaleToInt(speedData.getFreqSwitchIfPm(), 2));
    putInt(i++, 1);
    putInt(i++, 2603);
    putInt(i++, scaleToInt(speedData.getAngleDetectPulse(), 1));
    putInt(i++, 1);
    putInt(i++, 2610);
    putInt(i++, scaleToInt(speedData.getZeroVoltStartup(), 3));
    putInt(i++, 3);
    putInt(i++, 2612);
    putInt(i++, speedData.getInjectFreq());
    putInt(i++, scaleToInt(speedData.getInjectMag(), 1));
    putInt(i++, speedData.getAngleDetectMethod());

    // The advanced group starts at 2817 with three values. Next, six ASR values from 2823
    // alternate gains and times: integral times use three decimals and proportional gains are
    // unscaled.
    AdcGs20AdvancedData advancedData = driveModule.getAdvancedData();
    putInt(i++, 3);
    putInt(i++, 2817);
    putInt(i++, advancedData.getSystemControl());
    putInt(i++, advancedData.getSystemInertia());
    putInt(i++, scaleToInt(advancedData.getAsr1Asr2SwFreq(), 2));
    putInt(i++, 6);
    putInt(i++, 2823);
    putInt(i++, advancedData.getAsr1KpGain());
    putInt(i++, scaleToInt(advancedData.getAsr1KiTime(), 3));
    putInt(i++, advancedData.getAsr2KpGain());
    putInt(i++, scaleToInt(advancedData.getAsr2KiTime(), 3));
    putInt(i++, advancedData.getAsrKpZeroSpeed());
    putInt(i++, scaleToInt(advancedData.getAsrKiZeroSpeed(), 3));
    // Twelve values from 2829 cover 2829 to 2840. Twelve more from 2844 cover 2844 to 2855, and
    // two from 2858 end the group.
    putInt(i++, 12);
    putInt(i++, 2829);
    putInt(i++, advancedData.getAsrSpeedFwd());
    putInt(i++, advancedData.getPdffGain());
    putInt(i++, scaleToInt(advancedData.getAsrLowPass(), 3));
    putInt(i++, advancedData.getNotchFilterDep());
    putInt(i++, scaleToInt(advancedData.getNotchFilterFreq(), 2));
    putInt(i++, advancedData.getMotorFwdTorqueLmt());
    putInt(i++, advancedData.getRegenFwdTorqueLmt());
    putInt(i++, advancedData.getMotorRevTorqueLmt());
    putInt(i++, advancedData.getRegenRevTorqueLmt());
    putInt(i++, advancedData.getM1FluxWeak());
    putInt(i++, advancedData.getM2FluxWeak());
    putInt(i++, advancedData.getFluxWeakSpdRes());
    putInt(i++, 12);
    putInt(i++, 2844);
    putInt(i++, advancedData.getMaxTorqueCmd());
    putInt(i++, advancedData.getTorqueOffsetSrc());
    putInt(i++, scaleToInt(advancedData.getTorqueOffsetSet(), 1));
    putInt(i++, scaleToInt(advancedData.getTorqueOffsetHigh(), 1));
    putInt(i++, scaleToInt(advancedData.getTorqueOffsetMid(), 1));
    putInt(i++, scaleToInt(advancedData.getTorqueOffsetLow(), 1));
    putInt(i++, advancedData.getTorqueCmdSrc());
    putInt(i++, scaleToInt(advancedData.getTorqueCmd(), 1));
    putInt(i++, scaleToInt(advancedData.getTorqueCmdTime(), 3));
    putInt(i++, advancedData.getSpeedLmtSelect());
    putInt(i++, advancedData.getFwdSpeedLimit());
    putInt(i++, advancedData.getRevSpeedLimit());
    putInt(i++, 2);
    putInt(i++, 2858);
    putInt(i++, advancedData.getPvmModeSelect());
    putInt(i++, advancedData.getSystemCtrlFlag());

    AdcGs20UserDefinedData userDefinedData = driveModule.getUserDefinedData();
    // The user-defined group holds 51 values from 3329, covering 3329 to 3379. The industry
    // parameter comes first, then parameters 1 to 50, all sent as stored.
    putInt(i++, 51);
    putInt(i++, 3329);
    putInt(i++, userDefinedData.getIndustryParameter());
    putInt(i++, userDefinedData.getUserDefinedParam1());
    putInt(i++, userDefinedData.getUserDefinedParam2());
    putInt(i++, userDefinedData.getUserDefinedParam3());
    putInt(i++, userDefinedData.getUserDefinedParam4());
    putInt(i++, userDefinedData.getUserDefinedParam5());
    putInt(i++, userDefinedData.getUserDefinedParam6());
    putInt(i++, userDefinedData.getUserDefinedParam7());
    putInt(i++, userDefinedData.getUserDefinedParam8());
    putInt(i++, userDefinedData.getUserDefinedParam9());
    putInt(i++, userDefinedData.getUserDefinedParam10());
    putInt(i++, userDefinedData.getUserDefinedParam11());
    putInt(i++, userDefinedData.getUserDefinedParam12());
    putInt(i++, userDefinedData.getUserDefinedParam13());
    putInt(i++, userDefinedData.getUserDefinedParam14());
    putInt(i++, userDefinedData.getUserDefinedParam15());
    putInt(i++, userDefinedData.getUserDefinedParam16());
    putInt(i++, userDefinedData.getUserDefinedParam17());
    putInt(i++, userDefinedData.getUserDefinedParam18());
    putInt(i++, userDefinedData.getUserDefinedParam19());
    putInt(i++, userDefinedData.getUserDefinedParam20());
    putInt(i++, userDefinedData.getUserDefinedParam21());
    putInt(i++, userDefinedData.getUserDefinedParam22());
    putInt(i++, userDefinedData.getUserDefinedParam23());
    putInt(i++, userDefinedData.getUserDefinedParam24());
    putInt(i++, userDefinedData.getUserDefinedParam25());
    putInt(i++, userDefinedData.getUserDefinedParam26());
    putInt(i++, userDefinedData.getUserDefinedParam27());
    putInt(i++, userDefinedData.getUserDefinedParam28());
    putInt(i++, userDefinedData.getUserDefinedParam29());
    putInt(i++, userDefinedData.getUserDefinedParam30());
    putInt(i++, userDefinedData.getUserDefinedParam31());
    putInt(i++, userDefinedData.getUserDefinedParam32());
    putInt(i++, userDefinedData.getUserDefinedParam33());
    putInt(i++, userDefinedData.getUserDefinedParam34());
    putInt(i++, userDefinedData.getUserDefinedParam35());
    putInt(i++, userDefinedData.getUserDefinedParam36());
    putInt(i++, userDefinedData.getUserDefinedParam37());
    putInt(i++, userDefinedData.getUserDefinedParam38());
    putInt(i++, userDefinedData.getUserDefinedParam39());
    putInt(i++, userDefinedData.getUserDefinedParam40());
    putInt(i++, userDefinedData.getUserDefinedParam41());
    putInt(i++, userDefinedData.getUserDefinedParam42());
    putInt(i++, userDefinedData.getUserDefinedParam43());
    putInt(i++, userDefinedData.getUserDefinedParam44());
    putInt(i++, userDefinedData.getUserDefinedParam45());
    putInt(i++, userDefinedData.getUserDefinedParam46());
    putInt(i++, userDefinedData.getUserDefinedParam47());
    putInt(i++, userDefinedData.getUserDefinedParam48());
    putInt(i++, userDefinedData.getUserDefinedParam49());
    putInt(i++, userDefinedData.getUserDefinedParam50());

    AdcGs20Protection2Data protection2Data = driveModule.getProtection2Data();
    // The second protection group holds the 10 over-torque and thermal relay values of motors 3
    // and 4 from 3585, covering 3585 to 3594.
    putInt(i++, 10);
    putInt(i++, 3585);
    putInt(i++, protection2Data.getM3OverTorqueLevel());
    putInt(i++, protection2Data.getM3OverTorqueSelection());
    putInt(i++, scaleToInt(protection2Data.getM3OverTorqueTime(), 1));
    putInt(i++, protection2Data.getM3ThermalRelay());
    putInt(i++, scaleToInt(protection2Data.getM3ThermalRelayAction(), 1));
    putInt(i++, protection2Data.getM4OverTorqueLevel());
    putInt(i++, protection2Data.getM4OverTorqueSelection());
    putInt(i++, scaleToInt(protection2Data.getM4OverTorqueTime(), 1));
    putInt(i++, protection2Data.getM4ThermalRelay());
    putInt(i++, scaleToInt(protection2Data.getM4ThermalRelayAction(), 1));

    // Slot 1 holds the size of slots 1 to i - 1, at 4 bytes each
    putInt(1, ((i - 1) * 4));
  }

  /**
   * Converts a float to a fixed-point int with the given number of decimals. It multiplies by 10,
   * 100, 1000 or 10000 and rounds with Math.round, which rounds halves upward: with one decimal,
   * 1.25 becomes 13 and -1.25 becomes -12. Math.round gives 0 for NaN and clamps at the int
   * limits, so 3000000 with three decimals is sent as 2147483647.
   */
  private int scaleToInt(float value, int decimalPlaces) {
    // This cast is the result only when no case matches, including 0. It truncates toward zero, so
    // 2.7 becomes 2 and -2.7 becomes -2.
    int intValue = (int) value;
    switch (decimalPlaces) {
    case 1:
      intValue = Math.round(value * 10);
      break;
    case 2:
      intValue = Math.round(value * 100);
      break;
    case 3:
      intValue = Math.round(value * 1000);
      break;
    case 4:
      intValue = Math.round(value * 10000);
      break;
    }
    return intValue;
  }

  /**
   * Builds the key by plain string concatenation of the command name, the module's drive type part
   * number and its node number; part number P with node 5 gives SETGS20P5.
   */
  @Override
  public String getCmdKey() {
    return "SETGS20" + this.driveModule.getDriveTypePN() + this.driveModule.getNodeNumber();
  }

  /**
   * Always returns null, because this instruction supplies no counter instruction.
   */
  @Override
  public CounterInstruction getCounter() {
    return null;
  }

}
