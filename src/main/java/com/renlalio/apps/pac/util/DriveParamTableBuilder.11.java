/*
 * Builds the list of group 10 parameter descriptors for one drive and hands it to the parameter
 * table in a single call. Each descriptor pairs a value read from the speed data with either a
 * fixed set of allowed values or a minimum and maximum. It also carries a label, item text and
 * range text looked up from the same resource bundle, plus a field name string. The only input
 * that changes a limit is the drive's nameplate voltage, which sets the ceiling and range text of
 * parameter 10.52. Extra group 10 entries from ParamDescriptor.extraParams are appended last, and
 * the finished vector goes to the table.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ScopeTable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs30.AdcGs30SpeedData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.LabelResources;

// Fills the parameter table with the group 10 encoder, motor and observer
// settings taken from the speed data.
public class DriveParamTableBuilder {

    /**
     * Builds every descriptor in order and then passes the whole list to paramTable.setParams as
     * the last step, so the table gets nothing until all entries exist. The speed data supplies
     * each current value through its getters, and the drive supplies only the nameplate voltage. A
     * null speedData or drive fails with a NullPointerException before setParams is reached. The
     * scopeTable argument is not read by this method. Being private and static, it keeps no state
     * between calls; every call builds a fresh list.
     */
    private static void fillParamTable(ScopeTable scopeTable, ParamTable paramTable,
                                       AdcGs30SpeedData speedData, AdcGsDriveModule drive) {
        // Collects descriptors in the order they are added below, from 10.00 up to 10.53 and then
        // the extras. That insertion order is the order setParams receives, so a new entry placed
        // between two existing blocks keeps its place.
        Vector<ParamDescriptor> pdList = new Vector<>();
        speedData.getInjectMag();
        // Shared by the selection parameters 10.00, 10.02 and 10.16
        List<Integer> allowedValues = Arrays.asList(new Integer[]{0, 5});

        // 10.00
        ParamDescriptor pd_10_00 = new ParamDescriptor(speedData.getEncoderType(), allowedValues);
        // Every block looks up three strings in the same bundle: label, item text and range text.
        // The keys follow the pattern P10_xx, P10_xx_ITEM and P10_xx_RANGE, where xx is the
        // parameter number, and the few blocks that differ are noted where they occur.
        pd_10_00.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_00");
        pd_10_00.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_00_ITEM");
        pd_10_00.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_00_RANGE");
        // The field name is a plain literal typed into each block. It is not taken from the
        // getter, so the two can diverge, and a rename on one side does not change the other.
        pd_10_00.fieldName = "EncoderType";
        // Each descriptor is added right after its strings and field name are set, so it is
        // complete when it enters the list.
        pdList.add(pd_10_00);
        // 10.01
        ParamDescriptor pd_10_01 = new ParamDescriptor(speedData.getEncoderPulseRev(), 1, 20000);
        // Integer bounds such as 1 and 20000 choose the three-argument constructor. A minimum of 1
        // means zero lies outside the allowed range for this value.
        pd_10_01.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_01");
        pd_10_01.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_01_ITEM");
        pd_10_01.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_01_RANGE");
        pd_10_01.fieldName = "EncoderPulseRev";
        pdList.add(pd_10_01);
        // 10.02
        ParamDescriptor pd_10_02 = new ParamDescriptor(speedData.getEncoderInputType(), allowedValues);
        // Item 10.02 shares the allowedValues list with 10.00 and 10.16, so all three take the
        // same fixed choices.
        pd_10_02.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_02");
        pd_10_02.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_02_ITEM");
        // This range key carries a GS30_ prefix, unlike the P10_xx_RANGE pattern used by most
        // blocks, so a new model-specific range text would follow this form.
        pd_10_02.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "GS30_P10_02_RANGE");
        pd_10_02.fieldName = "EncoderInputType";
        pdList.add(pd_10_02);
        // 10.03
        ParamDescriptor pd_10_03 = new ParamDescriptor(speedData.getEncoderStallFac(), 1, 255);
        pd_10_03.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_03");
        pd_10_03.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_03_ITEM");
        pd_10_03.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_03_RANGE");
        pd_10_03.fieldName = "EncoderStallFac";
        pdList.add(pd_10_03);
        // 10.04
        ParamDescriptor pd_10_04 = new ParamDescriptor(speedData.getGearLoadA1(), 1, 65535);
        // Gear values 10.04 through 10.07 share the bounds 1 to 65535, so none of them may be
        // zero.
        pd_10_04.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_04");
        pd_10_04.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_04_ITEM");
        pd_10_04.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_04_RANGE");
        pd_10_04.fieldName = "GearLoadA1";
        pdList.add(pd_10_04);
        // 10.05
        ParamDescriptor pd_10_05 = new ParamDescriptor(speedData.getGearMotorB1(), 1, 65535);
        pd_10_05.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_05");
        pd_10_05.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_05_ITEM");
        pd_10_05.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_05_RANGE");
        pd_10_05.fieldName = "GearMotorB1";
        pdList.add(pd_10_05);
        // 10.06
        ParamDescriptor pd_10_06 = new ParamDescriptor(speedData.getGearLoadA2(), 1, 65535);
        pd_10_06.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_06");
        pd_10_06.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_06_ITEM");
        pd_10_06.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_06_RANGE");
        pd_10_06.fieldName = "GearLoadA2";
        pdList.add(pd_10_06);
        // 10.07
        ParamDescriptor pd_10_07 = new ParamDescriptor(speedData.getGearMotorB2(), 1, 65535);
        pd_10_07.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_07");
        pd_10_07.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_07_ITEM");
        pd_10_07.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_07_RANGE");
        pd_10_07.fieldName = "GearMotorB2";
        pdList.add(pd_10_07);
        // 10.08
        ParamDescriptor pd_10_08 = new ParamDescriptor(speedData.getEncoderFeedbackFaultTreat(), 0, 2);
        // Parameter 10.08 allows only 0, 1 or 2, given as integer bounds rather than as a list of
        // allowed values.
        pd_10_08.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_08");
        pd_10_08.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_08_ITEM");
        pd_10_08.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_08_RANGE");
        pd_10_08.fieldName = "GearLoadA2";
        pdList.add(pd_10_08);
        // 10.09
        ParamDescriptor pd_10_09 = new ParamDescriptor(speedData.getEncoderFeedbackFaultTime(), 0.0, 10.0, 10);
        // The double bounds 0.0 and 10.0 plus a fourth integer argument choose the four-argument
        // constructor. The same form with 10 as the last argument recurs for 10.11, 10.14, 10.25,
        // 10.26, 10.42 and 10.52.
        pd_10_09.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_09");
        pd_10_09.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_09_ITEM");
        pd_10_09.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_09_RANGE");
        pd_10_09.fieldName = "EncoderFeedbackTime";
        pdList.add(pd_10_09);
        // 10.10
        ParamDescriptor pd_10_10 = new ParamDescriptor(speedData.getEncoderStallLev(), 0, 120);
        pd_10_10.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_10");
        pd_10_10.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_10_ITEM");
        pd_10_10.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_10_RANGE");
        pd_10_10.fieldName = "EncoderStallLev";
        pdList.add(pd_10_10);
        // 10.11
        ParamDescriptor pd_10_11 = new ParamDescriptor(speedData.getEncoderStallTime(), 0.0, 2.0, 10);
        pd_10_11.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_11");
        pd_10_11.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_11_ITEM");
        pd_10_11.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_11_RANGE");
        pd_10_11.fieldName = "EncoderStallTime";
        pdList.add(pd_10_11);
        // 10.12
        ParamDescriptor pd_10_12 = new ParamDescriptor(speedData.getEncoderStallAct(), 0, 2);
        pd_10_12.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_12");
        pd_10_12.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_12_ITEM");
        pd_10_12.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_12_RANGE");
        pd_10_12.fieldName = "EncoderStallAct";
        pdList.add(pd_10_12);
        // 10.13
        ParamDescriptor pd_10_13 = new ParamDescriptor(speedData.getEncoderSliprange(), 0, 50);
        pd_10_13.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_13");
        pd_10_13.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_13_ITEM");
        pd_10_13.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_13_RANGE");
        pd_10_13.fieldName = "EncoderSliprange";
        pdList.add(pd_10_13);
        // 10.14
        ParamDescriptor pd_10_14 = new ParamDescriptor(speedData.getEncoderSlipTime(), 0.0, 10.0, 10);
        pd_10_14.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_14");
        pd_10_14.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_14_ITEM");
        pd_10_14.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_14_RANGE");
        pd_10_14.fieldName = "EncoderSlipTime";
        pdList.add(pd_10_14);
        // 10.15
        ParamDescriptor pd_10_15 = new ParamDescriptor(speedData.getEncoderStallSlipErr(), 0, 2);
        pd_10_15.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_15");
        pd_10_15.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_15_ITEM");
        pd_10_15.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_15_RANGE");
        pd_10_15.fieldName = "EncoderStallSlipErr";
        pdList.add(pd_10_15);

        // 10.16
        ParamDescriptor pd_10_16 = new ParamDescriptor(speedData.getPulseInputSet(), allowedValues);
        // Item 10.16 is the third user of the one allowedValues instance. Because Arrays.asList
        // returns a fixed-size list, an add or remove through any of these descriptors throws,
        // while a set through one of them would be seen by all three.
        pd_10_16.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_16");
        pd_10_16.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_16_ITEM");
        pd_10_16.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_16_RANGE");
        pd_10_16.fieldName = "PulseInputSet";
        pdList.add(pd_10_16);
        // 10.17
        ParamDescriptor pd_10_17 = new ParamDescriptor(speedData.getElecGearA(),1, 65535);
        pd_10_17.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_17");
        pd_10_17.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_17_ITEM");
        pd_10_17.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_17_RANGE");
        pd_10_17.fieldName = "ElecGearA";
        pdList.add(pd_10_17);
        // 10.18
        ParamDescriptor pd_10_18 = new ParamDescriptor(speedData.getElecGearB(), 1, 65535);
        // Together 10.17 and 10.18 form a pair with identical bounds of 1 to 65535, matching the
        // gear pairs above.
        pd_10_18.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_18");
        pd_10_18.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_18_ITEM");
        pd_10_18.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_18_RANGE");
        pd_10_18.fieldName = "ElecGearB";
        pdList.add(pd_10_18);
        // 10.19
        ParamDescriptor pd_10_19 = new ParamDescriptor(speedData.getEncoderPosition(), -32767, 32767);
        // Only 10.19 takes a signed range, -32767 to 32767, which is symmetric around zero.
        pd_10_19.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_19");
        pd_10_19.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_19_ITEM");
        pd_10_19.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_19_RANGE");
        // The value here comes from getEncoderPosition, while the literal field name reads
        // InternlEncoderPos.
        pd_10_19.fieldName = "InternlEncoderPos";
        pdList.add(pd_10_19);
        // 10.20
        ParamDescriptor pd_10_20 = new ParamDescriptor(speedData.getEncoderErrorRange(), 0, 65535);
        pd_10_20.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_20");
        // Unlike the gear values, 10.20 and 10.21 allow zero, since their bounds run from 0 to
        // 65535.
        pd_10_20.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_20_ITEM");
        pd_10_20.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_20_RANGE");
        pd_10_20.fieldName = "EncoderErrorRange";
        pdList.add(pd_10_20);
        // 10.21
        ParamDescriptor pd_10_21 = new ParamDescriptor(speedData.getPulseInputSpeedPg2(), 0, 65535);
        pd_10_21.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_21");
        // Here the item key, not the range key, carries the GS30_ prefix, while the range key
        // keeps the usual P10_21_RANGE form.
        pd_10_21.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "GS30_P10_21_ITEM");
        pd_10_21.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_21_RANGE");
        pd_10_21.fieldName = "PulseInputSpeedPg2";
        pdList.add(pd_10_21);
        // 10.24
        ParamDescriptor pd_10_24 = new ParamDescriptor(speedData.getFocTqcFuncCtrl(), 0, 65535);
        // Numbering jumps from 10.21 to 10.24. No descriptor is built for 10.22 or 10.23, and
        // later gaps such as 10.33, 10.37 and 10.41 are likewise absent from this list.
        pd_10_24.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_24");
        pd_10_24.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_24_ITEM");
        pd_10_24.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_24_RANGE");
        pd_10_24.fieldName = "FocTqcFuncCtrl";
        pdList.add(pd_10_24);
        // 10.25
        ParamDescriptor pd_10_25 = new ParamDescriptor(speedData.getFocBwidthSpdObsrv(), 20.0, 100.0, 10);
        // 10.25 is one of the few double parameters whose minimum is above zero, 20.0, so zero
        // falls outside its range.
        pd_10_25.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_25");
        pd_10_25.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_25_ITEM");
        pd_10_25.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_25_RANGE");
        pd_10_25.fieldName = "FocBwidthSpdObsrv";
        pdList.add(pd_10_25);
        // 10.26
        ParamDescriptor pd_10_26 = new ParamDescriptor(speedData.getFocMinStatorFreq(), 0.0, 10.0, 10);
        pd_10_26.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_26");
        pd_10_26.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_26_ITEM");
        pd_10_26.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_26_RANGE");
        pd_10_26.fieldName = "FocMinStatorFreq";
        pdList.add(pd_10_26);
        // 10.27
        ParamDescriptor pd_10_27 = new ParamDescriptor(speedData.getFocLowPassFilterTime(), 1, 1000);
        pd_10_27.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_27");
        pd_10_27.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_27_ITEM");
        pd_10_27.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_27_RANGE");
        pd_10_27.fieldName = "FocLowPassFilterTime";
        pdList.add(pd_10_27);
        // 10.28
        ParamDescriptor pd_10_28 = new ParamDescriptor(speedData.getGainExcitationRiseTime(), 33, 100);
        // 10.28 has a nonzero integer floor of 33 and a ceiling of 100.
        pd_10_28.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_28");
        pd_10_28.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_28_ITEM");
        pd_10_28.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_28_RANGE");
        pd_10_28.fieldName = "GainExcitationRiseTime";
        pdList.add(pd_10_28);
        // 10.29
        ParamDescriptor pd_10_29 = new ParamDescriptor(speedData.getUpperLimitFreqDev(), 0.0, 200.0, 100);
        // From 10.29 through 10.40 the double parameters pass 100 as the fourth argument, not the
        // 10 used elsewhere. A new parameter should copy the argument of a neighbour whose range
        // text matches.
        pd_10_29.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_29");
        pd_10_29.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_29_ITEM");
        pd_10_29.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_29_RANGE");
        pd_10_29.fieldName = "UpperLimitFreqDev";
        pdList.add(pd_10_29);
        // 10.30
        ParamDescriptor pd_10_30 = new ParamDescriptor(speedData.getResolverPolePair(), 1, 50);
        // Resolver pole pairs run from 1 to 50, so zero is outside the range.
        pd_10_30.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_30");
        pd_10_30.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_30_ITEM");
        pd_10_30.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_30_RANGE");
        pd_10_30.fieldName = "ResolverPolePair";
        pdList.add(pd_10_30);
        // 10.31
        ParamDescriptor pd_10_31 = new ParamDescriptor(speedData.getIfCurrentCmd(), 0, 150);
        pd_10_31.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_31");
        pd_10_31.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_31_ITEM");
        pd_10_31.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_31_RANGE");
        pd_10_31.fieldName = "IfCurrentCmd";
        pdList.add(pd_10_31);
        // 10.32
        ParamDescriptor pd_10_32 = new ParamDescriptor(speedData.getPmSpeedEstBwidth(), 0.0, 600.0, 100);
        pd_10_32.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_32");
        pd_10_32.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_32_ITEM");
        pd_10_32.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_32_RANGE");
        pd_10_32.fieldName = "PmSpeedEstBwidth";
        pdList.add(pd_10_32);
        // 10.34
        ParamDescriptor pd_10_34 = new ParamDescriptor(speedData.getSpdEstLpassGain(), 0.0, 655.35, 100);
        // The upper bound 655.35 is written as a literal with two decimal places and is fixed for
        // all drives.
        pd_10_34.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_34");
        pd_10_34.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_34_ITEM");
        pd_10_34.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_34_RANGE");
        pd_10_34.fieldName = "SpdEstLpassGain";
        pdList.add(pd_10_34);
        // 10.35
        ParamDescriptor pd_10_35 = new ParamDescriptor(speedData.getAmrKpGain(), 0.0, 3.0, 100);
        // 10.35 and 10.36 share the same bounds of 0.0 to 3.0 and the same fourth argument of 100.
        pd_10_35.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_35");
        pd_10_35.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_35_ITEM");
        pd_10_35.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_35_RANGE");
        pd_10_35.fieldName = "AmrKpGain";
        pdList.add(pd_10_35);
        // 10.36
        ParamDescriptor pd_10_36 = new ParamDescriptor(speedData.getAmrKiGain(), 0.0, 3.0, 100);
        pd_10_36.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_36");
        pd_10_36.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_36_ITEM");
        pd_10_36.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_36_RANGE");
        pd_10_36.fieldName = "AmrKiGain";
        pdList.add(pd_10_36);
        // 10.39
        ParamDescriptor pd_10_39 = new ParamDescriptor(speedData.getFreqSwitchIfPm(), 0.0, 599.0, 100);
        // 10.39 and 10.40 share bounds of 0.0 to 599.0, so a check that compares one against the
        // other sees identical limits.
        pd_10_39.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_39");
        pd_10_39.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_39_ITEM");
        pd_10_39.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_39_RANGE");
        pd_10_39.fieldName = "FreqSwitchIfPm";
        pdList.add(pd_10_39);
        // 10.40
        ParamDescriptor pd_10_40 = new ParamDescriptor(speedData.getFreqSwitchPmIf(), 0.0, 599.0, 100);
        pd_10_40.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_40");
        pd_10_40.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_40_ITEM");
        pd_10_40.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_40_RANGE");
        pd_10_40.fieldName = "FreqSwitchPmIf";
        pdList.add(pd_10_40);
        // 10.42
        ParamDescriptor pd_10_42 = new ParamDescriptor(speedData.getAngleDetectPulse(), 0.0, 3.0, 10);
        pd_10_42.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_42");
        pd_10_42.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_42_ITEM");
        pd_10_42.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_42_RANGE");
        pd_10_42.fieldName = "AngleDetectPulse";
        pdList.add(pd_10_42);
        // 10.49
        ParamDescriptor pd_10_49 = new ParamDescriptor(speedData.getZeroVoltStartup(), 0.0, 60.0, 1000);
        // 10.49 is the only descriptor that passes 1000 as its fourth argument.
        pd_10_49.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_49");
        pd_10_49.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_49_ITEM");
        pd_10_49.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_49_RANGE");
        pd_10_49.fieldName = "ZeroVoltStartup";
        pdList.add(pd_10_49);
        // 10.51
        ParamDescriptor pd_10_51 = new ParamDescriptor(speedData.getInjectFreq(), 0, 1200);
        // 10.51 uses integer bounds from 0 to 1200, so the three-argument constructor applies.
        pd_10_51.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_51");
        pd_10_51.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_51_ITEM");
        pd_10_51.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_51_RANGE");
        pd_10_51.fieldName = "InjectFreq";
        pdList.add(pd_10_51);
        // 10.52: the maximum and the range text depend on the drive's nameplate voltage
        int voltage = drive.getNameplateVoltage();
        // The default ceiling of 200.0 applies to every voltage other than 230 and 115. For
        // example, 460 or 575 gives 0.0 to 200.0, while 230 lowers the ceiling to 100.0 on the
        // next line.
        double injectMagMax = 200.0;
        if (voltage == 230 || voltage == 115) {
            injectMagMax = 100.0;
        }
        // The ceiling chosen above is the only input that varies here; the floor stays 0.0 and the
        // fourth argument stays 10 for every voltage.
        ParamDescriptor pd_10_52 = new ParamDescriptor(speedData.getInjectMag(), 0.0, injectMagMax, 10);
        pd_10_52.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_52");
        pd_10_52.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_52_ITEM");
        // The range text is chosen by the same voltage test as the ceiling, so the shown text and
        // the enforced maximum stay in step. 115 or 230 gets P10_52_RANGE with a ceiling of 100.0,
        // 460 gets P10_52_460_RANGE and 575 gets P10_52_575_RANGE, both with 200.0. For any other
        // voltage, such as 400, this method assigns no range text, although the ceiling is still
        // 200.0.
        if (voltage == 230 || voltage == 115) {
            pd_10_52.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_52_RANGE");
        } else if (voltage == 460) {
            pd_10_52.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_52_460_RANGE");
        } else if (voltage == 575) {
            pd_10_52.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_52_575_RANGE");
        }
        pd_10_52.fieldName = "InjectMag";
        pdList.add(pd_10_52);
        // 10.53
        ParamDescriptor pd_10_53 = new ParamDescriptor(speedData.getAngleDetectMethod(), 0, 3);
        // 10.53 allows 0 through 3 as integer bounds and is the last numbered descriptor built by
        // hand.
        pd_10_53.label = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_53");
        pd_10_53.itemText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_53_ITEM");
        pd_10_53.rangeText = LabelResources.getString("apps/uilabels/AdcGs20Config", "P10_53_RANGE");
        pd_10_53.fieldName = "AngleDetectMethod";
        pdList.add(pd_10_53);
        // The entries from extraParams(10) are appended after 10.53, so they always follow the
        // hand-built descriptors in the list.
        pdList.addAll(ParamDescriptor.extraParams(10));

        // setParams receives the complete vector in one call, and this is the only point where the
        // table is touched.
        paramTable.setParams(pdList);
    }
}
