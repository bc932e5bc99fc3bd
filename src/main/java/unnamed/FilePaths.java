/*
 * Maps paths relative to one root directory to real file paths and does file housekeeping under
 * that root. init must run first: it fixes the static basePath with a trailing separator and
 * creates the root and its project subdirectory. Until then basePath is null, so resolvePath skips
 * its root check and builds strings that begin with the text null. fileAt and createFile go
 * through resolvePath, which strips a drive prefix or a leading separator and rejects results that
 * normalize outside the root. The other helpers join, convert, delete and search paths directly
 * without using the root.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.regex.Matcher;

/**
 * Responsible for computing and returning file paths for resources.
 */
public class FilePaths {

	// Absolute path of root directory
	private static String basePath;
	private static FilePaths instance = null;

	private FilePaths(String rootPath) {
		// A missing trailing separator is added, so "/data" becomes "/data/"; an empty root gives
		// -1 on both sides and stays empty.
		if (rootPath.lastIndexOf(File.separatorChar) != rootPath.length() - 1) {
			basePath = rootPath + File.separator;
		} else {
			basePath = rootPath;
		}

		// Both directories are made with mkdirs, which also creates missing parents; an existing
		// one is left as is.
		ensureDirectory(basePath);
		ensureDirectory(basePath + "project" + File.separator);
	}

	private void ensureDirectory(String path) {
		File dir = new File(path);
		if(!dir.exists()) dir.mkdirs();
	}

