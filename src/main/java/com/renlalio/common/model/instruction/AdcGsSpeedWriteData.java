/*
 * Describes a group of speed-related drive parameters to be written, split into run rows and stop
 * rows whose layout depends on the drive type. The constructor passes the row counts to the
 * superclass and then builds the per-row flag maps. The count methods, the parameter code lists,
 * the label lists and the flag maps all branch on the same test, so drive type 6 gets 37 run rows
 * and 4 stop rows, and every other type gets 31 and 3. The numbered getters expose single
 * operands, and getDataOperands gathers them into one flat list, run rows first and stop rows
 * last.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every per-drive-type table in this class must keep the row count given by getRunParamCount and
 * getStopParamCount. Adding a row means changing the count, the code list, the label list, the
 * flag map and the operand list together.
 */
public class AdcGsSpeedWriteData extends AdcAbstractGSParameterWriteGroup {

    /**
     * The default drive type 0 takes the non-6 branch everywhere, giving 31 run rows and 3 stop
     * rows.
     */
    public AdcGsSpeedWriteData() {
        this(0);
    }

    public AdcGsSpeedWriteData(int driveType) {
        // The row counts are given here and repeated in getRunParamCount and getStopParamCount,
        // and the two places must agree. For example, driveType 6 gives super(6, 37, 4), while
        // driveType 2 or 0 gives super(driveType, 31, 3).
        super(driveType, driveType == 6 ? 37 : 31, driveType == 6 ? 4 : 3);
        // Both init methods choose their tables through getDriveType(), so they are called only
        // after the superclass constructor has received the drive type. The run flags are built
        // before the stop flags, but neither depends on the other.
        initRunParamFlags();
        initStopParamFlags();
    }

    @Override
    protected int runParamCount() {
        // Must return the same run row count the constructor passed to super: 37 for drive type 6,
        // otherwise 31.
        return getDriveType() == 6 ? 37 : 31;
    }

    @Override
    protected int stopParamCount() {
        // Must return the same stop row count the constructor passed to super: 4 for drive type 6,
        // otherwise 3.
        return getDriveType() == 6 ? 4 : 3;
    }

    /**
     * Each numbered run getter returns the superclass run operand at that fixed row index,
     * counting from 0.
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

    /**
     * Indices 31 to 36 exist only among the 37 run rows of drive type 6. Other drive types
     * configure 31 run rows, indices 0 to 30.
     */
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

    /**
     * Each numbered stop getter returns the superclass stop operand at that fixed stop row index.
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

    /**
     * Stop index 3 is a fourth stop row that only drive type 6 configures. Other types have stop
     * rows 0 to 2.
     */
    public AdcDataOperand getStopParameter3() {
        return getStopOperand(3);
    }

