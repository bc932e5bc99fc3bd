/*
 * Reads the thirty-five multi-step speed and buffer values out of an AdcGs20MultiStepSpeedData
 * object and turns each into a ParamItem for a parameter table. Each item pairs the getter's value
 * with a numeric range, three text strings fetched from the AdcGs20Config label bundle, and a key
 * string. The items are collected in a local Vector in a fixed order and topped up with ten
 * spacers. They are then handed to the ParamTable2 in a single setItems call at the end. No state
 * is kept between calls, so each call builds a fresh list from whatever the data object returns at
 * that moment.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Has no fields; all work happens in the static populate method, so callers need no instance and
 * repeated calls do not affect one another.
 */
public class DriveParamTableBuilder {

    /**
     * Fills table2 from data. data must be non-null: the first getter call dereferences it, and a
     * null throws NullPointerException before any item is built. table2 is touched only by the
     * last statement, so if a resource lookup or constructor throws part way, this method leaves
     * table2 unchanged.
     */
    public static void populate(ParamTable table, ParamTable2 table2, AdcGs20MultiStepSpeedData data) {
        // Items are appended in the order they appear below, and a Vector keeps insertion order,
        // so each parameter's list index is its position in this sequence. For example,
        // StepSpeedFreq1 is index 0, PlcBuffer0 is index 15 and the first spacer is index 35.
        Vector<ParamItem> items = new Vector<ParamItem>();

        // Frequency items use the four-argument constructor with double bounds 0.0 and 599.0 and a
        // fourth argument of 100. All fifteen frequency blocks repeat exactly these arguments, so
        // changing the range for every step means editing each block.
        ParamItem p = new ParamItem(
                data.getStepSpeedFreq1(),
                0.0, 599.0, 100);
        // Each item reads three strings from the same bundle, using the parameter code as the base
        // key plus the suffixes _ITEM and _RANGE for the other two. A new block has to follow the
        // same three-key pattern to get all three texts.
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00_RANGE");
        // The key repeats the getter name without its get prefix, e.g. getStepSpeedFreq1 gives
        // StepSpeedFreq1. All thirty-five keys set in this method are distinct.
        p.key = "StepSpeedFreq1";
        items.add(p);

        // Reassigning p creates a new ParamItem each time. The previous object is already stored
        // in items, so the field writes that follow through p never alter an earlier entry.
        p = new ParamItem(
                data.getStepSpeedFreq2(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01_RANGE");
        p.key = "StepSpeedFreq2";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq3(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02_RANGE");
        p.key = "StepSpeedFreq3";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq4(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03_RANGE");
        p.key = "StepSpeedFreq4";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq5(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04_RANGE");
        p.key = "StepSpeedFreq5";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq6(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05_RANGE");
        p.key = "StepSpeedFreq6";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq7(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06_RANGE");
        p.key = "StepSpeedFreq7";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq8(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07_RANGE");
        p.key = "StepSpeedFreq8";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq9(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08_RANGE");
        p.key = "StepSpeedFreq9";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq10(),
                0.0, 599.0, 100);
        // Label codes run one behind the step number: StepSpeedFreqN reads P4_ followed by N minus
        // 1 as two digits. So StepSpeedFreq10 here reads P4_09, and StepSpeedFreq3 reads P4_02.
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09_RANGE");
        p.key = "StepSpeedFreq10";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq11(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10_RANGE");
        p.key = "StepSpeedFreq11";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq12(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11_RANGE");
        p.key = "StepSpeedFreq12";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq13(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12_RANGE");
        p.key = "StepSpeedFreq13";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq14(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13_RANGE");
        p.key = "StepSpeedFreq14";
        items.add(p);

        // This is the last frequency item, StepSpeedFreq15 with code P4_14. Codes P4_15 through
        // P4_49 are not read anywhere in this method, so the next block jumps straight to P4_50.
        p = new ParamItem(
                data.getStepSpeedFreq15(),
                0.0, 599.0, 100);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14_RANGE");
        p.key = "StepSpeedFreq15";
        items.add(p);

        // Buffer items switch to the three-argument constructor with integer bounds 0 and 65535
        // and no fourth argument, unlike the frequency items above.
        p = new ParamItem(
                data.getPlcBuffer0(),
                0, 65535);
        // Buffer codes are offset by fifty from the buffer index: PlcBufferN reads P4_ followed by
        // 50 plus N. So PlcBuffer0 reads P4_50 and PlcBuffer19 reads P4_69.
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50_RANGE");
        // Buffer keys start at PlcBuffer0, while frequency keys start at StepSpeedFreq1. Each key
        // therefore matches its getter's suffix rather than its list position.
        p.key = "PlcBuffer0";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer1(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51_RANGE");
        p.key = "PlcBuffer1";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer2(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52_RANGE");
        p.key = "PlcBuffer2";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer3(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53_RANGE");
        p.key = "PlcBuffer3";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer4(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54_RANGE");
        p.key = "PlcBuffer4";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer5(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55_RANGE");
        p.key = "PlcBuffer5";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer6(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56_RANGE");
        p.key = "PlcBuffer6";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer7(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57_RANGE");
        p.key = "PlcBuffer7";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer8(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58_RANGE");
        p.key = "PlcBuffer8";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer9(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59_RANGE");
        p.key = "PlcBuffer9";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer10(),
                0, 65535);
        // PlcBuffer10 reads P4_60 by the same rule, 50 plus 10, and sits at list index 25, which
        // is 15 frequency items plus 10.
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60_RANGE");
        p.key = "PlcBuffer10";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer11(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61_RANGE");
        p.key = "PlcBuffer11";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer12(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62_RANGE");
        p.key = "PlcBuffer12";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer13(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63_RANGE");
        p.key = "PlcBuffer13";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer14(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64_RANGE");
        p.key = "PlcBuffer14";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer15(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65_RANGE");
        p.key = "PlcBuffer15";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer16(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66_RANGE");
        p.key = "PlcBuffer16";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer17(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67_RANGE");
        p.key = "PlcBuffer17";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer18(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68_RANGE");
        p.key = "PlcBuffer18";
        items.add(p);

        // This is the last buffer item, PlcBuffer19 with code P4_69. It brings the data items to
        // 15 frequency plus 20 buffer, 35 in all, at indices 0 to 34.
        p = new ParamItem(
                data.getPlcBuffer19(),
                0, 65535);
        p.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69");
        p.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69_ITEM");
        p.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69_RANGE");
        p.key = "PlcBuffer19";
        items.add(p);

        // Ten spacers go after all data items, taking the list from 35 to 45 entries. Because they
        // are appended last, they do not shift the index of any data item.
        items.addAll(ParamItem.createSpacers(10));
        // The finished list is passed in one call after every item is built, so table2 never
        // receives a partly filled list from this method. The items reference is not used again
        // here after the call.
        table2.setItems(items);
    }
}
