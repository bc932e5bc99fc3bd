/*
 * Keeps, for one drive type, two indexed groups of data operands, a run group and a stop group,
 * plus the matching per-index boolean masks, parameter codes and display labels. The drive type
 * given at construction fixes how many entries each group has, which six-slot mask each index
 * gets, and which code and label sit at each index. All of these tables follow the same index
 * order, so run index i has the mask, code and label found at position i of the run tables, and
 * the same holds for stop index i. Accessors fetch operands by index from the base class.
 * getDataOperands returns only the indices that apply to the current type, run entries first and
 * stop entries after, and clone rebuilds an instance of the same type before copying state into
 * it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every per-type table in this class branches on getDriveType(), with 4, 5 and 6 as explicit cases
 * and every other value, 0 included, sharing one default branch. Adding or changing a type
 * therefore means editing the constructor, both count methods, both mask builders, all four code
 * and label lists and getDataOperands together, keeping their lengths and index order equal.
 */
public class AdcGsAnalogWriteData extends AdcAbstractGSParameterWriteGroup {

    /**
     * Uses drive type 0, which matches none of the explicit branches, so a default-built instance
     * gets the default tables: 9 run entries and 5 stop entries.
     */
    public AdcGsAnalogWriteData() {
        this(0);
    }

    // Run and stop parameter counts depend on the drive type.
    public AdcGsAnalogWriteData(int driveType) {
        // The counts passed here repeat the ternary chains of getRunParameterCount and
        // getStopParameterCount, because no instance method can be called before super() returns;
        // the two copies must stay equal. For example, driveType 5 gives 48 run and 1 stop entry,
        // 6 gives 44 and 4, 4 gives 27 and 35, and any other value, such as 0 or 7, falls through
        // to 9 and 5.
        super(driveType, driveType == 4 ? 27 :
                driveType == 5 ? 48 :
                        driveType == 6 ? 44 : 9,
                driveType == 4 ? 35 :
                        driveType == 5 ? 1 :
                                driveType == 6 ? 4 : 5);
        // Runs only after super has returned, so getDriveType() inside both builders must already
        // report the constructor's argument. Each new instance, including one made by clone, gets
        // masks rebuilt for its own type; the run builder does not depend on the stop builder, so
        // their order here is not significant to either.
        initRunParamFlags();
        initStopParamFlags();
    }

    /**
     * Returns 27, 48 or 44 for types 4, 5 and 6 and 9 for any other type. This equals the number
     * of keys put by initRunParameterMasks and the length of both run lists, getRunParamValues and
     * getRunItemValues, for the same type.
     */
    @Override
    protected int runParamCount() {
        return getDriveType() == 4 ? 27 :
                getDriveType() == 5 ? 48 :
                        getDriveType() == 6 ? 44 : 9;
    }

    /**
     * Returns 35, 1 or 4 for types 4, 5 and 6 and 5 otherwise, matching the keys 0 to count minus
     * 1 put by initStopParameterMasks and the lengths of getStopParamValues and getStopItemValues.
     */
    @Override
    protected int stopParamCount() {
        return getDriveType() == 4 ? 35 :
                getDriveType() == 5 ? 1 :
                        getDriveType() == 6 ? 4 : 5;
    }

    /**
     * Each numbered accessor is a fixed-index shortcut for getRunParameter. They go up to index 47
     * because type 5 has the largest run group, 48 entries, but only indices below the current
     * type's run count have a mask entry, a code and a label; for the default type that is 0 to 8.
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

    /**
     * Index 9 is the first one past the default type's nine run entries; getDataOperands includes
     * it only for types 4, 5 and 6.
     */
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

    /**
     * Index 26 is the last run index for type 4, where its mask has no slot set; getDataOperands
     * adds it only for types 5 and 6.
     */
    public AdcDataOperand getRunParameter26() {
        return getRunOperand(26);
    }

    /**
     * Indices from 27 on exist only for types 5 and 6.
     */
    public AdcDataOperand getRunParameter27() {
        return getRunOperand(27);
    }

    public AdcDataOperand getRunParameter28() {
        return getRunOperand(28);
    }

    public AdcDataOperand getRunParameter29() {
        return getRunOperand(29);
    }

    public AdcDataOperand getRunParameter30() {
        return getRunOperand(30);
    }

    public AdcDataOperand getRunParameter31() {
        return getRunOperand(31);
    }

