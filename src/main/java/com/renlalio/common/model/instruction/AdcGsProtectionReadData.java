/*
 * Models one group of protection settings whose row layout depends on a numeric drive type: 74
 * rows for type 4, 75 for type 5, 72 for type 6 and 26 for any other value. For each layout the
 * class supplies three per-row tables that line up by position. getParamValues gives the parameter
 * codes, getItemValues gives the display names, and initRowFlags registers six-slot boolean flags.
 * getDataOperands fetches the matching operands from the abstract base through the numbered
 * getParameterN accessors in that same row order, and for type 5 this places operand 74 directly
 * after operand 41. The version field records whether stored tag values already follow that type-5
 * order, and tagOrder upgrades version 0 data in place.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every drive-type decision in this class is repeated branch by branch. When a layout gains or
 * loses a row, six places must change together, or the position-aligned tables fall out of step:
 * the constructor's row count, getMaxRows, initRowFlags, getParamValues, getItemValues and
 * getDataOperands.
 */
public class AdcGsProtectionReadData extends AdcAbstractGSParameterGroup {

	/**
	 * Zero until something sets it. The drive-type constructor sets 1, and unmarshalling may set
	 * any value through setVersion. Only tagOrder reads it: for type 5 it treats 0 as the layout
	 * without the two extra tag slots, and changes it to 1 once they are added.
	 */
	private int version;

	/**
	Required constructor for unmarshalling purposes.
	*/
	public AdcGsProtectionReadData() {
		// Passes 0 as the drive type with no explicit row count. Because 0 is none of 4, 5 or 6,
		// every drive-type test in this class takes its default branch while the base reports 0.
		super(0);
		// Builds the 26-row default flag table for drive type 0. version stays at the Java default
		// of 0 here, because this constructor never assigns it. tagOrder later relies on that 0 to
		// recognise data read without a version value.
		initParameterFlags();
	}

	/**
	 * Builds the layout for the given drive type. Any value other than 4, 5 or 6, including zero
	 * and negatives, gets the 26-row default layout, the same as the no-argument constructor.
	 */
	public AdcGsProtectionReadData(final int driveType) {
		// The row count handed to the base must equal what getMaxRows returns for the same type.
		// For example, driveType 5 gives 75, and driveType 9 fails every comparison and gives 26.
		super(driveType, (driveType == 4) ? 74 : (driveType == 5) ? 75 : (driveType == 6) ? 72 : 26);
		// Runs only after super(...) has received the drive type, so getDriveType inside
		// initRowFlags selects the table for this driveType rather than a default.
		initParameterFlags();
		// Objects built for a known drive type are marked as already using the current tag order.
		// A later tagOrder call therefore leaves their tag values untouched.
		version = 1;
	}

	/**
	 * Repeats the constructor's drive-type to row-count mapping. The two copies must stay
	 * identical, because each per-type table in this class holds exactly this many rows: 74, 75,
	 * 72 or 26.
	 */
	@Override
	protected int getMaxRows() {
		return ((getDriveType() == 4) ? 74 : (getDriveType() == 5) ? 75 : (getDriveType() == 6) ? 72 : 26);
	}

	/**
	 * Each getParameterN returns the base operand at index N and does not check the drive type. N
	 * is an operand index, not a display position. The two agree for every layout except type 5
	 * after row 41, where getDataOperands inserts operand 74.
	 */
	public AdcDataOperand getParameter0() {
		return getOperand(0);
	}

	/**
	 * Like the other numbered accessors, this one is read by getDataOperands for every drive type,
	 * since operands 0 to 25 belong to all four layouts.
	 */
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

	/**
	 * Index 25 is the last operand used by the 26-row default layout. For any drive type other
	 * than 4, 5 or 6, getDataOperands stops after this one.
	 */
	public AdcDataOperand getParameter25() {
		return getOperand(25);
	}
	
	/**
	 * Indexes 26 to 71 are read only when the drive type is 4, 5 or 6. The default layout
	 * registers just 26 rows, so these accessors are not part of its operand list.
	 */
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

	/**
	 * Operand 41 is the last one listed before the type-5 insertion point. In a type-5 operand
	 * list the entry after it is operand 74, not operand 42.
	 */
	public AdcDataOperand getParameter41() {
		return getOperand(41);
	}

	/**
	 * For drive types 4 and 6, operand 42 sits at list position 42. For type 5 it moves to
	 * position 43 because operand 74 is placed ahead of it.
	 */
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

	public AdcDataOperand getParameter52() {
		return getOperand(52);
	}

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

	/**
	 * Operand 71 is the final row for drive type 6, whose operand list ends with 72 entries at
	 * positions 0 to 71.
	 */
	public AdcDataOperand getParameter71() {
		return getOperand(71);
	}

