/*
 * Swing editor for one MQTT client device. The constructor builds the form and a tab pane of
 * subscriber and publisher message panels. loadFromBean fills the editors from the AdcMQTTClient
 * and wires the enable/disable listeners. isConfigured validates the input and reads certificate
 * and key files into byte arrays. collectChanges turns every edited field, those byte arrays and
 * the message list into property maps keyed by owner, and isComplete records them as one compound
 * undo edit. Adding and deleting tabs keeps subscriberCount, publisherCount and the per-type
 * message id allocators in step with the tabs shown.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcMQTTSession;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.PropertyBinding;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.ExtendedTable;
import unnamed.Resources;
import unnamed.ValueComboBox;
import unnamed.IpAddressField;
import unnamed.ValueTextField;
import unnamed.PasswordEditField;
import unnamed.StructureChooserPanel;
import unnamed.TagNamePicker;
import unnamed.NumberField;
import unnamed.ValueButtonGroup;

/**
 * Holds the client being edited plus its editor controls; the controls are only created in
 * initComponents, so code reading them must run after the constructor.
 */
public class MqttDevicePanel extends JPanel implements Configurable, PropertyBinding {
	protected AdcMQTTClient mqttClient = null;
	private Window window;
	private JideTabbedPane tabPane = new JideTabbedPane();
	private JPanel emptyTabPanel = new JPanel();
	/**
	 * Number of subscriber tabs currently shown; raised by addSessionTab, lowered by
	 * removeSessionTab, and read by the add menu, validation and ViewAction.
	 */
	int subscriberCount = 0;
	/**
	 * Number of publisher tabs currently shown, kept the same way as subscriberCount.
	 */
	int publisherCount = 0;
	/**
	 * One message id allocator per session class, looked up by the session's runtime class; new
	 * tabs take the next free id and a deleted tab frees its id.
	 */
	private Map<Class<? extends AdcMQTTSession>, AdcMQTTDevice.MQTTDeviceMessageId> messageIdByType = new HashMap<>();

	public MqttDevicePanel(Window window, AdcMQTTClient mqttClient) {
		this.window = window;
		this.mqttClient = mqttClient;
		// Both allocators receive the client's existing message list along with the session class
		// each one serves.
		messageIdByType.put(AdcMQTTSubscriber.class, new AdcMQTTDevice.MQTTDeviceMessageId(mqttClient.getMessages(), AdcMQTTSubscriber.class, 1));
		messageIdByType.put(AdcMQTTPublisher.class, new AdcMQTTDevice.MQTTDeviceMessageId(mqttClient.getMessages(), AdcMQTTPublisher.class, 4));
		initComponents(); // Initializes the configuration screen.
		refreshComponents();
	}

	@Override
	public void loadFromBean() {
		// Will QoS offers exactly the values 0 and 1.
		qosField.setLabelsAsValues(Arrays.asList(0, 1));
		deviceNameField.setColumns2(23);
		// Fills the ethernet module combo, which initComponents keeps hidden.
		setEthernetPortNames(ethernetModuleField);
		// Copies the client's stored values into every editor and into the three byte arrays; the
		// enablement code below reads the check box states set here.
		refreshFields();
		// The username and password labels follow the authentication box; configureAuthFields
		// later binds the matching text fields.
		useAuthenticationBox.addActionListener(ev -> Stream.of(new JLabel[] { usernameLabel, passwordLabel }).forEach(field -> field.setEnabled(useAuthenticationBox.isSelected())));
		// Applies the loaded authentication state once, because the listener only reacts to later
		// clicks.
		setAuthEnabled(useAuthenticationBox.isSelected());
		// CERTIFICATES
		this.certificateTypeField.addActionListener(ev -> Stream
				.of(new JComponent[] { caCertLabel, caCertField, caBrowseButton, clientCertLabel, clientCertField, clientCertBrowseButton, privateKeyLabel, privateKeyField, privateKeyBrowseButton })
				.forEach(field -> field.setEnabled(this.certificateTypeField.getValue().equals(3)
						|| (this.certificateTypeField.getValue().equals(2) && (field == caCertLabel || field == caCertField || field == caBrowseButton)))));
		// Gathers every last-will control: the QoS label and combo, the topic and payload labels,
		// the retain box, and whatever getWillFields adds (the topic and payload text fields
		// here).
		List<Component> willFields = Stream.<Component>of(willQosLabel, this.topicLabel, this.payloadLabel, this.retainWillBox, qosField).collect(Collectors.toList());
		willFields.addAll(this.getWillFields());
		// Helper to toggle all will fields based on the lastWillBox selection state.
		Consumer<Boolean> justifyNames = ok -> willFields.forEach(field -> field.setEnabled(ok));
		// Sets the initial state from the loaded check box; the listener on the next line handles
		// later changes.
		justifyNames.accept(this.lastWillBox.isSelected());
		this.lastWillBox.addActionListener(ev -> justifyNames.accept(this.lastWillBox.isSelected()));
		// configureLimits also binds topic and payload to the last-will box, and
		// configureAuthFields binds the username and password fields to the authentication box.
		configureLimits();
		configureAuthFields();
		// Builds one tab per stored message, using the insertion rule in addSessionTab, and then
		// lets each panel load its own fields.
		populateTabs(mqttClient.getMessages());
		this.getMessagePanels().forEach(cfgPanel -> cfgPanel.loadFromBean());
	}

