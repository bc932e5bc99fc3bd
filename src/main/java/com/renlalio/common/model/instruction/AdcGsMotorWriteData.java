/*
 * Describes motor parameter entries for one drive type as two tables, run rows and stop rows. In
 * each table, row i pairs a parameter code, a display label, a six-slot flag array and a data
 * operand. The drive type given at construction picks every table: types 4, 5 and 6 each have
 * their own lists, and any other value, including the 0 used by the no-arg constructor, gets a
 * fixed four-row stop table and no run rows. The constructor passes the run-row and stop-row
 * counts to the superclass and then builds both flag maps. The code and label lists are rebuilt on
 * every call, and getDataOperands gathers operands with the run side first, then the stop side.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Adds motor-specific tables to the parameter write group. Every per-type choice reads
 * getDriveType, and only types 4, 5 and 6 get their own branches.
 */
public class AdcGsMotorWriteData extends AdcAbstractGSParameterWriteGroup
{

  /**
   * Constructor for AdcGsMotorWriteData.
   * 
   * @param driveType
   */
  public AdcGsMotorWriteData( int driveType )
  {
    // The second argument equals the run-row count and the third the stop-row count for the drive
    // type: type 4 gives 4 and 15, type 5 gives 6 and 32, type 6 gives 10 and 37, and any other
    // type gives 0 and 4. These match the rows that initRunFlags and initStopFlags fill, so
    // changing a list size in any per-type method means changing these numbers too.
    super( driveType, driveType == 4 ? 4 : (driveType == 5 ? 6 : (driveType == 6 ? 10 : 0)),
        driveType == 4 ? 15 : (driveType == 5 ? 32 : (driveType == 6 ? 37 : 4)) );
    // Both flag builders branch on getDriveType, so they can only run after super has received the
    // drive type. Each builds a fresh map and passes it to setRunFlags or setStopFlags.
    this.initRunParamFlags();
    this.initStopParamFlags();
  }

  /**
   * No-arg Constructor
   */
  public AdcGsMotorWriteData()
  {
    // Drive type 0 matches none of the typed branches, so this instance has no run rows and the
    // four generic stop rows. A public no-arg constructor is also what JAXB needs to create the
    // object while unmarshalling.
    this( 0 );
  }
  
  @Override
  protected int runParamCount()
  {
    // Returns the same per-type value as the constructor's second argument, which is also the
    // number of run rows: 4 for type 4, 6 for type 5, 10 for type 6 and 0 otherwise.
    return this.getDriveType() == 4 ? 4 : (this.getDriveType() == 5 ? 6 : (this.getDriveType() == 6 ? 10 : 0));
  }

  @Override
  protected int stopParamCount()
  {
    // Gives 15 for type 4, 32 for type 5, 37 for type 6 and 4 for any other type. getMaxRows
    // reports this value unchanged.
    return this.getDriveType() == 4 ? 15 : (this.getDriveType() == 5 ? 32 : (this.getDriveType() == 6 ? 37 : 4));
  }

  /**
   * @return Returns the runParameter0.
   */
  public AdcDataOperand getRunParameter0()
  {
    // Run operands are read by position, index 0 to 9. For a given type, only the indices below
    // its run-row count (4, 6 or 10) have matching flags, codes and labels, and getDataOperands
    // collects only those.
    return this.getRunOperand( 0 );
  }

  /**
   * @return Returns the runParameter1.
   */
  public AdcDataOperand getRunParameter1()
  {
    return this.getRunOperand( 1 );
  }

  /**
   * @return Returns the runParameter2.
   */
  public AdcDataOperand getRunParameter2()
  {
    return this.getRunOperand( 2 );
  }

  /**
   * @return Returns the runParameter3.
   */
  public AdcDataOperand getRunParameter3()
  {
    return this.getRunOperand( 3 );
  }

  /**
   * @return Returns the runParameter4.
   */
  public AdcDataOperand getRunParameter4()
  {
    return this.getRunOperand( 4 );
  }

  /**
   * @return Returns the runParameter5.
   */
  public AdcDataOperand getRunParameter5()
  {
    return this.getRunOperand( 5 );
  }

  /**
   * @return Returns the runParameter6.
   */
  public AdcDataOperand getRunParameter6()
  {
    return this.getRunOperand( 6 );
  }

  /**
   * @return Returns the runParameter7.
   */
  public AdcDataOperand getRunParameter7()
  {
    return this.getRunOperand( 7 );
  }

  /**
   * @return Returns the runParameter8.
   */
  public AdcDataOperand getRunParameter8()
  {
    return this.getRunOperand( 8 );
  }

  /**
   * @return Returns the runParameter9.
   */
  public AdcDataOperand getRunParameter9()
  {
    return this.getRunOperand( 9 );
  }

