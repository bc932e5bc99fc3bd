/*
 * Turns JGit diff entries and a Status snapshot into one sorted list of StatusEntry rows, each
 * with a path, a FileState and included/ignored flags. The constructor maps each diff change type
 * to a state and then appends added, ignored and sometimes untracked paths from the status. It
 * sorts once with compareStatus, and getEntries returns that same list. FileState supplies the
 * label and color for each state.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.diff.DiffEntry;

//stores a sorted list of status entries, built from the diff, untracked, added and ignored data sets from JGit
public class StatusList {

    private List<StatusEntry> entries = new ArrayList<StatusEntry>();

    /**
     * status may be null; then only the diff is used, and every ADD diff becomes an included ADDED
     * row.
     */
    public StatusList(List<DiffEntry> diffEntries, Status status) {

        for (DiffEntry diffEntry : diffEntries) {
            switch (diffEntry.getChangeType()) {
                case ADD:
                    // An ADD diff counts as staged unless its new path is also in the untracked
                    // set, so a file such as new.txt that exists only on disk becomes a
                    // non-included UNTRACKED row instead.
                    boolean staFound = true;
                    if (status != null) {
                        for (String untracked : status.getUntracked()) {
                            if (untracked.equals(diffEntry.getNewPath())) {
                                staFound = false;
                                break;
                            }
                        }
                    }

                    if (staFound) {
                        entries.add(
                                new StatusEntry(true, false, diffEntry.getNewPath(), FileState.ADDED)
                        );
                    } else {
                        entries.add(
                                new StatusEntry(false, false, diffEntry.getNewPath(), FileState.UNTRACKED)
                        );
                    }
                    break;
                case MODIFY:
                    entries.add(
                            new StatusEntry(true, false, diffEntry.getNewPath(), FileState.MODIFIED)
                    );
                    break;
                case DELETE:
                    // Uses the old path because a deleted file has no usable new path.
                    entries.add(
                            new StatusEntry(true, false, diffEntry.getOldPath(), FileState.DELETED)
                    );
                    break;
                case RENAME:
                    entries.add(
                            new StatusEntry(true, false, diffEntry.getNewPath(), FileState.RENAMED)
                    );
                    break;
                case COPY:
                    entries.add(
                            new StatusEntry(true, false, diffEntry.getNewPath(), FileState.COPIED)
                    );
                    break;
            }
        }

        //add Added, Ignored and, when there is no diff, Untracked
        if (status != null) {
            // Paths from getAdded are appended without checking the rows built from the diff, so a
            // path reported by both sources yields two rows.
            for (String added : status.getAdded()) {
                entries.add(new StatusEntry(true, false, added, FileState.ADDED));
            }

            for (String ignored : status.getIgnoredNotInIndex()) {
                entries.add(new StatusEntry(false, true, ignored, FileState.IGNORED));
            }

            // When the diff is not empty, the only untracked paths listed are those that also
            // arrive as ADD diff entries through the branch above.
            if (diffEntries == null || diffEntries.size() == 0) {
                for (String untracked : status.getUntracked()) {
                    entries.add(new StatusEntry(false, false, untracked, FileState.UNTRACKED));
                }
            }

        }

        Collections.sort(this.entries);
    }

    public List<StatusEntry> getEntries() {
        return entries;
    }

    //File State, with a display label and color
    public enum FileState {
        ADDED("Added", new Color(0, 150, 0)),
        MODIFIED("Modified", Color.BLUE),
        DELETED("Deleted", new Color(200, 0, 0)),
        RENAMED("Renamed", Color.PINK),
        COPIED("Copied", Color.CYAN),
        UNTRACKED("Untracked", Color.BLACK),
        MISSING("Missing", Color.GRAY),
        CONFLICTED("Conflicted", Color.RED),
        IGNORED("Ignored", Color.LIGHT_GRAY),;

        public final String label;
        public final Color color;

        private FileState(String label, Color color) {
            this.label = label;
            this.color = color;
        }

        public Color getColor() {
            return color;
        }

    }

    //StatusEntry keeps a file path, its extension, the status of the file (eg- Modified) and if it's included or ignored
    public static class StatusEntry implements Comparable {

        private boolean included;
        private boolean ignored;
        private String path;
        private String extension;
        private FileState state;

        StatusEntry(boolean included, boolean ignored, String path, FileState state) {
            this.included = included;
            this.ignored = ignored;
            this.path = path;
            this.state = state;

            // The extension keeps its dot and starts at the last dot in the whole path:
            // "src/Main.java" gives ".java", while "Makefile" and a null path give "".
            int extIndex = path != null ? path.lastIndexOf(".") : -1;
            extension = extIndex >= 0 ? path.substring(extIndex) : "";
        }

        public boolean isIncluded() {
            return included;
        }

        public boolean isIgnored() {
            return ignored;
        }

        public String getFileName() {
            return path;
        }

        /**
         * Returns everything up to and including the last slash, so "src/app/Main.java" gives
         * "src/app/" and a top-level file gives "". Unlike the constructor, this needs a non-null
         * path.
         */
        public String getDirectory() {
            return (path.indexOf("/") < 0) ? "" : path.substring(0, path.lastIndexOf("/") + 1);
        }

        public String getBaseName() {
            return (path.indexOf("/") < 0) ? path : path.substring(path.lastIndexOf("/") + 1);
        }

        public String getExtension() {
            return extension;
        }

        public FileState getState() {
            return state;
        }

        @Override
        public String toString() {
            // The first bracket shows INC for included rows, X for ignored rows that are not
            // included, and blanks otherwise; the second bracket shows IGN only for ignored rows.
            return ("[" + (included ? "INC" : ignored ? " X " : "   ") + "][" +
                    (ignored ? "IGN" : "   ") + "] [" + state.label + "] " +
                    path + " (" + extension + ")");
        }

        /**
         * Compares three flags in turn, then the path: ignored rows go after others, MISSING after
         * others, and included before not included. For example, included "b.txt" sorts before
         * non-included "a.txt", because the paths are compared only when all three flags match.
         */
        public int compareStatus(StatusEntry other) {
            if (isIgnored() && !other.isIgnored()) {
                return 1;
            } else if (!isIgnored() && other.isIgnored()) {
                return -1;
            }
            else if (state.equals(FileState.MISSING) && !other.state.equals(FileState.MISSING)) {
                return 1;
            } else if (!state.equals(FileState.MISSING) && other.state.equals(FileState.MISSING)) {
                return -1;
            }
            else if (isIncluded() && !other.isIncluded()) {
                return -1;
            } else if (!isIncluded() && other.isIncluded()) {
                return 1;
            } else {
                return path.compareTo(other.path);
            }
        }

        @Override
        public int compareTo(Object o) {
            // The raw Comparable accepts any Object; the cast throws ClassCastException for
            // anything other than a StatusEntry.
            return this.compareStatus((StatusEntry) o);
        }

    }
}
