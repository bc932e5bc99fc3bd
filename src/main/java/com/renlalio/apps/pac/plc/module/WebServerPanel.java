/*
 * Edits the web-server and mobile settings of a PLC's Ethernet ports. Each port has its own
 * web-server and mobile check boxes, which the caller supplies in portOptions. The web port
 * number, session timeout, remote-access account and password are single controls shared by all
 * ports. buildUi fills every control from the ports and wires their listeners to
 * updateEnabledStates, which keeps each dependent control enabled only while its parent options
 * allow it. supportsModule checks the credentials, and applySettings writes all eight values for
 * every port that has any changed control into the nested changes map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.CheckBoxEditor;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.PasswordEditField;
import unnamed.ValueTextField;

public class WebServerPanel extends ConfigPanel {
	/** Web server and mobile option check boxes, keyed by Ethernet port */
	private Map<AdcEthernetPort, List<CheckBoxEditor>> portOptions;
	/** Web server remote access password option check box */
	private CheckBoxEditor webPasswordOption;
	/** Remote access account label */
	private JLabel accountLabel;
	/** Remote access account text field */
	private ValueTextField accountField;
	/** Remote access password label */
	private JLabel passwordLabel;
	/** Remote access password text field */
	private PasswordEditField passwordField;
	/** Remote access password confirmation label */
	private JLabel confirmPasswordLabel;
	/** Remote access password confirmation text field */
	private PasswordEditField confirmPasswordField;
	
	/** Predicate to test if the option at the given index is selected on any port
	 *  Integer parameter = option index (0 = web server, 1 = mobile) */
	private Predicate<Integer> anyOptionSelected = i -> portOptions.values().stream()
			.map(o -> o.toArray(new CheckBoxEditor[0])[i]) // get the option at the given index of each port
			.anyMatch(CheckBoxEditor::isSelected); // check check boxes for selection
	
	/** Web server port label */
	private JLabel webPortLabel;
	/** Web server port text field */
	private NumberField webPortField;
	/** Session timeout option */
	private CheckBoxEditor logOffOption;
	/** Web session timeout text field */
	private NumberField timeoutField;
	/** Web session timeout unit label */
	private JLabel minsLabel;

	/**
	 * Precondition: portOptions must hold at least one port, and each port's list must hold the
	 * web-server box at index 0 and the mobile box at index 1, because buildUi reads the first key
	 * and both indices.
	 */
	public WebServerPanel(Map<AdcEthernetPort, List<CheckBoxEditor>> portOptions) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 3, 0, 3),
				BorderFactory.createTitledBorder("Web Server")
		));
		// Assigned before buildUi, because buildUi and the anyOptionSelected predicate both read
		// the map. The predicate only reads the field when it is tested, so its earlier field
		// initializer never sees the map as null.
		this.portOptions = portOptions;
		// buildUi must run before updateEnabledStates, which dereferences every control that
		// buildUi creates.
		buildUi();
		// updates enabledState of member components
		updateEnabledStates();
	}

	/**
	 * Recomputes enablement from the current selections. It runs once at construction and again
	 * from every check box listener. Any web-server box enables the port and timeout controls; any
	 * web-server or mobile box enables the password option; the password option enables the six
	 * account controls. If the map is empty, anyOptionSelected yields false for both indices.
	 */
	private void updateEnabledStates() {
		// enable web server settings when any port's web server option is selected
		boolean webOptionSelected = anyOptionSelected.test(0);
		webPortLabel.setEnabled(webOptionSelected);
		webPortField.setEnabled(webOptionSelected);
		logOffOption.setEnabled(webOptionSelected);
		// The timeout field needs both conditions, so a ticked Session Timeout box still leaves
		// the field disabled while no port has the web server on.
		boolean logOffOptionSelected = webOptionSelected && logOffOption.isSelected();
		timeoutField.setEnabled(logOffOptionSelected);
		minsLabel.setEnabled(logOffOptionSelected);
		// enable web server password option when any port's web server option or mobile option is selected
		boolean passwordOptionEnabled = webOptionSelected || anyOptionSelected.test(1);
		webPasswordOption.setEnabled(passwordOptionEnabled);
		if (!passwordOptionEnabled) {
			// force password option to be unchecked when password no longer available
			webPasswordOption.setSelected(false);
		}
		// password option dependents are enabled when the password option is selected
		boolean selected = webPasswordOption.isSelected();
		// Reads the password box after the forced uncheck above, so turning off every port option
		// also disables these six controls.
		Stream.of(accountLabel, accountField, passwordLabel, passwordField, confirmPasswordLabel, confirmPasswordField)
				.forEach(c -> c.setEnabled(selected));
	}

	/**
	 * Returns false after an error dialog on the first failed check. Credentials are checked only
	 * when some port has either option on and the password box is ticked, so stale values behind a
	 * disabled box pass.
	 */
	@Override
	public boolean supportsModule(AdcModule module) {
		// at least one port's either option selected and remote access password option selected: account
		// not empty, password not zero length and confirmation matches
		if (anyOptionSelected.test(0) || anyOptionSelected.test(1)) {
			if (webPasswordOption.isSelected()) {
				// The account value is cast to String. An empty account fails even when a password
				// is set.
				if (((String) accountField.getValue()).length() == 0) {
					JOptionPane.showMessageDialog(this, "Remote access account cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				char[] pwd = passwordField.getPassword(), cpwd = confirmPasswordField.getPassword();
				if (pwd.length == 0) {
					JOptionPane.showMessageDialog(this, "Remote access password cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// Arrays.equals compares both length and content, so "abc" against "abd" or "ab"
				// fails. Both fields start with the stored password, so a pair the user has not
				// edited passes.
				if (!Arrays.equals(pwd, cpwd)) {
					JOptionPane.showMessageDialog(this, "Remote access password and confirmation do not match", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * For each port, if any of the eight controls reports a change, all eight current values are
	 * written under that port's key; otherwise the port is skipped. Six of the controls are
	 * shared, so changing only the web port writes the full settings for every port, each with the
	 * same shared values.
	 */
	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext, HashMap<Object, HashMap<String, Object>> changesMap) {
		// for each Ethernet port
		for (AdcEthernetPort port : portOptions.keySet()) {
			// get the port's options
			List<CheckBoxEditor> options = portOptions.get(port);
			// Index 0 is the web-server box and index 1 the mobile box, the same order in which
			// buildUi filled them.
			CheckBoxEditor webOption = options.get(0), mobileOption = options.get(1);
			// include all settings in a map
			Map<String, EditorField> settings = Map.of(
					"WebServerOption", webOption,
					"WebServerPort", webPortField,
					"LogOffOption", logOffOption,
					"WebTimeOutInMin", timeoutField,
					"MobileOption", mobileOption,
					"WebServerAccount", accountField,
					"WebServerPasswordString", passwordField,
					"WebServerPasswordOption", webPasswordOption
			);
			if (!settings.values().stream().anyMatch(EditorField::isValueChanged))
				// skip
				continue;
			// put settings in the changes map
			settings.forEach((k, v) -> putNested(changesMap, port, k, v.getValue()));
		}
	}

	/**
	 * Fills the per-port check boxes, then lays out a flow row (web port, timeout option, timeout,
	 * unit) above a grid holding the password option and credentials. All shared controls take
	 * their starting values from a single port.
	 */
	private void buildUi() {
		// The mapper order matches the list indices: getWebServerOption fills index 0 and
		// getMobileOption fills index 1.
		List<Function<AdcEthernetPort, Object>> optionMappers = Arrays.asList(
				AdcEthernetPort::getWebServerOption,
				AdcEthernetPort::getMobileOption
		);
		ActionListener updateEnabled = e -> updateEnabledStates();
		for (AdcEthernetPort port : portOptions.keySet()) {
			List<CheckBoxEditor> options = portOptions.get(port);
			for (int j = 0; j < 2; j++) {
				CheckBoxEditor option = options.get(j);
				option.setNewValue(optionMappers.get(j).apply(port));
				// One shared listener, so toggling any port's box re-evaluates the whole panel.
				option.addActionListener(updateEnabled);
			}
		}
		add(Box.createVerticalStrut(5));
		JPanel upperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		upperPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(upperPanel);
		webPortLabel = new JLabel("Web Server Port (1-65535)");
		upperPanel.add(webPortLabel);
		// the first port supplies the shared settings
		AdcEthernetPort port = portOptions.keySet().toArray(new AdcEthernetPort[0])[0];
		// web server port text field
		webPortField = new NumberField();
		// Range 1-65535 matches the label; the timeout field below uses 1-20 to match its check
		// box text.
		webPortField.setRange(1, 65535);
		webPortField.setNewValue(port.getWebServerPort());
		upperPanel.add(webPortField);
		// web session timeout option
		upperPanel.add(Box.createHorizontalStrut(10));
		logOffOption = new CheckBoxEditor("Session Timeout (1-20)");
		logOffOption.setMargin(new Insets(0, 0, 0, 0));
		logOffOption.setNewValue(port.getLogOffOption());
		logOffOption.addActionListener(e -> updateEnabledStates());
		upperPanel.add(logOffOption);
		// web session timeout text field
		timeoutField = new NumberField();
		timeoutField.setRange(1, 20);
		timeoutField.setNewValue(port.getWebTimeOutInMin());
		upperPanel.add(timeoutField);
		// timeout unit label
		minsLabel = new JLabel("mins");
		upperPanel.add(minsLabel);
		// remote access
		JPanel lowerPanel = new JPanel(new GridBagLayout());
		lowerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(lowerPanel);
		// web server password option
		webPasswordOption = new CheckBoxEditor("<html>Web Server/Mobile<br>Function Password");
		webPasswordOption.setMargin(new Insets(0, 0, 0, 0));
		webPasswordOption.setNewValue(port.getWebServerPasswordOption());
		webPasswordOption.addActionListener(e -> updateEnabledStates());
		lowerPanel.add(webPasswordOption, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 0, 0), 0, 0));
		// account label
		accountLabel = new JLabel("Account");
		lowerPanel.add(accountLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		// account text field
		accountField = new ValueTextField();
		accountField.setColumns(12);
		accountField.setMaxLength(20);
		accountField.setNewValue(port.getWebServerAccount());
		lowerPanel.add(accountField, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		// password label
		passwordLabel = new JLabel("Password");
		lowerPanel.add(passwordLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// password text field
		String password = port.getWebServerPasswordString();
		// Both password fields start with the same stored password in a 20-character document,
		// matching the account field's 20-character limit, so an unedited pair passes the
		// confirmation check.
		passwordField = new PasswordEditField(new LimitedDocument(20), password, 12);
		lowerPanel.add(passwordField, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		// confirm password label
		confirmPasswordLabel = new JLabel("Confirm Password");
		lowerPanel.add(confirmPasswordLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		// confirm password field
		confirmPasswordField = new PasswordEditField(new LimitedDocument(20), password, 12);
		// Only this field has weightx 1, so spare horizontal width in the grid goes to the last
		// column.
		lowerPanel.add(confirmPasswordField, new GridBagConstraints(4, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
	}
}
