/*
 * Describes a write group of protection parameters whose size depends on the drive type. Drive
 * type 6 gets 46 run-time slots and 2 stop-time slots; every other type gets 10 run-time slots and
 * none. The constructor passes those counts to AdcAbstractGSParameterWriteGroup and then builds
 * the matching flag maps. Slot i has the same index in the numbered getters, the code lists, the
 * label lists and the flag maps, so entry i of getRunParamValues and getRunItemValues describes
 * getRunParameteri. Tag values arrive only through setTagValues and go to the stop side, and clone
 * rebuilds an instance of the same drive type before copying into it.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsProtection2WriteData extends AdcAbstractGSParameterWriteGroup {

	/**
	 * Uses drive type 0, which takes the non-6 branch everywhere: 10 run slots, no stop slots, and
	 * only the codes P14.74 to P14.83.
	 */
	public AdcGsProtection2WriteData() {
		this(0);
	}

	// Drive type 6 has 46 run and 2 stop parameters, all others 10 run and no stop parameters
	public AdcGsProtection2WriteData(int driveType) {
		// These ternaries repeat those in getRunParamCount and getStopParamCount. The flag
		// initializers run after super returns, so getDriveType already holds the value passed
		// here when they branch on it.
		super(driveType, driveType == 6 ? 46 : 10, driveType == 6 ? 2 : 0);

		initRunParamFlags();
		initStopParamFlags();
	}

	/**
	 * Must give the same count the constructor passes to super: 46 for drive type 6, 10 otherwise.
	 */
	@Override
	protected int runParamCount() {
		return getDriveType() == 6 ? 46 : 10;
	}

	/**
	 * Zero for every drive type but 6. For those types getStopParamValues and getStopItemValues
	 * are empty and the stop flag map has no rows.
	 */
	@Override
	protected int stopParamCount() {
		return getDriveType() == 6 ? 2 : 0;
	}

	// If changes, need to modify getRunParamValues, getStopItemValues, getRunItemValues and getStopParamValues
	// as well
	public AdcDataOperand getRunParameter0() {
		// For drive type 6, slot 0 is P14.00 ("AI10 Input Sel"). For any other type the shared
		// tail starts at index 0, so slot 0 is P14.74 ("M3 Over-Torque Detection Selection").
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

	/**
	 * Slots 10 to 45 exist only for drive type 6, and getDataOperands calls these getters only
	 * inside that branch. Slot 10 is P14.12, not P14.10, because P14.10 and P14.11 are stop
	 * parameters.
	 */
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

	/**
	 * The two stop slots exist only for drive type 6, where they carry P14.10 and P14.11. Other
	 * types have zero stop slots, and getDataOperands never calls these getters for them.
	 */
	public AdcDataOperand getStopParameter0() {
		return getStopOperand(0);
	}

	public AdcDataOperand getStopParameter1() {
		return getStopOperand(1);
	}

	// Always null; tag values are only written through setTagValues
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Forwards the whole vector to setStopTagValues; nothing here touches the run slots, whatever
	 * the drive type.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		// Set only stop parameters
		setStopTagValues(tagValues);
	}

	@Override
	protected void initRunParamFlags() {
		// One row of six flags per parameter index
		HashMap<Integer, boolean[]> flags = new HashMap<>();
		// Drive type 6 gets one row for each of its 46 run slots, keys 0 to 45, each with only the
		// sixth flag set. Other types get 10 rows, keys 0 to 9, with only the fifth flag set.
		// Either way the key range matches the run slot count given to super.
		if (getDriveType() == 6) {
			flags.put(0, new boolean[] { false, false, false, false, false, true });
			flags.put(1, new boolean[] { false, false, false, false, false, true });
			flags.put(2, new boolean[] { false, false, false, false, false, true });
			flags.put(3, new boolean[] { false, false, false, false, false, true });
			flags.put(4, new boolean[] { false, false, false, false, false, true });
			flags.put(5, new boolean[] { false, false, false, false, false, true });
			flags.put(6, new boolean[] { false, false, false, false, false, true });
			flags.put(7, new boolean[] { false, false, false, false, false, true });
			flags.put(8, new boolean[] { false, false, false, false, false, true });
			flags.put(9, new boolean[] { false, false, false, false, false, true });
			flags.put(10, new boolean[] { false, false, false, false, false, true });
			flags.put(11, new boolean[] { false, false, false, false, false, true });
			flags.put(12, new boolean[] { false, false, false, false, false, true });
			flags.put(13, new boolean[] { false, false, false, false, false, true });
			flags.put(14, new boolean[] { false, false, false, false, false, true });
			flags.put(15, new boolean[] { false, false, false, false, false, true });
			flags.put(16, new boolean[] { false, false, false, false, false, true });
			flags.put(17, new boolean[] { false, false, false, false, false, true });
			flags.put(18, new boolean[] { false, false, false, false, false, true });
			flags.put(19, new boolean[] { false, false, false, false, false, true });
			flags.put(20, new boolean[] { false, false, false, false, false, true });
			flags.put(21, new boolean[] { false, false, false, false, false, true });
			flags.put(22, new boolean[] { false, false, false, false, false, true });
			flags.put(23, new boolean[] { false, false, false, false, false, true });
			flags.put(24, new boolean[] { false, false, false, false, false, true });
			flags.put(25, new boolean[] { false, false, false, false, false, true });
			flags.put(26, new boolean[] { false, false, false, false, false, true });
			flags.put(27, new boolean[] { false, false, false, false, false, true });
			flags.put(28, new boolean[] { false, false, false, false, false, true });
			flags.put(29, new boolean[] { false, false, false, false, false, true });
			flags.put(30, new boolean[] { false, false, false, false, false, true });
			flags.put(31, new boolean[] { false, false, false, false, false, true });
			flags.put(32, new boolean[] { false, false, false, false, false, true });
			flags.put(33, new boolean[] { false, false, false, false, false, true });
			flags.put(34, new boolean[] { false, false, false, false, false, true });
			flags.put(35, new boolean[] { false, false, false, false, false, true });
			flags.put(36, new boolean[] { false, false, false, false, false, true });
			flags.put(37, new boolean[] { false, false, false, false, false, true });
			flags.put(38, new boolean[] { false, false, false, false, false, true });
			flags.put(39, new boolean[] { false, false, false, false, false, true });
			flags.put(40, new boolean[] { false, false, false, false, false, true });
			flags.put(41, new boolean[] { false, false, false, false, false, true });
			flags.put(42, new boolean[] { false, false, false, false, false, true });
			flags.put(43, new boolean[] { false, false, false, false, false, true });
			flags.put(44, new boolean[] { false, false, false, false, false, true });
			flags.put(45, new boolean[] { false, false, false, false, false, true });
		} else {
			flags.put(0, new boolean[] { false, false, false, false, true, false });
			flags.put(1, new boolean[] { false, false, false, false, true, false });
			flags.put(2, new boolean[] { false, false, false, false, true, false });
			flags.put(3, new boolean[] { false, false, false, false, true, false });
			flags.put(4, new boolean[] { false, false, false, false, true, false });
			flags.put(5, new boolean[] { false, false, false, false, true, false });
			flags.put(6, new boolean[] { false, false, false, false, true, false });
			flags.put(7, new boolean[] { false, false, false, false, true, false });
			flags.put(8, new boolean[] { false, false, false, false, true, false });
			flags.put(9, new boolean[] { false, false, false, false, true, false });
		}
		// The map is newly built on each call, so its rows depend only on the current drive type.
		this.setRunParamFlags(flags);
	}

	@Override
	public Vector<String> getRunParamValues() {
		// Built anew on each call, so a caller may modify the returned vector without affecting
		// later calls.
		Vector<String> values = new Vector<>();
		// Drive type 6 prepends 36 codes, giving 46 entries to match its run count. P14.10 and
		// P14.11 are skipped between P14.09 and P14.12 because getStopParamValues lists them as
		// stop parameters.
		if (getDriveType() == 6) {
			values.add("P14.00");
			values.add("P14.01");
			values.add("P14.02");
			values.add("P14.03");
			values.add("P14.04");
			values.add("P14.05");
			values.add("P14.06");
			values.add("P14.07");
			values.add("P14.08");
			values.add("P14.09");
			values.add("P14.12");
			values.add("P14.13");
			values.add("P14.14");
			values.add("P14.15");
			values.add("P14.16");
			values.add("P14.17");
			values.add("P14.18");
			values.add("P14.19");
			values.add("P14.20");
			values.add("P14.21");
			values.add("P14.22");
			values.add("P14.23");
			values.add("P14.24");
			values.add("P14.25");
			values.add("P14.26");
			values.add("P14.27");
			values.add("P14.28");
			values.add("P14.29");
			values.add("P14.30");
			values.add("P14.31");
			values.add("P14.32");
			values.add("P14.33");
			values.add("P14.34");
			values.add("P14.35");
			values.add("P14.36");
			values.add("P14.37");
		}
		// These ten codes end the list for every drive type: indices 36 to 45 for type 6, indices
		// 0 to 9 otherwise. For example, P14.74 is run slot 36 for type 6 but run slot 0 for type
		// 0.
		values.add("P14.74");
		values.add("P14.75");
		values.add("P14.76");
		values.add("P14.77");
		values.add("P14.78");
		values.add("P14.79");
		values.add("P14.80");
		values.add("P14.81");
		values.add("P14.82");
		values.add("P14.83");
		return values;
	}

	@Override
	public Vector<String> getRunItemValues() {
		Vector<String > values = new Vector<>();
		// Labels line up index for index with getRunParamValues: 36 type-6 labels, then the 10
		// shared ones. For example, index 10 for type 6 is "AO10 Type Sel", paired with P14.12.
		if (getDriveType() == 6) {
			values.add("AI10 Input Sel");
			values.add("AI11 Input Sel");
			values.add("AI10 Analog Input Bias");
			values.add("AI11 Analog Input Bias");
			values.add("AI10 Pos/Neg Input Bias");
			values.add("AI11 Pos/Neg Input Bias");
			values.add("AI10 Input Gain");
			values.add("AI11 Input Gain");
			values.add("AI10 Filt Time");
			values.add("AI11 Filt Time");
			values.add("AO10 Type Sel");
			values.add("AO11 Type Sel");
			values.add("AO10 Gain");
			values.add("AO11 Gain");
			values.add("AO10 Rev Direction");
			values.add("AO11 Rev Direction");
			values.add("AI10 Input Type");
			values.add("AI11 Input Type");
			values.add("AO10 Output Lev ");
			values.add("AO11 Output Lev ");
			values.add("AO10 Filt Time");
			values.add("AO11 Filt Time");
			values.add("AI10 Low Point");
			values.add("AI10 Low %");
			values.add("AI10 Mid Point");
			values.add("AI10 Mid %");
			values.add("AI10 High Point");
			values.add("AI10 High %");
			values.add("AI11 Low Point");
			values.add("AI11 Low %");
			values.add("AI11 Mid Point");
			values.add("AI11 Mid %");
			values.add("AI11 High Point");
			values.add("AI11 High %");
			values.add("AO10 Out Mode");
			values.add("AO11 Out Mode");

		}
		// This shared tail pairs with P14.74 to P14.83; for example, "M3 Electronic Themal Relay
		// Selection 3" sits at the same index as P14.80.
		values.add("M3 Over-Torque Detection Selection");
		values.add("M3 Over-Torque Detection Level");
		values.add("M3 Over-Torque Detection Time");
		values.add("M4 Over-Torque Detection Selection");
		values.add("M4 Over-Torque Detection Level");
		values.add("M4 Over-Torque Detection Time");
		values.add("M3 Electronic Themal Relay Selection 3");
		values.add("M3 Electronic Themal Relay Action Time 3");
		values.add("M4 Electronic Themal Relay Selection 4");
		values.add("M4 Electronic Themal Relay Action Time 4");
		return values;
	}

	@Override
	protected void initStopParamFlags() {
		HashMap<Integer, boolean[]> flags = new HashMap<>();
		// Only drive type 6 gets rows: keys 0 and 1, with the sixth flag set like its run rows.
		// Other types pass an empty map, matching their zero stop slots.
		if (getDriveType() == 6) {
			flags.put(0, new boolean[] { false, false, false, false, false, true });
			flags.put(1, new boolean[] { false, false, false, false, false, true });
		}
		this.setStopParamFlags(flags);
	}

	@Override
	public Vector<String> getStopParamValues() {
		Vector<String > values = new Vector<>();
		// These are exactly the two codes skipped in getRunParamValues, so for drive type 6 the
		// run and stop lists together cover P14.00 to P14.37 with no code repeated.
		if (getDriveType() == 6) {
			values.add("P14.10");
			values.add("P14.11");
		}
		return values;
	}

	@Override
	public Vector<String> getStopItemValues() {
		Vector<String > values = new Vector<>();
		// Paired by index with getStopParamValues: "AI10 Loss Sel" with P14.10 and "AI11 Loss Sel"
		// with P14.11. Empty for other drive types.
		if (getDriveType() == 6) {
			values.add("AI10 Loss Sel");
			values.add("AI11 Loss Sel");
		}
		return values;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<>();
		// The list always starts with run slots 0 to 9, so drive types other than 6 get a
		// ten-entry list.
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

		// For type 6, run slots 10 to 45 follow in order and the two stop slots close the list, 48
		// entries in all; getStopParameter0 lands at position 46, which equals run count plus stop
		// index.
		if (getDriveType() == 6) {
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
			operands.add(getStopParameter0());
			operands.add(getStopParameter1());
		}
		return operands;
	}

	@Override
	public Object clone() {
		// The new instance has the same drive type, so its slot counts and flag maps already match
		// this one before copy fills it.
		return copy(new AdcGsProtection2WriteData(this.getDriveType()));
	}

	@Override
	public Object copy(Object target) {
		return super.copy(target);
	}

	/**
	 * Both aliases return the stop lists, so for drive types other than 6 they are empty. The run
	 * codes and labels are reached only through getRunParamValues and getRunItemValues.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}

	public Vector<String> getParamValues() {
		return getStopParamValues();
	}
}
