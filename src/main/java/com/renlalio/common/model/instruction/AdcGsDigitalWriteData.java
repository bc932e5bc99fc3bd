/*
 * Builds, for one drive type fixed at construction, a group of digital input/output drive
 * parameters split into a run set and a stop set. The constructor passes the per-type counts to
 * the base class and then fills both flag maps. The parallel getters return each set's parameter
 * codes and display labels in the same index order as those flags. getDataOperands walks all run
 * operands and then all stop operands, taking only as many of each as the drive type defines. The
 * drive type is never changed here, so clone builds a fresh instance of the same type and hands it
 * to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Drive types 4, 5 and 6 each have their own tables. Every other value, including the 0 used by
 * the no-argument constructor, falls through to one small default table of 6 run and 2 stop
 * entries.
 */
public class AdcGsDigitalWriteData extends AdcAbstractGSParameterWriteGroup {

	/**
	 * Delegates with drive type 0, which matches none of the specific branches, so the instance
	 * uses the default tables: 6 run parameters and 2 stop parameters.
	 */
	public AdcGsDigitalWriteData() {
		this(0);
	}
	
	/**
	 * The base constructor receives the drive type together with the run and stop counts. The
	 * counts are written inline because Java allows no instance method call, such as
	 * getRunParameterCount, inside the arguments to super.
	 */
	public AdcGsDigitalWriteData(int driveType) {
		// The nested conditionals repeat getRunParameterCount and getStopParameterCount value for
		// value. For example, driveType 5 gives 23 run and 10 stop, driveType 6 gives 29 and 11,
		// and driveType 9 falls to 6 and 2. A count changed here must also change in those two
		// methods and in every matching table below.
		super(driveType,
				driveType==4?30:(driveType==5?23:(driveType==6?29:6)),
				driveType==4?21:(driveType==5?10:(driveType==6?11:2)));
		// Set parameter operand flags
		initRunParamFlags();
		initStopParamFlags();
	}

	/**
	 * Run count per drive type: 30 for type 4, 23 for type 5, 29 for type 6, otherwise 6. For each
	 * type this equals the number of entries in the run flag map, the run code list and the run
	 * label list.
	 */
	@Override
	protected int runParamCount() {
		if (getDriveType() == 4) {
			return 30;
		}
		if (getDriveType() == 5) {
			return 23;
		}
		if (getDriveType() == 6) {
			return 29;
		}
		// Reached by every value other than 4, 5 or 6, negatives included, so no drive type ever
		// yields a count below 6.
		return 6;
	}

	/**
	 * Stop count per drive type: 21 for type 4, 10 for type 5, 11 for type 6, otherwise 2. The
	 * stop flag map and the stop code list have exactly this many entries for each type.
	 */
	@Override
	protected int stopParamCount() {
		if (getDriveType() == 4) {
			return 21;
		}
		if (getDriveType() == 5) {
			return 10;
		}
		if (getDriveType() == 6) {
			return 11;
		}
		// The default of 2 is also the smallest stop count, which is why getDataOperands always
		// requests stop indices 0 and 1.
		return 2;
	}

