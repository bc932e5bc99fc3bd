/*
 * Describes one group of drive communication parameters to write. The group is split into a run
 * group and a stop group, and their sizes, codes, labels and flag rows all depend on the drive
 * type: type 4 has 29 run and 17 stop entries, types 5 and 6 have 26 and 2, and every other type
 * has 21 and 7. The constructor passes these counts to the base class and then builds the flag
 * maps. runParamCount, stopParamCount, the four list methods and getDataOperands each repeat the
 * same branching, so position i of the run codes, run labels, run flags and run operands all
 * describe the same parameter, and the same holds for stop. getDataOperands flattens the group
 * into run operands followed by stop operands, and a version field decides whether tagOrder drops
 * an entry from the run tag list for type 4.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Operands, tag values and flag storage come from the inherited getRunOperand, getStopOperand,
 * getRunTagValues, setRunParamFlags and setStopParamFlags; this subclass adds only the
 * per-drive-type tables and the version rule.
 */
public class AdcGsCommWriteData extends AdcAbstractGSParameterWriteGroup {
    /**
     * Zero after the no-argument constructor and 1 after the drive-type constructor, unless
     * setVersion changes it; tagOrder acts only when it is 0.
     */
    private int version;

    /**
     * Uses the two-argument base constructor, which gets no drive type from here, so the flag
     * tables built next follow whatever getDriveType() then reports. Version stays at Java's
     * default of 0, so tagOrder can trim an object made this way if it is never given a version.
     */
    public AdcGsCommWriteData() {
        super(0, 0);
        initRunParamFlags();
        initStopParamFlags();
    }

    /**
     * The nested conditionals pick the run and stop counts passed to the base class; for example
     * driveType 5 gives 26 and 2, and driveType 9 falls through to 21 and 7. They must give the
     * same numbers as runParamCount and stopParamCount, and as the table lengths in the list and
     * flag methods.
     */
    public AdcGsCommWriteData(int driveType) {
        super(driveType,
                (driveType == 4) ? 29 :
                        ((driveType == 5) ? 26 :
                                ((driveType == 6) ? 26 : 21)),
                (driveType == 4) ? 17 :
                        ((driveType == 5) ? 2 :
                                ((driveType == 6) ? 2 : 7)));
        // The flag builders branch on getDriveType(), so they are called only after the base
        // constructor has received the drive type.
        initRunParamFlags();
        initStopParamFlags();
        // Marks the object as built for a known drive type, which keeps tagOrder from removing
        // anything.
        this.version = 1;
    }

    /**
     * Repeats the constructor's run count per drive type; it equals the length of the run code
     * list, the run label list and the run flag map for the same type.
     */
    @Override
    protected int runParamCount() {
        // Type 4 is checked first, 5 and 6 share a count, and any other value, including 0, falls
        // through to 21.
        if (getDriveType() == 4) {
            return 29;
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            return 26;
        } else {
            return 21;
        }
    }

    /**
     * Stop count per drive type, kept in step with the constructor and with getStopParamValues,
     * getStopItemValues and initStopParamFlags; types 5 and 6 carry only two stop entries.
     */
    @Override
    protected int stopParamCount() {
        if (getDriveType() == 4) {
            return 17;
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            return 2;
        } else {
            return 7;
        }
    }

    /**
     * Each getRunParameterN returns the inherited run operand at index N. getDataOperands reads at
     * most indices 0 to 28, the 29 run slots of drive type 4, and for the other types stops at 25
     * or 20.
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
    public AdcDataOperand getRunParameter43() {
        return getRunOperand(43);
    }

    public int getVersion() {
        return version;
    }

    /**
     * With the annotation on the setter, JAXB reads and writes version as an XML element, so an
     * unmarshalled object can take its version from the document instead of keeping the
     * no-argument default of 0.
     */
    @XmlElement
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Drops entry 6 from the run tag values only when all three conditions hold: drive type 4, a
     * non-empty run tag list, and version 0. In this class's type-4 tables, index 6 is code P9.06
     * labelled Parameter Copy, the one run row whose flags are all false.
     */
    public void tagOrder() {
        if (getDriveType() == 4 && !getRunTagValues().isEmpty() && version == 0) {
            getRunTagValues().remove(6);
        }
    }

