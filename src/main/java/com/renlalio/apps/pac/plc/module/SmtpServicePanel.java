/*
 * Builds the concrete editors for an SMTP service's connection settings and answers the
 * superclass's questions about them: it creates each control, loads the service's stored tags into
 * them, switches their enable states, validates them and reports which ones changed. The IP
 * address and password are ValueEditor-wrapped fields. The server name, port and user name are
 * TagNamePicker fields bound to the project tag dictionary, each allowing a single data type. The
 * create methods must run before any load, enable, check or collect method, because those use the
 * fields without null checks. Changed values go into a property map under fixed keys, and
 * getDataOperands and getExtraEntries list the pickers the current selection uses.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.IpAddressField;
import unnamed.PasswordEditField;
import unnamed.Resources;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueEditor;

/**
 * Extends SmtpSettingsPanel and only supplies the controls and the per-field logic; when each hook
 * runs is decided by the superclass.
 */
public class SmtpServicePanel extends SmtpSettingsPanel {
	
	/**
	 * Key string given to the IP address ValueEditor when it is built; it is static and shared by
	 * every panel instance.
	 */
	private static String ipKey = "IP";
	/**
	 * Key string given to the password ValueEditor, used the same way as ipKey.
	 */
	private static String passwordKey = "PW";
	
	// Controls
	private ValueEditor<PasswordEditField> password;
	/**
	 * Set by createIpAddressField. Its visibility also decides, in setIpAddressEnabled, whether
	 * the server name picker can be enabled at all.
	 */
	private ValueEditor<IpAddressField> ipAddress;
	/**
	 * Picker restricted to string input tags; it is used for the server address when the IP
	 * address is not in use.
	 */
	private TagNamePicker serverName;
	/**
	 * Picker restricted to number input tags. setPortValue can also fill it with a constant parsed
	 * from an int.
	 */
	private TagNamePicker tcpPort;
	private TagNamePicker userName;
	
