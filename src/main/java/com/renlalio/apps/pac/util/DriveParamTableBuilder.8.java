/*
 * Builds the editable rows for parameter group 7 of a GS20 drive and installs them in a second
 * table. A single static method reads each current value from the special-data object and wraps it
 * in a ParamItem with a lower and an upper bound. It attaches three localized strings (title, item
 * name and range text) from the AdcGs20Config label bundle, tags the item with a paramKey, and
 * appends it to a Vector in a fixed order. Only the first row, the brake chopper threshold,
 * depends on the module: its bounds and its range text are chosen from the nameplate voltage.
 * After the group rows, default items are appended and the whole list is passed to targetTable in
 * one call.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import java.util.Vector;

import unnamed.ResourceLoader;

public class DriveParamTableBuilder {
   /**
    * Every row follows the same steps: construct a new ParamItem, set title, itemName and
    * rangeText from the bundle keys "P7_nn", "P7_nn_ITEM" and "P7_nn_RANGE", set paramKey, then
    * add it. A row's position in the Vector is its display order, so inserting a row in the middle
    * moves every row after it.
    */
   public static void buildGroup7Items(ParamTable table, ParamTable2 targetTable, AdcGs20SpecialData data, AdcGsDriveModule module) {
      // Raw Vector that collects the rows in display order. Nothing reaches targetTable until the
      // final setItems call, so if a lookup throws part way through, the target table is left as
      // it was.
      Vector items = new Vector();
      // Both bounds start at zero, but every branch below overwrites them, so the zeros never
      // reach the item.
      double minThreshold = 0.0D;
      double maxThreshold = 0.0D;
      // The voltage is read once and drives two separate decisions: the threshold bounds here and
      // the range-text key further down.
      int voltage = module.getNameplateVoltage();
      // brake chopper threshold range depends on the nameplate voltage
      if(voltage == 460) {
         // A 460 V nameplate allows 700 to 900. The tests use exact equality, so a voltage such as
         // 480 falls through to the last branch.
         minThreshold = 700.0D;
         maxThreshold = 900.0D;
      } else if(voltage == 575) {
         // A 575 V nameplate allows 875 to 1000.
         minThreshold = 875.0D;
         maxThreshold = 1000.0D;
      } else {
         // Every other voltage, including 230, 115 and any unlisted value, gets 350 to 450.
         minThreshold = 350.0D;
         maxThreshold = 450.0D;
      }

      module.getModuleId();
      module.getVoltageList();
      // Double overload with the bounds chosen above and a fourth argument of 10. For example, a
      // 460 V module yields an item bounded 700.0 to 900.0.
      ParamItem item = new ParamItem(data.getBrakeChopperThreshold(), minThreshold, maxThreshold, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_ITEM");
      // The range text is picked by its own voltage test. 230 and 115 use the generic P7_00_RANGE,
      // and 460 and 575 use their own keys. Any other voltage matches no branch, so rangeText is
      // not assigned here and keeps whatever the ParamItem constructor gave it, even though the
      // bounds above were set to 350–450.
      if(voltage != 230 && voltage != 115) {
         if(voltage == 460) {
            item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE_460");
         } else if(voltage == 575) {
            item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE_575");
         }
      } else {
         item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE");
      }

      // paramKey spells the same name as the getter the value came from (getBrakeChopperThreshold
      // becomes "BrakeChopperThreshold"), and every row below follows that pairing.
      item.paramKey = "BrakeChopperThreshold";
      // The row is added before the variable is reassigned. Each later row builds a fresh
      // ParamItem first, so setting fields on item never changes a row already in the Vector.
      items.add(item);
      // Integer overload with only two bounds, used for whole-number settings such as this 0–100
      // current. No fourth argument is passed.
      item = new ParamItem(data.getDcBrakeCurrent(), 0, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_RANGE");
      item.paramKey = "DcBrakeCurrent";
      items.add(item);
      // Double overload with bounds 0.0 to 60.0 and a fourth argument of 10, the same shape as the
      // stop-time row that follows.
      item = new ParamItem(data.getDcBrakeStartUp(), 0.0D, 60.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_RANGE");
      item.paramKey = "DcBrakeStartUp";
      items.add(item);
      item = new ParamItem(data.getDcBrakeStopTime(), 0.0D, 60.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_RANGE");
      item.paramKey = "DcBrakeStopTime";
      items.add(item);
      // Frequency rows (this one and the dwell frequencies at P7_16 and P7_18) share the bounds
      // 0.0 to 599.0 with a fourth argument of 100.
      item = new ParamItem(data.getDcBrakeStopFreq(), 0.0D, 599.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_RANGE");
      item.paramKey = "DcBrakeStopFreq";
      items.add(item);
      // The lower bound is 1, not 0, so a gain of 0 lies outside this row's declared range.
      item = new ParamItem(data.getVoltIncreasingGain(), 1, 200);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_RANGE");
      item.paramKey = "VoltIncreasingGain";
      items.add(item);
      // The bounds 0 to 2 are shared with RestartFaultAction and DebFunctionSelect further down.
      item = new ParamItem(data.getRestartPowerLoss(), 0, 2);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_RANGE");
      item.paramKey = "RestartPowerLoss";
      items.add(item);
      item = new ParamItem(data.getPowerLossDur(), 0.0D, 20.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_RANGE");
      item.paramKey = "PowerLossDur";
      items.add(item);
      item = new ParamItem(data.getBaseBlocktime(), 0.0D, 60.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_RANGE");
      item.paramKey = "BaseBlocktime";
      items.add(item);
      item = new ParamItem(data.getCurrentLimitSpd(), 20, 200);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_RANGE");
      item.paramKey = "CurrentLimitSpd";
      items.add(item);
      item = new ParamItem(data.getRestartFaultAction(), 0, 2);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_RANGE");
      item.paramKey = "RestartFaultAction";
      items.add(item);
      item = new ParamItem(data.getRestartFaultNum(), 0, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_RANGE");
      item.paramKey = "RestartFaultNum";
      items.add(item);
      item = new ParamItem(data.getSpeedTrackStartup(), 0, 3);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_RANGE");
      item.paramKey = "SpeedTrackStartup";
      items.add(item);
      item = new ParamItem(data.getDebFunctionSelect(), 0, 2);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_RANGE");
      item.paramKey = "DebFunctionSelect";
      items.add(item);
      // The label keys skip P7_14 and go from P7_13 straight to P7_15. The key suffix therefore no
      // longer matches the Vector index: index 14, the fifteenth row, carries P7_15.
      item = new ParamItem(data.getDwellAccelTime(), 0.0D, 600.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_RANGE");
      item.paramKey = "DwellAccelTime";
      items.add(item);
      item = new ParamItem(data.getDwellAccelFreq(), 0.0D, 599.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_RANGE");
      item.paramKey = "DwellAccelFreq";
      items.add(item);
      item = new ParamItem(data.getDwellDecelTime(), 0.0D, 600.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_RANGE");
      item.paramKey = "DwellDecelTime";
      items.add(item);
      item = new ParamItem(data.getDwellDecelFreq(), 0.0D, 599.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_RANGE");
      item.paramKey = "DwellDecelFreq";
      items.add(item);
      // Integer bounds 0 to 3, the same as SpeedTrackStartup and OverSlipTreatment.
      item = new ParamItem(data.getFanCoolCtrl(), 0, 3);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_RANGE");
      item.paramKey = "FanCoolCtrl";
      items.add(item);
      // The widest small integer range in the group, 0 to 6.
      item = new ParamItem(data.getEstopSelect(), 0, 6);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_RANGE");
      item.paramKey = "EstopSelect";
      items.add(item);
      // Bounds 0 to 1, the only two-value row in the group.
      item = new ParamItem(data.getEsaveSetting(), 0, 1);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_RANGE");
      item.paramKey = "EsaveSetting";
      items.add(item);
      // The lower bound is 10, so values 0 through 9 fall outside this row's range.
      item = new ParamItem(data.getEsaveGain(), 10, 1000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_RANGE");
      item.paramKey = "EsaveGain";
      items.add(item);
      item = new ParamItem(data.getAvrFunction(), 0, 2);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_RANGE");
      item.paramKey = "AvrFunction";
      items.add(item);
      // Among the time rows, only this one and the slip compensation filter time on the next row
      // have a nonzero lower bound. Both run from 0.001 to 10.0 with a fourth argument of 1000.
      item = new ParamItem(data.getTorqueFilterTime(), 0.001D, 10.0D, 1000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_RANGE");
      item.paramKey = "TorqueFilterTime";
      items.add(item);
      item = new ParamItem(data.getSlipCompFilterTime(), 0.001D, 10.0D, 1000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_RANGE");
      item.paramKey = "SlipCompFilterTime";
      items.add(item);
      item = new ParamItem(data.getTorqueCompGain(), 0, 5000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_RANGE");
      item.paramKey = "TorqueCompGain";
      items.add(item);
      // Slip gain bounds are 0.0 to 10.0 with 100. The M2, M3 and M4 slip gains at P7_72, P7_74
      // and P7_76 repeat these exact bounds, just as the M2–M4 torque gains repeat 0–5000.
      item = new ParamItem(data.getSlipCompGain(), 0.0D, 10.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_RANGE");
      item.paramKey = "SlipCompGain";
      items.add(item);
      // The keys jump again: from P7_27 to P7_29 here, then from P7_33 to P7_38 and from P7_38 to
      // P7_62. Only the keys listed are looked up.
      item = new ParamItem(data.getSlipDevLevel(), 0.0D, 100.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_RANGE");
      item.paramKey = "SlipDevLevel";
      items.add(item);
      item = new ParamItem(data.getOverSlipDevTime(), 0.0D, 10.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_RANGE");
      item.paramKey = "OverSlipDevTime";
      items.add(item);
      item = new ParamItem(data.getOverSlipTreatment(), 0, 3);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_RANGE");
      item.paramKey = "OverSlipTreatment";
      items.add(item);
      // Integer bounds 0 to 10000.
      item = new ParamItem(data.getMotorOscCompFact(), 0, 10000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_RANGE");
      item.paramKey = "MotorOscCompFact";
      items.add(item);
      // The widest double range in the group, 0.0 to 6000.0, with a fourth argument of 10.
      item = new ParamItem(data.getRestartFaultInterval(), 0.0D, 6000.0D, 10);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_RANGE");
      item.paramKey = "RestartFaultInterval";
      items.add(item);
      item = new ParamItem(data.getPmsvcVoltFwdGain(), 0.0D, 2.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_RANGE");
      item.paramKey = "PmsvcVoltFwdGain";
      items.add(item);
      // 0 to 65535 is the full unsigned 16-bit range, and DebKiGain on the next row uses the same
      // bounds.
      item = new ParamItem(data.getDebGain(), 0, 65535);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_RANGE");
      item.paramKey = "DebGain";
      items.add(item);
      item = new ParamItem(data.getDebKiGain(), 0, 65535);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_RANGE");
      item.paramKey = "DebKiGain";
      items.add(item);
      // The per-motor rows for M2, M3 and M4 alternate torque gain and slip gain, in key order
      // P7_71 to P7_76.
      item = new ParamItem(data.getM2TorqueCompGain(), 0, 5000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_RANGE");
      item.paramKey = "M2TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM2SlipCompGain(), 0.0D, 10.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_RANGE");
      item.paramKey = "M2SlipCompGain";
      items.add(item);
      item = new ParamItem(data.getM3TorqueCompGain(), 0, 5000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_RANGE");
      item.paramKey = "M3TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM3SlipCompGain(), 0.0D, 10.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_RANGE");
      item.paramKey = "M3SlipCompGain";
      items.add(item);
      item = new ParamItem(data.getM4TorqueCompGain(), 0, 5000);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_RANGE");
      item.paramKey = "M4TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM4SlipCompGain(), 0.0D, 10.0D, 100);
      item.title = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76");
      item.itemName = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_ITEM");
      item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_RANGE");
      item.paramKey = "M4SlipCompGain";
      items.add(item);
      // defaultItems(10) is appended after all group rows, so those items always sit at the end of
      // the list, after M4SlipCompGain.
      items.addAll(ParamItem.defaultItems(10));
      // The finished Vector, group rows followed by the default items, is handed to targetTable in
      // one call as the method's only output.
      targetTable.setItems(items);
   }
}
