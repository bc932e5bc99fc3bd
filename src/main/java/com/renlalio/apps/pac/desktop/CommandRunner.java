/*
 * Carries out one command string sent to the running desktop, on the event dispatch thread. The
 * first command ends the wait that the shared waiting dialog shows. A command names a project
 * file (.adpro), optionally after the word "open"; the file is opened as the current project.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.io.File;

public class CommandRunner {

    private final ProgressDialog waitingDialog;

    public CommandRunner(ProgressDialog waitingDialog) {
        this.waitingDialog = waitingDialog;
    }

    public void execute(String command) {
        if (waitingDialog != null)
            waitingDialog.closeDialog();
        if (command == null || command.trim().isEmpty())
            return;
        String arg = command.trim();
        if (arg.regionMatches(true, 0, "open ", 0, 5))
            arg = arg.substring(5).trim();
        if (arg.length() > 1 && arg.startsWith("\"") && arg.endsWith("\""))
            arg = arg.substring(1, arg.length() - 1);
        File file = new File(arg);
        if (file.isFile()) {
            OpenProjectAction.openProject(null, file.getPath());
        } else {
            Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "Unknown command or file: " + command, "Error");
        }
    }
}
