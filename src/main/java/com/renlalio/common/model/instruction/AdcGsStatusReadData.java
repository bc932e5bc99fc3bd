/*
 * Models a status-read parameter group whose row count, per-row flags, parameter address strings
 * and item labels all depend on the drive type. Drive type 4 gives 21 rows, 5 gives 55, 6 gives 66
 * and any other value gives 16. The constructors set the row count through the superclass and then
 * build the flag table. getParamValues, getItemValues and getDataOperands each return a list whose
 * entry i describes row i, so all of them must keep the same length and order for a given drive
 * type. A version field, bound to XML through JAXB, lets tagOrder adjust stored tag values once
 * for older type 4 and 5 data.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Rows are read by zero-based index through operandAt. The largest row count any drive type uses
 * is 66, which is why the getters stop at getParameter65.
 */
public class AdcGsStatusReadData extends AdcAbstractGSParameterGroup {
	/**
	 * 0 means tagOrder has not yet adjusted the tag values, and 1 means it has or the object was
	 * built in the current layout. The no-argument constructor leaves it at 0, while the
	 * drive-type constructor sets it to 1.
	 */
	private int version;

	/**
	 * JAXB needs a no-argument constructor to build an instance while unmarshalling. Version keeps
	 * its default of 0 here, so tagOrder still treats data created this way as the older layout
	 * until a stored version says otherwise.
	 */
	public AdcGsStatusReadData() {
		super(0);
		// Runs after the superclass constructor, so the flag table is chosen from whatever drive
		// type that constructor established.
		initParameterFlags();
	}

	public AdcGsStatusReadData(int driverCode) {
		// The second argument is the row count and repeats the mapping in getMaxRows: driverCode 5
		// gives 55, and driverCode 2 falls through to 16. A change here must be mirrored there, in
		// the flag table, and in the address, label and operand lists.
		super(driverCode, (driverCode == 4 ? 21
				: (driverCode == 5 ? 55
						: (driverCode == 6 ? 66 : 16))));

		initParameterFlags();
		// A freshly built object already uses the current tag layout, so marking it as version 1
		// stops tagOrder from removing entries from it.
		version = 1;
	}

	/**
	 * Derives the count from the drive type on each call instead of storing it. The four values
	 * must match the constructor's second superclass argument and the number of rows each
	 * drive-type branch produces in initParameterFlags, getParamValues, getItemValues and
	 * getDataOperands.
	 */
	@Override
	protected int getMaxRows() {
		int driveType = getDriveType();
		if (driveType == 4) {
			return 21;
		} else if (driveType == 5) {
			return 55;
		} else if (driveType == 6) {
			return 66;
		} else {
			return 16;
		}
	}

	/**
	 * Each getter returns the operand at its own row index through operandAt. Rows 0 to 15 exist
	 * for every drive type.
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

	/**
	 * Rows 16 to 20 exist only for drive types 4, 5 and 6, because the default layout ends at row
	 * 15.
	 */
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

	/**
	 * Rows 21 to 54 exist only for drive types 5 and 6, because type 4 ends at row 20.
	 */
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

	/**
	 * Rows 55 to 65 exist only for drive type 6, because type 5 ends at row 54.
	 */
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

	public int getVersion() {
		return version;
	}

	/**
	 * The annotation on the setter makes JAXB read and write version as an XML element, so the
	 * value survives a save and reload. A document without that element leaves the 0 from the
	 * no-argument constructor in place.
	 */
	@XmlElement
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Adjusts the stored tag values from the older layout for drive types 4 and 5 only, then marks
	 * the object as version 1 so a second call changes nothing. When the tag values are empty it
	 * does nothing and leaves version at 0, so a later call made after the tags are filled can
	 * still adjust them.
	 */
	public void tagOrder() {
		if (getDriveType() == 4 && !getTagValues().isEmpty()) {
			if (version == 0) {
				// If getTagValues returns a List, remove with an int argument drops by position
				// and shifts later entries down. The two identical calls then remove the entries
				// that were originally at 11 and 12.
				getTagValues().remove(11);
				getTagValues().remove(11);
				// Set only inside the matching branch, so an object of any other drive type keeps
				// whatever version it already had.
				version = 1;
			}
		}
		if (getDriveType() == 5 && !getTagValues().isEmpty()) {
			if (version == 0) {
				// Removing index 8 first shifts everything after it down by one, so the following
				// remove(11) drops the entry that was originally at 12, under the same positional
				// removal as above. Swapping the two calls would remove the original entry 11
				// instead.
				getTagValues().remove(8);
				getTagValues().remove(11);
				version = 1;
			}
		}

	}

