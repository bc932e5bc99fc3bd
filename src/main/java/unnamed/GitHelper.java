/*
 * Static JGit helpers that GitRepo uses to turn revisions into tree iterators, compute diffs and
 * open file blobs. Each helper resolves a revision string with Repository.resolve and parses it
 * with a short-lived RevWalk. It returns an iterator or loader for the caller to use.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.errors.RevisionSyntaxException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;

public class GitHelper {
	static AbstractTreeIterator headTree(Repository repository) throws IOException {
		// A repository with no commits has no HEAD; null here makes diffTrees return an empty
		// list.
		if(repository.resolve(Constants.HEAD) == null) return null;
		return treeOf(repository, Constants.HEAD);
	}

	static AbstractTreeIterator treeOf(Repository repository, String objectId) throws IOException {
		try(RevWalk walk = new RevWalk(repository)) {
			RevCommit p_commit = walk.parseCommit(repository.resolve(objectId));
			RevTree tree = walk.parseTree(p_commit.getTree().getId());

			CanonicalTreeParser parser = new CanonicalTreeParser();
			try (ObjectReader reader = repository.newObjectReader()) {
				// reset reads the tree through the reader, which is closed right after; the parser
				// is then returned for diffing.
				parser.reset(reader, tree.getId());
			}

			walk.dispose();
			return parser;
		}
	}

	static ObjectId resolveParent(Repository repository, String id) {
		try {
			// id~1 names the first parent; resolve gives null when there is none, as for a first
			// commit.
			return repository.resolve(id + "~1");
		} catch(RevisionSyntaxException | IOException err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	static List<DiffEntry> diffTrees(Git git, AbstractTreeIterator old_tree, AbstractTreeIterator new_tree) throws GitAPIException {
		List<DiffEntry> results;
		// A missing tree on either side yields an empty list rather than an error.
		if(old_tree != null && new_tree != null) {
			results = git.diff().setOldTree(old_tree).setNewTree(new_tree).call();
		} else {
			results = new ArrayList<>();
		}
		return results;
	}

	static ObjectLoader loadFile(Repository repository, String objectId, String target) {
		ObjectLoader loader = null;
		try(RevWalk walk = new RevWalk(repository)) {
			RevCommit commit_root = walk.parseCommit(repository.resolve(objectId));
			RevTree root = commit_root.getTree();

			try(TreeWalk tree_walker = new TreeWalk(repository)) {
				tree_walker.addTree(root);
				tree_walker.setRecursive(true);
				tree_walker.setFilter(PathFilter.create(target));
				// The first entry passing the path filter is used; no match throws
				// IllegalStateException, which the IOException handler does not catch, so it
				// reaches the caller.
				if(!tree_walker.next()) 
					throw new IllegalStateException("File not found in repository: '"+target+"'");
				ObjectId objectId_file = tree_walker.getObjectId(0);
				loader = repository.open(objectId_file);
			}
			walk.dispose();
		} catch (IOException err) {
			ErrorLogger.log(err);
		}

		// null means an IO failure, already logged.
		return loader;
	}
}
