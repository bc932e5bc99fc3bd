/*
 * Models a group of motor parameters whose layout depends on an integer drive type fixed at
 * construction: type 4 has 19 rows, type 5 has 51, type 6 has 52, and any other value has 8. Three
 * lists describe the rows: parameter codes from getParamValues, display names from getItemValues
 * and operands from getDataOperands. For types 4, 5 and 6 these lists are built in the same order,
 * so position N in one list matches position N in the others. The constructor passes the row count
 * to the parent and then installs per-row flag arrays through setParameterFlags. clone rebuilds an
 * instance of the same drive type before delegating to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every branch keyed on the drive type has to agree on the row count that getMaxRows reports.
 * Adding a type or a row therefore means editing the constructor, getMaxRows, initParameterFlags,
 * getParamValues, getItemValues and getDataOperands together.
 */
public class AdcGsMotorReadData extends AdcAbstractGSParameterGroup {

	/**
	 * Drive type 0 matches none of 4, 5 or 6, so a default-constructed object gets the 8-row
	 * layout and the flag set of the final else branch.
	 */
	public AdcGsMotorReadData() {
		this(0);
	}

	public AdcGsMotorReadData(int driveType) {
		// The row count is worked out inline because Java does not allow an instance method such
		// as getMaxRows to be called inside the super(...) argument. It must stay identical to
		// getMaxRows. For example, driveType 6 fails the tests for 4 and 5, passes the test for 6
		// and yields 52, while driveType 2 falls through to 8.
		super(driveType, driveType == 4 ? 19 : (driveType == 5) ? 51 : ((driveType == 6) ? 52 : 8));
		// initParameterFlags branches on getDriveType(), so it has to run after the parent
		// constructor has received the drive type. It is called last for that reason.
		initParameterFlags();
	}
	
	@Override
	protected int getMaxRows() {
		// Uses the same mapping as the constructor argument: 4 gives 19, 5 gives 51, 6 gives 52
		// and any other value gives 8. These numbers equal the sizes of the lists built by
		// getDataOperands for each type.
		if(getDriveType() == 4)
			return 19;
		else if(getDriveType() == 5)
			return 51;
		else if(getDriveType() == 6)
			return 52;
		else
			return 8;
	}
	
	/**
	 * Each getParameterN returns getOperand(N). All 52 getters exist whatever the drive type, so
	 * an index past the current row count (such as getParameter51 when the type is 5) can still be
	 * called, and its result is whatever getOperand gives for that index.
	 */
	public AdcDataOperand getParameter0() {
		return getOperand(0);
	}
	
	public AdcDataOperand getParameter1() {
		return getOperand(1);
	}
	
	public AdcDataOperand getParameter2() {
		return getOperand(2);
	}
	
	public AdcDataOperand getParameter3() {
		return getOperand(3);
	}
	
	public AdcDataOperand getParameter4() {
		return getOperand(4);
	}
	
	public AdcDataOperand getParameter5() {
		return getOperand(5);
	}
	
	public AdcDataOperand getParameter6() {
		return getOperand(6);
	}
	
	public AdcDataOperand getParameter7() {
		return getOperand(7);
	}
	
	public AdcDataOperand getParameter8() {
		return getOperand(8);
	}
	
	public AdcDataOperand getParameter9() {
		return getOperand(9);
	}
	
	public AdcDataOperand getParameter10() {
		return getOperand(10);
	}
	
	public AdcDataOperand getParameter11() {
		return getOperand(11);
	}
	
	public AdcDataOperand getParameter12() {
		return getOperand(12);
	}
	
	public AdcDataOperand getParameter13() {
		return getOperand(13);
	}
	
	public AdcDataOperand getParameter14() {
		return getOperand(14);
	}
	
	public AdcDataOperand getParameter15() {
		return getOperand(15);
	}
	
	public AdcDataOperand getParameter16() {
		return getOperand(16);
	}
	
	public AdcDataOperand getParameter17() {
		return getOperand(17);
	}
	
	public AdcDataOperand getParameter18() {
		return getOperand(18);
	}
	