    @Override
    protected void initRunParamFlags() {
        // Raw map from an autoboxed Integer row index to a six-element boolean array, with one
        // entry for each run row, keyed from 0 to the run count minus one.
        HashMap runFlags = new HashMap();

        if (getDriveType() == 6) {
            // Under drive type 6, all 37 rows get the same pattern, in which only the sixth and
            // last element is true. Each row gets its own array instance.
            runFlags.put(0, new boolean[]{false, false, false, false, false, true});
            runFlags.put(1, new boolean[]{false, false, false, false, false, true});
            runFlags.put(2, new boolean[]{false, false, false, false, false, true});
            runFlags.put(3, new boolean[]{false, false, false, false, false, true});
            runFlags.put(4, new boolean[]{false, false, false, false, false, true});
            runFlags.put(5, new boolean[]{false, false, false, false, false, true});
            runFlags.put(6, new boolean[]{false, false, false, false, false, true});
            runFlags.put(7, new boolean[]{false, false, false, false, false, true});
            runFlags.put(8, new boolean[]{false, false, false, false, false, true});
            runFlags.put(9, new boolean[]{false, false, false, false, false, true});
            runFlags.put(10, new boolean[]{false, false, false, false, false, true});
            runFlags.put(11, new boolean[]{false, false, false, false, false, true});
            runFlags.put(12, new boolean[]{false, false, false, false, false, true});
            runFlags.put(13, new boolean[]{false, false, false, false, false, true});
            runFlags.put(14, new boolean[]{false, false, false, false, false, true});
            runFlags.put(15, new boolean[]{false, false, false, false, false, true});
            runFlags.put(16, new boolean[]{false, false, false, false, false, true});
            runFlags.put(17, new boolean[]{false, false, false, false, false, true});
            runFlags.put(18, new boolean[]{false, false, false, false, false, true});
            runFlags.put(19, new boolean[]{false, false, false, false, false, true});
            runFlags.put(20, new boolean[]{false, false, false, false, false, true});
            runFlags.put(21, new boolean[]{false, false, false, false, false, true});
            runFlags.put(22, new boolean[]{false, false, false, false, false, true});
            runFlags.put(23, new boolean[]{false, false, false, false, false, true});
            runFlags.put(24, new boolean[]{false, false, false, false, false, true});
            runFlags.put(25, new boolean[]{false, false, false, false, false, true});
            runFlags.put(26, new boolean[]{false, false, false, false, false, true});
            runFlags.put(27, new boolean[]{false, false, false, false, false, true});
            runFlags.put(28, new boolean[]{false, false, false, false, false, true});
            runFlags.put(29, new boolean[]{false, false, false, false, false, true});
            runFlags.put(30, new boolean[]{false, false, false, false, false, true});
            runFlags.put(31, new boolean[]{false, false, false, false, false, true});
            runFlags.put(32, new boolean[]{false, false, false, false, false, true});
            runFlags.put(33, new boolean[]{false, false, false, false, false, true});
            runFlags.put(34, new boolean[]{false, false, false, false, false, true});
            runFlags.put(35, new boolean[]{false, false, false, false, false, true});
            runFlags.put(36, new boolean[]{false, false, false, false, false, true});
        } else {
            // Other drive types fill rows 0 to 30, where only the fifth element is true and the
            // sixth is false.
            runFlags.put(0, new boolean[]{false, false, false, false, true, false});
            runFlags.put(1, new boolean[]{false, false, false, false, true, false});
            runFlags.put(2, new boolean[]{false, false, false, false, true, false});
            runFlags.put(3, new boolean[]{false, false, false, false, true, false});
            runFlags.put(4, new boolean[]{false, false, false, false, true, false});
            runFlags.put(5, new boolean[]{false, false, false, false, true, false});
            runFlags.put(6, new boolean[]{false, false, false, false, true, false});
            runFlags.put(7, new boolean[]{false, false, false, false, true, false});
            runFlags.put(8, new boolean[]{false, false, false, false, true, false});
            runFlags.put(9, new boolean[]{false, false, false, false, true, false});
            runFlags.put(10, new boolean[]{false, false, false, false, true, false});
            runFlags.put(11, new boolean[]{false, false, false, false, true, false});
            runFlags.put(12, new boolean[]{false, false, false, false, true, false});
            runFlags.put(13, new boolean[]{false, false, false, false, true, false});
            runFlags.put(14, new boolean[]{false, false, false, false, true, false});
            runFlags.put(15, new boolean[]{false, false, false, false, true, false});
            runFlags.put(16, new boolean[]{false, false, false, false, true, false});
            runFlags.put(17, new boolean[]{false, false, false, false, true, false});
            runFlags.put(18, new boolean[]{false, false, false, false, true, false});
            runFlags.put(19, new boolean[]{false, false, false, false, true, false});
            runFlags.put(20, new boolean[]{false, false, false, false, true, false});
            runFlags.put(21, new boolean[]{false, false, false, false, true, false});
            runFlags.put(22, new boolean[]{false, false, false, false, true, false});
            runFlags.put(23, new boolean[]{false, false, false, false, true, false});
            runFlags.put(24, new boolean[]{false, false, false, false, true, false});
            runFlags.put(25, new boolean[]{false, false, false, false, true, false});
            runFlags.put(26, new boolean[]{false, false, false, false, true, false});
            runFlags.put(27, new boolean[]{false, false, false, false, true, false});
            runFlags.put(28, new boolean[]{false, false, false, false, true, false});
            runFlags.put(29, new boolean[]{false, false, false, false, true, false});
            runFlags.put(30, new boolean[]{false, false, false, false, true, false});
        }

        // The map goes to the superclass in one call, after every row has been filled.
        this.setRunParamFlags(runFlags);
    }

