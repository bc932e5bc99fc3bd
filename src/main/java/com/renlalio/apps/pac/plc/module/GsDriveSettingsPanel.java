/*
 * The settings of a GS drive: its name, the tag that reports the drive ready, the drive's rating
 * and, for a drive that keeps parameter groups, one parameter table per group, filled by
 * DriveParamTableBuilder. isComplete records the changed name, tag and parameter values as one
 * undoable step; Read Configuration asks the connected CPU for the configuration the drive reports
 * and shows it.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.DriveParamTableBuilder;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ParamItem;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import unnamed.AppSettings2;
import unnamed.CommProtocol;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.Request;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

public class GsDriveSettingsPanel extends JPanel implements MonitorSource {

	/**
	 * The drive's parameter groups: tab title and the property of the drive that holds the group.
	 * A drive without the property, or a group the table builder has no rows for, gets no tab.
	 */
	private static final String[][] PARAMETER_GROUPS = {
			{"Drive", "DriveData"}, {"Basic", "BasicData"}, {"Digital", "DigitalData"}, {"Analog", "AnalogData"},
			{"Multi-Speed", "MultiSpeedData"}, {"Motor", "MotorData"}, {"Protection", "ProtectionData"},
			{"Special", "SpecialData"}, {"PID", "PidData"}, {"Communication", "CommData"}, {"Speed", "SpeedData"},
			{"Advanced", "AdvancedData"}, {"Tension", "TensionData"}, {"User Defined", "UserDefinedData"},
			{"Protection 2", "Protection2Data"}};

	private final AdcGsDriveModule drive;
	/** Each shown parameter group with the table model holding its rows. */
	private final Map<Object, TableRowModel> parameterTables = new LinkedHashMap<>();
	private final ValueTextField nameField = new ValueTextField(32);
	private final TagNamePicker driveReadyField = new TagNamePicker();

	public GsDriveSettingsPanel(AdcGsDriveModule drive) {
		super(new GridBagLayout());
		this.drive = drive;
		driveReadyField.setDictionary(ProjectContext.tagDictionary(), new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
		driveReadyField.setName("Drive Ready");
		nameField.setColumns(20);
		int row = 0;
		row = addRow(row, "Drive Name", nameField);
		row = addRow(row, "Drive Ready", driveReadyField);
		row = addRow(row, "Model", new JLabel(drive.getPartNumber()));
		row = addRow(row, "Rating", new JLabel(drive.getHpRating() + " HP, " + drive.getVoltageRangeStr()));
		nameField.setNewValue(drive.getName());
		driveReadyField.setNewValue(drive.getDriveReady());

		JTabbedPane tabs = new JTabbedPane();
		for (String[] group : PARAMETER_GROUPS) {
			Object data = PropertyChangeEdit.readProperty(drive, group[1]);
			if (data instanceof Copyable) {
				ParamTable table = new ParamTable();
				TableRowModel model = (TableRowModel) table.getModel();
				model.setColumnNames(new Vector<>(Arrays.asList("Parameter", "Value", "Range", "Setting")));
				DriveParamTableBuilder.loadParamRows(table, model, (Copyable) data, drive);
				if (model.getRowCount() > 0) {
					parameterTables.put(data, model);
					JScrollPane pane = new JScrollPane(table);
					pane.setPreferredSize(new Dimension(700, 300));
					tabs.addTab(group[0], pane);
				}
			}
		}
		if (tabs.getTabCount() > 0) {
			add(tabs, new GridBagConstraints(0, row, 2, 1, 1, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(3, 5, 3, 5), 0, 0));
		}
	}

	private int addRow(int row, String label, java.awt.Component field) {
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 5, 3, 5), 0, 0));
		return row + 1;
	}

	/**
	 * Checks the tag field and records the changes.
	 *
	 * @return false, after a message, when the tag field is not valid
	 */
	public boolean isComplete() {
		if (!new InstructionVerifier(SwingUtilities.getWindowAncestor(this), Arrays.asList(driveReadyField), null)
				.verify()) {
			return false;
		}
		HashMap<String, Object> changes = new HashMap<>();
		if (nameField.isValueChanged()) {
			changes.put("Name", ((String) nameField.getValue()).trim());
		}
		if (driveReadyField.isValueChanged()) {
			changes.put("DriveReady", driveReadyField.getValue());
		}
		UndoManager.beginGroup();
		if (!changes.isEmpty()) {
			UndoManager.addEdit(new PropertyChangeEdit(drive, changes));
		}
		parameterTables.forEach((data, model) -> {
			Map<String, Object> values = collectParameterChanges(data, model);
			if (!values.isEmpty()) {
				UndoManager.addEdit(new PropertyChangeEdit(drive, data, values));
			}
		});
		UndoManager.endGroup();
		return true;
	}

	/**
	 * The parameter values of a group that differ from the group's, in the type of its property.
	 */
	private static Map<String, Object> collectParameterChanges(Object data, TableRowModel model) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (int row = 0; row < model.getRowCount(); row++) {
			ParamItem item = (ParamItem) model.getRow(row);
			if (item.isEmpty() || item.elemName == null) {
				continue;
			}
			Object current = PropertyChangeEdit.readProperty(data, item.elemName);
			Number value = (Number) item.getParamValue();
			Object typed = current instanceof Float ? (Object) value.floatValue()
					: current instanceof Double ? (Object) value.doubleValue()
					: current instanceof Short ? (Object) value.shortValue()
					: current instanceof Long ? (Object) value.longValue()
					: current instanceof Integer ? (Object) value.intValue() : null;
			if (typed != null && !Objects.equals(typed, current)) {
				values.put(item.elemName, typed);
			}
		}
		return values;
	}

	/** Asks the connected CPU for the drive's configuration and shows the answer. */
	public void readConfiguration() {
		if (DeviceRegistry.getProjectLink() == null) {
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "No CPU is connected.", "Read Configuration",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		AppSettings2.getContext().submit(new Request(DeviceRegistry.getProjectLink(),
				CommProtocol.CommandType.GET_GSDRIVE_CONFIG, new Vector<>(Arrays.asList(drive)),
				(source, reply) -> SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(
						SwingUtilities.getRoot(this),
						reply.getStatus() == 0 ? "Drive " + drive.getNodeNumber() + " configuration: " + reply.getData()
								: "The drive configuration could not be read (status " + reply.getStatus() + ").",
						"Read Configuration", JOptionPane.INFORMATION_MESSAGE))));
	}

	@Override
	public AdcModule getModule() {
		return drive;
	}

	@Override
	public String getDeviceName() {
		return drive.getName();
	}
}
