/*
 * Wraps one USB device ID on the shared UsbBackend instance. exchange copies the request into a
 * fixed buffer, the backend transfers it on the current endpoint and writes the reply back into
 * that same buffer, returning its length. A usbId of -1 marks the device as closed or unusable;
 * checkDevice sets it during construction and close sets it on shutdown.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

public class UsbDevice extends Connection<EnetDiscoverResponse, ProjectLink> {
	public static final int ENDPOINT_OUT;
	public static final int ENDPOINT_IN;
	public static final int INTERFACE_NUM;
	public static final int DEFAULT_ENDPOINT;
	public static final int DEFAULT_CONFIG;
	public static final int DEFAULT_TIMEOUT;
	
	static {
		ENDPOINT_OUT = AppConfig.getEndpointOut();
		ENDPOINT_IN = AppConfig.getEndpointIn();
		INTERFACE_NUM = AppConfig.getInterfaceNum();
		DEFAULT_ENDPOINT = AppConfig.getDefaultEndpoint();
		DEFAULT_CONFIG = AppConfig.getDefaultConfig();
		DEFAULT_TIMEOUT = AppConfig.getDefaultUsbTimeout();
	}
	
	private int usbId = -1;
	private int endpoint = DEFAULT_ENDPOINT;
	private int defaultTimeout = DEFAULT_TIMEOUT;
	private UsbBackend backend = null;
	private int timeoutMillis = defaultTimeout;
	
	public UsbDevice(int usbId, int ep, int timeoutSecs) {
		backend = UsbBackend.getInstance();
		this.usbId = usbId;
		endpoint = ep;
		defaultTimeout = timeoutSecs;
		// endpoint is assigned before setTimeout because setTimeout passes it to the backend.
		timeoutMillis = timeoutSecs;
		setTimeout(timeoutSecs);
		checkDevice();
	}
	
	public UsbDevice(int usbId, int endpoint, int timeoutSecs, Timer threadKeeper, boolean ipv6Enabled) {
		this(usbId, endpoint, timeoutSecs);
		setThreadKeeper(threadKeeper, ipv6Enabled);
	}
	
	public synchronized int getUsbId() {
		return usbId;
	}

	public int getEndpoint() {
		return endpoint;
	}

	public UsbBackend getBackend() {
		return backend;
	}

	public void setEndpoint(int endpoint) {
		this.endpoint = endpoint;
	}

	@Override
	public synchronized Message exchange(Message m) {
		if (backend != null && usbId >= 0) {
			int size = m.getTotalLength();
			// A request longer than 1460 bytes makes the arraycopy throw, and exchange does not
			// catch that.
			byte[] buf = new byte[1460];
			
			System.arraycopy(m.getBufferArray(), 0, buf, 0, size);
			// transfer's result replaces size; a result of zero or less yields null instead of a
			// reply.
			size = backend.transfer(usbId, endpoint, size, buf);
			
			if (size > 0) {
				return Message.parse(Arrays.copyOf(buf, size));
			}
		}
		
		return null;
	}

	@Override
	public Message receive() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTimeout(int timeoutSecs) {
		timeoutMillis = timeoutSecs;
		
		if (backend != null) {
			// The same value is used for both timeouts, e.g. 5 seconds sets 5000 ms for read and
			// for write.
			backend.setTimeouts(endpoint, timeoutSecs * 1000, timeoutSecs * 1000);
		}
	}
	
	@Override
	public synchronized void close() {
		int usbid = usbId;
		
		if (usbid < 0) {
			return;
		}
		
		// Marking the ID first makes a second close return at once.
		usbId = -1;
		
		if (backend != null) {
			// An ID of 0 is not released, though the device is still marked closed.
			if (usbid > 0) {
				backend.release(usbid);
			}
			
			backend = null;
		}
		
		super.close();
	}
	
	@Override
	public synchronized boolean isClosed() {
		return usbId < 0;
	}
	
	@Override
	<Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer) {
		queryMatching(messages, resp -> resp.isIPv6Supported(), consumer);
	}

	@Override
	protected List<ProjectLink> listNodes(EnetDiscoverResponse discoverObj) {
		// Every parsed link is then given this device's ID.
		List<ProjectLink> parsed = parseNodes(discoverObj, 0, resp -> 1, null, null);
		
		parsed.forEach(s -> s.setUsbId(usbId));
		return parsed;
	}
	
	@Override
	protected Class<EnetDiscoverResponse> getNodeClass() {
		return EnetDiscoverResponse.class;
	}
	
	protected synchronized void checkDevice() {
		if (backend == null
		 || usbId > 0 && backend.getStatus(usbId) < 0) {
			usbId = -1;
		}
	}
	
	@Override
	public String toString() {
		return "usb" + getUsbId();
	}
}
