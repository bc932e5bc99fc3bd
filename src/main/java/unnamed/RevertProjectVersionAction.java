/*
 * Overwrites a project file in the working tree with its content at a chosen commit. The status
 * entry is looked up once at construction among the commit's difference entries. Performing the
 * action rejects an entry that is absent, deleted or missing, and asks the user to confirm. It
 * then loads the commit's bytes, closes the current project, writes the bytes over the project
 * file and reopens it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.eclipse.jgit.lib.ObjectLoader;

import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.SwingUtil;

import unnamed.StatusList.FileState;
import unnamed.StatusList.StatusEntry;

/**
 * Replaces a project file with a historic version of itself. No other files in the
 * repository are affected.
 */
public class RevertProjectVersionAction extends StatefulAction {

	private GitRepo repository;
	private CommitInfo project;
	private String filePath;
	private StatusEntry revision;

	/**
	 * @param repository the Git repo contained on the user's system
	 * @param project the specific commit selected
	 * @param filePath the project file and its location in the repo
	 */
	public RevertProjectVersionAction(GitRepo repository, CommitInfo project, String filePath) {
		super("Revert to this project version",
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/project_file_revert_icon.png")));
		this.repository = repository;
		this.project = project;
		this.filePath = filePath;
		
		// The entry is resolved once. A null result makes performAction show an error instead of
		// reverting.
		this.revision = findRevision();
	}
	
	/**
	 * Find the file in the difference entries of the selected commit.
	 * 
	 * @return The revision of the file with path "filePath", or null if it is not found.
	 */
	private StatusEntry findRevision() {
		// Try to find the file in the difference list
		for (StatusEntry entry: repository.getDiffAgainst(project.getId().getName()).getEntries()) {
			// The first exact match on the repository-relative name wins.
			if (entry.getFileName().equals(filePath)) {
				return entry; 
			}
		}
		
		// File not found in difference list
		return null;
	}

	@Override
	public void performAction(ActionEvent event) {
		if (revision == null) {
			JOptionPane.showMessageDialog(SwingUtil.activeWindow(),
					  "The project file could not be found:\n\n" + filePath,
					  "Invalid file",
					  JOptionPane.ERROR_MESSAGE);
			return;
			
		} else if (revision.getState().equals(FileState.DELETED) || 
			revision.getState().equals(FileState.MISSING))
		{
			JOptionPane.showMessageDialog(SwingUtil.activeWindow(),
										  "The selected file is deleted or missing at this revision and cannot be viewed.",
										  "Invalid file",
										  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		boolean uncommitted = repository.containsFile(filePath, true);
		int action = JOptionPane.showConfirmDialog(
			SwingUtil.mainFrame(),
			"<html>This will close the current project and replace its file on disk with " +
			"the chosen historical version.<br/>" +
			"No other files in the repository will be affected." +
			(uncommitted 
				? "<br/><br/><font color='red'><b>WARNING</b></font>: There are uncommitted changes to the project " + 
				  "that will be lost if you proceed without committing.</html>"
				: "</html>"
			),
			"Historical Project Version",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE
		);
		
		if (action != JOptionPane.OK_OPTION) {
			return;
		}
		
		// filePath must name the file relative to the work-tree root.
		File projFile = new File(repository.getWorkTreeRoot(), filePath);
		
		// Buffer the file
		ObjectLoader fileLoader = repository.loadFile(project.getId().getName(), revision.getFileName());
		
		// Copy and replace existing file
		try (ByteArrayInputStream in = new ByteArrayInputStream(fileLoader.getBytes())) {
			// The bytes are already in memory when the project is closed, and closing comes before
			// the copy, so the file is replaced only after the project is closed. If the copy
			// throws, the error is logged and the project stays closed, because reopening follows
			// only a successful copy.
			revertProject();
			Files.copy(in, projFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		
			openFile(projFile);
		} catch (IOException e) {	
			ErrorLogger.log(e);
		}
	}
	

	private void revertProject() {
		// Closes the active project through the shared close action, with this action as the event
		// source.
		CloseProjectAction.getInstance().actionPerformed(
			new ActionEvent(this, 0, "Revert Project Revision")
		);
	}
	
	private void openFile(File file) {
		// Reopens the replaced file as the active project.
		new OpenProjectAction(file.getPath()).actionPerformed(null);
	}
}
