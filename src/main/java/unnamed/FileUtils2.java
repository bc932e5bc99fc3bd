/*
 * File helpers for the project store: temporary folders, copies, recursive deletes, locking of an
 * open project file, and the file name check of the data logger. The int results follow the
 * project's convention of 0 for success and 1 for failure; failures are logged through ErrorLogger.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;

public class FileUtils2 {

	/** One or more letters, digits, underscores and hyphens: what a file name on the controller may hold. */
	private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_\\-]+");

	protected FileUtils2() {
	}

	/** Makes a new, empty folder in the system temporary directory, or returns null on failure. */
	public static File createTempDir() {
		try {
			return Files.createTempDirectory("adc").toFile();
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	/** Copies one file, creating the target's folder; returns 0 on success and 1 on failure. */
	public static int copyPath(String srcPath, String dstPath) {
		try {
			File dst = new File(dstPath);
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			Files.copy(new File(srcPath).toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return 1;
		}
	}

	/**
	 * A folder's contents are copied into dst, subfolders included. A file is copied into dst when
	 * dst is an existing folder, and to the path dst otherwise. Returns 0 on success.
	 */
	public static int copyRecursive(File src, File dst) {
		if (src == null || !src.exists()) {
			return 1;
		}
		if (src.isDirectory()) {
			if (!dst.isDirectory() && !dst.mkdirs()) {
				ErrorLogger.log(ErrorLogger.ERROR, "Cannot create " + dst);
				return 1;
			}
			int result = 0;
			File[] children = src.listFiles();
			for (File child : children == null ? new File[0] : children) {
				// Copying a folder into one of its own subfolders would not end.
				if (!child.equals(dst)) {
					result |= copyRecursive(child, new File(dst, child.getName()));
				}
			}
			return result;
		}
		File target = dst.isDirectory() ? new File(dst, src.getName()) : dst;
		return copyPath(src.getPath(), target.getPath());
	}

	/** Deletes a file or a folder with all it holds; returns 0 when nothing is left. */
	public static int deletePath(String path) {
		if (path == null) {
			return 1;
		}
		return deleteRecursive(new File(path)) ? 0 : 1;
	}

	/** Deletes a file or a folder with all it holds; true when it no longer exists. */
	public static boolean deleteRecursive(File file) {
		if (file == null) {
			return false;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * Opens the file for writing and takes an exclusive lock on it, so that no other program
	 * changes it while the project is open. Returns null when the lock is held elsewhere or the
	 * file cannot be opened.
	 */
	public static RandomAccessFile lockFile(String path) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "rw");
			FileLock lock = file.getChannel().tryLock();
			if (lock != null) {
				return file;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ErrorLogger.WARNING, "Cannot lock " + path + ": " + ex);
		}
		closeQuietly(file);
		return null;
	}

	/** Replaces the contents of the open file with those of srcPath; returns 0 on success. */
	public static int copyToChannel(String srcPath, RandomAccessFile target) {
		try (FileInputStream in = new FileInputStream(srcPath)) {
			FileChannel dst = target.getChannel();
			FileChannel src = in.getChannel();
			dst.truncate(0);
			long size = src.size();
			long done = 0;
			while (done < size) {
				done += src.transferTo(done, size - done, dst.position(done));
			}
			dst.force(true);
			return 0;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return 1;
		}
	}

	public static void closeQuietly(RandomAccessFile file) {
		if (file != null) {
			try {
				file.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Whether the name holds only characters that a file name on the controller may use; no name
	 * (null) has none that it may not.
	 */
	public static boolean isSafeName(String name) {
		return name == null || SAFE_NAME.matcher(name).matches();
	}
}
