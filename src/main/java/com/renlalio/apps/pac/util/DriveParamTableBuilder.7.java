/*
 * Builds the rows of a GS20 drive protection parameter table and passes them to the given
 * ParamListTable in a single call. Each row is a ParamItem that starts from one getter of
 * AdcGs20ProtectionData and is given a lower and upper limit. It then gets a label, item text and
 * range text looked up in the "apps/uilabels/AdcGs20Config" resource bundle, plus a property name.
 * The drive module supplies only the nameplate voltage, which sets the limits of the first two
 * rows and picks which range text they show. Rows are appended in a fixed order, ten blank rows
 * follow them, and the finished list is set on the table last.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamListTable;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Holds no fields, so the static builder shares no state between calls. Each call builds a new
 * Vector and new ParamItems, so filling one table never touches rows built for another.
 */
public class DriveParamTableBuilder
{
    // Fills the protection parameter rows for the GS20 drive, with voltage ranges chosen from the nameplate voltage.
    public static void fillProtectionTable( ParamTable m_table, ParamListTable table, AdcGs20ProtectionData data, AdcGsDriveModule model )
    {
        // Reassigned for every row. The Vector already holds each earlier item, so reassigning
        // loses nothing. Fields set on this variable after items.add still change the item that
        // was just added, until the next constructor call points it at a new row.
        ParamItem       paramItem;
        // Collects rows in display order: the order of the add calls below is the order the table
        // receives. The blank rows are appended at the very end.
        Vector items = new Vector();

        ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "FAULT_RECORD" );
        // Read once and used in two ways: first to choose the numeric limits, then again, per
        // voltage row, to choose the range text key. The two checks are not the same. The limit
        // branch tests only for 460, while the range text tests 230 and 460 separately.
        int       nameplateVoltage = model.getNameplateVoltage();
        // These three doubles are declared without values. Both branches of the if below assign
        // all of them, which satisfies Java's definite-assignment rule before their first use.
        double    minValue;
        double    maxValue;
        double    overVoltMax;

        // Any voltage other than 460 takes the else branch and gets the lower limits, and that
        // includes 230. For example, a nameplate of 230 gives LowVoltageLevel 150.0 to 220.0 and
        // OverVoltStall 0.0 to 390.0. A nameplate of 460 gives 300.0 to 440.0 and 0.0 to 900.0.
        if( nameplateVoltage==460 )
        {
            // minValue and maxValue bound only the LowVoltageLevel row. overVoltMax is only the
            // upper limit of the OverVoltStall row, whose lower limit stays at 0.0 for every
            // voltage.
            minValue    = 300.0;
            maxValue    = 440.0;
            overVoltMax = 900.0;
        }
        else
        {
            minValue    = 150.0;
            maxValue    = 220.0;
            overVoltMax = 390.0;
        }

        // The four-argument constructor takes double limits followed by an integer. This method
        // uses it for every row with double limits, and the three-argument form for rows with
        // whole-number bounds such as selectors.
        paramItem = new ParamItem( data.getLowVoltageLevel(), minValue, maxValue, 10 );
        // Every row reads its three texts from the same bundle. The keys follow one pattern: the
        // parameter key for the label, the key plus "_ITEM" for the item text, and the key plus
        // "_RANGE" for the range text.
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_ITEM" );
        // rangeText is assigned here only when the nameplate is exactly 230 or 460. For any other
        // value this method leaves the field untouched, even though the limits above still come
        // from the non-460 branch.
        if( nameplateVoltage==230 )
        {
            // The 230 key has no voltage suffix, while the 460 key inserts "_460" before "_RANGE".
            // The OverVoltStall row below uses the same naming.
            paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_RANGE" );
        }
        else if( nameplateVoltage==460 )
        {
            paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_460_RANGE" );
        }
        // The property name matches the getter the value came from, minus its "get" prefix; for
        // example, getLowVoltageLevel pairs with "LowVoltageLevel". Every row in this method keeps
        // that pairing, so renaming one side without the other breaks the pattern.
        paramItem.propertyName = "LowVoltageLevel";
        items.add( paramItem );