	/**
	 * Builds a map from row index, 0 to getMaxRows() - 1, to six flags. Each drive type marks its
	 * own flag column, and every branch writes exactly one entry per row, so the map size equals
	 * the row count.
	 */
	@Override
	protected void initParameterFlags() {
		Map<Integer, boolean[]> cfg = new HashMap<Integer, boolean[]>();
		// Drive type 5 sets only the fifth flag, at index 4. Rows 8 and 13 are the exceptions and
		// have all six flags false.
		if (getDriveType() == 5) {
			cfg.put(0, new boolean[] { false, false, false, false, true, false });
			cfg.put(1, new boolean[] { false, false, false, false, true, false });
			cfg.put(2, new boolean[] { false, false, false, false, true, false });
			cfg.put(3, new boolean[] { false, false, false, false, true, false });
			cfg.put(4, new boolean[] { false, false, false, false, true, false });
			cfg.put(5, new boolean[] { false, false, false, false, true, false });
			cfg.put(6, new boolean[] { false, false, false, false, true, false });
			cfg.put(7, new boolean[] { false, false, false, false, true, false });
			cfg.put(8, new boolean[] { false, false, false, false, false, false });
			cfg.put(9, new boolean[] { false, false, false, false, true, false });
			cfg.put(10, new boolean[] { false, false, false, false, true, false });
			cfg.put(11, new boolean[] { false, false, false, false, true, false });
			cfg.put(12, new boolean[] { false, false, false, false, true, false });
			cfg.put(13, new boolean[] { false, false, false, false, false, false });
			cfg.put(14, new boolean[] { false, false, false, false, true, false });
			cfg.put(15, new boolean[] { false, false, false, false, true, false });
			cfg.put(16, new boolean[] { false, false, false, false, true, false });
			cfg.put(17, new boolean[] { false, false, false, false, true, false });
			cfg.put(18, new boolean[] { false, false, false, false, true, false });
			cfg.put(19, new boolean[] { false, false, false, false, true, false });
			cfg.put(20, new boolean[] { false, false, false, false, true, false });
			cfg.put(21, new boolean[] { false, false, false, false, true, false });
			cfg.put(22, new boolean[] { false, false, false, false, true, false });
			cfg.put(23, new boolean[] { false, false, false, false, true, false });
			cfg.put(24, new boolean[] { false, false, false, false, true, false });
			cfg.put(25, new boolean[] { false, false, false, false, true, false });
			cfg.put(26, new boolean[] { false, false, false, false, true, false });
			cfg.put(27, new boolean[] { false, false, false, false, true, false });
			cfg.put(28, new boolean[] { false, false, false, false, true, false });
			cfg.put(29, new boolean[] { false, false, false, false, true, false });
			cfg.put(30, new boolean[] { false, false, false, false, true, false });
			cfg.put(31, new boolean[] { false, false, false, false, true, false });
			cfg.put(32, new boolean[] { false, false, false, false, true, false });
			cfg.put(33, new boolean[] { false, false, false, false, true, false });
			cfg.put(34, new boolean[] { false, false, false, false, true, false });
			cfg.put(35, new boolean[] { false, false, false, false, true, false });
			cfg.put(36, new boolean[] { false, false, false, false, true, false });
			cfg.put(37, new boolean[] { false, false, false, false, true, false });
			cfg.put(38, new boolean[] { false, false, false, false, true, false });
			cfg.put(39, new boolean[] { false, false, false, false, true, false });
			cfg.put(40, new boolean[] { false, false, false, false, true, false });
			cfg.put(41, new boolean[] { false, false, false, false, true, false });
			cfg.put(42, new boolean[] { false, false, false, false, true, false });
			cfg.put(43, new boolean[] { false, false, false, false, true, false });
			cfg.put(44, new boolean[] { false, false, false, false, true, false });
			cfg.put(45, new boolean[] { false, false, false, false, true, false });
			cfg.put(46, new boolean[] { false, false, false, false, true, false });
			cfg.put(47, new boolean[] { false, false, false, false, true, false });
			cfg.put(48, new boolean[] { false, false, false, false, true, false });
			cfg.put(49, new boolean[] { false, false, false, false, true, false });
			cfg.put(50, new boolean[] { false, false, false, false, true, false });
			cfg.put(51, new boolean[] { false, false, false, false, true, false });
			cfg.put(52, new boolean[] { false, false, false, false, true, false });
			cfg.put(53, new boolean[] { false, false, false, false, true, false });
			cfg.put(54, new boolean[] { false, false, false, false, true, false });
		} else if (getDriveType() == 4) {
			// Drive type 4 sets only the fourth flag, at index 3. Rows 11 and 13 have every flag
			// false.
			cfg.put(0, new boolean[] { false, false, false, true, false, false });
			cfg.put(1, new boolean[] { false, false, false, true, false, false });
			cfg.put(2, new boolean[] { false, false, false, true, false, false });
			cfg.put(3, new boolean[] { false, false, false, true, false, false });
			cfg.put(4, new boolean[] { false, false, false, true, false, false });
			cfg.put(5, new boolean[] { false, false, false, true, false, false });
			cfg.put(6, new boolean[] { false, false, false, true, false, false });
			cfg.put(7, new boolean[] { false, false, false, true, false, false });
			cfg.put(8, new boolean[] { false, false, false, true, false, false });
			cfg.put(9, new boolean[] { false, false, false, true, false, false });
			cfg.put(10, new boolean[] { false, false, false, true, false, false });
			cfg.put(11, new boolean[] { false, false, false, false, false, false });
			cfg.put(12, new boolean[] { false, false, false, true, false, false });
			cfg.put(13, new boolean[] { false, false, false, false, false, false });
			cfg.put(14, new boolean[] { false, false, false, true, false, false });
			cfg.put(15, new boolean[] { false, false, false, true, false, false });
			cfg.put(16, new boolean[] { false, false, false, true, false, false });
			cfg.put(17, new boolean[] { false, false, false, true, false, false });
			cfg.put(18, new boolean[] { false, false, false, true, false, false });
			cfg.put(19, new boolean[] { false, false, false, true, false, false });
			cfg.put(20, new boolean[] { false, false, false, true, false, false });
		} else if (getDriveType() == 6) {
			// Drive type 6 sets only the last flag, at index 5. Unlike types 4 and 5, none of its
			// 66 rows is all false.
			cfg.put(0, new boolean[] { false, false, false, false, false, true });
			cfg.put(1, new boolean[] { false, false, false, false, false, true });
			cfg.put(2, new boolean[] { false, false, false, false, false, true });
			cfg.put(3, new boolean[] { false, false, false, false, false, true });
			cfg.put(4, new boolean[] { false, false, false, false, false, true });
			cfg.put(5, new boolean[] { false, false, false, false, false, true });
			cfg.put(6, new boolean[] { false, false, false, false, false, true });
			cfg.put(7, new boolean[] { false, false, false, false, false, true });
			cfg.put(8, new boolean[] { false, false, false, false, false, true });
			cfg.put(9, new boolean[] { false, false, false, false, false, true });
			cfg.put(10, new boolean[] { false, false, false, false, false, true });
			cfg.put(11, new boolean[] { false, false, false, false, false, true });
			cfg.put(12, new boolean[] { false, false, false, false, false, true });
			cfg.put(13, new boolean[] { false, false, false, false, false, true });
			cfg.put(14, new boolean[] { false, false, false, false, false, true });
			cfg.put(15, new boolean[] { false, false, false, false, false, true });
			cfg.put(16, new boolean[] { false, false, false, false, false, true });
			cfg.put(17, new boolean[] { false, false, false, false, false, true });
			cfg.put(18, new boolean[] { false, false, false, false, false, true });
			cfg.put(19, new boolean[] { false, false, false, false, false, true });
			cfg.put(20, new boolean[] { false, false, false, false, false, true });
			cfg.put(21, new boolean[] { false, false, false, false, false, true });
			cfg.put(22, new boolean[] { false, false, false, false, false, true });
			cfg.put(23, new boolean[] { false, false, false, false, false, true });
			cfg.put(24, new boolean[] { false, false, false, false, false, true });
			cfg.put(25, new boolean[] { false, false, false, false, false, true });
			cfg.put(26, new boolean[] { false, false, false, false, false, true });
			cfg.put(27, new boolean[] { false, false, false, false, false, true });
			cfg.put(28, new boolean[] { false, false, false, false, false, true });
			cfg.put(29, new boolean[] { false, false, false, false, false, true });
			cfg.put(30, new boolean[] { false, false, false, false, false, true });
			cfg.put(31, new boolean[] { false, false, false, false, false, true });
			cfg.put(32, new boolean[] { false, false, false, false, false, true });
			cfg.put(33, new boolean[] { false, false, false, false, false, true });
			cfg.put(34, new boolean[] { false, false, false, false, false, true });
			cfg.put(35, new boolean[] { false, false, false, false, false, true });
			cfg.put(36, new boolean[] { false, false, false, false, false, true });
			cfg.put(37, new boolean[] { false, false, false, false, false, true });
			cfg.put(38, new boolean[] { false, false, false, false, false, true });
			cfg.put(39, new boolean[] { false, false, false, false, false, true });
			cfg.put(40, new boolean[] { false, false, false, false, false, true });
			cfg.put(41, new boolean[] { false, false, false, false, false, true });
			cfg.put(42, new boolean[] { false, false, false, false, false, true });
			cfg.put(43, new boolean[] { false, false, false, false, false, true });
			cfg.put(44, new boolean[] { false, false, false, false, false, true });
			cfg.put(45, new boolean[] { false, false, false, false, false, true });
			cfg.put(46, new boolean[] { false, false, false, false, false, true });
			cfg.put(47, new boolean[] { false, false, false, false, false, true });
			cfg.put(48, new boolean[] { false, false, false, false, false, true });
			cfg.put(49, new boolean[] { false, false, false, false, false, true });
			cfg.put(50, new boolean[] { false, false, false, false, false, true });
			cfg.put(51, new boolean[] { false, false, false, false, false, true });
			cfg.put(52, new boolean[] { false, false, false, false, false, true });
			cfg.put(53, new boolean[] { false, false, false, false, false, true });
			cfg.put(54, new boolean[] { false, false, false, false, false, true });
			cfg.put(55, new boolean[] { false, false, false, false, false, true });
			cfg.put(56, new boolean[] { false, false, false, false, false, true });
			cfg.put(57, new boolean[] { false, false, false, false, false, true });
			cfg.put(58, new boolean[] { false, false, false, false, false, true });
			cfg.put(59, new boolean[] { false, false, false, false, false, true });
			cfg.put(60, new boolean[] { false, false, false, false, false, true });
			cfg.put(61, new boolean[] { false, false, false, false, false, true });
			cfg.put(62, new boolean[] { false, false, false, false, false, true });
			cfg.put(63, new boolean[] { false, false, false, false, false, true });
			cfg.put(64, new boolean[] { false, false, false, false, false, true });
			cfg.put(65, new boolean[] { false, false, false, false, false, true });
		} else {
			// Any other drive type value sets the first three flags. Rows 10, 12 and 13 clear only
			// the first of them.
			cfg.put(0, new boolean[] { true, true, true, false, false, false });
			cfg.put(1, new boolean[] { true, true, true, false, false, false });
			cfg.put(2, new boolean[] { true, true, true, false, false, false });
			cfg.put(3, new boolean[] { true, true, true, false, false, false });
			cfg.put(4, new boolean[] { true, true, true, false, false, false });
			cfg.put(5, new boolean[] { true, true, true, false, false, false });
			cfg.put(6, new boolean[] { true, true, true, false, false, false });
			cfg.put(7, new boolean[] { true, true, true, false, false, false });
			cfg.put(8, new boolean[] { true, true, true, false, false, false });
			cfg.put(9, new boolean[] { true, true, true, false, false, false });
			cfg.put(10, new boolean[] { false, true, true, false, false, false });
			cfg.put(11, new boolean[] { true, true, true, false, false, false });
			cfg.put(12, new boolean[] { false, true, true, false, false, false });
			cfg.put(13, new boolean[] { false, true, true, false, false, false });
			cfg.put(14, new boolean[] { true, true, true, false, false, false });
			cfg.put(15, new boolean[] { true, true, true, false, false, false });
		}
		// The superclass receives the finished map. The drive-type tests above must match
		// getMaxRows so that every row has flags.
		setParameterFlags(cfg);
	}

