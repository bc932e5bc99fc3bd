/*
 * Builds the monitoring toolbar: one toggle button for each monitoring window or report action, in
 * a fixed order, followed by the overflow menu. The constructor runs init once, and each button
 * takes its action from the same static getter the Tool menu uses for its matching entry.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.ActionToggleButton;

import unnamed.BitHistogramWindow;
import unnamed.DataLoggerFrame;
import unnamed.ErrorHistoryFrame;
import unnamed.EventHistoryFrame;
import unnamed.PlcTraceWindow;
import unnamed.PidTuningFrame;
import unnamed.ProblemReportAction;
import unnamed.WordHistogramWindow;

/**
 * The monitor toolbar
 */
public class MonitorToolbar extends PersistentCommandBar {

    /** 
     * Constructor 
     */
    public MonitorToolbar() {
        super("Monitor Toolbar");
        init();
    }

    /** 
     * Perform general initialization
     */
    private void init() {
        setBorderPainted(true);

        // The data view and data logger buttons use the DataViewPanel and DataLoggerFrame getters
        // that the Tool menu also calls.
        add(new ActionToggleButton(DataViewPanel.getDefaultMenu()));
        add(new ActionToggleButton(DataLoggerFrame.getTagStore()));
        add(new ActionToggleButton(PidTuningFrame.createAction()));
        add(new ActionToggleButton(PlcTraceWindow.getAction()));
        add(new ActionToggleButton(BitHistogramWindow.getBitHistogramAction()));
        add(new ActionToggleButton(WordHistogramWindow.getWordHistogramAction()));
        add(new ActionToggleButton(ErrorHistoryFrame.getAction()));
        add(new ActionToggleButton(EventHistoryFrame.getAction()));
        add(new ActionToggleButton(ProblemReportAction.getInstance()));

        addOverflowMenu();
    }
}