	public AdcDataOperand getParameter19() {
		return getOperand(19);
	}
	
	public AdcDataOperand getParameter20() {
		return getOperand(20);
	}
	
	public AdcDataOperand getParameter21() {
		return getOperand(21);
	}
	
	public AdcDataOperand getParameter22() {
		return getOperand(22);
	}
	
	public AdcDataOperand getParameter23() {
		return getOperand(23);
	}
	
	public AdcDataOperand getParameter24() {
		return getOperand(24);
	}
	
	public AdcDataOperand getParameter25() {
		return getOperand(25);
	}
	
	public AdcDataOperand getParameter26() {
		return getOperand(26);
	}
	
	public AdcDataOperand getParameter27() {
		return getOperand(27);
	}
	
	public AdcDataOperand getParameter28() {
		return getOperand(28);
	}
	
	public AdcDataOperand getParameter29() {
		return getOperand(29);
	}
	
	public AdcDataOperand getParameter30() {
		return getOperand(30);
	}
	
	public AdcDataOperand getParameter31() {
		return getOperand(31);
	}
	
	public AdcDataOperand getParameter32() {
		return getOperand(32);
	}
	
	public AdcDataOperand getParameter33() {
		return getOperand(33);
	}
	
	public AdcDataOperand getParameter34() {
		return getOperand(34);
	}
	
	public AdcDataOperand getParameter35() {
		return getOperand(35);
	}
	
	public AdcDataOperand getParameter36() {
		return getOperand(36);
	}
	
	public AdcDataOperand getParameter37() {
		return getOperand(37);
	}
	
	public AdcDataOperand getParameter38() {
		return getOperand(38);
	}
	
	public AdcDataOperand getParameter39() {
		return getOperand(39);
	}
	
	public AdcDataOperand getParameter40() {
		return getOperand(40);
	}
	
	public AdcDataOperand getParameter41() {
		return getOperand(41);
	}
	
	public AdcDataOperand getParameter42() {
		return getOperand(42);
	}
	
	public AdcDataOperand getParameter43() {
		return getOperand(43);
	}
	
	public AdcDataOperand getParameter44() {
		return getOperand(44);
	}
	
	public AdcDataOperand getParameter45() {
		return getOperand(45);
	}
	
	public AdcDataOperand getParameter46() {
		return getOperand(46);
	}
	
	public AdcDataOperand getParameter47() {
		return getOperand(47);
	}
	
	public AdcDataOperand getParameter48() {
		return getOperand(48);
	}
	
	public AdcDataOperand getParameter49() {
		return getOperand(49);
	}
	
	public AdcDataOperand getParameter50() {
		return getOperand(50);
	}
	
	/**
	 * Row 51 exists only in the 52-row layout of type 6. getDataOperands includes this getter only
	 * for that type.
	 */
	public AdcDataOperand getParameter51() {
		return getOperand(51);
	}

