/*
 * Describes a read group of six encoder parameters, P10.00 to P10.05, with one row each. The
 * constructor gives the row count to the superclass and then fills the per-row flag map. The code
 * list, the label list and the flag map are all indexed by the same row number.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsEncoderReadData extends AdcAbstractGSParameterGroup {
	
	public AdcGsEncoderReadData() {
		this(0);
	}
	
	public AdcGsEncoderReadData(int driveType) {
		// Drive type 4 gives zero rows and any other value gives six. getMaxRows repeats the same
		// test, so the two must change together.
		super(driveType, (driveType == 4) ? 0 : 6);
		initParameterFlags();
	}
	
	@Override
	protected int getMaxRows() {
		return (getDriveType() == 4) ? 0 : 6;
	}
	
	public AdcDataOperand getParameter0() {
		return  getOperand(0);
	}
	
	public AdcDataOperand getParameter1() {
		return  getOperand(1);
	}
	
	public AdcDataOperand getParameter2() {
		return  getOperand(2);
	}
	
	public AdcDataOperand getParameter3() {
		return  getOperand(3);
	}
	
	public AdcDataOperand getParameter4() {
		return  getOperand(4);
	}
	
	public AdcDataOperand getParameter5() {
		return  getOperand(5);
	}
	
	@Override
	protected void initParameterFlags() {
		// All six rows get the same pattern, only the third flag set, each in its own array. The
		// map is filled for six rows whatever the drive type.
		HashMap<Integer, boolean[]> types = new HashMap<Integer, boolean[]>();
		// one flag array per row
		types.put(0, new boolean[] {false, false, true, false, false, false});
		types.put(1, new boolean[] {false, false, true, false, false, false});
		types.put(2, new boolean[] {false, false, true, false, false, false});
		types.put(3, new boolean[] {false, false, true, false, false, false});
		types.put(4, new boolean[] {false, false, true, false, false, false});
		types.put(5, new boolean[] {false, false, true, false, false, false});
		setParameterFlags(types);
	}
	
	@Override
	public Vector<String> getParamValues() {
		Vector<String> values = new Vector<String>();
		values.add("P10.00");
		values.add("P10.01");
		values.add("P10.02");
		values.add("P10.03");
		values.add("P10.04");	
		values.add("P10.05");
		return values;
	}
	
	@Override
	public Vector<String> getItemValues() {
		// Labels pair with getParamValues by position, for example P10.02 with Proportional Gain.
		Vector<String> values = new Vector<String>();
		values.add("Encoder Pulse Per Revolution");
		values.add("Encoder Type Input");
		values.add("Proportional Gain");
		values.add("Integral Gain");
		values.add("Speed Control Output Speed Limit");
		values.add("Encoder Loss Detection");
		return values;
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add(this.getParameter0());
		operands.add(this.getParameter1());
		operands.add(this.getParameter2());
		operands.add(this.getParameter3());
		operands.add(this.getParameter4());
		operands.add(this.getParameter5());
		return operands;
	}
	
	@Override
	public Object clone() {
		// The new instance gets the same drive type, so its row count matches this one before copy
		// runs.
		return copy(new AdcGsEncoderReadData(getDriveType()));
	}
	
	@Override
	public Object copy(Object source) {
		return super.copy(source);
	}
}
