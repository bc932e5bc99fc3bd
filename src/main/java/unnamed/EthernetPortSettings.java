/*
 * Checks of the IPv4 settings of a CPU Ethernet port before they are applied. A static address
 * must be a valid IPv4 address with a valid subnet mask, and a port must not share a subnet with
 * the port edited before it. For "use current settings" the address the CPU reports for the port
 * is used; the network information is read from the CPU once and handed on to the next port's
 * check.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.IpAddress;

import java.awt.Component;
import java.math.BigInteger;
import java.util.List;

import javax.swing.JOptionPane;

public class EthernetPortSettings {

	/** IPv4 modes of a port: keep the current settings, DHCP, or a static address. */
	static final int CURRENT = 0;
	static final int STATIC = 2;

	private EthernetPortSettings() {
	}

	public static class EthernetPortValidator {
		private final Integer ipv4Mode;
		private final String address;
		private final String subnetMask;
		private final Boolean userDefined;
		private final int portId;
		private ProjectLink ethernetInfo;
		private final Component parent;

		/**
		 * userDefined is null for an external port and false for an internal port that keeps its
		 * default settings, which then need no check. portId is the CPU's id of the port, or -1.
		 */
		public EthernetPortValidator(Integer ipv4Mode, String address, String subnetMask, Boolean userDefined,
				int portId, ProjectLink cachedInfo, Component parent) {
			this.ipv4Mode = ipv4Mode;
			this.address = address;
			this.subnetMask = subnetMask;
			this.userDefined = userDefined;
			this.portId = portId;
			this.ethernetInfo = cachedInfo;
			this.parent = parent;
		}

		/** The network information read from the CPU for this check, or the one handed in. */
		public ProjectLink getEthernetInfo() {
			return ethernetInfo;
		}

		/**
		 * Checks this port against the settings of the port before it (mode -1 when there is
		 * none) and shows the first problem found. Returns whether the settings may be applied.
		 */
		public boolean validateConnection(Boolean previousUserDefined, int previousMode, String previousAddress,
				String previousMask) {
			if (Boolean.FALSE.equals(userDefined) || ipv4Mode == null) {
				return true;
			}
			String[] own = { address, subnetMask };
			if (ipv4Mode == STATIC) {
				if (!isIpv4(address)) {
					return fail("Invalid IPv4 Address: " + address);
				}
				if (!isSubnetMask(subnetMask)) {
					return fail("Invalid Subnet Mask: " + subnetMask);
				}
			} else if (ipv4Mode == CURRENT) {
				own = currentSettings(portId);
			} else {
				return true;
			}
			if (Boolean.FALSE.equals(previousUserDefined) || previousMode != STATIC || own == null) {
				return true;
			}
			if (isIpv4(previousAddress) && isSubnetMask(previousMask) && isIpv4(own[0]) && isSubnetMask(own[1])
					&& sameSubnet(own[0], own[1], previousAddress, previousMask)) {
				return fail("The Ethernet ports cannot be on the same subnet: " + own[0] + " and " + previousAddress);
			}
			return true;
		}

		/** Address and mask the CPU reports for the port, or null when they are not known. */
		private String[] currentSettings(int id) {
			if (id < 0) {
				return null;
			}
			if (ethernetInfo == null) {
				AdcProjectLink link = DeviceRegistry.getProjectLink();
				if (link == null) {
					return null;
				}
				List<?> results = LinkService.getInstance().scanDevices(link, true, link.isUsb(), null);
				ethernetInfo = results.isEmpty() ? null : (ProjectLink) results.get(results.size() - 1);
			}
			ProjectLink.EthernetPort port = ethernetInfo == null ? null : ethernetInfo.getExtendedEthernetPort(id);
			return port == null ? null : new String[] { port.getIpAddress(), port.getSubnetMask() };
		}

		private boolean fail(String message) {
			JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	static boolean isIpv4(String text) {
		IpAddress ip = new IpAddress(text);
		return text != null && !ip.isWildcard() && ip.getVersion() == 4 && !ip.isIpv6();
	}

	/** A mask of leading one bits, at least one and not all of them. */
	static boolean isSubnetMask(String text) {
		if (!isIpv4(text)) {
			return false;
		}
		int bits = toInt(text);
		int ones = Integer.bitCount(bits);
		return ones > 0 && ones < 32 && bits == (int) (0xFFFFFFFFL << (32 - ones));
	}

	static boolean sameSubnet(String address1, String mask1, String address2, String mask2) {
		int mask = toInt(mask1) & toInt(mask2);
		return (toInt(address1) & mask) == (toInt(address2) & mask);
	}

	private static int toInt(String address) {
		return new BigInteger(1, new IpAddress(address).getAddressBytes()).intValue();
	}
}
