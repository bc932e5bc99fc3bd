/*
 * Opens a temporary copy of a project file as it was at a chosen commit. The constructor looks up
 * the file's status entry once among the commit's difference entries. Performing the action
 * rejects an entry that is absent, deleted or missing, and asks the user to confirm, adding a
 * warning when the file has uncommitted changes. It then writes the commit's bytes into a fresh
 * temporary directory and opens that copy as a project.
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

import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.SwingUtil;

import unnamed.StatusList.FileState;
import unnamed.StatusList.StatusEntry;

/**
 * Open a temporary copy of a historical project version.
 */
public class OpenProjectVersionAction extends StatefulAction {

	private GitRepo repository;
	private CommitInfo project;
	private String filePath;
	private StatusEntry revision;

	/**
	 * @param repository the Git repo contained on the user's system
	 * @param project the specific commit selected
	 * @param filePath the project file and its location in the repo
	 */
	public OpenProjectVersionAction(GitRepo repository, CommitInfo project, String filePath) {
		super("Open this project version",
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/project_file_icon.png")));
		this.repository = repository;
		this.project = project;
		this.filePath = filePath;
		
		// The entry is resolved once here, so performAction always uses the entry found at
		// construction.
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
			// Matches the repository-relative name exactly. Only files listed in the diff entries
			// can be found, and the first match wins.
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
		
		// The result of this check decides whether the uncommitted-changes warning is added to the
		// dialog text.
		boolean uncommitted = repository.containsFile(filePath, true);
		int action = JOptionPane.showConfirmDialog(
			SwingUtil.mainFrame(),
			"<html>This will close the current project and open a <b>temporary</b> copy of " + 
			"the historical version.<br/><br/>" +
			"If you save the historical version, you will be prompted to choose a save " + 
			"location inside the repository.<br/>" +
			"Saving over this project will revert this project to the historical version, " +
			"but commit history will be kept." +
			(uncommitted 
				? "<br/><br/><font color='red'><b>WARNING</b></font>: There are uncommitted changes to " +
				  "this project that will be lost if you save over this project<br/>with the " +
				  "historical version.</html>"
				: "</html>"
			),
			"Historical Project Version",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE
		);
		
		if (action != JOptionPane.OK_OPTION) {
			return;
		}
		
		// This local variable shadows the field. It holds the revision's directory, which is
		// joined directly in front of the temporary name.
		String filePath = revision.getDirectory();
		// The first 8 characters of the commit id go in front of the base name, so an id starting
		// a1b2c3d4 and a base name plan.adc give a1b2c3d4_plan.adc.
		String tmpFileName = project.getId().getName().substring(0, 8) + "_" + revision.getBaseName();
		File tmpDir = new File(FileUtils2.createTempDir().getPath() + "/" + filePath + tmpFileName);
		// mkdirs creates the whole chain, including the leaf. The copy below then replaces that
		// empty leaf directory with the file, because REPLACE_EXISTING replaces an empty
		// directory.
		tmpDir.mkdirs();
		
		// Buffer the file
		ObjectLoader fileLoader = repository.loadFile(project.getId().getName(), revision.getFileName());
		
		// Copy and replace existing file
		try (ByteArrayInputStream in = new ByteArrayInputStream(fileLoader.getBytes())) {
			Files.copy(in, tmpDir.toPath(), StandardCopyOption.REPLACE_EXISTING);
		
			// The copy is opened only after it was written. On an I/O failure the error is logged
			// and nothing is opened.
			openFile(tmpDir);
		} catch (IOException e) {	
			ErrorLogger.log(e);
		}
	}
	
	
	private void openFile(File file) {
		new OpenProjectAction(file.getPath()).actionPerformed(null);
	}
}
