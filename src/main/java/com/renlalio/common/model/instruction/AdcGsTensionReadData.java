/*
 * Describes a fixed group of 76 drive parameters, each reached through the parent group's operand
 * slots by row index 0 to 75. Four tables stay in step by position: a flag array per row
 * registered through setParameterFlags, the parameter codes from getParamValues, the display
 * labels from getItemValues, and the operand list from getDataOperands. Construction passes the
 * drive type and row count to the parent and then registers the flags, so the flags exist before
 * any caller reads the group. Cloning builds a fresh instance for the same drive type and fills it
 * through copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every table in this class is indexed 0 to 75. Adding or removing a parameter means editing the
 * getter, the flag map, both string vectors and the operand list together. Otherwise row N in one
 * table no longer describes row N in another.
 */
public class AdcGsTensionReadData extends AdcAbstractGSParameterGroup {

    /**
     * Uses drive type 0 when none is given. All setup runs through the one-argument constructor,
     * so both constructors end with the same 76 rows and the same flags.
     */
    public AdcGsTensionReadData() {
        this(0);
    }

    /**
     * Java runs the superclass constructor first, so initParameterFlags sees a parent already
     * built with 76 rows. The flags are installed only after that.
     */
    public AdcGsTensionReadData(int driveType) {
        super(driveType, 76);
        initParameterFlags();
    }

    /**
     * Returns the same 76 that the constructor passes to the parent, which is also the length of
     * every table below. A different value here would disagree with the row count the parent was
     * built with.
     */
    @Override
    protected int getMaxRows() {
        return 76;
    }

    /**
     * Each numbered getter is a thin wrapper over getOperandAt with the matching index, so
     * getParameterN returns the operand at row N. None of them keeps state of its own; they read
     * whatever the parent holds for that row.
     */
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

    /**
     * Row 10 pairs with code P12.11 and label P2 Gain of PID, because the code list has no P12.10.
     * From this row on, a code's suffix no longer equals its row index.
     */
    public AdcDataOperand getParameter10() {
        return getOperand(10);
    }

    public AdcDataOperand getParameter11() {
        return getOperand(11);
    }

    /**
     * Row 12 pairs with code P12.14 and label PID Output Dir. P12.10 and P12.13 are both absent,
     * so from here to the end the code suffix is the row index plus two.
     */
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

    public AdcDataOperand getParameter16() {
        return getOperand(16);
    }

    public AdcDataOperand getParameter17() {
        return getOperand(17);
    }

    public AdcDataOperand getParameter18() {
        return getOperand(18);
    }

    public AdcDataOperand getParameter19() {
        return getOperand(19);
    }

    public AdcDataOperand getParameter20() {
        return getOperand(20);
    }

    public AdcDataOperand getParameter21() {
        return getOperand(21);
    }

    public AdcDataOperand getParameter22() {
        return getOperand(22);
    }

    public AdcDataOperand getParameter23() {
        return getOperand(23);
    }

    public AdcDataOperand getParameter24() {
        return getOperand(24);
    }

    public AdcDataOperand getParameter25() {
        return getOperand(25);
    }

    public AdcDataOperand getParameter26() {
        return getOperand(26);
    }

    public AdcDataOperand getParameter27() {
        return getOperand(27);
    }

    public AdcDataOperand getParameter28() {
        return getOperand(28);
    }

    public AdcDataOperand getParameter29() {
        return getOperand(29);
    }

    public AdcDataOperand getParameter30() {
        return getOperand(30);
    }

    public AdcDataOperand getParameter31() {
        return getOperand(31);
    }

    public AdcDataOperand getParameter32() {
        return getOperand(32);
    }

    public AdcDataOperand getParameter33() {
        return getOperand(33);
    }

    public AdcDataOperand getParameter34() {
        return getOperand(34);
    }

    public AdcDataOperand getParameter35() {
        return getOperand(35);
    }

    public AdcDataOperand getParameter36() {
        return getOperand(36);
    }

    public AdcDataOperand getParameter37() {
        return getOperand(37);
    }

    public AdcDataOperand getParameter38() {
        return getOperand(38);
    }

