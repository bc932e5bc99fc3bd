/*
 * Keeps a task tree as one flat, ordered list of TaskPath entries in depth-first order, with each
 * folder followed by all of its descendants, and edits that tree by inserting, removing, moving
 * and renaming entries in the list. A node's depth is not stored; it is recomputed by splitting
 * its full path on "~", after tildes inside node names are replaced so they do not add levels.
 * Sibling positions, subtree sizes and file ranges all depend on this contiguous-subtree order, so
 * inserts use an index from getIndexOfNthChild or one given by the caller. The static helpers
 * check task sequence numbers against the file order the tree shows and log any mismatch.
 */
package com.renlalio.common.model.project;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import unnamed.ErrorLogger;

public class AdcTaskFileSystem implements Serializable {

	/**
	 * Flat depth-first list of every node; the index and range methods expect a folder's
	 * descendants to sit right after it.
	 */
	private Vector<TaskPath> paths = null;

	public AdcTaskFileSystem() {
		paths = new Vector<AdcTaskFileSystem.TaskPath>();
	}

	public void convertOldPaths() {
	}

	/**
	 * Adds a path to the file system relative to its parent path.<br>
	 * This is useful for adding a subfolder as the last subfolder available or after the preceding sibling.
	 * @param path The path to add; its parent is taken from the path itself.
	 * @param nthChild The position the new node should be at among the children of its parent.
	 */
	public void addPathRelativeToParent(TaskPath path, int nthChild) {
		// The parent node is rebuilt from the new path's own path string, and the index is the
		// spot where the new node becomes the child at zero-based position nthChild.
		int idx = getIndexOfNthChild(path.getParentAsPath(), nthChild);
		// Vector.add throws IndexOutOfBoundsException if idx exceeds the list size, which can
		// happen when nthChild is larger than the list.
		paths.add(idx, path);
	}

	/**
	 * Adds a file path at the specified index.
	 * @param path Variable containing the file details.
	 * @param index Index to place the task file at.
	 */
	public void addPathAtIndex(TaskPath path, int index) {
		paths.add(index, path);
	}

	/**
	 * Gets the relative position of the nth-child of the parent path.<br>
	 * For example, if a Task path is supplied with '3' as the position, it'll locate the index of the 3rd Task with the same parent as the path supplied. Note, that the index returned
	 *  is never smaller than the nthChild value supplied as the second parameter.
	 * @param parent The parent to nth-child relative to.
	 * @param nthChild The 'nth-child' the index represents.
	 * @return Index of the task represented by the supplied path and nth position.
	 */
	public int getIndexOfNthChild(TaskPath parent, int nthChild) {
		// Parent depth, e.g. folder "~Project~Tasks~Main~" splits into "", "Project", "Tasks",
		// "Main", giving 4; its direct children, files or folders, give 5.
		int pAllDepth = parent.getFullPathSafe("_").split("~").length;
		// When the parent is not in the list, indexOf returns -1 and the scan starts at entry 0.
		int startIdx = indexOf(parent) + 1;
		int relPos = 0;
		int index = startIdx;
		// Walk the parent's subtree: each direct child raises relPos, and a node at the parent's
		// depth or shallower ends the subtree. Once relPos reaches nthChild, index moves past
		// every node that follows, so it ends after that child's whole subtree. Example: parent at
		// 2, a file child at 3, a folder child at 4 holding a file at 5, and the parent's next
		// sibling at 6: nthChild 2 gives 6, nthChild 1 gives 4, nthChild 0 gives 3.
		for (int i = startIdx; i < paths.size(); i++) {
			int iDepth = paths.get(i).getFullPathSafe("_").split("~").length;
			if (iDepth == pAllDepth + 1) {
				relPos++;
			} else if (iDepth <= pAllDepth) {
				break;
			}
			if (relPos == nthChild) {
				index = i + 1;
			}
		}
		// If nthChild is beyond the child count, index stays at startIdx and is then raised to
		// nthChild when that is larger, e.g. startIdx 3 and nthChild 5 give 5.
		if (index < nthChild) {
			index = nthChild;
		}
		return index;
	}

	/**
	 * For an entry already in the list, index is a sibling position under its current parent, and
	 * a folder moves with its whole subtree; for a new entry, index is an absolute list position.
	 */
	public void addOrMovePath(TaskPath path, int index) {
		if (paths.contains(path)) {
			if (childCount(path) > 0) {
				movePathWithChildren(path, path, index);
			} else {
				movePath(path, path, index);
			}
		} else {
			addPathAtIndex(path, index);
		}
	}

