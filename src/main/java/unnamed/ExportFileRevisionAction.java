/*
 * Writes the content a file had at one commit to a location the user picks. Each action is built
 * for one repository, commit and status entry. Performing it rejects deleted or missing entries
 * and opens a chooser seeded with the file's working-tree path and filtered to its extension. It
 * then resolves the target, asks before overwriting, loads the blob for that commit and path, and
 * copies its bytes out.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.eclipse.jgit.lib.ObjectLoader;

import com.renlalio.apps.ui.IconFileChooser;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.SwingUtil;

import unnamed.StatusList.FileState;
import unnamed.StatusList.StatusEntry;

/**
 * Export a copy of a file at the selected revision.
 */
public class ExportFileRevisionAction extends StatefulAction {
	
	private GitRepo repository;
	private CommitInfo project;
	private StatusEntry revision;

	/**
	 * @param repository the Git repo contained on the user's system
	 * @param project the specific commit selected
	 * @param revision the file entry at that commit
	 */
	public ExportFileRevisionAction(GitRepo repository, CommitInfo project, StatusEntry revision) {
		super("Export this file revision",
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/export_file.png")));
		this.repository = repository;
		this.project = project;
		this.revision = revision;
	}

	@Override
	public void performAction(ActionEvent event) {
		if (revision.getState().equals(FileState.DELETED) || 
			revision.getState().equals(FileState.MISSING))
		{
			JOptionPane.showMessageDialog(SwingUtil.activeWindow(),
										  "The selected file is deleted or missing at this revision and cannot be exported.",
										  "Invalid file",
										  JOptionPane.ERROR_MESSAGE);
			return;
		} 
		
		// The work-tree-relative name is joined to the work-tree root with a forward slash, so
		// docs/plan.adc under root gives root/docs/plan.adc.
		String projPath = repository.getWorkTreeRoot() + "/" + revision.getFileName();
		
		IconFileChooser fileChooser = new IconFileChooser(projPath,
				Resources.loadImageResource("apps/images/versioncontrol/export_file.png"),
				true);
		
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setDialogTitle("Export copy of " + revision.getBaseName());
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f != null) {
					if (f.isDirectory() || revision.getExtension().length() == 0) {
						// Allow directories, or if there is no file extension to match,
						//  allow files too (probably not likely to ever happen)
						return true;
					}
					
					// The suffix from the last dot, dot included, is compared case-insensitively
					// with the revision's extension, so "Plan.ADC" yields ".ADC". Names without a
					// dot are rejected.
					int index = f.getName().lastIndexOf(".");
					if (index > -1) {
						return f.getName().substring(index).equalsIgnoreCase(revision.getExtension());
					}
				}
				
				return false;
			}

			@Override
			public String getDescription() {
				return revision.getExtension() + " files";
			}
		});
		fileChooser.setSelectedFile(new File(projPath));
		
		// Open the JFileChooser window
		int result = fileChooser.showDialog(SwingUtil.activeWindow(), "Export");
		File selected = null;
		
		// The assignment inside the condition captures the chosen file only when the dialog was
		// approved.
		if (result == JFileChooser.APPROVE_OPTION && (selected = fileChooser.getSelectedFile()) != null) {
			File outputFile;
			// Choosing a directory exports into it under the revision's base name.
			if (selected.isDirectory()) {
				outputFile = new File(selected.getPath() + "/" + revision.getBaseName());
			} else {
				outputFile = selected;
			}
	
			if (outputFile.exists()) {
				if (JOptionPane.showConfirmDialog(SwingUtil.activeWindow(),
						"A file already exists at that location with the same name.\n\n" +
						"Overwrite the existing file?",
						"Overwrite Existing File",
						JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				{
					return;
				}
			}
			
			// Buffer the file
			ObjectLoader fileLoader = repository.loadFile(project.getId().getName(), revision.getFileName());
			
			// Copy and replace existing file
			try (ByteArrayInputStream in = new ByteArrayInputStream(fileLoader.getBytes())) {
				// REPLACE_EXISTING is needed because any existing target was already confirmed for
				// overwrite above. An I/O failure is logged and reported to the user.
				Files.copy(in, outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {	
				ErrorLogger.log(e);
				JOptionPane.showMessageDialog(SwingUtil.activeWindow(),
											  "The file revision could not be exported:\n" + e.getMessage(),
											  "Export failed",
											  JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
