/*
 * Shows an input that a motion instruction waits for (a home switch or a position capture
 * input): the input's name and the edge that triggers it. Inputs of AMC modules are named from the
 * AMC input list; other inputs by number, and limit switch inputs as such. The flags given with
 * the input decide whether the row, the input and the edge are shown.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.plc.amc.AdcAmcModule;

@SuppressWarnings("serial")
public class PositionCaptureInput extends LabelListPanel {

    public PositionCaptureInput() {
        this(false);
    }

    /**
     * @param inColumns true to show the input and its edge side by side
     */
    public PositionCaptureInput(boolean inColumns) {
        setCompactMode(true);
        setInColumns(inColumns);
        setLabels(new String[] { "Input", "Edge" });
    }

    public void setInputLabels(String[] labels) {
        setLabels(labels);
    }

    public void bind(String moduleName, int input, int edge, InstructionWidget host, boolean initial,
                     boolean visible, boolean showInput, boolean showEdge, boolean amcInput, boolean limitSwitch) {
        update(moduleName, input, edge, host, initial, visible, showInput, showEdge, amcInput, limitSwitch);
    }

    public void update(String moduleName, int input, int edge, InstructionWidget host, boolean initial,
                       boolean visible, boolean showInput, boolean showEdge, boolean amcInput, boolean limitSwitch) {
        setVisible(visible);
        String inputText;
        if (!showInput) {
            inputText = "";
        } else if (limitSwitch) {
            inputText = "Limit Switch " + input;
        } else if (amcInput) {
            inputText = input > 0 ? AdcAmcModule.AMC_INFO.GetInputDescription(input) : "<Not Selected>";
        } else {
            inputText = (moduleName == null || moduleName.isEmpty() ? "" : moduleName + " ") + "Input " + input;
        }
        String edgeText = showEdge && !limitSwitch ? (edge == 0 ? "Rising Edge" : "Falling Edge") : "";
        setValues(inputText, edgeText);
    }

    public void release() {
        setValues("", "");
    }
}
