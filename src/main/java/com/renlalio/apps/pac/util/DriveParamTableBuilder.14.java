/*
 * Fills a ParamTable2 with rows for a drive's user-defined parameter group, taking each row's
 * current value from an AdcGs20UserDefinedData object. The one private static method builds a
 * Vector of ParamItem objects in a fixed order. First comes an industry-parameter row that carries
 * a list of indices to ignore on dynamic write. Then come fifty user-defined rows, each given the
 * bounds 0 and 1483, and then ten placeholder items. Every row takes its label, item text and
 * range text from the apps/uilabels/AdcGs20Config resource set, under a key made of P13_, a
 * two-digit index and an optional suffix. The finished list reaches table2 through a single
 * setItems call, made only after every row exists.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Utility functions for fleshing out parameter tables with ParamItem
 * instances.
 */
public class DriveParamTableBuilder
{
    /**
     * Builds every row and stores the result in table2, returning nothing. udData must not be
     * null, because its first getter is called before any other work and a null would throw
     * NullPointerException. table2 must not be null either, since it is only touched at the very
     * end. The order of the add calls is the order of the rows in the list. Moving a block
     * therefore moves that row, and every row after it shifts by one position.
     */
    private static void populateUserDefinedRows(ParamTable table,
                                                ParamTable2 table2,
                                                AdcGs20UserDefinedData udData)
    {
        // Rows collect here before they go to the table. Once the method has run, position 0 holds
        // the industry row and position N holds UserDefinedParamN for N from 1 to 50. Positions 51
        // to 60 hold the placeholders, which makes 61 entries in all.
        Vector<ParamItem> items = new Vector<ParamItem>();

        // Twelve indices are listed, 0 to 8 and 10 to 12, so index 9 is the one value in the range
        // 0 to 12 that is left out. Arrays.asList returns a fixed-size list backed by its array,
        // and adding to it or removing from it throws UnsupportedOperationException. It is built
        // once here and passed only to the industry row below.
        List<Integer> indicesToIgnoreOnDynamicWrite = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12);

        // This is the only row built with the two-argument constructor, which takes the ignore
        // list in place of numeric bounds. The 0 and 1483 limits used by every other row are
        // therefore not passed here. The value comes from udData at build time, so it is a
        // snapshot of the data object at the moment this method runs.
        ParamItem item = new ParamItem(udData.getIndustryParameter(), indicesToIgnoreOnDynamicWrite);
        // The industry row uses index 00 in the resource keys. That is why the user-defined rows
        // start at 01 rather than 00. All three strings come from the same resource set and differ
        // only in the suffix: none for the label, _ITEM for the item text, and _RANGE for the
        // range text.
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00_RANGE");
        // The key is a fixed string and does not depend on the localized label, so translated
        // labels leave it unchanged. It matches the getter name without its get prefix, and every
        // block below follows the same pattern.
        item.key = "IndustryParameter";
        // This row is added before any user-defined row, so it always sits at position 0 of the
        // list.
        items.add(item);

        // The variable is given a new ParamItem for every block, and that is required. The Vector
        // holds references, not copies. If a block only reassigned the fields of the existing
        // object, the row already added would change as well, and the list would hold the same
        // object twice.
        item = new ParamItem(udData.getUserDefinedParam1(), 0, 1483);
        // Numbering is zero-padded to two digits: UserDefinedParam1 uses P13_01, and the getter
        // number and the resource index stay equal all the way to 50.
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01_RANGE");
        item.key = "UserDefinedParam1";
        items.add(item);