	private static boolean containsName(String n, String[] names) {
		if (names != null) {
			for (String name : names) {
				if (n.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public static File fileAt(String path) {
		String path_real = resolvePath(path);
		return new File(path_real);
	}

	public static void init(String rootPath) {
		// Only the first call sets the root; later roots are ignored.
		if (instance == null) {
			instance = new FilePaths(rootPath);
		}
	}

	/**
	 * Joins together two path segments with the correct file separator.
	 * 
	 * @param parent Parent path
	 * @param child Child path
	 * @return  joined together paths with file separator.
	 */
	public static String joinPath(String parent, String child) {
		if (parent == null || child == null) {
			return "";
		}

		// Check if parent ends with a separator and child begins with one.
		// Only keep one separator between them.
		if (parent.lastIndexOf(File.separatorChar) == parent.length() - 1) {
			// A trailing separator on parent and a leading one on child collapse to one, e.g. "a/"
			// and "/b" give "a/b" where the separator is '/'. An empty parent counts as ending in
			// a separator, so child comes back unchanged. child must not be empty, since its first
			// character is read.
			if (child.charAt(0) == File.separatorChar) {
				return parent + child.substring(1);
			} else {
				return parent + child;
			}
		} else {
			if (child.charAt(0) != File.separatorChar) {
				return parent + File.separator + child;
			} else {
				return parent + child;
			}
		}
	}
	
	/**
	 * 'Resolves' a file path by stripping out Unix/Windows absolute path indicators and letting Java use its own separator handling.
	 * 
	 * @param path  the path to be sanitized
	 * @return  the path with any Unix/Windows absolute path indicators removed.
	 * @throws IllegalArgumentException if the path points outside the root directory
	 */
	public static String resolvePath(String path) {
		int colonIndex = path.indexOf(':');
		int slashIndex = path.indexOf(File.separatorChar);
		String pathNew = path;
		if (colonIndex != -1) {
			pathNew = path.substring(colonIndex + 3);
		} else if (slashIndex == 0) {
			pathNew = path.substring(slashIndex + 1);
		}
		String resolved = basePath + pathNew;
		// Both paths are normalized before comparing, so with root "/r/" the input "x/../../y"
		// normalizes to "/y" and is rejected, while "x/../y" is kept; the returned string itself
		// is not normalized.
		if (basePath != null) {
			Path base = Paths.get(basePath).toAbsolutePath().normalize();
			Path target = Paths.get(resolved).toAbsolutePath().normalize();
			if (!target.startsWith(base)) {
				throw new IllegalArgumentException("Path is outside the root directory: " + path);
			}
		}
		return resolved;
	}

	/**
	 * Converts file separates used to the a compatible purpose on the OS.  
	 * This is mainly a precaution for file separator issues when saving files.
	 * 
	 * @param path  the path to be converted
	 * @return  the path with file separators converted for the running OS.
	 */
	public static String convertSeparators(String path){
		// On the pattern side the quoted backslash works as a regular expression matching one
		// literal backslash; elsewhere every '/' becomes a backslash.
		if (File.separator.equals("/")) {
			//linux
			return path.replaceAll(Matcher.quoteReplacement("\\"), "/");
		} else {
			//windows
			return path.replaceAll("/", Matcher.quoteReplacement("\\"));
		}
	}

	/**
	 * Creates a file with the specified path and any directories in the specified path that do not exist.
	 * 
	 * @param path  project-relative path
	 */
	public static void createFile(String path)
	{
		String path_real = resolvePath(path);
		File f = new File(path_real);

		File d_p;
		// The parent directory comes from the last separator in the unresolved path; with none,
		// the root itself is the parent.
		int last_slash_idx = path.lastIndexOf(File.separator); //find last slash
		if(last_slash_idx != -1)
		{
			String path_p = path.substring(0, last_slash_idx); //get only path of dir, sans filename
			path_real = resolvePath(path_p);
			d_p = new File(path_real);
		}
		else
			d_p = new File(resolvePath("")); //use base dir as parent as fallback

		try {
			if(!d_p.exists()) d_p.mkdirs();
			// createNewFile leaves an existing file untouched; IO failures are logged, not thrown.
			f.createNewFile();
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Delete a file or directory recursively.
	 * 
	 * @param file  the file input to be deleted recursively
	 */
	public static void deleteRecursively(File file) {
		File[] files = file.listFiles();

		// listFiles gives null for a plain file, so a file passed in is simply deleted at the end.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteRecursively(f);
				} else {
					f.delete();
				}
			}
		}
		// Children go first because File.delete removes only empty directories.
		file.delete();
	}

	/**
	 * Deletes the contents of a directory recursively, keeping the directory itself.
	 * Entries whose root-relative path is listed as exempt are kept.
	 *
	 * @param root  directory whose contents are deleted
	 * @param path_exempt  root-relative paths that are not deleted
	 */
	public static void deleteExcept(File root, String[] path_exempt) {
		File[] files = root.listFiles();

		if (files != null) {
			for (File f : files) {
				// The relative path keeps its leading separator: with root "/p", child "/p/keep"
				// becomes "/keep", so exemptions must be written that way; only direct children
				// are matched.
				String path_rel = f.getPath().substring(root.getPath().length());
				if (!containsName(path_rel,  path_exempt)) {
					if (f.isDirectory()) {
						deleteRecursively(f);
					} else {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Looks for all files that end with the specified extension and neede to find any nested files.
	 * 
	 * @param root  the root path to find files
	 * @param extension  the specified extension to match files, or "*" for all files
	 * @param ll  a LinkedList to collect the file paths.
	 * @return  the list with the absolute paths of the matching files
	 */
	public static LinkedList<String> findFiles(String root, String extension, LinkedList<String> ll) {
		File f = new File(root);
		if (ll == null) {
			ll = new LinkedList<String>();
		}

		// Search recursively through all nested directories
		File[] files = f.listFiles();
		if (files == null) {
			return ll;
		}
		for (File res : files) {
			if (res.isDirectory() == true) {
				FilePaths.findFiles(res.getAbsolutePath(), extension, ll);
			} else {
				try {
					// extension is matched without its dot and case-sensitively, e.g. "txt" finds
					// "a.txt"; a file with no dot makes get() throw, which is logged and the file
					// skipped.
					if ("*".equals(extension) || extension.equals((FilePaths.getExtension(res.getName())).get())) {
						ll.add(res.getAbsolutePath());
					}
				} catch (NoSuchElementException err) {
					ErrorLogger.log(err);
				}
			}
		}

		return ll;
	}
	
	private static Optional<String> getExtension(final String filename) {
		   // Takes the text after the last dot, so "a.tar.gz" gives "gz" and ".cfg" gives "cfg"; a
		   // name without a dot gives an empty Optional.
		   return Optional.ofNullable(filename)
		      .filter(f -> f.contains("."))
		      .map(f -> f.substring(filename.lastIndexOf(".") + 1));
	}
}
