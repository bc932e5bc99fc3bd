/*
 * The multicast connection to the HMI panels on one local interface: the discovery group on the
 * HMI port (8444). A discovery reply of a panel becomes one HmiInfo, handed to the reply handler
 * on its own. The HMI settings dialogs also read the interface's address, subnet mask and MAC
 * address from it, and send a panel single requests. registerGroup registers the group once, as
 * the device scanner does for the controllers' group.
 */
package com.renlalio.core.comm;

import com.renlalio.comm.data.NetInterface;
import com.renlalio.common.model.plc.hmi.HmiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.function.Predicate;

import unnamed.AppConfig;
import unnamed.DiscoveryResponse;
import unnamed.Message;
import unnamed.MulticastConnection;
import unnamed.Reply;
import unnamed.ReplyHandler;

public class NetworkConnection extends MulticastConnection<DiscoveryResponse, HmiInfo> {

	public static final int HMI_PORT = 8444;

	private static boolean registered;

	/**
	 * Registers the HMI discovery group once; later calls do nothing.
	 */
	public static synchronized void registerGroup() {
		if (!registered) {
			registered = true;
			scanAddresses(List.of(new InetSocketAddress(AppConfig.getDiscoveryGroup(), HMI_PORT)), NetworkConnection::new);
		}
	}

	public NetworkConnection(NetInterface iface, InetSocketAddress group) {
		super(iface, group);
	}

	/**
	 * Passes each panel a discovery reply describes to the consumer as a reply of its own.
	 */
	@Override
	protected <Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer) {
		super.queryAll(messages, (sender, reply) -> {
			if (reply.getData() instanceof List) {
				((List<?>) reply.getData()).forEach(node -> consumer.handleReply(sender, new Reply(reply.getStatus(), node)));
			} else {
				consumer.handleReply(sender, reply);
			}
		});
	}

	/**
	 * Sends one request and passes the first reply of the given type that the tester accepts to
	 * the consumer with status 0, or status 1 when none came before the timeout.
	 */
	public <S extends Message.Response> void sendRequest(Message request, Class<S> respType, Predicate<S> tester,
			ReplyHandler consumer) {
		Message msg = exchange(request);
		while (msg != null && !(respType.isInstance(msg) && tester.test(respType.cast(msg)))) {
			msg = receive();
		}
		consumer.handleReply(this, msg != null ? new Reply(0, msg) : new Reply(1));
	}

	/**
	 * The interface's IPv4 subnet mask as an int, e.g. 0xFFFFFF00 for a /24 network.
	 */
	public int getSubnetMask() {
		InetAddress local = getLocalAddress();
		for (InterfaceAddress address : getInterface().getNetworkInterface().getInterfaceAddresses()) {
			if (address.getAddress().equals(local)) {
				int prefix = address.getNetworkPrefixLength();
				return prefix == 0 ? 0 : -1 << (32 - prefix);
			}
		}
		return 0xFFFFFF00;
	}

	public InetAddress getLocalAddress() {
		try {
			return InetAddress.getByName(getHost());
		} catch (UnknownHostException e) {
			return null;
		}
	}

	public byte[] getMacAddress() {
		return getHardwareAddress();
	}

	/**
	 * A connection made inactive ends the query it runs.
	 */
	public void setActive(boolean active) {
		if (!active) {
			close();
		}
	}

	@Override
	protected List<HmiInfo> listNodes(DiscoveryResponse resp) {
		byte[] mac = resp.copyBytes(16, 6);
		StringBuilder macId = new StringBuilder();
		for (byte b : mac) {
			macId.append(macId.length() > 0 ? ":" : "").append(String.format("%02X", b));
		}
		return List.of(new HmiInfo(resp.getPlcName(), resp.getPartNumber(), resp.getOriginator(), resp.getOriginator(),
				resp.getIpAddress(), resp.getSubnetMask(), resp.getGateway(), macId.toString(), resp.getAdcId(),
				resp.getFwId()));
	}

	@Override
	protected Class<DiscoveryResponse> getNodeClass() {
		return DiscoveryResponse.class;
	}
}
