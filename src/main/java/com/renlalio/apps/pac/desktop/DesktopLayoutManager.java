/*
 * Loads the desktop layout once, when the singleton is first requested, after the main window
 * exists. It tries the user's named layout, then the default layout, then an explicit reset that
 * hides undocked frames. It then unlocks the layout and restores a minimized window. It also
 * queues incoming command strings onto the event dispatch thread, where each one runs through a
 * new CommandRunner that shares one waiting dialog.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ToggleLayoutLockAction;
import com.renlalio.apps.ui.ProgressDialog;
import com.jidesoft.docking.DockingManager;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ProblemReportWindow;

/**
 * This class manages the desktop layout after the main window
 * has been initialized.  The singleton is lazy-instantiated, and
 * when first created, the persisted or default layouts for docked
 * panes, commandbars, and main window size/state are loaded.
 */
public class DesktopLayoutManager
{
    /**
     * Created once and shared by every CommandRunner.
     */
    private ProgressDialog waitingDialog;
    private static DesktopLayoutManager instance;
    
    /**
     * Singleton.  The instance is created if it does not exist yet, and then the
     * layout is loaded using the persisted user layout, the default layout, or finally,
     * if both those fail, the explict default setup for failure cases.
     * 
     * @return The current instance of the DesktopLayoutManager.
     */
    public static DesktopLayoutManager getInstance() 
    {
        // Created on the first call; all layout loading happens at that moment.
        if (instance == null)
        {
            instance = new DesktopLayoutManager();
        }
        
        return instance;
    }

    private DesktopLayoutManager()
    {
    	MainWindow win = MainWindow.getInstance();
    	boolean layoutLoaded;
        
        // The main window must already exist, since the dialog and all layout calls depend on it.
        waitingDialog = ProgressDialog.create(win, "Waiting for first command", false);

        // Layout loading is started on the docking manager before any named or default layout is
        // applied.
        win.getDockingManager().beginLoadLayoutData();
        layoutLoaded = win.loadNamedLayout();
        
        if (layoutLoaded == false)
        {
            System.out.println("AdcDesktop: failed to load user layout - loading default");
            
            // Fallback order: the named user layout, then the default layout, then an explicit
            // reset.
            layoutLoaded = win.loadDefaultLayout();

            if (layoutLoaded == false)
            {
                System.out.println("AdcDesktop: failed to load default layout - loading explicit");

                resetLayout();
            }
            
            // The problem report window is reset whenever the user layout failed to load,
            // whichever fallback then succeeded.
            ProblemReportWindow.getInstance().reset();
        }

        // The layout is always left unlocked after loading.
        ToggleLayoutLockAction.getInstance().setLocked(false);

        // restore the main window if it was left minimized
        int frameState = win.getExtendedState();
        
        if ( (frameState & Frame.ICONIFIED) != 0)
        {
            // Clears the minimized bit and any maximized bits; an ICONIFIED plus MAXIMIZED_BOTH
            // state of 7 becomes NORMAL, 0.
            frameState &= ~Frame.ICONIFIED;
            
            if ( (frameState & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) != 0)
            {
                frameState &= ~(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
            }
            
            win.setExtendedState(frameState);
        }
    }

    /**
     * Puts every panel and bar of the main window back where it starts, and hides the panels
     * that do not start docked. Used when no saved layout loads, and by Reset Layout.
     */
    public void resetLayout()
    {
        MainWindow win = MainWindow.getInstance();

        win.getDockingManager().resetToDefault();
        win.getDockableBarManager().resetToDefault();

        DockingManager dm = win.getDockingManager();

        // hide every frame that is not docked
        for (String frameName : (List<String>) (List) dm.getAllFrameNames())
        {
            if (!dm.getFrame(frameName).isDocked())
            {
                dm.hideFrame(frameName);
            }
        }
    }

    /**
     * Runs an incoming command later on the event dispatch thread.
     */
    public void runCommand(final String command)
    {
        // May be called from any thread; the command runs later on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {            
            @Override
            public void run()
            {
                CommandRunner exec = new CommandRunner(waitingDialog);
                
                exec.execute(command);
            }
         });
     }
}
