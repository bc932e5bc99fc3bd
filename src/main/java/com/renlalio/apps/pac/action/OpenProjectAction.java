/*
 * Opens a project file. The shared instance asks for an .adpro file in the last used folder; an
 * instance built with a path opens that file. The open project is closed first, with the usual
 * offer to save, then the file is opened through ProjectStore and put at the top of the recent
 * projects.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.RecentProjects;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.ProjectStore;
import unnamed.ResourceLoader;

public class OpenProjectAction extends StatefulAction {

    private static OpenProjectAction instance = null;

    /** The file to open, or null to ask for one. */
    private final String path;

    public static synchronized OpenProjectAction getInstance() {
        if (instance == null) {
            instance = new OpenProjectAction(null);
            instance.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
        }
        return instance;
    }

    public OpenProjectAction(String path) {
        super(path == null ? "Open Project..." : path,
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/open.png")));
        this.path = path;
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
        putValue("SHORTNAME", "Open");
        putValue(Action.SHORT_DESCRIPTION, "Open a project");
    }

    @Override
    public void performAction(ActionEvent e) {
        String file = path;
        if (file == null) {
            JFileChooser chooser = new JFileChooser(AppSettings.getLastDirectory());
            chooser.setFileFilter(new FileNameExtensionFilter("Projects (*.adpro)", "adpro"));
            if (chooser.showOpenDialog(AdcSwingUtil.mainFrame()) != JFileChooser.APPROVE_OPTION)
                return;
            file = chooser.getSelectedFile().getPath();
        }
        openProject(e, file);
    }

    /**
     * Closes the open project and opens the file; returns the project, or null when the close was
     * cancelled or the file could not be opened.
     */
    public static AdcProject openProject(ActionEvent e, String file) {
        if (ProjectContext.getProject() != null && !CloseProjectAction.getInstance().closeProject(e))
            return null;
        AdcProject project = new ProjectStore().openProjectPath(file);
        if (project != null) {
            File f = new File(file).getAbsoluteFile();
            RecentProjects.addProject(f.getPath());
            AppSettings.setLastDirectory(f.getParent());
        }
        return project;
    }
}
