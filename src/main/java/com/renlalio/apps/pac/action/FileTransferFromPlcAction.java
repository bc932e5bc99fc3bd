/*
 * Transfers the project from the PLC, enabling the action only while a CPU is online, not in debug
 * mode and not newer than this software supports. Online status arrives through an AppStatus
 * listener and sync status through ViewEventBus; both feed updateEnabledState, which sets the
 * enabled flag, the tooltip reason and the highlight. performAction starts a worker thread that
 * closes the current project through a CloseProjectAction hook. It then optionally asks which HMI
 * to take the HMI project from, and finally opens PlcProjectDownloadDialog with the chosen HMI or
 * null.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcProjectDownloadDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.ftp.TransferInfo;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.AdcVersions;
import unnamed.Resources;
import unnamed.AppStatus;

public class FileTransferFromPlcAction extends ModeGuardedAction {
	private static FileTransferFromPlcAction INSTANCE = null;

	public static synchronized FileTransferFromPlcAction getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FileTransferFromPlcAction();
		}
		return INSTANCE;
	}

	/**
	 * Mirror of the AppStatus online flag, kept current by onlineListener.
	 */
	private boolean plcOnline;
	/**
	 * True after the last sync event reported OUT_OF_SYNC; it drives the highlight and the status
	 * tip.
	 */
	private boolean outOfSync = false;
	private String tipText = Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_TIP");

	private ViewListener viewListener = new ViewListener() {
		@Override
		public void viewChanged(ViewEvent<?> d) {
			Enum<?> state = d.getCurrent();
			if (state == SyncEvent.SyncState.OUT_OF_SYNC || state == SyncEvent.SyncState.IN_SYNC) {
				outOfSync = state == SyncEvent.SyncState.OUT_OF_SYNC;
				updateEnabledState();
			}
		}
	};

	private PropertyChangeListener onlineListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			// Only the Online property counts, and its new value must equal Boolean.TRUE to mark
			// the PLC online.
			if (e.getPropertyName().equals("Online")) {
				plcOnline = e.getNewValue().equals(Boolean.TRUE);
				updateEnabledState();
			}
		}
	};

	protected FileTransferFromPlcAction() {
		super(Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_MI"), new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_from_plc.png")));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_BTN"));
		putValue(SHORT_DESCRIPTION, tipText);

		// Seeds both flags from the current status before registering the listeners, so the first
		// enabled state is right without waiting for an event.
		plcOnline = AppStatus.isOnline();
		SyncEvent.SyncState lastState = SyncEvent.getLastState();
		if (lastState != null) {
			outOfSync = lastState == SyncEvent.SyncState.OUT_OF_SYNC;
		}

		ViewEventBus.register(SyncEvent.class, viewListener);
		AppStatus.AddPropertyChangeListener(onlineListener);
		updateEnabledState();
	}

	@Override
	public void updateEnabled() {
		updateEnabledState();
	}

	/**
	 * Runs the whole transfer on a new thread so the caller returns at once.
	 */
	public void performAction(final ActionEvent gd) {
		Thread worker = new Thread() {
			public void run() {
				transferFromPlc(gd);
			}
		};
		worker.start();
	}

	public boolean transferFromPlc(final ActionEvent evt) {
		// Returns false with no effect while blocked or disabled; otherwise the result is whatever
		// closeProject returns.
		if (isBlocked() || !checkEnabled()) {
			return false;
		}
		// The transfer runs inside the close-project hook, so the project being closed supplies
		// the local account data used for matching.
		return (new CloseProjectAction("", null) {
			@Override
			protected void doCloseProject(AdcProject project, ActionEvent actionEvent) {
				TransferInfo info = new TransferInfo();
				info.setProject(project);

				AdcProjectLink devInfo = DeviceRegistry.getProjectLink();
				info.setProjectLink(devInfo);
				info.setTransferOption(AppSettings.isTransferOptionEnabled() ? 1 : 0);

				// selectedHmi stays null, meaning no HMI project, when the device reports no HMI
				// names or the user skips.
				HmiInfo selectedHmi = null;
				UserAccountList remoteAccounts = DeviceRegistry.getUserAccountList();
				if (remoteAccounts != null && !remoteAccounts.getHmiNames().isEmpty()) {
					// In simulator mode the HMI is fixed to a simulator entry on the loopback
					// address, and no dialog is shown.
					if (devInfo != null && devInfo.isSimulatorMode()) {
						selectedHmi = new HmiInfo("HMI Simulator", 0, InetAddress.getLoopbackAddress().getHostAddress(), null);
					} else {
						List<HmiInfo> hmis = new ArrayList<HmiInfo>();
						List<String> hmiNames = new ArrayList<String>();
						List<List<Boolean>> rows = new ArrayList<List<Boolean>>();
						UserAccountList localAccounts = project == null ? null : project.getUserAccountList();
						// The origin id is the upper 32 bits of the project magic number. With no
						// local accounts both ids are 0, and a 0 id never counts as a match.
						int localOriginId = localAccounts == null ? 0 : (int) (localAccounts.getProjectMagicNum() >> 32);
						int localSyncId = localAccounts == null ? 0 : localAccounts.getProjectSyncId();
						Map<String, String> hmiNameToPartNumber = remoteAccounts.getHmiPartNumberByName();
						// Builds three parallel lists in registry order, so index i in hmis,
						// hmiNames and rows describes the same HMI. hmiNames actually holds the
						// part number looked up by HMI name, and each row holds available, origin
						// matched and sync matched.
						DeviceRegistry.getHmiInfos().stream()
						        .peek(i -> hmis.add(i))
						        .peek(i -> hmiNames.add(hmiNameToPartNumber.get(i.getName())))
						        .forEach(i -> rows.add(Arrays.asList(
						                i.isAvailable(),
						                localOriginId != 0 && i.getOriginId() == localOriginId,
						                localSyncId != 0 && i.getSyncId() == localSyncId
						        )));
						HmiSelectionDialog dialog = new HmiSelectionDialog(hmis, hmiNames, rows);
						dialog.setVisible(true);
						// Cancel aborts the whole transfer, while Skip confirms with no HMI
						// selected.
						if (!dialog.isAccepted()) {
							return;
						}
						selectedHmi = dialog.getSelectedHmi();
					}
				}

				new PlcProjectDownloadDialog(AdcSwingUtil.mainFrame(), info, selectedHmi).setVisible(true);
			}
		}).closeProject(evt);
	}

	/**
	 * Synchronized because the constructor, the bus listener and the status listener all call it.
	 * Checks run in priority order, so an offline CPU reports that reason even in debug mode. The
	 * action is highlighted when it is enabled and out of sync.
	 */
	private synchronized void updateEnabledState() {
		// CPU mode 2 is the debug mode
		boolean debugMode = DeviceRegistry.getCpuMode() == 2;
		AdcProjectLink dInfo = DeviceRegistry.getProjectLink();

		if (!plcOnline) {
			setEnabled(false);
			setStatusTip(tipText, "Disabled because a CPU is not online");
		} else if (debugMode) {
			setEnabled(false);
			setStatusTip(tipText, "Disabled because the CPU is in Debug mode");
		} else if (dInfo != null && dInfo.getFwProjVersion() > AdcVersions.fwProjLast.getIntValue()) {
			setEnabled(false);
			setStatusTip(tipText, "Disabled because a newer software is needed for the CPU");
		} else {
			setEnabled(true);
			if (outOfSync) {
				setStatusTip(tipText, "CPU project is different");
			} else {
				setStatusTip(tipText, null);
			}
		}
		setHighlighted(isEnabled() && outOfSync);
	}

	/**
	 * Builds an HTML tip with the reason on a second line; for example, tip T and reason R give
	 * <html>T<br>R</html>, and a null or empty reason leaves just the tip.
	 */
	private void setStatusTip(String tip, String reason) {
		String newTip = "<html>" + tip;
		if (reason != null && reason.length() > 0) {
			newTip += "<br>" + reason;
		}
		newTip += "</html>";
		updateToolTip(newTip);
	}

	/**
	 * Modal chooser listing each HMI with a radio cell in the Source column; selectedRow indexes
	 * hmiList and stays -1 until a radio is chosen, and is set back to -1 by Skip.
	 */
	private class HmiSelectionDialog extends BaseDialog implements TableModelListener {
		private JButton transferButton;
		private DefaultTableModel tableModel;
		private int selectedRow = -1;
		private List<HmiInfo> hmiList;

		private HmiSelectionDialog(List<HmiInfo> hmiList, List<String> hmiNames, List<List<Boolean>> rows) {
			super(AdcSwingUtil.activeWindow(), "Select HMI Device", true, false);
			this.hmiList = hmiList;

			getContentPane().setLayout(new BorderLayout(10, 10));

			transferButton = new JButton("Transfer HMI Project");
			// Starts disabled; tableChanged enables it once a Source cell turns true.
			transferButton.setEnabled(false);
			transferButton.addActionListener(e -> {
				if (selectedRow < 0) {
					JOptionPane.showMessageDialog(this, "An HMI device must be selected", "No Selection", JOptionPane.ERROR_MESSAGE);
					return;
				}
				setAccepted(true);
				dispose();
			});
			setDefaultButton(transferButton);
			addButton(transferButton);

			JButton skipButton = new JButton("Skip HMI Project");
			skipButton.addActionListener(e -> {
				selectedRow = -1;
				setAccepted(true);
				dispose();
			});
			addButton(skipButton);

			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(e -> dispose());
			setCancelButton(cancelButton);
			addButton(cancelButton);

			add(new JLabel("Please select an HMI device from which the HMI project is transferred."), BorderLayout.NORTH);

			Vector<Vector<Serializable>> data = new Vector<>();
			// Each row shows part number, name and availability. The match and sync columns read
			// Yes, No, or blank when the HMI is unavailable and did not match, and the Source cell
			// starts false.
			IntStream.range(0, hmiList.size()).forEach(i -> Stream.of(rows.get(i)).forEach(row -> data.add(new Vector<>(Arrays.<Serializable>asList(
					hmiNames.get(i),
					hmiList.get(i).getName(),
					row.get(0) ? "Yes" : "No",
					row.get(1) ? "Yes" : row.get(0) ? "No" : "",
					row.get(2) ? "Yes" : row.get(0) ? "No" : "",
					false
			)))));

			tableModel = new DefaultTableModel(data, new Vector<>(Arrays.asList("Part Number", "Name", "Available", "PLC Matched", "PLC Synchronized", "Source"))) {
				@Override
				public Class<?> getColumnClass(int column) {
					// Reporting Boolean for column 5 routes it to the radio editor and renderer
					// set below.
					return column == 5 ? Boolean.class : Object.class;
				}

				public boolean isCellEditable(int row, int col) {
					// Source can be edited only for available HMIs.
					return col == 5 && getValueAt(row, 2).equals("Yes");
				}
			};

			tableModel.addTableModelListener(this);
			JTable table = new JTable(tableModel);
			table.setShowGrid(false);
			table.getTableHeader().setReorderingAllowed(false);

			AdcSwingUtil.TableSupport ts = new AdcSwingUtil.TableSupport() {
				public JTable getTable() {
					return table;
				}
			};

			// Gives every column a width function that adds 10, 20 or 5 to the value at its index.
			ts.fitColumnWidths(Collections.nCopies(6, (BiFunction<int[], Integer, Integer>) (x, i) -> x[i] + List.of(10, 20, 5, 5, 5, 5).get(i)));
			table.setPreferredScrollableViewportSize(table.getPreferredSize());

			RadioButtonCellEditor rbce = new RadioButtonCellEditor();
			table.setDefaultRenderer(Boolean.class, rbce);
			table.setDefaultEditor(Boolean.class, rbce);

			TableCellRenderer defaultRenderer = table.getDefaultRenderer(Object.class);
			// Non-selected text cells get the read-only background, since only the Source column
			// can be edited.
			table.setDefaultRenderer(Object.class, new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					Component comp = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					comp.setBackground(isSelected ? comp.getBackground() : UiColors.readOnlyBackground);
					return comp;
				}
			});

			add(new JScrollPane(table), BorderLayout.CENTER);

			pack();
		}

		HmiInfo getSelectedHmi() {
			return selectedRow < 0 ? null : hmiList.get(selectedRow);
		}

		/**
		 * Emulates a radio group: when one Source cell becomes true, the previously chosen row is
		 * set back to false and selectedRow moves. The clearing write fires this method again, but
		 * that cell is now false, so the call is ignored.
		 */
		public void tableChanged(TableModelEvent e) {
			int row = e.getFirstRow();
			if (e.getType() == TableModelEvent.UPDATE && row == e.getLastRow() && (Boolean) tableModel.getValueAt(row, 5)) {
				if (selectedRow >= 0 && selectedRow != row) {
					tableModel.setValueAt(false, selectedRow, 5);
				}
				transferButton.setEnabled(true);
				selectedRow = row;
			}
		}

		private class RadioButtonCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
			private final Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
			private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
			private JRadioButton radioButton = new JRadioButton();
			private JLabel radioLabel = new JLabel();

			private RadioButtonCellEditor() {
				radioButton.setHorizontalAlignment(JRadioButton.CENTER);
			}

			/**
			 * Non-editable rows render a disabled, unselected radio with the read-only background,
			 * whatever value is stored.
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean sel, boolean foc, int row, int col) {
				boolean editable = table.isCellEditable(row, col);
				radioButton.setEnabled(editable);
				radioButton.setSelected(editable && value != null && (Boolean) value);
				radioButton.setBackground(sel ? table.getSelectionBackground() : editable ? table.getBackground() : UiColors.readOnlyBackground);
				radioButton.setBorder(foc ? focusBorder : emptyBorder);
				return radioButton;
			}

			/**
			 * Every edit commits true, so a click can select a row but never deselect it;
			 * deselection happens in tableChanged.
			 */
			public Object getCellEditorValue() {
				return true;
			}

			/**
			 * Editing stops on the next turn of the event queue, so a click writes true at once;
			 * the label is shown only for that instant.
			 */
			public Component getTableCellEditorComponent(JTable table, Object value, boolean sel, int row, int col) {
				SwingUtilities.invokeLater(() -> {
					stopCellEditing();
				});
				return radioLabel;
			}
		}
	}
}
