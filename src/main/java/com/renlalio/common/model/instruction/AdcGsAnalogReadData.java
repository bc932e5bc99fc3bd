/*
 * Models one drive's analog parameter group as a table of rows whose size and meaning depend on
 * the drive type: 65 rows for type 4, 52 for type 5, 48 for type 6 and 14 for any other. The row
 * count, the per-row flag map, the parameter codes, the readable labels and the operand list each
 * branch on getDriveType, and position N must mean the same row in all of them. Operands are
 * fetched by fixed index through jp. A version number, bound for XML, lets tagOrder realign type 5
 * tag values stored at version 0, exactly once.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Each drive type is handled by a parallel branch in several methods, so adding or moving a row
 * for one type means changing the row count, the flag map, both label lists and the operand list
 * together, at the same position.
 */
public class AdcGsAnalogReadData extends AdcAbstractGSParameterGroup {
	
	/**
	 * Passes 0 to the superclass, so every branch below takes its default path with 14 rows. The
	 * version field keeps its default of 0, which is the state tagOrder looks for.
	 */
	public AdcGsAnalogReadData() {
		super(0);
		// buildParamFlags reads getDriveType, so it is called only after the superclass
		// constructor has received the drive number.
		initParameterFlags();
	}

	public AdcGsAnalogReadData(int driveOptionNum) {
		// The row count handed to the superclass is the same one getMaxRows returns: type 4 gives
		// 64 + 1 = 65, type 5 gives 49 + 3 = 52, type 6 gives 45 + 3 = 48, and any other value
		// gives 13 + 1 = 14. Keep the two tables equal whenever either changes.
		super(driveOptionNum, driveOptionNum == 4 ? 64 + 1 : driveOptionNum == 5 ? 49 + 3 : driveOptionNum == 6 ? 45 + 3 : 13 + 1);
		initParameterFlags();
		// Objects built for a known drive type start at version 1, so tagOrder never shifts their
		// tag values.
		version = 1;
	}
	
	@Override
	protected int getMaxRows(){
		if (getDriveType() == 4){
			return 64 + 1;
		}
		else if (getDriveType() == 5) {
			return 49 + 3;
		}
		else if (getDriveType() == 6) {
			return 45 + 3;
		}
		// Any type other than 4, 5 or 6, including 0 from the no-argument constructor, gets the
		// 14-row layout.
		return 13 + 1;
	}

	/**
	 * Each getParameterN hands its fixed index to jp. Indices 0 to 13 are returned by
	 * getDataOperands for every drive type; the higher ones only for types 4, 5 and 6.
	 */
	public AdcDataOperand getParameter0() {
		return getOperand(0);
	}
	
	public AdcDataOperand getParameter1() {
		return getOperand(1);
	}
	
	public AdcDataOperand getParameter2() {
		return getOperand(2);
	}
	
	public AdcDataOperand getParameter3() {
		return getOperand(3);
	}
	
	public AdcDataOperand getParameter4() {
		return getOperand(4);
	}
	
	public AdcDataOperand getParameter5() {
		return getOperand(5);
	}
	
	public AdcDataOperand getParameter6() {
		return getOperand(6);
	}
	
	public AdcDataOperand getParameter7() {
		return getOperand(7);
	}
	
	public AdcDataOperand getParameter8() {
		return getOperand(8);
	}
	
	public AdcDataOperand getParameter9() {
		return getOperand(9);
	}
	
	public AdcDataOperand getParameter10() {
		return getOperand(10);
	}
	
	public AdcDataOperand getParameter11() {
		return getOperand(11);
	}
	
	public AdcDataOperand getParameter12() {
		return getOperand(12);
	}
	
	public AdcDataOperand getParameter13() {
		return getOperand(13);
	}
	
	/**
	 * Indices 14 to 47 are listed by getDataOperands for types 4, 5 and 6 only.
	 */
	public AdcDataOperand getParameter14() {
		return getOperand(14);
	}
	
	public AdcDataOperand getParameter15() {
		return getOperand(15);
	}
	
	public AdcDataOperand getParameter16() {
		return getOperand(16);
	}
	
	public AdcDataOperand getParameter17() {
		return getOperand(17);
	}
	
	public AdcDataOperand getParameter18() {
		return getOperand(18);
	}
	
	public AdcDataOperand getParameter19() {
		return getOperand(19);
	}
	
	public AdcDataOperand getParameter20() {
		return getOperand(20);
	}
	
	public AdcDataOperand getParameter21() {
		return getOperand(21);
	}
	
	public AdcDataOperand getParameter22() {
		return getOperand(22);
	}
	
	public AdcDataOperand getParameter23() {
		return getOperand(23);
	}
	
	public AdcDataOperand getParameter24() {
		return getOperand(24);
	}
	
	public AdcDataOperand getParameter25() {
		return getOperand(25);
	}
	
	public AdcDataOperand getParameter26() {
		return getOperand(26);
	}
	
	public AdcDataOperand getParameter27() {
		return getOperand(27);
	}
	
	public AdcDataOperand getParameter28() {
		return getOperand(28);
	}
	
	public AdcDataOperand getParameter29() {
		return getOperand(29);
	}
	
