/*
 * Abstract USB access layer: subclasses assign the shared instance, and getInstance returns null
 * until one does, which UsbDevice treats as having no backend.
 */
package unnamed;

public abstract class UsbBackend {
	protected static UsbBackend instance;
	
	public static UsbBackend getInstance() {
		return instance;
	}

	public abstract int enumerate(int[] arr);
	public abstract int getStatus(int usbId);
	public abstract int release(int usbId);
	public abstract int setTimeouts(int endpoint, int readTimeout, int writeTimeout);
	public abstract int transfer(int usbId, int endpoint, int length, byte[] buf);
}
