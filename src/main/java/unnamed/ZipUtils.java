/*
 * Zip archives of the program's file types. An archive is an 8-byte signature naming its type
 * followed by an ordinary zip stream of one folder's contents; with a null signature it is a plain
 * zip file. Reading checks the signature first, so a file of another type is refused. The encrypted
 * project file uses its signature with its own layout (see ProjectSaveTask), which readSignature
 * and readVersion read. The int results are 0 for success and 1 for failure.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/** The archive types; each one's first bytes on disk. */
	public enum FileSignature {
		PROJECT("PACPROJ1"),
		PROJECT_ENCRYPTED("PACPRJE1"),
		ANALOGY("PACCMPR1"),
		HMI("PACHMI01"),
		FIRMWARE_HMI("PACHMIF1"),
		FIRMWARE("PACFIRM1"),
		EDS("PACEDS01"),
		EDS_ARCHIVE("PACEDSA1"),
		USER_PROFILE("PACUSER1"),
		PSLOADER("PACPSLD1");

		static final int LENGTH = 8;
		private final byte[] bytes;

		FileSignature(String text) {
			bytes = text.getBytes(StandardCharsets.US_ASCII);
		}

		public byte[] getBytes() {
			return bytes.clone();
		}
	}

	protected ZipUtils() {
	}

	/** Reads the signature at the start of the stream; null when it names no known type. */
	public static FileSignature readSignature(InputStream in) throws IOException {
		byte[] head = in.readNBytes(FileSignature.LENGTH);
		for (FileSignature signature : FileSignature.values()) {
			if (Arrays.equals(head, signature.bytes)) {
				return signature;
			}
		}
		return null;
	}

	/** Reads a 16-bit big-endian number, or -1 at the end of the stream. */
	public static int readVersion(InputStream in) throws IOException {
		int high = in.read();
		int low = in.read();
		return (high < 0 || low < 0) ? -1 : (high << 8) | low;
	}

	public static int zipDirectoryToFile(String dir, String path, FileSignature signature) {
		return zipDirectoryToFile(new File(dir), path, signature, null);
	}

	public static int zipDirectoryToFile(File dir, String path, FileSignature signature, LogSink sink) {
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			return zipDirectory(dir, out, signature, sink);
		} catch (IOException ex) {
			return fail(sink, "Cannot write " + path + ": " + ex);
		}
	}

	/** Writes into an open stream, such as the locked project file, and leaves it open. */
	public static int zipDirectoryToFile(String dir, OutputStream out, FileSignature signature, LogSink sink) {
		try {
			return zipDirectory(new File(dir), out, signature, sink);
		} catch (IOException ex) {
			return fail(sink, "Cannot write the archive of " + dir + ": " + ex);
		}
	}

	private static int zipDirectory(File dir, OutputStream out, FileSignature signature, LogSink sink) throws IOException {
		if (dir == null || !dir.isDirectory()) {
			return fail(sink, "Cannot find the folder " + dir);
		}
		if (signature != null) {
			out.write(signature.bytes);
		}
		ZipOutputStream zip = new ZipOutputStream(out);
		addEntries(zip, dir, "", sink);
		// finish, not close: the caller owns the stream.
		zip.finish();
		zip.flush();
		return 0;
	}

	private static void addEntries(ZipOutputStream zip, File dir, String prefix, LogSink sink) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				zip.putNextEntry(new ZipEntry(name + "/"));
				zip.closeEntry();
				addEntries(zip, file, name + "/", sink);
			} else {
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
				if (sink != null) {
					sink.added(name);
				}
			}
		}
	}

	public static int unzipFile(String path, FileSignature signature, String dir) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			return unzipStream(in, signature, dir);
		} catch (IOException ex) {
			return fail(null, "Cannot read " + path + ": " + ex);
		}
	}

	/** Checks the signature, then unpacks every entry into dir; returns 1 for another file type. */
	public static int unzipStream(InputStream in, FileSignature signature, String dir) {
		try {
			if (signature != null && readSignature(in) != signature) {
				return 1;
			}
			Path root = new File(dir).toPath().toAbsolutePath().normalize();
			Files.createDirectories(root);
			ZipInputStream zip = new ZipInputStream(in);
			int count = 0;
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root)) {
					return fail(null, "Archive entry outside its folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(zip, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				count++;
			}
			return count > 0 ? 0 : 1;
		} catch (IOException ex) {
			return fail(null, "Cannot unpack into " + dir + ": " + ex);
		}
	}

	/**
	 * Copies one entry of an archive into out without unpacking the rest. Returns 1 when the file
	 * has another type or lacks the entry.
	 */
	public static int extractEntry(String path, FileSignature signature, LogSink sink, String entryName, OutputStream out) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			if (signature != null && readSignature(in) != signature) {
				return 1;
			}
			ZipInputStream zip = new ZipInputStream(in);
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.getName().equals(entryName)) {
					zip.transferTo(out);
					return 0;
				}
			}
			return fail(sink, path + " holds no " + entryName);
		} catch (IOException ex) {
			return fail(sink, "Cannot read " + path + ": " + ex);
		}
	}

	private static int fail(LogSink sink, String message) {
		if (sink != null) {
			sink.failed(message);
		} else {
			ErrorLogger.log(ErrorLogger.ERROR, message);
		}
		return 1;
	}
}
