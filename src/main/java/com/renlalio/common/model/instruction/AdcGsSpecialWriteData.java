/*
 * Models one group of drive parameters whose size depends on a drive-type code given at
 * construction. Code 6 gives 42 run parameters and 1 stop parameter, and any other code gives 40
 * run and 3 stop. The constructor passes these sizes to the base class and then builds flag maps
 * for both sections. The label, description and operand lists are rebuilt on every call from the
 * same code. Position i in getRunParamValues, getRunItemValues and the run part of getDataOperands
 * describes the same slot, so the three must be changed together.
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
 * Every slot is read through getRunDataOperand or getStopDataOperand on the base class. This class
 * only adds the fixed indices, the labels and the flag maps.
 */
public class AdcGsSpecialWriteData extends AdcAbstractGSParameterWriteGroup {
	/**
	 * Uses drive type 0, which takes the non-6 branch everywhere. It gets 40 run slots, 3 stop
	 * slots and a stop label list of one entry, because 0 is not 5.
	 */
	public AdcGsSpecialWriteData() {
		this(0);
	}

	/**
	 * This class uses driveType only in == 6 and == 5 checks. Any other value gets the same sizes,
	 * flags and lists as 0.
	 */
	public AdcGsSpecialWriteData(int driveType) {
		// The same two ternaries appear again in getRunParameterCount and getStopParameterCount.
		// If one pair changes and the other does not, the sizes given to the base class and the
		// reported counts disagree. For example, driveType 6 gives super(6, 42, 1) and driveType 5
		// gives super(5, 40, 3).
		super(driveType, driveType == 6 ? 42 : 40, driveType == 6 ? 1 : 3);
		// Both builders branch on getDriveType(), so they depend on the code already handed to
		// super. Each one passes a complete new map to its section's setter.
		initRunParamFlags();
		initStopParamFlags();
	}

	/**
	 * Must equal the run size given to super and the number of labels from getRunParamValues. That
	 * is 34 fixed labels, plus 2 for type 6, plus 6 trailing labels: 42 for type 6, otherwise 40.
	 */
	@Override
	protected int runParamCount() {
		return getDriveType() == 6 ? 42 : 40;
	}
        
	/**
	 * Must equal the stop size given to super. Type 6 has one stop slot and every other code has
	 * three. The labels and operand list include slots 1 and 2 only when the code is exactly 5.
	 */
	@Override
	protected int stopParamCount() {
		return getDriveType() == 6 ? 1 : 3;
	}

	/**
	 * Each fixed-index getter forwards to the base class. Indices 0 to 39 exist for every drive
	 * type.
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

	/**
	 * Indices 40 and 41 exist only when the run section was sized 42, which happens for drive type
	 * 6. getDataOperands calls these two getters only under that same check.
	 */
	public AdcDataOperand getRunParameter40() {
		return getRunOperand(40);
	}

	public AdcDataOperand getRunParameter41() {
		return getRunOperand(41);
	}

	/**
	 * Stop slot 0 exists for every drive type and is the only stop slot when the code is 6.
	 */
	public AdcDataOperand getStopParameter0() {
		return getStopOperand(0);
	}

	/**
	 * getDataOperands includes stop slots 1 and 2 only for drive type 5.
	 */
	public AdcDataOperand getStopParameter1() {
		return getStopOperand(1);
	}

	public AdcDataOperand getStopParameter2() {
		return getStopOperand(2);
	}