    public AdcDataOperand getRunParameter32() {
        return getRunOperand(32);
    }

    public AdcDataOperand getRunParameter33() {
        return getRunOperand(33);
    }

    public AdcDataOperand getRunParameter34() {
        return getRunOperand(34);
    }

    public AdcDataOperand getRunParameter35() {
        return getRunOperand(35);
    }

    public AdcDataOperand getRunParameter36() {
        return getRunOperand(36);
    }

    public AdcDataOperand getRunParameter37() {
        return getRunOperand(37);
    }

    public AdcDataOperand getRunParameter38() {
        return getRunOperand(38);
    }

    public AdcDataOperand getRunParameter39() {
        return getRunOperand(39);
    }

    public AdcDataOperand getRunParameter40() {
        return getRunOperand(40);
    }

    public AdcDataOperand getRunParameter41() {
        return getRunOperand(41);
    }

    public AdcDataOperand getRunParameter42() {
        return getRunOperand(42);
    }

    /**
     * Index 43 is the last run entry for type 6, whose run group has 44 entries.
     */
    public AdcDataOperand getRunParameter43() {
        return getRunOperand(43);
    }

    /**
     * Indices 44 to 47 belong to type 5 alone, the only type with 48 run entries.
     */
    public AdcDataOperand getRunParameter44() {
        return getRunOperand(44);
    }

    public AdcDataOperand getRunParameter45() {
        return getRunOperand(45);
    }

    public AdcDataOperand getRunParameter46() {
        return getRunOperand(46);
    }

    public AdcDataOperand getRunParameter47() {
        return getRunOperand(47);
    }

    /**
     * Stop accessors cover indices 0 to 34, the 35 stop entries of type 4. Index 0 is the only
     * stop index every type has, and the only stop entry at all for type 5.
     */
    public AdcDataOperand getStopParameter0() {
        return getStopOperand(0);
    }

    /**
     * From index 1 on, type 5 has no stop entry.
     */
    public AdcDataOperand getStopParameter1() {
        return getStopOperand(1);
    }

    public AdcDataOperand getStopParameter2() {
        return getStopOperand(2);
    }

    public AdcDataOperand getStopParameter3() {
        return getStopOperand(3);
    }

    /**
     * Index 4 is the last stop entry of the default type and lies past type 6's four stop entries.
     */
    public AdcDataOperand getStopParameter4() {
        return getStopOperand(4);
    }

    /**
     * Indices 5 to 34 exist only for type 4.
     */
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

    public AdcDataOperand getStopParameter34() {
        return getStopOperand(34);
    }

