/*
 * Describes the ramp parameter group of a drive: thirty parameters for drive type 4 and twenty-one
 * for every other drive type. Each row is tied together by its index: an operand from getOperand,
 * a six-entry flag array, a "P1.xx" code from getParamValues and a label from getItemValues. Every
 * list-building method branches on getDriveType() the same way, so the four lists keep the same
 * length and order. Anyone adding, removing or reordering a row must change all four methods and
 * the 30/21 counts together, or the rows will no longer line up.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcGsRampsReadData extends AdcAbstractGSParameterGroup
{
    public AdcGsRampsReadData()
    {
        // Drive 0 is not 4, so a default instance takes the 21-row branch everywhere: 21 operands,
        // flags for indices 0 to 20, and 21 codes and labels.
        this(0);
    }


    // Drive type 4 has 30 ramp parameters, all others 21.
    public AdcGsRampsReadData(int drive)
    {
        // The operand count passed to super must match getMaxRows() and the length of every list
        // below. Flags are set up after super(...) has run, because initParameterFlags() checks
        // getDriveType() to choose between its 30-row and 21-row tables.
        super(drive, drive == 4 ? 30 : 21);
        initParameterFlags();
    }
    @Override
    protected int getMaxRows()
    {
        // This repeats the test in the constructor. If one of the two expressions changes without
        // the other, the group is sized differently from the number of rows this method reports.
        return getDriveType() == 4 ? 30 : 21;
    }
    /**
     * Getter N returns operand N, and its row is entry N of the flag map, getParamValues() and
     * getItemValues(). getDataOperands() calls getters 21 to 29 only for drive type 4, because
     * only that branch sizes the group at 30.
     */
    public AdcDataOperand getParameter0() {return getOperand(0);}
    public AdcDataOperand getParameter1() {return getOperand(1);}
    public AdcDataOperand getParameter2() {return getOperand(2);}
    public AdcDataOperand getParameter3() {return getOperand(3);}
    public AdcDataOperand getParameter4() {return getOperand(4);}
    public AdcDataOperand getParameter5() {return getOperand(5);}
    public AdcDataOperand getParameter6() {return getOperand(6);}
    public AdcDataOperand getParameter7() {return getOperand(7);}
    public AdcDataOperand getParameter8() {return getOperand(8);}
    public AdcDataOperand getParameter9() {return getOperand(9);}
    public AdcDataOperand getParameter10() {return getOperand(10);}
    public AdcDataOperand getParameter11() {return getOperand(11);}
    public AdcDataOperand getParameter12() {return getOperand(12);}
    public AdcDataOperand getParameter13() {return getOperand(13);}
    public AdcDataOperand getParameter14() {return getOperand(14);}
    public AdcDataOperand getParameter15() {return getOperand(15);}
    public AdcDataOperand getParameter16() {return getOperand(16);}
    public AdcDataOperand getParameter17() {return getOperand(17);}
    public AdcDataOperand getParameter18() {return getOperand(18);}
    public AdcDataOperand getParameter19() {return getOperand(19);}
    public AdcDataOperand getParameter20() {return getOperand(20);}
    public AdcDataOperand getParameter21() {return getOperand(21);}
    public AdcDataOperand getParameter22() {return getOperand(22);}
    public AdcDataOperand getParameter23() {return getOperand(23);}
    public AdcDataOperand getParameter24() {return getOperand(24);}
    public AdcDataOperand getParameter25() {return getOperand(25);}
    public AdcDataOperand getParameter26() {return getOperand(26);}
    public AdcDataOperand getParameter27() {return getOperand(27);}
    public AdcDataOperand getParameter28() {return getOperand(28);}
    public AdcDataOperand getParameter29() {return getOperand(29);}


    @Override
    protected void initParameterFlags()
    {
        // The map is keyed by row index, and each value holds six booleans. It is filled once per
        // drive-type branch and then passed on in one call to setParameterFlags.
        Map<Integer, boolean[]> flags = new HashMap<>();


        // Drive type 4 gets keys 0 to 29 and other drive types get keys 0 to 20. In each branch
        // the number of keys equals the row count the constructor passed to super.
        if(getDriveType() == 4)
        {
            // For drive type 4 every row has only the fourth entry set. The one exception is row
            // 17, which also sets the first entry.
            flags.put(0, new boolean[] {false, false, false, true, false, false});
            flags.put(1, new boolean[] {false, false, false, true, false, false});
            flags.put(2, new boolean[] {false, false, false, true, false, false});
            flags.put(3, new boolean[] {false, false, false, true, false, false});
            flags.put(4, new boolean[] {false, false, false, true, false, false});
            flags.put(5, new boolean[] {false, false, false, true, false, false});
            flags.put(6, new boolean[] {false, false, false, true, false, false});
            flags.put(7, new boolean[] {false, false, false, true, false, false});
            flags.put(8, new boolean[] {false, false, false, true, false, false});
            flags.put(9, new boolean[] {false, false, false, true, false, false});
            flags.put(10, new boolean[] {false, false, false, true, false, false});
            flags.put(11, new boolean[] {false, false, false, true, false, false});
            flags.put(12, new boolean[] {false, false, false, true, false, false});
            flags.put(13, new boolean[] {false, false, false, true, false, false});
            flags.put(14, new boolean[] {false, false, false, true, false, false});
            flags.put(15, new boolean[] {false, false, false, true, false, false});
            flags.put(16, new boolean[] {false, false, false, true, false, false});
            // Row 17 is the only drive-type-4 row that differs from the common pattern; its first
            // entry is true.
            flags.put(17, new boolean[] {true, false, false, true, false, false});
            flags.put(18, new boolean[] {false, false, false, true, false, false});
            flags.put(19, new boolean[] {false, false, false, true, false, false});
            flags.put(20, new boolean[] {false, false, false, true, false, false});
            flags.put(21, new boolean[] {false, false, false, true, false, false});
            flags.put(22, new boolean[] {false, false, false, true, false, false});
            flags.put(23, new boolean[] {false, false, false, true, false, false});
            flags.put(24, new boolean[] {false, false, false, true, false, false});
            flags.put(25, new boolean[] {false, false, false, true, false, false});
            flags.put(26, new boolean[] {false, false, false, true, false, false});
            flags.put(27, new boolean[] {false, false, false, true, false, false});
            flags.put(28, new boolean[] {false, false, false, true, false, false});
            flags.put(29, new boolean[] {false, false, false, true, false, false});
        }
        else
        {
            // For other drive types the common pattern sets the first three entries and clears the
            // rest. The rows listed below are the exceptions.
            flags.put(0, new boolean[] {true, true, true, false, false, false});
            flags.put(1, new boolean[] {true, true, true, false, false, false});
            flags.put(2, new boolean[] {true, true, true, false, false, false});
            flags.put(3, new boolean[] {true, true, true, false, false, false});
            flags.put(4, new boolean[] {true, true, true, false, false, false});
            flags.put(5, new boolean[] {true, true, true, false, false, false});
            flags.put(6, new boolean[] {true, true, true, false, false, false});
            flags.put(7, new boolean[] {true, true, true, false, false, false});
            flags.put(8, new boolean[] {true, true, true, false, false, false});
            flags.put(9, new boolean[] {true, true, true, false, false, false});
            flags.put(10, new boolean[] {true, true, true, false, false, false});
            flags.put(11, new boolean[] {true, true, true, false, false, false});
            flags.put(12, new boolean[] {true, true, true, false, false, false});
            // Rows 13 and 14 clear the first two entries and keep only the third.
            flags.put(13, new boolean[] {false, false, true, false, false, false});
            flags.put(14, new boolean[] {false, false, true, false, false, false});
            flags.put(15, new boolean[] {true, true, true, false, false, false});
            // Row 16 clears only the first entry.
            flags.put(16, new boolean[] {false, true, true, false, false, false});
            // Row 17 keeps only the first entry. Together with row 17 in the drive-type-4 table,
            // this makes row 17 the only row whose first entry differs from its neighbours in both
            // tables.
            flags.put(17, new boolean[] {true, false, false, false, false, false});
            flags.put(18, new boolean[] {true, true, true, false, false, false});
            flags.put(19, new boolean[] {true, true, true, false, false, false});
            flags.put(20, new boolean[] {true, true, true, false, false, false});
        }

        // The map is handed over only after every key for the chosen drive type has been added.
        setParameterFlags(flags);
    }
    /**
     * This method set up the parameter values.
     * @return java.util.Vector
     */
    @Override
	public Vector<String> getParamValues()
    {
        // Returns a new Vector on each call, so callers may change it without affecting later
        // calls. Element i is the parameter code for operand i.
        Vector<String> values = new Vector<>();


        // For drive type 4 the codes run from P1.00 to P1.29 in order, so for every row the index
        // equals the code's number: row 17 is "P1.17".
        if(getDriveType() == 4)
        {
            values.add("P1.00");
            values.add("P1.01");
            values.add("P1.02");
            values.add("P1.03");
            values.add("P1.04");
            values.add("P1.05");
            values.add("P1.06");
            values.add("P1.07");
            values.add("P1.08");
            values.add("P1.09");
            values.add("P1.10");
            values.add("P1.11");
            values.add("P1.12");
            values.add("P1.13");
            values.add("P1.14");
            values.add("P1.15");
            values.add("P1.16");
            values.add("P1.17");
            values.add("P1.18");
            values.add("P1.19");
            values.add("P1.20");
            values.add("P1.21");
            values.add("P1.22");
            values.add("P1.23");
            values.add("P1.24");
            values.add("P1.25");
            values.add("P1.26");
            values.add("P1.27");
            values.add("P1.28");
            values.add("P1.29");
        }
        else
        {
            // For other drive types the first fifteen rows map to P1.00 through P1.14 by index.
            values.add("P1.00");
            values.add("P1.01");
            values.add("P1.02");
            values.add("P1.03");
            values.add("P1.04");
            values.add("P1.05");
            values.add("P1.06");
            values.add("P1.07");
            values.add("P1.08");
            values.add("P1.09");
            values.add("P1.10");
            values.add("P1.11");
            values.add("P1.12");
            values.add("P1.13");
            values.add("P1.14");
            // From here on the code number is two more than the row index, because P1.15 and P1.16
            // are not in this list. For example, row 15 is "P1.17" and row 20 is "P1.22", which
            // gives 21 codes in total.
            values.add("P1.17");
            values.add("P1.18");
            values.add("P1.19");
            values.add("P1.20");
            values.add("P1.21");
            values.add("P1.22");
        }

        return values;
    }


    @Override
	public Vector<String> getItemValues()
    {
        // Builds the display labels in the same row order as getParamValues(). A new Vector is
        // created on each call.
        Vector<String> items = new Vector<>();

        // These first three labels are shared by both drive families and fill rows 0 to 2.
        items.add("Stop Methods"                        );
        items.add("Accel Time 1"                        );
        items.add("Decel Time 1"                        );

        // Each branch adds enough labels to reach the row count: drive type 4 adds 27 for a total
        // of 30, and other drive types add 18 for a total of 21.
        if(getDriveType() == 4)
        {
            items.add("Accel Time 2"                        );
            items.add("Decel Time 2"                        );
            items.add("Accel Time 3"                        );
            items.add("Decel Time 3"                        );
            items.add("Accel Time 4"                        );
            items.add("Decel Time 4"                        );
            items.add("Accel S-Curve Time 1"                );
            items.add("Decel S-Curve Time 1"                );
            items.add("Accel S-Curve Time 2"                );
            items.add("Decel S-Curve Time 2"                );
            items.add("Jog Accel Time"                );
            items.add("Jog Decel Time"                );
            items.add("Ramp Time Unit Selection"                    );
            items.add("Accel/Decel Transition Method"        );
            items.add("Accel 1 to 2 Freq Transition"        );
            items.add("Decel 1 to 2 Freq Transition"        );
            items.add("Skip Frequency 1 Upper Limit");
            items.add("Skip Frequency 1 Lower Limit");
            items.add("Skip Frequency 2 Upper Limit");
            items.add("Skip Frequency 2 Lower Limit");
            items.add("Skip Frequency 3 Upper Limit");
            items.add("Skip Frequency 3 Lower Limit");
            items.add("DC Injection Current Level"                    );
            items.add("DC Injection At Startup Time"                );
            items.add("DC Injection During Stopping Time"            );
            items.add("DC Injection Start Frequency"            );
            items.add("Deceleration Methods"                       );
        }
        else
        {
            // In this branch, label i pairs with code i from getParamValues(). For example, row 15
            // "Skip Freq Band" pairs with "P1.17" and row 20 "Start Point For DC Injection" pairs
            // with "P1.22".
            items.add("Accel S-Curve"                );
            items.add("Decel S-Curve"                );
            items.add("Accel Time 2"                        );
            items.add("Decel Time 2"                        );
            items.add("Method to Use 2nd Accel/Decel"        );
            items.add("Accel 1 to 2 Freq Transition"        );
            items.add("Decel 1 to 2 Freq Transition"        );
            items.add("Skip Freq 1"                );
            items.add("Skip Freq 2"                );
            items.add("Skip Freq 3"                );
            items.add("Skip Freq 4"                );
            items.add("Skip Freq 5"                );
            items.add("Skip Freq Band"                );
            items.add("DC Injection Current Level"                    );
            items.add("DC Injection Voltage Level"                    );
            items.add("DC Injection During Startup");
            items.add("DC Injection During Stopping");
            items.add("Start Point For DC Injection");
        }

        return items;
    }
    /**
     * @return java.util.List
     */
    @Override
	public List<AdcDataOperand> getDataOperands()
    {
        // Collects the operands in index order, from getParameter0 up. Position in this list is
        // the row index shared with the flag map, the codes and the labels. Rows 0 to 20 are
        // always added.
        List<AdcDataOperand> dataOperands = new ArrayList<>();
        dataOperands.add(getParameter0());
        dataOperands.add(getParameter1());
        dataOperands.add(getParameter2());
        dataOperands.add(getParameter3());
        dataOperands.add(getParameter4());
        dataOperands.add(getParameter5());
        dataOperands.add(getParameter6());
        dataOperands.add(getParameter7());
        dataOperands.add(getParameter8());
        dataOperands.add(getParameter9());
        dataOperands.add(getParameter10());
        dataOperands.add(getParameter11());
        dataOperands.add(getParameter12());
        dataOperands.add(getParameter13());
        dataOperands.add(getParameter14());
        dataOperands.add(getParameter15());
        dataOperands.add(getParameter16());
        dataOperands.add(getParameter17());
        dataOperands.add(getParameter18());
        dataOperands.add(getParameter19());
        dataOperands.add(getParameter20());

        // Only drive type 4 adds rows 21 to 29. This keeps the list length at 30 or 21, the same
        // count as getMaxRows() and the other row lists.
        if(getDriveType() == 4)
        {
            dataOperands.add(getParameter21());
            dataOperands.add(getParameter22());
            dataOperands.add(getParameter23());
            dataOperands.add(getParameter24());
            dataOperands.add(getParameter25());
            dataOperands.add(getParameter26());
            dataOperands.add(getParameter27());
            dataOperands.add(getParameter28());
            dataOperands.add(getParameter29());
        }

        return dataOperands;
    }

    @Override
    public Object clone()
    {
        // The new instance is built with this instance's drive type, so it gets the same row count
        // and flag table before copy(...) carries the data across. Cloning with the no-argument
        // constructor would always give the 21-row layout.
        return copy(new AdcGsRampsReadData(getDriveType()));

    }

    @Override
    public Object copy(Object copy)
    {
        // Adds no fields of its own and passes the work to the superclass copy. The clone() method
        // relies on the target it passes in already having the matching drive type.
        return super.copy(copy);
    }

}
