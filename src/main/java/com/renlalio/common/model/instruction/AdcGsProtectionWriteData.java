/*
 * Describes one group of drive parameters as two parallel tables, run rows and stop rows, whose
 * shape depends entirely on an integer drive type fixed at construction. The constructor passes
 * per-type row counts to the base class and then fills per-row flag maps. The list methods return
 * the parameter codes and display names for each row, and getDataOperands walks the numbered
 * getters to produce run operands followed by stop operands. Types 4, 5 and 6 each have their own
 * tables, while every other value falls back to a stop-only table of 19 rows. For each type the
 * row count, flag map, code list and name list agree in length, so position i in each refers to
 * the same row.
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
 * Extends the base run/stop write group. The base receives the drive type and row counts through
 * the constructor and is reached again through the overridden count, init and list methods below,
 * so a new drive type needs a matching branch in every one of them.
 */
public class AdcGsProtectionWriteData extends AdcAbstractGSParameterWriteGroup
{
    /**
     * Builds the group for drive type 0. That type matches none of the numbered branches, so it
     * gets no run rows and the 19-row fallback stop table.
     */
    public AdcGsProtectionWriteData()
    {
        // Delegates so that the counts and flag maps for type 0 are set up by exactly the same
        // code path as any other type.
        this(0);
    }

    /**
     * Protection Tab
     * Creates the protection data for the given drive type.
     */
    public AdcGsProtectionWriteData(int drivetype)
    {
        // Run and stop counts are computed inline with the same nested tests as
        // getRunParameterCount and getStopParameterCount, because Java does not allow instance
        // methods to be called in the arguments to super. Tracing type 5: the run expression tests
        // 5 == 4 (false), then 5 == 5, and yields 43, while the stop expression yields 2. A type
        // such as 7 fails every test and yields 0 run rows and 19 stop rows.
        super(drivetype,
                (drivetype == 4 ? 45 : (drivetype == 5 ? 43 : (drivetype == 6 ? 42 : 0))),
                (drivetype == 4 ? 27 : (drivetype == 5 ? 2 : (drivetype == 6 ? 0 : 19))));
        // The flag maps are built only after super has returned, since both init methods branch on
        // getDriveType(), which depends on the type handed to the base. Either order of the two
        // calls gives the same result, because each builds its own local map and hands it to a
        // different setter.
        initRunParamFlags();
        initStopParamFlags();
    }

    /**
	 * Protection - Run parameters.
	 *
	 * @return int number of run parameters for the current drive type.
	 */
    @Override
    protected int runParamCount()
    {
        // Must give the same value as the run count passed to super in the constructor. For
        // example, type 4 yields 45, type 6 yields 42, and any other type yields 0.
        return (getDriveType() == 4 ? 45 : (getDriveType() == 5 ? 43 : (getDriveType() == 6 ? 42 : 0)));
    }

	/**
	 * Protection - Stop parameters.
	 *
	 * @return int number of stop parameters for the current drive type.
	 */
    @Override
    protected int stopParamCount()
    {
        // Mirrors the stop count passed to super: type 4 gives 27, type 5 gives 2, type 6 gives 0,
        // and every other type, including the default 0, gives 19. The fallback here is 19,
        // whereas the fallback for run rows is 0.
        return (getDriveType() == 4 ? 27 : (getDriveType() == 5 ? 2 : (getDriveType() == 6 ? 0 : 19)));
    }

    // Add functions that return Run parameters.
	public AdcDataOperand getRunParameter0()
	{
		// Each numbered run getter returns the run operand at the same zero-based row index. So
		// getRunParameterN lines up with entry N of getRunParamValues, entry N of getRunItemValues
		// and key N of the run flag map.
		return getRunOperand(0);
	}
    public AdcDataOperand getRunParameter1() {return getRunOperand(1);}
    public AdcDataOperand getRunParameter2() {return getRunOperand(2);}
	public AdcDataOperand getRunParameter3() {return getRunOperand(3);}
	public AdcDataOperand getRunParameter4() {return getRunOperand(4);}
	public AdcDataOperand getRunParameter5() {return getRunOperand(5);}
	public AdcDataOperand getRunParameter6() {return getRunOperand(6);}
	public AdcDataOperand getRunParameter7()
	{
		return getRunOperand(7);
	}
	public AdcDataOperand getRunParameter8() {return getRunOperand(8);}
	public AdcDataOperand getRunParameter9() {return getRunOperand(9);}
	public AdcDataOperand getRunParameter10() {return getRunOperand(10);}
	public AdcDataOperand getRunParameter11() {return getRunOperand(11);}
	public AdcDataOperand getRunParameter12() {return getRunOperand(12);}
	public AdcDataOperand getRunParameter13()
	{
		return getRunOperand(13);
	}
	public AdcDataOperand getRunParameter14() {return getRunOperand(14);}
	public AdcDataOperand getRunParameter15() {return getRunOperand(15);}
	public AdcDataOperand getRunParameter16() {return getRunOperand(16);}
	public AdcDataOperand getRunParameter17() {return getRunOperand(17);}
	public AdcDataOperand getRunParameter18() {return getRunOperand(18);}
	public AdcDataOperand getRunParameter19()
	{
		return getRunOperand(19);
	}
	public AdcDataOperand getRunParameter20() {return getRunOperand(20);}
	public AdcDataOperand getRunParameter21() {return getRunOperand(21);}
	public AdcDataOperand getRunParameter22() {return getRunOperand(22);}
	public AdcDataOperand getRunParameter23() {return getRunOperand(23);}
	public AdcDataOperand getRunParameter24()
	{
		return getRunOperand(24);
	}
	public AdcDataOperand getRunParameter25() {return getRunOperand(25);}
	public AdcDataOperand getRunParameter26() {return getRunOperand(26);}
	public AdcDataOperand getRunParameter27() {return getRunOperand(27);}
	public AdcDataOperand getRunParameter28() {return getRunOperand(28);}
	public AdcDataOperand getRunParameter29()
	{
		return getRunOperand(29);
	}
	public AdcDataOperand getRunParameter30() {return getRunOperand(30);}
	public AdcDataOperand getRunParameter31() {return getRunOperand(31);}
    public AdcDataOperand getRunParameter32() {return getRunOperand(32);}
    public AdcDataOperand getRunParameter33() {return getRunOperand(33);}
    public AdcDataOperand getRunParameter34() {return getRunOperand(34);}
    public AdcDataOperand getRunParameter35() {return getRunOperand(35);}
    public AdcDataOperand getRunParameter36() {return getRunOperand(36);}
    public AdcDataOperand getRunParameter37() {return getRunOperand(37);}
    public AdcDataOperand getRunParameter38() {return getRunOperand(38);}
    public AdcDataOperand getRunParameter39() {return getRunOperand(39);}
    public AdcDataOperand getRunParameter40() {return getRunOperand(40);}
    public AdcDataOperand getRunParameter41() {return getRunOperand(41);}
    public AdcDataOperand getRunParameter42() {return getRunOperand(42);}
    public AdcDataOperand getRunParameter43() {return getRunOperand(43);}
    /**
     * Index 44 is the highest run row any type has, and only type 4, with its 45 rows, reaches it.
     * Type 5 ends at row 42 and type 6 at row 41.
     */
    public AdcDataOperand getRunParameter44() {return getRunOperand(44);}

