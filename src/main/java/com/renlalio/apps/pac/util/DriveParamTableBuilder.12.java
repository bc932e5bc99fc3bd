/*
 * Reads each value of the GS20 advanced (P11) group from an AdcGs20AdvancedData model and wraps it
 * in a ParamItem with its allowed bounds. Each item gets three display texts from the
 * AdcGs20Config label bundle and a string key. The items go into a Vector in a fixed order,
 * followed by blank items, and the whole list is handed to the table model in one setItems call.
 * The order of the add calls is therefore the order the model receives. Every parameter uses the
 * same block of constructor, three lookups, key and add, so a new parameter means repeating that
 * block with its own key suffix and bounds.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTableModel;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Builds the GS20 drive parameter tables.
 */
public class DriveParamTableBuilder
{

    /**
     * Base name of the bundle for every label, item text and range text. The label lookups below
     * pass the same path as a literal, so all three texts of an item come from one bundle, and a
     * change of path has to be made in both places.
     */
    private static final String LABELS_BASENAME = "apps/uilabels/AdcGs20Config";

    // Fills the table with the advanced (P11) parameters, followed by 10 empty items.
    private static void loadAdvancedParams(ParamTable paramTable, ParamTableModel paramTable2, AdcGs20AdvancedData infoModel)
    {
        // Raw Vector that collects the items. It reaches the table model only through the single
        // setItems call at the end, so the model sees nothing until every item is built. It also
        // receives no partial list if a lookup fails part way.
        Vector v = new Vector();

        // The integer form of the constructor takes the current value followed by a lower and an
        // upper bound, here 0 to 137. Items whose bounds are written with decimals use the
        // four-argument form instead.
        ParamItem pod = new ParamItem(infoModel.getSystemControl(), 0, 137);
        // All three lookups of an item share one suffix: the bare suffix for the label, _ITEM for
        // the item text and _RANGE for the range text. Renaming a parameter therefore means
        // changing three resource keys and the item key in its block.
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_00");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_00_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_00_RANGE");
        // The key repeats the getter name without its get prefix. Apart from its position in the
        // list, it is the only identifier the item carries, so keep it in step with the getter
        // when a parameter is renamed.
        pod.key = "SystemControl";
        // The variable pod is reassigned at the start of every block, so each block must end with
        // this add. If the add is left out, that item is silently dropped once the next ParamItem
        // replaces it.
        v.add(pod);

