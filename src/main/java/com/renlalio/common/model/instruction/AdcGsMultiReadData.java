/*
 * Describes a read instruction made of 35 operand slots, indexed 0 to 34. The constructor passes
 * the drive type and a row count of 35 to the base group, then installs a flag map for every index
 * through initParamFlags. Three lists cover the same indices: getDataOperands returns the operand
 * objects, getParamValues returns 35 parameter codes and getItemValues returns 35 display labels.
 * All three are built in index order, so position i means the same slot in each. clone builds a
 * fresh instance for the same drive type and hands it to the inherited copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every slot accessor delegates to the inherited getParamOperand and the class declares no fields,
 * so operand storage lives in the base group; this class sets only the count, the flags and the
 * labels.
 */
public class AdcGsMultiReadData extends AdcAbstractGSParameterGroup{
    /**
      * Creates the Multi Read Data instruction
      */
    public AdcGsMultiReadData() {
        // Falls back to drive type 0 when none is given; getMaxRows and clone later read the value
        // back through getDriveType.
        this(0);
    }

    /**
    * Creates the Multi Read Data instruction for a drive type
    *
    * @param driveType the type of drive
    */
    public AdcGsMultiReadData(int  driveType) {

        // Java runs the super constructor before initParamFlags, so the flag map is installed only
        // after the base group exists. Both branches of the conditional give 35, so every drive
        // type gets 35 rows.
        super(driveType, (driveType == 6) ? 35 : 35);
        initParameterFlags();
       
    }
         

    /**
     * Get the max number of instruction rows for this type of instruction.
     * @return int
     */
    @Override
    protected int getMaxRows() {
        // Returns 35 for every drive type, matching the 35 indices used by the flag map, the two
        // value lists and getDataOperands. Raising it without extending those would leave rows
        // with no matching code, label or operand in these lists.
        return getDriveType() == 6 ? 35 : 35;
    }

    /**
     * Gets parameter0
     *
     * @return the <tt>AdcDataOperand</tt> for parameter0
     */
    public AdcDataOperand getParameter0() {
        // Index 0 lines up with code P4.00 and the first step-speed label in the value lists.
        return getOperand(0);
    }

    /**
     * Gets parameter1
     *
     * @return the <tt>AdcDataOperand</tt> for parameter1
     */
    public AdcDataOperand getParameter1() {
        return getOperand(1);
    }

    /**
     * Gets parameter2
     *
     * @return the <tt>AdcDataOperand</tt> for parameter2
     */
    public AdcDataOperand getParameter2() {
        return getOperand(2);
    }

    /**
     * Gets parameter3
     *
     * @return the <tt>AdcDataOperand</tt> for parameter3
     */
    public AdcDataOperand getParameter3() {
        return getOperand(3);
    }

    /**
     * Gets parameter4
     *
     * @return the <tt>AdcDataOperand</tt> for parameter4
     */
    public AdcDataOperand getParameter4() {
        return getOperand(4);
    }

    /**
     * Gets parameter5
     *
     * @return the <tt>AdcDataOperand</tt> for parameter5
     */
    public AdcDataOperand getParameter5() {
        return getOperand(5);
    }

    /**
     * Gets parameter6
     *
     * @return the <tt>AdcDataOperand</tt> for parameter6
     */
    public AdcDataOperand getParameter6() {
        return getOperand(6);
    }

    /**
     * Gets parameter7
     *
     * @return the <tt>AdcDataOperand</tt> for parameter7
     */
    public AdcDataOperand getParameter7() {
        return getOperand(7);
    }

    /**
     * Gets parameter8
     *
     * @return the <tt>AdcDataOperand</tt> for parameter8
     */
    public AdcDataOperand getParameter8() {
        return getOperand(8);
    }

    /**
     * Gets parameter9
     *
     * @return the <tt>AdcDataOperand</tt> for parameter9
     */
    public AdcDataOperand getParameter9() {
        return getOperand(9);
    }

    /**
     * Gets parameter10
     *
     * @return the <tt>AdcDataOperand</tt> for parameter10
     */
    public AdcDataOperand getParameter10() {
        return getOperand(10);
    }

    /**
     * Gets parameter11
     *
     * @return the <tt>AdcDataOperand</tt> for parameter11
     */
    public AdcDataOperand getParameter11() {
        return getOperand(11);
    }

