/*
 * Describes one parameter group whose size, labels and per-row flags all depend on a drive type
 * fixed at construction: drive type 6 gets 74 rows, any other value gets 34. The constructor
 * passes the row count to the superclass and then builds the flag map, so the row count must be
 * settled before initParamMap runs. Five methods must agree row for row: getMaxRows, initParamMap,
 * getParamValues, getItemValues and getDataOperands, where the i-th entry of each describes the
 * same row. Adding or removing a parameter means editing all five in the same position, or the
 * labels and operands will be shifted against each other.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Group of parameter rows read from a drive, backed by the data operands held in
 * AdcAbstractGSParameterGroup; every list it returns is indexed by the same row number.
 */
public class AdcGsProtection2ReadData extends AdcAbstractGSParameterGroup {
    /**
     * With drive type 0, which is not 6, this builds the short 34-row layout that holds only
     * P14.50 to P14.83.
     */
    public AdcGsProtection2ReadData() {
        this(0);
    }

    /**
     * driveType decides the whole layout; any value other than 6 takes the same 34-row branch
     * everywhere below, so new drive types need no code here unless they have a different layout.
     */
    public AdcGsProtection2ReadData(int driveType) {
        // The row count given to the superclass must equal getMaxRows and the number of map keys,
        // labels and operands built below, for example 74 for drive type 6 and 34 for drive type
        // 3.
        super(driveType, driveType == 6 ? 74 : 34);

        // Runs after super so that getDriveType is already set and initParamMap picks the right
        // branch.
        initParameterFlags();
    }

    /**
     * Returns the same counts as the constructor: 74 for type 6, 34 otherwise; change both
     * together.
     */
    @Override
    protected int getMaxRows() {
        if (getDriveType() == 6) {
            return 74;
        } else {
            return 34;
        }
    }

    /**
     * Each getter returns the operand at a fixed row index; the index is a row position, not a
     * parameter number, so getParameter0 is P14.00 on drive type 6 but P14.50 on every other drive
     * type.
     */
    public AdcDataOperand getParameter0() { return getOperand(0); }
    public AdcDataOperand getParameter1() { return getOperand(1); }
    public AdcDataOperand getParameter2() { return getOperand(2); }
    public AdcDataOperand getParameter3() { return getOperand(3); }
    public AdcDataOperand getParameter4() { return getOperand(4); }
    public AdcDataOperand getParameter5() { return getOperand(5); }
    public AdcDataOperand getParameter6() { return getOperand(6); }
    public AdcDataOperand getParameter7() { return getOperand(7); }
    public AdcDataOperand getParameter8() { return getOperand(8); }
    public AdcDataOperand getParameter9() { return getOperand(9); }
    public AdcDataOperand getParameter10() { return getOperand(10); }
    public AdcDataOperand getParameter11() { return getOperand(11); }
    public AdcDataOperand getParameter12() { return getOperand(12); }
    public AdcDataOperand getParameter13() { return getOperand(13); }
    public AdcDataOperand getParameter14() { return getOperand(14); }
    public AdcDataOperand getParameter15() { return getOperand(15); }
    public AdcDataOperand getParameter16() { return getOperand(16); }
    public AdcDataOperand getParameter17() { return getOperand(17); }
    public AdcDataOperand getParameter18() { return getOperand(18); }
    public AdcDataOperand getParameter19() { return getOperand(19); }
    public AdcDataOperand getParameter20() { return getOperand(20); }
    public AdcDataOperand getParameter21() { return getOperand(21); }
    public AdcDataOperand getParameter22() { return getOperand(22); }
    public AdcDataOperand getParameter23() { return getOperand(23); }
    public AdcDataOperand getParameter24() { return getOperand(24); }
    public AdcDataOperand getParameter25() { return getOperand(25); }
    public AdcDataOperand getParameter26() { return getOperand(26); }
    public AdcDataOperand getParameter27() { return getOperand(27); }
    public AdcDataOperand getParameter28() { return getOperand(28); }
    public AdcDataOperand getParameter29() { return getOperand(29); }
    public AdcDataOperand getParameter30() { return getOperand(30); }
    public AdcDataOperand getParameter31() { return getOperand(31); }
    public AdcDataOperand getParameter32() { return getOperand(32); }
    public AdcDataOperand getParameter33() { return getOperand(33); }