    @Override
    public Vector<String> getRunParamValues() {
        // A new vector is built on every call, so a caller that changes it does not touch this
        // object or later results.
        Vector<String> paramRunValues = new Vector<String>();

        if (getDriveType() == 6) {
            // Parameter codes in run row order: 37 codes for drive type 6, the same number as its
            // run rows. The sequence skips some numbers in the P10 range, such as P10.22, P10.23
            // and P10.30, so a row index cannot be worked out from a code number.
            paramRunValues.add("P10.03");
            paramRunValues.add("P10.04");
            paramRunValues.add("P10.05");
            paramRunValues.add("P10.06");
            paramRunValues.add("P10.07");
            paramRunValues.add("P10.08");
            paramRunValues.add("P10.09");
            paramRunValues.add("P10.10");
            paramRunValues.add("P10.11");
            paramRunValues.add("P10.12");
            paramRunValues.add("P10.13");
            paramRunValues.add("P10.14");
            paramRunValues.add("P10.15");
            paramRunValues.add("P10.16");
            paramRunValues.add("P10.17");
            paramRunValues.add("P10.18");
            paramRunValues.add("P10.19");
            paramRunValues.add("P10.20");
            paramRunValues.add("P10.21");
            paramRunValues.add("P10.24");
            paramRunValues.add("P10.25");
            paramRunValues.add("P10.26");
            paramRunValues.add("P10.27");
            paramRunValues.add("P10.28");
            paramRunValues.add("P10.29");
            paramRunValues.add("P10.31");
            paramRunValues.add("P10.32");
            paramRunValues.add("P10.34");
            paramRunValues.add("P10.35");
            paramRunValues.add("P10.36");
            paramRunValues.add("P10.39");
            paramRunValues.add("P10.40");
            paramRunValues.add("P10.42");
            paramRunValues.add("P10.49");
            paramRunValues.add("P10.51");
            paramRunValues.add("P10.52");
            paramRunValues.add("P10.53");
        } else {
            // Other drive types get 31 codes. Compared with the type 6 list, it lacks P10.03,
            // P10.08, P10.09, P10.19, P10.20 and P10.40, so one code can sit at different row
            // indexes. For example, P10.10 is row 7 for type 6 but row 4 here, because P10.03,
            // P10.08 and P10.09 come before it only in the type 6 list.
            paramRunValues.add("P10.04");
            paramRunValues.add("P10.05");
            paramRunValues.add("P10.06");
            paramRunValues.add("P10.07");
            paramRunValues.add("P10.10");
            paramRunValues.add("P10.11");
            paramRunValues.add("P10.12");
            paramRunValues.add("P10.13");
            paramRunValues.add("P10.14");
            paramRunValues.add("P10.15");
            paramRunValues.add("P10.16");
            paramRunValues.add("P10.17");
            paramRunValues.add("P10.18");
            paramRunValues.add("P10.21");
            paramRunValues.add("P10.24");
            paramRunValues.add("P10.25");
            paramRunValues.add("P10.26");
            paramRunValues.add("P10.27");
            paramRunValues.add("P10.28");
            paramRunValues.add("P10.29");
            paramRunValues.add("P10.31");
            paramRunValues.add("P10.32");
            paramRunValues.add("P10.34");
            paramRunValues.add("P10.35");
            paramRunValues.add("P10.36");
            paramRunValues.add("P10.39");
            paramRunValues.add("P10.42");
            paramRunValues.add("P10.49");
            paramRunValues.add("P10.51");
            paramRunValues.add("P10.52");
            paramRunValues.add("P10.53");
        }

        return paramRunValues;

    }

