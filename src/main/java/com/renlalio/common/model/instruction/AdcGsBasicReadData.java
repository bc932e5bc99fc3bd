/*
 * Describes a fixed group of 66 read-data rows on top of AdcAbstractGSParameterGroup, keeping
 * three orderings in step by row index: the operand at index i, the parameter code at position i
 * of getParamValues, and the item label at position i of getItemValues. Construction passes the
 * row count to the superclass and then installs one flag array per row through setParameterFlags.
 * getDataOperands walks the numbered getters in index order, so callers can pair each operand with
 * its code and label. clone builds a fresh instance with the same drive type and fills it through
 * copy, which defers entirely to the superclass.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every per-row table here must hold exactly 66 entries in the same order: the constructor
 * argument, getMaxRows, the numbered getters, the flag map keys and both label vectors. Adding or
 * removing a row means changing all of them together, or the index pairing between operands, codes
 * and labels shifts.
 */
public class AdcGsBasicReadData extends AdcAbstractGSParameterGroup
{
	/**
	 * Uses drive type 0 and goes through the one-argument constructor, so the flag setup runs on
	 * this path too.
	 */
	public AdcGsBasicReadData()
	{
		this(0);
	}
	
	/**
	 * The 66 handed to super must equal getMaxRows. initParameterFlags is called only after super
	 * returns, so the flag map is built and applied once the superclass has been set up with its
	 * row count.
	 */
	public AdcGsBasicReadData(int driveType)
	{
		super(driveType, 66);
		initParameterFlags();
	}

	/**
	 * Matches the count given to the superclass constructor. The last valid index is therefore 65,
	 * which is also the highest getter number and the highest key in initParameterFlags.
	 */
	@Override
	protected int getMaxRows()
	{
		return 66;
	}
	