    // Add functions that return Stop parameters.
    public AdcDataOperand getStopParameter0() {return getStopOperand(0);}
    /**
     * Stop getters follow the same scheme through getStopOperand, with index N returning stop row
     * N. The largest stop table, type 4, uses indices 0 through 26.
     */
    public AdcDataOperand getStopParameter1() {return getStopOperand(1);}
    public AdcDataOperand getStopParameter2() {return getStopOperand(2);}
    public AdcDataOperand getStopParameter3() {return getStopOperand(3);}
    public AdcDataOperand getStopParameter4() {return getStopOperand(4);}
    public AdcDataOperand getStopParameter5() {return getStopOperand(5);}
    public AdcDataOperand getStopParameter6() {return getStopOperand(6);}
    public AdcDataOperand getStopParameter7() {return getStopOperand(7);}
    public AdcDataOperand getStopParameter8() {return getStopOperand(8);}
    public AdcDataOperand getStopParameter9() {return getStopOperand(9);}
    public AdcDataOperand getStopParameter10() {return getStopOperand(10);}
    public AdcDataOperand getStopParameter11() {return getStopOperand(11);}
    public AdcDataOperand getStopParameter12() {return getStopOperand(12);}
    public AdcDataOperand getStopParameter13() {return getStopOperand(13);}
    public AdcDataOperand getStopParameter14() {return getStopOperand(14);}
    public AdcDataOperand getStopParameter15() {return getStopOperand(15);}
    public AdcDataOperand getStopParameter16() {return getStopOperand(16);}
    public AdcDataOperand getStopParameter17() {return getStopOperand(17);}
    public AdcDataOperand getStopParameter18() {return getStopOperand(18);}
    public AdcDataOperand getStopParameter19() {return getStopOperand(19);}
    public AdcDataOperand getStopParameter20() {return getStopOperand(20);}
    public AdcDataOperand getStopParameter21() {return getStopOperand(21);}
    public AdcDataOperand getStopParameter22() {return getStopOperand(22);}
    public AdcDataOperand getStopParameter23() {return getStopOperand(23);}
    public AdcDataOperand getStopParameter24() {return getStopOperand(24);}
    public AdcDataOperand getStopParameter25() {return getStopOperand(25);}
    public AdcDataOperand getStopParameter26() {return getStopOperand(26);}
    public AdcDataOperand getStopParameter27() {return getStopOperand(27);}
    public AdcDataOperand getStopParameter28() {return getStopOperand(28);}
    public AdcDataOperand getStopParameter29() {return getStopOperand(29);}
    public AdcDataOperand getStopParameter30() {return getStopOperand(30);}
    public AdcDataOperand getStopParameter31() {return getStopOperand(31);}

