/*
 * Describes the P11 parameter group as a table whose row count depends on the drive type: 43 rows
 * when the type is 6 and 38 otherwise. The constructor passes that count to the parent and then
 * fills the per-row flag map, so getMaxRows, initRowFlags, getParamValues, getItemValues and
 * getDataOperands must all agree on it. Row i is described by the i-th code from getParamValues,
 * the i-th label from getItemValues, the flag entry keyed i and the i-th element of
 * getDataOperands. For types other than 6, codes P11.24 to P11.26 and P11.39 to P11.40 are left
 * out, and the labels drop the matching entries so the lists stay in step. clone rebuilds an
 * instance with the same type before handing it to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Each row is an operand held by the parent class; this class only decides how many rows exist,
 * what they are called and which flag each row carries.
 */
public class AdcGsAdvancedReadData extends AdcAbstractGSParameterGroup
{
    /**
     * Defaults to drive type 0, which takes the non-6 branch in every method, giving the 38-row
     * layout.
     */
    public AdcGsAdvancedReadData()
    {
        this(0);
    }

    /**
     * Any value other than 6 is treated alike; there is no range check, so a negative or unknown
     * type also yields 38 rows.
     */
    public AdcGsAdvancedReadData(int driveType) {
        // The count is computed inline because no instance method can run before super returns; it
        // must stay equal to what getMaxRows returns for the same type.
        super(driveType, driveType == 6 ? 43 : 38);
        // Runs after the parent constructor, so getDriveType returns the value just passed in and
        // the flag map matches the chosen row count.
        initParameterFlags();
    }

    @Override
    protected int getMaxRows() {
        // Repeats the constructor's rule: type 6 gives 43, matching the 43 codes in
        // getParamValues, while type 0 gives 38.
        return this.getDriveType() == 6 ? 43 : 38;
    }

    /**
     * Each getParameterN returns the parent's operand at index N; index N is the same position
     * used by the code, label and flag lists.
     */
    public AdcDataOperand getParameter0() {
        return getOperand(0);
    }

    public AdcDataOperand getParameter1()
    {
        return getOperand(1);
    }

    public AdcDataOperand getParameter2()
    {
        return getOperand(2);
    }

    public AdcDataOperand getParameter3()
    {
        return getOperand(3);
    }

    public AdcDataOperand getParameter4()
    {
        return getOperand(4);
    }

    public AdcDataOperand getParameter5()
    {
        return getOperand(5);
    }

    public AdcDataOperand getParameter6()
    {
        return getOperand(6);
    }

    public AdcDataOperand getParameter7()
    {
        return getOperand(7);
    }

    public AdcDataOperand getParameter8()
    {
        return getOperand(8);
    }

    public AdcDataOperand getParameter9()
    {
        return getOperand(9);
    }

    public AdcDataOperand getParameter10()
    {
        return getOperand(10);
    }

    public AdcDataOperand getParameter11()
    {
        return getOperand(11);
    }

    public AdcDataOperand getParameter12()
    {
        return getOperand(12);
    }

    public AdcDataOperand getParameter13()
    {
        return getOperand(13);
    }

    public AdcDataOperand getParameter14()
    {
        return getOperand(14);
    }

    public AdcDataOperand getParameter15()
    {
        return getOperand(15);
    }

    public AdcDataOperand getParameter16()
    {
        return getOperand(16);
    }

    public AdcDataOperand getParameter17()
    {
        return getOperand(17);
    }

    public AdcDataOperand getParameter18()
    {
        return getOperand(18);
    }

    public AdcDataOperand getParameter19()
    {
        return getOperand(19);
    }

    public AdcDataOperand getParameter20()
    {
        return getOperand(20);
    }

    public AdcDataOperand getParameter21()
    {
        return getOperand(21);
    }

    public AdcDataOperand getParameter22()
    {
        return getOperand(22);
    }

    public AdcDataOperand getParameter23()
    {
        return getOperand(23);
    }

    public AdcDataOperand getParameter24()
    {
        return getOperand(24);
    }

    public AdcDataOperand getParameter25()
    {
        return getOperand(25);
    }

    public AdcDataOperand getParameter26()
    {
        return getOperand(26);
    }

    public AdcDataOperand getParameter27()
    {
        return getOperand(27);
    }

    public AdcDataOperand getParameter28()
    {
        return getOperand(28);
    }

    public AdcDataOperand getParameter29()
    {
        return getOperand(29);
    }

    public AdcDataOperand getParameter30()
    {
        return getOperand(30);
    }

    public AdcDataOperand getParameter31()
    {
        return getOperand(31);
    }

    public AdcDataOperand getParameter32()
    {
        return getOperand(32);
    }

    public AdcDataOperand getParameter33()
    {
        return getOperand(33);
    }

