/*
 * Models a group of PID-related drive parameters whose size, per-row flags, parameter codes,
 * labels and operand list all depend on an integer drive type. Type 4 gives 31 rows, type 5 gives
 * 42, type 6 gives 51, and any other value gives 24. The constructor hands that row count to the
 * base class and then builds the flag table. The listing methods choose their content from the
 * same getDriveType() value, so the row count, flag map and operand list stay consistent only if
 * every branch is edited together. Operands are reached by index through getOperand, and
 * getDataOperands collects the indices that apply to the current type, in ascending order.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Each getParameterN returns the base-class operand at index N, for 0 to 50. Which of them are
 * meaningful for a given instance depends on the drive type, as getDataOperands shows.
 */
public class AdcGsPidReadData extends AdcAbstractGSParameterGroup {

	/**
	 * With no argument the drive type is 0, which matches none of 4, 5 or 6. Every branch then
	 * takes its default path: 24 rows, P7 codes and operands 0 to 23.
	 */
	public AdcGsPidReadData() {
		this(0);
	}

	public AdcGsPidReadData(int driveType) {
		// The row count has to be computed inline because nothing can run before super(...). It
		// must agree with getMaxRows. For example, driveType 5 passes 42, while driveType 7 or 0
		// passes 24.
		super(driveType,
				driveType==4?31:(driveType==5?42:(driveType==6?51:24)));
		// Runs after the base constructor returns, so getDriveType() already reflects driveType
		// when the flag map is built.
		initParameterFlags();
	}

	/**
	 * Mirrors the ternary in the constructor: 4 gives 31, 5 gives 42, 6 gives 51, anything else
	 * gives 24. Changing one without the other would give the base class and this method different
	 * row counts.
	 */
	@Override
	protected int getMaxRows() {
		if (getDriveType() == 4)
			return 31;
		else if (getDriveType() == 5)
			return 42;
		else if (getDriveType() == 6)
			return 51;
		else 
			return 24;
	}

	/**
	 * Index 0 is the first of the 24 operands, indices 0 to 23, that getDataOperands returns for
	 * every drive type.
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

	/**
	 * Index 24 is the first operand beyond the default 24. getDataOperands includes indices 24 to
	 * 30 only for drive types 4, 5 and 6.
	 */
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
	/**
	 * Indices 31 to 41 are added by getDataOperands only for drive types 5 and 6, which brings
	 * them to 42 operands.
	 */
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
	/**
	 * Indices 42 to 50 are used only by drive type 6, giving it 51 operands in all. Type 5 stops
	 * at index 41.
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
	/**
	 * Index 50 is the highest operand index any drive type uses, the last row of the 51-row type 6
	 * layout.
	 */
	public AdcDataOperand getParameter50() {
		return getOperand(50);
	}

