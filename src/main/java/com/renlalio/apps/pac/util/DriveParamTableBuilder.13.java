/*
 * Turns one AdcGs30TensionData snapshot into the ordered row list of the P12 tension-function
 * parameter table. fillTensionParams reads each value through a getter and wraps it in a ParamItem
 * with its allowed bounds. It then fills the item's three display strings from the AdcGs20Config
 * resource path, under a P12_nn code and that code's _ITEM and _RANGE variants, and sets a key.
 * Rows are appended to one local Vector in a fixed order, and ten blank items follow the last real
 * row. The finished list reaches the ParamTable2 in a single setItems call, and no static state is
 * kept between calls.
 */
package com.renlalio.apps.pac.util;
import com.renlalio.common.model.plc.gs30.AdcGs30TensionData;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Builds parameter tables for the GS-30 drive.
 */
public class DriveParamTableBuilder {

    // -----------------------------------------------------------------------
    // Tension Function Settings (P12.xx) Table
    // -----------------------------------------------------------------------

    private static void fillTensionParams(ParamTable prtList, ParamTable2 table2, AdcGs30TensionData data) {

        // Collects the rows in display order. Position in this Vector, not the P12 code, decides
        // where a row lands, because setItems at the end receives the list exactly as built. The
        // raw Vector type means element types are not checked at compile time when items are
        // added.
        Vector parDta_pkt = new Vector();
        // Reused for every row. Each block creates a new ParamItem, fills it and adds it before
        // the next constructor runs. If an add were moved below the following constructor, one row
        // would be dropped and the next one added twice.
        ParamItem param;

        //<0..4:By SI(s),Auto,test run(open loop),torque(close loop),Torque(open loop)>  W

        param = new ParamItem(data.getTensionCtrl(), 0, 4);

        // Every row takes three strings from the same resource path: the bare code (here P12_00)
        // for label, and the same code with _ITEM and _RANGE suffixes for itemLabel and
        // rangeLabel. The lookups run after the constructor, so if one throws, the method exits
        // before table2 is touched.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00_RANGE");
        // key is a fixed identifier kept apart from the localized label text. Here it mirrors the
        // getter name without its get prefix, so getTensionCtrl gives TensionCtrl.
        param.key = "TensionCtrl";

        // First row, index 0. Its int bounds 0 and 4 cover the five modes listed in the comment
        // above the constructor.
        parDta_pkt.add(param);

        //<0‐1:Unwind,Rewind>W

        param = new ParamItem(data.getReelingMode(), 0, 1);

        // A two-choice selector. Bounds 0 and 1 give exactly the two values named above it, 0 for
        // Unwind and 1 for Rewind.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01_RANGE");
        param.key = "ReelingMode";

        parDta_pkt.add(param);

        //<1~65535>W

        param = new ParamItem(data.getMechGearA(), 1, 65535);

        // Gear values start at 1, so the lower bound leaves zero out of range. The upper bound
        // 65535 is the largest unsigned 16-bit value.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02_RANGE");
        param.key = "MechGearA";

        parDta_pkt.add(param);

        //<1~65535>W

        param = new ParamItem(data.getMechGearB(), 1, 65535);

        // Built with the same bounds, 1 to 65535, as MechGearA. The two gear rows sit next to each
        // other at indices 2 and 3.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03_RANGE");
        param.key = "MechGearB";

        parDta_pkt.add(param);

        //<0~2:Tension/unwind,Tension/rewind,Unwind&Rewind(single pid)>W

        param = new ParamItem(data.getPidReference(), 0, 2);

        // Three choices, 0 to 2, matching the three reference modes listed above the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04_RANGE");
        param.key = "PidReference";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidTensionSp(),
                0.0, 100.00,
                10);

        // First use of the four-argument constructor: double bounds 0.0 and 100.00 plus an extra
        // int, here 10. Rows with whole-number ranges use the two-argument form with int bounds
        // instead.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05_RANGE");
        param.key = "PidTensionSp";

        parDta_pkt.add(param);

        //<0‐1:AINA1,AINA2>W

        param = new ParamItem(data.getPidFeedbackSource(), 0, 1);