        // The lower bound is fixed at 0.0, and only the upper bound follows the nameplate through
        // overVoltMax. Its range text is chosen with the same 230/460 test as the row above.
        paramItem = new ParamItem( data.getOverVoltStall(), 0.0, overVoltMax, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_ITEM" );
        if( nameplateVoltage==230 )
        {
            paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_RANGE" );
        }
        else if( nameplateVoltage==460 )
        {
            paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_460_RANGE" );
        }
        paramItem.propertyName = "OverVoltStall";
        items.add( paramItem );

        // From here on the voltage no longer matters. Every remaining row has fixed limits and a
        // single range text key. Selector rows like this one use the three-argument constructor
        // with integer bounds, here 0 and 2.
        paramItem = new ParamItem( data.getOverVoltStallSel(), 0, 2 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02_RANGE" );
        paramItem.propertyName = "OverVoltStallSel";
        items.add( paramItem );

        // The acceleration and operation stall rows share the same bounds, 0 and 200. They differ
        // only in getter, keys and property name.
        paramItem = new ParamItem( data.getOverCurrentStallAccel(), 0, 200 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03_RANGE" );
        paramItem.propertyName = "OverCurrentStallAccel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getOverCurrentStallOper(), 0, 200 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04_RANGE" );
        paramItem.propertyName = "OverCurrentStallOper";
        items.add( paramItem );

        paramItem = new ParamItem( data.getAccelDecelTimeStall(), 0, 5 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05_RANGE" );
        paramItem.propertyName = "AccelDecelTimeStall";
        items.add( paramItem );

        // The M2 rows at P6_09 to P6_11 repeat this group's limits exactly: select 0 to 4, level
        // 10 to 250, and time 0.1 to 60.0 with 10. Changing one motor's limits without the other's
        // makes the two sets differ.
        paramItem = new ParamItem( data.getM1OverTorqueSelect(), 0, 4 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06_RANGE" );
        paramItem.propertyName = "M1OverTorqueSelect";
        items.add( paramItem );

        // This is the only row in the torque group whose lower bound is not zero; it starts at 10.
        paramItem = new ParamItem( data.getM1OverTorqueLevel(), 10, 250 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07_RANGE" );
        paramItem.propertyName = "M1OverTorqueLevel";
        items.add( paramItem );

        // Time rows start at 0.1 rather than 0.0, so zero lies below the lower bound given here.
        paramItem = new ParamItem( data.getM1OverTorqueTime(), 0.1, 60.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08_RANGE" );
        paramItem.propertyName = "M1OverTorqueTime";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueSelect(), 0, 4 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09_RANGE" );
        paramItem.propertyName = "M2OverTorqueSelect";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueLevel(), 10, 250 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10_RANGE" );
        paramItem.propertyName = "M2OverTorqueLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueTime(), 0.1, 60.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11_RANGE" );
        paramItem.propertyName = "M2OverTorqueTime";
        items.add( paramItem );

        paramItem = new ParamItem( data.getCurrentLimit(), 0, 250 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12_RANGE" );
        paramItem.propertyName = "CurrentLimit";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM1ThermRelaySelect1(), 0, 2 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13_RANGE" );
        paramItem.propertyName = "M1ThermRelaySelect1";
        items.add( paramItem );

        // Thermal relay time rows use 30.0 to 600.0 for both motors. The matching M2 row is P6_28
        // further down, not next to this one.
        paramItem = new ParamItem( data.getM1ThermRelayTime1(), 30.0, 600.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14_RANGE" );
        paramItem.propertyName = "M1ThermRelayTime1";
        items.add( paramItem );

        // The temperature level row allows 0.0 to 110.0 with 10 as the last argument, the same
        // pairing the voltage rows use.
        paramItem = new ParamItem( data.getTempOverheatLevel(), 0.0, 110.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15_RANGE" );
        paramItem.propertyName = "TempOverheatLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getStallPrevLimit(), 0, 100 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16_RANGE" );
        paramItem.propertyName = "StallPrevLimit";
        items.add( paramItem );

        // The four fault output rows use 0 to 65535, the largest value an unsigned 16-bit integer
        // can hold. All four share these bounds.
        paramItem = new ParamItem( data.getFaultOutput1(), 0, 65535 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23_RANGE" );
        paramItem.propertyName = "FaultOutput1";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput2(), 0, 65535 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24_RANGE" );
        paramItem.propertyName = "FaultOutput2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput3(), 0, 65535 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25_RANGE" );
        paramItem.propertyName = "FaultOutput3";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput4(), 0, 65535 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26_RANGE" );
        paramItem.propertyName = "FaultOutput4";
        items.add( paramItem );

        // The M2 thermal selector repeats the M1 selector's 0 to 2 bounds, and the time row after
        // it repeats M1's 30.0 to 600.0.
        paramItem = new ParamItem( data.getM2ThermRelaySelect2(), 0, 2 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27_RANGE" );
        paramItem.propertyName = "M2ThermRelaySelect2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2ThermRelayTime2(), 30.0, 600.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28_RANGE" );
        paramItem.propertyName = "M2ThermRelayTime2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getPtcDetectSelect(), 0, 3 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29_RANGE" );
        paramItem.propertyName = "PtcDetectSelect";
        items.add( paramItem );

        paramItem = new ParamItem( data.getPtcDetectLevel(), 0.0, 100.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30_RANGE" );
        paramItem.propertyName = "PtcDetectLevel";
        items.add( paramItem );

        // Two-state rows such as this one use the three-argument constructor with bounds 0 and 1.
        paramItem = new ParamItem( data.getStoLatchSelect(), 0, 1 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44_RANGE" );
        paramItem.propertyName = "StoLatchSelect";
        items.add( paramItem );

        // Row order comes from the order of the add calls, not from the key numbers. The keys
        // continue from P6_44 to P6_45 here.
        paramItem = new ParamItem( data.getOphl() , 0, 3 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45_RANGE" );
        paramItem.propertyName ="Ophl";
        items.add( paramItem);

        // Here the maximum times the last argument is 65535 (65.535 × 1000). GffCurrentLevel
        // (6553.5 × 10) and GffFilterTime (655.35 × 100) give the same product. Editing just one
        // of the two numbers breaks that product.
        paramItem = new ParamItem( data.getOphlDetectTime() , 0.0, 65.535, 1000 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46_RANGE" );
        paramItem.propertyName ="OphlDetectTime";
        items.add( paramItem);

        // Unlike the detect time row above, this row pairs a 100.0 maximum with 100 as the last
        // argument, giving a product of 10000.
        paramItem = new ParamItem( data.getOphlCurrentLevel() , 0.0, 100.0, 100 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47_RANGE" );
        paramItem.propertyName ="OphlCurrentLevel";
        items.add( paramItem);

        // Uses the same bounds and last argument as OphlDetectTime, so the 65535 product holds
        // here too.
        paramItem = new ParamItem( data.getDcBrakeTimePl() , 0.0, 65.535, 1000 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48_RANGE" );
        paramItem.propertyName ="DcBrakeTimePl";
        items.add( paramItem);

        paramItem = new ParamItem( data.getLuxAutoReset() , 0, 1 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49_RANGE" );
        paramItem.propertyName ="LuxAutoReset";
        items.add( paramItem);

        paramItem = new ParamItem( data.getIphlDetect() , 0, 1 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53_RANGE" );
        paramItem.propertyName ="IphlDetect";
        items.add( paramItem);

        paramItem = new ParamItem( data.getDeratingProtect(), 0, 2 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55_RANGE" );
        paramItem.propertyName ="DeratingProtect";
        items.add( paramItem);

        // Both Pt100 voltage rows use 0.0 to 10.0 with 1000 as the last argument; P6_57 below
        // repeats it exactly.
        paramItem = new ParamItem( data.getPt100VoltLevel1(), 0.0, 10.0, 1000 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56_RANGE" );
        paramItem.propertyName = "Pt100VoltLevel1";
        items.add( paramItem );


        paramItem = new ParamItem( data.getPt100VoltLevel2(), 0.0, 10.0, 1000 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57_RANGE" );
        paramItem.propertyName = "Pt100VoltLevel2";
        items.add( paramItem );

        // The frequency row allows 0.0 to 599.0 with 100 as the last argument, a product of 59900.
        paramItem = new ParamItem( data.getPt100Level1Freq(), 0.0, 599.0, 100 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58_RANGE" );
        paramItem.propertyName = "Pt100Level1Freq";
        items.add( paramItem );

        // This row uses the three-argument constructor with integer bounds, 0 to 6000, although
        // the Pt100 rows around it use the double form.
        paramItem = new ParamItem( data.getPt100Act1FreqDelay(), 0, 6000 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59_RANGE" );
        paramItem.propertyName = "Pt100Act1FreqDelay";
        items.add( paramItem );

        // 6553.5 × 10 gives 65535, matching the detect and brake time rows above.
        paramItem = new ParamItem( data.getGffCurrentLevel(), 0.0, 6553.5, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60_RANGE" );
        paramItem.propertyName = "GffCurrentLevel";
        items.add( paramItem );

        // 655.35 × 100 gives 65535 as well. The maximum and the last argument were chosen
        // together, so change them as a pair.
        paramItem = new ParamItem( data.getGffFilterTime(), 0.0, 655.35, 100 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61_RANGE" );
        paramItem.propertyName = "GffFilterTime";
        items.add( paramItem );

        // Both low-current rows use the double form, with a maximum of 100.0 and last argument 10
        // here, and 360.0 with 100 for the time row below.
        paramItem = new ParamItem( data.getLowCurrentLevel(), 0.0, 100.0, 10 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71_RANGE" );
        paramItem.propertyName = "LowCurrentLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getLowCurrentTime(), 0.0, 360.0, 100 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72_RANGE" );
        paramItem.propertyName = "LowCurrentTime";
        items.add( paramItem );

        // This is the last data row. A new parameter row belongs before the addAll below, so that
        // it stays above the blank rows.
        paramItem = new ParamItem( data.getLowCurrentAction(), 0, 3 );
        paramItem.label = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73" );
        paramItem.itemText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73_ITEM" );
        paramItem.rangeText = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73_RANGE" );
        paramItem.propertyName = "LowCurrentAction";
        items.add( paramItem );


        // Appends ten blank rows built by ParamItem after every data row. Changing the count
        // changes only how many empty rows trail the list.
        items.addAll( ParamItem.createBlankItems( 10 ) );
        // Called once, after the list is complete, so the table receives every data row followed
        // by the blank rows in one step.
        table.setRows( items );
    }


}
