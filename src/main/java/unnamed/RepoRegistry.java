/*
 * Keeps a static cache of GitRepo objects keyed by the exact path string they were opened with,
 * and decides where a new repository may be created. openRepository returns a cached instance or
 * lets FileRepositoryBuilder find a .git directory at or above the path, caching only non-bare
 * results. createRepository first checks isValidLocation, which walks the file system with
 * GitDirVisitor, then creates the repository and opens it. isRepository may therefore open and
 * cache a repository as a side effect.
 */
package unnamed;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;

public class RepoRegistry {
	private static Map<String, GitRepo> repositories = new HashMap<>();

	public static GitRepo createRepository(String path) {
		File fpath = new File(path);
		// findGitDir looks for a repository from path/.git upward.
		File gitpath = new File(path, ".git");
		if(isValidLocation(fpath)) {
			try {
				if(!fpath.exists()) fpath.mkdirs();
				FileRepositoryBuilder builder = (new FileRepositoryBuilder()).findGitDir(gitpath);
				Repository repo = (builder.getGitDir() != null) ? builder.build() : FileRepositoryBuilder.create(gitpath);
				// create(false) makes a non-bare repository; an IOException is printed and gives
				// null.
				try {
					repo.create(false);
				} finally {
					repo.close();
				}
			} catch (IOException err) {
				err.printStackTrace();
				return null;
			}
		} else {
			throw new IllegalArgumentException("Failed to create Git repository. Path is an invalid location for a repository: "+path);
		}

		return RepoRegistry.openRepository(path);
	}

	public static boolean isRepository(String filePath) {
		// Keys are exact path strings, so differently spelled paths to one directory are opened
		// and cached separately.
		if (RepoRegistry.repositories.containsKey(filePath))
			return true;
		return (openRepository(filePath) != null);
	}

	public static GitRepo openRepository(String filePath) {
		if (filePath == null || filePath.length() == 0)
			return null;

		if (RepoRegistry.repositories.containsKey(filePath))
			return RepoRegistry.repositories.get(filePath);

		File p = new File(filePath);

		try {
			FileRepositoryBuilder builder = (new FileRepositoryBuilder()).findGitDir(p);
			// When no .git is found upward, p itself is used as the Git directory.
			Repository repo = (builder.getGitDir() != null) ? builder.build() : FileRepositoryBuilder.create(p);

			// Bare repositories have no working tree and are not registered
			if (repo == null || (repo).isBare()) {
				return null;
			}

			GitRepo gitRepo = new GitRepo(filePath, repo);
			RepoRegistry.repositories.put(filePath, gitRepo);

			return gitRepo;
		} catch (IOException err) {
			err.printStackTrace();
			return null;
		}
	}

	public static boolean isValidLocation(File path) {
		GitDirVisitor res = scanForGitDir(path);
		return res != null && !res.isInvalid();
	}

	public static GitDirVisitor scanForGitDir(File start) {
		Path startPath = start.toPath().toAbsolutePath();
		Path rootPath = startPath.getRoot();

		if (startPath.getFileName() == null) {
			// Case of trying to check the root directory for a Git repository.  This is a bit more involved with J.NIO.
			// For now, just error out for this.
			ErrorLogger.logError("Cannot check root directory");
			return null;
		}

		GitDirVisitor scan = new GitDirVisitor(startPath, false);
		try {
			// The walk starts at the file-system root so .git directories above start can be seen;
			// the visitor prunes everything off the path to start.
			Files.walkFileTree(rootPath, scan);
		} catch (IOException err) {
			err.printStackTrace();
		}
		return scan;
	}

	public static void showInvalidRepoDialog(Window parent) {
		JOptionPane.showMessageDialog(
				parent,
				"The current Version Control repository path is invalid, so Version Control has been disabled on this project.\n\n"
						+ "Please choose a new repository path from 'Manage Project Repository' if you want to re-enable Version Control.",
				"Version Control Disabled",
				JOptionPane.ERROR_MESSAGE
				);
	}
}
