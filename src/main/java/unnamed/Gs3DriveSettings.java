/*
 * Builds the parameter block for a "SETGS3" command from a GS3 drive module's settings. It first
 * writes a small header: node, drive and model type, a transfer flag, the drive-ready output tag
 * and a scan string length. It then writes one group per settings area: motor, ramps, volts/Hz,
 * digital, analog, presets, protection, PID, display and encoder. Each group has one or more runs,
 * and each run is a parameter count, a start parameter and exactly that many values. Fractional
 * settings are turned into whole numbers by scaleToInt. Slot 1 is filled last with the byte length
 * of everything written.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGs3DriveModule;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsEncoderData;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;

public class Gs3DriveSettings extends CommandInstruction {
  /**
   * Kept only so getCmdKey can build its key. The constructor reads the GS3-specific groups from
   * its parameter, not from this field.
   */
  private AdcGsDriveModule driveModule;

  public Gs3DriveSettings(PlcProgramCompiler context, AdcGs3DriveModule gs3DriveModule) {
    super(context, "SETGS3", gs3DriveModule.getMallocInst());
    this.driveModule = gs3DriveModule;
    // Slot 1 is skipped here because the byte length can only be known after the last run. With
    // the runs as they stand, index ends at 186, so slot 1 receives (186 - 1) * 4 = 740.
    int index = 2;
    putInt(index++, driveModule.getNodeNumber());
    putInt(index++, driveModule.getDriveType());
    putInt(index++, driveModule.getModelType());
    // The boolean setting is sent as 1 or 0, because every slot holds an int.
    putInt(index++, AppSettings.isTransferGs() ? 1 : 0);
    // The drive-ready flag is registered as a boolean output tag, not a constant, so its slot
    // refers to a tag.
    connectOutputFlagged(index++, driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);
    // This takes exactly one slot like the calls around it. The run data that follows therefore
    // starts at slot 8.
    addScanStrLength(index++, 15000);

    // Add motor configuration data
    AdcGsMotorData motorData = gs3DriveModule.getMotorData();
    // Each run must keep its count equal to the number of putInt calls that follow it. A
    // value added without raising the count would shift every later run out of step.
    putInt(index++, 5); //Parameter count
    putInt(index++, 1); //Start parameter
    putInt(index++, motorData.getVoltage());
    // Precision 1 sends tenths, so a rating of 4.5 becomes 45.
    putInt(index++, scaleToInt(motorData.getRatedAmps(), 1));
    putInt(index++, motorData.getBaseFrequency());
    putInt(index++, motorData.getBaseRpm());
    putInt(index++, motorData.getMaxRpm());

    // Add acceleration and deceleration data
    AdcGsRampsData rampsData = gs3DriveModule.getRampsData();
    putInt(index++, 15); //Parameter count
    putInt(index++, 0x101); //Start parameter
    // Only some ramp values go through scaleToInt; the rest, like this one, are sent as stored
    // ints. The 15 values from here to skip frequency 5 match the count above.
    putInt(index++, rampsData.getStopMethods());
    putInt(index++, scaleToInt(rampsData.getAccelTime1(), 1));
    putInt(index++, scaleToInt(rampsData.getDecelTime1(), 1));
    putInt(index++, rampsData.getAccelSCurve());
    putInt(index++, rampsData.getDecelSCurve());
    putInt(index++, scaleToInt(rampsData.getAccelTime2(), 1));
    putInt(index++, scaleToInt(rampsData.getDecelTime2(), 1));
    putInt(index++, rampsData.getDecelTime2Sel());
    putInt(index++, scaleToInt(rampsData.getAccelTrans(), 1));
    putInt(index++, scaleToInt(rampsData.getDecelTrans(), 1));
    putInt(index++, scaleToInt(rampsData.getSkipFrequency1(), 1));
    putInt(index++, scaleToInt(rampsData.getSkipFrequency2(), 1));
    putInt(index++, scaleToInt(rampsData.getSkipFrequency3(), 1));
    putInt(index++, scaleToInt(rampsData.getSkipFrequency4(), 1));
    putInt(index++, scaleToInt(rampsData.getSkipFrequency5(), 1));

    // A fresh run with its own start parameter, so these two values are not part of the count of
    // 15 above.
    putInt(index++, 2); //Parameter count
    putInt(index++, 0x112); //Start parameter
    putInt(index++, scaleToInt(rampsData.getSkipFreqBand(), 1));
    putInt(index++, rampsData.getDcInjAmperage());

    // A separate run again: the DC-injection start, stop and Hz values are placed from their own
    // start parameter.
    putInt(index++, 3); //Parameter count
    putInt(index++, 0x115); //Start parameter
    putInt(index++, scaleToInt(rampsData.getDcInjStartSec(), 1));
    putInt(index++, scaleToInt(rampsData.getDcInjStopSec(), 1));
    putInt(index++, scaleToInt(rampsData.getDcInjStartHz(), 1));

    // Add volts/Hz data
    AdcGsVoltHzData voltHzData = gs3DriveModule.getVoltHzData();
    putInt(index++, 9); //Parameter count
    putInt(index++, 0x201); //Start parameter
    putInt(index++, voltHzData.getVoltsHzSetting());
    putInt(index++, scaleToInt(voltHzData.getSlipComp(), 1));
    putInt(index++, voltHzData.getAutoTorqBoost());
    // This is one of the few values sent with precision 2 (hundredths), so 0.35 becomes 35.
    putInt(index++, scaleToInt(voltHzData.getTorqCompTime(), 2));
    putInt(index++, scaleToInt(voltHzData.getMidPointFreq(), 1));
    putInt(index++, scaleToInt(voltHzData.getMidPointVolts(), 1));
    putInt(index++, scaleToInt(voltHzData.getMidOutputFreq(), 1));
    putInt(index++, scaleToInt(voltHzData.getMidOutputVolts(), 1));
    putInt(index++, voltHzData.getPwmCarrierFreq());

    // A one-value run: a count of 1 followed by its start parameter and the control mode.
    putInt(index++, 1); //Parameter count
    putInt(index++, 0x20B); //Start parameter
    putInt(index++, voltHzData.getControlMode());

    // Add terminal/digital input/output channel data
    AdcGsDigitalData digitalData = gs3DriveModule.getDigitalData();
    // The 15 values cover the operation-command source, the input terminals DI3 to DI11 plus the
    // general input term, and four output terminals. Their order must match the count and the
    // start parameter.
    putInt(index++, 15); //Parameter count
    putInt(index++, 0x301); //Start parameter
    putInt(index++, digitalData.getSrcOfOpCmd());
    putInt(index++, digitalData.getInputTerm());
    putInt(index++, digitalData.getInputTermDI3());
    putInt(index++, digitalData.getInputTermDI4());
    putInt(index++, digitalData.getInputTermDI5());
    putInt(index++, digitalData.getInputTermDI6());
    putInt(index++, digitalData.getInputTermDI7());
    putInt(index++, digitalData.getInputTermDI8());
    putInt(index++, digitalData.getInputTermDI9());
    putInt(index++, digitalData.getInputTermDI10());
    putInt(index++, digitalData.getInputTermDI11());
    putInt(index++, digitalData.getOutputTermR1());
    putInt(index++, digitalData.getOutputTermDO1());
    putInt(index++, digitalData.getOutputTermDO2());
    putInt(index++, digitalData.getOutputTermDO3());

    putInt(index++, 5); //Parameter count
    putInt(index++, 0x311); //Start parameter
    putInt(index++, scaleToInt(digitalData.getDesiredFreq1(), 1));
    putInt(index++, scaleToInt(digitalData.getDesiredAmps1(), 1));
    putInt(index++, scaleToInt(digitalData.getPidDevLevel(), 1));
    putInt(index++, scaleToInt(digitalData.getPidDevTime(), 1));
    putInt(index++, scaleToInt(digitalData.getDesiredFreq2(), 1));

    // A two-value run holding the frequency output multiplier and the second operation-command
    // source.
    putInt(index++, 2); //Parameter count
    putInt(index++, 0x31F); //Start parameter
    putInt(index++, digitalData.getFreqOutputMultiplier());
    putInt(index++, digitalData.getSrcOfOpCmd2());

    // Add torque and freq cmd Analog Data
    AdcGsAnalogData analogData = gs3DriveModule.getAnalogData();
    // The first analog run has six values. Offsets and gains given as percentages are sent in
    // tenths.
    putInt(index++, 6); //Parameter count
    putInt(index++, 0x401); //Start parameter
    putInt(index++, analogData.getSrcOfFreqCmd());
    putInt(index++, analogData.getAnalogInputOffset());
    putInt(index++, scaleToInt(analogData.getAnalogInputOffsetPct(), 1));
    putInt(index++, scaleToInt(analogData.getAnalogInputGainPct(), 1));
    putInt(index++, analogData.getAnalogInputReverseMotionEnable());
    putInt(index++, analogData.getLossOfACI());

    // The second analog run repeats the input settings for the second frequency-command source and
    // ends with the time reference and mode.
    putInt(index++, 8); //Parameter count
    putInt(index++, 0x40C); //Start parameter
    putInt(index++, analogData.getAnalogOutputSignal());
    putInt(index++, analogData.getAnalogOutputGain());
    putInt(index++, analogData.getSrcOfFreqCmd2());
    putInt(index++, analogData.getAnalogInputOffset2());
    putInt(index++, scaleToInt(analogData.getAnalogInputOffsetPct2(), 1));
    putInt(index++, scaleToInt(analogData.getAnalogInputGainPct2(), 1));
    putInt(index++, scaleToInt(analogData.getTimeRefFreq(), 1));
    putInt(index++, analogData.getTimeModeSelect());

    // Add parameter presets data
    AdcGsPresetsData presetsData = gs3DriveModule.getPresetsData();
    // The jog frequency plus the 15 multi-speed presets make the 16 values, all in tenths.
    putInt(index++, 16); //Parameter count
    putInt(index++, 0x501); //Start parameter
    putInt(index++, scaleToInt(presetsData.getJogFreq(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed1(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed2(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed3(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed4(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed5(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed6(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed7(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed8(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed9(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed10(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed11(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed12(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed13(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed14(), 1));
    putInt(index++, scaleToInt(presetsData.getMultiSpeed15(), 1));

    // Add motor overload/stall protection data
    AdcGsProtectionData protectionData = gs3DriveModule.getProtectionData();
    // Nineteen protection values. Times, frequency limits and voltage levels go through
    // scaleToInt; the mode selections are sent as is.
    putInt(index++, 19); //Parameter count
    putInt(index++, 0x601); //Start parameter
    putInt(index++, protectionData.getThermalOload());
    putInt(index++, protectionData.getAutoRestartFlt());
    putInt(index++, protectionData.getMomPowerLoss());
    putInt(index++, protectionData.getReverseInhibit());
    putInt(index++, protectionData.getAutoVoltageReg());
    putInt(index++, protectionData.getOvVoltProtect());
    putInt(index++, protectionData.getAutoAccelDecel());
    putInt(index++, protectionData.getOvTorqDetMode());
    putInt(index++, protectionData.getOvTorqDetLev());
    putInt(index++, scaleToInt(protectionData.getOvTorqDetTime(), 1));
    putInt(index++, protectionData.getOvAmpPrevAcc());
    putInt(index++, protectionData.getOvAmpPrevOper());
    putInt(index++, scaleToInt(protectionData.getMaxPwrLossSec(), 1));
    putInt(index++, scaleToInt(protectionData.getBaseBlockSec(), 1));
    putInt(index++, protectionData.getSpdSearchAmpPct());
    putInt(index++, scaleToInt(protectionData.getUpLimOutFreq(), 1));
    putInt(index++, scaleToInt(protectionData.getLowLimOutFreq(), 1));
    putInt(index++, scaleToInt(protectionData.getOvVoltProtectLevel(), 1));
    putInt(index++, scaleToInt(protectionData.getBrakingVoltLevel(), 1));

    // The start-up line lockout is sent as its own one-value run.
    putInt(index++, 1); //Parameter count
    putInt(index++, 0x61F); //Start parameter
    putInt(index++, protectionData.getStartUpLineLockout());

    // Add PID control data
    AdcGsPidData pidData = gs3DriveModule.getPidData();
    putInt(index++, 7); //Parameter count
    putInt(index++, 0x701); //Start parameter
    putInt(index++, pidData.getPidInputTerm());
    // The second PID value is the PV percent setting (P7.02), one of the 7 values.
    putInt(index++, pidData.getPvPctValue());
    putInt(index++, pidData.getPidSetpointSrc());
    putInt(index++, scaleToInt(pidData.getPidFeedbackGain(), 1));
    putInt(index++, pidData.getPidSetpointOffsetPolarity());
    putInt(index++, scaleToInt(pidData.getPidSetpointOffset(), 1));
    putInt(index++, scaleToInt(pidData.getPidSetpointGain(), 1));

    putInt(index++, 8); //Parameter count
    putInt(index++, 0x70B); //Start parameter
    putInt(index++, scaleToInt(pidData.getPidKeypadSetpt(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt1(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt2(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt3(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt4(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt5(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt6(), 1));
    putInt(index++, scaleToInt(pidData.getPidMultipleSetpt7(), 1));

    putInt(index++, 9); //Parameter count
    putInt(index++, 0x715); //Start parameter
    putInt(index++, scaleToInt(pidData.getPidProportional(), 1));
    // The integral and derivative gains use precision 2. For example, an integral of 1.25 becomes
    // 125.
    putInt(index++, scaleToInt(pidData.getPidIntegral(), 2));
    putInt(index++, scaleToInt(pidData.getPidDerivative(), 2));
    putInt(index++, pidData.getIntUpperLimit());
    putInt(index++, scaleToInt(pidData.getDervFilterSec(), 1));
    putInt(index++, pidData.getPidFreqLimit());
    putInt(index++, scaleToInt(pidData.getFbackSigDetect(), 1));
    putInt(index++, pidData.getPidFbackLoss());
    putInt(index++, scaleToInt(pidData.getPidFbackLossPreset(), 1));

    // Add display parameter data
    AdcGsDisplayData displayData = gs3DriveModule.getDisplayData();
    // The display run holds three values; only the frequency scale factor is scaled.
    putInt(index++, 3); //Parameter count
    putInt(index++, 0x801); //Start parameter
    putInt(index++, displayData.getUserDefinedDisplayFunction());
    putInt(index++, scaleToInt(displayData.getFrequencyScaleFactor(), 1));
    putInt(index++, displayData.getBacklightTimer());

    //  Add encoder data
    AdcGsEncoderData encoderData = gs3DriveModule.getEncoderData();
    // The encoder run is the last one. Its integral gain is in hundredths and the other scaled
    // values are in tenths.
    putInt(index++, 6); //Parameter count
    putInt(index++, 0xA01); //Start parameter
    putInt(index++, encoderData.getEncoderPpr());
    putInt(index++, encoderData.getEncoderType());
    putInt(index++, scaleToInt(encoderData.getProportionGain(), 1));
    putInt(index++, scaleToInt(encoderData.getIntegralGain(), 2));
    putInt(index++, scaleToInt(encoderData.getEncCntrllimit(), 1));
    putInt(index++, encoderData.getEncLossDetect());

    // Store the total data length in bytes
    putInt(1, (index - 1) * 4);
  }

  /**
   * Turns a float into an int carrying the requested number of decimal places, by multiplying by a
   * power of ten and casting. The cast truncates toward zero, so 12.37 at precision 1 becomes 123
   * and -1.25 becomes -12. Any precision outside 1 to 4 falls to the default case, which keeps the
   * plain truncated value, so 7.9 becomes 7.
   */
  private int scaleToInt(float value, int precision) {
    int scaledValue = (int) value;
    switch (precision) {
      case 1:
        scaledValue = (int) (value * 10);
        break;
      case 2:
        scaledValue = (int) (value * 100);
        break;
      case 3:
        scaledValue = (int) (value * 1000);
        break;
      case 4:
        scaledValue = (int) (value * 10000);
        break;
      default:
        break;
    }
    return scaledValue;
  }

  @Override
  public String getCmdKey() {
    // The key joins the command name, the drive's type part-number string and its node number. For
    // example, node 3 gives "SETGS3" + part number + "3".
    return "SETGS3" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
  }

  @Override
  public CounterInstruction getCounter() {
    // No counter instruction goes with this command, so null is returned.
    return null;
  }
}
