/*
 * Subscriber form for an MQTT message. On top of the base status tags it adds a fixed ten-row
 * table that pairs broker topics with payload and received tags. The table is built in the
 * overridden initComponents, which runs inside the base constructor, and is filled from the
 * subscriber's input table in refreshFields. Validation requires the topic and payload of each row
 * to be set together, and table edits are reported under InputTable next to the base fields. The
 * VCI1 firmware feature decides whether a topic is free text or a string tag, and whether that
 * column counts as a data operand.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;
import com.renlalio.common.model.PropertyBinding;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.FirmwareFeatures;
import unnamed.Resources;
import unnamed.ValueTextField;
import unnamed.NumberField;
import unnamed.TagNamePicker;

public class MqttSubscriberPanel extends MqttSessionPanel {
    /**
     * Its initializer runs only after the base constructor returns, which is why the constructor
     * assigns the subscriber again.
     */
    AdcMQTTSubscriber subscriber = null;

    /**
     * Assigned during the base constructor by initComponents; adding an initializer here would
     * overwrite that table once super returns.
     */
    private ExtendedTable inputTable;

    public MqttSubscriberPanel(AdcMQTTSubscriber subscriber, PropertyBinding owner, boolean autoInit) {
        super(subscriber, owner, autoInit);
        this.subscriber = subscriber;
        // Runs only after subscriber is assigned, because refreshFields reads
        // subscriber.getInputTable(). The overridden refreshFields runs twice, once through
        // super.loadFromBean and once directly.
        loadFromBean();
    }

    @Override
    int getRowOffset() {
        // Subscriber messages start at slot 4, so message 1 covers slots 4 to 7.
        return 4;
    }

    @Override
    public void loadFromBean() {
        super.loadFromBean();
        refreshFields();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean verify() {
        return super.verify();
    }

    @Override
    public boolean hasFieldChanges() {
        return super.hasFieldChanges() || this.inputTable.isValueChanged();
    }

    @Override
    public boolean isConfigured() {
        boolean oo = super.isConfigured();
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        String s1 = Resources.getText("apps/uilabels/AdcModuleView", "ERROR");
        // Scans all ten rows and stops at the first inconsistent one, reporting rows 1-based.
        // Example: row index 2 with a payload but no topic warns about Broker Topic row 3. The
        // Received column is not checked, and the base result is returned only when every row
        // passes.
        for (int i = 0; i < 10; i++) {
            int i1 = i + 1;
            // A topic counts as missing when it is null or empty text, which matches the table
            // storing empty topics as null.
            if (this.inputTable.getValueAt(i, 1) == null || this.inputTable.getValueAt(i, 1).equals("")) {
                if (this.inputTable.getValueAt(i, 2) != null) {
                    Dialogs.showWarningMessage(windowAncestor, "A value is required in Subscriber Broker Topic row " + i1, s1);
                    return false;
                }
            } else if (this.inputTable.getValueAt(i, 1) != null && !this.inputTable.getValueAt(i, 1).equals("") && this.inputTable.getValueAt(i, 2) == null) {
                Dialogs.showWarningMessage(windowAncestor, "A value is required in Subscriber Payload row " + i1, s1);
                return false;
            }
        }
        return oo;
    }

    @Override
    public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> hashMap) {
        super.collectChanges(hashMap);
        // The whole table is stored as one value under InputTable, in the same inner map as the
        // base fields.
        addIfChanged(hashMap, "InputTable", this.inputTable);
        return hashMap;
    }

    @Override
    public List<TagItem> getDataOperands() {
        // The base list is a mutable ArrayList, so table operands can be appended; the Item No
        // column never contributes.
        List dataOperands = super.getDataOperands();
        // configureColumns gives the topic column a tag picker only when VCI1 is on, so only then
        // do topics count as operands.
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            dataOperands.addAll(this.inputTable.getColumnOperands(1));
        }
        dataOperands.addAll(this.inputTable.getColumnOperands(2));
        dataOperands.addAll(this.inputTable.getColumnOperands(3));
        return dataOperands;
    }

    @Override
    protected void refreshFields() {
        super.refreshFields();
        this.inputTable.setNewValue(this.subscriber.getInputTable());
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setPreferredSize(new Dimension(500, 240));

        this.inputTable = new ExtendedTable() {
            // An empty broker topic is stored as null.
            @Override
            public void setValueAt(Object obj, int i, int i1) {
                if (i1 == 1 && obj != null && obj.toString().isEmpty()) {
                    obj = null;
                }
                super.setValueAt(obj, i, i1);
            }
        };

        // Ten fixed rows, numbered 1 to 10 as strings; their count matches the loop bound in
        // isConfigured.
        this.inputTable.setModel(new DefaultTableModel(new Object[][]{
                {"1", null, null, null},
                {"2", null, null, null},
                {"3", null, null, null},
                {"4", null, null, null},
                {"5", null, null, null},
                {"6", null, null, null},
                {"7", null, null, null},
                {"8", null, null, null},
                {"9", null, null, null},
                {"10", null, null, null}
        }, new String[]{"Item No", "Broker Topics", "Payload", "Received"}) {
            Class<?>[] columnClasses = new Class[]{Integer.class, Integer.class, Object.class, Object.class};
            // Item No is read-only, while topic, payload and received cells can be edited.
            boolean[] editableColumns = new boolean[]{false, true, true, true};

            @Override
            public Class<?> getColumnClass(int i) {
                return this.columnClasses[i];
            }

            @Override
            public boolean isCellEditable(int i, int i1) {
                return this.editableColumns[i1];
            }
        });
        jScrollPane.setViewportView(this.inputTable);
        // Column order stays fixed, which keeps the positions that isConfigured and
        // getDataOperands read by index.
        this.inputTable.getTableHeader().setReorderingAllowed(false);
        configureColumns();
        // Placed in row 3 below the base form, spanning all four grid columns and stretched
        // horizontally.
        this.formPanel.add(jScrollPane, new GridBagConstraints(0, 3, 4, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        // On updates of the topic column the listener re-registers itself with the model.
        this.inputTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                int column = tableModelEvent.getColumn();
                // This matches edits to the topic column as well as whole-row or whole-table
                // updates.
                if (tableModelEvent.getType() == TableModelEvent.UPDATE && (column == 1 || column == TableModelEvent.ALL_COLUMNS)) {
                    TableModel model = MqttSubscriberPanel.this.inputTable.getModel();
                    model.removeTableModelListener(this);
                    model.addTableModelListener(this);
                }
            }
        });
    }

    @Override
    ExtendedTable getTable() {
        return this.inputTable;
    }

    private void configureColumns() {
        // Only one row can be selected at a time.
        this.inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        EditorField[] editorFieldArr = new EditorField[4];
        editorFieldArr[0] = new NumberField();
        // With VCI1 on, the topic is picked as a string input tag in a FilteredDocument sized by
        // getMaxLength() (256). Otherwise it is typed as plain text in a ValueTextField given 0
        // and 256.
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            TagNamePicker tagNamePicker = new TagNamePicker(new FilteredDocument(getMaxLength()));
            tagNamePicker.setDictionary(ProjectContext.tagDictionary(), new DataTypeMap(DataType.STRING_IN));
            editorFieldArr[1] = tagNamePicker;
        } else {
            editorFieldArr[1] = new ValueTextField(0, 256);
        }
        // Payload must name a string output tag and Received a numeric output tag; each editor's
        // array index is its column.
        editorFieldArr[2] = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.STRING_OUT));
        editorFieldArr[3] = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.NUMBER_OUT));
        this.inputTable.setCellValues(editorFieldArr);
        TableColumnModel columnModel = this.inputTable.getColumnModel();
        // Widths are counted in twentieths of 450 using integer division: 450 / 20 = 22, which
        // gives 22, 154, 132 and 132 pixels, 440 in total.
        int i = 450;
        columnModel.getColumn(0).setPreferredWidth((i / 20) * 1);
        columnModel.getColumn(1).setPreferredWidth((i / 20) * 7);
        columnModel.getColumn(2).setPreferredWidth((i / 20) * 6);
        columnModel.getColumn(3).setPreferredWidth((i / 20) * 6);
        this.inputTable.setRowHeight(21);
    }
}