    /**
     * Gets parameter12
     *
     * @return the <tt>AdcDataOperand</tt> for parameter12
     */
    public AdcDataOperand getParameter12() {
        return getOperand(12);
    }

    /**
     * Gets parameter13
     *
     * @return the <tt>AdcDataOperand</tt> for parameter13
     */
    public AdcDataOperand getParameter13() {
        return getOperand(13);
    }

    /**
     * Gets parameter14
     *
     * @return the <tt>AdcDataOperand</tt> for parameter14
     */
    public AdcDataOperand getParameter14() {
        // Index 14 is the last step-speed slot, with code P4.14.
        return getOperand(14);
    }

    /**
     * Gets parameter15
     *
     * @return the <tt>AdcDataOperand</tt> for parameter15
     */
    public AdcDataOperand getParameter15() {
        // At index 15 the codes jump from P4.14 to P4.50, and the label is PLC Buffer 0.
        return getOperand(15);
    }

    /**
     * Gets parameter16
     *
     * @return the <tt>AdcDataOperand</tt> for parameter16
     */
    public AdcDataOperand getParameter16() {
        return getOperand(16);
    }

    /**
     * Gets parameter17
     *
     * @return the <tt>AdcDataOperand</tt> for parameter17
     */
    public AdcDataOperand getParameter17() {
        return getOperand(17);
    }

    /**
     * Gets parameter18
     *
     * @return the <tt>AdcDataOperand</tt> for parameter18
     */
    public AdcDataOperand getParameter18() {
        return getOperand(18);
    }

    /**
     * Gets parameter19
     *
     * @return the <tt>AdcDataOperand</tt> for parameter19
     */
    public AdcDataOperand getParameter19() {
        return getOperand(19);
    }

    /**
     * Gets parameter20
     *
     * @return the <tt>AdcDataOperand</tt> for parameter20
     */
    public AdcDataOperand getParameter20() {
        return getOperand(20);
    }

    /**
     * Gets parameter21
     *
     * @return the <tt>AdcDataOperand</tt> for parameter21
     */
    public AdcDataOperand getParameter21() {
        return getOperand(21);
    }

    /**
     * Gets parameter22
     *
     * @return the <tt>AdcDataOperand</tt> for parameter22
     */
    public AdcDataOperand getParameter22() {
        return getOperand(22);
    }

    /**
     * Gets parameter23
     *
     * @return the <tt>AdcDataOperand</tt> for parameter23
     */
    public AdcDataOperand getParameter23() {
        return getOperand(23);
    }

    /**
     * Gets parameter24
     *
     * @return the <tt>AdcDataOperand</tt> for parameter24
     */
    public AdcDataOperand getParameter24() {
        return getOperand(24);
    }

    /**
     * Gets parameter25
     *
     * @return the <tt>AdcDataOperand</tt> for parameter25
     */
    public AdcDataOperand getParameter25() {
        return getOperand(25);
    }

    /**
     * Gets parameter26
     *
     * @return the <tt>AdcDataOperand</tt> for parameter26
     */
    public AdcDataOperand getParameter26() {
        return getOperand(26);
    }

    /**
     * Gets parameter27
     *
     * @return the <tt>AdcDataOperand</tt> for parameter27
     */
    public AdcDataOperand getParameter27() {
        return getOperand(27);
    }

    /**
     * Gets parameter28
     *
     * @return the <tt>AdcDataOperand</tt> for parameter28
     */
    public AdcDataOperand getParameter28() {
        return getOperand(28);
    }

    /**
     * Gets parameter29
     *
     * @return the <tt>AdcDataOperand</tt> for parameter29
     */
    public AdcDataOperand getParameter29() {
        return getOperand(29);
    }

    /**
     * Gets parameter30
     *
     * @return the <tt>AdcDataOperand</tt> for parameter30
     */
    public AdcDataOperand getParameter30() {
        return getOperand(30);
    }

    /**
     * Gets parameter31
     *
     * @return the <tt>AdcDataOperand</tt> for parameter31
     */
    public AdcDataOperand getParameter31() {
        return getOperand(31);
    }

    /**
     * Gets parameter32
     *
     * @return the <tt>AdcDataOperand</tt> for parameter32
     */
    public AdcDataOperand getParameter32() {
        return getOperand(32);
    }

