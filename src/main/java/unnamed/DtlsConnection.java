/*
 * Runs a DTLS client handshake over a UDP socket with Bouncy Castle and keeps the resulting
 * transport, which send and receive then use with each packet's buffer, offset and length. Until
 * connect returns, send and receive do nothing and isConnected reports false. Checked exceptions
 * from the handshake and transport pass up unchecked.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import lombok.SneakyThrows;

import org.bouncycastle.tls.DTLSClientProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.DatagramTransport;
import org.bouncycastle.tls.TlsClient;
import org.bouncycastle.tls.UDPTransport;

public class DtlsConnection {

	private DTLSTransport dtlsTransport = null;
	
	public void connect(InetAddress address, int port, DatagramSocket socket) {
    	dtlsTransport = openDtls(address, port, new DtlsResumableClient(null), socket);		
	}

	@SneakyThrows
	private DTLSTransport openDtls(InetAddress address,	int port, TlsClient dtlsClient, DatagramSocket socket) {
		ErrorLogger.log("Beginning DTLS handshake");
		// An already connected, open socket is used as it is.
		boolean alreadyconnected = socket.isConnected() && !socket.isClosed();
		if(!alreadyconnected) {
			socket.connect(address, port);
		}
		DatagramTransport datagramTransport = null;
			// 1500 is passed as the transport's MTU.
			datagramTransport = new UDPTransport(socket, 1500);
		return new DTLSClientProtocol().connect(dtlsClient, datagramTransport);
	}

	public boolean isConnected() {
		return dtlsTransport != null;
	}

	@SneakyThrows
	public void send(DatagramPacket packet) {
		if (dtlsTransport != null) {
			dtlsTransport.send(packet.getData(), packet.getOffset(), packet.getLength());
		}
	}

	@SneakyThrows
	public void receive(DatagramPacket packet, int timeoutMillis) {
		if (dtlsTransport != null) {
			// Blocks for at most timeoutMillis; the packet length is set to the bytes received, and a
			// timeout throws SocketTimeoutException as a plain socket's receive does.
			int received = dtlsTransport.receive(packet.getData(), packet.getOffset(),	packet.getData().length - packet.getOffset(), timeoutMillis);
			if (received < 0) {
				throw new SocketTimeoutException();
			}
			packet.setLength(received);
		}
	}
}