  /**
   * @return Returns the stopParameter0.
   */
  public AdcDataOperand getStopParameter0()
  {
    // Stop operands run from index 0 to 36 to cover the largest table, type 6 with 37 rows. Type 4
    // uses indices 0 to 14, type 5 uses 0 to 31 and other types use 0 to 3.
    return this.getStopOperand( 0 );
  }

  /**
   * @return Returns the stopParameter1.
   */
  public AdcDataOperand getStopParameter1()
  {
    return this.getStopOperand( 1 );
  }

  /**
   * @return Returns the stopParameter2.
   */
  public AdcDataOperand getStopParameter2()
  {
    return this.getStopOperand( 2 );
  }

  /**
   * @return Returns the stopParameter3.
   */
  public AdcDataOperand getStopParameter3()
  {
    return this.getStopOperand( 3 );
  }

  /**
   * @return Returns the stopParameter4.
   */
  public AdcDataOperand getStopParameter4()
  {
    return this.getStopOperand( 4 );
  }

  /**
   * @return Returns the stopParameter5.
   */
  public AdcDataOperand getStopParameter5()
  {
    return this.getStopOperand( 5 );
  }

  /**
   * @return Returns the stopParameter6.
   */
  public AdcDataOperand getStopParameter6()
  {
    return this.getStopOperand( 6 );
  }

  /**
   * @return Returns the stopParameter7.
   */
  public AdcDataOperand getStopParameter7()
  {
    return this.getStopOperand( 7 );
  }

  /**
   * @return Returns the stopParameter8.
   */
  public AdcDataOperand getStopParameter8()
  {
    return this.getStopOperand( 8 );
  }

  /**
   * @return Returns the stopParameter9.
   */
  public AdcDataOperand getStopParameter9()
  {
    return this.getStopOperand( 9 );
  }

  /**
   * @return Returns the stopParameter10.
   */
  public AdcDataOperand getStopParameter10()
  {
    return this.getStopOperand( 10 );
  }

  /**
   * @return Returns the stopParameter11.
   */
  public AdcDataOperand getStopParameter11()
  {
    return this.getStopOperand( 11 );
  }

  /**
   * @return Returns the stopParameter12.
   */
  public AdcDataOperand getStopParameter12()
  {
    return this.getStopOperand( 12 );
  }

  /**
   * @return Returns the stopParameter13.
   */
  public AdcDataOperand getStopParameter13()
  {
    return this.getStopOperand( 13 );
  }

  /**
   * @return Returns the stopParameter14.
   */
  public AdcDataOperand getStopParameter14()
  {
    return this.getStopOperand( 14 );
  }

  /**
   * @return Returns the stopParameter15.
   */
  public AdcDataOperand getStopParameter15()
  {
    return this.getStopOperand( 15 );
  }

  /**
   * @return Returns the stopParameter16.
   */
  public AdcDataOperand getStopParameter16()
  {
    return this.getStopOperand( 16 );
  }

  /**
   * @return Returns the stopParameter17.
   */
  public AdcDataOperand getStopParameter17()
  {
    return this.getStopOperand( 17 );
  }

  /**
   * @return Returns the stopParameter18.
   */
  public AdcDataOperand getStopParameter18()
  {
    return this.getStopOperand( 18 );
  }

  /**
   * @return Returns the stopParameter19.
   */
  public AdcDataOperand getStopParameter19()
  {
    return this.getStopOperand( 19 );
  }

  /**
   * @return Returns the stopParameter20.
   */
  public AdcDataOperand getStopParameter20()
  {
    return this.getStopOperand( 20 );
  }

  /**
   * @return Returns the stopParameter21.
   */
  public AdcDataOperand getStopParameter21()
  {
    return this.getStopOperand( 21 );
  }

  /**
   * @return Returns the stopParameter22.
   */
  public AdcDataOperand getStopParameter22()
  {
    return this.getStopOperand( 22 );
  }

  /**
   * @return Returns the stopParameter23.
   */
  public AdcDataOperand getStopParameter23()
  {
    return this.getStopOperand( 23 );
  }

  /**
   * @return Returns the stopParameter24.
   */
  public AdcDataOperand getStopParameter24()
  {
    return this.getStopOperand( 24 );
  }

  /**
   * @return Returns the stopParameter25.
   */
  public AdcDataOperand getStopParameter25()
  {
    return this.getStopOperand( 25 );
  }

  /**
   * @return Returns the stopParameter26.
   */
  public AdcDataOperand getStopParameter26()
  {
    return this.getStopOperand( 26 );
  }

  /**
   * @return Returns the stopParameter27.
   */
  public AdcDataOperand getStopParameter27()
  {
    return this.getStopOperand( 27 );
  }