    public AdcDataOperand getParameter34()
    {
        return getOperand(34);
    }

    public AdcDataOperand getParameter35()
    {
        return getOperand(35);
    }

    public AdcDataOperand getParameter36()
    {
        return getOperand(36);
    }

    public AdcDataOperand getParameter37()
    {
        return getOperand(37);
    }

    /**
     * Indices 38 to 42 belong only to the 43-row layout; getDataOperands reaches them only when
     * the drive type is 6.
     */
    public AdcDataOperand getParameter38()
    {
        return getOperand(38);
    }

    public AdcDataOperand getParameter39()
    {
        return getOperand(39);
    }

    public AdcDataOperand getParameter40()
    {
        return getOperand(40);
    }

    public AdcDataOperand getParameter41()
    {
        return getOperand(41);
    }

    public AdcDataOperand getParameter42()
    {
        return getOperand(42);
    }

    /**
     * Builds the per-row flags for the current drive type.
     */
    @Override
    protected void initParameterFlags()
    {
        // Keys are row indices and each value holds six booleans; within one layout every row
        // receives the same pattern.
        Map<Integer, boolean[]> rows = new HashMap<Integer, boolean[]>();

        // Type 6 sets only the last flag (index 5) on all 43 rows, keys 0 through 42.
        if (this.getDriveType() == 6) {
            // Each row gets its own array, so a later change to one row's flags leaves the other
            // rows untouched.
            rows.put(0, new boolean[] { false, false, false, false, false, true });
            rows.put(1, new boolean[] { false, false, false, false, false, true });
            rows.put(2, new boolean[] { false, false, false, false, false, true });
            rows.put(3, new boolean[] { false, false, false, false, false, true });
            rows.put(4, new boolean[] { false, false, false, false, false, true });
            rows.put(5, new boolean[] { false, false, false, false, false, true });
            rows.put(6, new boolean[] { false, false, false, false, false, true });
            rows.put(7, new boolean[] { false, false, false, false, false, true });
            rows.put(8, new boolean[] { false, false, false, false, false, true });
            rows.put(9, new boolean[] { false, false, false, false, false, true });
            rows.put(10, new boolean[] { false, false, false, false, false, true });
            rows.put(11, new boolean[] { false, false, false, false, false, true });
            rows.put(12, new boolean[] { false, false, false, false, false, true });
            rows.put(13, new boolean[] { false, false, false, false, false, true });
            rows.put(14, new boolean[] { false, false, false, false, false, true });
            rows.put(15, new boolean[] { false, false, false, false, false, true });
            rows.put(16, new boolean[] { false, false, false, false, false, true });
            rows.put(17, new boolean[] { false, false, false, false, false, true });
            rows.put(18, new boolean[] { false, false, false, false, false, true });
            rows.put(19, new boolean[] { false, false, false, false, false, true });
            rows.put(20, new boolean[] { false, false, false, false, false, true });
            rows.put(21, new boolean[] { false, false, false, false, false, true });
            rows.put(22, new boolean[] { false, false, false, false, false, true });
            rows.put(23, new boolean[] { false, false, false, false, false, true });
            rows.put(24, new boolean[] { false, false, false, false, false, true });
            rows.put(25, new boolean[] { false, false, false, false, false, true });
            rows.put(26, new boolean[] { false, false, false, false, false, true });
            rows.put(27, new boolean[] { false, false, false, false, false, true });
            rows.put(28, new boolean[] { false, false, false, false, false, true });
            rows.put(29, new boolean[] { false, false, false, false, false, true });
            rows.put(30, new boolean[] { false, false, false, false, false, true });
            rows.put(31, new boolean[] { false, false, false, false, false, true });
            rows.put(32, new boolean[] { false, false, false, false, false, true });
            rows.put(33, new boolean[] { false, false, false, false, false, true });
            rows.put(34, new boolean[] { false, false, false, false, false, true });
            rows.put(35, new boolean[] { false, false, false, false, false, true });
            rows.put(36, new boolean[] { false, false, false, false, false, true });
            rows.put(37, new boolean[] { false, false, false, false, false, true });
            rows.put(38, new boolean[] { false, false, false, false, false, true });
            rows.put(39, new boolean[] { false, false, false, false, false, true });
            rows.put(40, new boolean[] { false, false, false, false, false, true });
            rows.put(41, new boolean[] { false, false, false, false, false, true });
            rows.put(42, new boolean[] { false, false, false, false, false, true });

        }else {
            // Other types set index 4 instead and stop at row 37, so the map has 38 keys to match
            // getMaxRows.
            rows.put(0, new boolean[] { false, false, false, false, true, false });
            rows.put(1, new boolean[] { false, false, false, false, true, false });
            rows.put(2, new boolean[] { false, false, false, false, true, false });
            rows.put(3, new boolean[] { false, false, false, false, true, false });
            rows.put(4, new boolean[] { false, false, false, false, true, false });
            rows.put(5, new boolean[] { false, false, false, false, true, false });
            rows.put(6, new boolean[] { false, false, false, false, true, false });
            rows.put(7, new boolean[] { false, false, false, false, true, false });
            rows.put(8, new boolean[] { false, false, false, false, true, false });
            rows.put(9, new boolean[] { false, false, false, false, true, false });
            rows.put(10, new boolean[] { false, false, false, false, true, false });
            rows.put(11, new boolean[] { false, false, false, false, true, false });
            rows.put(12, new boolean[] { false, false, false, false, true, false });
            rows.put(13, new boolean[] { false, false, false, false, true, false });
            rows.put(14, new boolean[] { false, false, false, false, true, false });
            rows.put(15, new boolean[] { false, false, false, false, true, false });
            rows.put(16, new boolean[] { false, false, false, false, true, false });
            rows.put(17, new boolean[] { false, false, false, false, true, false });
            rows.put(18, new boolean[] { false, false, false, false, true, false });
            rows.put(19, new boolean[] { false, false, false, false, true, false });
            rows.put(20, new boolean[] { false, false, false, false, true, false });
            rows.put(21, new boolean[] { false, false, false, false, true, false });
            rows.put(22, new boolean[] { false, false, false, false, true, false });
            rows.put(23, new boolean[] { false, false, false, false, true, false });
            rows.put(24, new boolean[] { false, false, false, false, true, false });
            rows.put(25, new boolean[] { false, false, false, false, true, false });
            rows.put(26, new boolean[] { false, false, false, false, true, false });
            rows.put(27, new boolean[] { false, false, false, false, true, false });
            rows.put(28, new boolean[] { false, false, false, false, true, false });
            rows.put(29, new boolean[] { false, false, false, false, true, false });
            rows.put(30, new boolean[] { false, false, false, false, true, false });
            rows.put(31, new boolean[] { false, false, false, false, true, false });
            rows.put(32, new boolean[] { false, false, false, false, true, false });
            rows.put(33, new boolean[] { false, false, false, false, true, false });
            rows.put(34, new boolean[] { false, false, false, false, true, false });
            rows.put(35, new boolean[] { false, false, false, false, true, false });
            rows.put(36, new boolean[] { false, false, false, false, true, false });
            rows.put(37, new boolean[] { false, false, false, false, true, false });
        }

        // A new map is built on every call, so nothing from an earlier drive type is carried in
        // what is passed to the parent.
        setParameterFlags(rows);
    }

