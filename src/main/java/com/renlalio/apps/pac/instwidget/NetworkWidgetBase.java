/*
 * Base of the widgets of the communication instructions that exchange tags with another device
 * (network read and write): a status list (busy, complete, success, error, timeout, error text),
 * the connection (Ethernet address and port, or serial port and node), the polling settings, and
 * the three ways of naming the tags moved: a list of tag pairs, a start tag with an index range,
 * or a string tag. The section in use is marked; the others are shown empty.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

@SuppressWarnings("serial")
public abstract class NetworkWidgetBase extends InstructionWidget {

    private final StatusPanel statusPanel = new StatusPanel();
    private final LabelListPanel connectionPanel = new LabelListPanel();
    private final LabelListPanel pollingPanel = new LabelListPanel();
    private final AttributeTable tagTable = new AttributeTable();
    private final LabelListPanel rangePanel = new LabelListPanel();
    private final LabelListPanel stringPanel = new LabelListPanel();
    private final OptionSelector tagMode = new OptionSelector();

    protected NetworkWidgetBase(String title) {
        super(title);
        setLayout(new GridBagLayout());
        statusPanel.setLabels(new String[] { "Busy", "Complete", "Success", "Error", "Timeout", "Error String" });
        connectionPanel.setLabels(new String[] { "Port", "Address", "Node" });
        pollingPanel.setLabels(new String[] { "Polling", "Poll Rate (ms)", "Poll Offset (ms)", "Queue Full %", "Remote Project" });
        tagMode.setOptions(new String[] { "Start Tag and Range", "Tag List", "String Tag" });
        tagMode.setDefaults(new int[] { 0, 0, 0 });
        tagTable.setColumnTitles(new String[] { "Local Tag", "", "Remote Tag", "" });
        rangePanel.setLabels(new String[] { "Start Tag", "Index Range", "Remote Start Tag", "Remote Index" });
        stringPanel.setLabels(new String[] { "String Tag", "Length", "Remote String Tag", "Byte Swap" });
        addRow(connectionPanel, 0, 0);
        addRow(pollingPanel, 0, 1);
        addRow(tagMode, 0, 2);
        addRow(tagTable, 0, 3);
        addRow(rangePanel, 0, 4);
        addRow(stringPanel, 0, 5);
        add(statusPanel, new GridBagConstraints(1, 0, 1, 6, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }

    private void addRow(java.awt.Component part, int column, int row) {
        add(part, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    }

    protected void setStatusBits(AdcDataOperand busy, AdcDataOperand complete, AdcDataOperand success, AdcDataOperand error,
                                 AdcDataOperand timeout, AdcDataOperand errorText, boolean initial) {
        statusPanel.setOperandValues(this, initial, busy, complete, success, error, timeout, errorText);
    }

    /**
     * @param ethernet true for an Ethernet connection to ipAddress:tcpPort, false for the serial
     *                 port and node
     */
    protected void setPortSettings(boolean ethernet, String portName, String ipAddress, int tcpPort, int node) {
        connectionPanel.setValues(portName == null ? "" : portName,
                ethernet ? (ipAddress == null ? "" : ipAddress) + ":" + tcpPort : "",
                String.valueOf(node));
    }

    protected void setPollingSettings(boolean automatic, int rate, int offset, boolean skipWhenValid, int queueFull, String remoteProject) {
        pollingPanel.setValues(automatic ? (skipWhenValid ? "Automatic, skip while valid" : "Automatic") : "On enable",
                automatic ? String.valueOf(rate) : "", automatic ? String.valueOf(offset) : "",
                String.valueOf(queueFull), remoteProject == null ? "" : remoteProject);
    }

    protected void setTagLists(List<AdcDataOperand> localTags, List<AdcDataOperand> remoteTags, boolean active, boolean initial) {
        tagTable.clear();
        if (active) {
            tagMode.setSelectedIndex(1);
            tagTable.setOperandColumns(0, 1, localTags, this, initial);
            tagTable.setOperandColumns(2, 3, remoteTags, this, initial);
        }
        tagTable.setVisible(active);
    }

    protected void setTagRange(AdcDataOperand startTag, int startIndex, int endIndex, AdcDataOperand remoteStartTag,
                               int remoteIndex, boolean active, boolean initial) {
        if (active) {
            tagMode.setSelectedIndex(0);
            rangePanel.setValues(getOperandText(startTag), startIndex + " - " + endIndex,
                    remoteStartTag == null ? "" : getOperandText(remoteStartTag),
                    remoteStartTag == null ? "" : String.valueOf(remoteIndex));
        }
        rangePanel.setVisible(active);
    }

    protected void setStringTag(AdcDataOperand stringTag, int length, AdcDataOperand remoteStringTag, boolean active, boolean initial) {
        setStringSection(stringTag, length, remoteStringTag == null ? "" : getOperandText(remoteStringTag), "", active);
    }

    protected void setStringSection(AdcDataOperand stringTag, int length, String remote, String byteSwap, boolean active) {
        if (active) {
            tagMode.setSelectedIndex(2);
            stringPanel.setValues(getOperandText(stringTag), String.valueOf(length), remote, byteSwap);
        }
        stringPanel.setVisible(active);
    }

    @Override
    public void release() {
        statusPanel.clearStatus();
        tagTable.clearOperandValues();
    }
}