        // Each block differs from its neighbours in exactly three places: the getter number, the
        // two-digit resource index and the key string. When copying or editing a block, all three
        // must change together. Otherwise a label, item text or range text would describe a
        // different value from the one read from udData, or two rows would share a key.
        item = new ParamItem(udData.getUserDefinedParam2(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02_RANGE");
        item.key = "UserDefinedParam2";
        items.add(item);

        // The bounds 0 and 1483 are the same for all fifty rows. To change the limits of one
        // parameter, only its own constructor call needs editing. The _RANGE text comes from the
        // resource set, and nothing here ties it to these numbers, so the text and the bounds have
        // to be kept in step by hand.
        item = new ParamItem(udData.getUserDefinedParam3(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03_RANGE");
        item.key = "UserDefinedParam3";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam4(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04_RANGE");
        item.key = "UserDefinedParam4";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam5(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05_RANGE");
        item.key = "UserDefinedParam5";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam6(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06_RANGE");
        item.key = "UserDefinedParam6";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam7(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07_RANGE");
        item.key = "UserDefinedParam7";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam8(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08_RANGE");
        item.key = "UserDefinedParam8";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam9(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09_RANGE");
        item.key = "UserDefinedParam9";
        items.add(item);

        // From index 10 on, the number already has two digits, so no padding is added.
        // UserDefinedParam10 maps to P13_10, and the same holds up to P13_50.
        item = new ParamItem(udData.getUserDefinedParam10(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10_RANGE");
        item.key = "UserDefinedParam10";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam11(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11_RANGE");
        item.key = "UserDefinedParam11";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam12(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12_RANGE");
        item.key = "UserDefinedParam12";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam13(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13_RANGE");
        item.key = "UserDefinedParam13";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam14(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14_RANGE");
        item.key = "UserDefinedParam14";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam15(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15_RANGE");
        item.key = "UserDefinedParam15";
        items.add(item);

        // Row 16 sits at list position 16, as with every user-defined row. Position and parameter
        // number match because exactly one row, the industry row, comes before the first
        // user-defined one. Adding another row ahead of this group would break that match for all
        // of them.
        item = new ParamItem(udData.getUserDefinedParam16(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16_RANGE");
        item.key = "UserDefinedParam16";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam17(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17_RANGE");
        item.key = "UserDefinedParam17";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam18(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18_RANGE");
        item.key = "UserDefinedParam18";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam19(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19_RANGE");
        item.key = "UserDefinedParam19";
        items.add(item);

        // The pattern does not change in the middle of the group. Row 20 reads
        // getUserDefinedParam20 and uses P13_20 for all three strings, with the same 0 and 1483
        // bounds as row 1.
        item = new ParamItem(udData.getUserDefinedParam20(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20_RANGE");
        item.key = "UserDefinedParam20";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam21(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21_RANGE");
        item.key = "UserDefinedParam21";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam22(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22_RANGE");
        item.key = "UserDefinedParam22";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam23(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23_RANGE");
        item.key = "UserDefinedParam23";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam24(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24_RANGE");
        item.key = "UserDefinedParam24";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam25(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25_RANGE");
        item.key = "UserDefinedParam25";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam26(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26_RANGE");
        item.key = "UserDefinedParam26";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam27(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27_RANGE");
        item.key = "UserDefinedParam27";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam28(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28_RANGE");
        item.key = "UserDefinedParam28";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam29(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29_RANGE");
        item.key = "UserDefinedParam29";
        items.add(item);

        // Row 30 is built the same way. A missing resource key would surface only through whatever
        // ResourceLoader returns for it. The code here does no checking of the looked-up strings.
        item = new ParamItem(udData.getUserDefinedParam30(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30_RANGE");
        item.key = "UserDefinedParam30";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam31(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31_RANGE");
        item.key = "UserDefinedParam31";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam32(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32_RANGE");
        item.key = "UserDefinedParam32";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam33(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33_RANGE");
        item.key = "UserDefinedParam33";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam34(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34_RANGE");
        item.key = "UserDefinedParam34";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam35(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35_RANGE");
        item.key = "UserDefinedParam35";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam36(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36_RANGE");
        item.key = "UserDefinedParam36";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam37(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37_RANGE");
        item.key = "UserDefinedParam37";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam38(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38_RANGE");
        item.key = "UserDefinedParam38";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam39(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39_RANGE");
        item.key = "UserDefinedParam39";
        items.add(item);

        // Row 40 follows the same scheme. Each block performs three resource lookups, so the full
        // method performs 153 of them: three for the industry row and 150 for the fifty
        // user-defined rows.
        item = new ParamItem(udData.getUserDefinedParam40(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40_RANGE");
        item.key = "UserDefinedParam40";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam41(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41_RANGE");
        item.key = "UserDefinedParam41";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam42(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42_RANGE");
        item.key = "UserDefinedParam42";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam43(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43_RANGE");
        item.key = "UserDefinedParam43";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam44(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44_RANGE");
        item.key = "UserDefinedParam44";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam45(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45_RANGE");
        item.key = "UserDefinedParam45";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam46(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46_RANGE");
        item.key = "UserDefinedParam46";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam47(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47_RANGE");
        item.key = "UserDefinedParam47";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam48(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48_RANGE");
        item.key = "UserDefinedParam48";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam49(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49_RANGE");
        item.key = "UserDefinedParam49";
        items.add(item);

        // This is the last user-defined row. It lands at position 50 of the list, right before the
        // placeholders. Adding a fifty-first parameter would mean a new block here using P13_51
        // and key UserDefinedParam51, and it would push every placeholder back by one position.
        item = new ParamItem(udData.getUserDefinedParam50(), 0, 1483);
        item.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50");
        item.itemText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50_ITEM");
        item.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50_RANGE");
        item.key = "UserDefinedParam50";
        items.add(item);

        // Ten items from createPlaceholders are appended after the real rows, in the order that
        // call returns them. With 1 industry row and 50 user-defined rows already present, this
        // brings the list to 61 entries. Changing the count changes only this tail and leaves the
        // positions of the real rows as they are.
        items.addAll(ParamItem.createPlaceholders(10));

        // The table receives the list only after every row and placeholder has been added, so it
        // never sees a partly built list from this method. The local vector is not used after this
        // call. Any later change to the rows must therefore come from wherever table2 keeps them,
        // not from this method.
        table2.setItems(items);
    }
}
