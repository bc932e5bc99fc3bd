/*
 * Lists the IDs the backend reports and sends one ProjectLink reply for each. Full-speed devices
 * with a clear status are probed through a temporary UsbDevice; all others get a placeholder link.
 * An empty Reply(0) ends the list, and the enumerator then closes itself.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class UsbDeviceEnumerator extends UsbDevice {
	private Timer timer;

	public UsbDeviceEnumerator(int usbId, int ep, int timeoutSecs, Timer timer) {
		super(usbId,ep,timeoutSecs, timer, false);
		this.timer=timer;
	}
	
	/**
	 * Gets list of available USB IDs
	 */
	public int[] listDeviceIds() {
		int buf [] = new int[0];
		UsbBackend backend = getBackend();
		
		if (backend == null) {
			return buf;
		}
		
		// Up to 128 IDs are read; a count of zero or less yields an empty array.
		int arr[] = new int[128];
		int count = backend.enumerate(arr);
		
		if (count > 0) {
			buf = new int[count];
			System.arraycopy(arr, 0, buf, 0, count);
		}

		return buf;
	}
	
	@Override
	<Q extends Message.Request> void queryAll(List<Q> messages, ReplyHandler consumer) {
		final int[] ids = listDeviceIds();

		if (ids.length == 0) {
			consumer.handleReply(this, new Reply(0));
			return;
		}
		
		for (int i = 0; isActive() && i < ids.length; i++) {
			// Example: an entry 0x102 gives usbId 2, isHS true and devStatus 0; any set bit from
			// bit 16 up makes devStatus non-zero.
			final int usbId = ids[i] & 0xFF;
			final boolean isHS = (ids[i] & 0x100) != 0;
			final int devStatus = ids[i] & ~0xffff;
			final List<ProjectLink> objList = new ArrayList<>();
			ProjectLink projLink;
			
			if (!isHS && devStatus == 0) {
				UsbDevice device = new UsbDevice(usbId, DEFAULT_ENDPOINT, DEFAULT_TIMEOUT, timer, false);
				device.queryAll(messages, (conn, reply) -> {
					((List<?>) reply.getData()).forEach(q -> objList.add((ProjectLink) q));
				});
				device.close();
				
				// A probe with no results still produces a link, with status 6.
				if (objList.isEmpty()) {
					objList.add(projLink = new ProjectLink(0));
					projLink.setStatus(6);
				} else {
					projLink = objList.get(0);
				}
			} else {
				objList.add(projLink = new ProjectLink(0));
				projLink.setStatus(isHS ? 4 : 5);
			}
			
			projLink.setUsbId(usbId);
			projLink.setUsbSpeed(isHS ? 1 : 0);
			consumer.handleReply(this, new Reply(0, objList));
		}
		
		consumer.handleReply(this, new Reply(0));
		close();
	}
}
