/*
 * Shows the CPU's system event history in a tabbed table and rereads it on demand or when the
 * Online status changes. The constructor builds the components, enables the read button from the
 * current status and clicks it when online. readEvents then either fills the table with 20 blank
 * rows when there is no project link, or starts a ReadEventsTask thread. That task reads events
 * for a mode chosen from the selected tab and writes padded rows into the shared model only for
 * mode 0.
 */
package unnamed;

import com.renlalio.apps.pac.plc.CpuEventRow;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.common.model.project.AdcProjectLink;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class EventHistoryPanel extends JPanel implements ActionListener, PropertyChangeListener {

    ParamTable  table = null;
    TableRowModel model = null;

    /**
     * Set by buildPanel to this panel; propertyChange does nothing while it is null.
     */
    JComponent content = null;

    public EventHistoryPanel() {
        content = buildPanel();

        // Must run before the click below, because doClick on a disabled button fires no action.
        updateEnabledState();

        if (AppStatus.isOnline())
            readButton.doClick();

        AppStatus.AddPropertyChangeListener(this);
    }

    private JComponent buildPanel() {
        // Runs first because it creates readButton, helpButton and tabbedPane, which the rest of
        // this method uses.
        buildLayout();

        table = new ParamTable();
        model = new TableRowModel();

        table.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
        table.setModel(model);
        table.setCellsEditable(false);

        JComponent tablePane = createTablePane(table);
        tabbedPane.addTab(ResourceLoader.getText("apps/uilabels/AdcPlcTools", "SYSTEM_EVENTS"), tablePane);

        readButton.addActionListener(this);
        LegacyHmiApp.showHelp(this, helpButton, "EVENT_HISTORY");
        return this;
    }

    private void readEvents() {
        // Check for a null project link, and do something nice.
        if (DeviceRegistry.getProjectLink() == null) {
            model.setRows(CpuEventRow.createEmptyRows(20));
        }
        else {
            // Mode is 1 only when the tab at index 1 is selected, and 0 otherwise, including when
            // nothing is selected (index -1).
            int mode = 0;
            if (tabbedPane.getSelectedIndex() == 1)
                mode = 1;
            // The read runs on its own thread with the link and mode fixed at this moment.
            new Thread(new ReadEventsTask(DeviceRegistry.getProjectLink(), mode), "ReadEventHistory").start();
        }
    }

    private JComponent createTablePane(ParamTable table) {
        // Expects a TableRowModel model already set, since it is cast without a check; the table
        // starts with the event column names and 20 blank rows.
        Vector colnames = LegacyData.toVector(CpuEventRow.getColumnNames());
        ((TableRowModel) table.getModel()).setColumnNames(colnames);
        ((TableRowModel) table.getModel()).setRows(CpuEventRow.createEmptyRows(20));
        table.setIntercellSpacing(new Dimension(1, 1));

        ArrayList leftColumns = new ArrayList();
        leftColumns.add(new Integer(0));
        leftColumns.add(new Integer(1));

        ArrayList rightColumns = new ArrayList();
        rightColumns.add(new Integer(2));

        table.setColumnWidth(80);
        table.setColumnGroups(leftColumns, rightColumns);
        table.setMinimumSize(new Dimension(800, 400));

        // Horizontal scrolling is off, so the columns have to fit the pane's width.
        JScrollPane pane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setBorder(new EmptyBorder(0, 0, 0, 0));
        pane.getViewport().setBackground(Color.WHITE);

        return pane;
    }

    /**
     * Assigned in buildLayout, not at declaration, so nothing may use them before buildPanel has
     * called it.
     */
    private JideTabbedPane tabbedPane;
    private JButton         readButton;
    private JButton         helpButton;

    private void buildLayout() {
        readButton = new JButton();
        helpButton = new JButton();
        tabbedPane = new JideTabbedPane();

        setAutoscrolls(true);
        setFocusable(false);

        readButton.setText("Read CPU Event History");
        // Starts disabled; updateEnabledState in the constructor sets the real state.
        readButton.setEnabled(false);

        helpButton.setText("Help");

        tabbedPane.setAutoscrolls(true);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally all three share one column between container gaps; the tabs prefer 480
        // pixels and can grow without limit, and Help sits at the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                                      .addComponent(readButton)
                                                      .addComponent(helpButton,
                                                                    GroupLayout.Alignment.TRAILING))
                                            .addContainerGap()));
        // Vertically the read button is on top, the tabs in the middle at a preferred 302 pixels
        // and growing, and Help at the bottom after a wider gap.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addComponent(readButton)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                          .addComponent(helpButton)
                                          .addContainerGap()));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == readButton) {
            readEvents();
        }
    }

    private void setReadEnabled(boolean enabled) {
        readButton.setEnabled(enabled);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (content != null && evt.getPropertyName().equals("Online")) {
            // The read button is enabled only when the new value equals Boolean.TRUE; any other
            // value disables it.
            setReadEnabled(evt.getNewValue().equals(Boolean.TRUE));
            // The table is reread on every Online change, so with no project link it is reset to
            // blank rows.
            readEvents();
        }
    }

    private void updateEnabledState() {
        if (AppStatus.isOnline()) {
            setReadEnabled(true);
        }
        else {
            setReadEnabled(false);
        }
    }

    /**
     * Reads one event list for its mode over the captured link; no progress dialog is shown.
     */
    class ReadEventsTask implements Runnable {
        private AdcProjectLink projectLink;
        private int            mode;

        public ReadEventsTask(AdcProjectLink projectLink, int mode) {
            this.projectLink = projectLink;
            this.mode = mode;
        }

        @Override
        public void run() {
            DisconnectRequest2 disconnectRequest = new DisconnectRequest2();
            Vector events = disconnectRequest.readCpuEvents(projectLink, mode);

            // A null result leaves the table's current rows unchanged.
            if (events != null) {
                Vector rows = new Vector();
                Iterator i = CpuEventRow.fromCpuEvents(events).iterator();
                while (i.hasNext()) {
                    rows.add((CpuEventRow) i.next());
                }
                // Pads to at least 20 rows: 12 events get 8 blank rows, while 30 events are shown
                // as 30 rows.
                int emptyRows = 20 - rows.size();
                if (emptyRows > 0) {
                    Vector<CpuEventRow> vRows = CpuEventRow.createEmptyRows(emptyRows);
                    for (CpuEventRow row : vRows)
                        rows.add(row);
                }
                // Only the system event table is shown
                if (mode == 0) {
                    SwingUtilities.invokeLater(() -> model.setRows(rows));
                }
            }
        }
    }
}