    // Per-row flags for the run parameters of the current drive type.
    @Override
    protected void initRunParamFlags()
    {
        // Keys are zero-based run row indices, and each value holds six flags for that row. A
        // fresh local map is built on every call and handed over whole at the end.
        HashMap<Integer, boolean[]> flags = new HashMap<Integer, boolean[]>();
		// Exactly one branch runs. A drive type other than 4, 5 or 6 adds no rows, which matches
		// its run count of 0.
		if (getDriveType() == 4)
        {
            // For type 4, every one of the 45 rows sets only the fourth flag (index 3), and the
            // keys run 0 through 44 without gaps.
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
            flags.put(17, new boolean[] {false, false, false, true, false, false});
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
            flags.put(30, new boolean[] {false, false, false, true, false, false});
            flags.put(31, new boolean[] {false, false, false, true, false, false});
            flags.put(32, new boolean[] {false, false, false, true, false, false});
            flags.put(33, new boolean[] {false, false, false, true, false, false});
            flags.put(34, new boolean[] {false, false, false, true, false, false});
            flags.put(35, new boolean[] {false, false, false, true, false, false});
            flags.put(36, new boolean[] {false, false, false, true, false, false});
            flags.put(37, new boolean[] {false, false, false, true, false, false});
            flags.put(38, new boolean[] {false, false, false, true, false, false});
            flags.put(39, new boolean[] {false, false, false, true, false, false});
            flags.put(40, new boolean[] {false, false, false, true, false, false});
            flags.put(41, new boolean[] {false, false, false, true, false, false});
            flags.put(42, new boolean[] {false, false, false, true, false, false});
            flags.put(43, new boolean[] {false, false, false, true, false, false});
            // Row 44 closes the type 4 table, so the map size equals runParamCount() for
            // that type.
            flags.put(44, new boolean[] {false, false, false, true, false, false});
        }
        else if (getDriveType() == 5)
        {
            // Type 5 rows set only index 4 of the six flags, and keys 0 through 42 give 43 rows.
            flags.put(0, new boolean[] {false, false, false, false, true, false});
            flags.put(1, new boolean[] {false, false, false, false, true, false});
            flags.put(2, new boolean[] {false, false, false, false, true, false});
            flags.put(3, new boolean[] {false, false, false, false, true, false});
            flags.put(4, new boolean[] {false, false, false, false, true, false});
            flags.put(5, new boolean[] {false, false, false, false, true, false});
            flags.put(6, new boolean[] {false, false, false, false, true, false});
            flags.put(7, new boolean[] {false, false, false, false, true, false});
            flags.put(8, new boolean[] {false, false, false, false, true, false});
            flags.put(9, new boolean[] {false, false, false, false, true, false});
            flags.put(10, new boolean[] {false, false, false, false, true, false});
            flags.put(11, new boolean[] {false, false, false, false, true, false});
            flags.put(12, new boolean[] {false, false, false, false, true, false});
            flags.put(13, new boolean[] {false, false, false, false, true, false});
            flags.put(14, new boolean[] {false, false, false, false, true, false});
            flags.put(15, new boolean[] {false, false, false, false, true, false});
            flags.put(16, new boolean[] {false, false, false, false, true, false});
            flags.put(17, new boolean[] {false, false, false, false, true, false});
            flags.put(18, new boolean[] {false, false, false, false, true, false});
            flags.put(19, new boolean[] {false, false, false, false, true, false});
            flags.put(20, new boolean[] {false, false, false, false, true, false});
            flags.put(21, new boolean[] {false, false, false, false, true, false});
            flags.put(22, new boolean[] {false, false, false, false, true, false});
            flags.put(23, new boolean[] {false, false, false, false, true, false});
            flags.put(24, new boolean[] {false, false, false, false, true, false});
            flags.put(25, new boolean[] {false, false, false, false, true, false});
            flags.put(26, new boolean[] {false, false, false, false, true, false});
            flags.put(27, new boolean[] {false, false, false, false, true, false});
            flags.put(28, new boolean[] {false, false, false, false, true, false});
            flags.put(29, new boolean[] {false, false, false, false, true, false});
            flags.put(30, new boolean[] {false, false, false, false, true, false});
            flags.put(31, new boolean[] {false, false, false, false, true, false});
            flags.put(32, new boolean[] {false, false, false, false, true, false});
            flags.put(33, new boolean[] {false, false, false, false, true, false});
            flags.put(34, new boolean[] {false, false, false, false, true, false});
            flags.put(35, new boolean[] {false, false, false, false, true, false});
            flags.put(36, new boolean[] {false, false, false, false, true, false});
            flags.put(37, new boolean[] {false, false, false, false, true, false});
            flags.put(38, new boolean[] {false, false, false, false, true, false});
            flags.put(39, new boolean[] {false, false, false, false, true, false});
            flags.put(40, new boolean[] {false, false, false, false, true, false});
            flags.put(41, new boolean[] {false, false, false, false, true, false});
            // Key 42 is the last type 5 row; the type 6 table below stops one row earlier, at 41.
            flags.put(42, new boolean[] {false, false, false, false, true, false});
        }
        else if (getDriveType() == 6)
        {
            // Type 6 rows set only the last flag, index 5, across keys 0 through 41, giving 42
            // rows.
            flags.put(0, new boolean[] {false, false, false, false, false, true});
            flags.put(1, new boolean[] {false, false, false, false, false, true});
            flags.put(2, new boolean[] {false, false, false, false, false, true});
            flags.put(3, new boolean[] {false, false, false, false, false, true});
            flags.put(4, new boolean[] {false, false, false, false, false, true});
            flags.put(5, new boolean[] {false, false, false, false, false, true});
            flags.put(6, new boolean[] {false, false, false, false, false, true});
            flags.put(7, new boolean[] {false, false, false, false, false, true});
            flags.put(8, new boolean[] {false, false, false, false, false, true});
            flags.put(9, new boolean[] {false, false, false, false, false, true});
            flags.put(10, new boolean[] {false, false, false, false, false, true});
            flags.put(11, new boolean[] {false, false, false, false, false, true});
            flags.put(12, new boolean[] {false, false, false, false, false, true});
            flags.put(13, new boolean[] {false, false, false, false, false, true});
            flags.put(14, new boolean[] {false, false, false, false, false, true});
            flags.put(15, new boolean[] {false, false, false, false, false, true});
            flags.put(16, new boolean[] {false, false, false, false, false, true});
            flags.put(17, new boolean[] {false, false, false, false, false, true});
            flags.put(18, new boolean[] {false, false, false, false, false, true});
            flags.put(19, new boolean[] {false, false, false, false, false, true});
            flags.put(20, new boolean[] {false, false, false, false, false, true});
            flags.put(21, new boolean[] {false, false, false, false, false, true});
            flags.put(22, new boolean[] {false, false, false, false, false, true});
            flags.put(23, new boolean[] {false, false, false, false, false, true});
            flags.put(24, new boolean[] {false, false, false, false, false, true});
            flags.put(25, new boolean[] {false, false, false, false, false, true});
            flags.put(26, new boolean[] {false, false, false, false, false, true});
            flags.put(27, new boolean[] {false, false, false, false, false, true});
            flags.put(28, new boolean[] {false, false, false, false, false, true});
            flags.put(29, new boolean[] {false, false, false, false, false, true});
            flags.put(30, new boolean[] {false, false, false, false, false, true});
            flags.put(31, new boolean[] {false, false, false, false, false, true});
            flags.put(32, new boolean[] {false, false, false, false, false, true});
            flags.put(33, new boolean[] {false, false, false, false, false, true});
            flags.put(34, new boolean[] {false, false, false, false, false, true});
            flags.put(35, new boolean[] {false, false, false, false, false, true});
            flags.put(36, new boolean[] {false, false, false, false, false, true});
            flags.put(37, new boolean[] {false, false, false, false, false, true});
            flags.put(38, new boolean[] {false, false, false, false, false, true});
            flags.put(39, new boolean[] {false, false, false, false, false, true});
            flags.put(40, new boolean[] {false, false, false, false, false, true});
            flags.put(41, new boolean[] {false, false, false, false, false, true});
        }
        // The map is handed over even when it is empty, as it is for every type outside 4, 5 and
        // 6.
        setRunParamFlags(flags);
    }