    @Override
    public Vector<String> getRunItemValues() {
        // Display labels for the run rows, built fresh on each call and chosen by the same drive
        // type test as the codes.
        Vector<String> itemRunValues = new Vector<String>();

        if (getDriveType() == 6) {
            itemRunValues.add("Encoder Scale Factor");
            itemRunValues.add("Electrical Gear at Load Side A1");
            itemRunValues.add("Electrical Gear at Motor Side B1");
            itemRunValues.add("Electrical Gear at Load Side A2");
            itemRunValues.add("Electrical Gear at Motor Side B2");
            itemRunValues.add("Encoder Loss Act Sel");
            itemRunValues.add("Encoder Feedback Flt Time");
            itemRunValues.add("Encoder Stall Level");
            itemRunValues.add("Detection Time of Encoder Stall");
            itemRunValues.add("Encoder Stall Action");
            itemRunValues.add("Encoder Slip Range");
            itemRunValues.add("Detection Time of Encoder Slip");
            itemRunValues.add("Encoder Stall and Slip Error Action");
            itemRunValues.add("Pulse Input Type Setting");
            itemRunValues.add("Electrical Gear A");
            itemRunValues.add("Electrical Gear B");
            itemRunValues.add("Internal Encoder Pos");
            itemRunValues.add("Encoder Error Range ");
            itemRunValues.add("PG2 (DI7) Pulse Input Speed Command");
            itemRunValues.add("FOC & TQC Function Control");
            itemRunValues.add("FOC Bandwidth for Speed Observer");
            itemRunValues.add("FOC Minimum Stator Freq");
            itemRunValues.add("FOC Low Pass Filter Time Constant");
            itemRunValues.add("FOC Gain for Excitation Current Rise Time");
            itemRunValues.add("Upper Limit of Freq Deviation");
            itemRunValues.add("I/F Mode Current Command");
            itemRunValues.add("PM Sensorless Speed Est Bandwidth");
            itemRunValues.add("PM Sensorless Speed Est Low-Pass Filter Gain");
            itemRunValues.add("Active Magnetic Regulator (AMR) (Kp) Gain");
            itemRunValues.add("Active Magnetic Regulator (AMR) (Ki) Gain");
            itemRunValues.add("Freq Point to Switch I/F Mode to PM Sensorless Mode");
            itemRunValues.add("Freq Point Switch from PM Sensorless to I/F Mode Mode");
            itemRunValues.add("Initial Angle Detection Pulse Value");
            itemRunValues.add("Zero Voltage Time During Start-Up");
            itemRunValues.add("Injection Frequency");
            itemRunValues.add("Injection Magnitude");
            itemRunValues.add("Angle Detection Method");

        } else {
            // Other drive types get 31 labels, the same count as the codes getRunParamValues
            // returns for them.
            itemRunValues.add("Electrical Gear at Load Side A1");
            itemRunValues.add("Electrical Gear at Motor Side B1");
            itemRunValues.add("Electrical Gear at Load Side A2");
            itemRunValues.add("Electrical Gear at Motor Side B2");
            itemRunValues.add("Encoder Stall Level");
            itemRunValues.add("Detection Time of Encoder Stall");
            itemRunValues.add("Encoder Stall Action");
            itemRunValues.add("Encoder Slip Range");
            itemRunValues.add("Detection Time of Encoder Slip");
            itemRunValues.add("Encoder Stall and Slip Error Action");
            itemRunValues.add("Pulse Input Type Setting");
            itemRunValues.add("Electrical Gear A");
            itemRunValues.add("Electrical Gear B");
            itemRunValues.add("PG2 (DI7) Pulse Input Speed Command");
            itemRunValues.add("FOC & TQC Function Control");
            itemRunValues.add("FOC Bandwidth for Speed Observer");
            itemRunValues.add("FOC Minimum Stator Freq");
            itemRunValues.add("FOC Low Pass Filter Time Constant");
            itemRunValues.add("FOC Gain for Excitation Current Rise Time");
            itemRunValues.add("Upper Limit of Freq Deviation");
            itemRunValues.add("I/F Mode Current Command");
            itemRunValues.add("PM Sensorless Speed Est Bandwidth");
            itemRunValues.add("PM Sensorless Speed Est Low-Pass Filter Gain");
            itemRunValues.add("Active Magnetic Regulator (AMR) (Kp) Gain");
            itemRunValues.add("Active Magnetic Regulator (AMR) (Ki) Gain");
            itemRunValues.add("Freq Point to Switch I/F Mode to PM Sensorless Mode");
            itemRunValues.add("Initial Angle Detection Pulse Value");
            itemRunValues.add("Zero Voltage Time During Start-Up");
            itemRunValues.add("Injection Frequency");
            itemRunValues.add("Injection Magnitude");
            itemRunValues.add("Angle Detection Method");
        }
        return itemRunValues;
    }

