/*
 * Describes a write instruction made of 35 run operand slots, indexed 0 to 34, with no stop
 * entries. The constructor passes the drive type, a row count of 35 and a third value of 0 to the
 * write group base. It then installs run flags through initRunParamFlags and calls the
 * onInitComplete hook, which is empty here. getRunParamValues and getRunItemValues return 35 codes
 * and 35 labels in index order, while their stop counterparts return null. getDataOperands lists
 * the run operands in that same order. clone creates a new instance for the same drive type and
 * hands it to the inherited copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * All run slot accessors delegate to the inherited getRunParamOperand and the class declares no
 * fields, so operand state lives in the base group; this class sets only the counts, the flags and
 * the labels.
 */
public class AdcGsMultiWriteData extends AdcAbstractGSParameterWriteGroup{
    /**
      * Creates the Multi Write Data instruction
      */
    public AdcGsMultiWriteData() {
        // Falls back to drive type 0, which getDriveType later reports to getMaxRows and clone.
        this(0);
    }

    /**
    * Creates the Multi Write Data instruction for a drive type
    *
    * @param driveType the type of drive
    */
    public AdcGsMultiWriteData(int  driveType) {
        // The super constructor runs first, then the run flags, then onInitComplete, so any code
        // in that hook sees the flags already set. The row count is 35 for every drive type, and
        // the third argument, 0, is the same value getMinRows reports.
        super(driveType, (driveType == 6) ? 35 : 35, 0);
        initRunParamFlags();
        initStopParamFlags();
        
    }

    /**
     * Get the max number of instruction rows for this type of instruction.
     * @return int
     */
    @Override
    protected int runParamCount() {
        // Always 35, matching the 35 run flags, codes, labels and operands. Raising it without
        // extending those would leave rows with no matching entries in these lists.
        return getDriveType() == 6 ? 35 : 35;
    }

    /**
     * Get the min number of instruction rows for this type of instruction.
     * @return int
     */
    @Override
    protected int stopParamCount() {
        // Together with getMaxRows, this puts the row count between 0 and 35.
        return 0;
    }


    /**
     * Gets param0
     *
     * @return the <tt>AdcDataOperand</tt> for param0
     */
    public AdcDataOperand getRunParameter0() {
        // Index 0 lines up with code P4.00 and the first step-speed label in the run lists.
        return getRunOperand(0);
    }

    /**
     * Gets param1
     *
     * @return the <tt>AdcDataOperand</tt> for param1
     */
    public AdcDataOperand getRunParameter1() {
        return getRunOperand(1);
    }

    /**
     * Gets param2
     *
     * @return the <tt>AdcDataOperand</tt> for param2
     */
    public AdcDataOperand getRunParameter2() {
        return getRunOperand(2);
    }

    /**
     * Gets param3
     *
     * @return the <tt>AdcDataOperand</tt> for param3
     */
    public AdcDataOperand getRunParameter3() {
        return getRunOperand(3);
    }

    /**
     * Gets param4
     *
     * @return the <tt>AdcDataOperand</tt> for param4
     */
    public AdcDataOperand getRunParameter4() {
        return getRunOperand(4);
    }

    /**
     * Gets param5
     *
     * @return the <tt>AdcDataOperand</tt> for param5
     */
    public AdcDataOperand getRunParameter5() {
        return getRunOperand(5);
    }

    /**
     * Gets param6
     *
     * @return the <tt>AdcDataOperand</tt> for param6
     */
    public AdcDataOperand getRunParameter6() {
        return getRunOperand(6);
    }

    /**
     * Gets param7
     *
     * @return the <tt>AdcDataOperand</tt> for param7
     */
    public AdcDataOperand getRunParameter7() {
        return getRunOperand(7);
    }

    /**
     * Gets param8
     *
     * @return the <tt>AdcDataOperand</tt> for param8
     */
    public AdcDataOperand getRunParameter8() {
        return getRunOperand(8);
    }

    /**
     * Gets param9
     *
     * @return the <tt>AdcDataOperand</tt> for param9
     */
    public AdcDataOperand getRunParameter9() {
        return getRunOperand(9);
    }

