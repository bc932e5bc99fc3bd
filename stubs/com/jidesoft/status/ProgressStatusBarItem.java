/*
 * Stand-in for JIDE's commercial class com.jidesoft.status.ProgressStatusBarItem, written from
 * its callers in this project (not from JIDE's code). A status bar item with a progress bar from
 * 0 to 100 that shows a status text on the bar.
 */
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends JPanel {
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public ProgressStatusBarItem() {
        this(null);
    }

    public ProgressStatusBarItem(String name) {
        super(new BorderLayout());
        setName(name);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        add(progressBar, BorderLayout.CENTER);
    }

    /** The progress in percent; values outside 0 to 100 are clipped. */
    public void setProgress(int percent) {
        progressBar.setValue(Math.max(0, Math.min(100, percent)));
    }

    public void setProgressStatus(String status) {
        progressBar.setString(status == null ? "" : status);
    }
}