    /**
     * Returns the parameter codes in row order; a new Vector is built per call, so changes made by
     * a caller do not affect later calls.
     */
    @Override
    public Vector<String> getParamValues()
    {
        Vector<String> list = new Vector<String>();
        // Type 6 lists every code from P11.00 through P11.42 with no gaps, 43 entries.
        if (this.getDriveType() == 6) {
            list.add("P11.00");
            list.add("P11.01");
            list.add("P11.02");
            list.add("P11.03");
            list.add("P11.04");
            list.add("P11.05");
            list.add("P11.06");
            list.add("P11.07");
            list.add("P11.08");
            list.add("P11.09");
            list.add("P11.10");
            list.add("P11.11");
            list.add("P11.12");
            list.add("P11.13");
            list.add("P11.14");
            list.add("P11.15");
            list.add("P11.16");
            list.add("P11.17");
            list.add("P11.18");
            list.add("P11.19");
            list.add("P11.20");
            list.add("P11.21");
            list.add("P11.22");
            list.add("P11.23");
            list.add("P11.24");
            list.add("P11.25");
            list.add("P11.26");
            list.add("P11.27");
            list.add("P11.28");
            list.add("P11.29");
            list.add("P11.30");
            list.add("P11.31");
            list.add("P11.32");
            list.add("P11.33");
            list.add("P11.34");
            list.add("P11.35");
            list.add("P11.36");
            list.add("P11.37");
            list.add("P11.38");
            list.add("P11.39");
            list.add("P11.40");
            list.add("P11.41");
            list.add("P11.42");

        }else {
            // The 38-entry list is not consecutive: after P11.23 it jumps to P11.27, and after
            // P11.38 to P11.41, so row 24 shows code P11.27 and row 36 shows P11.41.
            list.add("P11.00");
            list.add("P11.01");
            list.add("P11.02");
            list.add("P11.03");
            list.add("P11.04");
            list.add("P11.05");
            list.add("P11.06");
            list.add("P11.07");
            list.add("P11.08");
            list.add("P11.09");
            list.add("P11.10");
            list.add("P11.11");
            list.add("P11.12");
            list.add("P11.13");
            list.add("P11.14");
            list.add("P11.15");
            list.add("P11.16");
            list.add("P11.17");
            list.add("P11.18");
            list.add("P11.19");
            list.add("P11.20");
            list.add("P11.21");
            list.add("P11.22");
            list.add("P11.23");
            // This jump over P11.24 to P11.26 mirrors the three labels that getItemValues adds
            // only for type 6.
            list.add("P11.27");
            list.add("P11.28");
            list.add("P11.29");
            list.add("P11.30");
            list.add("P11.31");
            list.add("P11.32");
            list.add("P11.33");
            list.add("P11.34");
            list.add("P11.35");
            list.add("P11.36");
            list.add("P11.37");
            list.add("P11.38");
            // Likewise P11.39 and P11.40 are skipped, matching the two type-6-only labels near the
            // end of getItemValues.
            list.add("P11.41");
            list.add("P11.42");
        }
        return list;
    }


