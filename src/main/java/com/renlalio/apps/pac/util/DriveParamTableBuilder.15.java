/*
 * Builds the display rows for the P14 parameter group from an AdcGs30Protection2Data object and
 * hands them to a table model in one call. A single static method reads each value through its
 * getter and wraps it in a ParamItem with its allowed bounds. It then attaches a label, a
 * description and a range text looked up in the AdcGs20Config label bundle, records the property
 * name, and appends the item to a list in P14 code order. Ten blank rows follow the 38 real rows,
 * and only the finished list is passed to setRows. As a result, each parameter's row index equals
 * its P14 code number.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTableModel;
import com.renlalio.common.model.plc.gs30.AdcGs30Protection2Data;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * 关于参数表的辅助函数类
 */
public class DriveParamTableBuilder {

    /**
     * Gives paramTable2 48 rows: parameters P14_00 through P14_37, then 10 blank rows. Values are
     * read from the protection2Data getters at the moment of the call, so the rows show a snapshot
     * of that object. Texts come from the label bundle. A new list is built on every call rather
     * than an earlier one being modified.
     */
    static private void fillProtection2Rows(final ParamTable paramTable,
            final ParamTableModel paramTable2,
            final AdcGs30Protection2Data protection2Data) {

        // Vector keeps insertion order, so the order of the add calls below fixes the row order.
        // Inserting a parameter anywhere but just before the filler rows shifts the index of every
        // later row and breaks the match between row index and P14 code.
        final Vector<ParamItem> paramList = new Vector<ParamItem>();
        // One reference is reused for every block. Each block assigns a fresh ParamItem before
        // setting its fields, so no item object is shared between two rows.
        ParamItem pi;

        // Integer-bounded rows such as selectors, modes and types use this three-argument
        // constructor; here the bounds are 0 and 21. Fractional settings use the four-argument
        // form with double bounds further down.
        pi = new ParamItem(protection2Data.getAI10InSelect(), 0, 21);
        // Every row takes three texts from the same bundle path. The keys are P14_nn for the
        // label, P14_nn_ITEM for the description and P14_nn_RANGE for the range text, where nn
        // equals the row position; for example, P14_04 is the fifth row, at index 4.
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_00");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_00_ITEM");
        // This first row reads its range text from the GS30_P14_00_RANGE key rather than from the
        // P14_nn_RANGE pattern used by the later rows.
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P14_00_RANGE");
        // propertyName is the getter name without its get prefix (getAI10InSelect gives
        // AI10InSelect). Keep this pairing when adding a row, so that the name and the value come
        // from the same property.
        pi.propertyName = "AI10InSelect";
        paramList.add(pi);

