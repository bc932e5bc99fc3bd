/*
 * Describes the write counterpart of the encoder read group: the same six codes are split into a
 * run group of two (P10.02, P10.03) and a stop group of four (P10.00, P10.01, P10.04, P10.05). The
 * constructor passes both counts to the superclass, then builds one flag map per group.
 * getDataOperands returns run rows before stop rows.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsEncoderWriteData extends AdcAbstractGSParameterWriteGroup {
	
	public AdcGsEncoderWriteData() {
		this(0);
	}
	
	public AdcGsEncoderWriteData(int driveType) {
		// Drive type 4 gives zero run rows and zero stop rows; any other value gives 2 and 4.
		// getRunRowCount and getStopRowCount repeat these tests, so keep all three in step.
		super(driveType, (driveType == 4) ? 0 : 2, (driveType == 4) ? 0 : 4);
		initRunParamFlags();
		initStopParamFlags();
	}
	
	@Override
	protected int runParamCount() {
		return (getDriveType() == 4) ? 0 : 2;
	}
	
	@Override
	protected int stopParamCount() {
		return (getDriveType() == 4) ? 0 : 4;
	}
	
	public AdcDataOperand getRunParameter0() {
		return  getRunOperand(0);
	}
	
	public AdcDataOperand getRunParameter1() {
		return  getRunOperand(1);
	}
	
	public AdcDataOperand getStopParameter0() {
		return  getStopOperand(0);
	}
	
	public AdcDataOperand getStopParameter1() {
		return  getStopOperand(1);
	}
	
	public AdcDataOperand getStopParameter2() {
		return  getStopOperand(2);
	}
	
	public AdcDataOperand getStopParameter3() {
		return  getStopOperand(3);
	}
	
	@Override
	protected void initRunParamFlags() {
		// Both run rows share the read group's pattern, with only the third flag set, each in a
		// separate array.
		HashMap<Integer, boolean[]> types = new HashMap<Integer, boolean[]>();
		// one flag array per row
		types.put(0, new boolean[] {false, false, true, false, false, false});
		types.put(1, new boolean[] {false, false, true, false, false, false});
		setRunParamFlags(types);
		
	}
	
	@Override
	public Vector<String> getRunParamValues() {
		Vector<String> values = new Vector<String>();
		values.add("P10.02");
		values.add("P10.03");
		return values;
	}
	
	@Override
	public Vector<String> getRunItemValues() {
		Vector<String> values = new Vector<String>();
		values.add("Proportional Gain");
		values.add("Integral Gain");
		return values;
	}
	
	@Override
	protected void initStopParamFlags() {
		// Four stop rows with the same single-flag pattern; for drive types other than 4, the key
		// count matches getStopRowCount.
		HashMap<Integer, boolean[]> types = new HashMap<Integer, boolean[]>();
		// one flag array per row
		types.put(0, new boolean[] {false, false, true, false, false, false});
		types.put(1, new boolean[] {false, false, true, false, false, false});
		types.put(2, new boolean[] {false, false, true, false, false, false});
		types.put(3, new boolean[] {false, false, true, false, false, false});
		setStopParamFlags(types);
	}
	
	@Override
	public Vector<String> getStopParamValues() {
		Vector<String> values = new Vector<String>();
		values.add("P10.00");
		values.add("P10.01");
		values.add("P10.04");	
		values.add("P10.05");
		return values;
	}
	
	@Override
	public Vector<String> getStopItemValues() {
		// Labels pair with getStopParamValues by position, for example P10.04 with Speed Control
		// Output Speed Limit.
		Vector<String> values = new Vector<String>();
		values.add("Encoder Pulse Per Revolution");
		values.add("Encoder Type Input");
		values.add("Speed Control Output Speed Limit");
		values.add("Encoder Loss Detection");
		return values;
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Six operands for any drive type, two run then four stop, so positions 0 and 1 hold the
		// P10.02 and P10.03 rows.
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add(this.getRunParameter0());
		operands.add(this.getRunParameter1());
		operands.add(this.getStopParameter0());
		operands.add(this.getStopParameter1());
		operands.add(this.getStopParameter2());
		operands.add(this.getStopParameter3());	
		return operands;
	}
	
	@Override
	public Object clone() {
		// Rebuilds with the same drive type so both row counts match before copy runs.
		return copy(new AdcGsEncoderWriteData(getDriveType()));
	}
	
	@Override
	public Object copy(Object source) {
		return super.copy(source);
	}
}
