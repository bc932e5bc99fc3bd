/*
 * A text field for an IP address: typing is limited to the shape of an IPv4 (or, once configured,
 * IPv6) address, the value is the trimmed text, and the validate methods report a malformed
 * address in a dialog and answer with the address, or null when it is not valid.
 */
package unnamed;

import com.renlalio.data.IpUtils;

import java.awt.Component;
import java.net.InetAddress;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IpAddressField extends ValueTextField {

	private boolean ipv6;
	private final boolean allowEmpty;

	public IpAddressField() {
		this(false, false);
	}

	/**
	 * @param ipv6       whether IPv6 addresses are typed
	 * @param allowEmpty whether an empty field is a valid (unset) address
	 */
	public IpAddressField(boolean ipv6, boolean allowEmpty) {
		super(15, allowEmpty);
		this.allowEmpty = allowEmpty;
		setDocument(new com.renlalio.apps.ui.IpAddressField(ipv6));
		this.ipv6 = ipv6;
		setColumns(ipv6 ? 24 : 12);
	}

	/** Switches the field to IPv6 addresses. */
	public void configureIpv6() {
		ipv6 = true;
		String text = getText();
		setDocument(new com.renlalio.apps.ui.IpAddressField(true));
		setText(text);
		setColumns(24);
	}

	@Override
	public Object getValue() {
		return getText().trim();
	}

	public String getIpAddress() {
		return getText().trim();
	}

	/**
	 * @return the address, or null, after a message, when it is not valid
	 */
	public String getValidatedAddress(Component parent) {
		String text = getText().trim();
		if (text.isEmpty() && allowEmpty) {
			return text;
		}
		if (!ipv6) {
			return IpUtils.validateIpv4(parent, text);
		}
		try {
			if (text.contains(":")) {
				InetAddress.getByName(text);
				return text;
			}
		} catch (Exception e) {
			// reported below
		}
		JOptionPane.showMessageDialog(parent == null ? null : SwingUtilities.getRoot(parent),
				"Invalid IPv6 address: " + text, "Error", JOptionPane.ERROR_MESSAGE);
		return null;
	}

	public String getValidAddress(Component parent) {
		return getValidatedAddress(parent);
	}

	public String validate(Component parent) {
		return getValidatedAddress(parent);
	}

	public String validateIp(Component parent) {
		return getValidatedAddress(parent);
	}
}