    /**
     * Gets param10
     *
     * @return the <tt>AdcDataOperand</tt> for param10
     */
    public AdcDataOperand getRunParameter10() {
        return getRunOperand(10);
    }

    /**
     * Gets param11
     *
     * @return the <tt>AdcDataOperand</tt> for param11
     */
    public AdcDataOperand getRunParameter11() {
        return getRunOperand(11);
    }

    /**
     * Gets param12
     *
     * @return the <tt>AdcDataOperand</tt> for param12
     */
    public AdcDataOperand getRunParameter12() {
        return getRunOperand(12);
    }

    /**
     * Gets param13
     *
     * @return the <tt>AdcDataOperand</tt> for param13
     */
    public AdcDataOperand getRunParameter13() {
        return getRunOperand(13);
    }

    /**
     * Gets param14
     *
     * @return the <tt>AdcDataOperand</tt> for param14
     */
    public AdcDataOperand getRunParameter14() {
        // Index 14 is the last step-speed slot, with code P4.14.
        return getRunOperand(14);
    }

    /**
     * Gets param15
     *
     * @return the <tt>AdcDataOperand</tt> for param15
     */
    public AdcDataOperand getRunParameter15() {
        // Index 15 is the first buffer slot: the code jumps to P4.50 and the label is PLC Buffer
        // 0.
        return getRunOperand(15);
    }

    /**
     * Gets param16
     *
     * @return the <tt>AdcDataOperand</tt> for param16
     */
    public AdcDataOperand getRunParameter16() {
        return getRunOperand(16);
    }

    /**
     * Gets param17
     *
     * @return the <tt>AdcDataOperand</tt> for param17
     */
    public AdcDataOperand getRunParameter17() {
        return getRunOperand(17);
    }

    /**
     * Gets param18
     *
     * @return the <tt>AdcDataOperand</tt> for param18
     */
    public AdcDataOperand getRunParameter18() {
        return getRunOperand(18);
    }

    /**
     * Gets param19
     *
     * @return the <tt>AdcDataOperand</tt> for param19
     */
    public AdcDataOperand getRunParameter19() {
        return getRunOperand(19);
    }

    /**
     * Gets param20
     *
     * @return the <tt>AdcDataOperand</tt> for param20
     */
    public AdcDataOperand getRunParameter20() {
        return getRunOperand(20);
    }

    /**
     * Gets param21
     *
     * @return the <tt>AdcDataOperand</tt> for param21
     */
    public AdcDataOperand getRunParameter21() {
        return getRunOperand(21);
    }

    /**
     * Gets param22
     *
     * @return the <tt>AdcDataOperand</tt> for param22
     */
    public AdcDataOperand getRunParameter22() {
        return getRunOperand(22);
    }

    /**
     * Gets param23
     *
     * @return the <tt>AdcDataOperand</tt> for param23
     */
    public AdcDataOperand getRunParameter23() {
        return getRunOperand(23);
    }

    /**
     * Gets param24
     *
     * @return the <tt>AdcDataOperand</tt> for param24
     */
    public AdcDataOperand getRunParameter24() {
        return getRunOperand(24);
    }

    /**
     * Gets param25
     *
     * @return the <tt>AdcDataOperand</tt> for param25
     */
    public AdcDataOperand getRunParameter25() {
        return getRunOperand(25);
    }

    /**
     * Gets param26
     *
     * @return the <tt>AdcDataOperand</tt> for param26
     */
    public AdcDataOperand getRunParameter26() {
        return getRunOperand(26);
    }

    /**
     * Gets param27
     *
     * @return the <tt>AdcDataOperand</tt> for param27
     */
    public AdcDataOperand getRunParameter27() {
        return getRunOperand(27);
    }

    /**
     * Gets param28
     *
     * @return the <tt>AdcDataOperand</tt> for param28
     */
    public AdcDataOperand getRunParameter28() {
        return getRunOperand(28);
    }

    /**
     * Gets param29
     *
     * @return the <tt>AdcDataOperand</tt> for param29
     */
    public AdcDataOperand getRunParameter29() {
        return getRunOperand(29);
    }

    /**
     * Gets param30
     *
     * @return the <tt>AdcDataOperand</tt> for param30
     */
    public AdcDataOperand getRunParameter30() {
        return getRunOperand(30);
    }

