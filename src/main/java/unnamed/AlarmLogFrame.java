/*
 * Dockable window that shows the alarm log of the connected CPU: one row per logged alarm with
 * its id, state, time and message. Read asks the CPU for the log from its first entry on
 * (GET_ALARM_LIST, which AlarmListTask carries out) and fills the table from the AlarmList that
 * comes back. The button follows the online state, and the log is read again whenever the CPU
 * comes online.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.comm.data.AlarmList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class AlarmLogFrame extends ProjectDockableFrame {

    private static final String[] COLUMNS = { "Alarm ID", "State", "Time", "Message" };

    private static AlarmLogFrame instance;
    private static StatefulAction action;

    public static synchronized AlarmLogFrame getInstance() {
        if (instance == null) {
            instance = new AlarmLogFrame();
        }
        return instance;
    }

    /** The menu action that opens the window. */
    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = new StatefulAction("Alarm Log") {
                @Override
                public void performAction(ActionEvent e) {
                    getInstance().bringToFront();
                }
            };
            action.putValue(javax.swing.Action.SHORT_DESCRIPTION, "Show the alarm log of the CPU");
        }
        return action;
    }

    private final List<Object[]> rows = new ArrayList<>();
    private final LogModel model = new LogModel();
    private JButton readButton;
    private final PropertyChangeListener onlineListener = evt -> {
        if ("Online".equals(evt.getPropertyName())) {
            boolean online = Boolean.TRUE.equals(evt.getNewValue());
            SwingUtilities.invokeLater(() -> {
                if (readButton != null) {
                    readButton.setEnabled(online);
                }
                if (online) {
                    readLog();
                }
            });
        }
    };

    private AlarmLogFrame() {
        super("Alarm Log", "Alarm Log", "AlmL");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/plc_event_history.png")));
        setPreferredSize(new Dimension(640, 400));
        setMinimumSize(new Dimension(300, 120));
    }

    @Override
    protected void createContent() {
        readButton = new JButton("Read CPU Alarm Log");
        readButton.setEnabled(AppStatus.isOnline());
        readButton.addActionListener(e -> readLog());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(readButton);
        JPanel content = new JPanel(new BorderLayout());
        content.add(top, BorderLayout.NORTH);
        content.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        getContentPane().add(content);
        AppStatus.AddPropertyChangeListener(onlineListener);
        if (AppStatus.isOnline()) {
            readLog();
        }
    }

    @Override
    protected void cleanup() {
        AppStatus.RemovePropertyChangeListener(onlineListener);
        rows.clear();
        model.fireTableDataChanged();
        readButton = null;
        super.cleanup();
    }

    /**
     * Asks the CPU for its alarm log, from the first entry on; the rows are replaced when the
     * reply arrives.
     */
    private void readLog() {
        if (DeviceRegistry.getProjectLink() == null) {
            return;
        }
        Vector<Object> range = new Vector<>();
        range.add(0);
        range.add(0);
        new DisconnectRequest().sendRequest(new Request(DeviceRegistry.getProjectLink(),
                CommProtocol.CommandType.GET_ALARM_LIST, range, (source, reply) -> SwingUtilities.invokeLater(() -> showReply(reply))));
    }

    private void showReply(Reply reply) {
        if (reply.getErrorCode() != 0) {
            Dialogs.showErrorIn(this, "The alarm log could not be read from the CPU.", "Alarm Log");
            return;
        }
        rows.clear();
        Object data = reply.getData();
        if (data instanceof AlarmList) {
            DateFormat format = DateFormat.getDateTimeInstance();
            for (AlarmResponse alarm : ((AlarmList) data).getAlarms()) {
                if (alarm.hasAlarms() && alarm.getAlarmId() != -1) {
                    rows.add(new Object[] { alarm.getAlarmId(), stateName(alarm.getState()),
                            format.format(new Date(alarm.getTimestamp())), alarm.getText().trim() });
                }
            }
        }
        model.fireTableDataChanged();
    }

    /** The logged states: raised, acknowledged by the user, resolved. */
    private static String stateName(byte state) {
        switch (state) {
            case 0: return "Triggered";
            case 1: return "Acknowledged";
            case 2: return "Resolved";
            default: return String.valueOf(state);
        }
    }

    private class LogModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            return rows.get(row)[column];
        }
    }
}
