/*
 * Keeps a static registry of multicast connections, one per local interface and group, each built
 * by the factory that scanAddresses registered for its group. openAll waits until pending scans
 * finish, drops connections whose interface became invalid, builds missing ones for new interfaces
 * and returns those of the requested type. A daemon timer also prunes the registry in the
 * background. query sends the requests to the group and streams responses to the ReplyHandler
 * until a final timeout, a close or a tester match.
 */
package unnamed;

import com.renlalio.comm.data.NetInterface;
import com.renlalio.comm.data.NetInterfaceList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base class for multicast UDP connections, one per local interface and multicast group.
 * <p>You cannot instantiate this class directly.
 */
public abstract class MulticastConnection<R extends Message.Response, T> extends Connection<R, T> {
	/**
	 * Maps each group address to the factory that builds its connection, so openAll can reuse them
	 * for interfaces found later.
	 */
	private static final Map<InetSocketAddress, BiFunction<NetInterface, InetSocketAddress, MulticastConnection<?, ?>>> factories = new HashMap<>();
	private static final int DEFAULT_TIMEOUT = AppConfig.getMulticastTimeout(10);
	private static long lastScanTime = 0;
	private static final List<MulticastConnection<?, ?>> connections = new ArrayList<>();
	/**
	 * Number of scanAddresses threads not yet finished; openAll blocks while it is above zero.
	 */
	private static int pendingScans;
	
	public static int getDefaultTimeout() {
		return DEFAULT_TIMEOUT;
	}
	
	public static synchronized <T extends MulticastConnection<?, ?>> List<T> openAll(Class<T> type, javax.swing.Timer threadKeeper) {
		// Wait until pending scans are finished
		while (pendingScans > 0) {
			try {
				// wait releases the class monitor held by this synchronized method, letting a scan
				// thread enter its synchronized block, decrement the count and notify; the loop
				// re-checks because one notify may come while other scans are still pending.
				MulticastConnection.class.wait();
			} catch (InterruptedException e) {

			}
		}
		
		// Close all multicast handlers for interfaces that are no longer valid
		connections.stream().filter(con -> !con.iface.isValid()).collect(Collectors.toList())
							.forEach(c -> c.closeAndRemove());
		// Create handlers for interfaces that have none yet
		runScan(NetInterfaceList.getInterfaces().stream().filter(iface -> connections.stream().noneMatch(conn -> conn.iface.equals(iface)))
									.collect(Collectors.toList()), factories);
		
		return connections.stream().filter(conn -> type.isInstance(conn)).map(conn -> type.cast(conn)).peek(conn -> conn.setThreadKeeper(threadKeeper, false)).collect(Collectors.toList());
	}
	
