/*
 * Moves files between this computer and a device, in two roles.
 *
 * Over a Connection it fetches one file from an HMI panel or sends files to it, on its own
 * thread, with the file commands of FtpCommand: GET_FILE then RECEIVE_A_CHUNK until a short chunk,
 * or PUT_FILE then SEND_A_CHUNK per chunk. The session id of the commands is derived from the MAC
 * ids of the panel and of this host's interface, so a panel can tell its provisioning host apart.
 * The listener receives status 13 with the byte count of each chunk, then 0 on success or 1 with
 * an error text.
 *
 * For SyncSession it serves one local file, under the FilePaths root, that a device reads or
 * writes chunk by chunk: mode 1 sends the file, any other mode receives it.
 */
package unnamed;

import com.renlalio.comm.data.TransferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

public class FileTransfer {

	public enum Type {
		CERTIFICATE("certificates/device.cer"),
		PROJECT("project/current/project.adhmi"),
		FIRMWARE("firmware");

		/** Where the panel keeps a file of this type when no path is given. */
		final String defaultPath;

		Type(String defaultPath) {
			this.defaultPath = defaultPath;
		}
	}

	static final int CHUNK_SIZE = 1024;
	static final int PROGRESS = 13;

	// Network role
	private final Path remote;
	private final File local;
	private final List<TransferFile> uploads;
	private final Connection<?, ?> connection;
	private final int sessionId;
	private final ReplyListener listener;
	private Thread worker;

	// Local role
	private RandomAccessFile file;
	private String path;
	private boolean sending;
	private int expectedSize;
	private int transferred;
	private int lastId;

	/** Serves local files for SyncSession. */
	public FileTransfer() {
		this(null, null, Collections.emptyList(), null, null, null, null);
	}

	/** Fetches the file at remote (the type's place when null) from the panel into local. */
	public FileTransfer(Path remote, File local, Connection<?, ?> connection, byte[] macId, byte[] hostMac, Type type,
			ReplyListener listener) {
		this(remote != null ? remote : Path.of(type.defaultPath), local, null, connection, macId, hostMac, listener);
	}

	/** Sends the files, such as the blocks of a firmware package, to the panel. */
	public FileTransfer(List<TransferFile> files, Connection<?, ?> connection, byte[] macId, byte[] hostMac, Type type,
			ReplyListener listener) {
		this(null, null, files, connection, macId, hostMac, listener);
	}

	FileTransfer(Path remote, File local, List<TransferFile> uploads, Connection<?, ?> connection, byte[] macId,
			byte[] hostMac, ReplyListener listener) {
		this.remote = remote;
		this.local = local;
		this.uploads = uploads;
		this.connection = connection;
		this.listener = listener;
		CRC32 crc = new CRC32();
		for (byte[] id : new byte[][] { macId, hostMac }) {
			if (id != null) {
				crc.update(id);
			}
		}
		this.sessionId = (int) crc.getValue();
	}

	// Network role

	public synchronized void start() {
		if (worker == null) {
			worker = new Thread(this::run, "HMI file transfer");
			worker.start();
		}
	}

	public void execute() {
		start();
	}