    /**
     * Gets param31
     *
     * @return the <tt>AdcDataOperand</tt> for param31
     */
    public AdcDataOperand getRunParameter31() {
        return getRunOperand(31);
    }

    /**
     * Gets param32
     *
     * @return the <tt>AdcDataOperand</tt> for param32
     */
    public AdcDataOperand getRunParameter32() {
        return getRunOperand(32);
    }

    /**
     * Gets param33
     *
     * @return the <tt>AdcDataOperand</tt> for param33
     */
    public AdcDataOperand getRunParameter33() {
        return getRunOperand(33);
    }

    /**
     * Gets param34
     *
     * @return the <tt>AdcDataOperand</tt> for param34
     */
    public AdcDataOperand getRunParameter34() {
        // Index 34 is the highest run index, matching P4.69 and PLC Buffer 19.
        return getRunOperand(34);
    }



    /**
     * Gets stop parameter values applicable for this instruction
     *
     * @return The Vector <tt>Vector</tt>
     */
    @Override
    public Vector<String> getStopParamValues() {
        // Returns null rather than an empty Vector, since this instruction defines no stop
        // parameters. Callers must check for null before iterating.
        return null;
    }

    /**
     * Gets run parameter values applicable for this instruction
     *
     * @return The Vector <tt>Vector</tt>
     */
    @Override
    public Vector<String> getRunParamValues() {
        // A new Vector is built on each call, holding the same 35 codes as the read instruction:
        // P4.00 to P4.14 for indices 0 to 14, then P4.50 to P4.69 for indices 15 to 34.
        Vector values = new Vector();
        values.add("P4.00");
         values.add("P4.01");
         values.add("P4.02");
         values.add("P4.03");
         values.add("P4.04");
         values.add("P4.05");
         values.add("P4.06");
         values.add("P4.07");
         values.add("P4.08");
         values.add("P4.09");
         values.add("P4.10");
         values.add("P4.11");
         values.add("P4.12");
         values.add("P4.13");
         values.add("P4.14");
         // From index 15 on, index i maps to P4.(i+35): 15 gives P4.50 and 34 gives P4.69.
         values.add("P4.50");
         values.add("P4.51");
         values.add("P4.52");
         values.add("P4.53");
         values.add("P4.54");
         values.add("P4.55");
         values.add("P4.56");
         values.add("P4.57");
         values.add("P4.58");
         values.add("P4.59");
         values.add("P4.60");
         values.add("P4.61");
         values.add("P4.62");
         values.add("P4.63");
         values.add("P4.64");
         values.add("P4.65");
         values.add("P4.66");
         values.add("P4.67");
         values.add("P4.68");
         values.add("P4.69");
        return values;
    }

    /**
     * Gets stop item values applicable for this instruction
     *
     * @return The Vector <tt>Vector</tt>
     */
    @Override
    public Vector<String> getStopItemValues() {
        // Also null, so both stop codes and stop labels are absent. Code that pairs them must
        // handle null on both sides.
        return null;
    }

    /**
     * Gets run item values applicable for this instruction
     *
     * @return The Vector <tt>Vector</tt>
     */
    @Override
    public Vector<String> getRunItemValues() {
        // Labels follow the same index order as getRunParamValues: step-speed labels for indices 0
        // to 14, then buffer labels for indices 15 to 34, 35 in all, in a new Vector on each call.
        Vector values = new Vector();
        values.add("1st Step Speed Frequency");
         values.add("2nd Step Speed Frequency");
         values.add("3rd Step Speed Frequency");
         values.add("4th Step Speed Frequency");
         values.add("5th Step Speed Frequency");
         values.add("6th Step Speed Frequency");
         values.add("7th Step Speed Frequency");
         values.add("8th Step Speed Frequency");
         values.add("9th Step Speed Frequency");
         values.add("10th Step Speed Frequency");
         values.add("11th Step Speed Frequency");
         values.add("12th Step Speed Frequency");
         values.add("13th Step Speed Frequency");
         values.add("14th Step Speed Frequency");
         values.add("15th Step Speed Frequency");
         // PLC Buffer n sits at index n + 15 and pairs by position with code P4.(n+50). For
         // example, PLC Buffer 0 is at index 15 with P4.50.
         values.add("PLC Buffer 0");
         values.add("PLC Buffer 1");
         values.add("PLC Buffer 2");
         values.add("PLC Buffer 3");
         values.add("PLC Buffer 4");
         values.add("PLC Buffer 5");
         values.add("PLC Buffer 6");
         values.add("PLC Buffer 7");
         values.add("PLC Buffer 8");
         values.add("PLC Buffer 9");
         values.add("PLC Buffer 10");
         values.add("PLC Buffer 11");
         values.add("PLC Buffer 12");
         values.add("PLC Buffer 13");
         values.add("PLC Buffer 14");
         values.add("PLC Buffer 15");
         values.add("PLC Buffer 16");
         values.add("PLC Buffer 17");
         values.add("PLC Buffer 18");
         values.add("PLC Buffer 19");
        return values;
    }