	/**
	 * Builds a new list on each call, where entry i is the address string for row i. Its length
	 * matches getMaxRows: 66 for type 6, 14 + 1 + 6 = 21 for type 4, 14 + 1 + 40 = 55 for type 5,
	 * and 14 + 2 = 16 otherwise.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> v = new Vector<>();
		// Drive type 6 has its own complete list of 66 entries and does not use the shared prefix
		// in the other branch.
		if (getDriveType() == 6) {
			v.add("0x2100");
			v.add("0x2101");
			v.add("0x2102");
			v.add("0x2103");
			v.add("0x2104");
			v.add("0x2105");
			v.add("0x2106");
			v.add("0x2107");
			v.add("0x2109");
			v.add("0x210A");
			v.add("0x210B");
			v.add("0x210C");
			v.add("0x210D");
			v.add("0x210E");
			v.add("0x210F");
			v.add("0x211A");
			v.add("0x211B");
			v.add("0x211F");
			v.add("0x2157");
			v.add("0x2200");
			v.add("0x2201");
			v.add("0x2202");
			v.add("0x2203");
			v.add("0x2204");
			v.add("0x2205");
			v.add("0x2206");
			v.add("0x2207");
			v.add("0x2208");
			v.add("0x2209");
			v.add("0x220A");
			v.add("0x220B");
			v.add("0x220C");
			v.add("0x220E");
			v.add("0x2210");
			v.add("0x2211");
			v.add("0x2212");
			v.add("0x2213");
			v.add("0x2214");
			v.add("0x2215");
			v.add("0x2216");
			v.add("0x2217");
			v.add("0x2218");
			v.add("0x2219");
			v.add("0x221A");
			v.add("0x221B");
			v.add("0x221D");
			v.add("0x221E");
			v.add("0x221F");
			v.add("0x2220");
			v.add("0x2221");
			v.add("0x2223");
			v.add("0x2224");
			v.add("0x2226");
			v.add("0x2227");
			v.add("0x2228");
			v.add("0x2229");
			v.add("0x222A");
			v.add("0x222B");
			v.add("0x222C");
			v.add("0x222D");
			v.add("0x222E");
			v.add("0x222F");
			v.add("0x2230");
			v.add("0x2232");
			v.add("0x2233");
			v.add("0x2234");
		} else {
			// These 14 entries, rows 0 to 13, are shared by every drive type other than 6.
			v.add("0x2100");
			v.add("0x2101");
			v.add("0x2102");
			v.add("0x2103");
			v.add("0x2104");
			v.add("0x2105");
			v.add("0x2106");
			v.add("0x2107");
			v.add("0x2108");
			v.add("0x2109");
			v.add("0x210A");
			v.add("0x210B");
			v.add("0x210C");
			v.add("0x210D");
			// Types 4 and 5 add one entry at row 14. Every other type adds two, at rows 14 and 15,
			// which completes its 16 rows.
			if (getDriveType() == 4 || getDriveType() == 5) {
				v.add("0x210F");
			} else {
				v.add("0x2110");
				v.add("0x2201");
			}
			// Rows 15 to 20 for type 4.
			if (getDriveType() == 4) {
				v.add("0x2118");
				v.add("0x220B");
				v.add("0x220C");
				v.add("0x220D");
				v.add("0x220E");
				v.add("0x220F");
			}
			// Forty entries for type 5, rows 15 to 54, appended after its single row-14 entry.
			if (getDriveType() == 5) {
				v.add("0x2116");
				v.add("0x211B");
				v.add("0x211F");
				v.add("0x2200");
				v.add("0x2201");
				v.add("0x2202");
				v.add("0x2203");
				v.add("0x2204");
				v.add("0x2205");
				v.add("0x2206");
				v.add("0x2207");
				v.add("0x2208");
				v.add("0x220A");
				v.add("0x220B");
				v.add("0x220C");
				v.add("0x220E");
				v.add("0x2210");
				v.add("0x2211");
				v.add("0x2212");
				v.add("0x2213");
				v.add("0x2214");
				v.add("0x2216");
				v.add("0x2219");
				v.add("0x221A");
				v.add("0x221B");
				v.add("0x221C");
				v.add("0x221D");
				v.add("0x221E");
				v.add("0x221F");
				v.add("0x2223");
				v.add("0x2224");
				v.add("0x2226");
				v.add("0x2227");
				v.add("0x2229");
				v.add("0x222E");
				v.add("0x222F");
				v.add("0x2230");
				v.add("0x2232");
				v.add("0x2233");
				v.add("0x2234");
			}
		}
		return v;
	}

	/**
	 * Returns the display labels in the same row order as getParamValues, so both lists have
	 * getMaxRows() entries: 15 + 6 = 21 for type 4, 15 + 40 = 55 for type 5, 66 for type 6 and 16
	 * otherwise.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> v = new Vector<>();
		// Types 4 and 5 share these first 15 labels, rows 0 to 14, and get their remaining rows
		// from the type-specific blocks after this chain.
		if (getDriveType() == 4 || getDriveType() == 5) {
			v.add("Active Error");
			v.add("Drive Status: Run, Stop, Dir, etc");
			v.add("Frequency command to drive");
			v.add("Output frequency of drive");
			v.add("Output current of drive");
			v.add("Bus voltage of drive");
			v.add("Actual output voltage of drive");
			v.add("Multi Speed or PID Inputs current Step Number");
			v.add("Active Warning");
			v.add("Digital Input Counter Value");
			v.add("Power factor angle of the drive");
			v.add("Percentage of load on the drive");
			v.add("Actual Motor Speed (rpm)");
			v.add("PID Feedback Signal(pv)");
			v.add("Power Output of the drive (kW)");
		} else if (getDriveType() == 6) {
			// Type 6 gets all 66 labels here and nothing from the later blocks.
			v.add("Active Error");
			v.add("Drive Status: Run, Stop, Dir, etc");
			v.add("Frequency command to drive");
			v.add("Output frequency of drive");
			v.add("Output current of drive");
			v.add("Bus voltage of drive");
			v.add("Actual output voltage of drive");
			v.add("Multi Speed or PID Inputs current Step Number");
			v.add("Digital Input Counter Value");
			v.add("Power factor angle of the drive");
			v.add("Percentage of load on the drive");
			v.add("Actual Motor Speed (rpm)");
			v.add("Number of PG feedback pulses");
			v.add("Number of MI7 pulse commands");
			v.add("Power Output of the drive (kW)");
			v.add("Multi-function display");
			v.add("Maximum Operation Frequency");
			v.add("High byte: decimal of current value");
			v.add("Display the position of multi-point");
			v.add("Display output current (A)");
			v.add("Display counter value");
			v.add("Actual output frequency");
			v.add("DC bus voltage");
			v.add("Output voltage");
			v.add("Power angle");
			v.add("Display actual motor speed kW of U, V");
			v.add("Display motor speed in rpm");
			v.add("Display pos/neg output torque in %");
			v.add("Display PG feedback");
			v.add("PID feedback value after enabling PID");
			v.add("Display signal of AVI analog input term");
			v.add("Display signal of ACI analog input term");
			v.add("IGBT temperature of drive");
			v.add("Status of digital input refer to 2-12");
			v.add("Status of digital input refer to 2-18");
			v.add("Multi-step speed that is executing");
			v.add("CPU pin status of digital input (d.)");
			v.add("CPU pin status of digital input (O.)");
			v.add("Number of actual motor revolution");
			v.add("Pulse input frequency");
			v.add("Pulse input position (PG card PG2)");
			v.add("Position command tracing error");
			v.add("Display times of counter overload");
			v.add("GFF");
			v.add("DC bus voltage ripples");
			v.add("Number of poles of a perm magnet motor");
			v.add("User page displays the value in physical measure");
			// The two literals form a single label that ends with a space.
			v.add("Output value of Pr." + "00-05 ");
			v.add("Num of motor turns when drive operates");
			v.add("Operating position of the motor");
			v.add("Control mode of the drive");
			v.add("Carrier frequency of the drive");
			v.add("Drive Status");
			v.add("Drive estimated output torque");
			v.add("Torque command");
			v.add("Accumulate KWH display");
			v.add("MI7 pulse input in low word");
			v.add("MI7 pulse input in high word");
			v.add("Motor actual position in low word");
			v.add("Motor actual position in high word");
			v.add("PID reference");
			v.add("PID offset");
			v.add("PID output frequency");
			v.add("Display auxiliary frequency");
			v.add("Display master frequency");
			v.add("Display freq add/subtract of aux/master freq");
		} else {
			// The default layout has 16 labels, rows 0 to 15, and gains nothing from the blocks
			// below.
			v.add("Error codes");
			v.add("Drive Status: Run, Stop, Dir, etc");
			v.add("Frequency command to drive");
			v.add("Output frequency of drive");
			v.add("Output current of drive");
			v.add("Bus voltage of drive");
			v.add("Actual output voltage of drive");
			v.add("RPM of motor connected to drive");
			v.add("Frequency after scaled calculation (low word)");
			v.add("Frequency after scaled calculation (high word)");
			v.add("Power factor angle of the drive");
			v.add("Percentage of load on the drive");
			v.add("PID setpoint on the drive");
			v.add("PID feedback signal on the drive");
			v.add("Firmware version in the drive");
			v.add("Serial Link Status (EDRV to Drive)");
		}
		// Appended after the shared 15 labels, so the trailing comments give each label's row
		// index, 15 to 20.
		if (getDriveType() == 4) {
			v.add("Error/Warning"); // 15
			v.add("Display AI1 analog input terminal"); // 16
			v.add("Display AI2 analog input terminal"); // 17
			v.add("Display AI3 analog input terminal"); // 18
			v.add("IGBT temp"); // 19
			v.add("Capacitor temp"); // 20
		}
		// The same pattern for type 5, adding 40 labels at rows 15 to 54.
		if (getDriveType() == 5) {
			v.add("Multi-function display P00.04"); // 15
			v.add("Maximum Operation Frequency"); // 16
			v.add("High byte: decimal place of current val"); // 17
			v.add("Display the drive's output current"); // 18
			v.add("Counter value"); // 19
			v.add("Actual output frequency"); // 20
			v.add("DC bus voltage"); // 21
			v.add("Output voltage"); // 22
			v.add("Power factor angle"); // 23
			v.add("Display the output power of U, V, W"); // 24
			v.add("Display motor speed in rpm"); // 25
			v.add("Display pos/neg output torque"); // 26
			v.add("Display PID feedback after enabling ID"); // 27
			v.add("Display AI1 analog input terminal"); // 28
			v.add("Display AI2 analog input terminal"); // 29
			v.add("IGBT temperature of the drive"); // 30
			v.add("Digital input status ON/OFF"); // 31
			v.add("Digital output status ON/OFF"); // 32
			v.add("Current step for the multi-step speed"); // 33
			v.add("Corresponding PLC digital input pin stat"); // 34
			v.add("Corresponding PLC digital output pin stat"); // 35
			v.add("Pulse input frequency"); // 36
			v.add("Counter value of overload"); // 37
			v.add("GFF"); // 38
			v.add("DC bus voltage ripples"); // 39
			v.add("PLC register D1043 data"); // 40
			v.add("Magnetic field area of the sync motor"); // 41
			v.add("User page displays the value in physical measure"); // 42
			v.add("Output value of " + "Pr.00-05"); // 43
			v.add("Control mode of the drive"); // 44
			v.add("Carrier frequency of the drive"); // 45
			v.add("Drive Status"); // 46
			v.add("Drive estimated output torque"); // 47
			v.add("KWH display"); // 48
			v.add("PID target value"); // 49
			v.add("PID offset"); // 50
			v.add("PID output frequency"); // 51
			v.add("Display auxiliary frequency"); // 52
			v.add("Display master frequency"); // 53
			v.add("Display freq add/subtract of aux/master freq"); // 54
		}
		return v;
	}

	/**
	 * Collects the operands for rows 0 to getMaxRows() - 1 in row order, so position i lines up
	 * with entry i of getParamValues and getItemValues. Types 5 and 6 share rows 16 to 54, and
	 * type 6 alone adds rows 55 to 65.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add(getParameter0());
		operands.add(getParameter1());
		operands.add(getParameter2());
		operands.add(getParameter3());
		operands.add(getParameter4());
		operands.add(getParameter5());
		operands.add(getParameter6());
		operands.add(getParameter7());
		operands.add(getParameter8());
		operands.add(getParameter9());
		operands.add(getParameter10());
		operands.add(getParameter11());
		operands.add(getParameter12());
		operands.add(getParameter13());
		operands.add(getParameter14());
		operands.add(getParameter15());
		// Type 4 stops at row 20, giving 21 operands.
		if (getDriveType() == 4) {
			operands.add(getParameter16());
			operands.add(getParameter17());
			operands.add(getParameter18());
			operands.add(getParameter19());
			operands.add(getParameter20());
		} else if ((getDriveType() == 6)
				|| (getDriveType() == 5)) {
			operands.add(getParameter16());
			operands.add(getParameter17());
			operands.add(getParameter18());
			operands.add(getParameter19());
			operands.add(getParameter20());
			operands.add(getParameter21());
			operands.add(getParameter22());
			operands.add(getParameter23());
			operands.add(getParameter24());
			operands.add(getParameter25());
			operands.add(getParameter26());
			operands.add(getParameter27());
			operands.add(getParameter28());
			operands.add(getParameter29());
			operands.add(getParameter30());
			operands.add(getParameter31());
			operands.add(getParameter32());
			operands.add(getParameter33());
			operands.add(getParameter34());
			operands.add(getParameter35());
			operands.add(getParameter36());
			operands.add(getParameter37());
			operands.add(getParameter38());
			operands.add(getParameter39());
			operands.add(getParameter40());
			operands.add(getParameter41());
			operands.add(getParameter42());
			operands.add(getParameter43());
			operands.add(getParameter44());
			operands.add(getParameter45());
			operands.add(getParameter46());
			operands.add(getParameter47());
			operands.add(getParameter48());
			operands.add(getParameter49());
			operands.add(getParameter50());
			operands.add(getParameter51());
			operands.add(getParameter52());
			operands.add(getParameter53());
			operands.add(getParameter54());
			// Only type 6 continues past row 54, reaching 66 operands.
			if (getDriveType() == 6) {
				operands.add(getParameter55());
				operands.add(getParameter56());
				operands.add(getParameter57());
				operands.add(getParameter58());
				operands.add(getParameter59());
				operands.add(getParameter60());
				operands.add(getParameter61());
				operands.add(getParameter62());
				operands.add(getParameter63());
				operands.add(getParameter64());
				operands.add(getParameter65());
			}
		}
		return operands;
	}

	/**
	 * Builds a new instance with the same drive type, so its row count and flag table exist before
	 * the superclass copy fills it from this object. That constructor also sets the new instance's
	 * version to 1.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsStatusReadData(getDriveType()));
	}

	/**
	 * Adds nothing to the superclass copy, and this override does not touch the version field.
	 */
	@Override
	public Object copy(Object to) {
		return super.copy(to);
	}

}
