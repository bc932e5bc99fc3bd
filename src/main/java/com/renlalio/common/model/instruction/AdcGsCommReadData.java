/*
 * Describes one group of drive parameters as parallel tables indexed by row, whose shape is fixed
 * by the drive type given at construction: 83 rows for type 4, 52 for type 5, 53 for type 6 and 33
 * for any other value. For each row i, getParamValues supplies a P9 code, getItemValues a label
 * and getParameterI the operand fetched through getOperand(i), while initParameterFlags hands the
 * base class a six-slot boolean array per row. The version field records the tag-value layout;
 * tagOrder widens a version 0 list for type 4 into the version 1 layout. The superclass
 * constructor must set the drive type before initParameterFlags runs, because every branch here
 * reads getDriveType().
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on AdcAbstractGSParameterGroup, which provides getDriveType, getOperand, getTagValues and
 * setParameterFlags; this subclass only supplies the per-type tables and the version 0 padding. A
 * row count lives in six places: the constructor, getMaxRows, initParameterFlags, getParamValues,
 * getItemValues and getDataOperands. Changing the rows for one drive type means editing them
 * together, or the code list and the label list stop lining up.
 */
public class AdcGsCommReadData extends AdcAbstractGSParameterGroup {
	/**
	 * Tag-value layout marker. It is 0 after the no-arg constructor and 1 after the typed
	 * constructor. setVersion stores whatever it is given, and tagOrder moves it from 0 to 1. Only
	 * tagOrder reads it, and only for drive type 4.
	 */
	private int version;
	/**
	 * Passes drive type 0 to the base class, so initParameterFlags takes its final else branch and
	 * builds the 33-row flag table. The version field keeps Java's default of 0, which marks tag
	 * values as the old layout for tagOrder unless setVersion later stores 1.
	 */
	public AdcGsCommReadData() {
		super(0);
		initParameterFlags();
	}
	/**
	 * Each typed instance starts with the current layout and with flags built for its own type.
	 */
	public AdcGsCommReadData(int driveType) {
		// Picks the row count with the same table getMaxRows uses. For example, driveType 5 passes
		// 52 to the base class, and driveType 9 falls through every test and passes 33. If the two
		// tables differ, the base class and getMaxRows disagree on how many rows exist.
		super(driveType,
			(driveType == 4) ? 83 :
                        (driveType == 5) ? 52 :
                        (driveType == 6) ? 53 : 33
		);
		// Flags are built only after super returns, since initParameterFlags branches on the drive
		// type the base class now holds.
		initParameterFlags();
                // A freshly typed instance already uses the current layout, so tagOrder leaves its
                // tag values alone.
                version = 1;
	}

        /**
         * Recomputes the constructor's row table from the stored drive type rather than caching
         * it: a type 4 instance reports 83, one row for each of getParameter0 to getParameter82,
         * and a type 0 instance reports 33.
         */
        @Override
        protected int getMaxRows() {                                    
                return 
			(getDriveType() == 4) ? 83 :
                        (getDriveType() == 5) ? 52 :
                        (getDriveType() == 6) ? 53 : 33;
        }	
	/**
	 * Row 0. Rows 0 to 5 get all six flag slots set for every drive type, and every table in this
	 * class treats them the same way.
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
	/**
	 * Row 33 is the first row past the 33-row layout of the default types. getDataOperands
	 * includes it only for types 4, 5 and 6.
	 */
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
	public AdcDataOperand getParameter48() {
		return getOperand(48);
	}
	public AdcDataOperand getParameter49() {
		return getOperand(49);
	}
	public AdcDataOperand getParameter50() {
		return getOperand(50);
	}
	public AdcDataOperand getParameter51() {
		return getOperand(51);
	}
	/**
	 * Row 52 is listed by getDataOperands for types 4 and 6 but not for type 5, whose operand list
	 * stops at row 51.
	 */
	public AdcDataOperand getParameter52() {
		return getOperand(52);
	}
	/**
	 * From row 53 on, getDataOperands includes rows only for type 4, and only up to row 56.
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
	public AdcDataOperand getParameter65() {
		return getOperand(65);
	}
	public AdcDataOperand getParameter66() {
		return getOperand(66);
	}
	public AdcDataOperand getParameter67() {
		return getOperand(67);
	}
	public AdcDataOperand getParameter68() {
		return getOperand(68);
	}
	public AdcDataOperand getParameter69() {
		return getOperand(69);
	}
	public AdcDataOperand getParameter70() {
		return getOperand(70);
	}
	public AdcDataOperand getParameter71() {
		return getOperand(71);
	}
	public AdcDataOperand getParameter72() {
		return getOperand(72);
	}
	public AdcDataOperand getParameter73() {
		return getOperand(73);
	}
	public AdcDataOperand getParameter74() {
		return getOperand(74);
	}
	public AdcDataOperand getParameter75() {
		return getOperand(75);
	}
	public AdcDataOperand getParameter76() {
		return getOperand(76);
	}
	public AdcDataOperand getParameter77() {
		return getOperand(77);
	}
	public AdcDataOperand getParameter78() {
		return getOperand(78);
	}
	public AdcDataOperand getParameter79() {
		return getOperand(79);
	}
	public AdcDataOperand getParameter80() {
		return getOperand(80);
	}
	public AdcDataOperand getParameter81() {
		return getOperand(81);
	}
	/**
	 * Last row of the 83-row type 4 layout. getParamValues codes it as P9.95 and getItemValues
	 * labels it Ethernet COM Timeout Duration.
	 */
	public AdcDataOperand getParameter82() {
		return getOperand(82);
	}
	
