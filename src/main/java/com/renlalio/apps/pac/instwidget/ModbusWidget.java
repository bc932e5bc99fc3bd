/*
 * Base of the Modbus read and write widgets: the network widget's sections, under the Modbus
 * names its subclasses call, plus the word options and the Modbus address with its function code.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

@SuppressWarnings("serial")
public abstract class ModbusWidget extends NetworkWidgetBase {

    private final LabelListPanel addressPanel = new LabelListPanel();
    private String address = "";
    private String functionCode = "";
    private String wordOptions32 = "";
    private String wordSwap = "";

    protected ModbusWidget(String title) {
        super(title);
        addressPanel.setLabels(new String[] { "Modbus Address", "Function Code", "32-bit to 16-bit", "Word Swap" });
        add(addressPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    }

    protected void updateStatusBits(AdcDataOperand busy, AdcDataOperand complete, AdcDataOperand success, AdcDataOperand error,
                                    AdcDataOperand timeout, AdcDataOperand errorText, boolean initial) {
        setStatusBits(busy, complete, success, error, timeout, errorText, initial);
    }

    protected void updateConnection(boolean ethernet, String portName, String ipAddress, int tcpPort, int node) {
        setPortSettings(ethernet, portName, ipAddress, tcpPort, node);
    }

    protected void updatePolling(boolean automatic, int rate, int offset, boolean skipWhenValid, int queueFull) {
        setPollingSettings(automatic, rate, offset, skipWhenValid, queueFull, "");
    }

    protected void updateWordOptions(boolean map32To16, boolean swap) {
        wordOptions32 = map32To16 ? "Yes" : "No";
        wordSwap = swap ? "Yes" : "No";
        addressPanel.setValues(address, functionCode, wordOptions32, wordSwap);
    }

    protected void updateAddressing(int modbusAddress, int addressing, String function) {
        address = String.valueOf(modbusAddress);
        functionCode = function == null ? "" : function;
        addressPanel.setValues(address, functionCode, wordOptions32, wordSwap);
    }

    protected void updateTagNames(List<AdcDataOperand> tags, boolean active, boolean initial) {
        setTagLists(tags, java.util.Collections.emptyList(), active, initial);
    }

    protected void updateTagRange(AdcDataOperand startTag, int startIndex, int endIndex, boolean active, boolean initial) {
        setTagRange(startTag, startIndex, endIndex, null, 0, active, initial);
    }

    protected void updateStringTag(AdcDataOperand stringTag, int length, boolean byteSwap, boolean active, boolean initial) {
        setStringSection(stringTag, length, "", byteSwap ? "Yes" : "No", active);
    }
}