    @Override
    protected void initStopParamFlags() {
        // Stop flags use the same raw layout as the run flags, an Integer stop row index mapped to
        // a six-element boolean array.
        HashMap stopFlags = new HashMap();

        if (getDriveType() == 6) {
            // Drive type 6 stop rows repeat its run-row pattern, with only the last element true,
            // for stop rows 0 to 3.
            stopFlags.put(0, new boolean[]{false, false, false, false, false, true});
            stopFlags.put(1, new boolean[]{false, false, false, false, false, true});
            stopFlags.put(2, new boolean[]{false, false, false, false, false, true});
            stopFlags.put(3, new boolean[]{false, false, false, false, false, true});
        } else {
            // Other drive types reuse their run-row pattern, with only the fifth element true, for
            // stop rows 0 to 2.
            stopFlags.put(0, new boolean[]{false, false, false, false, true, false});
            stopFlags.put(1, new boolean[]{false, false, false, false, true, false});
            stopFlags.put(2, new boolean[]{false, false, false, false, true, false});
        }

        // The finished stop map goes to the superclass in one call, after every stop row has been
        // filled.
        this.setStopParamFlags(stopFlags);
    }

    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> stopParamValues = new Vector<String>();

        if (getDriveType() == 6) {
            // P10.00 to P10.02 are shared by every drive type. Drive type 6 adds P10.30 as its
            // fourth stop row, and that code appears in neither run code list.
            stopParamValues.add("P10.00");
            stopParamValues.add("P10.01");
            stopParamValues.add("P10.02");
            stopParamValues.add("P10.30");
        } else {
            stopParamValues.add("P10.00");
            stopParamValues.add("P10.01");
            stopParamValues.add("P10.02");
        }
        return stopParamValues;
    }

    @Override
    public Vector<String> getStopItemValues() {
        Vector<String> stopValues = new Vector<String>();
        if (getDriveType() == 6) {
            // The stop labels have the same count as the stop codes: 4 for drive type 6 and 3
            // otherwise.
            stopValues.add("Encoder Type Selection");
            stopValues.add("Encoder Pulses Per Rev");
            stopValues.add("Encoder Input Type Setting");
            stopValues.add("Rslv Pole Pairs");
        } else {
            stopValues.add("Encoder Type Selection");
            stopValues.add("Encoder Pulses Per Rev");
            stopValues.add("Encoder Input Type Setting");
        }
        return stopValues;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // A new flat list is built on each call, with run operands first and stop operands after
        // them. A consumer reading by position therefore sees every run operand before any stop
        // operand.
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();

        // Run rows 0 to 30 exist for every drive type and are always added, in index order.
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
        operands.add(this.getRunParameter11());
        operands.add(this.getRunParameter12());
        operands.add(this.getRunParameter13());
        operands.add(this.getRunParameter14());
        operands.add(this.getRunParameter15());
        operands.add(this.getRunParameter16());
        operands.add(this.getRunParameter17());
        operands.add(this.getRunParameter18());
        operands.add(this.getRunParameter19());
        operands.add(this.getRunParameter20());
        operands.add(this.getRunParameter21());
        operands.add(this.getRunParameter22());
        operands.add(this.getRunParameter23());
        operands.add(this.getRunParameter24());
        operands.add(this.getRunParameter25());
        operands.add(this.getRunParameter26());
        operands.add(this.getRunParameter27());
        operands.add(this.getRunParameter28());
        operands.add(this.getRunParameter29());
        operands.add(this.getRunParameter30());
        // Drive type 6 appends the further run operands listed here before the stop block begins.
        // This gives a list size of 31 + 6 + 4 = 41 for type 6, and 31 + 3 = 34 for every other
        // type.
        if (getDriveType() == 6) {
            operands.add(this.getRunParameter31());
            operands.add(this.getRunParameter32());
            operands.add(this.getRunParameter33());
            operands.add(this.getRunParameter34());
            operands.add(this.getRunParameter35());
            operands.add(this.getRunParameter36());

        }

        // Stop rows 0 to 2 exist for every drive type and always follow the run operands.
        operands.add(this.getStopParameter0());
        operands.add(this.getStopParameter1());
        operands.add(this.getStopParameter2());
        // The fourth stop operand is added only for drive type 6, which has four stop rows.
        if (getDriveType() == 6) {
            operands.add(this.getStopParameter3());
        }

        return operands;
    }

    @Override
    public Object clone() {
        // The new instance is built with this object's drive type, so its row counts and flag
        // tables already match before any state is copied into it.
        Object copy = new AdcGsSpeedWriteData(getDriveType());
        // The result of copy, which fills the new instance, is what clone returns.
        return copy(copy);
    }

    @Override
    public Object copy(Object copy) {
        // Delegates entirely to the superclass copy, because this class declares no fields of its
        // own to transfer.
        return super.copy(copy);
    }

}
