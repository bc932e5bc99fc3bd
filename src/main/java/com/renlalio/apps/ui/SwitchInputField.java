/*
 * The application's file chooser: a JFileChooser that starts in a given folder and shows a given
 * icon on its dialog window. It offers only the filters the caller sets, unless it is built to
 * offer "All Files" as well. chooseDirectory asks for a folder, starting from the last folder
 * chosen, and validateDirectory checks that a folder can be written to, telling the user when not.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import com.renlalio.apps.util.AppSettings;

public class SwitchInputField extends JFileChooser {
    private final Image icon;

    /**
     * @param currentDirectoryPath the folder to start in; null starts in the user's default folder
     * @param icon the icon of the dialog window, or null
     */
    public SwitchInputField(String currentDirectoryPath, Image icon) {
        this(currentDirectoryPath, icon, false);
    }

    /**
     * @param acceptAll true to offer "All Files" beside the filters the caller sets
     */
    public SwitchInputField(String currentDirectoryPath, Image icon, boolean acceptAll) {
        super(currentDirectoryPath);
        this.icon = icon;
        setAcceptAllFileFilterUsed(acceptAll);
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        if (icon != null) {
            dialog.setIconImage(icon);
        }
        return dialog;
    }

    /**
     * Asks for a folder, starting in the last folder chosen this way, and remembers the choice.
     *
     * @return the folder, or null when the user cancelled
     */
    public static File chooseDirectory(Component parent) {
        SwitchInputField chooser = new SwitchInputField(AppSettings.getLastDirectory(), null, true);
        chooser.setFileSelectionMode(DIRECTORIES_ONLY);
        chooser.setDialogTitle("Select Folder");
        if (chooser.showDialog(parent, "Select") != APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        File dir = chooser.getSelectedFile();
        AppSettings.setLastDirectory(dir.getPath());
        return dir;
    }

    /**
     * @return true when the folder exists and may be written; otherwise the user is told why
     */
    public static boolean validateDirectory(File dir, Component parent) {
        String problem = null;
        if (dir == null || !dir.exists()) {
            problem = "The folder '" + dir + "' does not exist.";
        } else if (!dir.isDirectory()) {
            problem = "'" + dir + "' is not a folder.";
        } else if (!dir.canWrite()) {
            problem = "The folder '" + dir + "' cannot be written to.";
        }
        if (problem != null) {
            Dialogs.showErrorIn(parent, problem, "Invalid Folder");
            return false;
        }
        return true;
    }
}