        // Feedback source is a two-value selector, 0 or 1, matching the two inputs named above the
        // constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06_RANGE");
        param.key = "PidFeedbackSource";

        parDta_pkt.add(param);

        //<0~2:disable,One‐time auto‐tuning,Continuous auto‐tuning>W

        param = new ParamItem(data.getPidAutoTune(), 0, 2);

        // Auto-tune mode is bounded 0 to 2: off, one-time or continuous, in the order the comment
        // lists them.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07_RANGE");
        param.key = "PidAutoTune";

        parDta_pkt.add(param);

        //<0.0~1000.0>W

        param = new ParamItem(data.getPidGainP(),
                0.0, 1000.0,
                10);

        // First of two proportional-gain rows. This one and PidGainP2 both use 0.0 to 1000.0 with
        // an extra argument of 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08_RANGE");
        param.key = "PidGainP";

        parDta_pkt.add(param);

        //<0.00~500.00>W

        param = new ParamItem(data.getPidGainI(),
                0.0, 500.00,
                100);

        // Unlike the P gain just above, this integral-gain row passes 100 as its extra argument.
        // Its range comment also shows two decimals instead of one.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09_RANGE");
        param.key = "PidGainI";

        parDta_pkt.add(param);

        //<0.0~1000.0>W

        param = new ParamItem(data.getPidGainP2(),
                0.0, 1000.0,
                10);

        // The codes jump from P12_09 to P12_11, so this row is index 10 even though its code is
        // 11. From here on, the vector index and the parameter number no longer match.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11_RANGE");
        param.key = "PidGainP2";

        parDta_pkt.add(param);

        //<0.00~500.00>W

        param = new ParamItem(data.getPidGainI2(),
                0.0, 500.00,
                100);

        // Second integral gain, code P12_12 at index 11. It has the same bounds and extra argument
        // as PidGainI.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12_RANGE");
        param.key = "PidGainI2";

        parDta_pkt.add(param);

        //<0~1:positive,negative>W

        param = new ParamItem(data.getPidOutputDir(), 0, 1);