    /**
     * Each getStopParameterN returns the inherited stop operand at index N; 16 is the highest stop
     * index any drive type uses, and only type 4 reaches it.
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

    /**
     * Builds a map from run index to a six-flag row and hands it to the base class; keys run from
     * 0 to runParamCount() minus 1. The drive type decides which columns are set: column 3 for
     * type 4, column 4 for type 5, column 5 for type 6, and columns 0 to 2 for other types.
     */
    @Override
    protected void initRunParamFlags() {
        // A fresh map is built on every call, so nothing from an earlier call is reused here.
        Map<Integer, boolean[]> recommendFlag = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            recommendFlag.put(0, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(1, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(2, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(3, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(4, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(5, new boolean[]{ false, false, false, true, false, false });
            // Index 6 is the only type-4 run row with no flag set; it lines up with P9.06 and
            // Parameter Copy, the entry tagOrder can remove.
            recommendFlag.put(6, new boolean[]{ false, false, false, false, false, false });
            recommendFlag.put(7, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(8, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(9, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(10, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(11, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(12, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(13, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(14, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(15, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(16, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(17, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(18, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(19, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(20, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(21, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(22, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(23, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(24, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(25, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(26, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(27, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(28, new boolean[]{ false, false, false, true, false, false });
        } else if (getDriveType() == 5) {
            recommendFlag.put(0, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(1, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(2, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(3, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(4, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(5, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(6, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(7, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(8, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(9, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(10, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(11, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(12, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(13, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(14, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(15, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(16, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(17, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(18, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(19, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(20, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(21, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(22, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(23, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(24, new boolean[]{ false, false, false, false, true, false });
            recommendFlag.put(25, new boolean[]{ false, false, false, false, true, false });
        } else if (getDriveType() == 6) {
            recommendFlag.put(0, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(1, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(2, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(3, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(4, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(5, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(6, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(7, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(8, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(9, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(10, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(11, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(12, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(13, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(14, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(15, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(16, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(17, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(18, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(19, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(20, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(21, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(22, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(23, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(24, new boolean[]{ false, false, false, false, false, true });
            recommendFlag.put(25, new boolean[]{ false, false, false, false, false, true });
        } else {
            // For the remaining types most rows set the first three columns; rows 11 to 15 clear
            // column 0, and row 20 keeps only column 2.
            recommendFlag.put(0, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(1, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(2, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(3, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(4, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(5, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(6, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(7, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(8, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(9, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(10, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(11, new boolean[]{ false, true, true, false, false, false });
            recommendFlag.put(12, new boolean[]{ false, true, true, false, false, false });
            recommendFlag.put(13, new boolean[]{ false, true, true, false, false, false });
            recommendFlag.put(14, new boolean[]{ false, true, true, false, false, false });
            recommendFlag.put(15, new boolean[]{ false, true, true, false, false, false });
            recommendFlag.put(16, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(17, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(18, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(19, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(20, new boolean[]{ false, false, true, false, false, false });
        }
        setRunParamFlags(recommendFlag);
    }

    /**
     * Returns a new Vector of parameter codes on each call, in the same order as the run labels
     * and flags, so index i in all three names the same parameter. For example, for type 4 index 7
     * is P9.09, Block Transfer Parameter 1, because P9.07 and P9.08 are absent from this type's
     * run list (P9.08 appears in its stop list).
     */
    @Override
    public Vector<String> getRunParamValues() {
        Vector<String> paramValues = new Vector<>();
        // 29 codes for type 4; the numbering jumps after P9.06, P9.24, P9.30 and P9.35, so a
        // code's position cannot be worked out from its number.
        if (getDriveType() == 4) {
            paramValues.add("P9.00");
            paramValues.add("P9.01");
            paramValues.add("P9.02");
            paramValues.add("P9.03");
            paramValues.add("P9.04");
            paramValues.add("P9.05");
            paramValues.add("P9.06");
            paramValues.add("P9.09");
            paramValues.add("P9.10");
            paramValues.add("P9.11");
            paramValues.add("P9.12");
            paramValues.add("P9.13");
            paramValues.add("P9.14");
            paramValues.add("P9.15");
            paramValues.add("P9.16");
            paramValues.add("P9.17");
            paramValues.add("P9.18");
            paramValues.add("P9.19");
            paramValues.add("P9.20");
            paramValues.add("P9.21");
            paramValues.add("P9.22");
            paramValues.add("P9.23");
            paramValues.add("P9.24");
            paramValues.add("P9.29");
            paramValues.add("P9.30");
            paramValues.add("P9.35");
            paramValues.add("P9.93");
            paramValues.add("P9.94");
            paramValues.add("P9.95");
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            paramValues.add("P9.00");
            paramValues.add("P9.01");
            paramValues.add("P9.02");
            paramValues.add("P9.03");
            paramValues.add("P9.04");
            paramValues.add("P9.09");
            paramValues.add("P9.11");
            paramValues.add("P9.12");
            paramValues.add("P9.13");
            paramValues.add("P9.14");
            paramValues.add("P9.15");
            paramValues.add("P9.16");
            paramValues.add("P9.17");
            paramValues.add("P9.18");
            paramValues.add("P9.19");
            paramValues.add("P9.20");
            paramValues.add("P9.21");
            paramValues.add("P9.22");
            paramValues.add("P9.23");
            paramValues.add("P9.24");
            paramValues.add("P9.25");
            paramValues.add("P9.26");
            paramValues.add("P9.33");
            paramValues.add("P9.93");
            paramValues.add("P9.94");
            paramValues.add("P9.95");
        } else {
            paramValues.add("P9.07");
            paramValues.add("P9.11");
            paramValues.add("P9.12");
            paramValues.add("P9.13");
            paramValues.add("P9.14");
            paramValues.add("P9.15");
            paramValues.add("P9.16");
            paramValues.add("P9.17");
            paramValues.add("P9.18");
            paramValues.add("P9.19");
            paramValues.add("P9.20");
            paramValues.add("P9.21");
            paramValues.add("P9.22");
            paramValues.add("P9.23");
            paramValues.add("P9.24");
            paramValues.add("P9.25");
            paramValues.add("P9.26");
            paramValues.add("P9.28");
            paramValues.add("P9.29");
            paramValues.add("P9.30");
            paramValues.add("P9.40");
        }
        return paramValues;
    }

    /**
     * Display labels matching getRunParamValues position by position; the counts are 29, 26 and
     * 21, equal to runParamCount for each branch. For the remaining types, index 0 pairs P9.07
     * with Parameter Lock and index 20 pairs P9.40 with Parameter Copy.
     */
    @Override
    public Vector<String> getRunItemValues() {
        Vector<String> itemValues = new Vector<>();
        if (getDriveType() == 4) {
            itemValues.add("Communication Address");
            itemValues.add("Transmission Speed");
            itemValues.add("Communication Protocol");
            itemValues.add("Communication Fault Operation");
            itemValues.add("Time Out Detection");
            itemValues.add("Time Out Duration");
            itemValues.add("Parameter Copy");
            itemValues.add("Block Transfer Parameter 1");
            itemValues.add("Block Transfer Parameter 2");
            itemValues.add("Block Transfer Parameter 3");
            itemValues.add("Block Transfer Parameter 4");
            itemValues.add("Block Transfer Parameter 5");
            itemValues.add("Block Transfer Parameter 6");
            itemValues.add("Block Transfer Parameter 7");
            itemValues.add("Block Transfer Parameter 8");
            itemValues.add("Block Transfer Parameter 9");
            itemValues.add("Block Transfer Parameter 10");
            itemValues.add("Block Transfer Parameter 11");
            itemValues.add("Block Transfer Parameter 12");
            itemValues.add("Block Transfer Parameter 13");
            itemValues.add("Block Transfer Parameter 14");
            itemValues.add("Block Transfer Parameter 15");
            itemValues.add("Block Transfer Parameter 16");
            itemValues.add("Serial Comm External Fault");
            itemValues.add("Serial Comm Fault Reset");
            itemValues.add("COM Response Delay Time");
            itemValues.add("Ethernet COM Card Fault Operation");
            itemValues.add("Ethernet COM Card Time Out Enable");
            itemValues.add("Ethernet COM Card Time Out Duration");
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            itemValues.add("Communication Address");
            itemValues.add("COM1 Transmission Speed");
            itemValues.add("COM1 Transmission Fault Treatment");
            itemValues.add("COM1 Time-Out Detection");
            itemValues.add("COM1 Communication Protocol");
            itemValues.add("Communication Response Delay Time");
            itemValues.add("Block Transfer Parameter 1");
            itemValues.add("Block Transfer Parameter 2");
            itemValues.add("Block Transfer Parameter 3");
            itemValues.add("Block Transfer Parameter 4");
            itemValues.add("Block Transfer Parameter 5");
            itemValues.add("Block Transfer Parameter 6");
            itemValues.add("Block Transfer Parameter 7");
            itemValues.add("Block Transfer Parameter 8");
            itemValues.add("Block Transfer Parameter 9");
            itemValues.add("Block Transfer Parameter 10");
            itemValues.add("Block Transfer Parameter 11");
            itemValues.add("Block Transfer Parameter 12");
            itemValues.add("Block Transfer Parameter 13");
            itemValues.add("Block Transfer Parameter 14");
            itemValues.add("Block Transfer Parameter 15");
            itemValues.add("Block Transfer Parameter 16");
            itemValues.add("PLC Command Force to 0");
            itemValues.add("ENet/IP Comm Card fault select");
            itemValues.add("ENet/IP Comm Card timeout detect");
            itemValues.add("ENet/IP Comm Card timeout duration");
        } else {
            itemValues.add("Parameter Lock");
            itemValues.add("Block Transfer Parameter 1");
            itemValues.add("Block Transfer Parameter 2");
            itemValues.add("Block Transfer Parameter 3");
            itemValues.add("Block Transfer Parameter 4");
            itemValues.add("Block Transfer Parameter 5");
            itemValues.add("Block Transfer Parameter 6");
            itemValues.add("Block Transfer Parameter 7");
            itemValues.add("Block Transfer Parameter 8");
            itemValues.add("Block Transfer Parameter 9");
            itemValues.add("Block Transfer Parameter 10");
            itemValues.add("Block Transfer Parameter 11");
            itemValues.add("Block Transfer Parameter 12");
            itemValues.add("Block Transfer Parameter 13");
            itemValues.add("Block Transfer Parameter 14");
            itemValues.add("Block Transfer Parameter 15");
            itemValues.add("Serial Comm Speed Reference");
            itemValues.add("Serial Comm Direction");
            itemValues.add("Serial Comm External Fault");
            itemValues.add("Serial Comm Fault Reset");
            itemValues.add("Parameter Copy");
        }
        return itemValues;
    }

    /**
     * Follows the same scheme as initRunParamFlags for the stop group, keyed 0 to stopParamCount()
     * minus 1.
     */
    @Override
    protected void initStopParamFlags() {
        Map<Integer, boolean[]> recommendFlag = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            recommendFlag.put(0, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(1, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(2, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(3, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(4, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(5, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(6, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(7, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(8, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(9, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(10, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(11, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(12, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(13, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(14, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(15, new boolean[]{ false, false, false, true, false, false });
            recommendFlag.put(16, new boolean[]{ false, false, false, true, false, false });
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            // Types 5 and 6 share this branch and set both columns 4 and 5, so their stop flags
            // are identical, unlike their run flags, where each type has its own column.
            recommendFlag.put(0, new boolean[]{ false, false, false, false, true, true });
            recommendFlag.put(1, new boolean[]{ false, false, false, false, true, true });
        } else {
            recommendFlag.put(0, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(1, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(2, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(3, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(4, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(5, new boolean[]{ true, true, true, false, false, false });
            recommendFlag.put(6, new boolean[]{ true, true, true, false, false, false });
        }
        setStopParamFlags(recommendFlag);
    }

    /**
     * Stop codes in label order: 17 for type 4 (P9.08, then P9.69 to P9.84), 2 for types 5 and 6,
     * and 7 for the rest. A code can sit in the run group for one type and the stop group for
     * another; for example, P9.30 is a run entry for type 4 but the first stop entry for types 5
     * and 6.
     */
    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> paramValues = new Vector<>();
        if (getDriveType() == 4) {
            paramValues.add("P9.08");
            paramValues.add("P9.69");
            paramValues.add("P9.70");
            paramValues.add("P9.71");
            paramValues.add("P9.72");
            paramValues.add("P9.73");
            paramValues.add("P9.74");
            paramValues.add("P9.75");
            paramValues.add("P9.76");
            paramValues.add("P9.77");
            paramValues.add("P9.78");
            paramValues.add("P9.79");
            paramValues.add("P9.80");
            paramValues.add("P9.81");
            paramValues.add("P9.82");
            paramValues.add("P9.83");
            paramValues.add("P9.84");
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            // The two stop codes for types 5 and 6, paired by position with Communication Decoding
            // Method and PLC Address.
            paramValues.add("P9.30");
            paramValues.add("P9.35");
        } else {
            paramValues.add("P9.00");
            paramValues.add("P9.01");
            paramValues.add("P9.02");
            paramValues.add("P9.03");
            paramValues.add("P9.04");
            paramValues.add("P9.05");
            paramValues.add("P9.08");
        }
        return paramValues;
    }

    /**
     * Labels parallel to getStopParamValues. For type 4, index 0 pairs P9.08 with Restore To
     * Default, and indices 1 to 16 pair P9.69 to P9.84 with the sixteen block transfer address
     * pointers.
     */
    @Override
    public Vector<String> getStopItemValues() {
        Vector<String> itemValues = new Vector<>();
        if (getDriveType() == 4) {
            itemValues.add("Restore To Default");
            itemValues.add("Block Transfer Addr Ptr 1");
            itemValues.add("Block Transfer Addr Ptr 2");
            itemValues.add("Block Transfer Addr Ptr 3");
            itemValues.add("Block Transfer Addr Ptr 4");
            itemValues.add("Block Transfer Addr Ptr 5");
            itemValues.add("Block Transfer Addr Ptr 6");
            itemValues.add("Block Transfer Addr Ptr 7");
            itemValues.add("Block Transfer Addr Ptr 8");
            itemValues.add("Block Transfer Addr Ptr 9");
            itemValues.add("Block Transfer Addr Ptr 10");
            itemValues.add("Block Transfer Addr Ptr 11");
            itemValues.add("Block Transfer Addr Ptr 12");
            itemValues.add("Block Transfer Addr Ptr 13");
            itemValues.add("Block Transfer Addr Ptr 14");
            itemValues.add("Block Transfer Addr Ptr 15");
            itemValues.add("Block Transfer Addr Ptr 16");
        } else if (getDriveType() == 5 || getDriveType() == 6) {
            itemValues.add("Communication Decoding Method");
            itemValues.add("PLC Address");
        } else {
            itemValues.add("Communication Address");
            itemValues.add("Transmission Speed");
            itemValues.add("Communication Protocol");
            itemValues.add("Communication Fault Operation");
            itemValues.add("Time Out Detection");
            itemValues.add("Time Out Duration");
            itemValues.add("Restore To Default");
        }
        return itemValues;
    }

    /**
     * Flattens the group into run operands followed by stop operands, taking exactly
     * runParamCount() run entries and stopParamCount() stop entries. Type 4 gives 29 plus 17, i.e.
     * 46; types 5 and 6 give 26 plus 2, and the rest 21 plus 7, both 28. The branches are written
     * out by hand, so changing a count means changing them too.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> operands = new ArrayList<>();
        operands.add(getRunParameter0());
        operands.add(getRunParameter1());
        operands.add(getRunParameter2());
        operands.add(getRunParameter3());
        operands.add(getRunParameter4());
        operands.add(getRunParameter5());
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
        // Run indices 21 to 25 exist only for types 4, 5 and 6; the other types end at 20.
        if (getDriveType() == 4
                || getDriveType() == 5
                || getDriveType() == 6) {
            operands.add(getRunParameter21());
            operands.add(getRunParameter22());
            operands.add(getRunParameter23());
            operands.add(getRunParameter24());
            operands.add(getRunParameter25());
        }
        // Indices 26 to 28 are type 4's three extra run entries.
        if (getDriveType() == 4) {
            operands.add(getRunParameter26());
            operands.add(getRunParameter27());
            operands.add(getRunParameter28());
        }
        // Every drive type has at least two stop entries.
        operands.add(getStopParameter0());
        operands.add(getStopParameter1());
        // Types 5 and 6 stop after two entries; the rest continue to index 6, and type 4 continues
        // on to 16.
        if (getDriveType() != 5 && getDriveType() != 6) {
            operands.add(getStopParameter2());
            operands.add(getStopParameter3());
            operands.add(getStopParameter4());
            operands.add(getStopParameter5());
            operands.add(getStopParameter6());
            if (getDriveType() == 4) {
                operands.add(getStopParameter7());
                operands.add(getStopParameter8());
                operands.add(getStopParameter9());
                operands.add(getStopParameter10());
                operands.add(getStopParameter11());
                operands.add(getStopParameter12());
                operands.add(getStopParameter13());
                operands.add(getStopParameter14());
                operands.add(getStopParameter15());
                operands.add(getStopParameter16());
            }
        }
        return operands;
    }

    /**
     * Builds a blank instance through the drive-type constructor, so it gets the same counts and
     * freshly built flag tables, then fills it through copy. The new object starts with version 1,
     * and this class's copy adds nothing for version.
     */
    @Override
    public Object clone() {
        return copy(new AdcGsCommWriteData(getDriveType()));
    }

    /**
     * Only delegates to the base class and returns its result, so it has no handling for the
     * version field declared here.
     */
    @Override
    public Object copy(Object object) {
        return super.copy(object);
    }
}
