/*
 * Lists HMI devices found by multicast discovery and lets the user add them to the PLC project,
 * identify them, change their network settings, export a certificate or project file, and push
 * firmware to them. onRefresh fills HmiTableModel from discovery replies, and each row keeps the
 * NetworkConnection its reply arrived on. Every action reads the current selection through
 * getDeviceMap or getSelectedEntry and sends requests over those connections. Slow network work
 * runs on background threads or under a ProgressDialog. The firmware dialog shares firmwareFile,
 * progressBar and progressLabel with runFirmwareUpdate, setProgress and browseFirmware.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.plc.view.HmiModuleListView;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.PackageFile;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.ProjectLayout;
import com.renlalio.core.comm.NetworkConnection;
import com.renlalio.data.IpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import unnamed.Connection;
import unnamed.CpuLedRequest;
import unnamed.CpuLedResponse;
import unnamed.DiscoveryRequest;
import unnamed.FileTransfer;
import unnamed.IpAddressField;
import unnamed.MulticastConnection;
import unnamed.NetworkConfigRequest;
import unnamed.NetworkConfigResponse;
import unnamed.ReplyHandler;
import unnamed.Resources;
import unnamed.UdpClient;
import unnamed.UiConstants;
import unnamed.ValueTextField;
import unnamed.ZipUtils;

public class HmiDisplaysPanel extends PlcTableDialog<HmiInfo> implements UiConstants {

	private JButton identifyOnButton;
	private JButton identifyOffButton;
	private JButton changeIpButton;
	private JButton exportCertButton;
	private JButton firmwareUpdateButton;
	private JButton retrieveProjectButton;

	private JProgressBar progressBar;
	private JLabel progressLabel;

	/**
	 * Last firmware path picked, reused as the starting location the next time the file chooser
	 * opens.
	 */
	private String firmwarePath;
	/**
	 * Firmware package that is currently open; replaced and closed by browseFirmware, and closed
	 * again when the update dialog closes.
	 */
	private FirmwareFile firmwareFile;

	public HmiDisplaysPanel() {
		super("HMI Displays");

		JTable table = getTable();
		// Give rows of HMIs that are already in the project a red background
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			// Applied to every column of a row whose HMI is already in the project; selected rows
			// keep the selection colours.
			private Color errorBackground = new Color(255, 200, 200);
			private Color normalBackground = HmiDisplaysPanel.this.getBackground();

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

				if (!table.isRowSelected(row)) {
					// The view index is converted to a model index so the right HMI is checked
					// even when the table is sorted.
					row = table.convertRowIndexToModel(row);
					HmiTableModel model = (HmiTableModel)getTable().getModel();
					c.setBackground(model.getHmiAt(row).isInProject() ?
						errorBackground : normalBackground);
				}
				return c;
			}
		});
		table.getColumnModel().getColumn(HmiTableModel.HmiColumn.type.ordinal())
			.setHeaderRenderer(table.getTableHeader().getDefaultRenderer());
	}

	@Override
	TimeoutTimer createTimer() {
		return new TimeoutTimer() {
			@Override
			public void start() {
				// Each start resets the countdown to 10 seconds, so every refresh gets the full
				// discovery window.
				remainingSeconds = 10;
				super.start();
			}
		};
	}

	@Override
	Dimension getTableSize() {
		return new Dimension(700, 250);
	}

	@Override
	int[] getInitialSelection() {
		return new int[] { 10, 20, 0, 0, 10, 40, 5 };
	}

	@Override
	AbstractTableModel createTableModel() {
		return new HmiTableModel();
	}

	@Override
	void onSelectionChanged() {
		// Selected rows in selection order, mapped to their connections; an empty selection
		// disables every action.
		List<HmiInfo> hmis = new ArrayList<>(getDeviceMap().keySet());
		boolean any = !hmis.isEmpty();
		Stream.of(identifyOnButton, identifyOffButton).forEach(button -> button.setEnabled(any));

		boolean single = hmis.size() == 1;
		// Changing IP/name is offered only for a single device with switch position 0, which the
		// table shows as "Manual" configuration.
		changeIpButton.setEnabled(single && hmis.get(0).getSwitchPosition() == 0);
		exportCertButton.setEnabled(single);
		firmwareUpdateButton.setEnabled(any);
		retrieveProjectButton.setEnabled(single);
		// Add is enabled only when no selected HMI is already in the project, so existing devices
		// cannot be added twice.
		getActionButton().setEnabled(any && hmis.stream().allMatch(h -> !h.isInProject()));
	}

	@Override
	void onRefresh() {
		// Discovery runs off the calling thread; the table model is cleared first so stale rows
		// and their connections are not acted on while new replies arrive.
		stopTimer();
		new Thread(() -> {
			HmiTableModel model = (HmiTableModel)getTable().getModel();
			model.clear();
			onSelectionChanged();

			ReplyHandler replyHandler = (sender, repl) -> {
				// Only replies with status 0 that carry an HmiInfo become rows; addRow also drops
				// devices that are already listed.
				Stream.of(repl).filter(reply -> reply.getStatus() == 0 && reply.getData() instanceof HmiInfo)
					.forEach(reply -> model.addRow((HmiInfo)reply.getData(), (NetworkConnection)sender));
			};
			// A DiscoveryRequest is sent on every multicast connection opened with the panel's
			// timer, and each reply is handled as it arrives.
			Connection.sendAll(MulticastConnection.openAll(NetworkConnection.class, getTimer()),
				connection -> List.of(new DiscoveryRequest()), replyHandler);
		}).start();
		getTimer().start();
	}

	@Override
	void onActionButton() {
		LinkedHashMap<HmiInfo, NetworkConnection> devices = getDeviceMap();
		List<HmiInfo> hmis = new ArrayList<>(devices.keySet());
		AdcPlc plc = AdcSystem.getInstance().getPlcConfig();
		List<HmiModule> hmiModules = plc.getHmiModules();
		// The CPU module is cast to IntSvcInterface to read its HMI limit; for example a limit of
		// 4 with 3 HMIs in the project rejects a selection of 2 because 2 + 3 > 4.
		int maxHmiModules = ((AdcCpuModule.IntSvcInterface)plc.getCpuModule()).getMaxNumHmiModules();

		if (hmis.size() + hmiModules.size() > maxHmiModules) {
			JOptionPane.showMessageDialog(this, "Cannot have more than " +
				maxHmiModules + " HMI devices in the project", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Verify name, switch position/IP address and node ID
		for (int i = 0; i < hmis.size(); i++) {
			HmiInfo hmi = hmis.get(i);
			String name = hmi.getName();
			// Names are compared without regard to case, both within the selection and against the
			// project.
			for (HmiInfo hmi2 : hmis.subList(0, i)) {
				if (hmi2.getName().equalsIgnoreCase(name)) {
					JOptionPane.showMessageDialog(this, "The name '" + name +
						"' cannot be used by more than one device.", "Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (hmiModules.stream().anyMatch(hm -> hm.getName().equalsIgnoreCase(name))) {
				JOptionPane.showMessageDialog(this, "The name '" + name +
					"' is already used by an HMI in the project.", "Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {
				// Invalid settings are signalled by the exception, whose message is shown to the
				// user.
				hmi.isNetworkValid(null);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "HMI '" + hmi.getName() +
					"' has invalid network settings:\n" + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			int switchPos = hmi.getSwitchPosition();
			String ipAddress = hmi.getIpAddress();
			// Devices with a switch position greater than 0 are matched by switch position; manual
			// devices (0) are matched by IP address, and only against manual modules in the
			// project.
			if (switchPos > 0) {
				// Verify that switch position isn't used
				if (hmiModules.stream().anyMatch(hm -> hm.getSwitchPosition() == switchPos)) {
					JOptionPane.showMessageDialog(this, "The switch position " + switchPos +
						" on '" + name + "' is already used by an HMI in the project.",
						"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else {
				// Verify that IP address isn't used
				if (hmiModules.stream().anyMatch(hm -> hm.getSwitchPosition() == 0 &&
					hm.getIpAddress().equals(ipAddress))) {
					JOptionPane.showMessageDialog(this, "The IP address " + ipAddress +
						" on '" + name + "' is already used by an HMI in the project.",
						"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The HMI ID must be unique among the selected devices and must not equal the node
			// number of any module already in the project.
			int nodeId = hmi.getHmiId();
			for (HmiInfo hmi2 : hmis.subList(0, i)) {
				if (hmi2.getHmiId() == nodeId) {
					JOptionPane.showMessageDialog(this, "The HMI ID " + nodeId +
						" cannot be used by more than one device.", "Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (hmiModules.stream().anyMatch(hm -> hm.getNodeNumber() == nodeId)) {
				JOptionPane.showMessageDialog(this, "The HMI ID " + nodeId +
					" on '" + name + "' is already used by an HMI in the project.",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Update names/IP addresses on HMIs and add them to the project
		UndoManager.beginGroup();
		List<String> failedMacIds = Collections.synchronizedList(new ArrayList<>());
		// Single-element arrays let the worker lambdas set results that are read after
		// runWithProgress returns.
		boolean[] updated = { false };
		ProgressDialog.runWithProgress(this, "Changing IP/name...", true, () -> {
		    // One thread per device; all threads are started, then joined, so the progress dialog
		    // stays up until every device is done.
		    hmis.stream().map(hmi -> new Thread(() -> {
			    NetworkConnection connection = devices.get(hmi);

			    // Derive the subnet mask from the host interface and resolve the HMI's IP address
			    int mask = connection.getSubnetMask();
			    String subnetMask = IntStream.range(0, 4).
				    mapToObj(i -> String.valueOf(mask << (i * 8) >>> 24)).
				    collect(Collectors.joining("."));
			    String ipAddress = hmi.resolveIpAddress(connection.getLocalAddress(), subnetMask);

			    // A per-device flag records whether this device's update failed.
			    boolean[] failed = { false };
			    // A network config is sent only when the resolved address differs from the
			    // device's current one; otherwise the device is added as is.
			    if (!hmi.getIpAddress().equals(ipAddress)) {
				    updated[0] = true;
				    String macId = hmi.getMacId();
				    sendNetworkConfig(connection, ipAddress, subnetMask,
					    hmi.getDefaultGateway(), macId, hmi.getName(),
					    () -> { failed[0] = true; failedMacIds.add(macId); });
			    }
			    if (!failed[0]) {
				    // The undo edit and the table update run on the Swing event thread, and only
				    // for devices whose update did not fail.
				    SwingUtilities.invokeLater(() -> {
					    UndoManager.addEdit(new HmiModuleListView.HmiUndoItem(hmi.createModule()));
					    getActionButton().setEnabled(false);
					    ((HmiTableModel)getTable().getModel()).updateRow(hmi);
				    });
			    }
		    })).peek(Thread::start).collect(Collectors.toList()).
				forEach(thread -> {
					try {
						thread.join();
					} catch (InterruptedException e) { }
				});
		});

		// Success posts a COMPLETED result for the PLC; otherwise the MAC IDs that failed are
		// listed, one per line.
		if (failedMacIds.isEmpty()) {
			ViewEventBus.post(new ViewEvents.ResultEvent(plc, ViewEvents.ResultEvent.ResultKind.COMPLETED));
		} else {
			JOptionPane.showMessageDialog(this, "Failed to change IP/Name for " +
				"the following MAC ID(s):\n" + failedMacIds.stream().
				collect(Collectors.joining("\n")), "Error", JOptionPane.ERROR_MESSAGE);
		}
		UndoManager.endGroup();
		// A refresh follows only when some device was sent a new IP, so the table shows the
		// addresses the devices now report.
		if (updated[0]) {
			onRefresh();
		}
	}

	@Override
	void runAction(boolean on) {
		for (Map.Entry<HmiInfo, NetworkConnection> entry : getDeviceMap().entrySet()) {
			String macId = entry.getKey().getMacId();
			// Only the on/off flag depends on the button; the MAC ID is included so the matching
			// reply can be told apart from others.
			CpuLedRequest request = new CpuLedRequest(1,
				on ? 1 : 2, 600, macId);
			// Each selected device gets its own progress dialog and thread, closed when that
			// device's reply arrives.
			ProgressDialog progress = ProgressDialog.showProgress(this, "Identifying...");
			new Thread(() -> {
				entry.getValue().sendRequest(request, CpuLedResponse.class,
					response -> response.getLabel().equals(macId),
					(sender, reply) -> {
						ProgressDialog.close(progress);
						CpuLedResponse r = (CpuLedResponse)reply.getData();
						// A missing response or an LED action status of 0 counts as failure.
						if (r == null || r.getLedActionStatus() == 0) {
							JOptionPane.showMessageDialog(this, "Failed to turn " +
								"identification " + (on ? "on" : "off"), "Error",
								JOptionPane.ERROR_MESSAGE);
						}
					});
			}).start();
		}
	}

	@Override
	void onSecondaryAction() {
		JTable table = getTable();
		int row = table.convertRowIndexToModel(table.getSelectedRow());
		// The dialog edits a clone, so the row's HmiInfo is untouched until a refresh brings back
		// new data.
		HmiInfo hmi = ((HmiTableModel)table.getModel()).getHmiAt(row).clone();
		NetworkSettingsDialog dialog = new NetworkSettingsDialog(hmi);
		dialog.setVisible(true);
		// saveTo returns false when no field changed, so an OK with nothing changed sends nothing
		// and does not refresh.
		if (dialog.isAccepted() && dialog.saveTo(hmi)) {
			NetworkConnection connection = getSelectedEntry().getValue();
			boolean[] success = { true };
			ProgressDialog.runWithProgress(this, "Changing IP/name...", true,
				() -> sendNetworkConfig(connection, dialog.getIpAddress(),
					dialog.getSubnetMask(), dialog.getDefaultGateway(),
					hmi.getMacId(), dialog.getDeviceName(), () -> success[0] = false));
			if (!success[0]) {
				JOptionPane.showMessageDialog(this, "Failed to change IP/name", "Error",
					JOptionPane.ERROR_MESSAGE);
			}
			onRefresh();
		}
	}

	/**
	 * Sends one NetworkConfigRequest to the device with the given MAC ID and calls reportError
	 * when the reply is missing or unsuccessful.
	 */
	private void sendNetworkConfig(NetworkConnection connection, String ipAddress,
		String subnetMask, String gateway, String macId, String deviceName,
		Runnable reportError) {
		NetworkConfigRequest request = new NetworkConfigRequest(ipAddress, subnetMask, gateway, macId, deviceName);
		// Only replies where isValid holds are passed to the handler.
		connection.sendRequest(request, NetworkConfigResponse.class, response -> response.isValid(),
			(sender, repl) -> {
				NetworkConfigResponse response = (NetworkConfigResponse)repl.getData();
				if (response != null && response.isSuccess()) {
					// Give the device time to reconfigure itself
					try { Thread.sleep(3000); } catch (InterruptedException e) { }
				} else {
					reportError.run();
				}
			});
	}

	@Override
	String getActionButtonText() {
		return "Add";
	}

	@Override
	String getHelpTopic() {
		return "HMI_DISCOVERY";
	}

	@Override
	void initComponents() {
		super.initComponents();

		// Add new buttons and listeners
		identifyOnButton = createActionButton("Identify On", true);
		identifyOffButton = createActionButton("Identify Off", false);
		changeIpButton = createNotifyButton("<html><center>Change IP<br>/ Name");
		exportCertButton = new JButton("<html><center>Export<br>Certificate");
		exportCertButton.addActionListener(e -> {
			// The certificate is exported over the same connection the device was discovered on,
			// with no source path.
			exportFile(null, ".cer", "Certificate", FileTransfer.Type.CERTIFICATE, entry -> entry.getValue());
		});
		firmwareUpdateButton = new JButton("<html><center>Firmware<br>Update");
		firmwareUpdateButton.addActionListener(e -> showFirmwareUpdateDialog());
		retrieveProjectButton = new JButton("<html><center>Retrieve<br>HMI Project");
		retrieveProjectButton.addActionListener(e -> {
			// The project is retrieved over a separate UDP connection, opened only when the
			// device's IP answers within 3 seconds; a null connection makes exportFile report the
			// device as unreachable.
			exportFile(ProjectLayout.ProjectPaths.CURRENT_PROJECT_PATH.resolve("project.adhmi"), ".adhmi", "HMI Project",
				FileTransfer.Type.PROJECT, entry -> {
					String ipAddress = entry.getKey().getIpAddress();
					boolean reachable = false;
					try {
						reachable = InetAddress.getByName(ipAddress).isReachable(3000);
					} catch (Exception ex) { }
					return reachable ? new UdpClient(1, ipAddress, 8444, 3, null, false) : null;
				});
		});
		addButtons(identifyOnButton, identifyOffButton, changeIpButton,
			exportCertButton, firmwareUpdateButton, retrieveProjectButton);
	}

	/**
	 * Builds an insertion-ordered map from the selected model rows; if two rows hold equal HmiInfo
	 * keys, the later row's connection wins.
	 */
	private LinkedHashMap<HmiInfo, NetworkConnection> getDeviceMap() {
		HmiTableModel model = (HmiTableModel)getTable().getModel();
		return getSelectedModelRows().stream().collect(Collectors.toMap(
			index -> model.getHmiAt(index), index -> model.getConnectionAt(index),
			(key1, key2) -> key2, LinkedHashMap::new));
	}

	/**
	 * Uses the single selected model row; callers run this only when one device is selected.
	 */
	private Map.Entry<HmiInfo, NetworkConnection> getSelectedEntry() {
		HmiTableModel model = (HmiTableModel)getTable().getModel();
		int row = getSelectedModelRow();
		return Map.entry(model.getHmiAt(row), model.getConnectionAt(row));
	}

	/**
	 * Asks for a destination file, then downloads the chosen file type from the selected device.
	 * getConnection supplies the transport and returns null when the device cannot be reached.
	 */
	private void exportFile(Path src, String extension, String fileType,
		FileTransfer.Type downloadType,
		Function<Map.Entry<HmiInfo, NetworkConnection>, Connection<?, ?>> getConnection) {
		// Save mode turns on the overwrite confirmation in chooseFile; a cancelled or declined
		// choice returns null and nothing is transferred.
		File dest = chooseFile(dialog -> dialog.showSaveDialog(this), true, null,
			new FileFilter() {
				@Override
				public boolean accept(File f) {
					return f.isDirectory() || f.getName().endsWith(extension);
				}

				@Override
				public String getDescription() {
					return fileType + " File (*" + extension + ")";
				}
		});
		if (dest != null) {
			Map.Entry<HmiInfo, NetworkConnection> entry = getSelectedEntry();
			HmiInfo hmi = entry.getKey();
			ProgressDialog progress = ProgressDialog.showProgress(this, "Retrieving " + fileType + "...");
			Connection<?, ?> connection = getConnection.apply(entry);
			if (connection == null) {
				ProgressDialog.close(progress);
				JOptionPane.showMessageDialog(this, "The HMI device is unreachable",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			new FileTransfer(src, dest, connection, hmi.getMacIdBytes(),
				entry.getValue().getMacAddress(), downloadType, (sender, reply) -> {
					int status = reply.getStatus();
					// Status 13 is a progress reply (in runFirmwareUpdate its data is a byte
					// count), so the progress dialog stays open for it and closes on any other
					// status.
					if (status == 0 || status != 13) {
						ProgressDialog.close(progress);
					}
					// Any status other than 0 or 13 is a failure, and its data is shown as the
					// error message.
					if (status != 0 && status != 13) {
						JOptionPane.showMessageDialog(this, reply.getData(), "Error",
							JOptionPane.ERROR_MESSAGE);
					}
				}).execute();
		}
	}

	/**
	 * Builds a modal dialog with the firmware location, Browse and Info buttons, a progress row
	 * and a status log. Update and Info stay disabled until a location is set.
	 */
	private void showFirmwareUpdateDialog() {
		BaseDialog dialog = new BaseDialog(this, "HMI Firmware Update", true, false);

		JPanel panel = new JPanel(new GridBagLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 0, 5);

		panel.add(new JLabel("Location"), constraints);

		ValueTextField locationField = new ValueTextField(30);
		locationField.setEditable(false);
		// The tooltip shows the full path plus the package name in angle brackets when the path is
		// wider than the field; otherwise it shows just the package name.
		locationField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				String text = locationField.getText();
				String file = (firmwareFile == null ? null : firmwareFile.getPackageName());
				locationField.setToolTipText(
					locationField.getWidth() < getGraphics().getFontMetrics().stringWidth(text) ?
						text + (file == null ? "" : "<" + file + ">") : file);
			}
		});
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(locationField, constraints);
		JButton browseButton = new JButton("Browse");
		browseButton.addActionListener(e -> browseFirmware(locationField));
		constraints.fill = GridBagConstraints.NONE;
		panel.add(browseButton, constraints);
		JButton infoButton = new JButton("Info");
		infoButton.setEnabled(false);
		infoButton.addActionListener(e -> showFirmwareInfo(locationField.getText()));
		constraints.insets.right = 0;
		panel.add(infoButton, constraints);

		// This local label only captions the row; the field progressLabel holds the numeric
		// percentage.
		JLabel progressLabel = new JLabel("Progress");

		progressBar = new JProgressBar(0, 100);
		// The label is sized for the text "8888" and then reset to "0", so its width stays fixed
		// as the percentage changes.
		this.progressLabel = new JLabel("8888");
		this.progressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.progressLabel.setPreferredSize(this.progressLabel.getPreferredSize());
		this.progressLabel.setText("0");
		JLabel percent = new JLabel("%");

		JPanel progressPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 0;
		cons.insets.top = 5;
		cons.insets.right = 5;
		progressPanel.add(progressLabel, cons);
		cons.ipady = 6;
		cons.weightx = 1;
		cons.fill = GridBagConstraints.BOTH;
		progressPanel.add(progressBar, cons);
		cons.weightx = 0;
		cons.ipady = 0;
		cons.fill = GridBagConstraints.NONE;
		cons.insets.right = 0;
		progressPanel.add(this.progressLabel, cons);
		cons.insets.right = 10;
		progressPanel.add(percent, cons);
		constraints.gridx = 0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 4;
		constraints.insets.top = 5;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(progressPanel, constraints);

		String status = "Status";
		JLabel statusLabel = new JLabel(status);
		constraints.insets.bottom = 1;
		panel.add(statusLabel, constraints);
		JTextPane statusPane = new JTextPane();
		statusPane.setEditable(false);
		JScrollPane statusScrollPane = new JScrollPane(statusPane);
		statusScrollPane.setPreferredSize(new Dimension(100, 100));
		constraints.insets.top = 0;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(statusScrollPane, constraints);

		JButton updateButton = new JButton("Update");
		updateButton.setEnabled(false);
		updateButton.addActionListener(e -> runFirmwareUpdate(dialog, statusPane));
		dialog.addButton(updateButton);

		JButton closeButton = new JButton("Close");
		// Closing the dialog releases the firmware file; the table is refreshed only when an
		// update has finished and marked the dialog approved.
		closeButton.addActionListener(e -> {
			dialog.dispose();
			if (firmwareFile != null) {
				firmwareFile.close();
			}
			if (dialog.isAccepted()) {
				onRefresh();
			}
		});
		dialog.addButton(closeButton);
		dialog.setCancelButton(closeButton);

		// The location field is not editable and is filled only by browseFirmware, so any insert
		// means a firmware file was chosen.
		locationField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				infoButton.setEnabled(true);
				updateButton.setEnabled(true);
			}

			@Override
			public void removeUpdate(DocumentEvent e) { }

			@Override
			public void changedUpdate(DocumentEvent e) { }
		});
		dialog.pack();
		dialog.setVisible(true);
	}

	private void showFirmwareInfo(String fileName) {
		if (firmwareFile == null) {
			JOptionPane.showMessageDialog(this, "A file has not been selected",
				"Error", JOptionPane.PLAIN_MESSAGE);
		} else {
			// One row per device ID in the package, pairing its part number with the firmware
			// version for that device.
			Object[][] values = firmwareFile.getDeviceIds().stream().
				map(deviceId -> new Object[] { AdcModuleDefine.getPartNumber(deviceId),
					firmwareFile.getVersion(deviceId) }).
				toArray(Object[][]::new);
			JTable table = new JTable(new DefaultTableModel(values,
				new Object[] { "Part Number", "Version" }) {
					@Override
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				});
			table.getTableHeader().setReorderingAllowed(false);
			table.setShowHorizontalLines(false);
			table.setGridColor(Color.lightGray);
			JScrollPane scrollPane = new JScrollPane(table);
			((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).
				setBackground(scrollPane.getViewport().getBackground());
			scrollPane.setPreferredSize(new Dimension(200, 100));
			JOptionPane.showMessageDialog(this, scrollPane,
				"Firmware Package Info", JOptionPane.PLAIN_MESSAGE);
		}
	}

	private void runFirmwareUpdate(BaseDialog dialog, JTextPane status) {
		if (firmwareFile != null) {
			Map<HmiInfo, NetworkConnection> devices = getDeviceMap();
			List<HmiInfo> hmis = new ArrayList<>(devices.keySet());
			// Selected HMIs whose device ID the package does not support are listed; the user may
			// skip them or cancel the whole update.
			List<HmiInfo> invalidHmis = hmis.stream().
				filter(hmi -> !firmwareFile.supportsDevice(hmi.getDeviceId())).
				collect(Collectors.toList());
			if (!invalidHmis.isEmpty()) {
				String list = invalidHmis.stream().map(hmi -> hmi.getName()).
					collect(Collectors.joining("', '"));
				if (JOptionPane.showConfirmDialog(this, "HMI(s) '" + list +
					"' cannot be updated with the file.\nDo you want to " +
					"continue for the remaining HMIs?", "Invalid HMIs",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) !=
					JOptionPane.OK_OPTION) {
					return;
				}
			}
			hmis.removeAll(invalidHmis);
			if (hmis.isEmpty()) {
				JOptionPane.showMessageDialog(this, "There are no HMIs to update",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The transfers run on a worker thread so the dialog stays responsive; the wait cursor
			// and the indeterminate bar show work in progress.
			new Thread(() -> {
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				progressBar.setIndeterminate(true);
				setProgress(0, 0);
				status.setEditable(true);
				status.setText("");
				// Total bytes to send across all devices. For example, two HMIs with 1000 and 3000
				// bytes of blocks give 4000, so 2000 bytes confirmed shows 50%.
				long total = hmis.stream().flatMapToInt(hmi -> firmwareFile.getBlocks(hmi.
					getDeviceId()).stream().mapToInt(block -> block.getSize())).sum();
				long[] bytes = { 0 };
				hmis.stream().map(hmi -> {
					byte[] hostMac = devices.get(hmi).getMacAddress();
					// Each device gets its own UDP connection on port 8444 to its current IP,
					// separate from the discovery connection.
					UdpClient connection = new UdpClient(3,
						hmi.getIpAddress(), 8444, 3, null, false);
					appendStatus(status, "Updating HMI " + hmi.getName() + " ...");

					return new FileTransfer(firmwareFile.getBlocks(hmi.getDeviceId()), connection,
						hmi.getMacIdBytes(), hostMac, FileTransfer.Type.FIRMWARE,
						(sender, reply) -> {
							int replyStatus = reply.getStatus();
							// Status 13 replies report the bytes just sent, which are added to the
							// shared running total; status 0 marks that device as done.
							if (replyStatus == 13) {
								synchronized (bytes) {
									bytes[0] += (int)reply.getData();
									setProgress(bytes[0], total);
								}
							} else if (replyStatus == 0) {
								appendStatus(status, "Done updating HMI " + hmi.getName());
							} else {
								appendStatus(status, "Failed updating HMI " +
									hmi.getName() + ": ",
									(String)reply.getData());
							}
						});
				}).peek(upload -> upload.start()).collect(Collectors.toList()).
					forEach(upload -> upload.waitFor(0));
				// 100% is set only here, after every transfer has ended, since setProgress never
				// goes past 99.
				progressBar.setValue(100);
				progressBar.setIndeterminate(false);
				progressLabel.setText("100");
				status.setEditable(false);
				// The discovery connections are deactivated and the dialog approved, so closing it
				// triggers a refresh.
				devices.values().forEach(connection -> connection.setActive(false));
				dialog.setAccepted(true);
				dialog.setCursor(Cursor.getDefaultCursor());
			}).start();
		}
	}

	/**
	 * Converts bytes to a whole percentage, for example 512 of 2048 gives 25. A total of 0 gives
	 * 0, and 100 is held at 99 until runFirmwareUpdate ends. Synchronized because transfer replies
	 * for several devices call it.
	 */
	private synchronized void setProgress(long numBytes, long total) {
		int percent = total == 0 ? 0 : (int)(numBytes * 100 / total);
		if (percent == 100) {
			percent = 99;
		}
		progressBar.setValue(percent);
		progressLabel.setText(Integer.toString(percent));
	}

	/**
	 * Appends the strings as one line, with the newline only after the last. The first string is
	 * black and the second magenta, so at most two strings may be passed. Synchronized so lines
	 * from parallel transfers do not interleave.
	 */
	private synchronized void appendStatus(JTextPane status, String... strings) {
		List<Color> colors = Arrays.asList(Color.BLACK, Color.MAGENTA);
		for (int i = 0, j = strings.length - 1; j >= 0; j--, i++) {
			// The caret is moved to the end before each piece, so the text is appended rather than
			// inserted where the user clicked.
			status.setCaretPosition(status.getDocument().getLength());
			StyleContext sc = StyleContext.getDefaultStyleContext();
			AttributeSet as = sc.addAttribute(sc.getEmptySet(),
				StyleConstants.Foreground, colors.get(i));
			status.setCharacterAttributes(as, false);
			status.replaceSelection(strings[i] + (j > 0 ? "" : "\n"));
		}
	}

	private void browseFirmware(ValueTextField locationField) {
		File file = chooseFile(dialog -> dialog.showOpenDialog(this), false, firmwarePath,
			new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.isDirectory() || file.getName().endsWith(".adhfw");
				}

				@Override
				public String getDescription() {
					return "HMI Firmware File";
				}
			});
		if (file != null) {
			// A package with no entries is closed and rejected. One that needs newer software is
			// rejected too, and in both cases the current firmwareFile is kept.
			FirmwareFile newFile = new FirmwareFile(file);
			if (newFile.isEmpty()) {
				newFile.close();
				JOptionPane.showMessageDialog(this, "File '" + file +
					"' is not a valid HMI firmware file", "Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			} else if (newFile.requiresNewerVersion()) {
				newFile.close();
				Dialogs.showErrorIn(this, "A newer version of software " +
					"is required to open the firmware file", "Error");
				return;
			}

			// The previous package is closed only after the new one passes both checks.
			if (firmwareFile != null) {
				firmwareFile.close();
			}
			firmwareFile = newFile;
			firmwarePath = file.getPath();
			locationField.setText(firmwarePath);
		}
	}

	/**
	 * Shows a chooser with an open or save icon, starting at path or at the working directory. fn
	 * decides whether it opens as an Open or Save dialog. Returns the chosen file, or null when
	 * cancelled or when the user declines to overwrite.
	 */
	private File chooseFile(Function<SwitchInputField, Integer> fn,
		boolean doSave, String path, FileFilter filter) {
		String iconName = (doSave ? "save" : "open") + ".png";
		SwitchInputField chooser = new SwitchInputField(
			path != null ? path : AdcSystem.getWorkingDirectory(),
			Resources.loadImageResource("apps/images/" + iconName));
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(path == null ? null : new File(path));

		// Show the file chooser and return the selected file, confirming before overwriting
		if (fn.apply(chooser) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// Overwrite confirmation is asked only in save mode and only when the file exists.
			if (!doSave || !file.exists() ||
				JOptionPane.showConfirmDialog(this, "The selected file '" +
				file.getName() + "'already exists and will be overwritten." +
				"\nDo you want to continue?", "Save to Existing File",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
				JOptionPane.YES_OPTION) {
				return file;
			}
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////

	private class FirmwareFile extends PackageFile {
		private FirmwareFile(File file) {
			super(file, ZipUtils.FileSignature.FIRMWARE_HMI, null);
		}

		@Override
		protected void parseEntry(int type, File file, String[] tokens, boolean hasVersion) {
			// A third token is read as a hexadecimal version, for example "0102" gives 258. If it
			// is missing or cannot be parsed, the entry is added without a version.
			if (tokens.length > 2) {
				try {
					addVersionedFile(type, new AdcVersionId(Integer.valueOf(tokens[2].trim(), 16)),
						"firmware", file, null, null);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			addFile(type, "firmware", file, null, null);
		}
	}

	public static class HmiTableModel extends AbstractTableModel {
		/**
		 * The declaration order defines the column order, and ordinal() is used as the column
		 * index.
		 */
		enum HmiColumn {
			part("Part Number"),
			name("Name"),
			type("<html><center>Configuration<br>Type"),
			id("HMI ID"),
			ip("IP Address"),
			mac("MAC ID"),
			version("<html><center>Firmware<br>Version"),
			match("In Project");

			private String colName;

			HmiColumn(String colName) {
				this.colName = colName;
			}

			@Override
			public String toString() {
				return colName;
			}
		}

		/**
		 * Row data; add and clear are synchronized because discovery replies arrive on network
		 * threads.
		 */
		private List<HmiInfo> hmis = new ArrayList<>();
		private List<NetworkConnection> connections = new ArrayList<>();

		private synchronized void clear() {
			hmis.clear();
			connections.clear();
			fireTableDataChanged();
		}

		private synchronized void addRow(HmiInfo hmi, NetworkConnection connection) {
			// A reply whose HmiInfo compares equal to an existing row is ignored, so repeated
			// discovery replies add one row.
			if (hmis.stream().noneMatch(h -> h.compareTo(hmi) == 0)) {
				int row = hmis.size();
				hmis.add(hmi);
				connections.add(connection);
				fireTableRowsInserted(row, row);
			}
		}

		private HmiInfo getHmiAt(int row) {
			return hmis.get(row);
		}

		private NetworkConnection getConnectionAt(int row) {
			return connections.get(row);
		}

		/**
		 * Repaints the row of an HMI just added to the project so its In Project column and red
		 * background update.
		 */
		private void updateRow(HmiInfo hmi) {
			int index = hmis.indexOf(hmi);
			fireTableRowsUpdated(index, index);
		}

		@Override
		public int getRowCount() {
			return hmis.size();
		}

		@Override
		public int getColumnCount() {
			return HmiColumn.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return HmiColumn.values()[column].toString();
		}

		@Override
		public Object getValueAt(int row, int column) {
			HmiInfo hmi = hmis.get(row);
			switch (HmiColumn.values()[column]) {
				case part: return hmi.getPartNumber();
				case name: return hmi.getName();
				// Switch position 0 is shown as Manual configuration; any other value is shown as
				// Auto.
				case type: return hmi.getSwitchPosition() == 0 ? "Manual" : "Auto";
				case id: return hmi.getHmiId();
				case ip: return hmi.getIpAddress();
				case mac: return hmi.getMacId();
				// The integer firmware version is shown in dotted form through
				// IpUtils.intToAddress.
				case version: return IpUtils.intToAddress(hmi.getFwVersion());
				case match: return hmi.isInProject() ? "Yes" : "No";
			}
			return null;
		}
	}

	/**
	 * Modal editor for a device's name, IP address, subnet mask and default gateway, filled from
	 * the HmiInfo passed in.
	 */
	private class NetworkSettingsDialog extends BaseDialog {
		private ValueTextField nameField;
		private IpAddressField ipField;
		private IpAddressField subnetField;
		private IpAddressField gatewayField;

		private NetworkSettingsDialog(HmiInfo hmi) {
			super(HmiDisplaysPanel.this, "Network Settings", true, false);
			nameField = new ValueTextField(12);
			ipField = new IpAddressField();
			subnetField = new IpAddressField();
			gatewayField = new IpAddressField();

			JPanel panel = new JPanel(new GridBagLayout());
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				BorderFactory.createEmptyBorder(10, 5, 5, 10)));
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 5, 5, 0);
			constraints.gridx = 0;
			constraints.anchor = GridBagConstraints.WEST;

			panel.add(new JLabel("Name"), constraints);
			panel.add(new JLabel("IP Address"), constraints);
			panel.add(new JLabel("Subnet Mask"), constraints);
			panel.add(new JLabel("Default Gateway"), constraints);

			constraints.gridx = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.ipadx = 16;

			nameField.setNewValue(hmi.getName());
			panel.add(nameField, constraints);
			ipField.setNewValue(hmi.getIpAddress());
			panel.add(ipField, constraints);
			subnetField.setNewValue(hmi.getSubnetMask());
			panel.add(subnetField, constraints);
			gatewayField.setNewValue(hmi.getDefaultGateway());
			panel.add(gatewayField, constraints);

			JButton button = new JButton("OK");
			// OK approves only when both the Ethernet port confirmation and the gateway check
			// pass; otherwise the dialog stays open. Cancel closes without approving.
			button.addActionListener(e -> {
				if (ProjectContext.confirmOpenEthernetPorts(this,
					ipField.getText(), subnetField.getText()) &&
					IpUtils.validateGateway(this, gatewayField.getText())) {
					setAccepted(true);
					dispose();
				}
			});
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(e -> dispose());
			addButton(button);
			addButton(cancelButton);
			pack();
		}

		/**
		 * Copies the edited values into hmi and returns true, or returns false without changing
		 * anything when no field was edited.
		 */
		private boolean saveTo(HmiInfo hmi) {
			if (Stream.of(nameField, ipField, subnetField, gatewayField).
				noneMatch(field -> field.isValueChanged())) {
				// No changes have been made
				return false;
			}
			hmi.setName(nameField.getText());
			hmi.setIpAddress(ipField.getText());
			hmi.setSubnetMask(subnetField.getText());
			hmi.setDefaultGateway(gatewayField.getText());
			return true;
		}

		private String getDeviceName() {
			// These getters read the field values that onSecondaryAction sends in the
			// NetworkConfigRequest.
			return (String)nameField.getValue();
		}

		private String getIpAddress() {
			return ipField.getIpAddress();
		}

		private String getSubnetMask() {
			return subnetField.getText();
		}

		private String getDefaultGateway() {
			return gatewayField.getIpAddress();
		}
	}
}
