/*
 * Opens a file in the desktop's default application, either as it is on disk or as it was at a
 * given commit. With no commit, the working-tree file is opened directly. Otherwise, deleted or
 * missing entries are rejected, the commit's bytes are written to a temporary file, and that copy
 * is opened.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.eclipse.jgit.lib.ObjectLoader;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.SwingUtil;

import unnamed.StatusList.FileState;
import unnamed.StatusList.StatusEntry;

/**
 * Open a view of the file being called on.
 */
public class ViewFileRevisionAction extends StatefulAction {
	
	private GitRepo repository;
	private CommitInfo project;
	private StatusEntry revision;

	/**
	 * @param repository the Git repo contained on the user's system
	 * @param project the specific commit selected, or null for the file on disk
	 * @param revision the file entry at that commit
	 */
	public ViewFileRevisionAction(GitRepo repository, CommitInfo project, StatusEntry revision) {
		super("View this file revision",
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/view_file.png")));
		this.repository = repository;
		this.project = project;
		this.revision = revision;
	}

	@Override
	public void performAction(ActionEvent event) {
		if (project == null) {
			// No commit given, view the file as it is on disk
			File file = new File(repository.getWorkTreeRoot() + "/" + revision.getFileName());
			// On this path the name is joined to the work-tree root with a forward slash and is not
			// converted, and the deleted or missing check is skipped.
			openFile(file);
			return;
		}
		
		if (revision.getState().equals(FileState.DELETED) || 
			revision.getState().equals(FileState.MISSING))
		{
			JOptionPane.showMessageDialog(SwingUtil.activeWindow(),
										  "The selected file is deleted or missing at this revision and cannot be viewed.",
										  "Invalid file",
										  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The first 8 characters of the commit id go in front of the base name, so a1b2c3d4 and
		// plan.adc give a1b2c3d4_plan.adc.
		String tmpFileName = project.getId().getName().substring(0, 8) + "_" + revision.getBaseName();
		File tmpFile = new File(FileUtils2.createTempDir().getPath() + "/" + tmpFileName);
		
		// Buffer the file
		ObjectLoader fileLoader = repository.loadFile(project.getId().getName(), revision.getFileName());
		
		// Copy and replace existing file
		try (ByteArrayInputStream in = new ByteArrayInputStream(fileLoader.getBytes())) {
			// REPLACE_EXISTING overwrites any file already at that name instead of failing.
			Files.copy(in, tmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		
			openFile(tmpFile);
		} catch (IOException e) {	
			ErrorLogger.log(e);
		}
	}
	
	private void openFile(File file) {
		try {
			// A failure to launch an application is logged, not shown to the user.
			Desktop.getDesktop().open(file);
		} catch (IOException e) {
			ErrorLogger.log(e);
		} 
	}
}