    /**
     * Rows 34 to 73 exist only in the 74-row layout built for drive type 6; getDataOperands calls
     * these getters only for that type.
     */
    public AdcDataOperand getParameter34() { return getOperand(34); }
    public AdcDataOperand getParameter35() { return getOperand(35); }
    public AdcDataOperand getParameter36() { return getOperand(36); }
    public AdcDataOperand getParameter37() { return getOperand(37); }
    public AdcDataOperand getParameter38() { return getOperand(38); }
    public AdcDataOperand getParameter39() { return getOperand(39); }
    public AdcDataOperand getParameter40() { return getOperand(40); }
    public AdcDataOperand getParameter41() { return getOperand(41); }
    public AdcDataOperand getParameter42() { return getOperand(42); }
    public AdcDataOperand getParameter43() { return getOperand(43); }
    public AdcDataOperand getParameter44() { return getOperand(44); }
    public AdcDataOperand getParameter45() { return getOperand(45); }
    public AdcDataOperand getParameter46() { return getOperand(46); }
    public AdcDataOperand getParameter47() { return getOperand(47); }
    public AdcDataOperand getParameter48() { return getOperand(48); }
    public AdcDataOperand getParameter49() { return getOperand(49); }
    public AdcDataOperand getParameter50() { return getOperand(50); }
    public AdcDataOperand getParameter51() { return getOperand(51); }
    public AdcDataOperand getParameter52() { return getOperand(52); }
    public AdcDataOperand getParameter53() { return getOperand(53); }
    public AdcDataOperand getParameter54() { return getOperand(54); }
    public AdcDataOperand getParameter55() { return getOperand(55); }
    public AdcDataOperand getParameter56() { return getOperand(56); }
    public AdcDataOperand getParameter57() { return getOperand(57); }
    public AdcDataOperand getParameter58() { return getOperand(58); }
    public AdcDataOperand getParameter59() { return getOperand(59); }
    public AdcDataOperand getParameter60() { return getOperand(60); }
    public AdcDataOperand getParameter61() { return getOperand(61); }
    public AdcDataOperand getParameter62() { return getOperand(62); }
    public AdcDataOperand getParameter63() { return getOperand(63); }
    public AdcDataOperand getParameter64() { return getOperand(64); }
    public AdcDataOperand getParameter65() { return getOperand(65); }
    public AdcDataOperand getParameter66() { return getOperand(66); }
    public AdcDataOperand getParameter67() { return getOperand(67); }
    public AdcDataOperand getParameter68() { return getOperand(68); }
    public AdcDataOperand getParameter69() { return getOperand(69); }
    public AdcDataOperand getParameter70() { return getOperand(70); }
    public AdcDataOperand getParameter71() { return getOperand(71); }
    public AdcDataOperand getParameter72() { return getOperand(72); }
    public AdcDataOperand getParameter73() { return getOperand(73); }

