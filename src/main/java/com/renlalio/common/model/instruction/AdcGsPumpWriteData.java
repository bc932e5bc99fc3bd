/*
 * Writes the same nine P10 pump parameters as the read group, split into three run-time and six
 * stop-time slots with fixed counts for every drive type. The run slots hold P10.05, P10.06 and
 * P10.08; the stop slots hold the other six. Each side uses one index across its numbered getters,
 * code list, label list and flag map. getDataOperands emits all run slots before all stop slots.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsPumpWriteData extends AdcAbstractGSParameterWriteGroup {

	public AdcGsPumpWriteData() {
		this(0);
	}

	public AdcGsPumpWriteData(int driveType) {
		// Three run slots and six stop slots regardless of drive type. These counts must agree
		// with getRunParamCount and getStopParamCount and with the lengths of the code and label
		// lists.
		super(driveType, 3, 6);

		initRunParamFlags();
		initStopParamFlags();
	}

	@Override
	protected int runParamCount() { return 3; }

	@Override
	protected int stopParamCount() { return 6; }

	// If changes, need to modify getRunParamValues, getStopItemValues, getRunItemValues and getStopParamValues
	// as well
	public AdcDataOperand getRunParameter0() {
		return this.getRunOperand(0);
	}

	public AdcDataOperand getRunParameter1() {
		return this.getRunOperand(1);
	}

	public AdcDataOperand getRunParameter2() {
		return this.getRunOperand(2);
	}

	/**
	 * Stop slot 0 is P10.00 while run slot 0 is P10.05, so getter numbers do not follow the P10
	 * numbering.
	 */
	public AdcDataOperand getStopParameter0() {
		return this.getStopOperand(0);
	}

	public AdcDataOperand getStopParameter1() {
		return this.getStopOperand(1);
	}

	public AdcDataOperand getStopParameter2() {
		return this.getStopOperand(2);
	}

	public AdcDataOperand getStopParameter3() {
		return this.getStopOperand(3);
	}

	public AdcDataOperand getStopParameter4() {
		return this.getStopOperand(4);
	}

	public AdcDataOperand getStopParameter5() {
		return this.getStopOperand(5);
	}

	@Override
	protected void initRunParamFlags() {
		// One row of six flags per parameter index
		HashMap<Integer, boolean[]> flags = new HashMap<>();
		// As in the read group, every row has only the fourth flag set; keys 0 to 2 cover the
		// three run slots.
		flags.put(0, new boolean[] { false, false, false, true, false, false });
		flags.put(1, new boolean[] { false, false, false, true, false, false });
		flags.put(2, new boolean[] { false, false, false, true, false, false });
		this.setRunParamFlags(flags);
	}

	@Override
	public Vector<String > getRunParamValues() {
		Vector<String > values = new Vector<>();
		values.add("P10.05");
		values.add("P10.06");
		values.add("P10.08");
		return values;
	}

	@Override
	public Vector<String > getRunItemValues() {
		Vector<String > values = new Vector<>();
		values.add("Motor Sw. Delay - Fixed Circ");
		values.add("Motor Sw. Freq. - Fixed Circ");
		values.add("Aux. Motor Stop Freq.");
		return values;
	}

	@Override
	protected void initStopParamFlags() {
		HashMap<Integer, boolean[]> flags = new HashMap<>();
		// Six rows, keys 0 to 5, one per stop slot, with the same flag pattern as the run rows.
		flags.put(0, new boolean[] { false, false, false, true, false, false });
		flags.put(1, new boolean[] { false, false, false, true, false, false });
		flags.put(2, new boolean[] { false, false, false, true, false, false });
		flags.put(3, new boolean[] { false, false, false, true, false, false });
		flags.put(4, new boolean[] { false, false, false, true, false, false });
		flags.put(5, new boolean[] { false, false, false, true, false, false });
		this.setStopParamFlags(flags);
	}

	@Override
	public Vector<String > getStopParamValues() {
		Vector<String > values = new Vector<>();
		// P10.05, P10.06 and P10.08 are absent here because they are run slots. Together the run
		// and stop lists name each of P10.00 to P10.08 exactly once.
		values.add("P10.00");
		values.add("P10.01");
		values.add("P10.02");
		values.add("P10.03");
		values.add("P10.04");
		values.add("P10.07");
		return values;
	}

	@Override
	public Vector<String > getStopItemValues() {
		Vector<String > values = new Vector<>();
		values.add("Circulation Control");
		values.add("Number of Connected Motors");
		values.add("Running Time Each Motor");
		values.add("Motor Sw. Delay - Incr. Demand");
		values.add("Motor Sw. Delay - Decr. Demand");
		values.add("Circulation Fault Action");
		return values;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<>();
		operands.add(getRunParameter0());
		operands.add(getRunParameter1());
		operands.add(getRunParameter2());
		// Stop slots follow the three run slots, so position 3 is P10.00 and position 8 is P10.07;
		// list position does not equal the P10 suffix.
		operands.add(getStopParameter0());
		operands.add(getStopParameter1());
		operands.add(getStopParameter2());
		operands.add(getStopParameter3());
		operands.add(getStopParameter4());
		operands.add(getStopParameter5());
		return operands;
	}

	@Override
	public Object clone() {
		// The new instance is already sized to three run and six stop slots with flags set before
		// copy fills it.
		return copy(new AdcGsPumpWriteData(this.getDriveType()));
	}

	@Override
	public Object copy(Object target) {
		return super.copy(target);
	}
}