	/**
	 * Param onTab - true when opened on a message tab, which adds the delete entry.
	 */
	private void showTabMenu(Component tab, int x, int y, boolean onTab) {
		// A fresh menu is built on every call, so the enabled states reflect the current tab
		// counts.
		final JPopupMenu menu = new JPopupMenu();
		// The supplier is evaluated on click, so a new message name is made unique against the
		// titles of the tabs present at that moment.
		Supplier<List<String>> messageNames = () -> Stream.of(this.tabPane.getComponents()).filter(c -> c instanceof MqttSessionPanel).map(c -> ((MqttSessionPanel) c).getMessageName()).collect(Collectors.toList());
		// Only one subscriber may exist: the entry is disabled once subscriberCount reaches 1, and
		// the tooltip says why.
		boolean enabled = subscriberCount < 1;
		menu.add(new ViewAction(this, "Subscriber", enabled, enabled ? null : "Maximum Allowable Subscribers Defined") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The next free subscriber id is used both in the unique name and as the message
				// id; the panel gets true as its third argument here, while stored messages get
				// false in populateTabs.
				int mid = messageIdByType.get(AdcMQTTSubscriber.class).getNextAvailableId();
				AdcMQTTSubscriber msg = new AdcMQTTSubscriber(mqttClient.getUniqueSubMessageName(messageNames.get(), mid), mid);
				addSessionTab(new MqttSubscriberPanel(msg, MqttDevicePanel.this, true));
			}
		});
		// Up to three publishers may exist: the entry is disabled when publisherCount reaches 3.
		enabled = publisherCount < 3;
		menu.add(new ViewAction(this, "Publisher", enabled, enabled ? null : "Maximum Allowable Publishers Defined") {
			@Override
			public void actionPerformed(ActionEvent e) {
				int mid = messageIdByType.get(AdcMQTTPublisher.class).getNextAvailableId();
				AdcMQTTPublisher msg = new AdcMQTTPublisher(mqttClient.getUniquePubMessageName(messageNames.get(), mid), mid);
				addSessionTab(new MqttPublishPanel(msg, MqttDevicePanel.this, true));
			}
		});
		// The delete entry only appears when the menu was opened on a message tab, never when it
		// was opened from the add button.
		if (onTab) {
			menu.addSeparator();
			// The cast holds because the mouse listener never opens the menu with onTab true on
			// the empty placeholder panel.
			MqttSessionPanel cfgPanel = (MqttSessionPanel) tab;
			menu.add(new ViewAction(this, "Delete '" + cfgPanel.getMessageName() + "' Message", true, null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					removeSessionTab((JPanel) tab);
				}
			});
		}
		menu.show(tab, x, y);
	}

	private void populateTabs(List<? extends AdcMQTTSession> sessions) {
		// A right-click on a tab selects it and opens the context menu; clicks outside any tab
		// give index -1 and are ignored.
		this.tabPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent ev) {
				if (ev.isPopupTrigger()) {
					mouseReleased(ev);
				}
			}

			@Override
			public void mouseReleased(MouseEvent ev) {
				int tab = tabPane.indexAtLocation(ev.getX(), ev.getY());
				if (tab >= 0) {
					// Selecting first makes the menu act on the tab under the pointer rather than
					// on the previously selected one.
					if (tab != tabPane.getSelectedIndex()) {
						tabPane.setSelectedIndex(tab);
					}
					// Right click - show the tab context menu.
					if (ev.isPopupTrigger()) {
						// The placeholder shown when no messages exist gets no menu, since it is
						// not a message panel.
						if (tabPane.getSelectedComponent() != emptyTabPanel)
							showTabMenu(tabPane.getSelectedComponent(), ev.getX(), ev.getY() - 24, true);
					}
				}
			}
		});
		// Placeholder content, shown as the only tab while no message tabs exist.
		emptyTabPanel.add(new JLabel("<html><b>No messages have been defined </b></html/>", JLabel.CENTER));
		// A null or empty list leaves only the placeholder tab; otherwise each session becomes a
		// subscriber or publisher tab according to its message type.
		if (sessions != null && !sessions.isEmpty()) {
			for (AdcMQTTSession session : sessions) {
				if (session.getMessageType() == AdcMQTTSession.SessionType.SUB) {
					addSessionTab(new MqttSubscriberPanel((AdcMQTTSubscriber) session, this, false));
				} else {
					addSessionTab(new MqttPublishPanel((AdcMQTTPublisher) session, this, false));
				}
			}
		} else {
			this.tabPane.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyTabPanel);
		}
		// The add button sits before the tabs and opens the same menu without the delete entry.
		JButton addBtn = new JButton(new ImageIcon(Resources.loadImageResource("apps/images/add2.png")));
		addBtn.addActionListener(ev -> this.showTabMenu(tabPane.getSelectedComponent(), addBtn.getX(), addBtn.getY() - 5, false));
		this.tabPane.setTabLeadingComponent(addBtn);
		// Repacks so the window resizes to the new tab content.
		this.window.pack();
		this.window.repaint();
	}

	/**
	 * Inserts a message panel as a tab at its sorted position, selects it and counts it by type.
	 */
	private void addSessionTab(MqttSessionPanel panel) {
		// Both counts are zero only while the placeholder is the sole tab, so it is removed before
		// the first message tab goes in and never enters the sorted title list.
		if (subscriberCount + publisherCount == 0) {
			this.tabPane.remove(emptyTabPanel);
		}
		AdcMQTTSession session = panel.getSession();
		if (session.getMessageType() == AdcMQTTSession.SessionType.SUB) {
			subscriberCount++;
		} else {
			publisherCount++;
		}
		// Titles whose first characters differ compare in reverse, so the higher character comes
		// first; titles with equal first characters fall back to normal string order.
		Comparator<String> comparator = (a, b) -> {
			int diff = a.charAt(0) - b.charAt(0);
			return diff != 0 ? b.charAt(0) - a.charAt(0) : a.compareTo(b);
		};
		// Current tab titles in tab order, which this insertion rule keeps sorted under the
		// comparator.
		List<String> names = IntStream.range(0, tabPane.getTabCount()).mapToObj(i -> this.tabPane.getTitleAt(i)).collect(Collectors.toList());
		String title = session.getName();
		// Messages are sorted by their first character (descending) and then by name.
		int index = -Collections.binarySearch(names, title, comparator) - 1;
		this.tabPane.insertTab(title, null, panel, null, index);
		this.tabPane.setSelectedIndex(index);
		window.pack();
		window.repaint();
	}

	/**
	 * Reverses addSessionTab: lowers the matching count, frees the message id for reuse and
	 * removes the tab, putting the placeholder back when no tabs remain.
	 */
	private void removeSessionTab(JPanel panel) {
		AdcMQTTSession session = ((MqttSessionPanel) panel).getSession();
		if (session.getMessageType() == AdcMQTTSession.SessionType.SUB) {
			subscriberCount--;
		} else {
			publisherCount--;
		}
		// The session's exact class must be one of the two keys registered in the constructor.
		messageIdByType.get(session.getClass()).free(session.getMessageId());
		tabPane.remove(panel);
		if (tabPane.getTabCount() == 0) {
			tabPane.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyTabPanel);
		}
		window.pack();
		window.repaint();
	}

	/**
	 * True when any device-level editor changed, or when any of the three certificate/key arrays
	 * differs in content from what the client holds. Arrays.equals counts two nulls as equal.
	 * Message panels are not included here; collectChanges checks them separately.
	 */
	private boolean hasUnsavedChanges() {
		return connectedField.isValueChanged()
			|| enableField.isValueChanged()
			|| deviceNameField.isValueChanged()
			|| qosField.isValueChanged()
			|| useAuthenticationBox.isValueChanged()
			|| ipSelectionField.isValueChanged()
			|| certificateTypeField.isValueChanged()
			|| structureNameField.isValueChanged()
			|| errorField.isValueChanged()
			|| errorCodeField.isValueChanged()
			|| lastWillBox.isValueChanged()
			|| retainWillBox.isValueChanged()
			|| cleanSessionBox.isValueChanged()
			|| !Arrays.equals(mqttClient.getCertificate(), caCertBytes)
			|| caCertField.isValueChanged()
			|| !Arrays.equals(mqttClient.getClientCertificate(), clientCertificateBytes)
			|| clientCertField.isValueChanged()
			|| !Arrays.equals(mqttClient.getPrivateKey(), privateKeyBytes)
			|| privateKeyField.isValueChanged()
			|| hasFieldChanges();
	}

	@Override
	public boolean isConfigured() {
		// Commits any cell still being edited in a message table, so the checks below see its
		// value.
		this.stopEditing();
		Window popup = SwingUtilities.getWindowAncestor(this);
		String title = Resources.getText("apps/uilabels/AdcModuleView", "ERROR");
		// Lower-cased so that names differing only in case, e.g. "Pump" and "pump", count as
		// duplicates.
		String deviceName = this.deviceNameField.getText().trim().toLowerCase();

		// Duplicate name check ignoring itself
		if (this.deviceNameField.getValue().toString().trim().isEmpty()) {
			Dialogs.showErrorIn(popup, "Device name must not be empty", title);
			return false;
		} else if (DeviceRegistry.current().getMQTTDevices().stream().anyMatch(d -> (d.getIdNumber() != this.mqttClient.getIdNumber()) && d.getDeviceName().toLowerCase().equals(deviceName))) {
			Dialogs.showErrorIn(popup, "A unique Device Name is required.", title);
			return false;
		}

		// Checks only the broker input that is enabled, then that the port is filled in.
		if (!this.validateServerFields(popup, title)) {
			return false;
		}

		// A null value means no enable tag was picked.
		if (this.enableField.getValue() == null) {
			Dialogs.showErrorIn(popup, "Enable tag required", title);
			return false;
		}

		// The counts come from the tabs, so deleting the last message tab makes the device
		// invalid.
		if (publisherCount == 0 && subscriberCount == 0) {
			Dialogs.showErrorIn(popup, "Must have at least one Publisher or Subscriber", title);
			return false;
		}

		// Values 2 and 3 are the single-sided and mutual verification buttons. The CA file is read
		// only when no bytes are held yet or the path text was edited, so an unchanged device does
		// not re-read it.
		if ((this.certificateTypeField.getValue().equals(2) || this.certificateTypeField.getValue().equals(3))
				&& (this.caCertBytes == null || this.caCertField.isValueChanged())) {
			String certFile = this.caCertField.getText().trim();
			File file = new File(certFile);
			// A path that does not exist is reported as a missing CA certificate.
			if (file.exists()) {
				try {
					// The import runs under a progress dialog. If importCertificate reports that
					// the certificate cannot be verified, the callback hides the progress and asks
					// the user, and the yes/no answer tells the import whether to go on.
					ProgressDialog.runWithProgress(AdcSwingUtil.windowOf(this), "Importing certificate...", true, () -> {
						try {
							this.caCertBytes = AdcMQTTClient.importCertificate(new File(certFile), m -> {
								ProgressDialog.closeProgress();
								return JOptionPane.showConfirmDialog(this, m + "\nDo you still want to import from the file?", "Unverifiable Certificate", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
							});
						} catch (Exception ex) {
							// Checked exceptions cannot leave the lambda, so they are wrapped; the
							// catch below unwraps the cause.
							throw new RuntimeException(ex);
						}
					});
				} catch (RuntimeException ex) {
					// Only IOException causes get a message; any other failure still returns false
					// without a dialog.
					Throwable cause = ex.getCause();
					if (cause instanceof IOException) {
						JOptionPane.showMessageDialog(this, cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
					return false;
				}
			} else {
				JOptionPane.showMessageDialog(this, "CA certificate is requred", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// A client certificate is needed only for mutual verification (value 3), under the same
		// re-read rule as the CA file.
		if (this.certificateTypeField.getValue().equals(3)) {
			if (this.clientCertificateBytes == null || this.clientCertField.isValueChanged()) {
				String certFile = this.clientCertField.getText().trim();
				File file = new File(certFile);
				if (file.exists()) {
					try {
						ProgressDialog.runWithProgress(AdcSwingUtil.windowOf(this), "Importing certificate...", true, () -> {
							try {
								this.clientCertificateBytes = AdcMQTTClient.importCertificate(new File(certFile), m -> {
									ProgressDialog.closeProgress();
									return JOptionPane.showConfirmDialog(this, m + "\nDo you still want to import from the file?", "Unverifiable Certificate", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
								});
							} catch (Exception ex) {
								throw new RuntimeException(ex);
							}
						});
					} catch (RuntimeException ex) {
						Throwable cause = ex.getCause();
						if (cause instanceof IOException) {
							JOptionPane.showMessageDialog(this, cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					}
				} else {
					JOptionPane.showMessageDialog(this, "Client certificate is requred", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// Other types drop the client certificate bytes, so collectChanges sees them differ
			// from any stored certificate and writes null.
			clientCertificateBytes = null;
		}

		if (this.certificateTypeField.getValue().equals(3)) {
			// The private key file is read as raw bytes with no verification step, unlike the
			// certificates.
			if (this.privateKeyBytes == null || this.privateKeyField.isValueChanged()) {
				String keyFile = this.privateKeyField.getText().trim();
				Path keyPath = Paths.get(keyFile);
				File file = new File(keyFile);
				if (file.exists()) {
					try {
						ProgressDialog.runWithProgress(AdcSwingUtil.windowOf(this), "Importing key...", true, () -> {
							try {
								this.privateKeyBytes = Files.readAllBytes(keyPath);
							} catch (IOException ex) {
								throw new RuntimeException(ex);
							}
						});
					} catch (RuntimeException ex) {
						Throwable cause = ex.getCause();
						if (cause instanceof IOException) {
							JOptionPane.showMessageDialog(this, cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
						return false;
					}
				} else {
					JOptionPane.showMessageDialog(this, "Private Key is requred", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// As with the client certificate, non-mutual types clear the key, so a stored key is
			// removed on save.
			privateKeyBytes = null;
		}

		// Authentication and last-will fields are checked after the imports, so a failure here
		// leaves the newly imported bytes in place.
		if (!this.validateAuthFields(popup, title)) {
			return false;
		}

		// Every message panel must pass both its own isConfigured and verify; allMatch stops at
		// the first panel that fails.
		return this.getMessagePanels().allMatch(cfgPanel -> cfgPanel.isConfigured() && cfgPanel.verify());
	}

	@Override
	public int getMaxLength() {
		return 256;
	}

	private void refreshFields() {
		// Recall all of the Operand text fields
		structureNameField.setNewValue(mqttClient.getStructureName());
		deviceNameField.setNewValue(mqttClient.getDeviceName());
		connectedField.setNewValue(mqttClient.getConnectedBit());
		enableField.setNewValue(mqttClient.getEnable());
		errorField.setNewValue(mqttClient.getErrorBit());
		errorCodeField.setNewValue(mqttClient.getErrorCode());
		qosField.setNewValue(mqttClient.getQos());
		ipSelectionField.setNewValue(mqttClient.getIpSelection());
		useAuthenticationBox.setNewValue(mqttClient.getAuthenUsed());
		lastWillBox.setNewValue(mqttClient.getCkboxLastWill());
		retainWillBox.setNewValue(mqttClient.getCkboxRetainWill());
		cleanSessionBox.setNewValue(mqttClient.getCleanSession());
		certificateTypeField.setNewValue(mqttClient.getCertificateType());
		caCertField.setNewValue(mqttClient.getCertFileName());
		clientCertField.setNewValue(mqttClient.getClientCertName());
		privateKeyField.setNewValue(mqttClient.getPrivateKeyName());

		// The byte arrays start as the client's stored values, so the Arrays.equals checks report
		// no change until an import replaces them.
		caCertBytes = mqttClient.getCertificate();
		clientCertificateBytes = mqttClient.getClientCertificate();
		privateKeyBytes = mqttClient.getPrivateKey();
		// Loads the broker, authentication and will text fields last, through the overridable
		// hook.
		this.loadFromClient();
	}

	/**
	 * Returns the list of TagItems for the data operands on this panel.
	 */
	@Override
	public List<TagItem> getDataOperands() {
		this.stopEditing(); // Stop all the table editors.
		// Order matters: the first four entries line up with getNames and getItemTypes. For
		// example, index 2 is the error code picker, named Error Code and typed INTEGER_OUT.
		List<TagItem> opList = new ArrayList<>();
		opList.add(connectedField);
		opList.add(errorField);
		opList.add(errorCodeField);
		opList.add(enableField);
		// Will tag operands come next (none by default), then each message panel's operands in tab
		// order.
		opList.addAll(this.getWillFieldList());
		this.getMessagePanels().forEach(panel -> opList.addAll(panel.getDataOperands()));
		return opList;
	}

	@Override
	public List<String> getNames() {
		return Arrays.asList("Connnected", "Error", "Error Code", "Enable");
	}

	@Override
	public List<DataTypeMap> getItemTypes() {
		DataTypeMap b = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);
		return Arrays.asList(b, b, new DataTypeMap(DataType.INTEGER_OUT, false, false), b);
	}

	@Override
	public List<TagItem> getComponentList() {
		// The same four tag pickers as in getDataOperands, but with the enable tag first.
		return Arrays.asList(enableField, connectedField, errorField, errorCodeField);
	}

	@Override
	public StructureChooserPanel getOperand() {
		return structureNameField;
	}

	@Override
	public AdcModule getModule() {
		return mqttClient;
	}

	@Override
	public String getDeviceName() {
		// Trimmed the same way collectChanges trims the stored DeviceName.
		return ((String) this.deviceNameField.getValue()).trim();
	}

	/**
	 * Collects the changed properties of this device and its messages into the given map.
	 * @return hashMap
	 */
	@SuppressWarnings ("rawtypes")
	public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> hashMap) {
		// Device-level property names mapped to new values; this map is stored under mqttClient
		// only if something ends up in it.
		HashMap<String, Object> map = new HashMap<>();
		// Without device-level changes the editor checks are skipped, but message changes below
		// can still add an entry.
		if (hasUnsavedChanges()) {
			if (connectedField.isValueChanged())
				map.put("ConnectedBit", connectedField.getValue());
			if (errorField.isValueChanged())
				map.put("ErrorBit", errorField.getValue());
			if (enableField.isValueChanged())
				map.put("Enable", enableField.getValue());
			if (errorCodeField.isValueChanged())
				map.put("ErrorCode", errorCodeField.getValue());
			if (deviceNameField.isValueChanged())
				map.put("DeviceName", ((String) deviceNameField.getValue()).trim());
			if (qosField.isValueChanged())
				map.put("Qos", qosField.getValue());
			if (ipSelectionField.isValueChanged())
				map.put("IpSelection", ipSelectionField.getValue());
			if (useAuthenticationBox.isValueChanged())
				map.put("AuthenUsed", useAuthenticationBox.getValue());
			if (structureNameField.isValueChanged())
				map.put("StructureName", structureNameField.getValue());
			if (structureNameField.isUsingStructureValueChanged())
				map.put("UsingStructure", structureNameField.isUsingStructure());
			if (lastWillBox.isValueChanged())
				map.put("CkboxLastWill", lastWillBox.getValue());
			if (retainWillBox.isValueChanged())
				map.put("CkboxRetainWill", retainWillBox.getValue());
			if (cleanSessionBox.isValueChanged())
				map.put("CleanSession", cleanSessionBox.getValue());
			// Read as Integer because the group maps its four radio buttons to 0 to 3.
			Integer certificateType = (Integer) this.certificateTypeField.getValue();
			if (this.certificateTypeField.isValueChanged())
				map.put("CertificateType", certificateType);
			// CA bytes: for types 0 and 1, null is written only when the held bytes differ from
			// the stored ones; type 2 always writes the held bytes; type 3 writes them only when
			// they differ. For example, a type 2 device with unchanged bytes still gets a
			// Certificate entry.
			byte[] oldCert = mqttClient.getCertificate();
			if ((!certificateType.equals(2) && !certificateType.equals(3)) && !Arrays.equals(oldCert, caCertBytes)) {
				map.put("Certificate", null);
			} else if ((certificateType.equals(2)
					|| (certificateType.equals(3)
							&& !Arrays.equals(oldCert, caCertBytes)))) {
				map.put("Certificate", caCertBytes);
			}
			// putChangedFields runs later and writes this key again with the trimmed text, so that
			// is the value kept.
			if (this.caCertField.isValueChanged()) {
				map.put("CertFileName", caCertField.getValue());
			}
			// The client certificate is written only when the held bytes differ from the stored
			// ones; for any type but 3 it is written as null, since isConfigured cleared it.
			byte[] oldClientCert = mqttClient.getClientCertificate();
			if (!certificateType.equals(3) && !Arrays.equals(oldClientCert, clientCertificateBytes)) {
				map.put("ClientCertificate", null);
			} else if (certificateType.equals(3) && !Arrays.equals(oldClientCert, clientCertificateBytes)) {
				map.put("ClientCertificate", clientCertificateBytes);
			}
			if (this.clientCertField.isValueChanged())
				map.put("ClientCertName", clientCertField.getValue());
			
			// The private key follows the same rule as the client certificate.
			byte[] oldPrivateKey = mqttClient.getPrivateKey();
			if (!certificateType.equals(3) && !Arrays.equals(oldPrivateKey, privateKeyBytes)) {
				map.put("PrivateKey", null);
			} else if (certificateType.equals(3) && !Arrays.equals(oldPrivateKey, privateKeyBytes)) {
				map.put("PrivateKey", privateKeyBytes);
			}
			if (this.privateKeyField.isValueChanged())
				map.put("PrivateKeyName", privateKeyField.getValue());
			// Adds the broker, authentication and will text fields through the overridable hook.
			this.putChangedFields(map);
		}
		HashMap<ModelKey, HashMap<String, Object>> messageMap = new HashMap<>();
		// Each changed message panel adds its own owner entry to a separate map.
		this.getMessagePanels().filter(MqttSessionPanel::hasFieldChanges).forEach(cfgPanel -> cfgPanel.collectChanges(messageMap));
		// The full message list is stored when any message changed or the tab count differs from
		// the client's stored count, which covers added and deleted tabs; the list follows tab
		// order.
		if (!messageMap.isEmpty() || mqttClient.getMessages().size() != this.getMessagePanels().count()) {
			hashMap.putAll(messageMap);
			map.put("Messages", this.getMessagePanels().map(MqttSessionPanel::getSession).collect(Collectors.toList()));
		}
		// Returns the caller's map, adding the device entry only when it holds at least one
		// property.
		if (!map.isEmpty()) {
			hashMap.put(mqttClient, map);
		}
		return hashMap;
	}

	private Stream<MqttSessionPanel> getMessagePanels() {
		// Keeps only the message panels among the tab pane's children, so the placeholder is
		// skipped; a new stream is built on every call, so each caller sees the current tabs.
		return Stream.of(this.tabPane.getComponents()).filter(c -> c instanceof MqttSessionPanel).map(MqttSessionPanel.class::cast);
	}
	
	private void stopEditing() {
		// stopCellEditing commits the value being typed into a table cell, so validation and
		// change collection read the edited value.
		this.getMessagePanels().map(MqttSessionPanel::getTable).filter(ExtendedTable::isEditing).forEach(tbl -> tbl.getCellEditor().stopCellEditing());
	}

	/**
	 * Records the pending changes as one undoable edit.
	 * @return returns false if no changes
	 */
	@Override
	public boolean isComplete() {
		// Each owner's map becomes one PropertyChangeEdit with mqttClient as the first argument;
		// the begin and end calls bracket them so one undo reverts device and message changes
		// together.
		HashMap<ModelKey, HashMap<String, Object>> map = collectChanges(new HashMap<>());
		if (map.size() > 0) {
			UndoManager.beginGroup();
			map.forEach((target, hashmap) -> UndoManager.addEdit(new PropertyChangeEdit(this.mqttClient, target, hashmap)));
			UndoManager.endGroup();
			return true;
		}
		return false;
	}

	/**
	 * Not used on the Mqtt config.
	 */
	@Override
	public void setEnabledState(boolean state) {}

	@Override
	public ExternalDevice getDataSource() {
		return mqttClient;
	}

	@Override
	public Collection<? extends TagItem> getTagComponents() {
		// Same list as getDataOperands, including the side effect of committing table edits.
		return this.getDataOperands();
	}

	public TagDictionary getEditorFactory() {
		return ProjectContext.tagDictionary();
	}

	private IpAddressField brokerIpField;
	private ValueTextField brokerNameField;
	private ValueTextField deviceNameField;
	private ValueTextField topicField;
	private ValueTextField payloadField;
	private ValueComboBox qosField;
	/**
	 * Hidden in initComponents and filled by loadEthernetModules.
	 */
	private ValueComboBox ethernetModuleField = new ValueComboBox();
	/**
	 * Replaced in initComponents by a group over the four certificate radio buttons with values 0
	 * to 3; the listeners added in loadFromBean attach to that replacement.
	 */
	private ValueButtonGroup certificateTypeField = new ValueButtonGroup();
	private JLabel topicLabel;
	private JLabel payloadLabel;
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	private JLabel willQosLabel;
	private JButton privateKeyBrowseButton;
	private JButton clientCertBrowseButton;
	private JButton caBrowseButton;
	private NumberField tcpPortField;
	private NumberField keepAliveField;
	private ValueTextField usernameField;
	private PasswordEditField passwordField;
	/**
	 * Values 0 (Use IP Address) and 1 (Use Server Name), assigned in initComponents.
	 */
	private ValueButtonGroup ipSelectionField = new ValueButtonGroup();
	private CheckBoxEditor useAuthenticationBox;
	private CheckBoxEditor lastWillBox;
	private CheckBoxEditor retainWillBox;
	private CheckBoxEditor cleanSessionBox;
	private ValueTextField caCertField;
	private ValueTextField clientCertField;
	private ValueTextField privateKeyField;
	/**
	 * Certificate and key contents as last loaded from the client or imported by isConfigured;
	 * compared with the client's bytes to detect changes.
	 */
	private byte[] caCertBytes;
	private byte[] clientCertificateBytes;
	private byte[] privateKeyBytes;
	private JLabel caCertLabel;
	private JLabel clientCertLabel;
	private JLabel privateKeyLabel;

	/**
	 * Structure chooser returned by getOperand; its value and its using-structure flag are saved
	 * as separate properties.
	 */
	private StructureChooserPanel structureNameField;
	/**
	 * Tag pickers for the enable input and the three status outputs.
	 */
	private TagNamePicker enableField;
	private TagNamePicker connectedField;
	private TagNamePicker errorField;
	private TagNamePicker errorCodeField;

	// Methods for creating the panel components

	protected Component createIpField() {
		// Stores the field for later reads and returns it for layout; initComponents calls this.
		brokerIpField = new IpAddressField();
		brokerIpField.setColumns(16);
		return brokerIpField;
	}

	protected Component createModuleField() {
		brokerNameField = new ValueTextField();
		brokerNameField.setColumns(16);
		return brokerNameField;
	}

	protected Component createPortField() {
		// Port values are limited to 1 to 65535.
		tcpPortField = new NumberField(false, 1, 65535);
		tcpPortField.setColumns(6);
		return tcpPortField;
	}

	EditorField getPortField() {
		return tcpPortField;
	}

	/**
	 * Replaces the port only when it still equals v1. For example, 1883 becomes 8883 when an
	 * encrypting choice is picked, but a custom port such as 1884 is left alone.
	 */
	void switchPort(EditorField portField, int v1, int v2) {
		if (((Integer) portField.getValue()).intValue() == v1) {
			portField.setNewValue(v2);
		}
	}

	protected Component createKeepAliveField() {
		// Built with the range 1 to 65535; configureLimits later narrows it to 10 to 60.
		keepAliveField = new NumberField(false, 1, 65535);
		keepAliveField.setColumns(6);
		return keepAliveField;
	}

	protected Component createUsernameField() {
		usernameField = new ValueTextField();
		usernameField.setColumns(16);
		return usernameField;
	}

	protected Component createPasswordField() {
		passwordField = new PasswordEditField();
		passwordField.setColumns(16);
		return passwordField;
	}

	protected Component createTopicField() {
		topicField = new ValueTextField();
		topicField.setColumns(17);
		return topicField;
	}

	protected Component createPayloadField() {
		payloadField = new ValueTextField();
		payloadField.setColumns(17);
		return payloadField;
	}

	// Initializing components for GUI:

	protected void loadFromClient() {
		// Overridable hook that refreshFields calls after loading the other editors; it fills the
		// broker, authentication and will text fields.
		brokerIpField.setNewValue(mqttClient.getBrokerIpAddress());
		brokerNameField.setNewValue(mqttClient.getBrokerName());
		tcpPortField.setNewValue(mqttClient.getTcpPort());
		keepAliveField.setNewValue(mqttClient.getKeepAliveTime());
		usernameField.setNewValue(mqttClient.getUsername());
		passwordField.setNewValue(mqttClient.getPassword());
		topicField.setNewValue(mqttClient.getTopicField());
		payloadField.setNewValue(mqttClient.getPayloadField());
	}

	/**
	 * Text values are trimmed before storing; the IP and password values are stored as their
	 * fields return them.
	 */
	protected void putChangedFields(HashMap<String, Object> map) {
		if (brokerIpField.isValueChanged()) {
			map.put("BrokerIpAddress", brokerIpField.getValue());
		}
		if (brokerNameField.isValueChanged()) {
			map.put("BrokerName", ((String) brokerNameField.getValue()).trim());
		}
		if (tcpPortField.isValueChanged()) {
			map.put("TcpPort", tcpPortField.getValue());
		}
		if (keepAliveField.isValueChanged()) {
			map.put("KeepAliveTime", keepAliveField.getValue());
		}
		if (usernameField.isValueChanged()) {
			map.put("Username", ((String) usernameField.getValue()).trim());
		}
		if (passwordField.isValueChanged()) {
			map.put("Password", passwordField.getValue());
		}
		if (topicField.isValueChanged()) {
			map.put("TopicField", ((String) topicField.getValue()).trim());
		}
		if (payloadField.isValueChanged()) {
			map.put("PayloadField", ((String) payloadField.getValue()).trim());
		}
		// These three keys may already hold untrimmed values from collectChanges; putting them
		// here replaces those values.
		if (caCertField.isValueChanged()) {
			map.put("CertFileName", ((String) caCertField.getValue()).trim());
		}
		if (clientCertField.isValueChanged()) {
			map.put("ClientCertName", ((String) clientCertField.getValue()).trim());
		}
		if (privateKeyField.isValueChanged()) {
			map.put("PrivateKeyName", ((String) privateKeyField.getValue()).trim());
		}
	}

	/**
	 * Enables the given components whenever the authentication box is toggled; their initial state
	 * is set elsewhere, by setAuthEnabled in loadFromBean.
	 */
	protected void bindAuthEnablement(final List<Component> components) {
		useAuthenticationBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				for (Component cmp : components) {
					cmp.setEnabled(useAuthenticationBox.isSelected());
				}
			}
		});
	}

	/**
	 * Same as bindAuthEnablement, driven by the last-will box instead.
	 */
	protected void bindLastWillEnablement(final List<Component> components) {
		lastWillBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				for (Component cmp : components) {
					cmp.setEnabled(lastWillBox.isSelected());
				}
			}
		});
	}

	protected void configureAuthFields() {
		usernameField.setColumns2(128);
		bindAuthEnablement(Arrays.asList(new Component[] {
			usernameField,
			passwordField
		}));
	}

	/**
	 * Last-will text inputs; loadFromBean adds the labels, the QoS combo and the retain box to
	 * this list before toggling them together.
	 */
	protected List<Component> getWillFields() {
		List<Component> willFields = new ArrayList<>();
		willFields.add(topicField);
		willFields.add(payloadField);
		return willFields;
	}

	protected void configureLimits() {
		topicField.setColumns2(256);
		payloadField.setColumns2(128);
		brokerNameField.setColumns2(256);
		tcpPortField.setMin(1);
		tcpPortField.setMax(65535);
		// Keep-alive is narrowed to 10 to 60 here, matching the hint label beside the field.
		keepAliveField.setMin(10);
		keepAliveField.setMax(60);
		// Bind last will to topic and payload
		bindLastWillEnablement(Arrays.asList(new Component[] { topicField, payloadField }));
	}

	protected boolean isIpSelected() {
		boolean ok = false;
		try {
			// Value 0 is the IP address button; a null value or any other failure counts as not
			// selected, which means server-name mode.
			ok = ipSelectionField.getValue().equals(0);
		} catch (Exception e) {}
		return ok;
	}

	protected boolean isAuthenticationUsed() {
		return useAuthenticationBox.isSelected();
	}

	protected boolean isLastWillSelected() {
		return lastWillBox.isSelected();
	}

	protected boolean hasFieldChanges() {
		// Covers the text and number fields handled by loadFromClient and putChangedFields;
		// hasUnsavedChanges includes this result.
		return usernameField.isValueChanged()
			|| passwordField.isValueChanged()
			|| brokerIpField.isValueChanged()
			|| brokerNameField.isValueChanged()
			|| tcpPortField.isValueChanged()
			|| keepAliveField.isValueChanged()
			|| topicField.isValueChanged()
			|| payloadField.isValueChanged();
	}

	protected boolean validateServerFields(Window popup, String title) {
		boolean ok = true;
		// Only the enabled broker input is checked, so the disabled one may be empty; a null from
		// validateIp counts as invalid, and this method shows no dialog for that case.
		if (this.brokerIpField.isEnabled() && brokerIpField.validateIp(this) == null)
			ok = false;
		else if (this.brokerNameField.isEnabled() && this.brokerNameField.getValue().toString().trim().isEmpty()) {
			Dialogs.showErrorIn(popup, "Server name must not be empty", title);
			ok = false;
		} else if (this.tcpPortField.getText().isEmpty()) {
			Dialogs.showErrorIn(popup, Resources.getText("apps/uilabels/AdcEthernetIPConfig", "DEVICE_ADDR_REQUIRED"), title);
			ok = false;
		}
		return ok;
	}

	protected boolean validateAuthFields(Window popup, String title) {
		boolean ok = true;
		// Username and password are checked only while enabled, i.e. while authentication is used.
		// The username is trimmed but the password is not, so a password made only of spaces is
		// accepted.
		if (this.usernameField.isEnabled() && usernameField.getValue().toString().trim().isEmpty()) {
			Dialogs.showErrorIn(popup, "Username must not be empty", title);
			ok = false;
		} else if (ok && this.passwordField.isEnabled() && passwordField.getValue().toString().isEmpty()) {
			Dialogs.showErrorIn(popup, "Password must not be empty", title);
			ok = false;
		} else if (ok && this.lastWillBox.isSelected()) {
			if (this.topicField.getValue().toString().trim().isEmpty()) {
				Dialogs.showErrorIn(popup, "Topic not be empty", title);
				ok = false;
			}
			if (ok && this.payloadField.getValue().toString().trim().isEmpty()) {
				Dialogs.showErrorIn(popup, "Payload must not be empty", title);
				ok = false;
			}
		}
		return ok;
	}

	protected void setBrokerMode(boolean ipMode) {
		// IP address or server name input, not both
		this.brokerIpField.setEnabled(ipMode);
		this.brokerNameField.setEnabled(!ipMode);
	}

	protected void setAuthLabelsEnabled(boolean ok) {
		usernameLabel.setEnabled(ok);
		passwordLabel.setEnabled(ok);
	}

	protected void setAuthEnabled(boolean ok) {
		setAuthLabelsEnabled(ok);
		usernameField.setEnabled(ok);
		passwordField.setEnabled(ok);
	}

	protected List<TagItem> getWillFieldList() {
		// Empty by default; getDataOperands appends whatever an override returns.
		return new ArrayList<>();
	}

	@Override
	public BaseTagDictionary getContext() {
		return getEditorFactory();
	}

	private void initComponents() {

		// Main grid: structure chooser on row 0, left settings and right status/will panels over
		// rows 1 to 8, clean session on row 9, the certificate box on row 10, and the message tabs
		// on row 11, the only cell that takes extra space.
		setLayout(new GridBagLayout());

		structureNameField = new StructureChooserPanel(this);
		add(structureNameField, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

		// General configuration panel.

		JPanel configPanel = new JPanel(new GridBagLayout());
		add(configPanel, new GridBagConstraints(0, 1, 3, 8, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));

		JLabel deviceNameLabel = new JLabel("Device Name (Client ID)");
		configPanel.add(deviceNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.deviceNameField = new ValueTextField();
		this.deviceNameField.setColumns(16);
		configPanel.add(this.deviceNameField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));

		JLabel enableLabel = new JLabel("Enable");
		configPanel.add(enableLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.enableField = new TagNamePicker();
		configPanel.add(this.enableField, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		final JRadioButton ipAddrButton = new JRadioButton("Use IP Address");
		final JRadioButton moduleButton = new JRadioButton("Use Server Name");

		// The two radio buttons map to 0 and 1; any value change switches which broker input is
		// enabled.
		ipSelectionField.setItems(Arrays.asList(ipAddrButton, moduleButton), Arrays.asList(0, 1));
		ipSelectionField.setValueChangeListener((f, old) -> {
			setBrokerMode(this.isIpSelected());

		});

		configPanel.add(ipAddrButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// The local name shadows the field; createIpField stores the field itself.
		Component brokerIpField = createIpField();
		configPanel.add(brokerIpField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		configPanel.add(moduleButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		Component brokerNameField = createModuleField();
		configPanel.add(brokerNameField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel ethernetModuleLabel = new JLabel("Ethernet Module");

		configPanel.add(ethernetModuleLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		configPanel.add(ethernetModuleField, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		// The ethernet module selection is hidden.
		Stream.of(new JComponent[] { ethernetModuleLabel, ethernetModuleField }).forEach(c -> c.setVisible(false));

		JPanel certPanel = new JPanel(new GridBagLayout());
		certPanel.setBorder(new LineBorder(Color.GRAY));

		add(certPanel, new GridBagConstraints(0, 10, 5, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		JLabel certLabel = new JLabel("Certificate Verification");
		certLabel.setHorizontalAlignment(SwingConstants.LEFT);
		certPanel.add(certLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		// Through switchPort, the plain option moves the port from 8883 back to 1883, and the
		// three encrypting options move it from 1883 to 8883.
		final JRadioButton stdChoiceButton = new JRadioButton("No Encryption (Standard MQTT)");
		stdChoiceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				switchPort(getPortField(), 8883, 1883);
			}
		});
		JRadioButton encryptButton = new JRadioButton("Encrypt (No Verification)");
		encryptButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				switchPort(getPortField(), 1883, 8883);
			}
		});
		final JRadioButton singleSideChoiceButton = new JRadioButton("Encrypt (Single-sided Verification)");
		singleSideChoiceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				switchPort(getPortField(), 1883, 8883);
			}
		});
		JRadioButton mutualSideChoiceButton = new JRadioButton("Encrypt (Mutual Verification)");
		mutualSideChoiceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				switchPort(getPortField(), 1883, 8883);
			}
		});
		// Button order fixes the values: 0 no encryption, 1 encrypt only, 2 single-sided, 3
		// mutual. isConfigured and collectChanges test these numbers.
		certificateTypeField = new ValueButtonGroup(Arrays.asList(stdChoiceButton, encryptButton, singleSideChoiceButton, mutualSideChoiceButton), Arrays.asList(0, 1, 2, 3));

		// On a legacy CPU the verification choice cannot be changed.
		if (DeviceRegistry.current().getCpuModule().isLegacy()) {
			stdChoiceButton.setEnabled(false);
			encryptButton.setEnabled(false);
			singleSideChoiceButton.setEnabled(false);
			mutualSideChoiceButton.setEnabled(false);
			certLabel.setEnabled(false);
		}

		certPanel.add(stdChoiceButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		caCertLabel = new JLabel("CA Certificate");
		certPanel.add(caCertLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		caCertField = new ValueTextField(20, true);
		certPanel.add(caCertField, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		certPanel.add(encryptButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		clientCertLabel = new JLabel("Client Certificate");
		certPanel.add(clientCertLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		clientCertField = new ValueTextField(20, true);
		certPanel.add(clientCertField, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		certPanel.add(singleSideChoiceButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		certPanel.add(mutualSideChoiceButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		privateKeyLabel = new JLabel("Private Key");
		certPanel.add(privateKeyLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.caBrowseButton = new JButton("Browse");
		FileFilter caCertFilter = new FileFilter() {
			@Override
			public boolean accept(final File pathname) {
				// Directories stay visible for navigation; only file names ending in .crt are
				// offered, and the match is case-sensitive.
				return pathname.isDirectory() || pathname.getName().endsWith(".crt");
			}

			@Override
			public String getDescription() {
				return "Certificate File (*.crt)";
			}
		};
		this.caBrowseButton.addActionListener(ev -> {
			// The chooser opens in the folder of the current path text.
			final SwitchInputField openDialog = new SwitchInputField(new File(this.caCertField.getText()).getParent(), Resources.loadImageResource("apps/images/open.png"));
			openDialog.setFileFilter(caCertFilter);
			if (openDialog.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				// Only the path is stored here; isConfigured reads the file later.
				this.caCertField.updateValue(openDialog.getSelectedFile().getPath());
			}
		});

		this.privateKeyField = new ValueTextField(20, true);
		certPanel.add(this.privateKeyField, new GridBagConstraints(2, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		certPanel.add(this.caBrowseButton, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.clientCertBrowseButton = new JButton("Browse");
		FileFilter clientCertFilter = new FileFilter() {
			@Override
			public boolean accept(final File pathname) {
				return pathname.isDirectory() || pathname.getName().endsWith(".crt");
			}

			@Override
			public String getDescription() {
				return "Certificate File (*.crt)";
			}
		};
		this.clientCertBrowseButton.addActionListener(ev -> {
			final SwitchInputField openDialog = new SwitchInputField(new File(this.clientCertField.getText()).getParent(), Resources.loadImageResource("apps/images/open.png"));
			openDialog.setFileFilter(clientCertFilter);
			if (openDialog.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				this.clientCertField.updateValue(openDialog.getSelectedFile().getPath());
			}
		});
		certPanel.add(this.clientCertBrowseButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.privateKeyBrowseButton = new JButton("Browse");
		FileFilter privateKeyFilter = new FileFilter() {
			@Override
			public boolean accept(final File pathname) {
				// Only file names ending in .key are offered for the private key.
				return pathname.isDirectory() || pathname.getName().endsWith(".key");
			}

			@Override
			public String getDescription() {
				return "Encryption key (*.key)";
			}
		};
		this.privateKeyBrowseButton.addActionListener((ActionEvent e) -> {
			final SwitchInputField openDialog = new SwitchInputField(new File(this.privateKeyField.getText()).getParent(), Resources.loadImageResource("apps/images/open.png"));
			openDialog.setFileFilter(privateKeyFilter);
			if (openDialog.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				this.privateKeyField.updateValue(openDialog.getSelectedFile().getPath());
			}
		});
		certPanel.add(privateKeyBrowseButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Order matters: indices 0 to 2 are the CA controls, 3 to 5 the client certificate, and 6
		// to 8 the private key.
		final List<Component> certComponents = Arrays.asList(this.caCertLabel, this.caCertField, this.caBrowseButton, this.clientCertLabel, this.clientCertField, this.clientCertBrowseButton, this.privateKeyLabel, this.privateKeyField, this.privateKeyBrowseButton);
		// Single-sided verification enables only the CA certificate controls, mutual verification enables all.
		this.certificateTypeField.setValueChangeListener((f, old) -> {
			Object value = this.certificateTypeField.getValue();
			if (Integer.valueOf(2).equals(value)) {
				// For value 2 only indices 0, 1 and 2 are enabled; for value 3 all nine are
				// enabled, and for 0 or 1 none.
				IntStream.range(0, certComponents.size()).forEach(i -> certComponents.get(i).setEnabled(i < 3));
			} else {
				certComponents.forEach(c -> c.setEnabled(Integer.valueOf(3).equals(value)));
			}
		});

		JLabel portLabel = new JLabel("TCP Port Number");
		configPanel.add(portLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		Component tcpPortField = createPortField();
		configPanel.add(tcpPortField, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel keepAliveLabel = new JLabel("Keep Alive Time");
		configPanel.add(keepAliveLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Keeps the range hint in the same grid cell as the keep-alive field.
		JPanel panelx = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelx.add(createKeepAliveField());
		panelx.add(new JLabel("   (10-60 seconds)"));

		configPanel.add(panelx, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		useAuthenticationBox = new CheckBoxEditor("Use Authentication");
		usernameLabel = new JLabel("Username");
		configPanel.add(useAuthenticationBox, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		configPanel.add(usernameLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		configPanel.add(createUsernameField(), new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		passwordLabel = new JLabel("Password");
		configPanel.add(passwordLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		configPanel.add(createPasswordField(), new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		// Status tags and last will panel.

		int messageRow = 0;
		JPanel messagePanel = new JPanel(new GridBagLayout());
		add(messagePanel, new GridBagConstraints(3, 1, 2, 8, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel connectedLabel = new JLabel("Connected");
		messagePanel.add(connectedLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.connectedField = new TagNamePicker();
		messagePanel.add(this.connectedField, new GridBagConstraints(1, messageRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel errorLabel = new JLabel("Error");
		messagePanel.add(errorLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.errorField = new TagNamePicker();
		messagePanel.add(this.errorField, new GridBagConstraints(1, messageRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel errorCodeLabel = new JLabel("Error Code");
		messagePanel.add(errorCodeLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.errorCodeField = new TagNamePicker();
		messagePanel.add(this.errorCodeField, new GridBagConstraints(1, messageRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.lastWillBox = new CheckBoxEditor("Last Will and Testament");
		messagePanel.add(this.lastWillBox, new GridBagConstraints(0, messageRow++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 5, 0), 0, 0));

		this.willQosLabel = new JLabel("Will QoS");
		messagePanel.add(this.willQosLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.qosField = new ValueComboBox();
		messagePanel.add(this.qosField, new GridBagConstraints(1, messageRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.retainWillBox = new CheckBoxEditor("Will Retain");
		retainWillBox.setHorizontalTextPosition(SwingConstants.LEFT);
		messagePanel.add(this.retainWillBox, new GridBagConstraints(0, messageRow++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 0), 0, 0));

		this.topicLabel = new JLabel("Topic");
		messagePanel.add(this.topicLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		messagePanel.add(createTopicField(), new GridBagConstraints(1, messageRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.payloadLabel = new JLabel("Payload");
		messagePanel.add(this.payloadLabel, new GridBagConstraints(0, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

		messagePanel.add(createPayloadField(), new GridBagConstraints(1, messageRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.cleanSessionBox = new CheckBoxEditor("Clean Session");
		// Clean session is shown but cannot be changed here; its value is still loaded and saved.
		cleanSessionBox.setEnabled(false);
		add(this.cleanSessionBox, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Message tabs
		add(this.tabPane, new GridBagConstraints(0, 11, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		certPanel.setName("Cert Panel");
		configPanel.setName("Left Panel");
		messagePanel.setName("Right Panel");
		privateKeyBrowseButton.setName("Private Key Button");
		clientCertBrowseButton.setName("Client Cert Button");
		caBrowseButton.setName("CA Cert Button");
		caCertField.setName("CA Cert Text");
		clientCertField.setName("Client Cert Text");
		privateKeyField.setName("Private Key Text");
	}

}
