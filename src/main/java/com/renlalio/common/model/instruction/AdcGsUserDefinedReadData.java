/*
 * Models a fixed table of 51 parameter rows read from a drive, each row reached by index through
 * getOperand and described by three parallel per-row tables: a code string, a label and a
 * six-entry boolean flag array. Construction passes the drive type and the row count to the
 * superclass, then builds and registers the flag table, so every instance starts with its flags in
 * place. getDataOperands walks the numbered getters in order to hand out the whole table as a
 * list, while getParamValues and getItemValues supply matching text for each index. clone rebuilds
 * through the constructor and then fills the new object through copy, which is left to the
 * superclass.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The row count 51 appears in the superclass call, in getMaxRows, in the 51 getters, in the flag
 * entries keyed 0 to 50 and in both text lists. All of these line up by index, so adding or
 * removing a row means changing every one of them together.
 */
public class AdcGsUserDefinedReadData extends AdcAbstractGSParameterGroup {
	
	/*Constructor1*/
	public AdcGsUserDefinedReadData() {
		// The default drive type is 0; delegating keeps both constructors on the same flag setup.
		this(0);
	}

	/*Constructor2 */
	public AdcGsUserDefinedReadData(int aDriveType) {
		// The row count given to the superclass is the same 51 that getMaxRows returns.
		super(aDriveType, 51);
		// Runs only after the superclass constructor has finished. A subclass overriding
		// initParamFlags would have its version run here, before that subclass's own field
		// initialisers, as Java always does for calls made from a constructor.
		initParameterFlags();
	
	}
		
	@Override
	protected int getMaxRows() {
		// Valid indexes for the getters below are therefore 0 to 50.
		return 51;
	}
	
    /**
     * Each getParameterN returns getOperand(N) with no caching or range check here, so the object
     * returned for a given N is whatever the superclass holds at that index at call time. N runs
     * from 0 to 50.
     */
    public AdcDataOperand getParameter0()  {
		return getOperand(0);
    } 

    public AdcDataOperand getParameter1()  {
		return getOperand(1);
    } 

    public AdcDataOperand getParameter2()  {
		return getOperand(2);
    } 

    public AdcDataOperand getParameter3()  {
		return getOperand(3);
    } 

    public AdcDataOperand getParameter4()  {
		return getOperand(4);
    } 

    public AdcDataOperand getParameter5()  {
		return getOperand(5);
    } 

    public AdcDataOperand getParameter6()  {
		return getOperand(6);
    } 

    public AdcDataOperand getParameter7()  {
		return getOperand(7);
    } 

    public AdcDataOperand getParameter8()  {
		return getOperand(8);
    } 

    public AdcDataOperand getParameter9()  {
		return getOperand(9);
    } 

    public AdcDataOperand getParameter10()  {
		return getOperand(10);
    } 

    public AdcDataOperand getParameter11()  {
		return getOperand(11);
    } 

    public AdcDataOperand getParameter12()  {
		return getOperand(12);
    } 

    public AdcDataOperand getParameter13()  {
		return getOperand(13);
    } 

    public AdcDataOperand getParameter14()  {
		return getOperand(14);
    } 

    public AdcDataOperand getParameter15()  {
		return getOperand(15);
    } 

    public AdcDataOperand getParameter16()  {
		return getOperand(16);
    } 

    public AdcDataOperand getParameter17()  {
		return getOperand(17);
    } 

    public AdcDataOperand getParameter18()  {
		return getOperand(18);
    } 

    public AdcDataOperand getParameter19()  {
		return getOperand(19);
    } 

    public AdcDataOperand getParameter20()  {
		return getOperand(20);
    } 

    public AdcDataOperand getParameter21()  {
		return getOperand(21);
    } 

    public AdcDataOperand getParameter22()  {
		return getOperand(22);
    } 

    public AdcDataOperand getParameter23()  {
		return getOperand(23);
    } 

    public AdcDataOperand getParameter24()  {
		return getOperand(24);
    } 

    public AdcDataOperand getParameter25()  {
		return getOperand(25);
    } 

    public AdcDataOperand getParameter26()  {
		return getOperand(26);
    } 

    public AdcDataOperand getParameter27()  {
		return getOperand(27);
    } 

    public AdcDataOperand getParameter28()  {
		return getOperand(28);
    } 

    public AdcDataOperand getParameter29()  {
		return getOperand(29);
    } 

    public AdcDataOperand getParameter30()  {
		return getOperand(30);
    } 

    public AdcDataOperand getParameter31()  {
		return getOperand(31);
    } 

    public AdcDataOperand getParameter32()  {
		return getOperand(32);
    } 

