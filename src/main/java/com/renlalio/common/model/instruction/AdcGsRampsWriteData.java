/*
 * Describes a group of drive parameters split into a run list and a stop list, whose whole layout
 * depends on the drive type fixed at construction: type 4 gets 22 run and 8 stop slots, and every
 * other type gets 4 run and 17 stop slots. The constructor passes those counts to the superclass
 * and then builds six-element boolean flag arrays for every slot through initRunParameterFlags and
 * initStopParameterFlags. The param and item value methods return parameter codes and display
 * labels in slot order, and the numbered getters expose the superclass operand at each slot.
 * getDataOperands gathers operands run-first, then stop, and clone rebuilds the same layout before
 * copying.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcGsRampsWriteData extends AdcAbstractGSParameterWriteGroup {

	/**
	 * Delegates with drive type 0, which takes the non-4 branch everywhere, so a default instance
	 * has 4 run and 17 stop slots.
	 */
	public AdcGsRampsWriteData() {
		this(0);
	}

	/**
	 * The counts passed to super use the same driveType test as getRunParameterCount and
	 * getStopParameterCount, so the constructor and those overrides must change together. Both
	 * init calls follow super(...) and branch on getDriveType().
	 */
	public AdcGsRampsWriteData(int driveType) {
		// For driveType 4 this passes (4, 22, 8); for 0 or any other value it passes (driveType,
		// 4, 17).
		super(driveType, (driveType == 4) ? 22 : 4, (driveType == 4) ? 8 : 17);
		initRunParamFlags();
		initStopParamFlags();
	}

	@Override
	protected int runParamCount() {
		// Must agree with the run count given to super; 22 matches the 22 codes and labels
		// returned for type 4, and 4 matches the four returned for every other type.
		return (getDriveType() == 4) ? 22 : 4;
	}

	@Override
	protected int stopParamCount() {
		// Must agree with the stop count given to super; 8 and 17 match the lengths of
		// getStopParamValues and getStopItemValues for each branch.
		return (getDriveType() == 4) ? 8 : 17;
	}

	/**
	 * Numbered run getters are fixed wrappers over getRunOperand(i). Only indexes below
	 * runParamCount() belong to the current layout, so for any type but 4 just
	 * getRunParameter0 to getRunParameter3 are part of it.
	 */
	public AdcDataOperand getRunParameter0() {
		return getRunOperand(0);
	}

	public AdcDataOperand getRunParameter1() {
		return getRunOperand(1);
	}

	public AdcDataOperand getRunParameter2() {
		return getRunOperand(2);
	}

	public AdcDataOperand getRunParameter3() {
		return getRunOperand(3);
	}

	public AdcDataOperand getRunParameter4() {
		return getRunOperand(4);
	}

	public AdcDataOperand getRunParameter5() {
		return getRunOperand(5);
	}

	public AdcDataOperand getRunParameter6() {
		return getRunOperand(6);
	}

	public AdcDataOperand getRunParameter7() {
		return getRunOperand(7);
	}

	public AdcDataOperand getRunParameter8() {
		return getRunOperand(8);
	}

	public AdcDataOperand getRunParameter9() {
		return getRunOperand(9);
	}

	public AdcDataOperand getRunParameter10() {
		return getRunOperand(10);
	}

	public AdcDataOperand getRunParameter11() {
		return getRunOperand(11);
	}

	public AdcDataOperand getRunParameter12() {
		return getRunOperand(12);
	}

	public AdcDataOperand getRunParameter13() {
		return getRunOperand(13);
	}

	public AdcDataOperand getRunParameter14() {
		return getRunOperand(14);
	}

	public AdcDataOperand getRunParameter15() {
		return getRunOperand(15);
	}

	public AdcDataOperand getRunParameter16() {
		return getRunOperand(16);
	}

	public AdcDataOperand getRunParameter17() {
		return getRunOperand(17);
	}

	public AdcDataOperand getRunParameter18() {
		return getRunOperand(18);
	}

	public AdcDataOperand getRunParameter19() {
		return getRunOperand(19);
	}

	public AdcDataOperand getRunParameter20() {
		return getRunOperand(20);
	}

	public AdcDataOperand getRunParameter21() {
		return getRunOperand(21);
	}

	/**
	 * Numbered stop getters wrap getStopOperand(i); type 4 uses indexes 0 to 7 and other types
	 * use 0 to 16.
	 */
	public AdcDataOperand getStopParameter0() {
		return getStopOperand(0);
	}

	public AdcDataOperand getStopParameter1() {
		return getStopOperand(1);
	}

	public AdcDataOperand getStopParameter2() {
		return getStopOperand(2);
	}

	public AdcDataOperand getStopParameter3() {
		return getStopOperand(3);
	}

	public AdcDataOperand getStopParameter4() {
		return getStopOperand(4);
	}

	public AdcDataOperand getStopParameter5() {
		return getStopOperand(5);
	}

	public AdcDataOperand getStopParameter6() {
		return getStopOperand(6);
	}

	public AdcDataOperand getStopParameter7() {
		return getStopOperand(7);
	}

	public AdcDataOperand getStopParameter8() {
		return getStopOperand(8);
	}

	public AdcDataOperand getStopParameter9() {
		return getStopOperand(9);
	}

	public AdcDataOperand getStopParameter10() {
		return getStopOperand(10);
	}

	public AdcDataOperand getStopParameter11() {
		return getStopOperand(11);
	}

	public AdcDataOperand getStopParameter12() {
		return getStopOperand(12);
	}

	public AdcDataOperand getStopParameter13() {
		return getStopOperand(13);
	}

	public AdcDataOperand getStopParameter14() {
		return getStopOperand(14);
	}

	public AdcDataOperand getStopParameter15() {
		return getStopOperand(15);
	}

	public AdcDataOperand getStopParameter16() {
		return getStopOperand(16);
	}

	/**
	 * Builds the per-index flag arrays for the run parameters.
	 */
	@Override
	protected void initRunParamFlags() {
		// Keys are slot indexes from 0 to runParamCount() - 1, each mapped to its own newly
		// created six-element array, so no two slots share an array.
		Map<Integer, boolean[]> runItemParamFlagsTemplate = new HashMap<Integer, boolean[]>();

		// For type 4, every run slot sets only element 3; the other branch sets elements 0 through
		// 3 for each of its four slots.
		if (getDriveType() == 4) {
			runItemParamFlagsTemplate.put(0, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(1, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(2, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(3, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(4, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(5, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(6, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(7, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(8, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(9, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(10, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(11, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(12, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(13, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(14, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(15, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(16, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(17, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(18, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(19, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(20, new boolean[] { false, false, false, true, false, false });
			runItemParamFlagsTemplate.put(21, new boolean[] { false, false, false, true, false, false });
		} else {
			runItemParamFlagsTemplate.put(0, new boolean[] { true, true, true, true, false, false });
			runItemParamFlagsTemplate.put(1, new boolean[] { true, true, true, true, false, false });
			runItemParamFlagsTemplate.put(2, new boolean[] { true, true, true, true, false, false });
			runItemParamFlagsTemplate.put(3, new boolean[] { true, true, true, true, false, false });
		}

		// The map is handed over in one call, only after every slot has its entry.
		setRunParamFlags(runItemParamFlagsTemplate);
	}

	@Override
	public Vector<String> getRunParamValues() {
		// A new Vector is built on every call, so a caller that changes the result does not affect
		// later calls.
		Vector<String> params = new Vector<String>();

		// For type 4, run and stop codes together cover P1.00 to P1.29 once each: this list leaves
		// out P1.15, P1.19 to P1.24 and P1.29, which are exactly the eight stop codes.
		if (getDriveType() == 4) {
			params.add("P1.00");
			params.add("P1.01");
			params.add("P1.02");
			params.add("P1.03");
			params.add("P1.04");
			params.add("P1.05");
			params.add("P1.06");
			params.add("P1.07");
			params.add("P1.08");
			params.add("P1.09");
			params.add("P1.10");
			params.add("P1.11");
			params.add("P1.12");
			params.add("P1.13");
			params.add("P1.14");
			params.add("P1.16");
			params.add("P1.17");
			params.add("P1.18");
			params.add("P1.25");
			params.add("P1.26");
			params.add("P1.27");
			params.add("P1.28");
		} else {
			params.add("P1.01");
			params.add("P1.02");
			params.add("P1.05");
			params.add("P1.06");
		}

		return params;
	}

	@Override
	public Vector<String> getRunItemValues() {
		// Labels have the same order and length as getRunParamValues, so position i here sits
		// beside code i there; for type 4, position 15 holds "Accel/Decel Transition Method"
		// beside P1.16.
		Vector<String> items = new Vector<String>();

		if (getDriveType() == 4) {
			items.add("Stop Methods");
			items.add("Accel Time 1");
			items.add("Decel Time 1");
			items.add("Accel Time 2");
			items.add("Decel Time 2");
			items.add("Accel Time 3");
			items.add("Decel Time 3");
			items.add("Accel Time 4");
			items.add("Decel Time 4");
			items.add("Accel S-Curve Time 1");
			items.add("Decel S-Curve Time 1");
			items.add("Accel S-Curve Time 2");
			items.add("Decel S-Curve Time 2");
			items.add("Jog Accel Time");
			items.add("Jog Decel Time");
			items.add("Accel/Decel Transition Method");
			items.add("Accel 1 to 2 Freq Transition");
			items.add("Decel 1 to 2 Freq Transition");
			items.add("DC Injection Current Level");
			items.add("DC Injection At Startup Time");
			items.add("DC Injection During Stopping Time");
			items.add("DC Injection Start Frequency");
		} else {
			items.add("Accel Time 1");
			items.add("Decel Time 1");
			items.add("Accel Time 2");
			items.add("Decel Time 2");
		}

		return items;
	}

	@Override
	protected void initStopParamFlags() {
		// Keys run from 0 to stopParamCount() - 1, each with its own six-element array.
		Map<Integer, boolean[]> stopItemParamFlagsTemplate = new HashMap<Integer, boolean[]>();

		// Type 4 again sets only element 3, for each of its eight stop slots.
		if (getDriveType() == 4) {
			stopItemParamFlagsTemplate.put(0, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(1, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(2, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(3, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(4, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(5, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(6, new boolean[] { false, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(7, new boolean[] { false, false, false, true, false, false });
		} else {
			// Unlike the run flags, the non-4 stop flags differ per slot. Example: slot 13, beside
			// code P1.19 and label "DC Injection Voltage Level", sets elements 0 and 3 only, while
			// slots 9 and 10 set element 2 alone.
			stopItemParamFlagsTemplate.put(0, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(1, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(2, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(3, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(4, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(5, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(6, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(7, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(8, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(9, new boolean[] { false, false, true, false, false, false });
			stopItemParamFlagsTemplate.put(10, new boolean[] { false, false, true, false, false, false });
			stopItemParamFlagsTemplate.put(11, new boolean[] { true, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(12, new boolean[] { false, true, true, false, false, false });
			stopItemParamFlagsTemplate.put(13, new boolean[] { true, false, false, true, false, false });
			stopItemParamFlagsTemplate.put(14, new boolean[] { true, true, true, true, false, false });
			stopItemParamFlagsTemplate.put(15, new boolean[] { true, true, true, true, false, false });
			stopItemParamFlagsTemplate.put(16, new boolean[] { true, true, true, true, false, false });
		}

		// As with the run flags, the finished map is handed over in a single call.
		setStopParamFlags(stopItemParamFlagsTemplate);
	}

	@Override
	public Vector<String> getStopParamValues() {
		// Built fresh on each call, in stop-slot order.
		Vector<String> params = new Vector<String>();

		if (getDriveType() == 4) {
			// Eight codes, one per type 4 stop slot, from P1.15 at slot 0 to P1.29 at slot 7.
			params.add("P1.15");
			params.add("P1.19");
			params.add("P1.20");
			params.add("P1.21");
			params.add("P1.22");
			params.add("P1.23");
			params.add("P1.24");
			params.add("P1.29");
		} else {
			// Seventeen codes, one per non-4 stop slot, so slot 0 is P1.00 and slot 16 is P1.22.
			params.add("P1.00");
			params.add("P1.03");
			params.add("P1.04");
			params.add("P1.07");
			params.add("P1.08");
			params.add("P1.09");
			params.add("P1.10");
			params.add("P1.11");
			params.add("P1.12");
			params.add("P1.13");
			params.add("P1.14");
			params.add("P1.17");
			params.add("P1.18");
			params.add("P1.19");
			params.add("P1.20");
			params.add("P1.21");
			params.add("P1.22");
		}

		return params;
	}

	@Override
	public Vector<String> getStopItemValues() {
		// Labels have the same order and length as getStopParamValues, so position i lines up with
		// code i.
		Vector<String> items = new Vector<String>();

		// Type 4 puts "Deceleration Methods" at position 7 beside P1.29 and keeps "Stop Methods"
		// in its run list beside P1.00; other types put "Stop Methods" here at position 0, also
		// beside P1.00.
		if (getDriveType() == 4) {
			items.add("Ramp Time Unit Selection");
			items.add("Skip Frequency 1 Upper Limit");
			items.add("Skip Frequency 1 Lower Limit");
			items.add("Skip Frequency 2 Upper Limit");
			items.add("Skip Frequency 2 Lower Limit");
			items.add("Skip Frequency 3 Upper Limit");
			items.add("Skip Frequency 3 Lower Limit");
			items.add("Deceleration Methods");
		} else {
			items.add("Stop Methods");
			items.add("Accel S-Curve");
			items.add("Decel S-Curve");
			items.add("Method to Use 2nd Accel/Decel");
			items.add("Accel 1 to 2 Freq Transition");
			items.add("Decel 1 to 2 Freq Transition");
			items.add("Skip Freq 1");
			items.add("Skip Freq 2");
			items.add("Skip Freq 3");
			items.add("Skip Freq 4");
			items.add("Skip Freq 5");
			items.add("Skip Freq Band");
			items.add("DC Injection Current Level");
			items.add("DC Injection Voltage Level");
			items.add("DC Injection During Startup");
			items.add("DC Injection During Stopping");
			items.add("Start Point For DC Injection");
		}

		return items;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Run operands come first, then stop operands, each in ascending slot order. Run slots 0
		// to 3 exist in every layout and the type 4 block adds run slots 4 to 21, so type 4 yields
		// 22 run plus 8 stop, 30 operands in all.
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

		dataOperands.add(getRunParameter0());
		dataOperands.add(getRunParameter1());
		dataOperands.add(getRunParameter2());
		dataOperands.add(getRunParameter3());

		if (getDriveType() == 4) {
			dataOperands.add(getRunParameter4());
			dataOperands.add(getRunParameter5());
			dataOperands.add(getRunParameter6());
			dataOperands.add(getRunParameter7());
			dataOperands.add(getRunParameter8());
			dataOperands.add(getRunParameter9());
			dataOperands.add(getRunParameter10());
			dataOperands.add(getRunParameter11());
			dataOperands.add(getRunParameter12());
			dataOperands.add(getRunParameter13());
			dataOperands.add(getRunParameter14());
			dataOperands.add(getRunParameter15());
			dataOperands.add(getRunParameter16());
			dataOperands.add(getRunParameter17());
			dataOperands.add(getRunParameter18());
			dataOperands.add(getRunParameter19());
			dataOperands.add(getRunParameter20());
			dataOperands.add(getRunParameter21());
		}

		// Stop slots 0 to 7 exist in both layouts, so they are added unconditionally, after all
		// run slots.
		dataOperands.add(getStopParameter0());
		dataOperands.add(getStopParameter1());
		dataOperands.add(getStopParameter2());
		dataOperands.add(getStopParameter3());
		dataOperands.add(getStopParameter4());
		dataOperands.add(getStopParameter5());
		dataOperands.add(getStopParameter6());
		dataOperands.add(getStopParameter7());

		if (getDriveType() != 4) {
			dataOperands.add(getStopParameter8());
			dataOperands.add(getStopParameter9());
			dataOperands.add(getStopParameter10());
			dataOperands.add(getStopParameter11());
			dataOperands.add(getStopParameter12());
			dataOperands.add(getStopParameter13());
			dataOperands.add(getStopParameter14());
			dataOperands.add(getStopParameter15());
			dataOperands.add(getStopParameter16());
		}

		return dataOperands;
	}

	@Override
	public Object clone() {
		// A new instance built with the same drive type gets the same counts and flag maps, so the
		// target already has a matching layout when copy(...) is applied to it.
		return copy(new AdcGsRampsWriteData(getDriveType()));
	}

	@Override
	public Object copy(Object o) {
		return super.copy(o);
	}

}