    public AdcDataOperand getParameter39() {
        return getOperand(39);
    }

    public AdcDataOperand getParameter40() {
        return getOperand(40);
    }

    public AdcDataOperand getParameter41() {
        return getOperand(41);
    }

    public AdcDataOperand getParameter42() {
        return getOperand(42);
    }

    public AdcDataOperand getParameter43() {
        return getOperand(43);
    }

    public AdcDataOperand getParameter44() {
        return getOperand(44);
    }

    public AdcDataOperand getParameter45() {
        return getOperand(45);
    }

    public AdcDataOperand getParameter46() {
        return getOperand(46);
    }

    public AdcDataOperand getParameter47() {
        return getOperand(47);
    }

    public AdcDataOperand getParameter48() {
        return getOperand(48);
    }

    public AdcDataOperand getParameter49() {
        return getOperand(49);
    }

    public AdcDataOperand getParameter50() {
        return getOperand(50);
    }

    public AdcDataOperand getParameter51() {
        return getOperand(51);
    }

    public AdcDataOperand getParameter52() {
        return getOperand(52);
    }

    public AdcDataOperand getParameter53() {
        return getOperand(53);
    }

    public AdcDataOperand getParameter54() {
        return getOperand(54);
    }

    public AdcDataOperand getParameter55() {
        return getOperand(55);
    }

    public AdcDataOperand getParameter56() {
        return getOperand(56);
    }

    public AdcDataOperand getParameter57() {
        return getOperand(57);
    }

    public AdcDataOperand getParameter58() {
        return getOperand(58);
    }

    public AdcDataOperand getParameter59() {
        return getOperand(59);
    }

    public AdcDataOperand getParameter60() {
        return getOperand(60);
    }

    public AdcDataOperand getParameter61() {
        return getOperand(61);
    }

    public AdcDataOperand getParameter62() {
        return getOperand(62);
    }

    public AdcDataOperand getParameter63() {
        return getOperand(63);
    }

    public AdcDataOperand getParameter64() {
        return getOperand(64);
    }

    public AdcDataOperand getParameter65() {
        return getOperand(65);
    }

    public AdcDataOperand getParameter66() {
        return getOperand(66);
    }

    public AdcDataOperand getParameter67() {
        return getOperand(67);
    }

    public AdcDataOperand getParameter68() {
        return getOperand(68);
    }

    public AdcDataOperand getParameter69() {
        return getOperand(69);
    }

    public AdcDataOperand getParameter70() {
        return getOperand(70);
    }

    public AdcDataOperand getParameter71() {
        return getOperand(71);
    }

    public AdcDataOperand getParameter72() {
        return getOperand(72);
    }

    public AdcDataOperand getParameter73() {
        return getOperand(73);
    }

    public AdcDataOperand getParameter74() {
        return getOperand(74);
    }

    /**
     * The last row, 75, pairs with code P12.77 (75 plus 2) and label Tension Ctrl Bit, which are
     * the final entries in each table.
     */
    public AdcDataOperand getParameter75() {
        return getOperand(75);
    }