	@Override
	protected void initParameterFlags() {
		// Each map key is a row index and each value is a six-element boolean array. A fresh map
		// is built on every call and is filled only for the current drive type.
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		// Type 4 covers keys 0 to 18, exactly its 19 rows, and every row sets only position 3.
		if(getDriveType() == 4) {
			// 0-18
			map.put(0, new boolean[] {false, false, false, true, false, false});
			map.put(1, new boolean[] {false, false, false, true, false, false});
			map.put(2, new boolean[] {false, false, false, true, false, false});
			map.put(3, new boolean[] {false, false, false, true, false, false});
			map.put(4, new boolean[] {false, false, false, true, false, false});
			map.put(5, new boolean[] {false, false, false, true, false, false});
			map.put(6, new boolean[] {false, false, false, true, false, false});
			map.put(7, new boolean[] {false, false, false, true, false, false});
			map.put(8, new boolean[] {false, false, false, true, false, false});
			map.put(9, new boolean[] {false, false, false, true, false, false});
			map.put(10, new boolean[] {false, false, false, true, false, false});
			map.put(11, new boolean[] {false, false, false, true, false, false});
			map.put(12, new boolean[] {false, false, false, true, false, false});
			map.put(13, new boolean[] {false, false, false, true, false, false});
			map.put(14, new boolean[] {false, false, false, true, false, false});
			map.put(15, new boolean[] {false, false, false, true, false, false});
			map.put(16, new boolean[] {false, false, false, true, false, false});
			map.put(17, new boolean[] {false, false, false, true, false, false});
			map.put(18, new boolean[] {false, false, false, true, false, false});
		} else if(getDriveType() == 5) {
			// 0-50
			map.put(0, new boolean[] {false, false, false, false, true, false});
			// Type 5 covers keys 0 to 50, its 51 rows, and every row sets only position 4.
			map.put(1, new boolean[] {false, false, false, false, true, false});
			map.put(2, new boolean[] {false, false, false, false, true, false});
			map.put(3, new boolean[] {false, false, false, false, true, false});
			map.put(4, new boolean[] {false, false, false, false, true, false});
			map.put(5, new boolean[] {false, false, false, false, true, false});
			map.put(6, new boolean[] {false, false, false, false, true, false});
			map.put(7, new boolean[] {false, false, false, false, true, false});
			map.put(8, new boolean[] {false, false, false, false, true, false});
			map.put(9, new boolean[] {false, false, false, false, true, false});
			map.put(10, new boolean[] {false, false, false, false, true, false});
			map.put(11, new boolean[] {false, false, false, false, true, false});
			map.put(12, new boolean[] {false, false, false, false, true, false});
			map.put(13, new boolean[] {false, false, false, false, true, false});
			map.put(14, new boolean[] {false, false, false, false, true, false});
			map.put(15, new boolean[] {false, false, false, false, true, false});
			map.put(16, new boolean[] {false, false, false, false, true, false});
			map.put(17, new boolean[] {false, false, false, false, true, false});
			map.put(18, new boolean[] {false, false, false, false, true, false});
			map.put(19, new boolean[] {false, false, false, false, true, false});
			map.put(20, new boolean[] {false, false, false, false, true, false});
			map.put(21, new boolean[] {false, false, false, false, true, false});
			map.put(22, new boolean[] {false, false, false, false, true, false});
			map.put(23, new boolean[] {false, false, false, false, true, false});
			map.put(24, new boolean[] {false, false, false, false, true, false});
			map.put(25, new boolean[] {false, false, false, false, true, false});
			map.put(26, new boolean[] {false, false, false, false, true, false});
			map.put(27, new boolean[] {false, false, false, false, true, false});
			map.put(28, new boolean[] {false, false, false, false, true, false});
			map.put(29, new boolean[] {false, false, false, false, true, false});
			map.put(30, new boolean[] {false, false, false, false, true, false});
			map.put(31, new boolean[] {false, false, false, false, true, false});
			map.put(32, new boolean[] {false, false, false, false, true, false});
			map.put(33, new boolean[] {false, false, false, false, true, false});
			map.put(34, new boolean[] {false, false, false, false, true, false});
			map.put(35, new boolean[] {false, false, false, false, true, false});
			map.put(36, new boolean[] {false, false, false, false, true, false});
			map.put(37, new boolean[] {false, false, false, false, true, false});
			map.put(38, new boolean[] {false, false, false, false, true, false});
			map.put(39, new boolean[] {false, false, false, false, true, false});
			map.put(40, new boolean[] {false, false, false, false, true, false});
			map.put(41, new boolean[] {false, false, false, false, true, false});
			map.put(42, new boolean[] {false, false, false, false, true, false});
			map.put(43, new boolean[] {false, false, false, false, true, false});
			map.put(44, new boolean[] {false, false, false, false, true, false});
			map.put(45, new boolean[] {false, false, false, false, true, false});
			map.put(46, new boolean[] {false, false, false, false, true, false});
			map.put(47, new boolean[] {false, false, false, false, true, false});
			map.put(48, new boolean[] {false, false, false, false, true, false});
			map.put(49, new boolean[] {false, false, false, false, true, false});
			map.put(50, new boolean[] {false, false, false, false, true, false});
		} else if(getDriveType() == 6) {
			// 0-51
			map.put(0, new boolean[] {false, false, false, false, false, true});
			// Type 6 covers keys 0 to 51, one more key than type 5 for its extra row, and every
			// row sets only position 5.
			map.put(1, new boolean[] {false, false, false, false, false, true});
			map.put(2, new boolean[] {false, false, false, false, false, true});
			map.put(3, new boolean[] {false, false, false, false, false, true});
			map.put(4, new boolean[] {false, false, false, false, false, true});
			map.put(5, new boolean[] {false, false, false, false, false, true});
			map.put(6, new boolean[] {false, false, false, false, false, true});
			map.put(7, new boolean[] {false, false, false, false, false, true});
			map.put(8, new boolean[] {false, false, false, false, false, true});
			map.put(9, new boolean[] {false, false, false, false, false, true});
			map.put(10, new boolean[] {false, false, false, false, false, true});
			map.put(11, new boolean[] {false, false, false, false, false, true});
			map.put(12, new boolean[] {false, false, false, false, false, true});
			map.put(13, new boolean[] {false, false, false, false, false, true});
			map.put(14, new boolean[] {false, false, false, false, false, true});
			map.put(15, new boolean[] {false, false, false, false, false, true});
			map.put(16, new boolean[] {false, false, false, false, false, true});
			map.put(17, new boolean[] {false, false, false, false, false, true});
			map.put(18, new boolean[] {false, false, false, false, false, true});
			map.put(19, new boolean[] {false, false, false, false, false, true});
			map.put(20, new boolean[] {false, false, false, false, false, true});
			map.put(21, new boolean[] {false, false, false, false, false, true});
			map.put(22, new boolean[] {false, false, false, false, false, true});
			map.put(23, new boolean[] {false, false, false, false, false, true});
			map.put(24, new boolean[] {false, false, false, false, false, true});
			map.put(25, new boolean[] {false, false, false, false, false, true});
			map.put(26, new boolean[] {false, false, false, false, false, true});
			map.put(27, new boolean[] {false, false, false, false, false, true});
			map.put(28, new boolean[] {false, false, false, false, false, true});
			map.put(29, new boolean[] {false, false, false, false, false, true});
			map.put(30, new boolean[] {false, false, false, false, false, true});
			map.put(31, new boolean[] {false, false, false, false, false, true});
			map.put(32, new boolean[] {false, false, false, false, false, true});
			map.put(33, new boolean[] {false, false, false, false, false, true});
			map.put(34, new boolean[] {false, false, false, false, false, true});
			map.put(35, new boolean[] {false, false, false, false, false, true});
			map.put(36, new boolean[] {false, false, false, false, false, true});
			map.put(37, new boolean[] {false, false, false, false, false, true});
			map.put(38, new boolean[] {false, false, false, false, false, true});
			map.put(39, new boolean[] {false, false, false, false, false, true});
			map.put(40, new boolean[] {false, false, false, false, false, true});
			map.put(41, new boolean[] {false, false, false, false, false, true});
			map.put(42, new boolean[] {false, false, false, false, false, true});
			map.put(43, new boolean[] {false, false, false, false, false, true});
			map.put(44, new boolean[] {false, false, false, false, false, true});
			map.put(45, new boolean[] {false, false, false, false, false, true});
			map.put(46, new boolean[] {false, false, false, false, false, true});
			map.put(47, new boolean[] {false, false, false, false, false, true});
			map.put(48, new boolean[] {false, false, false, false, false, true});
			map.put(49, new boolean[] {false, false, false, false, false, true});
			map.put(50, new boolean[] {false, false, false, false, false, true});
			map.put(51, new boolean[] {false, false, false, false, false, true});
		} else {
			// 0-7
			map.put(0, new boolean[] {true, true, true, false, false, false});
			// In the default layout the first five rows (0 to 4) set positions 0, 1 and 2, and no
			// other position.
			map.put(1, new boolean[] {true, true, true, false, false, false});
			map.put(2, new boolean[] {true, true, true, false, false, false});
			map.put(3, new boolean[] {true, true, true, false, false, false});
			map.put(4, new boolean[] {true, true, true, false, false, false});
			// Rows 5 to 7 of the default layout still get an entry, with every position false, so
			// all 8 rows have a key.
			map.put(5, new boolean[] {false, false, false, false, false, false});
			map.put(6, new boolean[] {false, false, false, false, false, false});
			map.put(7, new boolean[] {false, false, false, false, false, false});
		}

		// The map is handed over only after every key for the chosen type is in place.
		setParameterFlags(map);
	}
	
