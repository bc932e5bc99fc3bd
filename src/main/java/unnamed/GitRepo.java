/*
 * Wraps one JGit Repository and a Git command object built from it for the version-control
 * features. RepoRegistry.openRepository creates instances, passing the path it was asked for along
 * with the resolved repository. Paths come in two forms: absolute paths, which toRelativePath maps
 * against the working-tree root using slashes, and working-tree-relative paths, which the log,
 * stage, remove and status lookups take. Tree and object work is delegated to GitHelper. Failures
 * of Git commands are logged through ErrorLogger rather than thrown, leaving empty lists, null or
 * no change.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.NoHeadException;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.errors.NoWorkTreeException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.FileTreeIterator;

public class GitRepo implements Serializable {
	final String path;
	final Repository repository;
	final Git git;

	GitRepo(String path, Repository repository) {
		this.path = path;
		this.repository = repository;
		this.git = new Git(repository);
	}

	/**
	 * @return  the path the Git repository was opened with.
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * Gets the root path of the working tree of the Git repository.  For bare Git repositories, the directory
	 * containing the repository is returned.
	 * 
	 * @return  absolute root path of the Git working tree
	 */
	public String getWorkTreeRoot() {
		// The work tree is taken as the parent of the .git directory with backslashes turned into
		// slashes, e.g. "C:\proj\.git" gives "C:/proj".
		return this.repository.getDirectory().getParent().replaceAll("\\\\", "/");
	}

	/**
	 * Translates an absolute path to the corresponding path relative to the root of the Git working tree.
	 * 
	 * @param absolutePath  known absolute path to a file
	 * @return  Git working tree relative path
	 */
	public String toRelativePath(String absolutePath) {
		String root = this.getWorkTreeRoot();
		if(absolutePath.replaceAll("\\\\", "/").startsWith(root + "/")) {
			// Both sides use slashes, and root.length()+1 also skips the separator after the root,
			// so "C:\proj\src\a.txt" gives "src/a.txt"; paths outside the root give null.
			return absolutePath.replaceAll("\\\\", "/").substring(root.length()+1);
		}
		return null;
	}

	/**
	 * Returns a list of all commits made for the Git repository.
	 * 
	 * @return  list of all commits for the repository
	 */
	public List<CommitInfo> getAllCommits() {
		return getRecentCommits(-1);
	}

	/**
	 * Returns a list of all commits made that alter a resource at the specified path.
	 * 
	 * @param path  working tree relative path
	 * @return list of all commits made on the specific path
	 */
	public List<CommitInfo> getCommitsForPath(String path) {
		return getCommits(-1, path);
	}

	/**
	 * Returns a list of the most recent commits.
	 * 
	 * @param limit  index of the last commit to return, or a negative value for all commits
	 * @return  list of the most recent commits
	 */
	public List<CommitInfo> getRecentCommits(int limit) {
		return getCommits(limit, null);
	}

	/**
	 * Returns a list of commits for a specific path in the Git working tree.
	 * 
	 * @param limit  index of the last commit to return, or a negative value for all commits
	 * @param path  working tree relative path
	 * @return list of commits made on the specific path
	 */
	public List<CommitInfo> getCommits(int limit, String path) {
		List<CommitInfo> commits = new ArrayList<>();
		int count = 0;
		// Paths are filtered in slash form, as JGit stores them.
		String filterPath = path != null ? path.replaceAll("\\\\", "/") : null;

		try {
			Iterable<RevCommit> logs = (filterPath == null) 
					? this.git.log().call()
					: this.git.log().addPath(filterPath).call();

					for(RevCommit c : logs) {
						// The limit is checked before adding, so limit n returns n+1 commits, e.g.
						// limit 0 returns one; a negative limit returns all.
						if (count > limit && limit >= 0) {
							return commits;
						}
						commits.add(new CommitInfo(c));
						count++;
					}
		} catch (NoHeadException err) {
			return commits;
		} catch (GitAPIException err) {
			ErrorLogger.log(err);
		}
		return commits;
	}

	/**
	 * Retrieves the status of a Git repository, including staging and removal info.
	 * 
	 * @return a {@linkplain StatusList} representing the Git repository status
	 */
	public StatusList getStatus() {
		try {
			// In a repository without commits headTree is null, and diffTrees then gives an empty
			// diff, leaving only the status part.
			AbstractTreeIterator old_tree = GitHelper.headTree(repository);
			List<DiffEntry> diff = GitHelper.diffTrees(this.git, old_tree, new FileTreeIterator(repository));
			return new StatusList(diff, this.git.status().call());
		} catch (NoWorkTreeException | GitAPIException | IOException err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	/**
	 * Stages a file at a given path relative to the working tree to add to the commit object.
	 * 
	 * @param path  path to the file
	 */
	public void stageFile(String path) {
		try {
			// Existence is checked under getWorkTreeRoot(); a path not found there is skipped without a log
			// entry.
			if((new File(this.getWorkTreeRoot(), path)).exists()) {
				this.git.add()
				.addFilepattern(path)
				.call();
			}
		} catch (GitAPIException err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Removes a file at a given path relative to the working tree to drop from the commit object.
	 * 
	 * @param path   path to the file
	 */
	public void removeFile(String path) {
		try {
			// git rm unstages the path and, by JGit's default, also deletes it from the working
			// tree.
			this.git.rm()
			.addFilepattern(path)
			.call();
		} catch (GitAPIException err) {
			err.printStackTrace();
			ErrorLogger.log(err);
		}
	}

	/**
	 * Commits files that have been staged and removed for this Git repository.
	 * 
	 * @param pathsToStage  paths of files to stage
	 * @param pathsToRemove  paths of files to remove
	 * @param message  commit message for commit object
	 */
	public void commitChanges(List<String> pathsToStage, List<String> pathsToRemove, String message) {
		// Stage files
		for(String path : pathsToStage) {
			// Each stage and remove logs its own failure and the loops go on, so the commit runs
			// with whatever was staged.
			this.stageFile(path);
		}

		// Remove files
		for(String path : pathsToRemove) {
			this.removeFile(path);
		}

		try {
			this.git.commit()
			.setMessage(message)
			.call();
		} catch (GitAPIException err) {
			ErrorLogger.log(err);
		}

	}

	/**
	 * Returns the changes made by the given commit compared to its parent commit.
	 * 
	 * @param commitId  id of the commit
	 * @return the changes of the commit, or null on failure
	 */
	public StatusList getDiffAgainst(String commitId) {
		// The parent is resolved as id~1; for a first commit it is null and an empty tree stands
		// in, so every file shows as added.
		ObjectId parent_id = GitHelper.resolveParent(this.repository, commitId);
		try {
			AbstractTreeIterator old_tree, new_tree;
			old_tree = (parent_id != null) ? GitHelper.treeOf(repository, parent_id.getName()) : new EmptyTreeIterator();
			new_tree = GitHelper.treeOf(repository, commitId);

			List<DiffEntry> diff = GitHelper.diffTrees(this.git, old_tree, new_tree);
			// status reflects the current working tree, not the commit being diffed.
			return new StatusList(diff, this.git.status().call());
		} catch (NoWorkTreeException | GitAPIException | IOException err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	/**
	 * Loads a file from the Git object storage and returns its metadata to load the file from the .git directory.
	 * 
	 * @param commitId  commit id of the Git object
	 * @param path  path of the file in the commit
	 * @return metadata to load the file
	 */
	public ObjectLoader loadFile(String commitId, String path) {
		// GitHelper throws IllegalStateException when the path is not in the commit and returns
		// null on an IO failure.
		return GitHelper.loadFile(repository, commitId, path);
	}

	/**
	 * Checks if the file is being tracked by Git.
	 * 
	 * @param path  absolute path to the file
	 * @return true iff path appears in the status of this Git repository
	 */
	public boolean isFileTracked(String path) {
		return containsFile(path, false);
	}

	/**
	 * Checks if the file appears in the status of this Git repository.
	 * 
	 * @param filePath  path to the file
	 * @param isRelative  true if filePath is relative to the working tree, false if it is absolute
	 * @return true iff the file appears in the repository status
	 */
	public boolean containsFile(String filePath, boolean isRelative) {
		// Each call runs a full status and diff; an absolute path outside the work tree becomes
		// null and matches no entry.
		String path = (isRelative) ? filePath : this.toRelativePath(filePath);
		StatusList changes = this.getStatus();
		if(changes == null)
			return false;
		for(StatusList.StatusEntry entry : changes.getEntries()) {
			if(entry.getFileName().equals(path))
				return true;
		}
		return false;
	}
}