  /**
   * @return Returns the stopParameter28.
   */
  public AdcDataOperand getStopParameter28()
  {
    return this.getStopOperand( 28 );
  }

  /**
   * @return Returns the stopParameter29.
   */
  public AdcDataOperand getStopParameter29()
  {
    return this.getStopOperand( 29 );
  }

  /**
   * @return Returns the stopParameter30.
   */
  public AdcDataOperand getStopParameter30()
  {
    return this.getStopOperand( 30 );
  }

  /**
   * @return Returns the stopParameter31.
   */
  public AdcDataOperand getStopParameter31()
  {
    return this.getStopOperand( 31 );
  }

  /**
   * @return Returns the stopParameter32.
   */
  public AdcDataOperand getStopParameter32()
  {
    return this.getStopOperand( 32 );
  }

  /**
   * @return Returns the stopParameter33.
   */
  public AdcDataOperand getStopParameter33()
  {
    return this.getStopOperand( 33 );
  }

  /**
   * @return Returns the stopParameter34.
   */
  public AdcDataOperand getStopParameter34()
  {
    return this.getStopOperand( 34 );
  }

  /**
   * @return Returns the stopParameter35.
   */
  public AdcDataOperand getStopParameter35()
  {
    return this.getStopOperand( 35 );
  }

  /**
   * @return Returns the stopParameter36.
   */
  public AdcDataOperand getStopParameter36()
  {
    return this.getStopOperand( 36 );
  }

  @Override
  protected void initRunParamFlags()
  {
    // Keys are the autoboxed row indices 0 to n-1, so key i lines up with element i of
    // getRunParamValues and getRunItemValues. The map is raw, so the compiler does not check key
    // or value types.
    HashMap map = new HashMap();
    if (this.getDriveType() == 4)
    {
      // Each row gets its own six-element array. For type 4 only slot 3 is true, for type 5 only
      // slot 4 and for type 6 only slot 5.
      map.put( 0, new boolean[] { false, false, false, true, false, false } );
      map.put( 1, new boolean[] { false, false, false, true, false, false } );
      map.put( 2, new boolean[] { false, false, false, true, false, false } );
      map.put( 3, new boolean[] { false, false, false, true, false, false } );
    }
    else if (this.getDriveType() == 5)
    {
      map.put( 0, new boolean[] { false, false, false, false, true, false } );
      map.put( 1, new boolean[] { false, false, false, false, true, false } );
      map.put( 2, new boolean[] { false, false, false, false, true, false } );
      map.put( 3, new boolean[] { false, false, false, false, true, false } );
      map.put( 4, new boolean[] { false, false, false, false, true, false } );
      map.put( 5, new boolean[] { false, false, false, false, true, false } );
    }
    else if (this.getDriveType() == 6)
    {
      map.put( 0, new boolean[] { false, false, false, false, false, true } );
      map.put( 1, new boolean[] { false, false, false, false, false, true } );
      map.put( 2, new boolean[] { false, false, false, false, false, true } );
      map.put( 3, new boolean[] { false, false, false, false, false, true } );
      map.put( 4, new boolean[] { false, false, false, false, false, true } );
      map.put( 5, new boolean[] { false, false, false, false, false, true } );
      map.put( 6, new boolean[] { false, false, false, false, false, true } );
      map.put( 7, new boolean[] { false, false, false, false, false, true } );
      map.put( 8, new boolean[] { false, false, false, false, false, true } );
      map.put( 9, new boolean[] { false, false, false, false, false, true } );
    }
    // For a drive type outside 4 to 6 no branch runs and an empty map is set, which matches the
    // run-row count of 0 passed to super.
    this.setRunParamFlags( map );
  }

