/*
 * Action that exports the open project's HMI data to an HMI project file (.adhmi) that the user
 * chooses, plus a menu variant that turns its description into its name. Both are reached through
 * lazily created singletons.
 */
package unnamed;

import com.renlalio.apps.pac.action.ProjectRequiredAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExportAction extends ProjectRequiredAction {

	private static ExportAction instance = null;

	public static synchronized ExportAction getExportAction() {
		if (instance == null) instance = new ExportAction();
		return instance;
	}

	private ExportAction() {
		super("Export...", new ImageIcon(Resources.loadImageResource("apps/images/export.png")));
		setDescription("Export HMI Project");
		setEnabled(AdcSystem.getProject() != null);
		bindProjectPermission();
	}

	@Override
	public void performAction(ActionEvent ae) {
		AdcProject project = AdcSystem.getProject();
		JFileChooser chooser = new JFileChooser(new File(project.getPathName()).getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter("HMI Project File (*.adhmi)", "adhmi"));
		if (chooser.showSaveDialog(AdcSwingUtil.activeWindow()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String path = chooser.getSelectedFile().getPath();
		if (!path.toLowerCase().endsWith(".adhmi")) {
			path += ".adhmi";
		}
		if (new File(path).exists() && JOptionPane.showConfirmDialog(AdcSwingUtil.activeWindow(),
				"File already exists. Do you want to overwrite the file?", "Warning",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		// The export zips the project's scratch directory, so it starts and ends empty; the
		// project keeps its own HMI file path.
		ExportFormats exporter = new ExportFormats();
		String hmiPath = project.getHMIPathName();
		try {
			exporter.clearTempProjectDir(project);
			project.setHMIPathName(path);
			if (exporter.exportHmi(project) != 0) {
				JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "Failed to write to file '" + path + "'",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		} finally {
			project.setHMIPathName(hmiPath);
			exporter.clearTempProjectDir(project);
		}
	}

	/**
	 * Export action for menus: the description becomes the name.
	 */
	public static class ExportMenuAction extends ExportAction {
		private static ExportMenuAction menuInstance = null;

		public static synchronized ExportMenuAction getExportMenuAction() {
			if (menuInstance == null) {
				menuInstance = new ExportMenuAction();
			}
			return menuInstance;
		}

		private ExportMenuAction() {
			super();
			setName(this.getValue(Action.SHORT_DESCRIPTION) + "...");
			setDescription(null);
		}
	}
}
