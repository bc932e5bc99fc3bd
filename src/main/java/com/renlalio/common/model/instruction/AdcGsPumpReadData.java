/*
 * Reads the nine P10 pump parameters, P10.00 to P10.08, as one flat group whose size does not
 * depend on the drive type. Slot i shares its index with entry i of getParamValues, getItemValues
 * and the flag map. getDataOperands returns the slots in that same index order.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsPumpReadData extends AdcAbstractGSParameterGroup {

	public AdcGsPumpReadData() {
		this(0);
	}

	public AdcGsPumpReadData(int driveType) {
		// The row count given to super must equal getMaxRows and the number of numbered getters.
		// The flag map is built only after the base state exists.
		super(driveType, 9);
		initParameterFlags();
	}

	@Override
	protected int getMaxRows() { return 9; }

	// If changes, need to modify getParamValues and getItemValues as well
	public AdcDataOperand getParameter0() {
		// Slot 0 is P10.00 ("Circulation Control"); slot 8 is P10.08 ("Aux. Motor Stop Freq.").
		return this.getOperand(0);
	}

	public AdcDataOperand getParameter1() {
		return this.getOperand(1);
	}

	public AdcDataOperand getParameter2() {
		return this.getOperand(2);
	}

	public AdcDataOperand getParameter3() {
		return this.getOperand(3);
	}

	public AdcDataOperand getParameter4() {
		return this.getOperand(4);
	}

	public AdcDataOperand getParameter5() {
		return this.getOperand(5);
	}

	public AdcDataOperand getParameter6() {
		return this.getOperand(6);
	}

	public AdcDataOperand getParameter7() {
		return this.getOperand(7);
	}

	public AdcDataOperand getParameter8() {
		return this.getOperand(8);
	}

	@Override
	protected void initParameterFlags() {
		// One row of six flags per parameter index
		HashMap<Integer, boolean[]> flags = new HashMap<>();
		// Every row has only the fourth flag set, one row per key from 0 to 8, covering all nine
		// slots.
		flags.put(0, new boolean[] { false, false, false, true, false, false });
		flags.put(1, new boolean[] { false, false, false, true, false, false });
		flags.put(2, new boolean[] { false, false, false, true, false, false });
		flags.put(3, new boolean[] { false, false, false, true, false, false });
		flags.put(4, new boolean[] { false, false, false, true, false, false });
		flags.put(5, new boolean[] { false, false, false, true, false, false });
		flags.put(6, new boolean[] { false, false, false, true, false, false });
		flags.put(7, new boolean[] { false, false, false, true, false, false });
		flags.put(8, new boolean[] { false, false, false, true, false, false });
		this.setParameterFlags(flags);
	}

	@Override
	public Vector<String > getParamValues() {
		Vector<String> values = new Vector<>();
		values.add("P10.00");
		values.add("P10.01");
		values.add("P10.02");
		values.add("P10.03");
		values.add("P10.04");
		values.add("P10.05");
		values.add("P10.06");
		values.add("P10.07");
		values.add("P10.08");
		return values;
	}

	@Override
	public Vector<String > getItemValues() {
		Vector<String > values = new Vector<>();

		values.add("Circulation Control");
		values.add("Number of Connected Motors");
		values.add("Running Time Each Motor");
		values.add("Motor Sw. Delay - Incr. Demand");
		values.add("Motor Sw. Delay - Decr. Demand");
		values.add("Motor Sw. Delay - Fixed Circ ");
		values.add("Motor Sw. Freq. - Fixed Circ");
		values.add("Circulation Fault Action");
		values.add("Aux. Motor Stop Freq.");

		return values;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<>();
		// Nine entries in slot order, so each list position equals its slot index and matches the
		// same entry in getParamValues.
		operands.add(getParameter0());
		operands.add(getParameter1());
		operands.add(getParameter2());
		operands.add(getParameter3());
		operands.add(getParameter4());
		operands.add(getParameter5());
		operands.add(getParameter6());
		operands.add(getParameter7());
		operands.add(getParameter8());
		return operands;
	}

	@Override
	public Object clone() {
		// The new instance of the same drive type gets its nine slots and flags from the
		// constructor before copy fills it.
		return copy(new AdcGsPumpReadData(this.getDriveType()));
	}

	@Override
	public Object copy(Object target) {
		return super.copy(target);
	}
}