	protected static void scanAddresses(List<InetSocketAddress> addrs, BiFunction<NetInterface, InetSocketAddress, MulticastConnection<?, ?>> factoryFunc) {
		synchronized (MulticastConnection.class) {
			pendingScans++;
		}
		// The scan runs on its own thread, so the caller returns at once and openAll callers wait
		// on pendingScans instead.
		new Thread(() -> {
			synchronized (MulticastConnection.class) {
				addrs.forEach(addr -> factories.put(addr, factoryFunc));
				// Scan just specified addresses (multicast groups)
				runScan(NetInterfaceList.getInterfaces(), addrs.stream().map(addr -> Map.entry(addr, factoryFunc)).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
				pendingScans--;
				MulticastConnection.class.notifyAll();
			}
		}).start();
	}
	
	/**
	 * Creates multicast objects for all interfaces and multicast addresses.
	 * Objects are added to the &quot;connections&quot; variable.
	 */
	private static void runScan(Collection<NetInterface> interfaces, Map<InetSocketAddress, BiFunction<NetInterface, InetSocketAddress, MulticastConnection<?, ?>>> addrs) {
		if (interfaces.isEmpty()) {
			return;
		}
		
		// One slot per interface and address pair, e.g. 2 interfaces and 3 groups start the count
		// at 6 and launch 6 threads; with no addresses it starts at 0 and the wait below returns
		// at once.
		int[] count = {interfaces.size() * addrs.size()};
		
		interfaces.forEach(iface -> {
			addrs.forEach((addr, factory) -> {
				new Thread(() -> {
					synchronized (count) {
						try {
							// The factory runs while holding count, so connections are built one
							// at a time; if it throws, nothing is added for that pair.
							connections.add(factory.apply(iface, addr));
						} finally {
							// Decremented in finally so that a failing factory cannot leave the
							// caller waiting forever.
							count[0]--;
							
							if (count[0] <= 0) {
								count.notify();
							}
						}
					}
				}).start();
			});
		});
		synchronized (count) {
			while (count[0] > 0) {
				try {
					count.wait();
				} catch (InterruptedException e) {

				}
			}
		}
	}
	
	static {
		// Daemon timer, first run after 5 seconds and then every 2 seconds.
		new Timer("Mcast Timer", true).schedule(new TimerTask() {
			@Override
			public void run() {
				// Close the multicast sockets of connections whose interface is no longer valid,
				// or of all connections if the timer ran late.
				synchronized (MulticastConnection.class) {
					long now = System.currentTimeMillis();
					Stream<MulticastConnection<?, ?>> s = connections.stream();
					// A gap of more than 6000 ms since the last run, e.g. runs at 7000 and then
					// 14000, closes every connection so the next openAll rebuilds them; the first
					// run only removes invalid ones because lastScanTime is still 0.
					List<MulticastConnection<?, ?>> invalidConns = (lastScanTime != 0L
																	&& now - lastScanTime > 6000 ?
																	s : s.filter(conn -> !conn.iface.isValid())).collect(Collectors.toList());
					
					if (!invalidConns.isEmpty()) {
						invalidConns.forEach(c -> c.closeAndRemove());
					}
					
					lastScanTime = now;
				}
			}
		}, 5000, 2000);
	}
	
	private final int ttl = AppConfig.getMulticastTtl();
	private final int bufferSize = AppConfig.getBufferSize();
	private NetInterface iface;
	private InetSocketAddress group;
	private DatagramSocket socket;
	private boolean running;
	private int retries;
	
	protected MulticastConnection(NetInterface iface, InetSocketAddress group) {
		this.iface = iface;
		this.group = group;
		
		DatagramChannel sockChan = null;
		try {
			NetworkInterface nic = iface.getNetworkInterface();
			// IPv4 only; outgoing multicast leaves through this interface with the configured TTL.
			sockChan = DatagramChannel.open(StandardProtocolFamily.INET);
			sockChan.setOption(StandardSocketOptions.SO_REUSEADDR, true)
														.setOption(StandardSocketOptions.IP_MULTICAST_IF, nic)
														.setOption(StandardSocketOptions.IP_MULTICAST_TTL, ttl);
			
			sockChan.join(group.getAddress(), nic);
			socket = sockChan.socket();
			// socket is assigned only after join succeeds, so the catch closes the socket when
			// setting the timeout fails and the channel when an option or the join fails; any
			// failure becomes a RuntimeException, so the factory adds nothing.
			socket.setSoTimeout(DEFAULT_TIMEOUT * 1000);
		} catch (Exception e) {
			if (socket != null) {
				socket.close();
			} else if (sockChan != null) {
				try {
					sockChan.close();
				} catch (IOException ce) {

				}
			}
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getHost() {
		return iface.getHostAddress();
	}

	@Override
	public int getIndex() {
		return iface.getIndex();
	}
	
	/**
	 * Gets local hardware address
	 */
	public byte[] getHardwareAddress() {
		return iface.getHardwareAddress();
	}
	
	@Override
	public Message exchange(Message m) {
		sendPacket(m);
		return receive();
	}

	private void sendPacket(Message m) {
		try {
			socket.send(new DatagramPacket(
				m.getBufferArray(), 
				m.getTotalLength(), 
				group.getAddress(),
				group.getPort()
			));
		} catch (SocketException e) {
			// Any send failure removes this connection from the registry and closes its socket;
			// only errors other than SocketException are logged.
			closeAndRemove();
		} catch (Exception e) {
			closeAndRemove();
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public Message receive() {
		try {
			byte[] buf = new byte[bufferSize];
			DatagramPacket p = new DatagramPacket(buf, bufferSize);
			
			socket.receive(p);
			
			int size = p.getLength();
			byte[] b = new byte[size];
			
			System.arraycopy(p.getData(), 0, b, 0, size);
			return Message.parse(b);
		} catch (SocketTimeoutException e) {

		} catch (SocketException e) {
			closeAndRemove();
		} catch (Exception e) {
			closeAndRemove();
			ErrorLogger.log(e);
		}
		
		// A timeout returns null with the connection still open, which query takes as the cue to
		// resend or finish.
		return null;
	}
	
	@Override
	public void close() {
		// Only clears the flag that query checks, which then sends Reply(12) and stops; the socket
		// stays open and registered until closeAndRemove.
		running = false;
	}
	
	@Override
	public boolean isClosed() {
		return socket.isClosed();
	}
	
	@Override
	public void setTimeout(int timeoutSecs) {
		// Do nothing
	}
	
	public void setRetryMode(boolean retry) {
		// With retry on, query resends up to the configured try count and each wait uses the retry
		// timeout; with it off, one round of sends waits the default timeout.
		retries = retry ? AppConfig.getTryCount() : 0;
		
		try {
			socket.setSoTimeout((retry ? AppConfig.getRetryTimeout() : DEFAULT_TIMEOUT) * 1000);
		} catch (Exception ex) {

		}
	}
	
	@Override
	public String toString() {
		return iface.getName() + ":" + group + "/" + iface.getHostAddress() + ":" + socket.getLocalPort();
	}

	@Override
	void closeAndRemove() {
		synchronized (MulticastConnection.class) {
			connections.remove(this);
		}
		
		socket.close();
	}

	protected NetInterface getInterface() {
		return iface;
	}
	
	@Override
	protected <Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer) {
		query(messages, getNodeClass(), consumer, m -> listNodes(m), null);
	}
	
	@Override
	<Q extends Message.Request, S extends Message.Response> void queryOne(Q req, Class<S> respType, ReplyHandler consumer, Predicate<S> tester) {
		query(List.of(req), respType, consumer, null, tester);
	}
	
	private <Q extends Message.Request, S extends Message.Response, U> void query(List<Q> reqBlocks, Class<S> respType, ReplyHandler consumer, Function<S, U> mapper, Predicate<S> tester) {
		if (isClosed()) {
			// A closed socket ends the query at once with Reply(903), before anything is sent.
			consumer.handleReply(this, new Reply(903));
			return;
		}
		
		running = true;
		int txCount = 0;
		
		reqBlocks.forEach(r -> sendPacket((Message) r));

		for (;;) {
			if (!running) {
				consumer.handleReply(this, new Reply(12));
				break;
			}
			
			Message m = receive();
			
			if (m == null) {
				if (isClosed()) {
					consumer.handleReply(this, new Reply(903));
					break;
				}
				// Trace with retries 2: the first timeout resends (txCount 1), the second resends
				// (2), and the third finds 2 not below 2 and sends the final reply, so at most
				// three rounds go out; responses never reset the count.
				if (txCount++ < retries) {
				reqBlocks.forEach(r -> sendPacket((Message) r));
					continue;
				}
				
				// The final code is 0 without a tester and 1 when a tester never matched.
				consumer.handleReply(this, new Reply(tester == null ? 0 : 1));
				break;
			} else {
				if (!running) {
					consumer.handleReply(this, new Reply(12));
					break;
				}
			}
			
			// Responses of other types are ignored and the loop keeps waiting.
			if (respType.isInstance(m)) {
				S resp = respType.cast(m);
				
				if (tester == null) {
					// Without a tester every response is forwarded, mapped through mapper when one
					// is given, and listening continues.
					consumer.handleReply(this, new Reply(0, mapper == null ? resp : mapper.apply(resp)));
				} else if (tester.test(resp)) {
					consumer.handleReply(this, new Reply(0, resp));
					break;
				}
			}
		}
	}
}