	/**
	 * Renames a path in the task file system.
	 * @param path A task path object representing the path to be located and have it's path/node name modified.
	 * @param newName The new node name to use.
	 */
	public void renamePath(TaskPath path, String newName) {
		AdcTaskFileSystem.TaskPath pathToRename = null;
		// If the entry is absent, index is -1: a detached copy is renamed and the child sweep
		// below starts from list entry 0.
		int index = indexOf(path);
		if (index >= 0) {
			// The stored entry is changed in place, so a TaskPath equal to the old name no longer
			// matches it afterwards.
			pathToRename = paths.get(index);
		} else {
			pathToRename = new TaskPath(path.getPath(), path.getNodeName(), path.folder);
		}
		// Get the full node prefix for the path before renaming it
		String oldNodePath = pathToRename.folder ? pathToRename.getPath() + pathToRename.getNodeName() + "~" : pathToRename.getPath();
		// Rename the contained path
		pathToRename.setNodeName(newName);
		// Get the full node prefix for the path after renaming it
		String newNodePath = pathToRename.folder ? pathToRename.getPath() + pathToRename.getNodeName() + "~" : pathToRename.getPath();
		// Sweep through the children of the renamed path and replace the oldNodePath with the newNodePath
		for (int i = index + 1; i < paths.size(); i++) {
			TaskPath tp = paths.get(i);
			// The sweep stops at the first following entry outside the old prefix, so it covers
			// only the contiguous block after the renamed node. Example: folder A at
			// "~Project~Tasks~" renamed to B turns child path "~Project~Tasks~A~Sub~" into
			// "~Project~Tasks~B~Sub~". For a file both prefixes equal its parent path, so matching
			// entries are rewritten to the same value.
			if (tp.getPath().startsWith(oldNodePath)) {
				tp.setPath(newNodePath + tp.getPath().substring(oldNodePath.length()));
			} else {
				break;
			}
		}
	}

	/**
	 * Moves a path within the file system.<br>
	 * The path to be located is located by it's path, node name, and folder status. The toPath is used to set the destination path along with it's nth-child
	 *  under it's respective parent path.
	 * @param fromPath Details of the path being moved.
	 * @param toPath The path to add at the destination.
	 * @param nthChild The position of the child node relative to the parent's other children.
	 */
	public void movePath(TaskPath fromPath, TaskPath toPath, int nthChild) {
		// Removal comes first, so toPath's sibling index is computed on the list without the moved
		// entry; fromPath is found by value, and only that single entry moves, leaving any
		// children where they were.
		removePath(fromPath);
		addPathRelativeToParent(toPath, nthChild);
	}

	/**
	 * Moves a path and it's children to the provided destination using the 'toPath' as the object supplying the path details.
	 * @param fromPath The details of the path to find and move including the node children (if fromPath is a folder).
	 * @param toPath A TaskPath object supplying the destination path details.
	 * @param nthChild The position of the child node relative to the parent's other children.
	 */
	public void movePathWithChildren(TaskPath fromPath, TaskPath toPath, int nthChild) {
		// The removed block keeps its depth-first order; its paths are rewritten from fromPath's
		// location to toPath's before it is reinserted.
		addPathWithChildren(removePathWithChildren(fromPath), toPath, nthChild);
	}

	/**
	 * Adds a list of task path elements to the given location.<br>
	 * The path of the first task element is replaced with the path of toPath in every task element before they are added.
	 * @param taskElements A list of AdcTaskFileSystem.TaskPath objects that must be leaf nodes or a parent and the children under the parent.
	 * @param toPath The root node of the list to add or a representation of the root needed thru the use of the root node's path or node name.
	 * @param nthChild The position of the specified child node relative to it's siblings.
	 */
	public void addPathWithChildren(List<TaskPath> taskElements, TaskPath toPath, int nthChild) {
		ArrayList<TaskPath> converted = new ArrayList<TaskPath>(taskElements.size());
		// The insertion index comes from toPath's parent and is computed before anything is added.
		int newIdx = getIndexOfNthChild(toPath.getParentAsPath(), nthChild);
		// oldName is the root element's path, i.e. its parent prefix; only a leading occurrence of
		// it in each path is swapped. Example: root path "~Project~Tasks~" and toPath
		// path "~Project~Task Library~" turn child path "~Project~Tasks~A~" into "~Project~Task
		// Library~A~". An empty list throws IndexOutOfBoundsException here.
		String oldName = taskElements.get(0).getPath();
		String newName = toPath.getPath();
		for (int i = 0; i < taskElements.size(); i++) {
			TaskPath tp = taskElements.get(i);
			// New TaskPath objects are inserted and node names are kept, so toPath's own node name
			// is never applied.
			String tpPath = tp.getPath().startsWith(oldName) ? newName + tp.getPath().substring(oldName.length()) : tp.getPath();
			converted.add(new TaskPath(tpPath, tp.getNodeName(), tp.folder));
		}
		paths.addAll(newIdx, converted);
	}