    /**
     * Labels in row order: 24 common entries, 3 for type 6 only, 12 common, 2 for type 6 only and
     * a final 2 common, giving 38 or 43 entries to line up with getParamValues.
     */
    @Override
    public Vector<String> getItemValues()
    {
        Vector<String> list = new Vector<String>();
        list.add("System Control");
        list.add("Per-Unit of System Inertia");
        list.add("ASR1/ASR2 Switch Freq");
        list.add("ASR1 Low-Speed Bandwidth");
        list.add("ASR1 High-Speed Bandwidth");
        list.add("Zero-Speed Bandwidth");
        list.add("ASR1 (Kp) Gain");
        list.add("ASR1 (Ki) Integral Time");
        list.add("ASR2 (Kp) Gain");
        list.add("ASR2 (Ki) Integral Time");
        list.add("ASR Kp Gain of Zero Speed");
        list.add("ASR (Ki) Integral Time of Zero Speed");
        list.add("Gain for ASR Speed Feed Forward");
        list.add("PDFF Gain Value");
        list.add("ASR Output Low Pass Filter Time");
        list.add("Notch Filter Depth");
        list.add("Notch Filter Freq");
        list.add("Forward Motor Torque Limit");
        list.add("Forward Regen Torque Limit");
        list.add("Reverse Motor Torque Limit");
        list.add("Reverse Regen Torque Limit");
        list.add("Flux Weakening Curve M1 Gain");
        list.add("Flux Weakening Curve M2 Gain");
        list.add("Flux Weakening Area Speed Response");
        // Inserted at positions 24 to 26, beside codes P11.24 to P11.26 in the type 6 code list.
        if (this.getDriveType() == 6) {
            list.add("APR Gain");
            list.add("APR Fwd Gain");
            list.add("APR Curve Time");
        }
        // For types other than 6 this label lands at position 24, paired with code P11.27; for
        // type 6 it sits at 27 with the same code.
        list.add("Maximum Torque Command");
        list.add("Torque Offset Source");
        list.add("Torque Offset Setting");
        list.add("High Torque Offset");
        list.add("Middle Torque Offset");
        list.add("Low Torque Offset");
        list.add("Torque Command Source");
        list.add("Torque Command");
        list.add("Torque Command Filter Time");
        list.add("Speed Limit Selection");
        list.add("Fwd Speed Limit (Torque Mode)");
        list.add("Rev Speed Limit (Torque Mode)");
        // Positions 39 and 40 in the type 6 layout, paired with P11.39 and P11.40.
        if (this.getDriveType() == 6) {
            list.add("Zero TQC Cmd Sel");
            list.add("Source OF POS");
        }
        // The last two labels sit at 41 and 42 for type 6, or at 36 and 37 otherwise, paired with
        // P11.41 and P11.42 in both cases.
        list.add("PWM Mode Selection");
        list.add("System Control Flag");

        return list;
    }

    /**
     * Unlike the codes, operands are taken without gaps from index 0 up, so for types other than 6
     * operand 24 sits in the row labelled P11.27; operand numbering follows row position, not the
     * code's suffix.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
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
        list.add(getParameter34());
        list.add(getParameter35());
        list.add(getParameter36());
        list.add(getParameter37());
        // Only the 43-row layout adds operands 38 to 42, keeping the list length equal to
        // getMaxRows.
        if (this.getDriveType() == 6) {
            list.add(getParameter38());
            list.add(getParameter39());
            list.add(getParameter40());
            list.add(getParameter41());
            list.add(getParameter42());
        }
        return list;
    }


    /**
     * Builds a fresh instance with the same drive type so its row count and flags are set up by
     * the constructor before copy is applied to it.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcGsAdvancedReadData(this.getDriveType()));
    }

    /**
     * Delegates entirely to the parent's copy; this class declares no fields of its own, so there
     * is nothing extra to transfer here.
     */
    @Override
    public Object copy(Object newInstruction)
    {
        return super.copy(newInstruction);
    }


}
