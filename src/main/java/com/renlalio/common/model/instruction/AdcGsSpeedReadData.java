/*
 * Describes a fixed group of drive parameters, read as positional rows, whose row count and
 * contents depend on the drive type: type 6 gets 42 rows and every other type gets 34. The
 * constructor sizes the group through the superclass and then installs a per-row flag map.
 * getParamValues, getItemValues and the flag map are parallel lists, so index i in each refers to
 * the same row. Operands come from the superclass by index through getOperandAt. getDataOperands
 * returns the first 34 operands, plus eight more for type 6. Any change to one list must be
 * mirrored in the others and in the two row-count constants.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcGsSpeedReadData extends AdcAbstractGSParameterGroup {

  /**
   * Delegates with drive type 0, which takes the non-6 branch everywhere, so the instance has 34
   * rows and the 34-entry code, name and flag lists.
   */
  public AdcGsSpeedReadData() {
    this(0);
  }
  /**
   * The row count passed to super uses the same type-6 test as getMaxRows, for example 6 gives 42
   * and 0 gives 34. initParameterFlags runs only after super has received the drive type, because
   * the flag map it builds branches on getDriveType().
   */
  public AdcGsSpeedReadData(final int driveType) {
    super(driveType,(driveType==6? P6_MAX_ROW_COUNT:MAX_ROW_COUNT));
    initParameterFlags();
  }

  /**
   * Must stay in step with the row count chosen in the constructor, since both use the same type-6
   * test on the same two constants.
   */
  @Override
  protected int getMaxRows() {
    return (getDriveType()==6? P6_MAX_ROW_COUNT:MAX_ROW_COUNT);
  }

  /**
   * Each numbered accessor returns the superclass operand at the same index. Index i lines up with
   * entry i of getParamValues, entry i of getItemValues and key i of the flag map.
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

  public AdcDataOperand getParameter33() {
    return getOperand(33);
  }

  /**
   * Accessors 34 to 41 only have matching codes, names and flags for drive type 6. getDataOperands
   * collects them only in that case.
   */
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
   * Builds a map from row index to a six-element boolean array and hands it to the superclass. For
   * drive type 6 the keys are 0 to 41 and only position 5 of each array is true. For other types
   * the keys are 0 to 33 and only position 4 is true. The key range must match the row count, so
   * adding a row means adding a key here.
   */
  @Override
  protected void initParameterFlags() {
    // A new map is built on each call, so the arrays are never shared between instances or between
    // calls.
    Map<Integer,boolean[]> m=new HashMap<>();
    if(getDriveType()==6) {
      m.put(0,new boolean[]{false, false, false, false, false, true});
      m.put(1,new boolean[]{false, false, false, false, false, true});
      m.put(2,new boolean[]{false, false, false, false, false, true});
      m.put(3,new boolean[]{false, false, false, false, false, true});
      m.put(4,new boolean[]{false, false, false, false, false, true});
      m.put(5,new boolean[]{false, false, false, false, false, true});
      m.put(6,new boolean[]{false, false, false, false, false, true});
      m.put(7,new boolean[]{false, false, false, false, false, true});
      m.put(8,new boolean[]{false, false, false, false, false, true});
      m.put(9,new boolean[]{false, false, false, false, false, true});
      m.put(10,new boolean[]{false, false, false, false, false, true});
      m.put(11,new boolean[]{false, false, false, false, false, true});
      m.put(12,new boolean[]{false, false, false, false, false, true});
      m.put(13,new boolean[]{false, false, false, false, false, true});
      m.put(14,new boolean[]{false, false, false, false, false, true});
      m.put(15,new boolean[]{false, false, false, false, false, true});
      m.put(16,new boolean[]{false, false, false, false, false, true});
      m.put(17,new boolean[]{false, false, false, false, false, true});
      m.put(18,new boolean[]{false, false, false, false, false, true});
      m.put(19,new boolean[]{false, false, false, false, false, true});
      m.put(20,new boolean[]{false, false, false, false, false, true});
      m.put(21,new boolean[]{false, false, false, false, false, true});
      m.put(22,new boolean[]{false, false, false, false, false, true});
      m.put(23,new boolean[]{false, false, false, false, false, true});
      m.put(24,new boolean[]{false, false, false, false, false, true});
      m.put(25,new boolean[]{false, false, false, false, false, true});
      m.put(26,new boolean[]{false, false, false, false, false, true});
      m.put(27,new boolean[]{false, false, false, false, false, true});
      m.put(28,new boolean[]{false, false, false, false, false, true});
      m.put(29,new boolean[]{false, false, false, false, false, true});
      m.put(30,new boolean[]{false, false, false, false, false, true});
      m.put(31,new boolean[]{false, false, false, false, false, true});
      m.put(32,new boolean[]{false, false, false, false, false, true});
      m.put(33,new boolean[]{false, false, false, false, false, true});
      m.put(34,new boolean[]{false, false, false, false, false, true});
      m.put(35,new boolean[]{false, false, false, false, false, true});
      m.put(36,new boolean[]{false, false, false, false, false, true});
      m.put(37,new boolean[]{false, false, false, false, false, true});
      m.put(38,new boolean[]{false, false, false, false, false, true});
      m.put(39,new boolean[]{false, false, false, false, false, true});
      m.put(40,new boolean[]{false, false, false, false, false, true});
      m.put(41,new boolean[]{false, false, false, false, false, true});
    }
    else {
      // Branch for every drive type other than 6, 0 included, covering 34 rows whose flag is in
      // position 4 rather than position 5.
      m.put(0,new boolean[]{false, false, false, false, true, false});
      m.put(1,new boolean[]{false, false, false, false, true, false});
      m.put(2,new boolean[]{false, false, false, false, true, false});
      m.put(3,new boolean[]{false, false, false, false, true, false});
      m.put(4,new boolean[]{false, false, false, false, true, false});
      m.put(5,new boolean[]{false, false, false, false, true, false});
      m.put(6,new boolean[]{false, false, false, false, true, false});
      m.put(7,new boolean[]{false, false, false, false, true, false});
      m.put(8,new boolean[]{false, false, false, false, true, false});
      m.put(9,new boolean[]{false, false, false, false, true, false});
      m.put(10,new boolean[]{false, false, false, false, true, false});
      m.put(11,new boolean[]{false, false, false, false, true, false});
      m.put(12,new boolean[]{false, false, false, false, true, false});
      m.put(13,new boolean[]{false, false, false, false, true, false});
      m.put(14,new boolean[]{false, false, false, false, true, false});
      m.put(15,new boolean[]{false, false, false, false, true, false});
      m.put(16,new boolean[]{false, false, false, false, true, false});
      m.put(17,new boolean[]{false, false, false, false, true, false});
      m.put(18,new boolean[]{false, false, false, false, true, false});
      m.put(19,new boolean[]{false, false, false, false, true, false});
      m.put(20,new boolean[]{false, false, false, false, true, false});
      m.put(21,new boolean[]{false, false, false, false, true, false});
      m.put(22,new boolean[]{false, false, false, false, true, false});
      m.put(23,new boolean[]{false, false, false, false, true, false});
      m.put(24,new boolean[]{false, false, false, false, true, false});
      m.put(25,new boolean[]{false, false, false, false, true, false});
      m.put(26,new boolean[]{false, false, false, false, true, false});
      m.put(27,new boolean[]{false, false, false, false, true, false});
      m.put(28,new boolean[]{false, false, false, false, true, false});
      m.put(29,new boolean[]{false, false, false, false, true, false});
      m.put(30,new boolean[]{false, false, false, false, true, false});
      m.put(31,new boolean[]{false, false, false, false, true, false});
      m.put(32,new boolean[]{false, false, false, false, true, false});
      m.put(33,new boolean[]{false, false, false, false, true, false});
    }
    // The map is installed only after it is fully filled, so the superclass receives a complete
    // set of rows for the current drive type.
    setParameterFlags(m);
  }

  /**
   * Returns a fresh Vector of parameter codes, one per row, in row order. Type 6 yields 42 codes
   * and other types yield 34. The non-6 list is the type-6 list with eight codes removed, not a
   * prefix of it. Row 3, for example, is P10.03 for type 6 but P10.04 otherwise, so the same index
   * names different parameters on different drive types.
   */
  @Override
  public Vector<String> getParamValues() {
    Vector<String> params=new Vector<>();
    // The eight codes present only in this branch are P10.03, P10.08, P10.09, P10.19, P10.20,
    // P10.30, P10.40 and P10.43. They match the eight type-6-only names in getItemValues at the
    // same positions.
    if(getDriveType()==6) {
      params.add("P10.00");
      params.add("P10.01");
      params.add("P10.02");
      params.add("P10.03");
      params.add("P10.04");
      params.add("P10.05");
      params.add("P10.06");
      params.add("P10.07");
      params.add("P10.08");
      params.add("P10.09");
      params.add("P10.10");
      params.add("P10.11");
      params.add("P10.12");
      params.add("P10.13");
      params.add("P10.14");
      params.add("P10.15");
      params.add("P10.16");
      params.add("P10.17");
      params.add("P10.18");
      params.add("P10.19");
      params.add("P10.20");
      params.add("P10.21");
      params.add("P10.24");
      params.add("P10.25");
      params.add("P10.26");
      params.add("P10.27");
      params.add("P10.28");
      params.add("P10.29");
      params.add("P10.30");
      params.add("P10.31");
      params.add("P10.32");
      params.add("P10.34");
      params.add("P10.35");
      params.add("P10.36");
      params.add("P10.39");
      params.add("P10.40");
      params.add("P10.42");
      params.add("P10.43");
      params.add("P10.49");
      params.add("P10.51");
      params.add("P10.52");
      params.add("P10.53");
    }
    else {
      // Same order as the type-6 list with those eight codes left out, giving 34 entries to match
      // MAX_ROW_COUNT.
      params.add("P10.00");
      params.add("P10.01");
      params.add("P10.02");
      params.add("P10.04");
      params.add("P10.05");
      params.add("P10.06");
      params.add("P10.07");
      params.add("P10.10");
      params.add("P10.11");
      params.add("P10.12");
      params.add("P10.13");
      params.add("P10.14");
      params.add("P10.15");
      params.add("P10.16");
      params.add("P10.17");
      params.add("P10.18");
      params.add("P10.21");
      params.add("P10.24");
      params.add("P10.25");
      params.add("P10.26");
      params.add("P10.27");
      params.add("P10.28");
      params.add("P10.29");
      params.add("P10.31");
      params.add("P10.32");
      params.add("P10.34");
      params.add("P10.35");
      params.add("P10.36");
      params.add("P10.39");
      params.add("P10.42");
      params.add("P10.49");
      params.add("P10.51");
      params.add("P10.52");
      params.add("P10.53");
    }
    return params;
  }

  /**
   * Returns display names parallel to getParamValues. It always adds the 34 shared names, and for
   * type 6 it inserts eight more at the positions where the extra codes sit. Row 3, for example,
   * is "Encoder Scale Factor" for P10.03 on type 6, while on other types row 3 is "Electrical Gear
   * at Load Side A1" for P10.04. Inserting or moving a name without moving its code shifts every
   * later pairing.
   */
  @Override
  public Vector<String> getItemValues() {
    Vector<String> names=new Vector<>();
    names.add("Encoder Type Selection");
    names.add("Encoder Pulses Per Revolution");
    names.add("Encoder Input Type Setting");
    // Each type-6 check here inserts names in the middle of the list rather than at the end. The
    // order of these blocks matters for index alignment.
    if(getDriveType()==6) {
      names.add("Encoder Scale Factor");
    }
    names.add("Electrical Gear at Load Side A1");
    names.add("Electrical Gear at Motor Side B1");
    names.add("Electrical Gear at Load Side A2");
    names.add("Electrical Gear at Motor Side B2");
    if(getDriveType()==6) {
      names.add("Encoder Loss Act Sel");
      names.add("Encoder Feedback Flt Time");
    }
    names.add("Encoder Stall Level");
    names.add("Detection Time of Encoder Stall");
    names.add("Encoder Stall Action");
    names.add("Encoder Slip Range");
    names.add("Detection Time of Encoder Slip");
    names.add("Encoder Stall and Slip Error Action");
    names.add("Pulse Input Type Setting");
    names.add("Electrical Gear A");
    names.add("Electrical Gear B");
    if(getDriveType()==6) {
      names.add("Internal Encoder Pos");
      names.add("Encoder Error Range ");
    }
    names.add("PG2 (DI7) Pulse Input Low Pass Filter Time");
    names.add("FOC & TQC Function Control");
    names.add("FOC Bandwidth for Speed Observer");
    names.add("FOC Minimum Stator Frequency");
    names.add("FOC Low Pass Filter Time Constant");
    names.add("FOC Gain for Excitation Current Rise Time");
    names.add("Upper Limit of Frequncy Deviation");
    if(getDriveType()==6) {
      names.add("Rslv Pole Pairs");
    }
    names.add("I/F Mode Current Command");
    names.add("PM Sensorless Speed Est Bandwidth");
    names.add("PM Sensorless Speed Est Low-Pass Filter Gain");
    names.add("Active Magnetic Regulator (AMR) (Kp) Gain");
    names.add("Active Magnetic Regulator (AMR) (Ki) Gain");
    names.add("Freq Switch from I/F Mode to PM Sensorless Mode");
    if(getDriveType()==6) {
      names.add("Freq Switch from PM Sensorless Mode to I/F Mode");
    }
    names.add("Initial Angle Detection Pulse Value");
    if(getDriveType()==6) {
      names.add("Encoder Card Ver");
    }
    names.add("Zero Voltage Time During Start-Up");
    names.add("Injection Frequency");
    names.add("Injection Magnitude");
    names.add("Angle Detection Method");
    return names;
  }

  /**
   * Gathers operands 0 to 33 for every drive type and appends 34 to 41 only for type 6. The list
   * length is therefore 34 or 42, equal to the row count and to the lengths of the code and name
   * lists.
   */
  @Override
  public List<AdcDataOperand> getDataOperands() {
    List<AdcDataOperand> fs=new ArrayList<>();
    fs.add(getParameter0());
    fs.add(getParameter1());
    fs.add(getParameter2());
    fs.add(getParameter3());
    fs.add(getParameter4());
    fs.add(getParameter5());
    fs.add(getParameter6());
    fs.add(getParameter7());
    fs.add(getParameter8());
    fs.add(getParameter9());
    fs.add(getParameter10());
    fs.add(getParameter11());
    fs.add(getParameter12());
    fs.add(getParameter13());
    fs.add(getParameter14());
    fs.add(getParameter15());
    fs.add(getParameter16());
    fs.add(getParameter17());
    fs.add(getParameter18());
    fs.add(getParameter19());
    fs.add(getParameter20());
    fs.add(getParameter21());
    fs.add(getParameter22());
    fs.add(getParameter23());
    fs.add(getParameter24());
    fs.add(getParameter25());
    fs.add(getParameter26());
    fs.add(getParameter27());
    fs.add(getParameter28());
    fs.add(getParameter29());
    fs.add(getParameter30());
    fs.add(getParameter31());
    fs.add(getParameter32());
    fs.add(getParameter33());
    // The extra operands are appended by index, not interleaved. Operand i still pairs with code i
    // and name i because all three are plain positional sequences.
    if(getDriveType()==6) {
      fs.add(getParameter34());
      fs.add(getParameter35());
      fs.add(getParameter36());
      fs.add(getParameter37());
      fs.add(getParameter38());
      fs.add(getParameter39());
      fs.add(getParameter40());
      fs.add(getParameter41());
    }
    return fs;
  }

  /**
   * Creates a new instance with the same drive type, so it gets the same row count and flag map.
   * It then passes that instance to copy and returns whatever copy returns.
   */
  @Override
  public Object clone() {
    return copy(new AdcGsSpeedReadData(getDriveType()));
  }

  /**
   * Adds nothing beyond the superclass behaviour. It passes the target straight through and
   * returns the superclass result unchanged.
   */
  @Override
  public Object copy(Object instruction) {
    return super.copy(instruction);
  }

  /**
   * Row count for every drive type other than 6. It must equal the 34 entries in the non-6 code
   * list, name list, flag map and getDataOperands.
   */
  private final static int MAX_ROW_COUNT=34;
  /**
   * Row count for drive type 6. It must equal the 42 entries in each type-6 list and the highest
   * accessor index 41 plus one.
   */
  private final static int P6_MAX_ROW_COUNT=42;
}
