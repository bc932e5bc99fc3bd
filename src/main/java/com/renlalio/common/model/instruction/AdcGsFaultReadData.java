/*
 * Models a block of 29 fault-read parameters, P11.00 to P11.28, as rows kept by the base group and
 * addressed by index 0 to 28. Each row has four entries: its code from getParamValues, its label
 * from getItemValues, its operand from getDataOperands and its flag array in the map built by
 * initParameterFlags. All four lists are matched by position, so a row added or moved in one must
 * be added or moved in all four. They must also stay the same length as the row count given to the
 * base constructor and returned by getMaxRows. clone rebuilds the object for the same drive type
 * and lets the base copy fill it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * GS fault read parameter group (P11.00 - P11.28).
 */
public class AdcGsFaultReadData
    extends AdcAbstractGSParameterGroup {

	public AdcGsFaultReadData() {
    // Uses drive type 0 by default; 0 is not one of the codes 1 to 5 that
    // AdcGsInstruction.getDriveTypeDesc names, so it describes as an empty string.
    this(0);
  }

  public AdcGsFaultReadData(int drvType) {
	  // The row count of 29 must equal getMaxRows and the size of every list below; if it is
	  // smaller, the getParameterN calls near the end would ask for rows that do not exist.
	  super(drvType, 29);
	  // Runs after super returns, so the flag map is handed to a base object that has already been
	  // set up with its 29 rows.
	  initParameterFlags();
  }

  @Override
  protected int getMaxRows() {
    // Must stay in step with the 29 passed to the base constructor.
    return 29;
  }

  /**
   * Each getParameterN returns the operand for row N, which pairs with code "P11.NN" and the Nth
   * label. For example, getParameter12 is row 12, "P11.12", "2nd Recent Fault Time - Day".
   */
  public AdcDataOperand getParameter0() {
    return getOperand( 0);
  }

  public AdcDataOperand getParameter1() {
    return getOperand( 1);
  }

  public AdcDataOperand getParameter2() {
    return getOperand( 2);
  }

  public AdcDataOperand getParameter3() {
    return getOperand( 3);
  }

  public AdcDataOperand getParameter4() {
    return getOperand( 4);
  }

  public AdcDataOperand getParameter5() {
    return getOperand( 5);
  }

  public AdcDataOperand getParameter6() {
    return getOperand( 6);
  }

  public AdcDataOperand getParameter7() {
    return getOperand( 7);
  }

  public AdcDataOperand getParameter8() {
    return getOperand( 8);
  }

  public AdcDataOperand getParameter9() {
    return getOperand( 9);
  }

  public AdcDataOperand getParameter10() {
    return getOperand( 10);
  }

  public AdcDataOperand getParameter11() {
    return getOperand( 11);
  }

  public AdcDataOperand getParameter12() {
    return getOperand( 12);
  }

  public AdcDataOperand getParameter13() {
    return getOperand( 13);
  }

  public AdcDataOperand getParameter14() {
    return getOperand( 14);
  }

  public AdcDataOperand getParameter15() {
    return getOperand( 15);
  }

  public AdcDataOperand getParameter16() {
    return getOperand( 16);
  }

  public AdcDataOperand getParameter17() {
    return getOperand( 17);
  }

  public AdcDataOperand getParameter18() {
    return getOperand( 18);
  }

  public AdcDataOperand getParameter19() {
    return getOperand( 19);
  }

  public AdcDataOperand getParameter20() {
    return getOperand( 20);
  }

  public AdcDataOperand getParameter21() {
    return getOperand( 21);
  }

  public AdcDataOperand getParameter22() {
    return getOperand( 22);
  }

  public AdcDataOperand getParameter23() {
    return getOperand( 23);
  }

  public AdcDataOperand getParameter24() {
    return getOperand( 24);
  }

  public AdcDataOperand getParameter25() {
    return getOperand( 25);
  }

  public AdcDataOperand getParameter26() {
    return getOperand( 26);
  }

  public AdcDataOperand getParameter27() {
    return getOperand( 27);
  }

  public AdcDataOperand getParameter28() {
    return getOperand( 28);
  }

  @Override
  protected void initParameterFlags() {
	  	// Maps each row index to the flags for that row; the keys must cover 0 to 28 with no gaps
	  	// so that every row gets flags.
	  	HashMap<Integer, boolean[]> gsFaultReadDataFlags;
		gsFaultReadDataFlags = new HashMap<Integer, boolean[]>();
			
		// Every row gets the same six-entry pattern with only index 3 set. Each row has its own
		// new array, so a change to one row's flags never changes another row's flags.
		gsFaultReadDataFlags.put(0, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(1, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(2, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(3, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(4, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(5, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(6, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(7, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(8, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(9, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(10, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(11, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(12, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(13, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(14, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(15, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(16, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(17, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(18, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(19, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(20, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(21, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(22, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(23, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(24, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(25, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(26, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(27, new boolean[]{false, false, false, true, false, false});
		gsFaultReadDataFlags.put(28, new boolean[]{false, false, false, true, false, false});

			
		// Hands the finished map to the base group, which keeps it in place of any flags it held
		// before.
		setParameterFlags(gsFaultReadDataFlags);
  }

  @Override
  public Vector<String> getParamValues() {
    // Builds a new Vector on each call, so a caller that edits the result does not change later
    // results. Position N holds "P11.NN", to line up with row N.
    Vector<String> values = new Vector<String>();
    values.add( "P11.00");
    values.add( "P11.01");
    values.add( "P11.02");
    values.add( "P11.03");
    values.add( "P11.04");
    values.add( "P11.05");
    values.add( "P11.06");
    values.add( "P11.07");
    values.add( "P11.08");
    values.add( "P11.09");
    values.add( "P11.10");
    values.add( "P11.11");
    values.add( "P11.12");
    values.add( "P11.13");
    values.add( "P11.14");
    values.add( "P11.15");
    values.add( "P11.16");
    values.add( "P11.17");
    values.add( "P11.18");
    values.add( "P11.19");
    values.add( "P11.20");
    values.add( "P11.21");
    values.add( "P11.22");
    values.add( "P11.23");
    values.add( "P11.24");
    values.add( "P11.25");
    values.add( "P11.26");
    values.add( "P11.27");
    values.add( "P11.28");
    return values;
  }

  @Override
  public Vector<String> getItemValues() {
    Vector<String> values = new Vector<String>();
    // Rows fall into four runs: 0 to 3 are output options, 4 to 9 are the six latest faults, and
    // 10 to 17 are day and minute pairs for the four latest faults. Rows 18 to 28 are readings
    // taken at the time of the fault. The order must match the codes above.
    values.add( "Fault Output Option 1");
    values.add( "Fault Output Option 2");
    values.add( "Fault Output Option 3");
    values.add( "Fault Output Option 4");
    values.add( "Most Recent Fault");
    values.add( "2nd Most Recent Fault");
    values.add( "3rd Most Recent Fault");
    values.add( "4th Most Recent Fault");
    values.add( "5th Most Recent Fault");
    values.add( "6th Most Recent Fault");
    values.add( "Most Recent Fault Time - Day");
    values.add( "Most Recent Fault Time - Min");
    values.add( "2nd Recent Fault Time - Day");
    values.add( "2nd Recent Fault Time - Min");
    values.add( "3rd Recent Fault Time - Day");
    values.add( "3rd Recent Fault Time - Min");
    values.add( "4th Recent Fault Time - Day");
    values.add( "4th Recent Fault Time - Min");
    values.add( "Frequency Command At Fault");
    values.add( "Output Frequency At Fault");
    values.add( "Output Voltage At Fault");
    values.add( "DC Bus Voltage At Fault");
    values.add( "Output Current At Fault");
    values.add( "IGBT Temp. At Fault");
    values.add( "Heatsink Temp. At Fault");
    values.add( "RPM of Motor At Fault");
    values.add( "Digital Input Status At Fault");
    values.add( "Digital Output Status At Fault");
    values.add( "Drive Status At Fault");
    return values;
  }

  @Override
  public List<AdcDataOperand> getDataOperands() {
    // Lists the operands in row order 0 to 28, so index i in this list matches index i in the code
    // and label vectors.
    List<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
    ops.add( getParameter0());
    ops.add( getParameter1());
    ops.add( getParameter2());
    ops.add( getParameter3());
    ops.add( getParameter4());
    ops.add( getParameter5());
    ops.add( getParameter6());
    ops.add( getParameter7());
    ops.add( getParameter8());
    ops.add( getParameter9());
    ops.add( getParameter10());
    ops.add( getParameter11());
    ops.add( getParameter12());
    ops.add( getParameter13());
    ops.add( getParameter14());
    ops.add( getParameter15());
    ops.add( getParameter16());
    ops.add( getParameter17());
    ops.add( getParameter18());
    ops.add( getParameter19());
    ops.add( getParameter20());
    ops.add( getParameter21());
    ops.add( getParameter22());
    ops.add( getParameter23());
    ops.add( getParameter24());
    ops.add( getParameter25());
    ops.add( getParameter26());
    ops.add( getParameter27());
    ops.add( getParameter28());
    return ops;
  }
  
  @Override
  public Object clone() {
	  // Building a new instance for the same drive type rebuilds its rows and flags first; copy
	  // then moves this object's state onto it.
	  return copy( new AdcGsFaultReadData( getDriveType()));
	  }
	
 @Override
 public Object copy( Object target) {
	  	// Adds nothing to the base copy and returns whatever the base returns.
	  	return super.copy( target);
	  	} 
}