	/**
	 * Constructor
	 * 
	 * @param service
	 *            InternetService object
	 */
	public SmtpServicePanel(InternetServiceSMTP service) {
		// Control creation and loading are driven by the superclass, so the fields stay null until
		// its create hooks call back into this class.
		super(service);
	}
	
	
	/**
	 * Create the IP address control
	 * 
	 * @param standalone
	 *            Initial visible state of the field
	 * @return Component
	 */
	@Override
	protected Component createIpAddressField(boolean standalone) {
		
		// Create the field with its key string
		ipAddress = new ValueEditor<IpAddressField>(new IpAddressField(), ipKey);
		// The component name identifies this field, for example in operand lists built from
		// getDataOperands.
		ipAddress.setName("IP Address");
		
		// Set the initial visible state
		ipAddress.setVisible(standalone);
		
		// Visibility comes from the standalone flag. When the field is hidden, setIpAddressEnabled
		// keeps the server name disabled even if the IP address is not used.
		return ipAddress;
	}
	
	
	/**
	 * Create the host name field
	 * 
	 * @return Component
	 */
	@Override
	protected Component createServerNameField() {
		
		// The dictionary is read fresh from ProjectContext each time a picker is created, so each
		// picker follows the project open at that moment.
		TagDictionary dictionary = ProjectContext.tagDictionary();
		this.serverName = new TagNamePicker();
		this.serverName.setName("URI Address");
		// Allow only String operands
		this.serverName.setDictionary(dictionary, new DataTypeMap(DataType.STRING_IN));
		
		return this.serverName;
	}
	
	
	/**
	 * Create the port number field
	 * 
	 * @return Component
	 */
	@Override
	protected Component createPortField() {
		
		// The port picker gets its own dictionary lookup and allows only numeric input tags.
		TagDictionary dictionary = ProjectContext.tagDictionary();
		this.tcpPort = new TagNamePicker();
		this.tcpPort.setName("Port Number");
		// Allow only Number operands
		this.tcpPort.setDictionary(dictionary, new DataTypeMap(DataType.NUMBER_IN));
		
		return this.tcpPort;
	}
	
	
	/**
	 * Create the user name field
	 *
	 * @return Component
	 */
	@Override
	protected Component createUserNameField() {
		
		// The user name picker, like the server name picker, accepts only string input tags.
		TagDictionary dictionary = ProjectContext.tagDictionary();
		this.userName = new TagNamePicker();
		this.userName.setName("User Name");
		// Allow only String operands
		this.userName.setDictionary(dictionary, new DataTypeMap(DataType.STRING_IN));
		
		return this.userName;
	}
	
	
	/**
	 * Create the password field
	 * 
	 * @return Component
	 */
	@Override
	protected Component createPasswordField() {
		
		// Create the secret field with its key string
		password = new ValueEditor<PasswordEditField>(new PasswordEditField(), passwordKey);
		
		// No dictionary is attached, unlike the three pickers; the password editor only holds a
		// value under passwordKey.
		password.setName("User Password");
		return password;
	}
	
	
	/**
	 * Load all field values into the controls
	 */
	@Override
	protected void loadFieldValues() {
		
		// Load the IP address
		ipAddress.setNewValue(smtpService.getIpAddressTag());
		
		// Load the server name
		serverName.setNewValue(smtpService.getServerNameTag());
		
		// Load this email port number
		tcpPort.setNewValue(smtpService.getTcpPortTag());
		
		// Load the user name for authentication
		userName.setNewValue(smtpService.getUserNameTag());
		
		// Load the password for authentication
		password.setNewValue(smtpService.getPasswordTag());
	}
	
	
	/**
	 * Set the IP address field enable state
	 * 
	 * @param useIpAddress True to use the IP address instead of the server name
	 */
	@Override
	protected void setIpAddressEnabled(boolean useIpAddress) {
		
		// Enable/disable the IP address value
		ipAddress.setEnabled(useIpAddress);
		
		// Enable/disable the server name value
		serverName.setEnabled(ipAddress.isVisible() && !useIpAddress);
	}
	
	
	/**
	 * Set the enable state of the port and server name fields.
	 * 
	 * @param enable True to enable the fields
	 */
	@Override
	protected void setServerFieldsEnabled(boolean enable) {
		// Port and server name share one switch. The IP address editor is handled separately in
		// setIpAddressEnabled.
		this.tcpPort.setEnabled(enable);
		this.serverName.setEnabled(enable);
	}
	
	
	/**
	 * Initialize the email port tag value field
	 */
	@Override
	protected void setPortValue(int port) {
		// Formats the port as decimal text (for example 587 becomes "587") and parses it as an
		// operand restricted to integer input with no dictionary. It is applied through
		// updateValue, not the setNewValue used when loading.
		tcpPort.updateValue(TagUtil.parseOperand(String.valueOf(port), null, new DataTypeMap(DataType.INTEGER_IN), false));
	}
	
	
	/**
	 * Set the enable state of the credential field used when authenticating
	 * 
	 * @param enable True to enable the credential fields
	 */
	@Override
	protected void setCredentialsEnabled(boolean enable) {
		
		// Enable/disable the user name value
		userName.setEnabled(enable);
		
		// Enable/disable the password value
		password.setEnabled(enable);
	}
	
	
	/**
	 * Check is there is an email port tag value
	 * 
	 * @return true if the port value is set
	 */
	@Override
	protected boolean hasPort() {
		// Counts as set whenever the picker holds any operand, tag or constant; the operand's
		// content is not inspected.
		return tcpPort.getValue() != null;
	}
	
	
	/**
	 * Validate the IP address
	 * 
	 * @return True if the address is valid, or False otherwise.
	 */
	@Override
	protected boolean isIpAddressValid() {
		// Stays true unless an unnamed constant address fails a check. An operand with a named
		// tag, or an unnamed non-constant tag, passes without inspection.
		boolean success = true;
		AdcDataOperand op = (AdcDataOperand) ipAddress.getValue();
		// An empty editor, or an operand holding no tag, is reported and rejected before any tag
		// is read, so the code below can dereference the tag.
		if (op == null || !op.containsTag()) {
			Dialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
			        Resources.getString("apps/uilabels/AdcInternetServicesConfig", "SERVICE_ADDR_REQUIRED"),
			        Resources.getString("apps/uilabels/AdcModuleView", "ERROR"));
			return false;
		}
		
