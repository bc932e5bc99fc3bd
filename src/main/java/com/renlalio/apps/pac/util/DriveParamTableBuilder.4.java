/*
 * Builds the rows of a drive parameter table from one AdcGs20AnalogData snapshot. Each row is a
 * ParamItem created from a getter's current value plus numeric arguments. It then gets a label,
 * item text and range text from the "apps/uilabels/AdcGs20Config" resource bundle, and a paramName
 * string. Rows are gathered in a local Vector in display order, then extra items are appended, and
 * the whole list goes to the second table in one setItems call at the end. The first table only
 * receives a single TableSpan, and the two tables share no other state here.
 */
package com.renlalio.apps.pac.util;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.apps.table.TableSpan;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Has only a static method and no fields, so it keeps no state between calls; every call takes
 * both tables and the data object and rebuilds the full row list from scratch.
 */
public class DriveParamTableBuilder {

	// Fill the tables with the GS20 analog I/O parameters (group P3)
	public static void populateAnalogTable(ParamTable driveConfig1, ParamTable2 driveConfig2,
	                                       AdcGs20AnalogData gs20Analogs) {
		// Collects every row in insertion order. The table does not see this Vector until the
		// final setItems call, so if anything throws part way through, driveConfig2 keeps whatever
		// items it had before. The Object element type lets addAll take the result of
		// ParamItem.extraItems alongside the ParamItem rows.
		Vector<Object> tableData2 = new Vector<Object>();
		// Loaded once, ahead of the rows, because the same text is the range text of both the
		// P3_07 and P3_08 rows below; changing this key changes both rows.
		String da1 = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "POSNEGBIAS");
		// One variable is reused for every row. Each new ParamItem is added to the Vector before
		// the next assignment, so reassigning it leaves earlier rows intact.
		ParamItem lmParams;
		// Selector rows use the three-argument form: the getter's current value followed by two
		// integer arguments, here 0 and 21. If gs20Analogs is null, this first getter call throws
		// before any row is built or any span is added.
		lmParams = new ParamItem(gs20Analogs.getAI1InputSelect(), 0, 21);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00_ITEM");
		// Resource keys follow P3_nn for the label, P3_nn_ITEM for the item text and P3_nn_RANGE
		// for the range text. This first row's range key carries an extra _GS30 part, so a key
		// rename here must match that exact string.
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00_GS30_RANGE");
		// paramName mirrors the getter name without its "get" prefix: getAI1InputSelect gives
		// "AI1InputSelect". Every row below keeps this pattern, so a new row should as well.
		lmParams.paramName = "AI1InputSelect";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2InputSelect(), 0, 21);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01_RANGE");
		lmParams.paramName = "AI2InputSelect";
		tableData2.add(lmParams);
		// Decimal rows use a four-argument form: the value, two double arguments (here -100.0 and
		// 100.0) and a trailing integer. The trailing integer is 10 for the bias and gain rows up
		// to AO1OutputGain, and 100 for the later decimal rows. Copy it from a row of the same
		// kind when adding one.
		lmParams = new ParamItem(gs20Analogs.getAI1InputBias(), -100.0, 100.0, 10);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03_RANGE");
		lmParams.paramName = "AI1InputBias";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2InputBias(), -100.0, 100.0, 10);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04_RANGE");
		lmParams.paramName = "AI2InputBias";
		tableData2.add(lmParams);
		// The two PosNegBias rows pass integer arguments 0 and 4. Unlike every other row, they
		// take their range text from the shared da1 string instead of a per-parameter key.
		lmParams = new ParamItem(gs20Analogs.getAI1PosNegBias(), 0, 4);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_07");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_07_ITEM");
		lmParams.rangeText = da1;
		lmParams.paramName = "AI1PosNegBias";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PosNegBias(), 0, 4);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_08");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_08_ITEM");
		lmParams.rangeText = da1;
		lmParams.paramName = "AI2PosNegBias";
		tableData2.add(lmParams);
		// The only use of driveConfig1 in this method. The span goes on the first table while rows
		// for the second are still being collected, so its place between the P3_08 and P3_10 rows
		// has no effect on tableData2. If driveConfig1 is null, the method stops here after six
		// rows exist, and driveConfig2 is left untouched.
		driveConfig1.addSpan(new TableSpan(5,3,1,1));
		// Two-state rows such as this one, AIAddition and VrInputSelect pass 0 and 1 as their
		// integer arguments.
		lmParams = new ParamItem(gs20Analogs.getNegFreqReverse(), 0, 1);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10_RANGE");
		lmParams.paramName = "NegFreqReverse";
		tableData2.add(lmParams);
		// The gain rows pass -500.0 and 500.0, five times the span of the bias rows above, with
		// the same trailing 10.
		lmParams = new ParamItem(gs20Analogs.getAI1Gain(), -500.0, 500.0, 10);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11_RANGE");
		lmParams.paramName = "AI1Gain";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2Gain(), -500.0, 500.0, 10);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12_RANGE");
		lmParams.paramName = "AI2Gain";
		tableData2.add(lmParams);
		// Both LpfTime rows and the later AO1FilterTime row pass 0.0 and 20.0 with a trailing 100,
		// so all three time rows share one form.
		lmParams = new ParamItem(gs20Analogs.getAI1LpfTime(), 0.0, 20.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15_RANGE");
		lmParams.paramName = "AI1LpfTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2LpfTime(), 0.0, 20.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16_RANGE");
		lmParams.paramName = "AI2LpfTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAIAddition(), 0, 1);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18_RANGE");
		lmParams.paramName = "AIAddition";
		tableData2.add(lmParams);
		// AISignalLoss passes 0 and 3, the same pair as AI1TermInput and AICurveCalc further down.
		lmParams = new ParamItem(gs20Analogs.getAISignalLoss(), 0, 3);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19_RANGE");
		lmParams.paramName = "AISignalLoss";
		tableData2.add(lmParams);
		// Only these AO1 output functions are valid
		Integer[] AO1OutputSelects = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17,18,19,21,22,23};
		// Arrays.asList returns a fixed-size list backed by the array above, so lookups work but
		// add or remove throws UnsupportedOperationException. The list holds 22 values running
		// from 0 to 23; 11 and 20 are the two numbers in that span that are absent.
		List<Integer> AO1_OUTPUT_SELECT_VALID = Arrays.asList(AO1OutputSelects);
		// This is the only row built from an explicit value list instead of a pair of numbers,
		// because the accepted set has gaps at 11 and 20 that two end values cannot express.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputFunction(),AO1_OUTPUT_SELECT_VALID);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20_RANGE");
		lmParams.paramName = "AO1OutputFunction";
		tableData2.add(lmParams);
		// AO1OutputGain passes 0.0 and 500.0, so unlike AI1Gain and AI2Gain it has no negative
		// side in its arguments.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputGain(), 0.0, 500.0, 10);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21_RANGE");
		lmParams.paramName = "AO1OutputGain";
		tableData2.add(lmParams);
		// AO1ReverseDir passes 0 and 2, the same pair as AI2TermInput and AO1OutputSelect below.
		lmParams = new ParamItem(gs20Analogs.getAO1ReverseDir(), 0, 2);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22_RANGE");
		lmParams.paramName = "AO1ReverseDir";
		tableData2.add(lmParams);
		// AO1OutputBias passes the same -100.0 and 100.0 as the input bias rows, but with a
		// trailing 100 instead of 10.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputBias(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27_RANGE");
		lmParams.paramName = "AO1OutputBias";
		tableData2.add(lmParams);
		// AI1TermInput passes 0 and 3, while AI2TermInput right after it passes 0 and 2. The two
		// terminal rows differ by one in their upper argument.
		lmParams = new ParamItem(gs20Analogs.getAI1TermInput(), 0, 3);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28_RANGE");
		lmParams.paramName = "AI1TermInput";
		tableData2.add(lmParams);
		// The value is read into a local first and passed unchanged, so this row is built exactly
		// as if the getter were called inline.
		int temp5 = gs20Analogs.getAI2TermInput();
		lmParams = new ParamItem(temp5, 0, 2);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29_RANGE");
		lmParams.paramName = "AI2TermInput";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAO1OutputSelect(), 0, 2);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31_RANGE");
		lmParams.paramName = "AO1OutputSelect";
		tableData2.add(lmParams);
		// AO1DcLevel passes 0.0 and 100.0 with a trailing 100, the same form as the AI2 proportion
		// rows further down.
		lmParams = new ParamItem(gs20Analogs.getAO1DcLevel(), 0.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32_RANGE");
		lmParams.paramName = "AO1DcLevel";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAO1FilterTime(), 0.0, 20.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35_RANGE");
		lmParams.paramName = "AO1FilterTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getVrInputSelect(), 0, 1);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39_RANGE");
		lmParams.paramName = "VrInputSelect";
		tableData2.add(lmParams);
		// AILevelSource passes 0 and 4. The upper and lower level rows that follow both pass
		// -100.0 and 100.0, so the arguments alone do not keep the upper value above the lower
		// one.
		lmParams = new ParamItem(gs20Analogs.getAILevelSource(), 0, 4);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44_RANGE");
		lmParams.paramName = "AILevelSource";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAIUpperLevel(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45_RANGE");
		lmParams.paramName = "AIUpperLevel";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAILowerLevel(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46_RANGE");
		lmParams.paramName = "AILowerLevel";
		tableData2.add(lmParams);
		// AICurveCalc (0 and 3) comes before the curve point rows. These run in three blocks: AI2
		// points, then AI1 positive points, then AI1 negative points, each point followed by its
		// proportion row.
		lmParams = new ParamItem(gs20Analogs.getAICurveCalc(), 0, 3);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50_RANGE");
		lmParams.paramName = "AICurveCalc";
		tableData2.add(lmParams);
		// AI2 point rows pass 0.0 to 19.99 for the low point, 0.01 to 19.99 for the mid point and
		// 5.01 to 20.0 for the high point. Each is paired with a proportion row passing 0.0 and
		// 100.0. The argument spans overlap, so for example a low of 10.0 and a mid of 5.0 each
		// fit their own row; ordering between points is not expressed here.
		lmParams = new ParamItem(gs20Analogs.getAI2LowPoint(), 0.0, 19.99, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57_RANGE");
		lmParams.paramName = "AI2LowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropLowPoint(), 0.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58_RANGE");
		lmParams.paramName = "AI2PropLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2MidPoint(), 0.01, 19.99, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59_RANGE");
		lmParams.paramName = "AI2MidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropMidPoint(), 0.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60_RANGE");
		lmParams.paramName = "AI2PropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2HighPoint(), 5.01, 20.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61_RANGE");
		lmParams.paramName = "AI2HighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropHighPoint(), 0.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62_RANGE");
		lmParams.paramName = "AI2PropHighPoint";
		tableData2.add(lmParams);
		// AI1 positive point rows all pass 0.0 and 10.0. Their proportion rows pass -100.0 and
		// 100.0, twice as wide as the 0.0 to 100.0 of the AI2 proportions.
		lmParams = new ParamItem(gs20Analogs.getAI1LowPoint(), 0.0, 10.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63_RANGE");
		lmParams.paramName = "AI1LowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropLowPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64_RANGE");
		lmParams.paramName = "AI1PropLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1MidPoint(), 0.0, 10.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65_RANGE");
		lmParams.paramName = "AI1MidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropMidPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66_RANGE");
		lmParams.paramName = "AI1PropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1HighPoint(), 0.0, 10.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67_RANGE");
		lmParams.paramName = "AI1HighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropHighPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68_RANGE");
		lmParams.paramName = "AI1PropHighPoint";
		tableData2.add(lmParams);
		// AI1 negative point rows mirror the positive side: points pass -10.0 and 0.0, and
		// proportions pass -100.0 and 100.0. Because rows follow ascending key numbers (P3_69 to
		// P3_74), this block runs high, mid, low, the reverse of the positive block.
		lmParams = new ParamItem(gs20Analogs.getAI1NegHighPoint(), -10.0, 0.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69_RANGE");
		lmParams.paramName = "AI1NegHighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropHighPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70_RANGE");
		lmParams.paramName = "AI1NegPropHighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegMidPoint(), -10.0, 0.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71_RANGE");
		lmParams.paramName = "AI1NegMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropMidPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72_RANGE");
		lmParams.paramName = "AI1NegPropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegLowPoint(), -10.0, 0.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73_RANGE");
		lmParams.paramName = "AI1NegLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropLowPoint(), -100.0, 100.0, 100);
		lmParams.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74");
		lmParams.itemsText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74_ITEM");
		lmParams.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74_RANGE");
		lmParams.paramName = "AI1NegPropLowPoint";
		tableData2.add(lmParams);
		// extra items
		tableData2.addAll(ParamItem.extraItems(10));
		// A single hand-off once the whole list exists. Rows appear in exactly the order they were
		// added above, so moving a block of assignments moves that parameter in the table.
		driveConfig2.setItems(tableData2);
	}
}
