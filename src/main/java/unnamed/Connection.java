/*
 * Base of the transports that reach controllers and HMIs: unicast UDP (UdpClient), multicast
 * groups (MulticastConnection) and USB (UsbDevice). Each exchanges one request for its reply, and
 * can run a discovery query whose replies of the node class N are turned into nodes T (project
 * links, HMI entries) and handed to a ReplyHandler. The static query, sendAll and execute run one
 * job on every connection of a list at once, wait until all are done and close them.
 * A connection stays active until it is closed or the Swing timer that keeps its caller's view
 * alive (the thread keeper) stops.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Timer;

public abstract class Connection<N extends Message.Response, T> implements CommandHandler {

	private Timer threadKeeper;
	private boolean ipv6Enabled;
	private volatile boolean closed;

	/**
	 * Sends the requests that each connection's builder gives on every connection at once, passes
	 * each reply to consumer (with the connection as source), and returns when all are done.
	 */
	public static <C extends Connection<?, ?>> void query(List<C> connections,
			Function<? super C, ? extends List<? extends Message.Request>> requests, ReplyHandler consumer) {
		runAll(connections, c -> {
			c.queryAll(requests.apply(c), consumer);
			return 0;
		});
	}

	/**
	 * The same as query, under the name the HMI panel uses.
	 */
	public static <C extends Connection<?, ?>> void sendAll(List<C> connections,
			Function<? super C, ? extends List<? extends Message.Request>> requests, ReplyHandler consumer) {
		query(connections, requests, consumer);
	}

	/**
	 * Runs action on every connection at once and closes each one afterwards.
	 *
	 * @return 0 when the action returned 0 on any connection, else the first other result in list
	 *         order, or 1 for an empty list
	 */
	public static <C extends Connection<?, ?>> int execute(List<C> connections, Function<? super C, Integer> action) {
		List<Integer> results = runAll(connections, action);
		if (results.contains(0)) {
			return 0;
		}
		return results.isEmpty() ? 1 : results.get(0);
	}

	private static <C extends Connection<?, ?>> List<Integer> runAll(List<C> connections, Function<? super C, Integer> action) {
		Integer[] results = new Integer[connections.size()];
		List<Thread> threads = new ArrayList<>();
		for (int i = 0; i < connections.size(); i++) {
			final int index = i;
			final C connection = connections.get(i);
			Thread thread = new Thread(() -> {
				try {
					results[index] = action.apply(connection);
				} catch (RuntimeException e) {
					ErrorLogger.log(e);
				} finally {
					connection.close();
				}
			}, "Connection " + connection);
			threads.add(thread);
			thread.start();
		}
		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		List<Integer> list = new ArrayList<>();
		for (Integer result : results) {
			if (result != null) {
				list.add(result);
			}
		}
		return list;
	}

	@Override
	public abstract Message exchange(Message request);

	@Override
	public abstract Message receive();

	@Override
	public abstract boolean isClosed();

	public abstract void setTimeout(int timeoutSecs);

	@Override
	public void close() {
		closed = true;
	}

	/**
	 * Closes the connection and drops it from any registry that holds it.
	 */
	void closeAndRemove() {
		close();
	}

	/**
	 * @return the local address the connection sends from, or null when it has none
	 */
	public String getHost() {
		return null;
	}

	/**
	 * @return the index of the local network interface, or 0 when there is none
	 */
	public int getIndex() {
		return 0;
	}

	/**
	 * @param threadKeeper the timer of the view waiting for replies; the connection stops
	 *            querying once it no longer runs. Null keeps the connection active until closed.
	 * @param ipv6Enabled whether discovered devices must support IPv6 to be listed
	 */
	public void setThreadKeeper(Timer threadKeeper, boolean ipv6Enabled) {
		this.threadKeeper = threadKeeper;
		this.ipv6Enabled = ipv6Enabled;
	}

	public boolean isActive() {
		Timer keeper = threadKeeper;
		return !closed && (keeper == null || keeper.isRunning());
	}

	/**
	 * Sends a discovery query and passes the nodes found to consumer.
	 */
	abstract <Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer);

	/**
	 * Sends one request and passes the first reply of respType that tester accepts (any reply of
	 * that type without a tester) to consumer with code 0; otherwise code 1.
	 */
	<Q extends Message.Request, S extends Message.Response> void queryOne(Q req, Class<S> respType, ReplyHandler consumer, Predicate<S> tester) {
		Message m = exchange((Message) req);
		if (respType.isInstance(m) && (tester == null || tester.test(respType.cast(m)))) {
			consumer.handleReply(this, new Reply(0, m));
		} else {
			consumer.handleReply(this, new Reply(1));
		}
	}

	/**
	 * Exchanges the requests one after the other and passes every node listed from the replies of
	 * the node class to consumer in one reply: code 0 with the list, or code 1 with an empty list.
	 * When IPv6 is enabled only replies that matcher accepts count.
	 */
	protected <Q extends Message.Request> void queryMatching(List<Q> messages, Predicate<N> matcher, ReplyHandler consumer) {
		List<T> nodes = new ArrayList<>();
		for (Q q : messages) {
			// The query runs even before the caller's thread keeper starts, as a multicast one does
			if (isClosed()) {
				break;
			}
			// SetIpAddressRequest has no reply; it only picks the interface a multicast discovery is
			// answered on, so a direct connection does not send it.
			if (q instanceof SetIpAddressRequest) {
				continue;
			}
			Message resp = exchange((Message) q);
			if (getNodeClass().isInstance(resp)) {
				N node = getNodeClass().cast(resp);
				if (!ipv6Enabled || matcher.test(node)) {
					nodes.addAll(listNodes(node));
				}
			}
		}
		consumer.handleReply(this, new Reply(nodes.isEmpty() ? 1 : 0, nodes));
	}

	/**
	 * @return the nodes a discovery reply describes
	 */
	protected abstract List<T> listNodes(N discoverObj);

	/**
	 * @return the class of the discovery replies this connection lists nodes from
	 */
	protected abstract Class<N> getNodeClass();

	/**
	 * Builds the project link a controller's discovery reply describes.
	 *
	 * @param discoverObj the reply, an EnetDiscoverResponse
	 * @param portType 1 for Ethernet, 0 for USB
	 * @param originator gives the port the reply came from
	 * @param localHost the local address the reply came in on, or null
	 * @param scopeId the IPv6 scope of that address, or null
	 */
	protected List<ProjectLink> parseNodes(N discoverObj, int portType, Function<? super N, Integer> originator,
			String localHost, String scopeId) {
		EnetDiscoverResponse resp = (EnetDiscoverResponse) discoverObj;
		ProjectLink link = new ProjectLink(portType);
		link.setStatus(resp.getConnStatus());
		link.setFirmwareId(resp.getFwId());
		link.setPartNumber(resp.getPartNumber());
		link.setCpuModel(resp.getPartNumberText());
		link.setPlcId(resp.getPlcId());
		link.setPlcName(resp.getPlcName());
		link.setMgmtIpAddress(resp.getEntryName());
		link.setMessageFormat(resp.getMessageFormat());
		link.setImmVersion(resp.getImmVersion());
		link.setNumberUserEthernetIfc(resp.getNumberUserEthernetIfc());
		link.setOriginator(originator.apply(discoverObj));
		link.initExtendedEthernetPorts(resp.getExtendedEthernetPorts());
		if (portType == 1) {
			link.setAccessIpAddress(link.getIpAddress());
		}
		if (localHost != null) {
			link.setLocalIpAddress(localHost);
		}
		if (scopeId != null) {
			link.setScopeId(scopeId);
		}
		List<ProjectLink> links = new ArrayList<>();
		links.add(link);
		return links;
	}
}
