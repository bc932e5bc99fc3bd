/*
 * Describes the display parameters of a GS drive, and their shape depends on the drive type: type
 * 4 gets 33 rows and any other type gets 3. Parallel lists are built by row index. getParamValues
 * gives the parameter code, getItemValues the label, initFlags a six-entry boolean row, and
 * getDataOperands the operand from getParameterAt, so entry i of each list describes the same
 * parameter. The row count is passed to the superclass in the constructor and repeated in
 * getMaxRows. Every list builder reads the drive type again, so all of them must change together
 * when a row is added or removed.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The <code>AdcGsDisplayReadData</code> class owns and operates on a list of <code>AdcDataOperand</code> display parameter values.
 */
public class AdcGsDisplayReadData extends AdcAbstractGSParameterGroup {
	/**
	 * Delegates with drive type 0, which takes the non-4 branch everywhere and yields the
	 * three-row layout.
	 */
	public AdcGsDisplayReadData() {
		this(0);
	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param driveType
	 *            int
	 */
	public AdcGsDisplayReadData(final int driveType) {
		// The second argument is the row count, 33 for type 4 and 3 otherwise, and must equal what
		// getMaxRows returns. initFlags comes after the super call because it reads getDriveType()
		// and builds one flag row for each index in that range.
		super(driveType, (driveType != 4) ? 3 : 33);
		initParameterFlags();

	}

	@Override
	protected int getMaxRows() {
		// Same expression as the constructor's row count. For example, type 4 gives 33, so indexes
		// 0 to 32 are rows, while type 0 gives 3, so indexes 0 to 2 are rows.
		return (getDriveType() != 4) ? 3 : 33;
	}

	/**
	 * Each numbered getter returns the operand at its own index through getParameterAt. Indexes 3
	 * to 32 lie beyond the three rows used for non-4 types, so getDataOperands calls those getters
	 * only for type 4.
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

	@Override
	protected void initParameterFlags() {
		// Keys are row indexes, with one entry for every index below getMaxRows(): 33 entries for
		// type 4 and 3 otherwise. Each value is a six-element array, and the whole map is handed
		// to setParameterFlags.
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4) {
			// All 33 type-4 rows share one pattern with only the fourth position true, unlike the
			// three-row layout below, where the rows differ.
			map.put(0, new boolean[] { false, false, false, true, false, false });
			map.put(1, new boolean[] { false, false, false, true, false, false });
			map.put(2, new boolean[] { false, false, false, true, false, false });
			map.put(3, new boolean[] { false, false, false, true, false, false });
			map.put(4, new boolean[] { false, false, false, true, false, false });
			map.put(5, new boolean[] { false, false, false, true, false, false });
			map.put(6, new boolean[] { false, false, false, true, false, false });
			map.put(7, new boolean[] { false, false, false, true, false, false });
			map.put(8, new boolean[] { false, false, false, true, false, false });
			map.put(9, new boolean[] { false, false, false, true, false, false });
			map.put(10, new boolean[] { false, false, false, true, false, false });
			map.put(11, new boolean[] { false, false, false, true, false, false });
			map.put(12, new boolean[] { false, false, false, true, false, false });
			map.put(13, new boolean[] { false, false, false, true, false, false });
			map.put(14, new boolean[] { false, false, false, true, false, false });
			map.put(15, new boolean[] { false, false, false, true, false, false });
			map.put(16, new boolean[] { false, false, false, true, false, false });
			map.put(17, new boolean[] { false, false, false, true, false, false });
			map.put(18, new boolean[] { false, false, false, true, false, false });
			map.put(19, new boolean[] { false, false, false, true, false, false });
			map.put(20, new boolean[] { false, false, false, true, false, false });
			map.put(21, new boolean[] { false, false, false, true, false, false });
			map.put(22, new boolean[] { false, false, false, true, false, false });
			map.put(23, new boolean[] { false, false, false, true, false, false });
			map.put(24, new boolean[] { false, false, false, true, false, false });
			map.put(25, new boolean[] { false, false, false, true, false, false });
			map.put(26, new boolean[] { false, false, false, true, false, false });
			map.put(27, new boolean[] { false, false, false, true, false, false });
			map.put(28, new boolean[] { false, false, false, true, false, false });
			map.put(29, new boolean[] { false, false, false, true, false, false });
			map.put(30, new boolean[] { false, false, false, true, false, false });
			map.put(31, new boolean[] { false, false, false, true, false, false });
			map.put(32, new boolean[] { false, false, false, true, false, false });
		} else {
			// In the three-row layout, rows 0 and 1 set the first three positions and row 2 sets
			// only the third. If the row order changes, each flag row must move with its row.
			map.put(0, new boolean[] { true, true, true, false, false, false });
			map.put(1, new boolean[] { true, true, true, false, false, false });
			map.put(2, new boolean[] { false, false, true, false, false, false });
		}

		setParameterFlags(map);
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#getParamValues()
	 */
	@Override
	public Vector<String> getParamValues() {
		// Codes are not contiguous: the type-4 list jumps from P8.05 to P8.08 and from P8.14 to
		// P8.20. A code's suffix is therefore not its row index; row 6 is P8.08 and row 13 is
		// P8.20.
		final Vector<String> v = new Vector<String>();

		if (getDriveType() == 4) {
			v.add("P8.00");
			v.add("P8.01");
			v.add("P8.02");
			v.add("P8.03");
			v.add("P8.04");
			v.add("P8.05");
			v.add("P8.08");
			v.add("P8.09");
			v.add("P8.10");
			v.add("P8.11");
			v.add("P8.12");
			v.add("P8.13");
			v.add("P8.14");
			v.add("P8.20");
			v.add("P8.21");
			v.add("P8.22");
			v.add("P8.23");
			v.add("P8.24");
			v.add("P8.25");
			v.add("P8.26");
			v.add("P8.27");
			v.add("P8.28");
			v.add("P8.29");
			v.add("P8.30");
			v.add("P8.31");
			v.add("P8.32");
			v.add("P8.33");
			v.add("P8.34");
			v.add("P8.35");
			v.add("P8.36");
			v.add("P8.37");
			v.add("P8.38");
			v.add("P8.39");

		} else {
			v.add("P8.00");
			v.add("P8.01");
			v.add("P8.02");
		}

		return v;
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#getItemValues()
	 */
	@Override
	public Vector<String> getItemValues() {
		// Labels line up with the codes by position. For type 4, row 6 is "Power On Counter"
		// against P8.08 and row 13 is "PLC Buffer 1" against P8.20. Both lists hold 33 entries for
		// type 4 and 3 otherwise.
		final Vector<String> v = new Vector<String>();

		if (getDriveType() == 4) {
			v.add("User Defined Display Function");
			v.add("Start-up Display Selection");
			v.add("User Defined Format");
			v.add("User Defined Max");
			v.add("User Defined Setpoint");
			v.add("Frequency Scale Factor");
			v.add("Power On Counter");
			v.add("Power On Timer (Day)");
			v.add("Power On Timer (Min)");
			v.add("Accumulative. Operation (Min.)");
			v.add("Accumulative. Operation (Day)");
			v.add("Keypad Comm. Fault Action");
			v.add("Keypad Timeout");
			v.add("PLC Buffer 1");
			v.add("PLC Buffer 2");
			v.add("PLC Buffer 3");
			v.add("PLC Buffer 4");
			v.add("PLC Buffer 5");
			v.add("PLC Buffer 6");
			v.add("PLC Buffer 7");
			v.add("PLC Buffer 8");
			v.add("PLC Buffer 9");
			v.add("PLC Buffer 10");
			v.add("PLC Buffer 11");
			v.add("PLC Buffer 12");
			v.add("PLC Buffer 13");
			v.add("PLC Buffer 14");
			v.add("PLC Buffer 15");
			v.add("PLC Buffer 16");
			v.add("PLC Buffer 17");
			v.add("PLC Buffer 18");
			v.add("PLC Buffer 19");
			v.add("PLC Buffer 20");
		} else {
			v.add("User Defined Display Function");
			v.add("Freq Scale Factor");
			v.add("Backlight Timer");
		}

		return v;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Rows 0 to 2 are added for every drive type and rows 3 to 32 only for type 4. The result
		// has 3 or 33 entries, in the same order as getParamValues and getItemValues.
		final List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

		list.add(getParameter0());
		list.add(getParameter1());
		list.add(getParameter2());
		if (getDriveType() == 4) {
			list.add(getParameter3());
			list.add(getParameter4());
			list.add(getParameter5());
			list.add(getParameter6());
			list.add(getParameter7());
			list.add(getParameter8());
			list.add(getParameter9());
			list.add(getParameter10());
			list.add(getParameter11());
			list.add(getParameter12());
			list.add(getParameter13());
			list.add(getParameter14());
			list.add(getParameter15());
			list.add(getParameter16());
			list.add(getParameter17());
			list.add(getParameter18());
			list.add(getParameter19());
			list.add(getParameter20());
			list.add(getParameter21());
			list.add(getParameter22());
			list.add(getParameter23());
			list.add(getParameter24());
			list.add(getParameter25());
			list.add(getParameter26());
			list.add(getParameter27());
			list.add(getParameter28());
			list.add(getParameter29());
			list.add(getParameter30());
			list.add(getParameter31());
			list.add(getParameter32());
		}

		return list;
	}

	/**
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// Builds a new instance with the same drive type, so its row count and flags already match
		// this one before the superclass copy is applied to it.
		return copy(new AdcGsDisplayReadData(getDriveType()));
	}

	/**
	 * 
	 * @param target
	 *            Object
	 * @return Object
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#copy(Object)
	 */
	@Override
	public Object copy(final Object target) {
		// Adds nothing to the superclass copy; clone passes its new instance here and returns the
		// result.
		return super.copy(target);
	}
}
