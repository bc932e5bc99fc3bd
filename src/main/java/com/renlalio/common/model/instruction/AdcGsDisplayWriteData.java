/*
 * Describes the display parameters of a GS drive in two groups, run and stop, whose sizes depend
 * on drive type: type 4 has 2 run rows and 25 stop rows, and every other type has 3 run rows and
 * no stop rows. Within each group, parallel lists share row indexes: a parameter code, a label, a
 * six-entry flag row, and an operand from getRunParameterAt or getStopParameterAt. The constructor
 * hands both sizes to the superclass and then builds run and stop flags. maxRowCount and rowOffset
 * repeat those sizes, so every list builder must change together. getMaxRows, getItemValues and
 * getParamValues expose the run group under the names the read group uses, and setTagValues feeds
 * run values.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The <code>AdcGsDisplayWriteData</code> class contains two lists of <code>AdcDataOperand</code> display parameter values: 1 for the Run Parameters and another for the Stop Parameters.
 */
public class AdcGsDisplayWriteData extends AdcAbstractGSParameterWriteGroup {
	/**
	 * Drive type 0 takes the non-4 branch, giving three run rows and no stop rows.
	 */
	public AdcGsDisplayWriteData() {
		this(0);
	}

	/**
	 * Constructor
	 * 
	 * @param driveType
	 *            int
	 */
	public AdcGsDisplayWriteData(final int driveType) {
		// The second argument equals runParamCount() (the run row count, 2 or 3). The third equals
		// stopParamCount() (25 or 0, the same count the stop lists hold). The flag builders run after
		// the super call because they read getDriveType().
		super(driveType, (driveType != 4) ? 3 : 2, (driveType != 4) ? 0 : 25);
		initRunParamFlags();
		initStopParamFlags();
	}

	/**
	 * 
	 * @return int
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#runParamCount()
	 */
	@Override
	protected int runParamCount() {
		// Type 4 has 2 run rows (P8.00 and P8.01) and any other type has 3. This must match the
		// sizes built by getRunParamValues and initRunFlags.
		return (getDriveType() != 4) ? 3 : 2;
	}

	/**
	 * 
	 * @return int
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#stopParamCount()
	 */
	@Override
	protected int stopParamCount() {
		// Returns 25 for type 4, which equals the number of stop rows, and 0 otherwise, where the
		// stop group is empty.
		return (getDriveType() != 4) ? 0 : 25;
	}

