/*
 * Models a drive parameter write group with 31 run-time parameters and 35 stop-time parameters,
 * each reached by a fixed index. The constructor passes both counts to the shared base class and
 * then installs a flag array for every index of both sets. Lists of parameter codes and display
 * names line up by position with the indexed operand getters. getDataOperands flattens all
 * operands into one list, run set first and then stop set, each in index order. Cloning builds a
 * fresh instance with the same drive type and passes it to the inherited copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The counts in the constructor, runParamCount and stopParamCount, the code and name lists, the
 * flag maps, the indexed getters and getDataOperands must all agree in length and order. Adding or
 * removing a parameter means editing every one of them together.
 */
public class AdcGsBasicWriteData extends AdcAbstractGSParameterWriteGroup {

    /**
     * Uses drive type 0 when none is given.
     */
    public AdcGsBasicWriteData() {

        this(0);
    }

    /**
     * The counts 31 and 35 passed to the superclass must equal the values returned by
     * runParamCount and stopParamCount below.
     */
    public AdcGsBasicWriteData(int driveType) {

        super(driveType, 31, 35);

        // Runs only after the superclass constructor has returned, run flags first and then stop
        // flags. Each call builds new maps and arrays, so every instance, including a clone made
        // through this constructor, gets its own flag arrays.
        this.initRunParamFlags();
        this.initStopParamFlags();
    }

    /**
     * Valid run indices are 0 through 30. This value matches the 31 entries in getRunParamValues,
     * getRunItemValues and initRunFlags.
     */
    @Override
    protected int runParamCount() {

        return 31;
    }

    /**
     * Valid stop indices are 0 through 34. This value matches the 35 entries in the stop code
     * list, the stop name list and initStopFlags.
     */
    @Override
    protected int stopParamCount() {

        return 35;
    }

    /**
     * Each run getter passes its fixed index to runParameterAt. For example, getRunParameter5 is
     * position 5, which pairs with code P1.12 and the name Accel Time 1 in the run lists.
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
     * This is the last run getter, index 30, which is runParamCount() minus 1. It pairs with P1.70
     * and Motor 4 Min Output Voltage.
     */
    public AdcDataOperand getRunParameter30() {

        return getRunOperand(30);
    }

    /**
     * Stop getters work the same way through stopParameterAt. Index 0 pairs with code P1.00 and
     * the name Max Operation Frequency.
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

    public AdcDataOperand getStopParameter22() {

        return getStopOperand(22);
    }

    public AdcDataOperand getStopParameter23() {

        return getStopOperand(23);
    }

    public AdcDataOperand getStopParameter24() {

        return getStopOperand(24);
    }

    public AdcDataOperand getStopParameter25() {

        return getStopOperand(25);
    }

    public AdcDataOperand getStopParameter26() {

        return getStopOperand(26);
    }

    public AdcDataOperand getStopParameter27() {

        return getStopOperand(27);
    }

    public AdcDataOperand getStopParameter28() {

        return getStopOperand(28);
    }

    public AdcDataOperand getStopParameter29() {

        return getStopOperand(29);
    }

    public AdcDataOperand getStopParameter30() {

        return getStopOperand(30);
    }

    public AdcDataOperand getStopParameter31() {

        return getStopOperand(31);
    }

    public AdcDataOperand getStopParameter32() {

        return getStopOperand(32);
    }

    public AdcDataOperand getStopParameter33() {

        return getStopOperand(33);
    }

    /**
     * This is the last stop getter, index 34, which is stopParamCount() minus 1. It pairs with
     * P1.69 and Motor 4 Min Output Frequency.
     */
    public AdcDataOperand getStopParameter34() {

        return getStopOperand(34);
    }