	public AdcDataOperand getParameter30() {
		return getOperand(30);
	}
	
	public AdcDataOperand getParameter31() {
		return getOperand(31);
	}
	
	public AdcDataOperand getParameter32() {
		return getOperand(32);
	}
	
	public AdcDataOperand getParameter33() {
		return getOperand(33);
	}
	
	public AdcDataOperand getParameter34() {
		return getOperand(34);
	}
	
	public AdcDataOperand getParameter35() {
		return getOperand(35);
	}
	
	public AdcDataOperand getParameter36() {
		return getOperand(36);
	}
	
	public AdcDataOperand getParameter37() {
		return getOperand(37);
	}
	
	public AdcDataOperand getParameter38() {
		return getOperand(38);
	}
	
	public AdcDataOperand getParameter39() {
		return getOperand(39);
	}
	
	public AdcDataOperand getParameter40() {
		return getOperand(40);
	}
	
	public AdcDataOperand getParameter41() {
		return getOperand(41);
	}
	
	public AdcDataOperand getParameter42() {
		return getOperand(42);
	}
	
	public AdcDataOperand getParameter43() {
		return getOperand(43);
	}
	
	public AdcDataOperand getParameter44() {
		return getOperand(44);
	}
	
	public AdcDataOperand getParameter45() {
		return getOperand(45);
	}
	
	public AdcDataOperand getParameter46() {
		return getOperand(46);
	}
	
	public AdcDataOperand getParameter47() {
		return getOperand(47);
	}
	
	/**
	 * Indices 48 and 49 are listed for types 4 and 5, never for type 6.
	 */
	public AdcDataOperand getParameter48() {
		return getOperand(48);
	}
	
	public AdcDataOperand getParameter49() {
		return getOperand(49);
	}
	
	/**
	 * For type 5, indices 50 and 51 are listed between index 30 and index 31 rather than after 49.
	 * For type 4 they follow 49 in order, and type 6 never lists them.
	 */
	public AdcDataOperand getParameter50() {
		return getOperand(50);
	}
	
	public AdcDataOperand getParameter51() {
		return getOperand(51);
	}
	
	public AdcDataOperand getParameter52() {
		return getOperand(52);
	}
	
	/**
	 * Indices 52 to 64 are listed for type 4 only, whose 65 rows run through index 64.
	 */
	public AdcDataOperand getParameter53() {
		return getOperand(53);
	}
	
	public AdcDataOperand getParameter54() {
		return getOperand(54);
	}
	
	public AdcDataOperand getParameter55() {
		return getOperand(55);
	}
	
	public AdcDataOperand getParameter56() {
		return getOperand(56);
	}
	
	public AdcDataOperand getParameter57() {
		return getOperand(57);
	}
	
	public AdcDataOperand getParameter58() {
		return getOperand(58);
	}
	
	public AdcDataOperand getParameter59() {
		return getOperand(59);
	}
	
	public AdcDataOperand getParameter60() {
		return getOperand(60);
	}
	
	public AdcDataOperand getParameter61() {
		return getOperand(61);
	}
	
	public AdcDataOperand getParameter62() {
		return getOperand(62);
	}
	
	public AdcDataOperand getParameter63() {
		return getOperand(63);
	}
	
	public AdcDataOperand getParameter64() {
		return getOperand(64);
	}
	
	// ========================================================= VERSION FOR COPY
	private int version;
	
	public int getVersion(){
		return version;
	}

	/**
	 * The annotation sits on the setter, so XML binding reads and writes the version through this
	 * property. A document with no version element leaves the field as the constructor set it.
	 */
	@XmlElement
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * For drive type 5 data at version 0, inserts two empty entries at
	 * index 31 and 32 and appends two more, then marks the data as version 1
	 */
	public void tagOrder(){
		// Other drive types, an empty list and version 1 all return without change, so a second
		// call does nothing. Example with 48 stored values for type 5: entries 0 to 30 stay put,
		// old entries 31 to 47 move to 33 to 49, nulls fill 31 and 32, and the two appended nulls
		// become 50 and 51. That gives 52 entries, the type 5 row count.
		if (getDriveType() == 5){
			// With no stored values there is nothing to realign, and version is left at 0.
			if (!getTagValues().isEmpty()){
				if (this.version == 0){
					// The first insert needs at least 31 existing entries. Positions 31 and 32 are
					// where getDataOperands lists parameters 50 and 51 for type 5, labelled AI1 %
					// and AI2 % in getItemValues.
					getTagValues().add(31, null);
					getTagValues().add(32, null);
					// These run after both inserts, so the two nulls land at the end of the
					// already shifted list.
					getTagValues().add(null);
					getTagValues().add(null);
					this.version = 1;//make sure we don't do this more than once
				}
			}
		}
	}
	
