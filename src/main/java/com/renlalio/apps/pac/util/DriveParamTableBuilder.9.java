/*
 * Builds the rows of a parameter table for the P8 group of PID settings held in an AdcGs20PidData
 * object. Each entry reads one value through a getter, wraps it in a ParamItem together with its
 * allowed values or bounds, and attaches a display name, tip and range text looked up from the
 * same label resource. The entries are collected in a Vector whose order is the row order. Ten
 * rows from ParamItem.blankItems follow, and the whole vector is handed to the ParamTableModel in
 * one final setRows call. The model therefore receives nothing until every entry has been built.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTableModel;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * The shown method keeps all of its working data in local variables, so separate calls share no
 * state through this class.
 */
public class DriveParamTableBuilder {
	/**
	 * Precondition: pid must be non-null, or the first getter call throws a NullPointerException
	 * before any row exists. If a getter or label lookup throws partway through, setRows is never
	 * reached, so the model is not changed by this call. Every call builds a fresh vector, and the
	 * model receives a complete replacement row set, not an append.
	 */
	private static void fillPidTable(ParamTable paramTable, ParamTableModel ptable, AdcGs20PidData pid) {
		// Raw Vector of ParamItem, so the order of the add calls below is the order in which rows
		// reach the model.
		Vector vec = new Vector();
		// One item variable is reused for every entry; each new ParamItem replaces the reference
		// only after the previous one has been added to vec.
		ParamItem item;
		List items;
		
		// P8_00
		items = Arrays.asList(0,1,2,4,5,7,8);
		// The list overload takes an explicit set of permitted values, and this list skips 3 and
		// 6. Arrays.asList gives a fixed-size list. Rebinding items for P8_65 later does not touch
		// the list this item already holds.
		item = new ParamItem(pid.getPidFeedbackTerm(), items);
		// All three texts come from the same bundle path. The keys follow one pattern: the bare
		// code for the name, code plus _ITEM for the tip, and code plus _RANGE for the range text.
		// A new entry must supply all three keys in that resource.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00_RANGE");
		// In every entry here, propertyName is the getter's name without its get prefix, here
		// getPidFeedbackTerm becoming PidFeedbackTerm. A new entry that follows the same pattern
		// stays consistent with the rest.
		item.propertyName = "PidFeedbackTerm";
		// Adding right after setting the fields means each row is complete before the item
		// variable is reused.
		vec.add(item);
		
		// P8_01
		item = new ParamItem(pid.getPidProportional(), 0.0, 1000.0, 100);
		// Decimal entries use the four-argument form: a double lower and upper bound plus a third
		// argument that is either 100 or 10 across this method. This one allows 0.0 to 1000.0, ten
		// times the upper bound of its second-set counterpart P8_31.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01_RANGE");
		item.propertyName = "PidProportional";
		vec.add(item);
		
		// P8_02
		item = new ParamItem(pid.getPidIntegral(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02_RANGE");
		item.propertyName = "PidIntegral";
		vec.add(item);
		
		// P8_03
		item = new ParamItem(pid.getDifferentialTime(), 0.0, 1.0, 100);
		// 0.0 to 1.0 is the narrowest decimal range in the table, and P8_33 repeats it.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03_RANGE");
		item.propertyName = "DifferentialTime";
		vec.add(item);
		
		// P8_04
		item = new ParamItem(pid.getUpperLimitIntegral(), 0.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04_RANGE");
		item.propertyName = "UpperLimitIntegral";
		vec.add(item);
		
		// P8_05
		item = new ParamItem(pid.getPidOutputPosLimit(), 0.0, 110.0, 10);
		// The upper bound is 110.0, not 100.0, so values above one hundred are inside the range
		// passed here.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05_RANGE");
		item.propertyName = "PidOutputPosLimit";
		vec.add(item);
		
		// P8_06
		item = new ParamItem(pid.getPidFeedbackComm(), -200.0, 200.0, 100);
		// One of the signed ranges, symmetric from -200.0 to 200.0. Negative values are part of
		// the declared range, unlike most entries, which start at zero.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06_RANGE");
		item.propertyName = "PidFeedbackComm";
		vec.add(item);
		
		// P8_07
		item = new ParamItem(pid.getPidDelayTime(), 0.0, 2.5, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07_RANGE");
		item.propertyName = "PidDelayTime";
		vec.add(item);
		
		// P8_08
		item = new ParamItem(pid.getFeedbackSignalDetectTime(), 0.0, 3600.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08_RANGE");
		item.propertyName = "FeedbackSignalDetectTime";
		vec.add(item);
		
		// P8_09
		item = new ParamItem(pid.getFeedbackSignalFaultTreat(), 0, 3);
		// The integer literals select the three-argument constructor with int bounds, used for
		// choices numbered consecutively, here 0 through 3. Writing 0.0 here would no longer match
		// this argument list.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09_RANGE");
		item.propertyName = "FeedbackSignalFaultTreat";
		vec.add(item);
		
		// P8_10
		item = new ParamItem(pid.getSleepFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10_RANGE");
		item.propertyName = "SleepFreq";
		vec.add(item);
		
		// P8_11
		item = new ParamItem(pid.getWakeupFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11_RANGE");
		item.propertyName = "WakeupFreq";
		vec.add(item);
		
		// P8_12
		item = new ParamItem(pid.getSleepTime(), 0.0, 6000.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12_RANGE");
		item.propertyName = "SleepTime";
		vec.add(item);
		
		// P8_13
		item = new ParamItem(pid.getFeedbackSignalErrDevLev(), 1.0, 50.0, 10);
		// The lower bound is 1.0, not zero, so 0 lies outside the range given for this entry.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13_RANGE");
		item.propertyName = "FeedbackSignalErrDevLev";
		vec.add(item);
		
		// P8_14
		item = new ParamItem(pid.getFeedbackSignalErrDevTime(), 0.1, 300.0, 10);
		// Both this entry and P8_15 use a lower bound of 0.1 and an upper bound of 300.0, so zero
		// is excluded.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14_RANGE");
		item.propertyName = "FeedbackSignalErrDevTime";
		vec.add(item);
		
		// P8_15
		item = new ParamItem(pid.getPidFeedbackFilter(), 0.1, 300.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15_RANGE");
		item.propertyName = "PidFeedbackFilter";
		vec.add(item);
		
		// P8_16
		item = new ParamItem(pid.getPidCompensationSelect(), 0, 1);
		// A two-way choice with int bounds 0 and 1, the same form used by P8_18, P8_20, P8_21 and
		// P8_29.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16_RANGE");
		item.propertyName = "PidCompensationSelect";
		vec.add(item);
		
		// P8_17
		item = new ParamItem(pid.getPidCompensation(), -100.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17_RANGE");
		item.propertyName = "PidCompensation";
		vec.add(item);
		
		// P8_18
		item = new ParamItem(pid.getSleepModeSet(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18_RANGE");
		item.propertyName = "SleepModeSet";
		vec.add(item);
		
		// P8_19
		item = new ParamItem(pid.getPidWakeupIntegralLimit(), 0.0, 200.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19_RANGE");
		item.propertyName = "PidWakeupIntegralLimit";
		vec.add(item);
		
		// P8_20
		item = new ParamItem(pid.getModeSelection(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20_RANGE");
		item.propertyName = "ModeSelection";
		vec.add(item);
		
		// P8_21
		item = new ParamItem(pid.getEnablePidOperDir(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21_RANGE");
		item.propertyName = "EnablePidOperDir";
		vec.add(item);
		
		// P8_22
		item = new ParamItem(pid.getPidWakeupDelayTime(), 0.0, 600.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22_RANGE");
		item.propertyName = "PidWakeupDelayTime";
		vec.add(item);
		
		// P8_23
		item = new ParamItem(pid.getPidControlFlag(), 0, 3);
		// A four-way choice from 0 to 3, the same bounds as P8_09.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23_RANGE");
		item.propertyName = "PidControlFlag";
		vec.add(item);
		
		// P8_26
		item = new ParamItem(pid.getPidOutputCmdRevLimit(), 0.0, 100.0, 10);
		// The codes jump from P8_23 to P8_26, so no rows are built for P8_24 or P8_25. Only codes
		// listed in this method appear in the table.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26_RANGE");
		item.propertyName = "PidOutputCmdRevLimit";
		vec.add(item);
		
		// P8_27
		item = new ParamItem(pid.getAccelDecelTimePid(), 0.0, 655.35, 100);
		// The upper bound 655.35 pairs with 100 as the third argument. P8_78 pairs 6553.5 with 10.
		// When changing a bound, keep it paired with the same third argument unless ParamItem says
		// otherwise.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27_RANGE");
		item.propertyName = "AccelDecelTimePid";
		vec.add(item);
		
		// P8_29
		item = new ParamItem(pid.getPidFreqBase100(), 0, 1);
		// P8_28 has no entry, so the row order goes straight from P8_27 to this one.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29_RANGE");
		item.propertyName = "PidFreqBase100";
		vec.add(item);
		
		// P8_31
		item = new ParamItem(pid.getPidProportional2(), 0.0, 100.0, 100);
		// P8_31 to P8_33 mirror P8_01 to P8_03 for a second parameter set. The bounds match except
		// the proportional term, which stops at 100.0 here against 1000.0 for P8_01. P8_30 is
		// skipped.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31_RANGE");
		item.propertyName = "PidProportional2";
		vec.add(item);
		
		// P8_32
		item = new ParamItem(pid.getPidIntegral2(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32_RANGE");
		item.propertyName = "PidIntegral2";
		vec.add(item);
		
		// P8_33
		item = new ParamItem(pid.getDifferentialTime2(), 0.0, 1.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33_RANGE");
		item.propertyName = "DifferentialTime2";
		vec.add(item);
		
		// P8_65
		items = Arrays.asList(0,1,2,3,6,7);
		// A new list object is assigned to items, holding 0, 1, 2, 3, 6 and 7. The numbering also
		// jumps from P8_33 to P8_65, so codes 34 through 64 get no rows.
		item = new ParamItem(pid.getPidTargetSource(), items);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65_RANGE");
		item.propertyName = "PidTargetSource";
		vec.add(item);
		
		// P8_66
		item = new ParamItem(pid.getPidTargetSetting(), -100.0, 100.0, 100);
		// Signed range from -100.0 to 100.0, like P8_17.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66_RANGE");
		item.propertyName = "PidTargetSetting";
		vec.add(item);
		
		// P8_67
		item = new ParamItem(pid.getMasAuxRevCutoff(), 0.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67_RANGE");
		item.propertyName = "MasAuxRevCutoff";
		vec.add(item);
		
		// P8_68
		item = new ParamItem(pid.getPidDevLimit(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68_RANGE");
		item.propertyName = "PidDevLimit";
		vec.add(item);
		
		// P8_69
		item = new ParamItem(pid.getIntegralSeparation(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69_RANGE");
		item.propertyName = "IntegralSeparation";
		vec.add(item);
		
		// P8_70
		item = new ParamItem(pid.getSmartStartupLev(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70_RANGE");
		item.propertyName = "SmartStartupLev";
		vec.add(item);
		
		// P8_71
		item = new ParamItem(pid.getSmartStartupFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71_RANGE");
		item.propertyName = "SmartStartupFreq";
		vec.add(item);
		
		// P8_72
		item = new ParamItem(pid.getSmartStartupAccel(), 0.0, 600.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72_RANGE");
		item.propertyName = "SmartStartupAccel";
		vec.add(item);
		
		// P8_75
		item = new ParamItem(pid.getPid2ParamSwitchCond(), 0, 2);
		// A three-way choice with int bounds 0 to 2. The codes skip from P8_72 to here, leaving
		// out P8_73 and P8_74.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75_RANGE");
		item.propertyName = "Pid2ParamSwitchCond";
		vec.add(item);
		
		// P8_76
		item = new ParamItem(pid.getPidParamSwitchDev1(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76_RANGE");
		item.propertyName = "PidParamSwitchDev1";
		vec.add(item);
		
		// P8_77
		item = new ParamItem(pid.getPidParamSwitchDev2(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77_RANGE");
		item.propertyName = "PidParamSwitchDev2";
		vec.add(item);
		
		// P8_78
		item = new ParamItem(pid.getRevStartupRunTime(), 0.0, 6553.5, 10);
		// Last parameter row. Counting the entries above gives 24 rows for P8_00 to P8_23, 6 for
		// P8_26 to P8_33, 8 for P8_65 to P8_72 and 4 for P8_75 to P8_78, so 42 rows in all.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78");
		item.tip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78_RANGE");
		item.propertyName = "RevStartupRunTime";
		vec.add(item);
		
		// The number of rows requested from ParamItem.blankItems, added after the parameter rows.
		int pn = 10;
		// The blank items go after the 42 parameter rows, so they always sit at the end of the
		// table and never between two parameters.
		vec.addAll(ParamItem.blankItems(pn));
		
		// This is the only point where the model is touched. The rows it receives are exactly what
		// vec holds after all the adds above.
		ptable.setRows(vec);
	}
}
