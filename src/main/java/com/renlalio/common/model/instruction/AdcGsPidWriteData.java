/*
 * Models one group of PID parameters written to a GS drive. Its layout depends on an integer drive
 * type: 4 has one layout, 5 and 6 share another, and every other value uses a default. The
 * constructor passes the run and stop counts for that type to the parent class and then fills a
 * flag map for each index. Four parallel lists give the parameter codes and display labels, and
 * their positions line up with those indices. getDataOperands gathers the run operands and then
 * the stop operands into one flat list, adding only the indices that exist for the type. The drive
 * type is fixed at construction, and clone rebuilds from it so a copy has the same layout.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * GS变频器的PID参数数据。
 */
public class AdcGsPidWriteData extends AdcAbstractGSParameterWriteGroup {
	/**
	 * Uses drive type 0. It matches none of 4, 5 or 6, so it selects the default layout of 16 run
	 * and 8 stop parameters.
	 */
	public AdcGsPidWriteData() {
		this(0);
	}

	public AdcGsPidWriteData(int driveType) {
		// The two nested ternaries pick the run and stop counts for the type and must give the
		// same numbers as getRunParamCount and getStopParamCount. For example, driveType 6 yields
		// 37 and 4, driveType 4 yields 22 and 6, and driveType 2 falls through to 16 and 8.
		super(driveType,
				driveType==4 ? 22 : (driveType==5 ? 37 : (driveType==6 ? 37 : 16)),
				driveType==4 ? 6 : (driveType==5 ? 4 : (driveType==6 ? 4 : 8)));

		// Both flag initialisers branch on getDriveType(), so they run only after the super call
		// has been given the drive type. The run map is built first, then the stop map.
		initRunParamFlags();
		initStopParamFlags();
	}

	@Override
	protected int runParamCount() {
		// Same mapping as the constructor's first ternary: 4 gives 22, 5 or 6 give 37, and
		// anything else gives 16. The run-side flags, codes and labels each have exactly this many
		// entries for the type.
		return getDriveType()==4 ? 22 : (getDriveType()==5 || getDriveType()==6 ? 37 : 16);
	}

	@Override
	protected int stopParamCount() {
		// Same mapping as the constructor's second ternary: 4 gives 6, 5 or 6 give 4, and anything
		// else gives 8. The stop-side flags, codes and labels each have exactly this many entries.
		return getDriveType()==4 ? 6 : (getDriveType()==5 || getDriveType()==6 ? 4 : 8);
	}

	/**
	 * Each run getter passes a fixed index to runParameterAt. That index is also the position in
	 * getRunParamValues and getRunItemValues. For example, index 0 is P7.00 "PID Action/Mode" for
	 * type 4 but P7.03 "PID Feedback Gain" in the default layout.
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

	/**
	 * Indices 16 through 21 have a code and label only in the layouts of types 4, 5 and 6, and
	 * getDataOperands reads them only for those types.
	 */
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
	 * Indices 22 through 36 exist only in the 37-entry layout shared by drive types 5 and 6.
	 */
	public AdcDataOperand getRunParameter22() {
		return getRunOperand(22);
	}

	public AdcDataOperand getRunParameter23() {
		return getRunOperand(23);
	}

	public AdcDataOperand getRunParameter24() {
		return getRunOperand(24);
	}

	public AdcDataOperand getRunParameter25() {
		return getRunOperand(25);
	}

	public AdcDataOperand getRunParameter26() {
		return getRunOperand(26);
	}

	public AdcDataOperand getRunParameter27() {
		return getRunOperand(27);
	}

	public AdcDataOperand getRunParameter28() {
		return getRunOperand(28);
	}

	public AdcDataOperand getRunParameter29() {
		return getRunOperand(29);
	}

	public AdcDataOperand getRunParameter30() {
		return getRunOperand(30);
	}

	public AdcDataOperand getRunParameter31() {
		return getRunOperand(31);
	}

	public AdcDataOperand getRunParameter32() {
		return getRunOperand(32);
	}

	public AdcDataOperand getRunParameter33() {
		return getRunOperand(33);
	}

	public AdcDataOperand getRunParameter34() {
		return getRunOperand(34);
	}

