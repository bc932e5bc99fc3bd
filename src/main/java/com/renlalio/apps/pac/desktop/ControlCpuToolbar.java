/*
 * Command bar for connecting to and disconnecting from a CPU, for the optional simulator
 * connection, and for run, stop and debug control, ending with the overflow menu. It shows button
 * text by default when nothing is stored for its key.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;

import unnamed.DebugProgramAction;
import unnamed.FirmwareFeatures;
import unnamed.RunProgramAction;
import unnamed.StopProgramAction;

/**
 * Control CPU toolbar that contains commonly used operations located in the
 * standard menus.
 */
public class ControlCpuToolbar extends PersistentCommandBar
{
    /**
     * Default constructor
     */
    public ControlCpuToolbar()
    {
        // false means button text is shown until a stored preference says otherwise.
        super("Control CPU Toolbar", false);

        init();
    }

    private void init()
    {
        setBorderPainted(true);
            
        Dimension spacerDim = new Dimension(11, 2);
        
        add(new ActionToggleButton(DisconnectPlcAction.getInstance()));
        add(new ActionToggleButton(ConnectLastPlcAction.getInstance()));
        add(new ActionToggleButton(ConnectPlcAction.getInstance()));
        // The simulator connect button exists only when the SIMULATOR feature is enabled.
        if (FirmwareFeatures.Feature.SIMULATOR.isEnabled())
        {
            add(new ActionToggleButton(ConnectSimulatorAction.getInstance()));
        }
        // Separates the connection buttons from the program control buttons.
        addSeparator(spacerDim);
        add(new ActionToggleButton(RunProgramAction.getRunAction(), true));
        add(new ActionToggleButton(StopProgramAction.getStopProgramAction(),true));
        add(new ActionToggleButton(DebugProgramAction.getDebugAction(), true));
        // The overflow menu comes after every button.
        addOverflowMenu();
    }

}
