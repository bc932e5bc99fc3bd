/*
 * The window of the controller's hardware configuration (Setup menu and Setup toolbar): the PLC
 * hardware configuration panel of the open project, with its CPU, bases, modules and module
 * settings. One window is open at a time; the action brings it up, and closing it releases the
 * panel's subscriptions.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.plc.view.PlcHardwareConfigPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ControllerSettingsWindow extends BaseDialog {

    private static ControllerSettingsWindow instance;
    private static StatefulAction action;

    /** The menu and toolbar action that opens the window. */
    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = new StatefulAction("Hardware Config",
                    new ImageIcon(ResourceLoader.loadImageResource("apps/images/io_config.png"))) {
                @Override
                public void performAction(ActionEvent e) {
                    open();
                }
            };
            action.putValue("SHORTNAME", "Hardware Config");
            action.putValue(Action.SHORT_DESCRIPTION, "Configure the controller hardware");
        }
        return action;
    }

    private static synchronized void open() {
        if (ProjectContext.getProject() == null) {
            Dialogs.showInfo("Open or create a project first.", "Hardware Config");
            return;
        }
        if (instance == null) {
            instance = new ControllerSettingsWindow();
        }
        instance.setVisible(true);
        instance.toFront();
    }

    private final PlcHardwareConfigPanel configPanel = new PlcHardwareConfigPanel();

    private ControllerSettingsWindow() {
        super(MainWindow.getInstance(), "Hardware Configuration", false, true);
        getContentPane().add(configPanel, BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        addCancelButton(close);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                configPanel.destroy();
                synchronized (ControllerSettingsWindow.class) {
                    if (instance == ControllerSettingsWindow.this) {
                        instance = null;
                    }
                }
            }
        });
        setPreferredSize(new Dimension(1000, 650));
        pack();
        setLocationRelativeTo(getOwner());
    }
}