	/**
	 * Builds one six-element boolean array per row index, from 0 to the row count minus one, and
	 * passes the whole map to setParameterFlags. The branches must cover exactly the row indices
	 * implied by getMaxRows for the same type. Each row gets its own array instance, so changing
	 * one row's array leaves the others unchanged.
	 */
	@Override
	protected void initParameterFlags() {
		// Six flags per row, keyed by row index
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

		// Drive type 4 covers rows 0 to 30, 31 entries to match getMaxRows, and every row has only
		// position 3 set.
		if (getDriveType() == 4) {
			map.put(new Integer(0), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(1), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(2), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(3), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(4), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(5), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(6), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(7), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(8), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(9), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(10), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(11), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(12), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(13), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(14), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(15), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(16), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(17), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(18), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(19), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(20), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(21), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(22), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(23), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(24), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(25), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(26), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(27), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(28), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(29), new boolean[] { false, false, false, true,
					false, false });
			map.put(new Integer(30), new boolean[] { false, false, false, true,
					false, false });
		} 
		else if (getDriveType() == 5) {
			// Drive type 5 covers rows 0 to 41, 42 entries, and every row has only position 4 set.
			map.put(new Integer(0),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(1),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(2),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(3),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(4),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(5),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(6),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(7),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(8),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(9),  new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(10), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(11), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(12), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(13), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(14), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(15), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(16), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(17), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(18), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(19), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(20), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(21), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(22), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(23), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(24), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(25), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(26), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(27), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(28), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(29), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(30), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(31), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(32), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(33), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(34), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(35), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(36), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(37), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(38), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(39), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(40), new boolean[] { false, false, false, false, true, false});
			map.put(new Integer(41), new boolean[] { false, false, false, false, true, false});
		}
		else if (getDriveType() == 6) {
			// Drive type 6 covers rows 0 to 50, 51 entries, and every row has only position 5 set.
			map.put(new Integer(0),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(1),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(2),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(3),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(4),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(5),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(6),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(7),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(8),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(9),  new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(10), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(11), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(12), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(13), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(14), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(15), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(16), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(17), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(18), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(19), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(20), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(21), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(22), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(23), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(24), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(25), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(26), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(27), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(28), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(29), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(30), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(31), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(32), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(33), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(34), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(35), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(36), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(37), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(38), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(39), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(40), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(41), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(42), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(43), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(44), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(45), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(46), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(47), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(48), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(49), new boolean[] { false, false, false, false, false, true});
			map.put(new Integer(50), new boolean[] { false, false, false, false, false, true});
		}
		else {
			// The default layout covers rows 0 to 23. Every row sets position 2, and most also set
			// position 1. Rows 0 to 2 and 7 to 22 carry {false, true, true, false, false, false}.
			map.put(new Integer(0), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(1), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(2), new boolean[] { false, true, true, false,
					false, false });
			// Rows 3 to 6 set only position 2. Row 3, for example, is {false, false, true, false,
			// false, false}, and row 23 below follows the same pattern.
			map.put(new Integer(3), new boolean[] { false, false, true, false,
					false, false });
			map.put(new Integer(4), new boolean[] { false, false, true, false,
					false, false });
			map.put(new Integer(5), new boolean[] { false, false, true, false,
					false, false });
			map.put(new Integer(6), new boolean[] { false, false, true, false,
					false, false });
			map.put(new Integer(7), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(8), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(9), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(10), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(11), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(12), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(13), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(14), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(15), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(16), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(17), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(18), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(19), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(20), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(21), new boolean[] { false, true, true, false,
					false, false });
			map.put(new Integer(22), new boolean[] { false, true, true, false,
					false, false });
			// Row 23 is the last row of the 24-row default layout, and like rows 3 to 6 it sets
			// only position 2.
			map.put(new Integer(23), new boolean[] { false, false, true, false,
					false, false });
		}
		// The map is handed over only after the branch for the current drive type has filled it.
		// No keys are added afterward.
		setParameterFlags(map);
	}