	/**
	 * Builds a map from row index to six flags, with one column set per layout. Column 3 is set
	 * for every type 4 row, column 4 for every type 5 row and column 5 for every type 6 row, while
	 * columns 0 to 2 describe the default 14-row layout. Keys always run from 0 to getMaxRows() -
	 * 1, one per row.
	 */
	@Override
	protected void initParameterFlags(){
		Map<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		
		// Type 4: 65 keys, 0 to 64, each with only column 3 true.
		if (getDriveType() == 4){
			map.put(0, new boolean[] { false, false, false, true, false, false });
			map.put(1, new boolean[] { false, false, false, true, false, false });
			map.put(2, new boolean[] { false, false, false, true, false, false });
			map.put(3, new boolean[] { false, false, false, true, false, false });
			map.put(4, new boolean[] { false, false, false, true, false, false });
			map.put(5, new boolean[] { false, false, false, true, false, false });
			map.put(6, new boolean[] { false, false, false, true, false, false });
			map.put(7, new boolean[] { false, false, false, true, false, false });
			map.put(8, new boolean[] { false, false, false, true, false, false });
			map.put(9, new boolean[] { false, false, false, true, false, false });
			map.put(10, new boolean[] { false, false, false, true, false, false });
			map.put(11, new boolean[] { false, false, false, true, false, false });
			map.put(12, new boolean[] { false, false, false, true, false, false });
			map.put(13, new boolean[] { false, false, false, true, false, false });
			map.put(14, new boolean[] { false, false, false, true, false, false });
			map.put(15, new boolean[] { false, false, false, true, false, false });
			map.put(16, new boolean[] { false, false, false, true, false, false });
			map.put(17, new boolean[] { false, false, false, true, false, false });
			map.put(18, new boolean[] { false, false, false, true, false, false });
			map.put(19, new boolean[] { false, false, false, true, false, false });
			map.put(20, new boolean[] { false, false, false, true, false, false });
			map.put(21, new boolean[] { false, false, false, true, false, false });
			map.put(22, new boolean[] { false, false, false, true, false, false });
			map.put(23, new boolean[] { false, false, false, true, false, false });
			map.put(24, new boolean[] { false, false, false, true, false, false });
			map.put(25, new boolean[] { false, false, false, true, false, false });
			map.put(26, new boolean[] { false, false, false, true, false, false });
			map.put(27, new boolean[] { false, false, false, true, false, false });
			map.put(28, new boolean[] { false, false, false, true, false, false });
			map.put(29, new boolean[] { false, false, false, true, false, false });
			map.put(30, new boolean[] { false, false, false, true, false, false });
			map.put(31, new boolean[] { false, false, false, true, false, false });
			map.put(32, new boolean[] { false, false, false, true, false, false });
			map.put(33, new boolean[] { false, false, false, true, false, false });
			map.put(34, new boolean[] { false, false, false, true, false, false });
			map.put(35, new boolean[] { false, false, false, true, false, false });
			map.put(36, new boolean[] { false, false, false, true, false, false });
			map.put(37, new boolean[] { false, false, false, true, false, false });
			map.put(38, new boolean[] { false, false, false, true, false, false });
			map.put(39, new boolean[] { false, false, false, true, false, false });
			map.put(40, new boolean[] { false, false, false, true, false, false });
			map.put(41, new boolean[] { false, false, false, true, false, false });
			map.put(42, new boolean[] { false, false, false, true, false, false });
			map.put(43, new boolean[] { false, false, false, true, false, false });
			map.put(44, new boolean[] { false, false, false, true, false, false });
			map.put(45, new boolean[] { false, false, false, true, false, false });
			map.put(46, new boolean[] { false, false, false, true, false, false });
			map.put(47, new boolean[] { false, false, false, true, false, false });
			map.put(48, new boolean[] { false, false, false, true, false, false });
			map.put(49, new boolean[] { false, false, false, true, false, false });
			map.put(50, new boolean[] { false, false, false, true, false, false });
			map.put(51, new boolean[] { false, false, false, true, false, false });
			map.put(52, new boolean[] { false, false, false, true, false, false });
			map.put(53, new boolean[] { false, false, false, true, false, false });
			map.put(54, new boolean[] { false, false, false, true, false, false });
			map.put(55, new boolean[] { false, false, false, true, false, false });
			map.put(56, new boolean[] { false, false, false, true, false, false });
			map.put(57, new boolean[] { false, false, false, true, false, false });
			map.put(58, new boolean[] { false, false, false, true, false, false });
			map.put(59, new boolean[] { false, false, false, true, false, false });
			map.put(60, new boolean[] { false, false, false, true, false, false });
			map.put(61, new boolean[] { false, false, false, true, false, false });
			map.put(62, new boolean[] { false, false, false, true, false, false });
			map.put(63, new boolean[] { false, false, false, true, false, false });
			map.put(64, new boolean[] { false, false, false, true, false, false });
		}
		else if (getDriveType() == 5) {
			// Type 5: 52 keys, 0 to 51, each with only column 4 true.
			map.put(0, new boolean[] { false, false, false, false, true, false });
			map.put(1, new boolean[] { false, false, false, false, true, false });
			map.put(2, new boolean[] { false, false, false, false, true, false });
			map.put(3, new boolean[] { false, false, false, false, true, false });
			map.put(4, new boolean[] { false, false, false, false, true, false });
			map.put(5, new boolean[] { false, false, false, false, true, false });
			map.put(6, new boolean[] { false, false, false, false, true, false });
			map.put(7, new boolean[] { false, false, false, false, true, false });
			map.put(8, new boolean[] { false, false, false, false, true, false });
			map.put(9, new boolean[] { false, false, false, false, true, false });
			map.put(10, new boolean[] { false, false, false, false, true, false });
			map.put(11, new boolean[] { false, false, false, false, true, false });
			map.put(12, new boolean[] { false, false, false, false, true, false });
			map.put(13, new boolean[] { false, false, false, false, true, false });
			map.put(14, new boolean[] { false, false, false, false, true, false });
			map.put(15, new boolean[] { false, false, false, false, true, false });
			map.put(16, new boolean[] { false, false, false, false, true, false });
			map.put(17, new boolean[] { false, false, false, false, true, false });
			map.put(18, new boolean[] { false, false, false, false, true, false });
			map.put(19, new boolean[] { false, false, false, false, true, false });
			map.put(20, new boolean[] { false, false, false, false, true, false });
			map.put(21, new boolean[] { false, false, false, false, true, false });
			map.put(22, new boolean[] { false, false, false, false, true, false });
			map.put(23, new boolean[] { false, false, false, false, true, false });
			map.put(24, new boolean[] { false, false, false, false, true, false });
			map.put(25, new boolean[] { false, false, false, false, true, false });
			map.put(26, new boolean[] { false, false, false, false, true, false });
			map.put(27, new boolean[] { false, false, false, false, true, false });
			map.put(28, new boolean[] { false, false, false, false, true, false });
			map.put(29, new boolean[] { false, false, false, false, true, false });
			map.put(30, new boolean[] { false, false, false, false, true, false });
			map.put(31, new boolean[] { false, false, false, false, true, false });
			map.put(32, new boolean[] { false, false, false, false, true, false });
			map.put(33, new boolean[] { false, false, false, false, true, false });
			map.put(34, new boolean[] { false, false, false, false, true, false });
			map.put(35, new boolean[] { false, false, false, false, true, false });
			map.put(36, new boolean[] { false, false, false, false, true, false });
			map.put(37, new boolean[] { false, false, false, false, true, false });
			map.put(38, new boolean[] { false, false, false, false, true, false });
			map.put(39, new boolean[] { false, false, false, false, true, false });
			map.put(40, new boolean[] { false, false, false, false, true, false });
			map.put(41, new boolean[] { false, false, false, false, true, false });
			map.put(42, new boolean[] { false, false, false, false, true, false });
			map.put(43, new boolean[] { false, false, false, false, true, false });
			map.put(44, new boolean[] { false, false, false, false, true, false });
			map.put(45, new boolean[] { false, false, false, false, true, false });
			map.put(46, new boolean[] { false, false, false, false, true, false });
			map.put(47, new boolean[] { false, false, false, false, true, false });
			map.put(48, new boolean[] { false, false, false, false, true, false });
			map.put(49, new boolean[] { false, false, false, false, true, false });
			map.put(50, new boolean[] { false, false, false, false, true, false });
			map.put(51, new boolean[] { false, false, false, false, true, false });
		}
		else if (getDriveType() == 6) {
			// Type 6: 48 keys, 0 to 47, each with only column 5 true.
			map.put(0, new boolean[] { false, false, false, false, false, true });
			map.put(1, new boolean[] { false, false, false, false, false, true });
			map.put(2, new boolean[] { false, false, false, false, false, true });
			map.put(3, new boolean[] { false, false, false, false, false, true });
			map.put(4, new boolean[] { false, false, false, false, false, true });
			map.put(5, new boolean[] { false, false, false, false, false, true });
			map.put(6, new boolean[] { false, false, false, false, false, true });
			map.put(7, new boolean[] { false, false, false, false, false, true });
			map.put(8, new boolean[] { false, false, false, false, false, true });
			map.put(9, new boolean[] { false, false, false, false, false, true });
			map.put(10, new boolean[] { false, false, false, false, false, true });
			map.put(11, new boolean[] { false, false, false, false, false, true });
			map.put(12, new boolean[] { false, false, false, false, false, true });
			map.put(13, new boolean[] { false, false, false, false, false, true });
			map.put(14, new boolean[] { false, false, false, false, false, true });
			map.put(15, new boolean[] { false, false, false, false, false, true });
			map.put(16, new boolean[] { false, false, false, false, false, true });
			map.put(17, new boolean[] { false, false, false, false, false, true });
			map.put(18, new boolean[] { false, false, false, false, false, true });
			map.put(19, new boolean[] { false, false, false, false, false, true });
			map.put(20, new boolean[] { false, false, false, false, false, true });
			map.put(21, new boolean[] { false, false, false, false, false, true });
			map.put(22, new boolean[] { false, false, false, false, false, true });
			map.put(23, new boolean[] { false, false, false, false, false, true });
			map.put(24, new boolean[] { false, false, false, false, false, true });
			map.put(25, new boolean[] { false, false, false, false, false, true });
			map.put(26, new boolean[] { false, false, false, false, false, true });
			map.put(27, new boolean[] { false, false, false, false, false, true });
			map.put(28, new boolean[] { false, false, false, false, false, true });
			map.put(29, new boolean[] { false, false, false, false, false, true });
			map.put(30, new boolean[] { false, false, false, false, false, true });
			map.put(31, new boolean[] { false, false, false, false, false, true });
			map.put(32, new boolean[] { false, false, false, false, false, true });
			map.put(33, new boolean[] { false, false, false, false, false, true });
			map.put(34, new boolean[] { false, false, false, false, false, true });
			map.put(35, new boolean[] { false, false, false, false, false, true });
			map.put(36, new boolean[] { false, false, false, false, false, true });
			map.put(37, new boolean[] { false, false, false, false, false, true });
			map.put(38, new boolean[] { false, false, false, false, false, true });
			map.put(39, new boolean[] { false, false, false, false, false, true });
			map.put(40, new boolean[] { false, false, false, false, false, true });
			map.put(41, new boolean[] { false, false, false, false, false, true });
			map.put(42, new boolean[] { false, false, false, false, false, true });
			map.put(43, new boolean[] { false, false, false, false, false, true });
			map.put(44, new boolean[] { false, false, false, false, false, true });
			map.put(45, new boolean[] { false, false, false, false, false, true });
			map.put(46, new boolean[] { false, false, false, false, false, true });
			map.put(47, new boolean[] { false, false, false, false, false, true });
		}
		else {
			// Rows 0 to 5 set columns 0, 1 and 2, rows 6 and 7 drop column 0, and rows 8 to 13
			// keep only column 2. Read down the table, column 0 covers 6 rows, column 1 covers 8
			// and column 2 all 14.
			map.put(0, new boolean[] { true, true, true, false, false, false });
			map.put(1, new boolean[] { true, true, true, false, false, false });
			map.put(2, new boolean[] { true, true, true, false, false, false });
			map.put(3, new boolean[] { true, true, true, false, false, false });
			map.put(4, new boolean[] { true, true, true, false, false, false });
			map.put(5, new boolean[] { true, true, true, false, false, false });
			map.put(6, new boolean[] { false, true, true, false, false, false });
			map.put(7, new boolean[] { false, true, true, false, false, false });
			map.put(8, new boolean[] { false, false, true, false, false, false });
			map.put(9, new boolean[] { false, false, true, false, false, false });
			map.put(10, new boolean[] { false, false, true, false, false, false });
			map.put(11, new boolean[] { false, false, true, false, false, false });
			map.put(12, new boolean[] { false, false, true, false, false, false });
			map.put(13, new boolean[] { false, false, true, false, false, false });
		}
		
		// The map is built fresh on every call and handed to setParamFlags only once it is
		// complete.
		setParameterFlags(map);
	}
	
