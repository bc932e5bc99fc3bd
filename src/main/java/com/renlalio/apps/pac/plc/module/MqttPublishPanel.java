/*
 * Adds to the MQTT configuration panel a publish-rate control and a ten-row table of broker
 * topics, payloads and retain flags. The FirmwareFeatures flag VCI1 decides throughout whether the
 * rate is a tag operand or a plain number, and whether topics can be tags. initComponents,
 * refreshFields, verify, collectChanges and getDataOperands all branch on that flag, so each reads
 * and writes the same field. The constructor keeps the publisher and then loads its values through
 * loadFromBean and refreshFields.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.DataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.ExtendedTable;
import unnamed.FirmwareFeatures;
import unnamed.NumberField;
import unnamed.Resources;
import unnamed.DataType;
import unnamed.TagFieldBase;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.EditorField;
import unnamed.ValueTextField;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MqttPublishPanel extends MqttSessionPanel {
	AdcMQTTPublisher publisher = null;

	protected NumberField publishTimeField;
	private ExtendedTable topicTable;
	private TagNamePicker publishTimeTagField;

	public MqttPublishPanel(AdcMQTTPublisher module, PropertyBinding binding, boolean writeEnabled) {
		super(module, binding, writeEnabled);
		this.publisher = module;
		this.loadFromBean();
	}
	@Override
	int getRowOffset() {return 8;}

	/**
	 * Initialize the control fields to reflect the values contained in the model bean.
	 */
	@Override
	public void loadFromBean () {
		super.loadFromBean();
		refreshFields();
	}
	@Override
	public void reset() {
		super.reset();
	}
	@Override
	public boolean verify() {
		// The rate is checked against 1..1200 seconds. With VCI1, only an unnamed constant tag
		// supplies a number; a named tag or any non-constant disables the check. An empty operand
		// or one without a tag keeps the default 1200, which passes. Without VCI1 the text field
		// is parsed. For example, a constant of 1500 exceeds 1200, so the error dialog is shown
		// and verify returns false.
		boolean ok = super.verify();
		if(ok && isAllowed()) {
			int publishTime = 20 * 60;
			boolean allowMax = true;
			if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
				AdcDataOperand val = (AdcDataOperand)this.publishTimeTagField.getValue();
				if(val != null && val.containsTag()) {
					AdcAbstractTag t = val.getTag();
					if(t.getTagName() != null || !(t instanceof AdcConstTag)) {
						allowMax = false;
					}
					else {
						publishTime = Integer.parseInt(((AdcConstTag)t).getConstValue().toString());
					}
				}
			}
			else {
				publishTime = Integer.parseInt(this.publishTimeField.getText());
			}
			int maxPublishTime = 20 * 60;
			if(allowMax && publishTime > maxPublishTime) {
				Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcMQTTConfig", "MAX_PUBLISH_TIME_EXCEEDED", publisher.getName(), maxPublishTime),
						Resources.getText("apps/uilabels/AdcMQTTConfig", "ERROR"));
				ok = false;
			}
			else if(allowMax && publishTime < 1) {
				Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcMQTTConfig", "MIN_PUBLISH_TIME_EXCEEDED", publisher.getName(), 1),
						Resources.getText("apps/uilabels/AdcMQTTConfig", "ERROR"));
				ok = false;
			}
		}
		if(ok && isAllowed()) {

		}
		return ok;
	}
	@Override
	public boolean hasFieldChanges() {
		// True when the base panel or any of the rate picker, rate field or topic table reports a
		// change, whichever of the two rate controls is visible.
		return super.hasFieldChanges() || this.publishTimeField.isValueChanged() || publishTimeTagField.isValueChanged() || this.topicTable.isValueChanged();
	}
	@Override
	public boolean isConfigured() {
		boolean valid = super.isConfigured();
		Window w = SwingUtilities.getWindowAncestor(this);
		String errorTitle = Resources.getText("apps/uilabels/AdcModuleView", "ERROR");
		// Checks rows 0 to 9: a payload without a topic, or a topic without a payload, stops at
		// the first such row with an error naming the 1-based row. A topic of null or an empty
		// string counts as missing.
		for (int row = 0; row < 10; row++) {
			int numRow = row+1;
			if ((topicTable.getValueAt(row, 1) == null || topicTable.getValueAt(row, 1).equals(""))
					&& (topicTable.getValueAt(row, 2) != null)) {
				Dialogs.showErrorIn(w, ("A value is required in Publisher Broker Topic row "+numRow), errorTitle);
				return false;
			}
			if ((topicTable.getValueAt(row, 1) != null && !topicTable.getValueAt(row, 1).equals(""))
					&& (topicTable.getValueAt(row, 2) == null)) {
				Dialogs.showErrorIn(w, ("A value is required in Publisher Payload row "+numRow), errorTitle);
				return false;
			}
		}

		return valid;
	}
	@Override
	public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> changes) {
		super.collectChanges(changes);
		// Only the rate control that is shown is recorded, as PublishTimeTag under VCI1 and as
		// PublishTime otherwise; the whole topic table goes under InputTable.
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			addIfChanged(changes, "PublishTimeTag", publishTimeTagField);
		}
		else{
			addIfChanged(changes, "PublishTime", this.publishTimeField);
		}
		this.addIfChanged(changes, "InputTable", this.topicTable);
		return changes;
	}
	@Override
	public List<TagItem> getDataOperands() {
		List<TagItem> operands = super.getDataOperands();
		// Topic cells are operands only under VCI1, where they are tag pickers; payload cells are
		// always tag pickers and so are always listed.
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			operands.add(publishTimeTagField);
			operands.addAll(this.topicTable.getColumnOperands(1));
		}
		operands.addAll(this.topicTable.getColumnOperands(2));
		return operands;
	}

	@Override
	protected void refreshFields() {
		super.refreshFields();
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			this.publishTimeTagField.setNewValue(this.publisher.getPublishTimeTag());
		}
		else{
			this.publishTimeField.setNewValue(this.publisher.getPublishTime());
		}
		this.topicTable.setNewValue(this.publisher.getInputTable());
	}

	@Override
	ExtendedTable getTable() {return this.topicTable;}

	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel publishTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
		super.formPanel.add(publishTimePanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		publishTimePanel.add(new JLabel("Publish Rate (1-1200 seconds)"));
		// Accepts 1 to 1200, the same range verify enforces.
		publishTimeField = new NumberField(false, false, true, 1,20*60);
		publishTimeField.getAccessibleContext().setAccessibleName("PublishTime");
		// Both rate controls are always created, but only the one matching VCI1 is added to the
		// panel.
		publishTimeTagField = new TagNamePicker();
		publishTimeTagField.setName("Publish Rate");
		publishTimeTagField.setDictionary(ProjectContext.tagDictionary(), new DataTypeMap(DataType.NUMBER_IN));
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			publishTimePanel.add(publishTimeTagField);
		}
		else {
			publishTimePanel.add(publishTimeField);
		}
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(500,240));
		this.topicTable =  new ExtendedTable() {
			@Override
			public void setValueAt(Object value, int row, int column) {
				// An empty string typed into the topic column is stored as null, so the
				// isConfigured checks treat it the same as a blank cell.
				if(column == 1 && value != null && value.toString().isEmpty()) {
					value = null;
				}
				super.setValueAt(value, row, column);
			}
		};
		topicTable.setModel(new DefaultTableModel(
				new Object[][] {
					{"1", null, null, null},
					{"2", null, null, new CheckBoxEditor()},
					{"3", null, null, new CheckBoxEditor()},
					{"4", null, null, new CheckBoxEditor()},
					{"5", null, null, new CheckBoxEditor()},
					{"6", null, null, new CheckBoxEditor()},
					{"7", null, null, new CheckBoxEditor()},
					{"8", null, null, new CheckBoxEditor()},
					{"9", null, null, new CheckBoxEditor()},
					{"10", null, null, new CheckBoxEditor()},
				},
				new String[] {
						"Item No", "Broker Topics", "Payload", "Retain"
				}
				) {
			Class<?>[] columnTypes = new Class<?>[] {
					Integer.class, Integer.class, Object.class, Object.class
			};
			// Item numbers are read-only; topics, payloads and retain flags are editable.
			boolean[] columnEditables = new boolean[] {
					false,true,true,true
			};
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
			@Override
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		scrollPane.setViewportView(topicTable);
		this.topicTable.getTableHeader().setReorderingAllowed(false);
		configureTable();
		super.formPanel.add(scrollPane, new GridBagConstraints(0, 3, 4, 1, 0.0D, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5,0,0,0), 0, 0));
		this.topicTable.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				if(e.getType() == TableModelEvent.UPDATE && (col == 1 || col == TableModelEvent.ALL_COLUMNS)) {
					TableModel model = topicTable.getModel();
					model.removeTableModelListener(this);
					model.addTableModelListener(this);
				}
			}
		});
	}
	private void configureTable() {
		this.topicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		EditorField[] controls = new EditorField[4];
		controls[0] = new NumberField();
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			// Under VCI1 a topic may be a string tag, limited to getMaxLength characters;
			// otherwise it is free text up to 256 characters.
			controls[1] = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.STRING_IN), false, new FilteredDocument(getMaxLength()));
		}
		else {
			controls[1] = new ValueTextField(0, 256);
		}
		controls[2] = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.STRING_IN));
		CheckBoxEditor cbEditor = new CheckBoxEditor();
		cbEditor.setHorizontalAlignment(CheckBoxEditor.CENTER);
		controls[3] = cbEditor;
		topicTable.setCellValues(controls);
		TableColumnModel tcm = this.topicTable.getColumnModel();
		// Each twentieth of 400 is 20 pixels, so the columns get 20, 220, 140 and 20, adding up to
		// 400.
		int width = 400;
		tcm.getColumn(0).setPreferredWidth((width/20)*1);
		tcm.getColumn(1).setPreferredWidth((width/20)*11);
		tcm.getColumn(2).setPreferredWidth((width/20)*7);
		tcm.getColumn(3).setPreferredWidth((width/20)*1);
		this.topicTable.setRowHeight(21);
	}
}
