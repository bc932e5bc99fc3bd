/*
 * The settings of a GS drive: its name, the tag that reports the drive ready and the drive's
 * rating. isComplete records the changed values as one undoable edit of the drive; Read
 * Configuration asks the connected CPU for the configuration the drive reports and shows it.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.AppSettings2;
import unnamed.CommProtocol;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.Request;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

public class GsDriveSettingsPanel extends JPanel implements MonitorSource {

	private final AdcGsDriveModule drive;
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
		if (!changes.isEmpty()) {
			UndoManager.addEdit(new PropertyChangeEdit(drive, changes));
		}
		return true;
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