	/** Waits up to millis for the transfer to end, 0 for as long as it takes. */
	public void waitFor(long millis) {
		Thread thread = worker;
		if (thread != null) {
			try {
				thread.join(millis);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void run() {
		try {
			if (uploads == null) {
				download();
			} else {
				for (TransferFile upload : uploads) {
					String folder = upload.getTargetDir() == null || upload.getTargetDir().isEmpty() ? ""
							: upload.getTargetDir().replace('\\', '/') + "/";
					String name = remote != null ? remote.toString().replace('\\', '/') : folder + upload.getName();
					try (InputStream in = upload.openStream()) {
						upload(in, name, upload.getSize());
					}
				}
			}
			report(0, null);
		} catch (IOException | RuntimeException ex) {
			ErrorLogger.log(ErrorLogger.WARNING, "HMI file transfer failed: " + ex);
			report(1, ex.getMessage() != null ? ex.getMessage() : ex.toString());
		} finally {
			connection.close();
		}
	}

	private void download() throws IOException {
		String name = remote.toString().replace('\\', '/');
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		Message reply = exchange(new GetFileRequest(null, sessionId, nameBytes.length, name));
		if (!(reply instanceof GetFileResponse) || ((GetFileResponse) reply).getStatus() != 0) {
			throw new IOException("The device has no file " + name);
		}
		try (OutputStream out = new FileOutputStream(local)) {
			for (int chunkId = 0;; chunkId++) {
				Message chunk = exchange(new ReceiveChunkRequest(null, sessionId, chunkId));
				if (!(chunk instanceof ReceiveChunkResponse)) {
					throw new IOException("The device stopped sending " + name);
				}
				byte[] data = ((ReceiveChunkResponse) chunk).getChunkData();
				out.write(data);
				report(PROGRESS, data.length);
				if (data.length < CHUNK_SIZE) {
					return;
				}
			}
		}
	}

	private void upload(InputStream in, String name, int size) throws IOException {
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		Message reply = exchange(new PutFileRequest(null, sessionId, size, nameBytes.length, name));
		if (!(reply instanceof PutFileResponse) || ((PutFileResponse) reply).getStatus() != 0) {
			throw new IOException("The device refused the file " + name);
		}
		byte[] buffer = new byte[CHUNK_SIZE];
		int chunkId = 0;
		int read;
		do {
			read = Math.max(in.readNBytes(buffer, 0, CHUNK_SIZE), 0);
			byte[] data = java.util.Arrays.copyOf(buffer, read);
			Message ack = exchange(new SendChunkRequest(null, sessionId, chunkId++, read, data));
			if (!(ack instanceof SendChunkResponse) || ((SendChunkResponse) ack).getStatus() != 0) {
				throw new IOException("The device did not accept the file " + name);
			}
			report(PROGRESS, read);
		} while (read == CHUNK_SIZE);
	}

	private Message exchange(Message request) throws IOException {
		Message reply = connection.exchange(request);
		if (reply == null) {
			throw new IOException("The device does not answer");
		}
		return reply;
	}

	private void report(int status, Object data) {
		if (listener != null) {
			listener.handleReply(this, new CommReply(status, data));
		}
	}

	// Local role

	/**
	 * Opens path for a device: mode 1 sends the file, any other mode receives size bytes into it.
	 * Returns the transfer id.
	 */
	public synchronized int open(int mode, String path, int size) {
		File target = FilePaths.fileAt(path);
		close(0);
		sending = mode == 1;
		try {
			if (!sending && target.getParentFile() != null) {
				Files.createDirectories(target.getParentFile().toPath());
			}
			file = new RandomAccessFile(target, sending ? "r" : "rw");
			if (!sending) {
				file.setLength(0);
			}
		} catch (IOException ex) {
			close(0);
			throw new IllegalArgumentException("Cannot open " + target, ex);
		}
		this.path = target.getPath();
		expectedSize = sending ? (int) target.length() : size;
		transferred = 0;
		lastId = lastId == Integer.MAX_VALUE ? 1 : lastId + 1;
		return lastId;
	}

	/** Appends size bytes of data; 1 once the whole file has arrived, 0 before, -1 on error. */
	public synchronized int write(int id, int size, byte[] data) {
		if (file == null || sending || id != lastId) {
			return -1;
		}
		try {
			file.write(data, 0, Math.min(size, data.length));
			transferred += Math.min(size, data.length);
			return transferred >= expectedSize ? 1 : 0;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return -1;
		}
	}

	/** Reads up to size bytes into data; the count read, 0 at the end, -1 on error. */
	public synchronized int read(int id, int size, byte[] data) {
		if (file == null || !sending || id != lastId) {
			return -1;
		}
		try {
			int count = Math.max(file.read(data, 0, Math.min(size, data.length)), 0);
			transferred += count;
			return count;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return -1;
		}
	}

	/** Ends the transfer; a received file is deleted unless result is 0. */
	public synchronized void close(int result) {
		if (file != null) {
			FileUtils2.closeQuietly(file);
			file = null;
			if (!sending && result != 0) {
				FileUtils2.deletePath(path);
			}
		}
	}

	/** 0 while no transfer is open, 1 while one is. */
	public synchronized int getStatus() {
		return file == null ? 0 : 1;
	}

	/** Bytes moved by the open or last transfer. */
	public synchronized int getState() {
		return transferred;
	}

	public synchronized String getPath() {
		return path;
	}
}
