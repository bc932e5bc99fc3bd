/*
 * Describes a group of drive parameters to be written, split into a run group and a stop group
 * whose sizes and contents depend on the drive type. The constructor passes both row counts to the
 * superclass and then builds one flag map per group. In each group, the parameter code list, the
 * item label list and the flag map hold one entry per row, so all three must change together.
 * getDataOperands flattens the operands as run rows first, then stop rows. getMaxRows,
 * getItemValues and getParamValues expose only the stop group.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsDriveWriteData extends AdcAbstractGSParameterWriteGroup {
	
	public AdcGsDriveWriteData() {
		// Defaults to drive type 0, which takes the non-6 branch everywhere: 11 run rows and 8
		// stop rows.
		this(0);
	}
	
	public AdcGsDriveWriteData(int driveType) {
		// These counts repeat the expressions in getRunRowCount and getStopRowCount, so change
		// them together or the sizes handed to the superclass and the sizes reported later will
		// disagree. The flag maps are built only after super returns because they branch on
		// getDriveType().
		super(driveType, (driveType == 6 ? 17 : 11), (driveType == 6 ? 10 : 8));
		initRunParamFlags();
		initStopParamFlags();
	}
	
	@Override
	protected int runParamCount() {
		// Drive type 6 yields 17 run rows; every other value, including the default 0, yields 11.
		return (getDriveType() == 6 ? 17 : 11);
	}
	
	@Override
	protected int stopParamCount() {
		// Drive type 6 yields 10 stop rows, any other value 8.
		return (getDriveType() == 6 ? 10 : 8);
	}
	
	/**
	 * Fixed-index accessors. Indexes 11 to 16 fall within the run row count only for drive type 6,
	 * and getDataOperands calls them only in that case.
	 */
	public AdcDataOperand getRunParameter0() {
		return  getRunOperand(0);
	}
	
	public AdcDataOperand getRunParameter1() {
		return  getRunOperand(1);
	}
	
	public AdcDataOperand getRunParameter2() {
		return  getRunOperand(2);
	}
	
	public AdcDataOperand getRunParameter3() {
		return  getRunOperand(3);
	}
	
	public AdcDataOperand getRunParameter4() {
		return  getRunOperand(4);
	}
	
	public AdcDataOperand getRunParameter5() {
		return  getRunOperand(5);
	}
	
	public AdcDataOperand getRunParameter6() {
		return  getRunOperand(6);
	}
	
	public AdcDataOperand getRunParameter7() {
		return  getRunOperand(7);
	}
	
	public AdcDataOperand getRunParameter8() {
		return  getRunOperand(8);
	}
	
	public AdcDataOperand getRunParameter9() {
		return  getRunOperand(9);
	}
	
	public AdcDataOperand getRunParameter10() {
		return  getRunOperand(10);
	}
	
	public AdcDataOperand getRunParameter11() {
		return  getRunOperand(11);
	}
	
	public AdcDataOperand getRunParameter12() {
		return  getRunOperand(12);
	}
	
	public AdcDataOperand getRunParameter13() {
		return  getRunOperand(13);
	}

	public AdcDataOperand getRunParameter14() {
		return  getRunOperand(14);
	}
	public AdcDataOperand getRunParameter15() {
		return  getRunOperand(15);
	}
	public AdcDataOperand getRunParameter16() {
		return  getRunOperand(16);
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
	
	public AdcDataOperand getStopParameter4() {
		return  getStopOperand(4);
	}
	
	public AdcDataOperand getStopParameter5() {
		return  getStopOperand(5);
	}
	
	public AdcDataOperand getStopParameter6() {
		return  getStopOperand(6);
	}
	
	public AdcDataOperand getStopParameter7() {
		return  getStopOperand(7);
	}

	/**
	 * Stop indexes 8 and 9 fall within the stop row count only for drive type 6, and
	 * getDataOperands calls them only in that case.
	 */
	public AdcDataOperand getStopParameter8() {
		return  getStopOperand(8);
	}
	public AdcDataOperand getStopParameter9() {
		return  getStopOperand(9);
	}
	
	@Override
	protected void initRunParamFlags() {
		// Keys are row indexes starting at 0. Each row gets its own array, so editing one row's
		// flags never changes another row's.
		HashMap<Integer, boolean[]> types = new HashMap<Integer, boolean[]>();
		// Type 6 covers 17 rows with only the sixth flag set; the else branch covers 11 rows with
		// only the fifth flag set. In both branches the key count equals runParamCount().
		if(this.getDriveType()== 6){
				// one flag array per row
				types.put(0, new boolean[] {false, false, false, false, false, true});
				types.put(1, new boolean[] {false, false, false, false, false, true});
				types.put(2, new boolean[] {false, false, false, false, false, true});
				types.put(3, new boolean[] {false, false, false, false, false, true});
				types.put(4, new boolean[] {false, false, false, false, false, true});
				types.put(5, new boolean[] {false, false, false, false, false, true});
				types.put(6, new boolean[] {false, false, false, false, false, true});
				types.put(7, new boolean[] {false, false, false, false, false, true});
				types.put(8, new boolean[] {false, false, false, false, false, true});
				types.put(9, new boolean[] {false, false, false, false, false, true});
				types.put(10, new boolean[] {false, false, false, false, false, true});
				types.put(11, new boolean[] {false, false, false, false, false, true});
				types.put(12, new boolean[] {false, false, false, false, false, true});
				types.put(13, new boolean[] {false, false, false, false, false, true});
				types.put(14, new boolean[] {false, false, false, false, false, true});
				types.put(15, new boolean[] {false, false, false, false, false, true});
				types.put(16, new boolean[] {false, false, false, false, false, true});
		}
		else {
				types.put(0, new boolean[] {false, false, false, false, true, false});
				types.put(1, new boolean[] {false, false, false, false, true, false});
				types.put(2, new boolean[] {false, false, false, false, true, false});
				types.put(3, new boolean[] {false, false, false, false, true, false});
				types.put(4, new boolean[] {false, false, false, false, true, false});
				types.put(5, new boolean[] {false, false, false, false, true, false});
				types.put(6, new boolean[] {false, false, false, false, true, false});
				types.put(7, new boolean[] {false, false, false, false, true, false});
				types.put(8, new boolean[] {false, false, false, false, true, false});
				types.put(9, new boolean[] {false, false, false, false, true, false});
				types.put(10, new boolean[] {false, false, false, false, true, false});
		}	
		setRunParamFlags(types);
	}
	
	@Override
	public Vector<String> getRunParamValues() {
		// Holds one code per run row, 17 for type 6 and 11 otherwise, which matches
		// getRunItemValues in length. A new Vector is built on every call, so a caller that
		// changes it does not affect later calls.
		Vector<String> values = new Vector<String>();
		if(getDriveType()==6){
			values.add("P0.03");
			values.add("P0.04");
			values.add("P0.05");
			values.add("P0.07");
			values.add("P0.08");
			values.add("P0.10");
			values.add("P0.22");
			values.add("P0.25");
			values.add("P0.27");
			values.add("P0.32");	
			values.add("P0.34");	
			values.add("P0.36");	
			values.add("P0.40");	
			values.add("P0.41");
			values.add("P0.42");
			values.add("P0.48");
			values.add("P0.49");
		}
		else {
			values.add("P0.03");
			values.add("P0.04");
			values.add("P0.05");
			values.add("P0.22");
			values.add("P0.23");
			values.add("P0.25");
			values.add("P0.30");
			values.add("P0.31");
			values.add("P0.32");
			values.add("P0.48");
			values.add("P0.49");
		}
		return values;
	}
	
	@Override
	public Vector<String> getRunItemValues() {
		// Labels pair with getRunParamValues by position. For type 6, the first label goes with
		// P0.03 and the last with P0.49, and both lists have the same length as the run row count.
		Vector<String> values = new Vector<String>();
		if(getDriveType()==6){
			values.add("Start-up Display Selection");
			values.add("User Display");
			values.add("Coefficient Gain in Actual Output Frequency Display");
			values.add("Password Decoder");
			values.add("Password Input");
			values.add("Control Method");
			values.add("Stop Method");
			values.add("User-Defined Characteristics");
			values.add("User-Defined Value");
			values.add("Local Stop Sel");
			values.add("RPWM Range");
			values.add("Master/Aux Freq Sel");
			values.add("Homing Mode");
			values.add("Home High Speed 1");
			values.add("Home Low Speed 1");
			values.add("Display Filter Time (Current)");
			values.add("Display Filter Time (Keypad)");
		}
		else {
			values.add("Start-up Display Selection");
			values.add("User Display");
			values.add("Coefficient Gain in Actual Output Frequency Display");
			values.add("Stop Method");
			values.add("Motor Direction Control");
			values.add("User-Defined Characteristics");
			values.add("Master Frequency Command Source");
			values.add("Operation Command Source");
			values.add("Digital Keypad STOP Function");
			values.add("Display Filter Time (Current)");
			values.add("Display Filter Time (Keypad)");
		}
		return values;
	}
	
	@Override
	protected void initStopParamFlags() {
		// Same layout as the run map: type 6 has 10 rows with only the sixth flag set, other types
		// have 8 rows with only the fifth.
		HashMap<Integer, boolean[]> types = new HashMap<Integer, boolean[]>();
		if(this.getDriveType()==6){
			    // one flag array per row
				types.put(0, new boolean[] {false, false, false, false, false, true});
				types.put(1, new boolean[] {false, false, false, false, false, true});
				types.put(2, new boolean[] {false, false, false, false, false, true});
				types.put(3, new boolean[] {false, false, false, false, false, true});
				types.put(4, new boolean[] {false, false, false, false, false, true});
				types.put(5, new boolean[] {false, false, false, false, false, true});
				types.put(6, new boolean[] {false, false, false, false, false, true});
				types.put(7, new boolean[] {false, false, false, false, false, true});
				types.put(8, new boolean[] {false, false, false, false, false, true});
				types.put(9, new boolean[] {false, false, false, false, false, true});
		}
		else {
				types.put(0, new boolean[] {false, false, false, false, true, false});
				types.put(1, new boolean[] {false, false, false, false, true, false});
				types.put(2, new boolean[] {false, false, false, false, true, false});
				types.put(3, new boolean[] {false, false, false, false, true, false});
				types.put(4, new boolean[] {false, false, false, false, true, false});
				types.put(5, new boolean[] {false, false, false, false, true, false});
				types.put(6, new boolean[] {false, false, false, false, true, false});
				types.put(7, new boolean[] {false, false, false, false, true, false});
		}	
		setStopParamFlags(types);
	}
	
	@Override
	public Vector<String> getStopParamValues() {
		// One code per stop row, 10 for type 6 and 8 otherwise. P0.10 sits here for non-6 drives
		// but in the run list for type 6, so the run/stop split differs by drive type, not just in
		// length.
		Vector<String> values = new Vector<String>();
		if(getDriveType()==6){
			values.add("P0.02");
			values.add("P0.11");
			values.add("P0.13");
			values.add("P0.16");
			values.add("P0.17");
			values.add("P0.26");
			values.add("P0.29");
			values.add("P0.33");
			values.add("P0.35");
			values.add("P0.47");
		}
		else {
			values.add("P0.10");
			values.add("P0.11");
			values.add("P0.16");
			values.add("P0.17");
			values.add("P0.26");
			values.add("P0.29");
			values.add("P0.35");					
			values.add("P0.36");
		}
		return values;
	}
	
	@Override
	public Vector<String> getStopItemValues() {
		// Labels line up with getStopParamValues by position. For example, the non-6 branch pairs
		// P0.10 with Control Method, the same label type 6 gives P0.10 at run row 5.
		Vector<String> values = new Vector<String>();
		if(getDriveType()==6){
			values.add("Parameter Reset");
			values.add("Speed Control Mode");
			values.add("Torque Control Mode");
			values.add("Torque Duty selection");
			values.add("Carrier Frequency");
			values.add("Max user-defined value");
			values.add("LOCAL/REMOTE selection");
			values.add("RPWM Range");
			values.add("Aux freq source");
			values.add("Output Phase Order Selection");
		}
		else {
			values.add("Control Method");
			values.add("Speed Control Mode");
			values.add("Torque Duty selection");
			values.add("Carrier Frequency");
			values.add("Max user-defined value");
			values.add("LOCAL/REMOTE selection");
			values.add("Aux freq source");
			values.add("Master and Aux freq cmd select");
		}	
		return values;
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Run operands come first, then stop operands, each in row order. For type 6 that is 17 +
		// 10 = 27 operands. For any other type it is 11 + 8 = 19, and the guarded calls are
		// skipped because those indexes lie past the row counts.
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add(this.getRunParameter0());
		operands.add(this.getRunParameter1());
		operands.add(this.getRunParameter2());
		operands.add(this.getRunParameter3());
		operands.add(this.getRunParameter4());
		operands.add(this.getRunParameter5());
		operands.add(this.getRunParameter6());
		operands.add(this.getRunParameter7());
		operands.add(this.getRunParameter8());
		operands.add(this.getRunParameter9());
		operands.add(this.getRunParameter10());
		if(getDriveType()==6){
			operands.add(this.getRunParameter11());
			operands.add(this.getRunParameter12());
			operands.add(this.getRunParameter13());
			operands.add(this.getRunParameter14());
			operands.add(this.getRunParameter15());
			operands.add(this.getRunParameter16());
		}
		operands.add(this.getStopParameter0());
		operands.add(this.getStopParameter1());
		operands.add(this.getStopParameter2());
		operands.add(this.getStopParameter3());
		operands.add(this.getStopParameter4());
		operands.add(this.getStopParameter5());
		operands.add(this.getStopParameter6());
		operands.add(this.getStopParameter7());
		if(getDriveType()==6){
			operands.add(this.getStopParameter8());
			operands.add(this.getStopParameter9());
		}	
		return operands;
	}
	
	@Override
	public Object clone() {
		// A fresh instance built with the same drive type already has matching row counts and flag
		// maps before copy is applied; the result is whatever copy returns.
		return copy(new AdcGsDriveWriteData(getDriveType()));
	}
	
	@Override
	public Object copy(Object source) {
		return super.copy(source);
	}

	/**
	 * Reports the stop row count only, for example 10 for drive type 6, not the 27 operands from
	 * getDataOperands.
	 */
	public int getMaxRows() {
		return stopParamCount();
	}

	/**
	 * This method and getParamValues return the stop lists only, so their lengths agree with
	 * getMaxRows.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}

	public Vector<String> getParamValues() {
		return getStopParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Incoming operands go to the stop group only; this setter leaves the run group untouched.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		super.setStopTagValues(tagValues);
	}
	
}