	/**
	 * Builds a fresh Vector of parameter codes on each call, so callers may change the result
	 * without affecting later calls. The content is chosen by getDriveType() in the same branching
	 * style as getItemValues, and the two methods keep parallel orders.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> retval = new Vector<String>();
		// For drive type 4 the P7 codes run from P7.00 to P7.32, but P7.01 and P7.23 are skipped,
		// which gives 31 codes in this block.
		if (this.getDriveType() == 4) {
			retval.add("P7.00");
			retval.add("P7.02");
			retval.add("P7.03");
			retval.add("P7.04");
			retval.add("P7.05");
			retval.add("P7.06");
			retval.add("P7.07");
			retval.add("P7.08");
			retval.add("P7.09");
			retval.add("P7.10");
			retval.add("P7.11");
			retval.add("P7.12");
			retval.add("P7.13");
			retval.add("P7.14");
			retval.add("P7.15");
			retval.add("P7.16");
			retval.add("P7.17");
			retval.add("P7.18");
			retval.add("P7.19");
			retval.add("P7.20");
			retval.add("P7.21");
			retval.add("P7.22");
			retval.add("P7.24");
			retval.add("P7.25");
			retval.add("P7.26");
			retval.add("P7.27");
			retval.add("P7.28");
			retval.add("P7.29");
			retval.add("P7.30");
			retval.add("P7.31");
			retval.add("P7.32");
		}
		// This block runs for every drive type other than 4, 5 and 6. It adds 24 P7 codes: P7.00 to
		// P7.06, P7.10 to P7.17, and P7.20 to P7.28. For the default layout that matches its 24
		// rows.
		else if(getDriveType() != 5 && getDriveType() != 6) {
			retval.add("P7.00");
			retval.add("P7.01");
			retval.add("P7.02");
			retval.add("P7.03");
			retval.add("P7.04");
			retval.add("P7.05");
			retval.add("P7.06");
			retval.add("P7.10");
			retval.add("P7.11");
			retval.add("P7.12");
			retval.add("P7.13");
			retval.add("P7.14");
			retval.add("P7.15");
			retval.add("P7.16");
			retval.add("P7.17");
			retval.add("P7.20");
			retval.add("P7.21");
			retval.add("P7.22");
			retval.add("P7.23");
			retval.add("P7.24");
			retval.add("P7.25");
			retval.add("P7.26");
			retval.add("P7.27");
			retval.add("P7.28");
		}
		else {
			// Drive types 5 and 6 share this P8 list. It starts with 30 codes: P8.00 to P8.23,
			// then P8.26, 27, 29, 31, 32 and 33.
			retval.add("P8.00");
			retval.add("P8.01");
			retval.add("P8.02");
			retval.add("P8.03");
			retval.add("P8.04");
			retval.add("P8.05");
			retval.add("P8.06");
			retval.add("P8.07");
			retval.add("P8.08");
			retval.add("P8.09");
			retval.add("P8.10");
			retval.add("P8.11");
			retval.add("P8.12");
			retval.add("P8.13");
			retval.add("P8.14");
			retval.add("P8.15");
			retval.add("P8.16");
			retval.add("P8.17");
			retval.add("P8.18");
			retval.add("P8.19");
			retval.add("P8.20");
			retval.add("P8.21");
			retval.add("P8.22");
			retval.add("P8.23");
			retval.add("P8.26");
			retval.add("P8.27");
			retval.add("P8.29");
			retval.add("P8.31");
			retval.add("P8.32");
			retval.add("P8.33");
			// Type 6 inserts five codes here, in the middle of the list. Every later entry for
			// type 6 is therefore shifted five places further than for type 5.
			if(getDriveType() == 6) {
				retval.add("P8.35");
				retval.add("P8.36");
				retval.add("P8.51");
				retval.add("P8.52");
				retval.add("P8.53");
			}
			// The next 12 codes, P8.65 to P8.72 and P8.75 to P8.78, come after the type 6
			// insertion. Type 5 ends here with 30 + 12 = 42 codes, matching its row count.
			retval.add("P8.65");
			retval.add("P8.66");
			retval.add("P8.67");
			retval.add("P8.68");
			retval.add("P8.69");
			retval.add("P8.70");
			retval.add("P8.71");
			retval.add("P8.72");
			retval.add("P8.75");
			retval.add("P8.76");
			retval.add("P8.77");
			retval.add("P8.78");
			// Type 6 appends four more codes at the end, giving 30 + 5 + 12 + 4 = 51, matching its
			// row count.
			if(getDriveType() == 6) {
			retval.add("P8.79");
			retval.add("P8.80");
			retval.add("P8.81");
			retval.add("P8.82");
			}
		}
		// An empty Vector is never returned, because every drive type falls into at least one of
		// the blocks above.
		return retval;
	}

	/**
	 * Builds a fresh Vector of display labels, branched by drive type in the same way as
	 * getParamValues. For each type the labels are listed in the same order as the codes there, so
	 * the two can be read position by position.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> retval = new Vector<String>();
		// This drive type 4 block holds 31 labels, the same number as the type 4 code block in
		// getParamValues.
		if (this.getDriveType() == 4) {
			retval.add("PID Action/Mode");
			retval.add("PID Setpoint Source");
			retval.add("PID Feedback Gain");
			retval.add("PID Setpoint Offset");
			retval.add("Keypad PID Setpoint");
			retval.add("PID Multi-setpoint 1");
			retval.add("PID Multi-setpoint 2");
			retval.add("PID Multi-setpoint 3");
			retval.add("PID Multi-setpoint 4");
			retval.add("PID Multi-setpoint 5");
			retval.add("PID Multi-setpoint 6");
			retval.add("PID Multi-setpoint 7");
			retval.add("Proportional Gain");
			retval.add("Integral Time");
			retval.add("Derivative Value");
			retval.add("Upper Limit for Integral Time");
			retval.add("Derivative Filter Time Const");
			retval.add("PID Output Frequency Limit");
			retval.add("PID Feedback Value");
			retval.add("Feedback Signal Detection Time");
			retval.add("Feedback Loss");
			retval.add("Feedback Loss Speed Level Default");
			retval.add("PID Offset Selection");
			retval.add("PID Mode Selection");
			retval.add("Reverse Enable");
			retval.add("Source of Sleep");
			retval.add("Integral Limit During Sleep");
			retval.add("Sleep Reference");
			retval.add("Wakeup Reference");
			retval.add("Sleep Time");
			retval.add("Wakeup Delay Time");
		}
		// This block runs for every type other than 4, 5 and 6 and holds 24 labels, the same number
		// as the matching P7 code block.
		else if(getDriveType() != 5 && getDriveType() != 6) {
			retval.add("Input Terminal for PID Feedback");
			retval.add("PV 100% Value");
			retval.add("PID Setpoint Source");
			retval.add("PID Feedback Gain");
			retval.add("PID Setpoint Offset Polarity");
			retval.add("PID Setpoint Offset");
			retval.add("PID Setpoint Gain");
			retval.add("Keypad PID Setpoint");
			retval.add("PID Multi-setpoint 1");
			retval.add("PID Multi-setpoint 2");
			retval.add("PID Multi-setpoint 3");
			retval.add("PID Multi-setpoint 4");
			retval.add("PID Multi-setpoint 5");
			retval.add("PID Multi-setpoint 6");
			retval.add("PID Multi-setpoint 7");
			retval.add("Proportional Control");
			retval.add("Integral Control");
			retval.add("Derivative Control");
			retval.add("Upper Limit for Integral Control");
			retval.add("Derivative Filter Time Constant");
			retval.add("PID Output Freq Limit");
			retval.add("Feedback Signal Detection Time");  
			retval.add("PID Feedback Loss");
			retval.add("PID Feedback Loss Preset Speed");
		}
		else {
			// The shared type 5 and type 6 labels begin with 30 entries, matching the first 30 P8
			// codes in getParamValues.
			retval.add("Terminal selection of PID feedback");
			retval.add("Proportional gain (P)");
			retval.add("Integral time (I)");
			retval.add("Differential time (D)");
			retval.add("Upper limit of integral control");
			retval.add("PID output command limit (positive limit)");
			retval.add("PID feedback value comm protocol");
			retval.add("PID delay time");
			retval.add("Feedback signal detection time");
			retval.add("Feedback signal fault treatment");
			retval.add("Sleep Frequency");
			retval.add("Wake-up Frequency");
			retval.add("Sleep Time");
			retval.add("PID feedback signal error deviation level");
			retval.add("PID feedback signal error deviation detect time");
			retval.add("PID feedback signal filter time");
			retval.add("PID compensation selection");
			retval.add("PID compensation");
			retval.add("Sleep mode function setting");
			retval.add("Wake-up integral limit");
			retval.add("PID mode selection");
			retval.add("Enable PID to change the operation direction");
			retval.add("Wake-up delay time");
			retval.add("PID control flag");
			retval.add("PID output command limit (reverse limit)");
			retval.add("Accel/Decel time for PID command");
			retval.add("Frequency base corresponding to 100.00% PID");
			retval.add("Proportional gain 2");
			retval.add("Integral time 2");
			retval.add("Differential time 2");
			// As in getParamValues, type 6 inserts five labels at this point, so the positions of
			// all later labels differ between types 5 and 6.
			if(getDriveType() == 6) {
				retval.add("Feedback Slope");
				retval.add("Feedback Slope Gain");
				retval.add("PID Prop Gain Mon");
				retval.add("PID Int Time Mon");
				retval.add("PID DiffTime Mon");
			}
			// These 12 labels line up with P8.65 to P8.72 and P8.75 to P8.78. Type 5 ends after
			// them with 42 labels.
			retval.add("PID target value source");
			retval.add("PID target value setting");
			retval.add("Master and Auxiliary Reverse running cutoff Freq");
			retval.add("PID deviation limit");
			retval.add("Integral separation level");
			retval.add("Smart Start-up Level");
			retval.add("Smart Start-up Freq command");
			retval.add("Smart Start-up Accel time");
			retval.add("PID2 parameter switch condition");
			retval.add("PID2 parameter switch deviation 1");
			retval.add("PID2 parameter switch deviation 2");
			retval.add("Allowed reverse running time after start-up");
			// The final four labels for type 6 bring it to 51, lining up with P8.79 to P8.82.
			if(getDriveType() == 6) {
				retval.add("WireBreak High");
				retval.add("WireBreak Low");
				retval.add("WireBreak Time");
				retval.add("WireBreak Hndl Sel");
			}
		}
		return retval;
	}

	/**
	 * Returns the operands for this drive type in index order, always beginning with index 0 and
	 * adding fixed ranges as the type widens. Type 5, for example, gives 24 + 7 + 11 = 42
	 * operands, the same as its row count.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		// Indices 0 to 23 are added unconditionally, so any drive type, including the default 0,
		// yields at least 24 operands.
		dataOperands.add(this.getParameter0());
		dataOperands.add(this.getParameter1());
		dataOperands.add(this.getParameter2());
		dataOperands.add(this.getParameter3());
		dataOperands.add(this.getParameter4());
		dataOperands.add(this.getParameter5());
		dataOperands.add(this.getParameter6());
		dataOperands.add(this.getParameter7());
		dataOperands.add(this.getParameter8());
		dataOperands.add(this.getParameter9());
		dataOperands.add(this.getParameter10());
		dataOperands.add(this.getParameter11());
		dataOperands.add(this.getParameter12());
		dataOperands.add(this.getParameter13());
		dataOperands.add(this.getParameter14());
		dataOperands.add(this.getParameter15());
		dataOperands.add(this.getParameter16());
		dataOperands.add(this.getParameter17());
		dataOperands.add(this.getParameter18());
		dataOperands.add(this.getParameter19());
		dataOperands.add(this.getParameter20());
		dataOperands.add(this.getParameter21());
		dataOperands.add(this.getParameter22());
		dataOperands.add(this.getParameter23());
		// Types 4, 5 and 6 extend the list through index 30. For type 4 the list ends here at 31
		// operands, matching getMaxRows.
		if (this.getDriveType() == 4 || getDriveType() == 5
				|| getDriveType() == 6) {
			dataOperands.add(this.getParameter24());
			dataOperands.add(this.getParameter25());
			dataOperands.add(this.getParameter26());
			dataOperands.add(this.getParameter27());
			dataOperands.add(this.getParameter28());
			dataOperands.add(this.getParameter29());
			dataOperands.add(this.getParameter30());
		}
		// Only types 5 and 6 continue with indices 31 to 41. This check is separate from the one
		// above, so those two types pass both and reach 42 operands.
		if (getDriveType() == 5
                || getDriveType() == 6) {
			dataOperands.add(this.getParameter31());
			dataOperands.add(this.getParameter32());
			dataOperands.add(this.getParameter33());
			dataOperands.add(this.getParameter34());
			dataOperands.add(this.getParameter35());
			dataOperands.add(this.getParameter36());
			dataOperands.add(this.getParameter37());
			dataOperands.add(this.getParameter38());
			dataOperands.add(this.getParameter39());
			dataOperands.add(this.getParameter40());
			dataOperands.add(this.getParameter41());
			// Only type 6 adds indices 42 to 50, for 51 operands. Its getters are unused by the
			// other types.
			if(getDriveType() == 6) {
				dataOperands.add(this.getParameter42());
				dataOperands.add(this.getParameter43());
				dataOperands.add(this.getParameter44());
				dataOperands.add(this.getParameter45());
				dataOperands.add(this.getParameter46());
				dataOperands.add(this.getParameter47());
				dataOperands.add(this.getParameter48());
				dataOperands.add(this.getParameter49());
				dataOperands.add(this.getParameter50());
			}
		}
		// A new ArrayList is built on each call, so adding to or removing from it does not change
		// the operands held by this object.
		return dataOperands;
	}

	@Override
	public Object clone() {
		// Creates a new instance with the same drive type first, so its row count and flag map are
		// already built for that type. That instance is then passed to copy, and copy's result is
		// returned.
		return this.copy(new AdcGsPidReadData(getDriveType()));
	}

	@Override
	public Object copy(Object src) {
		// Delegates unchanged to the base-class copy, so the copy behavior, including what src
		// receives, is entirely the base class's.
		return super.copy(src);
	}

}