    /**
	 * Return the list of run parameters for this tab.
	 *
	 * @return Vector<String> List of run parameters from this tab.
	 */
    @Override
    public Vector<String> getRunParamValues()
    {
        // Builds the run parameter codes in row order, so row i here names the same parameter as
        // entry i of getRunItemValues and run flag row i. A new Vector is built on each call, so
        // changes a caller makes to it do not reach later calls.
        final Vector<String> runparams = new Vector<String>();
		if (getDriveType() == 4)
        {
            // Type 4 lists 45 codes. Combined with its 27 stop codes, each code from P6.00 through
            // P6.71 appears exactly once for this type.
            runparams.add("P6.00");
            runparams.add("P6.01");
            runparams.add("P6.02");
            runparams.add("P6.03");
            runparams.add("P6.04");
            runparams.add("P6.05");
            runparams.add("P6.06");
            runparams.add("P6.07");
            runparams.add("P6.08");
            runparams.add("P6.09");
            runparams.add("P6.10");
            runparams.add("P6.12");
            runparams.add("P6.13");
            runparams.add("P6.14");
            runparams.add("P6.15");
            runparams.add("P6.16");
            runparams.add("P6.17");
            runparams.add("P6.18");
            runparams.add("P6.19");
            runparams.add("P6.20");
            runparams.add("P6.21");
            runparams.add("P6.22");
            runparams.add("P6.23");
            runparams.add("P6.24");
            runparams.add("P6.25");
            runparams.add("P6.26");
            runparams.add("P6.27");
            runparams.add("P6.28");
            runparams.add("P6.29");
            runparams.add("P6.30");
            runparams.add("P6.31");
            // P6.32 and P6.33 are left out between P6.31 and P6.34 because type 4 lists them as
            // stop rows 1 and 2.
            runparams.add("P6.34");
            runparams.add("P6.35");
            runparams.add("P6.36");
            runparams.add("P6.37");
            runparams.add("P6.38");
            runparams.add("P6.39");
            runparams.add("P6.40");
            // After P6.40 the list jumps to P6.61, because P6.41 through P6.60 are type 4 stop
            // rows. As a result, run row index 38 maps to P6.61.
            runparams.add("P6.61");
            runparams.add("P6.64");
            runparams.add("P6.65");
            runparams.add("P6.66");
            runparams.add("P6.67");
            runparams.add("P6.68");
            runparams.add("P6.71");
        }
        else if (getDriveType() == 5)
        {
            // Type 5 lists 43 codes. The first 42 are the same sequence as type 6 below, and the
            // 43rd, P6.81, appears only here, matching the extra name that getRunItemValues adds
            // for type 5.
            runparams.add("P6.00");
            runparams.add("P6.01");
            runparams.add("P6.02");
            runparams.add("P6.03");
            runparams.add("P6.04");
            runparams.add("P6.05");
            runparams.add("P6.06");
            runparams.add("P6.07");
            runparams.add("P6.08");
            runparams.add("P6.09");
            runparams.add("P6.10");
            runparams.add("P6.11");
            runparams.add("P6.12");
            runparams.add("P6.13");
            runparams.add("P6.14");
            runparams.add("P6.15");
            runparams.add("P6.16");
            // The sequence jumps from P6.16 to P6.23, and later from P6.30 to P6.44, so row
            // indices no longer equal the code suffix. For example, row 17 here is P6.23.
            runparams.add("P6.23");
            runparams.add("P6.24");
            runparams.add("P6.25");
            runparams.add("P6.26");
            runparams.add("P6.27");
            runparams.add("P6.28");
            runparams.add("P6.29");
            runparams.add("P6.30");
            runparams.add("P6.44");
            runparams.add("P6.45");
            runparams.add("P6.46");
            runparams.add("P6.47");
            runparams.add("P6.48");
            runparams.add("P6.49");
            runparams.add("P6.53");
            runparams.add("P6.55");
            runparams.add("P6.56");
            runparams.add("P6.57");
            runparams.add("P6.58");
            runparams.add("P6.59");
            runparams.add("P6.60");
            runparams.add("P6.61");
            runparams.add("P6.71");
            runparams.add("P6.72");
            runparams.add("P6.73");
            runparams.add("P6.81");
        }
        else if (getDriveType() == 6)
        {
            // Type 6 repeats the type 5 sequence without the final P6.81, giving 42 codes to match
            // its 42 run rows.
            runparams.add("P6.00");
            runparams.add("P6.01");
            runparams.add("P6.02");
            runparams.add("P6.03");
            runparams.add("P6.04");
            runparams.add("P6.05");
            runparams.add("P6.06");
            runparams.add("P6.07");
            runparams.add("P6.08");
            runparams.add("P6.09");
            runparams.add("P6.10");
            runparams.add("P6.11");
            runparams.add("P6.12");
            runparams.add("P6.13");
            runparams.add("P6.14");
            runparams.add("P6.15");
            runparams.add("P6.16");
            runparams.add("P6.23");
            runparams.add("P6.24");
            runparams.add("P6.25");
            runparams.add("P6.26");
            runparams.add("P6.27");
            runparams.add("P6.28");
            runparams.add("P6.29");
            runparams.add("P6.30");
            runparams.add("P6.44");
            runparams.add("P6.45");
            runparams.add("P6.46");
            runparams.add("P6.47");
            runparams.add("P6.48");
            runparams.add("P6.49");
            runparams.add("P6.53");
            runparams.add("P6.55");
            runparams.add("P6.56");
            runparams.add("P6.57");
            runparams.add("P6.58");
            runparams.add("P6.59");
            runparams.add("P6.60");
            runparams.add("P6.61");
            runparams.add("P6.71");
            runparams.add("P6.72");
            // P6.73 is the last type 6 code, at index 41.
            runparams.add("P6.73");
        }
        // Types other than 4, 5 and 6 return an empty Vector, consistent with their zero run rows.
        return runparams;
    }