    @Override
    protected void initRunParamFlags() {

     // Raw HashMap with autoboxed Integer keys 0 to 34. Each index gets its own boolean array, so
     // editing one entry does not affect another.
     HashMap paramFlags = new HashMap();

        // This map holds six flags for each parameter index.


        paramFlags.put(0, new boolean[]{false, false, false, false, true, true});
         // Every index carries the same pattern as the read instruction's flags: four false flags,
         // then two true.
         paramFlags.put(1, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(2, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(3, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(4, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(5, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(6, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(7, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(8, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(9, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(10, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(11, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(12, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(13, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(14, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(15, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(16, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(17, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(18, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(19, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(20, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(21, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(22, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(23, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(24, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(25, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(26, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(27, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(28, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(29, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(30, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(31, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(32, new boolean[]{false, false, false, false, true, true});
         paramFlags.put(33, new boolean[]{false, false, false, false, true, true});
         // Index 34 is the last key, so no flags exist for any higher index.
         paramFlags.put(34, new boolean[]{false, false, false, false, true, true});

        // Stored through the run-side setter, setRunParamFlags, rather than setParamFlags. The
        // full map is handed over in one call after all entries are built.
        setRunParamFlags(paramFlags);
        }
        
    /**
     * Empty hook. The constructor calls it after the run flags are set, so anything added here can
     * rely on those flags being present.
     */
    @Override
    protected void initStopParamFlags() {
    }

     @Override
     public List<AdcDataOperand> getDataOperands() {
        // Only run operands are gathered, in index order, so list position equals run index and
        // the size is 35. A new ArrayList is created on each call.
        List ops = new ArrayList();
        ops.add(getRunParameter0());
         ops.add(getRunParameter1());
         ops.add(getRunParameter2());
         ops.add(getRunParameter3());
         ops.add(getRunParameter4());
         ops.add(getRunParameter5());
         ops.add(getRunParameter6());
         ops.add(getRunParameter7());
         ops.add(getRunParameter8());
         ops.add(getRunParameter9());
         ops.add(getRunParameter10());
         ops.add(getRunParameter11());
         ops.add(getRunParameter12());
         ops.add(getRunParameter13());
         ops.add(getRunParameter14());
         ops.add(getRunParameter15());
         ops.add(getRunParameter16());
         ops.add(getRunParameter17());
         ops.add(getRunParameter18());
         ops.add(getRunParameter19());
         ops.add(getRunParameter20());
         ops.add(getRunParameter21());
         ops.add(getRunParameter22());
         ops.add(getRunParameter23());
         ops.add(getRunParameter24());
         ops.add(getRunParameter25());
         ops.add(getRunParameter26());
         ops.add(getRunParameter27());
         ops.add(getRunParameter28());
         ops.add(getRunParameter29());
         ops.add(getRunParameter30());
         ops.add(getRunParameter31());
         ops.add(getRunParameter32());
         ops.add(getRunParameter33());
         ops.add(getRunParameter34());
         return ops;
    }
    
        @Override
        public Object clone() {
        // The new instance sets its own run flags and calls onInitComplete in its constructor
        // before it is passed to copy. clone returns whatever copy yields for it.
        return copy(new AdcGsMultiWriteData(getDriveType()));
    }

        @Override
        public Object copy(Object destObj) {
        // Passes the destination straight to the inherited copy and adds nothing.
        return super.copy(destObj);
    }


}