    /**
     * Maps each run index 0 through 30 to its own six-element boolean array. Every array has the
     * same pattern: the first four entries are false and the last two are true. Because each index
     * gets a separate array, changing one entry later leaves the others untouched.
     */
    @Override
    protected void initRunParamFlags() {

        // Keys are run indices, so they must cover exactly 0 through runParamCount() minus 1.
        final HashMap<Integer, boolean[]> modeMap = new HashMap<Integer, boolean[]>();
        modeMap.put(0, new boolean[]{false, false, false, false, true, true});
        modeMap.put(1, new boolean[]{false, false, false, false, true, true});
        modeMap.put(2, new boolean[]{false, false, false, false, true, true});
        modeMap.put(3, new boolean[]{false, false, false, false, true, true});
        modeMap.put(4, new boolean[]{false, false, false, false, true, true});
        modeMap.put(5, new boolean[]{false, false, false, false, true, true});
        modeMap.put(6, new boolean[]{false, false, false, false, true, true});
        modeMap.put(7, new boolean[]{false, false, false, false, true, true});
        modeMap.put(8, new boolean[]{false, false, false, false, true, true});
        modeMap.put(9, new boolean[]{false, false, false, false, true, true});
        modeMap.put(10, new boolean[]{false, false, false, false, true, true});
        modeMap.put(11, new boolean[]{false, false, false, false, true, true});
        modeMap.put(12, new boolean[]{false, false, false, false, true, true});
        modeMap.put(13, new boolean[]{false, false, false, false, true, true});
        modeMap.put(14, new boolean[]{false, false, false, false, true, true});
        modeMap.put(15, new boolean[]{false, false, false, false, true, true});
        modeMap.put(16, new boolean[]{false, false, false, false, true, true});
        modeMap.put(17, new boolean[]{false, false, false, false, true, true});
        modeMap.put(18, new boolean[]{false, false, false, false, true, true});
        modeMap.put(19, new boolean[]{false, false, false, false, true, true});
        modeMap.put(20, new boolean[]{false, false, false, false, true, true});
        modeMap.put(21, new boolean[]{false, false, false, false, true, true});
        modeMap.put(22, new boolean[]{false, false, false, false, true, true});
        modeMap.put(23, new boolean[]{false, false, false, false, true, true});
        modeMap.put(24, new boolean[]{false, false, false, false, true, true});
        modeMap.put(25, new boolean[]{false, false, false, false, true, true});
        modeMap.put(26, new boolean[]{false, false, false, false, true, true});
        modeMap.put(27, new boolean[]{false, false, false, false, true, true});
        modeMap.put(28, new boolean[]{false, false, false, false, true, true});
        modeMap.put(29, new boolean[]{false, false, false, false, true, true});
        modeMap.put(30, new boolean[]{false, false, false, false, true, true});

        this.setRunParamFlags(modeMap);
    }

    /**
     * Builds a new Vector on every call, so a caller may change the result without affecting later
     * calls. Position i holds the code for getRunParameter i. The codes are not consecutive,
     * because the skipped numbers belong to the stop list. For example, P1.05 falls between run
     * positions 0 and 1 but is stop index 4. The run and stop code lists share no entry.
     */
    @Override
    public Vector<String> getRunParamValues() {

        Vector<String> result = new Vector<String>();
        result.add("P1.04");
        result.add("P1.06");
        result.add("P1.08");
        result.add("P1.10");
        result.add("P1.11");
        result.add("P1.12");
        result.add("P1.13");
        result.add("P1.14");
        result.add("P1.15");
        result.add("P1.16");
        result.add("P1.17");
        result.add("P1.18");
        result.add("P1.19");
        result.add("P1.20");
        result.add("P1.21");
        result.add("P1.22");
        result.add("P1.23");
        result.add("P1.24");
        result.add("P1.25");
        result.add("P1.26");
        result.add("P1.27");
        result.add("P1.38");
        result.add("P1.40");
        result.add("P1.42");
        result.add("P1.44");
        result.add("P1.57");
        result.add("P1.59");
        result.add("P1.61");
        result.add("P1.66");
        result.add("P1.68");
        result.add("P1.70");

        return result;
    }