	/**
	 * Builds a map from run index to a six-slot boolean array and passes it to setRunFlags. The
	 * keys run from 0 to the run count minus one with no gaps, so every index that getDataOperands
	 * requests has an entry.
	 */
	@Override
    protected void initRunParamFlags() {

        // Each put below creates its own array, so no two indices share a flag array. Changing one
        // entry's flags leaves the others untouched.
        Map<Integer, boolean[]> flagsSet = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
        	// For type 4, every index sets only slot 3. Types 5 and 6 below use slot 4 and slot 5
        	// in the same way, so each drive type is marked by a slot of its own.
        	flagsSet.put(0, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(1, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(2, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(3, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(4, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(5, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(6, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(7, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(8, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(9, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(10, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(11, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(12, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(13, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(14, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(15, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(16, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(17, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(18, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(19, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(20, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(21, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(22, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(23, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(24, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(25, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(26, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(27, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(28, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(29, new boolean[]{false, false, false, true, false, false});
        }
        else if (getDriveType() == 5) {
        	// Twenty-three entries, indices 0 to 22, each with only slot 4 set, matching the type
        	// 5 run count of 23.
        	flagsSet.put(0, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(1, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(2, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(3, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(4, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(5, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(6, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(7, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(8, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(9, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(10, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(11, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(12, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(13, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(14, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(15, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(16, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(17, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(18, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(19, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(20, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(21, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(22, new boolean[]{false, false, false, false, true, false});
        }
        else if (getDriveType() == 6) {
        	// Twenty-nine entries, indices 0 to 28, each with only slot 5 set, matching the type 6
        	// run count of 29.
        	flagsSet.put(0, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(1, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(2, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(3, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(4, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(5, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(6, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(7, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(8, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(9, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(10, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(11, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(12, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(13, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(14, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(15, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(16, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(17, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(18, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(19, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(20, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(21, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(22, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(23, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(24, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(25, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(26, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(27, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(28, new boolean[]{false, false, false, false, false, true});
        }
        else {
            // The default table is the only one that mixes patterns. Indices 0 and 1 set slots 0
            // to 2, indices 2 and 3 set slots 1 and 2, and indices 4 and 5 set only slot 2; slots
            // 3 to 5 stay false throughout.
            flagsSet.put(0, new boolean[]{true, true, true, false, false, false});
            flagsSet.put(1, new boolean[]{true, true, true, false, false, false});
            flagsSet.put(2, new boolean[]{false, true, true, false, false, false});
            flagsSet.put(3, new boolean[]{false, true, true, false, false, false});
            flagsSet.put(4, new boolean[]{false, false, true, false, false, false});
            flagsSet.put(5, new boolean[]{false, false, true, false, false, false});
        }
        // The map is built anew on every call, so a repeated call never shares arrays with a map
        // handed over earlier.
        setRunParamFlags(flagsSet);
    }
	
	/**
	 * Returns a new Vector on every call holding the run parameter codes in index order. Position
	 * i here matches run flag key i and the run operand at position i of getDataOperands.
	 */
	@Override
    public Vector<String> getRunParamValues() {
        Vector<String> paramValues = new Vector<String>();
        // The branches test 4, 5 and 6 in the same order as the count methods, and the final else
        // covers every other drive type.
        if (getDriveType() == 4) {

        	// Type 4 takes P3.17 through P3.41 without a gap, then P3.43, P3.44, P3.52, P3.53 and
        	// P3.57. The skipped P3.42 and everything up to P3.16 sit in the type 4 stop list, so
        	// no code appears in both lists for this type.
        	paramValues.add("P3.17");
            paramValues.add("P3.18");
            paramValues.add("P3.19");
            paramValues.add("P3.20");
            paramValues.add("P3.21");
            paramValues.add("P3.22");
            paramValues.add("P3.23");
            paramValues.add("P3.24");
            paramValues.add("P3.25");
            paramValues.add("P3.26");
            paramValues.add("P3.27");
            paramValues.add("P3.28");
            paramValues.add("P3.29");
            paramValues.add("P3.30");
            paramValues.add("P3.31");
            paramValues.add("P3.32");
            paramValues.add("P3.33");
            paramValues.add("P3.34");
            paramValues.add("P3.35");
            paramValues.add("P3.36");
            paramValues.add("P3.37");
            paramValues.add("P3.38");
            paramValues.add("P3.39");
            paramValues.add("P3.40");
            paramValues.add("P3.41");
            paramValues.add("P3.43");
            paramValues.add("P3.44");
            paramValues.add("P3.52");
            paramValues.add("P3.53");
            paramValues.add("P3.57");


        }
        else if (getDriveType() == 5) {
            // Types 5 and 6 share their first seventeen codes: P2.09 to P2.13, P2.16 to P2.25,
            // P2.34 and P2.35. From index 17 on, type 5 continues with P2.47, P2.58 and P2.80 to
            // P2.83, for 23 entries.
            paramValues.add("P2.09");
            paramValues.add("P2.10");
            paramValues.add("P2.11");
            paramValues.add("P2.12");
            paramValues.add("P2.13");
            paramValues.add("P2.16");
            paramValues.add("P2.17");
            paramValues.add("P2.18");
            paramValues.add("P2.19");
            paramValues.add("P2.20");
            paramValues.add("P2.21");
            paramValues.add("P2.22");
            paramValues.add("P2.23");
            paramValues.add("P2.24");
            paramValues.add("P2.25");
            paramValues.add("P2.34");
            paramValues.add("P2.35");
            paramValues.add("P2.47");
            paramValues.add("P2.58");
            paramValues.add("P2.80");
            paramValues.add("P2.81");
            paramValues.add("P2.82");
            paramValues.add("P2.83");
        }
        else if (getDriveType() == 6) {
            // After the shared seventeen codes, this list continues with P2.36 to P2.38, P2.47 to
            // P2.49, P2.58, P2.74, P2.75 and P2.81 to P2.83, giving 29 entries.
            paramValues.add("P2.09");
            paramValues.add("P2.10");
            paramValues.add("P2.11");
            paramValues.add("P2.12");
            paramValues.add("P2.13");
            paramValues.add("P2.16");
            paramValues.add("P2.17");
            paramValues.add("P2.18");
            paramValues.add("P2.19");
            paramValues.add("P2.20");
            paramValues.add("P2.21");
            paramValues.add("P2.22");
            paramValues.add("P2.23");
            paramValues.add("P2.24");
            paramValues.add("P2.25");
            paramValues.add("P2.34");
            paramValues.add("P2.35");
            paramValues.add("P2.36");
            paramValues.add("P2.37");
            paramValues.add("P2.38");
            paramValues.add("P2.47");
            paramValues.add("P2.48");
            paramValues.add("P2.49");
            paramValues.add("P2.58");
            paramValues.add("P2.74");
            paramValues.add("P2.75");
            paramValues.add("P2.81");
            paramValues.add("P2.82");
            paramValues.add("P2.83");
        }
        else {
            // Six default codes: P3.16 to P3.20 in sequence, then P3.30 at index 5, matching the
            // six default run flags.
            paramValues.add("P3.16");
            paramValues.add("P3.17");
            paramValues.add("P3.18");
            paramValues.add("P3.19");
            paramValues.add("P3.20");
            paramValues.add("P3.30");
        }
        return paramValues;
    }
	
	/**
	 * Returns the run display labels, built fresh per call, in the same order as
	 * getRunParamValues. For each drive type the label count equals the run count; for example,
	 * type 4 has 30 labels against 30 codes.
	 */
	@Override
    public Vector<String> getRunItemValues() {
        Vector<String> itemValues = new Vector<String>();
        if (getDriveType() == 4) {
		            itemValues.add("Multi-func Relay Output Term 1");
		            itemValues.add("Multi-func Relay Output Term 2");
		            itemValues.add("Multi-func Output 1");
		            itemValues.add("Multi-func Output 2");
		            itemValues.add("Multi-func Output 10");
		            itemValues.add("Multi-func Output 11");
		            itemValues.add("Multi-func Output 12");
		            itemValues.add("Multi-func Output 13");
		            itemValues.add("Multi-func Output 14");
		            itemValues.add("Multi-func Output 15");
		            itemValues.add("Multi-func Output 16");
		            itemValues.add("Multi-func Output 17");
		            itemValues.add("Multi-func Output 18");
		            itemValues.add("Multi-func Output 19");
		            itemValues.add("Multi-func Output 20");

		            // This second block of fifteen labels continues the type 4 list at index 15,
		            // the position that holds code P3.32 in getRunParamValues.
		            itemValues.add("Desired Freq 1");
		            itemValues.add("Desired Freq Width 1");
		            itemValues.add("Desired Freq 2");
		            itemValues.add("Desired Freq Width 2");
		            itemValues.add("PID Deviation Level");
		            itemValues.add("PID Deviation Time");
		            itemValues.add("Freq. Output Gain");
		            itemValues.add("Inc/Dec Speed Mode");
		            itemValues.add("DI6 Counter Debounce Filter");
		            itemValues.add("Digital Input Resp. Time");
		            itemValues.add("Multi-Function Output Contact Type");
		            itemValues.add("Final Counter Value");
		            itemValues.add("Desired Current");
		            itemValues.add("Output Frequency Setpoint");
		            itemValues.add("HOA Switch Mode");
		        }
		        else if (getDriveType() == 5) {
		            // Types 5 and 6 share their first seventeen labels, which line up with their
		            // seventeen shared codes. Both lists diverge from index 17 onward.
		            itemValues.add("UP/DOWN Key Mode");
		            itemValues.add("UP/DOWN Key Accel/Decel Speed");
		            itemValues.add("Multi-Func Input Response Time");
		            itemValues.add("Multi-Func Input Mode Selection");
		            itemValues.add("Multi-Func Output 1 (R1)");
		            itemValues.add("Multi-Func Output 2 (DO1)");
		            itemValues.add("Multi-Func Output 3 (DO2)");
		            itemValues.add("Multi-Func Output Direction ACT");
		            itemValues.add("Terminal Counting Value Reached");
		            itemValues.add("Preliminary Counting Value Reached");
		            itemValues.add("Digital Output Gain (D0)");
		            itemValues.add("Desired Freq Reached 1");
		            itemValues.add("Bandwidth of Desired Freq Reached 1");
		            itemValues.add("Desired Freq Reached 2");
		            itemValues.add("Bandwidth of Desired Freq Reached 2");
		            itemValues.add("Output Freq Setting Digital Out Term");
		            itemValues.add("Ext Oper Ctrl Sel After Fault Res/Reb");
		            itemValues.add("Motor RPM Zero-Speed Level");
		            itemValues.add("Multi-Func Out Term Brake Freq Check");
		            itemValues.add("Auto Index Positioning Decel Time");
		            itemValues.add("EF Activates Term Cnt Value Reached");
		            itemValues.add("Init Freq Cmd Mode after Stop");
		            itemValues.add("Init Freq Cmd Setting after Stop");
		        }
		        else if (getDriveType() == 6) {
		            // Twenty-nine labels for type 6, one for each of its 29 run codes, in the same
		            // positions.
		            itemValues.add("UP/DOWN Key Mode");
		            itemValues.add("UP/DOWN Key Accel/Decel Speed");
		            itemValues.add("Multi-Func Input Response Time");
		            itemValues.add("Multi-Func Input Mode Selection");
		            itemValues.add("Multi-Func Output 1 (R1)");
		            itemValues.add("Multi-Func Output 2 (DO1)");
		            itemValues.add("Multi-Func Output 3 (DO2)");
		            itemValues.add("Multi-Func Output Direction ACT");
		            itemValues.add("Terminal Counting Value Reached");
		            itemValues.add("Preliminary Counting Value Reached");
		            itemValues.add("Digital Output Gain (D0)");
		            itemValues.add("Desired Freq Reached 1");
		            itemValues.add("Bandwidth of Desired Freq Reached 1");
		            itemValues.add("Desired Freq Reached 2");
		            itemValues.add("Bandwidth of Desired Freq Reached 2");
		            itemValues.add("Output Freq Setting Digital Out Term");
		            itemValues.add("Ext Oper Ctrl Sel After Fault Res/Reb");
		            itemValues.add("DO10 Assign Sel");
		            itemValues.add("DO11 Assign Sel");
		            itemValues.add("DO12 Assign Sel");
		            itemValues.add("Motor RPM Zero-Speed Level");
		            itemValues.add("Max Freq Res SP");
		            itemValues.add("MaxOut FrqSw Dly");
		            itemValues.add("Multi-Func Out Term Brake Freq Check");
		            itemValues.add("DIx Int/Ext Sel");
		            itemValues.add("DOx Int/Ext Sel");
		            itemValues.add("EF Activates Term Cnt Value Reached");
		            itemValues.add("Init Freq Cmd Mode after Stop");
		            itemValues.add("Init Freq Cmd Setting after Stop");
		        }
		        else {
		            // Six default labels, one for each default run code, paired by position.
		            itemValues.add("Desired Freq 1");
		            itemValues.add("Desired Current");
		            itemValues.add("PID Deviation Level");
		            itemValues.add("PID Deviation Time");
		            itemValues.add("Desired Freq 2");
		            itemValues.add("Freq Output Multiplying Factor");
		        }
        return itemValues;
    }
	
	/**
	 * Builds the stop flag map the same way as the run map, keyed from 0 to the stop count minus
	 * one, and passes it to setStopFlags. Types 4, 5 and 6 again mark slots 3, 4 and 5
	 * respectively.
	 */
	@Override
    protected void initStopParamFlags() {
        Map<Integer, boolean[]> flagsSet = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            // Twenty-one entries, indices 0 to 20, matching the type 4 stop count.
            flagsSet.put(0, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(1, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(2, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(3, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(4, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(5, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(6, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(7, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(8, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(9, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(10, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(11, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(12, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(13, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(14, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(15, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(16, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(17, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(18, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(19, new boolean[]{false, false, false, true, false, false});
            flagsSet.put(20, new boolean[]{false, false, false, true, false, false});
            
            
        } else if (getDriveType() == 5) {
            // Ten entries, indices 0 to 9, matching the type 5 stop count of 10.
            flagsSet.put(0, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(1, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(2, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(3, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(4, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(5, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(6, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(7, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(8, new boolean[]{false, false, false, false, true, false});
            flagsSet.put(9, new boolean[]{false, false, false, false, true, false});

        } else if (getDriveType() == 6) {
            // Eleven entries, indices 0 to 10, matching the type 6 stop count of 11.
            flagsSet.put(0, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(1, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(2, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(3, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(4, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(5, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(6, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(7, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(8, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(9, new boolean[]{false, false, false, false, false, true});
            flagsSet.put(10, new boolean[]{false, false, false, false, false, true});
        
        } else {
            // Default stop flags: index 0 sets slots 0 to 2 and index 1 sets only slot 2. These
            // are the same two patterns that open and close the default run table.
            flagsSet.put(0, new boolean[]{true, true, true, false, false, false});
            flagsSet.put(1, new boolean[]{false, false, true, false, false, false});
            
        }
        // As with the run map, a fresh map with fresh arrays is passed on every call.
        setStopParamFlags(flagsSet);
    }    

	/**
	 * Returns a new Vector of stop parameter codes on every call. Its length equals
	 * getStopParameterCount for every drive type, and position i matches stop flag key i.
	 */
	@Override
    public Vector<String> getStopParamValues() {
        Vector<String> paramValues = new Vector<String>();
        if (getDriveType() == 4) {

            // Type 4 covers P3.00 through P3.16 without a gap, then P3.42, P3.51, P3.56 and P3.58,
            // filling the gaps left by the type 4 run list.
            paramValues.add("P3.00");
            paramValues.add("P3.01");
            paramValues.add("P3.02");
            paramValues.add("P3.03");
            paramValues.add("P3.04");
            paramValues.add("P3.05");
            paramValues.add("P3.06");
            paramValues.add("P3.07");
            paramValues.add("P3.08");
            paramValues.add("P3.09");
            paramValues.add("P3.10");
            paramValues.add("P3.11");
            paramValues.add("P3.12");
            paramValues.add("P3.13");
            paramValues.add("P3.14");
            paramValues.add("P3.15");
            paramValues.add("P3.16");
            paramValues.add("P3.42");
            paramValues.add("P3.51");
            paramValues.add("P3.56");
            paramValues.add("P3.58");
        } else if (getDriveType() == 5) {
            // Types 5 and 6 share P2.00 to P2.07 at indices 0 to 7. Type 5 then adds P2.78 and
            // P2.79 for a total of 10.
            paramValues.add("P2.00");
            paramValues.add("P2.01");
            paramValues.add("P2.02");
            paramValues.add("P2.03");
            paramValues.add("P2.04");
            paramValues.add("P2.05");
            paramValues.add("P2.06");
            paramValues.add("P2.07");
            paramValues.add("P2.78");
            paramValues.add("P2.79");
        } else if (getDriveType() == 6) {
            // Type 6 follows the same eight shared codes with P2.26 to P2.28, for 11 entries.
            paramValues.add("P2.00");
            paramValues.add("P2.01");
            paramValues.add("P2.02");
            paramValues.add("P2.03");
            paramValues.add("P2.04");
            paramValues.add("P2.05");
            paramValues.add("P2.06");
            paramValues.add("P2.07");
            paramValues.add("P2.26");
            paramValues.add("P2.27");
            paramValues.add("P2.28");
        }else {
            // Two default stop codes, matching the two default stop flags.
            paramValues.add("P3.00");
            paramValues.add("P3.31");
        }
        return paramValues;    
   }
	
	/**
	 * Returns the stop display labels, built fresh per call, ordered by position like
	 * getStopParamValues.
	 */
	@Override
    public Vector<String> getStopItemValues() {
        Vector<String> itemValues = new Vector<String>();
        if (getDriveType() == 4) {
            // The type 4 labels start with the operation-command entries at indices 0 to 2, where
            // the code list holds P3.00 to P3.02.
            itemValues.add("Source of Operation Command");
            itemValues.add("2nd Source of Operation Command");
            itemValues.add("2/3 Wire Control");
            itemValues.add("Multi-func Input (DI1)");
            itemValues.add("Multi-func Input (DI2)");
            itemValues.add("Multi-func Input (DI3)");
            itemValues.add("Multi-func Input (DI4)");
            itemValues.add("Multi-func Input (DI5)");
            itemValues.add("Multi-func Input (DI6)");
            itemValues.add("Multi-func Input (DI7)");
            itemValues.add("Multi-func Input (DI8)");
            itemValues.add("Multi-func Input (DI10)");
            itemValues.add("Multi-func Input (DI11)");
            itemValues.add("Multi-func Input (DI12)");
            itemValues.add("Multi-func Input (DI13)");
            itemValues.add("Multi-func Input (DI14)");
            itemValues.add("Multi-func Input (DI15)");
            itemValues.add("Multi-func Input Contact Type");
            itemValues.add("Brake Delay Timer");
            itemValues.add("Forced Stop Action");
            itemValues.add("Local/Remote Switch Mode");

        } else if (getDriveType() == 5) {
            itemValues.add("Two-Wire/Three-Wire Oper Control");
            itemValues.add("Multi-Func Input Cmd 1 (FWD/DI1)");
            itemValues.add("Multi-Func Input Cmd 2 (FWD/DI2)");
            itemValues.add("Multi-Func Input Cmd 3 (DI3)");
            itemValues.add("Multi-Func Input Cmd 4 (DI4)");
            itemValues.add("Multi-Func Input Cmd 5 (DI5)");
            itemValues.add("Multi-Func Input Cmd 6 (DI6)");
            itemValues.add("Multi-Func Input Cmd 7 (DI7)");
            itemValues.add("Motor Decel Gear Ratio");
            itemValues.add("Auto Index Positioning Angle Setting");
        } else if (getDriveType() == 6){
        	
        	// Eleven labels for type 6, the same first eight as type 5, one for each type 6 stop
        	// code.
        	itemValues.add("Two-Wire/Three-Wire Oper Control");
            itemValues.add("Multi-Func Input Cmd 1 (FWD/DI1)");
            itemValues.add("Multi-Func Input Cmd 2 (FWD/DI2)");
            itemValues.add("Multi-Func Input Cmd 3 (DI3)");
            itemValues.add("Multi-Func Input Cmd 4 (DI4)");
            itemValues.add("Multi-Func Input Cmd 5 (DI5)");
            itemValues.add("Multi-Func Input Cmd 6 (DI6)");
            itemValues.add("Multi-Func Input Cmd 7 (DI7)");
            itemValues.add("DI10 Assign Sel");
            itemValues.add("DI11 Assign Sel");
            itemValues.add("DI12 Assign Sel");
        }
        else {
            // The two default labels pair by position with codes P3.00 and P3.31.
            itemValues.add("Source of Operation Command");
            itemValues.add("2nd Source of Operation Command");
        }
        return itemValues;
    }
    
    /**
     * Each numbered run accessor forwards its fixed index to getRunOperand. getDataOperands calls
     * only the accessors below the current run count, so higher-numbered ones are reached only for
     * drive types with that many run entries.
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
	
	
	/**
	 * Stop accessors follow the same scheme with getStopOperand. Index 20 is the highest that
	 * getDataOperands requests, and only for type 4.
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
	
	/**
	 * Collects operands into a new list: all run operands first, in index order, then all stop
	 * operands, each set cut off at its drive type's count. Totals: default 6 + 2 = 8, type 5 23 +
	 * 10 = 33, type 6 29 + 11 = 40, type 4 30 + 21 = 51.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        // Run indices 0 to 5 are added for every drive type, because the smallest run count, the
        // default, is 6.
        operands.add(getRunParameter0());
        operands.add(getRunParameter1());
        operands.add(getRunParameter2());
        operands.add(getRunParameter3());
        operands.add(getRunParameter4());
        operands.add(getRunParameter5());
        // Indices 6 to 22 bring types 4, 5 and 6 up to 23 run operands, the full run count for
        // type 5.
        if (getDriveType() == 4 ||
            getDriveType() == 5 ||
            getDriveType() == 6) {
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
        }
        
        // Indices 23 to 28 bring types 4 and 6 to 29, the full count for type 6.
        if (getDriveType() == 4 ||
                getDriveType() == 6) {
        		operands.add(getRunParameter23());
    			operands.add(getRunParameter24());
    			operands.add(getRunParameter25());
    			operands.add(getRunParameter26());
    			operands.add(getRunParameter27());
    			operands.add(getRunParameter28());
    			// This if has no braces, so only the single add of index 29 depends on it, giving
    			// type 4 its 30th run operand.
    			if(getDriveType() == 4)
    				operands.add(getRunParameter29());
        }
        
        // Stop indices 0 and 1 are common to all types, since the default stop count is 2. The
        // stop block starts right after the last run operand, so its offset in the list equals the
        // run count, for example 23 for type 5.
        operands.add(getStopParameter0());
        operands.add(getStopParameter1());
        // Indices 2 to 9 complete type 5 at 10 stop operands.
        if (getDriveType() == 4 ||
            getDriveType() == 5 ||
            getDriveType() == 6) {
            operands.add(getStopParameter2());
            operands.add(getStopParameter3());
            operands.add(getStopParameter4());
            operands.add(getStopParameter5());
            operands.add(getStopParameter6());
            operands.add(getStopParameter7());
            operands.add(getStopParameter8());
            operands.add(getStopParameter9());
            
            // Reached only inside the block for types 4, 5 and 6. It adds index 10, which brings
            // type 6 to its full 11.
            if (getDriveType() == 4 ||
                    getDriveType() == 6) {
                    operands.add(getStopParameter10());
            
            // Indices 11 to 20 are for type 4 only and reach its stop count of 21.
            if (getDriveType() == 4){
					operands.add(getStopParameter11());
					operands.add(getStopParameter12());
					operands.add(getStopParameter13());
					operands.add(getStopParameter14());
					operands.add(getStopParameter15());
					operands.add(getStopParameter16());
					operands.add(getStopParameter17());
					operands.add(getStopParameter18());
					operands.add(getStopParameter19());
					operands.add(getStopParameter20());
            }
            }    
        }
        // The list length always equals getRunParameterCount plus getStopParameterCount for the
        // current drive type.
        return operands;
    }

    /**
     * Builds a new instance with the same drive type, so counts and both flag maps come from the
     * tables afresh rather than from this object.
     */
    @Override
    public Object clone()
    {
        AdcGsDigitalWriteData cln = new AdcGsDigitalWriteData(this.getDriveType());
        // Passes the new instance to copy and returns whatever that call returns.
        return copy(cln);
    }

    /**
     * Adds nothing of its own and defers entirely to the base copy. clone depends on the target
     * already having been constructed with the matching drive type, since copy here does not
     * rebuild counts or flags.
     */
    @Override
    public Object copy(Object objto)
    {
        return super.copy(objto);
    }
}
