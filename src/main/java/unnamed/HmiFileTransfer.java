/*
 * The HMI transfers of a project download: the panel's device certificate is fetched from it
 * (CERTIFICATE), and the HMI project files are sent to it (PROJECT), either a list of files into
 * their folders or one local file to a given place on the panel.
 */
package unnamed;

import com.renlalio.comm.data.TransferFile;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public class HmiFileTransfer extends FileTransfer {

	public enum TransferType {
		CERTIFICATE,
		PROJECT
	}

	/**
	 * CERTIFICATE fetches the certificate into local; PROJECT sends local to remote on the panel.
	 */
	public HmiFileTransfer(Path remote, File local, Connection<?, ?> connection, byte[] macId, byte[] hostMac,
			TransferType type, ReplyListener listener) {
		super(type == TransferType.CERTIFICATE ? (remote != null ? remote : Path.of(Type.CERTIFICATE.defaultPath)) : remote,
				type == TransferType.CERTIFICATE ? local : null,
				type == TransferType.CERTIFICATE ? null : List.of(new TransferFile(local)),
				connection, macId, hostMac, listener);
	}

	/** Sends the files, each into its target folder on the panel. */
	public HmiFileTransfer(List<TransferFile> files, Connection<?, ?> connection, byte[] macId, byte[] hostMac,
			TransferType type, ReplyListener listener) {
		super(null, null, files, connection, macId, hostMac, listener);
	}
}
