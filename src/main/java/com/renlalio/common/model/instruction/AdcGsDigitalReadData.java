/*
 * Models one parameter group whose rows, parameter codes, display labels and per-row flags all
 * depend on an integer drive type fixed at construction. The constructor passes the drive type and
 * a row count to the abstract parameter group, then builds the flag map. getMaxRows, initFlagMap,
 * getParamValues, getItemValues and getDataOperands each branch on getDriveType(), so types 4, 5
 * and 6 get 57, 38 and 46 rows, and every other value, including 0 from the no-argument
 * constructor, gets 22. Row i lines up across all of them: the operand from getOperand(i), the
 * i-th code, the i-th label and the flag entry keyed i. Adding or removing a row for one drive
 * type therefore means editing every one of these tables together.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Concrete parameter group that holds no fields of its own. The drive type, the operands and the
 * flag map are all reached through inherited methods, and this class only supplies the per-type
 * tables that the superclass works from.
 */
public class AdcGsDigitalReadData extends AdcAbstractGSParameterGroup {

	/**
	 * The no-argument form delegates with drive type 0. No branch names 0, so the instance falls
	 * into the 22-row default layout in every method.
	 */
	public AdcGsDigitalReadData() {
		// Chaining to the int constructor keeps the row-count choice and the flag-map build in one
		// place instead of repeating them here.
		this( 0 );
	}

	/**
	 * Builds a group for the given drive type. Any int is accepted: values other than 4, 5 and 6
	 * are not rejected and silently take the 22-row default tables.
	 */
	public AdcGsDigitalReadData( int driveType ) {
		// The nested conditional must give the same count as getMaxRows: 4 gives 57, 5 gives 38, 6
		// gives 46, and anything else gives 22. For example, driveType 6 fails the tests for 4 and
		// 5, passes the test for 6 and passes 46 as the row count.
		super( driveType, (driveType==4?57:(driveType==5?38:(driveType==6?46:22))));
		// Called after the superclass constructor has received the drive type. initFlagMap reads
		// getDriveType() to pick its table and hands the finished map to setFlagMap, so it depends
		// on that value already being in place.
		initParameterFlags();
	}

	
	/**
	 * @see AdcAbstractGSParameterGroup#getMaxRows()
	 */
	@Override
	protected int getMaxRows() {
		// Row capacity per drive type. It repeats the mapping in the constructor's super call, so
		// a change to one must be mirrored in the other or the row count and the tables will
		// disagree.
		int driveType = getDriveType();
		// 22 is the fallback for every unlisted drive type, including 0 from the no-argument
		// constructor and any negative or unexpected value.
		int len = 22;
		// The branches are exclusive and tested in order. Type 4 has the largest table: 57 rows,
		// indices 0 to 56.
		if( driveType==4 ){
			len = 57;
		} else 	if( driveType==5 ){
			// Type 5 has 38 rows, indices 0 to 37, the smallest of the three named types.
			len = 38;
		} else if( driveType==6 ) {
			// Type 6 has 46 rows, indices 0 to 45, sitting between types 5 and 4.
			len = 46;
		}
		return len;
	}

	
	/**
	 * Each getParameterN returns getOperand(N). Index N is the row described by the N-th entry
	 * of getParamValues, by the N-th entry of getItemValues and by the flag array keyed N. For
	 * example, getParameter0 pairs with the first code and the first label of whichever drive type
	 * is active.
	 */
	public AdcDataOperand getParameter0() {
		return getOperand( 0 );
	}

	public AdcDataOperand getParameter1() {
		return getOperand( 1 );
	}

	public AdcDataOperand getParameter2() {
		return getOperand( 2 );
	}

	public AdcDataOperand getParameter3() {
		return getOperand( 3 );
	}

	public AdcDataOperand getParameter4() {
		return getOperand( 4 );
	}

	public AdcDataOperand getParameter5() {
		return getOperand( 5 );
	}

	public AdcDataOperand getParameter6() {
		return getOperand( 6 );
	}

	public AdcDataOperand getParameter7() {
		return getOperand( 7 );
	}

	public AdcDataOperand getParameter8() {
		return getOperand( 8 );
	}

	public AdcDataOperand getParameter9() {
		return getOperand( 9 );
	}

	public AdcDataOperand getParameter10() {
		return getOperand( 10 );
	}

	public AdcDataOperand getParameter11() {
		return getOperand( 11 );
	}

	public AdcDataOperand getParameter12() {
		return getOperand( 12 );
	}

	public AdcDataOperand getParameter13() {
		return getOperand( 13 );
	}