	/**
	 * Returns the parameter code for each row, in the same order as getDataOperands and
	 * getItemValues. A new Vector is built on every call, so changing it does not affect this
	 * object.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> paramValues = new Vector<String>();
	
		if (getDriveType() == 4){
			// Type 4 runs from P4.00 to P4.67 with P4.14, P4.49 and P4.58 left out, giving 68 - 3
			// = 65 codes, one per row.
			paramValues.add("P4.00");
			paramValues.add("P4.01");
			paramValues.add("P4.02");
			paramValues.add("P4.03");
			paramValues.add("P4.04");
			paramValues.add("P4.05");
			paramValues.add("P4.06");
			paramValues.add("P4.07");
			paramValues.add("P4.08");
			paramValues.add("P4.09");
			paramValues.add("P4.10");
			paramValues.add("P4.11");
			paramValues.add("P4.12");
			paramValues.add("P4.13");
			// P4.14 is skipped, so from here each position's code number is one higher than the
			// position: position 14 holds P4.15.
			paramValues.add("P4.15");
			paramValues.add("P4.16");
			paramValues.add("P4.17");
			paramValues.add("P4.18");
			paramValues.add("P4.19");
			paramValues.add("P4.20");
            paramValues.add("P4.21");
			paramValues.add("P4.22");
			paramValues.add("P4.23");
			paramValues.add("P4.24");
			paramValues.add("P4.25");
			paramValues.add("P4.26");
			paramValues.add("P4.27");
			paramValues.add("P4.28");
			paramValues.add("P4.29");
			paramValues.add("P4.30");
			paramValues.add("P4.31");
			paramValues.add("P4.32");
			paramValues.add("P4.33");
			paramValues.add("P4.34");
			paramValues.add("P4.35");
			paramValues.add("P4.36");
			paramValues.add("P4.37");
			paramValues.add("P4.38");
			paramValues.add("P4.39");
			paramValues.add("P4.40");
			paramValues.add("P4.41");
			paramValues.add("P4.42");
			paramValues.add("P4.43");
			paramValues.add("P4.44");
			paramValues.add("P4.45");
			paramValues.add("P4.46");
			paramValues.add("P4.47");
			paramValues.add("P4.48");
			// P4.49 is skipped, so codes now run two ahead of positions: position 48 holds P4.50.
			paramValues.add("P4.50");
			paramValues.add("P4.51");
			paramValues.add("P4.52");
			paramValues.add("P4.53");
			paramValues.add("P4.54");
			paramValues.add("P4.55");
			paramValues.add("P4.56");
			paramValues.add("P4.57");
			// P4.58 is skipped, so codes run three ahead from here, and the last position, 64,
			// holds P4.67.
			paramValues.add("P4.59");
			paramValues.add("P4.60");
			paramValues.add("P4.61");
			paramValues.add("P4.62");
			paramValues.add("P4.63");
			paramValues.add("P4.64");
			paramValues.add("P4.65");
			paramValues.add("P4.66");
			paramValues.add("P4.67");
		}
		else if (getDriveType() == 5){
			// Type 5 has 52 codes from group P3, with gaps in the numbering. Positions 24 to 27
			// hold P3.40 to P3.43.
			paramValues.add("P3.00");
			paramValues.add("P3.01");
			paramValues.add("P3.03");
			paramValues.add("P3.04");
			paramValues.add("P3.07");
			paramValues.add("P3.08");
			paramValues.add("P3.10");
			paramValues.add("P3.11");
			paramValues.add("P3.12");
			paramValues.add("P3.15");
			paramValues.add("P3.16");
			paramValues.add("P3.18");
			paramValues.add("P3.19");
			paramValues.add("P3.20");
			paramValues.add("P3.21");
			paramValues.add("P3.22");
			paramValues.add("P3.27");
			paramValues.add("P3.28");
			paramValues.add("P3.29");
			paramValues.add("P3.30");
			paramValues.add("P3.31");
			paramValues.add("P3.32");
			paramValues.add("P3.35");
			paramValues.add("P3.39");
			paramValues.add("P3.40");
			paramValues.add("P3.41");
			paramValues.add("P3.42");
			paramValues.add("P3.43");
			paramValues.add("P3.44");
			paramValues.add("P3.45");
			paramValues.add("P3.46");
			paramValues.add("P3.47");
			paramValues.add("P3.48");
			paramValues.add("P3.50");
			paramValues.add("P3.57");
			paramValues.add("P3.58");
			paramValues.add("P3.59");
			paramValues.add("P3.60");
			paramValues.add("P3.61");
			paramValues.add("P3.62");
			paramValues.add("P3.63");
			paramValues.add("P3.64");
			paramValues.add("P3.65");
			paramValues.add("P3.66");
			paramValues.add("P3.67");
			paramValues.add("P3.68");
			paramValues.add("P3.69");
			paramValues.add("P3.70");
			paramValues.add("P3.71");
			paramValues.add("P3.72");
			paramValues.add("P3.73");
			paramValues.add("P3.74");
		}
		else if (getDriveType() == 6){

			// Type 6 is the type 5 list without P3.40 to P3.43, so everything from P3.44 on sits
			// four places earlier, giving 52 - 4 = 48 codes.
			paramValues.add("P3.00");
			paramValues.add("P3.01");
			paramValues.add("P3.03");
			paramValues.add("P3.04");
			paramValues.add("P3.07");
			paramValues.add("P3.08");
			paramValues.add("P3.10");
			paramValues.add("P3.11");
			paramValues.add("P3.12");
			paramValues.add("P3.15");
			paramValues.add("P3.16");
			paramValues.add("P3.18");
			paramValues.add("P3.19");
			paramValues.add("P3.20");
			paramValues.add("P3.21");
			paramValues.add("P3.22");
			paramValues.add("P3.27");
			paramValues.add("P3.28");
			paramValues.add("P3.29");
			paramValues.add("P3.30");
			paramValues.add("P3.31");
			paramValues.add("P3.32");
			paramValues.add("P3.35");
			paramValues.add("P3.39");
			paramValues.add("P3.44");
			paramValues.add("P3.45");
			paramValues.add("P3.46");
			paramValues.add("P3.47");
			paramValues.add("P3.48");
			paramValues.add("P3.50");
			paramValues.add("P3.57");
			paramValues.add("P3.58");
			paramValues.add("P3.59");
			paramValues.add("P3.60");
			paramValues.add("P3.61");
			paramValues.add("P3.62");
			paramValues.add("P3.63");
			paramValues.add("P3.64");
			paramValues.add("P3.65");
			paramValues.add("P3.66");
			paramValues.add("P3.67");
			paramValues.add("P3.68");
			paramValues.add("P3.69");
			paramValues.add("P3.70");
			paramValues.add("P3.71");
			paramValues.add("P3.72");
			paramValues.add("P3.73");
			paramValues.add("P3.74");
		}
		else {
			// The default list is P4.00 to P4.05, then P4.11 to P4.18, giving 6 + 8 = 14 codes.
			paramValues.add("P4.00");
			paramValues.add("P4.01");
			paramValues.add("P4.02");
			paramValues.add("P4.03");
			paramValues.add("P4.04");
			paramValues.add("P4.05");
			// The jump from P4.05 means position 6 holds P4.11, the same row at which the default
			// flag map stops setting column 0.
			paramValues.add("P4.11");
			paramValues.add("P4.12");
			paramValues.add("P4.13");
			paramValues.add("P4.14");
			paramValues.add("P4.15");
			paramValues.add("P4.16");
			paramValues.add("P4.17");
			paramValues.add("P4.18");
		}
		
		return paramValues;
	}

	/**
	 * Returns a readable label for each row, position for position with getParamValues. For type
	 * 4, position 14 is labelled AI2 Input Bias and coded P4.15, since the code list skips P4.14.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> itemValues = new Vector<String>();
		
		if (getDriveType() == 4){
			itemValues.add("1st Source of Freq Command");
			itemValues.add("2nd Source of Freq Command");
			itemValues.add("Analog Input 1 (AVI)");
			itemValues.add("Analog Input 2 (ACI)");
			itemValues.add("Analog Input 3 (AUI)");
			itemValues.add("AI1 V/I Selection");
			itemValues.add("AI2 V/I Selection");
			itemValues.add("Trim Reference Freq.");
			itemValues.add("Trim Selection");
			itemValues.add("Analog Freq. Cmd. for Reverse Run");
			itemValues.add("AI1 Input Bias");
			itemValues.add("AI1 Bias Polarity");
			itemValues.add("AI1 Gain");
			itemValues.add("AI1 Low Pass Filter");
			itemValues.add("AI2 Input Bias");
			itemValues.add("AI2 Bias Polarity");
			itemValues.add("AI2 Gain");
			itemValues.add("AI2 Low Pass Filter");
			itemValues.add("AI3 Input Bias");
			itemValues.add("AI3 Bias Polarity");
			itemValues.add("AI3 +Input Gain");
			itemValues.add("AI3 -Input Gain");
			itemValues.add("AI3 Low Pass Filter");
			itemValues.add("AI V/Hz Calculation Selection");
			itemValues.add("AI1 Low Value");
			itemValues.add("AI1 Low Freq");
			itemValues.add("AI1 Mid Value");
			itemValues.add("AI1 Mid Freq");
			itemValues.add("AI1 High Value");
			itemValues.add("AI1 High Freq");
			itemValues.add("AI2 Low Value");
			itemValues.add("AI2 Low Freq");
			itemValues.add("AI2 Mid Value");
			itemValues.add("AI2 Mid Freq");
			itemValues.add("AI2 High Value");
			itemValues.add("AI2 High Freq");
			itemValues.add("AI3 Low Voltage-Unipolar");
			itemValues.add("AI3 Low Freq-Unipolar");
			itemValues.add("AI3 Mid Voltage-Unipolar");
			itemValues.add("AI3 Mid Freq-Unipolar");
			itemValues.add("AI3 High Voltage-Unipolar");
			itemValues.add("AI3 High Freq-Unipolar");
			itemValues.add("-AI3 High Voltage-Bipolar");
			itemValues.add("-AI3 High Freq-Bipolar");
			itemValues.add("-AI3 Mid Voltage-Bipolar");
			itemValues.add("-AI3 Mid Freq-Bipolar");
			itemValues.add("-AI3 Low Voltage-Bipolar");
			itemValues.add("-AI3 Low Freq-Bipolar");
			itemValues.add("Analog Output 1(AO1)");
			itemValues.add("AO1 Gain");
			itemValues.add("AO1 Neg. Value Action");
			itemValues.add("AO1 Current Selection");
			itemValues.add("Analog Output 2(AO2)");
			itemValues.add("AO2 Gain");
			itemValues.add("AO2 Neg. Value Action");
			itemValues.add("AO2 Current Selection");
			itemValues.add("AO2 Offset");
			itemValues.add("AO1 Output Constant Level");
			itemValues.add("AO2 Output Constant Level");
			itemValues.add("PLC Analog Output Mask");
			itemValues.add("Loss of AI1 Signal Action");
			itemValues.add("Loss of AI2 Signal Action");
			itemValues.add("AI1 % ");
			itemValues.add("AI2 % ");
			itemValues.add("AI3 % ");
		}
		else if (getDriveType() == 5 || getDriveType() == 6){
			itemValues.add("Analog Input 1 (AI1) Selection");
			itemValues.add("Analog Input 2 (AI2) Selection");
			itemValues.add("Analog Input 1 (AI1) Bias");
			itemValues.add("Analog Input 2 (AI2) Bias");
			itemValues.add("AI1 Pos/Neg Bias Mode");
			itemValues.add("AI2 Pos/Neg Bias Mode");
			itemValues.add("Analog Signal Neg Freq Reverse Setting");
			itemValues.add("Analog Input 1 Gain (AI1)");
			itemValues.add("Analog Input 2 Gain (AI2)");
			itemValues.add("Analog Input 1 Filter (LPF) Time");
			itemValues.add("Analog Input 2 Filter (LPF) Time");
			itemValues.add("Analog Input Addition Function");
			itemValues.add("Analog Input Signal Loss Selection");
			itemValues.add("Multi-Func Output (A01)");
			itemValues.add("Analog Output Gain (A01)");
			itemValues.add("Analog Output in REV Direction (A01)");
			itemValues.add("A01 Output Bias");
			itemValues.add("AI1 Terminal Input Selection");
			itemValues.add("AI2 Terminal Input Selection");
			itemValues.add("PLC Analog Output Term Status");
			itemValues.add("AO1 Output Selection");
			itemValues.add("AO1 DC Output Setting Level");
			itemValues.add("AO1 Output Filter Time");
			itemValues.add("VR (Keypad Dial) Input Selection");
			// These four entries bring type 5 to 24 + 4 + 24 = 52 labels.
			if (getDriveType() != 6){
				itemValues.add("VR (Keypad Dial) Input Bias");
				itemValues.add("VR (Keypad Dial) Pos/Neg Bias");
				itemValues.add("VR (Keypad Dial) Gain");
				itemValues.add("VR (Keypad Dial) Filter Time");
			}
			itemValues.add("Multi-Func Output (DO) AI Level Source");
			itemValues.add("AI Upper Level");
			itemValues.add("AI Lower Level");
			itemValues.add("AI1 %");
			itemValues.add("AI2 %");
			itemValues.add("Analog Input Curve Calc Selection");
			itemValues.add("AI2 Lowest Point");
			itemValues.add("AI2 Proportional Lowest Point");
			itemValues.add("AI2 Mid-Point");
			itemValues.add("AI2 Proportional Mid-Point");
			itemValues.add("AI2 Highest Point");
			itemValues.add("AI2 Proportional Highest Point");
			itemValues.add("AI1 Voltage Lowest Point");
			itemValues.add("AI1 Proportional Lowest Point");
			itemValues.add("AI1 Voltage Mid-Point");
			itemValues.add("AI1 Proportional Mid-Point");
			itemValues.add("AI1 Voltage Highest Point");
			itemValues.add("AI1 Proportional Highest Point");
			itemValues.add("AI1 Neg Voltage Highest Point");
			itemValues.add("AI1 Neg Proportional Highest Point");
			itemValues.add("AI1 Neg Voltage Mid-Point");
			itemValues.add("AI1 Neg Proportional Mid Point");
			itemValues.add("AI1 Neg Voltage Lowest Point");
			itemValues.add("AI1 Neg Proportional Lowest Point");
		}
		else {
			itemValues.add("Source of Freq Command");												//0
			itemValues.add("Frequency Offset Polarity");											//1
			itemValues.add("Frequency Offset");														//2
			itemValues.add("Frequency Gain");														//3
			itemValues.add("Frequency Command Reverse Motion Enable");								//4
			itemValues.add("Loss of AI2 Signal (4-20mA)");											//5
			itemValues.add("Analog Output Signal");													//6
			itemValues.add("Analog Output Gain");													//7
			itemValues.add("2nd Source of Freq Command");											//8
			itemValues.add("2nd Frequency Offset Polarity");										//9
			itemValues.add("2nd Frequency Offset");													//10
			itemValues.add("2nd Frequency Gain");													//11
			itemValues.add("Trim Reference Frequency");												//12
			itemValues.add("Trim Model Select");													//13
		}
		return itemValues;
	}
	
	/**
	 * Collects the row operands in row order, and that order is what ties each operand to its code
	 * and label. Counts: type 4 gives 14 + 17 + 17 + 2 + 15 = 65, type 5 gives 14 + 17 + 2 + 17 +
	 * 2 = 52, type 6 gives 14 + 17 + 17 = 48, and the default gives 14.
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
		// Any other drive type stops here with parameters 0 to 13.
		if (getDriveType() == 4 || getDriveType() == 5  || getDriveType() == 6 ){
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
			
			// Placing parameters 50 and 51 at positions 31 and 32 puts every later type 5 operand
			// two places after its own number: parameter 31 sits at position 33 and parameter 49
			// at position 51.
			if (getDriveType() == 5){
				list.add(getParameter50());
				list.add(getParameter51());
			}
			
			list.add(getParameter31());
			list.add(getParameter32());
			list.add(getParameter33());
			list.add(getParameter34());
			list.add(getParameter35());
			list.add(getParameter36());
			list.add(getParameter37());
			list.add(getParameter38());
			list.add(getParameter39());
			list.add(getParameter40());
			list.add(getParameter41());
			list.add(getParameter42());
			list.add(getParameter43());
			list.add(getParameter44());
			list.add(getParameter45());
			list.add(getParameter46());
			list.add(getParameter47());
			
			// Type 6 ends after parameter 47, at 48 operands.
			if (getDriveType() != 6){
				list.add(getParameter48());
				list.add(getParameter49());
			
				// Only type 4 goes on through parameter 64. Type 5 already placed 50 and 51 above,
				// so it ends at parameter 49.
				if (getDriveType() == 4){
					list.add(getParameter50());
					list.add(getParameter51());
					list.add(getParameter52());
					list.add(getParameter53());
					list.add(getParameter54());
					list.add(getParameter55());
					list.add(getParameter56());
					list.add(getParameter57());
					list.add(getParameter58());
					list.add(getParameter59());
					list.add(getParameter60());
					list.add(getParameter61());
					list.add(getParameter62());
					list.add(getParameter63());
					list.add(getParameter64());
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Builds the new object through the int constructor for the same drive type, so its rows,
	 * flags and version 1 are in place before copy is called with it. What copy carries over from
	 * this object is decided by the superclass.
	 */
	@Override
	public Object clone() {
		AdcGsAnalogReadData clone = new AdcGsAnalogReadData(getDriveType());
		
		return copy(clone);
	}
	
	/**
	 * Adds nothing to the superclass copy, and the version field declared here is not touched by
	 * this override.
	 */
	@Override
	public Object copy(Object copy) {
		return super.copy(copy);
	}
}