	public ArrayList<TaskPath> removePathWithChildren(TaskPath taskPath) {
		// The entry must be present; if indexOf returns -1, paths.get(-1) throws.
		int startIdx = indexOf(taskPath);
		// The block is the entry plus, for a folder, childCount descendants, which are expected to
		// follow it contiguously.
		int endIdx = startIdx + (taskPath.folder ? childCount(taskPath) : 0) + 1;
		ArrayList<TaskPath> taskElements = new ArrayList<TaskPath>(endIdx - startIdx);
		for (int i = startIdx; i < endIdx; i++) {
			taskElements.add(paths.get(i));
		}
		// removeAll drops every entry equal to any collected one, including equal entries
		// elsewhere in the list.
		paths.removeAll(taskElements);
		return taskElements;
	}

	public void removePath(TaskPath path) {
		// Vector.remove(Object) drops only the first equal entry and does nothing if none matches.
		paths.remove(path);
	}

	/**
	 * Returns the index of the Task path object provided in this file system.
	 * @param path The task path object to locate.
	 * @return The index of the Task path object provided in this file system.
	 */
	public int indexOf(TaskPath path) {
		return paths.indexOf(path);
	}

	/**
	 * Position among file entries only, with folders skipped; -1 when absent. E.g. folder, file A,
	 * folder, file B gives 1 for B.
	 */
	public int fileIndex(TaskPath taskPath) {
		int index = 0;
		for (TaskPath item : paths) {
			if (item.isFile()) {
				if (item.equals(taskPath)) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * Returns the last index whose path or full path starts with the given prefix.<br>
	 * If no path matches, the last index of the file system is returned.
	 * @param fullPathPrefix The path to match.
	 * @return The index of the last match based on the TaskPath's getPath() and getFullPathSafe("").
	 * @see AdcTaskFileSystem.TaskPath#getFullPathSafe(String)
	 */
	public int lastIndexStartingWith(String fullPathPrefix) {
		int lastIdx = -1;
		for (int i = 0; i < paths.size(); i++) {
			// Each entry is tested on its raw path and on its full path with node-name tildes
			// removed.
			if (paths.get(i).path.startsWith(fullPathPrefix) || paths.get(i).getFullPathSafe("").startsWith(fullPathPrefix)) {
				lastIdx = i;
			}
		}
		if (lastIdx < 0) {
			// With no match the last index is returned, which is -1 for an empty list.
			lastIdx = paths.size() - 1;
		}
		return lastIdx;
	}

	public int childCountOneDepth(TaskPath parent) {
		int count = 0;
		// Direct children sit exactly one level deeper than the parent.
		int desiredDepth = parent.getFullPathSafe("_").split("~").length + 1;
		int startIdx = indexOf(parent) + 1;
		// The scan runs to the end of the list rather than stopping at the subtree boundary; the
		// prefix test below keeps entries of other folders out.
		for (int i = startIdx; i < paths.size(); i++) {
			TaskPath tp = paths.get(i);
			// The prefix uses the raw node name, unlike the depth, which uses the sanitized full
			// path.
			if (tp.getPath().startsWith(parent.getPath() + parent.getNodeName() + "~")) {
				count += tp.getFullPathSafe("_").split("~").length == desiredDepth ? 1 : 0;
			}
		}
		return count;
	}

	public int childCount(TaskPath parent) {
		int count = 0;
		String parentName = parent.getFullPathSafe("_");
		int desiredDepth = parentName.split("~").length + 1;
		int startIdx = indexOf(parent) + 1;
		for (int i = startIdx; i < paths.size(); i++) {
			TaskPath tp = paths.get(i);
			// Counts descendants at every depth. A folder's full path ends with "~", so a sibling
			// whose name merely starts with the same letters does not match.
			if (tp.getPath().startsWith(parentName)) {
				count += tp.getFullPathSafe("_").split("~").length >= desiredDepth ? 1 : 0;
			}
		}
		return count;
	}

	public TaskPath getPreviousFileInPath(int startIdx, List<TaskPath> exclusionList) {
		TaskPath result = null;
		if (startIdx > 0) {
			// Entry 0 has nothing before it, so startIdx 0 or less gives null. A startIdx at or
			// past the end starts at the last entry itself; otherwise the search begins just
			// before startIdx. exclusionList must not be null and is matched with equals.
			for (int i = startIdx >= paths.size() ? paths.size() - 1 : startIdx - 1; i >= 0; i--) {
				if (paths.get(i).isFile() && !exclusionList.contains(paths.get(i))) {
					result = paths.get(i);
					break;
				}
			}
		}
		return result;
	}

	public TaskPath getNextFileInPath(int startIdx, List<TaskPath> exclusionList) {
		TaskPath result = null;
		if (startIdx < paths.size() - 1) {
			// Null when startIdx is the last index or beyond. A negative startIdx starts at entry
			// 0 itself; otherwise the search starts just after startIdx.
			for (int i = startIdx < 0 ? 0 : startIdx + 1; i < paths.size(); i++) {
				if (paths.get(i).isFile() && !exclusionList.contains(paths.get(i))) {
					result = paths.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns all of the file children in the order they are in the file system for this path.<br>
	 * Files in nested folders of the path are included as well. A null folder returns all files.
	 * @param folder The folder to fetch the file children for.
	 * @return A list of task paths that are files and are children of the given path.
	 */
	public ArrayList<TaskPath> getFileChildren(TaskPath folder) {
		// For a folder absent from the list, indexOf gives -1 and the range starts at 0.
		int startIdx = folder != null ? indexOf(folder) + 1 : 0;
		// Get the last index for this folder, so we know the range of indexes we can fetch files for this folder
		int lastIdx = folder != null ? lastIndexStartingWith(folder.getFullPathSafe("_")) : paths.size() - 1;
		ArrayList<TaskPath> fileChildren = new ArrayList<AdcTaskFileSystem.TaskPath>();
		// With no prefix match, lastIdx is the list end, so every later file is returned.
		for (int i = startIdx; i <= lastIdx; i++) {
			TaskPath path = paths.get(i);
			if (path.isFile()) {
				fileChildren.add(path);
			}
		}
		return fileChildren;
	}

	/**
	 * Determines if the supplied node name exists as a file in the task file system.
	 * @param nodeName The node's name to find a file with.
	 * @return True if a file was located with the supplied name, false if not.
	 */
	public boolean hasFileWithName(String nodeName) {
		for (TaskPath tp : paths) {
			// Only file entries are matched, by exact node name; folders with that name are
			// ignored.
			if (tp.isFile() && tp.getNodeName().equals(nodeName)) {
				return true;
			}
		}
		return false;
	}

	@XmlElement
	public Vector<TaskPath> getPaths() {
		// convertOldPaths has an empty body; the live vector is returned, so callers' changes edit
		// this file system.
		convertOldPaths();

		return paths;
	}

	public void setPaths(Vector<TaskPath> paths) {
		// Keeps the caller's vector itself, not a copy.
		this.paths = paths;
		convertOldPaths();
	}

	public void printAllPaths(String msg) {
		// Debug dump to standard output: a folder or file tag, then the full path, with "~"
		// appended to folders that have a name.
		System.out.println("-------\n[" + msg + "]");
		System.out.println("Paths:\n-------");
		for (AdcTaskFileSystem.TaskPath tp : paths) {
			System.out.println((tp.folder ? "[FOLDER]" : "[ FILE ]") + tp.getPath() + tp.getNodeName() + ((tp.folder && tp.getNodeName().length() > 0) ? "~" : ""));
		}
		System.out.println();
	}

	public static boolean taskSequenceMatchesFileSystem(List<AdcTask> sysTasks, AdcTaskFileSystem fileSystem) {
		// Files in display order across the whole tree.
		List<TaskPath> fileOrder = fileSystem.getFileChildren(null);
		int expectedTaskSeq = 0;
		int actualTaskSeq = -1;
		boolean matchesFileOrder = true;
		StringBuffer msg = new StringBuffer();
		// expectedTaskSeq counts matched files from 0, and actualTaskSeq holds the last matched
		// task's number. Files with no task of that name are skipped and do not advance the count;
		// only the first task with a given name is used.
		for (TaskPath tp: fileOrder) {
			for (AdcTask task : sysTasks) {
				if (task.getTaskName().equals(tp.getNodeName())) {
					if (expectedTaskSeq == task.getTaskSeqNum()) {
						// do nothing...
					} else {
						matchesFileOrder = false;
						// A number not above the previous one is an error, since the order goes
						// back or repeats; a larger one is a warning, since it only jumps ahead.
						// Example: files A, B, C numbered 0, 2, 1: B expects 1 and gets 2
						// (warning); C expects 2 and gets 1, not above 2 (error).
						if (task.getTaskSeqNum() <= actualTaskSeq) {
							msg.append("\t[ERROR] Invalid sequence - Expected: [" + expectedTaskSeq + "], Actual: [" + task.getTaskSeqNum() + "] for task '" + task.getTaskName() + "'\n");
						} else {
							msg.append("\t [WARN] Unexpected sequence - Expected: [" + expectedTaskSeq + "], Actual: [" + task.getTaskSeqNum() + "] for task '" + task.getTaskName() + "'\n");
						}
					}
					actualTaskSeq = task.getTaskSeqNum();
					expectedTaskSeq++;
					break;
				}
			}
		}
		if (!matchesFileOrder) {
			// All collected lines go out in one log entry, and only when something mismatched.
			ErrorLogger.log(Level.WARNING, "Task sequence mismatched with displayed order:\n" + msg.toString());
		}
		return matchesFileOrder;
	}

	/**
	 * Logs the sequence numbers of the given tasks.
	 * @param sysTasks The list of tasks to log the new sequence number order for.
	 */
	public static void logTaskSequenceAfterReorder(List<AdcTask> sysTasks) {
		// Tasks are listed in the given list order, always at WARNING level.
		StringBuffer msg = new StringBuffer("Task sequence corrected:\n");
		for (AdcTask task : sysTasks) {
			msg.append("\t" + task.getTaskSeqNum() + ": " + task.getTaskName() + "\n");
		}
		ErrorLogger.log(Level.WARNING, msg.toString());
	}

	public static class TaskPath implements Serializable {

		/**
		 * Prefix of the parent chain, each level ending with "~", e.g. "~Project~Tasks~"; it
		 * excludes the node's own name.
		 */
		String path;
		String nodeName;
		boolean folder;

		/**
		 * Leaves path and nodeName null, as JAXB needs a no-argument constructor; equals and
		 * getParentAsPath need them set first.
		 */
		public TaskPath() {
		}

		public TaskPath(String path, String nodeName, boolean folder) {
			this.path = path;
			this.nodeName = nodeName;
			this.folder = folder;
		}

		@XmlElement
		public String getPath() {
			return path;
		}

		@XmlElement
		public String getNodeName() {
			return nodeName;
		}

		@XmlElement
		public boolean isFolder() {
			return folder;
		}

		public boolean isFile() {
			return !isFolder();
		}

		public TaskPath getParentAsPath() {
			// Drop the trailing "~" and find the one before it. Example: "~Project~Tasks~Main~"
			// gives parent path "~Project~Tasks~" and name "Main"; "~" gives an empty path and
			// empty name. An empty path throws StringIndexOutOfBoundsException.
			int preIdx = path.substring(0, path.length() - 1).lastIndexOf("~") + 1;
			String prePath = path.substring(0, preIdx);
			String node = path.substring(preIdx);
			// Return new task path using all characters up to the second last tilda as the path and everything after that as the node's name (minus the last tilda)
			return new TaskPath(prePath, node.substring(0, node.length() - 1), true);
		}

		/**
		 * Gets the full path to the node relative to the root of the task tree.
		 * @param squigleReplacement The replacement to use in place of the '~' characters if any are in the node name.
		 * @return The full path to the node relative to the root of the task tree.
		 */
		public String getFullPathSafe(String squigleReplacement) {
			// If the node name contains a tilda then replace it to keep it from messing up calculations
			// Then, if the node itself is a folder append a tilda to the end to signify it's the tail node
			return path + nodeName.replaceAll("~", squigleReplacement) + (folder ? "~" : "");
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		public void setFolder(boolean folder) {
			this.folder = folder;
		}

		public boolean isProjectPath() {
			// Tests the parent prefix, so it is true for entries inside these folders but not for
			// the Tasks or Interrupt Service Routines folders themselves.
			return path.startsWith("~Project~Tasks~") || path.startsWith("~Project~Interrupt Service Routines~");
		}

		/**
		 * Returns true if the path is contained wholly within the 'Project->Task Library->' folder in the file system.
		 */
		public boolean isLibraryPath() {
			return path.startsWith("~Project~Task Library~");
		}

		@Override
		public String toString() {
			// Same text as getFullPathSafe but without tilde replacement.
			return path + nodeName + (folder ? "~" : "");
		}

		@Override
		public boolean equals(Object another) {
			if (another instanceof TaskPath) {
				TaskPath that = (TaskPath) another;
				// Value equality on all three fields, matching hashCode; the Vector lookups
				// indexOf, contains and remove rely on it, and a null path or nodeName throws
				// NullPointerException.
				return this.path.equals(that.path) && this.nodeName.equals(that.nodeName) && this.folder == that.folder;
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return (path + "_" + nodeName + "_" + folder).hashCode();
		}

	}

}
