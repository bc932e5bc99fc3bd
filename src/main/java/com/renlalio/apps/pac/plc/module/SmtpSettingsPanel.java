/*
 * Edits one SMTP mail-service account in a Swing form and turns the user's edits into a map of
 * changed properties keyed by property name. The constructor builds every widget once through
 * buildUi, and refresh then loads the service's values into them with setNewValue; the
 * isValueChanged checks used later in hasChanges and collectChanges decide which edits count.
 * Radio buttons and the encryption box call back into the update methods to enable, disable or
 * refill dependent fields. isConfigured validates the form and may import a certificate file into
 * the certificate field, and collectChanges then reads that field along with the others. Preset
 * clients get a fixed layout: hidden IP controls and locked server, encryption and login choices.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

import unnamed.TagItem;
import unnamed.Resources;
import unnamed.ValueComboBox;
import unnamed.IpAddressField;
import unnamed.ValueTextField;
import unnamed.NumberField;
import unnamed.ValueButtonGroup;

public class SmtpSettingsPanel extends JPanel implements InternetServiceConfigView {

	private ValueTextField serviceNameField;
	/**
	 * Created at declaration, unlike most controls, because buildUi binds buttons to it directly
	 * with setButtonsAndValues.
	 */
	private ValueButtonGroup addressTypeGroup = new ValueButtonGroup();
	private IpAddressField ipAddressField;
	private ValueComboBox ethernetModuleBox = new ValueComboBox();
	private ValueTextField serverUriField;
	private NumberField portField;
	private JLabel encryptionLabel;
	private ValueComboBox encryptionBox;
	private JLabel portLabel;
	private NumberField sessionTimeoutField;
	private JLabel userNameLabel;
	private JLabel userPasswordLabel;
	private ValueButtonGroup loginTypeGroup = new ValueButtonGroup();
	private ValueTextField userNameField;
	private JPasswordField passwordField;
	/**
	 * Built in buildUi together with its three buttons, so it is null until the constructor has
	 * run buildUi.
	 */
	private ValueButtonGroup certificateTypeGroup;
	private ValueTextField certFileNameField;
	private JButton browseButton;
	private JPanel authPanel;
	/**
	 * Working copy of the CA certificate bytes: refresh takes the service's array, and
	 * isConfigured replaces it with freshly imported bytes. hasChanges and collectChanges compare
	 * it by content with the service's array, and null means no certificate is held.
	 */
	private byte[] certificate;
	protected InternetServiceSMTP smtpService;
	
	/**
	 * Only builds the widgets; the service values reach the fields when refresh is called
	 * afterwards. smtpService must be set before buildUi, because buildUi reads isPresetClient.
	 */
	public SmtpSettingsPanel(InternetServiceSMTP smtpService) {
		super();
		this.smtpService = smtpService;
		buildUi();
	}

	/**
	 * @return the smtpService
	 */
	@Override
	public InternetService getService() {
		return smtpService;
	}

	/**
	 * Set the field values from the current service properties.
	 * @see com.renlalio.apps.pac.plc.module.InternetServiceConfigView#refresh()
	 */
	@Override
	public void refresh() {

		// Set the max length
		serviceNameField.setMaxLength(32);

		// Populate choice fields
		encryptionBox.setLabelsAndValues(Arrays.asList("None", "STARTTLS", "SMTPS"),
				Arrays.asList(0, 1, 2));
		
		// Load the Ethernet module list
		setEthernetPortNames(ethernetModuleBox);
		
		// init the text fields with current service settings
		serviceNameField.setNewValue(smtpService.getDeviceName());
		// The encryption value is set before loadFieldValues runs, so the port field ends up
		// showing the service's stored port even if the encryption listener fires and writes a
		// default port.
		encryptionBox.setNewValue(smtpService.getEncryptionType());
		certificateTypeGroup.setNewValue(smtpService.getCertificateType());
		// Until an import replaces this array, it has the same content as getCertificate, so
		// hasChanges sees no certificate change.
		certificate = smtpService.getCertificate();
		certFileNameField.setNewValue(smtpService.getCertFileName());
		sessionTimeoutField.setNewValue(smtpService.getSessionTimeout());
		loginTypeGroup.setNewValue(smtpService.getLoginType());
		addressTypeGroup.setNewValue(smtpService.getAddressType());
		
		// Connection settings
		loadFieldValues();
		// Preset clients get the port and server URI disabled here. updateAddressFields then makes
		// the final decision for the server URI: it stays disabled for presets because their IP
		// field is hidden.
		setServerFieldsEnabled(! smtpService.isPresetClient());
		
		// Setup the display according to mode and values
		updateAddressFields();
		// Must run after the login type is loaded; with login type 0 it disables the user name,
		// the password and both labels.
		updateAuthenticationFields();
	}
	
	/**
	 * Enable the address fields according to the address type.
	 */
	private void updateAddressFields() {
		// Set addressing mode
		boolean isBySymbol = ! isUsingIpAddress();
		// Address type 0 enables the IP field; the server URI field is enabled only when the IP
		// field is visible and the type is 1.
		setIpAddressEnabled(! isBySymbol);
	}

	/**
	 * Check whether any setting differs from the service values.
	 * 
	 * @return TRUE if anything changed
	 */
	public boolean hasChanges() {
		// The certificate is compared by content rather than through a field flag, because it is
		// set by import and not by typing. Server, port and credential edits are checked in
		// isConnectionChanged, and the hidden Ethernet module box is not checked at all.
		return (serviceNameField.isValueChanged()
				|| encryptionBox.isValueChanged()
				|| loginTypeGroup.isValueChanged()
				|| addressTypeGroup.isValueChanged()
				|| certificateTypeGroup.isValueChanged()
				|| ! Arrays.equals(smtpService.getCertificate(), certificate)
				|| certFileNameField.isValueChanged()
				|| sessionTimeoutField.isValueChanged()
				|| isConnectionChanged()
				);
	}

	/**
	 * Wired to both authentication radio buttons and also called at the end of refresh, so the
	 * enabled state always follows loginTypeGroup.
	 */
	private void updateAuthenticationFields() {
		boolean isProtected = isAuthenticationEnabled();
		setCredentialsEnabled(isProtected);
		userPasswordLabel.setEnabled(isProtected);
		userNameLabel.setEnabled(isProtected);
	}

	/**
	 * @see com.renlalio.apps.pac.plc.module.InternetServiceConfigView#isConfigured()
	 */
	@Override
	public boolean isConfigured() {

		// Verify a device name value
		String devName = serviceNameField.getText().trim().toLowerCase();
		// The name is trimmed and lower-cased, and this service is skipped by id. For example, "
		// Mail1 " fails when another service is named "mail1", and an empty or blank name also
		// fails.
		boolean isValid = ! devName.isEmpty()
				&& ! DeviceRegistry.getInstance().getInternetServices().stream()
					.anyMatch(s -> s.getIdNumber() != smtpService.getIdNumber()
							&& s.getDeviceName().toLowerCase().equals(devName));
		// Checks run in a fixed order and stop at the first failure, so the user sees one message
		// at a time.
		if (! isValid) {
			showError("SERVICE_NAME_REQUIRED");
			return false;
		}

		// Verify the destination address
		if (addressTypeGroup.getValue().equals(0)) {
			isValid = isIpAddressValid();
			if (! isValid) {
				return false;
			}
		} else {
			isValid = hasServerUri();
			if (! isValid) {
				showError("SERVICE_URI_REQUIRED");
				return false;
			}
		}
		
		// Verify the port number
		isValid = hasPort();
		if (! isValid) {
			showError("SERVICE_PORT_REQUIRED");
			return false;
		}
		
		// Verify credentials
		if (isAuthenticationEnabled()) {
			isValid = hasCredentials();
			if (! isValid) {
				showError("SERVICE_CREDS_REQUIRED");
				return false;
			}
		}
		
		// Verify the certification file name, if the file has been changed
		if (certificateTypeGroup.getValue().equals(2)
				&& (certificate == null || certFileNameField.isValueChanged())) {
			String certFileName = certFileNameField.getText().trim();
			// A relative name resolves against the process working directory, following
			// java.io.File rules.
			File certFile = new File(certFileName);
			if (! certFile.exists()) {
				JOptionPane.showMessageDialog(this,
						"The certificate file name is invalid.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Pull the certificate contents from the file
			try {
				// Runs the import under a progress dialog. Checked exceptions from the import are
				// wrapped in RuntimeException inside the task and unwrapped in the catch below.
				ProgressDialog.runWithProgress(AdcSwingUtil.windowOf(this),
						"Importing certificate...", true, () -> {
					try {
						// The callback receives a message when the certificate cannot be verified
						// and returns the user's choice, where true continues the import. It
						// dismisses the progress dialog first so the question is not hidden behind
						// it. In Swing, OK_OPTION and YES_OPTION share the value 0, so comparing
						// with YES_OPTION detects OK.
						certificate = com.renlalio.common.model.plc.AdcMQTTClient.importCertificate(
								certFile, (message) -> {
									// Intercept and hide the status dialog
									ProgressDialog.closeProgress();
									
									// Give the user an OK/cancel question
									return JOptionPane.showConfirmDialog(this,
											message + "\nDo you still want to import from the file?",
											"Unverifiable Certificate", JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
								});
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				});
			} catch (RuntimeException e) {
				// Only an IOException cause gets an error dialog. Any other cause, or none, fails
				// silently. certificate keeps its previous value whenever the assignment inside
				// the task did not complete.
				Throwable ex = e.getCause();
				if (ex instanceof IOException) {
					JOptionPane.showMessageDialog(this,
							ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
		}

		// All checks passed. certificate may now hold newly imported bytes, which collectChanges
		// will compare with the service's copy.
		return true;
	}

	/**
	 * Use the DNS address type?
	 * 
	 * @see com.renlalio.apps.pac.plc.module.InternetServiceConfigView#showDnsWarning()
	 */
	@Override
	public boolean showDnsWarning() {
		// True for address type 1, the server-name mode.
		return addressTypeGroup.getValue().equals(1);
	}

	/**
	 * Get the changed values of this view.
	 * 
	 * @param configs accumulated changes
	 * @return the updated changes
	 * @see com.renlalio.apps.pac.plc.module.InternetServiceConfigView#collectChanges(java.util.HashMap)
	 */
	@Override
	public HashMap<InternetService, HashMap<String, Object>> collectChanges(
			HashMap<InternetService, HashMap<String, Object>> configs) {

		// A fresh map is built on each call and stored in configs only when something changed.
		// Otherwise configs is returned as it was, and an earlier entry for this service is left
		// in place.
		HashMap<String, Object> modifiedValues = new HashMap<String, Object>();
		
		// was anything changed?
		if (hasChanges()) {

			// save the device name, if changed
			if (serviceNameField.isValueChanged()) {
				// Trimmed on save, matching the trimmed name that isConfigured validated.
				modifiedValues.put("DeviceName", ((String) serviceNameField.getValue()).trim());
			}
			Integer certType = (Integer) certificateTypeGroup.getValue();
			if (certificateTypeGroup.isValueChanged()) {
				modifiedValues.put("CertificateType", certType);
			}
			byte[] storedCert = smtpService.getCertificate(); 
			// Types 0 and 1 with stored bytes put null to clear them, and type 2 with different
			// content puts the new bytes. For example, stored bytes with type 0 gives
			// Certificate=null, while stored null with type 2 and imported bytes gives
			// Certificate=bytes; any other case adds no entry.
			if ((certType != 2 && storedCert != null)) {
				modifiedValues.put("Certificate", null);
			} else if (certType == 2 && ! Arrays.equals(storedCert, certificate)) {
				modifiedValues.put("Certificate", certificate);
			}
			if (certFileNameField.isValueChanged()) {
				modifiedValues.put("CertFileName", certFileNameField.getValue());
			}
			if (sessionTimeoutField.isValueChanged()) {
				modifiedValues.put("SessionTimeout", sessionTimeoutField.getValue());
			}
			if (encryptionBox.isValueChanged()) {
				modifiedValues.put("EncryptionType", encryptionBox.getValue());
			}
			if (loginTypeGroup.isValueChanged()) {
				modifiedValues.put("LoginType", loginTypeGroup.getValue());
			}
			if (addressTypeGroup.isValueChanged()) {
				modifiedValues.put("AddressType", addressTypeGroup.getValue());
			}
			
			// Set the source system type
			modifiedValues.put("SystemType",
					DeviceRegistry.getInstance().getCpuModule().isLegacy() ?
							1 :
							2);

			// Accept changes from any of the network settings
			collectChangedValues(modifiedValues);
			
			// Update the return collection
			configs.put(smtpService, modifiedValues);
		}
		return configs;
	}

	/**
	 * Create the UI.
	 */
	private void buildUi() {

		// Read once, so the preset layout is fixed for the life of the panel; refresh does not
		// rebuild it.
		final boolean isPresets = smtpService.isPresetClient();
		// Each label goes in column 0 at the current row, and the field in column 1 uses row++ so
		// the next pair starts on a new row.
		int row = 0;
		setLayout(new GridBagLayout());
		

		// Add the device name.
		add(new JLabel("Account Name"), new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		serviceNameField = new ValueTextField();
		serviceNameField.setColumns(24);
		add(serviceNameField, new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		// Select IP address field
		JRadioButton ipAddressButton = new JRadioButton("Use IP Address");
		add(ipAddressButton, new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, (isPresets) ? 0 : 0, 5, 5), 0, 0));
		ipAddressButton.addActionListener((e) -> updateAddressFields());
		// Presets hide both the IP button and the IP field. isIpAddressValid then always passes,
		// and setIpAddressEnabled keeps the server URI disabled.
		ipAddressButton.setVisible(! isPresets);
		add(createIpAddressField(! isPresets), new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		// Select server address field
		JRadioButton serverNameButton = new JRadioButton("Use Server Name");
		// For presets a plain label replaces the server-name button in the layout. The button
		// still joins addressTypeGroup, so the stored address type can still be set and read.
		add(isPresets ? new JLabel("Service Name") : serverNameButton, new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				(isPresets) ? GridBagConstraints.EAST : GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		serverNameButton.addActionListener((e) -> updateAddressFields());
		// These values are what isUsingIpAddress, isConfigured and showDnsWarning test: 0 means IP
		// address and 1 means server name.
		addressTypeGroup.setItems(Arrays.asList(ipAddressButton, serverNameButton),
				Arrays.asList(0, 1));
		add(createServerNameField(), new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		// Ethernet module selection, kept hidden
		JLabel ethernetModuleLabel = new JLabel("Ethernet Module");
		add( ethernetModuleLabel, new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 3, 5), 0, 0));
		ethernetModuleBox.setName("smtpEthernetBox");
		add( ethernetModuleBox, new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		// The row is laid out but hidden. refresh fills the box, but hasChanges and collectChanges
		// never read it.
		Stream.of(ethernetModuleLabel, ethernetModuleBox).forEach((e) -> e.setVisible(false));

		this.encryptionLabel = new JLabel("Encryption");
		
		add(encryptionLabel, new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, isPresets ? 0 : 0, 5, 5), 0, 0));
		
		encryptionBox = new ValueComboBox();
		encryptionBox.setName("smtpEncryptionBox");
		// Any encryption change overwrites the port with the standard port for that mode: value 2
		// (SMTPS) gives 465, value 1 (STARTTLS) gives 587, and anything else gives 25. A custom
		// port is therefore lost when encryption is switched.
		encryptionBox.setValueChangeListener((oldVal, newVal) -> {
			// Change the port value when encryption changes
			int encType = (Integer) encryptionBox.getValue();
			setPortValue((encType == 2) ?
					465 : (encType == 1)?
							587 : 25); }
		);
		add(encryptionBox, new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, isPresets ? 0 : 0, 5, 0), 0, 0));

		portLabel = new JLabel("Port Number");
		add(portLabel, new GridBagConstraints(
				0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		add(createPortField(), new GridBagConstraints(
				1, row++, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel timeoutPanel = new JPanel();
		add(timeoutPanel, new GridBagConstraints(
				0, row++, 2, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		timeoutPanel.add(new JLabel("SMTP Server Response Timeout"));
		sessionTimeoutField = new NumberField(4);
		// Timeout values are limited to 1 to 60 seconds.
		sessionTimeoutField.setRange(1, 60);
		timeoutPanel.add(sessionTimeoutField);
		timeoutPanel.add(new JLabel("seconds"));

		// Build a panel for certification parameters
		JPanel certPanel = new JPanel(new GridBagLayout());
		certPanel.setBorder(new LineBorder(Color.GRAY));
		add(certPanel, new GridBagConstraints(
				0, row++, 2, 1, 1, 0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		JRadioButton noVerifyButton = new JRadioButton("No Verification");
		JRadioButton defaultCertButton = new JRadioButton("Default CA Certificate");
		// Non-preset accounts can choose only no verification or a user certificate file.
		defaultCertButton.setEnabled(isPresets);  // only enabled for preset clients
		JRadioButton userCertButton = new JRadioButton("User CA Certificate");
		certificateTypeGroup = new ValueButtonGroup(Arrays.asList(noVerifyButton, defaultCertButton, userCertButton),
				Arrays.asList(0, 1, 2));
		// Enables the file name field and Browse button only for type 2. The lambda reads those
		// fields when it runs, and they are assigned further down, so the listener must not fire
		// before they exist.
		Consumer<Boolean> setCertFileFields = (enabled) -> {
			Stream.of(certFileNameField, browseButton).forEach((item) -> item.setEnabled(enabled));
		};
		certificateTypeGroup.setValueChangeListener((oldVal, newVal) -> {
			setCertFileFields.accept(certificateTypeGroup.getValue().equals(2));
		});
		certPanel.add(new JLabel("Verify Mail Server Certificate"), new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 5), 0, 0));
		certPanel.add(noVerifyButton, new GridBagConstraints(
				1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		certPanel.add(defaultCertButton, new GridBagConstraints(
				1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		certPanel.add(userCertButton, new GridBagConstraints(
				1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));
		certFileNameField = new ValueTextField(26, true);
		certPanel.add(certFileNameField, new GridBagConstraints(
				1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 18, 5, 0), 0, 0));
		browseButton = new JButton("Browse");
		final FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				// Directories are accepted so the user can navigate. The extension test is
				// case-sensitive, so a file named "a.CER" is not listed.
				return pathname.isDirectory() || pathname.getName().endsWith(".cer");
			}

			@Override
			public String getDescription() {
				return "Certificate File (*.cer)";
			}};
		// The chooser opens in the parent folder of the current path. On approval the chosen path
		// goes into the field, where isConfigured later treats it as an edited name and imports
		// the file.
		browseButton.addActionListener((e) -> {
			// Pop up the file chooser dialog
			SwitchInputField chooser = new SwitchInputField(
					new File(certFileNameField.getText()).getParent(),
					Resources.loadIcon("apps/images/open.png"));
			chooser.setFileFilter(filter);
			if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				certFileNameField.updateValue(chooser.getSelectedFile().getPath());
			}
		});
		certPanel.add(browseButton, new GridBagConstraints(
				2, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 5, 10), 0, 0));
		    
		// Build a panel for authentication settings
		authPanel = new JPanel(new GridBagLayout());
		authPanel.setBorder(new LineBorder(Color.GRAY));
		// Uses row without incrementing it because this is the last row.
		add(authPanel, new GridBagConstraints(
				0, row, 2, 1, 1, 0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		authPanel.add(new JLabel("Authentication"), new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 5), 0, 0));
		JRadioButton noAuthButton = new JRadioButton("No Authentication");
		authPanel.add(noAuthButton, new GridBagConstraints(
				1, 0, 2, 1, 1, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		noAuthButton.addActionListener((e) -> updateAuthenticationFields());
		JRadioButton useAuthButton = new JRadioButton("Use Authentication");
		authPanel.add(useAuthButton, new GridBagConstraints(
				1, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		useAuthButton.addActionListener((e) -> updateAuthenticationFields());
		loginTypeGroup.setItems(Arrays.asList(noAuthButton, useAuthButton),
				Arrays.asList(0, 1));
		userNameLabel = new JLabel("User Name");
		authPanel.add(userNameLabel, new GridBagConstraints(
				1, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 30, 5, 5), 0, 0));
		authPanel.add(createUserNameField(), new GridBagConstraints(
				2, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 10), 0, 0));
		userPasswordLabel = new JLabel("User Password");
		authPanel.add(userPasswordLabel, new GridBagConstraints(
				1, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 30, 5, 5), 0, 0));
		authPanel.add(createPasswordField(), new GridBagConstraints(
				2, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 10), 0, 0));

		// Lock the server settings for preset clients
		Stream.of(portLabel, encryptionBox, encryptionLabel, noAuthButton, useAuthButton)
				.forEach((item) -> item.setEnabled(! isPresets));
	}

	/**
	 * Each create method assigns its field as well as returning the component, so the other
	 * methods in this class work on the same object that was added to the layout.
	 */
	protected Component createIpAddressField(boolean editable) {
		ipAddressField = new IpAddressField();
		ipAddressField.setColumns(16);
		ipAddressField.setVisible(editable);
		return ipAddressField;
	}

	protected Component createServerNameField() {
		serverUriField = new ValueTextField();
		serverUriField.setColumns(20);
		return serverUriField;
	}

	protected Component createPortField() {
		portField = new NumberField();
		portField.setColumns(5);
		return portField;
	}

	protected Component createUserNameField() {
		userNameField = new ValueTextField();
		userNameField.setColumns(16);
		return userNameField;
	}

	protected Component createPasswordField() {
		passwordField = new JPasswordField();
		// LimitedDocument(20) caps the password length in the field.
		passwordField.setDocument(new LimitedDocument(20));
		passwordField.setColumns(16);
		return passwordField;
	}

	protected boolean isUsingIpAddress() {
		return addressTypeGroup.getValue().equals(0);
	}

	protected boolean isAuthenticationEnabled() {
		return loginTypeGroup.getValue().equals(1);
	}

	/**
	 * @return the dataOperands (none)
	 */
	@Override
	public List<TagItem> getDataOperands() {
		return Collections.emptyList();
	}

	/**
	 * @return the extra entries (none)
	 */
	@Override
	public List<TagItem> getExtraEntries() {
		return Collections.emptyList();
	}


	/**
	 * Update the controls from the service instance field values.
	 */
	protected void loadFieldValues() {

		// The password is loaded as plain text. isConnectionChanged and collectChangedValues
		// compare against the same getLoginPasswordString value.
		ipAddressField.setNewValue(smtpService.getSlaveIpAddress());
		serverUriField.setNewValue(smtpService.getServerURI());
		portField.setNewValue(smtpService.getPort());
		userNameField.setNewValue(smtpService.getLoginUserName());
		passwordField.setText(smtpService.getLoginPasswordString());
	}

	/**
	 * Set the IP/DNS address usage.
	 * 
	 * @param enable TRUE to use an IP address, FALSE for FQDN or some other textual reference
	 */
	protected void setIpAddressEnabled(boolean enable) {
		ipAddressField.setEnabled(enable);
		// Example: a non-preset account with type 1 calls this with false, which disables the IP
		// field and enables the server URI. For presets the IP field is hidden, so the server URI
		// stays disabled.
		serverUriField.setEnabled(ipAddressField.isVisible() && ! enable);
	}

	/**
	 * Set the server fields enabled state.
	 * 
	 * @param enable TRUE to activate, FALSE to disable
	 */
	protected void setServerFieldsEnabled(boolean enable) {
		portField.setEnabled(enable);
		serverUriField.setEnabled(enable);
	}

	/**
	 * Set the port value from the encryption type.
	 * 
	 * @param port the port number to apply
	 * @see #encryptionBox
	 */
	protected void setPortValue(int port) {
		portField.updateValue(port);
	}

	/**
	 * Set the login credentials enabled state.
	 * 
	 * @param enable TRUE to activate, FALSE to disable
	 */
	protected void setCredentialsEnabled(boolean enable) {
		userNameField.setEnabled(enable);
		passwordField.setEnabled(enable);
	}

	/**
	 * Check for a valued port field.
	 * 
	 * @return TRUE if a port number is present
	 */
	protected boolean hasPort() {
		// A non-empty text passes, even if it is only spaces.
		return ! portField.getText().isEmpty();
	}

	/**
	 * Check for a valid IP address value.
	 * 
	 * @return TRUE if present and valid
	 */
	protected boolean isIpAddressValid() {
		// A hidden IP field, as with presets, always passes. Otherwise the result depends on
		// getValidatedAddress, and null counts as invalid.
		return ! ipAddressField.isVisible() || ipAddressField.getValidatedAddress(this) != null;
	}

	/**
	 * Verify an entry in the server URI field.
	 * 
	 * @return TRUE if present
	 */
	protected boolean hasServerUri() {
		// The text is not trimmed, so a blank entry of spaces counts as present.
		return ! serverUriField.getText().isEmpty();
	}

	/**
	 * Verify login credentials values.
	 * 
	 * @return TRUE if present
	 */
	protected boolean hasCredentials() {
		// Both a user name and a non-empty password are needed.
		return ! userNameField.getText().isEmpty()
				&& passwordField.getPassword().length != 0;
	}

	/**
	 * Find any changes in the connection settings.
	 * 
	 * @return TRUE if anything changed in the connection settings
	 */
	protected boolean isConnectionChanged() {
		// The password field has no change flag, so its content is compared with the service's
		// stored string.
		return (ipAddressField.isValueChanged()
				|| portField.isValueChanged()
				|| serverUriField.isValueChanged()
				|| userNameField.isValueChanged()
				|| ! new String(passwordField.getPassword()).equals(smtpService.getLoginPasswordString()));
	}

	/**
	 * Collect any changes in the connection settings.
	 * 
	 * @param configs the values being collected
	 */
	protected void collectChangedValues(HashMap<String, Object> configs) {

		if (ipAddressField.isValueChanged()) {
			configs.put("IpAddress", ipAddressField.getValue());
		}
		if (serverUriField.isValueChanged()) {
			configs.put("ServerURI", serverUriField.getValue());
		}
		if (portField.isValueChanged()) {
			configs.put("Port", portField.getValue());
		}
		if (userNameField.isValueChanged()) {
			configs.put("LoginUserName", userNameField.getValue());
		}
		// The password is built from the field's char array and stored only when it differs from
		// the service's current string.
		String passwordValue = new String (passwordField.getPassword());
		if (! passwordValue.equals(smtpService.getLoginPasswordString())) {
			configs.put("LoginPasswordString", String.valueOf(passwordValue));
		}
	}
}