	@Override
	public Vector<String> getParamValues() {
		// A new Vector is created on every call, so each caller gets its own list.
		Vector<String> result = new Vector<String>();
		
		// Types 5 and 6 share the P5 code list. The only difference is one conditional entry
		// further down.
		if(getDriveType() == 5 || getDriveType() == 6) {
			result.add("P5.00");
			result.add("P5.01");
			result.add("P5.02");
			result.add("P5.03");
			result.add("P5.04");
			result.add("P5.05");
			result.add("P5.06");
			result.add("P5.07");
			result.add("P5.08");
			result.add("P5.09");
			
			// Codes P5.10 to P5.12 are skipped, so index 10 holds P5.13. The ten codes P5.00 to
			// P5.09 fill indices 0 to 9, and P5.13 to P5.37 then fill indices 10 to 34.
			result.add("P5.13");
			result.add("P5.14");
			result.add("P5.15");
			result.add("P5.16");
			result.add("P5.17");
			result.add("P5.18");
			result.add("P5.19");
			result.add("P5.20");
			result.add("P5.21");
			result.add("P5.22");
			result.add("P5.23");
			result.add("P5.24");
			result.add("P5.25");
			result.add("P5.26");
			result.add("P5.27");
			result.add("P5.28");
			result.add("P5.29");
			result.add("P5.30");
			result.add("P5.31");
			result.add("P5.32");
			result.add("P5.33");
			result.add("P5.34");
			result.add("P5.35");
			result.add("P5.36");
			result.add("P5.37");
			
			// P5.38 is skipped, so P5.39 to P5.41 fill indices 35 to 37.
			result.add("P5.39");
			result.add("P5.40");
			result.add("P5.41");
			
			// For type 6 P5.42 takes index 38. getItemValues inserts "PM Offset Angle" at that
			// same index, which keeps codes and names aligned. Without it, type 5 continues
			// directly with P5.43 at index 38.
			if(getDriveType() == 6)
				result.add("P5.42");
			
			result.add("P5.43");
			
			// Codes P5.44 to P5.63 are skipped. The twelve codes P5.64 to P5.75 close the list,
			// giving 10 + 25 + 3 + 1 + 12 = 51 entries for type 5 and 52 for type 6.
			result.add("P5.64");
			result.add("P5.65");
			result.add("P5.66");
			result.add("P5.67");
			result.add("P5.68");
			result.add("P5.69");
			result.add("P5.70");
			result.add("P5.71");
			result.add("P5.72");
			result.add("P5.73");
			result.add("P5.74");
			result.add("P5.75");
		} else {
			// This branch serves type 4 and every other drive type. It always returns the 19 codes
			// P0.00 to P0.18, which match type 4's 19 rows. In the 8-row default layout, names and
			// operands stop at index 7 while this list still has 19 entries.
			result.add("P0.00");
			result.add("P0.01");
			result.add("P0.02");
			result.add("P0.03");
			result.add("P0.04");
			result.add("P0.05");
			result.add("P0.06");
			result.add("P0.07");
			result.add("P0.08");
			result.add("P0.09");
			result.add("P0.10");
			result.add("P0.11");
			result.add("P0.12");
			result.add("P0.13");
			result.add("P0.14");
			result.add("P0.15");
			result.add("P0.16");
			result.add("P0.17");
			result.add("P0.18");
		}
		
		return result;
	}
	
