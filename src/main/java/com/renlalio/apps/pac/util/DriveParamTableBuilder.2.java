/*
 * Builds the rows of a parameter-editing table for the drive's P1 group. Each supported
 * parameter's current value is read from the AdcGs20BasicData snapshot and wrapped in a ParamItem
 * with lower and upper limits, given three localized labels and a field name, and appended in
 * parameter-number order to one list. The module's nameplate voltage picks the voltage ceilings,
 * fallback values and range-label keys. The stored acceleration/deceleration time unit picks the
 * ceilings and the fourth constructor argument of every time row. Ten empty items are appended
 * last, and the finished list goes to the ParamTable in a single call.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.SourceTable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Has only one static method and no fields, so every call builds its own list and concurrent calls
 * share no state in this class.
 */
public class DriveParamTableBuilder {

	/**
	 * Reads every value it needs from dd and module and looks up every label before it touches
	 * paramTable. setItems is the only call made on the table, and it comes last, so an exception
	 * from a getter or label lookup leaves the table as it was.
	 */
	public static void fillParamTable(SourceTable sourceTable,
			ParamTable paramTable,
			AdcGs20BasicData dd,
			AdcGsDriveModule module) {

		// Row order in the table is insertion order here, so a new parameter must be added at the
		// position that matches its P1 number. ParamItem has no import, so it resolves from this
		// package. The list ends with 66 parameter rows plus 10 empty ones.
		Vector<ParamItem> paramItemList = new Vector<ParamItem>();

		module.getModuleId();
		module.getVoltageList();
		// Read once and reused throughout. It chooses the fallback maximum voltages and decides
		// between the plain and _460 range-label keys. Only the values 230 and 460 are tested
		// explicitly.
		int nameplateVoltage = module.getNameplateVoltage();
		
		// One variable is reused for every row. Each block replaces it with a new ParamItem before
		// assigning labels, so a block that skipped its constructor would overwrite the previous
		// row's labels instead of creating a row.
		ParamItem p = null;

		// P1_00: Maximum Operation Frequency
		p = new ParamItem(dd.getMaxOperFreq(), 0.0, 599.0, 100);
		// Every row takes three strings from the same bundle: the parameter code itself, the code
		// with _ITEM appended, and the code with _RANGE appended. Adding a parameter therefore
		// needs all three keys present in that bundle.
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_RANGE");
		// The field name is always the dd getter name without its get prefix, for example
		// getMaxOperFreq gives MaxOperFreq. Every block below keeps that pairing, so a new row
		// should follow it too.
		p.fieldName = "MaxOperFreq";
		paramItemList.add(p);


		// P1_01: Motor 1 Base Frequency
		p = new ParamItem(dd.getM1Fbase(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_RANGE");
		p.fieldName = "M1Fbase";
		paramItemList.add(p);


		// P1_02: Motor 1 Nameplate Voltage
		// a negative value means unset: fall back to a default for the nameplate voltage
		float nv = dd.getM1NameplateVoltage();
		// Only negative readings are replaced; a stored value of exactly zero is kept. Example:
		// with nameplate 460, a stored -1 becomes 440. With nameplate 230, or any value other than
		// 460, the same -1 becomes 220.
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}

		// Maximum-voltage rows (P1_02, P1_36, P1_55, P1_64) take their upper bound from the
		// module, converted with floatValue. The mid-point and minimum voltages use the fixed
		// maxVoltage ceiling instead.
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_ITEM");

		// Only 230 and 460 select a range-label key. For any other nameplate voltage, rangeLabel
		// is not assigned in this block, and the same holds for every voltage row below.
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_460");
		}
		p.fieldName = "M1NameplateVoltage";
		paramItemList.add(p);


		// P1_03: Motor 1 Mid Point Frequency
		p = new ParamItem(dd.getM1MidFreq1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_RANGE");
		p.fieldName = "M1MidFreq1";
		paramItemList.add(p);


		// P1_04: Motor 1 Mid Point Voltage
		double maxVoltage;
		// The ceiling is 240 only for a 230 nameplate and 480 for every other value, including
		// 460. Example: nameplate 460 gives 480 here and the _460 label key below. It is computed
		// once and shared by the mid-point and minimum voltage rows of all four motors.
		if (module.getNameplateVoltage() == 230) {
			maxVoltage = 240;
		} else {
			maxVoltage = 480;
		}

		// Both mid-point voltages and the minimum voltage of motor 1 share this ceiling, so their
		// editable ranges always match each other.
		p = new ParamItem(dd.getM1MidVolt1(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_460");
		}
		p.fieldName = "M1MidVolt1";
		paramItemList.add(p);


		// P1_05: Motor 1 Mid Point Frequency 2
		p = new ParamItem(dd.getM1MidFreq2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_RANGE");
		p.fieldName = "M1MidFreq2";
		paramItemList.add(p);


		// P1_06: Motor 1 Mid Point Voltage 2
		p = new ParamItem(dd.getM1MidVolt2(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_460");
		}
		p.fieldName = "M1MidVolt2";
		paramItemList.add(p);


		// P1_07: Motor 1 Minimum Output Frequency
		p = new ParamItem(dd.getM1MinFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_RANGE");
		p.fieldName = "M1MinFreq";
		paramItemList.add(p);


		// P1_08: Motor 1 Minimum Output Voltage
		p = new ParamItem(dd.getM1MinVolt(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_460");
		}
		p.fieldName = "M1MinVolt";
		paramItemList.add(p);


		// P1_09: Starting Frequency
		p = new ParamItem(dd.getStartupFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_RANGE");
		p.fieldName = "StartupFreq";
		paramItemList.add(p);


		// P1_10: Output Frequency Upper Limit
		p = new ParamItem(dd.getFreqUpperLimit(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_RANGE");
		p.fieldName = "FreqUpperLimit";
		paramItemList.add(p);


		// P1_11: Output Frequency Lower Limit
		p = new ParamItem(dd.getFreqLowerLimit(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_RANGE");
		p.fieldName = "FreqLowerLimit";
		paramItemList.add(p);


		// P1_12: 1st Acceleration Time
		// limits and scale of the accel/decel and S-curve times depend on the time unit (P1_45)
		double defaultMinAccelTime = 0.0;
		double defaultMaxAccelTime;
		double defaultScurveMaxScealTime;
		int defaultScale;
		// Only a stored unit of exactly 0 selects the first set of values; any other value, not
		// just 1, selects the second. The ceilings and fourth argument trade off so their products
		// match: 600 × 100 and 6000 × 10 are both 60000, and 25 × 100 and 250 × 10 are both 2500.
		if (dd.getAccelDecelTime() == 0) {
			defaultMaxAccelTime = 600d;
			defaultScurveMaxScealTime = 25d;
			defaultScale = 100;
		} else {
			defaultMaxAccelTime = 6000d;
			defaultScurveMaxScealTime = 250d;
			defaultScale = 10;
		}
		
		
		// All four accel/decel pairs and both jog times reuse the same three values. For a given
		// time unit they therefore always share one range.
		p = new ParamItem(dd.getAccelTime1(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_RANGE");
		p.fieldName = "AccelTime1";
		paramItemList.add(p);


		// P1_13: 1st Deceleration Time
		p = new ParamItem(dd.getDecelTime1(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_RANGE");
		p.fieldName = "DecelTime1";
		paramItemList.add(p);


		// P1_14: 2nd Acceleration Time
		p = new ParamItem(dd.getAccelTime2(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_RANGE");
		p.fieldName = "AccelTime2";
		paramItemList.add(p);


		// P1_15: 2nd Deceleration Time
		p = new ParamItem(dd.getDecelTime2(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_RANGE");
		p.fieldName = "DecelTime2";
		paramItemList.add(p);


		// P1_16: 3rd Acceleration Time
		p = new ParamItem(dd.getAccelTime3(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_RANGE");
		p.fieldName = "AccelTime3";
		paramItemList.add(p);


		// P1_17: 3rd Deceleration Time
		p = new ParamItem(dd.getDecelTime3(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_RANGE");
		p.fieldName = "DecelTime3";
		paramItemList.add(p);


		// P1_18: 4th Acceleration Time
		p = new ParamItem(dd.getAccelTime4(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_RANGE");
		p.fieldName = "AccelTime4";
		paramItemList.add(p);


		// P1_19: 4th Deceleration Time
		p = new ParamItem(dd.getDecelTime4(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_RANGE");
		p.fieldName = "DecelTime4";
		paramItemList.add(p);


		// P1_20: Jog Acceleration Time
		p = new ParamItem(dd.getJogAccelTime(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_RANGE");
		p.fieldName = "JogAccelTime";
		paramItemList.add(p);


		// P1_21: Jog Deceleration Time
		p = new ParamItem(dd.getJogDecelTime(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_RANGE");
		p.fieldName = "JogDecelTime";
		paramItemList.add(p);


		// P1_22: Jog Frequency
		p = new ParamItem(dd.getJogFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_RANGE");
		p.fieldName = "JogFreq";
		paramItemList.add(p);


		// P1_23: Transition Frequency for Accel/Decel
		p = new ParamItem(dd.getTranAccDec(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_RANGE");
		p.fieldName = "TranAccDec";
		paramItemList.add(p);


		// P1_24: S-curve Accel Begin Time
		p = new ParamItem(dd.getScurveAccelBegin1(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_RANGE");
		p.fieldName = "ScurveAccelBegin1";
		paramItemList.add(p);


		// P1_25: S-curve Accel Arrival Time 2
		p = new ParamItem(dd.getScurveAccelArrive2(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_RANGE");
		p.fieldName = "ScurveAccelArrive2";
		paramItemList.add(p);


		// P1_26: S-curve Decel Begin Time
		p = new ParamItem(dd.getScurveDecelBegin1(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_RANGE");
		p.fieldName = "ScurveDecelBegin1";
		paramItemList.add(p);


		// P1_27: S-curve Decel Arrival Time 2
		p = new ParamItem(dd.getScurveDecelArrive2(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_RANGE");
		p.fieldName = "ScurveDecelArrive2";
		paramItemList.add(p);


		// P1_28: Skip Frequency Upper Limit
		p = new ParamItem(dd.getSkipFreqUpper1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_RANGE");
		p.fieldName = "SkipFreqUpper1";
		paramItemList.add(p);


		// P1_29: Skip Frequency Lower Limit
		p = new ParamItem(dd.getSkipFreqLower1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_RANGE");
		p.fieldName = "SkipFreqLower1";
		paramItemList.add(p);


		// P1_30: Skip Frequency Upper Limit 2
		p = new ParamItem(dd.getSkipFreqUpper2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_RANGE");
		p.fieldName = "SkipFreqUpper2";
		paramItemList.add(p);


		// P1_31: Skip Frequency Lower Limit 2
		p = new ParamItem(dd.getSkipFreqLower2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_RANGE");
		p.fieldName = "SkipFreqLower2";
		paramItemList.add(p);


		// P1_32: Skip Frequency Upper Limit 3
		p = new ParamItem(dd.getSkipFreqUpper3(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_RANGE");
		p.fieldName = "SkipFreqUpper3";
		paramItemList.add(p);


		// P1_33: Skip Frequency Lower Limit 3
		p = new ParamItem(dd.getSkipFreqLower3(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_RANGE");
		p.fieldName = "SkipFreqLower3";
		paramItemList.add(p);


		// P1_34: Zero-speed Mode
		p = new ParamItem(dd.getZeroSpeedMode(), 0, 2);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_RANGE");
		p.fieldName = "ZeroSpeedMode";
		paramItemList.add(p);


		// P1_35: Motor 2 Base Frequency
		p = new ParamItem(dd.getM2BaseFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_RANGE");
		p.fieldName = "M2BaseFreq";
		paramItemList.add(p);


		// P1_36: Motor 2 Maximum Output Voltage
		nv = dd.getM2MaxVolt();
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}
		
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_460");
		}
		p.fieldName = "M2MaxVolt";
		paramItemList.add(p);


		// P1_37: Motor 2 Mid Point Frequency
		p = new ParamItem(dd.getM2MidFreq1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_RANGE");
		p.fieldName = "M2MidFreq1";
		paramItemList.add(p);


		// P1_38: Motor 2 Mid Point Voltage
		p = new ParamItem(dd.getM2MidVolt1(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_460");
		}
		p.fieldName = "M2MidVolt1";
		paramItemList.add(p);


		// P1_39: Motor 2 Mid Point Frequency 2
		p = new ParamItem(dd.getM2MidFreq2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_RANGE");
		p.fieldName = "M2MidFreq2";
		paramItemList.add(p);


		// P1_40: Motor 2 Mid Point Voltage 2
		p = new ParamItem(dd.getM2MidVolt2(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_460");
		}
		p.fieldName = "M2MidVolt2";
		paramItemList.add(p);


		// P1_41: Motor 2 Minimum Output Frequency
		p = new ParamItem(dd.getM2MinFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_RANGE");
		p.fieldName = "M2MinFreq";
		paramItemList.add(p);


		// P1_42: Motor 2 Minimum Output Voltage
		p = new ParamItem(dd.getM2MinVolt(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_460");
		}
		p.fieldName = "M2MinVolt";
		paramItemList.add(p);


		// P1_43: V/F Curve Selection
		p = new ParamItem(dd.getVfCurveSelect(), 0, 2);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_RANGE");
		p.fieldName = "VfCurveSelect";
		paramItemList.add(p);


		// P1_44: Auto Acceleration/Deceleration Setting
		p = new ParamItem(dd.getAutoAccelDecel(), 0, 4);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_RANGE");
		p.fieldName = "AutoAccelDecel";
		paramItemList.add(p);


		// P1_45: Time Unit for Acceleration/Deceleration
		p = new ParamItem(dd.getAccelDecelTime(), 0, 1);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_RANGE");
		p.fieldName = "AccelDecelTime";
		paramItemList.add(p);


		// P1_49: Regen Energy Rest
		p = new ParamItem(dd.getRegenEnergyRest(), 0, 2);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_RANGE");
		p.fieldName = "RegenEnergyRest";
		paramItemList.add(p);


		// P1_52: Motor 2 Maximum Operation Frequency
		p = new ParamItem(dd.getM2MaxOperFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_RANGE");
		p.fieldName = "M2MaxOperFreq";
		paramItemList.add(p);


		// P1_53: Motor 3 Maximum Operation Frequency
		p = new ParamItem(dd.getM3MaxOperFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_RANGE");
		p.fieldName = "M3MaxOperFreq";
		paramItemList.add(p);


		// P1_54: Motor 3 Base Frequency
		p = new ParamItem(dd.getM3BaseFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_RANGE");
		p.fieldName = "M3BaseFreq";
		paramItemList.add(p);


		// P1_55: Motor 3 Maximum Output Voltage
		nv = dd.getM3MaxVolt();
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}
		
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_460");
		}
		p.fieldName = "M3MaxVolt";
		paramItemList.add(p);


		// P1_56: Motor 3 Mid Point Frequency
		p = new ParamItem(dd.getM3MidFreq1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_RANGE");
		p.fieldName = "M3MidFreq1";
		paramItemList.add(p);


		// P1_57: Motor 3 Mid Point Voltage
		p = new ParamItem(dd.getM3MidVolt1(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_460");
		}
		p.fieldName = "M3MidVolt1";
		paramItemList.add(p);


		// P1_58: Motor 3 Mid Point Frequency 2
		p = new ParamItem(dd.getM3MidFreq2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_RANGE");
		p.fieldName = "M3MidFreq2";
		paramItemList.add(p);


		// P1_59: Motor 3 Mid Point Voltage 2
		p = new ParamItem(dd.getM3MidVolt2(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_460");
		}
		p.fieldName = "M3MidVolt2";
		paramItemList.add(p);


		// P1_60: Motor 3 Minimum Output Frequency
		p = new ParamItem(dd.getM3MinFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_RANGE");
		p.fieldName = "M3MinFreq";
		paramItemList.add(p);


		// P1_61: Motor 3 Minimum Output Voltage
		p = new ParamItem(dd.getM3MinVolt(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_460");
		}
		p.fieldName = "M3MinVolt";
		paramItemList.add(p);


		// P1_62: Motor 4 Maximum Operation Frequency
		p = new ParamItem(dd.getM4MaxOperFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_RANGE");
		p.fieldName = "M4MaxOperFreq";
		paramItemList.add(p);


		// P1_63: Motor 4 Base Frequency
		p = new ParamItem(dd.getM4BaseFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_RANGE");
		p.fieldName = "M4BaseFreq";
		paramItemList.add(p);


		// P1_64: Motor 4 Maximum Output Voltage
		nv = dd.getM4MaxVolt();
		if (nv < 0) {
			// Same fallback as the other motors, written without parentheses. == binds tighter
			// than the conditional operator, so the result is identical.
			nv = nameplateVoltage == 460 ? 440 : 220;
		}
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_460");
		}
		p.fieldName = "M4MaxVolt";
		paramItemList.add(p);


		// P1_65: Motor 4 Mid Point Frequency
		p = new ParamItem(dd.getM4MidFreq1(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_RANGE");
		p.fieldName = "M4MidFreq1";
		paramItemList.add(p);


		// P1_66: Motor 4 Mid Point Voltage
		p = new ParamItem(dd.getM4MidVolt1(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_460");
		}
		p.fieldName = "M4MidVolt1";
		paramItemList.add(p);


		// P1_67: Motor 4 Mid Point Frequency 2
		p = new ParamItem(dd.getM4MidFreq2(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_RANGE");
		p.fieldName = "M4MidFreq2";
		paramItemList.add(p);


		// P1_68: Motor 4 Mid Point Voltage 2
		p = new ParamItem(dd.getM4MidVolt2(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_460");
		}
		p.fieldName = "M4MidVolt2";
		paramItemList.add(p);


		// P1_69: Motor 4 Minimum Output Frequency
		p = new ParamItem(dd.getM4MinFreq(), 0.0, 599.0, 100);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_ITEM");
		p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_RANGE");
		p.fieldName = "M4MinFreq";
		paramItemList.add(p);


		// P1_70: Motor 4 Minimum Output Voltage
		p = new ParamItem(dd.getM4MinVolt(), 0.0, maxVoltage, 10);
		p.paramLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70");
		p.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_ITEM");
		if (nameplateVoltage == 230) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE");
		} else if (nameplateVoltage == 460) {
			p.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_460");
		}
		p.fieldName = "M4MinVolt";
		paramItemList.add(p);


		// Ten empty items follow the 66 parameter rows, giving 76 entries in all. Their contents
		// come from ParamItem.emptyItems.
		paramItemList.addAll(ParamItem.emptyItems(10));

		// The completed list goes to the table in one call, only after every read and label lookup
		// above has succeeded.
		paramTable.setItems(paramItemList);
	}

}