    /**
     * Display names run parallel to getRunParamValues, 31 entries each, and pair position by
     * position. For example, position 3 is Output Frequency Upper Limit, matching code P1.10 and
     * getRunParameter3.
     */
    @Override
    public Vector<String> getRunItemValues() {

        Vector<String> result = new Vector<String>();
        result.add("Motor 1 Mid-point Voltage 1");
        result.add("Motor 1 Mid-point Voltage 2");
        result.add("Motor 1 Min Output Voltage");
        result.add("Output Frequency Upper Limit");
        result.add("Output Frequency Lower Limit");
        result.add("Accel Time 1");
        result.add("Decel Time 1");
        result.add("Accel Time 2");
        result.add("Decel Time 2");
        result.add("Accel Time 3");
        result.add("Decel Time 3");
        result.add("Accel Time 4");
        result.add("Decel Time 4");
        result.add("Jog Accel Time");
        result.add("Jog Decel Time");
        result.add("Jog Frequency");
        result.add("TRANS ACC/DEC 1-4 Switch Frequency");
        result.add("S-Curve for Accel Begin Time 1");
        result.add("S-Curve for Accel Arrival Time 2");
        result.add("S-Curve for Decel Begin Time 1");
        result.add("S-Curve for Decel Arrival Time 2");
        result.add("Motor 2 Mid-point Voltage 1");
        result.add("Motor 2 Mid-point Voltage 2");
        result.add("Motor 2 Min Output Voltage");
        result.add("Auto-Accel/Auto-Decel Setting");
        result.add("Motor 3 Mid-point Voltage 1");
        result.add("Motor 3 Mid-point Voltage 2");
        result.add("Motor 3 Min Output Voltage");
        result.add("Motor 4 Mid-point Voltage 1");
        result.add("Motor 4 Mid-point Voltage 2");
        result.add("Motor 4 Min Output Voltage");

        return result;
    }

    /**
     * Same flag pattern as the run set, first four false and last two true, with keys covering
     * stop indices 0 through 34.
     */
    @Override
    protected void initStopParamFlags() {

        final HashMap<Integer, boolean[]> modeMap = new HashMap<Integer, boolean[]>();
        modeMap.put(0, new boolean[]{false, false, false, false, true, true});
        modeMap.put(1, new boolean[]{false, false, false, false, true, true});
        modeMap.put(2, new boolean[]{false, false, false, false, true, true});
        modeMap.put(3, new boolean[]{false, false, false, false, true, true});
        modeMap.put(4, new boolean[]{false, false, false, false, true, true});
        modeMap.put(5, new boolean[]{false, false, false, false, true, true});
        modeMap.put(6, new boolean[]{false, false, false, false, true, true});
        modeMap.put(7, new boolean[]{false, false, false, false, true, true});
        modeMap.put(8, new boolean[]{false, false, false, false, true, true});
        modeMap.put(9, new boolean[]{false, false, false, false, true, true});
        modeMap.put(10, new boolean[]{false, false, false, false, true, true});
        modeMap.put(11, new boolean[]{false, false, false, false, true, true});
        modeMap.put(12, new boolean[]{false, false, false, false, true, true});
        modeMap.put(13, new boolean[]{false, false, false, false, true, true});
        modeMap.put(14, new boolean[]{false, false, false, false, true, true});
        modeMap.put(15, new boolean[]{false, false, false, false, true, true});
        modeMap.put(16, new boolean[]{false, false, false, false, true, true});
        modeMap.put(17, new boolean[]{false, false, false, false, true, true});
        modeMap.put(18, new boolean[]{false, false, false, false, true, true});
        modeMap.put(19, new boolean[]{false, false, false, false, true, true});
        modeMap.put(20, new boolean[]{false, false, false, false, true, true});
        modeMap.put(21, new boolean[]{false, false, false, false, true, true});
        modeMap.put(22, new boolean[]{false, false, false, false, true, true});
        modeMap.put(23, new boolean[]{false, false, false, false, true, true});
        modeMap.put(24, new boolean[]{false, false, false, false, true, true});
        modeMap.put(25, new boolean[]{false, false, false, false, true, true});
        modeMap.put(26, new boolean[]{false, false, false, false, true, true});
        modeMap.put(27, new boolean[]{false, false, false, false, true, true});
        modeMap.put(28, new boolean[]{false, false, false, false, true, true});
        modeMap.put(29, new boolean[]{false, false, false, false, true, true});
        modeMap.put(30, new boolean[]{false, false, false, false, true, true});
        modeMap.put(31, new boolean[]{false, false, false, false, true, true});
        modeMap.put(32, new boolean[]{false, false, false, false, true, true});
        modeMap.put(33, new boolean[]{false, false, false, false, true, true});
        modeMap.put(33, new boolean[]{false, false, false, false, true, true});
        modeMap.put(34, new boolean[]{false, false, false, false, true, true});

        // Stop flags are installed after run flags because the constructor calls this method
        // second.
        this.setStopParamFlags(modeMap);

    }