	/**
	 * Operands 72 and 73 are read only for drive types 4 and 5. A type-6 layout has 72 rows, so
	 * index 72 would lie one past its last row.
	 */
	public AdcDataOperand getParameter72() {
		return getOperand(72);
	}

	/**
	 * Operand 73 is the last entry of both the type-4 list (position 73) and the type-5 list
	 * (position 74, because of the earlier insertion).
	 */
	public AdcDataOperand getParameter73() {
		return getOperand(73);
	}

	/**
	 * Only getDataOperands calls this, and only for drive type 5. That layout has 75 rows, making
	 * 74 its highest index, yet the operand is listed at position 42 rather than at the end.
	 */
	public AdcDataOperand getParameter74() {
		return getOperand(74);
	}

	/**
	 * Returns 0 for data still in the earlier type-5 tag order. Returns 1 once tagOrder has
	 * upgraded the data or the drive-type constructor built the object.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * The annotation maps version to an XML element, so the value round-trips through marshalling.
	 * Input without that element never calls this setter, which leaves the field at 0.
	 */
	@XmlElement
	public void setVersion(final int version) {
		this.version = version;
	}

	/**
     * Upgrades version 0 tag values of drive type 5 by inserting the empty tag slots.
     */
    public void tagOrder() {
        // Only type-5 objects with at least one stored tag value are touched; every other drive
        // type keeps its tag list as is. When version is 0, the list must hold at least 42 values,
        // because inserting at index 42 requires a size of at least 42.
        if (getDriveType() == 5 && !getTagValues().isEmpty()) {
            // The version check makes the upgrade run at most once. A second call after a
            // successful upgrade sees version 1 and inserts nothing.
            if (version == 0) {
                // Inserts a null at index 42 and shifts the former values 42 onward up by one.
                // This lines stored values up with getDataOperands, which puts operand 74 at
                // position 42 for type 5. For example, a value that sat at index 42 now sits at
                // 43, beside operand 42.
                getTagValues().add(42, null);
                // Appends a second null at the end. Together the two inserts grow the list by
                // exactly two; for instance, 73 values become 75, the type-5 row count from
                // getMaxRows.
                getTagValues().add(null);
                // Set only after both inserts have run. If the insert at index 42 throws, version
                // stays 0.
                version = 1;
            }
        }
    }
    