  @SuppressWarnings("unchecked")
  @Override
  public Vector<String> getRunParamValues()
  {
    // A new Vector is built on each call, so callers may change the result without affecting later
    // calls. The order here is the row order and must stay aligned with getRunItemValues and the
    // run flag keys.
    Vector<String> ret = new Vector<String>();
    if (this.getDriveType() == 4)
    {
      // Type 4 has four run codes at indices 0 to 3; for example, index 2 is P0.14, which pairs
      // with the label Motor 2 Rated RPM.
      ret.add( "P0.03" );
      ret.add( "P0.08" );
      ret.add( "P0.14" );
      ret.add( "P0.17" );
    }
    else if (this.getDriveType() == 5)
    {
      ret.add( "P5.02" );
      ret.add( "P5.14" );
      ret.add( "P5.23" );
      ret.add( "P5.25" );
      ret.add( "P5.65" );
      ret.add( "P5.71" );
    }
    else if (this.getDriveType() == 6)
    {
      // Type 6 interleaves the codes so that, for example, index 1 (P5.03) pairs with Motor 1 RPM
      // and index 3 (P5.15) pairs with Motor 2 RPM in getRunItemValues.
      ret.add( "P5.02" );
      ret.add( "P5.03" );
      ret.add( "P5.14" );
      ret.add( "P5.15" );
      ret.add( "P5.23" );
      ret.add( "P5.25" );
      ret.add( "P5.65" );
      ret.add( "P5.66" );
      ret.add( "P5.71" );
      ret.add( "P5.72" );
    }
    // For any drive type other than 4, 5 or 6 the vector is empty.
    return ret;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Vector<String> getRunItemValues()
  {
    // Labels are positional partners of getRunParamValues: each branch adds exactly as many
    // entries as the code list for the same type (4, 6 or 10). Reordering one list without the
    // other mislabels rows.
    Vector<String> ret = new Vector<String>();
    if (this.getDriveType() == 4)
    {
      ret.add( "Motor 1 Rated RPM" );
      ret.add( "Motor 1 Rated Horsepower (HP)" );
      ret.add( "Motor 2 Rated RPM" );
      ret.add( "Motor 2 Rated Horsepower (HP)" );
    }
    else if (this.getDriveType() == 5)
    {
      ret.add( "Motor 1 Rated Power (kW)" );
      ret.add( "Motor 2 Rated Power (kW)" );
      ret.add( "Freq for Y-conn/Delta-conn switch" );
      ret.add( "Delay time for Y-conn/Delta-conn switch" );
      ret.add( "Motor 3 Rated Power (kW)" );
      ret.add( "Motor 4 Rated Power (kW)" );
    }
    else if (this.getDriveType() == 6)
    {
      ret.add( "Motor 1 Rated Power (kW)" );
      ret.add( "Motor 1 RPM" );
      ret.add( "Motor 2 Rated Power (kW)" );
      ret.add( "Motor 2 RPM" );
      ret.add( "Freq for Y-conn/Delta-conn switch" );
      ret.add( "Delay time for Y-conn/Delta-conn switch" );
      ret.add( "Motor 3 Rated Power (kW)" );
      ret.add( "Motor 3 RPM" );
      ret.add( "Motor 4 Rated Power (kW)" );
      ret.add( "Motor 4 RPM" );
    }
    return ret;
  }

  @Override
  protected void initStopParamFlags()
  {
    // Uses the same key scheme as initRunFlags, with keys 0 to 14, 0 to 31 or 0 to 36 for types 4,
    // 5 and 6, so every stop row index has a flag array.
    HashMap map = new HashMap();
    if (this.getDriveType() == 4)
    {
      map.put( 0, new boolean[] { false, false, false, true, false, false } );
      map.put( 1, new boolean[] { false, false, false, true, false, false } );
      map.put( 2, new boolean[] { false, false, false, true, false, false } );
      map.put( 3, new boolean[] { false, false, false, true, false, false } );
      map.put( 4, new boolean[] { false, false, false, true, false, false } );
      map.put( 5, new boolean[] { false, false, false, true, false, false } );
      map.put( 6, new boolean[] { false, false, false, true, false, false } );
      map.put( 7, new boolean[] { false, false, false, true, false, false } );
      map.put( 8, new boolean[] { false, false, false, true, false, false } );
      map.put( 9, new boolean[] { false, false, false, true, false, false } );
      map.put( 10, new boolean[] { false, false, false, true, false, false } );
      map.put( 11, new boolean[] { false, false, false, true, false, false } );
      map.put( 12, new boolean[] { false, false, false, true, false, false } );
      map.put( 13, new boolean[] { false, false, false, true, false, false } );
      map.put( 14, new boolean[] { false, false, false, true, false, false } );
    }
    else if (this.getDriveType() == 5)
    {
      // Type 5 stop rows set only slot 4, across 32 rows keyed 0 to 31, matching the 32 codes in
      // getStopParamValues.
      map.put( 0, new boolean[] { false, false, false, false, true, false } );
      map.put( 1, new boolean[] { false, false, false, false, true, false } );
      map.put( 2, new boolean[] { false, false, false, false, true, false } );
      map.put( 3, new boolean[] { false, false, false, false, true, false } );
      map.put( 4, new boolean[] { false, false, false, false, true, false } );
      map.put( 5, new boolean[] { false, false, false, false, true, false } );
      map.put( 6, new boolean[] { false, false, false, false, true, false } );
      map.put( 7, new boolean[] { false, false, false, false, true, false } );
      map.put( 8, new boolean[] { false, false, false, false, true, false } );
      map.put( 9, new boolean[] { false, false, false, false, true, false } );
      map.put( 10, new boolean[] { false, false, false, false, true, false } );
      map.put( 11, new boolean[] { false, false, false, false, true, false } );
      map.put( 12, new boolean[] { false, false, false, false, true, false } );
      map.put( 13, new boolean[] { false, false, false, false, true, false } );
      map.put( 14, new boolean[] { false, false, false, false, true, false } );
      map.put( 15, new boolean[] { false, false, false, false, true, false } );
      map.put( 16, new boolean[] { false, false, false, false, true, false } );
      map.put( 17, new boolean[] { false, false, false, false, true, false } );
      map.put( 18, new boolean[] { false, false, false, false, true, false } );
      map.put( 19, new boolean[] { false, false, false, false, true, false } );
      map.put( 20, new boolean[] { false, false, false, false, true, false } );
      map.put( 21, new boolean[] { false, false, false, false, true, false } );
      map.put( 22, new boolean[] { false, false, false, false, true, false } );
      map.put( 23, new boolean[] { false, false, false, false, true, false } );
      map.put( 24, new boolean[] { false, false, false, false, true, false } );
      map.put( 25, new boolean[] { false, false, false, false, true, false } );
      map.put( 26, new boolean[] { false, false, false, false, true, false } );
      map.put( 27, new boolean[] { false, false, false, false, true, false } );
      map.put( 28, new boolean[] { false, false, false, false, true, false } );
      map.put( 29, new boolean[] { false, false, false, false, true, false } );
      map.put( 30, new boolean[] { false, false, false, false, true, false } );
      map.put( 31, new boolean[] { false, false, false, false, true, false } );
    }
    else if (this.getDriveType() == 6)
    {
      map.put( 0, new boolean[] { false, false, false, false, false, true } );
      map.put( 1, new boolean[] { false, false, false, false, false, true } );
      map.put( 2, new boolean[] { false, false, false, false, false, true } );
      map.put( 3, new boolean[] { false, false, false, false, false, true } );
      map.put( 4, new boolean[] { false, false, false, false, false, true } );
      map.put( 5, new boolean[] { false, false, false, false, false, true } );
      map.put( 6, new boolean[] { false, false, false, false, false, true } );
      map.put( 7, new boolean[] { false, false, false, false, false, true } );
      map.put( 8, new boolean[] { false, false, false, false, false, true } );
      map.put( 9, new boolean[] { false, false, false, false, false, true } );
      map.put( 10, new boolean[] { false, false, false, false, false, true } );
      map.put( 11, new boolean[] { false, false, false, false, false, true } );
      map.put( 12, new boolean[] { false, false, false, false, false, true } );
      map.put( 13, new boolean[] { false, false, false, false, false, true } );
      map.put( 14, new boolean[] { false, false, false, false, false, true } );
      map.put( 15, new boolean[] { false, false, false, false, false, true } );
      map.put( 16, new boolean[] { false, false, false, false, false, true } );
      map.put( 17, new boolean[] { false, false, false, false, false, true } );
      map.put( 18, new boolean[] { false, false, false, false, false, true } );
      map.put( 19, new boolean[] { false, false, false, false, false, true } );
      map.put( 20, new boolean[] { false, false, false, false, false, true } );
      map.put( 21, new boolean[] { false, false, false, false, false, true } );
      map.put( 22, new boolean[] { false, false, false, false, false, true } );
      map.put( 23, new boolean[] { false, false, false, false, false, true } );
      map.put( 24, new boolean[] { false, false, false, false, false, true } );
      map.put( 25, new boolean[] { false, false, false, false, false, true } );
      map.put( 26, new boolean[] { false, false, false, false, false, true } );
      map.put( 27, new boolean[] { false, false, false, false, false, true } );
      map.put( 28, new boolean[] { false, false, false, false, false, true } );
      map.put( 29, new boolean[] { false, false, false, false, false, true } );
      map.put( 30, new boolean[] { false, false, false, false, false, true } );
      map.put( 31, new boolean[] { false, false, false, false, false, true } );
      map.put( 32, new boolean[] { false, false, false, false, false, true } );
      map.put( 33, new boolean[] { false, false, false, false, false, true } );
      map.put( 34, new boolean[] { false, false, false, false, false, true } );
      map.put( 35, new boolean[] { false, false, false, false, false, true } );
      map.put( 36, new boolean[] { false, false, false, false, false, true } );
    }
    else
    {
      // Only the fallback rows set more than one slot: slots 0 to 2 are true and 3 to 5 are false,
      // unlike the single-slot pattern of the typed rows.
      map.put( 0, new boolean[] { true, true, true, false, false, false } );
      map.put( 1, new boolean[] { true, true, true, false, false, false } );
      map.put( 2, new boolean[] { true, true, true, false, false, false } );
      map.put( 3, new boolean[] { true, true, true, false, false, false } );
    }
    this.setStopParamFlags( map );
  }

  @SuppressWarnings("unchecked")
  @Override
  public Vector<String> getStopParamValues()
  {
    // Row order here is the stop-row index used by the flag keys, getStopItemValues and
    // getStopOperand. The typed lists skip codes that appear in getRunParamValues; for type 4,
    // P0.03 sits in the run list, so the stop list jumps from P0.02 to P0.04.
    Vector<String> ret = new Vector<String>();
    if (this.getDriveType() == 4)
    {
      ret.add( "P0.00" );
      ret.add( "P0.01" );
      ret.add( "P0.02" );
      ret.add( "P0.04" );
      ret.add( "P0.05" );
      ret.add( "P0.06" );
      ret.add( "P0.07" );
      ret.add( "P0.09" );
      ret.add( "P0.10" );
      ret.add( "P0.11" );
      ret.add( "P0.12" );
      ret.add( "P0.13" );
      ret.add( "P0.15" );
      ret.add( "P0.16" );
      ret.add( "P0.18" );
    }
    else if (this.getDriveType() == 5)
    {
      ret.add( "P5.00" );
      ret.add( "P5.01" );
      ret.add( "P5.05" );
      ret.add( "P5.06" );
      ret.add( "P5.07" );
      ret.add( "P5.08" );
      ret.add( "P5.09" );
      ret.add( "P5.13" );
      ret.add( "P5.17" );
      ret.add( "P5.18" );
      ret.add( "P5.19" );
      ret.add( "P5.20" );
      ret.add( "P5.21" );
      ret.add( "P5.22" );
      ret.add( "P5.24" );
      ret.add( "P5.31" );
      ret.add( "P5.32" );
      ret.add( "P5.33" );
      ret.add( "P5.34" );
      ret.add( "P5.35" );
      ret.add( "P5.36" );
      ret.add( "P5.37" );
      ret.add( "P5.39" );
      ret.add( "P5.40" );
      ret.add( "P5.41" );
      ret.add( "P5.43" );
      ret.add( "P5.64" );
      ret.add( "P5.68" );
      ret.add( "P5.69" );
      ret.add( "P5.70" );
      ret.add( "P5.74" );
      ret.add( "P5.75" );
    }
    else if (this.getDriveType() == 6)
    {
      ret.add( "P5.00" );
      ret.add( "P5.01" );
      ret.add( "P5.04" );
      ret.add( "P5.05" );
      ret.add( "P5.06" );
      ret.add( "P5.07" );
      ret.add( "P5.08" );
      ret.add( "P5.09" );
      ret.add( "P5.13" );
      ret.add( "P5.16" );
      ret.add( "P5.17" );
      ret.add( "P5.18" );
      ret.add( "P5.19" );
      ret.add( "P5.20" );
      ret.add( "P5.21" );
      ret.add( "P5.22" );
      ret.add( "P5.24" );
      ret.add( "P5.31" );
      ret.add( "P5.32" );
      ret.add( "P5.33" );
      ret.add( "P5.34" );
      ret.add( "P5.35" );
      ret.add( "P5.36" );
      ret.add( "P5.37" );
      ret.add( "P5.39" );
      ret.add( "P5.40" );
      ret.add( "P5.41" );
      ret.add( "P5.42" );
      ret.add( "P5.43" );
      ret.add( "P5.64" );
      ret.add( "P5.67" );
      ret.add( "P5.68" );
      ret.add( "P5.69" );
      ret.add( "P5.70" );
      ret.add( "P5.73" );
      ret.add( "P5.74" );
      ret.add( "P5.75" );
    }
    else
    {
      // The fallback list has four codes, matching the four fallback stop flag rows and the
      // stop-row count 4 passed to super. It is also what a no-arg instance reports.
      ret.add( "P0.00" );
      ret.add( "P0.01" );
      ret.add( "P0.03" );
      ret.add( "P0.04" );
    }
    return ret;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Vector<String> getStopItemValues()
  {
    // Each branch yields one label per code in getStopParamValues for the same type: 15, 32, 37 or
    // 4 entries. For example, type 4 index 3 is P0.04, labelled Max Output Frequency.
    Vector<String> ret = new Vector<String>();
    if (this.getDriveType() == 4)
    {
      ret.add( "Motor 1 Max. Voltage Out" );
      ret.add( "Motor 1 Rated Current" );
      ret.add( "Motor 1 Base Frequency" );
      ret.add( "Max Output Frequency" );
      ret.add( "Motor Autodetection" );
      ret.add( "Motor 1 Line-to-line Resistance R1" );
      ret.add( "Motor 1 No-Load Current" );
      ret.add( "Motor 1 Number of Poles" );
      ret.add( "Motor 1/Motor2 Selection" );
      ret.add( "Motor 2 Max. Voltage Out" );
      ret.add( "Motor 2 Rated Current" );
      ret.add( "Motor 2 Base Frequency" );
      ret.add( "Motor 2 Line-to-line Resistance R1" );
      ret.add( "Motor 2 No-Load Current" );
      ret.add( "Motor 2 Number of Poles" );
    }
    else if (this.getDriveType() == 5)
    {
      ret.add( "Motor Parameter Auto-tuning" );
      ret.add( "Motor 1 Full-Load Amps" );
      ret.add( "Motor 1 No-Load Amps" );
      ret.add( "Motor 1 Slator Resistance (Rs)" );
      ret.add( "Motor 1 Rotor Resistance (Rr)" );
      ret.add( "Motor 1 Magnetizing Inductance (Lm)" );
      ret.add( "Motor 1 Slator Inductance (Lx)" );
      ret.add( "Motor 2 Full-Load Amps" );
      ret.add( "Motor 2 No-Load Amps" );
      ret.add( "Motor 2 Slator Resistance (Rs)" );
      ret.add( "Motor 2 Rotor Resistance (Rr)" );
      ret.add( "Motor 2 Magnetizing Inductance (Lm)" );
      ret.add( "Motor 2 Slator Inductance (Lx)" );
      ret.add( "Multi-Motor Selection" );
      ret.add( "Y-conn/Delta-conn switch" );
      ret.add( "Acc motor operation time (Minutes)" );
      ret.add( "Acc motor operation time (Days)" );
      ret.add( "Induction motor (IM)/Permanent Magnet (PM) selection" );
      ret.add( "Full-load current for a PM" );
      ret.add( "Rated power PM AC motor" );
      ret.add( "Rated speed PM AC motor" );
      ret.add( "Number of poles PM AC motor" );
      ret.add( "Stator resistance Rs PM AC motor" );
      ret.add( "PM AC motor Ld" );
      ret.add( "PM AC motor Lq" );
      ret.add( "Ke parameter PM AC motor" );
      ret.add( "Motor 3 Full-Load Amps" );
      ret.add( "Motor 3 No-Load Amps" );
      ret.add( "Motor 3 Slator Resistance (Rs)" );
      ret.add( "Motor 4 Full-Load Amps" );
      ret.add( "Motor 4 No-Load Amps" );
      ret.add( "Motor 4 Slator Resistance (Rs)" );
    }
    else if (this.getDriveType() == 6)
    {
      ret.add( "Motor Parameter Auto-tuning" );
      ret.add( "Motor 1 Full-Load Amps" );
      ret.add( " Motor 1 Poles" );
      ret.add( "Motor 1 No-Load Amps" );
      ret.add( "Motor 1 Slator Resistance (Rs)" );
      ret.add( "Motor 1 Rotor Resistance (Rr)" );
      ret.add( "Motor 1 Magnetizing Inductance (Lm)" );
      ret.add( "Motor 1 Slator Inductance (Lx)" );
      ret.add( "Motor 2 Full-Load Amps" );
      ret.add( "Motor 2 Poles" );
      ret.add( "Motor 2 No-Load Amps" );
      ret.add( "Motor 2 Slator Resistance (Rs)" );
      ret.add( "Motor 2 Rotor Resistance (Rr)" );
      ret.add( "Motor 2 Magnetizing Inductance (Lm)" );
      ret.add( "Motor 2 Slator Inductance (Lx)" );
      ret.add( "Multi-Motor Selection" );
      ret.add( "Y-conn/Delta-conn switch" );
      ret.add( "Acc motor operation time (Minutes)" );
      ret.add( "Acc motor operation time (Days)" );
      ret.add( "Induction motor (IM)/Permanent Magnet (PM) selection" );
      ret.add( "Full-load current for a PM" );
      ret.add( "Rated power PM AC motor" );
      ret.add( "Rated speed PM AC motor" );
      ret.add( "Number of poles PM AC motor" );
      ret.add( "Stator resistance Rs PM AC motor" );
      ret.add( "PM AC motor Ld" );
      ret.add( "PM AC motor Lq" );
      ret.add( "PM Offset Angle" );
      ret.add( "Ke parameter PM AC motor" );
      ret.add( "Motor 3 Full-Load Amps" );
      ret.add( "Motor 3 Poles" );
      ret.add( "Motor 3 No-Load Amps" );
      ret.add( "Motor 3 Slator Resistance (Rs)" );
      ret.add( "Motor 4 Full-Load Amps" );
      ret.add( "Motor 4 Poles" );
      ret.add( "Motor 4 No-Load Amps" );
      ret.add( "Motor 4 Slator Resistance (Rs)" );
    }
    else
    {
      // These labels are used for any drive type other than 4, 5 or 6, and line up with the four
      // fallback codes P0.00, P0.01, P0.03 and P0.04.
      ret.add( "Motor Nameplate Voltage" );
      ret.add( "Motor Nameplate Amps" );
      ret.add( "Motor Base RPM" );
      ret.add( "Motor Max RPM" );
    }
    return ret;
  }

  @Override
  public List<AdcDataOperand> getDataOperands()
  {
    // Collects operands with the run side first, then the stop side, adding blocks cumulatively as
    // the type allows. The totals are 4+15=19 for type 4, 6+32=38 for type 5, 10+37=47 for type 6,
    // and just 4 stop operands for any other type.
    ArrayList<AdcDataOperand> ret = new ArrayList<AdcDataOperand>();
    if (this.getDriveType() == 4 || this.getDriveType() == 5
        || this.getDriveType() == 6)
    {
      ret.add( this.getRunParameter0() );
      ret.add( this.getRunParameter1() );
      ret.add( this.getRunParameter2() );
      ret.add( this.getRunParameter3() );
    }
    // This block and the next extend the run side: type 5 stops after index 5, while type 6
    // continues to index 9.
    if (this.getDriveType() == 5 || this.getDriveType() == 6)
    {
      ret.add( this.getRunParameter4() );
      ret.add( this.getRunParameter5() );
    }
    if (this.getDriveType() == 6)
    {
      ret.add( this.getRunParameter6() );
      ret.add( this.getRunParameter7() );
      ret.add( this.getRunParameter8() );
      ret.add( this.getRunParameter9() );
    }
    // Stop rows 0 to 3 are added for every drive type, including the fallback, since every stop
    // table has at least four rows.
    ret.add( this.getStopParameter0() );
    ret.add( this.getStopParameter1() );
    ret.add( this.getStopParameter2() );
    ret.add( this.getStopParameter3() );
    if (this.getDriveType() == 4 || this.getDriveType() == 5
        || this.getDriveType() == 6)
    {
      ret.add( this.getStopParameter4() );
      ret.add( this.getStopParameter5() );
      ret.add( this.getStopParameter6() );
      ret.add( this.getStopParameter7() );
      ret.add( this.getStopParameter8() );
      ret.add( this.getStopParameter9() );
      ret.add( this.getStopParameter10() );
      ret.add( this.getStopParameter11() );
      ret.add( this.getStopParameter12() );
      ret.add( this.getStopParameter13() );
      ret.add( this.getStopParameter14() );
    }
    if (this.getDriveType() == 5 || this.getDriveType() == 6)
    {
      ret.add( this.getStopParameter15() );
      ret.add( this.getStopParameter16() );
      ret.add( this.getStopParameter17() );
      ret.add( this.getStopParameter18() );
      ret.add( this.getStopParameter19() );
      ret.add( this.getStopParameter20() );
      ret.add( this.getStopParameter21() );
      ret.add( this.getStopParameter22() );
      ret.add( this.getStopParameter23() );
      ret.add( this.getStopParameter24() );
      ret.add( this.getStopParameter25() );
      ret.add( this.getStopParameter26() );
      ret.add( this.getStopParameter27() );
      ret.add( this.getStopParameter28() );
      ret.add( this.getStopParameter29() );
      ret.add( this.getStopParameter30() );
      ret.add( this.getStopParameter31() );
    }
    // Only type 6 reaches stop indices 32 to 36, the last five of its 37 rows.
    if (this.getDriveType() == 6)
    {
      ret.add( this.getStopParameter32() );
      ret.add( this.getStopParameter33() );
      ret.add( this.getStopParameter34() );
      ret.add( this.getStopParameter35() );
      ret.add( this.getStopParameter36() );
    }
    return ret;
  }

  @Override
  public Object clone()
  {
    // Builds the target with the same drive type, so its constructor has already set up matching
    // row counts and flag maps before copy is applied to it. The result of copy is returned as the
    // clone.
    return this.copy( new AdcGsMotorWriteData( this.getDriveType() ) );
  }

  @Override
  public Object copy( Object copy )
  {
    return super.copy( copy );
  }

  public int getMaxRows()
  {
    // For example, an instance built with drive type 5 reports 32, and one built with the no-arg
    // constructor reports 4.
    return this.stopParamCount();
  }

  public Vector<String> getItemValues()
  {
    // Only the stop labels are exposed here; the run labels are reachable only through
    // getRunItemValues.
    return this.getStopItemValues();
  }

  public Vector<String> getParamValues()
  {
    // Like getItemValues, this returns the stop list, so index i here pairs with index i there.
    return this.getStopParamValues();
  }

  @XmlElement
  @XmlJavaTypeAdapter(value = com.renlalio.core.xml.ContainerAdapter.class)
  public Vector<AdcDataOperand> getTagValues()
  {
    return null;
  }

  /**
   * Incoming operands go to the stop side only; run operands are not set through this method.
   */
  public void setTagValues( Vector<AdcDataOperand> opers )
  {
    this.setStopTagValues( opers );
  }
}
