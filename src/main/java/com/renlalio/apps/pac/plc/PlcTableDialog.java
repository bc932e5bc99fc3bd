/*
 * Modal dialog that shows a sortable table with a column of buttons on the right and a Refresh
 * button and status label above it. Subclasses supply the model, sizes, texts and every action
 * through the abstract hooks. Requests are tracked by a one-second TimeoutTimer: subclasses start
 * it and feed it pending items, each tick counts the status message down, and at zero it stops,
 * re-enables Refresh and fires one-shot stop listeners. Data first loads when the window opens,
 * and closing the dialog always stops the timer.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import unnamed.ActionRegistry;

public abstract class PlcTableDialog<T> extends BaseDialog implements AdcSwingUtil.TableSupport {
    private SortableTable table;
    private JLabel statusLabel;
    private JButton refreshButton;
    private JButton actionButton;
    private TimeoutTimer timer;
    private JPanel buttonPanel = new JPanel(new GridBagLayout());

    public PlcTableDialog(String helpTopic) {
        super(AdcSwingUtil.activeWindow(), helpTopic, true, true);

        // The timer is created before initComponents, so its start and stop, which use
        // refreshButton and statusLabel, must not run before initComponents has finished.
        // createTimer and the hooks called from initComponents run inside this constructor, before
        // any subclass field initializers.
        timer = createTimer();
        initComponents();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Only a plain left double-click with no modifier keys counts, and it goes through
                // actionButton.doClick so it takes the same path as pressing the button.
                if (me.getButton() == MouseEvent.BUTTON1 && me.getModifiersEx() == 0 && me.getClickCount() == 2) {
                    actionButton.doClick();
                }
            }
        });
        // Events fired while a drag or shift-selection is still adjusting are ignored, so
        // onSelectionChanged runs once per finished change.
        table.getSelectionModel().addListSelectionListener((e) -> {
            if (!e.getValueIsAdjusting()) {
                onSelectionChanged();
            }
        });

        int[] selection = getInitialSelection();
        // Each initial index becomes a function that ignores its two arguments and returns that
        // index; a null selection is passed on as null.
        configureColumns(selection == null ? null : IntStream.of(selection).<BiFunction<int[], Integer, Integer>>mapToObj(i -> (lineNo, column) -> i).toList());

        // With column dragging off, the fixed column index tested in getToolTipText keeps
        // referring to the same column.
        table.getTableHeader().setReorderingAllowed(false);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The first load waits until the window is shown, after all construction has
                // finished.
                onRefresh();
            }
        });

        pack();
    }

    abstract TimeoutTimer createTimer();

    /**
     * Called once from initComponents during construction; the result is wrapped in a
     * SortableTableModel, so view rows must go through toModelRow.
     */
    abstract AbstractTableModel createTableModel();

    abstract void onSelectionChanged();

    abstract void onRefresh();

    /**
     * singleRequest is the flag given to createActionButton for the button that was pressed.
     */
    abstract void runAction(boolean singleRequest);

    abstract void onSecondaryAction();

    abstract void onActionButton();

    abstract String getActionButtonText();

    abstract String getHelpTopic();

    abstract Dimension getTableSize();

    /**
     * May return null for no initial selection.
     */
    abstract int[] getInitialSelection();

    @Override
    public void dispose() {
        // Stopping first resets the status, re-enables Refresh and runs any stop listeners before
        // the window goes away.
        stopTimer();
        super.dispose();
    }

    JButton createActionButton(String text, boolean singleRequest) {
        JButton ret = new JButton(text);
        ret.addActionListener((e) -> runAction(singleRequest));
        return ret;
    }

    JButton createNotifyButton(String text) {
        JButton ret = new JButton(text);
        ret.addActionListener((e) -> onSecondaryAction());
        return ret;
    }

    /**
     * Stacks the buttons in one column with a 5-pixel gap below each, then adds glue holding all
     * the vertical weight so the buttons sit at the top. A second call adds below the earlier
     * glue, and the spare height is then split between the glues.
     */
    void addButtons(JButton... buttons) {
        var gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 5, 0);
        Stream.of(buttons).forEach(button -> buttonPanel.add(button, gbc));
        gbc.weighty = 1;
        buttonPanel.add(Box.createVerticalGlue(), gbc);
    }

    /**
     * Sizes each column to its header and cells, widened by the extra width its function gives;
     * a null list, or a column past its end, keeps the measured width.
     */
    void configureColumns(List<BiFunction<int[], Integer, Integer>> extraWidths) {
        fitColumnWidths(extraWidths == null ? null : extraWidths.stream()
                .<BiFunction<int[], Integer, Integer>>map(extra -> (widths, column) -> widths[column] + extra.apply(widths, column))
                .toList());
    }

    /** @return the footer text or null if no footer should be shown */
    String getFooterText() {
        return null;
    }

    TimeoutTimer getTimer() {
        return this.timer;
    }

    JButton getActionButton() {
        return this.actionButton;
    }

    @Override
    public JTable getTable() {
        return this.table;
    }

    int toModelRow(int i) {
        // Sorting can reorder view rows, so a view index is mapped back to the row of the wrapped
        // model.
        return TableModelWrapperUtils.getActualRowAt(table.getModel(), i);
    }

    int getSelectedModelRow() {
        int i = table.getSelectedRow();
        // A negative value means nothing is selected and is returned unchanged.
        return i < 0 ? i : toModelRow(i);
    }

    List<Integer> getSelectedModelRows() {
        var ret = new ArrayList<Integer>();

        // Model rows come back in ascending order; if a conversion throws, the rows converted so
        // far are returned without sorting.
        try {
            for (int i : table.getSelectedRows()) {
                ret.add(toModelRow(i));
            }

            Collections.sort(ret);
        } catch (Exception ignore) {
        }

        return ret;
    }

    /**
     * Only a running timer is stopped; on an idle timer this does nothing.
     */
    synchronized void stopTimer() {
        if (this.timer.isRunning()) {
            this.timer.stop();
        }
    }

    @SuppressWarnings("serial")
    abstract class TimeoutTimer extends Timer implements ActionListener {
        int remainingSeconds = 0;
        int extraSeconds = 0;
        Map<T, Integer> pendingResponses = new HashMap<>();
        List<ActionListener> stopListeners = new Vector<>();

        TimeoutTimer() {
            super(0, null);
            // The timer adds itself straight to listenerList because addActionListener is
            // overridden, so actionPerformed is the only per-tick listener.
            listenerList.add(ActionListener.class, this);
            setDelay(1000);
        }

        /**
         * Listeners added here do not run on each tick; they run once when the timer stops, newest
         * first since each is inserted at the front.
         */
        public void addActionListener(ActionListener l) {
            stopListeners.add(0, l);
        }

        public void actionPerformed(final ActionEvent e) {
            // With remainingSeconds at 3, the status shows 3, 2 and 1 on successive ticks, and the
            // fourth tick stops the timer.
            if (remainingSeconds > 0) {
                statusLabel.setText("Waiting for response. Timeout: " + remainingSeconds + " seconds");

                // A copy of the keys is iterated because entries are removed inside the loop; an
                // entry is dropped on the tick after its count reaches zero.
                for (var page : new Vector<>(pendingResponses.keySet())) {
                    Integer seconds = pendingResponses.get(page);
                    if (seconds != null && seconds > 0) {
                        pendingResponses.put(page, seconds - 1);
                    } else {
                        pendingResponses.remove(page);
                    }
                }

                if (extraSeconds > 0) {
                    extraSeconds--;
                }

                remainingSeconds--;
            } else {
                stopTimer();
            }
        }

        @Override
        public void start() {
            refreshButton.setEnabled(false);
            // Refresh is disabled at once, while the real start is queued on the event thread.
            SwingUtilities.invokeLater(() -> super.start());
        }

        @Override
        public void stop() {
            // The stop listeners fire once and are then discarded, so each run needs its listeners
            // added again.
            SwingUtilities.invokeLater(() -> super.stop());
            statusLabel.setText("Done");
            refreshButton.setEnabled(true);
            pendingResponses.clear();

            ActionEvent event = new ActionEvent(this, 0, null);
            stopListeners.forEach(l -> l.actionPerformed(event));
            stopListeners.clear();
        }

        /**
         * Drops the answered items and resets the countdown to the largest remaining allowance,
         * never below extraSeconds. Example: with A at 3, B at 7 and extraSeconds 2, answering B
         * gives max(2, 3) = 3. With nothing pending and extraSeconds 0 the count becomes 0, and
         * the next tick stops the timer.
         */
        public synchronized void updatePending(List<T> pages) {
            pendingResponses.keySet().removeAll(pages);

            int newTop = extraSeconds;
            for (var page : pendingResponses.keySet()) {
                newTop = Math.max(newTop, pendingResponses.get(page));
            }

            remainingSeconds = newTop;
        }
    }

    void initComponents() {
        //======== this ========
        JPanel topPanel = new JPanel(
            new FlowLayout(FlowLayout.LEFT, 0, 5)
        );
        add(topPanel, BorderLayout.NORTH);

        //---- refreshButton ----
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(e -> onRefresh());
        topPanel.add(refreshButton);

        //---- horizontalStrut ----
        topPanel.add(Box.createHorizontalStrut(5));

        //---- statusLabel ----
        statusLabel = new JLabel("Done");
        topPanel.add(statusLabel);

        //======== scrollPane1 ========
        table = new SortableTable() {
            @Override
            public String getToolTipText(MouseEvent me) {
                String ret = null;

                Point p = me.getPoint();
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);

                // Only the column at view index 5 gets a tooltip, showing the cell's text; a point
                // outside any row or a null cell throws inside the try and gives no tooltip.
                if (col == 5) {
                    try {
                        var data = getValueAt(row, col);
                        ret = data.toString();
                    } catch (RuntimeException ignore) {
                    }
                }

                return ret;
            }
        };

        // The sorting wrapper is why table rows must be converted with toModelRow.
        var model = new SortableTableModel(createTableModel());
        table.setModel(model);

        table.setCellRendererManagerEnabled(false);
        table.setShowHorizontalLines(false);
        JScrollPane scrollPane1 = new JScrollPane(table);
        scrollPane1.setPreferredSize(getTableSize());

        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(scrollPane1, BorderLayout.CENTER);

        centerPanel.add(buttonPanel, BorderLayout.EAST);
        // A null footer leaves the south area empty.
        var footerText = getFooterText();
        if (footerText != null) {
            centerPanel.add(new JLabel(footerText, JLabel.LEFT), BorderLayout.SOUTH);
        }

        //---- actionButton ----
        actionButton = new JButton(getActionButtonText());
        actionButton.addActionListener(e -> onActionButton());
        addButton(actionButton);

        //---- closeButton ----
        var closeButton = new JButton("Close");
        // Close goes through dispose, so it also stops the timer; it doubles as the cancel button.
        closeButton.addActionListener(e -> this.dispose());
        addButton(closeButton);
        setCancelButton(closeButton);

        var helpButton = new JButton("Help");
        addButton(helpButton);

        // The help topic bound here comes from getHelpTopic, not from the constructor argument.
        ActionRegistry.registerHelp(getRootPane(), helpButton, getHelpTopic());
    }
}