    /**
	Maps each row to its per-drive-type flags.
	*/
	@Override
	protected void initParameterFlags() {

        // Built fresh on every call and handed to setRowFlags once complete. Keys are row
        // positions from 0 to getMaxRows minus 1. Each value is a separate six-element array, so
        // changing one row's array does not affect another row.
        final HashMap<Integer, boolean[]> temp = new HashMap<Integer, boolean[]>();

        // Drive type 4 uses 74 rows with keys 0 to 73. Every row has only the fourth slot (index
        // 3) set.
        if (getDriveType() == 4) {
            // All rows in this branch repeat one pattern. A row added to this layout needs its own
            // put with a six-slot array, otherwise its key is simply absent from the map.
            temp.put(0, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(1, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(2, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(3, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(4, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(5, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(6, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(7, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(8, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(9, new boolean[] { false, false, false, true,
                                        false, false });
            temp.put(10, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(11, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(12, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(13, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(14, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(15, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(16, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(17, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(18, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(19, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(20, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(21, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(22, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(23, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(24, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(25, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(26, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(27, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(28, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(29, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(30, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(31, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(32, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(33, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(34, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(35, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(36, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(37, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(38, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(39, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(40, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(41, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(42, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(43, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(44, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(45, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(46, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(47, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(48, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(49, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(50, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(51, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(52, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(53, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(54, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(55, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(56, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(57, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(58, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(59, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(60, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(61, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(62, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(63, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(64, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(65, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(66, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(67, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(68, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(69, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(70, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(71, new boolean[] { false, false, false, true,
                                         false, false });
            temp.put(72, new boolean[] { false, false, false, true,
                                         false, false });
            // Key 73 closes the type-4 table, giving the 74 entries that getMaxRows reports for
            // this type.
            temp.put(73, new boolean[] { false, false, false, true,
                                         false, false });
         } else if (getDriveType() == 5) {
             // Drive type 5 uses 75 rows with keys 0 to 74. Every row has only the fifth slot
             // (index 4) set.
             temp.put(0, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(1, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(2, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(3, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(4, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(5, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(6, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(7, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(8, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(9, new boolean[] { false, false, false, false,
                                         true, false });
             temp.put(10, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(11, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(12, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(13, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(14, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(15, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(16, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(17, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(18, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(19, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(20, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(21, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(22, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(23, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(24, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(25, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(26, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(27, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(28, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(29, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(30, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(31, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(32, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(33, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(34, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(35, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(36, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(37, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(38, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(39, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(40, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(41, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(42, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(43, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(44, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(45, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(46, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(47, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(48, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(49, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(50, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(51, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(52, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(53, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(54, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(55, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(56, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(57, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(58, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(59, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(60, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(61, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(62, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(63, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(64, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(65, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(66, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(67, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(68, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(69, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(70, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(71, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(72, new boolean[] { false, false, false, false,
                                          true, false });
             temp.put(73, new boolean[] { false, false, false, false,
                                          true, false });
             // Key 74 appears only in this branch. It is the extra row that makes type 5 one row
             // longer than type 4.
             temp.put(74, new boolean[] { false, false, false, false,
		                                  true, false });	
         } else if (getDriveType() == 6) {
             // Drive type 6 uses 72 rows with keys 0 to 71. Every row has only the sixth slot
             // (index 5) set.
             temp.put(0, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(1, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(2, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(3, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(4, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(5, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(6, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(7, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(8, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(9, new boolean[] { false, false, false, false,
                                         false, true });
             temp.put(10, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(11, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(12, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(13, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(14, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(15, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(16, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(17, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(18, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(19, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(20, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(21, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(22, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(23, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(24, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(25, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(26, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(27, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(28, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(29, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(30, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(31, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(32, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(33, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(34, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(35, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(36, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(37, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(38, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(39, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(40, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(41, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(42, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(43, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(44, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(45, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(46, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(47, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(48, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(49, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(50, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(51, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(52, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(53, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(54, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(55, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(56, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(57, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(58, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(59, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(60, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(61, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(62, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(63, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(64, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(65, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(66, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(67, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(68, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(69, new boolean[] { false, false, false, false,
                                          false, true });
             temp.put(70, new boolean[] { false, false, false, false,
                                          false, true });
             // Key 71 closes the type-6 table. There are no keys 72 or 73 here, matching the
             // shorter operand list that getDataOperands builds for this type.
             temp.put(71, new boolean[] { false, false, false, false,
                                          false, true });
         } else {
            // The default layout covers every other drive type: 26 rows with keys 0 to 25, and the
            // first three slots set in most rows.
            temp.put(0, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(1, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(2, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(3, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(4, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(5, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(6, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(7, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(8, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(9, new boolean[] { true, true, true, false,
                                        false, false });
            temp.put(10, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(11, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(12, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(13, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(14, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(15, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(16, new boolean[] { true, true, true, false,
                                         false, false });           
        	// Rows 17 and 18 differ from the rest of this table: only the third slot (index 2) is
        	// true. In the default label lists these positions are P6.17 and P6.18, named
        	// Over-volt Stall Prevent Level and Braking Voltage Level.
        	temp.put(17, new boolean[] { false, false, true, false,
        	                             false, false });
        	temp.put(18, new boolean[] { false, false, true, false,
        	                             false, false });
            // From row 19 onward the default pattern of three true slots resumes until the last
            // key.
            temp.put(19, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(20, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(21, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(22, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(23, new boolean[] { true, true, true, false,
                                         false, false });
            temp.put(24, new boolean[] { true, true, true, false,
                                         false, false });
            // Key 25 is the last default row, matching the getMaxRows value of 26.
            temp.put(25, new boolean[] { true, true, true, false,
                                         false, false });
        }

        // Runs after the whole if-else chain, so the base receives a complete table for exactly
        // one drive type.
        setParameterFlags(temp);

	}

	/**
	 * Builds a new vector on each call holding one parameter code per row, in row order. For each
	 * drive type its size equals getMaxRows, so the code at position i labels row i in
	 * getItemValues and getDataOperands.
	 */
	@Override
	public Vector<String> getParamValues() {
		final Vector<String> v = new Vector<String>();

		// Type 4 is a continuous run from P6.00 to P6.73, 74 codes in all, so position i carries
		// code P6.i.
		if (getDriveType() == 4) {
            v.add("P6.00");
            v.add("P6.01");
            v.add("P6.02");
            v.add("P6.03");
            v.add("P6.04");
            v.add("P6.05");
            v.add("P6.06");
            v.add("P6.07");
            v.add("P6.08");
            v.add("P6.09");
            v.add("P6.10");
            v.add("P6.11");
            v.add("P6.12");
            v.add("P6.13");
            v.add("P6.14");
            v.add("P6.15");
            v.add("P6.16");
            v.add("P6.17");
            v.add("P6.18");
            v.add("P6.19");
            v.add("P6.20");
            v.add("P6.21");
            v.add("P6.22");
            v.add("P6.23");
            v.add("P6.24");
            v.add("P6.25");
            v.add("P6.26");
            v.add("P6.27");
            v.add("P6.28");
            v.add("P6.29");
            v.add("P6.30");
            v.add("P6.31");
            v.add("P6.32");
            v.add("P6.33");
            v.add("P6.34");
            v.add("P6.35");
            v.add("P6.36");
            v.add("P6.37");
            v.add("P6.38");
            v.add("P6.39");
            v.add("P6.40");
            v.add("P6.41");
            v.add("P6.42");
            v.add("P6.43");
            v.add("P6.44");
            v.add("P6.45");
            v.add("P6.46");
            v.add("P6.47");
            v.add("P6.48");
            v.add("P6.49");
            v.add("P6.50");
            v.add("P6.51");
            v.add("P6.52");
            v.add("P6.53");
            v.add("P6.54");
            v.add("P6.55");
            v.add("P6.56");
            v.add("P6.57");
            v.add("P6.58");
            v.add("P6.59");
            v.add("P6.60");
            v.add("P6.61");
            v.add("P6.62");
            v.add("P6.63");
            v.add("P6.64");
            v.add("P6.65");
            v.add("P6.66");
            v.add("P6.67");
            v.add("P6.68");
            v.add("P6.69");
            v.add("P6.70");
            v.add("P6.71");
            v.add("P6.72");
            v.add("P6.73");
         } else if (getDriveType() == 5) {
            // Type 5 has 75 codes that are not consecutive, so position and code number differ.
            // P6.37, P6.50 to P6.52, P6.54 and P6.62 are absent, while P6.80, P6.81, P6.88 and
            // P6.90 to P6.93 follow P6.73.
            v.add("P6.00");
            v.add("P6.01");
            v.add("P6.02");
            v.add("P6.03");
            v.add("P6.04");
            v.add("P6.05");
            v.add("P6.06");
            v.add("P6.07");
            v.add("P6.08");
            v.add("P6.09");
            v.add("P6.10");
            v.add("P6.11");
            v.add("P6.12");
            v.add("P6.13");
            v.add("P6.14");
            v.add("P6.15");
            v.add("P6.16");
            v.add("P6.17");
            v.add("P6.18");
            v.add("P6.19");
            v.add("P6.20");
            v.add("P6.21");
            v.add("P6.22");
            v.add("P6.23");
            v.add("P6.24");
            v.add("P6.25");
            v.add("P6.26");
            v.add("P6.27");
            v.add("P6.28");
            v.add("P6.29");
            v.add("P6.30");
            v.add("P6.31");
            v.add("P6.32");
            v.add("P6.33");
            v.add("P6.34");
            v.add("P6.35");
            v.add("P6.36");
            // Skipping P6.37 puts the code number one ahead of the position from here on; for
            // example, position 37 holds P6.38.
            v.add("P6.38");
            v.add("P6.39");
            v.add("P6.40");
            v.add("P6.41");
            v.add("P6.42");
            v.add("P6.43");
            v.add("P6.44");
            v.add("P6.45");
            v.add("P6.46");
            v.add("P6.47");
            v.add("P6.48");
            v.add("P6.49");
            // After P6.49 the run jumps to P6.53, so position 49 holds P6.53.
            v.add("P6.53");
            v.add("P6.55");
            v.add("P6.56");
            v.add("P6.57");
            v.add("P6.58");
            v.add("P6.59");
            v.add("P6.60");
            v.add("P6.61");
            v.add("P6.63");
            v.add("P6.64");
            v.add("P6.65");
            v.add("P6.66");
            v.add("P6.67");
            v.add("P6.68");
            v.add("P6.69");
            v.add("P6.70");
            v.add("P6.71");
            v.add("P6.72");
            v.add("P6.73");
            // P6.80, P6.81 and P6.88 appear only in the type-5 list, at positions 68 to 70. They
            // pair with the three fire-mode names in getItemValues.
            v.add("P6.80");
            v.add("P6.81");
            v.add("P6.88");
            v.add("P6.90");
            v.add("P6.91");
            v.add("P6.92");
            // P6.93 is the last type-5 code, at position 74.
            v.add("P6.93");
	     	 } else if (getDriveType() == 6) {
            // Type 6 has 72 codes. It follows the type-5 sequence with P6.37 restored and with
            // P6.43, P6.80, P6.81 and P6.88 removed, so 75 + 1 - 4 = 72.
            v.add("P6.00");
            v.add("P6.01");
            v.add("P6.02");
            v.add("P6.03");
            v.add("P6.04");
            v.add("P6.05");
            v.add("P6.06");
            v.add("P6.07");
            v.add("P6.08");
            v.add("P6.09");
            v.add("P6.10");
            v.add("P6.11");
            v.add("P6.12");
            v.add("P6.13");
            v.add("P6.14");
            v.add("P6.15");
            v.add("P6.16");
            v.add("P6.17");
            v.add("P6.18");
            v.add("P6.19");
            v.add("P6.20");
            v.add("P6.21");
            v.add("P6.22");
            v.add("P6.23");
            v.add("P6.24");
            v.add("P6.25");
            v.add("P6.26");
            v.add("P6.27");
            v.add("P6.28");
            v.add("P6.29");
            v.add("P6.30");
            v.add("P6.31");
            v.add("P6.32");
            v.add("P6.33");
            v.add("P6.34");
            v.add("P6.35");
            v.add("P6.36");
            v.add("P6.37");
            v.add("P6.38");
            v.add("P6.39");
            v.add("P6.40");
            v.add("P6.41");
            v.add("P6.42");
            // This branch skips P6.43, which type 5 keeps. From here on position and code number
            // again differ by one; position 43 holds P6.44.
            v.add("P6.44");
            v.add("P6.45");
            v.add("P6.46");
            v.add("P6.47");
            v.add("P6.48");
            v.add("P6.49");
            v.add("P6.53");
            v.add("P6.55");
            v.add("P6.56");
            v.add("P6.57");
            v.add("P6.58");
            v.add("P6.59");
            v.add("P6.60");
            v.add("P6.61");
            v.add("P6.63");
            v.add("P6.64");
            v.add("P6.65");
            v.add("P6.66");
            v.add("P6.67");
            v.add("P6.68");
            v.add("P6.69");
            v.add("P6.70");
            v.add("P6.71");
            v.add("P6.72");
            v.add("P6.73");
            // Like type 5, type 6 ends with P6.90 to P6.93, at positions 68 to 71.
            v.add("P6.90");
            v.add("P6.91");
            v.add("P6.92");
            v.add("P6.93");
         } else {
            // The default list runs from P6.00 to P6.18 and then from P6.30 to P6.36, 26 codes in
            // all.
            v.add("P6.00");
            v.add("P6.01");
            v.add("P6.02");
            v.add("P6.03");
            v.add("P6.04");
            v.add("P6.05");
            v.add("P6.06");
            v.add("P6.07");
            v.add("P6.08");
            v.add("P6.09");
            v.add("P6.10");
            v.add("P6.11");
            v.add("P6.12");
            v.add("P6.13");
            v.add("P6.14");
            v.add("P6.15");
            v.add("P6.16");
            v.add("P6.17");
            v.add("P6.18");
            // The jump from P6.18 to P6.30 means the code number is eleven ahead of the position
            // for the rest of this list. For example, position 19 holds P6.30 and position 25
            // holds P6.36.
            v.add("P6.30");
            v.add("P6.31");
            v.add("P6.32");
            v.add("P6.33");
            v.add("P6.34");
            v.add("P6.35");
            v.add("P6.36");
        }

		return v;
	}

	/**
	 * Returns a new vector of display names in the same row order as getParamValues. Each branch
	 * has the same length as its code list (74, 75, 72 or 26), and the two lists are read by
	 * position, so adding or removing a code requires a name at the same index.
	 */
	@Override
	public Vector<String> getItemValues() {
		final Vector<String> v = new Vector<String>();

		// Type 4 names follow codes P6.00 to P6.73 one for one. For example, position 0 is
		// Electronic Thermal Overload Relay (M1) for P6.00.
		if (getDriveType() == 4) {
            v.add("Electronic Thermal Overload Relay (M1)");
            v.add("Electronic Thermal Characteristic (M1)");
            v.add("Electronic Thermal Overload Relay (M2)");
            v.add("Electronic Thermal Characteristic (M2)");
            v.add("Auto Restart after Fault");
            v.add("Reset Time for Auto Restart after Fault");
            v.add("Base Block Speed Search after Fault");
            v.add("Speed Search at Start");
            v.add("Momentary Power Loss");
            v.add("Fwd/Rev Direction Inhibit");
            v.add("Auto Voltage Regulation");
            v.add("Over-Voltage Stall Prevention");
            v.add("Over-Voltage Stall Prevention Select");
            v.add("Auto Adjustable Accel/Decel");
            v.add("Over-torque Detection Mode (OT1)");
            v.add("Over-torque Detection Level (OT1)");
            v.add("Over-torque Detection Time (OT1)");
            v.add("Over-torque Detection Mode (OT2)");
            v.add("Over-torque Detection Level (OT2)");
            v.add("Over-torque Detection Time (OT2)");
            v.add("Over Curr Stall Prev Dur Acc");
            v.add("Over Current Stall Prev Dur Oper");
            v.add("Max. Allowable Power Loss Time");
            v.add("Base Block Time for Speed Search");
            v.add("Max. Speed Search Curr Level");
            v.add("Upper Bound of Output Freq");
            v.add("Lower Bound of Output Freq");
            v.add("Over Volt Stall Prevent. Level");
            v.add("Dyn. Braking Voltage Level");
            v.add("Line Start Lockout");
            v.add("Heat Sink OH Warning Level");
            v.add("Cooling Fan Control"); 
            v.add("PWM Fan Speed");
            v.add("Drive Derating Method"); 
            v.add("VCT Duty Selection"); 
            v.add("Low Voltage Level"); 
            v.add("OC Stall Prevent. Ramp Time at Normal Speed"); 
            v.add("OC Stall Prevent. Ramp Time at Over Rated Speed"); 
            v.add("Current Limit");
            v.add("PTC/RTD Detection Selection");
            v.add("PTC Level");
            v.add("RTD Level 1 Detection Selection");
            v.add("RTD Level 2 Detection Selection");
            v.add("RTD Drop Freq. PT100 Level 1");
            v.add("RTD Treatment Delay Time");
            v.add("Output Phase Loss Detect. Selection");
            v.add("Output Phase Loss Detect. Time");
            v.add("Output Phase Loss Curr. Detect. Level");
            v.add("Output Phase Loss DCI Time");
            v.add("Input Phase Loss Action");
            v.add("GFF Detect. Current Level");
            v.add("GFF Low Pass Filter Gain");
            v.add("Low Current Level");
            v.add("Low Current Detection Time");
            v.add("Low Current Action");
            v.add("Fire Mode");
            v.add("Fire Mode Operation");
            v.add("Fire Mode Enable Bypass");
            v.add("Fire Mode Bypass Delay Time");
            v.add("Fire Mode Auto Restart Counter");
            v.add("Fire Mode Auto Restart Counter Reset Time");
            v.add("DEB Decel Selection");
            v.add("DEB Offset Level");
            v.add("DEB Disable Voltage Level");
            v.add("DEB Delay Time");
            v.add("Dwell Time at Accel");
            v.add("Dwell Freq at Accel");
            v.add("Dwell Time at Decel");
            v.add("Dwell Freq at Decel");
            v.add("Input Phase Loss Detect. Time");
            v.add("Output Phase Loss Ripple Detect. Level");
            v.add("STO Alarm Latch");
            v.add("IGBT Temperature");
            // Cap Temperature closes the type-4 list at position 73 and pairs with P6.73.
            v.add("Cap Temperature");
         }
		else if (getDriveType() == 5) {
            // Type 5 names: position 0 pairs with P6.00, and the last name, at position 74, pairs
            // with P6.93.
            v.add("Low Voltage Level");
            v.add("Over-Voltage Stall Prevention");
            v.add("Over-Voltage Stall Prevention Selection");
            v.add("Over-Current Stall Prevention Accel (OCA)");
            v.add("Over-Current Stall Prevention Oper (OCN)");
            v.add("Accel/Decel Time Stall Prevention at Constant Speed");
            v.add("M1 Over-Torque Detection Select");
            v.add("M1 Over-Torque Detection Level");
            v.add("M1 Over-Torque Detection Time");
            v.add("M2 Over-Torque Detection Select");
            v.add("M2 Over-Torque Detection Level");
            v.add("M2 Over-Torque Detection Time");
            v.add("Current Limit");
            v.add("M1 Electronic Thermal Relay Selection 1");
            v.add("M1 Electronic Thermal Relay Action Time 1");
            v.add("Temp Level Overheat OH Warning");
            v.add("Stall Prevention Limit Level");
            v.add("Fault Record 1");
            v.add("Fault Record 2");
            v.add("Fault Record 3");
            v.add("Fault Record 4");
            v.add("Fault Record 5");
            v.add("Fault Record 6");
            v.add("Fault Output Option 1");
            v.add("Fault Output Option 2");
            v.add("Fault Output Option 3");
            v.add("Fault Output Option 4");
            v.add("M2 Electronic Thermal Relay Selection 2");
            v.add("M2 Electronic Thermal Relay Action Time 2");
            v.add("PTC Detection Selection");
            v.add("PTC Level");
            v.add("Freq Command at Malfunction");
            v.add("Output Freq at Malfunction");
            v.add("Output Voltage at Malfunction");
            v.add("DC Bus Voltage at Malfunction");
            v.add("Output Current at Malfunction");
            v.add("IGBT Temp at Malfunction");
            v.add("Motor Speed at Malfunction");
            v.add("Torque Command at Malfunction");
            v.add("Status of Digital Input Terminal at Malfunction");
            v.add("Status of Digital Output Terminal at Malfunction");
            v.add("Drive Status at Malfunction");
            // This name sits at position 42 of the type-5 list. That is the row getDataOperands
            // fills with operand 74 and the slot where tagOrder inserts its null; its code there
            // is P6.43.
            v.add("IGBT Temperature");
            v.add("STO Latch Selection");
            v.add("Output Phase Loss Detection (OPHL)");
            v.add("Detection Time for Output Phase Loss");
            v.add("Current Detection Level Output Phase Loss");
            v.add("DC Brake Time for Output Phase Loss");
            v.add("LuX Auto-Reset");
            v.add("Input Phase Loss Detection Action (OrP)");
            v.add("Derating Protection");
            v.add("PT100 Voltage Level 1");
            v.add("PT100 Voltage Level 2");
            v.add("PT100 Level 1 Freq Protection");
            v.add("PT100 Act Level 1 Protect Freq Delay Time");
            v.add("Software Detection GFF Current Level");
            v.add("Software Detection GFF Filter Time");
            v.add("Oper Time of Fault Record 1 (Days)");
            v.add("Oper Time of Fault Record 1 (Minutes)");
            v.add("Oper Time of Fault Record 2 (Days)");
            v.add("Oper Time of Fault Record 2 (Minutes)");
            v.add("Oper Time of Fault Record 3 (Days)");
            v.add("Oper Time of Fault Record 3 (Minutes)");
            v.add("Oper Time of Fault Record 4 (Days)");
            v.add("Oper Time of Fault Record 4 (Minutes)");
            v.add("Low Current Setting Level");
            v.add("Low Current Detection Time");
            v.add("Low Current Action");
            // The three fire-mode names at positions 68 to 70 pair with P6.80, P6.81 and P6.88,
            // the codes that only type 5 lists.
            v.add("Fire Mode");
            v.add("Operating Freq in Fire Mode");
            v.add("Operating Times in Fire Mode");
            v.add("Oper Time of Fault Record 5 (Days)");
            v.add("Oper Time of Fault Record 5 (Minutes)");
            v.add("Oper Time of Fault Record 6 (Days)");
            v.add("Oper Time of Fault Record 6 (Minutes)");
		}
		else if (getDriveType() == 6) {
            // Type 6 repeats the type-5 names without the three fire-mode entries, giving 72 names
            // to match its 72 codes.
            v.add("Low Voltage Level");
            v.add("Over-Voltage Stall Prevention");
            v.add("Over-Voltage Stall Prevention Selection");
            v.add("Over-Current Stall Prevention Accel (OCA)");
            v.add("Over-Current Stall Prevention Oper (OCN)");
            v.add("Accel/Decel Time Stall Prevention at Constant Speed");
            v.add("M1 Over-Torque Detection Select");
            v.add("M1 Over-Torque Detection Level");
            v.add("M1 Over-Torque Detection Time");
            v.add("M2 Over-Torque Detection Select");
            v.add("M2 Over-Torque Detection Level");
            v.add("M2 Over-Torque Detection Time");
            v.add("Current Limit");
            v.add("M1 Electronic Thermal Relay Selection 1");
            v.add("M1 Electronic Thermal Relay Action Time 1");
            v.add("Temp Level Overheat OH Warning");
            v.add("Stall Prevention Limit Level");
            v.add("Fault Record 1");
            v.add("Fault Record 2");
            v.add("Fault Record 3");
            v.add("Fault Record 4");
            v.add("Fault Record 5");
            v.add("Fault Record 6");
            v.add("Fault Output Option 1");
            v.add("Fault Output Option 2");
            v.add("Fault Output Option 3");
            v.add("Fault Output Option 4");
            v.add("M2 Electronic Thermal Relay Selection 2");
            v.add("M2 Electronic Thermal Relay Action Time 2");
            v.add("PTC Detection Selection");
            v.add("PTC Level");
            v.add("Freq Command at Malfunction");
            v.add("Output Freq at Malfunction");
            v.add("Output Voltage at Malfunction");
            v.add("DC Bus Voltage at Malfunction");
            v.add("Output Current at Malfunction");
            v.add("IGBT Temp at Malfunction");
            v.add("Motor Speed at Malfunction");
            v.add("Torque Command at Malfunction");
            v.add("Status of Digital Input Terminal at Malfunction");
            v.add("Status of Digital Output Terminal at Malfunction");
            v.add("Drive Status at Malfunction");
            v.add("IGBT Temperature");
            v.add("STO Latch Selection");
            v.add("Output Phase Loss Detection (OPHL)");
            v.add("Detection Time for Output Phase Loss");
            v.add("Current Detection Level Output Phase Loss");
            v.add("DC Brake Time for Output Phase Loss");
            v.add("LuX Auto-Reset");
            v.add("Input Phase Loss Detection Action (OrP)");
            v.add("Derating Protection");
            v.add("PT100 Voltage Level 1");
            v.add("PT100 Voltage Level 2");
            v.add("PT100 Level 1 Freq Protection");
            v.add("PT100 Act Level 1 Protect Freq Delay Time");
            v.add("Software Detection GFF Current Level");
            v.add("Software Detection GFF Filter Time");
            v.add("Oper Time of Fault Record 1 (Days)");
            v.add("Oper Time of Fault Record 1 (Minutes)");
            v.add("Oper Time of Fault Record 2 (Days)");
            v.add("Oper Time of Fault Record 2 (Minutes)");
            v.add("Oper Time of Fault Record 3 (Days)");
            v.add("Oper Time of Fault Record 3 (Minutes)");
            v.add("Oper Time of Fault Record 4 (Days)");
            v.add("Oper Time of Fault Record 4 (Minutes)");
            v.add("Low Current Setting Level");
            v.add("Low Current Detection Time");
            v.add("Low Current Action");
            // Unlike in type 5, these operating-time entries follow Low Current Action directly,
            // because this layout has no fire-mode rows.
            v.add("Oper Time of Fault Record 5 (Days)");
            v.add("Oper Time of Fault Record 5 (Minutes)");
            v.add("Oper Time of Fault Record 6 (Days)");
            v.add("Oper Time of Fault Record 6 (Minutes)");
        } else {
            // The 26 default names follow codes P6.00 to P6.18 and then P6.30 to P6.36. Start-up
            // Line Lockout at position 19 pairs with P6.30.
            v.add("Electronic Thermal Overload Relay");
            v.add("Auto Restart After Fault");
            v.add("Momentary Power Loss");
            v.add("Reverse Operation Inhibit");
            v.add("Auto Voltage Regulation");
            v.add("Over-Voltage Stall Prevention");
            v.add("Auto Adjustable Accel/Decel");
            v.add("Over-Torque Detection Mode");
            v.add("Over-Torque Detection Level");
            v.add("Over-Torque Detection Time");
            v.add("Over-current Stall Prevention During Accel");
            v.add("Over-current Stall Prevention During Operation");
            v.add("Max. Allowable Power Loss Time");
            v.add("Base Block Time For Speed Search");
            v.add("Max. Speed Search Current Level");
            v.add("Upper Limit of Output Frequency");
            v.add("Lower Limit of Output Frequency");
            v.add("Over-volt Stall Prevent Level");
            v.add("Braking Voltage Level");
            v.add("Start-up Line Lockout");
            // The six fault-record names at positions 20 to 25 pair with codes P6.31 to P6.36.
            v.add("Present Fault Record");
            v.add("Second Fault Record");
            v.add("Third Fault Record");
            v.add("Fourth Fault Record");
            v.add("Fifth Fault Record");
            v.add("Sixth Fault Record");
        }
		return v;
	}

	/**
	 * Builds a new list on each call from the base operands, in display row order. Its length per
	 * drive type is 74, 75, 72 or 26, the same as getMaxRows, so position i belongs with code i
	 * and name i.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {

		final List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

		// Operands 0 to 25 are common to every layout. For the default drive types they make up
		// the whole list.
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
		
		// Only types 4, 5 and 6 extend the list. Any other value returns just the 26 entries
		// above.
		if (getDriveType() == 4 || getDriveType() == 5 || getDriveType() == 6) {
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
			list.add(getParameter38());
			list.add(getParameter39());
			list.add(getParameter40());
			list.add(getParameter41());
			// Operand 74 goes between operands 41 and 42 for type 5, so from here on that list's
			// positions run one ahead of the operand numbers. Position 42 is operand 74, position
			// 43 is operand 42, and position 74 is operand 73.
			if (getDriveType() == 5) {
				list.add(getParameter74());
			}
			// Operands 42 to 71 are shared by types 4, 5 and 6. For type 6 the list ends after
			// operand 71 with 72 entries.
			list.add(getParameter42());
			list.add(getParameter43());
			list.add(getParameter44());
			list.add(getParameter45());
			list.add(getParameter46());			
			list.add(getParameter47());
			list.add(getParameter48());
			list.add(getParameter49());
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
			list.add(getParameter65());
			list.add(getParameter66());
			list.add(getParameter67());
			list.add(getParameter68());
			list.add(getParameter69());
			list.add(getParameter70());
			list.add(getParameter71());
			// The last two operands are added for types 4 and 5 only, bringing type 4 to 74
			// entries and type 5 to 75.
			if (getDriveType() == 4 || getDriveType() == 5) {
				list.add(getParameter72());
				list.add(getParameter73());
			}				
		}

		return list;
	}

	/**
	 * Creates a fresh instance for the same drive type, so before the base copy runs it has that
	 * type's row count, flag table and version 1. What copy then carries over into it is decided
	 * by the base class.
	 */
	@Override
	public Object clone() {
		final AdcGsProtectionReadData newObj = new AdcGsProtectionReadData(getDriveType());
		return copy(newObj);
	}

	/**
	 * Adds nothing of its own and does not handle the version field here. All copying of state is
	 * left to the base implementation, which receives the target object unchanged.
	 */
	@Override
	public Object copy(final Object o) {
		return super.copy(o);
	}

}
