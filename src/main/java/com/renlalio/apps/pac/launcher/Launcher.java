/*
 * Starts the desktop: builds the main window, loads its layout, shows it, and opens the project
 * file given as the first argument through the desktop's command path.
 */
package com.renlalio.apps.pac.launcher;

import com.renlalio.apps.pac.desktop.DesktopLayoutManager;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.SwingUtilities;

public class Launcher {

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // the JIDE components (tabbed panes, bars) take their fonts and colours from these defaults
            LookAndFeelFactory.installJideExtension();
            MainWindow window = MainWindow.getInstance();
            DesktopLayoutManager layout = DesktopLayoutManager.getInstance();
            window.setVisible(true);
            if (args.length > 0)
                layout.runCommand(args[0]);
        });
    }
}