	public AdcDataOperand getRunParameter35() {
		return getRunOperand(35);
	}

	public AdcDataOperand getRunParameter36() {
		return getRunOperand(36);
	}

	/**
	 * Each stop getter passes a fixed index to stopParameterAt, matching the position in
	 * getStopParamValues and getStopItemValues. For example, index 0 is P7.00 "Input Terminal for
	 * PID Feedback" in the default layout and P8.18 "Sleep mode function setting" for types 5 and
	 * 6.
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

	public AdcDataOperand getStopParameter17() {
		return getStopOperand(17);
	}

	public AdcDataOperand getStopParameter18() {
		return getStopOperand(18);
	}

	public AdcDataOperand getStopParameter19() {
		return getStopOperand(19);
	}

	public AdcDataOperand getStopParameter20() {
		return getStopOperand(20);
	}

	public AdcDataOperand getStopParameter21() {
		return getStopOperand(21);
	}
	
	@Override
	protected void initRunParamFlags() {
		// Builds a map from run index to a six-element flag array, with one entry for each index
		// from 0 to runParamCount()-1. The map is handed to setRunParamFlags, and the meaning
		// of each array position is defined by the parent class.
		HashMap<Integer, boolean[]> pr = new HashMap<Integer, boolean[]>();
		
		if (getDriveType()==4) {
			// For type 4, every one of the 22 entries sets position 3 and nothing else.
			pr.put(0, new boolean[]{false, false, false, true, false, false});
			pr.put(1, new boolean[]{false, false, false, true, false, false});
			pr.put(2, new boolean[]{false, false, false, true, false, false});
			pr.put(3, new boolean[]{false, false, false, true, false, false});
			pr.put(4, new boolean[]{false, false, false, true, false, false});
			pr.put(5, new boolean[]{false, false, false, true, false, false});
			pr.put(6, new boolean[]{false, false, false, true, false, false});
			pr.put(7, new boolean[]{false, false, false, true, false, false});
			pr.put(8, new boolean[]{false, false, false, true, false, false});
			pr.put(9, new boolean[]{false, false, false, true, false, false});
			pr.put(10, new boolean[]{false, false, false, true, false, false});
			pr.put(11, new boolean[]{false, false, false, true, false, false});
			pr.put(12, new boolean[]{false, false, false, true, false, false});
			pr.put(13, new boolean[]{false, false, false, true, false, false});
			pr.put(14, new boolean[]{false, false, false, true, false, false});
			pr.put(15, new boolean[]{false, false, false, true, false, false});
			pr.put(16, new boolean[]{false, false, false, true, false, false});
			pr.put(17, new boolean[]{false, false, false, true, false, false});
			pr.put(18, new boolean[]{false, false, false, true, false, false});
			pr.put(19, new boolean[]{false, false, false, true, false, false});
			pr.put(20, new boolean[]{false, false, false, true, false, false});
			pr.put(21, new boolean[]{false, false, false, true, false, false});
		} else if (getDriveType()==5 || getDriveType()==6) {
			// For types 5 and 6, all 37 entries set positions 4 and 5.
			pr.put(0, new boolean[]{false, false, false, false, true, true});
			pr.put(1, new boolean[]{false, false, false, false, true, true});
			pr.put(2, new boolean[]{false, false, false, false, true, true});
			pr.put(3, new boolean[]{false, false, false, false, true, true});
			pr.put(4, new boolean[]{false, false, false, false, true, true});
			pr.put(5, new boolean[]{false, false, false, false, true, true});
			pr.put(6, new boolean[]{false, false, false, false, true, true});
			pr.put(7, new boolean[]{false, false, false, false, true, true});
			pr.put(8, new boolean[]{false, false, false, false, true, true});
			pr.put(9, new boolean[]{false, false, false, false, true, true});
			pr.put(10, new boolean[]{false, false, false, false, true, true});
			pr.put(11, new boolean[]{false, false, false, false, true, true});
			pr.put(12, new boolean[]{false, false, false, false, true, true});
			pr.put(13, new boolean[]{false, false, false, false, true, true});
			pr.put(14, new boolean[]{false, false, false, false, true, true});
			pr.put(15, new boolean[]{false, false, false, false, true, true});
			pr.put(16, new boolean[]{false, false, false, false, true, true});
			pr.put(17, new boolean[]{false, false, false, false, true, true});
			pr.put(18, new boolean[]{false, false, false, false, true, true});
			pr.put(19, new boolean[]{false, false, false, false, true, true});
			pr.put(20, new boolean[]{false, false, false, false, true, true});
			pr.put(21, new boolean[]{false, false, false, false, true, true});
			pr.put(22, new boolean[]{false, false, false, false, true, true});
			pr.put(23, new boolean[]{false, false, false, false, true, true});
			pr.put(24, new boolean[]{false, false, false, false, true, true});
			pr.put(25, new boolean[]{false, false, false, false, true, true});
			pr.put(26, new boolean[]{false, false, false, false, true, true});
			pr.put(27, new boolean[]{false, false, false, false, true, true});
			pr.put(28, new boolean[]{false, false, false, false, true, true});
			pr.put(29, new boolean[]{false, false, false, false, true, true});
			pr.put(30, new boolean[]{false, false, false, false, true, true});
			pr.put(31, new boolean[]{false, false, false, false, true, true});
			pr.put(32, new boolean[]{false, false, false, false, true, true});
			pr.put(33, new boolean[]{false, false, false, false, true, true});
			pr.put(34, new boolean[]{false, false, false, false, true, true});
			pr.put(35, new boolean[]{false, false, false, false, true, true});
			pr.put(36, new boolean[]{false, false, false, false, true, true});
		} else {
			// In the default layout, indices 0 to 3 and 15 set only position 2, while indices 4 to
			// 14 also set position 1. This split matches P7.03 to P7.06 and P7.28 on one side and
			// P7.10 to P7.22 on the other in getRunParamValues.
			pr.put(0, new boolean[]{false, false, true, false, false, false});
			pr.put(1, new boolean[]{false, false, true, false, false, false});
			pr.put(2, new boolean[]{false, false, true, false, false, false});
			pr.put(3, new boolean[]{false, false, true, false, false, false});
			pr.put(4, new boolean[]{false, true, true, false, false, false});
			pr.put(5, new boolean[]{false, true, true, false, false, false});
			pr.put(6, new boolean[]{false, true, true, false, false, false});
			pr.put(7, new boolean[]{false, true, true, false, false, false});
			pr.put(8, new boolean[]{false, true, true, false, false, false});
			pr.put(9, new boolean[]{false, true, true, false, false, false});
			pr.put(10, new boolean[]{false, true, true, false, false, false});
			pr.put(11, new boolean[]{false, true, true, false, false, false});
			pr.put(12, new boolean[]{false, true, true, false, false, false});
			pr.put(13, new boolean[]{false, true, true, false, false, false});
			pr.put(14, new boolean[]{false, true, true, false, false, false});
			pr.put(15, new boolean[]{false, false, true, false, false, false});
		}
		
		// Each array is allocated separately, so changing the flags of one index never affects
		// another.
		setRunParamFlags(pr);
	}
	
	@Override
	public Vector<String> getRunParamValues() {
		// Returns a new Vector on every call, holding the drive parameter codes in run-index
		// order. The numbering has gaps (type 4 skips P7.01, P7.02 and P7.05), so a code cannot be
		// derived from its index. Inserting or removing a code shifts every later index, and the
		// change must be mirrored in the labels, flags, both count mappings and getDataOperands.
		Vector<String> rl = new Vector<String>();
		
		if (getDriveType()==4) {
			rl.add("P7.00");
			rl.add("P7.03");
			rl.add("P7.04");
			rl.add("P7.06");
			rl.add("P7.07");
			rl.add("P7.08");
			rl.add("P7.09");
			rl.add("P7.10");
			rl.add("P7.11");
			rl.add("P7.12");
			rl.add("P7.13");
			rl.add("P7.14");
			rl.add("P7.15");
			rl.add("P7.16");
			rl.add("P7.17");
			rl.add("P7.18");
			rl.add("P7.20");
			rl.add("P7.22");
			rl.add("P7.24");
			rl.add("P7.29");
			rl.add("P7.30");
			rl.add("P7.31");
		} else if (getDriveType()==5 || getDriveType()==6) {
			// Types 5 and 6 draw all 37 run codes from the P8 group, in ascending order with gaps.
			rl.add("P8.00");
			rl.add("P8.01");
			rl.add("P8.02");
			rl.add("P8.03");
			rl.add("P8.04");
			rl.add("P8.05");
			rl.add("P8.06");
			rl.add("P8.07");
			rl.add("P8.08");
			rl.add("P8.09");
			rl.add("P8.10");
			rl.add("P8.11");
			rl.add("P8.12");
			rl.add("P8.13");
			rl.add("P8.14");
			rl.add("P8.15");
			rl.add("P8.16");
			rl.add("P8.17");
			rl.add("P8.19");
			rl.add("P8.22");
			rl.add("P8.23");
			rl.add("P8.26");
			rl.add("P8.27");
			rl.add("P8.29");
			rl.add("P8.31");
			rl.add("P8.32");
			rl.add("P8.33");
			rl.add("P8.66");
			rl.add("P8.67");
			rl.add("P8.68");
			rl.add("P8.69");
			rl.add("P8.71");
			rl.add("P8.72");
			rl.add("P8.75");
			rl.add("P8.76");
			rl.add("P8.77");
			rl.add("P8.78");
		} else {
			// The default layout has 16 P7 codes. P7.00 to P7.02 and P7.23 to P7.27 appear on the
			// stop side instead.
			rl.add("P7.03");
			rl.add("P7.04");
			rl.add("P7.05");
			rl.add("P7.06");
			rl.add("P7.10");
			rl.add("P7.11");
			rl.add("P7.12");
			rl.add("P7.13");
			rl.add("P7.14");
			rl.add("P7.15");
			rl.add("P7.16");
			rl.add("P7.17");
			rl.add("P7.20");
			rl.add("P7.21");
			rl.add("P7.22");
			rl.add("P7.28");
		}
		
		return rl;
	}
	
	@Override
	public Vector<String> getRunItemValues() {
		// Display labels parallel to getRunParamValues, so entry i describes code i. For example,
		// type 4 index 10 "Proportional Gain" pairs with P7.13, and type 5 index 1 "Proportional
		// gain (P)" pairs with P8.01.
		Vector<String> il = new Vector<String>();

		if (getDriveType()==4) {
			il.add("PID Action/Mode");
			il.add("PID Feedback Gain");
			il.add("PID Setpoint Offset");
			il.add("PID Multi-setpoint 1");
			il.add("PID Multi-setpoint 2");
			il.add("PID Multi-setpoint 3");
			il.add("PID Multi-setpoint 4");
			il.add("PID Multi-setpoint 5");
			il.add("PID Multi-setpoint 6");
			il.add("PID Multi-setpoint 7");
			il.add("Proportional Gain");
			il.add("Integral Time");
			il.add("Derivative Value");
			il.add("Upper Limit for Integral Time");
			il.add("Derivative Filter Time Const");
			il.add("PID Output Frequency Limit");
			il.add("Feedback Signal Detection Time");
			il.add("Feedback Loss Speed Level Default");
			il.add("PID Offset Selection");
			il.add("Sleep Reference");
			il.add("Wakeup Reference");
			il.add("Sleep Time");
		} else if (getDriveType()==5 || getDriveType()==6) {
			il.add("Terminal selection of PID feedback");
			il.add("Proportional gain (P)");
			il.add("Integral time (I)");
			il.add("Differential time (D)");
			il.add("Upper limit of integral control");
			il.add("PID output command limit (positive limit)");
			il.add("PID feedback value comm protocol");
			il.add("PID delay time");
			il.add("Feedback signal detection time");
			il.add("Feedback signal fault treatment");
			il.add("Sleep Frequency");
			il.add("Wake-up Frequency");
			il.add("Sleep Time");
			il.add("PID feedback signal error deviation level");
			il.add("PID feedback signal error deviation detect time");
			il.add("PID feedback signal filter time");
			il.add("PID compensation selection");
			il.add("PID compensation");
			il.add("Wake-up integral limit");
			il.add("Wake-up delay time");
			il.add("PID control flag");
			il.add("PID output command limit (reverse limit)");
			il.add("Accel/Decel time for PID command");
			il.add("Frequency base corresponding to 100.00% PID");
			il.add("Proportional gain 2");
			il.add("Integral time 2");
			il.add("Differential time 2");
			il.add("PID target value setting");
			il.add("Master and Auxiliary Reverse running cutoff Freq");
			il.add("PID deviation limit");
			il.add("Integral separation level");
			il.add("Smart Start-up Freq command");
			il.add("Smart Start-up Accel time");
			il.add("PID2 parameter switch condition");
			il.add("PID2 parameter switch deviation 1");
			il.add("PID2 parameter switch deviation 2");
			il.add("Allowed reverse running time after start-up");
		} else {
			il.add("PID Feedback Gain");
			il.add("PID Setpoint Offset Polarity");
			il.add("PID Setpoint Offset");
			il.add("PID Setpoint Gain");
			il.add("Keypad PID Setpoint");
			il.add("PID Multi-setpoint 1");
			il.add("PID Multi-setpoint 2");
			il.add("PID Multi-setpoint 3");
			il.add("PID Multi-setpoint 4");
			il.add("PID Multi-setpoint 5");
			il.add("PID Multi-setpoint 6");
			il.add("PID Multi-setpoint 7");
			il.add("Proportional Control");
			il.add("Integral Control");
			il.add("Derivative Control");
			il.add("PID Feedback Loss Preset Speed");
		}

		return il;
	}
	
	@Override
	protected void initStopParamFlags() {
		// Builds the stop map the same way as the run map, keyed 0 to stopParamCount()-1, and
		// passes it to setStopParamFlags.
		HashMap<Integer, boolean[]> pr = new HashMap<Integer, boolean[]>();
		
		if (getDriveType()==4) {
			pr.put(0, new boolean[]{false, false, false, true, false, false});
			pr.put(1, new boolean[]{false, false, false, true, false, false});
			pr.put(2, new boolean[]{false, false, false, true, false, false});
			pr.put(3, new boolean[]{false, false, false, true, false, false});
			pr.put(4, new boolean[]{false, false, false, true, false, false});
			pr.put(5, new boolean[]{false, false, false, true, false, false});
		} else if (getDriveType()==5 || getDriveType()==6) {
			pr.put(0, new boolean[]{false, false, false, false, true, true});
			pr.put(1, new boolean[]{false, false, false, false, true, true});
			pr.put(2, new boolean[]{false, false, false, false, true, true});
			pr.put(3, new boolean[]{false, false, false, false, true, true});
		} else {
			// All eight default stop entries set positions 1 and 2. In the default run map, only
			// indices 4 to 14 do.
			pr.put(0, new boolean[]{false, true, true, false, false, false});
			pr.put(1, new boolean[]{false, true, true, false, false, false});
			pr.put(2, new boolean[]{false, true, true, false, false, false});
			pr.put(3, new boolean[]{false, true, true, false, false, false});
			pr.put(4, new boolean[]{false, true, true, false, false, false});
			pr.put(5, new boolean[]{false, true, true, false, false, false});
			pr.put(6, new boolean[]{false, true, true, false, false, false});
			pr.put(7, new boolean[]{false, true, true, false, false, false});
		}
		
		setStopParamFlags(pr);
	}

	@Override
	public Vector<String> getStopParamValues() {
		// Stop codes in stop-index order. The four shared by types 5 and 6 (P8.18, P8.20, P8.21,
		// P8.70) fall exactly in gaps of the run list, so no code is listed on both sides for
		// those types.
		Vector<String> rl = new Vector<String>();
		
		if (getDriveType()==4) {
			rl.add("P7.21");
			rl.add("P7.25");
			rl.add("P7.26");
			rl.add("P7.27");
			rl.add("P7.28");
			rl.add("P7.32");
		} else if (getDriveType()==5 || getDriveType()==6) {
			rl.add("P8.18");
			rl.add("P8.20");
			rl.add("P8.21");
			rl.add("P8.70");
		} else {
			rl.add("P7.00");
			rl.add("P7.01");
			rl.add("P7.02");
			rl.add("P7.23");
			rl.add("P7.24");
			rl.add("P7.25");
			rl.add("P7.26");
			rl.add("P7.27");
		}
		
		return rl;
	}
	
	@Override
	public Vector<String> getStopItemValues() {
		// Labels parallel to getStopParamValues. For example, default index 7 "PID Feedback Loss"
		// pairs with P7.27, and type 5 index 3 "Smart Start-up Level" pairs with P8.70.
		Vector<String> il = new Vector<String>();
		
		if (getDriveType()==4) {
			il.add("Feedback Loss");
			il.add("PID Mode Selection");
			il.add("Reverse Enable");
			il.add("Source of Sleep");
			il.add("Integral Limit During Sleep");
			il.add("Wakeup Delay Time");
		} else if (getDriveType()==5 || getDriveType()==6) {
			il.add("Sleep mode function setting");
			il.add("PID mode selection");
			il.add("Enable PID to change the operation direction");
			il.add("Smart Start-up Level");
		} else {
			il.add("Input Terminal for PID Feedback");
			il.add("PV 100% Value");
			il.add("PID Setpoint Source");
			il.add("Upper Limit for Integral Control");
			il.add("Derivative Filter Time Constant");
			il.add("PID Output Freq Limit");
			il.add("Feedback Signal Detection Time");
			il.add("PID Feedback Loss");
		}
		
		return il;
	}	

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Builds a new list on each call: run operands in index order, then stop operands. Run 0
		// to 15 are always added, 16 to 21 for types 4 to 6, and 22 to 36 only for 5 and 6. For
		// type 5 that is 16+6+15 = 37 run operands plus 4 stop operands, 41 in all. The default
		// layout gives 16 plus 8, or 24.
		List<AdcDataOperand> l = new ArrayList<AdcDataOperand>();
		
		l.add(getRunParameter0());
		l.add(getRunParameter1());
		l.add(getRunParameter2());
		l.add(getRunParameter3());
		l.add(getRunParameter4());
		l.add(getRunParameter5());
		l.add(getRunParameter6());
		l.add(getRunParameter7());
		l.add(getRunParameter8());
		l.add(getRunParameter9());
		l.add(getRunParameter10());
		l.add(getRunParameter11());
		l.add(getRunParameter12());
		l.add(getRunParameter13());
		l.add(getRunParameter14());
		l.add(getRunParameter15());
		
		if (getDriveType()==4 || getDriveType()==5 || getDriveType()==6) {
			l.add(getRunParameter16());
			l.add(getRunParameter17());
			l.add(getRunParameter18());
			l.add(getRunParameter19());
			l.add(getRunParameter20());
			l.add(getRunParameter21());
		}
		
		if (getDriveType()==5 || getDriveType()==6) {
			l.add(getRunParameter22());
			l.add(getRunParameter23());
			l.add(getRunParameter24());
			l.add(getRunParameter25());
			l.add(getRunParameter26());
			l.add(getRunParameter27());
			l.add(getRunParameter28());
			l.add(getRunParameter29());
			l.add(getRunParameter30());
			l.add(getRunParameter31());
			l.add(getRunParameter32());
			l.add(getRunParameter33());
			l.add(getRunParameter34());
			l.add(getRunParameter35());
			l.add(getRunParameter36());
		}
		
		// Stop operands 0 to 3 are added for every drive type.
		l.add(getStopParameter0());
		l.add(getStopParameter1());
		l.add(getStopParameter2());
		l.add(getStopParameter3());
		
		// Stop operands 4 and 5 are added for type 4 and the default layout. Stop operands 6 and 7
		// are added only in the default layout, whose stop count is 8.
		if (getDriveType()!=5 && getDriveType()!=6) {
			l.add(getStopParameter4());
			l.add(getStopParameter5());
		}
		if (getDriveType()!=4 && getDriveType()!=5 && getDriveType()!=6) {
			l.add(getStopParameter6());
			l.add(getStopParameter7());
		}
		
		return l;
	}
	
	@Override
	public Object clone() {
		// Builds the target with the same driveType so its counts and flag maps match this
		// instance before it is handed to copy. A target from the no-argument constructor would
		// always have the default 16/8 layout.
		return copy(new AdcGsPidWriteData(getDriveType()));
	}

	@Override
	public Object copy(Object o) {
		// Adds nothing to the parent's copy. clone returns whatever this returns for the freshly
		// built target.
		return super.copy(o);
	}
}