    /**
     * Builds a raw map from boxed Integer row index to a six-element boolean array and hands the
     * whole set to setParameterFlags in one call. Each row gets its own new array, so editing one
     * row's flags cannot alter another's through a shared reference.
     */
    @Override
    protected void initParameterFlags() {
        Map directOperandFlags = new HashMap();
        // Every row from 0 to 75 uses this same pattern, with only the sixth element true. To
        // change one row, edit only that row's array literal.
        directOperandFlags.put(0, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(1, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(2, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(3, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(4, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(5, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(6, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(7, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(8, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(9, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(10, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(11, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(12, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(13, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(14, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(15, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(16, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(17, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(18, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(19, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(20, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(21, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(22, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(23, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(24, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(25, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(26, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(27, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(28, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(29, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(30, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(31, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(32, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(33, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(34, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(35, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(36, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(37, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(38, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(39, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(40, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(41, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(42, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(43, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(44, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(45, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(46, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(47, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(48, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(49, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(50, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(51, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(52, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(53, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(54, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(55, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(56, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(57, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(58, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(59, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(60, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(61, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(62, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(63, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(64, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(65, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(66, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(67, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(68, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(69, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(70, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(71, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(72, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(73, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(74, new boolean[]{false, false, false, false, false, true});
        directOperandFlags.put(75, new boolean[]{false, false, false, false, false, true});
        // At this point the map holds keys 0 through 75 with none repeated. A repeated key would
        // silently replace the earlier array, because HashMap.put overwrites, and the parent would
        // then see fewer than 76 entries.
        setParameterFlags(directOperandFlags);
    }

    /**
     * Builds a new Vector on every call, so a caller can change the result without affecting later
     * calls or other callers. The raw Vector is returned as Vector<String> through an unchecked
     * conversion. Only String codes are added, so every element a reader takes out is a String.
     */
    @Override
    public Vector<String> getParamValues() {
        Vector paramVec = new Vector();
        paramVec.add("P12.00");
        paramVec.add("P12.01");
        paramVec.add("P12.02");
        paramVec.add("P12.03");
        paramVec.add("P12.04");
        paramVec.add("P12.05");
        paramVec.add("P12.06");
        paramVec.add("P12.07");
        paramVec.add("P12.08");
        // P12.09 at index 9 is followed directly by P12.11 at index 10, so the suffix runs one
        // ahead of the index from here.
        paramVec.add("P12.09");
        paramVec.add("P12.11");
        // P12.12 at index 11 is followed by P12.14 at index 12, so the suffix is the index plus
        // two from here on. For example, index 40 holds P12.42.
        paramVec.add("P12.12");
        paramVec.add("P12.14");
        paramVec.add("P12.15");
        paramVec.add("P12.16");
        paramVec.add("P12.17");
        paramVec.add("P12.18");
        paramVec.add("P12.19");
        paramVec.add("P12.20");
        paramVec.add("P12.21");
        paramVec.add("P12.22");
        paramVec.add("P12.23");
        paramVec.add("P12.24");
        paramVec.add("P12.25");
        paramVec.add("P12.26");
        paramVec.add("P12.27");
        paramVec.add("P12.28");
        paramVec.add("P12.29");
        paramVec.add("P12.30");
        paramVec.add("P12.31");
        paramVec.add("P12.32");
        paramVec.add("P12.33");
        paramVec.add("P12.34");
        paramVec.add("P12.35");
        paramVec.add("P12.36");
        paramVec.add("P12.37");
        paramVec.add("P12.38");
        paramVec.add("P12.39");
        paramVec.add("P12.40");
        paramVec.add("P12.41");
        paramVec.add("P12.42");
        paramVec.add("P12.43");
        paramVec.add("P12.44");
        paramVec.add("P12.45");
        paramVec.add("P12.46");
        paramVec.add("P12.47");
        paramVec.add("P12.48");
        paramVec.add("P12.49");
        paramVec.add("P12.50");
        paramVec.add("P12.51");
        paramVec.add("P12.52");
        paramVec.add("P12.53");
        paramVec.add("P12.54");
        paramVec.add("P12.55");
        paramVec.add("P12.56");
        paramVec.add("P12.57");
        paramVec.add("P12.58");
        paramVec.add("P12.59");
        paramVec.add("P12.60");
        paramVec.add("P12.61");
        paramVec.add("P12.62");
        paramVec.add("P12.63");
        paramVec.add("P12.64");
        paramVec.add("P12.65");
        paramVec.add("P12.66");
        paramVec.add("P12.67");
        paramVec.add("P12.68");
        paramVec.add("P12.69");
        paramVec.add("P12.70");
        paramVec.add("P12.71");
        paramVec.add("P12.72");
        paramVec.add("P12.73");
        paramVec.add("P12.74");
        paramVec.add("P12.75");
        // Index 74 holds P12.76, and the next line puts P12.77 at index 75.
        paramVec.add("P12.76");
        paramVec.add("P12.77");
        // The vector holds 76 codes, one for each operand row, in row order.
        return paramVec;
    }

    /**
     * Like getParamValues, this builds a fresh Vector on every call and returns it through an
     * unchecked conversion. The label at index N describes the same row as code N and
     * getParameterN. For example, index 5 is PID Tens SP, code P12.05 and getParameter5.
     */
    @Override
    public Vector<String> getItemValues() {
        Vector itemVec = new Vector();
        // Index 0, paired with code P12.00 and getParameter0.
        itemVec.add("Tension Ctrl");
        itemVec.add("Reeling Mode");
        itemVec.add("Mech Gear A");
        itemVec.add("Mech Gear B");
        itemVec.add("PID Ref");
        itemVec.add("PID Tens SP");
        itemVec.add("PID Fbk Source");
        itemVec.add("PID Auto Tune");
        itemVec.add("P Gain of PID");
        itemVec.add("I Gain of PID");
        // Index 10, paired with code P12.11 because of the missing P12.10 in the code list.
        itemVec.add("P2 Gain of PID");
        itemVec.add("I2 Gain of PID");
        // Index 12, paired with code P12.14. Every later label pairs with a code whose suffix is
        // its index plus two.
        itemVec.add("PID Output Dir");
        itemVec.add("PID Pos Out Lim");
        itemVec.add("PID Neg Out Lim");
        itemVec.add("PID Fbk Up Lim");
        itemVec.add("PID Fbk Low Lim");
        itemVec.add("Select Line Spd");
        itemVec.add("Max Line Speed");
        itemVec.add("Min Line Speed");
        itemVec.add("Pulses Per Meter");
        itemVec.add("Current Line Spd");
        itemVec.add("Line Spd LP Filt");
        itemVec.add("Line Spd Acc Time");
        itemVec.add("Line Spd Dec Time");
        itemVec.add("Reel Diam Src");
        itemVec.add("Max Reel Diam.");
        itemVec.add("Emp Reel Diam.");
        itemVec.add("Init Reel Dia Src");
        itemVec.add("Init Reel Diam. 0");
        itemVec.add("Init Reel Diam. 1");
        itemVec.add("Init Reel Diam. 2");
        itemVec.add("Pulses Per Rev");
        itemVec.add("Revs Per Layer");
        itemVec.add("Mtrl Thickness");
        itemVec.add("Reel Dia Filt Time");
        itemVec.add("Reel Diam Comp");
        itemVec.add("Diam Calc Delay");
        // Index 38, paired with code P12.40 under the plus-two rule.
        itemVec.add("Curr Reel Diam");
        itemVec.add("Min Reel Calc Freq");
        itemVec.add("Pre Start Mode");
        itemVec.add("PID Enable Level");
        itemVec.add("Pre Start Freq");
        itemVec.add("Pre Start Acc Time");
        itemVec.add("Broken Belt Sel");
        itemVec.add("Broken Belt Low Lim");
        itemVec.add("Broken Belt Det Err");
        itemVec.add("Broken Belt Time");
        itemVec.add("PID Fbk Err Level");
        itemVec.add("PID Fbk Err Time");
        itemVec.add("PID Fbk Err Act");
        itemVec.add("PID Out Lim Gain");
        itemVec.add("Tension SP Src");
        itemVec.add("Maximum Tension");
        itemVec.add("Tension Set");
        itemVec.add("Sel Ten Set Zero");
        itemVec.add("Zero Spd Ten SP");
        itemVec.add("Zero Spd Ten Cut");
        itemVec.add("Friq Trq Comp");
        itemVec.add("Mtrl Inertia Comp");
        itemVec.add("Inertia Acc Comp");
        itemVec.add("Inertia Comp Time");
        itemVec.add("Inertia Dec Comp");
        itemVec.add("Tension Taper Crv Sel");
        itemVec.add("Tension Taper Src Sel");
        itemVec.add("Tension Taper Val");
        itemVec.add("Tension Taper Comp");
        itemVec.add("Taper Reel Diam 1");
        itemVec.add("Taper Reel Diam 2");
        itemVec.add("Taper Value 1");
        itemVec.add("Taper Value 2");
        itemVec.add("Pre Drv Freq Gn");
        itemVec.add("Pre Drv Acc Time");
        itemVec.add("Pre Drv Dec Time");
        itemVec.add("Spd Lim Gn Time");
        // Index 75, the last label, paired with P12.77 and getParameter75.
        itemVec.add("Tension Ctrl Bit");
        // The vector holds 76 labels, matching the 76 codes position for position. Inserting a
        // label without a matching code would shift every later pairing by one.
        return itemVec;
    }

    /**
     * Collects the operands in row order by calling the numbered getters, so list position N holds
     * the same operand that getParameterN returns. The ArrayList is new on each call. The operand
     * objects are whatever getOperandAt returns, so whether they are shared with this group
     * depends on the parent.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> operands = new ArrayList();
        // Position 0, which pairs with the first code and the first label.
        operands.add(getParameter0());
        operands.add(getParameter1());
        operands.add(getParameter2());
        operands.add(getParameter3());
        operands.add(getParameter4());
        operands.add(getParameter5());
        operands.add(getParameter6());
        operands.add(getParameter7());
        operands.add(getParameter8());
        operands.add(getParameter9());
        operands.add(getParameter10());
        operands.add(getParameter11());
        operands.add(getParameter12());
        operands.add(getParameter13());
        operands.add(getParameter14());
        operands.add(getParameter15());
        operands.add(getParameter16());
        operands.add(getParameter17());
        operands.add(getParameter18());
        operands.add(getParameter19());
        operands.add(getParameter20());
        operands.add(getParameter21());
        operands.add(getParameter22());
        operands.add(getParameter23());
        operands.add(getParameter24());
        operands.add(getParameter25());
        operands.add(getParameter26());
        operands.add(getParameter27());
        operands.add(getParameter28());
        operands.add(getParameter29());
        operands.add(getParameter30());
        operands.add(getParameter31());
        operands.add(getParameter32());
        operands.add(getParameter33());
        operands.add(getParameter34());
        operands.add(getParameter35());
        operands.add(getParameter36());
        operands.add(getParameter37());
        operands.add(getParameter38());
        operands.add(getParameter39());
        operands.add(getParameter40());
        operands.add(getParameter41());
        operands.add(getParameter42());
        operands.add(getParameter43());
        operands.add(getParameter44());
        operands.add(getParameter45());
        operands.add(getParameter46());
        operands.add(getParameter47());
        operands.add(getParameter48());
        operands.add(getParameter49());
        operands.add(getParameter50());
        operands.add(getParameter51());
        operands.add(getParameter52());
        operands.add(getParameter53());
        operands.add(getParameter54());
        operands.add(getParameter55());
        operands.add(getParameter56());
        operands.add(getParameter57());
        operands.add(getParameter58());
        operands.add(getParameter59());
        operands.add(getParameter60());
        operands.add(getParameter61());
        operands.add(getParameter62());
        operands.add(getParameter63());
        operands.add(getParameter64());
        operands.add(getParameter65());
        operands.add(getParameter66());
        operands.add(getParameter67());
        operands.add(getParameter68());
        operands.add(getParameter69());
        operands.add(getParameter70());
        operands.add(getParameter71());
        operands.add(getParameter72());
        operands.add(getParameter73());
        operands.add(getParameter74());
        // Position 75, the last. This makes the list 76 long, the same as getMaxRows.
        operands.add(getParameter75());
        return operands;
    }

    /**
     * Creates a new instance for this object's drive type, so its constructor has already set up
     * 76 rows and registered the flags before copy runs. It then passes that instance to copy and
     * returns what copy returns. Using getDriveType rather than the no-argument constructor keeps
     * the clone's drive type equal to this one even before copy does anything.
     */
    @Override
    public Object clone() {
        return copy(new AdcGsTensionReadData(getDriveType()));
    }

    /**
     * Adds no behaviour of its own and delegates entirely to the parent. The result is exactly
     * what super.copy returns for paramObj. clone relies on this, passing in an instance it has
     * already fully built.
     */
    @Override
    public Object copy(Object paramObj) {
        return super.copy(paramObj);
    }
}