    /**
     * Builds a map from run index to a six-slot boolean mask and hands it to setRunParameterMasks.
     * Each explicit type uses a single slot of its own, slot 3 for type 4, slot 4 for type 5 and
     * slot 5 for type 6, while the default type uses slots 0 to 2. Keys run from 0 to the type's
     * run count minus 1, so a new entry here also needs the counts and both run lists to grow by
     * one at the same position.
     */
    @Override
    protected void initRunParamFlags() {

        // A new map is built on every call; this method neither reads nor merges with any map set
        // earlier.
        HashMap<Integer, boolean[]> ajOperandsMask = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            // Type 4 run entries 0 to 25 each set only slot 3.
            ajOperandsMask.put(0, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(1, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(2, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(3, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(4, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(5, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(6, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(7, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(8, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(9, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(10, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(11, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(12, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(13, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(14, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(15, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(16, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(17, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(18, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(19, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(20, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(21, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(22, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(23, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(24, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(25, new boolean[]{false, false, false, true, false, false});
            // The last type 4 entry, index 26, has all six slots false, unlike indices 0 to 25;
            // getDataOperands also leaves this index out for type 4.
            ajOperandsMask.put(26, new boolean[]{false, false, false, false, false, false});
        } else if (getDriveType() == 5) {
            // Type 5 entries 0 to 47 each set only slot 4, one per code in the type 5 run list.
            ajOperandsMask.put(0, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(1, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(2, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(3, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(4, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(5, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(6, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(7, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(8, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(9, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(10, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(11, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(12, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(13, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(14, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(15, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(16, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(17, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(18, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(19, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(20, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(21, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(22, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(23, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(24, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(25, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(26, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(27, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(28, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(29, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(30, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(31, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(32, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(33, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(34, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(35, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(36, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(37, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(38, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(39, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(40, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(41, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(42, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(43, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(44, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(45, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(46, new boolean[]{false, false, false, false, true, false});
            ajOperandsMask.put(47, new boolean[]{false, false, false, false, true, false});
        } else if (getDriveType() == 6) {
            // Type 6 entries 0 to 43 each set only slot 5, one per code in the type 6 run list.
            ajOperandsMask.put(0, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(1, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(2, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(3, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(4, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(5, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(6, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(7, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(8, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(9, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(10, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(11, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(12, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(13, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(14, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(15, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(16, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(17, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(18, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(19, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(20, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(21, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(22, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(23, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(24, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(25, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(26, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(27, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(28, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(29, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(30, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(31, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(32, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(33, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(34, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(35, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(36, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(37, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(38, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(39, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(40, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(41, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(42, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(43, new boolean[]{false, false, false, false, false, true});

        } else {
            // The default branch narrows the set slots as the index rises: indices 0 and 1 set
            // slots 0 to 2, indices 2 and 3 drop slot 0, and indices 4 to 8 keep only slot 2. Any
            // drive type other than 4, 5 or 6 lands here.
            ajOperandsMask.put(0, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(1, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(2, new boolean[]{false, true, true, false, false, false});
            ajOperandsMask.put(3, new boolean[]{false, true, true, false, false, false});
            ajOperandsMask.put(4, new boolean[]{false, false, true, false, false, false});
            ajOperandsMask.put(5, new boolean[]{false, false, true, false, false, false});
            ajOperandsMask.put(6, new boolean[]{false, false, true, false, false, false});
            ajOperandsMask.put(7, new boolean[]{false, false, true, false, false, false});
            ajOperandsMask.put(8, new boolean[]{false, false, true, false, false, false});
        }
        // Handing over the map is this method's only effect; its keys cover 0 to
        // runParamCount() minus 1 for the current type.
        setRunParamFlags(ajOperandsMask);
    }

    /**
     * Returns parameter codes in run index order, so position i here pairs with position i of
     * getRunItemValues and with run mask key i. For type 4, index 7 is P4.09, and getRunItemValues
     * puts Analog Freq. Cmd. for Reverse Run at the same index.
     */
    @Override
    public Vector<String> getRunParamValues() {
        // A new Vector is built on each call, so a caller may change the returned list without
        // affecting later calls.
        Vector<String> result = new Vector<String>();
        // Type 4 lists 27 codes from the P4 group, skipping numbers such as P4.07 and P4.08 that
        // appear in the type 4 stop list instead.
        if (getDriveType() == 4) {
            result.add("P4.00");
            result.add("P4.01");
            result.add("P4.02");
            result.add("P4.03");
            result.add("P4.04");
            result.add("P4.05");
            result.add("P4.06");
            result.add("P4.09");
            result.add("P4.10");
            result.add("P4.11");
            result.add("P4.12");
            result.add("P4.13");
            result.add("P4.15");
            result.add("P4.17");
            result.add("P4.18");
            result.add("P4.19");
            result.add("P4.21");
            result.add("P4.22");
            result.add("P4.23");
            result.add("P4.50");
            result.add("P4.51");
            result.add("P4.52");
            result.add("P4.54");
            result.add("P4.55");
            result.add("P4.56");
            result.add("P4.59");
            result.add("P4.62");
        } else if (getDriveType() == 5) {
            // Type 5 lists 48 codes from the P3 group, pairing index by index with the 48 type 5
            // labels below.
            result.add("P3.00");
            result.add("P3.01");
            result.add("P3.03");
            result.add("P3.04");
            result.add("P3.07");
            result.add("P3.08");
            result.add("P3.10");
            result.add("P3.11");
            result.add("P3.12");
            result.add("P3.15");
            result.add("P3.16");
            result.add("P3.18");
            result.add("P3.20");
            result.add("P3.21");
            result.add("P3.22");
            result.add("P3.27");
            result.add("P3.28");
            result.add("P3.29");
            result.add("P3.31");
            result.add("P3.32");
            result.add("P3.35");
            result.add("P3.39");
            result.add("P3.40");
            result.add("P3.41");
            result.add("P3.42");
            result.add("P3.43");
            result.add("P3.44");
            result.add("P3.45");
            result.add("P3.46");
            result.add("P3.50");
            result.add("P3.57");
            result.add("P3.58");
            result.add("P3.59");
            result.add("P3.60");
            result.add("P3.61");
            result.add("P3.62");
            result.add("P3.63");
            result.add("P3.64");
            result.add("P3.65");
            result.add("P3.66");
            result.add("P3.67");
            result.add("P3.68");
            result.add("P3.69");
            result.add("P3.70");
            result.add("P3.71");
            result.add("P3.72");
            result.add("P3.73");
            result.add("P3.74");
        } else if (getDriveType() == 6) {
            // Type 6 repeats the type 5 list except that P3.40 to P3.43 are absent, which accounts
            // for its 44 entries against 48. Up to P3.39 both lists share indices; from P3.44 on,
            // type 6 positions sit four lower than type 5's.
            result.add("P3.00");
            result.add("P3.01");
            result.add("P3.03");
            result.add("P3.04");
            result.add("P3.07");
            result.add("P3.08");
            result.add("P3.10");
            result.add("P3.11");
            result.add("P3.12");
            result.add("P3.15");
            result.add("P3.16");
            result.add("P3.18");
            result.add("P3.20");
            result.add("P3.21");
            result.add("P3.22");
            result.add("P3.27");
            result.add("P3.28");
            result.add("P3.29");
            result.add("P3.31");
            result.add("P3.32");
            result.add("P3.35");
            result.add("P3.39");
            result.add("P3.44");
            result.add("P3.45");
            result.add("P3.46");
            result.add("P3.50");
            result.add("P3.57");
            result.add("P3.58");
            result.add("P3.59");
            result.add("P3.60");
            result.add("P3.61");
            result.add("P3.62");
            result.add("P3.63");
            result.add("P3.64");
            result.add("P3.65");
            result.add("P3.66");
            result.add("P3.67");
            result.add("P3.68");
            result.add("P3.69");
            result.add("P3.70");
            result.add("P3.71");
            result.add("P3.72");
            result.add("P3.73");
            result.add("P3.74");
        } else {
            // The default list has 9 codes, none of which appears in the default stop list.
            result.add("P4.02");
            result.add("P4.03");
            result.add("P4.11");
            result.add("P4.12");
            result.add("P4.14");
            result.add("P4.15");
            result.add("P4.16");
            result.add("P4.17");
            result.add("P4.18");
        }
        return result;
    }

    /**
     * Returns display labels aligned index by index with getRunParamValues for the same type; the
     * two lists have equal lengths per type, 27, 48, 44 or 9. Inserting into one list without the
     * other would shift every later label onto the wrong code.
     */
    @Override
    public Vector<String> getRunItemValues() {
        // Built fresh on every call, like the code list.
        Vector<String> result = new Vector<String>();
        if (getDriveType() == 4) {
            // Index 0 here, 1st Source of Freq Command, pairs with P4.00, and the last label, PLC
            // Analog Output Mask, pairs with P4.62.
            result.add("1st Source of Freq Command");
            result.add("2nd Source of Freq Command");
            result.add("Analog Input 1 (AVI)");
            result.add("Analog Input 2 (ACI)");
            result.add("Analog Input 3 (AUI)");
            result.add("AI1 V/I Selection");
            result.add("AI2 V/I Selection");
            result.add("Analog Freq. Cmd. for Reverse Run");
            result.add("AI1 Input Bias");
            result.add("AI1 Bias Polarity");
            result.add("AI1 Gain");
            result.add("AI1 Low Pass Filter");
            result.add("AI2 Input Bias");
            result.add("AI2 Gain");
            result.add("AI2 Low Pass Filter");
            result.add("AI3 Input Bias");
            result.add("AI3 +Input Gain");
            result.add("AI3 -Input Gain");
            result.add("AI3 Low Pass Filter");
            result.add("Analog Output 1(AO1)");
            result.add("AO1 Gain");
            result.add("AO1 Neg. Value Action");
            result.add("Analog Output 2(AO2)");
            result.add("AO2 Gain");
            result.add("AO2 Neg. Value Action");
            result.add("AO2 Offset");
            result.add("PLC Analog Output Mask");
        } else if (getDriveType() == 5) {
            result.add("Analog Input 1 (AI1) Selection");
            result.add("Analog Input 2 (AI2) Selection");
            result.add("Analog Input 1 (AI1) Bias");
            result.add("Analog Input 2 (AI2) Bias");
            result.add("AI1 Pos/Neg Bias Mode");
            result.add("AI2 Pos/Neg Bias Mode");
            result.add("Analog Signal Neg Freq Reverse Setting");
            result.add("Analog Input 1 Gain (AI1)");
            result.add("Analog Input 2 Gain (AI2)");
            result.add("Analog Input 1 Filter (LPF) Time");
            result.add("Analog Input 2 Filter (LPF) Time");
            result.add("Analog Input Addition Function");
            result.add("Multi-Func Output (A01)");
            result.add("Analog Output Gain (A01)");
            result.add("Analog Output in REV Direction (A01)");
            result.add("A01 Output Bias");
            result.add("AI1 Terminal Input Selection");
            result.add("AI2 Terminal Input Selection");
            result.add("AO1 Output Selection");
            result.add("AO1 DC Output Setting Level");
            result.add("AO1 Output Filter Time");
            // This label and the four after it, index 21 to 25, pair with P3.39 to P3.43; type 6
            // keeps the selection label but drops the four that follow.
            result.add("VR (Keypad Dial) Input Selection");
            result.add("VR (Keypad Dial) Input Bias");
            result.add("VR (Keypad Dial) Pos/Neg Bias");
            result.add("VR (Keypad Dial) Gain");
            result.add("VR (Keypad Dial) Filter Time");
            result.add("Multi-Func Output (DO) AI Level Source");
            result.add("AI Upper Level");
            result.add("AI Lower Level");
            result.add("Analog Input Curve Calc Selection");
            result.add("AI2 Lowest Point");
            result.add("AI2 Proportional Lowest Point");
            result.add("AI2 Mid-Point");
            result.add("AI2 Proportional Mid-Point");
            result.add("AI2 Highest Point");
            result.add("AI2 Proportional Highest Point");
            result.add("AI1 Voltage Lowest Point");
            result.add("AI1 Proportional Lowest Point");
            result.add("AI1 Voltage Mid-Point");
            result.add("AI1 Proportional Mid-Point");
            result.add("AI1 Voltage Highest Point");
            result.add("AI1 Proportional Highest Point");
            result.add("AI1 Neg Voltage Highest Point");
            result.add("AI1 Neg Proportional Highest Point");
            result.add("AI1 Neg Voltage Mid-Point");
            result.add("AI1 Neg Proportional Mid Point");
            result.add("AI1 Neg Voltage Lowest Point");
            result.add("AI1 Neg Proportional Lowest Point");
        } else if (getDriveType() == 6) {
            result.add("Analog Input 1 (AI1) Selection");
            result.add("Analog Input 2 (AI2) Selection");
            result.add("Analog Input 1 (AI1) Bias");
            result.add("Analog Input 2 (AI2) Bias");
            result.add("AI1 Pos/Neg Bias Mode");
            result.add("AI2 Pos/Neg Bias Mode");
            result.add("Analog Signal Neg Freq Reverse Setting");
            result.add("Analog Input 1 Gain (AI1)");
            result.add("Analog Input 2 Gain (AI2)");
            result.add("Analog Input 1 Filter (LPF) Time");
            result.add("Analog Input 2 Filter (LPF) Time");
            result.add("Analog Input Addition Function");
            result.add("Multi-Func Output (A01)");
            result.add("Analog Output Gain (A01)");
            result.add("Analog Output in REV Direction (A01)");
            result.add("A01 Output Bias");
            result.add("AI1 Terminal Input Selection");
            result.add("AI2 Terminal Input Selection");
            result.add("AO1 Output Selection");
            result.add("AO1 DC Output Setting Level");
            result.add("AO1 Output Filter Time");
            // Type 6 keeps only the VR selection label, matching its lack of P3.40 to P3.43, so
            // index 22 already carries the label that pairs with P3.44.
            result.add("VR (Keypad Dial) Input Selection");
            result.add("Multi-Func Output (DO) AI Level Source");
            result.add("AI Upper Level");
            result.add("AI Lower Level");
            result.add("Analog Input Curve Calc Selection");
            result.add("AI2 Lowest Point");
            result.add("AI2 Proportional Lowest Point");
            result.add("AI2 Mid-Point");
            result.add("AI2 Proportional Mid-Point");
            result.add("AI2 Highest Point");
            result.add("AI2 Proportional Highest Point");
            result.add("AI1 Voltage Lowest Point");
            result.add("AI1 Proportional Lowest Point");
            result.add("AI1 Voltage Mid-Point");
            result.add("AI1 Proportional Mid-Point");
            result.add("AI1 Voltage Highest Point");
            result.add("AI1 Proportional Highest Point");
            result.add("AI1 Neg Voltage Highest Point");
            result.add("AI1 Neg Proportional Highest Point");
            result.add("AI1 Neg Voltage Mid-Point");
            result.add("AI1 Neg Proportional Mid Point");
            result.add("AI1 Neg Voltage Lowest Point");
            result.add("AI1 Neg Proportional Lowest Point");
        } else {
            // Default labels pair in order with P4.02 through P4.18 as listed in
            // getRunParamValues; index 8, Trim Model Select, pairs with P4.18.
            result.add("Frequency Offset");
            result.add("Frequency Gain");
            result.add("Analog Output Signal");
            result.add("Analog Output Gain");
            result.add("2nd Frequency Offset Polarity");
            result.add("2nd Frequency Offset");
            result.add("2nd Frequency Gain");
            result.add("Trim Reference Frequency");
            result.add("Trim Model Select");
        }
        return result;
    }

    /**
     * Builds the stop-group masks the same way as the run masks and with the same slot per type:
     * slot 3 for type 4, slot 4 for type 5, slot 5 for type 6, and slots 0 to 2 for the default
     * type. The map goes to setStopParameterMasks with keys 0 to stopParamCount() minus 1.
     */
    @Override
    protected void initStopParamFlags() {
        // A new map on every call, as in the run builder.
        HashMap<Integer, boolean[]> ajOperandsMask = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            // Type 4 has 35 stop entries, each with only slot 3 set; unlike the type 4 run masks,
            // none of them is all false.
            ajOperandsMask.put(0, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(1, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(2, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(3, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(4, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(5, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(6, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(7, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(8, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(9, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(10, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(11, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(12, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(13, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(14, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(15, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(16, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(17, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(18, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(19, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(20, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(21, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(22, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(23, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(24, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(25, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(26, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(27, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(28, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(29, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(30, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(31, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(32, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(33, new boolean[]{false, false, false, true, false, false});
            ajOperandsMask.put(34, new boolean[]{false, false, false, true, false, false});
        } else if (getDriveType() == 5) {
            // Type 5 has a single stop entry, index 0.
            ajOperandsMask.put(0, new boolean[]{false, false, false, false, true, false});
        } else if (getDriveType() == 6) {
            // Type 6 has four stop entries, indices 0 to 3.
            ajOperandsMask.put(0, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(1, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(2, new boolean[]{false, false, false, false, false, true});
            ajOperandsMask.put(3, new boolean[]{false, false, false, false, false, true});
        } else {
            // Default indices 0 to 3 set slots 0 to 2, while index 4 keeps only slot 2.
            ajOperandsMask.put(0, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(1, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(2, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(3, new boolean[]{true, true, true, false, false, false});
            ajOperandsMask.put(4, new boolean[]{false, false, true, false, false, false});
        }
        setStopParamFlags(ajOperandsMask);
    }

    /**
     * Returns stop-group codes aligned by index with getStopItemValues and with the stop masks.
     * None of these codes occurs in the same type's run list, so a listed code belongs to one
     * group only for a given type.
     */
    @Override
    public Vector<String> getStopParamValues() {

        // A new Vector is built on each call.
        Vector<String> result = new Vector<String>();
        // Type 4 holds 35 codes: P4.07, P4.08, P4.16, P4.20, the run from P4.24 to P4.48, and six
        // more from P4.53 to P4.64.
        if (getDriveType() == 4) {
            result.add("P4.07");
            result.add("P4.08");
            result.add("P4.16");
            result.add("P4.20");
            result.add("P4.24");
            result.add("P4.25");
            result.add("P4.26");
            result.add("P4.27");
            result.add("P4.28");
            result.add("P4.29");
            result.add("P4.30");
            result.add("P4.31");
            result.add("P4.32");
            result.add("P4.33");
            result.add("P4.34");
            result.add("P4.35");
            result.add("P4.36");
            result.add("P4.37");
            result.add("P4.38");
            result.add("P4.39");
            result.add("P4.40");
            result.add("P4.41");
            result.add("P4.42");
            result.add("P4.43");
            result.add("P4.44");
            result.add("P4.45");
            result.add("P4.46");
            result.add("P4.47");
            result.add("P4.48");
            result.add("P4.53");
            result.add("P4.57");
            result.add("P4.60");
            result.add("P4.61");
            result.add("P4.63");
            result.add("P4.64");
        } else if (getDriveType() == 5) {
            // Type 5 has P3.19 alone; type 6 starts with the same code and adds three more.
            result.add("P3.19");
        } else if (getDriveType() == 6) {
            result.add("P3.19");
            result.add("P3.30");
            result.add("P3.47");
            result.add("P3.48");
        } else {
            // Five default codes, one for each default stop index 0 to 4.
            result.add("P4.00");
            result.add("P4.01");
            result.add("P4.04");
            result.add("P4.05");
            result.add("P4.13");
        }
        return result;
    }

    /**
     * Returns stop labels aligned with getStopParamValues; for type 4, index 31 is AO1 Output
     * Constant Level, which pairs with P4.60.
     */
    @Override
    public Vector<String> getStopItemValues() {
        // Built fresh on every call.
        Vector<String> result = new Vector<String>();
        if (getDriveType() == 4) {
            result.add("Trim Reference Freq.");
            result.add("Trim Selection");
            result.add("AI2 Bias Polarity");
            result.add("AI3 Bias Polarity");
            result.add("AI V/Hz Calculation Selection");
            result.add("AI1 Low Value");
            result.add("AI1 Low Freq");
            result.add("AI1 Mid Value");
            result.add("AI1 Mid Freq");
            result.add("AI1 High Value");
            result.add("AI1 High Freq");
            result.add("AI2 Low Value");
            result.add("AI2 Low Freq");
            result.add("AI2 Mid Value");
            result.add("AI2 Mid Freq");
            result.add("AI2 High Value");
            result.add("AI2 High Freq");
            result.add("AI3 Low Voltage-Unipolar");
            result.add("AI3 Low Freq-Unipolar");
            result.add("AI3 Mid Voltage-Unipolar");
            result.add("AI3 Mid Freq-Unipolar");
            result.add("AI3 High Voltage-Unipolar");
            result.add("AI3 High Freq-Unipolar");
            result.add("-AI3 High Voltage-Bipolar");
            result.add("-AI3 High Freq-Bipolar");
            result.add("-AI3 Mid Voltage-Bipolar");
            result.add("-AI3 Mid Freq-Bipolar");
            result.add("-AI3 Low Voltage-Bipolar");
            result.add("-AI3 Low Freq-Bipolar");
            result.add("AO1 Current Selection");
            result.add("AO2 Current Selection");
            result.add("AO1 Output Constant Level");
            result.add("AO2 Output Constant Level");
            result.add("Loss of AI1 Signal Action");
            result.add("Loss of AI2 Signal Action");
        } else if (getDriveType() == 5) {
            // The single type 5 label pairs with P3.19 and is also type 6's first label.
            result.add("Analog Input Signal Loss Selection");
        } else if (getDriveType() == 6) {
            result.add("Analog Input Signal Loss Selection");
            result.add("AOx1-16 Mask");
            result.add("AI1 Percent");
            result.add("AI2 Percent");
        } else {
            // Default labels pair in order with P4.00, P4.01, P4.04, P4.05 and P4.13; index 3,
            // Loss of AI2 Signal (4-20mA), pairs with P4.05.
            result.add("Source of Freq Command");
            result.add("Frequency Offset Polarity");
            result.add("Frequency Command Reverse Motion Enable");
            result.add("Loss of AI2 Signal (4-20mA)");
            result.add("2nd Source of Freq Command");
        }
        return result;
    }

    /**
     * Collects the operands for the current drive type into a new list, run operands in index
     * order followed by stop operands in index order. The nested conditions give these totals:
     * default 9 run plus 5 stop, 14 in all; type 5 48 plus 1, 49; type 6 44 plus 4, 48; type 4 27
     * plus 35, 62.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // The list is new on each call, though the operands in it are whatever getRunParameter and
        // getStopParameter return.
        List<AdcDataOperand> result = new ArrayList<AdcDataOperand>();
        // Run indices 0 to 8 are common to every type, matching the default run count of 9.
        result.add(getRunParameter0());
        result.add(getRunParameter1());
        result.add(getRunParameter2());
        result.add(getRunParameter3());
        result.add(getRunParameter4());
        result.add(getRunParameter5());
        result.add(getRunParameter6());
        result.add(getRunParameter7());
        result.add(getRunParameter8());
        // Indices 9 to 26 are added for every explicit type; 26 is type 4's last (27th) run
        // entry.
        if (getDriveType() == 4 || getDriveType() == 5 || getDriveType() == 6) {
            result.add(getRunParameter9());
            result.add(getRunParameter10());
            result.add(getRunParameter11());
            result.add(getRunParameter12());
            result.add(getRunParameter13());
            result.add(getRunParameter14());
            result.add(getRunParameter15());
            result.add(getRunParameter16());
            result.add(getRunParameter17());
            result.add(getRunParameter18());
            result.add(getRunParameter19());
            result.add(getRunParameter20());
            result.add(getRunParameter21());
            result.add(getRunParameter22());
            result.add(getRunParameter23());
            result.add(getRunParameter24());
            result.add(getRunParameter25());
            result.add(getRunParameter26());
        }
        // Indices 27 to 43 apply to types 5 and 6, bringing type 6 to its 44 run entries.
        if (getDriveType() == 5 || getDriveType() == 6) {
            result.add(getRunParameter27());
            result.add(getRunParameter28());
            result.add(getRunParameter29());
            result.add(getRunParameter30());
            result.add(getRunParameter31());
            result.add(getRunParameter32());
            result.add(getRunParameter33());
            result.add(getRunParameter34());
            result.add(getRunParameter35());
            result.add(getRunParameter36());
            result.add(getRunParameter37());
            result.add(getRunParameter38());
            result.add(getRunParameter39());
            result.add(getRunParameter40());
            result.add(getRunParameter41());
            result.add(getRunParameter42());
            result.add(getRunParameter43());

            // Only type 5 goes on to index 47, its 48th run entry.
            if (getDriveType() == 5) {
                result.add(getRunParameter44());
                result.add(getRunParameter45());
                result.add(getRunParameter46());
                result.add(getRunParameter47());
            }
        }
        // Stop index 0 is added for every type and is the only stop operand for type 5.
        result.add(getStopParameter0());

        // Indices 1 to 3 apply to every type except 5; type 6 ends here with four stop entries.
        if (getDriveType() != 5) {
            result.add(getStopParameter1());
            result.add(getStopParameter2());
            result.add(getStopParameter3());
            // Index 4 completes the default type's five stop entries, and only type 4 goes on
            // through index 34.
            if (getDriveType() != 6) {
                result.add(getStopParameter4());
                if (getDriveType() == 4) {
                    result.add(getStopParameter5());
                    result.add(getStopParameter6());
                    result.add(getStopParameter7());
                    result.add(getStopParameter8());
                    result.add(getStopParameter9());
                    result.add(getStopParameter10());
                    result.add(getStopParameter11());
                    result.add(getStopParameter12());
                    result.add(getStopParameter13());
                    result.add(getStopParameter14());
                    result.add(getStopParameter15());
                    result.add(getStopParameter16());
                    result.add(getStopParameter17());
                    result.add(getStopParameter18());
                    result.add(getStopParameter19());
                    result.add(getStopParameter20());
                    result.add(getStopParameter21());
                    result.add(getStopParameter22());
                    result.add(getStopParameter23());
                    result.add(getStopParameter24());
                    result.add(getStopParameter25());
                    result.add(getStopParameter26());
                    result.add(getStopParameter27());
                    result.add(getStopParameter28());
                    result.add(getStopParameter29());
                    result.add(getStopParameter30());
                    result.add(getStopParameter31());
                    result.add(getStopParameter32());
                    result.add(getStopParameter33());
                    result.add(getStopParameter34());
                }
            }

        }
        return result;
    }

    /**
     * Creates a fresh instance with the same drive type, so its constructor rebuilds counts and
     * masks for that type, then copies this object's state into it through copy.
     */
    @Override
    public Object clone() {
        // Passing getDriveType() keeps the copy's group sizes equal to this object's before any
        // state is transferred.
        return copy(new AdcGsAnalogWriteData(getDriveType()));
    }

    /**
     * Receives the target built by clone, which already carries this object's drive type, so
     * counts and masks on both sides agree before the base copy runs.
     */
    @Override
    public Object copy(Object obj) {
        return super.copy(obj);
    }

}