    /**
	 * Return the list of run parameter names for this tab.
	 *
	 * @return Vector<String> String list of run parameter names from this tab.
	 */
    @Override
    public Vector<String> getRunItemValues()
    {
        // Builds the display names for run rows in the same order as getRunParamValues. The names
        // are literal strings, so reordering one list without the other would pair a code with the
        // wrong name.
        final Vector<String> runname = new Vector<String>();
		if (getDriveType() == 4)
        {
            // Type 4 has its own 45 names, one for each entry of its run code list, starting from
            // P6.00.
            runname.add("Electronic Thermal Overload Relay (M1)");
            runname.add("Electronic Thermal Characteristic (M1)");
            runname.add("Electronic Thermal Overload Relay (M2)");
            runname.add("Electronic Thermal Characteristic (M2)");
            runname.add("Auto Restart after Fault");
            runname.add("Reset Time for Auto Restart after Fault");
            runname.add("Base Block Speed Search after Fault");
            runname.add("Speed Search at Start");
            runname.add("Momentary Power Loss");
            runname.add("Fwd/Rev Direction Inhibit");
            runname.add("Auto Voltage Regulation");
            runname.add("Over-Voltage Stall Prevention Select");
            runname.add("Auto Adjustable Accel/Decel");
            runname.add("Over-torque Detection Mode (OT1)");
            runname.add("Over-torque Detection Level (OT1)");
            runname.add("Over-torque Detection Time (OT1)");
            runname.add("Over-torque Detection Mode (OT2)");
            runname.add("Over-torque Detection Level (OT2)");
            runname.add("Over-torque Detection Time (OT2)");
            runname.add("Over Curr Stall Prev Dur Acc");
            runname.add("Over Current Stall Prev Dur Oper");
            runname.add("Max. Allowable Power Loss Time");
            runname.add("Base Block Time for Speed Search");
            runname.add("Max. Speed Search Curr Level");
            runname.add("Upper Bound of Output Freq");
            runname.add("Lower Bound of Output Freq");
            runname.add("Over Volt Stall Prevent. Level");
            runname.add("Dyn. Braking Voltage Level");
            runname.add("Line Start Lockout");
            runname.add("Heat Sink OH Warning Level");
            runname.add("Cooling Fan Control");
            runname.add("VCT Duty Selection");
            runname.add("Low Voltage Level");
            runname.add("OC Stall Prevent. Ramp Time at Normal Speed");
            runname.add("OC Stall Prevent. Ramp Time at Over Rated Speed");
            runname.add("Current Limit");
            runname.add("PTC/RTD Detection Selection");
            runname.add("PTC Level");
            runname.add("DEB Decel Selection");
            runname.add("DEB Delay Time");
            runname.add("Dwell Time at Accel");
            runname.add("Dwell Freq at Accel");
            runname.add("Dwell Time at Decel");
            runname.add("Dwell Freq at Decel");
            runname.add("STO Alarm Latch");
        }
        else if (getDriveType() == 5 || getDriveType() == 6)
        {
            // Types 5 and 6 share these 42 names, which pair with their shared 42 codes. For
            // example, row 12, Current Limit, pairs with P6.12.
            runname.add("Low Voltage Level");
            runname.add("Over-Voltage Stall Prevention");
            runname.add("Over-Voltage Stall Prevention Selection");
            runname.add("Over-Current Stall Prevention Accel (OCA)");
            runname.add("Over-Current Stall Prevention Oper (OCN)");
            runname.add("Accel/Decel Time Stall Prevention at Constant Speed");
            runname.add("M1 Over-Torque Detection Select");
            runname.add("M1 Over-Torque Detection Level");
            runname.add("M1 Over-Torque Detection Time");
            runname.add("M2 Over-Torque Detection Select");
            runname.add("M2 Over-Torque Detection Level");
            runname.add("M2 Over-Torque Detection Time");
            runname.add("Current Limit");
            runname.add("M1 Electronic Thermal Relay Selection 1");
            runname.add("M1 Electronic Thermal Relay Action Time 1");
            runname.add("Temp Level Overheat OH Warning");
            runname.add("Stall Prevention Limit Level");
            runname.add("Fault Output Option 1");
            runname.add("Fault Output Option 2");
            runname.add("Fault Output Option 3");
            runname.add("Fault Output Option 4");
            runname.add("M2 Electronic Thermal Relay Selection 2");
            runname.add("M2 Electronic Thermal Relay Action Time 2");
            runname.add("PTC Detection Selection");
            runname.add("PTC Level");
            runname.add("STO Latch Selection");
            runname.add("Output Phase Loss Detection (OPHL)");
            runname.add("Detection Time for Output Phase Loss");
            runname.add("Current Detection Level Output Phase Loss");
            runname.add("DC Brake Time Level Output Phase Loss");
            runname.add("LuX Auto-Reset");
            runname.add("Input Phase Loss Detection Action (OrP)");
            runname.add("Derating Protection");
            runname.add("PT100 Voltage Level 1");
            runname.add("PT100 Voltage Level 2");
            runname.add("PT100 Level 1 Freq Protection");
            runname.add("PT100 Act Level 1 Protect Freq Delay Time");
            runname.add("Software Detection GFF Current Level");
            runname.add("Software Detection GFF Filter Time");
            runname.add("Low Current Setting Level");
            runname.add("Low Current Detection Time");
            runname.add("Low Current Action");
            // Only type 5 gets a 43rd name, which keeps its name list the same length as its 43
            // codes. For type 6 the block ends at 42 names.
            if (getDriveType() == 5)
                runname.add("Operating Freq in Fire Mode");
        }
        // Any other type reaches this point with an empty Vector.
        return runname;
    }