    public AdcDataOperand getParameter33()  {
		return getOperand(33);
    } 

    public AdcDataOperand getParameter34()  {
		return getOperand(34);
    } 

    public AdcDataOperand getParameter35()  {
		return getOperand(35);
    } 

    public AdcDataOperand getParameter36()  {
		return getOperand(36);
    } 

    public AdcDataOperand getParameter37()  {
		return getOperand(37);
    } 

    public AdcDataOperand getParameter38()  {
		return getOperand(38);
    } 

    public AdcDataOperand getParameter39()  {
		return getOperand(39);
    } 

    public AdcDataOperand getParameter40()  {
		return getOperand(40);
    } 

    public AdcDataOperand getParameter41()  {
		return getOperand(41);
    } 

    public AdcDataOperand getParameter42()  {
		return getOperand(42);
    } 

    public AdcDataOperand getParameter43()  {
		return getOperand(43);
    } 

    public AdcDataOperand getParameter44()  {
		return getOperand(44);
    } 

    public AdcDataOperand getParameter45()  {
		return getOperand(45);
    } 

    public AdcDataOperand getParameter46()  {
		return getOperand(46);
    } 

    public AdcDataOperand getParameter47()  {
		return getOperand(47);
    } 

    public AdcDataOperand getParameter48()  {
		return getOperand(48);
    } 

    public AdcDataOperand getParameter49()  {
		return getOperand(49);
    } 

    /**
     * This is the last getter; 50 is the highest index, one less than the 51 from getMaxRows.
     */
    public AdcDataOperand getParameter50()  {
		return getOperand(50);
    } 