		AdcAbstractTag tag = op.getTag();
		// Tag name would take precedence if it existed
		if (tag.getTagName() == null) {
			// Must be a constant
			if (tag instanceof AdcConstTag) {
				// The constant is turned into text and normalized. A null result from
				// normalizeIpv4 leads to the format error further down.
				String ipStr = ((AdcConstTag) tag).getConstValue().toString();
	
				// Validate IP and get normalized form
				ipStr = IpUtils.normalizeIpv4(ipStr);
				// Valid IP?
				if (ipStr != null) {
					// Check for valid address ranges
					long ipAddr = IpUtils.addressToLong(ipStr);
					// Reject loopback addresses
					if ((ipAddr & 0xFF000000L) == 0x7F000000L) {
						Dialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
						        Resources.getString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_1"),
						        Resources.getString("apps/uilabels/AdcModuleView", "ERROR"));
						success = false;
					}
					// Must be within 1.0.0.0 - 223.255.255.255
					else if (ipAddr < 0x01000000L || ipAddr > 0xDFFFFFFFL) {
						Dialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
						        Resources.getString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_2"),
						        Resources.getString("apps/uilabels/AdcModuleView", "ERROR"));
						success = false;
					}
				}
				else {
					Dialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
					        Resources.getString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_FORMAT"),
					        Resources.getString("apps/uilabels/AdcModuleView", "ERROR"));
					success = false;
				}
			}
		}
		
		// Each failing branch shows its own dialog before reaching here, so a call shows at most
		// one error message.
		return success;
	}
	
	
	/**
	 * Check the server field
	 * 
	 * @return true if the server uri tag value is set
	 */
	@Override
	protected boolean hasServerUri() {
		// As with hasPort, any operand counts; only a null picker value makes this false.
		return serverName.getValue() != null;
	}
	
	
	/**
	 * Check for the user name and password fields when using AUTH method
	 * 
	 * @return true if the userNameTag is set and the password field exists
	 */
	@Override
	protected boolean hasCredentials() {
		// The user name picker must hold an operand. The password clause only checks that
		// createPasswordField has run, not that a password was entered.
		return userName.getValue() != null && password != null;
	}
	
	
	/**
	 * Check if the common field values have changed since the dialog was loaded
	 * 
	 * @return true if the values have changed
	 */
	@Override
	protected boolean isConnectionChanged() {
		
		// Has the IP address changed?
		return ipAddress.isValueChanged() ||
		       // Has the server name changed?
		       serverName.isValueChanged() ||
		       // Has the tcpPort number changed?
		       tcpPort.isValueChanged() ||
		       // Has the user name changed?
		       userName.isValueChanged() ||
		       // Has the password changed?
		       password.isValueChanged();
	}
	
	
	/**
	 * Add the common field changes to the list of updates
	 * 
	 * @param values
	 *            HashMap of property/value pairs
	 */
	@Override
	protected void collectChangedValues(HashMap<String, Object> values) {
		
		// Save the IP address if changed
		if (ipAddress.isValueChanged()) {
			// Only changed fields are written, so the map can end up with none of these keys. Each
			// entry is the editor's current value, which may be null.
			values.put("IpAddressTag", ipAddress.getValue());
		}
		
		// Save the host name if changed
		if (serverName.isValueChanged()) {
			values.put("ServerNameTag", serverName.getValue());
		}
		
		// Save the port tag if changed
		if (tcpPort.isValueChanged()) {
			values.put("TcpPortTag", tcpPort.getValue());
		}
		
		// Save the user name if changed
		if (userName.isValueChanged()) {
			values.put("UserNameTag", userName.getValue());
		}
		
		// Save the password if changed
		if (password.isValueChanged()) {
			values.put("PasswordTag", password.getValue());
		}
	}
	
	
	/**
	 * Get a list of all source data tags
	 */
	@Override
	public List<TagItem> getDataOperands() {
		// A fresh list is built on each call, in this order: the IP editor (only in tag mode) or
		// the server name picker, then always the port, then the user name when authentication is
		// on.
		List<TagItem> status = new ArrayList<TagItem>();
		
		// Using an IP address?
		if (isUsingIpAddress()) {
			// A constant IP address involves no tag, so the IP editor is listed only when it holds
			// a tag reference.
			if (ipAddress.isTagMode()) {
				status.add(this.ipAddress);
			}
		}
		else {
			// With server-name addressing, the server name picker is listed whether or not it
			// currently holds a value.
			status.add(this.serverName);
		}
		
		status.add(this.tcpPort);
		
		if (isAuthenticationEnabled()) {
			status.add(this.userName);
		}
		
		return status;
	}
	
	
	/**
	 * Get a list of all source data tags including the password
	 */
	@Override
	public List<TagItem> getExtraEntries() {
		// The cast holds because getDataOperands always returns a new ArrayList, and appending the
		// password to it leaves earlier results untouched.
		List<TagItem> status = (ArrayList<TagItem>) getDataOperands();
		
		if (isAuthenticationEnabled()) {
			// The password picker is listed only here, never by getDataOperands, and only while
			// authentication is enabled.
			status.add(this.password);
		}
		return status;
	}
	
}