    /**
     * Builds one six-flag array per row, keyed by row index from 0, and hands the finished map to
     * Searchable; keys must cover exactly 0 to getMaxRows minus 1.
     */
    @Override
    protected void initParameterFlags() {
        // A fresh map is built on every call, so calling this again replaces the flags rather than
        // adding to them.
        HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

        // The branch must match getMaxRows: 74 keys, 0 to 73, for type 6 and 34 keys, 0 to 33,
        // otherwise.
        if (getDriveType() == 6) {
            // In the type 6 layout every row sets only the sixth flag, index 5; no row in this
            // branch differs.
            map.put(0, new boolean[] {false, false, false, false, false, true});
            map.put(1, new boolean[] {false, false, false, false, false, true});
            map.put(2, new boolean[] {false, false, false, false, false, true});
            map.put(3, new boolean[] {false, false, false, false, false, true});
            map.put(4, new boolean[] {false, false, false, false, false, true});
            map.put(5, new boolean[] {false, false, false, false, false, true});
            map.put(6, new boolean[] {false, false, false, false, false, true});
            map.put(7, new boolean[] {false, false, false, false, false, true});
            map.put(8, new boolean[] {false, false, false, false, false, true});
            map.put(9, new boolean[] {false, false, false, false, false, true});
            map.put(10, new boolean[] {false, false, false, false, false, true});
            map.put(11, new boolean[] {false, false, false, false, false, true});
            map.put(12, new boolean[] {false, false, false, false, false, true});
            map.put(13, new boolean[] {false, false, false, false, false, true});
            map.put(14, new boolean[] {false, false, false, false, false, true});
            map.put(15, new boolean[] {false, false, false, false, false, true});
            map.put(16, new boolean[] {false, false, false, false, false, true});
            map.put(17, new boolean[] {false, false, false, false, false, true});
            map.put(18, new boolean[] {false, false, false, false, false, true});
            map.put(19, new boolean[] {false, false, false, false, false, true});
            map.put(20, new boolean[] {false, false, false, false, false, true});
            map.put(21, new boolean[] {false, false, false, false, false, true});
            map.put(22, new boolean[] {false, false, false, false, false, true});
            map.put(23, new boolean[] {false, false, false, false, false, true});
            map.put(24, new boolean[] {false, false, false, false, false, true});
            map.put(25, new boolean[] {false, false, false, false, false, true});
            map.put(26, new boolean[] {false, false, false, false, false, true});
            map.put(27, new boolean[] {false, false, false, false, false, true});
            map.put(28, new boolean[] {false, false, false, false, false, true});
            map.put(29, new boolean[] {false, false, false, false, false, true});
            map.put(30, new boolean[] {false, false, false, false, false, true});
            map.put(31, new boolean[] {false, false, false, false, false, true});
            map.put(32, new boolean[] {false, false, false, false, false, true});
            map.put(33, new boolean[] {false, false, false, false, false, true});

            // Keys 34 to 73 continue the same pattern; for type 6 the extra rows are not placed at
            // the end but at the front of the label lists, so row 34 here is P14.34, not P14.84.
            map.put(34, new boolean[] {false, false, false, false, false, true});
            map.put(35, new boolean[] {false, false, false, false, false, true});
            map.put(36, new boolean[] {false, false, false, false, false, true});
            map.put(37, new boolean[] {false, false, false, false, false, true});
            map.put(38, new boolean[] {false, false, false, false, false, true});
            map.put(39, new boolean[] {false, false, false, false, false, true});
            map.put(40, new boolean[] {false, false, false, false, false, true});
            map.put(41, new boolean[] {false, false, false, false, false, true});
            map.put(42, new boolean[] {false, false, false, false, false, true});
            map.put(43, new boolean[] {false, false, false, false, false, true});
            map.put(44, new boolean[] {false, false, false, false, false, true});
            map.put(45, new boolean[] {false, false, false, false, false, true});
            map.put(46, new boolean[] {false, false, false, false, false, true});
            map.put(47, new boolean[] {false, false, false, false, false, true});
            map.put(48, new boolean[] {false, false, false, false, false, true});
            map.put(49, new boolean[] {false, false, false, false, false, true});
            map.put(50, new boolean[] {false, false, false, false, false, true});
            map.put(51, new boolean[] {false, false, false, false, false, true});
            map.put(52, new boolean[] {false, false, false, false, false, true});
            map.put(53, new boolean[] {false, false, false, false, false, true});
            map.put(54, new boolean[] {false, false, false, false, false, true});
            map.put(55, new boolean[] {false, false, false, false, false, true});
            map.put(56, new boolean[] {false, false, false, false, false, true});
            map.put(57, new boolean[] {false, false, false, false, false, true});
            map.put(58, new boolean[] {false, false, false, false, false, true});
            map.put(59, new boolean[] {false, false, false, false, false, true});
            map.put(60, new boolean[] {false, false, false, false, false, true});
            map.put(61, new boolean[] {false, false, false, false, false, true});
            map.put(62, new boolean[] {false, false, false, false, false, true});
            map.put(63, new boolean[] {false, false, false, false, false, true});
            map.put(64, new boolean[] {false, false, false, false, false, true});
            map.put(65, new boolean[] {false, false, false, false, false, true});
            map.put(66, new boolean[] {false, false, false, false, false, true});
            map.put(67, new boolean[] {false, false, false, false, false, true});
            map.put(68, new boolean[] {false, false, false, false, false, true});
            map.put(69, new boolean[] {false, false, false, false, false, true});
            map.put(70, new boolean[] {false, false, false, false, false, true});
            map.put(71, new boolean[] {false, false, false, false, false, true});
            map.put(72, new boolean[] {false, false, false, false, false, true});
            map.put(73, new boolean[] {false, false, false, false, false, true});

        } else {
            // In the 34-row layout every row sets only the fifth flag, index 4, which is the only
            // difference from the type 6 flags apart from the row count.
            map.put(0, new boolean[] {false, false, false, false, true, false});
            map.put(1, new boolean[] {false, false, false, false, true, false});
            map.put(2, new boolean[] {false, false, false, false, true, false});
            map.put(3, new boolean[] {false, false, false, false, true, false});
            map.put(4, new boolean[] {false, false, false, false, true, false});
            map.put(5, new boolean[] {false, false, false, false, true, false});
            map.put(6, new boolean[] {false, false, false, false, true, false});
            map.put(7, new boolean[] {false, false, false, false, true, false});
            map.put(8, new boolean[] {false, false, false, false, true, false});
            map.put(9, new boolean[] {false, false, false, false, true, false});
            map.put(10, new boolean[] {false, false, false, false, true, false});
            map.put(11, new boolean[] {false, false, false, false, true, false});
            map.put(12, new boolean[] {false, false, false, false, true, false});
            map.put(13, new boolean[] {false, false, false, false, true, false});
            map.put(14, new boolean[] {false, false, false, false, true, false});
            map.put(15, new boolean[] {false, false, false, false, true, false});
            map.put(16, new boolean[] {false, false, false, false, true, false});
            map.put(17, new boolean[] {false, false, false, false, true, false});
            map.put(18, new boolean[] {false, false, false, false, true, false});
            map.put(19, new boolean[] {false, false, false, false, true, false});
            map.put(20, new boolean[] {false, false, false, false, true, false});
            map.put(21, new boolean[] {false, false, false, false, true, false});
            map.put(22, new boolean[] {false, false, false, false, true, false});
            map.put(23, new boolean[] {false, false, false, false, true, false});
            map.put(24, new boolean[] {false, false, false, false, true, false});
            map.put(25, new boolean[] {false, false, false, false, true, false});
            map.put(26, new boolean[] {false, false, false, false, true, false});
            map.put(27, new boolean[] {false, false, false, false, true, false});
            map.put(28, new boolean[] {false, false, false, false, true, false});
            map.put(29, new boolean[] {false, false, false, false, true, false});
            map.put(30, new boolean[] {false, false, false, false, true, false});
            map.put(31, new boolean[] {false, false, false, false, true, false});
            map.put(32, new boolean[] {false, false, false, false, true, false});
            map.put(33, new boolean[] {false, false, false, false, true, false});
        }
        // Passes the completed map to the superclass; it is called last so the map already holds
        // every row when handed over.
        setParameterFlags(map);
    }