        // 0xFFFF is 65535, the largest unsigned 16-bit value, so this item accepts the full 0 to
        // 65535 span. SystemCtrlFlag at the end uses the same bound.
        pod = new ParamItem(infoModel.getSystemInertia(), 0, 0xFFFF);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_01");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_01_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_01_RANGE");
        pod.key = "SystemInertia";
        v.add(pod);

        // Four-argument form with decimal bounds, 5.0 to 599.0, and 100 as the last argument.
        // Across the list that last argument is 10, 100 or 1000. For example, the 655.35 bound of
        // AprCurveTime times its 100 gives 65535.
        pod = new ParamItem(infoModel.getAsr1Asr2SwFreq(), 5.0, 599.0, 100);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_02");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_02_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_02_RANGE");
        pod.key = "Asr1Asr2SwFreq";
        v.add(pod);


        // The resource keys jump from P11_02 to P11_06 here. From this item on, a position in the
        // vector no longer equals the parameter number; this item sits at index 3. Code that
        // locates an item should go by its key rather than by its index.
        pod = new ParamItem(infoModel.getAsr1KpGain(), 0, 40);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_06");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_06_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_06_RANGE");
        pod.key = "Asr1KpGain";
        v.add(pod);

        // The Ki times use decimal bounds of 0.0 to 10.0 with 1000 as the last argument, while the
        // paired Kp gains use the integer form 0 to 40. The second ASR set and the zero-speed set
        // repeat this same pairing.
        pod = new ParamItem(infoModel.getAsr1KiTime(), 0.0, 10.0, 1000);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_07");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_07_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_07_RANGE");
        pod.key = "Asr1KiTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsr2KpGain(), 0, 40);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_08");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_08_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_08_RANGE");
        pod.key = "Asr2KpGain";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsr2KiTime(), 0.0, 10.0, 1000);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_09");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_09_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_09_RANGE");
        pod.key = "Asr2KiTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrKpZeroSpeed(), 0, 40);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_10");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_10_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_10_RANGE");
        pod.key = "AsrKpZeroSpeed";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrKiZeroSpeed(), 0.0, 10.0, 1000);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_11");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_11_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_11_RANGE");
        pod.key = "AsrKiZeroSpeed";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrSpeedFwd(), 0, 200);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_12");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_12_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_12_RANGE");
        pod.key = "AsrSpeedFwd";
        v.add(pod);

        pod = new ParamItem(infoModel.getPdffGain(), 0, 200);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_13");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_13_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_13_RANGE");
        pod.key = "PdffGain";
        v.add(pod);

        // This is the narrowest decimal range in the list, 0.0 to 0.35, paired with 1000. 0.35
        // times 1000 is 350.
        pod = new ParamItem(infoModel.getAsrLowPass(), 0.0, 0.35, 1000);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_14");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_14_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_14_RANGE");
        pod.key = "AsrLowPass";
        v.add(pod);

        pod = new ParamItem(infoModel.getNotchFilterDep(), 0, 20);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_15");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_15_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_15_RANGE");
        pod.key = "NotchFilterDep";
        v.add(pod);

        // The upper bound 200.00 is paired with 100, and 200.00 times 100 is 20000. Changing the
        // bound without the last argument alters that product.
        pod = new ParamItem(infoModel.getNotchFilterFreq(), 0.0, 200.00, 100);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_16");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_16_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_16_RANGE");
        pod.key = "NotchFilterFreq";
        v.add(pod);

        // The four torque limits from P11_17 to P11_20 and MaxTorqueCmd at P11_27 each use integer
        // bounds of 0 to 500. They are separate literals, so changing one leaves the others as
        // they are.
        pod = new ParamItem(infoModel.getMotorFwdTorqueLmt(), 0, 500);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_17");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_17_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_17_RANGE");
        pod.key = "MotorFwdTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getRegenFwdTorqueLmt(), 0, 500);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_18");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_18_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_18_RANGE");
        pod.key = "RegenFwdTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getMotorRevTorqueLmt(), 0, 500);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_19");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_19_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_19_RANGE");
        pod.key = "MotorRevTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getRegenRevTorqueLmt(), 0, 500);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_20");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_20_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_20_RANGE");
        pod.key = "RegenRevTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getM1FluxWeak(), 0, 200);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_21");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_21_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_21_RANGE");
        pod.key = "M1FluxWeak";
        v.add(pod);

        pod = new ParamItem(infoModel.getM2FluxWeak(), 0, 200);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_22");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_22_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_22_RANGE");
        pod.key = "M2FluxWeak";
        v.add(pod);

        pod = new ParamItem(infoModel.getFluxWeakSpdRes(), 0, 150);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_23");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_23_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_23_RANGE");
        pod.key = "FluxWeakSpdRes";
        v.add(pod);

        pod = new ParamItem(infoModel.getAprGain(), 0.0, 40.00, 100);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_24");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_24_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_24_RANGE");
        pod.key = "AprGain";
        v.add(pod);

        pod = new ParamItem(infoModel.getAprFwdGain(), 0, 100);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_25");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_25_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_25_RANGE");
        pod.key = "AprFwdGain";
        v.add(pod);

        // 655.35 times the last argument 100 gives 65535. That equals 0xFFFF, the upper bound of
        // the integer items SystemInertia and SystemCtrlFlag.
        pod = new ParamItem(infoModel.getAprCurveTime(), 0.0, 655.35, 100);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_26");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_26_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_26_RANGE");
        pod.key = "AprCurveTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getMaxTorqueCmd(), 0, 500);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_27");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_27_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_27_RANGE");
        pod.key = "MaxTorqueCmd";
        v.add(pod);

        // This item and several further down accept only a few whole values: 0 to 3 here, then 0
        // to 2, 0 to 1 and 0 to 5. Whatever names those values carry comes from the _ITEM and
        // _RANGE texts, not from this code.
        pod = new ParamItem(infoModel.getTorqueOffsetSrc(), 0, 3);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_28");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_28_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_28_RANGE");
        pod.key = "TorqueOffsetSrc";
        v.add(pod);

        // The torque offsets and TorqueCmd are the only items with a negative lower bound, -100.0
        // to 100.0, and each pairs it with 10. 100.0 times 10 is 1000, and -100.0 times 10 is
        // -1000.
        pod = new ParamItem(infoModel.getTorqueOffsetSet(), -100.0, 100.0, 10);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_29");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_29_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_29_RANGE");
        pod.key = "TorqueOffsetSet";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetHigh(), -100.0, 100.0, 10);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_30");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_30_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_30_RANGE");
        pod.key = "TorqueOffsetHigh";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetMid(), -100.0, 100.0, 10);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_31");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_31_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_31_RANGE");
        pod.key = "TorqueOffsetMid";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetLow(), -100.0, 100.0, 10);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_32");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_32_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_32_RANGE");
        pod.key = "TorqueOffsetLow";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueCmdSrc(), 0, 2);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_33");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_33_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_33_RANGE");
        pod.key = "TorqueCmdSrc";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueCmd(), -100.0, 100.0, 10);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_34");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_34_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_34_RANGE");
        pod.key = "TorqueCmd";
        v.add(pod);

        // Bounds of 0.0 to 1.0 with 1000, so the upper bound times the last argument is 1000.
        pod = new ParamItem(infoModel.getTorqueCmdTime(), 0.0, 1.0, 1000);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_35");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_35_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_35_RANGE");
        pod.key = "TorqueCmdTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getSpeedLmtSelect(), 0, 2);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_36");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_36_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_36_RANGE");
        pod.key = "SpeedLmtSelect";
        v.add(pod);

        // The forward and reverse speed limits each carry their own 0 to 120 bounds. Changing one
        // of them does not change the other.
        pod = new ParamItem(infoModel.getFwdSpeedLimit(), 0, 120);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_37");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_37_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_37_RANGE");
        pod.key = "FwdSpeedLimit";
        v.add(pod);

        pod = new ParamItem(infoModel.getRevSpeedLimit(), 0, 120);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_38");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_38_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_38_RANGE");
        pod.key = "RevSpeedLimit";
        v.add(pod);

        pod = new ParamItem(infoModel.getZeroTqcCmdSel(), 0, 1);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_39");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_39_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_39_RANGE");
        pod.key = "ZeroTqcCmdSel";
        v.add(pod);

        pod = new ParamItem(infoModel.getPosSource(), 0, 5);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_40");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_40_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_40_RANGE");
        pod.key = "PosSource";
        v.add(pod);

        pod = new ParamItem(infoModel.getPvmModeSelect(), 0, 2);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_41");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_41_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_41_RANGE");
        pod.key = "PvmModeSelect";
        v.add(pod);

        // This is the last real item. Like SystemInertia, it spans the full 0 to 0xFFFF range.
        pod = new ParamItem(infoModel.getSystemCtrlFlag(), 0, 0xFFFF);
        pod.label = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_42");
        pod.itemText = ResourceLoader.getString(LABELS_BASENAME, "P11_42_ITEM");
        pod.rangeText = ResourceLoader.getString(LABELS_BASENAME, "P11_42_RANGE");
        pod.key = "SystemCtrlFlag";
        v.add(pod);

        // Ten blank items are appended after the 40 parameter items: P11_00 to P11_02 and P11_06
        // to P11_42. The list passed on therefore holds 50 entries, and the blanks always come
        // last.
        v.addAll(ParamItem.createEmptyItems(10));

        // setItems receives the finished vector in one call, parameters first and blanks after
        // them. The model's item order matches the add order above, with P11_00 at index 0, P11_42
        // at index 39 and the blanks at indexes 40 to 49.
        paramTable2.setItems(v);
    }
}
