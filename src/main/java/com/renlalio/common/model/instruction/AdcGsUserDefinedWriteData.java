/*
 * Models a write group of 51 drive parameter slots on top of AdcAbstractGSParameterWriteGroup: 50
 * run slots coded P13.01 to P13.50 and one stop slot coded P13.00. The constructor passes the slot
 * counts to the base class, then builds a per-slot flag map for each side and hands it back
 * through the base setters. The numbered getters forward zero-based indexes to the base class's
 * getRunOperand and getStopOperand. Parallel vectors give each slot its parameter code and item
 * label by position. getDataOperands flattens every slot into one list, and clone rebuilds an
 * instance with the same drive type before the base copy fills it.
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
 * Slot positions are shared across the operand getters, the code and label vectors and the flag
 * maps, so position i in one always matches position i in the others; adding or removing a slot
 * means editing all of them together.
 */
public class AdcGsUserDefinedWriteData extends AdcAbstractGSParameterWriteGroup {
	/**
	 * Falls back to drive type 0 and otherwise builds exactly like the one-argument constructor.
	 */
	public AdcGsUserDefinedWriteData() {
		this(0);
	}

	public AdcGsUserDefinedWriteData(int driveType) {
		// The 50 run and 1 stop counts here are the same values returned by getRunParamCount and
		// getStopParamCount and match the sizes of every vector and flag map below, so they must
		// change together.
		super(driveType, 50, 1);
		// Flag maps are built only after super returns, because they are stored through the base
		// class's setRunParamFlags and setStopParamFlags.
		initRunParamFlags();
		initStopParamFlags();
	}

	@Override
	protected int runParamCount() {
		// Must equal the 50 entries in getRunParamValues, getRunItemValues and initRunParamFlags.
		return 50;
	}

	@Override
	protected int stopParamCount() {
		// Must equal the single entry in the stop code, label and flag collections.
		return 1;
	}

	/**
	 * The only stop slot, paired with code P13.00 and the industry-specific label.
	 */
	public AdcDataOperand getStopParameter0() {
		return getStopOperand(0);
	}

	/**
	 * Run getters are zero-based while codes are one-based, so getRunParameterN pairs with code
	 * P13.(N+1); for example getRunParameter12 reads base run slot 12, whose code is P13.13.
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

	public AdcDataOperand getRunParameter37() {
		return getRunOperand(37);
	}

	public AdcDataOperand getRunParameter38() {
		return getRunOperand(38);
	}

	public AdcDataOperand getRunParameter39() {
		return getRunOperand(39);
	}

	public AdcDataOperand getRunParameter40() {
		return getRunOperand(40);
	}

	public AdcDataOperand getRunParameter41() {
		return getRunOperand(41);
	}

	public AdcDataOperand getRunParameter42() {
		return getRunOperand(42);
	}

	public AdcDataOperand getRunParameter43() {
		return getRunOperand(43);
	}

	public AdcDataOperand getRunParameter44() {
		return getRunOperand(44);
	}

	public AdcDataOperand getRunParameter45() {
		return getRunOperand(45);
	}

	public AdcDataOperand getRunParameter46() {
		return getRunOperand(46);
	}

	public AdcDataOperand getRunParameter47() {
		return getRunOperand(47);
	}

	public AdcDataOperand getRunParameter48() {
		return getRunOperand(48);
	}

	/**
	 * Index 49 is the last run slot and pairs with P13.50; there is no getter for index 50, which
	 * would fall outside the 50-slot count.
	 */
	public AdcDataOperand getRunParameter49() {
		return getRunOperand(49);
	}

	@Override
	public Vector<String> getRunParamValues() {
		// Codes are added in slot order, with the two-digit suffix one higher than the slot index:
		// slot 0 gives P13.01, slot 9 gives P13.10 and slot 49 gives P13.50.
		Vector values = new Vector();
		values.add("P13.01");
		values.add("P13.02");
		values.add("P13.03");
		values.add("P13.04");
		values.add("P13.05");
		values.add("P13.06");
		values.add("P13.07");
		values.add("P13.08");
		values.add("P13.09");
		values.add("P13.10");
		values.add("P13.11");
		values.add("P13.12");
		values.add("P13.13");
		values.add("P13.14");
		values.add("P13.15");
		values.add("P13.16");
		values.add("P13.17");
		values.add("P13.18");
		values.add("P13.19");
		values.add("P13.20");
		values.add("P13.21");
		values.add("P13.22");
		values.add("P13.23");
		values.add("P13.24");
		values.add("P13.25");
		values.add("P13.26");
		values.add("P13.27");
		values.add("P13.28");
		values.add("P13.29");
		values.add("P13.30");
		values.add("P13.31");
		values.add("P13.32");
		values.add("P13.33");
		values.add("P13.34");
		values.add("P13.35");
		values.add("P13.36");
		values.add("P13.37");
		values.add("P13.38");
		values.add("P13.39");
		values.add("P13.40");
		values.add("P13.41");
		values.add("P13.42");
		values.add("P13.43");
		values.add("P13.44");
		values.add("P13.45");
		values.add("P13.46");
		values.add("P13.47");
		values.add("P13.48");
		values.add("P13.49");
		values.add("P13.50");
		return values;
	}