    /**
     * Returns the parameter codes in row order; for type 6 that is P14.00 to P14.39 followed by
     * P14.50 to P14.83, 40 plus 34 gives 74 entries, and otherwise only the 34 codes from P14.50.
     */
    @Override
    public Vector<String> getParamValues() {
        // A new Vector is built on each call, so callers may change it without touching the group.
        Vector<String> v = new Vector<String>();

        // The type 6 codes are added first, which shifts every shared code back by 40; for example
        // P14.50 is entry 0 for drive type 3 but entry 40 for drive type 6.
        if (getDriveType() == 6) {
            // Codes run without gaps from P14.00 to P14.39; the numbers P14.40 to P14.49 appear in
            // neither layout.
            v.add("P14.00");
            v.add("P14.01");
            v.add("P14.02");
            v.add("P14.03");
            v.add("P14.04");
            v.add("P14.05");
            v.add("P14.06");
            v.add("P14.07");
            v.add("P14.08");
            v.add("P14.09");
            v.add("P14.10");
            v.add("P14.11");
            v.add("P14.12");
            v.add("P14.13");
            v.add("P14.14");
            v.add("P14.15");
            v.add("P14.16");
            v.add("P14.17");
            v.add("P14.18");
            v.add("P14.19");
            v.add("P14.20");
            v.add("P14.21");
            v.add("P14.22");
            v.add("P14.23");
            v.add("P14.24");
            v.add("P14.25");
            v.add("P14.26");
            v.add("P14.27");
            v.add("P14.28");
            v.add("P14.29");
            v.add("P14.30");
            v.add("P14.31");
            v.add("P14.32");
            v.add("P14.33");
            v.add("P14.34");
            v.add("P14.35");
            v.add("P14.36");
            v.add("P14.37");
            v.add("P14.38");
            v.add("P14.39");
        }

        // Added for every drive type and always after the type 6 block, so these 34 codes are
        // always the last entries of the list.
        v.add("P14.50");
        v.add("P14.51");
        v.add("P14.52");
        v.add("P14.53");
        v.add("P14.54");
        v.add("P14.55");
        v.add("P14.56");
        v.add("P14.57");
        v.add("P14.58");
        v.add("P14.59");
        v.add("P14.60");
        v.add("P14.61");
        v.add("P14.62");
        v.add("P14.63");
        v.add("P14.64");
        v.add("P14.65");
        v.add("P14.66");
        v.add("P14.67");
        v.add("P14.68");
        v.add("P14.69");
        v.add("P14.70");
        v.add("P14.71");
        v.add("P14.72");
        v.add("P14.73");
        v.add("P14.74");
        v.add("P14.75");
        v.add("P14.76");
        v.add("P14.77");
        v.add("P14.78");
        v.add("P14.79");
        v.add("P14.80");
        v.add("P14.81");
        v.add("P14.82");
        v.add("P14.83");

        // Size is 74 or 34, the same as getMaxRows for the same drive type.
        return v;
    }