	/**
	 * Builds a map from row index to six flags and hands it to setParamFlags in a single call at
	 * the end. The superclass therefore receives the full table at once, not row by row.
	 */
	@Override
	protected void initParameterFlags() {
		boolean[] _array;
		// The map is local, so every call of initParamFlags builds a new one.
		Map<Integer, boolean[]> _flagMap = new HashMap<Integer,boolean[]>();

		// Every row uses the same pattern: the first four positions false and the last two true. A
		// fresh array is created for each key, so changing one row's array later leaves the other
		// rows untouched.
		_array =  new boolean[] { false, false, false, false, true, true };
		// Keys are the row indexes 0 to 50, autoboxed. A repeated key would replace the earlier
		// array, since HashMap keeps only the last value put for a key.
		_flagMap.put(0, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(1, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(2, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(3, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(4, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(5, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(6, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(7, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(8, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(9, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(10, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(11, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(12, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(13, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(14, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(15, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(16, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(17, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(18, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(19, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(20, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(21, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(22, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(23, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(24, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(25, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(26, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(27, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(28, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(29, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(30, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(31, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(32, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(33, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(34, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(35, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(36, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(37, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(38, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(39, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(40, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(41, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(42, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(43, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(44, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(45, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(46, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(47, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(48, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(49, _array);
		_array =  new boolean[] { false, false, false, false, true, true };
		_flagMap.put(50, _array);
		// Called once, after all 51 entries are in the map.
		setParameterFlags(_flagMap);
	}


	/**
	 * Returns a new Vector on each call, so a caller may change it without affecting later calls.
	 */
	@Override
	public Vector<String> getParamValues() { 
 		Vector<String> retValues = new Vector<String>();
 		// Entry i is "P13." followed by i as two digits, so index 7 gives "P13.07" and index 50
 		// gives "P13.50". Each position matches getParameterN with the same N.
 		retValues.add("P13.00");
 		retValues.add("P13.01");
 		retValues.add("P13.02");
 		retValues.add("P13.03");
 		retValues.add("P13.04");
 		retValues.add("P13.05");
 		retValues.add("P13.06");
 		retValues.add("P13.07");
 		retValues.add("P13.08");
 		retValues.add("P13.09");
 		retValues.add("P13.10");
 		retValues.add("P13.11");
 		retValues.add("P13.12");
 		retValues.add("P13.13");
 		retValues.add("P13.14");
 		retValues.add("P13.15");
 		retValues.add("P13.16");
 		retValues.add("P13.17");
 		retValues.add("P13.18");
 		retValues.add("P13.19");
 		retValues.add("P13.20");
 		retValues.add("P13.21");
 		retValues.add("P13.22");
 		retValues.add("P13.23");
 		retValues.add("P13.24");
 		retValues.add("P13.25");
 		retValues.add("P13.26");
 		retValues.add("P13.27");
 		retValues.add("P13.28");
 		retValues.add("P13.29");
 		retValues.add("P13.30");
 		retValues.add("P13.31");
 		retValues.add("P13.32");
 		retValues.add("P13.33");
 		retValues.add("P13.34");
 		retValues.add("P13.35");
 		retValues.add("P13.36");
 		retValues.add("P13.37");
 		retValues.add("P13.38");
 		retValues.add("P13.39");
 		retValues.add("P13.40");
 		retValues.add("P13.41");
 		retValues.add("P13.42");
 		retValues.add("P13.43");
 		retValues.add("P13.44");
 		retValues.add("P13.45");
 		retValues.add("P13.46");
 		retValues.add("P13.47");
 		retValues.add("P13.48");
 		retValues.add("P13.49");
 		retValues.add("P13.50");
 		return retValues;
	}

	/**
	 * Also builds a new Vector on each call, holding 51 labels in row order.
	 */
	@Override
	public Vector<String> getItemValues() { 
 		Vector<String> retValues = new Vector<String>();
 		// Row 0 carries a different label from the other 50 rows, while its flags in
 		// initParamFlags match every other row.
 		retValues.add("Industry-specific Parameter");
 		// Rows 1 through 50 share one label, so the label alone cannot tell them apart. Pair it
 		// with getParamValues at the same index.
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
 		retValues.add("User-defined Parameter");
		return retValues;
	}
	
	/**
	 * Builds a new ArrayList of 51 entries in index order, so position k holds getParameterk.
	 * Entries are added exactly as returned: if getOperand yields null for an index, ArrayList
	 * keeps the null in place rather than skipping it. This keeps positions aligned with
	 * getParamValues and getItemValues.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// The list is new per call, so callers can reorder or trim it without touching the
		// operands' index positions in this object.
		List<AdcDataOperand> tDataOperands = new ArrayList<AdcDataOperand>();

		tDataOperands.add(getParameter0());
		tDataOperands.add(getParameter1());
		tDataOperands.add(getParameter2());
		tDataOperands.add(getParameter3());
		tDataOperands.add(getParameter4());
		tDataOperands.add(getParameter5());
		tDataOperands.add(getParameter6());
		tDataOperands.add(getParameter7());
		tDataOperands.add(getParameter8());
		tDataOperands.add(getParameter9());
		tDataOperands.add(getParameter10());
		tDataOperands.add(getParameter11());
		tDataOperands.add(getParameter12());
		tDataOperands.add(getParameter13());
		tDataOperands.add(getParameter14());
		tDataOperands.add(getParameter15());
		tDataOperands.add(getParameter16());
		tDataOperands.add(getParameter17());
		tDataOperands.add(getParameter18());
		tDataOperands.add(getParameter19());
		tDataOperands.add(getParameter20());
		tDataOperands.add(getParameter21());
		tDataOperands.add(getParameter22());
		tDataOperands.add(getParameter23());
		tDataOperands.add(getParameter24());
		tDataOperands.add(getParameter25());
		tDataOperands.add(getParameter26());
		tDataOperands.add(getParameter27());
		tDataOperands.add(getParameter28());
		tDataOperands.add(getParameter29());
		tDataOperands.add(getParameter30());
		tDataOperands.add(getParameter31());
		tDataOperands.add(getParameter32());
		tDataOperands.add(getParameter33());
		tDataOperands.add(getParameter34());
		tDataOperands.add(getParameter35());
		tDataOperands.add(getParameter36());
		tDataOperands.add(getParameter37());
		tDataOperands.add(getParameter38());
		tDataOperands.add(getParameter39());
		tDataOperands.add(getParameter40());
		tDataOperands.add(getParameter41());
		tDataOperands.add(getParameter42());
		tDataOperands.add(getParameter43());
		tDataOperands.add(getParameter44());
		tDataOperands.add(getParameter45());
		tDataOperands.add(getParameter46());
		tDataOperands.add(getParameter47());
		tDataOperands.add(getParameter48());
		tDataOperands.add(getParameter49());
		// This is the last add; the list now holds 51 entries, matching getMaxRows.
		tDataOperands.add(getParameter50());
				
		return tDataOperands;
	}
		
	@Override
	public Object clone() {
		// Creating the copy through the constructor gives it the same drive type and its own flag
		// table from initParamFlags before copy transfers the rest of this object's state.
		AdcGsUserDefinedReadData copy = new AdcGsUserDefinedReadData(this.getDriveType());
		// The result is whatever copy returns for the new instance, typed as Object as clone
		// requires.
		return this.copy(copy);
	}
	
	@Override
	public Object copy(Object aCopy) {
		// Delegates entirely to the superclass. clone depends on this call to fill the new
		// instance, so any state this class adds later would need copying here.
		return super.copy(aCopy);
	}

}
