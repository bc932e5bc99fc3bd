/*
 * Sends request datagrams to one resolved host and port and waits for the matching reply, either
 * directly over a DatagramSocket or through a DtlsConnection once initDtls has connected it over
 * that same socket. The constructor resolves the address and then opens the socket; either step
 * logs and leaves its field null on failure, after which exchange returns null. exchange and
 * receivePacket are synchronized, so one caller's wait for a reply never interleaves with
 * another's read.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Timer;

public class UdpClient extends Connection<EnetDiscoverResponse, ProjectLink> {
	private static int udpPort = AppConfig.getUdpPort();
	private String host = AppConfig.getDefaultHost();
	/** Scope ID or null if none scope ID. */
	private String scopeId = null;
	private int port = udpPort;
	private InetAddress address = null;
	private int localPort = 0;
	private final int timeoutMillis;
	private int soTimeoutMillis;
	private int bufferSize = AppConfig.getBufferSize();
	private DatagramSocket socket;
	/**
	 * Number of reply waits exchange allows per request: 3 gives one send plus two resends, while
	 * zero or less sends once and returns null without waiting.
	 */
	private int retryCount = 1;
	private DtlsConnection dtls = null;
	
	public UdpClient(int tryCount, String host, int port, int timeoutSecs, String scopeId, boolean ipv6Enabled) {
		this.host = host;
		this.port = port;
		// The scope ID is kept only if IPv6 is enabled and it is non-empty; otherwise it is null,
		// so resolveAddress appends no "%scope" suffix.
		this.scopeId = ipv6Enabled && scopeId != null && scopeId.length() > 0 ? scopeId : null;
		timeoutMillis = timeoutSecs * 1000;
		soTimeoutMillis = timeoutMillis;
		retryCount = tryCount;
		resolveAddress(this.scopeId != null);
		openSocket();
	}
	
	public UdpClient(int tryCount, String host, int port, int timeoutSecs, Timer threadKeeper, boolean ipv6Enabled, String scopeId, boolean discoverScope) {
		// discoverScope, not ipv6Enabled, is passed as the flag that decides whether the scope ID
		// is kept; ipv6Enabled goes only to setThreadKeeper.
		this(tryCount, host, port, timeoutSecs, scopeId, discoverScope);
		setThreadKeeper(threadKeeper, ipv6Enabled);
	}
	
	@Override
	public String getHost() {
		return "0.0.0.0";
	}
	
	public int getLocalPort() {
		return localPort;
	}

	private static final byte[] HEX_BYTES = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
	
	/**
	 * Each byte becomes two uppercase hex digits and the pairs are space-separated, e.g. {0x0A,
	 * 0xFF} gives "0AFF" and then "0A FF"; an empty array gives "".
	 */
	public static String toHex(byte[] bytes) {
		byte[] chars = new byte[bytes.length * 2];
		
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			
			chars[i * 2] = HEX_BYTES[v >>> 4];
			chars[i * 2 + 1] = HEX_BYTES[v & 0xF];
		}
		
		String str = new String(chars, StandardCharsets.UTF_8);
		StringBuffer sb = new StringBuffer("");
		
		for (int i = 0; i < str.length(); i++) {
			if (i % 2 == 0 && i > 0) {
				sb.append(" ");
			}
			
			sb.append(str.charAt(i));
		}
		
		return sb.toString();
	}
	
	@Override
	public synchronized Message exchange(Message req) {
		try {
			byte[] reqArray = req.getBufferArray();
			int txSize = req.getTotalLength();
			byte[] rxArray = new byte[bufferSize];
			DatagramPacket tx = new DatagramPacket(reqArray, txSize, address, port);
			DatagramPacket rx = new DatagramPacket(rxArray, rxArray.length);
			boolean dtlsEnabled = dtls != null && dtls.isConnected();
			
			if (dtlsEnabled) {
				log(String.format("\n[%d] Sending message via DTLS: %s\n\t[%s]",getLocalPort(), req, toHex(req.getBufferArray())));
				dtls.send(tx);
			} else {
				log(String.format("\n[%d] Sending message UNENCRYPTED: %s\n\t[%s]", getLocalPort(), req, toHex(req.getBufferArray())));
				socket.send(tx);
			}
			
			// Only timeouts use up a retry; unrelated replies are skipped
			for (int retry = retryCount - 1; retry >= 0; ) {
				try {
					if (dtlsEnabled) {
						dtls.receive(rx, getSoTimeoutMillis());
					} else {
						socket.receive(rx);
					}

					int rxSize = rx.getLength();
					byte[] respArray = new byte[rxSize];
					System.arraycopy(rx.getData(), 0, respArray, 0, rxSize);
					Message resp = Message.parse(respArray);
					
					if (dtlsEnabled) {
						log(String.format("[%d] Receive message      : %s\n\t[%s]",getLocalPort(), resp, toHex(respArray)));
					} else {
						log(String.format("[%d] Receive UNENCRYPTED  : %s\n\t[%s]", getLocalPort(), resp, toHex(respArray)));
					}
					
					// A reply that isSameMsg rejects is dropped and the wait restarts without
					// spending a retry, so steady unrelated traffic can keep this loop running.
					if (req.isSameMsg(resp)) {
						return resp;
					}
				} catch (SocketTimeoutException e) {
					if (retry > 0) {
						if (dtlsEnabled) {
							dtls.send(tx);
						} else {
							socket.send(tx);
						}
					}
					retry--;
				}
			}
			log(String.format("[%d] No reply from %s:%d", getLocalPort(), host, port));
		} catch (NoRouteToHostException e) {
			log(String.format("[%d] Failed: %s", getLocalPort(), e));
		} catch (Exception e) {
			log(String.format("[%d] Failed: %s", getLocalPort(), e));
			// Other failures, including a NullPointerException when the socket never opened, go
			// through logUnexpected, which stays silent once the socket is null or closed.
			logUnexpected(e);
		}
		
		return null;
	}

	@Override
	public Message receive() {
		byte[] b = null;
		DatagramPacket pkt = receivePacket();
		int size;
		
		if (pkt != null) {
			size = pkt.getLength();
			b = new byte[size];
			System.arraycopy(pkt.getData(), 0, b, 0, size);
		}
		
		return b != null ? Message.parse(b) : null;
	}
	
	public synchronized DatagramPacket receivePacket() {
		byte[] a = new byte[bufferSize];
		DatagramPacket p = new DatagramPacket(a, a.length);
		boolean dtlsEnabled = dtls != null && dtls.isConnected();
		
		try {
			if (dtlsEnabled) {
				dtls.receive(p, getSoTimeoutMillis());
			} else {
				socket.receive(p);
			}
			return p;
		} catch (SocketTimeoutException e) {
		} catch (Exception e) {
			
			logUnexpected(e);
		}
		
		return null;
	}
	
	@Override
	public void close() {
		try {
			DatagramSocket sock = socket;
			
			if (sock == null) {
				return;
			}
			
			// The field is cleared before closing so that isClosed reports true and logUnexpected
			// stays silent for a receive the close interrupts.
			socket = null;
			sock.close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		super.close();
	}
	
	@Override
	public boolean isClosed() {
		return socket == null || socket.isClosed();
	}
	
	@Override
	public synchronized void setTimeout(int timeoutSecs) {
		// Holds the same lock as exchange, so a change waits for any exchange in progress; the
		// DTLS wait and the socket timeout are updated together.
		soTimeoutMillis = timeoutSecs * 1000;
		
		try {
			socket.setSoTimeout(timeoutSecs * 1000);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public int getSoTimeoutMillis() {
		return soTimeoutMillis;
	}

	@Override
	<Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer) {
		queryMatching(messages, obj -> obj.isIPv6Supported(), consumer);
	}

	@Override
	protected List<ProjectLink> listNodes(EnetDiscoverResponse discoverObj) {
		return parseNodes(discoverObj, 1, resp -> resp.getOriginator(), getHost(), null);
	}

	@Override
	protected Class<EnetDiscoverResponse> getNodeClass() {
		return EnetDiscoverResponse.class;
	}

	@Override
	public String toString() {
		return getHost();
	}
	
	private void resolveAddress(boolean ipv6) {
		// Resolves only once, and later calls do nothing after a success; when ipv6 is true the
		// host gets "%" plus the scope ID appended before lookup.
		if (address == null)
			try {
				String scopeStr = ipv6 && scopeId != null
						? "%" + scopeId : "";
				address = InetAddress.getByName(host+scopeStr);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
	}
	
	private void openSocket() {
		if (socket == null)
			try {
					socket = new DatagramSocket();
					socket.setSoTimeout(timeoutMillis);
				localPort = socket.getLocalPort();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
	}
	
	private void log(String s) {
		PlcTraceWindow.trace(s);
	}
	
	public void initDtls() {
		if (dtls == null) {
			dtls = new DtlsConnection();
		}
		
		log("initDtls() called with socket: " + (socket != null ? socket.getLocalPort() : "null"));
		
		// DTLS is attempted only with a resolved address and an open socket; if connect throws,
		// the trace is printed and exchange uses the plain socket for as long as isConnected
		// reports false.
		if (!dtls.isConnected() && address != null && socket != null && !socket.isClosed()) {
			log("Initializing DTLS with " + address);
			
			try {
				dtls.connect(address, port, socket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			log("Skipping DTLS init");
		}
	}
	
	private void logUnexpected(Exception e) {
		Stream<String> expectedMessages = Stream.of(
			"socket closed",
			"network dropped connection on reset"
		);
		// Lower-casing makes the phrase match case-insensitive; an exception with no message is
		// suppressed only by the socket check.
		String msg = e != null && e.getMessage() != null ? e.getMessage().toLowerCase() : null;
		
		if (socket == null || socket.isClosed()
		 || msg != null && expectedMessages.anyMatch(m -> msg.contains(m))) {
			return;
		}
		
		ErrorLogger.log(e);
	}
}
