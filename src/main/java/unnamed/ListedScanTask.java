/*
 * The multicast connection that device discovery scans with: one per local IPv4 interface, joined
 * to the discovery group (AppConfig.getDiscoveryGroup() on the UDP port). Each discovery reply a
 * controller sends to the group becomes a project link for the port it came from, with the local
 * address it arrived on. registerGroup hands the group and this factory to MulticastConnection, so
 * that openAll builds the connections for every interface.
 */
package unnamed;

import com.renlalio.comm.data.NetInterface;
import com.renlalio.comm.data.ProjectLink;

import java.net.InetSocketAddress;
import java.util.List;

public class ListedScanTask extends MulticastConnection<EnetDiscoverResponse, ProjectLink> {

	private static boolean registered;

	/**
	 * Registers the discovery group once; later calls do nothing.
	 */
	public static synchronized void registerGroup() {
		if (!registered) {
			registered = true;
			scanAddresses(List.of(new InetSocketAddress(AppConfig.getDiscoveryGroup(), AppConfig.getUdpPort())),
					ListedScanTask::new);
		}
	}

	public ListedScanTask(NetInterface iface, InetSocketAddress group) {
		super(iface, group);
	}

	@Override
	protected List<ProjectLink> listNodes(EnetDiscoverResponse discoverObj) {
		return parseNodes(discoverObj, 1, resp -> resp.getOriginator(), getHost(), null);
	}

	@Override
	protected Class<EnetDiscoverResponse> getNodeClass() {
		return EnetDiscoverResponse.class;
	}
}
