/*
 * Dockable window that lists the project's alarm definitions, one row per alarm of the shared
 * AlarmDataManager, and lets the user add, edit and delete them. The trigger, mask and state cells
 * take a tag name, which must name a tag of the project. Every change goes through UndoManager, so
 * it can be undone and marks the project changed; the definitions are written with the project
 * and sent to the CPU on transfer. The content is built for each open project and dropped when it
 * closes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class AlarmDefinitionsWindow extends ProjectDockableFrame {

    /** The operations an alarm checks its trigger value with, by operation code. */
    static final String[] OPERATIONS = { "Above High", "Below Low", "Outside Low/High" };

    private static AlarmDefinitionsWindow instance;
    private static StatefulAction action;

    public static synchronized AlarmDefinitionsWindow getInstance() {
        if (instance == null) {
            instance = new AlarmDefinitionsWindow();
        }
        return instance;
    }

    /** The menu action that opens the window. */
    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = new StatefulAction("Alarm Definitions") {
                @Override
                public void performAction(ActionEvent e) {
                    getInstance().bringToFront();
                }
            };
            action.putValue(javax.swing.Action.SHORT_DESCRIPTION, "Define the alarms of the project");
        }
        return action;
    }

    private AlarmTableModel model;

    private AlarmDefinitionsWindow() {
        super("Alarm Definitions", "Alarm Definitions", "Alarms");
        setFrameIcon(new ImageIcon(ResourceLoader.loadIcon("apps/images/tag_database.png")));
        setPreferredSize(new Dimension(900, 300));
        setMinimumSize(new Dimension(300, 120));
    }

    @Override
    protected void createContent() {
        model = new AlarmTableModel();
        JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.getColumnModel().getColumn(AlarmColumn.OPERATION.ordinal())
                .setCellEditor(new DefaultCellEditor(new JComboBox<>(OPERATIONS)));

        JButton add = new JButton("Add");
        add.addActionListener(e -> {
            if (ProjectContext.allowsProjectChange()) {
                model.addAlarm();
            }
        });
        JButton delete = new JButton("Delete");
        delete.addActionListener(e -> {
            if (!ProjectContext.allowsProjectChange()) {
                return;
            }
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            model.deleteAlarms(table.getSelectedRows());
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(delete);

        JPanel content = new JPanel(new BorderLayout());
        content.add(buttons, BorderLayout.NORTH);
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(content);
    }

    @Override
    protected void cleanup() {
        model = null;
        super.cleanup();
    }

    /**
     * The columns of the alarm table: how each reads and writes its alarm property.
     */
    private enum AlarmColumn {
        ID("ID", Integer.class, a -> a.getAlarmId(), null),
        TRIGGER("Trigger Tag", String.class, a -> name(a.getTriggerTag()), (a, v) -> a.setTriggerTag((AdcAbstractTag) v)),
        OPERATION("Operation", String.class, a -> OPERATIONS[Math.max(0, Math.min(OPERATIONS.length - 1, a.getOperation()))],
                (a, v) -> a.setOperation(java.util.Arrays.asList(OPERATIONS).indexOf(v))),
        LOW("Low", Float.class, a -> a.getThresholdLow(), (a, v) -> a.setThresholdLow((Float) v)),
        HIGH("High", Float.class, a -> a.getThresholdHigh(), (a, v) -> a.setThresholdHigh((Float) v)),
        HYSTERESIS("Hysteresis", Float.class, a -> a.getHysteresis(), (a, v) -> a.setHysteresis((Float) v)),
        MESSAGE("Message", String.class, a -> a.getAlarmMessage(), (a, v) -> a.setAlarmMessage((String) v)),
        MASK("Mask Tag", String.class, a -> name(a.getMaskTag()), (a, v) -> a.setMaskTag((AdcAbstractTag) v)),
        STATE("State Tag", String.class, a -> name(a.getStateTag()), (a, v) -> a.setStateTag((AdcAbstractTag) v)),
        ACK("Ack Required", Boolean.class, a -> Boolean.TRUE.equals(a.isAckRequired()), (a, v) -> a.setAckRequired((Boolean) v)),
        LOG_TRIGGERED("Log Triggered", Boolean.class, a -> Boolean.TRUE.equals(a.isLogTriggered()), (a, v) -> a.setLogTriggered((Boolean) v)),
        LOG_ACK("Log Acknowledged", Boolean.class, a -> Boolean.TRUE.equals(a.isLogUserAck()), (a, v) -> a.setLogUserAck((Boolean) v)),
        LOG_RESOLVED("Log Resolved", Boolean.class, a -> Boolean.TRUE.equals(a.isLogResolved()), (a, v) -> a.setLogResolved((Boolean) v));

        private final String title;
        private final Class<?> type;
        private final Function<Alarm, Object> getter;
        private final BiConsumer<Alarm, Object> setter;

        AlarmColumn(String title, Class<?> type, Function<Alarm, Object> getter, BiConsumer<Alarm, Object> setter) {
            this.title = title;
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }

        boolean isTagColumn() {
            return this == TRIGGER || this == MASK || this == STATE;
        }

        private static String name(AdcAbstractTag tag) {
            return tag == null ? "" : tag.getTagName();
        }
    }

    private class AlarmTableModel extends AbstractTableModel {

        private AlarmDataManager alarms() {
            return AlarmDataManager.getInstance();
        }

        @Override
        public int getRowCount() {
            return alarms().size();
        }

        @Override
        public int getColumnCount() {
            return AlarmColumn.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return AlarmColumn.values()[column].title;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return AlarmColumn.values()[column].type;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return AlarmColumn.values()[column].setter != null && ProjectContext.allowsProjectChange();
        }

        @Override
        public Object getValueAt(int row, int column) {
            return AlarmColumn.values()[column].getter.apply(alarms().get(row));
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            AlarmColumn col = AlarmColumn.values()[column];
            Alarm alarm = alarms().get(row);
            Object newValue = value;
            if (col.isTagColumn()) {
                String name = value == null ? "" : value.toString().trim();
                AdcAbstractTag tag = name.isEmpty() ? null : ProjectContext.tagDictionary().getTag(name);
                if (!name.isEmpty() && tag == null) {
                    Dialogs.showErrorIn(AlarmDefinitionsWindow.this, "Tag '" + name + "' does not exist.", "Alarm Definitions");
                    return;
                }
                if (col == AlarmColumn.TRIGGER && tag != null && !(TagUtil.isNumericTag(tag) || tag.isBooleanTag())) {
                    Dialogs.showErrorIn(AlarmDefinitionsWindow.this, "An alarm needs a numeric or boolean trigger tag.", "Alarm Definitions");
                    return;
                }
                newValue = tag;
            }
            Object oldValue = col.isTagColumn() ? tagOf(col, alarm) : col.getter.apply(alarm);
            if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
                return;
            }
            final Object undoValue = oldValue;
            final Object redoValue = newValue;
            UndoManager.addStep(() -> change(alarm, col, redoValue), () -> change(alarm, col, undoValue));
        }

        private Object tagOf(AlarmColumn col, Alarm alarm) {
            return col == AlarmColumn.TRIGGER ? alarm.getTriggerTag() : col == AlarmColumn.MASK ? alarm.getMaskTag() : alarm.getStateTag();
        }

        private void change(Alarm alarm, AlarmColumn col, Object value) {
            col.setter.accept(alarm, value);
            alarm.setDirty();
            fireTableDataChanged();
        }

        void addAlarm() {
            Alarm alarm = alarms().createAlarm();
            alarm.setAlarmMessage("");
            alarm.setDirty();
            int index = alarms().size();
            UndoManager.addStep(() -> {
                alarms().add(index, alarm);
                fireTableDataChanged();
            }, () -> {
                alarms().remove(index);
                fireTableDataChanged();
            });
        }

        void deleteAlarms(int[] rows) {
            UndoManager.beginGroup();
            // Highest rows first, so the lower indexes stay valid.
            for (int i = rows.length - 1; i >= 0; i--) {
                int index = rows[i];
                Alarm alarm = alarms().get(index);
                UndoManager.addStep(() -> {
                    alarms().remove(index);
                    fireTableDataChanged();
                }, () -> {
                    alarms().add(index, alarm);
                    fireTableDataChanged();
                });
            }
            UndoManager.endGroup();
        }
    }
}