        /**
         * Returns 0 or 1, as set by the constructors, setVersion or tagOrder.
         */
        public int getVersion() {
		return version;
	}

        /**
         * Binds version as an XML element through its setter, so an unmarshalled object takes the
         * version the XML carries. When that element is absent the setter is not called and the
         * field keeps the value its constructor gave it.
         */
        @XmlElement
	public void setVersion(int version) {
		this.version = version;
	}

        // Pads tag values stored in the version 0 layout of drive type 4 to the version 1 layout
        public void tagOrder() {
                // Acts only when all three conditions hold. An empty list is left empty and keeps
                // version 0, so a later call made once data is present still converts it. The list
                // needs at least 33 entries, because List.add(int, E) rejects an index beyond the
                // current size.
                if ( getDriveType()==4 &&
                     !getTagValues().isEmpty() &&
                     version==0     ) {
                        // Inserts two blanks at 33 and 34, shifting every old entry from index 33
                        // onward up by two places.
                        getTagValues().add(33, null);
                        getTagValues().add(34, null);
                        // Two blanks are appended before the next inserts. Appending moves nothing
                        // below the end, so indices 43 to 55 are still counted in the list as it
                        // stands after the first two inserts.
                        getTagValues().add(null);
                        getTagValues().add(null);
                        // Thirteen blanks go in at 43 to 55, each landing right after the previous
                        // one, so they form one run. Entries that were at index 41 before the
                        // first two inserts (now at 43) end up at 56 and above.
                        getTagValues().add(43, null);
                        getTagValues().add(44, null);
                        getTagValues().add(45, null);
                        getTagValues().add(46, null);
                        getTagValues().add(47, null);
                        getTagValues().add(48, null);
                        getTagValues().add(49, null);
                        getTagValues().add(50, null);
                        getTagValues().add(51, null);
                        getTagValues().add(52, null);
                        getTagValues().add(53, null);
                        getTagValues().add(54, null);
                        getTagValues().add(55, null);
                        // Thirteen more blanks go on the end. In all the method adds 2 + 2 + 13 +
                        // 13 = 30 entries, so a 53-entry list ends with 83, the row count
                        // getMaxRows gives for type 4.
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        getTagValues().add(null);
                        // Setting version 1 turns a second call into a no-op, so the padding is
                        // applied at most once unless setVersion stores 0 again.
                        version = 1;
                }                                  
        }
        
