/*
 * The preset speeds of a GS drive: a jog speed and the preset (multi-step) speeds P5.01 up, read
 * from the drive by the GS drive read instruction. Drive type 1 has 4 rows, type 2 has 8 and the
 * others 16; the flags of a row enable it for every drive type that has that many rows.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcGsPresetsReadData extends AdcAbstractGSParameterGroup {

	private static final long serialVersionUID = 1L;

	public AdcGsPresetsReadData() {
		this(0);
	}

	public AdcGsPresetsReadData(int driveType) {
		super(driveType, rowCount(driveType));
		initParameterFlags();
	}

	private static int rowCount(int driveType) {
		return driveType == 1 ? 4 : driveType == 2 ? 8 : 16;
	}

	@Override
	protected int getMaxRows() {
		return rowCount(getDriveType());
	}

	@Override
	protected void initParameterFlags() {
		Map<Integer, boolean[]> flags = new HashMap<Integer, boolean[]>();
		for (int row = 0; row < getMaxRows(); row++) {
			boolean[] types = new boolean[6];
			for (int type = 1; type <= 6; type++)
				types[type - 1] = row < rowCount(type);
			flags.put(row, types);
		}
		setParameterFlags(flags);
	}

	@Override
	public Vector<String> getParamValues() {
		Vector<String> codes = new Vector<String>();
		for (int row = 0; row < getMaxRows(); row++)
			codes.add(String.format("P5.%02d", row));
		return codes;
	}

	@Override
	public Vector<String> getItemValues() {
		Vector<String> labels = new Vector<String>();
		for (int row = 0; row < getMaxRows(); row++)
			labels.add(row == 0 ? "Jog Speed" : "Preset Speed " + row);
		return labels;
	}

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

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		for (int row = 0; row < getMaxRows(); row++)
			operands.add(getOperand(row));
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcGsPresetsReadData(getDriveType()));
	}
}
