/*
 * Stand-in for JIDE's commercial class com.jidesoft.status.MemoryStatusBarItem, written from its
 * callers in this project (not from JIDE's code). A status bar item that shows the Java heap in
 * use against the heap allocated, refreshed every second while it is showing; a click runs the
 * garbage collector.
 */
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemoryStatusBarItem extends JPanel {
    private static final long MEGABYTE = 1024 * 1024;

    private final JProgressBar bar = new JProgressBar(0, 100);
    private final Timer timer = new Timer(1000, e -> updateMemory());

    public MemoryStatusBarItem() {
        super(new BorderLayout());
        setName("Memory");
        bar.setStringPainted(true);
        bar.setToolTipText("Click to free unused memory");
        bar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                System.gc();
                updateMemory();
            }
        });
        add(bar, BorderLayout.CENTER);
        updateMemory();
    }

    private void updateMemory() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long used = total - runtime.freeMemory();
        bar.setValue((int) (used * 100 / Math.max(1, total)));
        bar.setString((used / MEGABYTE) + "M of " + (total / MEGABYTE) + "M");
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }
}