	public AdcDataOperand getParameter14() {
		return getOperand( 14 );
	}

	public AdcDataOperand getParameter15() {
		return getOperand( 15 );
	}

	public AdcDataOperand getParameter16() {
		return getOperand( 16 );
	}

	public AdcDataOperand getParameter17() {
		return getOperand( 17 );
	}

	public AdcDataOperand getParameter18() {
		return getOperand( 18 );
	}

	public AdcDataOperand getParameter19() {
		return getOperand( 19 );
	}

	public AdcDataOperand getParameter20() {
		return getOperand( 20 );
	}

	/**
	 * Index 21 is the last row of the default 22-row layout; getDataOperands stops here for any
	 * drive type other than 4, 5 or 6.
	 */
	public AdcDataOperand getParameter21() {
		return getOperand( 21 );
	}

	/**
	 * Index 22 is the first row that exists only for drive types 4, 5 and 6.
	 */
	public AdcDataOperand getParameter22() {
		return getOperand( 22 );
	}

	public AdcDataOperand getParameter23() {
		return getOperand( 23 );
	}

	public AdcDataOperand getParameter24() {
		return getOperand( 24 );
	}

	public AdcDataOperand getParameter25() {
		return getOperand( 25 );
	}

	public AdcDataOperand getParameter26() {
		return getOperand( 26 );
	}

	public AdcDataOperand getParameter27() {
		return getOperand( 27 );
	}

	public AdcDataOperand getParameter28() {
		return getOperand( 28 );
	}

	public AdcDataOperand getParameter29() {
		return getOperand( 29 );
	}

	public AdcDataOperand getParameter30() {
		return getOperand( 30 );
	}

	public AdcDataOperand getParameter31() {
		return getOperand( 31 );
	}

	public AdcDataOperand getParameter32() {
		return getOperand( 32 );
	}

	public AdcDataOperand getParameter33() {
		return getOperand( 33 );
	}

	public AdcDataOperand getParameter34() {
		return getOperand( 34 );
	}

	public AdcDataOperand getParameter35() {
		return getOperand( 35 );
	}

	public AdcDataOperand getParameter36() {
		return getOperand( 36 );
	}

	/**
	 * Index 37 closes the 38-row layout of drive type 5; getDataOperands adds nothing beyond it
	 * for that type.
	 */
	public AdcDataOperand getParameter37() {
		return getOperand( 37 );
	}

	/**
	 * Index 38 is the first row shared only by drive types 4 and 6.
	 */
	public AdcDataOperand getParameter38() {
		return getOperand( 38 );
	}

	public AdcDataOperand getParameter39() {
		return getOperand( 39 );
	}

	public AdcDataOperand getParameter40() {
		return getOperand( 40 );
	}

	public AdcDataOperand getParameter41() {
		return getOperand( 41 );
	}

	public AdcDataOperand getParameter42() {
		return getOperand( 42 );
	}

	public AdcDataOperand getParameter43() {
		return getOperand( 43 );
	}

	public AdcDataOperand getParameter44() {
		return getOperand( 44 );
	}

	/**
	 * Index 45 closes the 46-row layout of drive type 6.
	 */
	public AdcDataOperand getParameter45() {
		return getOperand( 45 );
	}

	/**
	 * Index 46 begins the rows that only drive type 4 uses.
	 */
	public AdcDataOperand getParameter46() {
		return getOperand( 46 );
	}

	public AdcDataOperand getParameter47() {
		return getOperand( 47 );
	}

	public AdcDataOperand getParameter48() {
		return getOperand( 48 );
	}

	public AdcDataOperand getParameter49() {
		return getOperand( 49 );
	}

	public AdcDataOperand getParameter50() {
		return getOperand( 50 );
	}

	public AdcDataOperand getParameter51() {
		return getOperand( 51 );
	}

	public AdcDataOperand getParameter52() {
		return getOperand( 52 );
	}

	public AdcDataOperand getParameter53() {
		return getOperand( 53 );
	}

	public AdcDataOperand getParameter54() {
		return getOperand( 54 );
	}

	public AdcDataOperand getParameter55() {
		return getOperand( 55 );
	}

	/**
	 * Index 56 is the last row of drive type 4 and the highest index that getDataOperands ever
	 * adds.
	 */
	public AdcDataOperand getParameter56() {
		return getOperand( 56 );
	}

	public AdcDataOperand getParameter57() {
		return getOperand( 57 );
	}