    /**
     * Returns a new Vector per call of 35 codes. Position i belongs to getStopParameter i. For
     * example, position 7 is P1.28, which pairs with Skip Freq 1 (Upper Limit).
     */
    @Override
    public Vector<String> getStopParamValues() {

        Vector<String> result = new Vector<String>();
        result.add("P1.00");
        result.add("P1.01");
        result.add("P1.02");
        result.add("P1.03");
        result.add("P1.05");
        result.add("P1.07");
        result.add("P1.09");
        result.add("P1.28");
        result.add("P1.29");
        result.add("P1.30");
        result.add("P1.31");
        result.add("P1.32");
        result.add("P1.33");
        result.add("P1.34");
        result.add("P1.35");
        result.add("P1.36");
        result.add("P1.37");
        result.add("P1.39");
        result.add("P1.41");
        result.add("P1.43");
        result.add("P1.45");
        result.add("P1.49");
        result.add("P1.52");
        result.add("P1.53");
        result.add("P1.54");
        result.add("P1.55");
        result.add("P1.56");
        result.add("P1.58");
        result.add("P1.60");
        result.add("P1.62");
        result.add("P1.63");
        result.add("P1.64");
        result.add("P1.65");
        result.add("P1.67");
        result.add("P1.69");

        return result;
    }

    /**
     * Names run parallel to getStopParamValues, 35 entries each. For example, position 13,
     * Zero-speed Mode, sits next to code P1.34.
     */
    @Override
    public Vector<String> getStopItemValues() {

        Vector<String> result = new Vector<String>();
        result.add("Max Operation Frequency");
        result.add("Motor 1 Fbase");
        result.add("Motor 1 Nameplate Voltage");
        result.add("Motor 1 Mid-point Frequency 1");
        result.add("Motor 1 Mid-point Frequency 2");
        result.add("Motor 1 Min Output Frequency");
        result.add("Start-up Frequency");
        result.add("Skip Freq 1 (Upper Limit)");
        result.add("Skip Freq 1 (Lower Limit)");
        result.add("Skip Freq 2 (Upper Limit)");
        result.add("Skip Freq 2 (Lower Limit)");
        result.add("Skip Freq 3 (Upper Limit)");
        result.add("Skip Freq 3 (Lower Limit)");
        result.add("Zero-speed Mode");
        result.add("Motor 2 Output Frequency");
        result.add("Motor 2 Output Voltage");
        result.add("Motor 2 Mid-Point Frequency 1");
        result.add("Motor 2 Mid-Point Frequency 2");
        result.add("Motor 2 Min Output Frequency");
        result.add("V/F Curve Selection");
        result.add("Time Unit for Accel/Decel and S-Curve");
        result.add("Regenerative Energy Restriction Control");
        result.add("Motor 2 Max Operation Frequency");
        result.add("Motor 3 Max Operation Frequency");
        result.add("Motor 3 Output Frequency");
        result.add("Motor 3 Output Voltage");
        result.add("Motor 3 Mid-Point Frequency 1");
        result.add("Motor 3 Mid-Point Frequency 2");
        result.add("Motor 3 Min Output Frequency");
        result.add("Motor 4 Max Operation Frequency");
        result.add("Motor 4 Output Frequency");
        result.add("Motor 4 Output Voltage");
        result.add("Motor 4 Mid-Point Frequency 1");
        result.add("Motor 4 Mid-Point Frequency 2");
        result.add("Motor 4 Min Output Frequency");

        return result;
    }