    /**
     * Gets parameter33
     *
     * @return the <tt>AdcDataOperand</tt> for parameter33
     */
    public AdcDataOperand getParameter33() {
        return getOperand(33);
    }

    /**
     * Gets parameter34
     *
     * @return the <tt>AdcDataOperand</tt> for parameter34
     */
    public AdcDataOperand getParameter34() {
        // Index 34 is the last slot, lining up with P4.69 and PLC Buffer 19; with getMaxRows at
        // 35, it is the highest usable index.
        return getOperand(34);
    }

    @Override
    protected void initParameterFlags() {

        // Raw HashMap keyed by autoboxed Integer indices. Every index 0 to 34 gets its own array
        // instance, so changing one entry later leaves the others untouched.
        HashMap paramFlags = new HashMap();

        // This map holds six flags for each parameter index.


        paramFlags.put(0, new boolean[]{false, false, false, false, true, true});
         // Every index, from 0 above to 34 below, gets the same pattern: the first four flags
         // false and the last two true.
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
         // Index 34 is the last key, so a slot above 34 would have no flags entry.
         paramFlags.put(34, new boolean[]{false, false, false, false, true, true});

          // Hands the whole map over in one call, after all 35 entries are in place.
          setParameterFlags(paramFlags);
    }

    /**
    * Gets parameter values applicable for this instruction
    *
    * @return The Vector <tt>Vector</tt>
    */
    @Override
    public Vector<String> getParamValues() {
        // A new Vector is built on every call, so a caller can change the result without affecting
        // later calls. Codes run P4.00 to P4.14 for indices 0 to 14, then P4.50 to P4.69 for
        // indices 15 to 34, giving 15 + 20 = 35 entries.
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
         // The codes skip P4.15 to P4.49 here. From index 15 on, index i maps to P4.(i+35): 15
         // gives P4.50 and 34 gives P4.69.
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
    * Gets item values applicable for this instruction
    *
    * @return The Vector <tt>Vector</tt>
    */
    @Override
    public Vector<String> getItemValues() {
        // Labels follow the same index order as getParamValues: 15 step-speed labels for indices 0
        // to 14, then 20 buffer labels for indices 15 to 34. A new Vector is built on each call.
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
         // example, PLC Buffer 0 is at index 15 with P4.50, and PLC Buffer 19 is at index 34 with
         // P4.69.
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
     public List<AdcDataOperand> getDataOperands() {
        // Operands are added in index order 0 to 34, so list position equals parameter index and
        // the size is 35. A new ArrayList is made on each call, while the operand objects
        // themselves come from getParamOperand.
        List ops = new ArrayList();
        ops.add(getParameter0());
         ops.add(getParameter1());
         ops.add(getParameter2());
         ops.add(getParameter3());
         ops.add(getParameter4());
         ops.add(getParameter5());
         ops.add(getParameter6());
         ops.add(getParameter7());
         ops.add(getParameter8());
         ops.add(getParameter9());
         ops.add(getParameter10());
         ops.add(getParameter11());
         ops.add(getParameter12());
         ops.add(getParameter13());
         ops.add(getParameter14());
         ops.add(getParameter15());
         ops.add(getParameter16());
         ops.add(getParameter17());
         ops.add(getParameter18());
         ops.add(getParameter19());
         ops.add(getParameter20());
         ops.add(getParameter21());
         ops.add(getParameter22());
         ops.add(getParameter23());
         ops.add(getParameter24());
         ops.add(getParameter25());
         ops.add(getParameter26());
         ops.add(getParameter27());
         ops.add(getParameter28());
         ops.add(getParameter29());
         ops.add(getParameter30());
         ops.add(getParameter31());
         ops.add(getParameter32());
         ops.add(getParameter33());
         ops.add(getParameter34());
         return ops;
    }
    
     @Override
     public Object clone() {
        // The new instance gets its flags from its own constructor before it is passed to copy.
        // clone returns whatever copy returns for it.
        return copy(new AdcGsMultiReadData(getDriveType()));
    }


    @Override
    public Object copy(Object destObj) {
        // Passes the destination object straight to the inherited copy and adds nothing.
        return super.copy(destObj);
    }


}