	/**
	 * Each numbered getter returns getOperand at the same index and adds no bounds logic of its
	 * own. Index 0 lines up with code "P1.00" and label "Max Operation Frequency".
	 */
	public AdcDataOperand getParameter0()
	{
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

	
	public AdcDataOperand getParameter43()
	{
		return getOperand(43);
	}

	
	public AdcDataOperand getParameter44()
	{
		return getOperand(44);
	}

	
	/**
	 * Index 45 is the last row whose code number equals its index ("P1.45", "Time Unit for
	 * Accel/Decel and S-Curve").
	 */
	public AdcDataOperand getParameter45()
	{
		return getOperand(45);
	}

	
	/**
	 * From here on the code number no longer equals the index. Index 46 pairs with "P1.49" and
	 * "Regenerative Energy Restriction Control", and index 47 pairs with "P1.52" and "Motor 2 Max
	 * Operation Frequency".
	 */
	public AdcDataOperand getParameter46()
	{
		return getOperand(46);
	}

	
	public AdcDataOperand getParameter47()
	{
		return getOperand(47);
	}

	
	public AdcDataOperand getParameter48()
	{
		return getOperand(48);
	}

	
	public AdcDataOperand getParameter49()
	{
		return getOperand(49);
	}

	
	public AdcDataOperand getParameter50()
	{
		return getOperand(50);
	}
	
	public AdcDataOperand getParameter51()
	{
		return getOperand(51);
	}

	
	public AdcDataOperand getParameter52()
	{
		return getOperand(52);
	}

	
	public AdcDataOperand getParameter53()
	{
		return getOperand(53);
	}

	
	public AdcDataOperand getParameter54()
	{
		return getOperand(54);
	}

	
	public AdcDataOperand getParameter55()
	{
		return getOperand(55);
	}

	
	public AdcDataOperand getParameter56()
	{
		return getOperand(56);
	}

	
	public AdcDataOperand getParameter57()
	{
		return getOperand(57);
	}

	
	public AdcDataOperand getParameter58()
	{
		return getOperand(58);
	}

	
	public AdcDataOperand getParameter59()
	{
		return getOperand(59);
	}

	
	public AdcDataOperand getParameter60()
	{
		return getOperand(60);
	}
	
	public AdcDataOperand getParameter61()
	{
		return getOperand(61);
	}

	
	public AdcDataOperand getParameter62()
	{
		return getOperand(62);
	}

	
	public AdcDataOperand getParameter63()
	{
		return getOperand(63);
	}

	
	public AdcDataOperand getParameter64()
	{
		return getOperand(64);
	}

	
	/**
	 * Highest row. Its code is "P1.70", since every index from 47 up maps to its index plus 5 (65
	 * + 5 = 70), and its label is "Motor 4 Min Output Voltage".
	 */
	public AdcDataOperand getParameter65()
	{
		return getOperand(65);
	}

	
	/**
	 * Builds one six-entry flag array per row index, 0 through 65, with the first four entries
	 * false and the last two true for every row. This class never reads the entries; it only hands
	 * the finished map to setParameterFlags.
	 */
	@Override
	protected void initParameterFlags()
	{
		// Keyed by row index. A repeated key would silently replace the earlier array, and a
		// skipped index would leave that row with no entry in the map.
		Map<Integer, boolean[]> m = new HashMap<Integer, boolean[]>();
		// Each row gets its own new array rather than a shared one, so changing the flags of one
		// row cannot alter another.
		m.put(0, new boolean[]{false, false, false, false, true, true});
		m.put(1, new boolean[]{false, false, false, false, true, true});
		m.put(2, new boolean[]{false, false, false, false, true, true});
		m.put(3, new boolean[]{false, false, false, false, true, true});
		m.put(4, new boolean[]{false, false, false, false, true, true});
		m.put(5, new boolean[]{false, false, false, false, true, true});
		m.put(6, new boolean[]{false, false, false, false, true, true});
		m.put(7, new boolean[]{false, false, false, false, true, true});
		m.put(8, new boolean[]{false, false, false, false, true, true});
		
		m.put(9, new boolean[]{false, false, false, false, true, true});
		m.put(10, new boolean[]{false, false, false, false, true, true});
		m.put(11, new boolean[]{false, false, false, false, true, true});
		m.put(12, new boolean[]{false, false, false, false, true, true});
		m.put(13, new boolean[]{false, false, false, false, true, true});
		m.put(14, new boolean[]{false, false, false, false, true, true});
		m.put(15, new boolean[]{false, false, false, false, true, true});
		m.put(16, new boolean[]{false, false, false, false, true, true});
		m.put(17, new boolean[]{false, false, false, false, true, true});
		m.put(18, new boolean[]{false, false, false, false, true, true});
		
		m.put(19, new boolean[]{false, false, false, false, true, true});
		m.put(20, new boolean[]{false, false, false, false, true, true});
		m.put(21, new boolean[]{false, false, false, false, true, true});
		m.put(22, new boolean[]{false, false, false, false, true, true});
		m.put(23, new boolean[]{false, false, false, false, true, true});
		m.put(24, new boolean[]{false, false, false, false, true, true});
		m.put(25, new boolean[]{false, false, false, false, true, true});
		m.put(26, new boolean[]{false, false, false, false, true, true});
		m.put(27, new boolean[]{false, false, false, false, true, true});
		m.put(28, new boolean[]{false, false, false, false, true, true});
		
		m.put(29, new boolean[]{false, false, false, false, true, true});
		m.put(30, new boolean[]{false, false, false, false, true, true});
		m.put(31, new boolean[]{false, false, false, false, true, true});
		m.put(32, new boolean[]{false, false, false, false, true, true});
		m.put(33, new boolean[]{false, false, false, false, true, true});
		m.put(34, new boolean[]{false, false, false, false, true, true});
		m.put(35, new boolean[]{false, false, false, false, true, true});
		m.put(36, new boolean[]{false, false, false, false, true, true});
		m.put(37, new boolean[]{false, false, false, false, true, true});
		m.put(38, new boolean[]{false, false, false, false, true, true});
		
		m.put(39, new boolean[]{false, false, false, false, true, true});
		m.put(40, new boolean[]{false, false, false, false, true, true});
		m.put(41, new boolean[]{false, false, false, false, true, true});
		m.put(42, new boolean[]{false, false, false, false, true, true});
		m.put(43, new boolean[]{false, false, false, false, true, true});
		m.put(44, new boolean[]{false, false, false, false, true, true});
		m.put(45, new boolean[]{false, false, false, false, true, true});
		m.put(46, new boolean[]{false, false, false, false, true, true});
		m.put(47, new boolean[]{false, false, false, false, true, true});
		m.put(48, new boolean[]{false, false, false, false, true, true});
		
		m.put(49, new boolean[]{false, false, false, false, true, true});
		m.put(50, new boolean[]{false, false, false, false, true, true});
		m.put(51, new boolean[]{false, false, false, false, true, true});
		m.put(52, new boolean[]{false, false, false, false, true, true});
		m.put(53, new boolean[]{false, false, false, false, true, true});
		m.put(54, new boolean[]{false, false, false, false, true, true});
		m.put(55, new boolean[]{false, false, false, false, true, true});
		m.put(56, new boolean[]{false, false, false, false, true, true});
		m.put(57, new boolean[]{false, false, false, false, true, true});
		m.put(58, new boolean[]{false, false, false, false, true, true});
		
		m.put(59, new boolean[]{false, false, false, false, true, true});
		m.put(60, new boolean[]{false, false, false, false, true, true});
		m.put(61, new boolean[]{false, false, false, false, true, true});
		m.put(62, new boolean[]{false, false, false, false, true, true});
		m.put(63, new boolean[]{false, false, false, false, true, true});
		m.put(64, new boolean[]{false, false, false, false, true, true});
		m.put(65, new boolean[]{false, false, false, false, true, true});

		// Called once, after all 66 keys are present, so the superclass receives the complete
		// table in a single call.
		setParameterFlags(m);
	}
	
	/**
	 * Returns a new Vector on every call, so a caller may change it without affecting later calls.
	 * Position i holds the code for operand i, and the vector's length must stay at 66 to match
	 * getDataOperands.
	 */
	@Override
	public Vector<String> getParamValues()
	{
		Vector<String> v = new Vector<String>();
		v.add("P1.00");
		v.add("P1.01");
		v.add("P1.02");
		v.add("P1.03");
		v.add("P1.04");
		v.add("P1.05");
		v.add("P1.06");
		v.add("P1.07");
		v.add("P1.08");
		v.add("P1.09");
		v.add("P1.10");
		v.add("P1.11");
		v.add("P1.12");
		v.add("P1.13");
		v.add("P1.14");
		v.add("P1.15");
		v.add("P1.16");
		v.add("P1.17");
		v.add("P1.18");
		v.add("P1.19");
		v.add("P1.20");
		v.add("P1.21");
		v.add("P1.22");
		v.add("P1.23");
		v.add("P1.24");
		v.add("P1.25");
		v.add("P1.26");
		v.add("P1.27");
		v.add("P1.28");
		v.add("P1.29");
		v.add("P1.30");
		v.add("P1.31");
		v.add("P1.32");
		v.add("P1.33");
		v.add("P1.34");
		v.add("P1.35");
		v.add("P1.36");
		v.add("P1.37");
		v.add("P1.38");
		v.add("P1.39");
		v.add("P1.40");
		v.add("P1.41");
		v.add("P1.42");
		v.add("P1.43");
		v.add("P1.44");
		v.add("P1.45");
		// The code sequence jumps here: P1.46, P1.47, P1.48, P1.50 and P1.51 have no row. These
		// five gaps are why every later position sits 3 or 5 below its code number.
		v.add("P1.49");
		v.add("P1.52");
		v.add("P1.53");
		v.add("P1.54");
		v.add("P1.55");
		v.add("P1.56");
		v.add("P1.57");
		v.add("P1.58");
		v.add("P1.59");
		v.add("P1.60");
		v.add("P1.61");
		v.add("P1.62");
		v.add("P1.63");
		v.add("P1.64");
		v.add("P1.65");
		v.add("P1.66");
		v.add("P1.67");
		v.add("P1.68");
		v.add("P1.69");
		v.add("P1.70");
		return v;
	}
	
	/**
	 * Also builds a new Vector per call. Position i is the display label for operand i and code i
	 * from getParamValues, for example index 12 gives "Accel Time 1" with "P1.12". Inserting or
	 * removing one entry would shift every label after it onto the wrong row.
	 */
	@Override
	public Vector<String> getItemValues()
	{
		Vector<String> v = new Vector<String>();
		v.add("Max Operation Frequency");
		v.add("Motor 1 Fbase");
		v.add("Motor 1 Nameplate Voltage");
		v.add("Motor 1 Mid-point Frequency 1");
		v.add("Motor 1 Mid-point Voltage 1");
		v.add("Motor 1 Mid-point Frequency 2");
		v.add("Motor 1 Mid-point Voltage 2");
		v.add("Motor 1 Min Output Frequency");
		v.add("Motor 1 Min Output Voltage");
		v.add("Start-up Frequency");
		v.add("Output Frequency Upper Limit");
		v.add("Output Frequency Lower Limit");
		v.add("Accel Time 1");
		v.add("Decel Time 1");
		v.add("Accel Time 2");
		v.add("Decel Time 2");
		v.add("Accel Time 3");
		v.add("Decel Time 3");
		v.add("Accel Time 4");
		v.add("Decel Time 4");
		v.add("Jog Accel Time");
		v.add("Jog Decel Time");
		v.add("Jog Frequency");
		v.add("TRANS ACC/DEC 1-4 Switch Frequency");
		v.add("S-Curve for Accel Begin Time 1");
		v.add("S-Curve for Accel Arrival Time 2");
		v.add("S-Curve for Decel Begin Time 1");
		v.add("S-Curve for Decel Arrival Time 2");
		v.add(" Skip Freq 1 (Upper Limit)");
		v.add("Skip Freq 1 (Lower Limit)");
		v.add("Skip Freq 2 (Upper Limit)");
		v.add("Skip Freq 2 (Lower Limit)");
		v.add("Skip Freq 3 (Upper Limit)");
		v.add("Skip Freq 3 (Lower Limit)");
		// Index 34, the last shared setting before the Motor 2 block. Indexes 35 through 42 repeat
		// the Motor 1 frequency and voltage pattern for Motor 2.
		v.add("Zero-speed Mode");
		v.add("Motor 2 Output Frequency");
		v.add("Motor 2 Output Voltage");
		v.add("Motor 2 Mid-Point Frequency 1");
		v.add("Motor 2 Mid-point Voltage 1");
		v.add("Motor 2 Mid-Point Frequency 2");
		v.add("Motor 2 Mid-point Voltage 2");
		v.add("Motor 2 Min Output Frequency");
		v.add("Motor 2 Min Output Voltage");
		v.add("V/F Curve Selection");
		v.add("Auto-Accel/Auto-Decel Setting");
		v.add("Time Unit for Accel/Decel and S-Curve");
		v.add("Regenerative Energy Restriction Control");
		// The Motor 2 maximum frequency sits after the shared settings at index 47 rather than
		// inside the Motor 2 block. The Motor 3 and Motor 4 blocks that follow each start with
		// their own maximum frequency.
		v.add("Motor 2 Max Operation Frequency");
		v.add("Motor 3 Max Operation Frequency");
		v.add("Motor 3 Output Frequency");
		v.add("Motor 3 Output Voltage");
		v.add("Motor 3 Mid-Point Frequency 1");
		v.add("Motor 3 Mid-point Voltage 1");
		v.add("Motor 3 Mid-Point Frequency 2");
		v.add("Motor 3 Mid-point Voltage 2");
		v.add("Motor 3 Min Output Frequency");
		v.add("Motor 3 Min Output Voltage");
		v.add("Motor 4 Max Operation Frequency");
		v.add("Motor 4 Output Frequency");
		v.add("Motor 4 Output Voltage");
		v.add("Motor 4 Mid-Point Frequency 1");
		v.add("Motor 4 Mid-point Voltage 1");
		v.add("Motor 4 Mid-Point Frequency 2");
		v.add("Motor 4 Mid-point Voltage 2");
		v.add("Motor 4 Min Output Frequency");
		v.add("Motor 4 Min Output Voltage");
		return v;
	}
	
	/**
	 * Creates a new ArrayList each call with 66 elements in index order, 0 through 65, so element
	 * i matches position i of both label vectors. The list holds whatever getOperand returns for
	 * each index.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		List<AdcDataOperand> to = new ArrayList<AdcDataOperand>();
		to.add(getParameter0());
		to.add(getParameter1());
		to.add(getParameter2());
		to.add(getParameter3());
		to.add(getParameter4());
		to.add(getParameter5());
		to.add(getParameter6());
		to.add(getParameter7());
		to.add(getParameter8());
		to.add(getParameter9());
		to.add(getParameter10());
		to.add(getParameter11());
		to.add(getParameter12());
		to.add(getParameter13());
		to.add(getParameter14());
		to.add(getParameter15());
		to.add(getParameter16());
		to.add(getParameter17());
		to.add(getParameter18());
		to.add(getParameter19());
		to.add(getParameter20());
		to.add(getParameter21());
		to.add(getParameter22());
		to.add(getParameter23());
		to.add(getParameter24());
		to.add(getParameter25());
		to.add(getParameter26());
		to.add(getParameter27());
		to.add(getParameter28());
		to.add(getParameter29());
		to.add(getParameter30());
		to.add(getParameter31());
		to.add(getParameter32());
		to.add(getParameter33());
		to.add(getParameter34());
		to.add(getParameter35());
		to.add(getParameter36());
		to.add(getParameter37());
		to.add(getParameter38());
		to.add(getParameter39());
		to.add(getParameter40());
		to.add(getParameter41());
		to.add(getParameter42());
		to.add(getParameter43());
		to.add(getParameter44());
		to.add(getParameter45());
		to.add(getParameter46());
		to.add(getParameter47());
		to.add(getParameter48());
		to.add(getParameter49());
		to.add(getParameter50());
		to.add(getParameter51());
		to.add(getParameter52());
		to.add(getParameter53());
		to.add(getParameter54());
		to.add(getParameter55());
		to.add(getParameter56());
		to.add(getParameter57());
		to.add(getParameter58());
		to.add(getParameter59());
		to.add(getParameter60());
		to.add(getParameter61());
		to.add(getParameter62());
		to.add(getParameter63());
		to.add(getParameter64());
		to.add(getParameter65());
		return to;
	}

	/**
	 * The new instance goes through the full constructor, so it already has its row count and flag
	 * table before copy fills it from this one. The drive type is passed explicitly because the
	 * constructor needs it before any copying happens. The return value is whatever copy returns.
	 */
	@Override
	public Object clone()
	{
		return copy(new AdcGsBasicReadData(getDriveType()));
	}
	
	/**
	 * Delegates unchanged to the superclass copy. The class declares no fields of its own, so
	 * there is nothing further for it to transfer.
	 */
	@Override
	public Object copy(Object o)
	{
		return super.copy(o);
	}
}