    /**.
     * Per-row flags for the stop parameters of the current drive type.
     */
    @Override
    protected void initStopParamFlags()
    {
        // Stop flags have the same shape as the run flags: a zero-based stop row index mapped to
        // six booleans, built fresh and passed to setStopFlags at the end.
        HashMap<Integer, boolean[]> flags = new HashMap<Integer, boolean[]>();
		if (getDriveType() == 4)
        {
            // Type 4 has 27 stop rows (keys 0 to 26), all setting only index 3, the same column
            // its run rows use.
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
            flags.put(17, new boolean[] {false, false, false, true, false, false});
            flags.put(18, new boolean[] {false, false, false, true, false, false});
            flags.put(19, new boolean[] {false, false, false, true, false, false});
            flags.put(20, new boolean[] {false, false, false, true, false, false});
            flags.put(21, new boolean[] {false, false, false, true, false, false});
            flags.put(22, new boolean[] {false, false, false, true, false, false});
            flags.put(23, new boolean[] {false, false, false, true, false, false});
            flags.put(24, new boolean[] {false, false, false, true, false, false});
            flags.put(25, new boolean[] {false, false, false, true, false, false});
            flags.put(26, new boolean[] {false, false, false, true, false, false});
        }
        else if (getDriveType() == 5)
        {
            // Type 5 has just two stop rows, both setting index 4, like its run rows.
            flags.put(0, new boolean[] {false, false, false, false, true, false});
            flags.put(1, new boolean[] {false, false, false, false, true, false});
        }
        else if (getDriveType() != 6)
        {
            // This branch covers every type except 4, 5 and 6. Type 6 is excluded explicitly so
            // that it ends with an empty stop map, matching its stop count of 0. Here the first
            // three flags carry the pattern, instead of a single column per type.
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
            flags.put(13, new boolean[] {true, true, true, false, false, false});
            flags.put(14, new boolean[] {true, true, true, false, false, false});
            flags.put(15, new boolean[] {true, true, true, false, false, false});
            // Rows 16 and 17 set only index 2, and row 18 sets indices 1 and 2, so unlike rows 0
            // to 15 they do not have all three leading flags true.
            flags.put(16, new boolean[] {false, false, true, false, false, false});
            flags.put(17, new boolean[] {false, false, true, false, false, false});
            // Row 18 is the last fallback row, matching the 19 stop rows the constructor passes
            // for these types.
            flags.put(18, new boolean[] {false, true, true, false, false, false});
        }
        // Only type 6 hands over an empty stop map.
        setStopParamFlags(flags);
    }

    /**.
     * Return the list of Stop parameters for this tab.
     * @return Vector<String> List of stop parameters from this tab.
     */
    @Override
    public Vector<String> getStopParamValues()
    {
        // Stop codes follow the same branching as initStopParameters, so each type's list length
        // equals its stop count: 27 for type 4, 2 for type 5, 0 for type 6 and 19 otherwise.
        final Vector<String> stopparams = new Vector<String>();
		if (getDriveType() == 4)
        {
            // These 27 codes are exactly the ones omitted from the type 4 run list, in ascending
            // order.
            stopparams.add("P6.11");
            stopparams.add("P6.32");
            stopparams.add("P6.33");
            stopparams.add("P6.41");
            stopparams.add("P6.42");
            stopparams.add("P6.43");
            stopparams.add("P6.44");
            stopparams.add("P6.45");
            stopparams.add("P6.46");
            stopparams.add("P6.47");
            stopparams.add("P6.48");
            stopparams.add("P6.49");
            stopparams.add("P6.50");
            stopparams.add("P6.51");
            stopparams.add("P6.52");
            stopparams.add("P6.53");
            stopparams.add("P6.54");
            stopparams.add("P6.55");
            stopparams.add("P6.56");
            stopparams.add("P6.57");
            stopparams.add("P6.58");
            stopparams.add("P6.59");
            stopparams.add("P6.60");
            stopparams.add("P6.62");
            stopparams.add("P6.63");
            stopparams.add("P6.69");
            // P6.70 is type 4 stop row 26, the last one.
            stopparams.add("P6.70");
        }
        else if (getDriveType() == 5)
        {
            // Type 5 has only these two stop codes, paired by position with LuX Auto-Reset and
            // Fire Mode in getStopItemValues.
            stopparams.add("P6.49");
            stopparams.add("P6.80");
        }
        else if (getDriveType() != 6)
        {
            // The fallback stop list starts again at P6.00. Because these types have no run rows
            // at all, every one of their codes is a stop row. The list skips P6.10 and P6.19
            // through P6.29.
            stopparams.add("P6.00");
            stopparams.add("P6.01");
            stopparams.add("P6.02");
            stopparams.add("P6.03");
            stopparams.add("P6.04");
            stopparams.add("P6.05");
            stopparams.add("P6.06");
            stopparams.add("P6.07");
            stopparams.add("P6.08");
            stopparams.add("P6.09");
            stopparams.add("P6.11");
            stopparams.add("P6.12");
            stopparams.add("P6.13");
            stopparams.add("P6.14");
            stopparams.add("P6.15");
            stopparams.add("P6.16");
            stopparams.add("P6.17");
            stopparams.add("P6.18");
            stopparams.add("P6.30");
        }
        // Type 6 falls through every branch and returns an empty Vector.
        return stopparams;
    }