    /**
     * Returns 66 operands, which is 31 run plus 35 stop. Run index i lands at position i, and stop
     * index k lands at position 31 + k. For example, getStopParameter4 ends up at position 35.
     * Code that walks this flat list alongside the run and stop name lists depends on this order.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {

        // Each call builds a new list, but it holds the operands returned by the getters, not
        // duplicates of them.
        List<AdcDataOperand> result = new ArrayList<AdcDataOperand>();
        result.add(this.getRunParameter0());
        result.add(this.getRunParameter1());
        result.add(this.getRunParameter2());
        result.add(this.getRunParameter3());
        result.add(this.getRunParameter4());
        result.add(this.getRunParameter5());
        result.add(this.getRunParameter6());
        result.add(this.getRunParameter7());
        result.add(this.getRunParameter8());
        result.add(this.getRunParameter9());
        result.add(this.getRunParameter10());
        result.add(this.getRunParameter11());
        result.add(this.getRunParameter12());
        result.add(this.getRunParameter13());
        result.add(this.getRunParameter14());
        result.add(this.getRunParameter15());
        result.add(this.getRunParameter16());
        result.add(this.getRunParameter17());
        result.add(this.getRunParameter18());
        result.add(this.getRunParameter19());
        result.add(this.getRunParameter20());
        result.add(this.getRunParameter21());
        result.add(this.getRunParameter22());
        result.add(this.getRunParameter23());
        result.add(this.getRunParameter24());
        result.add(this.getRunParameter25());
        result.add(this.getRunParameter26());
        result.add(this.getRunParameter27());
        result.add(this.getRunParameter28());
        result.add(this.getRunParameter29());
        result.add(this.getRunParameter30());
        result.add(this.getStopParameter0());
        result.add(this.getStopParameter1());
        result.add(this.getStopParameter2());
        result.add(this.getStopParameter3());
        result.add(this.getStopParameter4());
        result.add(this.getStopParameter5());
        result.add(this.getStopParameter6());
        result.add(this.getStopParameter7());
        result.add(this.getStopParameter8());
        result.add(this.getStopParameter9());
        result.add(this.getStopParameter10());
        result.add(this.getStopParameter11());
        result.add(this.getStopParameter12());
        result.add(this.getStopParameter13());
        result.add(this.getStopParameter14());
        result.add(this.getStopParameter15());
        result.add(this.getStopParameter16());
        result.add(this.getStopParameter17());
        result.add(this.getStopParameter18());
        result.add(this.getStopParameter19());
        result.add(this.getStopParameter20());
        result.add(this.getStopParameter21());
        result.add(this.getStopParameter22());
        result.add(this.getStopParameter23());
        result.add(this.getStopParameter24());
        result.add(this.getStopParameter25());
        result.add(this.getStopParameter26());
        result.add(this.getStopParameter27());
        result.add(this.getStopParameter28());
        result.add(this.getStopParameter29());
        result.add(this.getStopParameter30());
        result.add(this.getStopParameter31());
        result.add(this.getStopParameter32());
        result.add(this.getStopParameter33());
        result.add(this.getStopParameter34());
        return result;
    }

    /**
     * The new instance goes through the normal constructor, so it already has its own flag maps
     * before copy runs. The result is whatever copy returns.
     */
    @Override
    public Object clone() {

        final AdcGsBasicWriteData group = new AdcGsBasicWriteData(this.getDriveType());

        return this.copy(group);
    }

    /**
     * Adds nothing to the superclass copy and returns its result unchanged.
     */
    @Override
    public Object copy(final Object object) {

        return super.copy(object);
    }

    /**
     * Returns only the stop-set names, the same 35 entries as getStopItemValues. Run names are
     * reachable only through getRunItemValues.
     */
    public Vector<String> getItemValues() {

        return this.getStopItemValues();
    }

    /**
     * Returns only the stop-set codes, the same 35 entries as getStopParamValues.
     */
    public Vector<String> getParamValues() {

        return this.getStopParamValues();
    }

    /**
     * Declared as an XML element converted through ContainerAdapter. The getter returns null on
     * every call, whatever setTagValues last received.
     */
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getTagValues() {

        return null;
    }

    /**
     * Hands the whole vector to setStopTagValues. Run-set operands are not touched by this setter.
     */
    public void setTagValues(Vector<AdcDataOperand> values) {

        this.setStopTagValues(values);
    }
}