	@Override
	public Vector<String> getRunItemValues() {
		// One label per run slot, all identical, so a position in this vector still lines up with
		// the same position in getRunParamValues.
		Vector values = new Vector();
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		return values;
	}

	@Override
	protected void initRunParamFlags() {
		// Keys are the boxed slot indexes 0 to 49. Each entry gets its own new six-element array,
		// so editing one slot's flags never changes another slot's.
		HashMap flags = new HashMap();
		// Every run slot uses the same pattern: the first four flags false and the last two true.
		flags.put(Integer.valueOf(0), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(1), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(2), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(3), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(4), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(5), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(6), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(7), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(8), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(9), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(10), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(11), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(12), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(13), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(14), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(15), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(16), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(17), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(18), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(19), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(20), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(21), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(22), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(23), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(24), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(25), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(26), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(27), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(28), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(29), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(30), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(31), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(32), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(33), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(34), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(35), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(36), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(37), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(38), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(39), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(40), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(41), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(42), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(43), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(44), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(45), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(46), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(47), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(48), new boolean[]{false, false, false, false, true, true});
		flags.put(Integer.valueOf(49), new boolean[]{false, false, false, false, true, true});
		// Gives the finished map to the base class; this method builds a new map on each call.
		setRunParamFlags(flags);
	}

	@Override
	protected void initStopParamFlags() {
		// Only key 0 exists, matching the single stop slot, with the same six-flag pattern as the
		// run slots.
		HashMap flags = new HashMap();
		flags.put(Integer.valueOf(0), new boolean[]{false, false, false, false, true, true});
		setStopParamFlags(flags);
	}

	@Override
	public Vector<String> getStopParamValues() {
		Vector values = new Vector();
		// The stop side holds one code, outside the P13.01 to P13.50 run range.
		values.add("P13.00");
		return values;
	}

	@Override
	public Vector<String> getStopItemValues() {
		Vector values = new Vector();
		// Unlike the run slots, the stop slot carries a distinct label.
		values.add("Industry-specific Parameter");
		return values;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Order is fixed: run slots 0 to 49 take list positions 0 to 49 and the stop slot comes
		// last at position 50, giving 51 entries in all.
		List operands = new ArrayList();

		operands.add(getRunParameter0());
		operands.add(getRunParameter1());
		operands.add(getRunParameter2());
		operands.add(getRunParameter3());
		operands.add(getRunParameter4());
		operands.add(getRunParameter5());
		operands.add(getRunParameter6());
		operands.add(getRunParameter7());
		operands.add(getRunParameter8());
		operands.add(getRunParameter9());
		operands.add(getRunParameter10());
		operands.add(getRunParameter11());
		operands.add(getRunParameter12());
		operands.add(getRunParameter13());
		operands.add(getRunParameter14());
		operands.add(getRunParameter15());
		operands.add(getRunParameter16());
		operands.add(getRunParameter17());
		operands.add(getRunParameter18());
		operands.add(getRunParameter19());
		operands.add(getRunParameter20());
		operands.add(getRunParameter21());
		operands.add(getRunParameter22());
		operands.add(getRunParameter23());
		operands.add(getRunParameter24());
		operands.add(getRunParameter25());
		operands.add(getRunParameter26());
		operands.add(getRunParameter27());
		operands.add(getRunParameter28());
		operands.add(getRunParameter29());
		operands.add(getRunParameter30());
		operands.add(getRunParameter31());
		operands.add(getRunParameter32());
		operands.add(getRunParameter33());
		operands.add(getRunParameter34());
		operands.add(getRunParameter35());
		operands.add(getRunParameter36());
		operands.add(getRunParameter37());
		operands.add(getRunParameter38());
		operands.add(getRunParameter39());
		operands.add(getRunParameter40());
		operands.add(getRunParameter41());
		operands.add(getRunParameter42());
		operands.add(getRunParameter43());
		operands.add(getRunParameter44());
		operands.add(getRunParameter45());
		operands.add(getRunParameter46());
		operands.add(getRunParameter47());
		operands.add(getRunParameter48());
		operands.add(getRunParameter49());

		// Added after the loop of run slots, so a consumer reading by position finds the stop
		// operand at index 50.
		operands.add(getStopParameter0());

		return operands;
	}

	@Override
	public Object clone() {
		// The new instance runs its own constructor, which rebuilds both flag maps, and copy then
		// transfers state from this object onto it, so the result has the same drive type and the
		// copied values.
		return copy(new AdcGsUserDefinedWriteData(getDriveType()));
	}

	@Override
	public Object copy(Object obj) {
		// Adds nothing to the base copy, so what gets copied is exactly what the base class
		// copies.
		return super.copy(obj);
	}

	/**
	 * Answers from the stop side, giving the one-element vector with the industry-specific label
	 * rather than the 50 run labels.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}

	/**
	 * Also answers from the stop side, so the result holds only P13.00.
	 */
	public Vector<String> getParamValues() {
		return getStopParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Writes go to the stop side through setStopTagValues; the run slots are not touched by this
	 * setter.
	 */
	public void setTagValues(Vector<AdcDataOperand> values) {
		setStopTagValues(values);
	}
}
