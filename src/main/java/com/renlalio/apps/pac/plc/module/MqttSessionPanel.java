/*
 * Base Swing form for one MQTT message session. It lays out tag pickers for the Enable, Success,
 * Error and Error Code tags plus a QoS combo box, fills them from the session, checks and gathers
 * edits, and hands the tag fields to the owning binding. The constructor builds the widgets
 * through the overridable initComponents before the session is stored, so subclasses add their own
 * widgets there. loadFromBean sets up the QoS choices, then refreshFields copies session values
 * into the fields; collectChanges later reports only the edited fields under the session key.
 * Subclasses supply the message table and the row offset that places each message's four tags in a
 * shared indexed layout.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.plc.AdcMQTTSession;
import com.renlalio.common.model.PropertyBinding;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.Resources;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public abstract class MqttSessionPanel extends JPanel implements ModuleConfigView, PropertyBinding {
    protected static int MODE_NONE = 0;
    protected static int MODE_SINGLE = 1;
    protected static int MODE_MULTIPLE = 2;

    private static boolean autoSave = true;

    private AdcMQTTSession session = null;
    private TagDictionary bundle = null;

    private PropertyBinding owner;

    private boolean autoInit;

    private JPanel boxPanel;
    private TagNamePicker successField;
    private TagNamePicker errorField;
    private TagNamePicker enableField;
    private TagNamePicker errorCodeField;
    private ValueComboBox qosField;
    protected JPanel formPanel;

    /**
     * initComponents runs first, while session, owner and autoInit still hold their defaults, so
     * an override that reads them sees null or false; refreshComponents runs only after all three
     * are set.
     */
    public MqttSessionPanel(AdcMQTTSession session, PropertyBinding owner, boolean autoInit) {
        initComponents();

        this.session = session;
        this.owner = owner;
        this.autoInit = autoInit;

        // The dictionary is fetched once per panel and later returned by both getBundle and
        // getContext.
        this.bundle = ProjectContext.tagDictionary();

        refreshComponents();
    }

    protected AdcMQTTSession getSession() {
        return session;
    }

    public String getMessageName() {
        return session != null ? session.getName() : "<No Message Name>";
    }

    protected boolean isAllowed() {
        return true;
    }

    abstract ExtendedTable getTable();

    @Override
    public int getMaxLength() {
        return 256;
    }

    @Override
    public void loadFromBean() {
        // QoS is limited to levels 0 and 1, with each value shown as its own label; this runs
        // before refreshFields, which selects the session's QoS in the combo.
        ArrayList list = new ArrayList();
        list.add(0);
        list.add(1);
        qosField.setLabelsAsValues(list);

        refreshFields();
    }

    protected void refreshFields() {
        // Requires a non-null session, since every field reads from it.
        errorField.setNewValue(session.getError());
        successField.setNewValue(session.getSuccess());
        enableField.setNewValue(session.getEnable());
        errorCodeField.setNewValue(session.getErrorCode());
        qosField.setNewValue(session.getQoS());

        if (autoInit) {
            updateValues();
        }
    }

    public void reset() {}

    @Override
    public boolean verify() {
        // Only the Enable tag is mandatory; when it is empty a warning naming the session is shown
        // and verification fails, while the other fields may stay unset.
        boolean z = true;
        if (enableField.getValue() == null) {
            Dialogs.showWarningMessage(this, Resources.getText("apps/uilabels/AdcMQTTConfig", "ENABLE_TAG_REQUIRED", session.getName()), Resources.getText("apps/uilabels/AdcMQTTConfig", "ERROR"));
            z = false;
        }
        return z;
    }

    public boolean hasFieldChanges() {
        // Covers only the five base fields; subclasses add their own widgets to this check.
        return enableField.isValueChanged() || errorField.isValueChanged() || errorCodeField.isValueChanged() || qosField.isValueChanged() || successField.isValueChanged();
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    /**
     * Writes into and returns the caller's map, so several panels can add to one map; the map is
     * left untouched when no field changed.
     */
    public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> hashMap) {
        addIfChanged(hashMap, "Enable", enableField);
        addIfChanged(hashMap, "Error", errorField);
        addIfChanged(hashMap, "Success", successField);
        addIfChanged(hashMap, "ErrorCode", errorCodeField);
        addIfChanged(hashMap, "QoS", qosField);
        return hashMap;
    }

    void addIfChanged(HashMap<ModelKey, HashMap<String, Object>> hashMap, String str, EditorField editorField) {
        if (editorField.isValueChanged()) {
            // The session itself serves as the ModelKey, so all changes of one message share one
            // inner map, created on the first changed field. Example: edits to Enable and QoS give
            // {session: {Enable: value, QoS: value}}.
            HashMap hashMap2 = hashMap.get(session);
            if (hashMap2 == null) {
                hashMap2 = new HashMap();
                hashMap.put(session, hashMap2);
            }
            hashMap2.put(str, editorField.getValue());
        }
    }

    @Override
    public List<TagItem> getDataOperands() {
        // Returns a new mutable list on each call, which subclasses extend with table operands;
        // the QoS combo is not part of it.
        ArrayList list = new ArrayList();
        list.add(enableField);
        list.add(errorField);
        list.add(successField);
        list.add(errorCodeField);
        return list;
    }

    abstract int getRowOffset();

    public TagDictionary getBundle() {
        return bundle;
    }

    @Override
    public unnamed.StructureChooserPanel getOperand() {
        return owner.getOperand();
    }

    @Override
    public ExternalDevice getDataSource() {
        return owner.getDataSource();
    }

    public List<TagItem> getFieldList() {
        // The order is Enable, Success, Error, Error Code, and it matches getNames and
        // getItemTypes position by position, unlike getDataOperands, which lists Error before
        // Success.
        return Arrays.asList(new TagItem[]{enableField, successField, errorField, errorCodeField});
    }

    @Override
    public List<String> getNames() {
        return Arrays.asList("Enable", "Success", "Error", "Error Code");
    }

    @Override
    public List<DataTypeMap> getItemTypes() {
        // The three status tags take boolean outputs and the error code takes an integer output; a
        // single DataTypeMap instance is shared by the first three positions.
        DataTypeMap dataTypeMap = new DataTypeMap(DataType.BOOLEAN_OUT);
        return Arrays.asList(dataTypeMap, dataTypeMap, dataTypeMap, new DataTypeMap(DataType.INTEGER_OUT));
    }

    // Each message occupies four consecutive slots after the row offset.
    @Override
    public Map<Integer, TagItem> getIndexedComponents() {
        // Example: with row offset 4 and message id 2, i = 4 + 1 * 4 = 8, so Enable, Success,
        // Error and Error Code get slots 8 to 11. Message ids start at 1, and the returned map is
        // immutable.
        int i = (getRowOffset() + ((this.session.getMessageId() - 1) * 4));
        return Map.of(Integer.valueOf(i), enableField, Integer.valueOf(i + 1), successField, Integer.valueOf(i + 2), errorField, Integer.valueOf(i + 3), errorCodeField);
    }

    protected void initComponents() {
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setLayout(new BorderLayout(0, 5));

        this.boxPanel = new JPanel();
        // boxPanel fills the centre with a vertical BoxLayout, while formPanel sits at
        // the top.
        add(this.boxPanel);
        this.boxPanel.setLayout(new BoxLayout(this.boxPanel, BoxLayout.Y_AXIS));

        this.formPanel = new JPanel(new GridBagLayout());
        add(this.formPanel, "North");

        // Enable goes in grid column 0 with a right-aligned label (anchor EAST), and its
        // picker in column 1 takes all extra width. Success, Error and Error Code use columns 2
        // and 3 in rows 0 to 2, with their pickers anchored WEST.
        this.formPanel.add(new JLabel("Enable"), new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        this.enableField = new TagNamePicker();
        this.formPanel.add(this.enableField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.formPanel.add(new JLabel("Success"), new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.successField = new TagNamePicker();
        this.formPanel.add(this.successField, new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.successField.getAccessibleContext().setAccessibleName("Connection");
        this.successField.getAccessibleContext().setAccessibleDescription("");

        this.formPanel.add(new JLabel("Error"), new GridBagConstraints(2, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.errorField = new TagNamePicker();
        this.formPanel.add(this.errorField, new GridBagConstraints(3, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.errorField.getAccessibleContext().setAccessibleName("Connection");
        this.errorField.getAccessibleContext().setAccessibleDescription("");

        this.formPanel.add(new JLabel("Error Code"), new GridBagConstraints(2, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.errorCodeField = new TagNamePicker();
        this.formPanel.add(this.errorCodeField, new GridBagConstraints(3, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.errorCodeField.getAccessibleContext().setAccessibleName("ErrorCode");

        // QoS occupies row 2 across columns 0 and 1 in a left-aligned FlowLayout, so subclasses
        // add further rows from row 3 on.
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.formPanel.add(jPanel, new GridBagConstraints(0, 2, 2, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        jPanel.add(new JLabel("QoS"));

        this.qosField = new ValueComboBox();
        jPanel.add(this.qosField);
    }

    @Override
    public BaseTagDictionary getContext() {
        // Returns the same dictionary as getBundle; the return type shows that TagDictionary can
        // be used as a BaseTagDictionary.
        return getBundle();
    }

    @Override
    public Collection getTagComponents() {
        return getFieldList();
    }
}