	/**
	 * Rebuilds the per-row flag table for the current drive type and installs it with setFlagMap.
	 * Each row maps to a six-element boolean array. The three named drive types each set one
	 * column of their own for every row, while the default layout uses the first three columns in
	 * a pattern that varies from row to row.
	 */
	@Override
	protected void initParameterFlags() {
		// A new map is built on every call and passed whole to setFlagMap, so nothing from an
		// earlier table is reused here.
		Map<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		// Drive type 4: rows 0 to 56, 57 keys in all. Every row has only the fourth of six flags
		// set (index 3).
		if( getDriveType() == 4 ){
			// Keys are boxed with new Integer. HashMap compares keys with equals, so a later
			// lookup with an autoboxed int such as 5 still finds the entry for row 5.
			map.put( new Integer( 0 ), new boolean[] { false, false, false, true, false, false } );
			// Every put creates a separate array, so no two rows share one array instance even
			// where their values are identical. Changing one row's flags elsewhere cannot alter
			// another row.
			map.put( new Integer( 1 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 2 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 3 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 4 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 5 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 6 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 7 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 8 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 9 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 10 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 11 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 12 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 13 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 14 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 15 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 16 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 17 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 18 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 19 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 20 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 21 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 22 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 23 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 24 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 25 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 26 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 27 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 28 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 29 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 30 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 31 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 32 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 33 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 34 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 35 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 36 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 37 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 38 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 39 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 40 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 41 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 42 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 43 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 44 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 45 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 46 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 47 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 48 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 49 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 50 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 51 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 52 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 53 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 54 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 55 ), new boolean[] { false, false, false, true, false, false } );
			map.put( new Integer( 56 ), new boolean[] { false, false, false, true, false, false } );
		} else 	if( getDriveType() == 5 ){
			// Drive type 5: rows 0 to 37, 38 keys. Only the fifth flag (index 4) is set, matching
			// the 38 rows reported by getMaxRows.
			map.put( new Integer( 0 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 1 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 2 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 3 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 4 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 5 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 6 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 7 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 8 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 9 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 10 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 11 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 12 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 13 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 14 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 15 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 16 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 17 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 18 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 19 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 20 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 21 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 22 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 23 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 24 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 25 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 26 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 27 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 28 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 29 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 30 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 31 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 32 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 33 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 34 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 35 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 36 ), new boolean[] { false, false, false, false, true, false } );
			map.put( new Integer( 37 ), new boolean[] { false, false, false, false, true, false } );

		} else 	if( getDriveType() == 6 ){
			// Drive type 6: rows 0 to 45, 46 keys. Only the sixth flag (index 5) is set.
			map.put( new Integer( 0 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 1 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 2 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 3 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 4 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 5 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 6 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 7 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 8 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 9 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 10 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 11 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 12 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 13 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 14 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 15 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 16 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 17 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 18 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 19 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 20 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 21 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 22 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 23 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 24 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 25 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 26 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 27 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 28 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 29 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 30 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 31 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 32 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 33 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 34 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 35 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 36 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 37 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 38 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 39 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 40 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 41 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 42 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 43 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 44 ), new boolean[] { false, false, false, false, false, true } );
			map.put( new Integer( 45 ), new boolean[] { false, false, false, false, false, true } );
		}  else {
			// Default layout: rows 0 to 21, 22 keys, using only the first three flags. Rows 0 to
			// 3, 11, 15 and 16 set all three flags.
			map.put( new Integer( 0 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 1 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 2 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 3 ), new boolean[] { true, true, true, false, false, false } );
			// Rows 4, 5, 12, 17 and 18 clear the first flag and keep the second and third.
			map.put( new Integer( 4 ), new boolean[] { false, true, true, false, false, false } );
			map.put( new Integer( 5 ), new boolean[] { false, true, true, false, false, false } );
			// Rows 6 to 10, 13, 14 and 19 to 21 set only the third flag, so every default row has
			// at least the third flag set.
			map.put( new Integer( 6 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 7 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 8 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 9 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 10 ), new boolean[] { false, false, true, false, false, false } );
			// Row 11 returns to all three flags set, which breaks the run of third-flag-only rows
			// around it.
			map.put( new Integer( 11 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 12 ), new boolean[] { false, true, true, false, false, false } );
			map.put( new Integer( 13 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 14 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 15 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 16 ), new boolean[] { true, true, true, false, false, false } );
			map.put( new Integer( 17 ), new boolean[] { false, true, true, false, false, false } );
			map.put( new Integer( 18 ), new boolean[] { false, true, true, false, false, false } );
			map.put( new Integer( 19 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 20 ), new boolean[] { false, false, true, false, false, false } );
			map.put( new Integer( 21 ), new boolean[] { false, false, true, false, false, false } );
		}	
		
		// Each branch hands over exactly getMaxRows() keys: 57, 38, 46 or 22. This keeps the flag
		// table the same length as the label and operand lists for that type.
		setParameterFlags( map );
		
	}
	
	
	/**
	 * Returns the parameter codes in row order in a new Vector built on each call, so a caller may
	 * change the returned Vector without affecting later calls.
	 */
	@Override
    public Vector<String> getParamValues() {
	    // Starts empty; the drive-type blocks below append their codes in row order.
	    Vector<String> retval = new Vector<String>();
	    
	    // Drive type 4 block: 57 codes. The numbering skips P3.54 and P3.55, so the position in
	    // the list is not the code's suffix. Row 53 is "P3.53", but row 54 is "P3.56" and row 56
	    // is "P3.58".
	    if( getDriveType() == 4 ){
	    retval.add( "P3.00" );
	    retval.add( "P3.01" );
	    retval.add( "P3.02" );
	    retval.add( "P3.03" );
	    retval.add( "P3.04" );
	    retval.add( "P3.05" );
	    retval.add( "P3.06" );
	    retval.add( "P3.07" );
	    retval.add( "P3.08" );
	    retval.add( "P3.09" );
	    retval.add( "P3.10" );
	    retval.add( "P3.11" );
	    retval.add( "P3.12" );
	    retval.add( "P3.13" );
	    retval.add( "P3.14" );
	    retval.add( "P3.15" );
	    retval.add( "P3.16" );
	    retval.add( "P3.17" );
	    retval.add( "P3.18" );
	    retval.add( "P3.19" );
	    retval.add( "P3.20" );
	    retval.add( "P3.21" );
	    retval.add( "P3.22" );
	    retval.add( "P3.23" );
	    retval.add( "P3.24" );
	    retval.add( "P3.25" );
	    retval.add( "P3.26" );
	    retval.add( "P3.27" );
	    retval.add( "P3.28" );
	    retval.add( "P3.29" );
	    retval.add( "P3.30" );
	    retval.add( "P3.31" );
	    retval.add( "P3.32" );
	    retval.add( "P3.33" );
	    retval.add( "P3.34" );
	    retval.add( "P3.35" );
	    retval.add( "P3.36" );
	    retval.add( "P3.37" );
	    retval.add( "P3.38" );
	    retval.add( "P3.39" );
	    retval.add( "P3.40" );
	    retval.add( "P3.41" );
	    retval.add( "P3.42" );
	    retval.add( "P3.43" );
	    retval.add( "P3.44" );
	    retval.add( "P3.45" );
	    retval.add( "P3.46" );
	    retval.add( "P3.47" );
	    retval.add( "P3.48" );
	    retval.add( "P3.49" );
	    retval.add( "P3.50" );
	    retval.add( "P3.51" );
	    retval.add( "P3.52" );
	    retval.add( "P3.53" );
	    retval.add( "P3.56" );
	    retval.add( "P3.57" );
	    retval.add( "P3.58" );
	    }
	    // Drive type 5 block: 38 codes with many gaps. Row 8 is "P2.09" because P2.08 is absent,
	    // row 13 jumps to "P2.16", and row 32 is "P2.78".
	    else if( getDriveType() == 5 ){
	    	retval.add( "P2.00" );
	    	retval.add( "P2.01" );
	    	retval.add( "P2.02" );
	    	retval.add( "P2.03" );
	    	retval.add( "P2.04" );
	    	retval.add( "P2.05" );
	    	retval.add( "P2.06" );
	    	retval.add( "P2.07" );
	    	retval.add( "P2.09" );
	    	retval.add( "P2.10" );
	    	retval.add( "P2.11" );
	    	retval.add( "P2.12" );
	    	retval.add( "P2.13" );
	    	retval.add( "P2.16" );
	    	retval.add( "P2.17" );
	    	retval.add( "P2.18" );
	    	retval.add( "P2.19" );
	    	retval.add( "P2.20" );
	    	retval.add( "P2.21" );
	    	retval.add( "P2.22" );
	    	retval.add( "P2.23" );
	    	retval.add( "P2.24" );
	    	retval.add( "P2.25" );
	    	retval.add( "P2.34" );
	    	retval.add( "P2.35" );
	    	retval.add( "P2.47" );
	    	retval.add( "P2.50" );
	    	retval.add( "P2.51" );
	    	retval.add( "P2.52" );
	    	retval.add( "P2.53" );
	    	retval.add( "P2.54" );
	    	retval.add( "P2.58" );
	    	retval.add( "P2.78" );
	    	retval.add( "P2.79" );
	    	retval.add( "P2.80" );
	    	retval.add( "P2.81" );
	    	retval.add( "P2.82" );
	    	retval.add( "P2.83" );
	    	
	    }
		// Drive type 6 block: 46 codes. Its first 23 rows match type 5 through "P2.25", then row
		// 23 is "P2.26" where type 5 has "P2.34". The remaining codes extend to "P2.83".
		else if( getDriveType() == 6 ){
			retval.add( "P2.00" );
			retval.add( "P2.01" );
			retval.add( "P2.02" );
			retval.add( "P2.03" );
			retval.add( "P2.04" );
			retval.add( "P2.05" );
			retval.add( "P2.06" );
			retval.add( "P2.07" );
			retval.add( "P2.09" );
			retval.add( "P2.10" );
			retval.add( "P2.11" );
			retval.add( "P2.12" );
			retval.add( "P2.13" );
			retval.add( "P2.16" );
			retval.add( "P2.17" );
			retval.add( "P2.18" );
			retval.add( "P2.19" );
			retval.add( "P2.20" );
			retval.add( "P2.21" );
			retval.add( "P2.22" );
			retval.add( "P2.23" );
			retval.add( "P2.24" );
			retval.add( "P2.25" );
			retval.add( "P2.26" );
			retval.add( "P2.27" );
			retval.add( "P2.28" );
			retval.add( "P2.34" );
			retval.add( "P2.35" );
			retval.add( "P2.36" );
			retval.add( "P2.37" );
			retval.add( "P2.38" );
			retval.add( "P2.47" );
			retval.add( "P2.48" );
			retval.add( "P2.49" );
			retval.add( "P2.50" );
			retval.add( "P2.51" );
			retval.add( "P2.52" );
			retval.add( "P2.53" );
			retval.add( "P2.54" );
			retval.add( "P2.58" );
			retval.add( "P2.70" );
			retval.add( "P2.74" );
			retval.add( "P2.75" );
			retval.add( "P2.81" );
			retval.add( "P2.82" );
			retval.add( "P2.83" );
		} else {
		    // Block of 22 codes from P3.00 to P3.31, with P3.15 and P3.21 to P3.29 absent. Rows 0
		    // to 14 map directly to P3.00 to P3.14, row 15 maps to "P3.16", row 20 to "P3.30" and
		    // row 21 to "P3.31".
		    retval.add( "P3.00" ); 
		    retval.add( "P3.01" ); 
		    retval.add( "P3.02" ); 
		    retval.add( "P3.03" ); 
		    retval.add( "P3.04" ); 
		    retval.add( "P3.05" ); 
		    retval.add( "P3.06" ); 
		    retval.add( "P3.07" ); 
		    retval.add( "P3.08" ); 
		    retval.add( "P3.09" ); 
		    retval.add( "P3.10" ); 
		    retval.add( "P3.11" ); 
		    retval.add( "P3.12" ); 
		    retval.add( "P3.13" ); 
		    retval.add( "P3.14" ); 
		    retval.add( "P3.16" ); 
		    retval.add( "P3.17" ); 
		    retval.add( "P3.18" ); 
		    retval.add( "P3.19" ); 
		    retval.add( "P3.20" ); 
		    retval.add( "P3.30" ); 
		    retval.add( "P3.31" ); 
	    }
	    // The caller receives the Vector that was just filled; nothing else keeps a reference to
	    // it.
	    return retval;
    }

	
	/**
	 * Display labels in the same row order as getParamValues, so the label at index i names the
	 * code at index i. For drive type 5, row 0 "Two-Wire/Three-Wire Oper Control" pairs with
	 * "P2.00", and row 8 "UP/DOWN Key Mode" pairs with "P2.09".
	 */
	@Override
    public Vector<String> getItemValues() {
		// Built fresh per call, like getParamValues, and returned without further changes.
		Vector<String> retval = new Vector<String>();

	    // Drive type 4 block: 57 labels. Row 11 "Multi-func Input (DI10)" pairs with "P3.11".
	    // There is no DI9 label, so the input labels after DI8 shift by one relative to their DI
	    // numbers.
	    if( getDriveType() == 4 ){
	    	retval.add( "Source of Operation Command" );
	    	retval.add("2nd Source of Operation Command");
	    	retval.add("2/3 Wire Control");
	    	retval.add("Multi-func Input (DI1)");
	    	retval.add("Multi-func Input (DI2)");
	    	retval.add("Multi-func Input (DI3)");
	    	retval.add("Multi-func Input (DI4)");
	    	retval.add("Multi-func Input (DI5)");
	    	retval.add("Multi-func Input (DI6)");
	    	retval.add("Multi-func Input (DI7)");
	    	retval.add("Multi-func Input (DI8)");
	       retval.add("Multi-func Input (DI10)");
	       retval.add("Multi-func Input (DI11)");
	       retval.add("Multi-func Input (DI12)");
	       retval.add("Multi-func Input (DI13)");
	       retval.add("Multi-func Input (DI14)");
	       retval.add("Multi-func Input (DI15)");
	    	retval.add("Multi-func Relay Output Term 1");
	    	retval.add("Multi-func Relay Output Term 2");
	    	retval.add("Multi-func Output 1");
	    	retval.add("Multi-func Output 2");
	    	retval.add("Multi-func Output 10");
	    	retval.add("Multi-func Output 11");
	    	retval.add("Multi-func Output 12");
	    	retval.add("Multi-func Output 13");
	    	retval.add("Multi-func Output 14");
	       retval.add("Multi-func Output 15");
	       retval.add("Multi-func Output 16");
	       retval.add("Multi-func Output 17");
	    	retval.add("Multi-func Output 18");
	    	retval.add("Multi-func Output 19");
	    	retval.add("Multi-func Output 20");
	    	retval.add("Desired Freq 1");
	    	retval.add("Desired Freq Width 1");
	    	retval.add("Desired Freq 2");
	    	retval.add("Desired Freq Width 2");
	    	retval.add("PID Deviation Level");
	    	retval.add("PID Deviation Time");
	    	retval.add("Freq. Output Gain");
	    	retval.add("Inc/Dec Speed Mode");
	    	retval.add("DI6 Counter Debounce Filter");
	    	retval.add("Digital Input Resp. Time");
	    	retval.add("Multi-Function Input Contact Type");
	    	retval.add("Multi-Function Output Contact Type");
	    	retval.add("Final Counter Value");
	    	retval.add("Mid-point Counter Value");
	    	retval.add("Multi-Function Input Status");
	    	retval.add("Multi-Function Output Status");
	    	retval.add("PLC Input Mask");
	    	retval.add("PLC Output Mask");
	    	retval.add("Speed Cmd at Fault");
	    	retval.add("Brake Delay Timer");
	    	retval.add("Desired Current");
	    	retval.add("Output Frequency Setpoint");
	    	retval.add("Forced Stop Action");
	    	retval.add("HOA Switch Mode");
	    	retval.add("Local/Remote Switch Mode");
	    } else 	if( getDriveType() == 5 ){
	    	// Drive type 5 block: 38 labels ending with the two "Init Freq Cmd" rows, which pair
	    	// with "P2.82" and "P2.83".
	    	retval.add("Two-Wire/Three-Wire Oper Control");
	    	retval.add("Multi-Func Input Cmd 1 (FWD/DI1)");
	    	retval.add("Multi-Func Input Cmd 2 (FWD/DI2)");
	    	retval.add("Multi-Func Input Cmd 3 (DI3)");
	    	retval.add("Multi-Func Input Cmd 4 (DI4)");
	    	retval.add("Multi-Func Input Cmd 5 (DI5)");
	    	retval.add("Multi-Func Input Cmd 6 (DI6)");
	    	retval.add("Multi-Func Input Cmd 7 (DI7)");
	    	retval.add("UP/DOWN Key Mode");
	    	retval.add("UP/DOWN Key Accel/Decel Speed");
	    	retval.add("Multi-Func Input Response Time");
	    	retval.add("Multi-Func Input Mode Selection");
	    	retval.add("Multi-Func Output 1 (R1)");
	    	retval.add("Multi-Func Output 2 (DO1)");
	    	retval.add("Multi-Func Output 3 (DO2)");
	    	retval.add("Multi-Func Output Direction ACT");
	    	retval.add("Terminal Counting Value Reached");
	    	retval.add("Preliminary Counting Value Reached");
	    	retval.add("Digital Output Gain (D0)");
	    	retval.add("Desired Freq Reached 1");
	    	retval.add("Bandwidth of Desired Freq Reached 1");
	    	retval.add("Desired Freq Reached 2");
	    	retval.add("Bandwidth of Desired Freq Reached 2");
	    	retval.add("Output Freq Setting Digital Out Term");
	    	retval.add("Ext Oper Ctrl Sel After Fault Res/Reb");
	    	retval.add("Motor RPM Zero-Speed Level");
	    	retval.add("Status of Multi-Func Input Terminals DI1-DI7");
	    	retval.add("Status of Multi-Func Output Terminals R1, DO1, DO2");
	    	retval.add("External Multi-Func Input Terminals DI1-DI7");
	    	retval.add("External Multi-Func Output Terminals R1, DO1, DO2");
	    	retval.add("Freq Command Executed By External Terminal");
	    	retval.add("Multi-Func Output Terminal (Function 42)");
	    	retval.add("Motor Decel Gear Ratio");
	    	retval.add("Auto Index Positioning Angle Setting");
	    	retval.add("Auto Index Positioning Decel Time");
	    	retval.add("EF Activates Term Cnt Value Reached");
	    	retval.add("Init Freq Cmd Mode after Stop");
	    	retval.add("Init Freq Cmd Setting after Stop");
	    	
	    } else if ( getDriveType() == 6 ){
			// Drive type 6 block: 46 labels. It shares its first 23 rows with type 5, then inserts
			// rows such as "DI10 Assign Sel" at index 23, pairing with "P2.26", and "IO Card ID"
			// at index 40, pairing with "P2.70".
			retval.add("Two-Wire/Three-Wire Oper Control");
			retval.add("Multi-Func Input Cmd 1 (FWD/DI1)");
			retval.add("Multi-Func Input Cmd 2 (FWD/DI2)");
			retval.add("Multi-Func Input Cmd 3 (DI3)");
			retval.add("Multi-Func Input Cmd 4 (DI4)");
			retval.add("Multi-Func Input Cmd 5 (DI5)");
			retval.add("Multi-Func Input Cmd 6 (DI6)");
			retval.add("Multi-Func Input Cmd 7 (DI7)");
			retval.add("UP/DOWN Key Mode");
			retval.add("UP/DOWN Key Accel/Decel Speed");
			retval.add("Multi-Func Input Response Time");
			retval.add("Multi-Func Input Mode Selection");
			retval.add("Multi-Func Output 1 (R1)");
			retval.add("Multi-Func Output 2 (DO1)");
			retval.add("Multi-Func Output 3 (DO2)");
			retval.add("Multi-Func Output Direction ACT");
			retval.add("Terminal Counting Value Reached");
			retval.add("Preliminary Counting Value Reached");
			retval.add("Digital Output Gain (D0)");
			retval.add("Desired Freq Reached 1");
			retval.add("Bandwidth of Desired Freq Reached 1");
			retval.add("Desired Freq Reached 2");
			retval.add("Bandwidth of Desired Freq Reached 2");
			retval.add("DI10 Assign Sel");
			retval.add("DI11 Assign Sel");
			retval.add("DI12 Assign Sel");
			retval.add("Output Freq Setting Digital Out Term");
			retval.add("Ext Oper Ctrl Sel After Fault Res/Reb");
			retval.add("DO10 Assign Sel");
			retval.add("DO11 Assign Sel");
			retval.add("DO12 Assign Sel");
			retval.add("Motor RPM Zero-Speed Level");
			// The double space inside this label is part of the string and is returned exactly as
			// written.
			retval.add("Max Freq  Resolution Switch");
			retval.add("Switch Delay Max Output Freq");
			retval.add("Status of Multi-Func Input Terminals DI1-DI7");
			retval.add("Status of Multi-Func Output Terminals R1, DO1, DO2");
			retval.add("External Multi-Func Input Terminals DI1-DI7");
			retval.add("External Multi-Func Output Terminals R1, DO1, DO2");
			retval.add("Freq Command Executed By External Terminal");
			retval.add("Multi-Func Output Terminal (Function 42)");
			retval.add("IO Card ID");
			retval.add("Int/Ext Multi-Func In Term");
			retval.add("Int Multi-Func Out Term");
			retval.add("EF Activates Term Cnt Value Reached");
			retval.add("Init Freq Cmd Mode after Stop");
			retval.add("Init Freq Cmd Setting after Stop");
		 } else {
	    	// Default block: 22 labels. Row 1 "Multi-func Input Terminals" pairs with "P3.01", and
	    	// row 20 "Freq Output Multiplying Factor" pairs with "P3.30".
	    	retval.add( "Source of Operation Command" );
	    	retval.add("Multi-func Input Terminals");
	    	retval.add("Multi-func Input (DI3)");
	    	retval.add("Multi-func Input (DI4)");
	    	retval.add("Multi-func Input (DI5)");
	    	retval.add("Multi-func Input (DI6)");
	    	retval.add("Multi-func Input (DI7)");
	    	retval.add("Multi-func Input (DI8)");
	    	retval.add("Multi-func Input (DI9)");
	    	retval.add("Multi-func Input (DI10)");
	    	retval.add("Multi-func Input (DI11)");
	    	retval.add("Multi-func Output Terminal (DO0)");
	    	retval.add("Multi-func Output Terminal (DO1)");
	    	retval.add("Multi-func Output Terminal (DO2)");
	    	retval.add("Multi-func Output Terminal (DO3)");
	    	retval.add("Desired Freq 1");
	    	retval.add("Desired Current");
	    	retval.add("PID Deviation Level");
	    	retval.add("PID Deviation Time");
	    	retval.add("Desired Freq 2");
	    	retval.add("Freq Output Multiplying Factor");
	    	retval.add("2nd Source of Operation Command");
	   }
	    // Only one label block runs, because the four branches form a single if/else-if chain.
	    return retval;
    }
	
	

	
	/**
	 * @see AdcAbstractGSParameterGroup#getDataOperands()
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Operands are appended in index order in four tiers: 0 to 21 always, 22 to 37 for types
		// 4, 5 and 6, 38 to 45 for types 4 and 6, and 46 to 56 for type 4 only. For example, type
		// 5 stops after index 37 with 38 operands and type 6 stops after index 45 with 46, each
		// matching getMaxRows.
		ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		// The first 22 rows are common to every drive type, so they are added before any
		// drive-type test.
		list.add( getParameter0() );
		list.add( getParameter1() );
		list.add( getParameter2() );
		list.add( getParameter3() );
		list.add( getParameter4() );
		list.add( getParameter5() );
		list.add( getParameter6() );
		list.add( getParameter7() );
		list.add( getParameter8() );
		list.add( getParameter9() );
		list.add( getParameter10() );
		list.add( getParameter11() );
		list.add( getParameter12() );
		list.add( getParameter13() );
		list.add( getParameter14() );
		list.add( getParameter15() );
		list.add( getParameter16() );
		list.add( getParameter17() );
		list.add( getParameter18() );
		list.add( getParameter19() );
		list.add( getParameter20() );
		list.add( getParameter21() );
		// The three separate if statements add up rather than exclude each other: type 4 passes
		// all three tests, type 6 the first two, and type 5 only the first.
		if( getDriveType() == 4 ||getDriveType() == 5 || getDriveType() == 6 ){
			list.add( getParameter22() );
			list.add( getParameter23() );
			list.add( getParameter24() );
			list.add( getParameter25() );
			list.add( getParameter26() );
			list.add( getParameter27() );
			list.add( getParameter28() );
			list.add( getParameter29() );
			list.add( getParameter30() );
			list.add( getParameter31() );
			list.add( getParameter32() );
			list.add( getParameter33() );
			list.add( getParameter34() );
			list.add( getParameter35() );
			list.add( getParameter36() );
			list.add( getParameter37() );
		}
		// Type 5 is left out here, which caps its list at 38 entries.
		if( getDriveType() == 4 ||getDriveType() == 6 ){
			list.add( getParameter38() );
			list.add( getParameter39() );
			list.add( getParameter40() );
			list.add( getParameter41() );
			list.add( getParameter42() );
			list.add( getParameter43() );
			list.add( getParameter44() );
			list.add( getParameter45() );
		}
		// Only type 4 reaches these 11 rows, bringing its total to 57.
		if( getDriveType() == 4 ){
		list.add( getParameter46() );
		list.add( getParameter47() );
		list.add( getParameter48() );
		list.add( getParameter49() );
		list.add( getParameter50() );
		list.add( getParameter51() );
		list.add( getParameter52() );
		list.add( getParameter53() );
		list.add( getParameter54() );
		list.add( getParameter55() );
		list.add( getParameter56() );

		}
		// A new ArrayList is built on each call, so adding to or removing from it does not change
		// the operands stored by the group.
		return list;
	}
	
	/**
	 * @see AdcAbstractGSParameterGroup#clone()
	 */
	@Override
	public Object clone(){ 
	    // Builds a new instance with the same drive type, so its row count and flag map match this
	    // group, and passes it to copy. Whatever copy returns is the clone; Object.clone is not
	    // called, so no CloneNotSupportedException can come from here.
	    return copy( new AdcGsDigitalReadData( getDriveType() ))	;
	}
	
	
	/**
	 * @see AdcAbstractGSParameterGroup#copy(Object)
	 */
	@Override
	public Object copy( Object src ) {
		// Delegates entirely to the superclass copy with the same argument.
		Object obj = super.copy(src);
		// The superclass result is returned as it is, with no fields of this class added, because
		// the class declares none.
		return obj;
	}

}
