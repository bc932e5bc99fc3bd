/*
 * Builds the ordered list of parameter rows for the P2 group, installs it into the second table,
 * and marks two groups of rows on the first table with TableSpan objects. Each row is a ParamItem
 * seeded from one getter of the digital data. It is bounded in one of three ways: by an integer
 * minimum and maximum, by a double range plus a third factor, or by a list of allowed codes. Its
 * title, tooltip and range text are then looked up from the AdcGs20Config label bundle. Both span
 * calls point at positions in the list, so adding, removing or reordering rows moves the rows they
 * mark.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.apps.table.TableSpan;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

// Fills the P2 parameter rows of a GS20 configuration table from its digital data.
public class DriveParamTableBuilder {

	/**
	 * Rows are appended in a fixed order and handed over only at the end, so paramTable2 gets the
	 * complete list in a single setItems call, while paramTable receives only the two span
	 * definitions. Each label lookup uses a key such as P2_00, P2_00_ITEM or P2_00_RANGE, so a new
	 * row needs all three keys in the bundle unless it reuses one of the shared range texts.
	 */
	public static void buildPage2Rows(ParamTable paramTable, ParamTable2 paramTable2, AdcGs20DigitalData data) {
		// Raw Vector holding every ParamItem in display order. The index a row gets here is the
		// index the spans below refer to, starting with the P2_00 row at position 0.
		Vector items = new Vector();
		// Loaded once and reused as the range text of the seven function input rows P2_01 to
		// P2_07. The external card input rows look up their own range keys instead.
		String gs30Range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01_GS30_RANGE");
				
		data.getTwoThreeOper();
		// The two int arguments give bounds of 0 to 6. The same constructor shape is used later
		// with 0 to 3, 0 to 1, 0 to 2, 1 to 55, 0 to 65500 and 0 to 65535.
		ParamItem item1 = new ParamItem(data.getTwoThreeOper(), 0, 6);
		item1.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00");
		item1.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00_ITEM");
		item1.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00_RANGE");
		item1.key = "TwoThreeOper";
		items.add(item1);
		
		// Allowed codes for the function input rows: 63 values in ascending order with gaps (14
		// and 17 do not appear, for example). Arrays.asList returns a fixed-size list backed by
		// the array, so adding or removing elements throws UnsupportedOperationException. The same
		// instance is passed by reference to ten rows, including the three external card inputs.
		List inputList = Arrays.asList(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,15,16,18,19,20,21,22,23,24,25,26,27,28,29,
				30,31,32,33,38,39,40,41,42,48,49,50,51,52,56,58,59,70,71,72,73,74,81,82,83,84,86,87,88,89,90,91,92,93,94});
		
		// Choice-list constructor: instead of a minimum and maximum, the row gets the shared list
		// of allowed codes.
		ParamItem item2 = new ParamItem(data.getFuncInput1(), inputList);
		item2.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01");
		item2.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01_ITEM");
		item2.rangeText = gs30Range;
		item2.key = "FuncInput1";
		// Names the other six rows of the group by their P2 code, never the row itself. This P2.01
		// row lists P2.02 through P2.07. Each following row drops its own code and includes P2.01,
		// so across the seven lists every row names every other row exactly once.
		item2.linkedKeys = new String[] {"P2.02","P2.03","P2.04","P2.05","P2.06","P2.07"};
		// Only the seven function input rows set mode, all to 0. Every other row leaves it
		// untouched here.
		item2.mode = new Integer(0);
		items.add(item2);
		
		ParamItem item3 = new ParamItem(data.getFuncInput2(), inputList);
		item3.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_02");
		item3.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_02_ITEM");
		item3.rangeText = gs30Range;
		item3.key = "FuncInput2";
		item3.linkedKeys = new String[] {"P2.01","P2.03","P2.04","P2.05","P2.06","P2.07"};
		item3.mode = new Integer(0);
		items.add(item3);
		
		ParamItem item4 = new ParamItem(data.getFuncInput3(), inputList);
		item4.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_03");
		item4.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_03_ITEM");
		item4.rangeText = gs30Range;
		item4.key = "FuncInput3";
		item4.linkedKeys = new String[] {"P2.01","P2.02","P2.04","P2.05","P2.06","P2.07"};
		item4.mode = new Integer(0);
		items.add(item4);
		
		ParamItem item5 = new ParamItem(data.getFuncInput4(), inputList);
		item5.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_04");
		item5.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_04_ITEM");
		item5.rangeText = gs30Range;
		item5.key = "FuncInput4";
		item5.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.05","P2.06","P2.07"};
		item5.mode = new Integer(0);
		items.add(item5);
		
		ParamItem item6 = new ParamItem(data.getFuncInput5(), inputList);
		item6.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_05");
		item6.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_05_ITEM");
		item6.rangeText = gs30Range;
		item6.key = "FuncInput5";
		item6.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.06","P2.07"};
		item6.mode = new Integer(0);
		items.add(item6);
		
		ParamItem item7 = new ParamItem(data.getFuncInput6(), inputList);
		item7.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_06");
		item7.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_06_ITEM");
		item7.rangeText = gs30Range;
		item7.key = "FuncInput6";
		item7.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.05","P2.07"};
		item7.mode = new Integer(0);
		items.add(item7);
		
		ParamItem item8 = new ParamItem(data.getFuncInput7(), inputList);
		item8.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_07");
		item8.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_07_ITEM");
		item8.rangeText = gs30Range;
		item8.key = "FuncInput7";
		item8.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.05","P2.06"};
		item8.mode = new Integer(0);
		items.add(item8);
		
		// Counting from zero, positions 1 through 7 of the list hold the seven function input rows
		// added above, which matches the 1 and the 7 given here. Inserting a row before them, or
		// into the group, without updating these numbers would shift the span off the group.
		paramTable.addSpan(new TableSpan(1, 3, 7, 1));

		// The list continues at position 8 with this P2_09 row, so from here on the P2 number in a
		// title no longer equals the list position.
		ParamItem item9 = new ParamItem(data.getUpDownKey(), 0, 3);
		item9.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09");
		item9.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09_ITEM");
		item9.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09_RANGE");
		item9.key = "UpDownKey";
		items.add(item9);
		
		// Four-argument form with double bounds 0.0 to 10.0 and a factor of 1000. The same factor
		// is used for the 0.0 to 30.0 response time and the 0.0 to 65.0 switch delay, while the
		// 0.0 to 599.0 frequency rows pass 100.
		ParamItem item10 = new ParamItem(data.getUpDownSpeed(), 0.0d, 10.0d, 1000);
		item10.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10");
		item10.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10_ITEM");
		item10.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10_RANGE");
		item10.key = "UpDownSpeed";
		items.add(item10);
		
		ParamItem item11 = new ParamItem(data.getInputResponseTime(), 0.0d, 30.0d, 1000);
		item11.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11");
		item11.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11_ITEM");
		item11.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11_RANGE");
		item11.key = "InputResponseTime";
		items.add(item11);
		
		// Integer bounds 0 to 65535, the same as the P2_18, P2_47, P2_74 and P2_75 rows. Only
		// P2_19 and P2_20 stop lower, at 65500.
		ParamItem item12 = new ParamItem(data.getInputModeSelect(), 0, 65535);
		item12.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12");
		item12.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12_ITEM");
		item12.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12_RANGE");
		item12.key = "InputModeSelect";
		items.add(item12);
			
		// Allowed codes for the three function output rows and, later, the three external card
		// output rows. It holds 52 ascending values and is again a fixed-size list shared by
		// reference among six rows.
		List outputList = Arrays.asList(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,13,14,15,16,17,18,19,20,21,22,23,24,25,26,
				29,30,31,32,33,34,35,36,37,38,40,42,43,44,45,46,51,52,53,66,67,68,73,74,75,76});
		// Shared range text for the three function output rows that follow. The external card
		// outputs look up their own.
		String outputsRange = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "MFUNC_OUTPUTS");

		
		// Lands at position 12 of the list. Before it come the P2_00 row at 0, the seven inputs at
		// 1 to 7 and four single-value rows at 8 to 11.
		ParamItem item13 = new ParamItem(data.getFunctionOutput1(), outputList);
		item13.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_13");
		item13.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_13_ITEM");
		item13.rangeText = outputsRange;
		item13.key = "FunctionOutput1";
		items.add(item13);
		
		ParamItem item14 = new ParamItem(data.getFunctionOutput2(), outputList);
		item14.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_16");
		item14.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_16_ITEM");
		item14.rangeText = outputsRange;
		item14.key = "FunctionOutput2";
		items.add(item14);
		
		ParamItem item15 = new ParamItem(data.getFunctionOutput3(), outputList);
		item15.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_17");
		item15.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_17_ITEM");
		item15.rangeText = outputsRange;
		item15.key = "FunctionOutput3";
		items.add(item15);

		// Positions 12, 13 and 14 are the three function output rows just added, matching the
		// start 12 and count 3 here. Like the first span, this one depends on exactly how many
		// rows precede it.
		paramTable.addSpan(new TableSpan(12, 3, 3, 1));
				
		ParamItem item16 = new ParamItem(data.getOutputDirectionAct(), 0, 65535);
		item16.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18");
		item16.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18_ITEM");
		item16.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18_RANGE");
		item16.key = "OutputDirectionAct";
		items.add(item16);
		
		ParamItem item17 = new ParamItem(data.getTermCntZero(), 0, 65500);
		item17.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19");
		item17.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19_ITEM");
		item17.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19_RANGE");
		item17.key = "TermCntZero";
		items.add(item17);
		
		ParamItem item18 = new ParamItem(data.getTermCntNonZero(), 0, 65500);
		item18.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20");
		item18.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20_ITEM");
		item18.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20_RANGE");
		item18.key = "TermCntNonZero";
		items.add(item18);
		
		// Lower bound 1 rather than 0, so zero falls outside this row's range.
		ParamItem item19 = new ParamItem(data.getOutputGain(), 1, 55);
		item19.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21");
		item19.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21_ITEM");
		item19.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21_RANGE");
		item19.key = "OutputGain";
		items.add(item19);
		
		// The 0.0 to 599.0 bounds with factor 100 recur for every frequency row in this list:
		// P2_22 to P2_25, P2_34, P2_48, P2_58 and P2_83.
		ParamItem item20 = new ParamItem(data.getDesiredFreq1(), 0.0, 599.0, 100);
		item20.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22");
		item20.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22_ITEM");
		item20.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22_RANGE");
		item20.key = "DesiredFreq1";
		items.add(item20);
		
		ParamItem item21 = new ParamItem(data.getBandwidthDesiredFreq1(), 0.0, 599.0, 100);
		item21.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23");
		item21.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23_ITEM");
		item21.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23_RANGE");
		item21.key = "BandwidthDesiredFreq1";
		items.add(item21);
		
		ParamItem item22 = new ParamItem(data.getDesiredFreq2(), 0.0, 599.0, 100);
		item22.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24");
		item22.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24_ITEM");
		item22.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24_RANGE");
		item22.key = "DesiredFreq2";
		items.add(item22);
		
		ParamItem item23 = new ParamItem(data.getBandwidthDesiredFreq2(), 0.0, 599.0, 100);
		item23.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25");
		item23.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25_ITEM");
		item23.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25_RANGE");
		item23.key = "BandwidthDesiredFreq2";
		items.add(item23);
		
		// External card inputs reuse the function input code list but take their range text from
		// their own _RANGE keys rather than from the shared text loaded at the top.
		ParamItem item24 = new ParamItem(data.getExtCardInput1(), inputList);
		item24.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26");
		item24.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26_ITEM");
		item24.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26_RANGE");
		item24.key = "ExtCardInput1";
		items.add(item24);
		
		ParamItem item25 = new ParamItem(data.getExtCardInput2(), inputList);
		item25.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27");
		item25.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27_ITEM");
		item25.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27_RANGE");
		item25.key = "ExtCardInput2";
		items.add(item25);
		
		ParamItem item26 = new ParamItem(data.getExtCardInput3(), inputList);
		item26.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28");
		item26.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28_ITEM");
		item26.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28_RANGE");
		item26.key = "ExtCardInput3";
		items.add(item26);
		
		ParamItem item27 = new ParamItem(data.getFreqDigitalOutput(), 0.0, 599.0, 100);
		item27.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34");
		item27.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34_ITEM");
		item27.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34_RANGE");
		item27.key = "FreqDigitalOutput";
		items.add(item27);
		
		// Bounds 0 to 1 leave this row only two values, as for the P2_81 row further down.
		ParamItem item28 = new ParamItem(data.getExternalReset(), 0, 1);
		item28.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35");
		item28.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35_ITEM");
		item28.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35_RANGE");
		item28.key = "ExternalReset";
		items.add(item28);
		
		// External card outputs share the function output code list with the three function output
		// rows, but each looks up its own range text.
		ParamItem item29 = new ParamItem(data.getExtCardOutput1(), outputList);
		item29.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36");
		item29.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36_ITEM");
		item29.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36_RANGE");
		item29.key = "ExtCardOutput1";
		items.add(item29);
		
		
		ParamItem item30 = new ParamItem(data.getExtCardOutput2(), outputList);
		item30.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37");
		item30.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37_ITEM");
		item30.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37_RANGE");
		item30.key = "ExtCardOutput2";
		items.add(item30);
		
		ParamItem item31 = new ParamItem(data.getExtCardOutput3(), outputList);
		item31.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38");
		item31.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38_ITEM");
		item31.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38_RANGE");
		item31.key = "ExtCardOutput3";
		items.add(item31);

		ParamItem item32 = new ParamItem(data.getRpmZeroSpeed(), 0, 65535);
		item32.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47");
		item32.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47_ITEM");
		item32.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47_RANGE");
		item32.key = "RpmZeroSpeed";
		items.add(item32);
		
		ParamItem item33 = new ParamItem(data.getMaxFreqResSwitch(), 0.0, 599.0, 100);
		item33.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48");
		item33.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48_ITEM");
		item33.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48_RANGE");
		item33.key = "MaxFreqResSwitch";
		items.add(item33);
		
		// Uses factor 1000 with a 0.0 to 65.0 range, matching the earlier time rows rather than
		// the frequency rows on either side of it.
		ParamItem item34 = new ParamItem(data.getMaxFreqSwitchDelay(), 0.0, 65.0, 1000);
		item34.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49");
		item34.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49_ITEM");
		item34.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49_RANGE");
		item34.key = "RpmZeroSpeed";
		items.add(item34);
		
		ParamItem item35 = new ParamItem(data.getBrakeFreq(), 0.0, 599.0, 100);
		item35.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58");
		item35.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58_ITEM");
		item35.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58_RANGE");
		item35.key = "BrakeFreq";
		items.add(item35);
		
		ParamItem item36 = new ParamItem(data.getMutliFuncInputSel(), 0, 65535);
		item36.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74");
		item36.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74_ITEM");
		item36.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74_RANGE");
		item36.key = "MutliFuncInputSel";
		items.add(item36);

		ParamItem item37 = new ParamItem(data.getMutliFuncOutputSel(), 0, 65535);
		item37.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75");
		item37.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75_ITEM");
		item37.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75_RANGE");
		item37.key = "MutliFuncOutputSel";
		items.add(item37);
		
		ParamItem item38 = new ParamItem(data.getTerminalCount(), 0, 1);
		item38.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81");
		item38.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81_ITEM");
		item38.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81_RANGE");
		item38.key = "TerminalCount";
		items.add(item38);
		
		// Three allowed values, 0 to 2.
		ParamItem item39 = new ParamItem(data.getFreqStopMode(), 0, 2);
		item39.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82");
		item39.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82_ITEM");
		item39.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82_RANGE");
		item39.key = "FreqStopMode";
		items.add(item39);
		
		ParamItem item40 = new ParamItem(data.getFreqStopSet(), 0.0, 599.0, 100);
		item40.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83");
		item40.tooltip = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83_ITEM");
		item40.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83_RANGE");
		item40.key = "FreqStopSet";
		items.add(item40);
		
		// Appended after the fortieth real row (P2_83 at position 39), so the padding entries
		// requested with a count of 10 always follow every parameter row. Any row added after this
		// call would land behind them.
		items.addAll(ParamItem.blankItems(10));

		// Called last, once the list is complete, so the second table receives every row and the
		// padding together.
		paramTable2.setItems(items);
	}


}
