/*
 * Walks the file tree from the file-system root and records where .git directories lie relative to
 * a start directory. Before the start is reached it descends only through the chain of ancestors
 * leading to it and prunes every sibling subtree, so any .git met then sits in an ancestor and
 * counts as above. Once inside the start, a .git directly in it counts as in the root and any
 * deeper one counts as nested. The walk ends when the start directory is left, and isInvalid is
 * true if any of the three was seen.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public class GitDirVisitor implements FileVisitor {

	private Path startPath;
	private String rootName;

	private boolean stopAtFirstGit;

	// state
	private boolean startReached;
	private boolean gitInRepoRoot;
	private boolean gitAboveStart;
	private boolean gitNested;

	GitDirVisitor(Path startPath, boolean stopAtFirstGit) {
		this.startPath = startPath;
		this.stopAtFirstGit = stopAtFirstGit;
		startReached = false;
		rootName = findRootName(startPath.getRoot());
	}

	// Name of the ancestor of startPath that lies directly below the given path
	private String findRootName(Path root) {
		// Climbs from startPath until the parent is the given path, e.g. with start "/a/b/c" and
		// root "/" it returns "a".
		Path curpath = startPath;

		while (curpath.getParent() != null && curpath.getParent().compareTo(root) != 0)
			curpath = curpath.getParent();

		return curpath.getFileName().toString();
	}

	public FileVisitResult checkDirectory(Path path, BasicFileAttributes param) {
		if (!startReached && path.compareTo(startPath) == 0) {
			// Found where our search begins
			startReached = true;
			return FileVisitResult.CONTINUE;
		}

		if (path.getFileName() != null && path.getFileName().toString().equals(".git")) {
			// Found .git directory
			if (startReached) {
				if (path.getParent().equals(startPath)) {
					gitInRepoRoot = true;
				} else {
					gitNested = true;
				}
			} else {
				gitAboveStart = true;
			}
			// With stopAtFirstGit false, as RepoRegistry passes, the walk continues into the .git
			// directory and beyond.
			return (stopAtFirstGit) ? FileVisitResult.TERMINATE : FileVisitResult.CONTINUE;
		}

		// Only descend along the path leading to startPath
		if(!startReached && path.getFileName() != null) {
			if(path.getFileName().toString().equals(rootName)) {
				// Names are matched one level at a time: on "/a" the next expected name becomes
				// "b", and every sibling is skipped.
				this.rootName = findRootName(path);
				return FileVisitResult.CONTINUE;
			}
			return FileVisitResult.SKIP_SUBTREE;
		}
		return FileVisitResult.CONTINUE;
	}

	public FileVisitResult visitEntry(Path file, BasicFileAttributes attrs) {
		return FileVisitResult.CONTINUE;
	}

	public FileVisitResult onFailure(Path file, IOException err) {
		// Unreadable entries are ignored so one failure does not end the scan.
		return FileVisitResult.CONTINUE;
	}

	public FileVisitResult checkPostDirectory(Path path, IOException err) {
		if (startReached && path.equals(startPath)) {
			// Nothing after the start directory's subtree matters, so the walk ends as soon as it
			// is left.
			return FileVisitResult.TERMINATE;
		}
		return FileVisitResult.CONTINUE;
	}

	// Getter functionality below.
	public boolean isInvalid() {
		return hasGitInRoot() || hasGitAbove() || hasNestedGit();
	}

	public boolean hasGitInRoot() {
		return gitInRepoRoot;
	}

	public boolean hasGitAbove() {
		return gitAboveStart;
	}

	public boolean hasNestedGit() {
		return gitNested;
	}

	/**
	 * FileVisitor is used raw, so each override casts its Object to Path.
	 */
	@Override
	public FileVisitResult postVisitDirectory(Object dir, IOException err) {
		return this.checkPostDirectory((Path) dir, err);
	}

	@Override
	public FileVisitResult visitFileFailed(Object file, IOException err) {
		return this.onFailure((Path) file, err);
	}

	@Override
	public FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
		return this.visitEntry((Path) file, attrs);
	}

	@Override
	public FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
		return this.checkDirectory((Path) dir, attrs);
	}
}