	/**
	 * Builds a map from run index to a six-element boolean array and passes it to the base class.
	 * The keys run 0 to 41 for type 6 and 0 to 39 otherwise, one per run slot. The key range must
	 * therefore follow getRunParameterCount.
	 */
	@Override
	protected void initRunParamFlags() {
		HashMap paramFlags = new HashMap();
            // For type 6 every entry sets only the sixth flag (array index 5). In the other branch
            // every entry sets only the fifth flag (array index 4).
            if (this.getDriveType() == 6) {
                paramFlags.put(0, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(1, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(2, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(3, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(4, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(5, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(6, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(7, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(8, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(9, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(10, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(11, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(12, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(13, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(14, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(15, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(16, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(17, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(18, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(19, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(20, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(21, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(22, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(23, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(24, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(25, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(26, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(27, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(28, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(29, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(30, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(31, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(32, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(33, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(34, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(35, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(36, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(37, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(38, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(39, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(40, new boolean[]{false, false, false, false, false, true});
                paramFlags.put(41, new boolean[]{false, false, false, false, false, true});
            } else {
                // Forty entries, matching the non-6 run size. A new index added here also needs a
                // label, a description and a getDataOperands entry at the same position.
                paramFlags.put(0, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(1, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(2, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(3, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(4, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(5, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(6, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(7, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(8, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(9, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(10, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(11, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(12, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(13, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(14, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(15, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(16, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(17, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(18, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(19, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(20, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(21, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(22, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(23, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(24, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(25, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(26, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(27, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(28, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(29, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(30, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(31, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(32, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(33, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(34, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(35, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(36, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(37, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(38, new boolean[]{false, false, false, false, true, false});
                paramFlags.put(39, new boolean[]{false, false, false, false, true, false});
            }
		// A new map is built on every call and handed over whole, and nothing from an earlier call
		// is reused.
		setRunParamFlags(paramFlags);
	}

	/**
	 * Returns a new Vector on each call. Position i labels run slot i. For type 6, P7.64 and P7.65
	 * take positions 34 and 35, which moves P7.71 from position 34 to 36.
	 */
	@Override
	public Vector<String> getRunParamValues() {
		Vector paramValues = new Vector();
		paramValues.add("P7.00");
		paramValues.add("P7.01");
		paramValues.add("P7.02");
		paramValues.add("P7.03");
		paramValues.add("P7.04");
		paramValues.add("P7.05");
		paramValues.add("P7.06");
		paramValues.add("P7.07");
		paramValues.add("P7.08");
		paramValues.add("P7.09");
		paramValues.add("P7.10");
		paramValues.add("P7.11");
		paramValues.add("P7.12");
		paramValues.add("P7.13");
		// There is no P7.14 entry, so from here on the label number no longer equals the position.
		// For example, P7.15 sits at position 14.
		paramValues.add("P7.15");
		paramValues.add("P7.16");
		paramValues.add("P7.17");
		paramValues.add("P7.18");
		paramValues.add("P7.19");
		paramValues.add("P7.20");
		paramValues.add("P7.21");
		paramValues.add("P7.22");
		paramValues.add("P7.23");
		paramValues.add("P7.24");
		paramValues.add("P7.25");
		paramValues.add("P7.26");
		paramValues.add("P7.27");
		// P7.28 is also absent, so P7.29 sits at position 27.
		paramValues.add("P7.29");
		paramValues.add("P7.30");
		paramValues.add("P7.31");
		paramValues.add("P7.32");
		paramValues.add("P7.33");
		// The list jumps from P7.33 to P7.62 at position 32. P7.63 at position 33 is the last
		// fixed entry before the drive-type insert.
		paramValues.add("P7.62");
		paramValues.add("P7.63");
		// The two extra labels go in the middle of the list, not at the end, so for type 6 every
		// later label shifts by two. getDataOperands still lists slots in plain index order. Slot
		// 34 therefore pairs with P7.64 for type 6 and with P7.71 otherwise.
		if (getDriveType() == 6) {
			paramValues.add("P7.64");
			paramValues.add("P7.65");
		}
		paramValues.add("P7.71");
		paramValues.add("P7.72");
		paramValues.add("P7.73");
		paramValues.add("P7.74");
		paramValues.add("P7.75");
		paramValues.add("P7.76");
		return paramValues;
	}

	/**
	 * Descriptions that match getRunParamValues position for position, built into a new Vector on
	 * each call.
	 */
	@Override
	public Vector<String> getRunItemValues() {
		Vector itemValues = new Vector();
		itemValues.add("Software Brake Chopper Threshold");
		itemValues.add("DC Brake Current Level");
		itemValues.add("DC Brake Time at Start-Up");
		itemValues.add("DC Brake Time at STOP");
		itemValues.add("DC Brake Freq at STOP");
		itemValues.add("Voltage Increasing Gain");
		itemValues.add("Restart After Momentary Power Loss");
		itemValues.add("Allowed Power Loss Duration");
		itemValues.add("Base Block Time");
		itemValues.add("Current Limit of Speed Tracking");
		itemValues.add("Restart After Fault Action");
		itemValues.add("Number of Times of Restart After Fault");
		itemValues.add("Speed Tracking During Start-Up");
		itemValues.add("dEb Function Selection");
		itemValues.add("Dwell Time at Accel");
		itemValues.add("Dwell Freq at Accel");
		itemValues.add("Dwell Time at Decel");
		itemValues.add("Dwell Freq at Decel");
		itemValues.add("Fan Cooling Control");
		itemValues.add("Emergency Stop (EF) & Force to Stop Selection");
		itemValues.add("Automatic Energy-Saving Setting");
		itemValues.add("Energy-Saving Gain");
		itemValues.add("Automatic Voltage Regulation (AVR) Function");
		itemValues.add("Torque Command Filter Time Control Mode");
		itemValues.add("Slip Compensation Filter Time Control Mode");
		itemValues.add("Torque Compensation Gain Control Mode");
		itemValues.add("Slip Compensation Gain Control Mode");
		itemValues.add("Slip Deviation Level");
		itemValues.add("Over-Slip Deviation Detection Time");
		itemValues.add("Over-Slip Deviation Treatment");
		itemValues.add("Motor Oscillation Compensation Factor");
		itemValues.add("Auto-Restart Interval of Fault");
		itemValues.add("dEb Gain (Kp)");
		itemValues.add("dEb Gain (Ki)");
		// Inserted at the same position as P7.64 and P7.65 so the description and label lists stay
		// aligned for type 6.
		if (getDriveType() == 6) {
			itemValues.add("Over Current Stall Kp");
			itemValues.add("Over Current Stall Ki");
		}
		itemValues.add("Torque Compensation Gain (Motor 2)");
		itemValues.add("Slip Compensation Gain (Motor 2)");
		itemValues.add("Torque Compensation Gain (Motor 3)");
		itemValues.add("Slip Compensation Gain (Motor 3)");
		itemValues.add("Torque Compensation Gain (Motor 4)");
		itemValues.add("Slip Compensation Gain (Motor 4)");
		return itemValues;
	}

	/**
	 * Stop flags do not depend on the drive type. The map always has keys 0 to 2, including for
	 * type 6, where the stop section was sized 1.
	 */
	@Override
	protected void initStopParamFlags() {
		HashMap paramFlags = new HashMap();
		// Slot 0 sets both the fifth and sixth flags, while slots 1 and 2 set only the fifth.
		paramFlags.put(0, new boolean[]{false, false, false, false, true, true});
		paramFlags.put(1, new boolean[]{false, false, false, false, true, false});
		paramFlags.put(2, new boolean[]{false, false, false, false, true, false});
		setStopParamFlags(paramFlags);
	}

	/**
	 * Starts with P7.38 for every code. The two extra labels are added only when the code is
	 * exactly 5, so code 0 gets one label even though three stop slots were sized.
	 */
	@Override
	public Vector<String> getStopParamValues() {
		Vector paramValues = new Vector();
		paramValues.add("P7.38");

		if (getDriveType() == 5) {
			paramValues.add("P7.46");
			paramValues.add("P7.47");
		}
		return paramValues;
	}

	/**
	 * Matches getStopParamValues and uses the same check, so the two lists always have the same
	 * length, either one or three.
	 */
	@Override
	public Vector<String> getStopItemValues() {
		Vector itemValues = new Vector();
		itemValues.add("PMSVC Voltage Feed Forward Gain");

		if (getDriveType() == 5) {
			itemValues.add("OOB Sampling Time");
			itemValues.add("Number of OOB Sampling Times");
		}
		return itemValues;
	}

	/**
	 * Flattens the group into one list: run slots in index order, then stop slots. Type 6 gives 42
	 * + 1 = 43 operands, type 5 gives 40 + 3 = 43, and any other code gives 40 + 1 = 41.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// A new list is built on every call, and its elements are whatever the base-class getters
		// return.
		ArrayList dataOperands = new ArrayList();

		dataOperands.add(getRunParameter0());
		dataOperands.add(getRunParameter1());
		dataOperands.add(getRunParameter2());
		dataOperands.add(getRunParameter3());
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
		dataOperands.add(getRunParameter22());
		dataOperands.add(getRunParameter23());
		dataOperands.add(getRunParameter24());
		dataOperands.add(getRunParameter25());
		dataOperands.add(getRunParameter26());
		dataOperands.add(getRunParameter27());
		dataOperands.add(getRunParameter28());
		dataOperands.add(getRunParameter29());
		dataOperands.add(getRunParameter30());
		dataOperands.add(getRunParameter31());
		dataOperands.add(getRunParameter32());
		dataOperands.add(getRunParameter33());
		dataOperands.add(getRunParameter34());
		dataOperands.add(getRunParameter35());
		dataOperands.add(getRunParameter36());
		dataOperands.add(getRunParameter37());
		dataOperands.add(getRunParameter38());
		dataOperands.add(getRunParameter39());
		// Follows the 42-slot run size set for type 6. For other codes slots 40 and 41 were never
		// sized, so they are left out.
		if (getDriveType() == 6) {
			dataOperands.add(getRunParameter40());
			dataOperands.add(getRunParameter41());
		}

		dataOperands.add(getStopParameter0());

		// Uses the same check on 5 as the stop label methods, so this part of the list and
		// getStopParamValues stay the same length.
		if (getDriveType() == 5) {
			dataOperands.add(getStopParameter1());
			dataOperands.add(getStopParameter2());
		}
		return dataOperands;
	}

	/**
	 * Creates the new instance through the constructor with the same drive type, so its section
	 * sizes and flag maps match this one. It then returns whatever copy produces for that
	 * instance.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsSpecialWriteData(getDriveType()));
	}

	/**
	 * Delegates straight to the base-class copy with the given object.
	 */
	@Override
	public Object copy(Object object) {
		return super.copy(object);
	}

	/**
	 * Marked for XML binding through ContainerAdapter, but this getter always returns null.
	 * Incoming values for this property are handled by setTagValues.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Hands the whole Vector to the stop section. Run values are not touched here.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		setStopTagValues(tagValues);
	}

	/**
	 * Returns the stop descriptions, not the run ones, under this general name.
	 */
	public Vector<String> getItemValues()
	{
		return getStopItemValues();
	}

	/**
	 * Returns the stop labels, not the run ones, so callers get one entry for most codes and three
	 * for code 5.
	 */
	public Vector<String> getParamValues()
	{
		return getStopParamValues();
	}
}