	/**
	 * Run getters 0 and 1 are used for every drive type. getDataOperands reads getRunParameter2
	 * only when the type is not 4, the only case with a third run row.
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

	/**
	 * Stop getters index the stop group, which has rows only for type 4, so getDataOperands calls
	 * them only then. Indexes 0 to 24 match the 25 codes in getStopParamValues.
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

	public AdcDataOperand getStopParameter22() {
		return getStopOperand(22);
	}

	public AdcDataOperand getStopParameter23() {
		return getStopOperand(23);
	}

	public AdcDataOperand getStopParameter24() {
		return getStopOperand(24);
	}

	@Override
	protected void initRunParamFlags() {
		// Type 4 gets two run flag rows with only the fourth position set. Other types get three
		// rows: rows 0 and 1 set the first three positions and row 2 only the third, the same
		// pattern as the read group's three-row layout.
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4) {
			map.put(0, new boolean[] { false, false, false, true, false, false });
			map.put(1, new boolean[] { false, false, false, true, false, false });
		} else {
			map.put(0, new boolean[] { true, true, true, false, false, false });
			map.put(1, new boolean[] { true, true, true, false, false, false });
			map.put(2, new boolean[] { false, false, true, false, false, false });
		}

		setRunParamFlags(map);
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#getRunParamValues()
	 */
	@Override
	public Vector<String> getRunParamValues() {
		// P8.00 and P8.01 are run rows for every type. P8.02 is a run row only outside type 4,
		// because for type 4 it is stop row 0 instead.
		final Vector<String> v = new Vector<String>();

		v.add("P8.00");
		v.add("P8.01");
		if (getDriveType() != 4) {
			v.add("P8.02");
		}

		return v;
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#getRunItemValues()
	 */
	@Override
	public Vector<String> getRunItemValues() {
		// Row 1's label depends on type: "Start-up Display Selection" for type 4 (P8.01) and "Freq
		// Scale Factor" otherwise. "Backlight Timer" is a third row only outside type 4.
		final Vector<String> v = new Vector<String>();

		v.add("User Defined Display Function");
		if (getDriveType() == 4) {
			v.add("Start-up Display Selection");
		} else {
			v.add("Freq Scale Factor");
			v.add("Backlight Timer");
		}

		return v;
	}

	@Override
	protected void initStopParamFlags() {
		// Outside type 4 the map stays empty and is passed to setStopParameterFlags empty,
		// matching zero stop rows.
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4) {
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
		}

		setStopParamFlags(map);
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#getStopParamValues()
	 */
	@Override
	public Vector<String> getStopParamValues() {
		// Only part of the read group's type-4 codes appears here. P8.04 and P8.08 to P8.12 are in
		// the read list but in neither write list, so stop row i is not read row i; for example,
		// stop row 2 is P8.05 while read row 2 is P8.02.
		final Vector<String> v = new Vector<String>();

		if (getDriveType() == 4) {
			v.add("P8.02");
			v.add("P8.03");
			v.add("P8.05");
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
		}

		return v;
	}

	/**
	 * 
	 * @return Vector&lt;String&gt;
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#getStopItemValues()
	 */
	@Override
	public Vector<String> getStopItemValues() {
		// Labels pair with the stop codes by position: row 0 "User Defined Format" is P8.02, row 2
		// "Frequency Scale Factor" is P8.05, row 5 "PLC Buffer 1" is P8.20, and row 24 "PLC Buffer
		// 20" is P8.39.
		final Vector<String> v = new Vector<String>();

		if (getDriveType() == 4) {
			v.add("User Defined Format");
			v.add("User Defined Max");
			v.add("Frequency Scale Factor");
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
		}

		return v;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Run rows come first, then stop rows. For type 4 the list holds 2 + 25 = 27 operands, and
		// otherwise 3. The two drive-type tests are complementary, so each branch adds its rows at
		// most once.
		final List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

		list.add(getRunParameter0());
		list.add(getRunParameter1());
		if (getDriveType() != 4) {
			list.add(getRunParameter2());
		}
		if (getDriveType() == 4) {
			list.add(getStopParameter0());
			list.add(getStopParameter1());
			list.add(getStopParameter2());
			list.add(getStopParameter3());
			list.add(getStopParameter4());
			list.add(getStopParameter5());
			list.add(getStopParameter6());
			list.add(getStopParameter7());
			list.add(getStopParameter8());
			list.add(getStopParameter9());
			list.add(getStopParameter10());
			list.add(getStopParameter11());
			list.add(getStopParameter12());
			list.add(getStopParameter13());
			list.add(getStopParameter14());
			list.add(getStopParameter15());
			list.add(getStopParameter16());
			list.add(getStopParameter17());
			list.add(getStopParameter18());
			list.add(getStopParameter19());
			list.add(getStopParameter20());
			list.add(getStopParameter21());
			list.add(getStopParameter22());
			list.add(getStopParameter23());
			list.add(getStopParameter24());
		}

		return list;
	}

	/**
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// A new instance with the same drive type already has matching run and stop sizes and
		// flags before the superclass copy is applied to it.
		return copy(new AdcGsDisplayWriteData(getDriveType()));
	}

	/**
	 * 
	 * @param target
	 *            Object
	 * @return Object
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#copy(Object)
	 */
	@Override
	public Object copy(final Object target) {
		return super.copy(target);
	}

	/**
	 * Reports only the run group size, 2 or 3. Callers that use the read group's method names
	 * never see the stop rows here.
	 */
	public int getMaxRows() {
		return runParamCount();
	}

	public Vector<String> getItemValues() {
		return getRunItemValues();
	}

	public Vector<String> getParamValues() {
		return getRunParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Sets the run parameter values.
	 * 
	 * @param vec
	 *            Vector&lt;AdcDataOperand&gt;
	 */
	public void setTagValues(Vector<AdcDataOperand> vec) {
		// Values go to the run group only; this property sets no stop values.
		setRunTagValues(vec);
	}
}