	@Override
	public Vector<String> getItemValues() {
		// Builds the display names in the same order as the codes from getParamValues, so a code
		// and its name share an index.
		Vector<String> result = new Vector<String>();
		
		// Type 4 lists 19 names, matching its 19 rows and its 19 P0 codes.
		if(getDriveType() == 4) {
			result.add("Motor 1 Max. Voltage Out");
			result.add("Motor 1 Rated Current");
			result.add("Motor 1 Base Frequency");
			result.add("Motor 1 Rated RPM");
			result.add("Max Output Frequency");
			result.add("Motor Autodetection");
			result.add("Motor 1 Line-to-line Resistance R1");
			result.add("Motor 1 No-Load Current");
			result.add("Motor 1 Rated Horsepower (HP)");
			result.add("Motor 1 Number of Poles");
			result.add("Motor 1/Motor2 Selection");
			result.add("Motor 2 Max. Voltage Out");
			result.add("Motor 2 Rated Current");
			result.add("Motor 2 Base Frequency");
			result.add("Motor 2 Rated RPM");
			result.add("Motor 2 Line-to-line Resistance R1");
			result.add("Motor 2 No-Load Current");
			result.add("Motor 2 Rated Horsepower (HP)");
			result.add("Motor 2 Number of Poles");
		} else if(getDriveType() == 5 || getDriveType() == 6) {
			// Types 5 and 6 share 38 names at indices 0 to 37, which line up with codes P5.00 to
			// P5.41.
			result.add("Motor Parameter Auto-tuning");
			result.add("Motor 1 Full-Load Amps");
			result.add("Motor 1 Rated Power (kW)");
			result.add("Motor 1 Rated Speed (rpm)");
			result.add("Motor 1 Number of Poles");
			result.add("Motor 1 No-Load Amps");
			result.add("Motor 1 Slator Resistance (Rs)");
			result.add("Motor 1 Rotor Resistance (Rr)");
			result.add("Motor 1 Magnetizing Inductance (Lm)");
			result.add("Motor 1 Slator Inductance (Lx)");
			result.add("Motor 2 Full-Load Amps");
			result.add("Motor 2 Rated Power (kW)");
			result.add("Motor 2 Rated Speed (rpm)");
			result.add("Motor 2 Number of Poles");
			result.add("Motor 2 No-Load Amps");
			result.add("Motor 2 Slator Resistance (Rs)");
			result.add("Motor 2 Rotor Resistance (Rr)");
			result.add("Motor 2 Magnetizing Inductance (Lm)");
			result.add("Motor 2 Slator Inductance (Lx)");
			result.add("Multi-Motor Selection");
			result.add("Freq for Y-conn/Delta-conn switch");
			result.add("Y-conn/Delta-conn switch");
			result.add("Delay time for Y-conn/Delta-conn switch");
			result.add("Acc Watt-second for a motor low word (W-msec)");
			result.add("Acc Watt-second for a motor high word (W-sec)");
			result.add("Acc Watt-hour for a motor (W-hour)");
			result.add("Acc Watt-hour for a motor in low word (kW-hour)");
			result.add("Acc Watt-hour for a motor in high word (kW-hour)");
			result.add("Acc motor operation time (Minutes)");
			result.add("Acc motor operation time (Days)");
			result.add("Induction motor (IM)/Permanent Magnet (PM) selection");
			result.add("Full-load current for a PM AC Motor");
			result.add("Rated power PM AC motor");
			result.add("Rated speed PM AC motor");
			result.add("Number of poles PM AC motor");
			result.add("Stator resistance Rs PM AC motor");
			result.add("PM AC motor Ld");
			result.add("PM AC motor Lq");
			// The extra name for type 6 goes at index 38, the same position as the P5.42 code in
			// getParamValues. Moving either entry would shift every later row out of step.
			if(getDriveType() == 6)
				result.add("PM Offset Angle");
			// The last 13 names give 38 + 13 = 51 names for type 5, or 52 with the extra entry for
			// type 6. These totals equal getMaxRows for each type.
			result.add("Ke parameter PM AC motor");
			result.add("Motor 3 Full-Load Amps");
			result.add("Motor 3 Rated Power (kW)");
			result.add("Motor 3 Rated Speed (rpm)");
			result.add("Motor 3 Number of Poles");
			result.add("Motor 3 No-Load Amps");
			result.add("Motor 3 Slator Resistance (Rs)");
			result.add("Motor 4 Full-Load Amps");
			result.add("Motor 4 Rated Power (kW)");
			result.add("Motor 4 Rated Speed (rpm)");
			result.add("Motor 4 Number of Poles");
			result.add("Motor 4 No-Load Amps");
			result.add("Motor 4 Slator Resistance (Rs)");
		} else {
			// The default layout lists 8 names, one for each of its 8 rows.
			result.add("Motor Nameplate Voltage");
			result.add("Motor Nameplate Amps");
			result.add("Motor Base Frequency");
			result.add("Motor Base RPM");
			result.add("Motor Max RPM");
			result.add("Motor Autodetection");
			result.add("Motor Line-to-line Resistance R1");
			result.add("Motor No-Load Current");
		}

		return result;
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Operands are added in nested tiers. Rows 0 to 7 are always added, rows 8 to 18 for types
		// 4, 5 and 6, rows 19 to 50 for types 5 and 6, and row 51 only for type 6. The resulting
		// sizes of 8, 19, 51 and 52 equal getMaxRows.
		List<AdcDataOperand> resultList = new ArrayList<AdcDataOperand>();
		
		resultList.add(getParameter0());
		resultList.add(getParameter1());
		resultList.add(getParameter2());
		resultList.add(getParameter3());
		resultList.add(getParameter4());
		resultList.add(getParameter5());
		resultList.add(getParameter6());
		resultList.add(getParameter7());

		// This second tier lifts types 4, 5 and 6 from 8 to 19 operands. For type 4 the list ends
		// here.
		if(getDriveType() == 4 ||
			getDriveType() == 5 ||
			getDriveType() == 6) {
			resultList.add(getParameter8());
			resultList.add(getParameter9());
			resultList.add(getParameter10());
			resultList.add(getParameter11());
			resultList.add(getParameter12());
			resultList.add(getParameter13());
			resultList.add(getParameter14());
			resultList.add(getParameter15());
			resultList.add(getParameter16());
			resultList.add(getParameter17());
			resultList.add(getParameter18());
		}
		// This third tier adds 32 more operands for types 5 and 6, bringing both to 51.
		if(getDriveType() == 5 || getDriveType() == 6) {
			resultList.add(getParameter19());
			resultList.add(getParameter20());
			resultList.add(getParameter21());
			resultList.add(getParameter22());
			resultList.add(getParameter23());
			resultList.add(getParameter24());
			resultList.add(getParameter25());
			resultList.add(getParameter26());
			resultList.add(getParameter27());
			resultList.add(getParameter28());
			resultList.add(getParameter29());
			resultList.add(getParameter30());
			resultList.add(getParameter31());
			resultList.add(getParameter32());
			resultList.add(getParameter33());
			resultList.add(getParameter34());
			resultList.add(getParameter35());
			resultList.add(getParameter36());
			resultList.add(getParameter37());
			resultList.add(getParameter38());
			resultList.add(getParameter39());
			resultList.add(getParameter40());
			resultList.add(getParameter41());
			resultList.add(getParameter42());
			resultList.add(getParameter43());
			resultList.add(getParameter44());
			resultList.add(getParameter45());
			resultList.add(getParameter46());
			resultList.add(getParameter47());
			resultList.add(getParameter48());
			resultList.add(getParameter49());
			resultList.add(getParameter50());
			// Only type 6 gets the 52nd operand, which matches its one extra code and name at
			// index 38. The operands stay in plain index order.
			if(getDriveType() == 6)
				resultList.add(getParameter51());
		}
		
		// A new list is built on every call, so callers can change it without touching another
		// caller's list.
		return resultList;
	}
	
	@Override
	public Object clone() {
		// The new instance is constructed with the same drive type, so its constructor rebuilds
		// the same row count and flag map. Only then does copy fill it from this object, and clone
		// returns whatever copy returns.
		return copy(new AdcGsMotorReadData(getDriveType()));
	}

	@Override
	public Object copy(Object object) {
		// Delegates unchanged to the parent, so this class adds no fields of its own to the copy.
		return super.copy(object);
	}

}