	/**
	 * Builds a map from row index to a six-slot boolean array and passes it to setParameterFlags
	 * once at the end. Rows 0 to 5 get all slots true for every type, and rows from 6 on depend on
	 * the type. For types 4, 5 and 6 the single true slot sits at index 3, 4 and 5, one less than
	 * the type. The default branch uses only slots 0 to 2. Every row gets its own new array, so no
	 * two rows share one.
	 */
	@Override
	protected void initParameterFlags() {
		// Filled locally and only handed over after the branch below completes, so
		// setParameterFlags receives the whole table in one call.
		Map<Integer, boolean[]> parameterFlagList =
                        new HashMap<Integer, boolean[]>();
		// These six rows are written before the type test so every branch shares them.
		parameterFlagList.put(0, new boolean[]{true, true, true, true, true, true});
		parameterFlagList.put(1, new boolean[]{true, true, true, true, true, true});
		parameterFlagList.put(2, new boolean[]{true, true, true, true, true, true});
		parameterFlagList.put(3, new boolean[]{true, true, true, true, true, true});
		parameterFlagList.put(4, new boolean[]{true, true, true, true, true, true});
		parameterFlagList.put(5, new boolean[]{true, true, true, true, true, true});

		// For type 4 this branch covers rows 6 to 82 with only slot 3 set, giving 83 keys together
		// with rows 0 to 5.
		if ( getDriveType() ==
                     4
                   ) {	
			parameterFlagList.put(6, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(7, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(8, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(9, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(10, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(11, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(12, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(13, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(14, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(15, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(16, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(17, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(18, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(19, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(20, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(21, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(22, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(23, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(24, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(25, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(26, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(27, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(28, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(29, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(30, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(31, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(32, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(33, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(34, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(35, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(36, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(37, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(38, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(39, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(40, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(41, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(42, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(43, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(44, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(45, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(46, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(47, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(48, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(49, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(50, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(51, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(52, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(53, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(54, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(55, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(56, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(57, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(58, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(59, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(60, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(61, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(62, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(63, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(64, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(65, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(66, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(67, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(68, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(69, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(70, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(71, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(72, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(73, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(74, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(75, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(76, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(77, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(78, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(79, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(80, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(81, new boolean[]{false, false, false, true, false, false});
			parameterFlagList.put(82, new boolean[]{false, false, false, true, false, false});
		}
		else if ( getDriveType() ==
                          5
                        ) {
			//6-52 boolean[] are boolean[]{false, false, false, false, true, false};
                        parameterFlagList.put(6, new boolean[]{false, false, false, false, true, false});
			// With rows 0 to 5 this branch gives 53 keys, 0 to 52, all past row 5 with slot 4
			// alone.
			parameterFlagList.put(7, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(8, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(9, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(10, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(11, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(12, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(13, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(14, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(15, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(16, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(17, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(18, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(19, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(20, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(21, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(22, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(23, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(24, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(25, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(26, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(27, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(28, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(29, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(30, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(31, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(32, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(33, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(34, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(35, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(36, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(37, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(38, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(39, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(40, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(41, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(42, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(43, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(44, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(45, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(46, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(47, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(48, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(49, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(50, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(51, new boolean[]{false, false, false, false, true, false});
			parameterFlagList.put(52, new boolean[]{false, false, false, false, true, false});

		}
		else if ( getDriveType() ==
                          6
                        ) {
                        //6-53 boolean[] are boolean[]{false, false, false, false, false, true}
			parameterFlagList.put(6, new boolean[]{false, false, false, false, false, true});
			// This branch runs through row 53, so type 6 ends with keys 0 to 53, all past row 5
			// with slot 5 alone.
			parameterFlagList.put(7, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(8, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(9, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(10, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(11, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(12, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(13, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(14, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(15, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(16, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(17, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(18, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(19, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(20, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(21, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(22, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(23, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(24, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(25, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(26, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(27, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(28, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(29, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(30, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(31, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(32, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(33, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(34, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(35, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(36, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(37, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(38, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(39, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(40, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(41, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(42, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(43, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(44, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(45, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(46, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(47, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(48, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(49, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(50, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(51, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(52, new boolean[]{false, false, false, false, false, true});
			parameterFlagList.put(53, new boolean[]{false, false, false, false, false, true});
		}
		else {
			// Any other type, including the 0 from the no-arg constructor, gets rows 6 to 32 with
			// slots 0 to 2 set, which fills its 33-row layout exactly.
			parameterFlagList.put(6, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(7, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(8, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(9, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(10, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(11, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(12, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(13, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(14, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(15, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(16, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(17, new boolean[]{true, true, true, false, false, false});
			// Rows 18 to 22 clear slot 0 and keep slots 1 and 2.
			parameterFlagList.put(18, new boolean[]{false, true, true, false, false, false});
			parameterFlagList.put(19, new boolean[]{false, true, true, false, false, false});
			parameterFlagList.put(20, new boolean[]{false, true, true, false, false, false});
			parameterFlagList.put(21, new boolean[]{false, true, true, false, false, false});
			parameterFlagList.put(22, new boolean[]{false, true, true, false, false, false});
			// From row 23 all three slots are set again, with row 30 the one exception.
			parameterFlagList.put(23, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(24, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(25, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(26, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(27, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(28, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(29, new boolean[]{true, true, true, false, false, false});
			// Row 30 keeps only slot 2.
			parameterFlagList.put(30, new boolean[]{false, false, true, false, false, false});
			parameterFlagList.put(31, new boolean[]{true, true, true, false, false, false});
			parameterFlagList.put(32, new boolean[]{true, true, true, false, false, false});
		}
                // Called once, after the chosen branch has added rows 6 onward; a type that
                // matches no branch still gets the default rows.
                setParameterFlags(parameterFlagList);
        }
	 
	/**
	 * Builds a new Vector of P9 codes on each call, one per row in row order, so element i names
	 * the same row as element i of getItemValues and as getParameterI. Types 5 and 6 share one
	 * list, with type 6 adding P9.31. Type 4 and the other types share a prefix and then split.
	 * The counts come to 52, 53, 83 and 33, the same as getMaxRows.
	 */
	@Override
	public java.util.Vector<String> getParamValues() {
		java.util.Vector<String> paramValues = new java.util.Vector<String>();
		if ( getDriveType() ==
                          5 ||  
                          getDriveType() ==
                          6
                        ) {
		    // The type 5 and 6 list runs P9.00 to P9.04 and then jumps to P9.09. The codes have
		    // gaps, so a row index cannot be worked out from a code number.
		    paramValues.add("P9.00");
		    paramValues.add("P9.01");
		    paramValues.add("P9.02");
		    paramValues.add("P9.03");
		    paramValues.add("P9.04");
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
                    paramValues.add("P9.25"); 
                    paramValues.add("P9.26");
                    // At this point there are 24 codes. P9.31 makes type 6 one longer from here,
                    // so every later type 6 row sits one index higher than the same code in type
                    // 5.
                    paramValues.add("P9.30");
                    if (getDriveType() ==
                          6 ) {
                        paramValues.add("P9.31");
                    }
                    // P9.33 and P9.35 bring type 5 to 26 codes and type 6 to 27.
                    paramValues.add("P9.33");
                    paramValues.add("P9.35");
                    // P9.60 to P9.63, then P9.74 to P9.95, close the list. For type 5 that is 26 +
                    // 4 + 22 = 52 entries, and for type 6 it is 53.
                    paramValues.add("P9.60");             
                    paramValues.add("P9.61"); 
                    paramValues.add("P9.62");
                    paramValues.add("P9.63");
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
                    paramValues.add("P9.85");
                    paramValues.add("P9.86");
                    paramValues.add("P9.87");
                    paramValues.add("P9.88");
                    paramValues.add("P9.89");
                    paramValues.add("P9.90");
                    paramValues.add("P9.91"); 
                    paramValues.add("P9.92");
                    paramValues.add("P9.93");
                    paramValues.add("P9.94");
                    paramValues.add("P9.95");
                }        
		else {
		    // Rows 0 to 5 are P9.00 to P9.05 for type 4 and for the default types alike.
		    paramValues.add("P9.00");
		    paramValues.add("P9.01");
		    paramValues.add("P9.02");
		    paramValues.add("P9.03");
		    paramValues.add("P9.04");
		    paramValues.add("P9.05");
                    // Type 4 continues with four codes (P9.06, P9.08, P9.09, P9.10) and the others
                    // with two (P9.07, P9.08), which puts type 4 two rows ahead: 10 against 8.
                    if ( getDriveType()==
                         4 ) {
                         paramValues.add("P9.06");
                         paramValues.add("P9.08");
                         paramValues.add("P9.09");
                         paramValues.add("P9.10");
                    }
                    else {
                         paramValues.add("P9.07");
                         paramValues.add("P9.08");
                    }
		    // P9.11 to P9.24 are shared, leaving 24 codes for type 4 and 22 for the rest after
		    // this run.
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
                    // P9.25 appears only outside type 4, which narrows the gap to one row: 24
                    // against 23.
                    if ( getDriveType()!=
                         4 ) {
                         paramValues.add("P9.25");
                    }
            
                    // P9.26 to P9.31 are shared, ending at 30 codes for type 4 and 29 for the
                    // rest.
                    paramValues.add("P9.26"); 
                    paramValues.add("P9.27");             
                    paramValues.add("P9.28");
                    paramValues.add("P9.29");
                    paramValues.add("P9.30");
                    paramValues.add("P9.31");
                    
                    // Type 4 then adds 53 codes, skipping P9.36, P9.40 and P9.61 to P9.68, to
                    // reach 83.
                    if ( getDriveType()==
                         4 ) {
                         paramValues.add("P9.33");
                         paramValues.add("P9.34");
                         paramValues.add("P9.35");
                         paramValues.add("P9.37");
                         paramValues.add("P9.38");
                         paramValues.add("P9.39");
                         paramValues.add("P9.41"); 
                         paramValues.add("P9.42"); 
                         paramValues.add("P9.43");
                         paramValues.add("P9.44");
                         paramValues.add("P9.45");
                         paramValues.add("P9.46");
                         paramValues.add("P9.47");
                         paramValues.add("P9.48");
                         paramValues.add("P9.49");
                         paramValues.add("P9.50");
                         paramValues.add("P9.51");
                         paramValues.add("P9.52");
                         paramValues.add("P9.53");
                         paramValues.add("P9.54");
                         paramValues.add("P9.55");
                         paramValues.add("P9.56");
                         paramValues.add("P9.57");
                         paramValues.add("P9.58");
                         paramValues.add("P9.59");
                         paramValues.add("P9.60");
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
                         paramValues.add("P9.85");
                         paramValues.add("P9.86");               
                         paramValues.add("P9.87"); 
                         paramValues.add("P9.88");
                         paramValues.add("P9.89");
                         paramValues.add("P9.90");
                         paramValues.add("P9.91");
                         paramValues.add("P9.92");
                         paramValues.add("P9.93");
                         paramValues.add("P9.94");
                         paramValues.add("P9.95");
                    }
                    else {
                         // The other types finish with P9.39 to P9.42, for 29 + 4 = 33 codes.
                         paramValues.add("P9.39"); 
                         paramValues.add("P9.40");
                         paramValues.add("P9.41");
                         paramValues.add("P9.42");
                    }
                }
		// The caller gets a new Vector each time, so changing it alters none of the object's
		// state.
		return paramValues;
	}

	/**
	 * Builds labels in the same row order as getParamValues, as a new Vector on each call. Here
	 * the outer test picks out types other than 5 and 6, the reverse of the test in
	 * getParamValues, so the branches line up by type rather than by position in the source. The
	 * totals are again 83 for type 4, 52 for type 5, 53 for type 6 and 33 otherwise.
	 */
	@Override
	public java.util.Vector<String> getItemValues() {
		java.util.Vector<String> itemValues = new java.util.Vector<String>();
		// Type 4 and every default type, including 0, start with the same six labels.
		if ( getDriveType() !=
                          5 &&
                          getDriveType() !=
                          6
                        ) {
		    itemValues.add("Communication Address");
		    itemValues.add("Transmission Speed");
		    itemValues.add("Communication Protocol");
		    itemValues.add("Communication Fault Operation");
		    itemValues.add("Time Out Detection");
		    itemValues.add("Time Out Duration");
                    // The seventh row differs. Type 4 shows Parameter Copy and the others
                    // Parameter Lock, lining up with P9.06 and P9.07 at index 6 in getParamValues.
                    if ( getDriveType() ==
                         4 ) {
		       itemValues.add("Parameter Copy");
                    }
                    else {
		       itemValues.add("Parameter Lock");
                    }
		    // Restore To Default and Block Transfer Parameter 1 to 15 follow, putting both
		    // branches at 23 rows.
		    itemValues.add("Restore To Default");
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
                    // Block Transfer Parameter 16 appears only for type 4, making 24 rows against
                    // 23. This matches the 24-to-23 split that P9.25 leaves in getParamValues.
                    if ( getDriveType() ==
                         4 ) {
		       itemValues.add("Block Transfer Parameter 16");
                    }
		    // Six Serial Comm rows bring type 4 to 30 labels and the others to 29.
		    itemValues.add("Serial Comm Speed Reference");
		    itemValues.add("Serial Comm Run Command");
		    itemValues.add("Serial Comm Direction");
		    itemValues.add("Serial Comm External Fault");
		    itemValues.add("Serial Comm Fault Reset");
		    itemValues.add("Serial Comm Jog Command");
                    // Type 4 adds 53 labels, from Drive Rated Current (A) to Ethernet COM Timeout
                    // Duration, for 83 in all.
                    if ( getDriveType() ==
                         4 ) {
		       itemValues.add("Drive Rated Current (A)");
		       itemValues.add("PLC Command Mask");
		       itemValues.add("COM Response Delay Time");
		       itemValues.add("PLC Address");
		       itemValues.add("Firmware Data Code");
		       itemValues.add("Firmware Version");
		       itemValues.add("Manufacturer Model");
		       itemValues.add("Model Identifier");
		       itemValues.add("Ignore Comm Card Warning");
		       itemValues.add("COM Module Type");
		       itemValues.add("COM Module Version");
		       itemValues.add("COM Module Production Code");
		       itemValues.add("COM Module Fault Code");
		       itemValues.add("COM IP Configuration");
		       itemValues.add("COM IP Addr Octet 1");
		       itemValues.add("COM IP Addr Octet 2");
		       itemValues.add("COM IP Addr Octet 3");
		       itemValues.add("COM IP Addr Octet 4");
		       itemValues.add("COM Mask Octet 1");
		       itemValues.add("COM Mask Octet 2");
		       itemValues.add("COM Mask Octet 3");
		       itemValues.add("COM Mask Octet 4");
		       itemValues.add("COM Gateway Octet 1");
		       itemValues.add("COM Gateway Octet 2");
		       itemValues.add("COM Gateway Octet 3");
		       itemValues.add("COM Gateway Octet 4");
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
		       itemValues.add("PLC Freq Cmd Force 0");
		       itemValues.add("COM 1 Protocol (RS485)");
		       itemValues.add("BACnet Address");
		       itemValues.add("BACnet Baud Rate");
		       itemValues.add("BACnet Dev Inst Low Word");
		       itemValues.add("BACnet Dev Inst High Byte");
		       itemValues.add("BACnet max Polling Addr");
		       itemValues.add("BACnet Password");
		       itemValues.add("Ethernet COM Fault Select");
		       itemValues.add("Ethernet COM Timeout");
		       itemValues.add("Ethernet COM Timeout Duration");
                    }
                    else {
		       // The default types end with four labels, for 33 rows.
		       itemValues.add("Firmware Version");
		       itemValues.add("Parameter Copy");
		       itemValues.add("GS Series Number");
                       itemValues.add("Manufacturer Model");   
                    }
                }
		else {
		    // Types 5 and 6 get seven settings rows and then Block Transfer Parameter 1 to 16, for
		    // 23 rows.
		    itemValues.add("Communication Address");
		    itemValues.add("COM1 Transmission Speed");
		    itemValues.add("COM1 Transmission Fault Treatment");
		    itemValues.add("COM1 Time-Out Detection");
		    itemValues.add("COM1 Communication Protocol");
		    itemValues.add("Communication Response Delay Time");
		    itemValues.add("Communication Main Freq");
                    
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
                    
		    // Communication Decoding Method is row 23 for both types.
		    itemValues.add("Communication Decoding Method");
                    // Type 6 inserts Comm Protocol Sel at row 24, the label for its extra P9.31
                    // code, so every later type 6 label sits one row lower than in type 5.
                    if ( getDriveType() ==
                         6 ) {
		       itemValues.add("Comm Protocol Sel");
                    }    
		    // Six card and PLC rows take type 5 to 30 labels and type 6 to 31.
		    itemValues.add("PLC Command Force to 0");
		    itemValues.add("PLC Address");
		    itemValues.add("Communication Card Identification");
		    itemValues.add("Firmware Version of Communication Card");
		    itemValues.add("Product Code");
		    itemValues.add("Error Code");

		    // The Ethernet card block follows; with the closing ENETIP rows type 5 reaches 52
		    // labels and type 6 reaches 53.
		    itemValues.add("Set Comm Master Protocol");
		    itemValues.add("Comm Card IP Configuration (Ethernet)");
		    itemValues.add("Comm Card IP Address 1 (Ethernet)");
		    itemValues.add("Comm Card IP Address 2 (Ethernet)");
		    itemValues.add("Comm Card IP Address 3 (Ethernet)");
		    itemValues.add("Comm Card IP Address 4 (Ethernet)");
                    
		    itemValues.add("Comm Card Address Mask 1 (Ethernet)");
		    itemValues.add("Comm Card Address Mask 2 (Ethernet)");
		    itemValues.add("Comm Card Address Mask 3 (Ethernet)");
		    itemValues.add("Comm Card Address Mask 4 (Ethernet)");
                    
		    itemValues.add("Comm Card Gateway Address 1 (Ethernet)");
		    itemValues.add("Comm Card Gateway Address 2 (Ethernet)");
		    itemValues.add("Comm Card Gateway Address 3 (Ethernet)");
		    itemValues.add("Comm Card Gateway Address 4 (Ethernet)");
		    itemValues.add("Comm Card Password (Low Word)");
		    itemValues.add("Comm Card Password (High Word)");
		    itemValues.add("Reset Comm Card (Ethernet)");
                    itemValues.add("Additional Settings for Comm Card (Ethernet)");
		    itemValues.add("Comm Card Status (Ethernet)");
                    itemValues.add("ENETIP Comm Card Fault Select");
                    itemValues.add("ENETIP Comm Card Time Out Detection");
                    itemValues.add("ENETIP Comm Card Time Out Duration");
                }
		// Returned after one of the two branches has run in full, so the list is never partly
		// built.
		return itemValues;
	}
        /**
         * Collects operands by calling the getParameter methods in row order, as a new list each
         * call. Rows 0 to 32 are always included. Types 4, 5 and 6 add rows 33 to 51, types 4 and
         * 6 add row 52, and type 4 alone adds rows 53 to 56. The sizes come to 33 for default
         * types, 52 for type 5, 53 for type 6 and 57 for type 4.
         */
        @Override
        public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> datalist =
                        new ArrayList<AdcDataOperand>();
		// Rows 0 to 32 form the shared part that every drive type lists.
		datalist.add(getParameter0());
		datalist.add(getParameter1());
		datalist.add(getParameter2());
		datalist.add(getParameter3());
		datalist.add(getParameter4());
		datalist.add(getParameter5());
		datalist.add(getParameter6());
		datalist.add(getParameter7());
		datalist.add(getParameter8());
		datalist.add(getParameter9());
		datalist.add(getParameter10());
		datalist.add(getParameter11());
		datalist.add(getParameter12());
		datalist.add(getParameter13());
		datalist.add(getParameter14());
		datalist.add(getParameter15());
		datalist.add(getParameter16());
		datalist.add(getParameter17());
		datalist.add(getParameter18());
		datalist.add(getParameter19());
		datalist.add(getParameter20());
		datalist.add(getParameter21());
		datalist.add(getParameter22());
		datalist.add(getParameter23());
		datalist.add(getParameter24());
		datalist.add(getParameter25());
		datalist.add(getParameter26());
		datalist.add(getParameter27());
		datalist.add(getParameter28());
		datalist.add(getParameter29());
		datalist.add(getParameter30());
		datalist.add(getParameter31());
		datalist.add(getParameter32());

		// Adds 19 rows, 33 to 51. After this, type 5 stands at 52, its full getMaxRows count.
		if ( getDriveType() ==
                          4 ||
                     getDriveType() ==
                          5 ||
                     getDriveType() ==
                          6 ) {
			datalist.add(getParameter33());
			datalist.add(getParameter34());
			datalist.add(getParameter35());
			datalist.add(getParameter36());
			datalist.add(getParameter37());
			datalist.add(getParameter38());
			datalist.add(getParameter39());
			datalist.add(getParameter40());
			datalist.add(getParameter41());
			datalist.add(getParameter42());
			datalist.add(getParameter43());
			datalist.add(getParameter44());
			datalist.add(getParameter45());
			datalist.add(getParameter46());
			datalist.add(getParameter47());
			datalist.add(getParameter48());
			datalist.add(getParameter49());
			datalist.add(getParameter50());
			datalist.add(getParameter51());
		}
		// Row 52 brings type 6 to 53.
		if ( getDriveType() ==
                          4 ||
                     getDriveType() ==
                          6 ) {
			datalist.add(getParameter52());
                        // Type 4 then adds four more rows, 53 to 56.
                        if ( getDriveType() ==
                             4 ) {
			   datalist.add(getParameter53());
			   datalist.add(getParameter54());
			   datalist.add(getParameter55());
			   datalist.add(getParameter56());
                        }
		}
		return datalist;
	}
	/**
	 * Builds a fresh instance with the same drive type, so its row count, flags and starting
	 * version of 1 come from the typed constructor. It then has copy fill that instance from this
	 * object and returns what copy returns.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsCommReadData(getDriveType()));
	}
	/**
	 * Adds nothing to the base copy. The version field declared in this class is not touched by
	 * this override.
	 */
	@Override
	public Object copy(Object object)  {
		return super.copy(object);
	}
}