    /**
     * Returns the display names in the same row order as getParamValues, so entry i here names
     * code i there; for type 6, entry 0 pairs "AI10 Input Sel" with P14.00.
     */
    @Override
    public Vector<String> getItemValues() {
        // Built fresh per call, like the code list.
        Vector<String> v = new Vector<String>();

        // Forty names, alternating between AI10/AI11 or AO10/AO11 pairs, that must line up one to
        // one with P14.00 to P14.39.
        if (getDriveType() == 6) {
            v.add("AI10 Input Sel");
            v.add("AI11 Input Sel");
            v.add("AI10 Analog Input Bias");
            v.add("AI11 Analog Input Bias");
            v.add("AI10 Pos/Neg Input Bias");
            v.add("AI11 Pos/Neg Input Bias");
            v.add("AI10 Input Gain");
            v.add("AI11 Input Gain");
            v.add("AI10 Filt Time");
            v.add("AI11 Filt Time");
            v.add("AI10 Loss Sel");
            v.add("AI11 Loss Sel");
            v.add("AO10 Type Sel");
            v.add("AO11 Type Sel");
            v.add("AO10 Gain");
            v.add("AO11 Gain");
            v.add("AO10 Rev Direction");
            v.add("AO11 Rev Direction");
            v.add("AI10 Input Type");
            v.add("AI11 Input Type");
            // The trailing space in these two names is part of the string and shows up wherever
            // the name is displayed or compared.
            v.add("AO10 Output Lev ");
            v.add("AO11 Output Lev ");
            v.add("AO10 Filt Time");
            v.add("AO11 Filt Time");
            v.add("AI10 Low Point");
            v.add("AI10 Low %");
            v.add("AI10 Mid Point");
            v.add("AI10 Mid %");
            v.add("AI10 High Point");
            v.add("AI10 High %");
            v.add("AI11 Low Point");
            v.add("AI11 Low %");
            v.add("AI11 Mid Point");
            v.add("AI11 Mid %");
            v.add("AI11 High Point");
            v.add("AI11 High %");
            v.add("AO10 Out Mode");
            v.add("AO11 Out Mode");
            v.add("AI10 %");
            v.add("AI11 %");
        }

        // Shared names start here; with drive type 6 the first one sits at entry 40 next to
        // P14.50, and otherwise at entry 0, also next to P14.50.
        v.add("Output Freq Malfunction 2");
        v.add("DC Bus Voltage Malfunction 2");
        v.add("Output Current Malfunction 2");
        v.add("IGBT Temperature Malfunction 2");
        v.add("Output Freq Malfunction 3");
        v.add("DC Bus Voltage Malfunction 3");
        v.add("Output Current Malfunction 3");
        v.add("IGBT Temperature Malfunction 3");
        v.add("Output Freq Malfunction 4");
        v.add("DC Bus Voltage Malfunction 4");
        v.add("Output Current Malfunction 4");
        v.add("IGBT Temperature Malfunction 4");
        v.add("Output Freq Malfunction 5");
        v.add("DC Bus Voltage Malfunction 5");
        v.add("Output Current Malfunction 5");
        v.add("IGBT Temperature Malfunction 5");
        v.add("Output Freq Malfunction 6");
        v.add("DC Bus Voltage Malfunction 6");
        v.add("Output Current Malfunction 6");
        v.add("IGBT Temperature Malfunction 6");
        // Four fault record names follow the five sets of four readings, putting "Fault Record 7"
        // at P14.70 in both layouts.
        v.add("Fault Record 7");
        v.add("Fault Record 8");
        v.add("Fault Record 9");
        v.add("Fault Record 10");
        // The last ten names pair with P14.74 to P14.83, so the final entry, "M4 Electronic Themal
        // Relay Action Time 4", is always P14.83.
        v.add("M3 Over-Torque Detection Selection");
        v.add("M3 Over-Torque Detection Level");
        v.add("M3 Over-Torque Detection Time");
        v.add("M4 Over-Torque Detection Selection");
        v.add("M4 Over-Torque Detection Level");
        v.add("M4 Over-Torque Detection Time");
        v.add("M3 Electronic Themal Relay Selection 3");
        v.add("M3 Electronic Themal Relay Action Time 3");
        v.add("M4 Electronic Themal Relay Selection 4");
        v.add("M4 Electronic Themal Relay Action Time 4");
        return v;
    }