    /**
	 * Return the list of Stop parameter names for this tab.
	 *
	 * @return Vector<String> List of stop parameter names from this tab.
	 */
    @Override
    public Vector<String> getStopItemValues()
    {
        // Stop names mirror getStopParamValues branch for branch. For type 4, row 0 pairs P6.11
        // with Over-Voltage Stall Prevention, and row 17 pairs P6.55 with Fire Mode.
        final Vector<String> stopname = new Vector<String>();
		if (getDriveType() == 4)
        {
            stopname.add("Over-Voltage Stall Prevention");
            stopname.add("PWM Fan Speed");
            stopname.add("Drive Derating Method");
            stopname.add("RTD Level 1 Detection Selection");
            stopname.add("RTD Level 2 Detection Selection");
            stopname.add("RTD Drop Freq. PT100 Level 1");
            stopname.add("RTD Treatment Delay Time");
            stopname.add("Output Phase Loss Detect. Selection");
            stopname.add("Output Phase Loss Detect. Time");
            stopname.add("Output Phase Loss Curr. Detect. Level");
            stopname.add("Output Phase Loss DCI Time");
            stopname.add("Input Phase Loss Action");
            stopname.add("GFF Detect. Current Level");
            stopname.add("GFF Low Pass Filter Gain");
            stopname.add("Low Current Level");
            stopname.add("Low Current Detection Time");
            stopname.add("Low Current Action");
            stopname.add("Fire Mode");
            stopname.add("Fire Mode Operation");
            stopname.add("Fire Mode Enable Bypass");
            stopname.add("Fire Mode Bypass Delay Time");
            stopname.add("Fire Mode Auto Restart Counter");
            stopname.add("Fire Mode Auto Restart Counter Reset Time");
            stopname.add("DEB Offset Level");
            stopname.add("DEB Disable Voltage Level");
            stopname.add("Input Phase Loss Detect. Time");
            stopname.add("Output Phase Loss Ripple Detect. Level");
        }
        else if (getDriveType() == 5)
        {
			stopname.add("LuX Auto-Reset");
            stopname.add("Fire Mode");
        }
        else if (getDriveType() != 6)
        {
            // Names for the 19-row fallback, in the same order as its codes. For example, row 18,
            // Start-up Line Lockout, pairs with P6.30.
            stopname.add("Electronic Thermal Overload Relay");
            stopname.add("Auto Restart After Fault");
            stopname.add("Momentary Power Loss");
            stopname.add("Reverse Operation Inhibit");
            stopname.add("Auto Voltage Regulation");
            stopname.add("Over-Voltage Stall Prevention");
            stopname.add("Auto Adjustable Accel/Decel");
            stopname.add("Over-Torque Detection Mode");
            stopname.add("Over-Torque Detection Level");
            stopname.add("Over-Torque Detection Time");
            stopname.add("Over-current Stall Prevention During Operation");
            stopname.add("Max. Allowable Power Loss Time");
            stopname.add("Base Block Time For Speed Search");
            stopname.add("Max. Speed Search Current Level");
            stopname.add("Upper Limit of Output Frequency");
            stopname.add("Lower Limit of Output Frequency");
            stopname.add("Over-volt Stall Prevent Level");
            stopname.add("Braking Voltage Level");
            stopname.add("Start-up Line Lockout");
        }
        // Type 6 again gets an empty list.
        return stopname;
    }

