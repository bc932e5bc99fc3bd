/*
 * Models the write side of the fault group. Its rows are split into a run section and a stop
 * section; here the run section is empty and the stop section has four rows, P11.00 to P11.03,
 * which are the same first four rows as in the read group. The constructor sizes both sections and
 * then fills each one through initRunGroup and initStopGroup. The private code, label and flag
 * builders supply the stop section, and getDataOperands returns only the stop operands.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * GS fault write parameter group; only stop parameters (P11.00 - P11.03).
 */
public class AdcGsFaultWriteData
    extends AdcAbstractGSParameterWriteGroup  {

	public AdcGsFaultWriteData() {
    this(0);
  }

  public AdcGsFaultWriteData(int drvType) {
	  // Zero run rows and four stop rows; these must match getMaxRunRows and getMaxStopRows and
	  // the size of each stop list.
	  super(drvType, 0, 4);
	  initRunParamFlags();
	  initStopParamFlags();
  }

  @Override
  protected int runParamCount() {
    return 0;
  }

  @Override
  protected int stopParamCount() {
    return 4;
  }
  
  public AdcDataOperand getStopParameter0() {
	    return getStopOperand( 0);
	  }

	  public AdcDataOperand getStopParameter1() {
	    return getStopOperand( 1);
	  }

	  public AdcDataOperand getStopParameter2() {
	    return getStopOperand( 2);
	  }

		  public AdcDataOperand getStopParameter3() {
		    return getStopOperand( 3);
		  }
		  
	private HashMap<Integer, boolean[]> buildFlagMap(){
		HashMap<Integer, boolean[]> writeDataFlags;
		writeDataFlags = new HashMap<Integer, boolean[]>();
			
		// Uses the same pattern, with only index 3 set, as rows 0 to 3 of the read group; each row
		// has its own array.
		writeDataFlags.put(0, new boolean[]{false, false, false, true, false, false});
		writeDataFlags.put(1, new boolean[]{false, false, false, true, false, false});
		writeDataFlags.put(2, new boolean[]{false, false, false, true, false, false});
		writeDataFlags.put(3, new boolean[]{false, false, false, true, false, false});

		return writeDataFlags;
  }
  
  private Vector<String> getParamValues() {
	    Vector<String> values = new Vector<String>();
	    values.add( "P11.00");
	    values.add( "P11.01");
	    values.add( "P11.02");
	    values.add( "P11.03");

	    return values;
	  }
  
  private Vector<String> getItemValues() {
	    Vector<String> values = new Vector<String>();
	    values.add( "Fault Output Option 1");
	    values.add( "Fault Output Option 2");
	    values.add( "Fault Output Option 3");
	    values.add( "Fault Output Option 4");

	    return values;
	  }  
  
  @Override
  protected void initRunParamFlags() {
	  	// Sets an empty map because there are no run rows; the run code and label getters also
	  	// return empty vectors to match.
	  	setRunParamFlags(new HashMap<Integer, boolean[]>());
  }
  
  @Override
  public Vector<String> getRunParamValues() {
	    return new Vector<String>();
	  }
  
  @Override
  public Vector<String> getRunItemValues() {
	    return new Vector<String>();
	  }
  
  @Override
  protected void initStopParamFlags() {
	  	setStopParamFlags(buildFlagMap());
  }
  
  @Override
  public Vector<String> getStopParamValues() {
	  return getParamValues();
	  }
  @Override
  public Vector<String> getStopItemValues() {
	    return getItemValues();
	  }  
  @Override
  public List<AdcDataOperand> getDataOperands() {
	    // Holds only the four stop operands, in row order 0 to 3, matching the stop codes and
	    // labels by position.
	    List<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
	    ops.add( getStopParameter0());
	    ops.add( getStopParameter1());
	    ops.add( getStopParameter2());
	    ops.add( getStopParameter3());
	    return ops;
}
  
  @Override
  public Object clone() {
	  // Rebuilds both sections for the same drive type before copy moves this object's state onto
	  // the new instance.
	  return copy( new AdcGsFaultWriteData( getDriveType()));
	  }
	
 @Override
 public Object copy( Object target) {
	  	return super.copy( target);
	  } 
}