        // Rows P14_00 to P14_23 alternate between channel 10 at even indexes and channel 11 at odd
        // indexes, with identical bounds within each pair. The curve rows from P14_24 on group
        // each channel's six rows together instead.
        pi = new ParamItem(protection2Data.getAI11InSelect(), 0, 21);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_01");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_01_ITEM");
        // The AI11 selector shows the same GS30_P14_00_RANGE text as P14_00, and its bounds match
        // that text's row: 0 to 21.
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P14_00_RANGE");
        pi.propertyName = "AI11InSelect";
        paramList.add(pi);

        // This is the four-argument form with double bounds, here -100.0 to 100.0. The last
        // argument is 10 for the biases and gains; the filter times, output levels and curve rows
        // pass 100.
        pi = new ParamItem(protection2Data.getAI10InputBias(), -100.0, 100.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02_RANGE");
        pi.propertyName = "AI10InputBias";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputBias(), -100.0, 100.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03_RANGE");
        pi.propertyName = "AI11InputBias";
        paramList.add(pi);

        // The bias modes take integer bounds 0 to 4.
        pi = new ParamItem(protection2Data.getAI10BiasMode(), 0, 4);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04_RANGE");
        pi.propertyName = "AI10BiasMode";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11BiasMode(), 0, 4);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05_RANGE");
        pi.propertyName = "AI11BiasMode";
        paramList.add(pi);

        // The input gains allow negative values, from -500.0 to 500.0. The output gains at P14_14
        // and P14_15 keep the same upper bound but start at 0.0.
        pi = new ParamItem(protection2Data.getAI10InputGain(), -500.0, 500.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06_RANGE");
        pi.propertyName = "AI10InputGain";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputGain(), -500.0, 500.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07_RANGE");
        pi.propertyName = "AI11InputGain";
        paramList.add(pi);

        // Filter times share 0.0 to 20.0 with a last argument of 100, both here for the inputs and
        // at P14_22 and P14_23 for the outputs.
        pi = new ParamItem(protection2Data.getAI10FilterTime(), 0.0, 20.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08_RANGE");
        pi.propertyName = "AI10FilterTime";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11FilterTime(), 0.0, 20.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09_RANGE");
        pi.propertyName = "AI11FilterTime";
        paramList.add(pi);

        // Loss selection uses integer bounds 0 to 3 for both inputs.
        pi = new ParamItem(protection2Data.getAI10LossSelect(), 0, 3);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10_RANGE");
        pi.propertyName = "AI10LossSelect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11LossSelect(), 0, 3);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11_RANGE");
        pi.propertyName = "AI11LossSelect";
        paramList.add(pi);

        // Type selection has the widest integer span in this group, 0 to 23.
        pi = new ParamItem(protection2Data.getAI10TypeSelect(), 0, 23);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12_RANGE");
        pi.propertyName = "AI10TypeSelect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11TypeSelect(), 0, 23);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13_RANGE");
        pi.propertyName = "AI11TypeSelect";
        paramList.add(pi);

        // The output gains are non-negative, 0.0 to 500.0, unlike the signed input gains at P14_06
        // and P14_07.
        pi = new ParamItem(protection2Data.getAO10Gain(), 0.0, 500.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14_RANGE");
        pi.propertyName = "AO10Gain";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11Gain(), 0.0, 500.0, 10);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15_RANGE");
        pi.propertyName = "AO11Gain";
        paramList.add(pi);

        // These rows take integer bounds 0 to 2, as do the input types at P14_18 and P14_19 and
        // the output modes at P14_36 and P14_37.
        pi = new ParamItem(protection2Data.getAO10RevDirect(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16_RANGE");
        pi.propertyName = "AO10RevDirect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11RevDirect(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17_RANGE");
        pi.propertyName = "AO11RevDirect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10InputType(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18_RANGE");
        pi.propertyName = "AI10InputType";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputType(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19_RANGE");
        pi.propertyName = "AI11InputType";
        paramList.add(pi);

        // Output levels are bounded 0.0 to 100.0 with a last argument of 100, the same as the
        // percent rows of the curves.
        pi = new ParamItem(protection2Data.getAO10OutputLev(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20_RANGE");
        pi.propertyName = "AO10OutputLev";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11OutputLev(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21_RANGE");
        pi.propertyName = "AO11OutputLev";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO10FilterTime(), 0.0, 20.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22_RANGE");
        pi.propertyName = "AO10FilterTime";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11FilterTime(), 0.0, 20.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23_RANGE");
        pi.propertyName = "AO11FilterTime";
        paramList.add(pi);

        // The AI10 curve takes six rows, P14_24 to P14_29, as low, mid and high pairs with the
        // point first and the percent second. Points are bounded 0.0 to 10.0 and percents 0.0 to
        // 100.0. Each row carries only its own bounds; nothing in this method relates the low, mid
        // and high values to one another.
        pi = new ParamItem(protection2Data.getAI10LowPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24_RANGE");
        pi.propertyName = "AI10LowPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10LowPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25_RANGE");
        pi.propertyName = "AI10LowPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10MidPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26_RANGE");
        pi.propertyName = "AI10MidPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10MidPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27_RANGE");
        pi.propertyName = "AI10MidPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10HighPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28_RANGE");
        pi.propertyName = "AI10HighPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10HighPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29_RANGE");
        pi.propertyName = "AI10HighPercent";
        paramList.add(pi);

        // The AI11 curve repeats the same six-row layout at P14_30 to P14_35, six rows after the
        // AI10 block, with the same bounds.
        pi = new ParamItem(protection2Data.getAI11LowPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30_RANGE");
        pi.propertyName = "AI11LowPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11LowPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31_RANGE");
        pi.propertyName = "AI11LowPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11MidPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32_RANGE");
        pi.propertyName = "AI11MidPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11MidPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33_RANGE");
        pi.propertyName = "AI11MidPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11HighPoint(), 0.0, 10.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34_RANGE");
        pi.propertyName = "AI11HighPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11HighPercent(), 0.0, 100.0, 100);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35_RANGE");
        pi.propertyName = "AI11HighPercent";
        paramList.add(pi);

        // The output modes are the last parameter rows, at indexes 36 and 37; the filler rows
        // start right after them at index 38.
        pi = new ParamItem(protection2Data.getAO10OutMode(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36_RANGE");
        pi.propertyName = "AO10OutMode";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11OutMode(), 0, 2);
        pi.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37");
        pi.description = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37_ITEM");
        pi.rangeText = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37_RANGE");
        pi.propertyName = "AO11OutMode";
        paramList.add(pi);

        // trailing filler rows
        paramList.addAll(ParamItem.blankItems(10));

        // The model receives the list only after all 48 rows are in place: parameter rows at
        // indexes 0 to 37 and the ten items from ParamItem.blankItems at 38 to 47. New parameters
        // must be added before the filler so that the blanks stay last.
        paramTable2.setRows(paramList);
    }
}