    /**
     * Collects the operands in row order to match the label lists; rows 0 to 33 are always added,
     * and rows 34 to 73 only for drive type 6.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // A new list holds the same operand objects the getters return, so changes made through an
        // element reach the group's data, while adding or removing elements leaves the group
        // unchanged.
        List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

        // Rows 0 to 33 are added for every drive type; for type 6 these hold P14.00 to P14.33,
        // otherwise P14.50 to P14.83.
        list.add(getParameter0());
        list.add(getParameter1());
        list.add(getParameter2());
        list.add(getParameter3());
        list.add(getParameter4());
        list.add(getParameter5());
        list.add(getParameter6());
        list.add(getParameter7());
        list.add(getParameter8());
        list.add(getParameter9());
        list.add(getParameter10());
        list.add(getParameter11());
        list.add(getParameter12());
        list.add(getParameter13());
        list.add(getParameter14());
        list.add(getParameter15());
        list.add(getParameter16());
        list.add(getParameter17());
        list.add(getParameter18());
        list.add(getParameter19());
        list.add(getParameter20());
        list.add(getParameter21());
        list.add(getParameter22());
        list.add(getParameter23());
        list.add(getParameter24());
        list.add(getParameter25());
        list.add(getParameter26());
        list.add(getParameter27());
        list.add(getParameter28());
        list.add(getParameter29());
        list.add(getParameter30());
        list.add(getParameter31());
        list.add(getParameter32());
        list.add(getParameter33());

        // The split at 34 follows the row count, not the content; for type 6, rows 34 to 39 are
        // still P14.34 to P14.39, and row 40 is where P14.50 begins.
        if (getDriveType() == 6) {
            list.add(getParameter34());
            list.add(getParameter35());
            list.add(getParameter36());
            list.add(getParameter37());
            list.add(getParameter38());
            list.add(getParameter39());
            list.add(getParameter40());
            list.add(getParameter41());
            list.add(getParameter42());
            list.add(getParameter43());
            list.add(getParameter44());
            list.add(getParameter45());
            list.add(getParameter46());
            list.add(getParameter47());
            list.add(getParameter48());
            list.add(getParameter49());
            list.add(getParameter50());
            list.add(getParameter51());
            list.add(getParameter52());
            list.add(getParameter53());
            list.add(getParameter54());
            list.add(getParameter55());
            list.add(getParameter56());
            list.add(getParameter57());
            list.add(getParameter58());
            list.add(getParameter59());
            list.add(getParameter60());
            list.add(getParameter61());
            list.add(getParameter62());
            list.add(getParameter63());
            list.add(getParameter64());
            list.add(getParameter65());
            list.add(getParameter66());
            list.add(getParameter67());
            list.add(getParameter68());
            list.add(getParameter69());
            list.add(getParameter70());
            list.add(getParameter71());
            list.add(getParameter72());
            list.add(getParameter73());
        }

        // Size is 74 for type 6 and 34 otherwise, matching getMaxRows and both label lists.
        return list;
    }

    /**
     * Nothing is added to the superclass copy; the caller must pass a target with the same drive
     * type, as clone does, so both sides have the same row count.
     */
    @Override
    public Object copy(Object o) {
        return super.copy(o);
    }

    /**
     * Builds a new group with this drive type, which gives it the same row count and flag map,
     * then lets copy fill it from this one.
     */
    @Override
    public Object clone() {
        // Reusing getDriveType here keeps a type 6 clone at 74 rows; with the no-argument
        // constructor a type 6 group would be cloned into the 34-row layout.
        return copy(new AdcGsProtection2ReadData(getDriveType()));
    }
}
