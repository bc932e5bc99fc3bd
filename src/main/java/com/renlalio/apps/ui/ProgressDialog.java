/*
 * A small window with a message and a busy bar shown while a long operation runs. runWithProgress
 * (or show with a task) shows one, runs the task on the calling thread and closes it, also when
 * the task throws, which then reaches the caller. showProgress (or show) opens one that the caller
 * closes with close. A modal progress window keeps its owner from taking input while it is open.
 * The static calls without a dialog act on the newest open one; suspendProgress hides the open
 * ones while another dialog asks the user something, and resumeProgress shows them again. A
 * headless run shows none: showProgress gives null, which close takes, and tasks run all the same.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ProgressDialog extends JDialog {
    /**
     * The open progress windows, newest first.
     */
    private static final Deque<ProgressDialog> active = new ArrayDeque<>();
    private static int suspended;

    private final JLabel messageLabel = new JLabel();
    private final boolean blocksOwner;
    private boolean ownerWasEnabled;

    protected ProgressDialog(Window owner, String message, boolean modal) {
        super(owner);
        this.blocksOwner = modal;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
        messageLabel.setText(message);
        panel.add(messageLabel, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        pack();
        setSize(Math.max(getWidth(), 300), getHeight());
        setLocationRelativeTo(owner);
    }

    private static Window windowOf(Component parent) {
        if (parent == null || parent instanceof Window) {
            return (Window) parent;
        }
        return SwingUtilities.getWindowAncestor(parent);
    }

    /**
     * Builds a progress window without showing it; open shows it.
     */
    public static ProgressDialog create(Component parent, String message, boolean modal) {
        return new ProgressDialog(windowOf(parent), message, modal);
    }

    /**
     * Shows the window and paints it at once, so it appears even while the event thread is busy
     * with the operation it announces.
     */
    public void open() {
        Runnable show = () -> {
            Window owner = getOwner();
            if (blocksOwner && owner != null) {
                ownerWasEnabled = owner.isEnabled();
                owner.setEnabled(false);
            }
            setVisible(suspended == 0);
            Dimension size = getContentPane().getSize();
            ((JPanel) getContentPane()).paintImmediately(0, 0, size.width, size.height);
        };
        synchronized (active) {
            active.push(this);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    /**
     * Closes the window; closing one that is already closed does nothing.
     */
    public void closeDialog() {
        boolean wasOpen;
        synchronized (active) {
            wasOpen = active.remove(this);
        }
        if (!wasOpen) {
            return;
        }
        Runnable hide = () -> {
            Window owner = getOwner();
            if (blocksOwner && owner != null && ownerWasEnabled) {
                owner.setEnabled(true);
            }
            dispose();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            hide.run();
        } else {
            SwingUtilities.invokeLater(hide);
        }
    }

    public void setText(String message) {
        SwingUtilities.invokeLater(() -> messageLabel.setText(message));
    }

    // ---------------------------------------------------------------- opening

    public static ProgressDialog showProgress(Component parent, String message, boolean modal) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        ProgressDialog dialog = create(parent, message, modal);
        dialog.open();
        return dialog;
    }

    public static ProgressDialog showProgress(Component parent, String message) {
        return showProgress(parent, message, true);
    }

    /**
     * Runs the task on this thread under a progress window.
     */
    public static void runWithProgress(Component parent, String message, boolean modal, Runnable task) {
        ProgressDialog dialog = showProgress(parent, message, modal);
        try {
            task.run();
        } finally {
            close(dialog);
        }
    }

    /**
     * Runs the task on a new thread under a progress window and returns at once; the window closes
     * when the task ends.
     */
    public static void runInBackground(Component parent, String message, boolean modal, Runnable task) {
        ProgressDialog dialog = showProgress(parent, message, modal);
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } finally {
                close(dialog);
            }
        }, "Progress: " + message);
        thread.setDaemon(true);
        thread.start();
    }

    // ---------------------------------------------------------------- closing

    public static void close(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.closeDialog();
        }
    }

    private static ProgressDialog newest() {
        synchronized (active) {
            return active.peek();
        }
    }

    /**
     * Closes the newest open progress window.
     */
    public static void closeProgress() {
        close(newest());
    }

    /**
     * Changes the message of the newest open progress window.
     */
    public static void setMessage(String message) {
        ProgressDialog dialog = newest();
        if (dialog != null) {
            dialog.setText(message);
        }
    }

    // ---------------------------------------------------------------- suspension

    /**
     * Hides the open progress windows until the matching resumeProgress.
     */
    public static void suspendProgress() {
        ++suspended;
        forEachActive(dialog -> dialog.setVisible(false));
    }

    public static void resumeProgress() {
        if (suspended > 0 && --suspended == 0) {
            forEachActive(dialog -> dialog.setVisible(true));
        }
    }

    private static void forEachActive(java.util.function.Consumer<ProgressDialog> action) {
        List<ProgressDialog> dialogs;
        synchronized (active) {
            dialogs = new ArrayList<>(active);
        }
        Runnable run = () -> dialogs.forEach(action);
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }
}