        // P12_13 is also skipped, so this P12_14 row lands at index 12. It is a plain 0 or 1
        // direction selector.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14_RANGE");
        param.key = "PidOutputDir";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidPosOutLim(),
                0.0, 100.00,
                100);

        // Positive output limit, P12_15 at index 13. It is a percentage bounded 0.0 to 100.00 with
        // 100 as the extra argument.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15_RANGE");
        param.key = "PidPosOutLim";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidNegOutLimit(),
                0.0, 100.00,
                100);

        // The negative output limit mirrors the positive one with identical bounds. Each row is
        // checked only against its own range, so nothing here relates the two limits.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16_RANGE");
        param.key = "PidNegOutLimit";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidFeedbackUpLim(),
                0.0, 100.00,
                10);

        // The feedback upper and lower limits that follow are bounded independently. Nothing in
        // this method compares the upper limit with the lower one in the next row.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17_RANGE");
        param.key = "PidFeedbackUpLim";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidFeedbackLowLim(),
                0.0, 100.00,
                10);

        // Lower feedback limit, P12_18 at index 16. It uses the same 0.0 to 100.00 bounds and
        // extra argument 10 as the upper limit before it.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18_RANGE");
        param.key = "PidFeedbackLowLim";

        parDta_pkt.add(param);

        //<0~5:Keypad speed,VR speed,pulse train,RS485,AVI,ACI>W

        param = new ParamItem(data.getSelectLineSpd(), 0, 5);

        // Line-speed source is bounded 0 to 5, one value for each of the six sources named above
        // the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19_RANGE");
        param.key = "SelectLineSpd";

        parDta_pkt.add(param);

        //<0.0~6500.0>W sm/s

        param = new ParamItem(data.getMaxLineSpeed(),
                0.0, 6500.0,
                10);

        // Maximum and minimum line speed share the range 0.0 to 6500.0. The bounds alone allow a
        // minimum above the maximum, since neither row looks at the other.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20_RANGE");
        param.key = "MaxLineSpeed";

        parDta_pkt.add(param);

        //<0.0~6500.0>W sm/s

        param = new ParamItem(data.getMinLineSpeed(),
                0.0, 6500.0,
                10);

        // Minimum line speed, P12_21 at index 19. Its bounds match the maximum-speed row just
        // above.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21_RANGE");
        param.key = "MinLineSpeed";

        parDta_pkt.add(param);

        //<0~6000.00>W pulse/m

        param = new ParamItem(data.getPulsesPerMeter(),
                0.0, 6000.00,
                10);

        // Pulses per metre takes a fractional range, 0.0 to 6000.00, with extra argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22_RANGE");
        param.key = "PulsesPerMeter";

        parDta_pkt.add(param);

        //<0.0~6500.0>R m/s

        param = new ParamItem(data.getCurrentLineSpd(),
                0.0, 6500.0,
                10);

        // The range comment marks this row R, yet it is built exactly like the writable rows.
        // Nothing passed to ParamItem here flags it as read-only.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23_RANGE");
        param.key = "CurrentLineSpd";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getLineSpeedLpFilt(),
                0.0, 100.00,
                100);

        // Line-speed filter, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24_RANGE");
        param.key = "LineSpeedLpFilt";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getLineSpeedAccTime(),
                0.0, 655.35,
                100);

        // Acceleration and deceleration times for line speed share the bounds 0.0 to 655.35 and
        // the extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25_RANGE");
        param.key = "LineSpeedAccTime";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getLineSpeedDecTime(),
                0.0, 655.35,
                100);

        // The deceleration counterpart of the row above, P12_26 at index 24, with identical
        // bounds.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26_RANGE");
        param.key = "LineSpeedDecTime";

        parDta_pkt.add(param);

        //<0~5:Off-line caculation,AVI,ACI>W

        param = new ParamItem(data.getReelDiameterSrc(), 0, 5);

        // Diameter source selector with int bounds 0 to 5.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27_RANGE");
        param.key = "ReelDiameterSrc";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getMaxReelDiameter(),
                0.1, 6553.5,
                10);

        // Reel diameter rows use 0.1 rather than 0 as their lower bound, so a zero diameter falls
        // outside the range given to ParamItem.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28_RANGE");
        param.key = "MaxReelDiameter";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getEmpReelDiameter(),
                0.1, 6553.5,
                10);

        // The empty-reel diameter has the same bounds as the maximum diameter. This method does
        // not check that the empty-reel value is the smaller of the two.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29_RANGE");
        param.key = "EmpReelDiameter";

        parDta_pkt.add(param);

        //<0~1:Keypad pad,Auto calculation>W

        param = new ParamItem(data.getInitReelDiameterSrc(), 0, 1);

        // Selects where the initial diameter comes from: 0 or 1, in the order listed above the
        // constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30_RANGE");
        param.key = "InitReelDiameterSrc";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterZero(),
                0.1, 6553.5,
                10);

        // The three initial-diameter rows, Zero, One and Two, are consecutive at indices 29, 30
        // and 31. They share the bounds 0.1 to 6553.5 and extra argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31_RANGE");
        param.key = "InitReelDiameterZero";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterOne(),
                0.1, 6553.5,
                10);

        // Second of the three initial diameters, P12_32 at index 30.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32_RANGE");
        param.key = "InitReelDiameterOne";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterTwo(),
                0.1, 6553.5,
                10);

        // Third initial diameter, P12_33 at index 31, built like the two before it.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33_RANGE");
        param.key = "InitReelDiameterTwo";

        parDta_pkt.add(param);

        //<1~60000>R PPR

        param = new ParamItem(data.getPulsesPerRev(), 1, 60000);

        // Pulses per revolution uses int bounds starting at 1, so zero is outside the range. Like
        // P12_23, it is marked R in the comment but built the same as writable rows.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34_RANGE");
        param.key = "PulsesPerRev";

        parDta_pkt.add(param);

        //<1~10000>R

        param = new ParamItem(data.getRevsPerLayer(), 1, 10000);

        // Revolutions per layer, int bounds 1 to 10000, with zero excluded.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35_RANGE");
        param.key = "RevsPerLayer";

        parDta_pkt.add(param);

        //<0.001~65.000>W mm

        param = new ParamItem(data.getMaterialThickness(),
                0.001, 65.000,
                1000);

        // The only row with extra argument 1000 and a lower bound of 0.001. Its range comment
        // shows three decimals, where all other fractional rows show one or two.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36_RANGE");
        param.key = "MaterialThickness";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getReelDiaFiltTime(),
                0.0, 100.00,
                100);

        // Reel-diameter filter, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37_RANGE");
        param.key = "ReelDiaFiltTime";

        parDta_pkt.add(param);

        //<0~1:individual,fixed>W

        param = new ParamItem(data.getReelDiameterComp(), 0, 1);

        // Diameter compensation is a two-value selector, 0 or 1, in the order listed above the
        // constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38_RANGE");
        param.key = "ReelDiameterComp";

        parDta_pkt.add(param);

        //<0.0~6553.5>S s

        param = new ParamItem(data.getDiameterCalcDelay(),
                0.0, 6553.5,
                10);

        // Calculation delay, bounded 0.0 to 6553.5 with extra argument 10. These are the same
        // limits as the diameter rows.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39_RANGE");
        param.key = "DiameterCalcDelay";

        parDta_pkt.add(param);

        //<0.00~599.00>Hz W

        param = new ParamItem(data.getMinReelCalcFreq(),
                0.0, 599.00,
                100);

        // Code P12_40 is skipped, so this P12_41 row sits at index 38. The offset between index
        // and code is now three.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41_RANGE");
        param.key = "MinReelCalcFreq";

        parDta_pkt.add(param);

        //<0~2:Disable,ASCI mode,OASCI mode>W

        param = new ParamItem(data.getPreStartMode(), 0, 2);

        // Pre-start mode is a three-value selector, 0 to 2.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42_RANGE");
        param.key = "PreStartMode";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidEnableLevel(),
                0.0, 100.00,
                10);

        // Enable level, a percentage bounded 0.0 to 100.00. It passes 10 rather than 100 as its
        // extra argument.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43_RANGE");
        param.key = "PidEnableLevel";

        parDta_pkt.add(param);

        //<0.00~599.00>Hz W

        param = new ParamItem(data.getPreStartFreq(),
                0.0, 599.00,
                100);

        // Pre-start frequency uses the same 0.0 to 599.00 bounds and extra argument 100 as the
        // minimum calculation frequency at P12_41.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44_RANGE");
        param.key = "PreStartFreq";

        parDta_pkt.add(param);

        //<0.00~600.00>S W

        param = new ParamItem(data.getPreStartAccTime(),
                0.0, 600.00,
                100);

        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45_RANGE");
        param.key = "PreDrvAccTime";

        parDta_pkt.add(param);

        //<0~1:Use infinity and zero,deviation check>lW

        param = new ParamItem(data.getBrokenBeltSel(), 0, 1);

        // Broken-belt detection method, 0 or 1, in the order listed above the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46_RANGE");
        param.key = "BrokenBeltSel";

        parDta_pkt.add(param);

        //<0.0~3000.0>W sm

        param = new ParamItem(data.getBrokenBeltLowLimit(),
                0.0, 3000.0,
                10);

        // Lower limit for broken-belt detection, bounded 0.0 to 3000.0.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47_RANGE");
        param.key = "BrokenBeltLowLimit";

        parDta_pkt.add(param);

        //<1.0~6000.0>W sm

        param = new ParamItem(data.getBrokenBeltDetError(),
                1.0, 6000.0,
                10);

        // Detection error starts at 1.0, not 0, so zero is outside this row's range.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48_RANGE");
        param.key = "BrokenBeltDetError";

        parDta_pkt.add(param);

        //<0.00~100.00>S W

        param = new ParamItem(data.getBrokenBeltTime(),
                0.0, 100.00,
                100);

        // Broken-belt time, bounded 0.0 to 100.00 with extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49_RANGE");
        param.key = "BrokenBeltTime";

        parDta_pkt.add(param);

        //<0~100:disable>%W

        param = new ParamItem(data.getPidFeedbackErrLevel(), 0, 100);

        // Feedback error level uses the two-argument form with int bounds 0 and 100, not the
        // double form used by most other percentage rows.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50_RANGE");
        param.key = "PidFeedbackErrLevel";

        parDta_pkt.add(param);

        //<0.0~10.0>S W

        param = new ParamItem(data.getPidFeedbackErrTime(),
                0.0, 10.0,
                10);

        // Feedback error time, bounded 0.0 to 10.0 with extra argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51_RANGE");
        param.key = "PidFeedbackErrTime";

        parDta_pkt.add(param);

        //<0~2:warn and coast to a stop,warn and ramp to a stop,warn and continue operation>

        param = new ParamItem(data.getPidFeedbackErrAct(), 0, 2);

        // Error action is bounded 0 to 2, one value for each of the three reactions listed above
        // the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52_RANGE");
        param.key = "PidFeedbackErrAct";

        parDta_pkt.add(param);

        //<0.0~200.0>%W

        param = new ParamItem(data.getPidOutLimitGain(),
                0.0, 200.0,
                10);

        // Output limit gain may go up to 200.0, so unlike the other percentage rows it is not
        // capped at 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53_RANGE");
        param.key = "PidOutLimitGain";

        parDta_pkt.add(param);

        //<0~1>W

        param = new ParamItem(data.getTensionSpSrc(), 0, 1);

        // Tension setpoint source is a plain 0 or 1 selector, with no option names in its range
        // comment.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54_RANGE");
        param.key = "TensionSpSrc";

        parDta_pkt.add(param);

        //<0~65535>N

        param = new ParamItem(data.getMaxTension(), 0, 65535);

        // Maximum tension uses int bounds 0 to 65535.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55_RANGE");
        param.key = "MaxTension";

        parDta_pkt.add(param);

        //<0~65535>N

        param = new ParamItem(data.getTensionSet(), 0, 65535);

        // The tension setting has the same bounds as maximum tension. This method does not keep it
        // at or below the maximum.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56_RANGE");
        param.key = "TensionSet";

        parDta_pkt.add(param);

        //<0~2:free run,Dl input,enable>

        param = new ParamItem(data.getSelTensionSetZ(), 0, 2);

        // Three-value selector, 0 to 2, matching the three entries listed above the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57_RANGE");
        param.key = "SelTensionSetZ";

        parDta_pkt.add(param);

        //<0~65535:disable>N

        param = new ParamItem(data.getZeroSpdTenisonSp(), 0, 65535);

        // Zero-speed tension setpoint, with int bounds 0 to 65535 like the other tension rows.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58_RANGE");
        param.key = "ZeroSpdTenisonSp";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getZeroSpdTensionCut(),
                0.0, 100.00,
                100);

        // Zero-speed tension cut, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59_RANGE");
        param.key = "ZeroSpdTensionCut";

        parDta_pkt.add(param);

        //<0.0~100.0>%W

        param = new ParamItem(data.getFricTrqComp(),
                0.0, 100.0,
                10);

        // Friction torque compensation, bounded 0.0 to 100.0 with extra argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60_RANGE");
        param.key = "FricTrqComp";

        parDta_pkt.add(param);

        //<0~30000>Kg  cm sec2

        param = new ParamItem(data.getMaterialIntriaComp(), 0, 30000);

        // Material inertia compensation uses the two-argument form with int bounds 0 to 30000.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61_RANGE");
        param.key = "MaterialIntriaComp";

        parDta_pkt.add(param);

        //<0.0~1000.0>%W

        param = new ParamItem(data.getIntriaAccComp(),
                0.0, 1000.0,
                10);

        // The acceleration and deceleration inertia rows share the bounds 0.0 to 1000.0, with
        // IntriaCompTime placed between them at index 60.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62_RANGE");
        param.key = "IntriaAccComp";

        parDta_pkt.add(param);

        //<0.00~100.00>S W

        param = new ParamItem(data.getIntriaCompTime(),
                0.0, 100.00,
                100);

        // Inertia compensation time, bounded 0.0 to 100.00 with extra argument 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63_RANGE");
        param.key = "IntriaCompTime";

        parDta_pkt.add(param);

        //<0.0~1000.0>%W

        param = new ParamItem(data.getIntriaDecComp(),
                0.0, 1000.0,
                10);

        // Deceleration counterpart of IntriaAccComp, P12_64 at index 61.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64_RANGE");
        param.key = "IntriaDecComp";

        parDta_pkt.add(param);

        //<0~4:None,Linear,S‐curve,No tension taper applied>W

        param = new ParamItem(data.getTenTaperCrvSel(), 0, 4);

        // Taper curve selector with int bounds 0 to 4.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65_RANGE");
        param.key = "TenTaperCrvSel";

        parDta_pkt.add(param);

        //<0~1:parameter,AVI/ACI>W

        param = new ParamItem(data.getTenTaperSrcSel(), 0, 1);

        // Taper source is 0 or 1, in the order listed above the constructor.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66_RANGE");
        param.key = "TenTaperSrcSel";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTensTaperVal(), 0, 100);

        // Taper value uses int bounds 0 to 100, so it takes the two-argument form even though it
        // is a percentage.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67_RANGE");
        param.key = "TensTaperVal";

        parDta_pkt.add(param);

        //<0.0~6000.0>%W

        param = new ParamItem(data.getTensTaperComp(),
                0.0, 6000.0,
                10);

        // Taper compensation is bounded 0.0 to 6000.0, far beyond 100 despite the percent sign in
        // its comment.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68_RANGE");
        param.key = "TensTaperComp";

        parDta_pkt.add(param);

        //<10.0~6000.0>W mm

        param = new ParamItem(data.getTaperReelDiamOne(),
                10.0, 6000.0,
                10);

        // The two taper diameters use a lower bound of 10.0, higher than the 0.1 used by the reel
        // diameter rows.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69_RANGE");
        param.key = "TaperReelDiamOne";

        parDta_pkt.add(param);

        //<10.0~6000.0>W mm

        param = new ParamItem(data.getTaperReelDiamTwo(),
                10.0, 6000.0,
                10);

        // Second taper diameter, P12_70 at index 67, with the same bounds as the first.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70_RANGE");
        param.key = "TaperReelDiamTwo";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTaperValOne(), 0, 100);

        // TaperValOne and TaperValTwo follow the two taper diameters as int percentages from 0 to
        // 100.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71_RANGE");
        param.key = "TaperValOne";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTaperValTwo(), 0, 100);

        // Second taper value, P12_72 at index 69.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72_RANGE");
        param.key = "TaperValTwo";

        parDta_pkt.add(param);

        //<‐50.00~50.00>%W

        param = new ParamItem(data.getPreDrvFreqGn(),
                -50.00, 50.00,
                10);

        // The only row with a negative lower bound: it runs from -50.00 to 50.00 with extra
        // argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73_RANGE");
        param.key = "PreDrvFreqGn";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getPreDrvAccTime(),
                0.0, 655.35,
                100);

        // Pre-drive acceleration time, bounded 0.0 to 655.35 like the line-speed ramp times.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74_RANGE");
        param.key = "PreDrvAccTime";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getPreDrvDecTime(),
                0.0, 655.35,
                100);

        // Pre-drive deceleration time, with the same bounds and extra argument as the acceleration
        // row above.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75_RANGE");
        param.key = "PreDrvDecTime";

        parDta_pkt.add(param);

        //<0.0~6553.5>%W

        param = new ParamItem(data.getSpdLimGainTime(),
                0.0, 6553.5,
                10);

        // Bounded 0.0 to 6553.5 with extra argument 10.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76_RANGE");
        param.key = "SpdLimGainTime";

        parDta_pkt.add(param);

        //<0~65535>

        param = new ParamItem(data.getTenionCtrlBit(), 0, 65535);

        // Last real row, P12_77 at index 74, taking the full int range 0 to 65535.
        param.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77");
        param.itemLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77_ITEM");
        param.rangeLabel = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77_RANGE");
        param.key = "TenionCtrlBit";

        parDta_pkt.add(param);

        // Ten items from ParamItem.blankItems go after the 75 real rows, at indices 75 to 84, so
        // the list ends with 85 entries.
        parDta_pkt.addAll(ParamItem.blankItems(10));

        // Hands the whole list to table2 in one call. Until this line runs, table2 is not changed;
        // if anything earlier throws, it is never reached.
        table2.setItems(parDta_pkt);
    }
}