    /**.
     * Get the ordered list of data operands for this data screen: the run
     * operands of the current drive type followed by its stop operands.
     *
     * @return List of data operands.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        // Builds a new list on each call by invoking the numbered getters, run rows first and then
        // stop rows. For type 4, stop row 0 therefore lands at position 45, right after the 45 run
        // operands.
        final ArrayList<AdcDataOperand> data = new ArrayList<AdcDataOperand>();
		// Each branch makes a fixed number of run getter calls: 45 for type 4 (indices 0 to 44),
		// 43 for type 5 (indices 0 to 42) and 42 for type 6 (indices 0 to 41). Other types add no
		// run operands.
		if (getDriveType() == 4)
        {
            data.add(getRunParameter0());
            data.add(getRunParameter1());
            data.add(getRunParameter2());
            data.add(getRunParameter3());
            data.add(getRunParameter4());
            data.add(getRunParameter5());
            data.add(getRunParameter6());
            data.add(getRunParameter7());
            data.add(getRunParameter8());
            data.add(getRunParameter9());
            data.add(getRunParameter10());
            data.add(getRunParameter11());
            data.add(getRunParameter12());
            data.add(getRunParameter13());
            data.add(getRunParameter14());
            data.add(getRunParameter15());
            data.add(getRunParameter16());
            data.add(getRunParameter17());
            data.add(getRunParameter18());
            data.add(getRunParameter19());
            data.add(getRunParameter20());
            data.add(getRunParameter21());
            data.add(getRunParameter22());
            data.add(getRunParameter23());
            data.add(getRunParameter24());
            data.add(getRunParameter25());
            data.add(getRunParameter26());
            data.add(getRunParameter27());
            data.add(getRunParameter28());
            data.add(getRunParameter29());
            data.add(getRunParameter30());
            data.add(getRunParameter31());
            data.add(getRunParameter32());
            data.add(getRunParameter33());
            data.add(getRunParameter34());
            data.add(getRunParameter35());
            data.add(getRunParameter36());
            data.add(getRunParameter37());
            data.add(getRunParameter38());
            data.add(getRunParameter39());
            data.add(getRunParameter40());
            data.add(getRunParameter41());
            data.add(getRunParameter42());
            data.add(getRunParameter43());
            // Row 44 is the last type 4 run operand, and the stop section below starts right after
            // it.
            data.add(getRunParameter44());
        }
        else if (getDriveType() == 5 || getDriveType() == 6)
        {
            data.add(getRunParameter0());
            data.add(getRunParameter1());
            data.add(getRunParameter2());
            data.add(getRunParameter3());
            data.add(getRunParameter4());
            data.add(getRunParameter5());
            data.add(getRunParameter6());
            data.add(getRunParameter7());
            data.add(getRunParameter8());
            data.add(getRunParameter9());
            data.add(getRunParameter10());
            data.add(getRunParameter11());
            data.add(getRunParameter12());
            data.add(getRunParameter13());
            data.add(getRunParameter14());
            data.add(getRunParameter15());
            data.add(getRunParameter16());
            data.add(getRunParameter17());
            data.add(getRunParameter18());
            data.add(getRunParameter19());
            data.add(getRunParameter20());
            data.add(getRunParameter21());
            data.add(getRunParameter22());
            data.add(getRunParameter23());
            data.add(getRunParameter24());
            data.add(getRunParameter25());
            data.add(getRunParameter26());
            data.add(getRunParameter27());
            data.add(getRunParameter28());
            data.add(getRunParameter29());
            data.add(getRunParameter30());
            data.add(getRunParameter31());
            data.add(getRunParameter32());
            data.add(getRunParameter33());
            data.add(getRunParameter34());
            data.add(getRunParameter35());
            data.add(getRunParameter36());
            data.add(getRunParameter37());
            data.add(getRunParameter38());
            data.add(getRunParameter39());
            data.add(getRunParameter40());
            data.add(getRunParameter41());
            if (getDriveType() == 5)
                data.add(getRunParameter42());
        }

        // Stop operands 0 and 1 are appended for every drive type except 6, which has no stop rows.
        if (getDriveType() != 6)
        {
            data.add(getStopParameter0());
            data.add(getStopParameter1());
        }
		// Every type except 5 and 6 then continues with stop operands 2 through 18. This gives 19
		// stop entries for the fallback types.
		if (getDriveType() != 5 && getDriveType() != 6)
		{
			data.add(getStopParameter2());
			data.add(getStopParameter3());
			data.add(getStopParameter4());
			data.add(getStopParameter5());
			data.add(getStopParameter6());
			data.add(getStopParameter7());
			data.add(getStopParameter8());
			data.add(getStopParameter9());
			data.add(getStopParameter10());
			data.add(getStopParameter11());
			data.add(getStopParameter12());
			data.add(getStopParameter13());
			data.add(getStopParameter14());
			data.add(getStopParameter15());
			data.add(getStopParameter16());
			data.add(getStopParameter17());
			data.add(getStopParameter18());

			// Only type 4 adds stop operands 19 through 26, completing its 27 stop rows. Together
			// with its 45 run operands, the list then holds 72 entries.
			if (getDriveType() == 4)
			{
				data.add(getStopParameter19());
				data.add(getStopParameter20());
				data.add(getStopParameter21());
				data.add(getStopParameter22());
				data.add(getStopParameter23());
				data.add(getStopParameter24());
				data.add(getStopParameter25());
				data.add(getStopParameter26());
			}
		}
        // The result is a new ArrayList owned by the caller. For the default type 0 it holds only
        // the 19 stop operands.
        return data;
    }

    /**
	 * Get the cloned object.
	 *
	 * @return :Object Cloned instance.
     */
    @Override
    public Object clone()
    {
        // The new instance is built with the same drive type, so its constructor sets the matching
        // row counts and flag maps before copy is applied to it. Building it with the default
        // constructor instead would give it the type 0 tables.
        return copy(new AdcGsProtectionWriteData(getDriveType()));
    }

    /**.
     * Copy the internal structure to the target.
     *
     * @param target :Object The target Object.
     * @return :Object The copied object.
     */
    @Override
    public Object copy(Object target)
    {
        // Adds nothing to the base copy. clone supplies a target that was already built for the
        // same drive type.
        return super.copy(target);
    }

    public int getMaxRows()
	{
		// The row count reported here is the stop count only. For type 4 it is 27 even though the
		// group also has 45 run rows, and for type 6 it is 0.
		return stopParamCount();
	}


    public Vector<String> getItemValues()
	{
		// Like getMaxRows, this returns only the stop names, so run names are reachable only
		// through getRunItemValues.
		return getStopItemValues();
	}


    public Vector<String> getParamValues()
	{
		// Returns the stop codes only, with a new list built on each call through
		// getStopParamValues.
		return getStopParamValues();
	}

    /**.
     * Serialized tag values; always returns null. Values read back are
     * stored as stop tag values.
     */
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getTagValues()
    {
        // The getter and setTagValues form one JAXB property, so the annotations are placed once,
        // here. ContainerAdapter converts between the Vector and its XML form in both directions.
        return null;
    }
    public void setTagValues(Vector<AdcDataOperand> operands)
    {
		// Incoming operands go to the stop tag values only; there is no run counterpart. A null
		// argument is passed on unchanged.
		setStopTagValues(operands);
    }
}
