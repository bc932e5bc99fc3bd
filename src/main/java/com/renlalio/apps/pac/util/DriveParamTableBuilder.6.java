/*
 * Turns one motor's settings and a drive module's current limits into an ordered list of editable
 * table rows and hands that list to the second table. Each row is a ParamItem built from a motor
 * getter plus either a list of allowed values or a minimum and maximum, then given label, item and
 * range text from the AdcGs20Config bundle under a P5_xx key, plus a key string. The module
 * supplies the default, minimum and maximum rated amps, which serve both as bounds and as the
 * fallback for a full-load current of zero. After 47 motor rows, ten placeholder rows are appended
 * and the whole Vector is passed in one call. Nothing is kept between calls; every call builds a
 * fresh Vector.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Drive parameter table builder. This method fills the motor parameter rows
 * (groups P5_00 to P5_75) of the table with their labels, ranges and keys.
 */
public class DriveParamTableBuilder {

    /**
     * Reads only from motor and module and writes only into paramTable2. A null motor or module,
     * or a null rated-amps getter on the module, throws NullPointerException before any rows reach
     * the table. getRatedAmpsDefault() must be non-null even when every full-load current is set,
     * because the no-load rows always use it as their upper bound.
     */
    public static void buildMotorParamItems(ParamTable paramTable, ParamTable2 paramTable2, AdcGs20MotorData motor, AdcGsDriveModule module) {
        // Rows keep their insertion order in this Vector, so the sequence of add calls below
        // decides the order handed to setRows. Moving a block moves its row.
        Vector<ParamItem> rows = new Vector<ParamItem>();

        // Motor control
        List<Integer> autoTuneValues = Arrays.asList(new Integer[]{0, 1, 2, 5, 6, 12, 13});
        // The (value, List) constructor gets the seven allowed codes in place of a min/max pair.
        // The gaps between them (3, 4, 7–11) are left out on purpose by the list literal.
        ParamItem motorAutoTuning = new ParamItem(motor.getMotorAutoTuning(), autoTuneValues);
        // Every row follows the same five steps: label from key P5_xx, item text from P5_xx_ITEM,
        // range text from P5_xx_RANGE, a key string, then add. A new row that skips a step keeps
        // whatever default ParamItem gives that field.
        motorAutoTuning.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00");
        motorAutoTuning.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00_ITEM");
        motorAutoTuning.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00_RANGE");
        // Key strings match the motor getter names with "get" removed, spelled exactly as the
        // getters are, so code that looks rows up by key sees this text verbatim.
        motorAutoTuning.key = "MotorAutoTuning";
        rows.add(motorAutoTuning);

        // A zero full-load current falls back to the module's default rated current
        float m1FullLoadAmps = motor.getM1FullLoadAmps();
        // The float is compared with a double literal, so only an exact zero (0.0f or -0.0f) takes
        // the fallback. For example, a stored 0 with a module default of 4.2 shows 4.2, while a
        // stored 0.01 is kept as is.
        if (m1FullLoadAmps == 0.0) {
            m1FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // The (value, double, double, int) form takes the value, min, max and a fourth integer.
        // Here the bounds come from the module, so the allowed full-load range changes with the
        // drive module passed in, not with the motor.
        ParamItem m1Amps = new ParamItem(m1FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m1Amps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01");
        m1Amps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01_ITEM");
        m1Amps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01_RANGE");
        m1Amps.key = "M1FullLoadAmps";
        rows.add(m1Amps);

        // For this and the other 655.35/100 rows, the maximum times the fourth argument is 65535.
        // The 65.535/1000 and 6553.5/10 rows give the same product, matching the 0..65535 bound
        // the plain integer rows use.
        ParamItem m1Power = new ParamItem(motor.getM1RatedPower(), 0.0, 655.35, 100);
        m1Power.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02");
        m1Power.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02_ITEM");
        m1Power.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02_RANGE");
        m1Power.key = "M1RatedPower";
        rows.add(m1Power);

        // The (value, int, int) form takes a whole-number range with no fourth argument. All four
        // base-speed rows use the same 334..4560 bounds.
        ParamItem m1BaseSpeed = new ParamItem(motor.getM1BaseSpeed(), 334, 4560);
        m1BaseSpeed.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03");
        m1BaseSpeed.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03_ITEM");
        m1BaseSpeed.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03_RANGE");
        m1BaseSpeed.key = "M1BaseSpeed";
        rows.add(m1BaseSpeed);

        // One list instance is shared by the pole rows for M1 through M4. Arrays.asList returns a
        // fixed-size view, so it cannot grow or shrink, and a change to this literal changes all
        // four rows at once.
        List<Integer> polesValues = Arrays.asList(new Integer[]{2, 4, 6, 8, 10, 12, 14, 16, 18, 20});
        ParamItem m1Poles = new ParamItem(motor.getM1NumberOfPoles(), polesValues);
        m1Poles.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04");
        m1Poles.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04_ITEM");
        m1Poles.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04_RANGE");
        m1Poles.key = "M1NumberOfPoles";
        rows.add(m1Poles);

        // The no-load bound is the module's default rated amps, not its maximum. A no-load value
        // above the default is therefore out of range even when it is below the full-load maximum.
        ParamItem m1NoLoadAmps = new ParamItem(motor.getM1NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m1NoLoadAmps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05");
        m1NoLoadAmps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05_ITEM");
        m1NoLoadAmps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05_RANGE");
        m1NoLoadAmps.key = "M1NoLoadAmps";
        rows.add(m1NoLoadAmps);

        // Stator and rotor resistance use a 0..65.535 range with 1000 as the fourth argument,
        // while the inductances use 0..6553.5 with 10. Each pair still multiplies to 65535.
        ParamItem m1StatorRes = new ParamItem(motor.getM1StatorResistance(), 0.0, 65.535, 1000);
        m1StatorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06");
        m1StatorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06_ITEM");
        m1StatorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06_RANGE");
        m1StatorRes.key = "M1StatorResistance";
        rows.add(m1StatorRes);

        ParamItem m1RotorRes = new ParamItem(motor.getM1RotorResistance(), 0.0, 65.535, 1000);
        m1RotorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07");
        m1RotorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07_ITEM");
        m1RotorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07_RANGE");
        m1RotorRes.key = "M1RotorResistance";
        rows.add(m1RotorRes);

        ParamItem m1MagnetInductance = new ParamItem(motor.getM1MagnetInductance(), 0.0, 6553.5, 10);
        m1MagnetInductance.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08");
        m1MagnetInductance.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08_ITEM");
        m1MagnetInductance.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08_RANGE");
        m1MagnetInductance.key = "M1MagnetInductance";
        rows.add(m1MagnetInductance);

        ParamItem m1StatorInductance = new ParamItem(motor.getM1StatorInductance(), 0.0, 6553.5, 10);
        m1StatorInductance.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09");
        m1StatorInductance.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09_ITEM");
        m1StatorInductance.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09_RANGE");
        m1StatorInductance.key = "M1StatorInductance";
        rows.add(m1StatorInductance);

        // Same zero fallback as M1: only an exact zero current is replaced by the module default.
        // Any other stored value, including a negative one, passes through unchanged.
        float m2FullLoadAmps = motor.getM2FullLoadAmps();
        if (m2FullLoadAmps == 0.0) {
            m2FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // M2 has the same module-derived bounds as M1, so both rows move together when the module
        // changes.
        ParamItem m2Amps = new ParamItem(m2FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        // The M2 block reuses the M1 layout but its label keys start at P5_13. The bundle keys
        // follow the P5 numbering, not a running row count.
        m2Amps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13");
        m2Amps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13_ITEM");
        m2Amps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13_RANGE");
        m2Amps.key = "M2FullLoadAmps";
        rows.add(m2Amps);

        ParamItem m2Power = new ParamItem(motor.getM2RatedPower(), 0.0, 655.35, 100);
        m2Power.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14");
        m2Power.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14_ITEM");
        m2Power.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14_RANGE");
        m2Power.key = "M2RatedPower";
        rows.add(m2Power);

        ParamItem m2BaseSpeed = new ParamItem(motor.getM2BaseSpeed(), 334, 4560);
        m2BaseSpeed.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15");
        m2BaseSpeed.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15_ITEM");
        m2BaseSpeed.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15_RANGE");
        m2BaseSpeed.key = "M2BaseSpeed";
        rows.add(m2BaseSpeed);

        // Reuses polesValues from the M1 row; see the note there on the shared list.
        ParamItem m2Poles = new ParamItem(motor.getM2NumberOfPoles(), polesValues);
        m2Poles.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16");
        m2Poles.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16_ITEM");
        m2Poles.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16_RANGE");
        m2Poles.key = "M2NumberOfPoles";
        rows.add(m2Poles);

        // As with M1, the upper bound is the module default rated amps.
        ParamItem m2NoLoadAmps = new ParamItem(motor.getM2NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m2NoLoadAmps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17");
        m2NoLoadAmps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17_ITEM");
        m2NoLoadAmps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17_RANGE");
        m2NoLoadAmps.key = "M2NoLoadAmps";
        rows.add(m2NoLoadAmps);

        ParamItem m2StatorRes = new ParamItem(motor.getM2StatorResistance(), 0.0, 65.535, 1000);
        m2StatorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18");
        m2StatorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18_ITEM");
        m2StatorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18_RANGE");
        m2StatorRes.key = "M2StatorResistance";
        rows.add(m2StatorRes);

        ParamItem m2RotorRes = new ParamItem(motor.getM2RotorResistance(), 0.0, 65.535, 1000);
        m2RotorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19");
        m2RotorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19_ITEM");
        m2RotorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19_RANGE");
        m2RotorRes.key = "M2RotorResistance";
        rows.add(m2RotorRes);

        ParamItem m2MagnetInductance = new ParamItem(motor.getM2MagnetInductance(), 0.0, 6553.5, 10);
        m2MagnetInductance.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20");
        m2MagnetInductance.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20_ITEM");
        m2MagnetInductance.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20_RANGE");
        m2MagnetInductance.key = "M2MagnetInductance";
        rows.add(m2MagnetInductance);

        ParamItem m2StatorInductance = new ParamItem(motor.getM2StatorInductance(), 0.0, 6553.5, 10);
        m2StatorInductance.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21");
        m2StatorInductance.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21_ITEM");
        m2StatorInductance.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21_RANGE");
        m2StatorInductance.key = "M2StatorInductance";
        rows.add(m2StatorInductance);

        // An integer range of 1..4 with no value list, so any whole number in that span is offered
        // rather than a fixed set of codes.
        ParamItem motorSelection = new ParamItem(motor.getMotorSelection(), 1, 4);
        motorSelection.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22");
        motorSelection.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22_ITEM");
        motorSelection.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22_RANGE");
        motorSelection.key = "MotorSelection";
        rows.add(motorSelection);

        // Upper bound 599.0 with fourth argument 100. Unlike the 655.35 rows, this maximum does
        // not produce 65535 when multiplied.
        ParamItem motorFreqConnection = new ParamItem(motor.getMotorFreqConnection(), 0.0, 599.0, 100);
        motorFreqConnection.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23");
        motorFreqConnection.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23_ITEM");
        motorFreqConnection.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23_RANGE");
        motorFreqConnection.key = "MotorFreqConnection";
        rows.add(motorFreqConnection);

        // A two-state setting expressed as an integer range 0..1 rather than a value list.
        ParamItem motorConnSwitch = new ParamItem(motor.getMotorConnectionSwitch(), 0, 1);
        motorConnSwitch.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24");
        motorConnSwitch.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24_ITEM");
        motorConnSwitch.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24_RANGE");
        motorConnSwitch.key = "MotorConnectionSwitch";
        rows.add(motorConnSwitch);

        // A 0..60.0 range with 1000 as the fourth argument, the same factor used by the resistance
        // rows.
        ParamItem switchDelayTime = new ParamItem(motor.getSwitchDelayTime(), 0.0, 60.0, 1000);
        switchDelayTime.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25");
        switchDelayTime.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25_ITEM");
        switchDelayTime.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25_RANGE");
        switchDelayTime.key = "SwitchDelayTime";
        rows.add(switchDelayTime);

        // The label key jumps from P5_25 to P5_31 here. Operation time minutes and days are the
        // next rows in the Vector, directly after the switch delay.
        ParamItem operationTimeMin = new ParamItem(motor.getOperationTimeMin(), 0, 1439);
        operationTimeMin.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31");
        operationTimeMin.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31_ITEM");
        operationTimeMin.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31_RANGE");
        operationTimeMin.key = "OperationTimeMin";
        rows.add(operationTimeMin);

        // Days use the full 0..65535 integer range, unlike the minutes row just above.
        ParamItem operationTimeDay = new ParamItem(motor.getOperationTimeDay(), 0, 65535);
        operationTimeDay.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32");
        operationTimeDay.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32_ITEM");
        operationTimeDay.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32_RANGE");
        operationTimeDay.key = "OperationTimeDay";
        rows.add(operationTimeDay);

        // Permanent magnet motor
        ParamItem pmSelect = new ParamItem(motor.getMotorPermMagnetSelect(), 0, 2);
        // Integer range 0..2 for the permanent-magnet selection that opens this block of ten rows.
        pmSelect.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33");
        pmSelect.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33_ITEM");
        pmSelect.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33_RANGE");
        pmSelect.key = "MotorPermMagnetSelect";
        rows.add(pmSelect);

        float pmFullLoad = motor.getPermMagnetFullLoad();
        // Same exact-zero fallback to the module default as the M1 through M4 full-load rows.
        if (pmFullLoad == 0.0) {
            pmFullLoad = module.getRatedAmpsDefault().floatValue();
        }
        // Unlike the M1 through M4 full-load rows, the minimum here is 0.0 rather than the
        // module's minimum rated amps. Only the maximum comes from the module.
        ParamItem pmFullLoadItem = new ParamItem(pmFullLoad, 0.0, module.getMaxRatedAmps().floatValue(), 100);
        pmFullLoadItem.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34");
        pmFullLoadItem.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34_ITEM");
        pmFullLoadItem.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34_RANGE");
        pmFullLoadItem.key = "PermMagnetFullLoad";
        rows.add(pmFullLoadItem);

        ParamItem pmPower = new ParamItem(motor.getPermMagnetRatedPower(), 0.0, 655.35, 100);
        pmPower.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35");
        pmPower.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35_ITEM");
        pmPower.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35_RANGE");
        pmPower.key = "PermMagnetRatedPower";
        rows.add(pmPower);

        // Rated speed here uses 0..65535, not the 334..4560 range of the M1 through M4 base-speed
        // rows.
        ParamItem pmRatedSpeed = new ParamItem(motor.getPermMagnetRatedSpeed(), 0, 65535);
        pmRatedSpeed.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36");
        pmRatedSpeed.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36_ITEM");
        pmRatedSpeed.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36_RANGE");
        pmRatedSpeed.key = "PermMagnetRatedSpeed";
        rows.add(pmRatedSpeed);

        // Permanent-magnet poles use a plain 0..65535 range instead of the shared polesValues
        // list, so odd counts are not excluded here.
        ParamItem pmPoles = new ParamItem(motor.getPermMagnetNumberofPoles(), 0, 65535);
        pmPoles.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37");
        pmPoles.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37_ITEM");
        pmPoles.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37_RANGE");
        // Spelled "Numberof" with a lower-case o, matching getPermMagnetNumberofPoles; the key is
        // used exactly as written.
        pmPoles.key = "PermMagnetNumberofPoles";
        rows.add(pmPoles);

        ParamItem pmStatorRes = new ParamItem(motor.getPermMagnetStatorResistance(), 0.0, 65.535, 1000);
        // The label key moves from P5_37 to P5_39, so no row carries P5_38.
        pmStatorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39");
        pmStatorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39_ITEM");
        pmStatorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39_RANGE");
        pmStatorRes.key = "PermMagnetStatorResistance";
        rows.add(pmStatorRes);

        // Ld, Lq and the offset row below all share the 0..655.35 range with factor 100.
        ParamItem pmSyncLd = new ParamItem(motor.getPermMagnetSyncLd(), 0.0, 655.35, 100);
        pmSyncLd.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40");
        pmSyncLd.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40_ITEM");
        pmSyncLd.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40_RANGE");
        pmSyncLd.key = "PermMagnetSyncLd";
        rows.add(pmSyncLd);

        ParamItem pmSyncLq = new ParamItem(motor.getPermMagnetSyncLq(), 0.0, 655.35, 100);
        pmSyncLq.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41");
        pmSyncLq.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41_ITEM");
        pmSyncLq.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41_RANGE");
        pmSyncLq.key = "PermMagnetSyncLq";
        rows.add(pmSyncLq);

        ParamItem pmPgOffset = new ParamItem(motor.getPgOffsetPermMotor(), 0.0, 655.35, 100);
        pmPgOffset.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42");
        pmPgOffset.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42_ITEM");
        pmPgOffset.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42_RANGE");
        pmPgOffset.key = "PgOffsetPermMotor";
        rows.add(pmPgOffset);

        // Integer range 0..65535, the last row of the permanent-magnet block. The next label key
        // jumps to P5_64.
        ParamItem pmKe = new ParamItem(motor.getPermMagnetSyncKe(), 0, 65535);
        pmKe.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43");
        pmKe.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43_ITEM");
        pmKe.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43_RANGE");
        pmKe.key = "PermMagnetSyncKe";
        rows.add(pmKe);

        // M3
        float m3FullLoadAmps = motor.getM3FullLoadAmps();
        // M3 repeats the exact-zero fallback. Its block has only six rows, ending at stator
        // resistance, with no rotor resistance or inductance rows.
        if (m3FullLoadAmps == 0.0) {
            m3FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // Same module-derived min and max as the M1 and M2 full-load rows.
        ParamItem m3Amps = new ParamItem(m3FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m3Amps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64");
        m3Amps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64_ITEM");
        m3Amps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64_RANGE");
        m3Amps.key = "M3FullLoadAmps";
        rows.add(m3Amps);

        ParamItem m3Power = new ParamItem(motor.getM3RatedPower(), 0.0, 655.35, 100);
        m3Power.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65");
        m3Power.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65_ITEM");
        m3Power.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65_RANGE");
        m3Power.key = "M3RatedPower";
        rows.add(m3Power);

        ParamItem m3BaseSpeed = new ParamItem(motor.getM3BaseSpeed(), 334, 4560);
        m3BaseSpeed.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66");
        m3BaseSpeed.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66_ITEM");
        m3BaseSpeed.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66_RANGE");
        m3BaseSpeed.key = "M3BaseSpeed";
        rows.add(m3BaseSpeed);

        // Third user of the shared polesValues list.
        ParamItem m3Poles = new ParamItem(motor.getM3NumberOfPoles(), polesValues);
        m3Poles.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67");
        m3Poles.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67_ITEM");
        m3Poles.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67_RANGE");
        m3Poles.key = "M3NumberOfPoles";
        rows.add(m3Poles);

        // As for M1 and M2, the no-load upper bound is the module default rated amps.
        ParamItem m3NoLoadAmps = new ParamItem(motor.getM3NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m3NoLoadAmps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68");
        m3NoLoadAmps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68_ITEM");
        m3NoLoadAmps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68_RANGE");
        m3NoLoadAmps.key = "M3NoLoadAmps";
        rows.add(m3NoLoadAmps);

        // Last M3 row. The next row added is M4's full-load current at P5_70.
        ParamItem m3StatorRes = new ParamItem(motor.getM3StatorResistance(), 0.0, 65.535, 1000);
        m3StatorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69");
        m3StatorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69_ITEM");
        m3StatorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69_RANGE");
        m3StatorRes.key = "M3StatorResistance";
        rows.add(m3StatorRes);

        // M4
        float m4FullLoadAmps = motor.getM4FullLoadAmps();
        // Only an exact zero is replaced by the module default, as in the other full-load rows.
        if (m4FullLoadAmps == 0.0) {
            m4FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // M4 mirrors the six-row M3 layout, with label keys P5_70 through P5_75 in order.
        ParamItem m4Amps = new ParamItem(m4FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m4Amps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70");
        m4Amps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70_ITEM");
        m4Amps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70_RANGE");
        m4Amps.key = "M4FullLoadAmps";
        rows.add(m4Amps);

        ParamItem m4Power = new ParamItem(motor.getM4RatedPower(), 0.0, 655.35, 100);
        m4Power.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71");
        m4Power.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71_ITEM");
        m4Power.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71_RANGE");
        m4Power.key = "M4RatedPower";
        rows.add(m4Power);

        ParamItem m4BaseSpeed = new ParamItem(motor.getM4BaseSpeed(), 334, 4560);
        m4BaseSpeed.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72");
        m4BaseSpeed.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72_ITEM");
        m4BaseSpeed.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72_RANGE");
        m4BaseSpeed.key = "M4BaseSpeed";
        rows.add(m4BaseSpeed);

        // Fourth and last user of the shared polesValues list.
        ParamItem m4Poles = new ParamItem(motor.getM4NumberOfPoles(), polesValues);
        m4Poles.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73");
        m4Poles.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73_ITEM");
        m4Poles.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73_RANGE");
        m4Poles.key = "M4NumberOfPoles";
        rows.add(m4Poles);

        // No-load upper bound is the module default rated amps, as in the other motor blocks.
        ParamItem m4NoLoadAmps = new ParamItem(motor.getM4NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m4NoLoadAmps.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74");
        m4NoLoadAmps.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74_ITEM");
        m4NoLoadAmps.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74_RANGE");
        m4NoLoadAmps.key = "M4NoLoadAmps";
        rows.add(m4NoLoadAmps);

        // Last real row: 47 motor rows are in the Vector at this point.
        ParamItem m4StatorRes = new ParamItem(motor.getM4StatorResistance(), 0.0, 65.535, 1000);
        m4StatorRes.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75");
        m4StatorRes.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75_ITEM");
        m4StatorRes.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75_RANGE");
        m4StatorRes.key = "M4StatorResistance";
        rows.add(m4StatorRes);

        // Append placeholder rows
        rows.addAll(ParamItem.createPlaceholders(10));

        // The ten placeholders from createPlaceholders(10) follow the 47 real rows, so the Vector
        // passed here holds 57 items. No row is added after this call, and the same Vector
        // instance is handed over.
        paramTable2.setRows(rows);
    }
}
